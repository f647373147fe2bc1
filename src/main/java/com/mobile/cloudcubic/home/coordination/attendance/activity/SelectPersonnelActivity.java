/*
 * Loads a company user list, lets the user pick from it, then broadcasts the picks. A GET with
 * pageSize 1000 fills two parallel lists: PersonnelInfo records and their names. The names back a
 * single-choice list when type is 2 and a multi-choice list otherwise. The confirm action walks
 * the checked positions, marks those records selected, and posts them in one SelectListInfo on
 * EventBus before closing.
 */
package com.mobile.cloudcubic.home.coordination.attendance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.SelectListInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;

import io.rong.eventbus.EventBus;

/**
 * 考勤组选择人员（extra type：1 考勤范围人员，2 负责人），确定后以 SelectListInfo（type 同上）发出所选人员
 */
public class SelectPersonnelActivity extends BaseActivity {

    /**
     * Read from the intent in onCreateView. onCreate uses it for the choice mode and row layout,
     * so those depend on onCreateView having run first.
     */
    private int type;
    private ListView listView;
    /**
     * Kept index-aligned with names, so a list position maps straight to its record.
     */
    private ArrayList<PersonnelInfo> personnelList = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("确定");
        listView = (ListView) findViewById(R.id.personnel_list);
        listView.setChoiceMode(type == 2 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<>(this, type == 2 ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        setLoadingDiaLog(true);
        // Only one request is made, so onSuccess does not branch on its code 355.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/calenderprogramme.ashx?action=getUser&pageSize=1000", 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 1);
        setContentView(R.layout.home_coordination_attendance_selectpersonnel_activity);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message and leaves the earlier list untouched.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
            return;
        }
        personnelList.clear();
        names.clear();
        JSONObject data = JSON.parseObject(jsonObject.getString("data"));
        // Missing data or rows leaves both lists empty after the clear.
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                PersonnelInfo info = new PersonnelInfo();
                info.id = obj.getIntValue("id");
                info.userName = obj.getString("name");
                info.headUrl = obj.getString("avatars");
                personnelList.add(info);
                names.add(info.userName);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected String setTitleString() {
        return type == 2 ? "选择负责人" : "选择考勤人员";
    }

    @Override
    protected void onIntentClick(View view) {
        SelectListInfo info = new SelectListInfo();
        info.type = type;
        // Checked state lives in the ListView by position. It lines up with personnelList because
        // names was filled in the same order.
        for (int i = 0; i < personnelList.size(); i++) {
            if (listView.isItemChecked(i)) {
                PersonnelInfo personnelInfo = personnelList.get(i);
                // The same record objects stay in personnelList, so the flag is set there too;
                // with nothing checked, an empty selection is still posted.
                personnelInfo.selectStatus = true;
                info.selectPersonnelList.add(personnelInfo);
            }
        }
        EventBus.getDefault().post(info);
        finish();
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }
}
