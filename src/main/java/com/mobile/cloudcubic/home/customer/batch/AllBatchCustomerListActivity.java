/*
 * Shows a paged, filterable list of customers on which several rows can be selected and then
 * handled together by operations the server defines. Every server reply comes back through
 * onSuccess, which routes it by request code. At startup the activity asks for the "more" filter
 * definitions (357). Their success calls getData for the list (355). Each list reply then asks for
 * the operation modules (4662), which name the bottom buttons. The filter state is spread over
 * several fields: timeId, rangeId and postType/postId from the three tab panels, and selectId (the
 * draft) versus mSubmitSelectId (the applied filters) for the "more" panel. getData reads all of
 * these fields on every request. For report lists (projectType "6") the screen also offers arrival
 * confirmation and delete actions, which reload the list through reply code 732.
 */
package com.mobile.cloudcubic.home.customer.batch;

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
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllBatchCustomerSignthebillListAdapter;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.design.FilterSetListAdapter;
import com.mobile.cloudcubic.home.entity.AllTitleBar;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.home.push.decoration.InstalledMapActivity;
import com.mobile.cloudcubic.home.sms.activity.SmsSendActivity;
import com.mobile.cloudcubic.home.sms.bean.SmsCustomerBean;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ScreenTermTabView;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity implements its own click, item-click, long-click, tab and filter-chip listeners. A
 * single onClick and a single onItemClick therefore handle every view, and they tell the views
 * apart by id.
 */
@SuppressLint("HandlerLeak")
public class AllBatchCustomerListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ScreenTermTabView.onScreenTabCick, FilterSetListAdapter.onFilterSetCick {

    /**
     * This is the main customer list, backed by mList. It has per-row swipe menus, built in
     * initSwipeMenu.
     */
    private SideslipListView gencenter_list;
    /**
     * Holds the rows loaded so far. Bind clears it when pageIndex is 1 and appends to it
     * otherwise. The isSelect field of each row (1 or 0) marks it for a batch operation.
     */
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();
    /**
     * Holds the chips for applied "more" filters. It is rebuilt from mSubmitSelectId on submit and
     * on chip delete, and it is empty after a pull-down refresh.
     */
    private List<FilterSet> mFilterList = new ArrayList<FilterSet>();
    private AllBatchCustomerSignthebillListAdapter recordAdapter;
    private TextView moreTx;
    private PullToRefreshScrollView mScrollView;
    /**
     * The 1-based page that getData requests. Setting it to 1 makes Bind replace the list, and a
     * larger value makes Bind append.
     */
    private int pageIndex = 1;
    private String keyWord = "";
    private ScreenTermTabView tabBtn;
    private RecyclerView mFilterSetRCView;
    private FilterSetListAdapter mFilterSetAdapter;
    private LinearLayout diabg;
    private RelativeLayout mListRela;
    private TextView mClearScreenTx, mDesignTx, mServiceTx;
    private Button mSubmitBtn;
    private Button mStickBtn, mAmapLoc;
    private View mViewList;
    private ListViewScroll mTypeChildList;
    private ListView mTypeList, mChildList;
    private ScrollView mTypeChildView;
    /**
     * isScreen1 to isScreen4 track the time, range/source, post and "more" panels.
     * setClearNumberScreen sets all four together, so at most one of them is 1 at a time.
     */
    private int isScreen1;//0初始化状态，1展示状态
    private int isScreen2;//0初始化状态，1展示状态
    private int isScreen3;//0初始化状态，1展示状态
    private int isScreen4;//0初始化状态，1展示状态
    private AllCustomerScreenAdapter mTypeAdapter;
    private ChangeScreenAdapter mScreenUserAdapter;
    private ChangeScreenAdapter mScreenAdapter;
    /**
     * Holds the tab filter groups ("时间", "范围" or "来源", "职务"). mScreenBind parses them once, from
     * the first list page.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<AllCustomerEntity>();
    /**
     * Holds the "more" panel groups parsed from the morescreen reply. The group names here are the
     * keys used in selectId and mSubmitSelectId.
     */
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<AllCustomerEntity>();
    /**
     * The options of the tab panel that is open, shown in mTypeList. It holds the same option
     * objects as the matching group in mScreenEntity.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<ChangeScreen>();
    /**
     * The users under the chosen post option, shown in mChildList.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<ChangeScreen>();
    /**
     * Set to 1 only by the "AllCustomerList" event. From then on, every later list reply and every
     * failure broadcasts mList, for the rest of the activity's life.
     */
    private int isSendBR;//是否刷新重置列表内容
    /**
     * timeId and rangeId are always sent, even when they are 0. postId is added to the request
     * only when it is above 0.
     */
    private int timeId, rangeId, postId;//选择筛选
    /**
     * postName is used to find the chosen post's user list again. postType is put in front of
     * postId in the "position" parameter.
     */
    private String postName, postType;
    private String projectType;//项目类型
    /**
     * The arrival dialog created by builder. cancel_tx and both submit paths dismiss it.
     */
    private Dialog dialog;
    private TextView mCheckTime;//到店时间
    private TextView allSelectTx;
    private LinearLayout bottomLinear;
    /**
     * Holds the draft choices of the "more" panel, as group name mapped to option id text. This
     * map is handed to mTypeAdapter, and the submit button copies it into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<String, String>();//选中的筛选项
    /**
     * Ensures Bind parses the tab filter groups from only the first page it receives. A pull-down
     * refresh sets it back to false so that they are parsed again.
     */
    private boolean isAddScreen;//是否添加筛选
    private String url;
    private TextView sendSmsTx, slipTx;
    /**
     * Taken from "residuecount" in the operation reply, and passed on to the SMS screen as
     * smsSurplus.
     */
    private int rentCount;//剩余短信
    private int smscount;//客户总数
    /**
     * Holds the applied filters. getData turns each group name in it into a request parameter.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<String, String>();//已提交的筛选项
    /**
     * Hold the staff ids chosen in XZPersonnelActivity for the arrival dialog. Both are "0" until
     * a choice is made, and submitValid sends them as they are.
     */
    private String mSeriveId = "0", mDesignId = "0";
    private int isNetWorkMobile;//是否展示网络电话
    /**
     * Filled from the 4662 reply. When there are more than two operations, the first two go to the
     * buttons and are removed, so this list keeps only the ones listed under the "more" button.
     */
    private List<AllTitleBar> mOperationList = new ArrayList<AllTitleBar>();
    /**
     * delPosition is the row index that a successful 732 reply removes, and -1 means no row is
     * removed. projectId is the customer id handed to the staff picker.
     */
    private int delPosition, projectId;
    private int isFree;
    /**
     * Tells onActivityResult whether the picked staff fills the service field (1) or the design
     * field (2).
     */
    private int checkSend;//到店确认信息，1：客服，2：设计
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for events before any request is sent, so that onEventMainThread can receive
        // events from other screens while this one is alive. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
        projectType = getIntent().getStringExtra("num");
        isFree = getIntent().getIntExtra("isFree", 0);
        setTitleContent(getIntent().getStringExtra("title"));
        setHelpView("client", getIntent().getStringExtra("value"));
        keyWord = getIntent().getStringExtra("keyWord");
        // The value read from this extra is the projectType that every later branch uses. It must
        // not be null, because equals is called on it right away.
        projectType = getIntent().getStringExtra("projectType");
        postType = getIntent().getStringExtra("postType");
        if (projectType.equals("8")) projectType = "0";

