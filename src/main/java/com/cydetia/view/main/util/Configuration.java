/*
 * Reads feature switches and settings from string resources, plus the cached guest-experience
 * state. A switch counts as on only when its string equals "true" exactly, so "True" or "1" read
 * as off. getMISEXP turns the text cached under MISEXP back into an ExpState by constant name.
 */
package com.cydetia.view.main.util;

import android.content.Context;

import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.zhangshangedj.R;

/**
 * 应用配置：读取 strings.xml 中的开关
 */
public class Configuration extends BaseConfiguration {

    /**
     * 体验（游客）状态
     */
    public enum ExpState {
        // 已登录，非体验
        ExpStateNo,
        // 游客体验
        ExpStateYes
    }

    public static final String MISEXP = "MISEXP";

    /**
     * 开关为 "true" 时支持
     */
    public static boolean isSupport(Context context, int resId) {
        return "true".equals(context.getString(resId));
    }

    /**
     * 是否定制版本
     */
    public static boolean isCustomization(Context context) {
        return isSupport(context, R.string.customization);
    }

    /**
     * 定制版本的开关
     */
    public static boolean isCustomizationSupport(Context context, int resId) {
        // Same test as isSupport; the resource id picks which switch is read.
        return isSupport(context, resId);
    }

    public static String getAppCode(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * 向导顺序：GuideThanVideo 或 VideoThanGuide
     */
    public static String getIntroSort(Context context) {
        return context.getString(R.string.intro_sort);
    }

    /**
     * 缓存的体验状态，没有缓存时为 ExpStateNo
     */
    public static ExpState getMISEXP(Context context) {
        String state = CacheAppData.read(context, MISEXP);
        // valueOf needs the exact constant name, e.g. "ExpStateYes"; any other cached text throws
        // IllegalArgumentException.
        return state == null ? ExpState.ExpStateNo : ExpState.valueOf(state);
    }
}
