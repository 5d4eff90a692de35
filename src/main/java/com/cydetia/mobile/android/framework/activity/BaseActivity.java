/*
 * Base screen that registers itself with BaseApplication on create and unregisters on destroy. In
 * between, it runs four empty hooks in a fixed order so subclasses can set the layout, look up
 * views, attach listeners and start work. It acts as its own click listener and forwards clicks to
 * onClickEvent. By default, a shared static error handler shows messages as short toasts.
 */
package com.cydetia.mobile.android.framework.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.cydetia.mobile.android.base.cache.BaseApplication;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;

/**
 * 页面基类：依次调用 loadLayout、findView、setListener、processLogic，点击事件交给 onClickEvent
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * 默认的错误处理：提示用户
     */
    public static DefaultDataCallbackHandler.ErrorHandler errorHandler = new DefaultDataCallbackHandler.ErrorHandler() {
        @Override
        public void onError(String message) {
            // Uses the application context, so a toast can be shown from code that has no activity
            // at hand.
            Toast.makeText(DJUtil.application(), message, Toast.LENGTH_SHORT).show();
        }
    };

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ((BaseApplication) getApplication()).addActivity(this);
        // The order matters: the views created in loadLayout must exist before findView looks them
        // up, and findView's results must exist before setListener uses them.
        loadLayout();
        findView();
        setListener();
        processLogic();
    }

    @Override
    protected void onDestroy() {
        ((BaseApplication) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    protected void loadLayout() {
    }

    protected void findView() {
    }

    protected void setListener() {
    }

    protected void processLogic() {
    }

    @Override
    public void onClick(View v) {
        // Views given this activity as their listener end up here; subclasses override
        // onClickEvent, not onClick.
        onClickEvent(v);
    }

    protected void onClickEvent(View v) {
    }
}
