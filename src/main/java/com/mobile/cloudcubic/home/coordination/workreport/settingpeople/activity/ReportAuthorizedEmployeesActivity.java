/*
 * Lets the user pick employees to authorize. It shows the company's departments and a paged,
 * searchable member list, and keeps the picks as id strings in the static
 * ReportPassonPeopleActivity.authorize1List, which this screen reads and changes directly.
 * onCreate asks for the department list (request code 355). When that succeeds, Bind fills the
 * departments and initData asks for members (code 357), which MemberBind turns into rows. Search,
 * pull-down and pull-up change mSearchEdit and page_Index before calling initData again. Member
 * taps and the select-all action set each row's checkId and the shared list together. The confirm
 * button joins the picks into extras for NextLevelSettingActivity.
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
 * 功能描述：调用授权员工界面
 */
public class ReportAuthorizedEmployeesActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;	//转动控件
    private ListViewScroll department_list;		//部门集合
    private ListViewScroll member_list;		//员工集合
    private TextView mCompanyNameTx;	//组名称
    private TextView mDeparementSetupTx;		//设置的人数
    private TextView mAddDeparementTx;		//确定按钮
    private ReportCallAuthorizedEmployeesAdapter mDepartAdapter;	//部门列表适配器
    private ReportAuthorizedEmployeesMemberAdapter mMemberAdapter;	//人员列表适配器
    private List<Department> mDepartList = new ArrayList<Department>();		//部门列表集合
    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();
    /**
     * Stays empty unless the intent's type is 1, in which case onCreate copies departmentId from
     * the intent. It is sent with the department request, and with member requests whenever
     * departmentList is empty.
     */
    private String departmentId = "";	//部门
    private String mCompanyName;		//公司名称
    private String branchOfficeInfo;	//分公司信息
    private String mSearchEdit = "";
    /**
     * Set back to 1 by search and pull-down and raised by pull-up. onFailure and MemberBind step
     * it back after a failed member request, so the next pull-up asks for the same page again.
     */
    private int page_Index = 1;	//页数
    private SearchView searchView;
    /**
     * Department ids for the member query. initData joins them with commas when there are several,
     * sends the single id when there is one, and uses departmentId when the list is empty.
     */
    private ArrayList<String> departmentList = new ArrayList<String>();
    private String residueDay;
    private int type;//类型，为1时使用传入的部门ID
    private int selectType;//人员选择模式，默认3
    /**
     * Selection toggle state. onIntentClick flips it, and MemberBind and member taps set it to 0
     * whenever a loaded member is unchecked, so the next tap selects all; if every loaded member
     * is checked (or none are loaded) it is 1 and the next tap clears them.
     */
    private int isAllChiose = 1;//设置默认的员工是不全部都被选择。0不全部选的，1是全部都被选择的。

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_roles_authorizedemployees_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);//加入销毁列表
        //获取传入参数
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        // Both values fall back to defaults when the intent lacks them (type 2, selectType 3).
        // type and selectType are passed on unchanged to NextLevelSettingActivity on confirm.
        type = getIntent().getIntExtra("type", 2);
        selectType = getIntent().getIntExtra("selectType", 3);
        if (type == 1) {
            departmentId = getIntent().getStringExtra("departmentId");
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
                // Removes any "&keyword=" fragment from the search text, leaving the bare keyword.
                // initData sends it as the keyWord POST parameter rather than in the URL.
                mSearchEdit = editcon.replace("&keyword=", "");
                // Starting again at page 1 makes MemberBind replace the current rows instead of
                // appending the search results to them.
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on pull-down (reload) and pull-up (next page), handled by the two
        // refresh callbacks below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mDepartAdapter = new ReportCallAuthorizedEmployeesAdapter(this, mDepartList, branchOfficeInfo, residueDay, selectType);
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
        // The department list has to load first: onSuccess for code 355 binds it and only then
        // calls initData, so the first member request waits for this one.
        _Volley().volleyRequest_GET(
                "/mobilehandle/myproject/myProjectCall.ashx?action=departmentlist&branchOfficeInfo=" + branchOfficeInfo + "&departmentid=" + departmentId, 355, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection list is static and shared, so the count is read again each time this
        // screen comes back to the front rather than kept in a local field.
        mDeparementSetupTx.setText("已选择" + ReportPassonPeopleActivity.authorize1List.size() + "人");
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down drops the search keyword and goes back to page 1, reloading the unfiltered
        // member list from scratch.
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Raised before the request; if the request fails, onFailure or MemberBind lowers it
        // again.
        page_Index += 1;
        initData();
    }

    //请求人员列表数据
    private void initData() {
        // Example: departmentList ["3","7"] is joined to "3,7" and sent as departmentidstr. ["3"]
        // is sent as departmentid=3. An empty list sends departmentId instead. All three branches
        // send the keyword as a POST body field and share request code 357.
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
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall" +
                    ".ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize +
                    "&departmentidstr=" + str + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        } else if (departmentList.size() == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall" +
                    ".ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize +
                    "&departmentid=" + departmentList.get(0) + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall" +
                    ".ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize +
                    "&departmentid=" + departmentId + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx:
                // Confirming with no picks only shows a toast and stays on this screen.
                if (ReportPassonPeopleActivity.authorize1List.size() == 0) {
                    ToastUtils.showShortToast(ReportAuthorizedEmployeesActivity.this, "请先选择人员");
                } else {
                    // Joins the selected ids with commas in the order they are stored, e.g.
                    // ["12","40"] becomes "12,40".
                    String useridstr = "";
                    String username = "";
                    for (int i = 0; i < ReportPassonPeopleActivity.authorize1List.size(); i++) {
                        if (useridstr.equals("")) {
                            useridstr = ReportPassonPeopleActivity.authorize1List.get(i);
                        } else {
                            useridstr = useridstr + "," + ReportPassonPeopleActivity.authorize1List.get(i);
                        }
                    }
                    // A name is added only for selected ids that appear among the loaded members.
                    // Picks made under another search or page contribute an id but no name, so
                    // useridname can hold fewer entries than useridcount.
                    for (int i = 0; i < ReportPassonPeopleActivity.authorize1List.size(); i++) {
                        for (int k = 0; k < mMemberList.size(); k++) {
                            if (("" + mMemberList.get(k).id).equals(ReportPassonPeopleActivity.authorize1List.get(i))) {
                                if (username.equals("")) {
                                    username = mMemberList.get(k).name;
                                } else {
                                    username = username + "," + mMemberList.get(k).name;
                                }
                            }
                        }
                    }
                    //进入到下级设置中去
                    Intent intent = new Intent(ReportAuthorizedEmployeesActivity.this, NextLevelSettingActivity.class);
                    intent.putExtra("useridstr", useridstr);
                    intent.putExtra("useridname", username);
                    intent.putExtra("residueDay", residueDay);
                    intent.putExtra("type", type);
                    intent.putExtra("selectType", selectType);//传递下个人员选择模式
                    // The count is the size of the shared list, not the number of names found
                    // above.
                    intent.putExtra("useridcount", ReportPassonPeopleActivity.authorize1List.size());
                    Log.e("ReportPasson", "onClick: " + useridstr + " " + username + " " + residueDay + " " + ReportPassonPeopleActivity.authorize1List.size());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected String setTitleString() {
        return "选择人员";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    //全选
    @Override
    protected void onIntentClick(View v) {
        // isAllChiose 0 means at least one loaded member is unchecked, so this tap selects them
        // all; otherwise it clears them.
        if (isAllChiose == 0) {
            isAllChiose = 1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 1;
                // Each id is removed before it is added so it ends up in the list only once.
                // Example: the list is ["8","2"] and members 8 and 5 are loaded; the result is
                // ["2","8","5"].
                if (ReportPassonPeopleActivity.authorize1List.contains("" + mMemberList.get(i).id)) {
                    ReportPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(i).id);
                }
                ReportPassonPeopleActivity.authorize1List.add("" + mMemberList.get(i).id);
            }
        } else {
            // Clearing removes only the ids of currently loaded members. Picks made under another
            // search or on pages no longer loaded stay selected.
            isAllChiose = 0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 0;
                ReportPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(i).id);
            }
        }
        mDeparementSetupTx.setText("已选择" + ReportPassonPeopleActivity.authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog and the pull-to-refresh animation are stopped for both request codes,
        // before the response is parsed.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            Bind(result);
            // The member request runs after Bind whatever status the department response carried.
            initData();
        } else if (code == 357) {
            MemberBind(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only a failed member request on a later page rolls the page back. Page 1 and the
        // department request leave page_Index as it is.
        if (code == 357 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(ReportAuthorizedEmployeesActivity.this, obj);
    }

    //部门列表绑定的数据
    public void Bind(String json) {
        // Everything below depends on the envelope's status; with any status other than 200, the
        // server's msg is shown in a dialog instead.
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Clearing first means a second successful department response replaces the list
            // instead of adding to it.
            mDepartList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyName = data.getString("companyName");//公司名
            mCompanyNameTx.setText(mCompanyName);
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        Department entity = new Department();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        // The department's personCount is stored in number for the adapter to
                        // show.
                        entity.number = obj.getIntValue("personCount");
                        mDepartList.add(entity);
                    }
                }
            }
            // An empty department result hides the list entirely rather than showing an empty
            // list.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
            } else {
                department_list.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();
            }
        } else {
            DialogBox.alertFins(ReportAuthorizedEmployeesActivity.this, jsonobj.getString("msg"));
        }
    }

    //人员列表数据
    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the rows; later pages are appended to those already loaded.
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
                        // Members whose id is already in the shared selection start checked, so
                        // check marks survive searches, reloads and paging.
                        for (int k = 0; k < ReportPassonPeopleActivity.authorize1List.size(); k++) {
                            if (("" + entity.id).equals(ReportPassonPeopleActivity.authorize1List.get(k))) {
                                entity.checkId = 1;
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
            //判断是不是全部人员被选择了
            isAllChiose = 1;
            for (int k = 0; k < mMemberList.size(); k++) {
                if (mMemberList.get(k).checkId == 0) {
                    isAllChiose = 0;
                    break;
                }
            }
            // The member list is hidden when no rows are loaded, for example when a search matches
            // nobody on page 1.
            if (mMemberList.size() == 0) {
                member_list.setVisibility(View.GONE);
            } else {
                member_list.setVisibility(View.VISIBLE);
                mMemberAdapter.notifyDataSetChanged();
            }
        } else {
            // On an error status, the page raised by pull-up is rolled back so the same page is
            // asked for again next time.
            if (page_Index > 1) {
                page_Index -= 1;
            }
            DialogBox.alertFins(ReportAuthorizedEmployeesActivity.this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the department list are ignored here; only member rows toggle selection.
        if (parent.getId() != R.id.deparment_list) {//只处理人员列表的点击
            // The row's checkId and the shared list are changed together. Because MemberBind sets
            // checkId from that list, a checked row's id is always present for the remove.
            if (mMemberList.get(position).checkId == 1) {
                mMemberList.get(position).checkId = 0;
                ReportPassonPeopleActivity.authorize1List.remove("" + mMemberList.get(position).id);
            } else {
                mMemberList.get(position).checkId = 1;
                ReportPassonPeopleActivity.authorize1List.add("" + mMemberList.get(position).id);
            }
            // Recomputed after each tap, the same way MemberBind does it. Checking the last
            // unchecked row by hand makes the next select-all tap clear the rows.
            isAllChiose = 1;
            for (int k = 0; k < mMemberList.size(); k++) {
                if (mMemberList.get(k).checkId == 0) {
                    isAllChiose = 0;
                    break;
                }
            }
            mDeparementSetupTx.setText("已选择" + ReportPassonPeopleActivity.authorize1List.size() + "人");
            mMemberAdapter.notifyDataSetChanged();
        }
    }
}
