/*
 * Shows a web page in a WebView under the shared top bar. processLogic uses the webView set up in
 * findView, so findView must run first.
 */
package com.cydetia.view.other.component.webview.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydetia.view.main.base.BaseTopActivity;
import com.cydetia.view.zhangshangedj.R;

/**
 * 网页：标题取 "title"，加载 "web_url"；"hideTopBarRight" 为 true 时不显示顶部栏右侧
 */
public class WebActivity extends BaseTopActivity {

    private WebView webView;

    @Override
    protected void loadLayout() {
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void findView() {
        topbarView.setLeftImage(R.drawable.button_back);
        topbarView.setTitle(getIntent().getStringExtra("title"));
        if (!getIntent().getBooleanExtra("hideTopBarRight", false)) {
            // The activity itself is the listener; onClickEvent below matches the topbar_right_tv
            // id and reloads.
            topbarView.setRightText(getString(R.string.web_refresh), this);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void processLogic() {
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.topbar_right_tv) {
            webView.reload();
        } else {
            // Any other id is left to the base class.
            super.onClickEvent(v);
        }
    }
}
