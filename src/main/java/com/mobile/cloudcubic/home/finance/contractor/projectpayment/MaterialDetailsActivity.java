/*
 * Shows the line items of one record as a flat list of label/value rows. onCreate reads the id and
 * repid extras, builds the request URL once and starts the first load. Pull-down calls initData
 * again, while pull-up only ends the refresh indicator. A reply with status 200 goes to Bind,
 * which refills mList and notifies the adapter. Any other status shows the server's msg and closes
 * the screen, and a request failure also closes it.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.contractor.adapter.PaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class MaterialDetailsActivity extends BaseActivity {
    private ListViewScroll gencenter_list;
    private PaymentDetailsAdapter mAdapter;
    /**
     * Bind refills this same list in place and then notifies the adapter that was given it in
     * onCreate.
     */
    private List<PaymentDetails> mList = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;//刷新加载

    private String url;
    private int id,repid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both extras default to 0 when absent, and that 0 still goes into the query string.
        id = getIntent().getIntExtra("id",0);
        repid = getIntent().getIntExtra("repid",0);
        gencenter_list = findViewById(R.id.gencenter_list);
        mAdapter = new PaymentDetailsAdapter(MaterialDetailsActivity.this,mList);
        gencenter_list.setAdapter(mAdapter);
        // The URL is built once here, so every refresh repeats the same query with the same two
        // ids.
        url = "/mobileHandle/materialapply/goodsdistribution.ashx?action=repertorydetail&djId="+id+"&repertoryId="+repid;


        mScrollView = findViewById(R.id.pullScrollview);
        // BOTH turns on the pull-down and pull-up gestures, but only pull-down loads data on this
        // screen.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // This screen has no paging, so pull-up does nothing but stop the refresh
                // indicator.
                mScrollView.onRefreshComplete();
            }
        });

        initData();
    }

    private void initData(){
        setLoadingDiaLog(true);
        // The reply comes back to onSuccess or onFailure, and neither handler here looks at the
        // type argument.
        _Volley().volleyRequest_GET(url,355,this);
    }
    @Override
    public void onSuccess(String result, int type) {
        setLoadingDiaLog(false);
        // The indicators are stopped before parsing, so they end whichever status branch is taken.
        mScrollView.onRefreshComplete();
        JSONObject  jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status")==200){
            Bind(result);
        }else {
            ToastUtils.showShortCenterToast(MaterialDetailsActivity.this, jsonobj.getString("msg"));
            // On a non-200 status the screen closes instead of staying open with an empty or stale
            // list.
            finish();
        }
    }

    @Override
    public void onFailure(Object result, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_finance_contractor_projectpayment_materialsdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "付款详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Parses the data object and turns every item into 11 rows in a fixed order from name to
     * remark, all sharing the item's id, so 3 items give 33 rows. The list is cleared first, so a
     * refresh replaces the rows instead of appending them. A missing items array leaves the list
     * empty. Every row uses the grey #565656 and passes empty status text.
     */
    public void Bind(String json) {
        JSONObject jsondata = JSON.parseObject(JSON.parseObject(json).getString("data"));

        mList.clear();
        // 材料列表
        JSONArray items = JSON.parseArray(jsondata.getString("items"));
        if (items != null) {
            JSONObject obj;
            for (int i = 0; i < items.size(); i++) {
                obj = JSON.parseObject(items.get(i).toString());
                if (null != obj) {
                    mList.add(new PaymentDetails(obj.getString("id"),"名称",obj.getString("j_name"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"类别",obj.getString("cName"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"型号",obj.getString("J_barCode"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"规格",obj.getString("J_Spec1"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"单位",obj.getString("unitName"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"数量",obj.getString("quantity"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"销售价",obj.getString("j_salePrice"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"金额",obj.getString("amount"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"税率",obj.getString("planTaxRate"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"价税合计",obj.getString("summation"),"#565656",0,0,""));
                    mList.add(new PaymentDetails(obj.getString("id"),"备注",obj.getString("j_remark"),"#565656",0,0,""));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
