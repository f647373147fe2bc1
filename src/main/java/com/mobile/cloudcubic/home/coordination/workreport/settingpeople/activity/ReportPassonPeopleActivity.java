/*
 * Lets the user pick people from an organisation's departments and pass the chosen user ids and
 * names on to NextLevelSettingActivity. onCreate first requests the department list (request code
 * 355). onSuccess binds that list and only then calls initData, which requests members page by
 * page (code 357) with an optional search keyword. Selected ids live in the static authorize1List,
 * which a sticky EventBus event can seed, and which row taps, the select-all action and MemberBind
 * all read or change. The confirm button joins the selection into comma-separated strings for the
 * next screen.
 */
package com.mobile.cloudcubic.home.coordination.workreport.settingpeople.activity;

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
import com.mobile.cloudcubic.home.coordination.workreport.activity.NextLevelSettingActivity;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter.ReportNextLevelDepartAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter.ReportNextLevelPeopleAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own listener for pull-to-refresh, the confirm button and taps on both lists,
 * telling the lists apart by view id.
 */
public class ReportPassonPeopleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener,AdapterView.OnItemClickListener {

    private ListViewScroll department_list, member_list;

    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();

    private ReportNextLevelDepartAdapter mDepartAdapter;
    private ReportNextLevelPeopleAdapter mMemberAdapter;

    /**
     * Both come from the launching intent and are passed on unchanged: to the department adapter,
     * to every request URL, and residueDay to the next screen.
     */
    private String branchOfficeInfo,residueDay;

    /**
     * Stays empty unless the intent's type is 1, and it is sent as the departmentid parameter when
     * no department ids are collected.
     */
    private String departmentId = "";
    private String mSearchEdit = "";
    private String mCompanyName;

    private SearchView searchView;

    private TextView mCompanyNameTx,mDeparementSetupTx,mAddDeparementTx;

    private PullToRefreshScrollView mScrollView;

    /**
     * Static, so every instance shares one selection of user ids stored as strings; it is refilled
     * by onEventMainThread and emptied in onDestroy.
     */
    public static ArrayList<String> authorize1List = new ArrayList<String>();

    /**
     * One-based page number for member requests: search and pull-down reset it to 1, pull-up
     * increments it, and a failed member request rolls it back.
     */
    private int page_Index = 1;

