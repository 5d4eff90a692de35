/*
 * Hosts the session list screen: start() launches it with an optional title, findView() shows that
 * title or a default in the top bar, and processLogic() places a SessionListFragment into the
 * layout container. onResume() also handles arrival from a push notification. It opens the chat
 * for the merchant whose ID came in the intent, but only when the feature switch is on and a token
 * is cached. The merchant lookup reads the same per-user cached product JSON that the list
 * fragment and adapter read.
 */
package com.cydetia.view.im.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.zhangshangedj.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SessionListActivity extends BaseTopActivity {

    /**
     * CLEAR_TOP with SINGLE_TOP brings an existing instance of this screen to the front instead of
     * stacking a second one; findView() reads the title extra back.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, SessionListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // 如果context不是activity，则需要添加
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 暂由七鱼处理功能
        if (!Configuration.isSupport(mContext, R.string.QiYu_switch)) {
            return;
        }

        // Without a cached login token the method returns before the extra is cleared, so the
        // notification is still pending on a later resume.
        if (!StringUtil.isNotEmpty(DJCacheUtil.readToken())) {
            return;
        }

        // 处理七鱼推送消息进入到会话页面
        String qiYuNotifyShopId = getIntent().getStringExtra("qiYuNotifyShopId");
        if (StringUtil.isNotEmpty(qiYuNotifyShopId)) {
            // 处理完成需要置空，不然会出现重复处理
            getIntent().putExtra("qiYuNotifyShopId", "");
            List<MProduct4Qy> list = null;
            // The cache key is suffixed with the person ID, so each user has a separate merchant
            // list. A missing or empty entry leaves list null, and no chat opens.
            String mMProduct4QyListJson = CacheAppData.read(mContext,
                    "mMProduct4QyListJson" + DJCacheUtil.readPersonID());
            if (StringUtil.isNotEmpty(mMProduct4QyListJson)) {
                list = (List) JSONUtil.parseJSON(mMProduct4QyListJson, new TypeToken<List<MProduct4Qy>>() {
                }.getType());
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Only the first merchant whose ID matches the notification is used; with no
                    // match no chat opens and the screen stays on the list.
                    if (qiYuNotifyShopId.equals(list.get(i).getQyMerchantId())) {
                        SyQiYuManager.mSyQiYuManager.startCustomServiceChat(list.get(i), true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_session_list);
    }

    @Override
    protected void findView() {
        topbarView.setLeftImage(R.drawable.button_back);
        String title = getIntent().getStringExtra("title");
        if (StringUtil.isNotEmpty(title)) {
            topbarView.setTitle(title);
        } else {
            topbarView.setTitle(R.string.QiYuChatList);
        }
    }

    @Override
    protected void setListener() {
        topbarView.setLeftClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // Only the back button is handled; any other clicked view just shows a not-implemented
        // message.
        switch (v.getId()) {
        case R.id.topbar_left:
            finish();
            break;
        default:
            DJToastUtil.showMessage(mContext, getResources().getString(R.string.setting_unfulfilled));
            break;
        }
    }

    @Override
    protected void processLogic() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.activity_session_list, new SessionListFragment());
        try {
            ft.commit();
        } catch (Exception e) {

        }
    }

    @Override
    public String getPageID() {
        return null;
    }
}
