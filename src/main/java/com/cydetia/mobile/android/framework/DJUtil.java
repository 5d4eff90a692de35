/*
 * Gives framework code the running application through BaseApplication's static handle, which is
 * null before its onCreate.
 */
package com.cydetia.mobile.android.framework;

import android.app.Application;

import com.cydetia.mobile.android.base.cache.BaseApplication;

/**
 * 框架工具
 */
public class DJUtil {

    /**
     * 当前运行的应用
     */
    public static Application application() {
        return BaseApplication.getInstance();
    }
}
