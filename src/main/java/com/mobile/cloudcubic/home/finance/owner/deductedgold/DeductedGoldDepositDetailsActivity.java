/*
 * Shows the detail of one deposit record as a fixed list of label/value rows. onCreate reads the
 * record id from the intent, wires the list to its adapter, builds the request path once and
 * starts the first load through initData, and pull-down repeats the same request. onSuccess checks
 * the response status and hands the raw text to Bind, which rebuilds the shared mList and notifies
 * the adapter. An error status or a failed request shows a message and closes the screen instead.
 */
package com.mobile.cloudcubic.home.finance.owner.deductedgold;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;
import com.mobile.cloudcubic.home.finance.owner.adapter.DepositDetailsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：
 * (扣)定金-定金
 */
public class DeductedGoldDepositDetailsActivity extends BaseActivity{
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private DepositDetailsAdapter mAdapter;
    /**
     * Row source shared by reference with mAdapter, so Bind changes this same list in place;
     * assigning a new list here would not reach the adapter.
     */
    private List<PaymentDetails> mList = new ArrayList<>();

    private String url;


    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 0 when the caller sends no "id", and the request is then still made with
        // id=0.
        id = getIntent().getIntExtra("id",0);
        gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
        mAdapter = new DepositDetailsAdapter(this,mList);
        gencenter_list.setAdapter(mAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        // Built once here, so every refresh asks for the same record.
        url = "/newmobilehandle/Finance.ashx?action=letterinfoprojectpaydetail&id="+id;
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initData();
            }

            // Pull-up is enabled by Mode.BOTH but there is nothing further to load, so it only
            // ends the refresh state; without this call the pull-up indicator would stay in its
            // refreshing state.
            @Override public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        // First load; pull-down later goes through the same initData call.
        initData();
    }


    private void initData(){
        setLoadingDiaLog(true);
        // The handlers below never look at their number argument, so this request code is not used
        // to tell responses apart.
        _Volley().volleyRequest_GET(url, 355,this);
    }

    @Override
    public void onSuccess(String result, int number) {
        setLoadingDiaLog(false);
        // Ends the pull indicator before the status check, so both the success and the error
        // branch leave it finished.
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            Bind(result);
        } else {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // A non-200 status closes the screen instead of leaving an empty list, so the toast
            // built from msg is the only feedback.
            finish();
        }
    }

    @Override
    public void onFailure(Object mobj, int number) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, mobj);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_contractor_projectpayment_paymentdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "定金详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Parses result again rather than reusing the object from jsonIsTrue, and the record under
     * "data" is parsed from its string form. Rows are cleared first, so a refresh replaces the
     * nine rows instead of appending; a second successful pull still yields exactly nine. Every
     * row uses the record id and the same grey colour, and the order of the add calls is the
     * display order.
     */
    public void Bind(String result){
        JSONObject jsonobj = JSON.parseObject(result);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

        mList.clear();
        mList.add(new PaymentDetails(jsondata.getString("id"),"业务类型",jsondata.getString("title"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"收入项目",jsondata.getString("gatheringProjectName"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"创建日期",jsondata.getString("creatTime"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"单据金额",jsondata.getString("allPrice"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"已收金额",jsondata.getString("recivePrice"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"未收金额",jsondata.getString("notRecivePrice"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"折扣金额",jsondata.getString("discountPrice"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"本次收款",jsondata.getString("realPrice"),"#565656",0,0,""));
        mList.add(new PaymentDetails(jsondata.getString("id"),"备注",jsondata.getString("remark"),"#565656",0,0,""));
        mAdapter.notifyDataSetChanged();

    }
}
