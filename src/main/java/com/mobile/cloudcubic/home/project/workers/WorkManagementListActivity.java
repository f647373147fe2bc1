/*
 * Shows a paged list of project rows fetched from the server, narrowed by a search keyword, a
 * selected server-defined tab and the choices in a slide-in filter panel; tapping a row opens a
 * details screen. The activity first requests the tab list in onCreate, and only that response
 * (code 357) triggers the first getData call, so every list request carries a real tab id. getData
 * reads shared state (pageIndex, generalIndex, keyWord, the submitted filter map and the time,
 * range and post ids), and onSuccess routes the paged reply (code 355) into Bind, which appends
 * rows to mList. On page 1, Bind also builds the filter options from the same reply, once per
 * filter reset.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkManagementListAdapter;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersTitleBarAdapter;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenButtonTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Activity behind the list screen; it is also the callback target for its own network requests
 * (onSuccess/onFailure keyed by request code), the filter tab bar, view clicks and item clicks of
 * every list it owns.
 */
@SuppressLint("HandlerLeak")
public class WorkManagementListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenButtonTabView.onScreenTabCick {
    /**
     * Main result list; its rows map one-to-one onto mList, which is what onItemClick and the
     * swipe menu index into.
     */
    private SideslipListView gencenter_list;
    private SearchView searchView;//搜索框
    private ScreenButtonTabView tabBtn;//自定义的页面切换按钮别tab
    /**
     * mStickBtn scrolls back to the top; mAmapLoc is hidden in onCreate but still opens a map
     * screen if shown; mSubmitBtn applies the multi-select filter draft.
     */
    private Button mStickBtn, mAmapLoc, mSubmitBtn;
    private TextView mClearScreenTx;

    /**
     * Container of the filter panel; while it is VISIBLE the back key closes it instead of leaving
     * the screen.
     */
    private RelativeLayout mListRela;
    private View mViewList;
    private ListView mTypeList;
    private ListView mChildList;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private RecyclerView mTitleRecyclerview;
    private PullToRefreshScrollView mScrollView;
    /**
     * Rows shown so far across all loaded pages; cleared only when page 1 is loaded again and sent
     * out whole in the refresh broadcast.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<>();
    private WorkManagementListAdapter recordAdapter;

    /**
     * mTypeAdapter edits the draft selection map selectId; mScreenAdapter shows the options of one
     * single-select module; mScreenUserAdapter shows the people under a chosen post.
     */
    private AllCustomerScreenAdapter mTypeAdapter;
    private ChangeScreenAdapter mScreenAdapter;
    private ChangeScreenAdapter mScreenUserAdapter;

    private String url;
    /**
     * isSendBR becomes 1 after the first "AllManagementList" event and makes every later success
     * or failure broadcast mList; isScreen1 to isScreen3 mark which single-select filter (time,
     * range, post) is open, where all zeros means none.
     */
    private int isSendBR, isScreen1, isScreen2, isScreen3, isScreen4;
    /**
     * pageIndex is 1-based; generalIndex is appended to url as the tabIndex value, and its default
     * 2 matches what tabLeft sets.
     */
    private int pageIndex = 1, generalIndex = 2;
    private String keyWord = "";

    /**
     * Single-select modules parsed by mScreenBind; each entry's mScreenList holds the options, and
     * for the "职务" module each option also holds its people in userList.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();
    /**
     * Multi-select modules used by mTypeAdapter, together with the draft map selectId.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();
    /**
     * selectId is the draft the panel edits; mSubmitSelectId is what getData actually sends, and
     * it only changes when the submit button copies the draft over it.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();
    /**
     * Guards mScreenBind so the filter options are built from the first page-1 reply only;
     * pull-down refresh sets it back to false so the next page-1 reply rebuilds them.
     */
    private boolean isAddScreen;
    /**
     * 时间筛选条件
     */
    private int timeId;
    /**
     * 范围筛选条件
     */
    private int rangeId;
    /**
     * 职务筛选条件
     */
    private int postId;
    /**
     * Name and type of the chosen post option; postType is sent with postId, and postName finds
     * the option whose userList receives the chosen person's state.
     */
    private String postName, postType;

