/*
 * Application subclass that keeps a static handle to itself and starts the image loader on
 * creation. It tracks live activities in a list that BaseActivity adds to and removes from, and
 * exitApp finishes every tracked activity.
 */
package com.cydetia.mobile.android.base.cache;

import android.app.Activity;
import android.app.Application;

import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 框架的应用基类：记录存活的 activity，启动图片加载器
 */
public class BaseApplication extends Application {

    static BaseApplication instance;

    // 存活的 activity，由 BaseActivity 的创建与销毁维护
    protected LinkedList<Activity> aList = new LinkedList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
        ImageLoader.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        aList.add(activity);
    }

    public void removeActivity(Activity activity) {
        aList.remove(activity);
    }

    /**
     * 关闭全部 activity
     */
    public void exitApp() {
        // Iterates over a copy, so the loop is not affected if aList changes while activities
        // finish.
        for (Activity activity : new ArrayList<Activity>(aList)) {
            activity.finish();
        }
        aList.clear();
    }
}
