/*
 * Reads the server base address from a string resource; callers append request paths to it.
 */
package com.cydetia.mobile.android.base;

import android.content.Context;

import com.cydetia.view.zhangshangedj.R;

/**
 * 基础配置
 */
public class BaseConfiguration {

    /**
     * 服务器地址，以 "/" 结尾
     */
    public static String getWebHost(Context context) {
        return context.getString(R.string.web_host);
    }
}
