/*
 * Shows an order's tracking log as a list grouped by year and month; each group holds memos with
 * optional reply text and images. Only logType 1 sets the title, the add icon, the request URL and
 * the adapter; the add button then opens an entry screen carrying the id and the companyCode read
 * from the last response. initData fetches the whole log in one GET (code 355), and onSuccess
 * checks the status before logBind rebuilds the shared newlog list and notifies the adapter. A
 * pull-down, a resume with Utils.ISDISCIP set, or a code 20872 response all trigger the same
 * reload.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.OrderTrackingLogAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:订单跟踪日志
 */
@SuppressLint("HandlerLeak")
public class OrderTrackingLogActivity extends BaseActivity {
    private PullToRefreshScrollView mScrollView;
    private TextView title_fang_tx;
    private TextView name_title_tx;
    private ListViewScroll gencenter_list;
    private OrderTrackingLogAdapter mAdapter;
    private String url;
	private int logType;
	/**
	 * Id received as the "projectId" extra; it is used as the orderid query value and passed on to
	 * the add screen.
	 */
	private int projectid;
    private LinearLayout ping_lineai;
	/**
	 * Backing list shared with mAdapter; logBind clears and refills this same instance, so the
	 * adapter sees the change.
	 */
	private List<NewLog> newlog=new ArrayList<>();
	/**
	 * Read from the last successful response; null until then, and forwarded by onIntentClick.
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
        projectid = getIntent().getIntExtra("projectId", 0);
        logType = getIntent().getIntExtra("logType", 0);
        title_fang_tx = findViewById(R.id.title_fang_tx);
        name_title_tx = findViewById(R.id.name_title_tx);
        gencenter_list = findViewById(R.id.gencenter_list);
        ping_lineai = this.findViewById(R.id.ping_lineai);

        ScrollConstants.setListViewEmpty(gencenter_list, this);

        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The log arrives in a single response, so a pull-up has nothing more to load and
                // only ends the refresh.
                mScrollView.onRefreshComplete();
            } });
        // Only logType 1 sets the title, add icon, url and adapter; OrderDetailActivity opens this
        // screen with 1.
        if (logType == 1) {
            setTitleContent("订单跟踪");
            setOperationImage(R.mipmap.icon_all_add);
            ping_lineai.setVisibility(View.GONE);
            url = "/newmobilehandle/projectdynamic.ashx?action=ordertrackinglist"+
					"&orderid=" + projectid;
            mAdapter = new OrderTrackingLogAdapter(this, newlog,
                    R.layout.home_customer_documentarylog_docu_newlog_item,
                    projectid);
            gencenter_list.setAdapter(mAdapter);
        }
		initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The static flag works as a one-shot reload request: it is cleared first, so each setting
        // causes one reload.
        if (Utils.ISDISCIP == 1) {
            Utils.ISDISCIP = 0;
            initData();
        }
    }

    /**
     *从网络获取数据
     * **/
    private void initData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Code 355 is the list load from initData; the list is bound only for logType 1.
        if (code==355){
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status")==200){
                if (logType == 1) {
                    logBind(result);
                }
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status")==200){
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The loading state and refresh are cleared first, so a pull-down can retry after a
        // failure.
        Config.setRequestFailure(this, obj);
    }
    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The add screen gets the same id and the companyCode from the last load.
        if (logType ==1) {
            Intent intent = new Intent(this, OrderTrackingLogAddActivity.class);
            intent.putExtra("logType", 1);
            intent.putExtra("companyCode", companyCode);
            intent.putExtra("projectId", projectid);
            startActivity(intent);
        }
    }
    /**
     * 跟踪数据绑定
     * **/
    public void logBind(String json) {
        // Builds one NewLog per row, with month given the "月" suffix; each memo becomes a DocuLog
        // holding its reply fields and two image URL arrays. Example: a row with month "3" and two
        // memos gives one NewLog whose month is "3月" and whose memos hold two entries.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject((jsonobj.getString("data")));
            String clientname = jsondata.getString("clientname");
            String propertyName = jsondata.getString("propertyName");
            String FloorCode = jsondata.getString("FloorCode");
            companyCode = jsondata.getString("companyCode");
            // The title is the property name, two spaces, then the floor code; concatenating with
            // "" turns a null value into the text "null".
            title_fang_tx.setText("" + propertyName + "  " + FloorCode);
            name_title_tx.setText("" + clientname);
            // The list is rebuilt on every load, so repeated reloads do not duplicate groups.
            newlog.clear();
            JSONArray rows = JSON.parseArray(jsondata.getString("rows"));
            // A missing rows array leaves the list empty after the clear.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        NewLog entity = new NewLog();
                        entity.year = obj.getString("year");
                        String mon = obj.getString("month");
                        entity.month = mon + "月";
                        JSONArray memos = JSON.parseArray(obj.getString("memos"));
                        if (memos != null && memos.size() > 0) {
                            for (int j = 0; j < memos.size(); j++) {
                                JSONObject men = JSON
                                        .parseObject(memos.get(j).toString());
                                if (men != null) {
                                    DocuLog docu = new DocuLog();
                                    docu.trackingLogId = men.getIntValue("trackingLogId");
                                    docu.avatars = men.getString("avatars");
                                    docu.userName = men.getString("userName");
                                    // The memo text shown comes from subMemo.
                                    docu.memo = men.getString("subMemo");
                                    docu.time = men.getString("time");
                                    docu.nextTrackingDate = men.getString("nextTrackingDate");
                                    docu.createTime = men.getString("createTime");
                                    // Reply fields come from the nested replyData object.
                                    JSONObject reply = JSON.parseObject(men.getString("replyData"));
                                    docu.replyMemo = reply.getString("replyMemo");
                                    docu.replyNextTrackingDate = reply.getString("replyNextTrackingDate");
                                    JSONArray imageRow = JSON.parseArray(reply.getString("replyImageRows"));
                                    // The array length matches the image count, or is zero when
                                    // the array is absent, so replyImageRows is never null.
                                    String[] replyImages = new String[imageRow == null ? 0 : imageRow.size()];
                                    if (imageRow != null && imageRow.size() > 0) {
                                        for (int k = 0; k < imageRow.size(); k++) {
                                            JSONObject objone = JSON.parseObject(imageRow.get(k).toString());
                                            // Each stored path is converted with
                                            // Utils.getImageFileUrl.
                                            replyImages[k] = Utils.getImageFileUrl(objone.getString("path"));
                                        }
                                    }
                                    docu.replyImageRows = replyImages;
                                    // The same variable is reused for the memo's own images once
                                    // the reply images are stored.
                                    imageRow = JSON.parseArray(men.getString("imageRows"));
                                    String[] images = new String[imageRow == null ? 0 : imageRow.size()];
                                    if (imageRow != null && imageRow.size() > 0) {
                                        for (int k = 0; k < imageRow.size(); k++) {
                                            JSONObject objone = JSON.parseObject(imageRow.get(k).toString());
                                            images[k] = Utils.getImageFileUrl(objone.getString("path"));
                                        }
                                    }
                                    docu.imageRows = images;
                                    entity.memos.add(docu);
                                }
                            }
                        }
                        newlog.add(entity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }else{
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }
}
