/*
 * Single shared event holder that init creates once under a class lock, keeping the first context
 * passed in; getInstance returns null until then.
 */
package com.cydetia.view.im.util;

import android.content.Context;

/**
 * 融云事件处理，应用内只创建一次
 */
public class RongCloudEvent {

    private static RongCloudEvent mRongCloudInstance;
    private Context mContext;

    private RongCloudEvent(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        if (mRongCloudInstance == null) {
            synchronized (RongCloudEvent.class) {
                // The second null check stops a thread that waited on the lock from replacing the
                // instance another thread has just created.
                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }
}
