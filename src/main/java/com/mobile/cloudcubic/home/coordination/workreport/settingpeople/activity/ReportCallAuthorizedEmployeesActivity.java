/*
 * Loads a company's department list, then pages of that company's members, and lets the user tick
 * members into the static id list ReportPassonPeopleActivity.authorize1List, which lives beyond
 * this screen. onCreate sends the department request; its success handler binds departments and
 * then calls initData, which posts the member query, and member responses are bound page by page.
 * Search, pull-down, pull-up, the select-all action and row taps change the page index or the
 * shared selection, keeping checkId flags, the isAllChiose flag and the "selected" counter in
 * step. Confirming joins the selected ids and matching names with commas and opens
 * NextLevelSettingActivity with them.
 */
package com.mobile.cloudcubic.home.coordination.workreport.settingpeople.activity;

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
import com.mobile.cloudcubic.home.coordination.workreport.activity.NextLevelSettingActivity;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter.ReportAuthorizedEmployeesMemberAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.adapter.ReportCallAuthorizedEmployeesAdapter;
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
 *  调用授权人员
 */
public class ReportCallAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener,AdapterView.OnItemClickListener {
    private ListViewScroll department_list,member_list;
    private String branchOfficeInfo,residueDay;
    private SearchView searchView;
    private PullToRefreshScrollView mScrollView;
    private ReportCallAuthorizedEmployeesAdapter mDepartAdapter;
    private ReportAuthorizedEmployeesMemberAdapter mMemberAdapter;
    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    private TextView mCompanyNameTx,mDeparementSetupTx,mAddDeparementTx;
    /**
     * departmentId is sent with both requests and stays "" unless the intent has type 1;
     * mSearchEdit is the keyWord posted with every member query.
     */
    private String mCompanyName,departmentId="",mSearchEdit = "";
    /**
     * page_Index is 1-based; type defaults to 2 and selectType to 3 when the intent lacks them,
     * and both are forwarded to the next screen.
     */
    private int page_Index = 1,type,selectType;
    private ArrayList<String> departmentList = new ArrayList<String>();
    /**
     * 0 means the next select-all tap checks every loaded member, 1 means it unchecks them; it
     * starts at 1.
     */
    private int isAllChiose = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        branchOfficeInfo=getIntent().getStringExtra("branchOfficeInfo");
        residueDay=getIntent().getStringExtra("residueDay");
        type=getIntent().getIntExtra("type",2);
        selectType=getIntent().getIntExtra("selectType",3);
        // With type 1 the department id comes from the intent and any earlier selection in the
        // shared list is kept; otherwise the list is emptied so a fresh pick starts at zero.
        if(type == 1){
            departmentId=getIntent().getStringExtra("departmentId");
        }else {
            ReportPassonPeopleActivity.authorize1List.clear();
        }

