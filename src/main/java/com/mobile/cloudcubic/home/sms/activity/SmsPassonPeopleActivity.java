/*
 * A colleague picker for sending an SMS. It first loads the branch office's departments, then
 * fetches that office's members page by page, optionally filtered by a keyword, and lets the user
 * tick members. onCreate and pull-down refresh send request code 355, whose reply goes through
 * onSuccess to Bind, and Bind then calls initData. initData sends request code 357, whose reply
 * goes to MemberBind. Selected ids live in the public static authorize1List and names in the
 * static memberNames, and the confirm button passes ids, names and the count to
 * SmsSendCountActivity.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsNextLevelDepartAdapter;
import com.mobile.cloudcubic.home.sms.adapter.SmsNextLevelPeopleAdapter;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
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

public class SmsPassonPeopleActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Selected member ids, stored as decimal strings in the order they were ticked, which is also
     * the order they take in the comma-joined id string. Because the list is static, onCreate and
     * onDestroy both clear it so one visit's picks do not carry into the next.
     */
    public static ArrayList<String> authorize1List = new ArrayList<>();
    private String branchOfficeInfo, residueDay, mCompanyName;
    private int type;

    private SearchView searchView;
    private ListViewScroll department_list, member_list;
    private TextView mCompanyNameTx, mDeparementSetupTx, mAddDeparementTx;
    private PullToRefreshScrollView mScrollView;

    private LinearLayout checkLine;

    private SmsNextLevelDepartAdapter mDepartAdapter;
    private SmsNextLevelPeopleAdapter mMemberAdapter;

    private List<Department> mDepartList = new ArrayList<>();
    private List<DepartmentMember> mMemberList = new ArrayList<>();
    /**
     * Maps each member id string to its name for every member row MemberBind has parsed, across
     * pages and searches. This class adds entries but never clears the map.
     */
    public static HashMap<String, String> memberNames = new HashMap<>();
    /**
     * departmentId is read from the intent only when type is 1 and otherwise stays empty.
     * mSearchEdit is sent as the keyWord POST field on every member request.
     */
    private String departmentId = "", mSearchEdit = "";
    /**
     * Page number starting at 1. Pull-up increments it, search and pull-down reset it to 1, and a
     * failed or rejected page-2+ member request steps it back so the same page is retried.
     */
    private int page_Index = 1;

    /**
     * Department ids for the member query. initData picks the URL form from this list's size.
     */
    private ArrayList<String> departmentList = new ArrayList<>();
    /**
     * MemberBind sets this to 0 whenever any loaded member is unticked, so the next title-button
     * tap selects all. Only onIntentClick sets it back to 1.
     */
    private int isAllChiose = 1;//0或1，0:"全选",1:"全不选"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The static selection would otherwise still hold ids from an earlier instance of this
        // screen.
        authorize1List.clear();
        branchOfficeInfo = getIntent().getStringExtra("branchOfficeInfo");
        residueDay = getIntent().getStringExtra("residueDay");
        // Defaults to 2 when the extra is missing. Only type 1 narrows the department request to a
        // given departmentId.
        type = getIntent().getIntExtra("type", 2);
        if (type == 1) {
            departmentId = getIntent().getStringExtra("departmentId");
        }

        setOperationContent("全选");
        searchView = (SearchView) findViewById(R.id.search_view);//检索控制器
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);

        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                // Strips the "&keyword=" fragment from the text SearchView passes, leaving the
                // bare term for the POST body. The query then restarts from page 1, which makes
                // MemberBind replace the list instead of appending.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号/工号来查询");
        //布局滚动控制条
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);//布局滚动控制器

        // Mode.BOTH enables pull-down and pull-up, routed to onPullDownToRefresh and
        // onPullUpToRefresh through the listener set below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置
        ScrollConstants.setListViewEmpty(department_list, this);
        //设置刷新监听器
        mScrollView.setOnRefreshListener(this);

        mDepartAdapter = new SmsNextLevelDepartAdapter(this, mDepartList, branchOfficeInfo, residueDay);
        department_list.setAdapter(mDepartAdapter);
        department_list.setOnItemClickListener(this);

        mMemberAdapter = new SmsNextLevelPeopleAdapter(SmsPassonPeopleActivity.this, mMemberList);
        member_list.setAdapter(mMemberAdapter);
        member_list.setOnItemClickListener(this);

        mDeparementSetupTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setText("确定");
        mAddDeparementTx.setVisibility(View.VISIBLE);
        mAddDeparementTx.setOnClickListener(this);
        checkLine = (LinearLayout) findViewById(R.id.line_check);
        setLoadingDiaLog(true);
        // Same request as getCompanyData. Code 355 makes onSuccess hand the reply to Bind.
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=newdepartmentlist&branchOfficeInfo=" + branchOfficeInfo
                + "&departmentid=" + departmentId, 355, SmsPassonPeopleActivity.this);
    }

    /***
     * 获取企业数据
     */
    private void getCompanyData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobilehandle/myproject/myProjectCall.ashx?action=newdepartmentlist&branchOfficeInfo=" + branchOfficeInfo
                + "&departmentid=" + departmentId, 355, SmsPassonPeopleActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the "已选择N人" count from the shared static list each time the screen returns to
        // the front.
        mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        authorize1List.clear();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // With no departments loaded, Bind never reached initData, so a refresh retries the
        // department request rather than the member query.
        if (mDepartList.size() == 0) {
            getCompanyData();
        } else {
            // Pull-down clears the search box and keyword, then reloads members from page 1.
            searchView.setClear();
            mSearchEdit = "";
            page_Index = 1;
            initData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (mDepartList.size() == 0) {
            getCompanyData();
        } else {
            // The next page is appended, because MemberBind clears mMemberList only on page 1.
            page_Index++;
            initData();
        }
    }

    private void initData() {
        // Several ids are joined with commas and sent as departmentidstr. For example, ["3","7"]
        // builds "3,7" in the loop. A single id goes as departmentid instead.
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
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize
                    + "&departmentidstr=" + str + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, SmsPassonPeopleActivity.this);
        } else if (departmentList.size() == 1) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize
                    + "&departmentid=" + departmentList.get(0) + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, SmsPassonPeopleActivity.this);
        } else {
            // With no ids in departmentList, the query falls back to departmentId, which is the
            // intent value for type 1 and an empty string otherwise.
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize
                    + "&departmentid=" + departmentId + "&branchOfficeInfo=" + branchOfficeInfo, 357, params, SmsPassonPeopleActivity.this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_deparement_tx://确定
                // Confirming with nothing selected only shows a toast and does not leave the
                // screen.
                if (authorize1List.size() == 0) {
                    ToastUtils.showShortToast(SmsPassonPeopleActivity.this, "请先选择同事");
                } else {
                    // The ids come from the whole selection, and names from every member loaded on
                    // this screen or on a department's next level, so each selected id has its name
                    // in the same order.
                    String useridstr = "", username = "";
                    int i, k;
                    for (i = 0; i < authorize1List.size(); i++) {
                        if (useridstr.equals("")) {
                            useridstr = authorize1List.get(i);
                        } else {
                            useridstr = useridstr + "," + authorize1List.get(i);
                        }
                    }
                    // Names are appended in authorize1List order. An id with no entry in
                    // memberNames adds nothing to username.
                    for (i = 0; i < authorize1List.size(); i++) {
                        if (memberNames.containsKey(authorize1List.get(i))) {
                            String name = memberNames.get(authorize1List.get(i));
                            if (username.equals("")) {
                                username = name;
                            } else {
                                username = username + "," + name;
                            }
                        }
                    }
                    Intent intent = new Intent(SmsPassonPeopleActivity.this, SmsSendCountActivity.class);
                    intent.putExtra("useridstr", useridstr);
                    intent.putExtra("useridname", username);
                    intent.putExtra("residueDay", residueDay);
                    // This is the number of selected ids.
                    intent.putExtra("useridcount", authorize1List.size());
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
        return "选择同事";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // State 0 selects every loaded member and switches to 1. State 1 unticks every loaded
        // member and switches to 0. Only members already in mMemberList are affected, not pages
        // that have not been fetched.
        if (isAllChiose == 0) {
            isAllChiose = 1;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 1;
                // Removing before adding keeps one copy of each id. If "12" was already ticked, it
                // ends up once, at the end of the list.
                if (authorize1List.contains("" + mMemberList.get(i).id)) {
                    authorize1List.remove("" + mMemberList.get(i).id);
                }
                authorize1List.add("" + mMemberList.get(i).id);
            }
        } else {
            isAllChiose = 0;
            for (int i = 0; i < mMemberList.size(); i++) {
                mMemberList.get(i).checkId = 0;
                // remove(Object) drops only the first matching string, which is enough because the
                // add path above keeps each id single.
                authorize1List.remove("" + mMemberList.get(i).id);
            }
        }
        mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
        mMemberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Both request codes share the scroll view, so the refresh spinner is stopped before the
        // reply is routed.
        mScrollView.onRefreshComplete();
        if (code == 355)
            Bind(result);
        else if (code == 357)
            MemberBind(result);
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Undoes the increment from onPullUpToRefresh so the next pull-up asks for the same page
        // again.
        if (code == 357 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SmsPassonPeopleActivity.this, obj);
    }

    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        // Any other status shows the server's msg in a dialog and leaves the previous department
        // list untouched.
        if (jsonobj.getIntValue("status") == 200) {
            int i;
            JSONObject obj;
            mDepartList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            mCompanyName = data.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (i = 0; i < row.size(); i++) {
                    obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        Department entity = new Department();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        entity.number = obj.getIntValue("personCount");
                        mDepartList.add(entity);
                    }
                }
            }
            // An office with no departments hides the list, company name, search box and check
            // row, and no member request is made.
            if (mDepartList.size() == 0) {
                department_list.setVisibility(View.GONE);
                mCompanyNameTx.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                checkLine.setVisibility(View.GONE);
            } else {
                mCompanyNameTx.setVisibility(View.VISIBLE);
                department_list.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                checkLine.setVisibility(View.VISIBLE);
                mDepartAdapter.notifyDataSetChanged();

                // Members are fetched only after at least one department has been parsed.
                initData();
            }
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    public void MemberBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // Page 1 replaces the member list, while later pages are appended to what was loaded
            // before.
            if (page_Index == 1) {
                mMemberList.clear();
            }
            int i, k;
            JSONObject obj;
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            JSONArray row = JSON.parseArray(data.getString("rows"));
            if (row != null && row.size() > 0) {
                for (i = 0; i < row.size(); i++) {
                    obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("puserId");
                        // Restores the tick for members already chosen, so selections survive
                        // paging, searching and refreshing.
                        for (k = 0; k < authorize1List.size(); k++) {
                            if (("" + entity.id).equals(authorize1List.get(k))) {
                                entity.checkId = 1;
                            }
                        }
                        entity.name = obj.getString("personnelName");
                        // Cached here so the confirm handler can turn selected ids into names
                        // without the row objects.
                        memberNames.put("" + entity.id, entity.name);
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
           // Any unticked loaded member sets the title button up to select all. This loop never
           // sets the flag back to 1.
           for(int j=0;j<mMemberList.size();j++){
               if(mMemberList.get(j).checkId==0){
                   isAllChiose =0;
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
            // A rejected page-2+ request steps the page back, as onFailure does, so the next
            // pull-up retries that page.
            if (page_Index > 1) {
                page_Index--;
            }
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on the department list are ignored. Positions from the member list index directly
        // into mMemberList and toggle the tick and the stored id together.
        if (parent.getId() != R.id.deparment_list) {
            if (mMemberList.get(position).checkId == 1) {
                mMemberList.get(position).checkId = 0;
                authorize1List.remove("" + mMemberList.get(position).id);
            } else {
                mMemberList.get(position).checkId = 1;
                authorize1List.add("" + mMemberList.get(position).id);
            }
            mDeparementSetupTx.setText("已选择" + authorize1List.size() + "人");
            mMemberAdapter.notifyDataSetChanged();
        }
    }
}
