/*
 * Starts the Universal Image Loader singleton with the library's default configuration and offers
 * ways to clear and locate its caches. init must run before the other calls; BaseApplication runs
 * it on create.
 */
package com.cydetia.mobile.android.framework.component.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 图片加载器（Universal Image Loader）的启动与缓存管理
 */
public class ImageLoader {

    public static void init(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .init(ImageLoaderConfiguration.createDefault(context));
    }

    /**
     * 清除内存与磁盘中的图片缓存
     */
    public static void clearCache() {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        // Memory and disk caches are cleared on the same singleton that init configured.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * 磁盘缓存目录
     */
    public static File getCacheDirectory() {
        // Returns the directory chosen by the default configuration; its size can be totalled with
        // FileUtil.getFileSize.
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().getDirectory();
    }
}
