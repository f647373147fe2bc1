/*
 * Shows one news bulletin: the body is rendered by a server page in a WebView, while a detail
 * request (code 355) supplies the title and the flags that drive the edit and audit controls. The
 * item id comes from the intent either as the int "newsId" or, when that is 0, as the string
 * "newsIdStr", and getNewsIdParam picks between them for every URL. Tapping the audit area sends
 * an audit or unaudit request (code 357), and on success the local status flips and the controls
 * are redrawn. An EventBus string "NewsDetails" re-runs the detail request; the activity registers
 * in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.free.information;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import io.rong.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新闻详情
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private TextView mNewsTitleTx,mNewsContentTx;
    private TextView mExamineBtn;
    //编辑、审核布局
    private LinearLayout mEditLinear,mExamineLinear;
    /**
     * Server "isFree" value; 1 lets the edit area show, but only while the item is still awaiting
     * audit.
     */
    private int mIsFree;
    /**
     * mIsToExamine 1 means not yet audited: the button reads 审核 and a tap sends action=audit; any
     * other value reads 反审核 and sends action=unaudit. The intent value is only a start and is
     * overwritten by the detail response.
     */
    private int mIsToExamine,newsId;
    /**
     * Stays null when a non-zero int id was passed.
     */
    private String newsIdStr; //newsId 为 0 时使用的字符串形式 id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Needed for onEventMainThread to receive "NewsDetails"; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        newsId = getIntent().getIntExtra("newsId", 0);
        if (newsId == 0) {
            newsIdStr = getIntent().getStringExtra("newsIdStr");
        }
        mIsToExamine = getIntent().getIntExtra("mIsToExamine", 0 );
        // A missing or empty extra leaves a blank title until the detail response sets the server
        // title.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent("");
        } else {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // Must run before the request: it binds mEditLinear and mExamineBtn, which onSuccess
        // touches, and starts the WebView load.
        initView();
        // Closed by whichever arrives first of onSuccess, onFailure or the WebView's
        // onPageFinished.
        setLoadingDiaLog(true);
        if (newsId == 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detail&id=" + newsIdStr, 355, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detail&id=" + newsId, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_informationdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "新闻公告";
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
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject josndata = JSON.parseObject(jsonObject.getString("data"));
                mIsFree = josndata.getIntValue("isFree");
                // The server's status replaces the intent value, so the controls follow the stored
                // state.
                mIsToExamine = josndata.getIntValue("status");
                setTitleContent(josndata.getString("title"));
                //*****判断是否可编辑***
                if(mIsToExamine!=1){
                    mEditLinear.setVisibility(View.GONE);
                    mExamineBtn.setText("反审核");
                }else{
                    if(mIsFree ==1){
                        mEditLinear.setVisibility(View.VISIBLE);
                    }else {
                        mEditLinear.setVisibility(View.GONE);
                    }
                    mExamineBtn.setText("审核");
                }
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }

        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Sends the "FreeInformation" broadcast through BRConstants only after the server
                // reports success.
                BRConstants.sendBroadcastActivity(this, new String[]{"FreeInformation"});
                // Toggles locally instead of re-fetching: 1 becomes 0, and any other value, such
                // as 0 or 2, becomes 1.
                if (mIsToExamine == 1) {
                    mIsToExamine =0;
                } else {
                    mIsToExamine =1;
                }
                //*****判断是否可编辑***
                if(mIsToExamine != 1){
                    mEditLinear.setVisibility(View.GONE);
                    mExamineBtn.setText("反审核");
                }else{
                    if(mIsFree ==1){
                        mEditLinear.setVisibility(View.VISIBLE);
                    }else {
                        mEditLinear.setVisibility(View.GONE);
                    }
                    mExamineBtn.setText("审核");
                }
                // The server message is shown on both success and failure.
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }

    }


    @Override
    public void onFailure(Object obj, int code) {
        // Also dismisses the dialog shown before a 355 or 357 request.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 编辑
            case R.id.edit_linear:
                // Opens the editor in edit mode (addtype 2), passing both id forms so it can use
                // whichever is set.
                Intent intent = new Intent(this,ReleaseANewsBulletinActivity.class);
                intent.putExtra("title", "编辑");
                intent.putExtra("typeId", newsId);
                intent.putExtra("typeIdStr", newsIdStr);
                intent.putExtra("addtype",2);
                startActivity(intent);
                break;
            // 审核
            case R.id.examine_linear:
                setLoadingDiaLog(true);
                // The request is chosen from the local flag, so a tap right after a toggle sends
                // the opposite action.
                if (mIsToExamine == 1) {
                    _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=audit&id=" + getNewsIdParam(), 357, this);
                } else {
                    _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=unaudit&id=" + getNewsIdParam(), 357, this);
                }
                break;
            default:
                break;
        }
    }

    private void initView() {
        mNewsTitleTx = findViewById(R.id.newstitle_tx);
        mNewsContentTx = findViewById(R.id.newsContent_tx);
        webView = (WebView) findViewById(R.id.webView_web);
        mExamineBtn = findViewById(R.id.add_news_btn);
        mEditLinear = findViewById(R.id.edit_linear);
        mExamineLinear = findViewById(R.id.examine_linear);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        // JavaScript and DOM storage are turned on for the server-rendered detail page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);//设置适应Html5
        // setMixedContentMode exists only from API 21, hence the version check.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page id uses the same int-or-string rule as the JSON requests.
        webView.loadUrl(Utils.getHost() + "/aspx/newsInfoDetail.aspx?id=" + getNewsIdParam());
        webView.setWebViewClient(webClient);
    }

    WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            setLoadingDiaLog(false);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Loading stops on any certificate error instead of proceeding.
            handler.cancel();//证书校验失败时终止加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // intent:// 链接不做处理，直接拦截
            if (!url.startsWith("intent://")) {
                // The base result is ignored; this method decides the return value itself.
                super.shouldOverrideUrlLoading(view, url);

                if (!TextUtils.isEmpty(url)) {
                    List<FileProjectDynamic> mFileList = new ArrayList<>();
                    FileProjectDynamic entity = new FileProjectDynamic();
                    entity.url = url;
                    // The name keeps the leading slash: for ".../files/a.pdf" it becomes "/a.pdf".
                    entity.fileName = url.substring(url.lastIndexOf('/'));
                    entity.size = "未知";
                    mFileList.add(entity);
                    // Hands the one-entry list to FileLoaderUtil at index 0, titled 文件预览.
                    FileLoaderUtil.getInstance(NewsDetailsActivity.this).mFindFile(mFileList, 0, "文件预览");

                    Map<String, String> mapRequest = URLUtil.getRequestParamMap(url);
                    if (mapRequest != null && mapRequest.size() != 0) {
                        String keyWord = mapRequest.get("keys");
                        if (!TextUtils.isEmpty(keyWord)) {

                            try {
                                URLDecoder.decode(keyWord,"UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Returning true keeps the WebView on the news page after handing the link
                    // off.
                    return true;
                } else {
                    // An empty url returns false, leaving the WebView to handle it.
                    return false;
                }
            }
            return true;
        }

    };

    /**
     * Any other posted string is ignored; "NewsDetails" refreshes the title and controls.
     */
    public void onEventMainThread(String str) {
        if (str.equals("NewsDetails")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detail&id=" + getNewsIdParam(), 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events reaching a finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Example: newsId 42 gives "42"; newsId 0 gives whatever string id the intent carried.
     */
    private String getNewsIdParam() {
        return newsId == 0 ? newsIdStr : String.valueOf(newsId);
    }
}
