package com.galnera.mylibrary.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;

import com.galnera.mylibrary.R;
import com.hjq.http.listener.OnHttpListener;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;

import okhttp3.Call;

/**
 * ViewModel that owns its requests: it is the lifecycle owner of its EasyHttp calls (destroyed when cleared, so
 * late answers are dropped) and their default listener, which shows the wait dialog unless
 * {@link #dialogAllowedShow} is cleared. Results reach the screen through {@link OnRequestSucceedListener}.
 */
public class BaseViewModel extends ViewModel implements LifecycleOwner, OnHttpListener<Object> {

    /**
     * This registry is the ViewModel's own lifecycle, and the requests bound to it live until
     * onCleared.
     */
    private final LifecycleRegistry mLifecycle = new LifecycleRegistry(this);

    public OnRequestSucceedListener mOnRequestSucceedListener;

    public boolean dialogAllowedShow = true;

    public BaseViewModel() {
        // RESUMED from the start: no screen drives this owner, so it counts as active until
        // cleared.
        mLifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycle;
    }

    public void setRequestSucceedListener(OnRequestSucceedListener listener) {
        mOnRequestSucceedListener = listener;
    }

    @Override
    public void onStart(Call call) {
        // onEnd reads the same flag to dismiss. Change it only between requests, or a shown dialog
        // may stay open.
        if (dialogAllowedShow) WaitDialog.show(R.string.http_loading);
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        PopTip.show(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        if (dialogAllowedShow) WaitDialog.dismiss();
    }

    @Override
    protected void onCleared() {
        // Destroying the lifecycle ends the requests bound to this owner, so no callback reaches a
        // cleared ViewModel.
        mLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
    }

    public interface OnRequestSucceedListener {
        /**
         * data is the result; the meaning of type is up to each caller.
         */
        void result(int type, Object data);
    }
}
