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
import com.mobile.cloudcubic.home.project.dynamic.adapter.FollowUpWordAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.FollowUpWords;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理一类常用语：列出该类常用语，点可删除的一条确认后删除，删除后经 EventBus 发 "More" 刷新常用语页。
 */
public class ChooseMoreCommonWordsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<FollowUpWords> datas = new ArrayList<>();
    private BaseAdapter mAdapter;
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("data");
        projectId = bundle != null ? bundle.getInt("typeId") : getIntent().getIntExtra("typeId", 0);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new FollowUpWordAdapter(this, datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=replytemplate&pageIndex=1&pageSize=100&type=" + projectId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_choosemorecommonwords_activity);
    }

    @Override
    protected String setTitleString() {
        return "管理常用语";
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
        if (code == 357) {
            JSONObject delJson = Utils.jsonIsTrue(result);
            ToastUtils.showShortToast(this, delJson.getString("msg"));
            if (delJson.getIntValue("status") == 200) {
                EventBus.getDefault().post("More");
                getData();
            }
            return;
        }
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(ChooseMoreCommonWordsActivity.this, jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    FollowUpWords entity = new FollowUpWords();
                    entity.id = obj.getIntValue("id");
                    entity.remark = obj.getString("name");
                    entity.isDel = obj.getIntValue("isDel");
                    entity.isEdit = obj.getIntValue("isEdit");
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
        Config.setRequestFailure(ChooseMoreCommonWordsActivity.this, obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final FollowUpWords word = datas.get(position);
        if (word.isDel != 1) {
            ToastUtils.showShortToast(this, "该常用语不能删除");
            return;
        }
        new android.app.AlertDialog.Builder(this).setMessage("删除常用语“" + word.remark + "”？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/client/mymerchandisdetail.ashx?action=deletereplytemplate&id=" + word.id, 357, ChooseMoreCommonWordsActivity.this);
                    }
                }).show();
    }
}
