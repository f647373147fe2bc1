/*
 * Shows one customer's follow-up log grouped by month. onCreate reads id, num and title from the
 * "data" bundle, wires the list and pull-to-refresh, and calls initData, which issues a GET tagged
 * with request code 355. onSuccess passes that response to logBind, which rebuilds newlog from the
 * JSON rows: one NewLog per month and one DocuLog per memo. The adapter shares that list. The add
 * button and each entry's reply button open AddNewLogActivity with num 1 or 2, and onResume
 * reloads when another screen has set the static Utils.ISDISCIP flag to 1.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.DocumentaryLogAdapter;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：跟单日志（客户的跟进记录，按月分组），可新增跟进和回复
 * 传入 Bundle "data"：title 标题，id 客户（项目）id，num 页面类型
 */
public class DocumentaryLogActivity extends BaseActivity implements DocumentaryLogAdapter.ReplyClickListener {
    private PullToRefreshScrollView mScrollView;
    private TextView title_fang_tx;
    private TextView name_title_tx;
    private ListViewScroll gencenter_list;
    private LinearLayout ping_lineai;
    private DocumentaryLogAdapter mAdapter;
    /**
     * The adapter is given this same instance, so logBind mutates it in place and then calls
     * notifyDataSetChanged instead of replacing it.
     */
    private List<NewLog> newlog = new ArrayList<>();
    private int id;//客户（项目）id
    private int num;
    /**
     * Taken from the last successful list response and forwarded to the add-follow-up screen; it
     * stays null until a response with data arrives.
     */
    private String companyCode;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_documentarylog_documentary);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            id = data.getInt("id");
            num = data.getInt("num");
            if (!TextUtils.isEmpty(data.getString("title"))) {
                setTitleContent(data.getString("title"));
            }
        }
        setOperationImage(R.mipmap.icon_all_add);
        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        ping_lineai = (LinearLayout) findViewById(R.id.ping_lineai);
        ping_lineai.setVisibility(View.GONE);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new DocumentaryLogAdapter(this, newlog, this);
        gencenter_list.setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh state because the request carries no page parameter.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //新增跟进或回复成功后刷新
        if (Utils.ISDISCIP == 1) {
            // The flag is reset before reloading so that coming back to this screen again does not
            // trigger another fetch.
            Utils.ISDISCIP = 0;
            initData();
        }
    }

    private void initData() {
        setLoadingDiaLog(true);
        // Only projectid is sent; 355 is the request code echoed to onSuccess and onFailure to
        // tell this response apart.
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=list&projectid=" + id, 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation whether the load was started by a pull, onCreate or onResume.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            // Any status other than 200 leaves the current list as it is and shows the server's
            // msg.
            if (jsonobj.getIntValue("status") == 200) {
                logBind(jsonobj);
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * 跟单日志数据绑定
     */
    private void logBind(JSONObject jsonobj) {
        // The data field is itself parsed as JSON; if it is absent, the list is still cleared
        // below, so the adapter shows nothing.
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        newlog.clear();
        if (jsondata != null) {
            companyCode = jsondata.getString("companyCode");
            // A missing propertyName or FloorCode becomes an empty string, e.g. only FloorCode
            // "B2" present gives "  B2" with the two-space separator kept.
            title_fang_tx.setText((jsondata.getString("propertyName") == null ? "" : jsondata.getString("propertyName"))
                    + "  " + (jsondata.getString("FloorCode") == null ? "" : jsondata.getString("FloorCode")));
            name_title_tx.setText(jsondata.getString("clientname") == null ? "" : jsondata.getString("clientname"));
            JSONArray rows = JSON.parseArray(jsondata.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    if (obj == null) continue;
                    NewLog entity = new NewLog();
                    entity.year = obj.getString("year");
                    // The 月 suffix is added here; the adapter only prefixes the year.
                    entity.month = obj.getString("month") + "月";
                    JSONArray memos = JSON.parseArray(obj.getString("memos"));
                    if (memos != null) {
                        for (int j = 0; j < memos.size(); j++) {
                            JSONObject men = memos.getJSONObject(j);
                            if (men == null) continue;
                            DocuLog docu = new DocuLog();
                            docu.trackingLogId = men.getIntValue("trackingLogId");
                            docu.avatars = men.getString("avatars");
                            docu.userName = men.getString("userName");
                            docu.memo = men.getString("subMemo");
                            docu.time = men.getString("time");
                            docu.nextTrackingDate = men.getString("nextTrackingDate");
                            // Both time and createTime are kept; the adapter shows createTime and
                            // falls back to time when createTime is empty.
                            docu.createTime = men.getString("createTime");
                            // replyData is a nested JSON string. Without it, replyMemo stays null
                            // and the reply images are an empty array, so the adapter hides the
                            // whole reply part.
                            JSONObject reply = JSON.parseObject(men.getString("replyData"));
                            if (reply != null) {
                                docu.replyMemo = reply.getString("replyMemo");
                                docu.replyNextTrackingDate = reply.getString("replyNextTrackingDate");
                                docu.replyImageRows = getImages(JSON.parseArray(reply.getString("replyImageRows")));
                            } else {
                                docu.replyImageRows = new String[0];
                            }
                            docu.imageRows = getImages(JSON.parseArray(men.getString("imageRows")));
                            entity.memos.add(docu);
                        }
                    }
                    // A month without a memos array is still added and shows just its header.
                    newlog.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private String[] getImages(JSONArray imageRow) {
        // A null array gives a zero-length result, so callers get an empty array rather than null;
        // each entry's path is turned into a full address by Utils.getImageFileUrl.
        String[] images = new String[imageRow == null ? 0 : imageRow.size()];
        for (int k = 0; k < images.length; k++) {
            JSONObject objone = imageRow.getJSONObject(k);
            images[k] = Utils.getImageFileUrl(objone.getString("path"));
        }
        return images;
    }

    /**
     * 回复某条跟进
     */
    @Override
    public void onReply(DocuLog log) {
        Intent intent = new Intent(this, AddNewLogActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", id);
        // num 2 with replyId marks a reply to the tapped entry; the customer id is passed along
        // unchanged.
        data.putInt("num", 2);
        data.putInt("replyId", log.trackingLogId);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return "跟单日志";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 新增跟进
     */
    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, AddNewLogActivity.class);
        Bundle data = new Bundle();
        data.putInt("id", id);
        // num 1 marks a new follow-up; companyCode is whatever the last successful load returned.
        data.putInt("num", 1);
        data.putString("companyCode", companyCode);
        intent.putExtra("data", data);
        startActivity(intent);
    }
}
