/*
 * Binds a list of Session objects to rows that show avatar, shop name, last message, time, unread
 * badge and session status. getView() inflates a row once and keeps a ViewHolder in its tag, so a
 * recycled row only rebinds data through refresh(). Shop name and avatar do not come from the
 * Session. The holder matches the session's contact ID against merchant IDs in the per-user cached
 * MProduct4Qy JSON list. The adapter keeps the caller's list reference, so edits the fragment
 * makes to that list appear after notifyDataSetChanged().
 */
package com.cydetia.view.im.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.im.util.TimeUtils;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.widget.CircleWithCirqueImageView;
import com.cydetia.view.pay.model.MProduct4Qy;
import com.cydetia.view.zhangshangedj.R;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.Session;

import java.util.List;

public class SessionListAdapter extends BaseAdapter {

    private List<Session> sessionList;

    public Context mContext;

    public SessionListAdapter(List<Session> sessionList, Context context) {
        this.sessionList = sessionList;
        mContext = context;
    }

    @Override
    public int getCount() {
        return sessionList.size();
    }

    @Override
    public Object getItem(int position) {
        return sessionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are just positions, so they change whenever the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_session_list, parent,
                    false);
            holder = new ViewHolder(this, convertView, mContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position must be set before refresh(), because updateDivider() compares it with the
        // count to find the last row.
        holder.setPosition(position);
        holder.refresh(sessionList.get(position));

        return convertView;
    }

    /**
     * Caches a row's child views and the merchant list parsed for the row's current session; the
     * holder stays with its row view for as long as that view is recycled.
     */
    private static class ViewHolder {

        /**
         * Filled by loadPortrait() and read by updateNickLabel(). If the cache entry is empty, it
         * keeps whatever an earlier refresh of this holder parsed, or stays null.
         */
        public List<MProduct4Qy> list = null;

        public Context mContext;

        private BaseAdapter adapter;

        private int position;

        private Session session;

        private CircleWithCirqueImageView ivAvatar;

        // 标题
        private TextView tvNickname;

        // 内容
        private TextView tvMessage;

        // 最近消息时间
        private TextView tvDatetime;
        // 消息未读数
        private TextView tvUnread;
        // 会话状态
        private TextView tvSessionStatus;
        // 消息状态
        private ImageView imgMsgStatus;
        // 分割线
        private View divider;

        public ViewHolder(BaseAdapter adapter, View convertView, Context context) {
            this.adapter = adapter;
            this.mContext = context;
            this.ivAvatar = (CircleWithCirqueImageView) convertView.findViewById(R.id.ysf_avatar);
            this.tvNickname = (TextView) convertView.findViewById(R.id.ysf_nickname);
            this.tvMessage = (TextView) convertView.findViewById(R.id.ysf_message);
            this.tvUnread = (TextView) convertView.findViewById(R.id.ysf_unread_number_tip);
            this.tvDatetime = (TextView) convertView.findViewById(R.id.ysf_date_time);
            this.tvSessionStatus = (TextView) convertView.findViewById(R.id.ysf_session_status);
            this.imgMsgStatus = (ImageView) convertView.findViewById(R.id.ysf_msg_status);
            this.divider = convertView.findViewById(R.id.ysf_bottom_line);
        }

        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * The call order matters: loadPortrait() parses the merchant list that updateNickLabel()
         * reads afterwards. Moving the nickname step first would look names up in the data parsed
         * for the previous session.
         */
        public void refresh(Session item) {
            this.session = item;
            updateDivider();
            // 加载头像
            loadPortrait();
            // 最近消息标签和未读数
            updateNewIndicator();
            // 用户昵称
            updateNickLabel();
            // 最近消息类型和时间
            updateMsgLabel();
        }

        private void updateDivider() {
            // With three rows, only position 2 hides its divider.
            divider.setVisibility(isLastItem() ? View.GONE : View.VISIBLE);
        }

        /**
         * The cached JSON is parsed again on every bind. With no match, url stays empty and the
         * loader shows the default head image through showImageForEmptyUri. A match prefixes the
         * merchant's image path with the configured web host.
         */
        private void loadPortrait() {
            String shopId = this.session.getContactId();
            String url = "";
            String mMProduct4QyListJson = CacheAppData.read(mContext,
                    "mMProduct4QyListJson" + DJCacheUtil.readPersonID());
            if (StringUtil.isNotEmpty(mMProduct4QyListJson)) {
                list = (List) JSONUtil.parseJSON(mMProduct4QyListJson, new TypeToken<List<MProduct4Qy>>() {
                }.getType());
            }
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (shopId.equals(list.get(i).getQyMerchantId())) {
                        url = Configuration.getWebHost(mContext) + list.get(i).getQuKftx();
                        break;
                    }
                }
            }
            // RGB_565 uses two bytes per pixel instead of four, halving memory for cached avatars;
            // the same default drawable covers loading, failure and an empty URL.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(R.drawable.user_head_def_jth) // 图片加在中显示用户头像
                    .showImageOnFail(R.drawable.user_head_def_jth) // 图片加载失败显示用户头像
                    .showImageForEmptyUri(R.drawable.user_head_def_jth).build();
            ImageLoader.getInstance().displayImage(url, ivAvatar, options);
        }

        private void updateNewIndicator() {
            int unReadCount = session.getUnreadCount();
            if (unReadCount > 0) {
                tvUnread.setVisibility(View.VISIBLE);
                // Counts above 99 are capped for display: 150 shows as "99+", 7 shows as "7", and
                // 0 or less hides the badge.
                String unReadNumStr = unReadCount > 99 ? "99+" : String.valueOf(unReadCount);
                tvUnread.setText(unReadNumStr);
            } else {
                tvUnread.setVisibility(View.GONE);
            }
        }

        private void updateMsgLabel() {

            SessionStatusEnum status = session.getSessionStatus();

            // Only the in-session and in-queue states get a label, each with its own string and a
            // fixed opaque background colour; every other state hides the label.
            if (status == SessionStatusEnum.IN_SESSION) {
                tvSessionStatus.setVisibility(View.VISIBLE);
                tvSessionStatus.setText(mContext.getResources().getString(R.string.chatting));
                tvSessionStatus.setBackgroundColor(0xff4caf50);
            } else if (status == SessionStatusEnum.IN_QUEUE) {
                tvSessionStatus.setVisibility(View.VISIBLE);
                tvSessionStatus.setText(mContext.getResources().getString(R.string.queuing));
                tvSessionStatus.setBackgroundColor(0xffffeb3b);
            } else {
                tvSessionStatus.setVisibility(View.GONE);
            }

            tvMessage.setText(getContent());

            // 消息时间
            String strDate = TimeUtils.getTimeShowString(session.getTime());
            // An empty formatted time, or the epoch date string, hides the time label instead of
            // showing it.
            if (!TextUtils.isEmpty(strDate) && !strDate.equals("1970-01-01")) {
                tvDatetime.setVisibility(View.VISIBLE);
                tvDatetime.setText(strDate);
            } else {
                tvDatetime.setVisibility(View.GONE);
            }
        }

        private void updateNickLabel() {

            String shopId = this.session.getContactId();

            // Cleared first because the row view is recycled; otherwise, when no merchant matches,
            // the previous row's shop name would remain.
            tvNickname.setText("");
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (shopId.equals(list.get(i).getQyMerchantId())) {
                        tvNickname.setText(list.get(i).getShopName());
                        break;
                    }
                }
            }
        }

        private String getContent() {
            return session.getContent();
        }

        private boolean isLastItem() {
            return position == adapter.getCount() - 1;
        }

    }
}
