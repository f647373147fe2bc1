/*
 * Lists deducted-deposit payment documents for the ids passed in, and opens the detail screen for
 * a tapped one. onCreate takes projectId and idStr from the intent, builds the request path from
 * idStr and loads once, and pull-down reloads. A 200 response goes to Bind, which turns each
 * element of data.rows into a ProjectPayment in mList, the list shared with the adapter; any other
 * status, or a failed request, shows a message and finishes. onItemClick maps the tapped position
 * back into mList and forwards projectId and that row's id.
 */
package com.mobile.cloudcubic.home.finance.owner.deductedgold;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.home.finance.owner.adapter.DeductedGoldListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：
 * 业主付款-(扣)定金列表
 */
public class DeductedGoldListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private DeductedGoldListAdapter mAdapter;
    private List<ProjectPayment> mList = new ArrayList<>();

    private String url;

    /**
     * Used only in the request path, while projectId is used only to pass on to the detail screen.
     */
    private String idStr;
    private int projectId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId",0);
        // Null when the extra is missing, in which case string concatenation puts the text "null"
        // into the path.
        idStr = getIntent().getStringExtra("idStr");
        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        mAdapter = new DeductedGoldListAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        // The activity handles its own list taps; see onItemClick.
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        url = "/newmobilehandle/Finance.ashx?action=letterpaylist&id="+idStr;
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up has no further page to fetch, so it only ends the refresh state that
                // Mode.BOTH allows it to start.
                mScrollView.onRefreshComplete();
            }
        });
        initData();
    }




    private void initData(){
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355,this);
    }

    @Override
    public void onSuccess(String result, int number) {
        setLoadingDiaLog(false);
        // Ends the pull indicator for every outcome, before the status is checked.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // Any status other than 200 closes the list after the toast.
            finish();
        }
    }

    @Override
    public void onFailure(Object mobj, int number) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, mobj);
        // A failed request also closes the screen, including one started by pull-down.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "扣定金列表";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    public void Bind(String result){
        JSONObject jsonobj = JSON.parseObject(result);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        // The rows array arrives as a string inside data and is parsed on its own; if it comes
        // back null, the list stays empty.
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        // Cleared before the null check, so a refresh that returns no rows empties the list
        // instead of keeping the earlier entries.
        mList.clear();
        if (items != null) {

            for (int i = 0; i < items.size(); i++) {
                // Each element is turned back into text and parsed again into an object, and null
                // elements are skipped.
                JSONObject obj = JSON.parseObject(items.get(i).toString());
                if(obj != null){
                    ProjectPayment entity = new ProjectPayment();
                    // getIntValue yields 0 when id is absent, and that 0 is what a tap would later
                    // forward.
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("costCode");
                    entity.contentStr = "单据日期：";
                    entity.content = obj.getString("makeTableTime");
                    entity.money1Str = "";
                    // The same price field fills both amount slots; money1Str is empty, so only
                    // the second slot has a label, "本次付款：".
                    entity.money1 = obj.getString("price");
                    entity.money2Str = "本次付款：";
                    entity.money2 = obj.getString("price");
                    entity.statusfontcolor = obj.getString("statusValueColor");
                    entity.statusbackcolor = obj.getString("statusBackColor");
                    entity.statusStr = obj.getString("auditStatusStr");

                    mList.add(entity);
                }
            }
        }
        // Called even when items is null, so the adapter redraws the now-empty list.
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes mList directly, in the order Bind added the rows.
        Intent intent = new Intent(this,DeductedGoldPaymentDetailsActivity.class);
        intent.putExtra("projectId",projectId);
        // The detail screen reads this as "id" and combines it with projectId in its request path.
        intent.putExtra("id",mList.get(i).id);
        startActivity(intent);
    }
}
