/*
 * Shows departed staff using the same layout, adapter and letter index as the current-staff
 * screen, but is read-only. The request marks the departed-staff filter, the department link is
 * hidden, and both top-bar actions do nothing. Loads start in onCreate, on each search and on an
 * "Employee" EventBus string, and every load goes through Bind. Bind replaces the rows, rebuilds
 * the first-letter position map that the side letter bar uses to jump, and redraws the list.
 * Tapping a row opens the shared member detail screen by id.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.free.adapter.EmployeeAdapter;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:员工（离职员工）
 */

public class EmployeeTurnoverActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private SearchView searchView;
    private TextView mFindTx;
    private ListView mListView;
    private CopyLetterBar mLetterBar;
    private View seeOrganization;
    /**
     * Holds the rows shown in the list; list positions index straight into it.
     */
    private List<DepartmentMember> plans = new ArrayList<>();
    /**
     * Holds the first list position of each pinyin letter; Bind rebuilds it and the letter bar
     * reads it through the adapter.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private EmployeeAdapter adapter;

    private String mSearchEdit = "";//搜索关键字
    /**
     * Stays at 1 or is reset to 1, so each successful reply replaces the list.
     */
    private int page_Index = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Paired with the unregister in onDestroy; this registration lets onEventMainThread
        // receive String events.
        EventBus.getDefault().register(this);
        // Views and the adapter are set up before the first request, because Bind needs the
        // adapter.
        initData();
        getData();
    }

    /**
     * Called on the main thread for posted String events; only "Employee" triggers a reload.
     */
    public void onEventMainThread(String message) {
        if (message.equals("Employee")) {
            getData();
        }
    }

    private void initData() {
        searchView = (SearchView) findViewById(R.id.search_view);
        mFindTx = (TextView) findViewById(R.id.find_tx);
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        seeOrganization = findViewById(R.id.id_see_organization);
        // The click listener is still attached further down, but a view set to GONE takes no taps.
        seeOrganization.setVisibility(View.GONE);//离职员工不显示按部门查看
        adapter = new EmployeeAdapter(context, plans, letterIndexes);
        mListView.setAdapter(adapter);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // The adapter turns the letter into a position using the shared letterIndexes map,
                // and the list scrolls to that row.
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Strips the "&keyword=" prefix, so the server receives only the typed text.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                getData();
            }
        });

        mFindTx.setText("按部门架构查看");
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mListView.setOnItemClickListener(this);
        seeOrganization.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_see_organization://按部门查看
                Intent staffIntent = new Intent(this, DepartmentManagementActivity.class);
                startActivity(staffIntent);
                break;
            default:
                break;
        }
    }

    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyWord", mSearchEdit);
        //这里加参数isseparation=1 表示是离职员工
        _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?" +
                "action=departmentperson&pageIndex=" + page_Index + "&pageSize=10000&isseparation=1", 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_employee_activity);
    }

    @Override
    protected String setTitleString() {
        return "离职员工";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Left empty: departed staff cannot be added from this screen.
     */
    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onIntentClick1(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 355 is the only reply code handled here; any other code is ignored after the loading
        // dialog closes.
        if (code == 355) {//处理返回结果
            Bind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    protected void Bind(String result) {//绑定数据
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // The list and map are cleared in place, so the adapter keeps the same objects it was
            // built on.
            if (page_Index == 1) {
                plans.clear();
                letterIndexes.clear();
            }
            // The rows come from data.rows; a null or empty array leaves the cleared list empty,
            // and the list then shows its empty state.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("personnelName");
                        entity.img = obj.getString("avatar");
                        entity.company = obj.getString("departmentName");
                        entity.positionStr = obj.getString("roleName");
                        entity.pinyin = obj.getString("pinyin");
                        // Text fields come from getString and may be null when the key is absent.
                        entity.mobile = obj.getString("mobile");
                        entity.colorR = obj.getIntValue("r");
                        entity.colorG = obj.getIntValue("g");
                        entity.colorB = obj.getIntValue("b");
                        plans.add(entity);
                    }
                }
            }
            //找出每个字母第一次出现的位置
            for (int index = 0; index < plans.size(); index++) {
                String currentLetter = PinyinUtils.getCopyLetter(plans.get(index).pinyin);
                String previewLetter = (index >= 1) ? PinyinUtils.getCopyLetter(plans.get(index - 1).pinyin) : "";
                if (!TextUtils.equals(currentLetter, previewLetter)) {
                    letterIndexes.put(currentLetter, index);
                }
            }
            adapter.notifyDataSetChanged();
        } else
            DialogBox.alertFins(this, jsonobj.getString("msg"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//离职员工详情（复用）
        Intent intent = new Intent(this, AddStaffDetailsActivity.class);
        // The detail screen from the current-staff list is reused here and receives only the
        // member id.
        intent.putExtra("memberId", plans.get(position).id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
