/*
 * Exercises SyQiYuManager by reading back what it passed to Unicorn through Unicorn's static
 * fields: options, lastSource, lastTitle and userInfo. Each test begins with restart(), which
 * clears Unicorn and the manager singleton before init, so options and chat sources never leak
 * between tests. Product JSON becomes MProduct4Qy through JSONUtil. Chat tests then compare
 * space-joined field strings, so one assertion covers many fields. User-info tests serve
 * per-person JSON from a StubServer under target/test-data and poll with await, because the
 * request finishes asynchronously.
 */
package com.cydetia.view.im.util;

import static com.cydetia.view.TestUtil.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.stub.server.StubServer;
import com.cydetia.view.TestUtil;
import com.cydetia.view.im.ui.SessionListActivity;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.zhangshangedj.R;
import com.qiyukf.unicorn.api.*;
import com.qiyukf.unicorn.api.pop.SessionListEntrance;

import java.io.File;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyQiYuManagerTest {

    /**
     * Full product with every optional field set, so the card and the robot, VIP, staff and group
     * values can be checked; productUrl, productPic and quKftx are relative and are expected back
     * prefixed with HOST.
     */
    public static final String SHOP1 = "{'qyMerchantId':'shop1','qyMerchantUrl':'http://m/1','shopName':'一号店',"
            + "'quKftx':'img/kf1.png','sessionTitle':'商品A','productUrl':'goods/1','productDesc':'描述A',"
            + "'productUnit':'$','productPrice':'12','productPic':'img/a.png','sendProduct':true,"
            + "'openRobotInShuntMode':true,'vipLevel':'3','staffId':'101','groupId':'202'}";
    /**
     * Minimal product with no URL, unit, sendProduct or routing fields, used to check the values
     * the manager fills in when they are absent.
     */
    public static final String SHOP2 = "{'qyMerchantId':'shop2','shopName':'二号店','quKftx':'img/kf2.png',"
            + "'sessionTitle':'商品B','productPrice':'99'}";
    private SyQiYuManager manager;

    public static MProduct4Qy product(String json) {
        return (MProduct4Qy) JSONUtil.parseJSON(json, MProduct4Qy.class);
    }

    /** 重新建立七鱼管理类，如同应用启动 */
    public static SyQiYuManager restart() {
        // Clears Unicorn's recorded state and drops the singleton, so init builds a fresh manager;
        // the returned instance is the one init stored.
        Unicorn.reset();
        SyQiYuManager.mSyQiYuManager = null;
        SyQiYuManager.init(app());
        return SyQiYuManager.mSyQiYuManager;
    }

    @Before
    public void setUp() {
        // The person id is cached before init so the right avatar built there uses p1; the
        // merchant cache key in chatWithoutCardAndCachedMerchants also ends in this id.
        CacheAppData.keep(app(), DJCacheUtil.PERSON_ID, "p1");
        manager = restart();
    }

    @Test
    public void initGivesTheSdkKeyOptionsAndLoader() {
        YSFOptions options = Unicorn.options;
        assertEquals("zhangshangedj-qiyu-app-key", Unicorn.appKey);
        assertTrue(Unicorn.imageLoader instanceof SyQiYuManager.UILImageLoader);
        assertSame(MainActivity.class, options.statusBarNotificationConfig.notificationEntrance);
        assertTrue(options.savePowerConfig != null && options.uiCustomization.titleCenter);
        assertSame(manager.getUiCustomization(), options.uiCustomization);
        assertEquals(app().getResources().getColor(R.color.topbar_blue), options.uiCustomization.titleBackgroundColor);
        assertEquals(UrlUtil.getPersonAvatarUrl("p1", "1"), options.uiCustomization.rightAvatar);
        // Shop entrance clicks are not consumed: the listener returns false.
        assertFalse(options.onShopEventListener.onShopEntranceClick(app(), "shop1"));

        // A URL tapped in a message opens WebActivity with category extra 21 and the URL as
        // web_url; a started activity is passed as the launching context.
        options.onMessageItemClickListener.onURLClicked(TestUtil.open(MainActivity.class, null).get(),
                "http://example.com/a");
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(21, web.getIntExtra("category", 0));
        assertEquals("http://example.com/a", web.getStringExtra("web_url"));
    }

    @Test
    public void chatWithProductCard() {
        manager.startCustomServiceChat(product(SHOP1));
        ConsultSource source = Unicorn.lastSource;
        ProductDetail card = source.productDetail;
        // Title is the shop name; the source carries merchant id and URL plus SHOP1's routing
        // values: robotFirst true from openRobotInShuntMode, vipLevel 3, staffId 101, groupId 202.
        assertEquals("一号店 shop1 http://m/1 true 3 101 202", Unicorn.lastTitle + " " + source.shopId + " " + source.uri
                + " " + source.robotFirst + " " + source.vipLevel + " " + source.staffId + " " + source.groupId);
        // Card values: title from sessionTitle, url and picture prefixed with HOST, show 1, note
        // as unit then price ("$" + "12" = "$12"), and alwaysSend from sendProduct.
        assertEquals("商品A " + HOST + "goods/1 1 描述A $12 true " + HOST + "img/a.png", card.title + " " + card.url + " "
                + card.show + " " + card.desc + " " + card.note + " " + card.alwaysSend + " " + card.picture);
        // The shared UI customization's left avatar switches to this shop's quKftx image.
        assertEquals(HOST + "img/kf1.png", manager.getUiCustomization().leftAvatar);

        manager.startCustomServiceChat(product(SHOP2));
        source = Unicorn.lastSource;
        // Without productUnit the note is "￥ 99" (symbol, space, price); show, robotFirst,
        // vipLevel and staffId fall to 0 or false.
        assertEquals("￥ 99 0 false 0 0", source.productDetail.note + " " + source.productDetail.show + " "
                + source.robotFirst + " " + source.vipLevel + " " + source.staffId);
    }

    @Test
    public void chatWithoutCardAndCachedMerchants() {
        manager.startCustomServiceChat(product(SHOP1));
        // The boolean overload starts the chat with no product card, but the source still targets
        // the product's merchant.
        manager.startCustomServiceChat(product(SHOP2), true);
        assertNull(Unicorn.lastSource.productDetail);
        assertEquals("shop2", Unicorn.lastSource.shopId);

        // 重新启动后读回缓存的商户：同一商户替换，不追加
        manager = restart();
        // Renaming shop1 replaces its cached entry in place: the list still holds 2 entries, shop1
        // first, in the order the shops were first chatted.
        manager.startCustomServiceChat(product(SHOP1.replace("一号店", "一号旗舰店")), true);
        // Merchants are cached per person under mMProduct4QyListJson followed by the person id.
        List<Map<String, Object>> cached = (List<Map<String, Object>>) JSONUtil.parseJSON(
                CacheAppData.read(app(), "mMProduct4QyListJson" + "p1"), List.class);
        assertEquals(2, cached.size());
        assertEquals("一号旗舰店", cached.get(0).get("shopName"));
        assertEquals("二号店", cached.get(1).get("shopName"));
        // A product with no merchant id must not throw, and the following shop2 chat still reaches
        // Unicorn.
        manager.startCustomServiceChat(product("{}"), true);
        manager.startCustomServiceChat(product(SHOP2), true);
        assertEquals("shop2", Unicorn.lastSource.shopId);
    }

    @Test
    public void nothingForNullProductOrSdkNotReady() {
        manager.startCustomServiceChat(null);
        assertNull(Unicorn.lastSource);
        // With Unicorn reset and uninitialised, neither chat entry point records a source.
        Unicorn.reset();
        manager.startCustomServiceChat(product(SHOP1));
        manager.startCustomServiceChatHaveEntrance();
        assertNull(Unicorn.lastSource);
    }

    @Test
    public void chatWithSessionListEntrance() {
        // Entrance chat uses the fixed title 七鱼列表, a top-left session-list button showing
        // app_logo, and robot-first routing; a click on the entrance is consumed (true) and opens
        // SessionListActivity.
        manager.startCustomServiceChatHaveEntrance();
        assertEquals("七鱼列表", Unicorn.lastTitle);
        SessionListEntrance entrance = Unicorn.lastSource.sessionListEntrance;
        assertEquals(SessionListEntrance.Position.TOP_LEFT, entrance.position);
        assertEquals(R.drawable.app_logo, entrance.imageResId);
        assertTrue(Unicorn.lastSource.robotFirst);
        assertTrue(Unicorn.options.onShopEventListener.onSessionListEntranceClick(app()));
        assertEquals(SessionListActivity.class.getName(), started());
    }

    @Test
    public void userInfoFromServer() throws Exception {
        // The stub resolves files by person id: p1 has a card and basic info, p2 a card with an
        // empty person, p3 no card.
        File data = new File("target/test-data/qiyu");
        write(new File(data, "person/p1.json"), "{'card':{'mobile':'13800000001','email':'a@b.c'},"
                + "'person':{'personBasic':{'sex':2,'pName':'李四'}}}");
        write(new File(data, "person/p2.json"), "{'card':{'mobile':'13800000002'},'person':{}}");
        write(new File(data, "person/p3.json"), "{'person':{'personBasic':{'sex':1}}}");
        StubServer server = new StubServer(StubServer.PORT, data);
        try {
            login("p1", "tok");
            manager.initUserInfo();
            await(() -> Unicorn.userInfo != null);
            assertEquals("p1 tok", Unicorn.userInfo.userId + " " + Unicorn.userInfo.authToken);
            String json = Unicorn.userInfo.data;
            assertTrue(json.contains(UrlUtil.getPersonAvatarUrl("p1", "1")));
            // data is a JSON array of key/value/label/hidden items: item 0 is mobile_phone, item 1
            // the email, item 3 the gender (sex 2 shown as 女, label 性别) and item 4 the name.
            List<Map<String, Object>> items = (List<Map<String, Object>>) JSONUtil.parseJSON(json, List.class);
            assertEquals("mobile_phone", items.get(0).get("key"));
            assertEquals(false, items.get(0).get("hidden"));
            assertEquals("a@b.c", items.get(1).get("value"));
            assertEquals("女 性别 李四", items.get(3).get("value") + " " + items.get(3).get("label") + " " + items.get(4).get("value"));

            // 没有基本信息：性别与姓名为空对象
            Unicorn.userInfo = null;
            login("p2", "tok");
            manager.initUserInfo();
            await(() -> Unicorn.userInfo != null);
            // Checked on the serialized tail rather than by parsing the array.
            assertTrue(Unicorn.userInfo.data.endsWith(",{},{}]"));

            // 没有名片：不设置
            Unicorn.userInfo = null;
            login("p3", "tok");
            manager.initUserInfo();
            // There is no condition to await when nothing gets set, so the test sleeps, drains the
            // main looper, and only then checks that userInfo stayed null.
            Thread.sleep(300);
            TestUtil.idle();
            assertNull(Unicorn.userInfo);
        } finally {
            server.stop();
        }
        // Called after the server stopped, so the request fails and the network-failure toast
        // appears.
        manager.initUserInfo();
        await(() -> "网络请求失败，请稍后再试".equals(toast()));
    }

    @Test
    public void imageLoaderBridge() {
        // UILImageLoader is an inner class, so it is created through the manager instance.
        SyQiYuManager.UILImageLoader loader = manager.new UILImageLoader();
        assertTrue(loader.loadImageSync("drawable://" + R.drawable.app_logo, 40, 40) != null);
        assertNull(loader.loadImageSync("http://localhost:18765/none.png", 0, 0));

        final List<Object> results = new ArrayList<Object>();
        // Records the bitmap on success or the marker "failed" on error, so each entry shows which
        // callback ran.
        ImageLoaderListener listener = new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                results.add(bitmap);
            }

            @Override
            public void onLoadFailed(Throwable e) {
                results.add("failed");
            }
        };
        // Each load must produce exactly one callback; await waits for the count to grow before
        // its type is checked.
        loader.loadImage("drawable://" + R.drawable.app_logo, 0, 0, listener);
        await(() -> results.size() == 1);
        assertTrue(results.get(0) instanceof Bitmap);
        loader.loadImage("http://localhost:18765/none.png", 0, 0, listener);
        await(() -> results.size() == 2);
        assertEquals("failed", results.get(1));
    }
}