        timeId = getIntent().getIntExtra("timeId", 0);
        rangeId = getIntent().getIntExtra("rangeId", 0);
        postId = getIntent().getIntExtra("postId", 0);
        // Carries filters applied by the screen that opened this one. A null extra becomes an
        // empty map, so the lookups in getData still work.
        mSubmitSelectId = (HashMap<String, String>) getIntent().getSerializableExtra("selectId");
        if (mSubmitSelectId == null) mSubmitSelectId = new HashMap<String, String>();

        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        allSelectTx = (TextView) findViewById(R.id.all_select_tx);
        sendSmsTx = (TextView) findViewById(R.id.send_sms_tx);
        slipTx = (TextView) findViewById(R.id.slip_tx);
        moreTx = (TextView) findViewById(R.id.more_tx);
        allSelectTx.setOnClickListener(this);
        sendSmsTx.setOnClickListener(this);
        slipTx.setOnClickListener(this);
        moreTx.setOnClickListener(this);
        // Sets default button labels by project type. Once the operation list loads, the 4662
        // handler replaces them with server labels, or hides the bar when that list is empty.
        switch (projectType) {
            case "1":
                slipTx.setText("转目标");
                break;
            case "2":
                slipTx.setText("转弃单");
                break;
            case "3":
                slipTx.setText("转弃单");
                break;
            case "4":
                sendSmsTx.setVisibility(View.GONE);
                slipTx.setText("转潜在");
                moreTx.setText("删除");
                moreTx.setTextColor(getResources().getColor(R.color.wuse388));
                break;
            case "5":
                slipTx.setText("分配业务员");
                break;
            case "6":
                slipTx.setText("分配业务员");
                break;
            case "7":
                slipTx.setText("转弃单");
                break;
            case "8":
                slipTx.setText("转移公司");
                moreTx.setVisibility(View.GONE);
                break;
        }

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // For type "1" the second tab filters by source ("来源") instead of range ("范围"). tabCenter,
        // the type-list click handler and getData make the same choice.
        if (projectType.equals("1"))
            tabBtn.setSettingTable(1, 1, 0, 0);
        if (projectType.equals("1"))
            tabBtn.setContent("时间", "来源", "职务", "更多");
        else
            tabBtn.setContent("时间", "范围", "职务", "更多");
        tabBtn.setOnTabClick(this);