    private WorkersTitleBarAdapter mTitleAdapter;
    /**
     * Tabs returned by the tab request; at most one has isCheck 1, and its id is the current
     * generalIndex.
     */
    private List<AllTitleBar> mTitleBar = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unregister in onDestroy; without it onEventMainThread would never be
        // called.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);

        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);
        searchView = (SearchView) findViewById(R.id.search_view);
        // The search button callback strips a literal "&keyword=" prefix from the text before it
        // is stored in keyWord.
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);
        tabBtn = (ScreenButtonTabView) findViewById(R.id.tabBtn_view);
        // Left, center and right labels map to generalIndex 2, 0 and 1 in tabLeft, tabCenter and
        // tabRight.
        tabBtn.setContent("未派工", "未接工", "已接工");
        tabBtn.setOnTabClick(this);
        mTitleRecyclerview = (RecyclerView) findViewById(R.id.title_recyclerview);
        // Must run before the adapters are attached further down, since it is what assigns
        // mTypeChildList, mTypeList and mChildList.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search always restarts at page 1, so Bind clears the old rows before
                // adding the results.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        // Incomplete on purpose: getData appends generalIndex, giving for example "...&tabIndex=2"
        // for the left tab.
        url = "/mobileHandle/myproject/myprojectlist.ashx?action=newpiesingleinfo&tabIndex=";
        recordAdapter = new WorkManagementListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page) gestures.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down is a full reset: keyword, draft and submitted filters, time, range and
                // post ids are dropped, and isAddScreen is cleared so the page-1 reply rebuilds
                // the filter options.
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
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Optimistic increment; onFailure rolls it back so a failed page is requested
                // again on the next pull-up.
                pageIndex++;
                getData();
            }
        });
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // Only the tab list is requested here; the list itself is first loaded from the code-357
        // branch of onSuccess once a tab id is known.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=getpietab", 357, this);
    }

    /**
     * Posts one page request built from the current shared state; the reply arrives in onSuccess
     * with code 355 or in onFailure. It does not reset pageIndex, so callers that want a fresh
     * list set pageIndex to 1 first.
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);
        // Each filter is looked up by its module label in the submitted map and sent as an empty
        // string when absent; the same "客户类型" value is sent under two parameter names.
        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // With no time or range picked these are sent as "0".
        map.put("datetimescree", "" + timeId);
        map.put("scope", "" + rangeId);
        // The post filter is sent only once a person has been picked, as type and id joined by a
        // bar, for example postType "a" and postId 12 give "a|12".
        if (postId > 0)
            map.put("position", postType + "|" + postId);
        _Volley().volleyStringRequest_POST_PAGE(url + generalIndex, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * Called on the main thread for String events posted on the default EventBus, following that
     * library's method-name convention; the matching event loads the next page and turns on
     * broadcasting of mList.
     */
    public void onEventMainThread(String message) {
        if (message.equals("AllManagementList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_workers_workmanagementlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "派工管理";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Every reply first stops the loading dialog and the pull-to-refresh spinner, then is routed
     * by request code; replies whose status is not 200 show the server's msg instead.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
                if (isSendBR == 1) {
                    // Hands the whole accumulated list to receivers of this package-scoped action
                    // once isSendBR is set.
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                }
            } else
                DialogBox.alertFins(this, josnobj.getString("msg"));
        } else if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // Tabs come from data.rows; the first tab becomes selected and its id replaces the
                // default generalIndex.
                JSONArray rows = JSON.parseArray(JSON.parseObject(jsonIsTrue.getString("data")).getString("rows"));
                if (rows != null) {
                    mTitleBar.clear();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObj = rows.getJSONObject(i);
                        AllTitleBar entity = new AllTitleBar();
                        entity.id = jsonObj.getIntValue("id");
                        entity.name = jsonObj.getString("name");
                        if (i == 0) {
                            generalIndex = entity.id;
                            entity.isCheck = 1;
                        }
                        mTitleBar.add(entity);
                    }
                }
                // With no tabs there is nothing to query, so the screen closes after a toast.
                if (mTitleBar.size() == 0) {
                    generalIndex = -1;
                    ToastUtils.showShortCenterToast(this, "没有派工可选，请前往配置");
                    finish();
                } else {
                    // One span per tab puts all tabs in a single row, and vertical scrolling is
                    // turned off; this branch runs only with at least one tab, so the span count
                    // is never zero.
                    GridLayoutManager manager = new GridLayoutManager(this, mTitleBar.size()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    mTitleRecyclerview.setLayoutManager(manager);
                    mTitleAdapter = new WorkersTitleBarAdapter(this, mTitleBar);
                    mTitleAdapter.setAllTitleBarFace(new WorkersTitleBarAdapter.AllTitleBarFace() {
                        @Override
                        public void getClick(int position) {
                            // Tapping the already selected tab does nothing; otherwise every tab
                            // is unchecked, the tapped one is checked, and the list reloads from
                            // page 1 with that tab's id.
                            if (mTitleBar.get(position).isCheck != 1) {
                                for (int i = 0; i < mTitleBar.size(); i++) {
                                    AllTitleBar entity = mTitleBar.get(i);
                                    entity.isCheck = 0;
                                    mTitleBar.set(i, entity);
                                }
                                AllTitleBar entity = mTitleBar.get(position);
                                entity.isCheck = 1;
                                mTitleBar.set(position, entity);
                                mTitleAdapter.notifyDataSetChanged();
                                pageIndex = 1;
                                generalIndex = mTitleBar.get(position).id;
                                getData();
                            }
                        }
                    });
                    mTitleRecyclerview.setAdapter(mTitleAdapter);
                    // First load of the list, now that generalIndex holds the first tab's id.
                    getData();
                }
            } else {
                DialogBox.alertFins(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // On success a Boolean true is posted on EventBus for other subscribers before the
                // dialog is shown.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else DialogBox.alert(this, josnobj.getString("msg"));
        } else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
                // Reloads with the current pageIndex and filters after the server confirms the
                // action.
                getData();
            } else
                DialogBox.alert(this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // The broadcast is sent on failure as well, so listeners still receive the rows already
        // loaded.
        if (isSendBR == 1) {
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        }
        Config.setRequestFailure(this, obj);
        // Undoes the optimistic increment: if page 3 fails, pageIndex drops back to 2 and the next
        // pull-up asks for 3 again.
        if (pageIndex > 1)
            pageIndex--;
        // A failed first load with nothing on screen closes the activity.
        if (pageIndex == 1 && mList.size() == 0)
            finish();
    }

    /**
     * Turns one page reply into list rows: data.rows is parsed into AllCustomerList entries that
     * are appended to mList. On page 1 the list is cleared first and, if not yet done, the filter
     * options are built from the same data object.
     */
    public void Bind(String json) {
        JSONObject rows = JSON.parseObject(JSON.parseObject(json).getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(rows);
            }
        }
        // A missing or null rows array leaves mList as it is (empty on page 1) and just refreshes
        // the adapter.
        JSONArray arr = JSON.parseArray(rows.getString("rows"));
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = JSON.parseObject(arr.get(i).toString());
                if (obj != null) {
                    AllCustomerList entity = new AllCustomerList();
                    entity.id = obj.getIntValue("projectId");
                    // The display name is three strings concatenated; a missing part comes back
                    // null from getString and Java string concatenation writes it as the text
                    // "null".
                    entity.projectName = obj.getString("propertyName") + obj.getString("floorCode") + obj.getString("roomCode");
                    entity.customerName = obj.getString("clientName");
                    entity.customerMobile = obj.getString("clientMobile");
                    entity.time = obj.getString("converDateTime");
                    entity.createName = obj.getString("createName");
                    // The company name is read only outside tab id 2, which is the id tabLeft
                    // selects.
                    if (generalIndex != 2) {
                        entity.companyname = obj.getString("companyname");
                    }
                    entity.business = obj.getString("clerkUserName");
                    entity.design = obj.getString("designerName");
                    entity.service = obj.getString("serviceName");
                    entity.gcName = obj.getString("gcName");
                    entity.jlName = obj.getString("jlName");
                    entity.exName = obj.getString("exName");
                    entity.custTypeInt = obj.getIntValue("projectType");
                    entity.lables = new ArrayList<>();
                    // Each flow entry becomes a coloured tag with its label, background colour and
                    // text colour; rows without projectFlowRows get an empty tag list, never null.
                    JSONArray projectFlowRows = JSON.parseArray(obj.getString("projectFlowRows"));
                    if (projectFlowRows != null) {
                        for (int k = 0; k < projectFlowRows.size(); k++) {
                            JSONObject mFlowobj = JSON.parseObject(projectFlowRows.get(k).toString());
                            if (mFlowobj != null) {
                                FlowLayoutEntity entity1 = new FlowLayoutEntity();
                                entity1.lable = mFlowobj.getString("flowNameStr");//标签名称
                                entity1.backColor = mFlowobj.getString("color");//标签底色
                                entity1.textColor = mFlowobj.getString("fontColor");//标签文字颜色
                                entity.lables.add(entity1);
                            }
                        }
                    }
                    entity.custType = "";
                    entity.stress = obj.getString("level");
                    entity.measure = obj.getString("measurementStr");
                    entity.negotiateCount = obj.getIntValue("talkCount");
                    entity.negotiate = obj.getString("talkCountStr");
                    // The same total count from the page envelope is stored on every row.
                    entity.custSum = rows.getIntValue("totalCount");
                    entity.isRead = obj.getString("readstatus");
                    entity.status = obj.getIntValue("status");
                    entity.statusStr = obj.getString("statusStr");
                    // Empty or missing colours fall back to white text on a #14a4f4 background.
                    entity.statusfontcolor = TextUtils.isEmpty(obj.getString("fontColor")) ? "#ffffff" : obj.getString("fontColor");
                    entity.statusbackcolor = TextUtils.isEmpty(obj.getString("backColor")) ? "#14a4f4" : obj.getString("backColor");
                    mList.add(entity);
                }
            }
        }
        // Called even when no rows were added, so a page-1 clear is always reflected on screen.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds mScreenEntity from the "screeModule" array of a list reply. Options of the "职务"
     * module keep their type and a userList of people (id and userName), while options of other
     * modules keep their id with state 0 and an empty userList; so every option's userList is
     * non-null, which the user-state helpers below rely on.
     */
    public void mScreenBind(JSONObject json) {
        mScreenEntity.clear();
        JSONArray arr = JSON.parseArray(json.getString("screeModule"));
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = JSON.parseObject(arr.get(i).toString());
                if (obj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = obj.getString("name");
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chilmodule = JSON.parseArray(obj.getString("chilModuleRows"));
                    if (chilmodule != null) {
                        for (int k = 0; k < chilmodule.size(); k++) {
                            JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                            if (childobj != null) {
                                ChangeScreen chilEntity = new ChangeScreen();
                                if (obj.getString("name").equals("职务")) {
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
     * Rebuilds the multi-select modules from a full reply whose data.rows holds modules with
     * chilModuleArr options, all starting unselected. Each module gets number 3, except "参与活动",
     * which gets 1; the value is only stored here and read by mTypeAdapter.
     */
    public void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        JSONArray arr = JSON.parseArray(JSON.parseObject(json.getString("data")).getString("rows"));
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                JSONObject obj = JSON.parseObject(arr.get(i).toString());
                if (obj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = obj.getString("moduleStr");
                    entity.number = 3;
                    if (obj.getString("moduleStr").equals("参与活动"))
                        entity.number = 1;
                    entity.mScreenList = new ArrayList<>();
                    JSONArray chilmodule = JSON.parseArray(obj.getString("chilModuleArr"));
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
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the filter panel buttons, the dimmed area behind the panel and the scroll-to-top
     * button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn: {
                // Submitting replaces the applied filters with a copy of the draft, so later draft
                // edits have no effect until the next submit.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                getData();
                // Closing the panel always means zeroing the open-filter flags, hiding the panel
                // and resetting the tab bar style together; the same three steps appear wherever
                // the panel closes.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            }
            case R.id.amap_locentri: {
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            }
            case R.id.list_view: {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            }
            case R.id.clear_screen_tx: {
                // Clears only the draft: the option states and selectId are reset, while
                // mSubmitSelectId and the list keep the previously submitted filters.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                        mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.stick_btn: {
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            }
        }
    }

    /**
     * Each tab handler restarts at page 1 with its fixed tab id and reloads, keeping keyword and
     * filters.
     */
    @Override
    public void tabLeft() {
        pageIndex = 1;
        generalIndex = 2;
        getData();
    }

    @Override
    public void tabCenter() {
        pageIndex = 1;
        generalIndex = 0;
        getData();
    }

    @Override
    public void tabRight() {
        pageIndex = 1;
        generalIndex = 1;
        getData();
    }


    /**
     * Stores which single-select filter is open; onItemClick on the option list checks the flags
     * in order time, range, post, so at most one should be 1.
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        isScreen1 = screen1;
        isScreen2 = screen2;
        isScreen3 = screen3;
        isScreen4 = screen4;
    }

    /**
     * Shows the options of the module named content in the option list; addAll copies references,
     * so state changes on shown options also change the module's own entries.
     */
    private void setScreenData(String content) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(content)) {
                mScreenList.clear();
                mScreenList.addAll(mScreenEntity.get(i).mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Writes the shown options back into the module named content, replacing its list with the
     * entries of mScreenList.
     */
    private void setScreenDataState(String content) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(content)) {
                mScreenEntity.get(i).mScreenList.clear();
                mScreenEntity.get(i).mScreenList.addAll(mScreenList);
                mScreenAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Replaces the userList of every option named content, in any module, with the people now
     * shown; the break only leaves the inner loop, so matching options in later modules are
     * updated too.
     */
    private void setScreenUserDataState(String content) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            for (int k = 0; k < mScreenEntity.get(i).mScreenList.size(); k++) {
                if (mScreenEntity.get(i).mScreenList.get(k).name.equals(content)) {
                    mScreenEntity.get(i).mScreenList.get(k).userList.clear();
                    mScreenEntity.get(i).mScreenList.get(k).userList.addAll(mUserList);
                    mScreenUserAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Unselects every person under every option of the module named content, so only one person
     * stays marked after the new pick.
     */
    private void setScreenUserDataClearState(String content) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(content)) {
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
     * Unselects every option currently shown, which makes the option list single-select.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList pro = null;
            // A position outside mList leaves pro null and ends in a toast instead of opening
            // details.
            try {
                pro = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (pro == null) {
                ToastUtils.showShortToast(this, "该客户暂无详情！");
            } else {
                // Stores the project name through Config before opening details for that project
                // id.
                Config.setCameraProjectAddress(this, pro.projectName);
                Intent intt = new Intent(this, WorkMangementDetailsActivity.class);
                intt.putExtra("projectId", pro.id);
                startActivity(intt);
            }

        } else if (parent.getId() == R.id.type_list) {
            // Time and range picks apply at once: the tapped option becomes the only selected one,
            // its id is stored, the state is written back to its module, the panel closes and the
            // list reloads with the current pageIndex.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                timeId = entity.id;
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
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("范围");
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
            // Choosing a person sets postId, which makes getData add the position parameter, then
            // closes the panel and reloads.
            setScreenUserDataClearState("职务");
            ChangeScreen entity = mUserList.get(position);
            postId = entity.id;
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
     * 滑动菜单
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0, the single type the adapter uses, get a swipe menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                // A grey item 70 dp wide with a white 15-size title.
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                item1.setWidth(Utils.dp2px(WorkManagementListActivity.this, 70));
                item1.setTitle("跟单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                AllCustomerList pro = null;
                try {
                    pro = mList.get(position);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("AllCustomerListActivity", e.toString());
                }
                // An out-of-range position leaves pro null, so the swipe does nothing; index 0 is
                // the only item the menu creates.
                if (pro != null)
                    switch (index) {
                        case 0:
                            Intent intent = new Intent(WorkManagementListActivity.this, DocumentaryLogActivity.class);
                            Bundle indata = new Bundle();
                            indata.putString("title", "跟单日志");
                            indata.putInt("id", pro.id);
                            // The bundle is passed as one extra named "data", holding title,
                            // project id and num 2.
                            indata.putInt("num", 2);
                            intent.putExtra("data", indata);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                return false;
            }
        });
    }

    /**
     * Looks up the filter panel views and routes their clicks to onClick; onCreate relies on this
     * running before it attaches the option adapters.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else
                finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
