/*
 * Shows the employees who hold the role given by the "roleId" extra, together with one level of
 * departments, and lets the user drill into a department or open an employee. onCreate reads the
 * extras and wires the search box, pull-to-refresh and both lists. It then sends the department
 * request (code 355, parsed by Bind) and, through initData, the first member page (code 357,
 * parsed by MemberBind). onSuccess and onFailure route every response by those codes, and the
 * search text and page_Index are shared state read by each reload. The header buttons hand off to
 * AuthorizedEmployeesActivity with "type" 1 or 2, and its "AuthorizedEmployee" event makes
 * onEventMainThread repeat the full load.
 */
package com.mobile.cloudcubic.free.roles;

import android.content.Intent;
import android.os.Bundle;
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
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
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

/**
 * 已授权员工列表
 */
public class AuthorizedEmployeeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private ListViewScroll department_list,member_list;
    private TextView mCompanyNameTx,mDeparementSetupTx,mAddDeparementTx;
    private DepartmentAdapter mDepartAdapter;
    private DepartmentMemberAdapter mMemberAdapter;

    /**
     * Backing lists owned by this activity and handed to the adapters in onCreate; Bind and
     * MemberBind refill them in place, so the adapters only need notifyDataSetChanged to show the
     * change.
     */
    private List<Department> mDepartList=new ArrayList<>();
    private List<DepartmentMember> mMemberList=new ArrayList<>();
    private String mCompanyName;
    /**
     * departmentId 0, the default when the extra is absent, means the top level; a positive id
     * scopes both the department and member requests to that department. roleId goes unchanged
     * into every member request and every child screen.
     */
    private int departmentId,roleId;

    /**
     * mSearchEdit is sent as the keyWord POST field of every member request; page_Index is the
     * 1-based page that initData asks for and that MemberBind checks to decide between replacing
     * and appending.
     */
    private String mSearchEdit="",mTitleName;
    private int page_Index=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        departmentId = getIntent().getIntExtra("departmentId", 0);
        roleId=getIntent().getIntExtra("roleId",0);
        mTitleName=getIntent().getStringExtra("name");
        // The name extra is set when this screen is opened from a department row in onItemClick;
        // without it the title from setTitleString stays.
        if(mTitleName!=null&&!mTitleName.equals("")){
            setTitleContent(mTitleName);
        }
        // Registered here and unregistered in onDestroy, so the event posted by
        // AuthorizedEmployeesActivity reaches onEventMainThread only while this screen exists.
        EventBus.getDefault().register(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        department_list=(ListViewScroll)findViewById(R.id.deparment_list);
        member_list=(ListViewScroll)findViewById(R.id.member_list);
        mCompanyNameTx=(TextView)findViewById(R.id.company_name_tx);
        mDeparementSetupTx=(TextView)findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx=(TextView)findViewById(R.id.add_deparement_tx);

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The "&keyword=" prefix is stripped from the callback text before it is stored; a
                // new search restarts at page 1 so MemberBind replaces the rows instead of
                // appending.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index=1;
                initData();
            }
        });

        searchView.setHint("请输入姓名/手机号/工号来查询");

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        //初始化下拉刷新与上拉加载
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(this);

        mDepartAdapter=new DepartmentAdapter(this,mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);

        mMemberAdapter=new DepartmentMemberAdapter(this,mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);

        // Both header buttons come from the shared department layout and are relabelled here; each
        // opens AuthorizedEmployeesActivity, and onClick decides which type it passes.
        mDeparementSetupTx.setText("取消员工授权");
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("添加员工授权");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mDeparementSetupTx.setOnClickListener(this);
        mAddDeparementTx.setOnClickListener(this);

        // One loading dialog covers both requests below; whichever response arrives first hides it
        // in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // Department list request; its response returns to onSuccess with code 355 and is parsed
        // by Bind.
        if(departmentId>0){//二级部门列表
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=1&departmentId="+departmentId,355,this);
        }else{//一级部门列表
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=1",355,this);
        }
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down drops any search keyword and reloads page 1 of members only; the department
        // list is not requested again here.
        searchView.setClear();//刷新清空输入内容

        mSearchEdit = "";

        page_Index=1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves forward one page; if that request fails, onFailure steps page_Index back so the
        // next pull-up asks for the same page again.
        page_Index=page_Index+1;
        initData();
    }

    /**
     * 刷新后请求数据初始化
     */
    private void initData() {
        // Both branches post the same member query (code 357) with the keyword in the body and
        // differ only in whether departmentId is added to the URL. Example: departmentId 5 on page
        // 2 requests pageIndex=2, departmentId=5 and the role id.
        if(departmentId>0){//二级部门列表
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type=1&pageIndex="+page_Index
                    +"&pageSize="+ Config.pageSize+"&departmentId="+departmentId+"&roleid="+roleId,357,params,this);
        }else{//一级部门列表
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type=1&pageIndex="+page_Index
                    +"&pageSize="+ Config.pageSize+"&roleid="+roleId,357,params,this);
        }
    }

    /**
     * Only the "AuthorizedEmployee" string, posted by AuthorizedEmployeesActivity after a
     * successful grant or cancel, triggers a reload of the departments and of page 1 of members
     * with the keyword reset.
     */
    public void onEventMainThread(String str){
        if(str.equals("AuthorizedEmployee")){
            setLoadingDiaLog(true);
            if(departmentId>0){//二级部门列表
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=1&departmentId="+departmentId,355,this);
            }else{//一级部门列表
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type=1",355,this);
            }
            mSearchEdit="";
            page_Index=1;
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
        switch (v.getId()){
            // Cancel button: type 1 makes AuthorizedEmployeesActivity use the cancel title and
            // send the cancel action on confirm.
            case R.id.deparementsetup_tx:
                Intent cacleintent=new Intent(AuthorizedEmployeeActivity.this,AuthorizedEmployeesActivity.class);
                cacleintent.putExtra("roleId",roleId);
                cacleintent.putExtra("type",1);
                startActivity(cacleintent);
                break;
            // Add button: type 2 makes the confirm in AuthorizedEmployeesActivity send the assign
            // action.
            case R.id.add_deparement_tx:
                Intent addintent=new Intent(AuthorizedEmployeeActivity.this,AuthorizedEmployeesActivity.class);
                addintent.putExtra("roleId",roleId);
                addintent.putExtra("type",2);
                startActivity(addintent);
                break;
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_department_departmentmanagement_activity);
    }

    @Override
    protected String setTitleString() {
        return "已授权员工";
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
        // Runs for every request code, so the pull indicator stops whichever request finished.
        mScrollView.onRefreshComplete();
        if(code==355){
            Bind(result);
        }else if(code==357){
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object info, int code) {
        // Only a failed member page above the first is rolled back; page 1 has no lower page to
        // return to.
        if(code==357 && page_Index>1){
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(AuthorizedEmployeeActivity.this,info);
    }

    /**
     * 部门列表数据加载
     * */
    public void Bind(String json) {
        // Nothing changes unless status is 200; for any other status the server msg is shown and
        // the current department rows stay as they were.
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // The department list is replaced as a whole rather than paged, because this request
            // carries no page index.
            mDepartList.clear();
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

            mCompanyName=jsondata.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);

            JSONArray jArry = JSON.parseArray(jsondata.getString("rows"));
            // A missing or empty rows array leaves the list empty, which hides the department view
            // below.
            if (jArry != null && jArry.size() > 0) {
                for (int i = 0; i < jArry.size(); i++) {
                    JSONObject subobj = JSON.parseObject(jArry.get(i).toString());
                    if (subobj != null) {
                        Department entity = new Department();
                        entity.id = subobj.getIntValue("id");
                        entity.name = subobj.getString("name");
                        // personCount is stored as the row's number; getIntValue gives 0 when the
                        // key is absent.
                        entity.number = subobj.getIntValue("personCount");
                        mDepartList.add(entity);
                    }
                }
            }
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(AuthorizedEmployeeActivity.this, jsonobj.getString("msg"));
        }
    }

    /**
     * 员工列表数据加载
     * */
    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the list and later pages append, so rows from pull-up build up.
            // Example: page 1 with 20 rows followed by page 2 with 5 rows leaves 25 entries.
            if(page_Index==1){
                mMemberList.clear();
            }
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            JSONArray jArry = JSON.parseArray(jsondata.getString("rows"));
            if (jArry != null && jArry.size() > 0) {
                for (int i = 0; i < jArry.size(); i++) {
                    JSONObject subobj = JSON.parseObject(jArry.get(i).toString());
                    if (subobj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = subobj.getIntValue("id");
                        entity.name=subobj.getString("personnelName");
                        entity.img=subobj.getString("avatar");
                        entity.mobile=subobj.getString("mobile");
                        entity.company=subobj.getString("departmentName");
                        entity.positionStr=subobj.getString("roleName");
                        // r, g and b are copied as separate ints for the adapter; absent keys
                        // become 0.
                        entity.colorR=subobj.getIntValue("r");
                        entity.colorG=subobj.getIntValue("g");
                        entity.colorB=subobj.getIntValue("b");

                        mMemberList.add(entity);
                    }
                }
            }
            // An empty page 1 hides the member list; an empty later page keeps the earlier rows,
            // so the list stays visible.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(AuthorizedEmployeeActivity.this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A department row opens a new instance of this same activity scoped to that department
        // and role, titled with the department name, so the user can drill down one level at a
        // time; a member row opens AddStaffDetailsActivity with the member id.
        if(parent.getId()==R.id.deparment_list){
            Intent intent=new Intent(this,AuthorizedEmployeeActivity.class);
            intent.putExtra("departmentId",mDepartList.get(position).id);
            intent.putExtra("roleId",roleId);
            intent.putExtra("name",mDepartList.get(position).name);
            startActivity(intent);
        }else{
            Intent intent=new Intent(this,AddStaffDetailsActivity.class);
            intent.putExtra("memberId",mMemberList.get(position).id);
            startActivity(intent);
        }
    }
}
