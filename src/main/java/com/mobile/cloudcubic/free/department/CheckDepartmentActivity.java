/*
 * Lets the user pick one department from a list loaded from the server and broadcasts the choice.
 * onCreate reads the parent department id and title from the intent, sets up pull-to-refresh and
 * the list, and sends a GET request tagged 355. onSuccess routes that tag to Bind, which rebuilds
 * mDepartList in place and resets the selection. onItemClick keeps at most one item checked, and
 * onIntentClick, the "选择" button, sends the checked id and name with action "AddSetUp".
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.CheckDepartmentAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 选择部门
 */
public class CheckDepartmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Defaults to 0 when the intent has no extra, and the first load then asks for the list
     * without a departmentId parameter.
     */
    private int departmentId;//上级部门Id
    private String mTitleName;//title名称
    private ListViewScroll department_list;
    /**
     * The adapter is built on this same list instance, so Bind and onItemClick change it in place
     * rather than replacing it.
     */
    private List<Department> mDepartList = new ArrayList<Department>();
    private CheckDepartmentAdapter mDepartAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * 0 means nothing is chosen, and onIntentClick refuses to send a result while it is 0.
     */
    private int selectId = 0;//选中部门的id
    private String selectName;//选中部门的Name

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        departmentId = getIntent().getIntExtra("departmentId", 0);
        mTitleName = getIntent().getStringExtra("name");
        if (mTitleName != null && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        setOperationContent("选择");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        // Pulling down reloads with the same tag 355, so fresh data also goes through Bind.
        // Pulling up only ends the refresh animation because the list has no paging.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Unlike the first load, this always adds departmentId, even when it is 0.
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, CheckDepartmentActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }
        });
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        ScrollConstants.setListViewTextEmpty(department_list, this);
        mDepartAdapter = new CheckDepartmentAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        setLoadingDiaLog(true);
        if (departmentId > 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_department_checkdepartment_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择上级部门";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // For example, after tapping an item and tapping it again, selectId is back to 0, so only
        // the toast is shown.
        if (selectId == 0) {
            ToastUtils.showShortToast(this, "请选择一个部门");
        } else {
            Intent it = new Intent();
            it.putExtra("departmentId", selectId);
            it.putExtra("name", selectName);
            it.setAction("AddSetUp");
            sendBroadcast(it);
            // The result goes out as a broadcast rather than through setResult, so the receiver
            // must have registered for the "AddSetUp" action.
            SysApplication.getInstance().removeActivity(CheckDepartmentActivity.class);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Both onSuccess and onFailure end the refresh, so the spinner stops whether the request
        // came from a pull or from onCreate.
        mScrollView.onRefreshComplete();
        switch (code) {
            case 355:
                Bind(result);
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * 绑定数据
     */
    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            mDepartList.clear();
            // The old items are thrown away, so the selection is cleared to keep selectId from
            // pointing at a department that is no longer in the list.
            selectId = 0;
            selectName = "";
            // The server must return "data" as an object holding a "rows" array. A missing or
            // empty "rows" just leaves the list empty.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        Department entity = new Department();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        // The department's personCount is kept in the number field.
                        entity.number = obj.getIntValue("personCount");
                        entity.checkId = 0;
                        mDepartList.add(entity);
                    }
                }
            }
            // An empty result hides the list. Otherwise the list is shown and the adapter redraws
            // from the refilled mDepartList.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            // When status is not 200, the server's msg is shown through DialogBox.alertFins.
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Department entity = mDepartList.get(position);
        // Tapping the checked item again unchecks it and clears the selection.
        if (entity.checkId == 1) {//已选中则取消选中
            entity.checkId = 0;
            selectId = 0;
            selectName = "";
        } else {
            // Every flag is cleared before the tapped one is set, so only one item stays checked.
            // For example, if item 2 is checked and item 5 is tapped, item 2 goes to 0, item 5
            // goes to 1, and selectId takes item 5's id.
            for (int i = 0; i < mDepartList.size(); i++) {
                Department entityt = mDepartList.get(i);
                entityt.checkId = 0;
            }
            entity.checkId = 1;
            selectId = entity.id;
            selectName = entity.name;
        }
        mDepartList.set(position, entity);
        mDepartAdapter.notifyDataSetChanged();
    }
}
