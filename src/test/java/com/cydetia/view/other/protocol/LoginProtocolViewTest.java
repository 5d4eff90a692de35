/*
 * Checks the agreement line on the login screen: the agreement list becomes one text with a
 * clickable span per agreement, a row tap toggles a grant or deny state that survives reopening,
 * and names open the agreement page in WebActivity. Agreements come from a StubServer serving
 * agreement.json or from the agreement.info cache entry written before opening. LoginActivity
 * fills the view asynchronously, so open() waits until the text view exists. Spans are read back
 * from the Spanned text to check their colour and the characters each covers.
 */
package com.cydetia.view.other.protocol;

import static com.cydetia.view.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.stub.server.StubServer;
import com.cydetia.view.TestUtil;
import com.cydetia.view.login.ui.LoginActivity;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.protocol.cache.CacheProtocolData;
import com.cydetia.view.zhangshangedj.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginProtocolViewTest {

    /**
     * Entry a2 has a blank name and does not appear in the text; 隐私政策 has no id, which later shows
     * up as an empty id parameter on its page.
     */
    private static final String AGREEMENTS = "{'agLists':[{'agreementName':'用户协议','id':'a1','agreementType':1},"
            + "{'agreementName':' ','id':'a2'},{'agreementName':'隐私政策','agreementType':2},"
            + "{'agreementName':'服务条款','id':'a4','agreementType':3}]}";

    /** 打开登录页，等它取完协议列表 */
    private static LoginActivity open() {
        LoginActivity activity = TestUtil.open(LoginActivity.class, null).get();
        await(() -> activity.findViewById(R.id.login_protocol_tv) != null);
        return activity;
    }

    private LoginActivity login(String agreements) {
        // The cache is written before opening, because the view reads agreement.info while it is
        // built.
        CacheAppData.keep(app(), "agreement.info", agreements);
        return open();
    }

    private static ClickableSpan[] spans(TextView tv) {
        return ((Spanned) tv.getText()).getSpans(0, tv.getText().length(), ClickableSpan.class);
    }

    private static int icon(LoginActivity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.login_protocol_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginScreenFetchesProtocolsAndKeepsState() throws Exception {
        StubServer server = new StubServer(StubServer.PORT,
                write(new File("target/test-data/protocol/agreement.json"), AGREEMENTS).getParentFile());
        LoginActivity activity;
        try {
            activity = open();
        } finally {
            server.stop();
        }
        TextView tv = (TextView) activity.findViewById(R.id.login_protocol_tv);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_protocol_view).getVisibility());
        // With three names, 和 joins the first two and 、 comes before the last.
        assertEquals("我已阅读并同意《用户协议》和《隐私政策》、《服务条款》", tv.getText().toString());
        TextPaint paint = new TextPaint();
        // Spans draw in color_intro1_bg; the third one is sampled.
        spans(tv)[2].updateDrawState(paint);
        assertEquals(app().getResources().getColor(R.color.color_intro1_bg), paint.getColor());
        assertEquals(R.drawable.ic_protocol_uncheck, icon(activity));
        // The initial state is deny: unchecked icon and STATE_DENY stored.
        assertEquals(CacheProtocolData.STATE_DENY, CacheProtocolData.getInstance().readState());

        // A tap on the row switches the icon and the stored state together.
        activity.findViewById(R.id.login_protocol_rl).performClick();
        assertEquals(R.drawable.ic_protocol_checked, icon(activity));
        assertEquals(CacheProtocolData.STATE_GRANT, CacheProtocolData.getInstance().readState());

        // 服务器不可用：沿用取到的列表
        activity = open();
        // The granted state is shown again after reopening, and another tap returns to deny.
        assertEquals(R.drawable.ic_protocol_checked, icon(activity));
        activity.findViewById(R.id.login_protocol_rl).performClick();
        assertEquals(R.drawable.ic_protocol_uncheck, icon(activity));
        assertEquals(CacheProtocolData.STATE_DENY, CacheProtocolData.getInstance().readState());
    }

    @Test
    public void protocolNameOpensItsPage() {
        LoginActivity activity = login(AGREEMENTS);
        // Span 1 is 隐私政策, the entry with no id and type 2.
        spans((TextView) activity.findViewById(R.id.login_protocol_tv))[1].onClick(activity.findViewById(R.id.login_protocol_tv));
        Intent intent = nextStarted();
        Uri url = Uri.parse(intent.getStringExtra("web_url"));
        // The page is a fixed detail.html on the local stub host, with appName, companyName, id
        // (empty when missing) and agreementType as query parameters.
        assertEquals("http://localhost:18765/h5/protocol/detail.html", url.buildUpon().clearQuery().build().toString());
        assertEquals("掌上edj", url.getQueryParameter("appName"));
        assertEquals("Cydetia", url.getQueryParameter("companyName"));
        assertEquals("", url.getQueryParameter("id"));
        assertEquals("2", url.getQueryParameter("agreementType"));

        // The opened page takes its title from the agreement name, hides the right top-bar text,
        // and loads web_url unchanged.
        WebActivity web = TestUtil.open(WebActivity.class, intent).get();
        assertEquals("隐私政策", title(web));
        assertEquals(View.GONE, web.findViewById(R.id.topbar_right_tv).getVisibility());
        assertEquals(intent.getStringExtra("web_url"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // 设置行：同一页面；null 时隐藏
        LoginProtocolSettingView row = new LoginProtocolSettingView(activity);
        // Protocol(name, id, type) on the settings row leads to the same page URL.
        row.setProtocol(new LoginProtocolView.Protocol("用户协议", "a1", 1));
        TextView name = (TextView) row.findViewById(R.id.login_protocol_setting_name_tv);
        assertEquals("用户协议", name.getText().toString());
        ((View) name.getParent()).performClick();
        Uri rowUrl = Uri.parse(nextStarted().getStringExtra("web_url"));
        assertEquals("a1", rowUrl.getQueryParameter("id"));
        assertEquals("1", rowUrl.getQueryParameter("agreementType"));
        row.setProtocol(null);
        assertEquals(View.GONE, row.getVisibility());
    }

    @Test
    public void hiddenWithoutUsableAgreements() {
        LoginActivity activity = login(AGREEMENTS);
        // Each input hides the view: a null entry, JSON that cannot be parsed, or only blank
        // names.
        for (String agreements : new String[] { null, "{bad json", "{'agLists':[{'agreementName':'  '}]}" }) {
            CacheAppData.keep(app(), "agreement.info", agreements);
            LoginProtocolView view = new LoginProtocolView(activity);
            view.signUp(new LoginProtocolView.OnProtocolStateChangeListener() {
                @Override
                public void onGrant() {
                }

                @Override
                public void onDeny() {
                }
            });
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    @Test
    public void dividerRules() {
        // A single name gets no divider.
        TextView one = (TextView) login("{'agLists':[{'agreementName':'A'}]}").findViewById(R.id.login_protocol_tv);
        assertEquals("我已阅读并同意《A》", one.getText().toString());

        TextView two = (TextView) login("{'agLists':[{'agreementName':'A'},{'agreementName':'B'}]}")
                .findViewById(R.id.login_protocol_tv);
        assertEquals("我已阅读并同意《A》和《B》", two.getText().toString());
        Spanned text = (Spanned) two.getText();
        ClickableSpan[] spans = spans(two);
        // With two names, 和 lies outside both spans, and each span covers just 《name》.
        assertEquals("《A》", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals("《B》", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

        TextView three = (TextView) login(AGREEMENTS).findViewById(R.id.login_protocol_tv);
        text = (Spanned) three.getText();
        spans = spans(three);
        // With three names, 、 belongs to the middle span, and the last span runs to the end of the
        // text.
        assertEquals("《隐私政策》、", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
        assertTrue(text.getSpanEnd(spans[2]) == text.length());
    }
}