    private int type,selectType;
    private ArrayList<String> departmentList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Sticky registration delivers the last posted ArrayList<String> right away, so a
        // selection made before this screen opens is restored.
        EventBus.getDefault().registerSticky (this);
        branchOfficeInfo=getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        // Falls back to type 2 and selectType 3 when the intent omits them.
        type=getIntent().getIntExtra("type",2);
        selectType=getIntent().getIntExtra("selectType",3);
        if(type==1){
            departmentId=getIntent().getStringExtra("departmentId");
        }
        setOperationContent("全选");
        searchView=(SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mCompanyNameTx=(TextView) findViewById(R.id.company_name_tx);
        mDeparementSetupTx=(TextView) findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx=(TextView) findViewById(R.id.add_deparement_tx);

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                //开始搜索
                mSearchEdit = editcon.replace("&keyword=","");
                page_Index = 1;
                initData();
            }
        });

        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull-down (reload) and pull-up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new ReportNextLevelDepartAdapter(this ,mDepartList,branchOfficeInfo,residueDay,selectType);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new ReportNextLevelPeopleAdapter(this,mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);

        //获取组织框架属性
        setLoadingDiaLog(true);
        // Member loading is chained to this reply in onSuccess, so members are never requested
        // before the departments have come back.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&branchOfficeInfo=" + branchOfficeInfo + "&departmentid=" + departmentId, 355, this);
    }

    /**
     * Fills the shared static list in place rather than replacing it, copying each element of the
     * posted list in order.
     */
    public void onEventMainThread(ArrayList<String> authorize1){
        this.authorize1List.clear();
        for(int i=0;i<authorize1.size();i++){
            authorize1List.add(authorize1.get(i));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the selected-count label each time the screen comes back to the front, since
        // the selection may have changed meanwhile.
        mDeparementSetupTx.setText("已选择"+authorize1List.size()+"人");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Empties the shared static selection so a later instance starts with none, unless a
        // sticky event seeds it again.
        authorize1List.clear();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down clears the search box and keyword and reloads from page 1.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page; MemberBind appends because page_Index is now above 1.
        page_Index += 1;
        initData();
    }

    /**
     * 1 means the select-all action will clear and 0 means it will check all. MemberBind lowers it
     * to 0 as soon as any loaded member is unchecked.
     */
    private int isAllChiose=1;//1是全选状态
    private void initData() {
        //初始选择人的时候--根据勾选的部门出选择的人
        if(departmentList.size()>1) {
            String departmentid="";
            for (int i = 0; i < departmentList.size(); i++) {
                if(departmentid.equals("")){
                    departmentid=departmentList.get(i);
                }else {
                    departmentid=departmentid+","+departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            // The keyword travels in the POST body, while paging and department filters go in the
            // query string.
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentidstr=" + departmentid + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        }else if(departmentList.size()==1){
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentList.get(0) + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        }else {//初始选择人的时候--默认部门
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_deparement_tx:
                // Confirming needs at least one selected id.
                if (authorize1List.size()==0){
                    ToastUtils.showShortToast(this,"请先选择人员");
                }else {
                    // Ids are joined in selection order, e.g. ["5","8"] gives "5,8".
                    String useridstr="",username="";
                    for (int i=0;i<authorize1List.size();i++){
                        if (useridstr.equals("")){
                            useridstr=authorize1List.get(i);
                        }else {
                            useridstr=useridstr+","+authorize1List.get(i);
                        }
                    }
                    // Names are found only for selected ids present in the members loaded now. If
                    // "8" is selected but not on a loaded page, useridstr is "5,8" while username
                    // holds only the name for 5.
                    for (int i=0;i<authorize1List.size();i++){
                        for (int k=0;k<mMemberList.size();k++){
                            if((mMemberList.get(k).id+"").equals(authorize1List.get(i))){
                                if (username.equals("")){
                                    username=mMemberList.get(k).name;
                                }else {
                                    username=username+","+mMemberList.get(k).name;
                                }
                            }
                        }
                    }
                    Intent intent=new Intent(this, NextLevelSettingActivity.class);
                    intent.putExtra("useridstr",useridstr);
                    intent.putExtra("useridname",username);
                    intent.putExtra("residueDay",residueDay);
                    intent.putExtra("type",type);
                    intent.putExtra("selectType",selectType);
                    // The count is the size of the selection, not the number of names found.
                    intent.putExtra("useridcount",authorize1List.size());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_pass_on_people);
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        // From state 0, every loaded member is checked. Each id is removed before it is added, so
        // it appears once; e.g. a selection ["5"] over loaded 5 and 6 becomes ["5","6"].
        if(isAllChiose==0){
            isAllChiose=1;
            for (int i=0;i<mMemberList.size();i++){
                mMemberList.get(i).checkId=1;
                if(authorize1List.contains(mMemberList.get(i).id+"")){
                    authorize1List.remove(mMemberList.get(i).id+"");
                }
                authorize1List.add(mMemberList.get(i).id+"");
            }
        }else {
            isAllChiose=0;
            for (int i=0;i<mMemberList.size();i++){
                mMemberList.get(i).checkId=0;
                authorize1List.remove(mMemberList.get(i).id+"");
            }
        }
        mDeparementSetupTx.setText("已选择"+authorize1List.size()+"人");
        mMemberAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定数据
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        // Both request codes stop the loading dialog and end any pull animation before the result
        // is bound.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            // The members are requested right after the departments are bound, using whatever
            // department filter initData picks.
            Bind(result);
            initData();
        }else if(requestCode==357){
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object msg, int code) {
        // Only member requests past page 1 roll back, so the next pull-up retries the same page
        // instead of skipping it.
        if (code == 357 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, msg);
    }

    public void Bind(String result){
        // A status of 200 means success; anything else shows the server's msg in a dialog.
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // The department list is rebuilt from scratch on each successful reply.
            mDepartList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyName = data.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        Department entity = new Department();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        // The department's personCount is kept in number for the adapter.
                        entity.number = obj.getIntValue("personCount");
                        mDepartList.add(entity);
                    }
                }
            }
            // An empty result hides the department list instead of showing an empty view.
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

    public void MemberBind(String result){
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the members and later pages append to them.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            JSONObject data1 = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(data1.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        // puserId becomes the member id, and the member starts checked when its id
                        // is already in the selection, so checks survive paging, search and
                        // reloads.
                        entity.id = obj.getIntValue("puserId");
                        for (int k=0;k<authorize1List.size();k++){
                            if((entity.id+"").equals(authorize1List.get(k))){
                                entity.checkId=1;
                            }
                        }
                        entity.name = obj.getString("personnelName");
                        entity.img = obj.getString("avatar");
                        entity.company = obj.getString("departmentName");
                        entity.positionStr = obj.getString("roleName");
                        entity.colorR = obj.getIntValue("r");
                        entity.colorG = obj.getIntValue("g");
                        entity.colorB = obj.getIntValue("b");
                        mMemberList.add(entity);
                    }
                }
            }
            // Any unchecked member puts the select-all toggle back to 0; this loop never raises it
            // back to 1.
            for(int k=0;k<mMemberList.size();k++){
                if(mMemberList.get(k).checkId==0){
                    isAllChiose=0;
                    break;
                }
            }
            // With no members the list is hidden, otherwise the adapter is told to redraw.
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
        // Taps on the department list are ignored; a member tap flips its check and adds or
        // removes its id.
        if (parent.getId() != R.id.deparment_list) {
            //判断是否选中
            if(mMemberList.get(position).checkId==1) {//取消选中
                mMemberList.get(position).checkId=0;
                // The id is turned into a String, so this removes by value with remove(Object)
                // rather than by index.
                authorize1List.remove(mMemberList.get(position).id+"");
            }else {//没有选中
                mMemberList.get(position).checkId=1;
                authorize1List.add(mMemberList.get(position).id+"");
            }
            mDeparementSetupTx.setText("已选择"+authorize1List.size()+"人");
            mMemberAdapter.notifyDataSetChanged();
        }

    }
}
