/*
 * Loads the intent's url extra into news_webview with JavaScript on, and a plain WebViewClient
 * keeps navigation inside the view. With no url the page stays blank; the title is fixed, back
 * closes the screen, and the network callbacks do nothing.
 */
package com.mobile.cloudcubic.im;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

/**
 * 最新动态消息：在页面里打开消息带来的网址（url）
 */
public class WebNewsDynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        WebView webView = (WebView) findViewById(R.id.news_webview);
        // With JavaScript on, scripted parts of the loaded page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a WebViewClient, a tapped link or a redirect would go to an outside browser; the
        // default client keeps it loading in this WebView.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing extra leaves the WebView empty rather than calling loadUrl with null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.im_webnewsdynamic_main);
    }

    @Override
    protected String setTitleString() {
        return "最新动态";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
