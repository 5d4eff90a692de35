/*
 * Robolectric tests for SessionListActivity. Each test seeds POPManager with three sessions,
 * caches a merchant list for person p1, and opens the screen. It then checks rows, the blank view,
 * dialogs and chat launches through Unicorn.lastSource. The cached merchant JSON decides which
 * sessions survive: sessions for shops not listed are removed from POPManager itself. Later
 * POPManager updates are expected to reach the open screen until it is destroyed.
 */
package com.cydetia.view.im.ui;

import static com.cydetia.view.TestUtil.*;
import static com.cydetia.view.im.util.SyQiYuManagerTest.SHOP1;
import static com.cydetia.view.im.util.SyQiYuManagerTest.SHOP2;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.TestUtil;
import com.cydetia.view.im.util.SyQiYuManagerTest;
import com.cydetia.view.main.ui.MainActivity;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.zhangshangedj.R;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionListActivityTest {

    /**
     * Captured once so session times and the expected HH:mm text come from the same instant.
     */
    private final long now = System.currentTimeMillis();
    private ActivityController<SessionListActivity> controller;
    private ListView list;

    @Before
    public void setUp() {
        CacheAppData.keep(app(), DJCacheUtil.PERSON_ID, "p1");
        SyQiYuManagerTest.restart();
        // shop1 has time 0 and no unread messages, shop2 has time now and 150 unread, and shop3 is
        // a second older with 1 unread. The merchant lists here name only shop1 and shop2, so
        // shop3 never appears.
        POPManager.updateSession(new Session("shop1", "你好", 0, 0, SessionStatusEnum.IN_SESSION));
        POPManager.updateSession(new Session("shop2", "在吗", now, 150, SessionStatusEnum.IN_QUEUE));
        POPManager.updateSession(new Session("shop3", "广告", now - 1000, 1, SessionStatusEnum.NONE));
    }

    private void open(Intent intent, String merchants) {
        if (merchants != null) {
            // The cache key is the prefix joined with the person ID p1 stored in setUp; null
            // leaves no merchant list cached.
            CacheAppData.keep(app(), "mMProduct4QyListJson" + "p1", merchants);
        }
        controller = TestUtil.open(SessionListActivity.class, intent);
        list = (ListView) controller.get().findViewById(R.id.ysf_session_list_view);
    }

    private View row(int position) {
        // A null convertView makes the adapter build a fresh row on each call.
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Hidden text views yield null, so assertNull checks that a field is not shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void startShowsTitleAndBackCloses() {
        SessionListActivity.start(app(), "客服");
        Intent intent = nextStarted();
        // Started from the application context, the intent gets FLAG_ACTIVITY_NEW_TASK; started
        // from an activity, it must not.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        SessionListActivity.start(TestUtil.open(MainActivity.class, null).get(), "客服");
        assertEquals(0, nextStarted().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Reuses the intent from the first start, so the title extra "客服" reaches the screen.
        open(intent, null);
        assertEquals("客服", title(controller.get()));
        // Clicking a view the screen does not handle, here the list itself, shows the
        // not-implemented toast.
        controller.get().onClick(list);
        assertEquals("该功能暂未实现", toast());
        controller.get().findViewById(R.id.topbar_left).performClick();
        assertTrue(controller.get().isFinishing());

        open(null, null);
        assertEquals("客服消息", title(controller.get()));
    }

    @Test
    public void onlyCachedMerchantsNewestFirst() {
        // The empty object entry adds nothing; shop3 has no merchant, so POPManager itself keeps
        // only two sessions.
        open(null, "[{}," + SHOP1 + "," + SHOP2 + "]");
        assertEquals(2, POPManager.getSessionList().size());
        assertEquals(2, list.getAdapter().getCount());

        // shop2 (time now) sorts before shop1 (time 0); its 150 unread show as "99+" and its time
        // as HH:mm.
        View first = row(0);
        assertEquals("二号店", text(first, R.id.ysf_nickname));
        assertEquals("在吗", text(first, R.id.ysf_message));
        assertEquals("99+", text(first, R.id.ysf_unread_number_tip));
        assertEquals("排队中", text(first, R.id.ysf_session_status));
        assertEquals(0xffffeb3b, ((ColorDrawable) first.findViewById(R.id.ysf_session_status).getBackground()).getColor());
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(now)), text(first, R.id.ysf_date_time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ysf_bottom_line).getVisibility());
        assertEquals(R.drawable.user_head_def_jth,
                shadowOf(((android.widget.ImageView) first.findViewById(R.id.ysf_avatar)).getDrawable()).getCreatedFromResId());

        // shop1, with 0 unread and time 0, hides both the unread tip and the date; the last row
        // also hides its bottom divider.
        View last = row(1);
        assertEquals("一号店", text(last, R.id.ysf_nickname));
        assertNull(text(last, R.id.ysf_unread_number_tip));
        assertEquals("接待中", text(last, R.id.ysf_session_status));
        assertNull(text(last, R.id.ysf_date_time));
        assertEquals(View.GONE, last.findViewById(R.id.ysf_bottom_line).getVisibility());
    }

    @Test
    public void noCachedMerchantShowsBlankView() {
        open(null, null);
        // With no merchant cached, every seeded session is removed.
        assertTrue(POPManager.getSessionList().isEmpty());
        assertEquals(View.GONE, list.getVisibility());
        ViewGroup blank = (ViewGroup) controller.get().findViewById(R.id.blankView);
        assertEquals(View.VISIBLE, blank.getVisibility());
        assertEquals("暂无会话消息", ((TextView) blank.getChildAt(1)).getText().toString());
        // The blank view follows POPManager live: adding a session hides it, and deleting that
        // session shows it again.
        POPManager.updateSession(new Session("shop1", "", 0, 0, null));
        assertEquals(View.GONE, blank.getVisibility());
        POPManager.deleteSession("shop1", false);
        assertEquals(View.VISIBLE, blank.getVisibility());
    }

    @Test
    public void tapOpensChatLongPressDeletes() {
        open(null, "[{}," + SHOP1 + "," + SHOP2 + "]");
        // Position 1 is shop1, since shop2 is newer. The chat opens for that shop with no product
        // detail, and afterwards shop1 is listed first.
        list.performItemClick(null, 1, 1);
        assertEquals("shop1", Unicorn.lastSource.shopId);
        assertNull(Unicorn.lastSource.productDetail);
        assertEquals("shop1", ((Session) list.getAdapter().getItem(0)).getContactId());

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // Cancel keeps both rows; confirm deletes the session from both the adapter and
        // POPManager.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, list.getAdapter().getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("确定删除该会话吗？", shadowOf(dialog()).getMessage().toString());
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, POPManager.getSessionList().size());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        // Deleting the last session swaps the list for the blank view.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.blankView).getVisibility());
    }

    @Test
    public void changedSessionMovesAndListenerGoesWithScreen() {
        open(null, "[" + SHOP1 + "," + SHOP2 + "]");
        // A newer update for an existing shop replaces its row and moves it to the top instead of
        // adding a row.
        POPManager.updateSession(new Session("shop1", "新消息", now + 1000, 2, SessionStatusEnum.IN_SESSION));
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("新消息", text(row(0), R.id.ysf_message));

        controller.pause().stop().destroy();
        POPManager.updateSession(new Session("shop2", "再来", now + 2000, 0, SessionStatusEnum.IN_SESSION));
        // After destroy, a newer shop2 update is expected not to reach the list.
        assertEquals("新消息", text(row(0), R.id.ysf_message));
    }

    @Test
    public void notificationOpensMerchantChatOnce() {
        login("p1", "tok");
        open(new Intent().putExtra("qiYuNotifyShopId", "shop2"), "[{}," + SHOP1 + "," + SHOP2 + "]");
        assertEquals("shop2", Unicorn.lastSource.shopId);
        // The notification extra is cleared to "" after use, so pause and resume do not open the
        // chat again.
        assertEquals("", controller.get().getIntent().getStringExtra("qiYuNotifyShopId"));
        Unicorn.lastSource = null;
        controller.pause().resume();
        assertNull(Unicorn.lastSource);
    }
}
