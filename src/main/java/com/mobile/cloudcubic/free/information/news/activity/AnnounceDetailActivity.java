/*
 * Shows one news or announcement item: the id, title and type come from the launching intent, the
 * detail is fetched from the server, the body is rendered in a WebView and the attachments are
 * listed below it. The detail reply's status and its isEdit/isAudit flags decide which edit,
 * submit, audit or unaudit buttons appear. The loaded page reports its height back through the
 * JavaScript bridge "App", so the WebView grows to fit its content. Button clicks send further
 * requests whose replies return through onSuccess, told apart by tag (732 detail, 20872
 * audit/unaudit, 355 submit). Integer EventBus events offset by typeId make the screen reload or
 * close.
 */
package com.mobile.cloudcubic.free.information.news.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.information.URLUtil;
import com.mobile.cloudcubic.free.information.news.adapter.AccessoryAdapter;
import com.mobile.cloudcubic.free.information.news.bean.AccessoryInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description :新闻公告详情
 */
public class AnnounceDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private TextView editTv;
    private TextView auditTv;
    private TextView nameTv;
    private TextView timeTv;
    private TextView fileTv;
    private TextView readCountTv;
    private LinearLayout editLine;
    /**
     * Detail id kept as a string: the int extra "id" converted to text, or the "newsIdStr" extra
     * when the int is missing or zero.
     */
    private String id;
    private String title;
    private WebView webView;
    private ListView accessoryLv;
    private AccessoryAdapter adapter;
    /**
     * Backing list for the attachment adapter; it is cleared and refilled on each detail reply.
     */
    private ArrayList<AccessoryInfo> list = new ArrayList<>();
    private int isFree;
    private int isShow;
    /**
     * Category id from the intent. It is the base for the EventBus codes typeId+357 (reload) and
     * typeId+358 (close), and it is passed on to the editor.
     */
    private int typeId;
    /**
     * Workflow status from the detail reply (0, 1 or 2). It picks the visible buttons and the
     * action the audit button takes.
     */
    private int status;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_information_news_announce_detail);
        // A missing or zero int extra falls back to the string extra. For example, id 15 gives
        // "15", while 0 switches to "newsIdStr".
        int newsid = getIntent().getIntExtra("id", 0);
        id = newsid + "";
        if (newsid == 0)
            id = getIntent().getStringExtra("newsIdStr");
        title = getIntent().getStringExtra("title");
        // The default is the field's current value, which is 0 at this point.
        typeId = getIntent().getIntExtra("typeId", typeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initView();
        // Titles containing the internal-news label are shown under the generic news/announcement
        // title instead.
        if(title.contains("内部新闻")) {
            title = "新闻公告";
        }
        setTitleContent(title);
        getData();
        // Registration lets onEventMainThread receive Integer events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * description:request the announcement detail
     */
    private void getData() {
        // The loading dialog is closed in onSuccess or onFailure, and again in onPageFinished once
        // the body page has loaded.
        setLoadingDiaLog(true);
        // Tag 732 routes the reply to the detail branch of onSuccess.
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=detailv1&id=" + id, 732, this);
    }

    /**
     * description:initial the views
     */
    private void initView() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        editTv = (TextView) findViewById(R.id.tv_edit);
        auditTv = (TextView) findViewById(R.id.tv_audit);
        nameTv = (TextView) findViewById(R.id.tv_name);
        timeTv = (TextView) findViewById(R.id.tv_time);
        fileTv = (TextView) findViewById(R.id.tv_file);
        readCountTv = (TextView) findViewById(R.id.tv_read_count);
        editLine = (LinearLayout) findViewById(R.id.line_edit);
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // JavaScript plus the "App" interface let the loaded page call resize on this activity;
        // onPageFinished injects that call.
        webView.addJavascriptInterface(this, "App");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Stays hidden until a detail reply contains at least one attachment.
        fileTv.setVisibility(View.GONE);
        webView.setWebViewClient(webClient);
        accessoryLv = (ListView) findViewById(R.id.lv_accessory);
        adapter = new AccessoryAdapter(this, list);
        accessoryLv.setAdapter(adapter);
        readCountTv.setOnClickListener(this);
        editTv.setOnClickListener(this);
        auditTv.setOnClickListener(this);
    }

    /**
     * description:resize the webview to the page height reported by the page script
     */
    @JavascriptInterface
    public void resize(final float height) {
        // Bridge methods are called from the page on a non-UI thread, so the layout change is
        // posted to the UI thread. The page height in CSS pixels is multiplied by the display
        // density, and the width stays the full screen width. For example, 600 at density 3.0
        // gives 1800 px. Heights under 1 are ignored, so an unmeasured page does not collapse the
        // view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (height < 1) {
                } else {
                    webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
                }
            }
        });
    }

    /**
     * description:event bus 用于通知
     */
    public void onEventMainThread(Integer integer) {
        // Events for other type ids do not match. With typeId 4, event 361 reloads the detail and
        // 362 closes the screen.
        if (integer == typeId + 357) {
            getData();
        } else if (integer == typeId + 358) {
            finish();
        }
    }

    WebViewClient webClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            setLoadingDiaLog(false);
            // After each load, the page's body height is passed back through the App bridge to
            // resize.
            webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are not loaded.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("intent://")) {
                super.shouldOverrideUrlLoading(view, url);
            } else {
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            List<FileProjectDynamic> mFileList = new ArrayList<>();
            FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
            fileProjectDynamic.url = url;
            // The name is taken from the last '/' onward and keeps the leading slash. For example,
            // ".../docs/a.pdf" gives "/a.pdf".
            fileProjectDynamic.fileName = url.substring(url.lastIndexOf('/'));
            // The size is shown as unknown ("未知"), because the link carries no size.
            fileProjectDynamic.size = "未知";
            mFileList.add(fileProjectDynamic);
            // Opens the single entry (index 0) in the preview with the title "文件预览" (file
            // preview).
            FileLoaderUtil.getInstance(AnnounceDetailActivity.this).mFindFile(mFileList, 0, "文件预览");
            Map<String, String> mapRequest = URLUtil.getRequestParamMap(url);
            if (mapRequest == null || mapRequest.size() == 0) {
                // Returning true keeps the WebView itself from navigating to the link.
                return true;
            }
            String keyWord = mapRequest.get("keys");
            if (!TextUtils.isEmpty(keyWord)) {
                try {
                    URLDecoder.decode(keyWord, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

    };

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the server's msg in an alert and leaves the views
            // unchanged.
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            } else {
                JSONObject object = jsonIsTrue.getJSONObject("data");
                // The body is loaded as a separate server page by id, not from the JSON.
                // onPageFinished later closes the loading dialog and sizes the view.
                webView.loadUrl(Utils.getHost() + "/aspx/newsInfoDetail.aspx?id=" + id);
                titleTv.setText(object.getString("title"));
                nameTv.setText(object.getString("userName"));
                timeTv.setText(object.getString("createTime"));
                isShow = object.getIntValue("isShow");
                // For example, count 12 shows "12人已读" (12 people have read it); tapping it opens
                // the read list.
                readCountTv.setText(object.getString("count") + "人已读");
                status = object.getIntValue("status");
                isFree = object.getIntValue("isFree");
                int isEdit = object.getIntValue("isEdit");
                int isAudit = object.getIntValue("isAudit");
                // Status 0 shows edit and submit only when isEdit is 1. Status 1 shows audit when
                // isAudit is 1 and edit when isEdit is 1. Status 2 hides edit and shows unaudit
                // when isAudit is 1. Any other value leaves the visibility as it was.
                switch (status) {
                    case 0:
                        if (isEdit == 1) {
                            editTv.setVisibility(View.VISIBLE);
                            auditTv.setVisibility(View.VISIBLE);
                            auditTv.setText("提交");
                        } else {
                            editTv.setVisibility(View.GONE);
                            auditTv.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        if (isAudit == 1) {
                            auditTv.setVisibility(View.VISIBLE);
                            auditTv.setText("审核");
                        } else {
                            auditTv.setVisibility(View.GONE);
                        }
                        if (isEdit == 1) {
                            editTv.setVisibility(View.VISIBLE);
                        } else {
                            editTv.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        editTv.setVisibility(View.GONE);
                        if (isAudit == 1) {
                            auditTv.setVisibility(View.VISIBLE);
                            auditTv.setText("反审核");
                        } else {
                            auditTv.setVisibility(View.GONE);
                        }
                        break;
                }
                JSONArray fileArray = object.getJSONArray("filerows");
                // Cleared before refilling so that a reload does not duplicate attachments; the
                // adapter is notified in both branches.
                list.clear();
                if (fileArray == null || fileArray.size() == 0) {
                    fileTv.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    fileTv.setVisibility(View.VISIBLE);
                    for (int i = 0; i < fileArray.size(); i++) {
                        AccessoryInfo info = new AccessoryInfo();
                        JSONObject object1 = fileArray.getJSONObject(i);
                        // Each attachment keeps only its display title and path; the adapter
                        // handles display and opening.
                        info.fileName = object1.getString("filetitle");
                        info.filePath = object1.getString("filepath");
                        list.add(info);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (tag == 20872) {
            // Audit or unaudit reply. On status 200 it shows the msg as a toast, posts typeId+357
            // so that registered screens reload, then closes. Any other status leaves the screen
            // open without a message.
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
                EventBus.getDefault().post(typeId + 357);
                finish();
            }
        } else if (tag == 355) {
            setLoadingDiaLog(false);
            // Submit reply: the msg is shown as a toast and the screen closes whatever the status.
            ToastUtils.showShortToast(this, Utils.jsonIsTrue(result).getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int tag) {
        setLoadingDiaLog(false);
        // The loading dialog is cleared before the failure is reported.
        Config.setRequestFailure(this, obj);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_read_count:
                Intent intent = new Intent(this, ReadConditionActivity.class);
                // The read list receives the id as a String extra.
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_edit:
                Intent editIntent = new Intent(this, EditAnnounceActivity.class);
                editIntent.putExtra("id", id);
                editIntent.putExtra("status", status);
                editIntent.putExtra("title", title);
                editIntent.putExtra("typeId", typeId);
                startActivity(editIntent);
                // The detail screen finishes as the editor starts, so going back does not return
                // to this instance.
                finish();
                break;
            case R.id.tv_audit:
                // Status 2 asks to confirm an unaudit and status 1 asks to confirm an audit; both
                // send tag 20872. Any other status submits at once with tag 355. In both dialogs
                // the negative button runs the action and the positive one ("取消", cancel) just
                // closes.
                if (status == 2) {
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("信息有误，需要反审核").setCancelable(false)
                            .setNegativeButton("反审核", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // No loading dialog is shown for this request, unlike the
                                    // submit path.
                                    _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=unaudit&id=" + id, 20872, AnnounceDetailActivity.this);
                                }
                            })
                            .setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                } else if (status == 1) {
                    new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("已确定信息无误，将审核通过").setCancelable(false)
                            .setNegativeButton("通过", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=audit&id=" + id, 20872, AnnounceDetailActivity.this);
                                }
                            })
                            .setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("id", id);
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=submit&id=" + id, 355, this);
                }
                break;
        }
    }
}
