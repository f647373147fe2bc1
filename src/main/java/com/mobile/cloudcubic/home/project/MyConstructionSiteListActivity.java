/*
 * Shows a paged, filterable list of the user's construction sites and opens project summary,
 * dispatch and progress screens from it. onCreate wires the views and first requests the filter
 * options (code 357). When they arrive, onSuccess binds them and calls getData, which posts the
 * list query (code 355) built from keyWord, pageIndex, timeId, rangeId, postId and
 * mSubmitSelectId. The four header tabs share one drop-down panel, mListRela, and the isScreen1..4
 * flags record which tab owns it. Pull-down clears every filter and starts again from the options
 * request; pull-up loads the next page.
 */
package com.mobile.cloudcubic.home.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mobile.cloudcubic.entity.FilterSet;
import com.mobile.cloudcubic.entity.FlowLayoutEntity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.home.project.workers.WorkMangementDetailsActivity;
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
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**在施工地的，工地列表
 */
@SuppressLint("HandlerLeak")
public class MyConstructionSiteListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {
    /**
     * Swipe-menu list of sites, backed by recordAdapter over mList; its row taps and menu taps are
     * both handled in this activity.
     */
    private SideslipListView gencenter_list;
    private Button mStickBtn,mProjectProgress, mAmapLoc;
    /**
     * Normalised to "" in onCreate so the length() check in onItemClick never sees null; when
     * non-empty, opening a site also passes fileId 2.
     */
    private String mGoodsId;
    private MyConstructionSiteListAdapter recordAdapter;
    /**
     * Rows currently shown. Bind clears it when pageIndex is 1 and appends otherwise, so page 1
     * replaces the results and later pages extend them.
     */
    private List<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    private RecyclerView mFilterSetRCView;
    /**
     * Chips for the submitted "more" filters, rebuilt from mSubmitSelectId on submit and on
     * delete; the horizontal row is hidden whenever this is empty.
     */
    private List<FilterSet> mFilterList = new ArrayList<FilterSet>();
    // 搜索条件
    private SearchView searchView;
    private ScreenTermTabView tabBtn;
    private PullToRefreshScrollView mScrollView;
    /**
     * Panel ownership flags: setClearNumberScreen leaves at most one of them at 1, naming the tab
     * whose panel is open, and all zeros means the panel is closed. A second tap on the same tab
     * sees its flag at 1 and closes the panel, and onItemClick reads these flags to decide which
     * filter a tapped option sets.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;
    private RelativeLayout mListRela;
    private ListView mTypeList, mChildList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn;
    private ChangeScreenAdapter mScreenAdapter,mScreenUserAdapter;
    private ScrollView mTypeChildView;
    private ListViewScroll mTypeChildList;
    private AllCustomerScreenAdapter mTypeAdapter;
    private View mViewList;
    // 页码
    private int pageIndex = 1;
    /**
     * url is fixed in onCreate and used for every list request; projectids is refreshed from each
     * list response and handed to the progress screen.
     */
    private String url, keyWord = "", projectids;
    /**
     * Lets Bind parse the tab options only from the first page after create or pull-down; later
     * page-1 reloads reuse the parsed options, so the marks set on them survive.
     */
    private boolean isAddScreen;
    /**
     * mScreenEntity holds the tab categories (time, range, position) parsed from the list
     * response; mScreenTypeEntity holds the "more" categories parsed from the gdscreen response.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    /**
     * mScreenList is the working copy of the open tab's options shown in mTypeList; mUserList
     * holds the users of the chosen position, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    // 判断时间、范围、岗位、其他选中的选项
    private HashMap<String, String> selectId = new HashMap<String, String>();
    /**
     * Snapshot of selectId taken on submit or delete; getData reads only this map, so picks in the
     * "more" panel have no effect until submitted.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();
    /**
     * Option ids picked from the tabs, with 0 meaning none. timeId and rangeId are always sent,
     * and postId only when above 0.
     */
    private int timeId, rangeId, postId;
    /**
     * Taken from the chosen position. postType prefixes postId in the position parameter, e.g.
     * type "2" with user id 15 gives "2|15".
     */
    private String postName,postType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // 获取选择资料
        mGoodsId = getIntent().getStringExtra("GoodsId");
        // Keeps mGoodsId non-null for the later length() test.
        if (TextUtils.isEmpty(mGoodsId)) {
            mGoodsId = "";
        }
        // An intent title replaces the default title only when it is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title"));
        }
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mProjectProgress = (Button) findViewById(R.id.project_progress);
        mProjectProgress.setVisibility(View.VISIBLE);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mProjectProgress.setOnClickListener(this);// 项目进度
        searchView = (SearchView) findViewById(R.id.search_view);
        // Pre-fills the search box with any search text passed by the caller.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // The four tab callbacks match these labels in order: tabLeft opens 时间, tabCenter opens
        // 范围, tabRight opens 职务, and tabRight1 opens the "more" panel.
        tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);
        // FilterSet集合
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager manager = new LinearLayoutManager(MyConstructionSiteListActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(manager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);
        // 初始化筛选数据界面布局
        initScreenView();
        // 搜索查询
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search restarts at page 1; the replace strips any "&keyword=" text so that
                // only the term itself is sent as keyWord.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        // Endpoint for all list requests; getData adds the paging values and form fields to it.
        url = "/mobileHandle/client/myclientList.ashx?action=myworksite";
        recordAdapter = new MyConstructionSiteListAdapter(MyConstructionSiteListActivity.this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up, which the listener below handles separately.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets the search, both selection maps, the tab ids and the chips,
                // then re-requests the options. The list reload comes from onSuccess's 357 branch,
                // so it only runs after fresh options arrive. Setting isAddScreen to false lets
                // Bind re-parse the tab options.
                keyWord = "";
                pageIndex = 1;
                // 清除搜索内容，恢复默认地址
                searchView.setClear();
                // 清除筛选信息
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                isAddScreen = false;
                // 清除FilterSet筛选数据
                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=gdscreen", 357,
                        MyConstructionSiteListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Bind appends when pageIndex is not 1, so the next page is added below the rows
                // already shown.
                pageIndex++;
                getData();
            }
        });
        // 选项帅选
        mTypeAdapter = new AllCustomerScreenAdapter(MyConstructionSiteListActivity.this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        // Both lists use ChangeScreenAdapter over the working lists; their taps reach onItemClick,
        // which tells them apart by parent id.
        mScreenAdapter = new ChangeScreenAdapter(MyConstructionSiteListActivity.this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(MyConstructionSiteListActivity.this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // 查询筛选条件
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=gdscreen", 357,
                MyConstructionSiteListActivity.this);
    }

    /**
     * Builds the POST form from the current filter state and requests page pageIndex of size
     * Config.pageSize under code 355, which onSuccess routes to Bind. Each submitted "more"
     * category is looked up by its Chinese name, and a missing one is sent as "". For example,
     * mSubmitSelectId {施工状态: "3"} gives sgstate=3, and pgstate, stateStr, completionStr and source
     * are empty. Callers set pageIndex before calling.
     */
    public void getData() {
        setLoadingDiaLog(true);
        // 请求条件参数设置
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        map.put("projecttype", "5");// 工地列表（5）
        map.put("sgstate", mSubmitSelectId.get("施工状态") == null ? "" : mSubmitSelectId.get("施工状态"));
        map.put("pgstate", mSubmitSelectId.get("派工状态") == null ? "" : mSubmitSelectId.get("派工状态"));
        map.put("stateStr", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("completionStr", mSubmitSelectId.get("完成状态") == null ? "" : mSubmitSelectId.get("完成状态"));
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));
        // Time and scope ids are sent even when unset, as "0".
        map.put("datetimescree",  "" + timeId);
        map.put("scope", "" + rangeId);
        // The position field is sent only after a user has been picked in the child list.
        if(postId > 0){
            map.put("position", postType + "|" + postId);
        }
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map,
                this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_myconstructionsitelist_activity);

    }

    @Override
    protected String setTitleString() {
        return "我的工地";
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
        // The loading dialog and the pull indicator are stopped first, for every code and status,
        // so neither stays on after an error response.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {// 工地列表
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                Bind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                mScreenTypeBind(josnobj);
                getData();
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    /**
     * Any failed request, including a failed next-page load, closes this screen after stopping the
     * indicators.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        finish();
        Config.setRequestFailure(this, obj);
    }

    /**
     * The payload sits as a string under "data", so it is parsed a second time. Page 1 clears
     * mList, and the tab options are parsed only while isAddScreen is false. Each row becomes an
     * AllCustomerList, with its labels built from projectFlowRows.
     */
    public void Bind(String json) {
        JSONObject parseObj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(parseObj.getString("data"));
        if (pageIndex == 1) {
            mList.clear();
            if (isAddScreen == false) {
                isAddScreen = true;
                mScreenBind(data);
            }
        }
        // Overwritten on every page, so the progress button always uses the latest response.
        projectids = data.getString("projectids");
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    AllCustomerList entity = new AllCustomerList();
                    entity.id = obj.getIntValue("id");
                    // The display name joins property name, floor code and room code with no
                    // separator.
                    entity.projectName = obj.getString("propertyName") + obj.getString("floorCode")
                            + obj.getString("roomCode");
                    entity.customerName = obj.getString("clientName");
                    entity.time = obj.getString("converDateTime");
                    entity.createName = obj.getString("createName");
                    entity.business = obj.getString("clerkUserName");
                    entity.design = obj.getString("designerName");
                    entity.service = obj.getString("serviceName");
                    entity.gcName = obj.getString("gcName");
                    entity.jlName = obj.getString("jlName");
                    entity.exName = obj.getString("exName");
                    entity.paiDanStatu = obj.getIntValue("paiDanStatu");
                    entity.custTypeInt = obj.getIntValue("projectType");
                    entity.lables = new ArrayList<FlowLayoutEntity>();
                    JSONArray projectFlowRows = JSON.parseArray(obj.getString("projectFlowRows"));
                    if (projectFlowRows != null) {
                        for (int k = 0; k < projectFlowRows.size(); k++) {
                            JSONObject mFlowobj = JSON.parseObject(projectFlowRows.get(k).toString());
                            if (mFlowobj != null) {
                                FlowLayoutEntity entity1 = new FlowLayoutEntity();
                                entity1.lable = mFlowobj.getString("flowNameStr");
                                entity1.backColor = mFlowobj.getString("color");
                                entity1.textColor = mFlowobj.getString("fontColor");
                                entity.lables.add(entity1);
                            }
                        }
                    }
                    entity.dayOrTime = obj.getString("dayOrTime");
                    entity.blanceTime = obj.getString("blanceTime");
                    entity.custType = obj.getString("blanceTimeColor");
                    // Every row carries the same total, the response's dataRecord.
                    entity.custSum = data.getIntValue("dataRecord");
                    mList.add(entity);
                }
            }
        }
        // The adapter is notified once, after all rows are added.
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * Parses the tab categories from screeModule. Children of the 职务 category are positions, each
     * with a type and its users from userRows, and the users' ids become postId. Children of the
     * other categories are plain id/name options, unmarked. Every child gets a non-null userList,
     * so later loops over userList never meet null.
     */
    public void mScreenBind(JSONObject json) {
        mScreenEntity.clear();
        JSONArray rows = JSON.parseArray(json.getString("screeModule"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = obj.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray chilmodule = JSON.parseArray(obj.getString("chilModuleRows"));
                    if (chilmodule != null) {
                        for (int k = 0; k < chilmodule.size(); k++) {
                            JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                            if (childobj != null) {
                                ChangeScreen chilEntity = new ChangeScreen();
                                if(obj.getString("name").equals("职务")){
                                    chilEntity.name = childobj.getString("str");
                                    chilEntity.type = childobj.getString("type");
                                    chilEntity.userList = new ArrayList<ChangeScreen>();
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
                                }else{
                                    chilEntity.id = childobj.getIntValue("id");
                                    chilEntity.name = childobj.getString("str");
                                    chilEntity.state = 0;
                                    chilEntity.userList = new ArrayList<ChangeScreen>();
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
     * Parses the "more" categories from the gdscreen data.rows. The moduleStr value becomes the
     * category name, which serves as the key in selectId and mSubmitSelectId and is matched by
     * getData's lookups. The number field is 3 for every category except 活动, which gets 1. Each
     * option starts unmarked, and the adapter is refreshed at the end.
     */
    public void mScreenTypeBind(JSONObject json) {
        mScreenTypeEntity.clear();
        JSONObject obj1 = JSON.parseObject(json.getString("data"));
        JSONArray rows = JSON.parseArray(obj1.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = obj.getString("moduleStr");
                    entity.number = 3;
                    if (obj.getString("moduleStr").equals("活动")) {
                        entity.number = 1;
                    }
                    entity.mScreenList = new ArrayList<ChangeScreen>();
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
     * Handles the panel buttons, the map button, the back-to-top button and the progress button by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Submit copies the pending choices into the applied map and reloads page 1. It
                // then rebuilds the chips: each key becomes a chip whose value is the name of the
                // option whose id, as a string, equals the stored value. For example, key 施工状态
                // with value "3" finds the option with id 3 and shows its name. If no option
                // matches, the value stays null. Finally it closes the panel.
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                //筛选选项条件
                mFilterList.clear();
                for (String key : mSubmitSelectId.keySet()) {
                    FilterSet entity = new FilterSet();
                    entity.key = key;
                    for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                        if (mScreenTypeEntity.get(i).name.equals(key)) {
                            for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                                if(("" + mScreenTypeEntity.get(i).mScreenList.get(k).id).equals(mSubmitSelectId.get(key))){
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
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri://跳转到定位界面
                Intent wI = new Intent(MyConstructionSiteListActivity.this, InstalledMapActivity.class);
                startActivity(wI);
                break;

            // A tap on the list area closes the panel without applying anything.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            // Clears only the pending marks and selectId; mSubmitSelectId is untouched, so the
            // current results keep their filters until the next submit.
            case R.id.clear_screen_tx:
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                        mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.stick_btn:// 置顶
                // Scrolls the wrapping ScrollView of the pull-to-refresh view back to its top.
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.project_progress:// 项目进度
                // projectids comes from the latest list response and is null before the first one
                // arrives.
                startActivity(new Intent(MyConstructionSiteListActivity.this, ProjectProgressActivity.class)
                        .putExtra("projectId", projectids));
                break;
        }
    }

    /**
     * Called from the chip row with a category name, and acts only while that name is still in
     * selectId. If the panel was cleared after submit, the key is gone and nothing happens.
     * Otherwise it resets the option marks of the pending categories, removes the name, re-applies
     * the remaining choices, rebuilds the chips in the same way as submit, and reloads page 1.
     */
    @Override
    public void delete(String name) {
        if (selectId.containsKey(name)) {
            for (String key : selectId.keySet()) {
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                            mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                        }
                    }
                }
            }
            mTypeAdapter.notifyDataSetChanged();
            selectId.remove(name);
            pageIndex = 1;
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
            // 筛选选项条件
            mFilterList.clear();
            for (String key : mSubmitSelectId.keySet()) {
                FilterSet entity = new FilterSet();
                entity.key = key;
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    if (mScreenTypeEntity.get(i).name.equals(key)) {
                        for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                            if (("" + mScreenTypeEntity.get(i).mScreenList.get(k).id).equals(mSubmitSelectId.get(key))) {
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
            getData();
        }
    }

    /**
     * Toggles the time panel. When closed, it loads the 时间 options into the shared list and marks
     * this tab as the owner; when already open, it closes. Tapping a different tab while one is
     * open switches the owner, because each tab checks only its own flag.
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

    @Override
    public void tabCenter() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    /**
     * Same toggle for positions. The user list stays visible if a user was already chosen, so the
     * earlier choice is shown again.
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
     * Opens the "more" panel. No data is copied here because mTypeChildList is bound directly to
     * mScreenTypeEntity.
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
     * Sets all four ownership flags at once; passing all zeros marks the panel as closed.
     */
    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
        isScreen4 = s4;
    }

    /**
     * Fills the working list with the named category's option objects and stops at the first
     * match; an unknown name leaves the previous contents in place.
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
     * Replaces the named category's options with the working list, so the mark set by a tap is
     * still shown the next time the tab opens.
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
     * Finds the position whose name matches, in any category, and replaces its user list with
     * mUserList. The break leaves only the inner loop.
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
     * Unmarks every user under every position of the named category, so only the user picked next
     * stays marked.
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
     * Unmarks every option in the working list, which gives single selection when an option is
     * picked.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }
    }

    /**
     * Routes taps by parent view id: the site list, the tab options list, or the position users
     * list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList pro = null;
            // An out-of-range position is logged and then handled as a missing row by the toast
            // below.
            try {
                pro = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (pro == null) {
                ToastUtils.showShortToast(MyConstructionSiteListActivity.this, "该工地暂无详情！");
            } else {
                // Stores the site name through Config before opening the summary; CLEAR_TOP reuses
                // an existing summary instance if one is in the stack.
                Config.setCameraProjectAddress(MyConstructionSiteListActivity.this, pro.projectName);
                // 拿到面板
                Intent mIntent = new Intent(MyConstructionSiteListActivity.this, ProjectSummaryActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("projectId", pro.id);
                if (mGoodsId.length() > 0) {
                    mIntent.putExtra("fileId", 2);
                }
                startActivity(mIntent);
            }
        } else if (parent.getId() == R.id.type_list) {
            // The ownership flags decide which filter the tapped option sets. For example, with
            // the time tab open, tapping an option with id 4 sets timeId to 4, marks the option,
            // writes it back, closes the panel and reloads page 1 with datetimescree=4.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                timeId = entity.id;
                entity.state = 1;
                mScreenList.set(position, entity);
                setScreenDataState("时间");
                pageIndex = 1;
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
                pageIndex = 1;
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                // Picking a position does not query. It only shows that position's users; postId
                // changes when a user is tapped.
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
            // Picking a user unmarks the others, sets postId, writes the mark back to the chosen
            // position's user list and reloads page 1.
            setScreenUserDataClearState("职务");
            ChangeScreen entity = mUserList.get(position);
            postId = entity.id;
            entity.state = 1;
            mUserList.set(position, entity);
            setScreenUserDataState(postName);
            pageIndex = 1;
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }

    }

    /**
     * Attaches a swipe menu chosen by each row's view type: type 1 gets a red 派工 item and type 2
     * gets a grey 查看派单 item. Each menu has a single item, so the index is always 0, and a tap on
     * it opens the dispatch screen for that row's project.
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                switch (menu.getViewType()) {
                    case 1:
                        createMenuRevoke(menu);
                        break;
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
                // The item width is given as 80 dp and converted to pixels for the current screen.
                item1.setWidth(Utils.dp2px(MyConstructionSiteListActivity.this, 80));
                item1.setTitle("查看派单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
            }

            private void createMenuRevoke(SwipeMenu menu) {
                // creat "revoke"
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item2.setWidth(Utils.dp2px(MyConstructionSiteListActivity.this, 80));
                item2.setTitle("派工");
                item2.setTitleSize(15);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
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

                if (pro != null) {
                    Intent intt;
                    switch (index) {
                        case 0: // 派工
                            intt = new Intent(MyConstructionSiteListActivity.this,
                                    WorkMangementDetailsActivity.class);
                            intt.putExtra("projectId", mList.get(position).id);
                            startActivity(intt);
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Looks up the drop-down panel's views and sends its button and background taps to onClick.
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
     * Back first closes an open filter panel, and only a back press with no panel open finishes
     * the screen; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the row list when the screen is destroyed.
        mList.clear();
    }

    /**
     * Chip row adapter, created in onCreate and refreshed whenever mFilterList is rebuilt or
     * cleared.
     */
    private FilterSetListAdapter mFilterSetAdapter;


}
