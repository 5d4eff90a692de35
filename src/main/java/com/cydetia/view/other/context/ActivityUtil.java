/*
 * Holds one static reference to whichever Activity was last passed to setCurActivity; it is null
 * until set.
 */
package com.cydetia.view.other.context;

import android.app.Activity;

/**
 * 记录当前显示的页面
 */
public class ActivityUtil {

    private static Activity curActivity;

    public static void setCurActivity(Activity activity) {
        curActivity = activity;
    }

    public static Activity getCurActivity() {
        return curActivity;
    }
}
