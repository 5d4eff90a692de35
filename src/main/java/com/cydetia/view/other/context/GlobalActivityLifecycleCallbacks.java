/*
 * Tracks the app's activities through the Android lifecycle callbacks. A started-minus-stopped
 * counter shows when the app goes from no visible activity to one. On that change it may report an
 * app open to the server and may send the user to the lock or login screen. Created activities are
 * kept in a list so that removeAllActivities can finish them together. Each resumed activity is
 * handed to ActivityUtil as the current one. The time the app last left the foreground is kept in
 * a field and also saved in DJCacheUtil under "lastTime".
 */
package com.cydetia.view.other.context;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.login.ui.LockActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.login.ui.SplashActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.zhangshangedj.R;

import java.util.LinkedList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class GlobalActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	/**
	 * Set to null by removeActivity when the last entry goes; addActivity creates it again when
	 * needed.
	 */
	private List<Activity> activities = new LinkedList<Activity>();

    private Context mContext;

	/**
	 * Incremented in onActivityStarted and decremented in onActivityStopped, so zero means no
	 * activity of the app is visible.
	 */
	private int activityCount = 0;

    private long firstTime = 0;

    /**
     * Stays 0 until the app first leaves the foreground, so the first non-splash start after
     * process launch sees a huge gap and passes the interval checks below.
     */
    private long lastTime = 0;

	/**
	 * Exit animation resource given to overridePendingTransition when activities are finished
	 * together; 0 gives no animation.
	 */
	public static int sAnimationId = 0;

    public GlobalActivityLifecycleCallbacks(Context application) {
        mContext = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

        //上一次退出和这次进入 超过两分钟 所有 打开应用次数 + 1
        if (activityCount == 0 && System.currentTimeMillis() - DJCacheUtil.readLong(mContext, "lastTime", System.currentTimeMillis()) > 2 * 60 * 1000) {
            // The stored time defaults to now, so nothing is counted when no time was saved yet.
            // Example: saved 10:00:00, start at 10:03:00 gives 180000 ms, which is over 120000, so
            // the count is sent if the feature flag is on and a token exists.
            if (Configuration.isSupport(mContext, R.string.OpenTongJi_openAppNum) && StringUtil.isNotBlank(DJCacheUtil.readToken())) {

                // Only an application context of type GlobalApplication can send the count.
                if (mContext != null && mContext instanceof GlobalApplication) {
                    ((GlobalApplication) mContext).sendToServerOpenAppNum();
                }
            }
        }

        // Runs only for the first activity to become visible, and never for the splash screen.
        if (activityCount == 0 && !(activity instanceof SplashActivity)) {
            firstTime = System.currentTimeMillis();
            // The interval is in seconds and comes from a string resource. An empty value leaves
            // 0, so any gap above zero passes.
            Integer GesturesResignActiveIntervalTime = 0;
            if (StringUtil.isNotEmpty(mContext.getString(R.string.GesturesResignActiveIntervalTime))) {
                GesturesResignActiveIntervalTime = Integer.valueOf(mContext.getString(R.string.GesturesResignActiveIntervalTime));
            }
            // Example: with an interval of 300 and a return 400 s after going to the background,
            // 400000 > 300000, so a screen is shown.
            if (Configuration.isSupport(mContext, R.string.WhetherEveryTimeLogin) && Configuration.isSupport(mContext, R.string.OpenGestures) && (firstTime - lastTime) > GesturesResignActiveIntervalTime * 1000) {
                // The lock-pattern flag is stored under a key built from the person ID. Flag 1
                // plus a token opens the lock screen; anything else opens the login screen with
                // the every-time flag.
                if (CacheAppData.readInt(mContext, StringUtil.makeupStringWithUnderline(DJCacheUtil.readPersonID(), "lockPattern"), 0) == 1 && StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
                    Intent lockIntent = new Intent(mContext, LockActivity.class);
                    activity.startActivity(lockIntent);
                } else {
                    Intent intent_every = new Intent(mContext, LoginActivity.class);
                    intent_every.putExtra("WhetherEveryTimeLogin", true);
                    activity.startActivity(intent_every);
                }
            } else if (StringUtil.isNotEmpty(DJCacheUtil.readToken()) && Configuration.isSupport(mContext, R.string.WhetherEveryTimeLogin) && (firstTime - lastTime) > GesturesResignActiveIntervalTime * 1000) {
                // Gestures are off here, but a token exists, so only the login screen is shown.
                Intent intent_every = new Intent(mContext, LoginActivity.class);
                intent_every.putExtra("WhetherEveryTimeLogin", true);
                activity.startActivity(intent_every);
            }
        }
        // Incremented after the checks, so the checks above still see zero for the first visible
        // activity.
        activityCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityUtil.setCurActivity(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            // The field feeds the lock check within this process. The cached value outlives the
            // process and feeds the open-count check.
            lastTime = System.currentTimeMillis();
            DJCacheUtil.keepLong(mContext, "lastTime", System.currentTimeMillis());
        }

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

	public void addActivity(Activity activity) {
		if (activities == null) {
			activities = new LinkedList<Activity>();
		}
		// Skips an activity already in the list.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		if (activity != null) {
			if (activities.contains(activity)) {
				activities.remove(activity);
			}
			// The list is dropped when it becomes empty and is recreated on the next add.
			if (activities.size() == 0) {
				activities = null;
			}
		}
	}

	/**
	 * Calls finish on each tracked activity but leaves the list as it is. Entries leave the list
	 * later through onActivityDestroyed.
	 */
	public void removeAllActivities() {
		if (activities != null && activities.size() > 0) {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
					activity.overridePendingTransition(0, sAnimationId);
				}
			}
		}
	}

}
