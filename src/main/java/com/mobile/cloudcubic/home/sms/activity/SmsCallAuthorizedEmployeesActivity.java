/*
 * Lets the user pick colleagues across departments and hand them, as comma-joined ids and names,
 * to SmsSendCountActivity. On create it requests the department list (0x163); when that arrives,
 * Bind fills the department list and calls initData, which requests a page of members (0x165) that
 * MemberBind adds to the member list. Selection is kept in SmsPassonPeopleActivity's static
 * authorize1List as id strings, so picks survive searches, paging and other screens. Row taps, the
 * select-all button and MemberBind all read or change that shared list, and the "已选择N人" label is
 * refreshed from its size.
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

/**
 *描述：呼叫授权同事Activity
 */
public class SmsCallAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {

   private SearchView searchView;
   /**
    * ListViewScroll views for sub-departments and for members; clicks on both go to onItemClick,
    * which tells them apart by view id.
    */
   private ListViewScroll department_list,member_list;
   private PullToRefreshScrollView mScrollView;
   /**
    * The department adapter also receives branchOfficeInfo and residueDay along with the list it
    * displays.
    */
   private SmsCallAuthorizedEmployeesAdapter mDepartAdapter;
   private List<Department> mDepartList = new ArrayList<Department>();

   private SmsAuthorizedEmployeesMemberAdapter mMemberAdapter;
   private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();
   private TextView mCompanyNameTx, mDeparementSetupTx, mAddDeparementTx;

   /**
    * departmentId is the department to browse (empty unless passed in with type 1); mSearchEdit is
    * the keyword posted as keyWord; branchOfficeInfo comes from the intent and goes into every
    * request URL.
    */
   private String departmentId = "", mSearchEdit = "", mCompanyName, branchOfficeInfo;
   /**
    * page_Index is the 1-based member page; type 1 means a departmentId was passed in.
    */
   private int page_Index = 1, type;
   /**
    * Department ids for a member query; with more than one they are sent joined as
    * departmentidstr, with exactly one as departmentid, and when empty departmentId is used.
    */
   private ArrayList<String> departmentList = new ArrayList<String>();
   private String residueDay;
   //是否全选，1全选，0不全选
   private int isAllChiose = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        // Without a "type" extra this is 2, which takes the else branch and clears the shared
        // selection.
        type = getIntent().getIntExtra("type", 2);
        if (type == 1) {
            departmentId = getIntent().getStringExtra("departmentId");
        }else {
            // Any value other than 1 starts from an empty shared selection; with type 1 earlier
            // picks are kept so they show up checked again.
            SmsPassonPeopleActivity.authorize1List.clear();
        }
        setOperationContent("全选");

