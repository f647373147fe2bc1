package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import com.mobile.cloudcubic.basedata.BaseActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.CommodityDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;

import java.util.ArrayList;
import java.util.List;

/**
 * 验收的业主确认详情：节点名、验收记录数和业主的确认记录(确认人、时间、签名、说明)。
 */
public class OwnerConfirmDeatilsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<OrderConfirmRemark> datas = new ArrayList<>();
    private BaseAdapter mAdapter;
    protected int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle != null ? bundle.getInt("projectId") : getIntent().getIntExtra("projectId", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new CommodityDetailsAdapter(this, datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        ((android.widget.TextView) findViewById(R.id.confirm_header_tx)).setText(headerText());
        getData();
    }

    // 列表上方的说明
    protected String headerText() {
        return getIntent().getStringExtra("projectName") + "    " + getIntent().getStringExtra("totalRecoder");
    }

    // 确认记录的请求地址
    protected String dataUrl() {
        return "/mobileHandle/myproject/newconstructionschedule.ashx?action=ownerconfirmlist&projectId=" + projectId + "&id=" + getIntent().getIntExtra("id", 0);
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(dataUrl(), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_ownerconfirm_activity);
    }

    @Override
    protected String setTitleString() {
        return "业主确认详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(OwnerConfirmDeatilsActivity.this, jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    OrderConfirmRemark entity = new OrderConfirmRemark();
                    entity.id = obj.getIntValue("id");
                    entity.Avatars = obj.getString("avatars");
                    entity.createName = obj.getString("createName");
                    entity.createTime = obj.getString("createTime");
                    entity.remark = obj.getString("remark");
                    entity.imgUrl = obj.getString("signImg");
                    entity.signName = obj.getString("signName");
                    entity.signDate = obj.getString("signDate");
                    entity.count = obj.getString("count");
                    datas.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(OwnerConfirmDeatilsActivity.this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
