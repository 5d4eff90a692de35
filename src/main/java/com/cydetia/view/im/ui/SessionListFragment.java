/*
 * Shows the session list inside SessionListActivity and keeps it in step with POPManager. On
 * activity creation it removes sessions whose contact ID is not a merchant in the per-user cached
 * MProduct4Qy list. It then loads the remaining sessions, newest first, into a SessionListAdapter
 * and registers as a session-list listener; onDestroy() unregisters it. The update and delete
 * callbacks edit the same list object the adapter holds, then refresh the adapter and the
 * empty-state view. A tap opens the merchant's chat, and a long press asks before deleting the
 * session.
 */
package com.cydetia.view.im.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.component.dialog.DialogUtil;
import com.cydetia.view.im.util.SyQiYuManager;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.view.BlankView;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.zhangshangedj.R;
import com.google.gson.reflect.TypeToken;
import com.qiyukf.unicorn.api.pop.OnSessionListChangedListener;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SessionListFragment extends Fragment
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, OnSessionListChangedListener {

    private ListView sessionListView;
    private BlankView blankView;

    private List<Session> sessionList;
    private SessionListAdapter adapter;

    /**
     * Sorts by time, newest first, by comparing the longs rather than subtracting them, so no
     * overflow can occur. For times 100 and 200 it returns 1 and the 200 session comes first;
     * equal times keep their order because Collections.sort is stable.
     */
    private static Comparator<Session> comp = new Comparator<Session>() {
        @Override
        public int compare(Session o1, Session o2) {
            long t1 = o1.getTime();
            long t2 = o2.getTime();
            return t2 > t1 ? 1 : (t2 < t1 ? -1 : 0);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views must be found before setupListView(), which uses them; the listener is registered
        // last so that callbacks find sessionList and adapter already set.
        findViews(getView());
        setupListView();
        registerObserver(true);
    }

    @Override
    public void onDestroy() {
        // Passing false undoes the registration made in onActivityCreated().
        registerObserver(false);

        super.onDestroy();
    }

    private void findViews(View contentView) {
        sessionListView = (ListView) contentView.findViewById(R.id.ysf_session_list_view);
        blankView = (BlankView) contentView.findViewById(R.id.blankView);
        blankView.setBlankImageAndText(R.string.icon_empty_email, R.string.no_news_session);
    }

    private void setupListView() {

        // 获取会话
        List<Session> allSessionList = POPManager.getSessionList();

        List<MProduct4Qy> list = null;
        String mMProduct4QyListJson = CacheAppData.read(getActivity(),
                "mMProduct4QyListJson" + DJCacheUtil.readPersonID());
        if (StringUtil.isNotEmpty(mMProduct4QyListJson)) {
            list = (List) JSONUtil.parseJSON(mMProduct4QyListJson, new TypeToken<List<MProduct4Qy>>() {
            }.getType());
        }

        // 删除不在缓存商户列表中的会话
        if (allSessionList != null) {
            // A session is kept only if its contact ID equals some cached merchant ID; the inner
            // loop has no break, so it scans the whole merchant list. When no merchant list is
            // cached, every session is deleted.
            if (list != null) {
                for (int i = 0; i < allSessionList.size(); i++) {
                    String shopId = allSessionList.get(i).getContactId();
                    boolean isNotHave = true;
                    for (int j = 0; j < list.size(); j++) {
                        if (shopId.equals(list.get(j).getQyMerchantId())) {
                            isNotHave = false;
                        }
                    }
                    if (isNotHave) {
                        POPManager.deleteSession(shopId, false);
                    }
                }
            } else {
                for (int i = 0; i < allSessionList.size(); i++) {
                    POPManager.deleteSession(allSessionList.get(i).getContactId(), false);
                }
            }
        }

        // The list is fetched again after the deletions so the adapter starts from POPManager's
        // sessions as they are now; later callbacks edit this list object in place.
        sessionList = POPManager.getSessionList();
        showListOrBlankView();
        sortSessionList(sessionList);
        adapter = new SessionListAdapter(sessionList, getActivity());
        sessionListView.setAdapter(adapter);
        sessionListView.setOnItemClickListener(this);
        sessionListView.setOnItemLongClickListener(this);
    }

    /**
     * 有会话时显示列表，否则显示空白提示
     */
    private void showListOrBlankView() {
        // A null list counts as empty and shows the blank view.
        if (sessionList != null && sessionList.size() > 0) {
            sessionListView.setVisibility(View.VISIBLE);
            blankView.setVisibility(View.GONE);
        } else {
            sessionListView.setVisibility(View.GONE);
            blankView.setVisibility(View.VISIBLE);
        }
    }

    private void registerObserver(boolean register) {
        POPManager.addOnSessionListChangedListener(this, register);
    }

    @Override
    public void onSessionUpdate(List<Session> updateSessionList) {
        // Each updated session replaces the entry with the same contact ID, or is appended when no
        // entry exists; the sort below then moves it to its place by its new time.
        for (Session s : updateSessionList) {
            int delItemIndex = -1;
            for (int i = 0; i < sessionList.size(); i++) {
                if (s.getContactId().equals(sessionList.get(i).getContactId())) {
                    delItemIndex = i;
                    break;
                }
            }

            if (delItemIndex >= 0) {
                sessionList.remove(delItemIndex);
            }

            sessionList.add(s);

        }
        sortSessionList(sessionList);
        adapter.notifyDataSetChanged();
        showListOrBlankView();
    }

    @Override
    public void onSessionDelete(String contactId) {
        // Breaking right after remove() keeps the for-each loop from hitting a
        // ConcurrentModificationException on its next step; a contact ID not in the list changes
        // nothing.
        for (Session s : sessionList) {
            if (s.getContactId().equals(contactId)) {
                sessionList.remove(s);
                adapter.notifyDataSetChanged();
                showListOrBlankView();
                break;
            }
        }
    }

    /**
     * 排序Session列表，按时间倒序
     * 
     * @param data 会话列表
     */
    private void sortSessionList(final List<Session> data) {
        if (!data.isEmpty()) {
            Collections.sort(data, comp);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes sessionList directly, which matches the adapter rows because both
        // use the same list object. If the shop is no longer in the cached merchant list, the tap
        // does nothing.
        String shopId = sessionList.get(position).getContactId();

        List<MProduct4Qy> list = null;
        String mMProduct4QyListJson = CacheAppData.read(getActivity(),
                "mMProduct4QyListJson" + DJCacheUtil.readPersonID());
        if (StringUtil.isNotEmpty(mMProduct4QyListJson)) {
            list = (List) JSONUtil.parseJSON(mMProduct4QyListJson, new TypeToken<List<MProduct4Qy>>() {
            }.getType());
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (shopId.equals(list.get(i).getQyMerchantId())) {
                    SyQiYuManager.mSyQiYuManager.startCustomServiceChat(list.get(i), true);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, final long id) {
        final String shopId = sessionList.get(position).getContactId();
        DialogUtil.showAlert(getActivity(),
                getActivity().getResources().getString(R.string.deleteCurrentChat),
                getActivity().getResources().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }, getActivity().getResources().getString(R.string.btn_submit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // This handler does not edit sessionList; the only code here that removes
                        // a row from it is onSessionDelete().
                        POPManager.deleteSession(shopId, false);
                        showListOrBlankView();
                        dialog.dismiss();
                    }
                },
                false);
        // Returning true consumes the long press, so onItemClick() does not also open the chat.
        return true;
    }
}
