/*
 * Process-wide holder that init creates once under a class lock. Later init calls keep the first
 * context, and getInstance returns null until init has run.
 */
package com.cydetia.view.im.util;

import android.content.Context;

/**
 * IM 上下文，应用内只创建一次
 */
public class DjIMContext {

    private static DjIMContext mDjIMContext;
    private Context mContext;

    private DjIMContext(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        if (mDjIMContext == null) {
            synchronized (DjIMContext.class) {
                // The check is repeated inside the lock so that two threads racing past the first
                // check create only one instance.
                if (mDjIMContext == null) {
                    mDjIMContext = new DjIMContext(context);
                }
            }
        }
    }

    public static DjIMContext getInstance() {
        return mDjIMContext;
    }
}
