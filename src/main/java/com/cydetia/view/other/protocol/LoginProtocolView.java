/*
 * Builds the agreement line of the login screen from cached JSON: a checkbox, plus text in which
 * each agreement name is a separate link to its detail page. The starting agreed or not-agreed
 * state is read from CacheProtocolData during construction. signUp parses the list, stores the
 * listener and reports the starting state at once, then inflates the layout. Each tap on the
 * checkbox area flips the state, swaps the icon and reports the new state. Nothing in this class
 * writes the state back to CacheProtocolData.
 */
package com.cydetia.view.other.protocol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.mobile.android.framework.DJUtil;
import com.cydetia.view.other.protocol.cache.CacheProtocolData;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.zhangshangedj.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录协议视图
 */
@SuppressLint("AppCompatCustomView")
public class LoginProtocolView extends LinearLayout implements View.OnClickListener {

    public enum State {
        /**
         * 已赞同
         */
        GRANT,
        /**
         * 未赞同
         */
        DENY
    }

    /**
     * 文本字体颜色
     */
    private int protocolTextColor;
    /**
     * 复选框的点击区域
     */
    private RelativeLayout checkBoxRl;
    /**
     * 复选框
     */
    private ImageView checkBoxIV;
    /**
     * 协议文字
     */
    private TextView protocolTV;
    /**
     * 当前状态
     */
    private State state;

    /**
     * 协议列表
     */
    private List<Protocol> protocolList;

    /**
     * One agreement parsed from the cached list. The constructor is package-private, so instances
     * come from signUp or code in this package.
     */
    public static class Protocol {
        /**
         * 协议名
         */
        private String name;
        /**
         * 协议id
         */
        private String id;
        /**
         * 租户的协议类型
         */
        private int type;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        Protocol(String protocolName, String id, int type) {
            this.name = protocolName;
            this.id = id;
            this.type = type;
        }
    }

    /**
     * 状态变化监听
     */
    private OnProtocolStateChangeListener onProtocolStateChangeListener;

    /**
     * onGrant or onDeny is called once from signUp and again on every toggle.
     */
    public interface OnProtocolStateChangeListener {
        void onGrant();
        void onDeny();
    }

