/*
 * Keeps init, user info and the last openServiceActivity arguments in static fields. Opening with
 * a shopId upserts that shop's session in POPManager, keeping its content and unread count.
 */
package com.qiyukf.unicorn.api;
/** 七鱼客服 SDK 的替身（stand-in）：SDK 入口，只记录调用，不绘制界面。 */

import android.content.Context;
import com.qiyukf.unicorn.api.msg.SessionStatusEnum;
import com.qiyukf.unicorn.api.pop.POPManager;
import com.qiyukf.unicorn.api.pop.Session;

public final class Unicorn {
    public static String appKey;
    public static YSFOptions options;
    public static UnicornImageLoader imageLoader;
    public static YSFUserInfo userInfo;
    public static String lastTitle;
    public static ConsultSource lastSource;

    private Unicorn() {
    }

    public static boolean init(Context context, String appKey, YSFOptions options,
            UnicornImageLoader imageLoader) {
        Unicorn.appKey = appKey;
        Unicorn.options = options;
        Unicorn.imageLoader = imageLoader;
        return true;
    }

    public static boolean isServiceAvailable() {
        return appKey != null && !appKey.isEmpty();
    }

    public static void setUserInfo(YSFUserInfo info) {
        userInfo = info;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        lastTitle = title;
        lastSource = source;
        if (source != null && source.shopId != null) {
            String content = "";
            int unread = 0;
            for (Session s : POPManager.getSessionList()) {
                if (source.shopId.equals(s.getContactId())) {
                    content = s.getContent();
                    unread = s.getUnreadCount();
                }
            }
            POPManager.updateSession(new Session(source.shopId, content,
                    System.currentTimeMillis(), unread, SessionStatusEnum.IN_SESSION));
        }
    }

    public static void reset() {
        appKey = null;
        options = null;
        imageLoader = null;
        userInfo = null;
        lastTitle = null;
        lastSource = null;
        POPManager.clear();
    }
}
