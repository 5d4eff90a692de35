/*
 * Logout helper: it asks the application to close its screens and clear cached data, then opens
 * the login screen.
 */
package com.cydetia.view.im.util;

import android.content.Context;
import android.content.Intent;

import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;

/**
 * 通用操作
 */
public class NormalUtils {

    /**
     * 退出登录：关闭全部页面，清除登录数据（clearAll 时清除全部缓存），打开登录页
     */
    public static void doLogout(Context context, GlobalApplication application, boolean clearAll) {
        // clearAll selects ClearType.All; otherwise ClearType.Login clears only the login data.
        application.exitApp(clearAll ? DJCacheUtil.ClearType.All : DJCacheUtil.ClearType.Login);
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because context may not be an activity and the earlier screens have
        // been finished.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