        setOperationContent("全选");
        searchView = (SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list); //部门的列表
        member_list = (ListViewScroll) findViewById(R.id.member_list); //成员的列表
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // The search view hands back its text with an "&keyword=" prefix; stripping it
                // leaves the bare term for the POST body, and the reset to page 1 makes MemberBind
                // replace the list.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                initData();

            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);//部门跟成员的板块
        // BOTH enables pull-down (reload page 1) and pull-up (next page) on the combined
        // department and member area.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        mDepartAdapter = new ReportCallAuthorizedEmployeesAdapter(this, mDepartList,branchOfficeInfo,residueDay,selectType);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);
        mMemberAdapter = new ReportAuthorizedEmployeesMemberAdapter(this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);

        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);

        setLoadingDiaLog(true);
        // Request code 355 routes the response to Bind, which is followed by the first member
        // query, so members are loaded only after departments arrive.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&branchOfficeInfo=" + branchOfficeInfo+"&departmentid="+departmentId, 355, this);// 要访问的接口部门列表

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The shared list may have changed on another screen, so the counter is recomputed each
        // time this screen returns.
        mDeparementSetupTx.setText("已选择" + ReportPassonPeopleActivity.authorize1List.size() + "人");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down drops the search term as well as paging, so the refreshed list is unfiltered
        // page 1.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The counter is raised before the request; onFailure lowers it again if this page fails.
        page_Index++;
        initData();
    }


    private void initData() {
        // Three query shapes: two or more ids in departmentList go as a comma-joined
        // departmentidstr, e.g. ["4","9"] gives "4,9"; exactly one goes as departmentid; none
        // falls back to the departmentId field.
        if (departmentList.size() > 1) {
            String str = "";
            for (int i = 0; i < departmentList.size(); i++) {
                if (str.equals("")) {
                    str = departmentList.get(i);
                } else {
                    str = str + "," + departmentList.get(i);
                }
            }

            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            // All three branches share request code 357 and post the search term in the body,
            // while paging and department filters ride in the URL.
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentidstr=" + str+"&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);

        } else if (departmentList.size() == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentList.get(0) + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);

        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize + "&departmentid=" + departmentId + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx:    //确定
                // A toast blocks confirmation while nothing is selected.
                if (ReportPassonPeopleActivity.authorize1List.size() == 0) {
                    ToastUtils.showShortToast(this,"请先选择人员");
                } else {
                    // Ids are joined in selection order, e.g. ["12","7"] becomes "12,7".
                    String useridstr = "";
                    for (int i = 0; i < ReportPassonPeopleActivity.authorize1List.size(); i++) {
                        if (useridstr.equals("")) {
                            useridstr = ReportPassonPeopleActivity.authorize1List.get(i);
                        } else {
                            useridstr = useridstr + "," + ReportPassonPeopleActivity.authorize1List.get(i);
                        }
                    }

                    // Names come only from members in the currently loaded pages; a selected id
                    // with no loaded match adds an id but no name, so useridstr and useridname can
                    // differ in length.
                    String username = "";
                    for (int i = 0; i < ReportPassonPeopleActivity.authorize1List.size(); i++) {
                        for (int k = 0; k < mMemberList.size(); k++) {
                            if ((mMemberList.get(k).id + "").equals(ReportPassonPeopleActivity.authorize1List.get(i))) {
                                if (username.equals("")) {
                                    username = mMemberList.get(k).name;
                                } else {
                                    username = username + "," + mMemberList.get(k).name;
                                }
                            }
                        }
                    }
                    Intent intent = new Intent(this, NextLevelSettingActivity.class);
                    intent.putExtra("useridstr", useridstr);
                    intent.putExtra("useridname", username);
                    intent.putExtra("residueDay", residueDay);
                    intent.putExtra("type", type);
                    intent.putExtra("selectType", selectType);
                    // The count sent is the size of the shared list, not the number of names
                    // found.
                    intent.putExtra("useridcount", ReportPassonPeopleActivity.authorize1List.size());
                    Log.e("SmsPasson", "onClick: "+useridstr+" "+username+" "+residueDay+" "+ReportPassonPeopleActivity.authorize1List.size() );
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
        return "选择人员";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) { //全选
        // Selecting all first removes each id, so a member already in the shared list is not added
        // twice.
        if (isAllChiose == 0) {
            isAllChiose = 1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 1;
                if (ReportPassonPeopleActivity.authorize1List.contains("" + mMemberList.get(i).id)) {
                    ReportPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(i).id);
                }
                ReportPassonPeopleActivity.authorize1List.add("" + mMemberList.get(i).id);
            }
        } else {
            isAllChiose = 0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 0;
                // List.remove(Object) removes one matching string, so ids chosen earlier that are
                // not in the loaded pages stay selected.
                ReportPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(i).id);
            }
        }
        mDeparementSetupTx.setText("已选择" + ReportPassonPeopleActivity.authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // The refresh indicator is stopped for every response, whichever request it answers.
        mScrollView.onRefreshComplete();
            if (code == 355) {
                Bind(result);
                // The department response triggers the first member load, with page_Index as it
                // stands at that moment.
                initData();

            } else if (code == 357) {

                MemberBind(result);

            }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only a failed member page is rolled back, and never below 1: a failed page 3 sets
        // page_Index to 2, so the next pull-up asks for 3 again.
        if (code == 357 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }



    public void Bind(String json) {
        // A status other than 200 leaves the department list untouched and shows the server's msg
        // in a dialog.
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Departments are not paged, so every successful response replaces the whole list.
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
                        // personCount is stored in number; a missing field reads as 0 through
                        // getIntValue.
                        entity.number = obj.getIntValue("personCount");
                        mDepartList.add(entity);
                    }
                }
            }
            // An empty result hides the department list entirely instead of showing an empty view.
            if(mDepartList.size()==0){
                department_list.setVisibility(View.GONE);
            }else{
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        }else {
            DialogBox.alertFins(this,jsonobj.getString("msg"));
        }
    }

    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
         // Page 1 replaces the loaded members, and later pages append, so a new search or
         // pull-down starts clean while pull-up keeps earlier rows.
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
                // A member whose id string is already in the shared list shows as checked, so
                // ticks survive paging, searching and coming back from other screens.
                for (int k = 0; k < ReportPassonPeopleActivity.authorize1List.size(); k++) {
                    if ((entity.id + "").equals(ReportPassonPeopleActivity.authorize1List.get(k))) {
                        entity.checkId = 1;
                    }
                }
                entity.name = obj.getString("personnelName");
                entity.img = obj.getString("avatar");
                entity.company = obj.getString("departmentName");
                entity.positionStr = obj.getString("roleName");
                // The r, g and b values are kept per member, each read as 0 when absent.
                entity.colorR = obj.getIntValue("r");
                entity.colorG = obj.getIntValue("g");
                entity.colorB = obj.getIntValue("b");
                mMemberList.add(entity);
            }
        }
    }
    // One unchecked member makes the next select-all tap select everyone; with none the next tap
    // clears them.
    isAllChiose = 1;
    for (int k = 0; k < mMemberList.size(); k++) {
        if (mMemberList.get(k).checkId == 0) {
            isAllChiose = 0;
            break;
        }
    }
    // With no members at all, the list is hidden; isAllChiose has just been set to 1, so a
    // select-all tap then finds nothing to change.
    if(mMemberList.size()==0){
        member_list.setVisibility(View.GONE);
    }else{
        member_list.setVisibility(View.VISIBLE);
        mMemberAdapter.notifyDataSetChanged();
    }
}else {
    DialogBox.alertFins(this,jsonobj.getString("msg"));
}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on department rows are ignored; every other list routed here is treated as the
        // member list, indexed by position.
        switch (parent.getId()){
            case R.id.deparment_list:
                break;
            default:
                // A tap flips one member: unchecking removes its id string and checking appends
                // it, which keeps the flag and the shared list in step for that member.
                if(mMemberList.get(position).checkId == 1){
                    mMemberList.get(position).checkId = 0;
                    ReportPassonPeopleActivity.authorize1List.remove(""+mMemberList.get(position).id);
                }else{
                    mMemberList.get(position).checkId = 1;
                    ReportPassonPeopleActivity.authorize1List.add(""+mMemberList.get(position).id);
                }
                // The same scan as in MemberBind: one unchecked loaded member makes the next
                // select-all tap check everyone.
                isAllChiose = 1;
                for (int k = 0; k < mMemberList.size(); k++) {
                    if (mMemberList.get(k).checkId == 0) {
                        isAllChiose = 0;
                        break;
                    }
                }

                // The counter shows the size of the shared list, which can include members outside
                // the loaded pages.
                mDeparementSetupTx.setText("已选择"+ReportPassonPeopleActivity.authorize1List.size()+"人");
                mMemberAdapter.notifyDataSetChanged();
                break;
        }
    }

}
