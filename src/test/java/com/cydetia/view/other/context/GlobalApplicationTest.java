/*
 * Checks what GlobalApplication sets up in onCreate and how it tracks activities afterwards. This
 * covers the crash handler, the IM, web view and customer-service libraries, one lifecycle
 * callback that reacts to returning from background, preset menu and topic lookups, and exiting.
 * Robolectric creates the application before each test, so app() is already initialised, and
 * activities are driven through ActivityController to fire the callback. ReflectionHelpers reaches
 * the callback's private state, both to find it and to move its lastTime back instead of waiting.
 */
package com.cydetia.view.other.context;

import static com.cydetia.view.TestUtil.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.stub.server.StubServer;
import com.cydetia.view.TestUtil;
import com.cydetia.view.app.model.PresetMenu;
import com.cydetia.view.feed.model.TopicPreset;
import com.cydetia.view.im.util.*;
import com.cydetia.view.login.ui.*;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.setting.ui.AboutActivity;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.Unicorn;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.*;

import org.chromium.base.ApplicationStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xwalk.core.XWalkPreferences;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

    @Test
    public void onCreateRunsEveryStep() {
        GlobalApplication app = app();
        assertSame(app, GlobalApplication.getContext());
        assertSame(app, DJUtil.application());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertSame(app, RongIM.context);
        assertTrue(RongCloudEvent.getInstance() != null && DjIMContext.getInstance() != null);
        assertEquals(false, XWalkPreferences.values.get("support-multiple-windows"));
        assertEquals(false, XWalkPreferences.values.get("allow-universal-access-from-file"));
        assertSame(app, ApplicationStatus.application);
        assertTrue(SyQiYuManager.mSyQiYuManager != null && Unicorn.isServiceAvailable());
        // Exactly one is registered; the background test relies on callbacks().get(0) being it.
        assertEquals(1, callbacks().size());
    }

    @Test
    public void crashHandlerHandsCrashOn() {
        final List<Throwable> handed = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A recording handler is installed before CrashHandler.init, and the crash must reach it
        // unchanged, exactly once.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed.add(e));
        try {
            CrashHandler.getInstance().init(app());
            RuntimeException crash = new RuntimeException("崩溃");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(Arrays.asList(crash), handed);
        } finally {
            // Restores the process-wide handler so later tests keep the one installed at startup.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void returnFromBackgroundOpensLockOrLogin() {
        // 有手势密码与 token：手势密码页
        login("p1", "tok");
        // The lock flag is stored per person as <personId>_lockPattern.
        CacheAppData.keepInt(app(), "p1_lockPattern", 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The first activity start counts as a return from background and opens LockActivity;
        // MainActivity becomes the current activity.
        assertEquals(LockActivity.class.getName(), started());
        assertSame(main.get(), ActivityUtil.getCurActivity());

        // 在间隔内回到前台：不打开
        main.pause().stop().restart();
        assertNull(nextStarted());

        // 离开超过间隔，没有手势密码：登录页
        CacheAppData.keepInt(app(), "p1_lockPattern", 0);
        main.resume().pause().stop();
        // Moves the callback's lastTime 61 s back so the time away exceeds the interval without
        // waiting.
        ReflectionHelpers.setField(callbacks().get(0), "lastTime", System.currentTimeMillis() - 61 * 1000);
        main.restart();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is opened with WhetherEveryTimeLogin set true.
        assertTrue(login.getBooleanExtra("WhetherEveryTimeLogin", false));
    }

    @Test
    public void splashStartSkipsCheck() {
        login("p1", "tok");
        // Started from SplashActivity, MainActivity follows with no lock or login screen after it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), started());
        assertNull(nextStarted());
    }

    @Test
    public void openAfterTwoMinutesIsReported() throws Exception {
        StubServer server = new StubServer(StubServer.PORT, new File("target"));
        try {
            login("p1", "tok");
            // The cached lastTime is 3 minutes old, past the two-minute mark, so startup reports
            // one app open to the server.
            DJCacheUtil.keepLong(app(), "lastTime", System.currentTimeMillis() - 3 * 60 * 1000);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            TestUtil.await(() -> server.getOpenAppNum() == 1);
            // 刚离开又回来：不上报
            main.pause().stop().restart();
            // There is nothing to await for a report that must not happen, so a short sleep gives
            // any request time to arrive.
            Thread.sleep(200);
            assertEquals(1, server.getOpenAppNum());
        } finally {
            server.stop();
        }
    }

    @Test
    public void presetMenusAndTopics() {
        GlobalApplication app = app();
        // Menus 1 and 3 share the tag spaceOri_A, and menu 2 has no name.
        List<PresetMenu> menus = (List<PresetMenu>) JSONUtil.parseJSON("[{'mID':'1','mName':'spaceOri_A','icon':'a'},"
                + "{'mID':'2','icon':'x'},{'mID':'3','mName':'spaceOri_A','icon':'b'},{'mID':'4','mName':'spaceComment_A','icon':'c'}]", new TypeToken<List<PresetMenu>>() {
                }.getType());
        app.addPresetMenuList(menus);
        // Icon lookup yields the later match ("b" from menu 3), while menuWithTagName returns the
        // earlier one (mID 1).
        assertEquals("b", app.getIconByTagNames("spaceOri_A"));
        assertEquals("c", app.getIconByTagNames("spaceComment_A"));
        assertNull(app.getIconByTagNames("unknown"));
        assertEquals("1", app.menuWithTagName("spaceOri_A").getmID());
        assertEquals("spaceComment_A", app.menuWithTagID("4").getmName());
        // An empty tag matches nothing, even though menu 2 has no name.
        assertNull(app.menuWithTagName(""));
        assertNull(app.menuWithTagID("9"));

        List<TopicPreset> topics = app.getTopicPresetList();
        // Adding refills the same list object: the earlier reference holds the 2 new entries, and
        // null empties it.
        app.addTopicPresetList(Arrays.asList(new TopicPreset(), new TopicPreset()));
        assertSame(topics, app.getTopicPresetList());
        assertEquals(2, topics.size());
        app.addTopicPresetList(null);
        assertTrue(topics.isEmpty());
    }

    @Test
    public void exitAppClosesScreensThenClearsCache() {
        login("p1", "tok");
        CommonActivity common = Robolectric
                .buildActivity(CommonActivity.class, new Intent().putExtra("isInstance", true)).setup().get();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertSame(common, app().getInstanceCommonActivity());

        // A null clear type finishes every open screen but keeps the token; ClearType.Login also
        // clears it and empties the activity list.
        app().exitApp(null);
        assertTrue(common.isFinishing() && about.isFinishing());
        assertEquals("tok", DJCacheUtil.readToken());

        app().exitApp(DJCacheUtil.ClearType.Login);
        assertNull(DJCacheUtil.readToken());
        assertTrue(app().getActivityList().isEmpty());
    }

    @Test
    public void exitToMainActivityKeepsExtras() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Drops an intent left over from setup, so the next one read comes from
        // exitToMainActivity.
        nextStarted();
        // The given extras (tab 2) are carried to MainActivity, and the calling activity is
        // finished and removed from the list.
        app().exitToMainActivity(about, new Intent().putExtra("tab", 2));
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("tab", 0));
        assertTrue(about.isFinishing());
        assertFalse(app().getActivityList().contains(about));
    }

    /**
     * Picks the application's own callbacks out of Application's private
     * mActivityLifecycleCallbacks list and ignores any other registered callback.
     */
    private List<Object> callbacks() {
        List<Object> found = new ArrayList<Object>();
        for (Object callback : (List<?>) ReflectionHelpers.getField(app(), "mActivityLifecycleCallbacks")) {
            if (callback instanceof GlobalActivityLifecycleCallbacks) {
                found.add(callback);
            }
        }
        return found;
    }
}
