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
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.home.project.workers.adapter.StockDetailsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择节点类型：列出项目可用的节点类型，点选后以结果码 293 带回 id 和名称。
 */
public class ChoiseProjectTypeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<ChangeType> datas = new ArrayList<>();
    private BaseAdapter mAdapter;
    protected int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle != null ? bundle.getInt(idKey()) : getIntent().getIntExtra(idKey(), 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new StockDetailsAdapter(this, datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    // 页面参数中 projectId 的名字
    protected String idKey() {
        return "id";
    }

    // 列表的请求地址
    protected String dataUrl() {
        return "/newmobilehandle/projectdynamic.ashx?action=projecttype&projectId=" + projectId;
    }

    // 带回结果的 Intent（之后放入所选的 id 和名称）
    protected Intent resultIntent() {
        return new Intent();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(dataUrl(), 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_choiseprojecttype_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择节点类型";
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
                DialogBox.alert(ChoiseProjectTypeActivity.this, jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    ChangeType entity = new ChangeType();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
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
        Config.setRequestFailure(ChoiseProjectTypeActivity.this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = resultIntent();
        intent.putExtra("id", datas.get(position).id);
        intent.putExtra("name", datas.get(position).name);
        setResult(293, intent);
        finish();
    }
}
