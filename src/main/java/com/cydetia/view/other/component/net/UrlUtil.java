/*
 * Builds request URLs by appending URL-encoded query parameters; getPersonAvatarUrl joins the web
 * host with the avatar path and adds personID and type.
 */
package com.cydetia.view.other.component.net;

import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.zhangshangedj.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 地址工具
 */
public class UrlUtil {

    /**
     * 人员头像地址
     */
    public static String getPersonAvatarUrl(String personID, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("personID", personID);
        params.put("type", type);
        return appendParams(Configuration.getWebHost(DJUtil.application())
                + DJUtil.application().getString(R.string.person_avatar_path), params);
    }

    /**
     * 在地址后追加编码后的参数
     */
    public static String appendParams(String url, Map<String, Object> params) {
        StringBuilder sb = new StringBuilder(url);
        // Uses '&' if the URL already has a query, e.g. "a?x=1" plus {y: 2} gives "a?x=1&y=2";
        // after the first pair every separator is '&'.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                sb.append(separator).append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            separator = '&';
        }
        return sb.toString();
    }
}