        // A horizontal row of chips for the applied filters. It stays hidden until a submit or a
        // chip delete leaves at least one filter.
        mFilterSetRCView = (RecyclerView) findViewById(R.id.filter_set_rcview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mFilterSetRCView.setLayoutManager(manager);
        mFilterSetAdapter = new FilterSetListAdapter(this, mFilterList);
        mFilterSetAdapter.setOnSetClick(this);
        mFilterSetRCView.setAdapter(mFilterSetAdapter);

        // This must run before the adapters are attached further down, because it assigns
        // mTypeChildList, mTypeList and mChildList.
        initScreenView();
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                // A new search starts again from the first page. Any "&keyword=" fragment is
                // removed from the text the search view hands back.
                pageIndex = 1;
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });
        //根据项目类型选择列表接口
        if (projectType.equals("6"))
            url = "/mobileHandle/client/myclientList.ashx?action=reportlist&projecttype=6";
        else
            url = "/mobileHandle/client/myclientList.ashx?action=list";

        recordAdapter = new AllBatchCustomerSignthebillListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);
        initSwipeMenu();
        // Sets up the empty-list view for gencenter_list, through ScrollConstants.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        // Long press opens the arrival dialog, and it is enabled only for report lists.
        if (projectType.equals("6"))
            gencenter_list.setOnItemLongClickListener(this);//客户长按事件
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH lets a pull down reload from scratch and a pull up load the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull down discards the keyword, every tab and "more" filter and the chip row.
                // It then fetches the filter definitions again (357), and their success calls
                // getData, so the list reloads with nothing filtered. Setting isAddScreen to false
                // lets the tab groups be parsed again from the new first page.
                allSelectTx.setText("全选");
                keyWord = "";
                pageIndex = 1;
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                mFilterList.clear();
                mFilterSetAdapter.notifyDataSetChanged();
                mFilterSetRCView.setVisibility(View.GONE);
                timeId = 0;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                isAddScreen = false;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + projectType, 357, AllBatchCustomerListActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is advanced before the request. If the request fails, onFailure steps
                // it back, so a retry asks for the same page again.
                pageIndex = pageIndex + 1;
                getData();
            }
        });
        // Each adapter is bound to a field list. Later code changes those lists in place with
        // clear and addAll, then calls notify, so the same adapter instance keeps showing the
        // current data.
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // The first request asks for the "more" filter definitions rather than the list. getData
        // is called only when they arrive (code 357).
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=morescreen&projecttype=" + projectType, 357, AllBatchCustomerListActivity.this);
    }

    /**
     * Builds the POST parameters from all the filter state and requests page pageIndex, with
     * Config.pageSize rows per page. For example, with mSubmitSelectId {"到店状态":"1"}, isReach is
     * "1" and every other "more" parameter is "".
     */
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("keyWord", keyWord);
        // For type "8" the projecttype parameter comes from the chosen "客户类型" filter instead of
        // the screen's type.
        if (!projectType.equals("8"))
            map.put("projecttype", projectType);
        else
            map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));
        map.put("isReach", mSubmitSelectId.get("到店状态") == null ? "" : mSubmitSelectId.get("到店状态"));
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));
        // For type "1" the "source" value set here is overwritten with rangeId below. With rangeId
        // 3, source is "3" whatever "来源类型" filter was chosen.
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));

        map.put("datetimescree", "" + timeId);
        if (projectType.equals("1"))
            map.put("source", "" + rangeId);
        else
            map.put("scope", "" + rangeId);
        // Asks for network-phone data only when the opener passed isNetWorkMobile 1.
        if (isNetWorkMobile == 1)
            map.put("isip", "1");
        if (projectType.equals("1"))
            map.put("templates", "" + getIntent().getIntExtra("groupId", 0));
        // A post filter is sent only after a user is picked in the child list. For example,
        // postType "2" with postId 15 gives position "2|15".
        if (postId > 0)
            map.put("position", postType + "|" + postId);
        // Type "1" sends the groupId extra twice: as templates in the URL and as templates in the
        // body.
        if (projectType.equals("1"))
            _Volley().volleyStringRequest_POST_PAGE(url + "&templates=" + getIntent().getIntExtra("groupId", 0), pageIndex, Config.pageSize, 355, map, this);
        else
            _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    /**
     * Receives string events through EventBus. "AllCustomerList" requests the next page, so the
     * reply is appended, and it turns on broadcasting of the list. The other two events reload
     * from page 1.
     */
    public void onEventMainThread(String event) {
        if (event.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex = pageIndex + 1;
            getData();
        } else if (event.equals("ArrivalCustomerList")) {
            pageIndex = 1;
            getData();
        } else if (event.equals("BatchCustomerList")) {
            pageIndex = 1;
            getData();
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allbatchcustomerlist_activity);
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

    }

    @Override
    public void onSuccess(String result, int code) {
        // These two calls run for every reply code. They stop the spinner and end any pull gesture
        // before the reply is routed.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // After each list page is bound, the operation modules are requested again (4662),
                // so the bottom buttons follow every reload.
                Bind(result);
                // Sends the whole current list in a broadcast that is limited to this app's
                // package.
                if (isSendBR == 1)
                    sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=getoperatemodule&projecttype=" + projectType, 4662, AllBatchCustomerListActivity.this);
            } else {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // The "more" groups must exist before the list loads, because submit and chip
                // delete look up option names in them.
                mScreenTypeBind(jsonobj);
                getData();
            } else {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // On success posts Boolean true to EventBus subscribers before showing the server
                // message.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 4662) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // Replaces the operation list on every reply. The URL for each operation comes
                // from AllBatchCustomerUtils.getOperationURL, looked up by its key.
                mOperationList.clear();
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                rentCount = data.getIntValue("residuecount");
                JSONArray rows = JSON.parseArray(data.getString("rows"));
                if (rows != null) {
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject obj = JSON.parseObject(rows.get(i).toString());
                        if (obj != null) {
                            AllTitleBar entity = new AllTitleBar();
                            entity.keyName = obj.getString("key");
                            entity.keyUrl = AllBatchCustomerUtils.getOperationURL(obj.getString("key"));
                            entity.name = obj.getString("title");
                            mOperationList.add(entity);
                        }
                    }
                }
                try {
                    bottomLinear.setVisibility(View.VISIBLE);
                    // Spreads the operations over the buttons. With one operation, only the first
                    // button shows. With two, both buttons show and "more" is hidden. With four
                    // operations A, B, C and D, A and B go on the buttons and are removed, so the
                    // "more" sheet lists C and D. With none, the whole bar is hidden.
                    if (mOperationList.size() <= 2 && mOperationList.size() != 0) {
                        moreTx.setVisibility(View.GONE);
                        sendSmsTx.setText(mOperationList.get(0).name);
                        sendSmsTx.setTag(mOperationList.get(0));
                        if (mOperationList.size() == 1) {
                            slipTx.setVisibility(View.GONE);
                        } else {
                            slipTx.setText(mOperationList.get(1).name);
                            slipTx.setTag(mOperationList.get(1));
                        }
                    } else if (mOperationList.size() > 2) {
                        moreTx.setVisibility(View.VISIBLE);
                        sendSmsTx.setText(mOperationList.get(0).name);
                        sendSmsTx.setTag(mOperationList.get(0));
                        slipTx.setText(mOperationList.get(1).name);
                        slipTx.setTag(mOperationList.get(1));
                        mOperationList.remove(0);
                        mOperationList.remove(0);
                    } else {
                        bottomLinear.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 5682) {
            // The result of a batch operation (5682) is only shown as a message; the list is not
            // reloaded here.
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
                // Going back to page 1 together with getData below reloads the whole list. The
                // local removal and notify just make the row disappear before the fresh page
                // arrives.
                pageIndex = 1;
                // Removes the row at the position saved in delPosition. The delete paths store it
                // before they send their request, and the arrival updates set it to -1.
                if (delPosition >= 0) mList.remove(delPosition);
                recordAdapter.notifyDataSetChanged();
                getData();
            } else {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }


    @Override
    public void onFailure(Object obj, int code) {
        // The same cleanup as in onSuccess. A list being broadcast is still sent on failure, so
        // listeners get the current rows.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (isSendBR == 1)
            sendBroadcast(new Intent().putExtra("customerList", mList).setAction("com.cloudcubic.mobile.refresh").setPackage(getPackageName()));
        Config.setRequestFailure(this, obj);
        // Undoes the page step of a failed pull-up, so pageIndex again matches the rows shown.
        if (code == 355 && pageIndex > 1) pageIndex = pageIndex - 1;
        // Leaves the screen when nothing has been shown yet. For example, if the first 357 or 355
        // request fails, pageIndex is 1 and mList is empty, so the activity finishes.
        if (pageIndex == 1 && mList.size() == 0) finish();
    }

    public void Bind(String json) {
        JSONObject obj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(obj.getString("data"));
        // A first page replaces the rows, and it is the only page from which the tab filter groups
        // are read.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(data);
            }
        }
        // dataRecord is the total record count. It is also copied into each row as custSum below.
        smscount = data.getIntValue("dataRecord");
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            // New rows arrive unselected, so the label goes back to "全选" whenever a page brings
            // any rows.
            if (rows.size() > 0) allSelectTx.setText("全选");
            for (int i = 0; i < rows.size(); i++) {
                JSONObject projectobj = JSON.parseObject(rows.get(i).toString());
                if (projectobj != null) {
                    AllCustomerList entity = new AllCustomerList();
                    entity.id = projectobj.getIntValue("id");
                    // isShow is read at the data level and copied into every row of the page.
                    entity.isShow = data.getIntValue("isShow");
                    entity.projectName = projectobj.getString("propertyName") + projectobj.getString("floorCode")
                            + projectobj.getString("roomCode");
                    entity.customerName = projectobj.getString("clientName");
                    entity.customerMobile = projectobj.getString("clientMobile");
                    entity.letterTime = projectobj.getString("letterTime");
                    entity.time = projectobj.getString("converDateTime");
                    entity.createName = projectobj.getString("createName");
                    entity.business = projectobj.getString("clerkUserName");
                    entity.design = projectobj.getString("designerName");
                    entity.service = projectobj.getString("serviceName");
                    entity.reportDesign = projectobj.getString("dName");
                    entity.reportService = projectobj.getString("sName");
                    entity.gcName = projectobj.getString("gcName");
                    entity.jlName = projectobj.getString("jlName");
                    entity.exName = projectobj.getString("exName");
                    entity.custTypeInt = projectobj.getIntValue("projectType");
                    entity.lables = new ArrayList<>();
                    // Each flow label carries its own text, background colour and font colour, all
                    // taken as strings.
                    JSONArray projectFlowRows = JSON.parseArray(projectobj.getString("projectFlowRows"));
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

                    // The fields filled here depend on the type. For type "8" the row gets a type
                    // label. For type "6" the row gets the report id and the arrival and expiry
                    // flags that the arrival dialog and the delete actions use. For every other
                    // type custType is blank.
                    if (projectType.equals("8"))
                        entity.custType = projectobj.getString("projectTypeStr");
                    else if (projectType.equals("6")) {
                        entity.treasureId = projectobj.getIntValue("treasureId");
                        entity.isReach = projectobj.getIntValue("isReach");//到店状态
                        entity.isExpired = projectobj.getIntValue("isExpired");//是否过期
                    } else
                        entity.custType = "";
                    entity.stress = projectobj.getString("level");
                    entity.measure = projectobj.getString("measurementStr");
                    entity.negotiateCount = projectobj.getIntValue("talkCount");
                    entity.negotiate = projectobj.getString("talkCountStr");
                    entity.custSum = data.getIntValue("dataRecord");
                    mList.add(entity);
                }
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * 客户筛选
     */
    public void mScreenBind(JSONObject json) {
        // Builds the tab groups from "screeModule". Children of the "职务" group carry a type and a
        // nested user list from "userRows". Children of other groups carry an id, a state of 0 and
        // an empty user list.
        mScreenEntity.clear();
        JSONArray rows = JSON.parseArray(json.getString("screeModule"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject projectobj = JSON.parseObject(rows.get(i).toString());
                if (projectobj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = projectobj.getString("name");
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray chilmodule = JSON.parseArray(projectobj.getString("chilModuleRows"));
                    if (chilmodule != null) {
                        for (int k = 0; k < chilmodule.size(); k++) {
                            JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                            if (childobj != null) {
                                ChangeScreen chilEntity = new ChangeScreen();
                                // The group name, not a flag, decides whether the children are
                                // posts with users or plain options.
                                if (projectobj.getString("name").equals("职务")) {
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
                                } else {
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
     * 更多筛选
     */
    public void mScreenTypeBind(JSONObject json) {
        // Builds the "more" panel groups from data.rows. Each child option starts unselected
        // (state 0), with its id and "str" label.
        mScreenTypeEntity.clear();
        JSONObject data1 = JSON.parseObject(json.getString("data"));
        JSONArray rows = JSON.parseArray(data1.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject projectobj = JSON.parseObject(rows.get(i).toString());
                if (projectobj != null) {
                    AllCustomerEntity entity = new AllCustomerEntity();
                    entity.name = projectobj.getString("moduleStr");
                    // number is 3 for every group except "参与活动", which gets 1.
                    entity.number = 3;
                    if (projectobj.getString("moduleStr").equals("参与活动"))
                        entity.number = 1;
                    entity.mScreenList = new ArrayList<ChangeScreen>();
                    JSONArray chilmodule = JSON.parseArray(projectobj.getString("chilModuleArr"));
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

    @Override
    public void onClick(View v) {
        // Handles clicks on the screen, the filter panel and the arrival dialog, because builder
        // registers this activity as the listener on the dialog's views too.
        switch (v.getId()) {
            case R.id.cancel_tx:
                dialog.dismiss();
                break;
            case R.id.submit_btn:
                // Applies the draft filters and reloads from page 1, then rebuilds the chips. A
                // chip's value is the name of the option whose id text equals the stored id. For
                // example, {"重要程度":"2"} with option 2 named "高" makes the chip 重要程度 / 高. If no
                // option matches, the value is left unset.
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
                if (mFilterList.size() == 0) {
                    mFilterSetRCView.setVisibility(View.GONE);
                } else {
                    mFilterSetRCView.setVisibility(View.VISIBLE);
                }
                // Closes whichever panel is open and resets the tab styling, the same as tapping
                // the backdrop.
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri:
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            // Tapping the dimmed area outside the panel closes it without applying anything.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx:
                // Clears only the draft and its highlights. The applied filters and the list stay
                // as they are until submit.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++) {
                        mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                    }
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.stick_btn:
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            case R.id.all_select_tx:
                // The label text is the toggle state: "全选" selects every loaded row and "取消全选"
                // clears them. Rows loaded later start unselected.
                if (allSelectTx.getText().toString().equals("全选")) {
                    for (int i = 0; i < mList.size(); i++) {
                        AllCustomerList entity = mList.get(i);
                        entity.isSelect = 1;
                        mList.set(i, entity);
                    }
                    allSelectTx.setText("取消全选");
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        AllCustomerList entity = mList.get(i);
                        entity.isSelect = 0;
                        mList.set(i, entity);
                    }
                    allSelectTx.setText("全选");
                }
                recordAdapter.notifyDataSetChanged();
                break;
            case R.id.send_sms_tx:
                // The tag holds the AllTitleBar set by the 4662 handler. Before that reply arrives
                // the tag is null, and the exception this causes is caught and printed.
                try {
                    AllTitleBar send = (AllTitleBar) sendSmsTx.getTag();
                    requestData(send.name, send.keyName, send.keyUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.slip_tx:
                try {
                    AllTitleBar slip = (AllTitleBar) slipTx.getTag();
                    requestData(slip.name, slip.keyName, slip.keyUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.more_tx:
                // The sheet lists only the operations left in mOperationList, which are those
                // beyond the two on the buttons.
                if (mOperationList.size() != 0) {
                    ActionSheetDialog action = new ActionSheetDialog(this);
                    action.builder();
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < mOperationList.size(); i++) {
                        final AllTitleBar bill = mOperationList.get(i);
                        action.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        requestData(bill.name, bill.keyName, bill.keyUrl);
                                    }
                                });
                    }
                    action.show();
                }
                break;
            case R.id.check_time_linear:
                //弹出时间和日期选择框
                new DateTimeDialog(AllBatchCustomerListActivity.this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        mCheckTime.setText(dateTime);
                    }
                }).show();
                break;
            case R.id.service_linear:
                // The view's tag is the row position set in builder. The picked staff member comes
                // back in onActivityResult under request code 16.
                checkSend = 1;
                projectId = mList.get((Integer) v.getTag()).id;
                Intent intent = new Intent(AllBatchCustomerListActivity.this, XZPersonnelActivity.class);
                Bundle data = new Bundle();
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.design_linear:
                checkSend = 2;
                projectId = mList.get((Integer) v.getTag()).id;
                Intent intentdesign = new Intent(AllBatchCustomerListActivity.this, XZPersonnelActivity.class);
                Bundle datadesign = new Bundle();
                datadesign.putInt("num", 1);
                datadesign.putInt("id", projectId);
                intentdesign.putExtra("data", datadesign);
                startActivityForResult(intentdesign, 16);
                break;
            case R.id.submit_tx:
                // Both submit buttons send the same arrival edit. Type 1 also sends a request to
                // mark the customer as valid (youxiao).
                submitValid((Integer) v.getTag(), 0);
                break;
            case R.id.submit_valid_tx:
                submitValid((Integer) v.getTag(), 1);
                break;
        }
    }

    /**
     * Picks one of three routes by operation key. "FSDX" hands the selected rows to the SMS
     * screen. "SC" on report lists deletes by report id. Any other key goes to
     * AllBatchCustomerUtils.requestIntent, and when that returns false the selected customer ids
     * are posted to the operation URL.
     */
    private void requestData(String keyname, String key, String url) {
        try {
            if (key.equals("FSDX")) {
                // Adds each selected row to the static list SmsSendActivity.allSelectList. The
                // list is not cleared here first.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect == 1) {
                        SmsCustomerBean bean = new SmsCustomerBean();
                        bean.id = mList.get(i).id;
                        bean.name = mList.get(i).customerName;
                        bean.img = "";
                        bean.mobile = mList.get(i).customerMobile;
                        bean.pinyin = "";
                        bean.isSelect = true;
                        SmsSendActivity.allSelectList.add(bean);
                    }
                }
                Intent receiverIntent = new Intent(AllBatchCustomerListActivity.this, SmsSendActivity.class);
                receiverIntent.putExtra("isCustomer", true);
                receiverIntent.putExtra("isReceiver", true);
                receiverIntent.putExtra("smsSurplus", rentCount);
                startActivity(receiverIntent);
            } else if (key.equals("SC") && projectType.equals("6")) {
                setLoadingDiaLog(true);
                // The ids are joined with commas in list order. Selected rows with treasureId 5
                // and 9 give "5,9", and if nothing is selected an empty string is sent.
                String ids = "";
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).isSelect == 1) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = mList.get(i).treasureId + "";
                        } else {
                            ids += "," + mList.get(i).treasureId;
                        }
                    }
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("ids", ids);
                _Volley().volleyStringRequest_POST(url + "&projecttype=" + projectType, 5682, map, this);
            } else {
                // An empty branch means requestIntent has already handled the operation itself, so
                // nothing is posted from here.
                if (AllBatchCustomerUtils.requestIntent(AllBatchCustomerListActivity.this, mList, key, url, projectType, keyname)) {
                } else {
                    setLoadingDiaLog(true);
                    String ids = "";
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).isSelect == 1) {
                            if (TextUtils.isEmpty(ids)) {
                                ids = mList.get(i).id + "";
                            } else {
                                ids += "," + mList.get(i).id;
                            }
                        }
                    }
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("ids", ids);
                    _Volley().volleyStringRequest_POST(url + "&projecttype=" + projectType, 5682, map, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
            mSubmitSelectId.clear();
            mSubmitSelectId.putAll(selectId);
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
            if (mFilterList.size() == 0) {
                mFilterSetRCView.setVisibility(View.GONE);
            } else {
                mFilterSetRCView.setVisibility(View.VISIBLE);
            }
            pageIndex = 1;
            getData();
        }
    }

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
        // Works the same way as tabLeft, for the second tab. Its group is "来源" for type "1" and
        // "范围" otherwise.
        if (isScreen2 == 0) {
            setClearNumberScreen(0, 1, 0, 0);
            if (projectType.equals("1"))
                setScreenData("来源");
            else
                setScreenData("范围");
            mListRela.setVisibility(View.VISIBLE);
        } else {
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            isScreen2 = 0;
        }
    }

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // If a user was already picked, the user list opens next to the posts again.
        if (postId > 0)
            mChildList.setVisibility(View.VISIBLE);
        else
            mChildList.setVisibility(View.GONE);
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
     * Sets all four panel flags at once. Callers pass a single 1 to open a panel, or all zeros to
     * record that none is open.
     */
    private void setClearNumberScreen(int screen1, int screen2, int screen3, int screen4) {
        this.isScreen1 = screen1;
        this.isScreen2 = screen2;
        this.isScreen3 = screen3;
        this.isScreen4 = screen4;
    }

    /**
     * Fills mScreenList with the options of the group with this name. If no group matches,
     * mScreenList keeps whatever it had.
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
     * Writes the edited mScreenList back into the named group. Because mScreenList is a separate
     * list, clearing the group's own list first does not lose the items.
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
     * Puts mUserList back under the first option with this name in each group. The break leaves
     * only the inner loop.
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
     * Unmarks every user under every option of the named group, so that picking a user in the
     * child list selects only that one.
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
     * Unmarks every option in the open panel before the tapped one is marked, which keeps the
     * choice to a single option.
     */
    private void setScreenDataClearState() {

        for (int i = 0; i < mScreenList.size(); i++) {
            mScreenList.get(i).state = 0;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (mList.get(position).isReach == 1) {
            showListDialog(position, "取消到店");
        } else {
            showListDialog(position, "确认到店");
        }
        // Returning true consumes the long press, so it is not also handled as a tap.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The customer list, the option list and the user list share this handler and are told
        // apart by their view id. A tap on a customer row toggles its selection. Deselecting any
        // row sets the label back to "全选".
        if (parent.getId() == R.id.gencenter_list) {
            AllCustomerList pro = null;
            try {
                pro = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }
            if (pro != null) {
                if (pro.isSelect == 1) {
                    pro.isSelect = 0;
                    allSelectTx.setText("全选");
                } else {
                    pro.isSelect = 1;
                }
                mList.set(position, pro);
                recordAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.showShortToast(this, "该客户无法获取，请重新加载尝试！");
            }
        } else if (parent.getId() == R.id.type_list) {
            // The open panel decides what a tapped option means. A time or range choice is applied
            // at once: the panel closes and the list reloads from page 1. A post choice only shows
            // that post's users, and the filter is applied after a user is picked in the child
            // list.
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
                if (projectType.equals("1"))
                    setScreenDataState("来源");
                else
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
            // Picking a user sets postId, which makes getData send "postType|postId". The panel
            // then closes and the list reloads from page 1.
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
     * 滑动菜单初始化
     **/
    void initSwipeMenu() {
        // 步骤1. 创建一个SwipeMenuCreator对象
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Only rows whose adapter view type is 2 get a swipe menu.
            @Override
            public void create(SwipeMenu menu) {
                // 不同的listview item 不同的滑动内容（通过menu.getViewType()判断）
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            // 根据Menu创建不同的选项
            private void createMenu(SwipeMenu menu) {

                // 创建滑动菜单中"跟单"选项
                SwipeMenuItem item1 = new SwipeMenuItem(
                        getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9,
                        0xCE)));
                // Item widths are given in dp and turned into pixels, so the menu keeps the same
                // physical size on any screen density.
                item1.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                item1.setTitle("跟单");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);

                if (projectType.equals("1") || projectType.equals("2") || projectType.equals("3")) {
                    // 创建滑动菜单中"弃单"选项
                    SwipeMenuItem item2 = new SwipeMenuItem(
                            getApplicationContext());
                    item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    item2.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                    item2.setTitle("弃单");
                    item2.setTitleSize(15);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                }
                if (projectType.equals("6")) {
                    // 创建滑动菜单中"到店操作"选项
                    SwipeMenuItem item3 = new SwipeMenuItem(
                            getApplicationContext());
                    item3.setBackground(new ColorDrawable(Color.rgb(0xFF,
                            0xA3, 0x20)));
                    item3.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 90));
                    item3.setTitle("到店操作");
                    item3.setTitleSize(15);
                    item3.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item3);
                    // 创建滑动菜单中"删除"选项
                    SwipeMenuItem item2 = new SwipeMenuItem(
                            getApplicationContext());
                    // 设置每个菜单对象的背景色
                    item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    item2.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                    item2.setTitle("删除");
                    item2.setTitleSize(15);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                } else if (projectType.equals("4")) {
                    // 创建滑动菜单中"删除"选项
                    SwipeMenuItem item2 = new SwipeMenuItem(
                            getApplicationContext());
                    // 设置每个菜单对象的背景色
                    item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
                            0x3F, 0x25)));
                    item2.setWidth(Utils.dp2px(AllBatchCustomerListActivity.this, 70));
                    item2.setTitle("删除");
                    item2.setTitleSize(15);
                    item2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(item2);
                }
            }
        };
        // 给可滑动的列表设置Items选项
        gencenter_list.setMenuCreator(creator);

        // 滑动菜单点击回调
        gencenter_list
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(final int position,
                                                   SwipeMenu menu, int index) {
                        AllCustomerList pro = null;
                        try {
                            // Reads the row before acting. A position past the end of mList is
                            // logged, and no action runs for it.
                            pro = mList.get(position);
                        } catch (IndexOutOfBoundsException e) {
                            Log.e("AllCustomerListActivity", e.toString());
                        }
                        if (pro != null) {
                            switch (index) {
                                case 0:// 点击跟单
                                    Intent intent = new Intent(AllBatchCustomerListActivity.this, DocumentaryLogActivity.class);
                                    Bundle indata = new Bundle();
                                    indata.putString("title", "跟单日志");
                                    indata.putInt("id", pro.id);
                                    indata.putInt("num", 2);
                                    intent.putExtra("data", indata);
                                    startActivity(intent);
                                    break;
                                case 1:// 到店操作、删除或弃单
                                    // For index 1 the project type decides the action. Type 6
                                    // opens the arrival dialog. Type 4 deletes, after storing
                                    // delPosition so that the 732 success removes the row. Other
                                    // types open DisposableActivity.
                                    if (projectType.equals("6")) {
                                        if (mList.get(position).isReach == 1) {
                                            showListDialog(position, "取消到店");
                                        } else {
                                            showListDialog(position, "确认到店");
                                        }
                                    } else if (projectType.equals("4")) {
                                        setLoadingDiaLog(true);
                                        delPosition = position;
                                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientList.ashx?action=delqidan&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);
                                    } else {
                                        Intent intt = new Intent(AllBatchCustomerListActivity.this, DisposableActivity.class);
                                        Bundle data = new Bundle();
                                        data.putInt("id", pro.id);
                                        data.putInt("num", 1);
                                        intt.putExtra("data", data);
                                        startActivity(intt);
                                    }
                                    break;
                                case 2:// 删除
                                    // delPosition is stored before the request, so the 732 success
                                    // handler knows which row to remove.
                                    setLoadingDiaLog(true);
                                    delPosition = position;
                                    if (projectType.equals("6")) {
                                        _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);
                                    } else {
                                        _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=deletereport&id=" + mList.get(position).id, 732, AllBatchCustomerListActivity.this);
                                    }
                                    break;
                            }
                        }
                        return false;
                    }
                });

    }

    /**
     * Binds the filter panel views. The backdrop, clear and submit views report to onClick.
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
     * Shows a one-item dialog. Cancelling an arrival posts isReach 0 with delPosition set to -1,
     * so a 732 success reloads the list without removing a row. Confirming an arrival opens
     * ReportArrivalActivity with the row's data.
     */
    private void showListDialog(final int position, String label) {
        final String[] items = {label};
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(this);
        listDialog.setTitle("到店操作");
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("treasureId", mList.get(position).treasureId + "");
                if (mList.get(position).isReach == 1) {
                    map.put("isReach", "0");
                    setLoadingDiaLog(true);
                    delPosition = -1;
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, AllBatchCustomerListActivity.this);
                } else {
                    map.put("isReach", "1");
                    Intent arrivalIntent = new Intent(AllBatchCustomerListActivity.this, ReportArrivalActivity.class);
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
     * Builds the arrival dialog for one row. The row position is stored as a tag on each button,
     * for onClick. The staff fields start from the row's report service and designer. For
     * custTypeInt 3 the second submit button and its divider are hidden. If inflating fails, no
     * dialog is built.
     */
    private void builder(int position) {
        View view = null;
        try {
            view = LayoutInflater.from(this).inflate(
                    R.layout.home_customer_arrival_dialog, null);
            if (view == null)
                return;
        } catch (Exception e) {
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
        // Sets the dialog to 85% of the screen width. For example, a 1080-pixel screen gives a
        // 918-pixel dialog.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView
                .dynamicWidth(this) * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * 提交，置为有效保存
     */
    private void submitValid(final int position, int type) {
        // An arrival time is required. When the row or the dialog already shows a service or
        // design person, the edit is sent at once. Otherwise the user must confirm that no
        // follow-up staff will be assigned. isReach is sent as the opposite of the row's current
        // state.
        if (TextUtils.isEmpty(mCheckTime.getText().toString())) {
            ToastUtils.showShortCenterToast(this, "请选择到店时间");
        } else if (!TextUtils.isEmpty(mList.get(position).service) || !TextUtils.isEmpty(mList.get(position).design)
                || !TextUtils.isEmpty(mServiceTx.getText().toString()) || !TextUtils.isEmpty(mDesignTx.getText().toString())) {

            setLoadingDiaLog(true);
            delPosition = -1;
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
            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, AllBatchCustomerListActivity.this);
            // The valid-marking request is sent right after the edit, so the two replies may come
            // back in either order.
            if (type == 1) {
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + mList.get(position).id + "&action=youxiao", 563, AllBatchCustomerListActivity.this);
            }
            dialog.dismiss();
        } else {
            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                    .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            delPosition = -1;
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
                            _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + mList.get(position).id, 732, map, AllBatchCustomerListActivity.this);
                            if (type == 1) {
                                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + mList.get(position).id + "&action=youxiao", 563, AllBatchCustomerListActivity.this);
                            }
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }

    /**
     * 返回数据处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only picker results with request code 16 and result code 256. checkSend, set by
        // the tapped field, decides whether the id and name fill the service pair or the design
        // pair.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first closes an open filter panel, and only finishes the screen when no
            // panel is open. Other keys go to the default handling.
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
        super.onDestroy();
        mList.clear();
        // Matches the register in onCreate, so events no longer reach the finished activity.
        EventBus.getDefault().unregister(this);
    }

}
