/*
 * Main screen whose top bar shows the activity's own title text.
 */
package com.cydetia.view.main.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 主页面
 */
public class MainActivity extends BaseTopActivity {

    @Override
    protected void findView() {
        topbarView.setTitle(getTitle().toString());
    }
}
