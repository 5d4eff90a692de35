package com.cydetia.view.login.ui;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.other.protocol.LoginProtocolView;
import com.cydetia.view.other.protocol.cache.CacheProtocolData;
import com.cydetia.view.zhangshangedj.R;

/**
 * 登录页：显示登录协议，记住赞同状态
 */
public class LoginActivity extends BaseTopActivity {

    private LoginProtocolView protocolView;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void findView() {
        topbarView.setTitle(R.string.title_login);
        protocolView = (LoginProtocolView) findViewById(R.id.login_protocol_view);
    }

    @Override
    protected void processLogic() {
        protocolView.signUp(new LoginProtocolView.OnProtocolStateChangeListener() {
            @Override
            public void onGrant() {
                CacheProtocolData.getInstance().keepState(CacheProtocolData.STATE_GRANT);
            }

            @Override
            public void onDeny() {
                CacheProtocolData.getInstance().keepState(CacheProtocolData.STATE_DENY);
            }
        });
    }
}
