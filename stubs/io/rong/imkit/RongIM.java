package io.rong.imkit;
/** 融云 IM SDK 的替身（stand-in）：只记下初始化时的 context。 */

import android.content.Context;

public class RongIM {
    public static Context context;

    /**
     * Only stores the context, unlike RongIM.
     */
    public static void init(Context context) {
        RongIM.context = context;
    }
}
