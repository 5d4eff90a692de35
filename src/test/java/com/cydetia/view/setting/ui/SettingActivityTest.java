/*
 * Robolectric tests that drive SettingActivity by clicking its rows, then check what it started,
 * toasted, showed in a dialog, cached or deleted. setUp logs in person p1 with token tok and opens
 * a fresh activity for every test. Expectations such as access_token=tok and the p1_SoundMode key
 * follow from that login. Tests that need the update endpoints call serve, which starts a
 * StubServer on its fixed PORT; tearDown stops it so the port is free for the next test. Helpers
 * such as login, started, nextStarted, toast, dialog, press and await come from the static
 * TestUtil import.
 */
package com.cydetia.view.setting.ui;

import static com.cydetia.view.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.imageloader.ImageLoader;
import com.cydetia.mobile.android.tools.file.FileUtil;
import com.cydetia.stub.server.StubServer;
import com.cydetia.view.TestUtil;
import com.cydetia.view.login.ui.IntroActivity;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.me.ui.BlackPersonsListActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.ui.CommonActivity;
import com.cydetia.view.zhangshangedj.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * The screen under test. Tests that reopen the activity reassign this field, so click and
     * switches act on the new instance.
     */
    private SettingActivity activity;
    /**
     * Stays null unless a test calls serve.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Login comes first so the opened activity sees person p1 and token tok.
        login("p1", "tok");
        activity = open();
    }

    @After
    public void tearDown() {
        // Null when the test never called serve. Stopping the server releases PORT for the next
        // test's server.
        if (server != null) {
            server.stop();
        }
    }

    private SettingActivity open() {
        // No intent extras are needed; get returns the created activity.
        return TestUtil.open(SettingActivity.class, null).get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Returns what started reports after the click: a class name, or null when the click started
     * nothing, as guestGetsNoLoginHint expects.
     */
    private String clickAndOpen(int id) {
        click(id);
        return started();
    }

    @Test
    public void titleBackAndNoSwipeBack() {
        assertEquals("设置", title(activity));
        // The same rightward edge swipe leaves the settings screen open but finishes
        // AboutActivity, so swipe-back is off only on this screen.
        swipe(activity);
        assertFalse(activity.isFinishing());
        Activity about = TestUtil.open(AboutActivity.class, null).get();
        swipe(about);
        assertTrue(about.isFinishing());
        click(R.id.topbar_left);
        assertTrue(activity.isFinishing());
    }

    private void swipe(Activity screen) {
        // Down at x=1 and up at x=300 on the same y=100, 10 ms apart: a 299-pixel drag to the
        // right starting at the left edge.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 100, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 100, 0));
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(securitySettingActivity.class.getName(), clickAndOpen(R.id.alter_rl));
        assertEquals(BindAccountActivity.class.getName(), clickAndOpen(R.id.bind_account_rl));
        assertEquals(BlackPersonsListActivity.class.getName(), clickAndOpen(R.id.my_black_list_rl));
        assertEquals(LanguageSwitchActivity.class.getName(), clickAndOpen(R.id.rl_language_switch));
        assertEquals(AboutActivity.class.getName(), clickAndOpen(R.id.about_rl));

        // The address row opens WebActivity with a title extra and a web_url built from HOST, the
        // page path and the login token tok.
        click(R.id.my_address_rl);
        Intent address = nextStarted();
        assertEquals(WebActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("我的地址", address.getStringExtra("title"));
        assertEquals(HOST + "h5/address/index.html?access_token=tok", address.getStringExtra("web_url"));
        click(R.id.feedback_rl);
        assertEquals(HOST + "form/show/feedback", nextStarted().getStringExtra("web_url"));
    }

    @Test
    public void guestGetsNoLoginHint() {
        // Storing ExpStateYes under MISEXP makes both the bind row and the version row refuse with
        // the not-logged-in toast. The bind row also starts nothing.
        CacheAppData.keep(app(), Configuration.MISEXP, Configuration.ExpState.ExpStateYes.name());
        assertNull(clickAndOpen(R.id.bind_account_rl));
        assertEquals("您还未登录，请先登录", toast());
        // Cleared so the next assertion reads the toast from the version row, not the one left by
        // the bind row.
        ShadowToast.reset();
        click(R.id.new_version_rl);
        assertEquals("您还未登录，请先登录", toast());
    }

    @Test
    public void switchesKeepTheirStatePerPerson() {
        // Order is sound, vibrate, flow, input; for a fresh person input starts off.
        assertEquals("true true true false", switches());
        click(R.id.sound_switch_iv);
        click(R.id.input_switch_iv);
        click(R.id.vibrate_switch_iv);
        // Vibrate flips twice and ends where it began, so only sound and input change: true true
        // true false becomes false true true true.
        click(R.id.vibrate_switch_iv);
        assertEquals("false true true true", switches());
        // Sound is saved per person under p1_SoundMode as 0; the 1 is only the fallback when the
        // key is absent.
        assertEquals(0, CacheAppData.readInt(app(), "p1_SoundMode", 1));
        // A reopened activity reads the saved states back instead of the defaults.
        activity = open();
        assertEquals("false true true true", switches());
        login("p2", "tok");
        // Under p2, sound is true again: p1's saved 0 is not read for another person.
        activity = open();
        assertEquals("true true true true", switches());
    }

    private String switches() {
        String states = "";
        // Joins the isSelected state of the four switch views with spaces, in a fixed order, so
        // one string compares all four.
        for (int id : new int[] { R.id.sound_switch_iv, R.id.vibrate_switch_iv, R.id.flow_switch_iv, R.id.input_switch_iv }) {
            states += " " + activity.findViewById(id).isSelected();
        }
        return states.trim();
    }

    private void serve(int versionCode) throws Exception {
        // Writes a version.json carrying the given versionCode, whose url points at
        // download/new.apk, and writes that file too. It then starts the server over the folder,
        // and the /download/ context serves the apk bytes.
        File data = new File("target/test-data/update");
        write(new File(data, "version.json"), "{'versionCode':" + versionCode
                + ",'versionName':'2.0','content':'修复问题','url':'download/new.apk'}");
        write(new File(data, "download/new.apk"), "APK-2.0");
        server = new StubServer(StubServer.PORT, data);
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        // versionCode 2 counts as newer, while sameVersionOrServerDown shows that 1 counts as
        // current.
        serve(2);
        click(R.id.new_version_rl);
        // The dialog appears only after the version reply arrives, so the test waits for it; its
        // message is the content field.
        await(() -> dialog() != null);
        assertEquals("修复问题", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming downloads the apk and finishes the activity; the test waits for that before
        // reading the install intent.
        await(() -> activity.isFinishing());
        Intent install = nextStarted();
        // The install intent must be ACTION_VIEW with the package-archive MIME type, pointing at
        // update.apk in the update folder. That file must hold exactly the served bytes APK-2.0.
        File apk = new File(FileUtil.getUpdateFolder(), "update.apk");
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive " + apk.getAbsolutePath(),
                install.getAction() + " " + install.getType() + " " + install.getData().getPath());
        assertEquals("APK-2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void sameVersionOrServerDown() throws Exception {
        // No server is running yet, so the request fails and the network-error toast appears.
        click(R.id.new_version_rl);
        await(() -> "网络请求失败，请稍后再试".equals(toast()));
        serve(1);
        click(R.id.new_version_rl);
        // With versionCode 1 the app reports it is already current and shows no update dialog.
        await(() -> "当前已是最新版本".equals(toast()));
        assertNull(dialog());
    }

    @Test
    public void logoutAsksThenClearsAndOpensLogin() {
        // A CommonActivity with isInstance true exists so the test can check that logout finishes
        // it as well. The nextStarted call takes whatever its setup started, leaving only logout's
        // intents to check.
        CommonActivity common = Robolectric
                .buildActivity(CommonActivity.class, new Intent().putExtra("isInstance", true)).setup().get();
        nextStarted();
        click(R.id.logout_bt);
        // Cancelling keeps the token and starts nothing.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("tok", DJCacheUtil.readToken());
        assertNull(nextStarted());

        click(R.id.logout_bt);
        assertEquals("确定退出登录吗？", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        // Confirming finishes both activities, clears the person id and opens LoginActivity.
        assertTrue(common.isFinishing() && activity.isFinishing());
        assertNull(DJCacheUtil.readPersonID());
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        // Three small files go into the image, update and download folders. All three must survive
        // a failed clear and be gone after a successful one.
        File image = write(new File(ImageLoader.getCacheDirectory(), "img"), "0123456789");
        File update = write(new File(FileUtil.getUpdateFolder(), "old.apk"), "apk");
        File download = write(new File(FileUtil.getDownloadFolder(), "doc.pdf"), "pdf");
        // Written before reopening so the new activity reads it. 2,000,000 / 1,048,576 ≈ 1.907,
        // shown as 1.91MB; the 16 bytes of files are too few to change that rounding.
        DJCacheUtil.keepLong(app(), "DownloadFolderSize", 2000000L);
        activity = open();
        final TextView label = (TextView) activity.findViewById(R.id.cache_tv);
        await(() -> label.getText().toString().equals("清除缓存(1.91MB)"));

        // With the card removed, confirming shows the no-storage toast and deletes nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(R.id.cache_rl);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("未检测到存储卡，无法清除缓存", toast());
        assertTrue(image.exists() && update.exists() && download.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage mounted again, confirming the dialog titled 提示 clears the cache: the label
        // loses its size and the files are removed.
        click(R.id.cache_rl);
        assertEquals("提示", shadowOf(dialog()).getTitle().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        await(() -> "缓存清除成功".equals(toast()));
        assertEquals("清除缓存", label.getText().toString());
        assertFalse(image.exists() || update.exists() || download.exists());
    }

    @Test
    public void introShowsItsPages() {
        click(R.id.intro_rl);
        // The intro row starts IntroActivity; the test then opens it with that same intent.
        Intent intent = nextStarted();
        assertEquals(IntroActivity.class.getName(), intent.getComponent().getClassName());
        IntroActivity intro = TestUtil.open(IntroActivity.class, intent).get();
        // The page is the first child of the content view. The first click moves to logo 2 and
        // background 2; the second click finishes the intro.
        ImageView page = (ImageView) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.intro_logo_1, shadowOf(page.getDrawable()).getCreatedFromResId());
        page.performClick();
        assertEquals(R.drawable.intro_logo_2, shadowOf(page.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.intro_bg_2, shadowOf(page.getBackground()).getCreatedFromResId());
        page.performClick();
        assertTrue(intro.isFinishing());
    }
}
