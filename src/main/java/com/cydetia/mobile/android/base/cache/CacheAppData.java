/*
 * Stores and reads string, int and long values in one private SharedPreferences file. Each call
 * looks the file up again by name, and each write is committed before the method returns.
 */
package com.cydetia.mobile.android.base.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用数据缓存（SharedPreferences）
 */
public class CacheAppData {

    /**
     * Every method uses this file name, so changing it loses access to values stored earlier.
     */
    private static final String NAME = "cydetia_app_data";

    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String read(Context context, String key) {
        // A missing key yields null.
        return read(context, key, null);
    }

    public static String read(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void keep(Context context, String key, String value) {
        // commit writes on the calling thread and blocks until done, so the value is persisted
        // when keep returns; the int and long writers behave the same way.
        preferences(context).edit().putString(key, value).commit();
    }

    public static int readInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void keepInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static long readLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    public static void keepLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).commit();
    }
}
