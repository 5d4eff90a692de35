/*
 * Singleton uncaught-exception handler. init installs it as the default handler and keeps the
 * previous one. Each crash is then logged with the package and thread name before being passed on
 * to that previous handler.
 */
package com.cydetia.view.other.context;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常处理：记录崩溃后交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static CrashHandler instance = new CrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // The check keeps a repeated init from saving this handler as its own predecessor, which
        // would make it call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "程序崩溃：" + mContext.getPackageName() + " " + thread.getName(), ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
