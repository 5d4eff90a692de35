/*
 * Reads string resources through the application context and looks up resource ids by name.
 */
package com.cydetia.view.other.util;

import android.content.Context;

import com.cydetia.mobile.android.framework.DJUtil;

/**
 * 资源工具
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return DJUtil.application().getString(resId);
    }

    /**
     * 按名称查找资源 id，找不到时返回 defValue
     */
    public static int getResourceID(Context context, String name, String type, int defValue) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // getIdentifier returns 0 when no resource matches, so an unknown colour name yields
        // defValue.
        return id == 0 ? defValue : id;
    }
}
