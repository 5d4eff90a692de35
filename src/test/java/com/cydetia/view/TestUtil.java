/*
 * Shared helpers for Robolectric tests: seeding login values in the cache, draining the main
 * looper, and opening activities. Others read back the started intents, dialogs, toasts and
 * top-bar titles. Robolectric's shadow state holds only the latest dialog and toast, plus a queue
 * of started intents.
 */
package com.cydetia.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.context.GlobalApplication;
import com.cydetia.view.zhangshangedj.R;

import java.io.*;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 测试共用：应用、登录数据、等待后台任务、打开页面
 */
public final class TestUtil {

    public static final String HOST = "http://localhost:18765/";

    public static GlobalApplication app() {
        return (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Writes under the same keys DJCacheUtil reads, with the community fixed to "c1".
     */
    public static void login(String personID, String token) {
        CacheAppData.keep(app(), DJCacheUtil.PERSON_ID, personID);
        CacheAppData.keep(app(), DJCacheUtil.TOKEN, token);
        CacheAppData.keep(app(), DJCacheUtil.COMMUNITY_ID, "c1");
    }

    /** 处理主线程消息，直到条件成立（最多 5 秒） */
    public static void await(BooleanSupplier condition) {
        // Up to 250 rounds of idle plus a 20 ms sleep give the 5-second limit; the loop stops as
        // soon as the condition holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // A last drain and check after the loop, so a condition met by the final idle still passes
        // and a timeout fails with the message.
        idle();
        assertTrue("等待超时", condition.getAsBoolean());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 打开页面，并丢弃打开时回到前台检查所启动的页面 */
    public static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(app()).clearNextStartedActivities();
        return controller;
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** 下一个打开的页面类名 */
    public static String started() {
        Intent intent = nextStarted();
        // Returns null when nothing was started; each call takes one intent off the queue.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static AlertDialog dialog() {
        // Casts the latest dialog of any kind, so a dialog that is not an AlertDialog throws
        // ClassCastException here.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** 点对话框的按钮 */
    public static void press(int button) {
        dialog().getButton(button).performClick();
        // Drains the looper so that handlers posted by the button have run before the caller
        // asserts.
        idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.topbar_title)).getText().toString();
    }

    public static File write(File file, String text) throws IOException {
        // The file needs a parent path, since getParentFile is null for a bare name; existing
        // content is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }
}
