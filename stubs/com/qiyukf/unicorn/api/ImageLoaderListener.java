/*
 * Bitmap load result callbacks.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：图片加载回调。 */

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Throwable e);
}
