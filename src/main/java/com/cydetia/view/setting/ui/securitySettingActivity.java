package com.cydetia.view.setting.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 修改密码页
 */
public class securitySettingActivity extends BaseTopActivity {
}
