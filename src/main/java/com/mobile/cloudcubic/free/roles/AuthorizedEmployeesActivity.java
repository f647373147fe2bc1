/*
 * Lets the user pick employees and confirm either granting the role in the "roleId" extra or
 * cancelling it, depending on the "type" extra (2, the default, grants; any other value cancels).
 * Department rows work as a multi-select filter: each tap updates departmentList and reloads page
 * 1 of members limited to the chosen departments. Member rows toggle ids in authorizeList, which
 * drives the selected-count label, the checkId marks restored by MemberBind and the comma-joined
 * useridstr sent on confirm. Responses come back through onSuccess keyed by request code, and a
 * successful confirm posts "AuthorizedEmployee" so AuthorizedEmployeeActivity reloads.
 */
package com.mobile.cloudcubic.free.roles;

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
import com.mobile.cloudcubic.free.adapter.AuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.free.adapter.AuthorizedEmployeesMemberAdapter;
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
 * 可授权列表
 */
public class AuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2,
        View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;
    private ListViewScroll department_list,member_list;
    private TextView mCompanyNameTx,mDeparementSetupTx,mAddDeparementTx;
    private AuthorizedEmployeesAdapter mDepartAdapter;
    private AuthorizedEmployeesMemberAdapter mMemberAdapter;

    private List<Department> mDepartList=new ArrayList<>();
    private List<DepartmentMember> mMemberList=new ArrayList<>();
    private String mCompanyName;
    /**
     * type also goes into every list URL, so the server receives the mode with each department and
     * member request.
     */
    private int roleId,type;

    private String mSearchEdit="";
    private int page_Index=1;

    /**
     * Ids of the departments ticked as a filter, kept as strings so initData can join them and
     * onItemClick can remove them by value.
     */
    private ArrayList<String> departmentList=new ArrayList<>();
    /**
     * Ids of the ticked members, as strings; it is kept across paging, searching and filter
     * changes and is emptied only after a successful confirm.
     */
    private ArrayList<String> authorizeList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        roleId=getIntent().getIntExtra("roleId",0);
        // A missing extra falls back to 2, the grant mode; only type 1 changes the title, and any
        // other value keeps the title from setTitleString.
        type=getIntent().getIntExtra("type",2);
        if(type==1){
            setTitleContent("取消员工授权");
        }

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
                // The "&keyword=" prefix is stripped before storing; a new search restarts at page
                // 1 but keeps the department filter and the member selection.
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

        mDepartAdapter=new AuthorizedEmployeesAdapter(this,mDepartList);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);

        mMemberAdapter=new AuthorizedEmployeesMemberAdapter(this,mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);

        // The left header button only shows the selection count and gets no click listener; the
        // right one is the confirm button handled in onClick.
        mDeparementSetupTx.setText("已选择0人");
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);

        setLoadingDiaLog(true);
        // The department list uses the same type as the member requests; its response arrives as
        // code 355 for Bind.
        _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&type="+type,355,this);
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clears the keyword and restarts at page 1 but keeps the department filter and the ticked
        // members.
        searchView.setClear();//刷新清空输入内容

        mSearchEdit = "";

        page_Index=1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves forward one page; onFailure steps back if the request fails, so the same page is
        // asked for again.
        page_Index=page_Index+1;
        initData();
    }

    /**
     * 刷新后请求数据初始化
     */
    private void initData() {
        // The department filter picks the query: several ids go as a comma-separated str, a single
        // id as departmentId, and none means all employees. Example: departmentList ["3","7"]
        // sends str=3,7.
        if(departmentList.size()>1){//多个部门
            String departmentIdsStr = "";
            for(int i=0;i<departmentList.size();i++){
                // The empty check keeps a comma from being placed before the first id, so the loop
                // builds a,b,c rather than ,a,b,c.
                if (departmentIdsStr.equals("")){
                    departmentIdsStr = departmentList.get(i);
                }else{
                    departmentIdsStr = departmentIdsStr + "," + departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type="+type+"&pageIndex="+page_Index
                    +"&pageSize="+ Config.pageSize+"&str="+departmentIdsStr+"&roleid="+roleId,357,params,this);
        }else if(departmentList.size()==1){//一个部门
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type="+type+"&pageIndex="+page_Index
                    +"&pageSize="+ Config.pageSize+"&departmentId="+departmentList.get(0)+"&roleid="+roleId,357,params,this);
        }else{//全部员工
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&type="+type+"&pageIndex="+page_Index
                    +"&pageSize="+ Config.pageSize+"&roleid="+roleId,357,params,this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_deparement_tx:
                // Confirm only shows a warning until at least one member is selected.
                if(authorizeList.size()==0){
                    ToastUtils.showShortToast(this,"请先选择授权员工");
                }else{
                    // Joins the selected ids the same way as the department filter, for example
                    // ["12","15"] becomes "12,15", and sends them as the useridstr POST field.
                    String useridstr="";
                    for(int i=0;i<authorizeList.size();i++){
                        if (useridstr.equals("")){
                            useridstr = authorizeList.get(i);
                        }else{
                            useridstr = useridstr + "," + authorizeList.get(i);
                        }
                    }
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("useridstr", useridstr);
                    // Both actions share request code 20872, so onSuccess handles grant and cancel
                    // results in one place; any type other than 2 sends the cancel action.
                    if(type==2){
                        _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=assignmentroletouser&roleid="+roleId,20872,params,this);
                    }else{
                        _Volley().volleyStringRequest_POST("/newmobilehandle/role.ashx?action=cacleauthorize&roleid="+roleId,20872,params,this);
                    }
                }
                break;
        }
    }
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_roles_authorizedemployees_activity);
    }

    @Override
    protected String setTitleString() {
        return "可授权员工";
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
        }else if(code==20872){
            // On status 200 the count label and selection are reset, the event tells
            // AuthorizedEmployeeActivity to reload, and page 1 is fetched again so the rows
            // reflect the change. On any other status the selection is kept and only the server
            // msg is shown.
            JSONObject jsonObject=Utils.jsonIsTrue(result);
            if(jsonObject.getIntValue("status")==200){
                mDeparementSetupTx.setText("已选择0人");
                authorizeList.clear();
                EventBus.getDefault().post("AuthorizedEmployee");
                page_Index=1;
                initData();
                DialogBox.alert(this,jsonObject.getString("msg"));
            }else{
                DialogBox.alert(this,jsonObject.getString("msg"));
            }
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
        Config.setRequestFailure(AuthorizedEmployeesActivity.this,info);
    }

    /**
     * 部门列表数据加载
     * */
    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // The department rows are rebuilt as new objects; departmentList is not touched here,
            // so the filter still applies to later member requests.
            mDepartList.clear();
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

            mCompanyName=jsondata.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);

            JSONArray jArry = JSON.parseArray(jsondata.getString("rows"));
            if (jArry != null && jArry.size() > 0) {
                for (int i = 0; i < jArry.size(); i++) {
                    JSONObject subobj = JSON.parseObject(jArry.get(i).toString());
                    if (subobj != null) {
                        Department entity = new Department();
                        entity.id = subobj.getIntValue("id");
                        entity.name = subobj.getString("name");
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
            DialogBox.alertFins(AuthorizedEmployeesActivity.this, jsonobj.getString("msg"));
        }
    }

    /**
     * 员工列表数据加载
     * */
    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the member rows and later pages append to them.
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
                        entity.company=subobj.getString("departmentName");
                        entity.positionStr=subobj.getString("roleName");
                        entity.colorR=subobj.getIntValue("r");
                        entity.colorG=subobj.getIntValue("g");
                        entity.colorB=subobj.getIntValue("b");
                        // checkId is rebuilt from authorizeList, so a member ticked earlier shows
                        // as ticked again after a reload, a search or a further page. Example: if
                        // authorizeList holds "42", the row with id 42 gets checkId 1.
                        entity.checkId=authorizeList.contains(""+entity.id)?1:0;

                        mMemberList.add(entity);
                    }
                }
            }
            // An empty page 1 hides the member list; a later empty page keeps the rows already
            // loaded.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(AuthorizedEmployeesActivity.this, jsonobj.getString("msg"));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getId()==R.id.deparment_list){
            // A department tap flips its checkId, adds or removes its id in departmentList, then
            // reloads page 1 so the members match the new filter. A member tap sends no request.
            if(mDepartList.get(position).checkId==1){
                mDepartList.get(position).checkId=0;
                departmentList.remove(""+mDepartList.get(position).id);
            }else{
                mDepartList.get(position).checkId=1;
                departmentList.add(""+mDepartList.get(position).id);
            }
            mDepartAdapter.notifyDataSetChanged();
            page_Index=1;
            initData();
        }else{
            // Removing and adding by string value keeps authorizeList in step with checkId; the
            // label then shows the new size, so two ticked members give a count of 2.
            if(mMemberList.get(position).checkId==1){
                mMemberList.get(position).checkId=0;
                authorizeList.remove(""+mMemberList.get(position).id);
            }else{
                mMemberList.get(position).checkId=1;
                authorizeList.add(""+mMemberList.get(position).id);
            }
            mDeparementSetupTx.setText("已选择"+authorizeList.size()+"人");
            mMemberAdapter.notifyDataSetChanged();
        }
    }
}
