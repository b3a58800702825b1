/*
 * Base for the app's dialog fragments. onAttach stores the context, onCreateView inflates the
 * layout, and onViewCreated runs initAll, setListener and processLogic in that order. Because of
 * this order, subclasses can look up views in initAll and have their listeners in place before
 * processLogic starts requests. As a request listener, it shows a failure's message as a tip and
 * ignores a success unless a subclass overrides it. Choices go back through
 * mOnRequestSucceedListener.
 */
package com.galnera.mylibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hjq.http.listener.OnHttpListener;
import com.kongzue.dialogx.dialogs.PopTip;

/**
 * DialogFragment that inflates {@link #getLayoutRes()} and runs initAll, setListener and processLogic once its view
 * exists; what the user picks goes back through {@link OnRequestSucceedListener}.
 */
public abstract class BaseDialogFragment extends DialogFragment implements OnHttpListener<Object> {

    /**
     * Null until onAttach runs. Nothing here clears it, so after a detach it still holds the last
     * context.
     */
    public Context mContext;

    public OnRequestSucceedListener mOnRequestSucceedListener;

    public Context getMContext() {
        return mContext;
    }

    public abstract int getLayoutRes();

    protected abstract void initAll();

    protected abstract void setListener();

    protected abstract void processLogic();

    /**
     * Returns this so the call can be chained before showing the dialog.
     */
    public BaseDialogFragment setRequestResultListener(OnRequestSucceedListener listener) {
        mOnRequestSucceedListener = listener;
        return this;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself, and
        // attaching it here too would add it twice.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAll();
        setListener();
        processLogic();
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        PopTip.show(e.getMessage());
    }

    public interface OnRequestSucceedListener {
        /**
         * The meaning of type and result is set by the subclass that calls this.
         */
        void result(int type, Object result);
    }
}
