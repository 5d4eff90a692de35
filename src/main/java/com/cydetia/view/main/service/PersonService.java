/*
 * Fetches a person's full record from the server on a background thread and reports it to a
 * callback on the main thread. The request URL combines the host, a path resource and query
 * parameters for the person, the community and the cached access token. The parsed MPersonComplete
 * goes to onSuccess, while any exception becomes onFailure with a network-error message.
 */
package com.cydetia.view.main.service;

import android.content.Context;

import com.cydetia.android.base.util.JSONUtil;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.handler.def.DefaultDataCallbackHandler;
import com.cydetia.mobile.android.framework.net.HttpUtil;
import com.cydetia.mobile.esn.model.personInfo.MPersonComplete;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.cache.DJCacheUtil;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.zhangshangedj.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 人员服务
 */
public class PersonService {

    private Context mContext;

    /**
     * Package-private, so instances are created only from inside this package.
     */
    PersonService(Context context) {
        mContext = context;
    }

    /**
     * 查询人员完整信息，结果在主线程交给 handler
     */
    public void find(String personID, String communityID,
            final DefaultDataCallbackHandler<?, ?, MPersonComplete> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("personID", personID);
        params.put("communityID", communityID);
        // The token is read when find is called, not when the request runs.
        params.put("access_token", DJCacheUtil.readToken());
        final String url = UrlUtil.appendParams(
                Configuration.getWebHost(mContext) + mContext.getString(R.string.person_find_path), params);
        // Resolved on the calling thread beforehand, so the background code needs no Context to
        // report an error.
        final String error = mContext.getString(R.string.net_error);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... voids) {
                try {
                    return JSONUtil.parseJSON(HttpUtil.get(url), MPersonComplete.class);
                } catch (Exception e) {
                    // Returning the exception itself lets onPostExecute tell failure from data; a
                    // null parse result is not an Exception, so it still goes to onSuccess.
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof Exception) {
                    // The message is the same generic network error whatever the cause.
                    handler.onFailure(error);
                } else {
                    handler.onSuccess((MPersonComplete) result);
                }
            }
        }.execute();
    }
}
