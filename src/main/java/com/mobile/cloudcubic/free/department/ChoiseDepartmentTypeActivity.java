/*
 * Fetches the department types from the server into two parallel lists and shows their names in a
 * plain list. A tap returns the chosen id and name to the caller with result code 1848 and
 * finishes the screen. Pull-down fetches the list again, while pull-up only ends the refresh
 * indicator. Each successful response replaces both lists rather than adding to them, so
 * checkId.get(i) always pairs with checklist.get(i).
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门类型：从列表中选一个，以 1848 返回 depttypeId、depttypeName
 */
public class ChoiseDepartmentTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListViewScroll gencenter_list;
    private PullToRefreshScrollView mScrollView;
    /**
     * Backs mAdapter directly, so clearing and refilling this list and then calling
     * notifyDataSetChanged is how the screen updates.
     */
    private List<String> checklist = new ArrayList<>();
    /**
     * Shares its indexes with checklist; onItemClick reads both lists at the tapped position.
     */
    private List<Integer> checkId = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging here, so a pull-up just closes the refresh indicator.
                mScrollView.onRefreshComplete();
            }
        });
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, checklist);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=depttype", 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("depttypeId", checkId.get(position));
        intent.putExtra("depttypeName", checklist.get(position));
        // depttypeId goes in as an int and depttypeName as a String.
        setResult(1848, intent);
        finish();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_checkprocesstype_activity);
    }

    @Override
    protected String setTitleString() {
        return "部门类型";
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
        // Stops the pull indicator whichever way the load began, including the first load from
        // onCreate.
        mScrollView.onRefreshComplete();
        JSONObject jsobj = Utils.jsonIsTrue(result);
        if (jsobj.getIntValue("status") == 200) {
            // The lists are cleared only on status 200; on any other status the old list stays on
            // screen and an alert shows msg.
            checkId.clear();
            checklist.clear();
            // The rows are nested: data is parsed again and its rows field is the array, so an
            // entry {"id":3,"name":"X"} adds 3 to checkId and X to checklist.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsobj.getString("data")).getString("rows"));
            if (row != null) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    // A null entry is skipped for both lists at once, which keeps them the same
                    // length.
                    if (obj != null) {
                        checkId.add(obj.getIntValue("id"));
                        checklist.add(obj.getString("name"));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            DialogBox.alert(this, jsobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }
}
