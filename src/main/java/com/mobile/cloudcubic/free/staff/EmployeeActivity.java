/*
 * Shows the list of current staff and lets the user search it, jump through it by letter and open
 * one member's details. Each load posts the search keyword to the department-person endpoint, and
 * Bind turns the returned rows into DepartmentMember entries plus a first-letter position map,
 * both shared with the adapter and the side letter bar. A new search and an "Employee" EventBus
 * string both reload the list. The top bar opens a sheet for adding members and, when enabled, the
 * member application list. onSuccess also handles friend-detail replies that refresh the Rong user
 * cache for the static targetId and then start a private chat with that user.
 */
package com.mobile.cloudcubic.free.staff;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.free.adapter.EmployeeAdapter;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.CopyLetterBar;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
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
 * 描述:员工（在职员工）
 */

public class EmployeeActivity extends BaseObjectActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private SearchView searchView;
    private TextView mFindTx;
    private ListView mListView;
    private CopyLetterBar mLetterBar;
    private View seeOrganization;
    /**
     * Rows currently shown, in server order; onItemClick maps a list position straight into this
     * list.
     */
    private List<DepartmentMember> plans = new ArrayList<>();
    /**
     * First list position of each pinyin letter, rebuilt by Bind and read through the adapter when
     * a letter on the side bar is chosen.
     */
    private HashMap<String, Integer> letterIndexes = new HashMap<>();
    private EmployeeAdapter adapter;

    private String mSearchEdit = "";//搜索关键字
    /**
     * Set to 1 initially and on every search; Bind clears old rows only when it is 1.
     */
    private int page_Index = 1;
    private View mSeeEmployee;

    /**
     * Read from the launching intent; gates both the second top-bar icon and its click handler.
     */
    private int isShowApplyUserlist;//是否显示成员申请列表功能（0：不显示，1：显示）

    /**
     * Static, so the 732 and 357 branches of onSuccess read whatever value was last stored here.
     */
    public static String targetId = "";//获取最新用户信息用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        //初始化标题
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        // Registration makes onEventMainThread receive posted String events; the matching
        // unregister in onDestroy stops a finished activity from receiving them.
        EventBus.getDefault().register(this);
        isShowApplyUserlist = getIntent().getIntExtra("isShowApplyUserlist", 0);
        setOperationImage(R.mipmap.icon_all_add);
        if (isShowApplyUserlist == 1) setOperationImage1(R.mipmap.icon_membership_application_list_nor);
        // initData must run before getData, because the response goes through Bind, which needs
        // the adapter created there.
        initData();
        getData();
    }

    /**
     * EventBus delivers String events to this method on the main thread; only the exact text
     * "Employee" triggers a reload, and other strings are ignored.
     */
    public void onEventMainThread(String message) {
        if (message.equals("Employee")) {
            getData();
        }
    }

    private void initData() {
        searchView = (SearchView) findViewById(R.id.search_view);
        mFindTx = (TextView) findViewById(R.id.find_tx);
        mListView = (ListView) findViewById(R.id.id_list_view);
        ScrollConstants.setListViewEmpty(mListView, this);
        seeOrganization = findViewById(R.id.id_see_organization);
        mSeeEmployee = findViewById(R.id.id_see_employee);
        // The adapter is built on the same list and map objects that Bind later clears and refills
        // in place.
        adapter = new EmployeeAdapter(context, plans, letterIndexes);
        mListView.setAdapter(adapter);
        TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (CopyLetterBar) findViewById(R.id.side_letter_bar);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(new CopyLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Turns the chosen letter into a list position through the adapter, which was
                // given the letterIndexes map.
                int position = adapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        searchView.setHintImage(R.drawable.serach3);
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // Removes the "&keyword=" prefix from the search text, so "&keyword=Li" becomes
                // "Li" before it is posted as keyWord.
                mSearchEdit = editcon.replace("&keyword=", "");
                page_Index = 1;
                getData();
            }
        });

        mFindTx.setText("按部门架构查看");
        searchView.setHint("请输入姓名/手机号/工号来查询");
        mListView.setOnItemClickListener(this);
        seeOrganization.setOnClickListener(this);
        // The link to departed staff is shown here; EmployeeTurnoverActivity uses the same layout
        // but hides the department link.
        mSeeEmployee.setVisibility(View.VISIBLE);
        mSeeEmployee.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_see_organization://按部门查看
                Intent staffIntent = new Intent(this, DepartmentManagementActivity.class);
                startActivity(staffIntent);
                break;
            case R.id.id_see_employee://离职员工
                Intent intent = new Intent(this, EmployeeTurnoverActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * The loading dialog stays up until onSuccess or onFailure closes it.
     */
    private void getData() {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("keyWord", mSearchEdit);
        // The keyword goes in the POST body, and paging goes in the query string; the reply is
        // routed back with code 355.
        _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?" +
                "action=departmentperson&pageIndex=" + page_Index + "&pageSize=10000", 355, params, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.free_staff_employee_activity);
    }

    @Override
    protected String setTitleString() {
        return "在职员工";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The sheet offers two routes for adding a member: manual entry or the phone contact book.
        ActionSheetDialog action = new ActionSheetDialog(this);
        action.builder();
        action.setTitle("请选择添加成员的方式");
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);

        action.addSheetItem("手动输入添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {//手动输入添加
                startActivity(new Intent(EmployeeActivity.this, AddStaffActivity.class));
            }
        });

        action.addSheetItem("从手机通讯录添加", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {//手机通讯录添加
                Intent intent = new Intent(EmployeeActivity.this, MobilePhoneAddressBookActivity.class);
                intent.putExtra("MultiselectSum", 2);
                startActivity(intent);
            }
        });

        action.show();
    }

    @Override
    protected void onIntentClick1(View v) {
        // Checks the flag again, so a click on this icon does nothing unless the launching intent
        // passed 1.
        if (isShowApplyUserlist == 1) startActivity(new Intent(this, MemberApplyListActivity.class));//成员申请列表
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 355 is the list reply sent by getData.
        if (code == 355) {//处理返回结果
            Bind(result);
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/newfriend.ashx?action=getfrienddetail&v=1.1&username=" + EmployeeActivity.targetId, 357, this);
            } else {
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId);
                ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                //刷新对方用户信息缓存后发起私聊
                RongIM.getInstance().refreshUserInfoCache(new UserInfo(EmployeeActivity.targetId, data.getString("realname"), Uri.parse(Utils.getImageFileUrl(data.getString("avatars")))));
                RongIM.getInstance().startPrivateChat(this, EmployeeActivity.targetId, data.getString("realname"));
            }

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    protected void Bind(String result) {//绑定数据
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            // Because page_Index is reset to 1 on each search, each successful reply replaces the
            // whole list and map.
            if (page_Index == 1) {
                plans.clear();
                letterIndexes.clear();
            }
            // Rows are read from the "rows" field of the "data" object; an empty or absent array
            // leaves the list empty after the clear.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        DepartmentMember entity = new DepartmentMember();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("personnelName");
                        entity.img = obj.getString("avatar");
                        entity.company = obj.getString("departmentName");
                        entity.positionStr = obj.getString("roleName");
                        entity.pinyin = obj.getString("pinyin");
                        entity.mobile = obj.getString("mobile");
                        // getIntValue returns 0 for a missing key, so a row without r/g/b gets 0
                        // for that colour channel.
                        entity.colorR = obj.getIntValue("r");
                        entity.colorG = obj.getIntValue("g");
                        entity.colorB = obj.getIntValue("b");
                        plans.add(entity);
                    }
                }
            }
            //找出每个字母第一次出现的位置
            for (int index = 0; index < plans.size(); index++) {
                String currentLetter = PinyinUtils.getCopyLetter(plans.get(index).pinyin);
                String previewLetter = (index >= 1) ? PinyinUtils.getCopyLetter(plans.get(index - 1).pinyin) : "";
                if (!TextUtils.equals(currentLetter, previewLetter)) {
                    letterIndexes.put(currentLetter, index);
                }
            }
            // Runs only on status 200; on any other status the old rows stay and the server
            // message is shown in a dialog.
            adapter.notifyDataSetChanged();
        } else
            DialogBox.alertFins(this, jsonobj.getString("msg"));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//用户详情
        Intent intent = new Intent(this, AddStaffDetailsActivity.class);
        // The member's id is passed as "memberId"; the detail screen is identified by this id
        // alone.
        intent.putExtra("memberId", plans.get(position).id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