    public LoginProtocolView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LoginProtocolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoginProtocolView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        // This is the default link colour. setProtocolTextColor replaces it. The value is read
        // when the links draw, so a later change shows on the next redraw.
        protocolTextColor = context.getResources().getColor(R.color.color_intro1_bg);
        state = State.DENY;
        //如果是赞同的
        if ("LOCAL_PROTOCOL_STATE_GRANT".equals(CacheProtocolData.getInstance().readState())) {
            state = State.GRANT;
        }
    }

    @SuppressLint("InflateParams")
    public void signUp(@NonNull final OnProtocolStateChangeListener onProtocolStateChangeListener) {
        // The expected shape is an object whose "agLists" array holds objects with
        // "agreementName", "id" and "agreementType". With no cached value the view is hidden.
        String agreementInfo =  CacheAppData.read(DJUtil.application(), "agreement.info", null);
        if (agreementInfo == null) {
            setVisibility(GONE);
        } else {
            JSONObject agreementInfoJO;
            try {
                agreementInfoJO = new JSONObject(agreementInfo);
                // A missing "agLists" throws JSONException, which is caught below and hides the
                // view.
                JSONArray agreementListsJA = agreementInfoJO.getJSONArray("agLists");
                for (int i = 0; i < agreementListsJA.length(); i++) {
                    // Created only once an element exists, so an empty array leaves the list null;
                    // the size check below handles that.
                    if (protocolList == null) {
                        protocolList = new ArrayList<>();
                    }
                    JSONObject agreementJO = (JSONObject) agreementListsJA.get(i);
                    if (agreementJO != null) {
                        // A missing name throws JSONException and stops the whole parse, so the
                        // view is hidden even if other entries are valid.
                        String name = agreementJO.getString("agreementName");
                        String id = "";
                        // The id and the type are optional. A missing value leaves "" or 0 and is
                        // logged.
                        try {
                            id = agreementJO.getString("id");
                        } catch (Exception e) {
                            Log.wtf(getClass().getSimpleName(), "协议["+name+"] 的 id 为 null");
                        }
                        int type = 0;
                        try {
                            type = agreementJO.getInt("agreementType");
                        } catch (Exception e) {
                            Log.wtf(getClass().getSimpleName(), "协议["+name+"] 的 type 为 null");
                        }
                        // Entries with a blank name are dropped without a log.
                        if (StringUtil.isNotBlank(name)) {
                            protocolList.add(new Protocol(name,id,type));
                        }
                    }
                }

                if (protocolList == null || protocolList.size() == 0) {
                    setVisibility(GONE);
                } else {

                    setVisibility(VISIBLE);
                    this.onProtocolStateChangeListener = onProtocolStateChangeListener;
                    // Reports the starting state before any layout exists, so the caller can set
                    // up its login button straight away.
                    callBackState();

                    setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    setOrientation(VERTICAL);
                    View v = LayoutInflater.from(getContext()).inflate(R.layout.login_protocol, null);
                    if (v != null) {
                        addView(v);
                        checkBoxIV = (ImageView) v.findViewById(R.id.login_protocol_iv);
                        protocolTV = (TextView) v.findViewById(R.id.login_protocol_tv);
                        checkBoxRl = (RelativeLayout) v.findViewById(R.id.login_protocol_rl);
                        // Only the checkbox area toggles the state; taps on the link text go to
                        // the link spans.
                        checkBoxRl.setOnClickListener(this);

                        initProtocolIcon();
                        initTextContent();
                    }
                }
            } catch (JSONException e) {
                setVisibility(GONE);
                Log.wtf(getClass().getSimpleName(), "解析协议json出错: " + agreementInfo);
            }
        }
    }

    public void setProtocolTextColor(int color) {
        protocolTextColor = color;
    }

    /**
     * Shows the icon for the state read in init. When app_code is "200", a different checked icon
     * is used.
     */
    private void initProtocolIcon() {
        if (state == State.DENY) {
            checkBoxIV.setImageResource(R.drawable.ic_protocol_uncheck);
        } else if (state == State.GRANT) {
            if ("200".equals(DJUtil.application().getString(R.string.app_code))) {
                checkBoxIV.setImageResource(R.drawable.ic_protocol_checked_langjiu);
            } else {
                checkBoxIV.setImageResource(R.drawable.ic_protocol_checked);
            }
        }
    }

    /**
     * 初始化文本内容
     */
    @SuppressLint("ResourceAsColor")
    private void initTextContent() {
        if (protocolTV != null) {
            // Starts with the prefix string; each agreement is then appended as its own span.
            protocolTV.setText(ResourceUtils.getString(R.string.protocol_prefix));

            for (int i = 0; i < protocolList.size(); i++) {
                final int finalI = i;
                String protocolDividerChar = getProtocolDividerChar(i);
                // Example with names A, B and C: the dividers are the joiner, "、" and none, giving
                // 《A》+joiner, then 《B》、 and finally 《C》.
                String p = '《' + protocolList.get(i).name + '》';
                if (protocolDividerChar != null) {
                    p += protocolDividerChar;
                }
                SpannableString curProtocolStr = new SpannableString(p);
                int spanEndIndex = curProtocolStr.length();
                // Only for the first item, the last character is left out of the link, so a
                // one-character joiner is not clickable. For later items the "、" stays inside the
                // link.
                if (i == 0 && protocolDividerChar != null) {
                    spanEndIndex -= 1;
                }
                curProtocolStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // finalI fixes the index for this span, so each link opens its own
                        // agreement.
                        ProtocolUtil.openProtocolDetailWeb(getContext(), protocolList.get(finalI));
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Removes the link underline and draws the link in the current
                        // protocolTextColor.
                        ds.setUnderlineText(false);
                        ds.setColor(protocolTextColor);
                    }
                }, 0, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                protocolTV.append(curProtocolStr);
            }

            // Without LinkMovementMethod the ClickableSpan links would not get taps.
            protocolTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * Returns null for the last item and when there is only one item. Otherwise it returns the
     * joiner for the first item and "、" for the others.
     */
    private String getProtocolDividerChar(int index) {
        String protocolDividerChar = null;
        if (protocolList != null && index != (protocolList.size() - 1) && protocolList.size() >= 2) {
            if (index == 0) {
                protocolDividerChar = ResourceUtils.getString(R.string.protocol_joiner);
            } else {
                protocolDividerChar = "、";
            }
        }
        return protocolDividerChar;
    }

    @Override
    public void onClick(View v) {
        // checkBoxRl is the only view given this listener, and it exists only after signUp has
        // inflated the layout.
        if (v.getId() == checkBoxRl.getId()) {
            onChangeState();
        }
    }

    /**
     * Flips the state and updates the icon with the same rule as initProtocolIcon, then reports
     * the new state.
     */
    private void onChangeState() {
        if (state == State.DENY) {
            state = State.GRANT;
            if ("200".equals(DJUtil.application().getString(R.string.app_code))) {
                checkBoxIV.setImageResource(R.drawable.ic_protocol_checked_langjiu);
            } else {
                checkBoxIV.setImageResource(R.drawable.ic_protocol_checked);
            }
        } else if (state == State.GRANT) {
            state = State.DENY;
            checkBoxIV.setImageResource(R.drawable.ic_protocol_uncheck);
        }
        callBackState();
    }

    private void callBackState() {
        // Before signUp sets a listener, state changes are not reported.
        if (onProtocolStateChangeListener != null) {
            if (state == State.DENY) {
                onProtocolStateChangeListener.onDeny();
            } else if (state == State.GRANT) {
                onProtocolStateChangeListener.onGrant();
            }
        }
    }

    public State getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
