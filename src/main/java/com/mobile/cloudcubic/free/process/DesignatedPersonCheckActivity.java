/*
 * Lets the user pick an approver by browsing departments and their members. onCreate sends request
 * code 355 for the department list, scoped by departmentId when one was passed. initData sends
 * code 357 for a page of members, and onSuccess routes each reply to Bind or MemberBind. Tapping a
 * department opens another instance of this same screen for that department and forwards
 * positionId, so the screens nest as the user drills down. Tapping a member broadcasts the choice
 * under action "AddProcessNode" and passes this class to SysApplication.removeActivity. Search,
 * pull-down and pull-up set page_Index before calling initData. EventBus strings reload one list
 * or the other.
 */
package com.mobile.cloudcubic.free.process;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.adapter.DepartmentAdapter;
import com.mobile.cloudcubic.free.adapter.DepartmentMemberAdapter;
import com.mobile.cloudcubic.free.department.DepartmentAddSetUpActivity;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.AddStaffActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignatedPersonCheckActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    private SearchView searchView;
    private ListViewScroll department_list, member_list;
    private DepartmentAdapter mDepartAdapter;
    private DepartmentMemberAdapter mMemberAdapter;
    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    private String mSearchEdit = "";
    /**
     * One-based page number sent as pageIndex. It is reset to 1 by search, pull-down and the
     * member event, advanced by pull-up, and stepped back when a member request fails.
     */
    private int page_Index = 1;
    private PullToRefreshScrollView mScrollView;
    private TextView mCompanyNameTx, mAddMemberTx, mDeparementSetupTx, mAddDeparementTx;
    private View mMemberView;
    /**
     * positionId is never used in a request here. It is only forwarded to nested instances and put
     * into the result broadcast.
     */
    private int positionId, departmentId;//岗位Id，部门Id
    /**
     * mCompanyName is filled by Bind from "companyName" and handed to DepartmentAddSetUpActivity
     * when a department is added at the top level.
     */
    private String mCompanyName, mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both extras default to 0 when absent. departmentId 0 means the top level, and every
        // request then omits the departmentId parameter.
        positionId = getIntent().getIntExtra("positionId", 0);
        departmentId = getIntent().getIntExtra("departmentId", 0);
        mTitleName = getIntent().getStringExtra("name");
        // The title is overridden only for a non-empty name. Otherwise the default from
        // setTitleString stays.
        if (null != mTitleName && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        // Registered here and unregistered in onDestroy, so onEventMainThread receives posted
        // strings for the life of the activity.
        EventBus.getDefault().register(this);
        searchView = findViewById(R.id.search_view);
        department_list = findViewById(R.id.deparment_list);
        member_list = findViewById(R.id.member_list);
        mCompanyNameTx = findViewById(R.id.company_name_tx);
        mAddMemberTx = findViewById(R.id.add_member_tx);
        mMemberView = findViewById(R.id.member_view);
        mDeparementSetupTx = findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = findViewById(R.id.add_deparement_tx);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                //搜索
                mSearchEdit = editcon.replace("&keyword=", "");
                // Any "&keyword=" text is removed above so that only the bare term goes into the
                // keyWord POST field. The search restarts at page 1 so MemberBind replaces the
                // list instead of appending to it.
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号来查询");
        mScrollView = findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down, which resets to page 1, and pull-up, which loads the next
        // page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new DepartmentAdapter(this, mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new DepartmentMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        mAddMemberTx.setOnClickListener(this);
        mDeparementSetupTx.setOnClickListener(this);
        mAddDeparementTx.setOnClickListener(this);
        // One dialog covers both requests below. The first reply to arrive hides it through
        // onSuccess or onFailure, even while the other is still pending.
        setLoadingDiaLog(true);
        if (departmentId > 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
        }
        // The member request runs alongside the department request. Their replies are told apart
        // only by codes 355 and 357.
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down also clears the search box and keyword, so a refresh always shows the
        // unfiltered first page.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // If this page fails, onFailure steps page_Index back, so the next pull asks for the same
        // page again.
        page_Index = (page_Index + 1);
        initData();
    }

    private void initData() {
        if (departmentId > 0) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            // For example, page 2 of department 7 posts to
            // ...&pageIndex=2&pageSize=<Config.pageSize>&departmentId=7. The else branch differs
            // only by leaving out departmentId.
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentId=" + departmentId, 357, params, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 357, params, this);
        }
    }

    /**
     * EventBus更新
     */
    public void onEventMainThread(String str) {
        // "DepartmentManagement" reloads the department list. "DepartmentManagementMember" clears
        // the search and reloads members from page 1. Any other string is ignored.
        if (str.equals("DepartmentManagement")) {
            setLoadingDiaLog(true);
            if (departmentId > 0) {
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
            } else {
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
            }
        } else if (str.equals("DepartmentManagementMember")) {
            mSearchEdit = "";
            page_Index = 1;
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_tx:
                Intent add = new Intent(this, AddStaffActivity.class);
                // Inside a department, AddStaffActivity gets isIntent=1, the department id and its
                // name. At the top level it starts with no extras.
                if (departmentId > 0) {
                    add.putExtra("isIntent", 1);
                    add.putExtra("departmentId", departmentId);
                    add.putExtra("name", mTitleName);
                }
                startActivity(add);
                break;
            case R.id.deparementsetup_tx://部门设置
                Intent intent = new Intent(this, DepartmentAddSetUpActivity.class);
                intent.putExtra("isAdd", 1);//1部门设置 2添加部门
                intent.putExtra("name", mTitleName);
                intent.putExtra("departmentId", departmentId);
                startActivity(intent);
                break;
            case R.id.add_deparement_tx://添加部门
                Intent addintent = new Intent(this, DepartmentAddSetUpActivity.class);
                // Only at the top level is the company name passed. Inside a department this
                // intent carries just isAdd=2.
                if (departmentId == 0) {//部门传公司名称
                    addintent.putExtra("mCompanyName", mCompanyName);
                }
                addintent.putExtra("isAdd", 2);
                startActivity(addintent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_process_designatedpersoncheck_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择审核人";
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
        // For either code, the dialog is hidden and the pull animation is ended before the reply
        // is parsed.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            Bind(result);
        } else if (code == 357) {
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only a failed member page past the first is rolled back. Failed department loads leave
        // paging untouched.
        if (code == 357 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        // On any status other than 200, msg is shown via DialogBox.alertFins and the department
        // list is left as it was.
        if (jsonobj.getIntValue("status") == 200)  //当status等于200是返回数据
        {
            mDepartList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // A flag value of 0 shows the matching control. Controls are only ever made visible
            // here and never hidden, so a later reload cannot hide them again.
            if (data.getIntValue("isAddPerson") == 0) {
                mAddMemberTx.setVisibility(View.VISIBLE);
                mMemberView.setVisibility(View.VISIBLE);
            }
            // The department settings entry can appear only inside a department, never at the top
            // level.
            if (departmentId > 0 && data.getIntValue("isEditDepartment") == 0) {
                mDeparementSetupTx.setVisibility(View.VISIBLE);
            }
            if (data.getIntValue("isAddDepartment") == 0) {
                mAddDeparementTx.setVisibility(View.VISIBLE);
            }
            mCompanyName = data.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            // Inside a department, the title becomes the last ">"-separated part of companyName:
            // "Co>Sales>East" gives "East". Any exception, such as a null name, is logged and the
            // title is kept.
            if (departmentId > 0) {
                try {
                    String[] str_Array = mCompanyName.split(">");
                    setTitleContent(str_Array[str_Array.length - 1]);
                } catch (Exception e) {
                    Log.e("Department", e.toString());
                }
            }
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    // Each row is re-parsed from its string form. Rows that parse to null are
                    // skipped.
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        Department entity = new Department();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.number = obj.getIntValue("personCount");
                        mDepartList.add(entity);
                    }
                }
            }
            // An empty result hides the whole list view. The adapter is notified only when there
            // are rows to show.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200)  //当status等于200是返回数据
        {
            // Page 1 replaces the member list, and later pages append to it.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("personnelName");
                        entity.img = obj.getString("avatar");
                        entity.mobile = obj.getString("mobile");
                        entity.company = obj.getString("departmentName");
                        entity.positionStr = obj.getString("roleName");
                        // The colour is read as three separate integer channels, r, g and b. A
                        // missing key yields 0 through getIntValue.
                        entity.colorR = obj.getIntValue("r");
                        entity.colorG = obj.getIntValue("g");
                        entity.colorB = obj.getIntValue("b");
                        mMemberList.add(entity);
                    }
                }
            }
            // Same visibility rule as the department list: an empty result hides the member view.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener, and the parent's id tells them apart. A department tap
        // opens a nested instance with request code 1315.
        if (parent.getId() == R.id.deparment_list) {
            Intent intent = new Intent(this, DesignatedPersonCheckActivity.class);
            intent.putExtra("departmentId", mDepartList.get(position).id);
            intent.putExtra("name", mDepartList.get(position).name);
            intent.putExtra("positionId", positionId);
            startActivityForResult(intent, 1315);
        } else {
            // A member tap sends the choice as a broadcast with typeId 1 and the positionId
            // received at start, not as an activity result.
            Intent intent = new Intent();
            intent.putExtra("memberId", mMemberList.get(position).id);
            intent.putExtra("memberName", mMemberList.get(position).name);//审核人
            intent.putExtra("typeId", 1);
            intent.putExtra("positionId", positionId);
            intent.setAction("AddProcessNode");
            sendBroadcast(intent);
            SysApplication.getInstance().removeActivity(DesignatedPersonCheckActivity.class);
        }
    }
}
