/*
 * Lists one company's reward records, with the kind picked by the type extra: 1 for added users, 2
 * for service free coupons, and anything else for ERP cash vouchers. onCreate chooses the request
 * URL, rule text, section label and title from type, binds an adapter over mServicelist and issues
 * a GET with code 355. Pulling down repeats the same GET. Bind rebuilds mServicelist from the rows
 * array when the status is 200 and refreshes the adapter. onSuccess and onFailure both end the
 * pull refresh and hide the loading dialog.
 */
package com.mobile.cloudcubic.free.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.free.adapter.ServiceFreeCouponRecordAdapter;
import com.mobile.cloudcubic.free.entity.ServiceFreeCouponRecord;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:服务免单券记录页面
 */
public class ServiceFreeCouponRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
    private PullToRefreshScrollView mScrollView;
    private Button mLearnMoreBtn;
    private TextView mRoleTx,mRecordTx;//规则描述，获得记录
    private ListViewScroll roles_grid;//数据列表

    private int id;//公司id
    private int type;//类型：1-提升用户数记录，2-免单券记录，3-抵用券记录
    /**
     * Set once in onCreate from type, then reused by every pull-down refresh.
     */
    private String url; //请求地址

    /**
     * Shared with the adapter, so Bind changes it in place and then calls notifyDataSetChanged.
     */
    private List<ServiceFreeCouponRecord> mServicelist = new ArrayList<ServiceFreeCouponRecord>();
    private ServiceFreeCouponRecordAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        id = getIntent().getIntExtra("id",0);
        type = getIntent().getIntExtra("type",0);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pulling from either end, but only pull-down reloads data.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        setLoadingDiaLog(true);
                            _Volley().volleyRequest_GET(url, 355, ServiceFreeCouponRecordActivity.this);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        // Pull-up loads nothing further and only ends the refresh indicator.
                        mScrollView.onRefreshComplete();
                    }
                });

        mLearnMoreBtn = (Button) findViewById(R.id.learn_more_btn); //了解更多
        mRoleTx = (TextView) findViewById(R.id.role_tx); // 规则描述
        mRecordTx = (TextView) findViewById(R.id.record_tx); // 获得记录
        roles_grid = (ListViewScroll) findViewById(R.id.get_list);
        ScrollConstants.setListViewEmpty(roles_grid, this);
        mAdapter = new ServiceFreeCouponRecordAdapter(this,mServicelist);
        roles_grid.setAdapter(mAdapter);
        roles_grid.setOnItemClickListener(this);
        mLearnMoreBtn.setOnClickListener(this);

        // type defaults to 0 when the extra is missing, and 0 falls into the voucher branch along
        // with 3.
        if(type==1){ // 1-提升用户数记录
            url="/mobileHandle/company/company.ashx?action=personadddetail&companyid=" + id;
            mRoleTx.setText("根据奖励规则，获得不同数量的用户数奖励，系统将自动为企业提升，你无需其他操作。");
            mRecordTx.setText("提升记录");
            setTitleContent("提升用户数记录");
        }else if(type==2){ // 2-免单券记录
            url="/mobileHandle/company/company.ashx?action=freeticketdetail&companyid=" + id;
            mRoleTx.setText("根据奖励规则，获得的服务免单券数量不受限制，该券将用于ERP年度服务费。");
            setTitleContent("服务免单券记录");
            mRecordTx.setText("获得记录");
        }else{ // 3-ERP现金抵用券记录
            url="/mobileHandle/company/company.ashx?action=thecoupondetail&companyid=" + id;
            mRoleTx.setText("根据奖励规则，获得的ERP现金抵用券最高累计获得1000元，每次获得1000元。该券将用于升级VIP企业用户");
            setTitleContent("ERP现金抵用券记录");
            mRecordTx.setText("获得记录");
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    public void onClick(View v) { //拨打客服电话
        // Every click routed here dials the service line; only the learn-more button is registered
        // with this listener.
        DialPhoneConstants.getInstance().setDial(this,"4000000000", "客服电话：400-0000-000");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_enterprise_servicefreecouponrecord_activity);
    }

    @Override
    protected String setTitleString() {
        // onCreate also sets a per-type title through setTitleContent.
        return "服务免单券记录";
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
        // Ends the pull-to-refresh indicator whether the load started in onCreate or from a pull.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    public void Bind(String json) { //获得记录列表
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // The list is cleared only on a 200 status, so a refresh replaces the old records; any
            // other status leaves them in place and alerts msg.
            mServicelist.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(data.getString("rows"));
            // A null or empty rows array leaves the list empty; notifyDataSetChanged still runs
            // afterwards, so the cleared state is displayed.
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    // Each row is parsed again from its string form; a row that parses to null is
                    // skipped.
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        ServiceFreeCouponRecord entity = new ServiceFreeCouponRecord();
                        entity.name=obj.getString("title");
                        entity.time=obj.getString("createTime");
                        entity.content=obj.getString("memo");
                        // Added-user records carry no state, so type 1 stores an empty string
                        // instead of stateStr.
                        if(type==1){
                            entity.state="";
                        }else{
                            entity.state=obj.getString("stateStr");
                        }

                        mServicelist.add(entity);
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
