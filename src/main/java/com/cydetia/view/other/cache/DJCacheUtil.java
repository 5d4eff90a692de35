/*
 * Reads and clears the login values (token, person ID, community ID) kept through CacheAppData
 * under fixed keys. init must run before the read and clear methods, because they use the
 * application context it stores; the long helpers take their own context instead. clear removes
 * either just the three login keys or every entry in that preference file.
 */
package com.cydetia.view.other.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;

/**
 * 应用缓存：登录凭证、人员与社区
 */
public class DJCacheUtil {

    public static final String TOKEN = "token";
    public static final String PERSON_ID = "personID";
    public static final String COMMUNITY_ID = "communityID";

    /**
     * 清除的范围
     */
    public enum ClearType {
        // 登录数据：凭证、人员与社区
        Login,
        // 全部缓存
        All
    }

    private static Context mContext;

    public static void init() {
        mContext = DJUtil.application();
    }

    public static String readToken() {
        return CacheAppData.read(mContext, TOKEN);
    }

    public static String readPersonID() {
        return CacheAppData.read(mContext, PERSON_ID);
    }

    public static String readCommunityID() {
        return CacheAppData.read(mContext, COMMUNITY_ID);
    }

    public static long readLong(Context context, String key, long defValue) {
        return CacheAppData.readLong(context, key, defValue);
    }

    public static void keepLong(Context context, String key, long value) {
        CacheAppData.keepLong(context, key, value);
    }

    public static void clear(ClearType clearType) {
        SharedPreferences.Editor editor = CacheAppData.preferences(mContext).edit();
        if (clearType == ClearType.All) {
            editor.clear();
        } else {
            editor.remove(TOKEN).remove(PERSON_ID).remove(COMMUNITY_ID);
        }
        // commit writes synchronously, so a read right after clear already sees the keys gone.
        editor.commit();
    }
}
