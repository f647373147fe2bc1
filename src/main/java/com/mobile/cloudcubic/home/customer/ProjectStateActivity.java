/*
 * Lets the user pick one project state and submit it. onCreate loads the options with request code
 * 355. onSuccess marks the server's current state as selected, onItemClick moves that single
 * selection, and onClick sends editprojectstate with code 732. Both responses pass through the
 * same onSuccess, which rejects a non-200 status before looking at the code. After a successful
 * save it sets the shared Utils.ISDISCIP flag to 1, which the follow-up log checks in onResume.
 */
package com.mobile.cloudcubic.home.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：项目状态变更（单选一个状态后提交）
 * 传入 Bundle "data"：id 客户（项目）id
 */
public class ProjectStateActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private List<ChangeScreen> mList = new ArrayList<>();
    private ChangeScreenAdapter mAdapter;
    private int projectId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_projectstate_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        // A missing bundle gives projectId 0, which is still sent in both requests.
        projectId = data == null ? 0 : data.getInt("id");
        ListViewScroll listView = (ListViewScroll) findViewById(R.id.gencenter_list);
        mAdapter = new ChangeScreenAdapter(this, mList);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        Button submitBtn = (Button) findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=projectstatelist&projectid=" + projectId, 355, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (int i = 0; i < mList.size(); i++) {
            // Rewrites every item so only the tapped one has state 1; tapping the row that is
            // already selected keeps it selected.
            mList.get(i).state = i == position ? 1 : 0;
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // -1 means nothing is selected. If more than one item had state 1, the last one in list
        // order wins.
        int stateId = -1;
        for (ChangeScreen screen : mList) {
            if (screen.state == 1) {
                stateId = screen.id;
            }
        }
        if (stateId == -1) {
            ToastUtils.showShortCenterToast(this, "请选择项目状态");
            return;
        }
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=editprojectstate&projectid=" + projectId + "&state=" + stateId, 732, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // Checked before branching on the code, so a failed load leaves mList untouched and a
        // failed save does not set the refresh flag.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        if (code == 355) {
            mList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            // A missing state reads as 0, so no row starts selected unless some option has id 0.
            int current = data == null ? 0 : data.getIntValue("state");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    ChangeScreen entity = new ChangeScreen();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.state = entity.id == current ? 1 : 0;
                    mList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (code == 732) {
            // Raised only on a successful save, so screens that check this flag reload their data.
            Utils.ISDISCIP = 1;
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return "项目状态";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }
}
