/*
 * Shows one level of a company's department tree: the sub-departments of the current department
 * and a paged, searchable list of its members, each loaded by its own server request and bound
 * into its own list. The departmentId extra picks the level, with 0 meaning the company root, and
 * it decides which URLs are used and which buttons may appear. Tapping a department opens another
 * instance of this same activity for it, so drilling down stacks screens. onSuccess routes each
 * response by request id (355 departments, 357 members). Pull-down, search and EventBus string
 * tags reset or advance page_Index before calling initData.
 */
package com.mobile.cloudcubic.free.department;

import android.content.Intent;
import android.net.Uri;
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
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.AddStaffActivity;
import com.mobile.cloudcubic.free.staff.AddStaffDetailsActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SearchView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 部门管理
 */
public class DepartmentManagementActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Each search sets mSearchEdit and restarts the member list at page 1.
     */
    private SearchView searchView;
    /**
     * Both lists use this activity as their item-click listener, and onItemClick tells them apart
     * by view id.
     */
    private ListViewScroll department_list, member_list;
    private TextView mCompanyNameTx, mAddMemberTx, mDeparementSetupTx, mAddDeparementTx;
    private View mMemberView;
    /**
     * These lists are shared with the adapters, so Bind and MemberBind change them in place and
     * then call notifyDataSetChanged.
     */
    private List<Department> mDepartList = new ArrayList<Department>();
    private List<DepartmentMember> mMemberList = new ArrayList<DepartmentMember>();
    private DepartmentAdapter mDepartAdapter;
    private DepartmentMemberAdapter mMemberAdapter;
    private PullToRefreshScrollView mScrollView;
    /**
     * mSearchEdit is posted as keyWord with every member request, and an empty value means no
     * filter. mCompanyName is filled from response 355 and is split on ">" for the title when
     * inside a department.
     */
    private String mSearchEdit = "", mCompanyName, mTitleName;
    /**
     * departmentId 0 stands for the company root. page_Index is the 1-based member page most
     * recently requested.
     */
    private int departmentId, page_Index = 1;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_department_departmentmanagement_activity);
    }

    @Override
    protected String setTitleString() {
        return "部门管理";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // If the extra is absent this yields 0, which selects the root URLs everywhere below.
        departmentId = getIntent().getIntExtra("departmentId", 0);
        mTitleName = getIntent().getStringExtra("name");
        // When a name is passed it replaces the default title, and Bind may later replace it again
        // with the last ">" segment of the company name.
        if (mTitleName != null && !mTitleName.equals("")) {
            setTitleContent(mTitleName);
        }
        // Registration must be matched by the unregister in onDestroy, or events would still reach
        // this finished activity.
        EventBus.getDefault().register(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        department_list = (ListViewScroll) findViewById(R.id.deparment_list);
        member_list = (ListViewScroll) findViewById(R.id.member_list);
        mCompanyNameTx = (TextView) findViewById(R.id.company_name_tx);
        mAddMemberTx = (TextView) findViewById(R.id.add_member_tx);
        mMemberView = findViewById(R.id.member_view);
        mDeparementSetupTx = (TextView) findViewById(R.id.deparementsetup_tx);
        mAddDeparementTx = (TextView) findViewById(R.id.add_deparement_tx);
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Any "&keyword=" fragment is removed so only the bare term is posted as keyWord.
                mSearchEdit = editcon.replace("&keyword=", "");
                // Resetting to page 1 makes MemberBind clear the old results instead of appending
                // to them.
                page_Index = 1;
                initData();
            }
        });
        searchView.setHint("请输入姓名/手机号来查询");
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH turns on both pull-down (refresh) and pull-up (next page).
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
        // The department request (355) and the first member page (357) are both sent, and each
        // success hides the loading dialog.
        setLoadingDiaLog(true);
        if (departmentId > 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
        }
        initData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        searchView.setClear();
        mSearchEdit = "";
        page_Index = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The page is advanced before the request. If request 357 fails, onFailure steps it back,
        // so a retry asks for the same page.
        page_Index++;
        initData();
    }

    /**
     * 加载部门成员
     */
    private void initData() {
        // The two branches differ only in whether departmentId is appended. Each page asks for
        // Config.pageSize rows, and the search term goes in the POST body, not the URL.
        if (departmentId > 0) {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize +
                    "&departmentId=" + departmentId, 357, params, this);
        } else {
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<>();
            params.put("keyWord", mSearchEdit);
            _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=departmentperson&pageIndex=" + page_Index + "&pageSize=" + Config.pageSize, 357, params, this);
        }
    }

    /**
     * EventBus calls this on the main thread for posted Strings. "DepartmentManagement" reloads
     * only the department list, and "DepartmentManagementMember" reloads the first unfiltered
     * member page. Any other tag is ignored.
     */
    public void onEventMainThread(String tag) {
        if (tag.equals("DepartmentManagement")) {
            setLoadingDiaLog(true);
            if (departmentId > 0) {
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list&departmentId=" + departmentId, 355, this);
            } else {
                _Volley().volleyRequest_GET("/newmobilehandle/department.ashx?action=list", 355, this);
            }
        } else if (tag.equals("DepartmentManagementMember")) {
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
            case R.id.add_member_tx:        //    添加员工
                Intent add = new Intent(this, AddStaffActivity.class);
                // Department context is passed only inside a department. At the root,
                // AddStaffActivity starts without extras.
                if (departmentId > 0) {
                    add.putExtra("isIntent", 1);
                    add.putExtra("departmentId", departmentId);
                    add.putExtra("name", mTitleName);
                }
                startActivity(add);
                break;

            case R.id.deparementsetup_tx:   //    部门设置
                Intent intent = new Intent(this, DepartmentAddSetUpActivity.class);
                // isAdd 1 opens DepartmentAddSetUpActivity to set up the current department, while
                // 2 (below) opens it to add a new one.
                intent.putExtra("isAdd", 1);
                intent.putExtra("name", mTitleName);
                intent.putExtra("departmentId", departmentId);
                startActivity(intent);
                break;

            case R.id.add_deparement_tx:    //    添加部门
                Intent addintent = new Intent(this, DepartmentAddSetUpActivity.class);
                // The company name is passed only at the root level.
                if (departmentId == 0) {
                    addintent.putExtra("mCompanyName", mCompanyName);
                }
                addintent.putExtra("isAdd", 2);
                startActivity(addintent);
                break;
        }
    }

    @Override
    public void onSuccess(String result, int id) {
        // Every response, whatever its id, hides the dialog and ends any pull gesture.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (id == 355) {
            Bind(result);
        } else if (id == 357) {
            MemberBind(result);
        } else if (id == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The first step succeeded, so the friend details for targetId are fetched next
                // and come back as id 20872.
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + targetId, 20872, this);
            } else {
                // On a non-200 status the private conversation with targetId is removed and the
                // server's msg is shown.
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (id == 20872) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                // The realname and avatar URL are cached for targetId before the chat opens, so
                // the chat screen can show them.
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(targetId, data.getString("realname"), Uri.parse(Utils.getImageFileUrl(data.getString("avatars")))));
                RongIM.getInstance().startPrivateChat(this, targetId, data.getString("realname"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int id) {
        // Only a failed member page beyond the first is rolled back. A failed department request
        // leaves page_Index unchanged.
        if (id == 357 && page_Index > 1) {
            page_Index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            // The department list is not paged, so each response replaces it completely.
            mDepartList.clear();
            JSONObject data = JSON.parseObject(jsonobj.getString("data"));
            // A flag of 0 grants the permission. These views are only ever set VISIBLE here, so a
            // later response with a nonzero flag does not hide them again.
            if (data.getIntValue("isAddPerson") == 0) {  //   不等于0没有添加成员权限
                mAddMemberTx.setVisibility(View.VISIBLE);
                mMemberView.setVisibility(View.VISIBLE);
            }
            // Editing is offered only inside a department, never at the root.
            if (departmentId > 0) {
                if (data.getIntValue("isEditDepartment") == 0) {  //   不等于0没有编辑部门权限
                    mDeparementSetupTx.setVisibility(View.VISIBLE);
                }
            }
            if (data.getIntValue("isAddDepartment") == 0) { //   不等于0没有添加部门权限
                mAddDeparementTx.setVisibility(View.VISIBLE);
            }
            mCompanyName = data.getString("companyName");
            mCompanyNameTx.setText(mCompanyName);
            // For a companyName of "A>B>C" the title becomes "C". A null companyName makes split
            // throw, which is caught and logged, and the title is left as it was.
            if (departmentId > 0) {
                try {
                    String[] str_Array = mCompanyName.split(">");
                    setTitleContent(str_Array[str_Array.length - 1]);
                } catch (Exception e) {
                    Log.e("Department", e.toString());
                }
            }
            // Each row is re-parsed from its string form, and rows that parse to null are skipped.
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
            // An empty result hides the list instead of showing an empty one.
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
            // Page 1 replaces the members and later pages append. For example, with page size 10,
            // page 2 brings the list to up to 20 entries.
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
                        // The colour components are stored as separate ints. getIntValue yields 0
                        // for a missing key.
                        entity.colorR = obj.getIntValue("r");
                        entity.colorG = obj.getIntValue("g");
                        entity.colorB = obj.getIntValue("b");
                        mMemberList.add(entity);
                    }
                }
            }
            // A search with no hits on page 1 empties the list, so it is hidden.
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
        // A tapped department opens a new instance of this screen scoped to its id, with its name
        // as the initial title.
        if (parent.getId() == R.id.deparment_list) {
            Intent intent = new Intent(this, DepartmentManagementActivity.class);
            intent.putExtra("departmentId", mDepartList.get(position).id);
            intent.putExtra("name", mDepartList.get(position).name);
            startActivity(intent);
        } else {
            // A tapped member opens its detail screen by member id.
            Intent intent = new Intent(this, AddStaffDetailsActivity.class);
            intent.putExtra("memberId", mMemberList.get(position).id);
            startActivity(intent);
        }
    }

    /**
     * Static, so one value is shared by every instance. The 732 and 20872 handlers use it as the
     * chat partner's username.
     */
    public static String targetId = "";
}
