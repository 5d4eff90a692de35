/*
 * Opens a login agreement in WebActivity. Its URL is built from the web host, the login_protocol
 * path, and query parameters for app name, company name, agreement id and type.
 */
package com.cydetia.view.other.protocol;

import android.content.Context;
import android.content.Intent;

import com.cydetia.view.main.base.CydetiaBaseActivity;
import com.cydetia.view.main.util.Configuration;
import com.cydetia.view.other.component.net.UrlUtil;
import com.cydetia.view.other.component.webview.ui.WebActivity;
import com.cydetia.view.other.util.ResourceUtils;
import com.cydetia.view.zhangshangedj.R;

import java.util.HashMap;

/**
 * 登录协议工具：打开协议详情页
 */
public class ProtocolUtil {

    public static void openProtocolDetailWeb(Context context, LoginProtocolView.Protocol protocol) {
        // Opens the page only when hosted in a CydetiaBaseActivity; in any other context the click
        // does nothing.
        if (context instanceof CydetiaBaseActivity) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("web_url", generateUrl(context, protocol));
            // Hides the top bar's refresh text on the agreement page.
            intent.putExtra("hideTopBarRight", true);
            // 软件协议标题
            intent.putExtra("title", protocol.getName());
            context.startActivity(intent);
        }
    }

    private static String generateUrl(Context context, LoginProtocolView.Protocol protocol) {
        // Parameter order in the URL follows HashMap iteration, not insertion order.
        HashMap<String, Object> param = new HashMap<>();
        // The app name comes from another package's R class, while the company name comes from
        // this app's resources.
        param.put("appName", ResourceUtils.getString(com.suirui.zhumu.R.string.app_name));
        param.put("companyName", ResourceUtils.getString(R.string.company_name));
        param.put("id", protocol.getId());
        param.put("agreementType", protocol.getType());
        // appendParams uses '?' or '&' depending on whether the configured path already has a
        // query.
        return UrlUtil.appendParams(Configuration.getWebHost(context) + ResourceUtils.getString(R.string.login_protocol), param);
    }
}