        searchView = (SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Removes any "&keyword=" fragment the SearchView puts on its text, e.g.
                // "&keyword=Li" becomes "Li", and restarts at page 1.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        mDepartAdapter = new SmsCallAuthorizedEmployeesAdapter(this, mDepartList, branchOfficeInfo,residueDay);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new SmsAuthorizedEmployeesMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);
        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);
        // Only the department list is fetched here; the first member query is sent from onSuccess
        // after it returns.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&" +
                "branchOfficeInfo="+branchOfficeInfo+
                "&departmentid=" + departmentId, 0x163, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed each time the screen comes back to the foreground, from the shared list's
        // current size.
        mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down clears the search box and keyword and reloads page 1, so MemberBind replaces
        // the list.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page; if it fails, onFailure steps the index back.
        page_Index++;
        initData();
    }

    /**
     * 检索部门员工公共方法
     */
    private void initData() {
        // All three branches post the same keyWord and paging and differ only in the department
        // parameter: e.g. ["3","7"] gives departmentidstr=3,7, ["3"] gives departmentid=3, and an
        // empty list uses departmentid=departmentId.
        if (departmentList.size() > 1) {
            String str = "";
            for (int i = 0; i < departmentList.size(); i++) {
                if (str.equals("")) {
                    str = departmentList.get(i);
                } else {
                    str += "," + departmentList.get(i);
                }
            }
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentidstr=" + str+
                    "&branchOfficeInfo="+branchOfficeInfo , 0x165, params, this);
        } else if (departmentList.size() == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentList.get(0)+
                    "&branchOfficeInfo="+branchOfficeInfo, 0x165, params, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId+
                    "&branchOfficeInfo="+branchOfficeInfo, 0x165, params, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx:
                //提交成员
                if (SmsPassonPeopleActivity.authorize1List.size()==0){
                    ToastUtils.showShortToast(this, "请先选择同事");
                }else {
                    String useridstr="";
                    String username="";
                    // Joins the selected ids in list order, e.g. ["12","40"] gives "12,40".
                    for (int i = 0; i < SmsPassonPeopleActivity.authorize1List.size(); i++) {
                        if (useridstr.equals("")){
                            useridstr=SmsPassonPeopleActivity.authorize1List.get(i);
                        }else {
                            useridstr+=","+SmsPassonPeopleActivity.authorize1List.get(i);
                        }
                    }
                    // Names come from every member loaded on this screen or the one above it, so
                    // picks that a search or another department dropped from mMemberList keep their names.
                    for (int i = 0; i < SmsPassonPeopleActivity.authorize1List.size(); i++) {
                        String name = SmsPassonPeopleActivity.memberNames.get(SmsPassonPeopleActivity.authorize1List.get(i));
                        if (name != null){
                                if (username.equals("")){
                                    username=name;
                                }else {
                                    username+=","+name;
                                }
                        }
                    }
                    Intent intent = new Intent(this, SmsSendCountActivity.class);
                    intent.putExtra("useridstr", useridstr);
                    intent.putExtra("useridname", username);
                    intent.putExtra("residueDay", residueDay);
                    // The count is the number of ids; if a name is missing from memberNames that
                    // id is left out of useridname, so names can number fewer than ids.
                    intent.putExtra("useridcount", SmsPassonPeopleActivity.authorize1List.size());
                    Log.e("SmsPasson", "onClick: "+useridstr+" "+username+" "+residueDay+" "+SmsPassonPeopleActivity.authorize1List.size());
                    startActivity(intent);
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
        return "选择同事";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Toggles select-all for the loaded members only; when selecting, each id is removed
        // before it is added, so it appears once and members already picked are not duplicated.
        if (isAllChiose==0){
            isAllChiose=1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId=1;
                if (SmsPassonPeopleActivity.authorize1List.contains(""+mMemberList.get(i).id)){
                    SmsPassonPeopleActivity.authorize1List.remove(""+mMemberList.get(i).id);
                }
                SmsPassonPeopleActivity.authorize1List.add(""+mMemberList.get(i).id);
            }
        }else {
            // Deselect takes every loaded member out of the shared list; picks made elsewhere
            // stay.
            isAllChiose=0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId=0;
                SmsPassonPeopleActivity.authorize1List.remove(""+mMemberList.get(i).id);
            }
        }
        mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Department data comes first, then initData is called so the member query runs only after
        // the department list is bound.
        if (code == 0x163) {//获取下一级部门列表
            Bind(result);
            initData();
        } else if (code == 0x165) {//获取员工列表
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only a failed member page rolls the index back, so the next pull-up asks for the same
        // page again; page 1 stays at 1.
        if (code == 0x165 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        // On a non-200 status the server's msg is shown with DialogBox.alertFins and the lists are
        // left as they were.
        if (jsonobj.getIntValue("status") == 200) {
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
                        entity.number = obj.getIntValue("personCount");
                        mDepartList.add(entity);
                    }
                }
            }
            // An empty result hides the department list instead of leaving an empty view.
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
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the list and later pages add to it.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            JSONObject obj = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(obj.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("id");
                        // Members already in the shared selection come back checked, so picks
                        // survive paging and new searches.
                        for (int k = 0; k < SmsPassonPeopleActivity.authorize1List.size(); k++) {
                            if ((""+entity.id).equals(SmsPassonPeopleActivity.authorize1List.get(k))){
                                entity.checkId=1;
                            }
                        }
                        entity.name = obj.getString("personnelName");
                        // Every loaded member's name is stored by id string so onClick can still
                        // name picks no longer shown.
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
            // Any unchecked member sets isAllChiose to 0, so the next button press selects all;
            // this loop never sets it back to 1.
            for (int i = 0; i < mMemberList.size(); i++) {
                if (mMemberList.get(i).checkId==0){
                    isAllChiose=0;
                    break;
                }
            }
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

    /**
     * 条目监听
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //部门列表不处理，其余为成员列表
        if (parent.getId() != R.id.deparment_list) {
            // Flips the row's check and adds or removes its id in the shared list, keeping the row
            // state and the list in step.
            if (mMemberList.get(position).checkId == 1) {
                mMemberList.get(position).checkId = 0;
                SmsPassonPeopleActivity.authorize1List.remove(""+mMemberList.get(position).id);
            } else {
                mMemberList.get(position).checkId = 1;
                SmsPassonPeopleActivity.authorize1List.add(""+mMemberList.get(position).id);
            }
            mDeparementSetupTx.setText("已选择" + SmsPassonPeopleActivity.authorize1List.size() + "人");
            mMemberAdapter.notifyDataSetChanged();
        }
    }
}
