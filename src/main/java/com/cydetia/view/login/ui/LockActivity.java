package com.cydetia.view.login.ui;

import com.cydetia.view.main.base.BaseTopActivity;

/**
 * 手势密码页
 */
public class LockActivity extends BaseTopActivity {
}
