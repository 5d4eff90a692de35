package com.cydetia.view.setting.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 绑定帐号页
 */
public class BindAccountActivity extends BaseTopActivity {
}
