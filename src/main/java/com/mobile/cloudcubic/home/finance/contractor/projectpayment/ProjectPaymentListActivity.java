/*
 * Shows a paged, pull-to-refresh list of project payments loaded from the projectpaylist action,
 * with keyword search, a swipe action that opens the follow-up log, and a slide-down filter panel
 * for time, range and post plus a multi-select panel. getData builds one POST from keyWord, the
 * applied filter map, timeId, rangeId and the post choice, and sends it for the current pageIndex
 * under task id 355. onSuccess routes each reply by task id, and Bind turns rows into mList
 * entries and, once per first-page load, builds the filter modules the tab callbacks show.
 * pageIndex is the shared state that decides whether a reply replaces or appends rows, and
 * onFailure steps it back so a failed page can be requested again. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.adapter.AllCustomerScreenAdapter;
import com.mobile.cloudcubic.home.customer.adapter.ChangeScreenAdapter;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentListAdapter;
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

@SuppressLint("HandlerLeak")
public class ProjectPaymentListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ScreenTermTabView.onScreenTabCick {
    private SideslipListView gencenter_list;// 外层布局
    private ProjectPaymentListAdapter recordAdapter;// 项目付款列表适配器
    /**
     * Set to 1 by onEventMainThread when an "AllCustomerList" event triggers a next-page load.
     */
    private int isSendBR;//是否发送了广播
    private Button mStickBtn;//回到顶部
    private PullToRefreshScrollView mScrollView;//刷新控件
    private ArrayList<AllCustomerList> mList = new ArrayList<>();//列表数据源
    /**
     * 1-based page sent with each request; 1 makes Bind clear mList first, higher values append.
     */
    private int pageIndex = 1;//页码
    private String keyWord = "";//搜索关键词
    private SearchView searchView;//搜索栏控件
    //筛选
    private RelativeLayout mListRela;//筛选布局
    private ListView mTypeList;//一级筛选列表
    private ScrollView mTypeChildView;//二级筛选视图
    private ListViewScroll mTypeChildList;//二级筛选列表
    private View mViewList;
    private TextView mClearScreenTx;
    private Button mSubmitBtn, mAmapLoc;
    private ScreenTermTabView tabBtn;//筛选按钮列表
    /**
     * Each flag is 1 while its panel (time, range, post, multi-select) is open and 0 otherwise;
     * setClearNumberScreen sets all four together so at most one is 1.
     */
    private int isScreen1, isScreen2, isScreen3, isScreen4;//展示筛选
    //重新定义筛选数据，对应接口
    private int timeId = 3;//时间id
    private String url;
    /**
     * Filter modules parsed from screeModule; each holds its child options and, for the post
     * module, the users under each post.
     */
    private ArrayList<AllCustomerEntity> mScreenEntity = new ArrayList<>();//筛选项
    private ArrayList<AllCustomerEntity> mScreenTypeEntity = new ArrayList<>();//筛选参与客户的数据
    private AllCustomerScreenAdapter mTypeAdapter;
    /**
     * Options of the module currently shown in type_list. These are the same ChangeScreen objects
     * held in mScreenEntity, so changing state here also changes the module.
     */
    private ArrayList<ChangeScreen> mScreenList = new ArrayList<>();//二级筛选项
    /**
     * Users of the post last tapped in type_list, shown in child_list.
     */
    private ArrayList<ChangeScreen> mUserList = new ArrayList<>();//筛选人员数据
    private ChangeScreenAdapter mScreenAdapter;
    private ListView mChildList;//二级列表
    private ChangeScreenAdapter mScreenUserAdapter;//人员数据的筛选适配器

    /**
     * Pending multi-select choices, handed to mTypeAdapter; they take effect only when the submit
     * button copies them into mSubmitSelectId.
     */
    private HashMap<String, String> selectId = new HashMap<>();
    /**
     * Applied choices, keyed by module label; getData reads them, and a missing key is sent as an
     * empty string.
     */
    private HashMap<String, String> mSubmitSelectId = new HashMap<>();

    private int rangeId;//范围id
    /**
     * 0 means no person chosen, and getData then leaves out the position parameter.
     */
    private int postId;//身份id
    private String postName;//身份名称
    private String postType;//职务类型
    /**
     * Guards mScreenBind so the filter modules are built only on the first first-page load;
     * pull-down clears it so the next load rebuilds them.
     */
    private boolean isAddScreen;//是否需要添加筛选字段

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onEventMainThread receives events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        SysApplication.getInstance().addActivity(this);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title")))
            setTitleContent(getIntent().getStringExtra("title"));

        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        mStickBtn = (Button) findViewById(R.id.stick_btn);//回到顶部
        mAmapLoc = (Button) findViewById(R.id.amap_locentri);
        mStickBtn.setOnClickListener(this);
        mAmapLoc.setOnClickListener(this);
        mAmapLoc.setVisibility(View.GONE);

        searchView = (SearchView) findViewById(R.id.search_view);
        // Prefills the search box from the launching intent's searchStr extra.
        searchView.setIntoSearch(getIntent().getStringExtra("searchStr"));
        searchView.setHint("搜索项目名称或客户姓名、电话");
        searchView.setHintImage(R.drawable.serach3);

        tabBtn = (ScreenTermTabView) findViewById(R.id.tabBtn_view);
        // The tab bar is set up and wired to this activity but starts hidden.
        tabBtn.setSettingTable(1, 0, 0, 0);
        tabBtn.setContent("时间", "", "", "");
        tabBtn.setVisibility(View.GONE);
        tabBtn.setOnTabClick(this);

        // Must run before the filter adapters are attached below, because it assigns
        // mTypeChildList, mTypeList and mChildList; moving it later would leave those fields null.
        initScreenView();//初始化自定义筛选数据
        searchView.setOnSearchClick(new SearchView.onSearch() {

            @Override
            public void startSearch(String editcon) {
                pageIndex = 1;//当请求关键字的时候先把页数定义成第一页
                // Strips the "&keyword=" prefix the search view adds, so only the typed text is
                // sent; e.g. "&keyword=abc" becomes "abc".
                keyWord = editcon.replace("&keyword=", "");
                getData();
            }
        });

        url = "/newmobilehandle/Finance.ashx?action=projectpaylist";
        recordAdapter = new ProjectPaymentListAdapter(this, mList);
        gencenter_list.setAdapter(recordAdapter);

        initSwipeMenu();//初始化滑动界面
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置上拉下拉
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull-down resets the search, every filter and the post choice to their
                // defaults, so the list returns to an unfiltered first page.
                keyWord = "";//搜索关键字还原
                pageIndex = 1;//当下拉刷新的时候先把页数定义成第一页
                searchView.setClear();
                selectId.clear();
                mSubmitSelectId.clear();
                timeId = 3;
                rangeId = 0;
                postId = 0;
                postName = "";
                postType = "";
                // Clearing this makes Bind rebuild the filter modules from this reply.
                isAddScreen = false;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Loads the next page; Bind appends because pageIndex is now above 1, and
                // onFailure undoes this increment if the request fails.
                pageIndex++;
                getData();
            }
        });

        //筛选
        mTypeAdapter = new AllCustomerScreenAdapter(this, mScreenTypeEntity, selectId);
        mTypeChildList.setAdapter(mTypeAdapter);
        mScreenAdapter = new ChangeScreenAdapter(this, mScreenList);
        mTypeList.setAdapter(mScreenAdapter);
        mTypeList.setOnItemClickListener(this);
        mScreenUserAdapter = new ChangeScreenAdapter(this, mUserList);
        mChildList.setAdapter(mScreenUserAdapter);
        mChildList.setOnItemClickListener(this);
        // First load; its reply also supplies the filter modules through Bind.
        getData();
    }

    //项目付款列表
    public void getData() {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("keyWord", keyWord);
        // The 客户类型 choice is sent under both projecttype and newProjectType.
        map.put("projecttype", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));
        map.put("newProjectType", mSubmitSelectId.get("客户类型") == null ? "" : mSubmitSelectId.get("客户类型"));//客户类型
        map.put("opponent", mSubmitSelectId.get("竞争对手") == null ? "" : mSubmitSelectId.get("竞争对手"));//竞争对手
        map.put("treasurestate", mSubmitSelectId.get("报备状态") == null ? "" : mSubmitSelectId.get("报备状态"));//报备状态
        map.put("measurement", mSubmitSelectId.get("测量状态") == null ? "" : mSubmitSelectId.get("测量状态"));//测量状态
        map.put("talkcount", mSubmitSelectId.get("洽谈次数") == null ? "" : mSubmitSelectId.get("洽谈次数"));//洽谈次数
        map.put("leve", mSubmitSelectId.get("重要程度") == null ? "" : mSubmitSelectId.get("重要程度"));//重要程度
        map.put("state", mSubmitSelectId.get("项目状态") == null ? "" : mSubmitSelectId.get("项目状态"));//项目状态
        map.put("active", mSubmitSelectId.get("参与活动") == null ? "" : mSubmitSelectId.get("参与活动"));//参与活动
        map.put("source", mSubmitSelectId.get("来源类型") == null ? "" : mSubmitSelectId.get("来源类型"));//来源类型
        map.put("datefiltertype", timeId + "");//时间段
        map.put("scope", rangeId + "");//范围段
        // Sent as "type|id"; for example postType "2" and postId 15 give position "2|15". It is
        // left out while postId is 0.
        if (postId > 0)
            map.put("position", postType + "|" + postId);//职务类型与人员id
        // Task id 355 is how onSuccess routes this reply to Bind.
        _Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, map, this);
    }

    //事件接收
    public void onEventMainThread(String broad) {
        // Loads the next page and appends it to the list, the same as a pull-up.
        if (broad.equals("AllCustomerList")) {
            isSendBR = 1;
            pageIndex++;
            getData();
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allcustomerlist_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目付款";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int taskid) {
        setLoadingDiaLog(false);
        // Ends the pull-to-refresh spinner for every reply, whichever task it belongs to.
        mScrollView.onRefreshComplete();
        if (taskid == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {// 操作成功的状态码;
                Bind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (taskid == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {// 操作成功的状态码;
                // Rebuilds the multi-select modules and then reloads the list.
                mScreenTypeBind(josnobj);
                getData();
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (taskid == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {// 操作成功的状态码;
                // Posts a Boolean true on EventBus for other listeners; this class only handles
                // String events.
                EventBus.getDefault().post(true);
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (taskid == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {// 操作成功的状态码;
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));// 吐丝表示信息；
                getData();
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int taskid) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
        // Undoes the pull-up increment so the same page is asked for again next time; e.g. a
        // failed page 4 leaves pageIndex at 3.
        if (pageIndex > 1)
            pageIndex--;

        // If even the first page never loaded anything, the screen closes instead of showing an
        // empty list.
        if (pageIndex == 1 && mList.size() == 0)
            finish();
    }

    public void Bind(String result) {
        // The payload is the "data" field of the reply, itself parsed as JSON; it holds both
        // "rows" and "screeModule".
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        // A first-page reply replaces the list; later pages are appended below the existing rows.
        if (pageIndex == 1) {
            mList.clear();
            if (!isAddScreen) {
                isAddScreen = true;
                mScreenBind(data);//自定义筛选的初始化数据
            }
        }
        com.alibaba.fastjson.JSONArray json = JSON.parseArray(data.getString("rows"));
        if (json != null) {
            for (int i = 0; i < json.size(); i++) {
                // Each element is turned back into text and reparsed; null entries are skipped,
                // not added as empty rows.
                JSONObject obj = JSON.parseObject(json.get(i).toString());
                if (obj == null)
                    continue;

                AllCustomerList entity = new AllCustomerList();
                entity.id = obj.getIntValue("id");

                entity.projectName = obj.getString("projectfullname");//项目全称
                // The customer name slot is filled with a fixed label, and the partner company
                // name is stored separately.
                entity.customerName = "合作单位:";
                entity.companyname = obj.getString("companyname");//合作单位名称

                entity.gcName = obj.getString("clerkname");
                // Each role label is set only when that person's name is present, so a row with no
                // clerk shows neither label nor name.
                if (!TextUtils.isEmpty(entity.gcName))
                    entity.business = "业务:";
                else
                    entity.business = "";

                entity.jlName = obj.getString("designername");
                if (!TextUtils.isEmpty(entity.jlName))
                    entity.design = "设计:";
                else
                    entity.design = "";

                entity.exName = obj.getString("servicename");
                if (!TextUtils.isEmpty(entity.exName))
                    entity.service = "客服:";
                else
                    entity.service = "";
                mList.add(entity);
            }
        }
        recordAdapter.notifyDataSetChanged();
    }

    //筛选项的名字
    public void mScreenBind(JSONObject data) {
        mScreenEntity.clear();
        com.alibaba.fastjson.JSONArray json = JSON.parseArray(data.getString("screeModule"));
        if (json != null) {
            for (int i = 0; i < json.size(); i++) {
                JSONObject obj = JSON.parseObject(json.get(i).toString());
                if (obj == null)
                    continue;

                AllCustomerEntity entity = new AllCustomerEntity();
                entity.name = obj.getString("name");
                entity.mScreenList = new ArrayList<>();
                com.alibaba.fastjson.JSONArray chilmodule = JSON.parseArray(obj.getString("chilModuleRows"));
                if (chilmodule != null) {
                    for (int k = 0; k < chilmodule.size(); k++) {
                        JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                        if (childobj == null)
                            continue;
                        ChangeScreen chilEntity = new ChangeScreen();
                        // Children of the 职务 module are posts: each keeps its name, a type that
                        // later forms the position parameter, and its users from userRows. Their
                        // id is not read here.
                        if (obj.getString("name").equals("职务")) {
                            chilEntity.name = childobj.getString("str");
                            chilEntity.type = childobj.getString("type");
                            chilEntity.userList = new ArrayList<>();
                            com.alibaba.fastjson.JSONArray userRows = JSON.parseArray(childobj.getString("userRows"));
                            if (userRows != null) {
                                for (int j = 0; j < userRows.size(); j++) {
                                    JSONObject userobj = JSON.parseObject(userRows.get(j).toString());
                                    if (userobj == null)
                                        continue;
                                    ChangeScreen userEntity = new ChangeScreen();
                                    userEntity.id = userobj.getIntValue("id");
                                    userEntity.name = userobj.getString("userName");
                                    chilEntity.userList.add(userEntity);
                                }
                            }
                        } else {
                            // Children of every other module are plain options with an id and
                            // start unselected.
                            chilEntity.id = childobj.getIntValue("id");
                            chilEntity.name = childobj.getString("str");
                            chilEntity.state = 0;
                            chilEntity.userList = new ArrayList<>();
                        }
                        entity.mScreenList.add(chilEntity);
                    }
                }
                mScreenEntity.add(entity);
            }
        }
    }

    //筛选参与客户项
    public void mScreenTypeBind(JSONObject data) {
        mScreenTypeEntity.clear();
        com.alibaba.fastjson.JSONArray json = JSON.parseArray(JSON.parseObject(data.getString("data")).getString("rows"));
        if (json != null) {
            for (int i = 0; i < json.size(); i++) {
                JSONObject obj = JSON.parseObject(json.get(i).toString());
                if (obj == null)
                    continue;

                AllCustomerEntity entity = new AllCustomerEntity();
                entity.name = obj.getString("moduleStr");
                // number is 3 for every module except 参与活动, which gets 1.
                entity.number = 3;
                if (obj.getString("moduleStr").equals("参与活动"))
                    entity.number = 1;

                entity.mScreenList = new ArrayList<>();
                com.alibaba.fastjson.JSONArray chilmodule = JSON.parseArray(obj.getString("chilModuleArr"));
                if (chilmodule != null)
                    for (int k = 0; k < chilmodule.size(); k++) {
                        JSONObject childobj = JSON.parseObject(chilmodule.get(k).toString());
                        if (childobj == null)
                            continue;
                        ChangeScreen chilEntity = new ChangeScreen();
                        chilEntity.id = childobj.getIntValue("id");
                        chilEntity.name = childobj.getString("str");
                        chilEntity.state = 0;
                        entity.mScreenList.add(chilEntity);
                    }
                mScreenTypeEntity.add(entity);
            }
        }
        mTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Applies the pending multi-select choices: the applied map is replaced, not merged,
            // then the first page is reloaded and the panel closed.
            case R.id.submit_btn:
                mSubmitSelectId.clear();
                mSubmitSelectId.putAll(selectId);
                pageIndex = 1;
                getData();
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.amap_locentri://跳转到地图页面
                startActivity(new Intent(this, InstalledMapActivity.class));
                break;
            // Tapping this view closes the open panel without applying anything.
            case R.id.list_view:
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                break;
            case R.id.clear_screen_tx:
                // Unselects every multi-select option and empties the pending map; the applied map
                // keeps its values until submit is pressed.
                for (int i = 0; i < mScreenTypeEntity.size(); i++) {
                    for (int k = 0; k < mScreenTypeEntity.get(i).mScreenList.size(); k++)
                        mScreenTypeEntity.get(i).mScreenList.get(k).state = 0;
                }
                selectId.clear();
                mTypeAdapter.notifyDataSetChanged();
                break;
            case R.id.stick_btn:
                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void tabLeft() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        mChildList.setVisibility(View.GONE);
        // Opening fills type_list with the 时间 module's options, and sets only this panel's flag so
        // onItemClick knows which filter a tap belongs to.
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

    @Override
    public void tabRight() {
        mTypeList.setVisibility(View.VISIBLE);
        mTypeChildView.setVisibility(View.GONE);
        // The user list stays visible on reopening only if a person was already chosen.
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
        // This panel shows the multi-select view instead of the single-choice lists.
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
     * Records which panel is open; passing all zeros marks every panel closed.
     */
    private void setClearNumberScreen(int s1, int s2, int s3, int s4) {
        isScreen1 = s1;
        isScreen2 = s2;
        isScreen3 = s3;
        isScreen4 = s4;
    }

    /**
     * Fills mScreenList with the options of the first module whose name matches; if none matches,
     * the list keeps what it showed before.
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
     * Puts mScreenList back into the first module with a matching name, so the updated option
     * states persist when that panel is shown again.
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
     * Replaces the userList of each post named content with mUserList. The break leaves only the
     * inner loop, so matching posts in later modules are also updated.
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
     * Unselects every user under every post of the named module, so choosing a person under one
     * post clears the choice under any other post.
     */
    private void setScreenUserDataClearState(String content) {
        for (int i = 0; i < mScreenEntity.size(); i++) {
            if (mScreenEntity.get(i).name.equals(content)) {
                for (int k = 0; k < mScreenEntity.get(i).mScreenList.size(); k++) {
                    for (int j = 0; j < mScreenEntity.get(i).mScreenList.get(k).userList.size(); j++)
                        mScreenEntity.get(i).mScreenList.get(k).userList.get(j).state = 0;
                }
                break;
            }
        }
    }

    /**
     * Unselects every option in the current panel before a tap marks the new choice, keeping a
     * single selection.
     */
    private void setScreenDataClearState() {
        for (int i = 0; i < mScreenList.size(); i++)
            mScreenList.get(i).state = 0;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gencenter_list) {
            // A position outside mList is caught and logged, and the tap then shows a no-details
            // toast instead of opening the page.
            AllCustomerList pro = null;
            try {
                pro = mList.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.e("AllCustomerListActivity", e.toString());
            }

            if (pro == null) {
                ToastUtils.showShortToast(this, "该记录暂无详情！");
                return;
            }

            Intent intt = new Intent(this, ProjectPaymentDetailsActivity.class);
            intt.putExtra("id", pro.id);
            startActivity(intt);
        } else if (parent.getId() == R.id.type_list) {
            // The open-panel flag decides which filter a type_list tap sets. Time and range apply
            // at once, close the panel and reload from page 1; a post tap only shows that post's
            // users and waits for a person to be chosen.
            if (isScreen1 == 1) {
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                // The option's id becomes datefiltertype; e.g. an option with id 5 sends "5".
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
                setScreenDataState("范围");
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
                getData();
            } else if (isScreen3 == 1) {
                mChildList.setVisibility(View.VISIBLE);
                setScreenDataClearState();
                ChangeScreen entity = mScreenList.get(position);
                // Kept so the user tap below can find this post again and so getData can send its
                // type.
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
            // A person tap finishes the post filter: it marks that user, stores its id as postId
            // and reloads page 1 with position "type|id".
            setScreenUserDataClearState("职务");
            ChangeScreen entity = mUserList.get(position);
            postId = entity.id;
            pageIndex = 1;
            entity.state = 1;
            mUserList.set(position, entity);
            // Finds the post by the name saved on the post tap and stores the updated user list
            // under it.
            setScreenUserDataState(postName);
            setClearNumberScreen(0, 0, 0, 0);
            mListRela.setVisibility(View.GONE);
            tabBtn.setClearStyle();
            getData();
        }
    }

    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // Only rows of view type 0, the single type the adapter uses, get a swipe menu.
                switch (menu.getViewType()) {
                    case 0:
                        createMenu(menu);// 菜单种类
                        break;
                    default:
                        break;
                }
            }

            // Builds the single 跟单 action: a light grey 70dp-wide button with 15-size white text.
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));// 背景
                item1.setWidth(Utils.dp2px(ProjectPaymentListActivity.this, 70));// 宽度
                item1.setTitle("跟单");// 标题
                item1.setTitleSize(15);// 字体大小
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

                if (pro != null) {
                    switch (index) {
                        // Opens the follow-up log for the swiped row, passing a title, the row id
                        // and num 2 in a Bundle under the "data" extra.
                        case 0://跟单
                            Intent intent = new Intent(ProjectPaymentListActivity.this,
                                    DocumentaryLogActivity.class);
                            Bundle indata = new Bundle();
                            indata.putString("title", "跟单日志");
                            indata.putInt("id", pro.id);
                            indata.putInt("num", 2);
                            intent.putExtra("data", indata);
                            startActivity(intent);
                            break;
                    }
                }
                return false;
            }
        });
    }

    //初始化筛选视图
    private void initScreenView() {
        // Looks up the filter panel views and wires the backdrop, clear and submit clicks to
        // onClick.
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
        boolean state = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes an open filter panel first and leaves the screen only when no panel is
            // showing; any other key goes to the default handling.
            if (mListRela.getVisibility() == View.VISIBLE) {
                setClearNumberScreen(0, 0, 0, 0);
                mListRela.setVisibility(View.GONE);
                tabBtn.setClearStyle();
            } else {
                finish();
            }
        } else {
            state = super.onKeyDown(keyCode, event);
        }
        return state;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the row list and unregisters from EventBus, matching the register in onCreate.
        mList.clear();
        EventBus.getDefault().unregister(this);
    }
}
