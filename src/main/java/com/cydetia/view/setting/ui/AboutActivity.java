package com.cydetia.view.setting.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 关于页
 */
public class AboutActivity extends BaseTopActivity {
}
