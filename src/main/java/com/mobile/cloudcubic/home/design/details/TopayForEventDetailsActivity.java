/*
 * Shows a server web page in a WebView with JavaScript enabled; onCreate picks the page and its id
 * from the Intent extras.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 定金参与活动详情
 */

@SuppressLint({"SetJavaScriptEnabled"})
public class TopayForEventDetailsActivity extends BaseActivity {

    private int id;

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);

        webview = (WebView) findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A "measure" extra of 1 loads the criterion page and changes the title. Otherwise,
        // including when the extra is missing, the activity detail page loads. Both pages get the
        // "id" extra (default 0) as query.
        if (getIntent().getIntExtra("measure",0)==1){
            setTitleContent("规范详情");
            webview.loadUrl(Utils.getHost() + "/aspx/measurementCriterion.aspx?id="+id);
        }else {
            webview.loadUrl(Utils.getHost() + "/aspx/projectActiveDetail.aspx?id="+id);
        }

    }

    // This screen sends no requests, so the network callbacks are left empty.
    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_could_news_info_webview);
    }

    protected String setTitleString() {
        return "参与活动详情";
    }

    protected void onBackClick(View v) {
        finish();
    }

    protected void onIntentClick(View v) {

    }
}
