/*
 * Base for the app's fragments. onAttach stores the context, onCreateView inflates the layout, and
 * onViewCreated runs initAll, setListener and processLogic in that order, so views exist before
 * any hook runs. findViewById searches the fragment's own view. The public page counter starts at
 * 1 for paged lists. As a request listener, it shows a failure's message as a tip and ignores a
 * success unless a subclass overrides it.
 */
package com.galnera.mylibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hjq.http.listener.OnHttpListener;
import com.kongzue.dialogx.dialogs.PopTip;

/**
 * Fragment that inflates {@link #getLayoutRes()} and, once its view exists, runs initAll, setListener and
 * processLogic in that order. It is the default listener of the requests it starts.
 */
public abstract class BaseFragment extends Fragment implements OnHttpListener<Object> {

    /**
     * getClass() gives the runtime subclass, so the tag names the concrete screen, for example its
     * own class name, and not BaseFragment.
     */
    public final String TAG = getClass().getSimpleName();

    public Context mContext;

    //默认第一页
    public int page = 1;

    public Context getMContext() {
        return mContext;
    }

    public abstract int getLayoutRes();

    protected abstract void initAll();

    protected abstract void setListener();

    protected abstract void processLogic();

    @Override
    public void onAttach(@NonNull Context context) {
        // Nothing here clears it, so after a detach it still holds the last context.
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAll();
        setListener();
        processLogic();
    }

    /**
     * requireView throws before onCreateView has returned and after the view is destroyed, so this
     * works only from initAll until the view goes away.
     */
    public <T extends View> T findViewById(int id) {
        return requireView().findViewById(id);
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        PopTip.show(e.getMessage());
    }
}
