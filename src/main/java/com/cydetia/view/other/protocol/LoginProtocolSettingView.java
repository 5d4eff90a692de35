/*
 * A clickable row that shows one protocol's name; a tap opens that protocol's detail page through
 * ProtocolUtil. None of the constructors builds any content. The row is inflated only when
 * setProtocol receives a non-null protocol, and a null protocol hides the view.
 */
package com.cydetia.view.other.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetia.view.zhangshangedj.R;

/**
 * 登录协议视图
 */
public class LoginProtocolSettingView extends LinearLayout implements View.OnClickListener {

    /**
     * Null until setProtocol runs. onClick passes it to ProtocolUtil unchanged.
     */
    private LoginProtocolView.Protocol mProtocol;
    private TextView mProtocolNameTv;

    public LoginProtocolSettingView(Context context) {
        super(context);
    }

    public LoginProtocolSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginProtocolSettingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LoginProtocolSettingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("InflateParams")
    private void init() {
        setOrientation(VERTICAL);
        // Inflated with no parent, so the layout root's own layout_ attributes are not applied.
        // addView then gives the child default parameters.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.login_protocol_setting, null);
        if (v != null) {
            addView(v);

            // The whole inflated row handles the click, not just the name text.
            v.setOnClickListener(this);

            mProtocolNameTv = (TextView) v.findViewById(R.id.login_protocol_setting_name_tv);
            // Relies on mProtocol being non-null, which setProtocol ensures before calling init.
            mProtocolNameTv.setText(mProtocol.getName());
        }
    }

    /**
     * A null protocol hides the view; each non-null call shows it, runs init again and adds another child.
     */
    public void setProtocol(LoginProtocolView.Protocol protocol) {
        this.mProtocol = protocol;
        if (mProtocol == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            init();
        }
    }

    @Override
    public void onClick(View v) {
        ProtocolUtil.openProtocolDetailWeb(getContext(), mProtocol);
    }
}
