package com.selrato.yichat.acitivity.main;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.rongcloud.im.ui.BaseActivity;

/** Shows the web page of the extra "url" (or "data", as the payment pages hand it over) under the extra "title". */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("title"));
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url != null ? url : getIntent().getStringExtra("data"));
    }
}
