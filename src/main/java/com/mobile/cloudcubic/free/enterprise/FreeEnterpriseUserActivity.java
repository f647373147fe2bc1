/*
 * Shows the benefits image for trial or VIP company accounts in a WebView and offers sharing and a
 * customer-service call. The isVip extra chooses the title and which image URL under
 * Utils.getHost() is loaded, and the share link embeds the companyId extra. The WebView is
 * destroyed in onDestroy.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.ShareUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;

/**
 * 描述：企业权益
 */
public class FreeEnterpriseUserActivity extends BaseActivity implements View.OnClickListener {

    private Button mlearnShareBtn;
    private LinearLayout mlearnMoreLinear;
    private WebView webView;
    /**
     * From the companyId extra, default 0; it is used only in the share link, e.g. id 12 gives
     * /companyshare.aspx?companyid=12.
     */
    private int companyId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        companyId = getIntent().getIntExtra("companyId",0);
        webView = (WebView) findViewById(R.id.webView_web);
        mlearnShareBtn = (Button) findViewById(R.id.learn_share_btn);
        mlearnMoreLinear = (LinearLayout) findViewById(R.id.learn_more_linear);

        mlearnShareBtn.setOnClickListener(this);
        mlearnMoreLinear.setOnClickListener(this);

        WebSettings seting = webView.getSettings();
        // Wide viewport together with overview mode makes the WebView zoom out so the loaded image
        // fits the screen width.
        seting.setUseWideViewPort(true);
        seting.setLoadWithOverviewMode(true);
        // Any isVip other than 0 selects the VIP title and image; a missing extra counts as 0, the
        // trial version.
        if(getIntent().getIntExtra("isVip",0) == 0) {
            setTitleContent("体验版企业用户权益");
            webView.loadUrl(Utils.getHost() + "/html/images/base.png");
        }else {
            setTitleContent("VIP版企业用户权益");
            webView.loadUrl(Utils.getHost() + "/html/images/vip.png");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.learn_share_btn:
                // Opens a share dialog with the title and text from string resources, the company
                // share link and a small icon.
                new ShareUtils(this).builder().getShareDialog(getResources().getString(R.string.free_share_title),
                        getResources().getString(R.string.free_share_content),
                        Utils.getHost() + "/companyshare.aspx?companyid=" + companyId,
                        R.mipmap.icon_small_share_img).show();
                break;
            case R.id.learn_more_linear:
                // Tapping the bottom area dials the customer-service line with the label shown.
                DialPhoneConstants.getInstance().setDial(this,"4000000000","客服电话：400-0000-000");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_enterpriseuser_activity);
    }

    @Override
    protected String setTitleString() {
        return "免费企业用户";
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
        // Only hides the loading dialog; the result is not read.
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy to release the WebView this screen holds.
        webView.destroy();
    }
}
