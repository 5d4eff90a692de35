/*
 * App-level base screen that adds a typed application reference, confirm dialogs, one reusable
 * progress dialog and a swipe from the left edge that closes the screen. The swipe check runs in
 * dispatchTouchEvent, before any view sees the event.
 */
package com.cydetia.view.main.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;

import com.cydetia.mobile.android.framework.activity.BaseActivity;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.view.other.context.GlobalApplication;

/**
 * 应用页面基类：确认对话框、进度框、侧滑返回
 */
public class CydetiaBaseActivity extends BaseActivity {

    protected GlobalApplication mApplication;

    private ProgressDialog progressDialog;

    // 侧滑返回：从左边缘开始向右滑过屏幕宽度的三分之一即关闭页面
    private boolean swipeBackEnable = true;
    /**
     * -1 means no swipe is being tracked; any value of 0 or more is the X of a touch that began at
     * the edge.
     */
    private float swipeStartX = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because that call runs the layout hooks, which may use
        // mApplication.
        mApplication = (GlobalApplication) getApplication();
        super.onCreate(savedInstanceState);
    }

    /**
     * 页面标识，用于统计
     */
    public String getPageID() {
        return null;
    }

    public void showConfirmPrompt(String message, String negativeText, DialogInterface.OnClickListener negativeListener,
            String positiveText, DialogInterface.OnClickListener positiveListener) {
        showConfirmPrompt(null, message, negativeText, negativeListener, positiveText, positiveListener);
    }

    public void showConfirmPrompt(String title, String message, String negativeText,
            DialogInterface.OnClickListener negativeListener, String positiveText,
            DialogInterface.OnClickListener positiveListener) {
        // Always cancelable, unlike UpdateManager's forced dialog.
        DialogUtil.showAlert(this, title, message, negativeText, negativeListener, positiveText, positiveListener, true);
    }

    public void progressShow(String text, boolean cancelable) {
        // Created once and reused, so later calls only update the text and cancelability of the
        // same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void progressHide() {
        // Does nothing if no progress dialog has been shown yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Tracking starts only when the down touch lands in the leftmost 1/20 of the
                // width, which is under 54 px on a 1080 px screen; otherwise the start resets to
                // -1.
                swipeStartX = ev.getX() < width / 20f ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && swipeStartX >= 0
                    && ev.getX() - swipeStartX > width / 3f) {
                // On a 1080 px screen, a swipe that starts at x=20 must end beyond 20+360 = 380
                // px; the up event is consumed, so no view receives it.
                finish();
                return true;
            }
        }
        // All other events pass through unchanged, including moves during a swipe.
        return super.dispatchTouchEvent(ev);
    }
}
