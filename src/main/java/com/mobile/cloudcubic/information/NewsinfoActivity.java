/*
 * Shows one news article in a WebView and lets the user add it to their collection. The article id
 * comes from a serialized NewsModel extra or, if that is absent, from an InformationModel extra.
 * onCreate asks the server for the current collected state (code 357) and loads the article page.
 * The collected flag sets the operation icon and the URL kept in collect. The button sends that
 * URL (code 20872), or opens login when there is no user, and onSuccess routes each reply by
 * request code.
 */
package com.mobile.cloudcubic.information;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * @类 名：NewsinfoActivity
 * @功能描述:新闻详情
 */
public class NewsinfoActivity extends BaseActivity {
    private WebView webview;
    private int id;
    private int iscollect;
    /**
     * URL the operation button sends next: it includes type=add when the article is not collected
     * and omits it when it is.
     */
    private String collect;
    public InformationModel info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        NewsModel newinfo = (NewsModel) getIntent().getSerializableExtra(
                "com.tutor.objecttran.ser");
        // Fallback for callers that pass an InformationModel under FragmentNews.SER_KEY instead of
        // a NewsModel.
        if (newinfo == null) {
            newinfo = new NewsModel();
            info = (InformationModel) getIntent().getSerializableExtra(
                    FragmentNews.SER_KEY);
            if (info != null) {
                newinfo.setId(info.id);
            } else {
                // Only a toast is shown; the activity carries on with the fresh NewsModel's id,
                // and the requests still run.
                Toast.makeText(this, "请求服务器失败！", Toast.LENGTH_SHORT).show();
            }
        }
        id = newinfo.getId();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/news/news.ashx?action=getCollect" + "&id=" + id, 357, this);
        // The starting icon comes from the extra; the code 357 reply then overwrites iscollect,
        // the icon and collect with the server's value.
        iscollect = newinfo.getIscollect();

        if (iscollect == 0) {
            setOperationImage(R.mipmap.icon_all_collection_nor);
            collect = "/mobileHandle/users/collect.ashx?action=news" + "&type=add" + "&id="
                    + id;
        } else {
            setOperationImage(R.mipmap.icon_all_collection_sel);
            collect = "/mobileHandle/users/collect.ashx?action=news" + "&id=" + id;
        }

        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        //适配5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The article page is loaded from the server host, with the article id as its query
        // parameter.
        webview.loadUrl(Utils.getHost() + "/mobileHandle/users/newsinfolist.aspx?id="
                + newinfo.getId());
        webview.setWebViewClient(webClient);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.mation_could_news_info_webview);
    }

    @Override
    protected String setTitleString() {
        return "新闻内容";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Without a user, this opens login instead of sending the collect request.
        if (!Utils.isUser(this)) {
            Utils.loginError = 5;
            startActivity(new Intent(this, DecorateLoginActivity.class));
        } else {
            setLoadingContent("添加收藏中");
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(collect, 20872, this);
        }

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 357 is the state query sent from onCreate; 20872 is the collect request sent by the
        // button.
        if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(josnobj.getString("data"));
                iscollect = data.getIntValue("iscollect");
                if (iscollect == 0) {
                    setOperationImage(R.mipmap.icon_all_collection_nor);
                    collect = "/mobileHandle/users/collect.ashx?action=news"
                            + "&type=add" + "&id=" + id;
                } else {
                    setOperationImage(R.mipmap.icon_all_collection_sel);
                    collect = "/mobileHandle/users/collect.ashx?action=news" + "&id=" + id;
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Success is judged by matching the exact reply text: either of these two messages
            // marks the article collected, and any other message resets it to not collected.
            if (josnobj.getString("msg").equals("收藏成功!") || josnobj.getString("msg").equals("该记录已收藏!")) {
                setOperationImage(R.mipmap.icon_all_collection_sel);
                collect = "/mobileHandle/users/collect.ashx?action=news" + "&id=" + id;
            } else {
                setOperationImage(R.mipmap.icon_all_collection_nor);
                collect = "/mobileHandle/users/collect.ashx?action=news"
                        + "&type=add" + "&id=" + id;
            }
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading dialog once the article page has finished loading.
            setLoadingDiaLog(false);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancelling stops the page load on any certificate error.
            handler.cancel();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy so the WebView is fully released.
        webview.removeAllViews();
        webview.destroy();
    }

}
