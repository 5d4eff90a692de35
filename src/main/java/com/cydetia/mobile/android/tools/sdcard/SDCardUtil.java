/*
 * Reports whether external storage is mounted with read and write access; a read-only mount counts
 * as not mounted.
 */
package com.cydetia.mobile.android.tools.sdcard;

import android.os.Environment;

/**
 * 存储卡工具
 */
public class SDCardUtil {

    /**
     * 外部存储是否已挂载
     */
    public static boolean checkSDCardState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
