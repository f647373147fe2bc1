/*
 * Shows a paged, filterable customer list fetched from the server, with a search box, three tab
 * filters, a "more" filter panel, removable filter chips and per-row swipe menus. Startup first
 * requests the "more" filter groups (request id 357); its success handler binds them with
 * mScreenTypeBind and then calls getData, which posts the list request (id 355) built from the
 * shared filter state: keyWord, pageIndex, timeId, rangeId, postId/postType and the applied map
 * mSubmitSelectId. Bind turns each list response into AllCustomerList rows, and on the first page
 * 1 load of a refresh cycle it also fills the tab filter groups from the same response through
 * mScreenBind. Every network answer arrives in onSuccess or onFailure and is routed by the request
 * id it was sent with. Deletes and arrival edits share request id 732; delPosition carries the row
 * to drop from a delete until its answer arrives.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefineDetailsActivity;
import com.mobile.cloudcubic.home.customer.batch.AllBatchCustomerListActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.ipmobile.activity.CustomerFollowActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *@Description: 所有客户
 */
@SuppressLint("HandlerLeak")
public class AllCustomerListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    /**
     * Adapter over mList; Bind and the 732 success path notify it after changing mList.
     */
    private AllCustomerSignthebillListAdapter recordAdapter;
    /**
     * Rows accumulated across pages: cleared when page 1 loads, appended for later pages, and
     * passed whole in intents and refresh broadcasts.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    /**
     * Customer list that also hosts the swipe menus set up in initSwipeMenu.
     */
    private SideslipListView gencenter_list;
    /**
     * Base list endpoint, picked in onCreate: projectType "6" uses action=reportlist and every
     * other type uses action=list.
     */
    private String url;
    /**
     * Read from the launching intent and forwarded unchanged to CustomerDefineDetailsActivity.
     */
    private int isFree;
    /**
     * Pull-to-refresh container around the list, set to Mode.BOTH: pull-down resets all filters
     * and reloads, pull-up loads the next page.
     */
    private PullToRefreshScrollView mScrollView;
    private SearchView searchView;

    /**
     * Chips for the applied "more" filters; rebuilt from mSubmitSelectId whenever the panel is
     * submitted or a chip is removed.
     */
    private List<FilterSet> mFilterList = new ArrayList<>();
    private RecyclerView mFilterSetRCView;// 筛选记录
    private FilterSetListAdapter mFilterSetAdapter;

    //筛选
    private int isNetWorkMobile;// 1、网络电话
    /**
     * Width is set to 80dp in onCreate together with alloperationRela.
     */
    private Button alloperationBtn;
    private RelativeLayout alloperationRela;
    private ScreenTermTabView tabBtn;
    /**
     * One-based page number sent with each list request; pull-up raises it, a failed request
     * lowers it again, and every filter change resets it to 1.
     */
    private int pageIndex = 1;
    private String keyWord = "";//搜索条件
    /**
     * Filter groups for the three tab filters (时间, 来源 or 范围, 职务), parsed by mScreenBind from the
     * screeModule part of a list response.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Groups for the "more" panel, parsed by mScreenTypeBind from the morescreen response; also
     * used to look up chip labels by id.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    /**
     * Items of the group currently shown in mTypeList. setScreenData copies references, so a state
     * change here also shows in the matching mScreenEntity group.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    /**
     * Users under the 职务 item picked last; filled in onItemClick and shown by mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * Pending "more" choices keyed by group name, shared with AllCustomerScreenAdapter; they reach
     * the server only after submit or chip removal copies them into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();
    /**
     * Applied "more" choices read by getData and handed to the batch screen; a key with no entry
     * is sent as an empty string.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    /**
     * Ids of the current tab choices, 0 meaning none; sent as datetimescree, source or scope, and
     * position. postId is sent only when above 0.
     */
    private int timeId, rangeId, postId;
    /**
     * Name and type of the chosen 职务 item. postName locates the item whose user list is rewritten,
     * and postType forms the first half of the position parameter.
     */
    private String postName, postType;
    private ListView mTypeList;
    private ListView mChildList;
    private ScrollView mTypeChildView;
    private ChangeScreenAdapter mScreenAdapter;
    private ChangeScreenAdapter mScreenUserAdapter;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private AllCustomerScreenAdapter mTypeAdapter;
    private ListViewScroll mTypeChildList;
    /**
     * Ensures mScreenBind runs once per refresh cycle. Set by the first page-1 Bind and reset by
     * pull-down.
     */
    private boolean isAddScreen;
    private RelativeLayout mListRela;
    private View mViewList;
    /**
     * Which filter panel is open, 1 for open: tab 1 to 3 use the list panel, tab 4 the "more"
     * panel. setClearNumberScreen keeps at most one of them at 1.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    /**
     * Staff ids picked in XZPersonnelActivity for the arrival dialog. The default "0" is sent to
     * edittreasure when nothing was picked.
     */
    private String mSeriveId = "0", mDesignId = "0";
    /**
     * projectId is the row id used for the staff picker, smscount is the dataRecord total from the
     * last list response, and isSendBR becomes 1 after an "AllCustomerList" event so later
     * responses broadcast mList.
     */
    private int projectId, smscount, isSendBR;
    /**
     * Tells onActivityResult which field the picker result fills: 1 for service, 2 for design.
     */
    private int checkSend;
    /**
     * Row that a successful 732 delete response removes from mList; -1 when no delete is pending.
     */
    private int delPosition = -1;
    /**
     * Scroll-to-top and map buttons, both handled in onClick.
     */
    private Button mStickBtn, mAmapLoc;

    // 弹窗控件
    private LinearLayout diabg;
    /**
     * Arrival dialog created by builder; cancel and both submit paths dismiss it.
     */
    private Dialog dialog;
    /**
     * Views of the arrival dialog; submitValid reads the time and staff text from them.
     */
    private TextView mCheckTime, mServiceTx, mDesignTx;
    private String projectType;//客户类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration lets onEventMainThread receive posted strings; onDestroy unregisters.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);

        setOperationContent("批量操作");//设置批量操作菜单
        isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
        // Precondition: the launching intent must carry "num", because projectType is dereferenced
        // with equals here and in many other methods.
        projectType = getIntent().getStringExtra("num");
        isFree = getIntent().getIntExtra("isFree", 0);
        setTitleContent(getIntent().getStringExtra("title"));
        alloperationRela = (RelativeLayout) findViewById(R.id.alloperation_rela);
        alloperationBtn = (Button) findViewById(R.id.all_operation_btn);

        // Both operation views get a fixed 80dp width and wrapping height.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 80), ViewGroup.LayoutParams.WRAP_CONTENT, alloperationBtn);

        setHelpView("client", getIntent().getStringExtra("value"));
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);

        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);

        // Type "1" configures the tab view with setSettingTable and labels the second tab 来源;
        // other types label it 范围. The same split decides 来源 versus 范围 in tabCenter and
        // onItemClick.
        if (projectType.equals("1")) {
            tabBtn.setSettingTable(1, 1, 0, 0);
            tabBtn.setContent("时间", "来源", "职务", "更多");
        } else {
            tabBtn.setContent("时间", "范围", "职务", "更多");
        }

        tabBtn.setOnTabClick(this);

        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(layoutManager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // Must run before the adapters are attached below, since it assigns mTypeList, mChildList
        // and mTypeChildList.
        initScreenView();// 初始化筛选视图

        // A search starts again from page 1 and keeps the other filters. The "&keyword=" prefix is
        // stripped from the text, so "&keyword=abc" is searched as "abc".
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        // Type "6" reads a report list with projecttype=6 fixed in the URL; getData still adds
        // projecttype to the form data.
        if (projectType.equals("6")) {
            url = "/mobileHandle/client/myclientList.ashx?action=reportlist&projecttype=6";
        } else {
            url = "/mobileHandle/client/myclientList.ashx?action=list";
        }
        // The adapter holds mList itself, so later changes to the list only need a notify call.
        recordAdapter = new AllCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);

        // Menus must be set before any rows are shown so each row view gets its menu.
        this.initSwipeMenu();//初始化左滑菜单

        // Registers the empty view that the list shows when mList has no rows.
        ScrollConstants.setListViewEmpty(gencenter_list, this);//设置空视图

        gencenter_list.setOnItemClickListener(this);

        // Long press exists only for type "6", where it opens the same arrival choice as the
        // second swipe item.
        if (projectType.equals("6")) {
            gencenter_list.setOnItemLongClickListener(this);
        }
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up paging.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);

        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            // Pull-down resets the search text, the pending and applied "more" choices, the tab
            // ids and isAddScreen, so the next page-1 Bind rebuilds the tab groups. It then
            // requests the filter config again; that success calls getData.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                isAddScreen = false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + projectType, 357, AllCustomerListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Loads the next page; Bind appends the rows because pageIndex is above 1, and
                // onFailure lowers pageIndex again if the request fails.
                pageIndex += 1;
                getData();
            }
        });

        // The "more" panel adapter gets the same group list and pending map that submit, clear and
        // delete read and reset.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        // Tab panel items and 职务 users use two ChangeScreenAdapter instances over mScreenList and
        // mUserList.
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        // Both panel lists report to onItemClick, which tells them apart by parent id.
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);

        // Initial load follows the same order as pull-down: the filter config (357) comes first,
        // and its success triggers the first list request.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + projectType, 357, this);
    }

    /**
     * Builds the list request from the shared filter state and posts it for pageIndex with
     * Config.pageSize rows; the answer arrives as request id 355. Each "more" filter is read from
     * mSubmitSelectId by its group name and sent as "" when absent, e.g. an applied {"重要程度":"5"}
     * gives leve=5 and every other such field empty.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        // Type "8" sends the applied 客户类型 choice as projecttype instead of its own type; all other
        // types send projectType itself.
        if (!(projectType.equals("8"))) {
            map.put("projecttype", projectType);
        } else {
            map.put("projecttype", ((mSubmitSelectId.get("客户类型") == null) ? "" : mSubmitSelectId.get("客户类型")));
        }
        map.put("newProjectType", ((mSubmitSelectId.get("客户类型") == null) ? "" : mSubmitSelectId.get("客户类型")));
        map.put("opponent", ((mSubmitSelectId.get("竞争对手") == null) ? "" : mSubmitSelectId.get("竞争对手")));
        map.put("treasurestate", ((mSubmitSelectId.get("报备状态") == null) ? "" : mSubmitSelectId.get("报备状态")));
        map.put("isReach", ((mSubmitSelectId.get("到店状态") == null) ? "" : mSubmitSelectId.get("到店状态")));
        map.put("measurement", ((mSubmitSelectId.get("测量状态") == null) ? "" : mSubmitSelectId.get("测量状态")));
        map.put("talkcount", ((mSubmitSelectId.get("洽谈次数") == null) ? "" : mSubmitSelectId.get("洽谈次数")));
        map.put("leve", ((mSubmitSelectId.get("重要程度") == null) ? "" : mSubmitSelectId.get("重要程度")));
        map.put("state", ((mSubmitSelectId.get("项目状态") == null) ? "" : mSubmitSelectId.get("项目状态")));
        map.put("active", ((mSubmitSelectId.get("参与活动") == null) ? "" : mSubmitSelectId.get("参与活动")));
        map.put("source", ((mSubmitSelectId.get("来源类型") == null) ? "" : mSubmitSelectId.get("来源类型")));
        map.put("datetimescree", timeId + "");
        // For type "1" the rangeId value is written under "source", so it replaces the 来源类型 value
        // put above; other types send rangeId as "scope".
        if (projectType.equals("1")) {
            map.put("source", rangeId + "");
        } else {
            map.put("scope", rangeId + "");
        }
        // Adds isip=1 only when the activity was opened with isNetWorkMobile 1.
        if (isNetWorkMobile == 1) {
            map.put("isip", "1");
        }
        if (projectType.equals("1")) {
            map.put("templates", getIntent().getIntExtra("groupId", 0) + "");
        }
        // Position is sent as "type|id", e.g. postType "2" and postId 15 give "2|15"; with no user
        // picked the key is left out.
        if (postId > 0) {
            map.put("position", postType + "|" + postId);
        }
        // Type "1" sends the groupId both in the URL and as the templates form field.
        if (projectType.equals("1")) {
            _Volley().volleyStringRequest_POST_PAGE(url + "&templates=" + getIntent().getIntExtra("groupId", 0), pageIndex, Config.pageSize, 355, map, this);
        } else {
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
        }
    }

    /**
     * Receives string events posted on the EventBus, delivered on the main thread.
     * "AllCustomerList" loads the next page and turns on broadcasting of mList;
     * "ArrivalCustomerList" reloads page 1. Any other string is ignored.
     */
    public void onEventMainThread(String from) {
        if (from.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex = pageIndex + 1;
            getData();
        } else if (from.equals("ArrivalCustomerList")) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "我的客户";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Hands the batch screen the applied search, tab and "more" filters, so it can rebuild the
        // same list query.
        Intent intent = new Intent(this, AllBatchCustomerListActivity.class);
        intent.putExtra("keyWord", keyWord);
        intent.putExtra("projectType", projectType);
        intent.putExtra("postType", postType);
        intent.putExtra("timeId", timeId);
        intent.putExtra("rangeId", rangeId);
        intent.putExtra("postId", postId);
        intent.putExtra("groupId", getIntent().getIntExtra("groupId", 0));
        intent.putExtra("selectId", mSubmitSelectId);
        intent.putExtra("title", getIntent().getStringExtra("title"));
        intent.putExtra("num", projectType);
        intent.putExtra("value", getIntent().getStringExtra("value"));
        // Unlike the isFree field, the batch screen gets isFree from the stored company permission
        // value.
        intent.putExtra("isFree", SharePreferencesUtils.getBasePreferencesInteger(this, "permission_params_companyisfree"));
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int id) {
        // The loading dialog and the pull indicator are closed for every response before routing
        // on the request id.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // List page: Bind replaces or appends rows depending on pageIndex; a non-200 status shows
        // the server message with alertFins.
        if (id == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
                // Once isSendBR is 1, each loaded page sends the full mList in a broadcast limited
                // to this package with the refresh action.
                if (isSendBR == 1) {
                    sendBroadcast(new Intent().putExtra("customerList", mList)
                            .setAction("com.cloudcubic.mobile.refresh")
                            .setPackage(getPackageName()));
                }
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (id == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                mScreenTypeBind(josnobj);
                getData();
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (id == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }

        } else if (id == 732) {
            // The row index is taken and cleared before parsing, so a later 732 answer from an
            // edit cannot remove a row by a stale index.
            int removePosition = delPosition;
            delPosition = -1;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
                // Page 1 is reloaded below, so the next pull-up continues from the fresh list.
                pageIndex = 1;
                // The delete paths set delPosition just before they send 732; edits leave it at -1.
                if (removePosition >= 0) {
                    mList.remove(removePosition);
                }
                // Notifying before the reload removes the deleted row from the screen at once
                // instead of waiting for page 1.
                recordAdapter.notifyDataSetChanged();
                getData();
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    /**
     * Failures also broadcast mList when isSendBR is 1, so listeners get the rows that are already
     * loaded.
     */
    @Override
    public void onFailure(Object result, int id) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList)
                    .setAction("com.cloudcubic.mobile.refresh")
                    .setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, result);
        // A failed delete leaves its row in place, so the pending index is dropped.
        if (id == 732) {
            delPosition = -1;
        }
        // Rolls back the page raised by pull-up or an event, e.g. a failed page 3 sets pageIndex
        // to 2, so the next pull-up asks for page 3 again.
        if (pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        // A failed first page with no rows at all closes the screen.
        if (pageIndex == 1 && mList.size() == 0) {
            finish();
        }
    }

    /**
     * Parses the list response. The "data" object holds dataRecord, isShow, rows and, for
     * mScreenBind, screeModule; page 1 clears mList first, and later pages append.
     */
    public void Bind(String result) {
        JSONObject jsonObject_All = JSON.parseObject(result);
        String projectListString = jsonObject_All.getString("data");
        JSONObject jsonObject = JSON.parseObject(projectListString);
        if (pageIndex == 1) {
            mList.clear();
            // The tab groups come from the first page-1 answer of each refresh cycle only, so
            // later page-1 reloads keep the tab choices' state marks.
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(jsonObject);
            }
        }
        // Total record count from the server, not the number of rows loaded; it is also copied
        // into every row as custSum.
        smscount = jsonObject.getIntValue("dataRecord");
        String projectString = jsonObject.getString("rows");
        JSONArray mjArray = JSON.parseArray(projectString);
        // A missing or empty rows array adds nothing, but the adapter is still notified, so a
        // page-1 answer without rows shows an empty list.
        if (mjArray != null) {
            for (int i = 0; i < mjArray.size(); i++) {
                JSONObject mObjectcon = JSON.parseObject(mjArray.get(i)
                        .toString());
                if (mObjectcon != null) {
                    AllCustomerList entity = new AllCustomerList();
                    entity.id = mObjectcon.getIntValue("id");
                    // isShow is read from the data object, not the row, so every row in a page
                    // gets the same value; onItemClick blocks details when it is 0.
                    entity.isShow = jsonObject.getIntValue("isShow");//0不可查看，1可查看
                    // The project name joins three server fields with no separator, e.g. "Garden",
                    // "3" and "501" give "Garden3501".
                    entity.projectName = mObjectcon.getString("propertyName") + mObjectcon.getString("floorCode") + mObjectcon.getString("roomCode");
                    entity.customerName = mObjectcon.getString("clientName");
                    entity.customerMobile = mObjectcon.getString("clientMobile");
                    entity.letterTime = mObjectcon.getString("letterTime");
                    entity.time = mObjectcon.getString("converDateTime");
                    entity.area = mObjectcon.getString("area");
                    entity.createName = mObjectcon.getString("createName");
                    entity.business = mObjectcon.getString("clerkUserName");
                    entity.design = mObjectcon.getString("designerName");
                    entity.service = mObjectcon.getString("serviceName");
                    entity.reportDesign = mObjectcon.getString("dName");
                    entity.reportService = mObjectcon.getString("sName");
                    entity.gcName = mObjectcon.getString("gcName");
                    entity.jlName = mObjectcon.getString("jlName");
                    entity.exName = mObjectcon.getString("exName");
                    entity.custTypeInt = mObjectcon.getIntValue("projectType");
                    entity.lables = new ArrayList<>();
                    // projectFlowRows become label chips, each with its text, background color and
                    // font color as strings from the server.
                    JSONArray mFlowArray = JSON.parseArray(mObjectcon.getString("projectFlowRows"));
                    if (mFlowArray != null) {
                        for (int k = 0; k < mFlowArray.size(); k++) {
                            JSONObject mFlowobj = JSON.parseObject(mFlowArray.get(k).toString());
                            if (mFlowobj != null) {
                                FlowLayoutEntity entity1 = new FlowLayoutEntity();
                                entity1.lable = mFlowobj.getString("flowNameStr");
                                entity1.backColor = mFlowobj.getString("color");
                                entity1.textColor = mFlowobj.getString("fontColor");
                                entity.lables.add(entity1);
                            }
                        }
                    }
                    // Type "8" keeps the type text, type "6" keeps the report fields (treasureId,
                    // isReach, isExpired) used by the arrival actions, and other types keep an
                    // empty type text.
                    if (projectType.equals("8")) {
                        entity.custType = mObjectcon.getString("projectTypeStr");
                    } else if (projectType.equals("6")) {
                        entity.treasureId = mObjectcon.getIntValue("treasureId");// 报备id
                        entity.isReach = mObjectcon.getIntValue("isReach");// 到店
                        entity.isExpired = mObjectcon.getIntValue("isExpired");// 是否过期
                    } else {
                        entity.custType = "";
                    }
                    entity.stress = mObjectcon.getString("level");
                    entity.measure = mObjectcon.getString("measurementStr");
                    entity.negotiateCount = mObjectcon.getIntValue("talkCount");
                    entity.negotiate = mObjectcon.getString("talkCountStr");
                    entity.custSum = jsonObject.getIntValue("dataRecord");
                    mList.add(entity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the tab filter groups from screeModule. Items of the 职务 group carry a type and a
     * user list from userRows; items of other groups carry an id, state 0 and an empty user list.
     */
    public void mScreenBind(JSONObject jsonObject) {
        mScreenEntity.clear();
        JSONArray mjArray = JSON.parseArray(jsonObject.getString("screeModule"));
        if (mjArray != null) {
            for (int i = 0; i < mjArray.size(); i++) {
                JSONObject mObjectcon = JSON.parseObject(mjArray.get(i).toString());
                if (mObjectcon != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = mObjectcon.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chilmodule = JSON.parseArray(mObjectcon.getString("chilModuleRows"));
                    if (chilmodule != null) {
                        for (int k = 0; k < chilmodule.size(); k++) {
                            JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                            if (childobj != null) {
                                ChangeScreen chilEntity = new ChangeScreen();
                                // 职务 items get no id, since the filter sends the chosen user's id
                                // and the item's type instead.
                                if (mObjectcon.getString("name").equals("职务")) {
                                    chilEntity.name = childobj.getString("str");
                                    chilEntity.type = childobj.getString("type");
                                    chilEntity.userList = new ArrayList<>();
                                    JSONArray userRows = JSON.parseArray(childobj.getString("userRows"));
                                    if (userRows != null) {
                                        for (int j = 0; j < userRows.size(); j++) {
                                            JSONObject userobj = JSON.parseObject(userRows.get(j).toString());
                                            if (userobj != null) {
                                                ChangeScreen userEntity = new ChangeScreen();
                                                userEntity.id = userobj.getIntValue("id");
                                                userEntity.name = userobj.getString("userName");
                                                chilEntity.userList.add(userEntity);
                                            }
                                        }
                                    }
                                } else {
                                    chilEntity.id = childobj.getIntValue("id");
                                    chilEntity.name = childobj.getString("str");
                                    chilEntity.state = 0;
                                    chilEntity.userList = new ArrayList<>();
                                }
                                entity.mScreenList.add(chilEntity);
                            }
                        }
                    }
                    mScreenEntity.add(entity);
                }
            }
        }
    }


    /**
     * Rebuilds the "more" panel groups from data.rows of the morescreen response, each item
     * starting unselected with state 0. number is 3 for every group except 参与活动, which gets 1.
     */
    public void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        JSONObject jsonobject = JSON.parseObject(json.getString("data"));
        JSONArray mjArray = JSON.parseArray(jsonobject.getString("rows"));
        if (mjArray != null) {
            for (int i = 0; i < mjArray.size(); i++) {
                JSONObject mObjectcon = JSON.parseObject(mjArray.get(i)
                        .toString());
                if (mObjectcon != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = mObjectcon.getString("moduleStr");
                    entity.number = 3;
                    if (mObjectcon.getString("moduleStr").equals("参与活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chilmodule = JSON.parseArray(mObjectcon.getString("chilModuleArr"));
                    if (chilmodule != null) {
                        for (int k = 0; k < chilmodule.size(); k++) {
                            JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                            if (childobj != null) {
                                ChangeScreen chilEntity = new ChangeScreen();
                                chilEntity.id = childobj.getIntValue("id");
                                chilEntity.name = childobj.getString("str");
                                chilEntity.state = 0;
                                entity.mScreenList.add(chilEntity);
                            }
                        }
                    }
                    mScreenTypeEntity.add(entity);
                }
            }
        }
        // The adapter already holds mScreenTypeEntity, so one notify shows the new groups.
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * One click handler for the filter panels, the top buttons and the arrival dialog, dispatched
     * by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_tx:
                dialog.dismiss();
                break;
            // Submit copies the pending choices into the applied map, reloads page 1 and rebuilds
            // the chips. Each chip label is the name of the item in the same-named group whose id
            // text equals the stored value, e.g. {"重要程度":"5"} shows the name of item 5; with no
            // match the value stays null.
            case R.id.submit_btn:
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                mFilterList.clear();
                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet entity = new FilterSet();
                    entity.key = key;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                                if ((mScreenTypeEntity.get(i).mScreenList.get(k).id + "").equals(mSubmitSelectId.get(key))) {
                                    entity.value = mScreenTypeEntity.get(i).mScreenList.get(k).name;
                                }

                            }
                        }
                    }
                    mFilterList.add(entity);
                }
                mFilterSetAdapter.notifyDataSetChanged();
                // The chip row is hidden when no "more" filter is applied.
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }

                // After submitting, all panels are marked closed and the tab view loses its
                // selected style.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            // Tapping the area around the panel closes it without changing any filter.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Clear empties only the pending choices and their marks; filters already applied stay
            // in force until the next submit.
            case R.id.clear_screen_tx:
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                        mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.stick_btn:
                // Scrolls the inner ScrollView of the pull-to-refresh container back to its top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            // The picked date goes into mCheckTime, which submitValid requires to be non-empty.
            case R.id.check_time_linear://选择到店时间
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String date) {
                        mCheckTime.setText(date);
                    }
                }).show();
                break;
            // The tag holds the row position that builder set. checkSend records which field the
            // picker result fills, and request code 16 is matched in onActivityResult.
            case R.id.service_linear:
                checkSend = 1;
                projectId = mList.get((Integer) view.getTag()).id;
                Intent intent = new Intent(this, XZPersonnelActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.design_linear:
                checkSend = 2;
                projectId = mList.get((Integer) view.getTag()).id;
                Intent intentdesign = new Intent(this, XZPersonnelActivity.class);
                Bundle datadesign = new Bundle();
                datadesign.putInt("num", 1);
                datadesign.putInt("id", projectId);
                intentdesign.putExtra("data", datadesign);
                startActivityForResult(intentdesign, 16);
                break;
            // Both submit buttons call submitValid; the second passes type 1, which also sends the
            // extra youxiao request.
            case R.id.submit_tx:
                submitValid((Integer) view.getTag(), 0);
                break;
            case R.id.submit_valid_tx:
                submitValid((Integer) view.getTag(), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Runs when a chip is removed. Only a key still in the pending map is handled: the marks of
     * every group with a pending choice are reset, the key is dropped, and the remaining pending
     * choices become the applied set. The chips are then rebuilt as in submit and page 1 is
     * reloaded.
     */
    @Override
    public void delete(String key) {
        if (selectId.containsKey(key)) {
            for (String keys : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(keys)) {

                        for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                            mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            selectId.remove(key);
            // Because the pending map is copied here, any choice that was pending but not
            // submitted is applied as well.
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);

            mFilterList.clear();
            for (String keyset : mSubmitSelectId.keySet()) {
                FilterSet entity = new FilterSet();
                entity.key = keyset;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(keyset)) {
                        for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                            if ((mScreenTypeEntity.get(i).mScreenList.get(k).id + "").equals(mSubmitSelectId.get(keyset))) {
                                entity.value = mScreenTypeEntity.get(i).mScreenList.get(k).name;
                            }
                        }
                    }
                }
                mFilterList.add(entity);
            }
            mFilterSetAdapter.notifyDataSetChanged();
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            pageIndex = 1;
            getData();

        }
    }

    /**
     * Toggles the 时间 panel: if closed, it marks only tab 1 open, loads that group's items into the
     * shared list and shows the panel; a second tap hides it and clears the tab style.
     */
    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen1 == 0) {
            setClearNumberScreen(1, 0, 0, 0);
            setScreenData("时间");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen1 = 0;
        }
    }

    /**
     * Same toggle for the second tab, loading 来源 for type "1" and 范围 for other types.
     */
    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            if (projectType.equals("1")) {
                setScreenData("来源");
            } else {
                setScreenData("范围");
            }
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }


    /**
     * Same toggle for 职务. The user list beside it is shown only when a user was already picked
     * (postId above 0), so the earlier choice stays visible.
     */
    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        if (postId > 0) {
            mChildList.setVisibility(View.VISIBLE);
        } else {
            mChildList.setVisibility(View.GONE);
        }
        if (isScreen3 == 0) {
            setClearNumberScreen(0, 0, 1, 0);
            setScreenData("职务");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen3 = 0;
        }
    }

    /**
     * The "more" tab shows the grouped panel instead of the two plain lists and uses the fourth
     * flag.
     */
    @Override
    public void tabRight1() {
        mTypeChildView.setVisibility(View.VISIBLE);
        mTypeList.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen4 == 0) {
            setClearNumberScreen(0, 0, 0, 1);
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen4 = 0;
        }
    }

    /**
     * Sets all four open-panel flags at once; callers pass at most one 1, so at most one panel
     * counts as open.
     */
    private void setClearNumberScreen(int q, int w, int e, int r) {
        isScreen1 = q;
        isScreen2 = w;
        isScreen3 = e;
        isScreen4 = r;
    }

    /**
     * Loads the items of the first group with this name into mScreenList. If no group matches, the
     * list keeps the previous tab's items.
     */
    private void setScreenData(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes mScreenList back into the same-named group, so the mark set in onItemClick stays with
     * that group when another tab is opened.
     */
    private void setScreenDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the user list of every item with this name by the contents of mUserList. The break
     * only ends the inner loop, so items of the same name in other groups are updated too.
     */
    private void setScreenUserDataState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int k = 0; k < mScreenEntity.get(i).mScreenList.size(); k++) {
                if (mScreenEntity.get(i).mScreenList.get(k).name.equals(name)) {
                    mScreenEntity.get(i).mScreenList.get(k).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(k).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Resets the marks of all users under every item of the named group, so only one user is
     * marked after a new pick.
     */
    private void setScreenUserDataClearState(String name) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(name)) {
                for (int k = 0; k < mScreenEntity.get(i).mScreenList.size(); k++) {
                    for (int j = 0; j < mScreenEntity.get(i).mScreenList.get(k).userList.size(); j++) {
                        mScreenEntity.get(i).mScreenList.get(k).userList.get(j).state = 0;
                    }
                }
                break;
            }
        }
    }

    /**
     * Resets every item shown in the tab panel; the items are shared, so the group in
     * mScreenEntity is reset too.
     */
    private void setScreenDataClearState() {

        for (int k = 0; k < mScreenList.size(); k++) {
            mScreenList.get(k).state = 0;
        }
    }

    /**
     * Offers 取消到店 when the row is already marked as arrived (isReach 1), otherwise 确认到店. Returning
     * true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        if (mList.get(position).isReach == 1) {
            showListDialog(position, "取消到店");
        } else {
            showListDialog(position, "确认到店");
        }

        return true;
    }

    /**
     * Handles three lists: customer rows open a detail screen, tab panel items set a tab filter,
     * and 职务 users set the position filter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (parent.getId() == R.id.gencenter_list) {
            // In network-phone mode the follow screen gets the whole list and the tapped index
            // instead of a single row.
            if (isNetWorkMobile == 1) {
                startActivity(new Intent(this, CustomerFollowActivity.class)
                        .putExtra("mChoiseIndex", position)
                        .putExtra("resingleId", mList.get(position).custTypeInt)
                        .putExtra("customerList", mList));
            } else {
                // A position outside mList is logged and treated as a row without details.
                AllCustomerList pro = null;
                try {
                    pro = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                if (pro == null) {
                    ToastUtils.showShortToast(this, "该客户暂无详情！");
                    return;
                }
                if (pro.isShow == 0) {
                    ToastUtils.showShortToast(this, "没有查看客户详情的权限！");
                    return;
                }
                Config.setCameraProjectAddress(this, pro.projectName);
                Intent intt = new Intent(this, CustomerDefineDetailsActivity.class);
                intt.putExtra("id", pro.id);
                intt.putExtra("isFree", isFree);
                // custType is 1 for row types 2 and 6 and 3 otherwise, and a type "6" list always
                // sends 2. E.g. a row of type 6 in a type "6" list sends 2.
                if (pro.custTypeInt == 2 || pro.custTypeInt == 6) {
                    intt.putExtra("custType", 1);
                } else {
                    intt.putExtra("custType", 3);
                }
                if (projectType.equals("6")) {
                    intt.putExtra("custType", 2);
                }
                intt.putExtra("number", pro.custTypeInt + "");
                intt.putExtra("custlistType", projectType);
                startActivity(intt);
            }
        } else if (parent.getId() == R.id.type_list) {
            // Time tab: only the tapped item is marked, its id becomes timeId, the marks are
            // written back to the 时间 group, the panel closes, and page 1 is reloaded.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                timeId = entity.id;
                pageIndex = 1;
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("时间");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen2 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                rangeId = entity.id;
                pageIndex = 1;
                entity.state = 1;
                mScreenList.set(position, entity);
                if (projectType.equals("1")) {
                    setScreenDataState("来源");
                } else {
                    setScreenDataState("范围");
                }
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                postName = entity.name;
                postType = entity.type;
                mUserList.clear();
                mUserList.addAll(entity.userList);
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("职务");
                mScreenUserAdapter.notifyDataSetChanged();
            }
        } else if (parent.getId() == R.id.child_list) {
            setScreenUserDataClearState("职务");
            ChangeScreen entity = mUserList.get(position);
            postId = entity.id;
            pageIndex = 1;
            entity.state = 1;
            mUserList.set(position, entity);
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }

    }

    /**
     * Builds swipe menus for rows of view type 2 only. Item 0 is always 跟单; item 1 is 弃单 for types
     * "1" to "3", 到店操作 for "6" and 删除 for "4"; item 2 exists only for "6" and deletes the report.
     * Other types get 跟单 alone.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);// 设置菜单
                        break;
                    default:
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                item1.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                item1.setTitle("跟单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
                if (projectType.equals("1") || projectType.equals("2") || projectType.equals("3")) {
                    SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                    item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                            0x25)));
                    item2.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    item2.setTitle("弃单");
                    item2.setTitleSize(15);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                }

                if (projectType.equals("6")) {
                    SwipeMenuItem item3 = new SwipeMenuItem(getApplicationContext());
                    item3.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xA3,
                            0x20)));
                    item3.setWidth(Utils.dp2px(AllCustomerListActivity.this, 90));
                    item3.setTitle("到店操作");
                    item3.setTitleSize(15);
                    item3.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item3);

                    SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                    item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                            0x25)));
                    item2.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    item2.setTitle("删除");
                    item2.setTitleSize(15);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);

                } else if (projectType.equals("4")) {
                    SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                    item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
                            0x25)));
                    item2.setWidth(Utils.dp2px(AllCustomerListActivity.this, 70));
                    item2.setTitle("删除");
                    item2.setTitleSize(15);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                }

            }
        };
        // The click listener below reads the item index with the same type rules that decide which
        // items exist.
        gencenter_list.setMenuCreator(creator);

        gencenter_list
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(int position,
                                                   SwipeMenu menu, int index) {
                        AllCustomerList pro = null;
                        try {
                            pro = mList.get(position);
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("AllCustomerListActivity", e.toString());
                        }
                        // A position outside mList ends the click without any action.
                        if (pro == null)
                            return false;
                        switch (index) {
                            // Opens the follow-up log for the row's id.
                            case 0: // 跟单日志
                                Intent intent = new Intent(AllCustomerListActivity.this,
                                        DocumentaryLogActivity.class);
                                Bundle indata = new Bundle();
                                indata.putString("title", "跟单日志");
                                indata.putInt("id", pro.id);
                                indata.putInt("num", 2);
                                intent.putExtra("data", indata);
                                startActivity(intent);

                                break;
                            case 1: // 到店操作、删除或弃单
                                // Type "6" opens the arrival choice, type "4" sends the delete
                                // request, and other types open DisposableActivity for the row.
                                if (projectType.equals("6")) {
                                    if (mList.get(position).isReach == 1) {
                                        showListDialog(position, "取消到店");
                                    } else {
                                        showListDialog(position, "确认到店");
                                    }
                                } else if (projectType.equals("4")) {
                                    setLoadingDiaLog(true);
                                    // Stored before the request so the 732 success path can remove
                                    // this row from mList.
                                    delPosition = position;
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                                } else {
                                    Intent intt = new Intent(AllCustomerListActivity.this, DisposableActivity.class);
                                    Bundle data = new Bundle();
                                    data.putInt("id", pro.id);
                                    data.putInt("num", 1);
                                    intt.putExtra("data", data);
                                    startActivity(intt);
                                }

                                break;
                            // Only type "6" shows a third item, so this branch runs for report
                            // lists; delPosition is set the same way as in the type "4" delete.
                            case 2: //删除报备
                                setLoadingDiaLog(true);
                                delPosition = position;
                                if (projectType.equals("6")) {
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                                } else {
                                    _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllCustomerListActivity.this);
                                }
                                break;
                            default:
                                break;
                        }
                        return false;
                    }
                });
    }

    /**
     * Looks up the filter panel views and routes their clicks to onClick; it must run before
     * onCreate attaches the panel adapters.
     */
    private void initScreenView() {
        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeList = (ListView) findViewById(R.id.type_list);
        mChildList = (ListView) findViewById(R.id.child_list);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mClearScreenTx = (TextView) findViewById(R.id.clear_screen_tx);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mTypeChildView = (ScrollView) findViewById(R.id.typechild_view);
        mTypeChildList = (ListViewScroll) findViewById(R.id.typechild_list);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mClearScreenTx.setOnClickListener(this);
        mSubmitBtn.setOnClickListener(this);
    }

    /**
     * Shows a one-item list titled 到店操作. Picking it on a row already marked as arrived posts
     * edittreasure with isReach 0 under request id 732, whose success reloads page 1; otherwise it
     * opens ReportArrivalActivity with the row's report data.
     */
    private void showListDialog(final int position, String content) {
        final String[] items = {content};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setTitle("到店操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("treasureId", mList.get(position).treasureId + "");
                if (mList.get(position).isReach == 1) {
                    map.put("isReach", "0");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, AllCustomerListActivity.this);
                } else {
                    map.put("isReach", "1");
                    Intent arrivalIntent = new Intent(AllCustomerListActivity.this, ReportArrivalActivity.class);
                    arrivalIntent.putExtra("projectId", mList.get(position).id);
                    arrivalIntent.putExtra("custTypeInt", mList.get(position).custTypeInt);
                    arrivalIntent.putExtra("reportService", mList.get(position).reportService);
                    arrivalIntent.putExtra("reportDesign", mList.get(position).reportDesign);
                    arrivalIntent.putExtra("treasureId", mList.get(position).treasureId);
                    arrivalIntent.putExtra("isReach", mList.get(position).isReach);
                    startActivity(arrivalIntent);
                }
            }
        });
        listDialog.show();
    }

    /**
     * Builds the arrival dialog for one row: the staff fields start from the row's report names,
     * clickable parts carry the row position as their tag for onClick, and the dialog can't be
     * cancelled by back or outside taps.
     */
    private void builder(final int position) {
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.home_customer_arrival_dialog, null);
        } catch (Exception e) {
            return;
        }
        if (view == null) {
            return;
        }
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        LinearLayout check_time_linear = (LinearLayout) view.findViewById(R.id.check_time_linear);
        mCheckTime = (TextView) view.findViewById(R.id.check_time);
        LinearLayout service_linear = (LinearLayout) view.findViewById(R.id.service_linear);
        mServiceTx = (TextView) view.findViewById(R.id.service_tx);
        LinearLayout design_linear = (LinearLayout) view.findViewById(R.id.design_linear);
        mDesignTx = (TextView) view.findViewById(R.id.design_tx);
        TextView mCustomServiceTx = (TextView) view.findViewById(R.id.custom_service_tx);
        mCustomServiceTx.setText(Utils.getCustomName(this, "custom_params_serviceStr"));
        TextView mCustomDesignTx = (TextView) view.findViewById(R.id.custom_design_tx);
        mCustomDesignTx.setText(Utils.getCustomName(this, "custom_params_designStr"));

        mServiceTx.setText(mList.get(position).reportService);
        mDesignTx.setText(mList.get(position).reportDesign);
        TextView cancel_tx = (TextView) view.findViewById(R.id.cancel_tx);
        TextView submit_tx = (TextView) view.findViewById(R.id.submit_tx);
        View validView = view.findViewById(R.id.valid_view);
        TextView submit_valid_tx = (TextView) view.findViewById(R.id.submit_valid_tx);
        // Rows of type 3 get no second submit button, so only the plain submit can be used.
        if (mList.get(position).custTypeInt == 3) {
            validView.setVisibility(View.GONE);
            submit_valid_tx.setVisibility(View.GONE);
            submit_tx.setTextColor(getResources().getColor(R.color.wuse37));
        }
        check_time_linear.setOnClickListener(this);
        service_linear.setOnClickListener(this);
        service_linear.setTag(position);
        design_linear.setOnClickListener(this);
        design_linear.setTag(position);
        cancel_tx.setOnClickListener(this);
        submit_tx.setOnClickListener(this);
        submit_tx.setTag(position);
        submit_valid_tx.setOnClickListener(this);
        submit_valid_tx.setTag(position);
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog panel is 85% of the screen width, e.g. 918px on a 1080px wide screen.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Checks the arrival form and posts edittreasure under request id 732 with isReach flipped
     * from the row's value, the chosen time and the staff ids. A missing time stops with a toast;
     * when neither the row nor the dialog has a service or design name, a confirmation comes
     * first. Type 1 also sends the youxiao request.
     */
    private void submitValid(final int position, final int type) {
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请选择到店时间");
        } else if (TextUtils.isEmpty(mList.get(position).service) && TextUtils.isEmpty(mList.get(position).design)
                && TextUtils.isEmpty(mServiceTx.getText().toString()) && TextUtils.isEmpty(mDesignTx.getText().toString())) {
            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                    .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("treasureId", mList.get(position).treasureId + "");
                            if (mList.get(position).isReach == 1) {
                                map.put("isReach", "0");
                            } else {
                                map.put("isReach", "1");
                            }
                            // Both branches send the same fields; the staff ids stay "0" unless
                            // the picker returned other ids.
                            map.put("reachDateTime", mCheckTime.getText().toString());
                            map.put("serviceId", mSeriveId);
                            map.put("designerId", mDesignId);

                            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, AllCustomerListActivity.this);
                            if (type == 1) {
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + mList.get(position).id + "&action=youxiao", 563, AllCustomerListActivity.this);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        } else {
            setLoadingDiaLog(true);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("treasureId", mList.get(position).treasureId + "");
            if (mList.get(position).isReach == 1) {
                map.put("isReach", "0");
            } else {
                map.put("isReach", "1");
            }
            map.put("reachDateTime", mCheckTime.getText().toString());
            map.put("serviceId", mSeriveId);
            map.put("designerId", mDesignId);

            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, this);
            if (type == 1) {
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + mList.get(position).id + "&action=youxiao", 563, AllCustomerListActivity.this);
            }
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with code 256 for request 16 is used; checkSend picks the field,
        // and the id and name come from the addId and addName extras.
        if (requestCode == 16 && resultCode == 256) {
            if (checkSend == 1) {
                mSeriveId = data.getStringExtra("addId");
                mServiceTx.setText(data.getStringExtra("addName"));
            } else if (checkSend == 2) {
                mDesignId = data.getStringExtra("addId");
                mDesignTx.setText(data.getStringExtra("addName"));
            }
        }
    }

    /**
     * Back closes an open filter panel instead of leaving; with no panel open it finishes the
     * activity. Back returns false in both cases, and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The list is cleared and the EventBus registration from onCreate is removed, so events no
        // longer reach this activity.
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
