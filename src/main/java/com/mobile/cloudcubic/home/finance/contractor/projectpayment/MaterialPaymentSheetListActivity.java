/*
 * Lists payment sheets for the ids and project passed in, one page at a time, and opens a sheet's
 * details when it is tapped. onCreate reads the idStr and projectId extras, puts both into the URL
 * and loads page 1. Pull-down resets pageIndex to 1 and pull-up advances it, and both then call
 * initData again. A status-200 reply is bound into mList: page 1 replaces the list and later pages
 * append to it. Any other status shows the server's msg and closes the screen, and a request
 * failure closes it too.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaidListAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MaterialPaymentSheetListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private ListViewScroll gencenter_list;
    private PaidListAdapter mAdapter;
    private List<ProjectPayment> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;//刷新加载
    /**
     * idStr is placed as it is into the ids parameter of the URL.
     */
    private String url,idStr;
    private int projectId;
    private int pageIndex = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        idStr = getIntent().getStringExtra("idStr");
        // Defaults to 0 when the extra is absent, and that 0 is still sent as projectid.
        projectId = getIntent().getIntExtra("projectId",0);
        gencenter_list = findViewById(R.id.gencenter_list);
        mAdapter = new PaidListAdapter(MaterialPaymentSheetListActivity.this, mList);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        // The URL is built once, so paging changes only the page arguments passed in initData.
        url = "/newmobilehandle/Finance.ashx?action=getcljslist&ids="+idStr+"&projectid="+projectId;

        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to page 1, so Bind clears mList before adding the fresh rows.
                pageIndex = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The next page's sheets are appended after those already in mList.
                pageIndex++;
                initData();
            }
        });

        initData();
    }

    private void initData(){
        setLoadingDiaLog(true);
        // The page number and Config.pageSize go along with the fixed URL on each request.
        _Volley().volleyStringRequest_GET_PAGE(url,pageIndex, Config.pageSize,355,this);
    }
    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject  jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status")==200){
            Bind(result);
        }else {
            ToastUtils.showShortCenterToast(MaterialPaymentSheetListActivity.this, jsonobj.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        // A failed request closes the list, even when it was only fetching a later page.
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_finance_contractor_projectpayment_paidlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "材料付款单";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Reads the rows array from the data object and maps each sheet to one ProjectPayment list
     * entry. A missing rows array adds nothing, and the list is still redrawn.
     */
    public void Bind(String json) {
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));

        // Only page 1 empties the list, so a pull-down replaces the list and later pages add to
        // it.
        if (pageIndex==1){
            mList.clear();
        }
        // 付款单列表
        JSONArray items = JSON.parseArray(jsondata.getString("rows"));
        if (items != null) {
            JSONObject obj;
            for (int i = 0; i < items.size(); i++) {
                obj = JSON.parseObject(items.get(i).toString());
                if (null != obj) {
                    ProjectPayment entity = new ProjectPayment();
                    entity.id = obj.getIntValue("id");
                    // The sheet number becomes the row title, and the date and total amount fill
                    // the two labelled lines. The second money slot is left blank.
                    entity.name = obj.getString("number");
                    entity.contentStr="单据时间：";
                    entity.content  = obj.getString("date");
                    entity.money1Str = "结算金额：";
                    entity.money1 = obj.getString("totalAmount");
                    entity.money2Str ="";
                    entity.money2 = "";
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    // TextUtils.isEmpty is true for a missing or empty valueColor, and in that
                    // case the text falls back to white.
                    entity.statusfontcolor = TextUtils.isEmpty(obj.getString("valueColor"))?"#ffffff":obj.getString("valueColor");
                    // In the same way, a missing or empty valueBakColor falls back to #14a4f4.
                    entity.statusbackcolor = TextUtils.isEmpty(obj.getString("valueBakColor"))?"#14a4f4":obj.getString("valueBakColor");
                    mList.add(entity);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(MaterialPaymentSheetListActivity.this, MaterialPaymentDetailsActivity.class);
        // Only the sheet's id is passed, and the details screen builds its own request URL from
        // it.
        intent.putExtra("id",mList.get(i).id);
        startActivity(intent);
    }
}
