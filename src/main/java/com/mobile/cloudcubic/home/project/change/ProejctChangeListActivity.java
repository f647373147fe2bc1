package com.mobile.cloudcubic.home.project.change;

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
import com.mobile.cloudcubic.home.project.change.adapter.ChangeListAdapter;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目变更列表(从消息、流程、分期变更进入)：data 里带 projectId(或 projectIdStr)、isFree、typeid，点击查看变更详情。
 */
public class ProejctChangeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<ChangeList> datas = new ArrayList<>();
    private BaseAdapter mAdapter;
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle != null ? bundle.getInt("projectId") : getIntent().getIntExtra("projectId", 0);
        if (bundle != null && bundle.getString("projectIdStr") != null) {
            projectId = Integer.parseInt(bundle.getString("projectIdStr"));
        }
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new ChangeListAdapter(this, datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=list&projectId=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_change_projectchangelist_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目变更";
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
                DialogBox.alert(ProejctChangeListActivity.this, jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    ChangeList entity = new ChangeList();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.amount = obj.getString("amount");
                    entity.typeName = obj.getString("typeName");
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
        Config.setRequestFailure(ProejctChangeListActivity.this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ProejctChangeListActivity.this, OwnerChangeConfirmDetailsActivity.class);
        intent.putExtra("projectIdStr", "" + projectId);
        intent.putExtra("id", datas.get(position).id);
        startActivity(intent);
    }
}
