/*
 * Minimal background-task helper. execute starts a new thread that runs doInBackground, then posts
 * the result to the main looper so that onPostExecute runs on the UI thread.
 */
package com.cydetia.mobile.android.framework.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步任务：doInBackground 在后台线程执行，onPostExecute 回到主线程
 */
public abstract class AsyncTask<Params, Progress, Result> {

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    @SafeVarargs
    public final void execute(final Params... params) {
        // The handler is bound to the main looper whichever thread calls execute, so onPostExecute
        // always runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Nothing here catches exceptions, so callers catch inside doInBackground and turn
                // a failure into a null or exception result.
                final Result result = doInBackground(params);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}
