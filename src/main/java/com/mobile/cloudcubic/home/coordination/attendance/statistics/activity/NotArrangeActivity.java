/*
 * Lists the staff who have no shift scheduled for one attendance day, loading them page by page
 * from the server. onCreate, pull-down and pull-up all send the same POST with the intent's
 * timeStr as "attendancetime" and the current pageIndex. The replies come back through onSuccess
 * or onFailure, tagged with request code 355. setDataContent parses each reply into
 * clockInPeopleInfos, the list the adapter displays. Page 1 replaces the list and later pages
 * append to it, and a failed load-more moves pageIndex back so the next pull-up asks for the same
 * page.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.os.Bundle;
import android.view.View;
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
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.NotArrangeAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未排班人员
 */
public class NotArrangeActivity extends BaseActivity {
    private TextView hintTv;
    private ListViewScroll notArrangeLv;
    /**
     * This list is shared with NotArrangeAdapter and only changed in place, so the adapter sees
     * new rows once notifyDataSetChanged is called.
     */
    private List<ClockInPeopleInfo> clockInPeopleInfos = new ArrayList<ClockInPeopleInfo>();
    private NotArrangeAdapter notArrangeAdapter;
    private PullToRefreshScrollView mScrollView;
    private String timeStr = "";
    /**
     * The page number is 1-based. Pull-up raises it before sending, pull-down resets it to 1, and
     * setDataContent reads it to decide between clearing and appending.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_not_arrange);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // This value is sent unchanged as "attendancetime" on every request this screen makes.
        timeStr = getIntent().getStringExtra("timeStr");
        initViews();
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("attendancetime", timeStr);
        // The 355 request code is how onSuccess and onFailure recognise the reply to this call.
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getnoplanworkuser", pageIndex, Config.pageSize, 355, params, this);
    }

    private void initViews() {
        //下拉条
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both gestures: pull-down reloads page 1 and pull-up fetches the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to 1 makes setDataContent clear the old rows before adding the fresh
                // first page.
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getnoplanworkuser", pageIndex, Config.pageSize, 355, params, NotArrangeActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request is sent. For example, 2 becomes 3 and
                // page 3 is requested; if that fails, onFailure puts it back to 2.
                pageIndex++;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getnoplanworkuser", pageIndex, Config.pageSize, 355, params, NotArrangeActivity.this);
            }
        });
        hintTv = (TextView) findViewById(R.id.tv_hint);
        notArrangeLv = (ListViewScroll) findViewById(R.id.lv_not_arrange);
        // Sets up the list's empty-state view, so an empty clockInPeopleInfos shows that view
        // instead of blank space.
        ScrollConstants.setListViewEmpty(notArrangeLv, NotArrangeActivity.this);
        notArrangeAdapter = new NotArrangeAdapter(this, clockInPeopleInfos);
        notArrangeLv.setAdapter(notArrangeAdapter);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The pull indicator is stopped for any reply, whatever its code, so the gesture never
        // stays stuck.
        mScrollView.onRefreshComplete();
        if (code == 355) {
            setDataContent(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Rolls back only pages above 1. If page 3 fails, pageIndex returns to 2 and the next
        // pull-up requests page 3 again; a failure on page 1 leaves it at 1.
        if (code == 355 && pageIndex > 1) {
            pageIndex--;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(NotArrangeActivity.this, obj);
    }

    private void setDataContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // When the status is not 200, the server's msg is shown and the list and hint text are
        // left as they were.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(NotArrangeActivity.this, jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            // totalCount is the server's overall count, not the number of rows loaded so far.
            hintTv.setText("当前有" + data.getString("totalCount") + "人未排班，前往排班");
            // Only the first page clears the list, so pulling up adds rows after the ones already
            // shown.
            if(pageIndex == 1){
                clockInPeopleInfos.clear();
            }
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // If rows is null nothing is added, but the adapter is still notified, so a cleared
            // page 1 ends up empty.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    ClockInPeopleInfo entity = new ClockInPeopleInfo();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    // The server's "avatars" field feeds headUrl and "departmentName" feeds
                    // depatrment.
                    entity.headUrl = obj.getString("avatars");
                    entity.depatrment = obj.getString("departmentName");

                    clockInPeopleInfos.add(entity);
                }
            }
            notArrangeAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected String setTitleString() {
        return "未排班";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }
}
