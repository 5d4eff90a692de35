/*
 * Generic top-bar screen that records the isInstance intent flag before the base layout loading
 * runs.
 */
package com.cydetia.view.other.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 通用页面；intent 的 "isInstance" 为 true 时是"单一实例"页面
 */
public class CommonActivity extends BaseTopActivity {

    public boolean isInstance;

    @Override
    protected void loadLayout() {
        // Read first so the flag is already set while super.loadLayout runs.
        isInstance = getIntent().getBooleanExtra("isInstance", false);
        super.loadLayout();
    }

    public void myFinish() {
        finish();
    }
}
