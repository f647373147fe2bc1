/*
 * Shows an agreement page whose title comes from the launching intent and whose HTML body comes
 * from the server. onCreate reads the title, sets up the WebView and sends one request with code
 * 355. onSuccess Base64-decodes the content field and loads it into the WebView, and any other
 * status shows a fixed error alert.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class RegistrationAgreementActivity extends BaseActivity {
    private WebView webView;
    private String title;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The intent must carry a bundle under "data" with a "title" string, since the bundle is
        // used without a null check.
        Bundle bundle = this.getIntent().getBundleExtra("data");
        this.title = bundle.getString("title");
        this.webView = (WebView) this.findViewById(R.id.webView_web);
        setTitleContent(this.title);
        WebSettings seting = this.webView.getSettings();
        seting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The initial scale is 300 percent, with text laid out in a single column.
        this.webView.setInitialScale(300);
        setLoadingDiaLog(true);
        // Pack type 0 asks for the default agreement; other pack types add a typemodel value built
        // from the pack URL.
        if (ProjectDisUtils.getAppPackType() == 0)
            this._Volley().volleyRequest_GET("/mobileHandle/users/regprotocol.ashx", 355, this);
        else
            this._Volley().volleyRequest_GET("/mobileHandle/users/regprotocol.ashx?typemodel=" + ProjectDisUtils.getPackDifferenceUrl().replace("://", "").replace("cloudcubicee", "ZQXS"), 355, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.mine_registration_main);
    }

    @Override
    protected String setTitleString() {
        // Returns null because the title is set from the intent in onCreate.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();

    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(josnobj.getString("data"));
            String content = jsondata.getString("content");
            // The content field holds Base64 text, which is decoded to bytes and turned into the
            // HTML string, then loaded with a null base URL.
            String regContent = new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
            this.webView.loadDataWithBaseURL(null, regContent, "text/html", "UTF-8", null);
        } else DialogBox.alert(this, "程序异常，请联系客服");
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(RegistrationAgreementActivity.this, obj);
    }
}
