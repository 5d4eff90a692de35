/*
 * Opens the main screen during setup and finishes itself, so pressing back from the main screen
 * does not return here.
 */
package com.cydetia.view.login.ui;

import android.content.Intent;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.ui.MainActivity;

/**
 * 启动页：打开主页面后关闭
 */
public class SplashActivity extends CydetiaBaseActivity {

    @Override
    protected void processLogic() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
