/*
 * Lets the user pick colleagues for an SMS send. Selections are kept as string ids in the static
 * SmsPassonPeopleActivity.authorize1List, and names in its memberNames map. onCreate requests the
 * department list (code 355). When that arrives, onSuccess binds it and calls initData, which
 * posts the paged member request (code 357) that MemberBind turns into rows. Search, pull-down and
 * pull-up each reset or advance page_Index before calling initData again. Member taps and the
 * title-bar "全选" button edit the shared list and refresh the count label. "确定" joins the chosen
 * ids and names into comma strings and opens SmsSendCountActivity.
 */
package com.mobile.cloudcubic.home.sms.activity;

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
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.sms.adapter.SmsAuthorizedEmployeesMemberAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsCallAuthorizedEmployeesAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmsAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener{

    private PullToRefreshScrollView mScrollView;//下拉刷新控件
    private TextView mCompanyNameTx;//公司名称
    private SearchView searchView;//搜索框
    private TextView mDeparementSetupTx,mAddDeparementTx;//已选人数,确定
    private ListViewScroll department_list,member_list;//部门列表,人员列表
    private SmsCallAuthorizedEmployeesAdapter mDepartAdapter;//部门适配器
    private SmsAuthorizedEmployeesMemberAdapter mMemberAdapter;
    private String mCompanyName;//公司名称
    /**
     * Read from the Intent and appended unchanged to every request URL; also handed to the
     * department adapter.
     */
    private String branchOfficeInfo;
    private List<Department> mDepartList = new ArrayList<Department>();//部门列表
    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();//人员列表
    /**
     * Stays empty unless the Intent type is 1. It is sent with the department request, and with
     * the member request whenever departmentList is empty.
     */
    private String departmentId = "";//部门id
    private String mSearchEdit = "";//搜索框内容
    /**
     * Only passed through, to the department adapter and to SmsSendCountActivity.
     */
    private String residueDay;
    /**
     * One-based page of the member request. Search and pull-down reset it to 1, pull-up adds one,
     * and a failed member request on a later page takes it back.
     */
    private int page_Index = 1;//页数
    private int type;//type 1时从Intent读取部门id
    private ArrayList<String> departmentList = new ArrayList<String>();//选择的部门集合
    /**
     * Chooses what the next title-bar click does: 0 checks every loaded member, 1 unchecks them
     * all.
     */
    private int isAllChiose=1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_roles_authorizedemployees_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        branchOfficeInfo=getIntent().getStringExtra("branchOfficeInfo");
        residueDay=getIntent().getStringExtra("residueDay");
        // A missing extra yields 2, so only an explicit type of 1 reads a department id from the
        // Intent.
        type = getIntent().getIntExtra("type", 2);
        if(type == 1){
            departmentId = getIntent().getStringExtra("departmentId");
        }
        setOperationContent("全选");
        searchView = (SearchView)findViewById(R.id.search_view);
        department_list = (ListViewScroll)findViewById(R.id.deparment_list);
        member_list = (ListViewScroll)findViewById(R.id.member_list);
        mCompanyNameTx = (TextView)findViewById(R.id.company_name_tx);
        mDeparementSetupTx = (TextView)findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView)findViewById(R.id.add_deparement_tx);

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The search callback passes text that may carry a "&keyword=" prefix. Stripping
                // it sends the bare keyword in the POST body. The page reset makes the results
                // replace the list instead of being appended.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView)findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull directions, which map to onPullDownToRefresh and
        // onPullUpToRefresh below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//初始化刷新控件
        mScrollView.setOnRefreshListener(this);

        mDepartAdapter = new SmsCallAuthorizedEmployeesAdapter(this, mDepartList,branchOfficeInfo,residueDay);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);

        mMemberAdapter = new SmsAuthorizedEmployeesMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);


        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);

        setLoadingDiaLog(true);
        // Request code 355 routes the reply to Bind. Members are not requested here, only after
        // the department reply succeeds.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&branchOfficeInfo="+branchOfficeInfo+"&departmentid="+departmentId, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the shared list's size whenever this screen returns to the foreground, so the
        // label matches whatever is selected at that time.
        mDeparementSetupTx.setText("已选择"+ SmsPassonPeopleActivity.authorize1List.size()+"人");

    }

    /**
     * 下拉刷新
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down drops any search text, so the reload is the unfiltered first page.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    /**
     * 上拉加载
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // MemberBind appends rows when page_Index is above 1. If the request fails, onFailure
        // steps the page back, so the next pull asks for the same page.
        page_Index++;
        initData();
    }

    /**
     * 初始化数据
     * action=departmentperson
     */
    private void initData(){
        // The three branches differ only in how the department is named. Several ids are joined
        // into departmentidstr, e.g. ["3","7"] becomes "3,7". A single id goes in departmentid.
        // With none, the departmentId field is used.
        if(departmentList.size() > 1){//多个部门
            String str = "";
            for(int i=0;i<departmentList.size();i++){
                if(str.equals("")){
                    str = departmentList.get(i);
                }else{
                    str += "," + departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentidstr=" + str+"&branchOfficeInfo="+branchOfficeInfo, 357, params, this);
        }else if(departmentList.size() == 1){//一个部门
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentList.get(0)+"&branchOfficeInfo="+branchOfficeInfo, 357, params, this);
        }else{//没有选择部门时,按departmentId请求人员列表
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId+"&branchOfficeInfo="+branchOfficeInfo, 357, params, this);
        }
    }

    /**
     * 监听事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx://确定
                // With nothing selected, only a toast is shown and no screen is opened.
                if(SmsPassonPeopleActivity.authorize1List.size()==0){
                    ToastUtils.showShortToast(SmsAuthorizedEmployeesActivity.this,"请先选择同事");
                }else{
                String useridstr="";
                String username="";
                // Joins ids in selection order; for example, ["12","40"] becomes "12,40".
                for (int i=0;i<SmsPassonPeopleActivity.authorize1List.size();i++){
                    if(useridstr.equals("")){
                        useridstr=SmsPassonPeopleActivity.authorize1List.get(i);
                    }else
                    { useridstr=useridstr+","+SmsPassonPeopleActivity.authorize1List.get(i);}
                }
                    // Names come from every member loaded on this screen or the one above it, so
                    // picks that a search or refresh dropped from mMemberList still keep their names.
                    for(int i=0;i<SmsPassonPeopleActivity.authorize1List.size();i++){
                        // An id with no recorded name is skipped, so useridname can list fewer
                        // names than useridcount counts.
                        String name = SmsPassonPeopleActivity.memberNames.get(SmsPassonPeopleActivity.authorize1List.get(i));
                        if(name != null){
                                if(username.equals("")){
                                    username=name;
                                }else
                                { username=username+","+name;}
                        }
                    }
                    Intent intent4=new Intent(SmsAuthorizedEmployeesActivity.this,SmsSendCountActivity.class);
                    intent4.putExtra("useridstr",useridstr);
                    intent4.putExtra("useridname",username);
                    intent4.putExtra("residueDay",residueDay);
                    // The count is the shared list's size, not the number of names found.
                    intent4.putExtra("useridcount",SmsPassonPeopleActivity.authorize1List.size());
                    Log.e("SmsPasson", "onClick: "+useridstr+" "+username+" "+residueDay+" "+SmsPassonPeopleActivity.authorize1List.size());
                    startActivity(intent4);
                }
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "选择同事";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Acts only on members already loaded into mMemberList; pages not yet fetched are
        // untouched. Each id is removed before being added, so an id that was already selected is
        // not listed twice.
        if (isAllChiose == 0) {
            isAllChiose = 1;
            for (int i = 0;i<mMemberList.size();i++) {
                mMemberList.get(i).checkId = 1;
                if(SmsPassonPeopleActivity.authorize1List.contains(""+mMemberList.get(i).id)){
                    SmsPassonPeopleActivity.authorize1List.remove(""+mMemberList.get(i).id);
                }
                SmsPassonPeopleActivity.authorize1List.add("" + mMemberList.get(i).id);
            }
        }else{
            isAllChiose = 0;
            for (int i = 0;i<mMemberList.size();i++) {
                mMemberList.get(i).checkId = 0;
                // List.remove(Object) drops one matching entry per loaded member; ids from other
                // pages or departments stay selected.
                SmsPassonPeopleActivity.authorize1List.remove(""+mMemberList.get(i).id);
            }
        }
        // The label and the rows are refreshed after either branch, because both change checkId
        // and the shared list.
        mDeparementSetupTx.setText("已选择"+ SmsPassonPeopleActivity.authorize1List.size()+"人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Both request codes share this cleanup, so the loading dialog and the refresh spinner
        // stop whichever reply arrives.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(code == 355){
            Bind(result);
            // Chains the first member request onto a successful department reply. Bind does not
            // stop this call even when the status is not 200.
            initData();
        }else if(code == 357){
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only member requests page, so only they roll back. Page 1 is never lowered below 1.
        if (code == 357 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SmsAuthorizedEmployeesActivity.this, obj);
    }

    /**
     *  部门列表数据绑定
     */
    public void Bind(String json){
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // The department list is not paged, so each reply replaces it completely.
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
                        // getIntValue yields 0 for a missing key, so a missing id or personCount
                        // shows as 0.
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.number = obj.getIntValue("personCount");
                        mDepartList.add(entity);
                    }
                }
            }
            // An empty reply hides the department list instead of showing an empty view.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(SmsAuthorizedEmployeesActivity.this, jsonobj.getString("msg"));
        }
    }

    /**
     *  人员列表数据绑定
     */
    public void MemberBind(String json){
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the rows; later pages append to what is already loaded.
            if(page_Index == 1){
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

                        // Restores the check mark from the shared list, so a selection survives a
                        // search, a refresh or a page load that rebuilds these rows.
                        for(int k=0;k<SmsPassonPeopleActivity.authorize1List.size();k++){
                            if((""+entity.id).equals(SmsPassonPeopleActivity.authorize1List.get(k))){
                                entity.checkId=1;
                            }
                        }

                        entity.name = obj.getString("personnelName");
                        // Records each loaded member's name by string id, so the confirm button
                        // can name selections that are no longer on screen.
                        SmsPassonPeopleActivity.memberNames.put(""+entity.id, entity.name);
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
            // Clears the flag if any loaded member is unchecked, so the next title click checks
            // all. The loop never sets the flag back to 1, so when every row is checked it keeps
            // its previous value.
            for (int k=0;k<mMemberList.size();k++){
                if(mMemberList.get(k).checkId==0){
                    isAllChiose=0;
                    break;
                }
            }
            // Checks the whole accumulated list, so an empty later page leaves earlier rows
            // visible.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        }else {
            DialogBox.alertFins(SmsAuthorizedEmployeesActivity.this, jsonobj.getString("msg"));
        }
    }

    /**
     *  点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the department list are ignored here; only member rows toggle.
                // Unchecking removes the member's id from the shared list and checking adds it,
                // then the count and rows are refreshed.
                if(parent.getId() != R.id.deparment_list){
                    if(mMemberList.get(position).checkId == 1){
                        mMemberList.get(position).checkId = 0;
                        SmsPassonPeopleActivity.authorize1List.remove(""+mMemberList.get(position).id);
                    }else{
                        mMemberList.get(position).checkId = 1;
                        SmsPassonPeopleActivity.authorize1List.add(""+mMemberList.get(position).id);
                    }
                    mDeparementSetupTx.setText("已选择"+ SmsPassonPeopleActivity.authorize1List.size()+"人");
                    mMemberAdapter.notifyDataSetChanged();
                }
    }

}
