package com.cydetia.view.setting.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 语言切换页
 */
public class LanguageSwitchActivity extends BaseTopActivity {
}
