/*
 * File helpers rooted in a fixed folder on external storage. The folder lookups create their
 * directories on demand, and the recursive helpers delete file trees or total their sizes. A
 * formatter turns byte counts into B, KB, MB or GB text.
 */
package com.cydetia.mobile.android.tools.file;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Every folder made here sits under this name at the external storage root.
     */
    private static final String ROOT = "zhangshangedj";

    /**
     * 升级包目录（外部存储）
     */
    public static File getUpdateFolder() {
        return folder("update");
    }

    /**
     * 下载目录（外部存储）
     */
    public static File getDownloadFolder() {
        return folder("download");
    }

    private static File folder(String name) {
        File folder = new File(new File(Environment.getExternalStorageDirectory(), ROOT), name);
        // The result of mkdirs is not checked; it returns false when the folder already exists,
        // and the folder is returned either way.
        folder.mkdirs();
        return folder;
    }

    /**
     * 递归删除文件或目录，删除后不存在则返回 true
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return true;
        }
        // listFiles returns null for plain files, so only directories recurse; children are
        // removed first because a directory must be empty before it can be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
        // Reports on the top file only: if a child could not be deleted, the directory stays and
        // the result is false.
        return !file.exists();
    }

    /**
     * 文件或目录（递归）的字节数
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // A null listing means a plain file, or a directory that could not be listed, and length
        // gives its size.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    /**
     * 字节数转为 B、KB、MB、GB 文字
     */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are powers of 1024: 500 gives "500B", 1536 gives "1.50KB" and 5242880
        // gives "5.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
