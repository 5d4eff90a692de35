/*
 * Singleton that stores the login agreement state as a string under one cache key, through the
 * application context. readState returns whatever CacheAppData holds, and keepState stores any
 * string as given, not only STATE_GRANT or STATE_DENY.
 */
package com.cydetia.view.other.protocol.cache;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;

/**
 * 登录协议的赞同状态缓存
 */
public class CacheProtocolData {

    public static final String STATE_GRANT = "LOCAL_PROTOCOL_STATE_GRANT";
    public static final String STATE_DENY = "LOCAL_PROTOCOL_STATE_DENY";

    private static final String KEY = "protocol.state";
    private static CacheProtocolData instance = new CacheProtocolData();

    public static CacheProtocolData getInstance() {
        return instance;
    }

    public String readState() {
        return CacheAppData.read(DJUtil.application(), KEY);
    }

    public void keepState(String state) {
        CacheAppData.keep(DJUtil.application(), KEY, state);
    }
}
