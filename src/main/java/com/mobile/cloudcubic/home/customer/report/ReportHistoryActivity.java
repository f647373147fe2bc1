/*
 * Shows a customer's report records in a pull-to-refresh list. onCreate binds a
 * ReportHistoryAdapter to mList and loads the list with request code 355; each response replaces
 * the whole list, since there is no paging. A 732 response, which the comment in onSuccess marks
 * as cancel arrival, reloads the list when it succeeds. Subclasses reuse the screen by overriding
 * getUrl and setTitleString, which is why the fields are protected.
 */
package com.mobile.cloudcubic.home.customer.report;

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
import com.mobile.cloudcubic.home.customer.adapter.ReportHistoryAdapter;
import com.mobile.cloudcubic.home.customer.entity.ReportHistory;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：客户的报备记录（可查看提醒人、备注，可取消到店）
 * 传入：projectId 客户id
 */
public class ReportHistoryActivity extends BaseActivity {
    protected PullToRefreshScrollView mScrollView;
    protected ListViewScroll mListView;
    protected List<ReportHistory> mList = new ArrayList<>();
    protected ReportHistoryAdapter mAdapter;
    protected int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_report_history_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        mListView = (ListViewScroll) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(mListView, this);
        // The adapter gets the same mList instance, so bind only has to refill that list and call
        // notifyDataSetChanged.
        mAdapter = new ReportHistoryAdapter(this, mList, projectId);
        mListView.setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // PULL_FROM_START allows only pull-down, and the pull-up callback below simply ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.PULL_FROM_START, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        getData();
    }

    /**
     * Override point for the list endpoint; getData always requests code 355, so overriding
     * responses must still use the same rows format.
     */
    protected String getUrl() {
        return "/mobileHandle/client/myclienttreasure.ashx?action=list&projectId=" + projectId;
    }

    protected void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(getUrl(), 355, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog and the refresh state are reset before the code is checked, so a 732 response
        // ends them too.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (code == 355) {
            if (jsonobj.getIntValue("status") == 200) {
                bind(jsonobj);
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 732) {//取消到店
            if (jsonobj.getIntValue("status") == 200) {
                getData();
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    private void bind(JSONObject jsonobj) {
        // Cleared before parsing, so a response without data or rows shows an empty list instead
        // of the old records.
        mList.clear();
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        // If data is missing, rows stays null and the loop is skipped.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                ReportHistory entity = new ReportHistory();
                entity.id = obj.getIntValue("id");
                entity.createTime = obj.getString("createTime");
                entity.treasureDate = obj.getString("treasureDate");
                entity.reachDate = obj.getString("reachDate");
                entity.reachState = obj.getString("reachState");
                entity.userName = obj.getString("userName");
                entity.remark = obj.getString("remark");
                entity.isExpired = obj.getIntValue("isExpired");
                entity.isReach = obj.getIntValue("isReach");
                mList.add(entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "报备记录";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
