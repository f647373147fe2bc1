/*
 * Shows the workers listed under one project and stocker, whose ids and the screen title come from
 * the launching Intent, and lets the user open a worker for editing or add a new one. onCreate
 * wires the views before calling getData, because the response handler writes into them. getData
 * posts a request tagged 355; onSuccess sends that tag to Bind, which rebuilds the plans list
 * behind the adapter. While the activity is registered on the EventBus, a posted "WorkerManager"
 * string triggers a reload, and onDestroy unregisters it.
 */
package com.mobile.cloudcubic.free.staff.worker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.WorkerFindProjectManagerAdapter;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class Description :  手机找项目负责人
 */

public class WorkerFindProjectManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Context context = this;
    // 底部列表
    private ListView mListView;
    // 数据源
    private List<DepartmentMember> plans = new ArrayList<>();
    private WorkerFindProjectManagerAdapter adapter;         //自定义适配器
    /**
     * Nothing in this class changes this from 1, so every successful response clears and replaces
     * the list.
     */
    private int page_Index = 1; // 设置页面
    /**
     * Read from the launching Intent; an absent extra gives 0, which is still sent in the query.
     */
    private int projectId; // 项目id
    private int stockerId; // 部门id

    private TextView mCompanyNameTx, mAddMemberTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);

        // Both ids are read before initData and getData run, because getData puts them in the
        // request URL.
        projectId = getIntent().getIntExtra("projectId", 0);
        stockerId = getIntent().getIntExtra("stockerId", 0);
        setTitleContent(getIntent().getStringExtra("title"));
        // The views and adapter must exist before getData, since Bind writes into mCompanyNameTx
        // and the adapter.
        initData();
        getData();
    }

    /**
     * EventBus calls this on the main thread for posted String events; any other tag is ignored.
     */
    public void onEventMainThread(String tag) {
        if (tag.equals("WorkerManager")) {
            getData();
        }
    }

    private void initData() {
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddMemberTx = (TextView) findViewById(R.id.add_member_tx);
        mAddMemberTx.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        // Gets an empty, fresh letter map, because this screen builds no letter index.
        adapter = new WorkerFindProjectManagerAdapter(context, plans, new HashMap<String, Integer>());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        // The ids go in the query string and type=1 goes in the POST body; tag 355 routes the
        // reply to Bind.
        _Volley().volleyStringRequest_POST("/newmobilehandle/InsideEmployee.ashx?action=workerlistv1&projectid=" + projectId + "&stockerid=" + stockerId,
                355, params, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_member_tx:
                startActivity(new Intent(this, AddWorkerActivity.class));
                break;
        }
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_workerfindprojectmanager_activity);
    }

    @Override
    protected String setTitleString() {
        // The title is set from the Intent in onCreate instead.
        return "";
    }

    /**
     * 屏幕左上角，返回按钮
     *
     * @param view
     */
    @Override
    protected void onBackClick(View view) {
        finish();
    }

    /**
     * 屏幕右上角，跳转
     *
     * @param view
     */
    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Only tag 355 is handled; a reply with any other tag only hides the loading dialog.
        switch (tag) {
            case 355:
                Bind(result);
                break;
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    /**
     * @param str Title: Bind
     * @Description: 数据绑定控件
     */
    protected void Bind(String str) {
        JSONObject jsonobj = Utils.jsonIsTrue(str);
        // Any status other than 200 shows the server's msg and leaves the current list unchanged.
        if (jsonobj.getIntValue("status") == 200) {
            if (page_Index == 1) {
                plans.clear();
            }
            JSONObject jsonobjData = JSON.parseObject(jsonobj.getString("data"));
            // The header joins the caller's company name and the project name, e.g. "Acme>Tower
            // A"; an absent extra shows as the text null.
            mCompanyNameTx.setText(getIntent().getStringExtra("mCompanyName") + ">" + jsonobjData.getString("projectName"));
            JSONArray arr = JSON.parseArray(jsonobjData.getString("rows"));
            if (arr != null && arr.size() > 0) {
                JSONObject nextValue;
                for (int i = 0; i < arr.size(); i++) {
                    // Each element is turned back into JSON text and re-parsed; elements that come
                    // back null are skipped.
                    nextValue = JSON.parseObject(arr.get(i) + "");
                    if (nextValue != null) {
                        DepartmentMember member = new DepartmentMember();
                        member.id = nextValue.getIntValue("id");
                        member.scoreStr = "-" + "综合评分:" + nextValue.getString("score");
                        member.name = nextValue.getString("name");
                        member.img = nextValue.getString("avatars");
                        // Builds the role line as work type and stocker, e.g. "Carpenter" and
                        // "Team 1" give "Carpenter-Team 1".
                        member.positionStr = nextValue.getString("typename") + "-" + nextValue.getString("stockerName");
                        member.pinyin = nextValue.getString("pinyin");
                        member.mobile = nextValue.getString("mobile");
                        plans.add(member);
                    }
                }

            }
            // Runs even when rows is empty, so a cleared list is redrawn as empty.
            adapter.notifyDataSetChanged();
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, EditWorkerActivity.class);
        // The clicked position is used directly as the index into plans, and that worker's id is
        // sent to the editor as exId.
        intent.putExtra("exId", plans.get(i).id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a finished activity no longer receives
        // "WorkerManager" events and reloads.
        EventBus.getDefault().unregister(this);
    }
}
