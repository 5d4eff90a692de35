/*
 * Login screen with a top bar and a protocol view. On start it fetches the agreement list in the
 * background and stores the raw response under "agreement.info". Once that attempt ends, whether
 * or not it succeeded, it gives the protocol view a listener that records grant or deny in
 * CacheProtocolData.
 */
package com.cydetia.view.login.ui;

import com.cydetia.mobile.android.base.BaseConfiguration;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.handler.AsyncTask;
import com.cydetia.mobile.android.framework.net.HttpUtil;
import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.other.protocol.LoginProtocolView;
import com.cydetia.view.other.protocol.cache.CacheProtocolData;
import com.cydetia.view.zhangshangedj.R;

/**
 * 登录页：取协议列表，显示登录协议，记住赞同状态
 */
public class LoginActivity extends BaseTopActivity {

    private LoginProtocolView protocolView;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void findView() {
        // topbarView was already set by BaseTopActivity.onContentChanged during setContentView in
        // loadLayout.
        topbarView.setTitle(R.string.title_login);
        protocolView = (LoginProtocolView) findViewById(R.id.login_protocol_view);
    }

    @Override
    protected void processLogic() {
        final String url = BaseConfiguration.getWebHost(this) + getString(R.string.agreement_list_path);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Stores the response text unchanged; a failed request leaves the previously
                    // stored value as it was.
                    CacheAppData.keep(LoginActivity.this, "agreement.info", HttpUtil.get(url));
                } catch (Exception e) {
                    // 取不到时沿用缓存的协议列表
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Running signUp here, on the main thread, orders it after the cache write has
                // been attempted.
                signUp();
            }
        }.execute();
    }

    private void signUp() {
        protocolView.signUp(new LoginProtocolView.OnProtocolStateChangeListener() {
            @Override
            public void onGrant() {
                // Grant and deny each overwrite the stored state, so the last choice wins.
                CacheProtocolData.getInstance().keepState(CacheProtocolData.STATE_GRANT);
            }

            @Override
            public void onDeny() {
                CacheProtocolData.getInstance().keepState(CacheProtocolData.STATE_DENY);
            }
        });
    }
}
