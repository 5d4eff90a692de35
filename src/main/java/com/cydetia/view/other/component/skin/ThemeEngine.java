/*
 * Singleton that looks up a colour by resource name in the application package, falls back to the
 * given colour resource when no such name exists, and returns the colour value.
 */
package com.cydetia.view.other.component.skin;

import android.content.Context;

import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.view.other.util.ResourceUtils;

/**
 * 主题引擎：按名称取应用的颜色
 */
public class ThemeEngine {

    private static ThemeEngine instance = new ThemeEngine();

    public static ThemeEngine getInstance() {
        return instance;
    }

    /**
     * 应用有该名称的颜色时返回它，否则返回默认颜色资源的值
     */
    public int getColor(String name, int defColorRes) {
        Context context = DJUtil.application();
        return context.getResources().getColor(ResourceUtils.getResourceID(context, name, "color", defColorRes));
    }
}
