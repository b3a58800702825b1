package com.galnera.mylibrary.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.hjq.http.listener.OnHttpListener;
import com.kongzue.dialogx.dialogs.PopTip;

/**
 * Dialog with the content view {@link #getLayoutRes()}; on creation it runs initLogic, setListener and processLogic
 * in that order. It can be the listener of the requests it starts.
 */
public abstract class BaseDialog extends Dialog implements OnHttpListener<Object> {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract int getLayoutRes();

    protected abstract void initLogic();

    protected abstract void setListener();

    protected abstract void processLogic();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before initLogic, so lookups there find the layout's views.
        setContentView(getLayoutRes());
        initLogic();
        setListener();
        processLogic();
    }

    @Override
    public void onSucceed(Object result) {}

    @Override
    public void onFail(Exception e) {
        // The default failure handling shows the exception message as a tip.
        PopTip.show(e.getMessage());
    }
}
