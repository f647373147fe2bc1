/*
 * Shows one customer's detail screen and its actions. onCreate reads the intent extras, builds the
 * views, registers a call broadcast receiver and starts CallService. onResume, pull-down refresh
 * and picking an existing project from the project list each request the detail endpoint with tag
 * 732, and onSuccess fills every section and the bottom buttons from that reply. customerType is
 * first parsed from the "number" extra and then replaced by the reply's projectType, and it
 * decides which bottom buttons show and what they send: status changes use tag 357, which for a
 * target customer can chain an automatic report (tag 20872) and open the arrival screen. Call
 * broadcasts read the newest call-log row for the customer's number and post it with tag 291,
 * while mPostMobile blocks repeat uploads.
 */
package com.mobile.cloudcubic.home.customer.addcustom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.AddProjectContactActivity;
import com.mobile.cloudcubic.home.customer.CustomerDistributionActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.ProjectStateActivity;
import com.mobile.cloudcubic.home.customer.adapter.ProjectCheckAdapter;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;
import com.mobile.cloudcubic.home.customer.news.adapter.AllocationAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.FinanceInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.FollowInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.PicItemDecoration;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.customer.news.entity.ProjectUser;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.home.customer.report.NewReportActivity;
import com.mobile.cloudcubic.home.customer.report.ReportArrivalActivity;
import com.mobile.cloudcubic.home.customer.report.ReportHistoryActivity;
import com.mobile.cloudcubic.home.customer.report.ReportNumberOfStoresActivity;
import com.mobile.cloudcubic.home.customer.service.CallService;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.owner.StageSelectionActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;
import com.mobile.cloudcubic.widget.view.FlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义客户详情
 */
public class CustomerDefineDetailsActivity extends BaseActivity implements View.OnClickListener,ProjectCheckAdapter.onClickItem  {
    /**
     * Used only as the log tag when onSuccess prints each raw reply.
     */
    private final String TAG = "CustomerDetailActivity";
    /**下拉刷新*/
    private PullToRefreshScrollView mScrollView;
    /**
     * Section containers whose visibility is set in initView from customerType and custType, and
     * shown again in onSuccess when the reply carries a positive report id.
     */
    private LinearLayout mIntoWorkDesignLinear, mReportDetailsInfoLinear, mReportDetailsLinear;
    /**
     * Text fields filled from the "rows" object of each tag 732 reply. selectTv1 to selectTv4 are
     * the bottom action buttons, and their text and visibility are reset per customerType at the
     * end of that reply's handling.
     */
    private TextView nameTv, mIntoWorkTx, mIntoDesignTx, phoneNumberTv, nameTwoTv, phoneNumberTwoTv, roomNumberTv, areaTv,
            customerSourceTv, mProjectTotalmoneyTx, customerTypeTv, projectStatusTv, contractTv, remarkTv, addressTv, selectTv1,
            selectTv2, selectTv3, selectTv4, contentTv, mProjectAddress,houseNumberTv;
    private TextView projectNameTv;
    /**
     * Report and store-visit labels filled from the reply's "report" object, plus the
     * tracking-count label. mReportRemarkTx is not set here; it is rebound to the popup's title
     * view each time showExplainView runs.
     */
    private TextView mToTheStoreCountTx,mCustomerLogCountTx, mReportHistoryTx, mReportTimeTx, mActualTimeTx, mReachTimeTx, mWayToStoreTx, mRemindingPeopleTx, mRemarkTx, mReportRemarkTx;
    /**
     * Clickable rows and sections. Several are hidden in initView depending on the customer type
     * passed in, and mFinanceLinear stays hidden until a reply brings finance rows.
     */
    private LinearLayout lineCall, lineContract, lineTopayfor, lineAllocation, mChoiseClerkLinear, mRemarkLinear, mRemindingPeopleLinear, mFinanceLinear, mToTheStoreLinear,mStateLinear;
    private LinearLayout mTwoLinear;
    /**
     * Both lists use ListViewScroll, so they sit inside the pull-to-refresh scroll view together
     * with the rest of the page.
     */
    private ListViewScroll lvFollowInfo, mFinanceList;
    private RecyclerView recyPicture, recyvAllocation;
    private TextView moreTv, checkMoreTv;
    private FlowLayout flowLayout;
    /**
     * id is the project id sent with detail requests. A value of zero makes those requests use the
     * projectErpId string instead, and each tag 732 reply overwrites id with its projectId.
     * phoneId, when positive, makes call uploads update that record instead of adding a new one.
     * treasureId holds the report's id.
     */
    private int id,phoneId,sourceId,treasureId;
    /**
     * Only read when the "id" extra is missing or zero. It is sent as the projectid query value
     * until a reply supplies a numeric id.
     */
    private String projectErpId;
    /**
     * type holds the call-log type of the newest matching call. clientId comes from the reply and
     * is passed on when the add-project entry is tapped.
     */
    private int type,clientId;
    /**
     * Adapters are built once in initView and bound to lists that are cleared and refilled in
     * place, so notifyDataSetChanged is enough to show new data.
     */
    private FollowInfoAdapter followAdapter;
    private AllocationAdapter allocationAdapter;
    private PictureAdapter pictureAdapter;
    /**
     * Holds at most three tracking entries; onSuccess stops adding once three are present and
     * shows the "more" link instead.
     */
    private List<FollowBenas> followBenasList;
    //自定义字段
    private JSONArray clientJson, clientCustomList, projectJson, projectCustomList;
    /**
     * Tag labels, rebuilt from projectFlowRows whenever a reply carries that array.
     */
    private List<FlowLayoutEntity> flowLayoutEntitys;
    /**
     * Image paths shared with PictureAdapter. The list object is never replaced, only cleared and
     * refilled, so the adapter keeps seeing the same list.
     */
    private List<String> urlLists;
    /**
     * Project staff shown two per row by AllocationAdapter, refilled from projectUsersRows on each
     * reply.
     */
    private ArrayList<ProjectUser> projectUsers;
    private FinanceInfoAdapter mAdapter;
    /**
     * The first element is a header row with column titles, added before any data. A size of 1
     * therefore means the reply had no finance rows, and the section is hidden.
     */
    private ArrayList<FinanceInfo> mFinance = new ArrayList<>();
    /**
     * customerType uses the values 1 to 7 of the constants below and selects both the bottom
     * buttons and their click actions. isReach of 0 shows the report hint link.
     */
    private int customerType,isReach;
    /**
     * Taken from the intent. When it is nonzero and the customer is valid (3), the fourth bottom
     * button is hidden instead of offering material selection.
     */
    private int isFree;
    /**
     * Assignment permission flags from the reply. The six flags without FZ in their name decide
     * whether the distribution screen may open; all nine values, FZ ones included, are passed to
     * it.
     */
    private int projectId, assignJL, assignFZClerk, assignFZDesign, assignClerk, assignService, assignDesign, assignMaterialclerk,assignYSY;
    /**
     * Intent extra. A value of 2 hides the store-visit and report sections in initView, though a
     * positive report id in a later reply makes them visible again.
     */
    private int custType;
    /**
     * A value of 1 makes the contract row show a no-permission toast instead of opening the
     * contract screen.
     */
    private int isShowContract;
    /**潜在*/private final int POTENTIAL = 1;
    /**目标*/private final int AIM = 2;
    /**有效*/private final int VALID = 3;
    /**废弃*/private final int ABANDON = 4;
    /**签单*/private final int SIGN = 5;
    /**报备*/private final int REPORT = 6;
    /**保证金*/private final int DEPOSIT = 7;
    /**
     * Set from the reply's isEdit. Only 1 shows the "编辑" action text and lets onIntentClick open
     * the edit screen.
     */
    private int isEditStatus;
    /**
     * number is the raw "number" extra; it is parsed for the initial customerType and sent as
     * resingle on every detail request. strNumber, strName, str and time are filled from the call
     * log inside the receiver.
     */
    private String number, strNumber, strName = "", str, time = "", serverName;
    /**
     * When both designername and serverName are empty, converting a target customer first shows an
     * extra warning. remarkString is the default text of the popup from showExplainView.
     */
    private String propertyname, designername, remarkString = "";
    private String sourceName;
    /**
     * Sent unchanged as the projectType query value on every detail request.
     */
    private String custlistType;
    //弹框
    private AlertDialog.Builder builder;
    /**
     * Rebuilt on each showExplainView call. The tv_under click dismisses whichever dialog was
     * created last.
     */
    private AlertDialog alertDialog;
    /**
     * Opens the client datum screen, which needs clientJson and clientCustomList from a reply
     * first.
     */
    private TextView mClientinfoTx;
    private LinearLayout mProjectinfoLinear;
    /**
     * The date row built while handling a tag 357 reply. The report confirm button reads its date
     * text, and the date picker opened from its click writes a new date into it.
     */
    private RelativeLayout relativeLayout;
    /**
     * True while the project list is collapsed; each tap on the project header flips it and
     * rotates the arrow.
     */
    private boolean isProjectCheckTo=true;
    private LinearLayout mProjectCheckLinear;
    private View mProjectCheckView;
    private TextView mProjectCheckTx;
    private RecyclerView mRecyclerGird;
    private ProjectCheckAdapter mGridAdapter;
    /**
     * Projects from the last reply, followed by one trailing entry with type 1 and name "新增项目".
     * The click callback tells the two kinds apart by type.
     */
    private ArrayList<ProjectListEntity> projectList=new ArrayList<>();
    /**
     * Supplies this screen's layout; all findViewById lookups in onCreate and initView search this
     * layout.
     */
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_addcustom_definedetails_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Falls back to the string "projectId" extra only when no numeric id was passed.
        id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            projectErpId = getIntent().getStringExtra("projectId");
        }
        isFree=getIntent().getIntExtra("isFree",0);
        custType = getIntent().getIntExtra("custType", 0);
        number = getIntent().getStringExtra("number");
        custlistType = getIntent().getStringExtra("custlistType");
        // The "number" extra must be a decimal integer string. Integer.valueOf throws on null or
        // non-numeric text, so the screen cannot start without it.
        customerType = Integer.valueOf(number);
        // Created before initView because the picture and follow adapters are bound to these exact
        // lists there.
        urlLists = new ArrayList<>();
        followBenasList = new ArrayList<>();

        // Must run after customerType and custType are read, since initView hides sections based
        // on both.
        initView();

        mProjectCheckLinear=  findViewById(R.id.project_check_linear);
        mProjectCheckLinear.setOnClickListener(this);
        mProjectCheckTx =  findViewById(R.id.project_check_tx);
        mProjectCheckView=  findViewById(R.id.project_check_view);

        mRecyclerGird = findViewById(R.id.listview_progress_rl);
        // The project list is a vertical list that stays hidden until the project header is
        // tapped.
        mRecyclerGird.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        mGridAdapter=new ProjectCheckAdapter(this,projectList);
        // Taps are routed to click(int) below through the ProjectCheckAdapter.onClickItem
        // interface that this activity implements.
        mGridAdapter.setOnClickItem(this);
        mRecyclerGird.setAdapter(mGridAdapter);

        //电话监听状态
        reFilter();
        // Started here and stopped in onDestroy, so it runs only while this screen exists.
        Intent intentService = new Intent(this, CallService.class);
        startService(intentService);
    }
    @Override
    public void click(int position) {
        // Type 0 marks a project parsed from the reply: its id becomes the current id and the
        // detail is reloaded with tag 732. Any other type, which is only the trailing add entry,
        // opens the project edit screen with the current project id, number and clientId.
        if(projectList.get(position).type==0){
            id=projectList.get(position).id;
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectList.get(position).id + "&resingle=" + number+"&projectType="+custlistType+"&isnew=1&v=1.1", 732, this);
        }else{
            Intent intent=new Intent(this, CustomerDefinedEditProjectActivity.class);
            intent.putExtra("projectId",id);
            intent.putExtra("number",number);
            intent.putExtra("clientId",clientId);
            startActivity(intent);
        }
    }
    /**
     * Reloads on every resume, so changes made in screens opened from here appear on return. After
     * the first reply, id is nonzero and the numeric branch is used from then on.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        if (id == 0) {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectErpId + "&resingle=" + number+"&projectType="+custlistType+"&isnew=1&v=1.1", 732, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&resingle=" + number+"&projectType="+custlistType+"&isnew=1&v=1.1", 732, this);
        }
    }

    //初始化view控件
    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables pull-up as well as pull-down. Pull-up only ends the refresh, because
        // there are no further pages to load.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        // Pull-down sends the same tag 732 request as onResume. onSuccess and onFailure both call
        // onRefreshComplete, so the spinner stops either way.
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                setLoadingDiaLog(true);
                if (id == 0) {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + projectErpId + "&resingle=" + number+"&projectType="+custlistType+"&isnew=1&v=1.1", 732, CustomerDefineDetailsActivity.this);
                } else {
                    _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&resingle=" + number+"&projectType="+custlistType+"&isnew=1&v=1.1", 732, CustomerDefineDetailsActivity.this);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                mScrollView.onRefreshComplete();
            }
        });

        mClientinfoTx=findViewById(R.id.clientinfo_tx);
        mClientinfoTx.setOnClickListener(this);

        mProjectinfoLinear=findViewById(R.id.projectinfo_linear);
        mProjectinfoLinear.setOnClickListener(this);

        mFinanceLinear = (LinearLayout) findViewById(R.id.finance_linear);//应收金额
        // Hidden until a reply adds at least one finance row after the header.
        mFinanceLinear.setVisibility(View.GONE);
        mIntoWorkDesignLinear = (LinearLayout) findViewById(R.id.into_work_design_linear);//进入项目工作页面 设计
        mReportDetailsInfoLinear = (LinearLayout) findViewById(R.id.report_detailsinfo_linear);

        mReportDetailsLinear = (LinearLayout) findViewById(R.id.report_details_linear);//报备详情
        mReportDetailsLinear.setOnClickListener(this);
        mRemindingPeopleLinear = (LinearLayout) findViewById(R.id.reminding_people_linear);//提醒人
        mRemarkLinear = (LinearLayout) findViewById(R.id.remark_linear);//备注
        mToTheStoreLinear = (LinearLayout) findViewById(R.id.tothestore_linear);//到店次数
        mToTheStoreLinear.setOnClickListener(this);
        mToTheStoreCountTx=findViewById(R.id.tothestore_count);
        mReportHistoryTx = (TextView) findViewById(R.id.reporthistory_tx);//有报备提示
        mReportHistoryTx.setOnClickListener(this);
        mReportTimeTx=findViewById(R.id.report_time_tx);
        mActualTimeTx=findViewById(R.id.actual_time_tx);
        mReachTimeTx=findViewById(R.id.reach_time_tx);
        mWayToStoreTx=findViewById(R.id.way_to_store_tx);//到店方式
        mRemindingPeopleTx = (TextView) findViewById(R.id.reminding_people_tx);//提醒人
        mRemarkTx = (TextView) findViewById(R.id.remark_tx);//备注
        mRemindingPeopleLinear.setOnClickListener(this);
        mRemarkLinear.setOnClickListener(this);

        nameTv = (TextView) findViewById(R.id.tv_name);//名称
        mIntoWorkTx = (TextView) findViewById(R.id.into_work_tx);//进入项目工作页面
        mIntoWorkTx.setOnClickListener(this);
        mIntoDesignTx = (TextView) findViewById(R.id.into_design_tx);//进入项目工作页面 设计
        mIntoDesignTx.setOnClickListener(this);

        phoneNumberTv = (TextView) findViewById(R.id.tv_number);//电话号码
        nameTwoTv = (TextView) findViewById(R.id.tv_name_two);//名称
        phoneNumberTwoTv = (TextView) findViewById(R.id.tv_number_two);//电话号码
        mPhoneCallTwoTv =  findViewById(R.id.tv_phonecall_two);
        projectNameTv = (TextView) findViewById(R.id.tv_project);//项目名称
        addressTv = (TextView) findViewById(R.id.tv_address);//地址
        mProjectAddress = (TextView) findViewById(R.id.project_address);
        mPhoneCallTwoTv.setOnClickListener(this);
        houseNumberTv=findViewById(R.id.tv_house_number);
        roomNumberTv = (TextView) findViewById(R.id.tv_room_number);//房号
        areaTv = (TextView) findViewById(R.id.tv_area);//面积
        customerSourceTv = (TextView) findViewById(R.id.tv_customer_source);//客户来源
        mProjectTotalmoneyTx = (TextView) findViewById(R.id.project_totalmoney_tx);//合同金额
        customerTypeTv = (TextView) findViewById(R.id.tv_customer_type);//客户类型
        projectStatusTv = (TextView) findViewById(R.id.tv_project_staus);//项目状态
        contractTv = (TextView) findViewById(R.id.tv_contract);//合同列表
        remarkTv = (TextView) findViewById(R.id.tv_remark);//备注
        checkMoreTv = (TextView) findViewById(R.id.tv_check_more);//查看更多
        // Hidden until a reply has more than three tracking entries.
        checkMoreTv.setVisibility(View.GONE);
        moreTv = (TextView) findViewById(R.id.tv_more);
        mCustomerLogCountTx=findViewById(R.id.customer_log_count_tx);

        lineCall = (LinearLayout) findViewById(R.id.line_call);
        mTwoLinear= findViewById(R.id.tv_two_linear);
        mStateLinear=findViewById(R.id.projectstate_linear);
        lineContract = (LinearLayout) findViewById(R.id.line_contract);//合同列表底部
        lineTopayfor = (LinearLayout) findViewById(R.id.line_topayfor);//收款通知底部
        mChoiseClerkLinear = (LinearLayout) findViewById(R.id.choise_clerk_linear);//选择跟单人

        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        flowLayoutEntitys = new ArrayList<>();
        if (customerType == 1 || customerType == 6 || customerType == 4) {
            lineContract.setVisibility(View.INVISIBLE);
        }
        // Only signed customers (5) get the links into the project and design work screens.
        if (customerType == 5) {
            mIntoWorkTx.setVisibility(View.VISIBLE);
            mIntoWorkDesignLinear.setVisibility(View.VISIBLE);
        } else {
            mIntoWorkTx.setVisibility(View.GONE);
            mIntoWorkDesignLinear.setVisibility(View.GONE);
        }
        // custType 2 hides the store-visit and report sections; a reply with a positive report id
        // can show them again.
        if (custType == 2) {
            mToTheStoreLinear.setVisibility(View.GONE);
            mReportDetailsInfoLinear.setVisibility(View.GONE);
        }
        // The receipt-notice row is only made visible here, for valid customers (3). Other types
        // keep whatever visibility the layout gives it.
        if (customerType == 3) {
            lineTopayfor.setVisibility(View.VISIBLE);
        }
        // Final rule for the contract row: it is visible only for types 3 and 7. Every other type
        // gets INVISIBLE, which hides it but keeps its space.
        if (customerType == 3 || customerType == 7) {
            lineContract.setVisibility(View.VISIBLE);
        } else {
            lineContract.setVisibility(View.INVISIBLE);
        }

        lineAllocation = (LinearLayout) findViewById(R.id.line_allocation);
        // Staff allocation is hidden for potential (1), abandoned (4) and report (6) customers.
        if (customerType == 1 || customerType == 4 || customerType == 6) {
            lineAllocation.setVisibility(View.GONE);
        }
        //应收金额
        mFinanceList = (ListViewScroll) findViewById(R.id.finance_list);
        mAdapter = new FinanceInfoAdapter(this, mFinance);
        mFinanceList.setAdapter(mAdapter);

        lvFollowInfo = (ListViewScroll) findViewById(R.id.lv_follow_info);

        recyPicture = (RecyclerView) findViewById(R.id.recyv_picture);
        // Pictures are laid out three per row; staff allocation two per row.
        recyPicture.setLayoutManager(new GridLayoutManager(this, 3));
        recyPicture.addItemDecoration(new PicItemDecoration(0));
        recyvAllocation = (RecyclerView) findViewById(R.id.recyv_allocation);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyvAllocation.setLayoutManager(gridLayoutManager);

        followAdapter = new FollowInfoAdapter(this, followBenasList);
        projectUsers = new ArrayList<>();
        pictureAdapter = new PictureAdapter(this, urlLists,true);
        allocationAdapter = new AllocationAdapter(this, projectUsers);

        recyPicture.setAdapter(pictureAdapter);
        lvFollowInfo.setAdapter(followAdapter);
        recyvAllocation.setAdapter(allocationAdapter);
        //根据数据 判断 底部显示菜单
        selectTv1 = (TextView) findViewById(R.id.tv_selection1);
        selectTv2 = (TextView) findViewById(R.id.tv_selection2);
        selectTv3 = (TextView) findViewById(R.id.tv_selection3);
        selectTv4 = (TextView) findViewById(R.id.tv_selection4);
        // Only buttons 1, 3 and 4 get a click listener; the second button is shown or hidden but
        // never reacts to taps.
        selectTv1.setOnClickListener(this);
        selectTv3.setOnClickListener(this);
        selectTv4.setOnClickListener(this);

        moreTv.setOnClickListener(this);
        lineCall.setOnClickListener(this);
        checkMoreTv.setOnClickListener(this);
        mStateLinear.setOnClickListener(this);

        lineTopayfor.setOnClickListener(this);
        lineContract.setOnClickListener(this);

        mChoiseClerkLinear.setOnClickListener(this);
    }

    /**
     * 弹出填写提醒人 备注等
     */
    private void showExplainView() {
        // Inflated fresh on each call. mReportRemarkTx and contentTv are rebound to the new views,
        // so callers that set text right after this call write into the dialog just shown.
        View v = LayoutInflater.from(this).inflate(R.layout.home_customer_customer_explain, null);
        mReportRemarkTx = (TextView) v.findViewById(R.id.remark_tx);
        contentTv = (TextView) v.findViewById(R.id.tv_explain_content);

        TextView underTv = (TextView) v.findViewById(R.id.tv_under);
        underTv.setOnClickListener(this);

        // The default content is the client description. The reminder and remark rows overwrite it
        // after this method returns.
        contentTv.setText(remarkString);
        builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        // The content view is set after show(), so it replaces the default content the AlertDialog
        // builds when first shown.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        // Anchors the popup to the bottom of the screen at full width, so it appears as a bottom
        // sheet.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * 生成带标题、内容和图标的选择行
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint) {
        // Builds a white row: label on the left, value text right of it, and an optional 18 dp
        // icon on the right edge.
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        // Widths come from Utils.getUISize with factors 0.25 for the label and 0.55 for the value.
        RelativeLayout.LayoutParams lableParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.25),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The label gets the fixed id 100000003, which the value's RIGHT_OF rule below refers to.
        // A second row built in the same parent would reuse that id.
        layout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, title), lableParams);

        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The value text gets TextId, so callers find it again with findViewById; this screen
        // passes dateTextId.
        layout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13,
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, hint), contentParams);

        RelativeLayout.LayoutParams drawParams = new RelativeLayout.LayoutParams(ViewUtils.dip2px(mContext, 18),
                ViewUtils.dip2px(mContext, 18));
        drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
        drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // A null draw gives a row with no icon; the drawParams built above are then unused.
        if (draw != null) {
            layout.addView(draw, drawParams);
        }
        layout.setPadding(ViewUtils.dip2px(mContext, 3), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 3),
                ViewUtils.dip2px(mContext, 15));
        // mContext must implement View.OnClickListener, or this cast throws ClassCastException.
        // The row's clicks reach the activity's onClick under relaId, which for 3583402 opens the
        // date picker.
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }
    /**
     * 网络请求返回成功
     */
    @Override
    public void onSuccess(String json, int tag) {

        // Done first for every tag, so the loading dialog and refresh spinner stop whether the
        // reply is accepted or refused.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Log.e(TAG, "onSuccess: " + json);
        //判断json状态码是否正常 code=200
        JSONObject jsonIsTrue = Utils.jsonIsTrue(json);
        // Any status other than 200 shows the server's msg. For a refused call upload (tag 291)
        // the guard is cleared at once, so the next call broadcast may upload again.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (tag == 291) {
                mPostMobile = false;
            }
            // Puts back the generic loading text, which the action requests replace with their own
            // wording.
            setLoadingContent("数据加载中");
            DialogBox.alert(CustomerDefineDetailsActivity.this, jsonIsTrue.getString("msg"));
        } else {
            //读取转有效返回json
            if (tag == 357) {
                JSONObject josnobj = JSON.parseObject(json);
                // Posts the string "ClientArchives" on the EventBus so subscribers can react to
                // the customer's status change.
                EventBus.getDefault().post("ClientArchives");
                // customerType here is still the type from the last detail reply, meaning the
                // state before this change. Target customers (2) either get a plain message when
                // isApply is 1, or an offer to report automatically.
                if (customerType == 2) {
                    if (josnobj.getIntValue("isApply") == 1) {//弹框
                        DialogBox.alertFins(CustomerDefineDetailsActivity.this, josnobj.getString("msg"));
                    } else {//弹框 选择备注的时间
                        // Builds the date row with id 3583402 and value id dateTextId, pre-filled
                        // with the current time. For example, 9:05 in the morning of a given day
                        // shows as that day followed by 09:05:00, because the pattern uses 24-hour
                        // HH.
                        relativeLayout = getChoiceGroup(this, 3583402, dateTextId,
                                ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), "报备时间", "请选择时间");
                        relativeLayout.setBackgroundResource(0);
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        TextView textView = (TextView) relativeLayout.findViewById(dateTextId);
                        try {
                            textView.setText(sDateFormat.format(new Date()));
                        } catch (Exception e) {
                        }
                        // Not cancelable, so the user must choose. Confirm sends an add-report
                        // request with a fixed remark and the row's date, then waits for tag
                        // 20872.
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                .setTitle(getResources().getString(R.string.activity_name))
                                .setCancelable(false)
                                .setMsg(josnobj.getString("msg") + "是否继续对该客户自动报备并前往确认到店？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the row text at confirm time, so a date picked in
                                        // the meantime through the 3583402 click is the one sent.
                                        TextView textView = (TextView) relativeLayout.findViewById(dateTextId);
                                        setLoadingDiaLog(true);
                                        setLoadingContent("正在报备中");
                                        try {
                                            // Both values are URL-encoded as UTF-8 because they
                                            // contain spaces, colons or non-ASCII text.
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=add&projectid=" + projectId +
                                                    "&remarks=" + URLEncoder.encode("转有效自动报备", "UTF-8") + "&treasureDate=" +
                                                    URLEncoder.encode(textView.getText().toString(), "UTF-8"), 20872, CustomerDefineDetailsActivity.this);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    }
                } else if (customerType == 4) {
                    // Abandoned customers (4) only get the server message through
                    // DialogBox.alertFins.
                    DialogBox.alertFins(CustomerDefineDetailsActivity.this, josnobj.getString("msg"));
                } else {
                    // All other types get two choices. Confirm closes this screen; "报备客户" opens a
                    // new report for the current id and then closes this screen.
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                            .setTitle(getResources().getString(R.string.activity_name))
                            .setCancelable(false)
                            .setMsg(josnobj.getString("msg"))
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).setNegativeButton("报备客户", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent inac = new Intent(CustomerDefineDetailsActivity.this, NewReportActivity.class);
                            Bundle indatac = new Bundle();
                            indatac.putInt("projectId", id);
                            inac.putExtra("data", indatac);
                            startActivity(inac);
                            finish();
                        }
                    }).show();
                }
            } else if (tag == 20872) {  //转有效自动报备请求成功
                // After a successful automatic report, opens the arrival screen with the new
                // treasureId and custTypeInt 3, then finishes this screen. A refused reply only
                // shows a toast.
                JSONObject josnobj = Utils.jsonIsTrue(json);
                if (josnobj.getIntValue("status") == 200) {

                    Intent arrivalIntent = new Intent(this, ReportArrivalActivity.class);
                    arrivalIntent.putExtra("projectId", projectId);
                    arrivalIntent.putExtra("treasureId", josnobj.getIntValue("treasureId"));
                    arrivalIntent.putExtra("custTypeInt", 3);
                    startActivity(arrivalIntent);
                    finish();
                } else {

                    ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));

                }

            } else if (tag == 732) {
                // All fields of the detail reply are read from its "data" object.
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");

                // The system-field and custom-field arrays are kept as JSONArray. The client and
                // project info rows pass them on only when both arrays of their pair are non-null.
                clientJson = JSON.parseArray(jsonObject.getString("clientSystemSort"));
                clientCustomList = JSON.parseArray(jsonObject.getString("clientCustomRows"));
                projectJson = JSON.parseArray(jsonObject.getString("projectSystemSort"));
                projectCustomList = JSON.parseArray(jsonObject.getString("projectCustomRows"));

                // Only 1 enables editing; any other value clears the action text and makes
                // onIntentClick do nothing.
                isEditStatus=jsonObject.getIntValue("isEdit");
                if(isEditStatus==1){
                    setOperationContent("编辑");
                }else{
                    setOperationContent("");
                }

                // Parsed projects replace the old list only when the array is present. The
                // isCurrentProject flag is copied for the adapter's use.
                JSONArray projList = jsonObject.getJSONArray("projectList");
                if (projList != null) {
                    projectList.clear();
                    for (int i = 0; i < projList.size(); i++) {
                        JSONObject obj = projList.getJSONObject(i);
                        if (obj != null) {
                            ProjectListEntity entity = new ProjectListEntity();
                            entity.id = obj.getIntValue("id");
                            entity.isCurrentProject = obj.getIntValue("isCurrentProject");
                            entity.name = obj.getString("projectName");
                            projectList.add(entity);
                        }
                    }
                }
                // The add-project entry (type 1) is appended after the parsed projects, so it is
                // always the last item.
                ProjectListEntity plentity=new ProjectListEntity();
                plentity.type=1;
                plentity.name="新增项目";
                projectList.add(plentity);
                mGridAdapter.notifyDataSetChanged();

                // Report timing lines, each with its fixed Chinese label prefix.
                JSONObject report = jsonObject.getJSONObject("report");
                mReportTimeTx.setText("创建时间："+report.getString("createTime"));
                mActualTimeTx.setText("预计见面时间："+report.getString("treasureDate"));
                mReachTimeTx.setText("到店时间："+report.getString("reachDate"));
                mWayToStoreTx.setText("到店方式："+report.getString("reachState"));
                mRemindingPeopleTx.setText("提醒人："+report.getString("userName"));
                mRemarkTx.setText("备注："+report.getString("remark"));
                treasureId = report.getIntValue("reportId");
                // A positive report id makes the store-visit and report sections visible. There is
                // no else branch, so a zero id leaves them as they were.
                if (treasureId > 0) {
                    mToTheStoreLinear.setVisibility(View.VISIBLE);
                    mReportDetailsInfoLinear.setVisibility(View.VISIBLE);

                }
                // 0 shows the report hint link; any other value hides it.
                isReach=report.getIntValue("isReach");
                if(isReach==0){
                   mReportHistoryTx.setVisibility(View.VISIBLE);
                }else{
                    mReportHistoryTx.setVisibility(View.GONE);
                }
                //项目信息
                JSONObject jsonrows = jsonObject.getJSONObject("rows");

                isShowContract = jsonrows.getIntValue("isShowContract");
                isShowLetter = jsonrows.getIntValue("isShowLetter");//收款通知单权限、查看是否展示收款通知单
                // Permission flags read together here and used later only by the
                // choise_clerk_linear click.
                assignClerk = jsonrows.getIntValue("assignClerk");
                assignFZClerk = jsonrows.getIntValue("assignFZClerk");
                assignDesign = jsonrows.getIntValue("assignDesign");//设计
                assignFZDesign = jsonrows.getIntValue("assignFZDesign");//设计负责人
                assignService = jsonrows.getIntValue("assignService");
                assignMaterialclerk = jsonrows.getIntValue("assignMaterialclerk");
                assignJL = jsonrows.getIntValue("assignJL");
                assignYSY = jsonrows.getIntValue("assignYSY");

                nameTv.setText(jsonrows.getString("clientname"));
                nameTwoTv.setText(jsonrows.getString("secondclientname"));
                // id and projectId both take the reply's projectId. id is also what later detail
                // reloads send, so after a project switch every reload follows the new project.
                id = jsonrows.getIntValue("projectId");
                projectId = jsonrows.getIntValue("projectId");
                clientId=jsonrows.getIntValue("clientId");
                // The displayed numbers come from contactMobile and may be masked with "*". The
                // call buttons test for that mask.
                phoneNumberTv.setText(jsonrows.getString("contactMobile"));
                phoneNumberTwoTv.setText(jsonrows.getString("secondcontactMobile"));

                // Unmasked numbers, used for dialing and as the filter of the call-log query in
                // the receiver.
                mCustomerMobile = jsonrows.getString("clientMobile");
                mCustomerMobileTwo = jsonrows.getString("secondclientMobile");
                // The reply must carry secondclientMobile. A blank or whitespace-only value hides
                // the second contact row.
                if (TextUtils.isEmpty(mCustomerMobileTwo.trim())) {
                    mTwoLinear.setVisibility(View.GONE);
                } else {
                    mTwoLinear.setVisibility(View.VISIBLE);
                }


                // Stores the company name in shared preferences under this key, for other screens
                // to read.
                SharePreferencesUtils.setBasePreferencesStr(CustomerDefineDetailsActivity.this, "permission_params_ex_companyname", jsonrows.getString("companyName"));
                designername = jsonrows.getString("designername");
                serverName = jsonrows.getString("serverName");
                propertyname = jsonrows.getString("propertyName");
                String floorCode = jsonrows.getString("floorCode");
                String roomCode = jsonrows.getString("roomCode");
                // The stored address joins the parts with no separator, while the labels below use
                // dashes: property "A", floor "3", room "201" gives "A3201" here and "A-3-201" in
                // the title and project header.
                Config.setCameraProjectAddress(CustomerDefineDetailsActivity.this, propertyname + floorCode + roomCode);
                projectNameTv.setText("项目：" + propertyname + "-" + floorCode + "-" + roomCode);
                mProjectCheckTx.setText(propertyname + "-" + floorCode + "-" + roomCode);
                addressTv.setText("楼盘地址：" + propertyname);
                houseNumberTv.setText("栋号："+floorCode);
                roomNumberTv.setText("房号：" + roomCode);

                areaTv.setText("建筑面积：" + jsonrows.getString("area") + "m²");
                customerSourceTv.setText("客户来源：" + jsonrows.getString("source"));
                sourceName = jsonrows.getString("source");
                sourceId = jsonrows.getIntValue("sourceId");
                customerTypeTv.setText("客户类型：" + jsonrows.getString("projectTypeStr"));
                // A contract count of zero relabels the row "暂无合同"; any other count shows "合同列表".
                if (jsonrows.getIntValue("contractCount") == 0) {
                    contractTv.setText("暂无合同");
                } else {
                    contractTv.setText("合同列表");
                }
                mProjectAddress.setText("项目地址：" + jsonrows.getString("projectaddress"));
                projectStatusTv.setText(jsonrows.getString("CurrentProjectStatus"));
                mToTheStoreCountTx.setText(jsonObject.getString("reachcount")+"次");
                remarkString = jsonrows.getString("clientDescription");
                remarkTv.setText(remarkString);
                // Replaces the customer type from the intent with the current one from the server.
                // The button switch below and every later click decision use this value.
                customerType = jsonrows.getIntValue("projectType");
                mProjectTotalmoneyTx.setText(" " + jsonrows.getString("totalContractAmount"));

                // Header row first. Data rows follow, and rows that come back as null objects are
                // skipped.
                mFinance.clear();
                FinanceInfo entity = new FinanceInfo();
                entity.name = "付款名称";
                entity.receivable = "应收金额";
                entity.paid = "已付金额";
                entity.unpaid = "未付金额";
                mFinance.add(entity);
                JSONArray financelist = jsonrows.getJSONArray("financelist");

                if (financelist != null) {
                    for (int i = 0; i < financelist.size(); i++) {
                        JSONObject obj = financelist.getJSONObject(i);
                        if (obj != null) {
                            FinanceInfo entity2 = new FinanceInfo();
                            entity2.id = obj.getIntValue("id");
                            entity2.name = obj.getString("name");
                            entity2.receivable = obj.getString("receivable");
                            entity2.paid = obj.getString("paid");
                            entity2.unpaid = obj.getString("unpaid");
                            mFinance.add(entity2);
                        }

                    }
                }
                mAdapter.notifyDataSetChanged();
                // Only the header present means no finance data, so the whole section is hidden.
                if (mFinance.size() == 1) {
                    mFinanceLinear.setVisibility(View.GONE);
                } else {
                    mFinanceLinear.setVisibility(View.VISIBLE);
                }
                // 图片
                JSONArray picArray = jsonrows.getJSONArray("imagesrows");
                urlLists.clear();
                for (int i = 0; i < picArray.size(); i++) {
                    JSONObject j = picArray.getJSONObject(i);
                    urlLists.add(j.getString("path"));
                }
                pictureAdapter.notifyDataSetChanged();
                // 标签
                JSONArray jsonLables = jsonrows.getJSONArray("projectFlowRows");
                // Labels are cleared and rebuilt only when the array is present; otherwise the
                // previous labels stay.
                if (jsonLables != null) {
                    flowLayoutEntitys.clear();
                    flowLayout.removeAllViews();
                    for (int i = 0; i < jsonLables.size(); i++) {
                        JSONObject j = jsonLables.getJSONObject(i);
                        FlowLayoutEntity entity2 = new FlowLayoutEntity();
                        entity2.lable = j.getString("flowNameStr");
                        entity2.backColor = j.getString("color");
                        entity2.textColor = j.getString("fontColor");
                        flowLayoutEntitys.add(entity2);
                    }
                    flowLayout.setLables(flowLayoutEntitys);
                }
                // 项目人员
                JSONArray projectArray = jsonrows.getJSONArray("projectUsersRows");
                projectUsers.clear();
                for (int i = 0; i < projectArray.size(); i++) {
                    JSONObject j = projectArray.getJSONObject(i);
                    ProjectUser p = new ProjectUser();
                    p.projectJobStr = j.getString("projectJobStr");
                    p.avatar = j.getString("avatar");
                    p.username = j.getString("username");
                    p.xing = j.getString("xing");
                    p.color = j.getString("color");
                    projectUsers.add(p);
                }
                allocationAdapter.notifyDataSetChanged();
                flowLayout.setLables(flowLayoutEntitys);
                // Keeps at most three entries, each with at most three replies. For example, five
                // entries give the first three added with their replies, the fourth and fifth
                // skipped, the "more" link shown, and a count text of "客户跟踪 3".
                JSONArray trackingArray = jsonrows.getJSONArray("trackingLogRows");
                followBenasList.clear();
                for (int i = 0; i < trackingArray.size(); i++) {
                    JSONObject j = trackingArray.getJSONObject(i);
                    FollowBenas foll = new FollowBenas();
                    foll.id = j.getIntValue("id");
                    // Each reply stores its parent entry's id and the project id.
                    int replyId=j.getIntValue("id");
                    foll.headUrl = j.getString("avatars");
                    foll.name = j.getString("userName");
                    foll.date = j.getString("createTime");
                    foll.content = j.getString("remark");
                    foll.nextFollow = j.getString("trackingTime");
                    foll.replyCount = j.getIntValue("replyCount");
                    foll.projectId=projectId;

                    // Every kept entry carries all of its image paths; only replies are limited.
                    JSONArray imageRowsArray = j.getJSONArray("trackingLogImageRows");
                    for (int r = 0; r < imageRowsArray.size(); r++) {
                        JSONObject imageObj = imageRowsArray.getJSONObject(r);
                        foll.commentPics.add(imageObj.getString("path"));
                    }

                    JSONArray replyArray = j.getJSONArray("replyRows");
                    // The check uses the list size before this entry is added, so entries 1 to 3
                    // pass and every later entry only reveals the "more" link.
                    if(followBenasList.size()<3) {//只展示前三个动态
                        for (int r = 0; r < replyArray.size(); r++) {
                            JSONObject replyObj = replyArray.getJSONObject(r);
                            ReplyRows reply = new ReplyRows();
                            reply.userName = replyObj.getString("userName");
                            reply.replyUserName = replyObj.getString("replyUserName");
                            reply.remark = replyObj.getString("remark");
                            reply.id=replyId;
                            reply.projectid=projectId;
                            JSONArray replyPicArray = replyObj.getJSONArray("replyImageRows");
                            for (int k = 0; k < replyPicArray.size(); k++) {
                                JSONObject picJ = replyPicArray.getJSONObject(k);
                                reply.picList.add(picJ.getString("path"));
                            }
                            // A reply past the third is parsed but not added, and the loop stops
                            // there.
                            if (foll.commentContents.size() < 3) {
                                foll.commentContents.add(reply);
                            }else{
                                break;
                            }
                        }
                        followBenasList.add(foll);
                    }else{
                        checkMoreTv.setVisibility(View.VISIBLE);
                    }
                }
                // Counts only the displayed entries, so it never shows more than 3.
                mCustomerLogCountTx.setText("客户跟踪 "+followBenasList.size());
                followAdapter.notifyDataSetChanged();


                // Sets the bottom buttons for the current type. Only setVisibility(GONE) is called
                // on buttons 1, 3 and 4 and nothing in this switch sets them VISIBLE again, so a
                // button hidden for one type stays hidden if a later reply brings another type.
                switch (customerType) {
                    case POTENTIAL://潜在
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("转目标客户");
                        break;
                    case AIM://目标
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        selectTv4.setText("转有效客户");
                        break;
                    case VALID://有效
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        // Valid customers get material selection on button 4 only when isFree is
                        // 0; otherwise button 4 is hidden.
                        if (isFree == 0) {
                            selectTv4.setText("业主选材");
                        }else{
                            selectTv4.setVisibility(View.GONE);
                        }
                        break;
                    case ABANDON://放弃
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("转潜在客户");
                        break;
                    case SIGN://签单
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("添加项目监控");
                        selectTv4.setText("业主选材");
                        break;
                    case REPORT://报备
                        selectTv1.setVisibility(View.GONE);
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("客户跟踪");
                        break;
                    case DEPOSIT://保证金
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        selectTv4.setText("业主选材");
                        break;
                }
            }else if (tag == 4691) {
                // A positive id makes later call uploads update this record instead of adding a
                // new one.
                phoneId=jsonIsTrue.getIntValue("id");
            }else if(tag == 291){
                // A successful upload keeps the guard set for another 1500 ms. The handler then
                // clears it, so calls ending in that window do not post again.
                handler.sendMessageDelayed(new Message(),1500);
            }
        }
    }
    /**
     * Created during field setup, so it uses the looper of the thread that builds the activity.
     * Any message clears the upload guard, and onDestroy removes pending messages.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPostMobile=false;
        }
    };

    @Override
    public void onFailure(Object json, int tag) {
        // Clears the loading state and the upload guard the same way a refused reply does, then
        // shows a generic failure toast.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (tag == 291) {
            mPostMobile = false;
        }
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected String setTitleString() {
        return "客户详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
    /**
     * Does nothing unless the last reply allowed editing.
     */
    @Override
    protected void onIntentClick(View v) {
        if(isEditStatus==1){
            Intent intent = new Intent(this, CustomerDefinedEditActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("number", number);
            startActivity(intent);
        }
    }

    @IdRes
    int dateTextId = 10651028;
    /**
     * A value of 1 blocks the receipt-notice row with a no-permission toast.
     */
    private int isShowLetter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The date row's click, under the id given to it in getChoiceGroup. The picked text
            // replaces the row's value, which the report confirm button then sends.
            case 3583402:
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String txt) {
                        TextView textView = (TextView) relativeLayout.findViewById(dateTextId);
                        try {
                            textView.setText(txt);
                        } catch (Exception e) {
                        }
                    }
                }).show();
                break;
            case R.id.line_contract:
                if (isShowContract == 1) {
                    ToastUtils.showShortCenterToast(this, "暂无查看权限");
                } else {
                    // Stores the project title with its "项目：" prefix removed, then opens the
                    // design summary in contract mode (isContractIntent 1).
                    Config.setCameraProjectAddress(this, projectNameTv.getText().toString().replace("项目：", ""));
                    Intent mIntent = new Intent(this, DesignSummaryActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.putExtra("projectId", projectId);
                    mIntent.putExtra("isContractIntent", 1);
                    startActivity(mIntent);
                }
                break;
            case R.id.report_details_linear://报备详情
                Intent reportIntent = new Intent(this, ReportHistoryActivity.class);
                reportIntent.putExtra("projectId", projectId);
                startActivity(reportIntent);
                break;
            case R.id.line_call:
                // A masked display number, containing "*", uses the overload that takes the shown
                // text and the real number. An unmasked one uses the overload that also takes
                // projectId.
                if(phoneNumberTv.getText().toString().contains("*")){
                    DialPhoneConstants.getInstance().setDial(phoneNumberTv.getText().toString(),this, mCustomerMobile);
                }else{
                    DialPhoneConstants.getInstance().setDial(this, mCustomerMobile,this,projectId);
                }
                break;
            case R.id.tv_phonecall_two://电话2
                if(phoneNumberTwoTv.getText().toString().contains("*")){
                    DialPhoneConstants.getInstance().setDial(phoneNumberTwoTv.getText().toString(),this, mCustomerMobileTwo);
                }else{
                    DialPhoneConstants.getInstance().setDial(this, mCustomerMobileTwo,this,projectId);
                }
                break;
            // Opens the client datum screen only when both client arrays came in the last reply;
            // otherwise the tap does nothing.
            case R.id.clientinfo_tx: //客户基本信息
                Intent clientInfo = new Intent(CustomerDefineDetailsActivity.this, CustomerDatumActivity.class);
                if (clientJson != null && clientCustomList != null) {
                    clientInfo.putExtra("type", 1);
                    clientInfo.putExtra("jsonResultsys", clientJson.toString());
                    clientInfo.putExtra("jsonResultdefine", clientCustomList.toString());
                    startActivity(clientInfo);
                }
                break;
            case R.id.into_work_tx://进入项目工作页面
                // These two links store the title text with its "项目：" prefix, then clear any
                // screens above the target before opening it.
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString());
                Intent mIntentProject = new Intent(this, ProjectSummaryActivity.class);
                mIntentProject.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntentProject.putExtra("projectId", projectId);
                startActivity(mIntentProject);
                break;
            case R.id.into_design_tx://进入项目工作页面
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString());
                Intent mDesignIntent = new Intent(this, DesignSummaryActivity.class);
                mDesignIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mDesignIntent.putExtra("projectId", projectId);
                startActivity(mDesignIntent);
                break;
            // Toggles the project list. The arrow turns 0 to 180 degrees to open and back to
            // close, over 200 ms, and fillAfter keeps the final angle after the animation ends.
            case R.id.project_check_linear:
                if(isProjectCheckTo){
                    isProjectCheckTo=false;
                    //箭头动画
                    RotateAnimation ra = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 初始化角度和box中心点坐标
                    ra.setFillAfter(true);// 停留在转180后的位置
                    ra.setDuration(200);
                    mProjectCheckView.startAnimation(ra);

                    mRecyclerGird.setVisibility(View.VISIBLE);

                }else{
                    isProjectCheckTo=true;
                    //箭头动画
                    RotateAnimation ra = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);// 初始化角度和box中心点坐标
                    ra.setFillAfter(true);// 停留在转180后的位置
                    ra.setDuration(200);
                    mProjectCheckView.startAnimation(ra);

                    mRecyclerGird.setVisibility(View.GONE);

                }
                break;
            case R.id.line_topayfor:

                // Same target screen as the contract row, but in receipt-notice mode
                // (isContractIntent 2) and gated by isShowLetter.
                if (isShowLetter == 1) {
                    ToastUtils.showShortCenterToast(this, "暂无查看权限");
                } else {
                    Config.setCameraProjectAddress(this, projectNameTv.getText().toString().replace("项目：", ""));
                    Intent mIntent2 = new Intent(this, DesignSummaryActivity.class);
                    mIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent2.putExtra("projectId", projectId);
                    mIntent2.putExtra("isContractIntent", 2);
                    startActivity(mIntent2);
                }
                break;
            case R.id.projectstate_linear://项目状态变更
                Intent intt = new Intent(this, ProjectStateActivity.class);
                Bundle data = new Bundle();
                data.putInt("id", projectId);
                intt.putExtra("data", data);
                startActivity(intt);
                break;

            case R.id.choise_clerk_linear:
                // Only the six non-FZ flags are checked: all zero means no assignment right at
                // all, while any nonzero flag opens the distribution screen with all nine values.
                if (assignClerk == 0 && assignDesign == 0 && assignService == 0 && assignMaterialclerk == 0 && assignJL == 0&&assignYSY==0) {
                    DialogBox.alert(this, "暂无分配权限");
                } else {//选择跟单人
                    Intent custIntent = new Intent(this, CustomerDistributionActivity.class);
                    custIntent.putExtra("assignClerk", assignClerk);
                    custIntent.putExtra("assignFZClerk", assignFZClerk);
                    custIntent.putExtra("assignDesign", assignDesign);
                    custIntent.putExtra("assignFZDesign", assignFZDesign);
                    custIntent.putExtra("assignService", assignService);
                    custIntent.putExtra("assignMaterialclerk", assignMaterialclerk);
                    custIntent.putExtra("assignJL", assignJL);
                    custIntent.putExtra("assignYSY",assignYSY);
                    custIntent.putExtra("projectId", projectId);
                    startActivity(custIntent);
                }
                break;
            case R.id.tothestore_linear://到店次数
                Intent reportNumberIntent = new Intent(this, ReportNumberOfStoresActivity.class);
                reportNumberIntent.putExtra("projectId", projectId);
                startActivity(reportNumberIntent);
                break;
            case R.id.projectinfo_linear:// 项目基本信息
                Intent projectInfo = new Intent(CustomerDefineDetailsActivity.this, CustomerDatumActivity.class);
                // Opens project datum with type 2, the project arrays, and only when both arrays
                // are present.
                if (projectJson != null && projectCustomList != null) {
                    projectInfo.putExtra("type", 2);
                    projectInfo.putExtra("jsonResultsys", projectJson.toString());
                    projectInfo.putExtra("jsonResultdefine", projectCustomList.toString());
                    startActivity(projectInfo);
                }
                break;
            case R.id.tv_more://弹框 显示填写提醒人 备注等
                showExplainView();
                break;
            case R.id.tv_check_more://查看更多
                Intent log = new Intent(CustomerDefineDetailsActivity.this, DocumentaryLogActivity.class);
                Bundle logdata = new Bundle();
                logdata.putString("title", "跟单日志");
                logdata.putInt("id", projectId);
                logdata.putInt("num", 2);
                log.putExtra("data", logdata);
                startActivity(log);
                break;
            case R.id.tv_selection1://客户跟踪
                // Every type except REPORT opens the tracking log. REPORT has no case here, and
                // button 1 is hidden for that type anyway.
                switch (customerType) {
                    case POTENTIAL://潜在
                    case AIM://目标
                    case ABANDON://放弃
                    case VALID://有效
                    case SIGN://签单
                    case DEPOSIT://保证金
                        Intent intent1 = new Intent(this, DocumentaryLogActivity.class);
                        Bundle indata = new Bundle();
                        indata.putString("title", "跟单日志");
                        indata.putInt("id", projectId);
                        indata.putInt("num", 2);
                        intent1.putExtra("data", indata);
                        startActivity(intent1);
                        break;
                }
                break;
            case R.id.tv_selection3:
                // Valid, deposit and target customers open a new report. Signed customers add a
                // project contact. Report, potential and abandoned customers do nothing.
                switch (customerType) {
                    case VALID://有效
                    case DEPOSIT://保证金
                    case AIM://目标
                        Intent inac = new Intent(this, NewReportActivity.class);
                        Bundle indatac = new Bundle();
                        indatac.putInt("projectId", id);
                        inac.putExtra("data", indatac);
                        startActivity(inac);
                        break;
                    case REPORT://报备
                        break;
                    case SIGN://签单
                        Intent projectContact = new Intent(this, AddProjectContactActivity.class);
                        projectContact.putExtra("projectId", projectId);
                        startActivity(projectContact);
                        break;
                    case POTENTIAL://潜在
                        break;
                    case ABANDON://放弃
                        break;
                }
                break;
            case R.id.tv_selection4:
                // The literals 7 and 5 are the DEPOSIT and SIGN values. All three types open stage
                // selection for material choice.
                switch (customerType) {
                    case VALID://有效
                    case 7:    //保证金
                    case 5: {//签单
                        Intent intentSelection = new Intent(this, StageSelectionActivity.class);
                        intentSelection.putExtra("projectId", projectId);
                        startActivity(intentSelection);
                    }
                    break;
                    case AIM://目标
                        // With neither a designer nor a service name set, the warning dialog
                        // replaces the normal one, and the return keeps the second dialog from
                        // appearing as well.
                        if (TextUtils.isEmpty(designername) && TextUtils.isEmpty(serverName)) {
                            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                    .setTitle(getResources().getString(R.string.activity_name))
                                    .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setLoadingDiaLog(true);
                                            setLoadingContent("正在转有效");
                                            // The conversion request with no projectType goes to
                                            // valid. Its reply returns through tag 357 and is
                                            // handled by the target-customer branch of onSuccess.
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid" + "=" + id + "&action=" + "youxiao", 357, CustomerDefineDetailsActivity.this);

                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                            return;
                        }
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                .setTitle(getResources().getString(R.string.activity_name))
                                .setMsg("将客户进行转有效，您确认要进行此操作吗？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        setLoadingContent("正在转有效");
                                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid" + "=" + id + "&action=" + "youxiao", 357, CustomerDefineDetailsActivity.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                        break;
                    case ABANDON://放弃
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                .setTitle(getResources().getString(R.string.activity_name))
                                .setMsg("将客户进行转潜在，您确认要进行此操作吗？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        setLoadingContent("正在转潜在");
                                        // Abandoned to potential: the same action, plus
                                        // projectType=1. For id 42 the path ends
                                        // "projectid=42&action=youxiao&projectType=1".
                                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid" + "=" + id + "&action=" + "youxiao&projectType=" + POTENTIAL, 357, CustomerDefineDetailsActivity.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                        break;
                    case REPORT://报备
                        Intent intent1 = new Intent(this, DocumentaryLogActivity.class);
                        Bundle indata = new Bundle();
                        indata.putString("title", "跟单日志");
                        indata.putInt("id", projectId);
                        indata.putInt("num", 2);
                        intent1.putExtra("data", indata);
                        startActivity(intent1);
                        break;
                    // Potential to target sends projectType=2. This case has no break, so control
                    // falls into default, which only breaks.
                    case POTENTIAL: {//潜在
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                .setTitle(getResources().getString(R.string.activity_name))
                                .setMsg("将客户进行转目标，您确认要进行此操作吗？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setLoadingDiaLog(true);
                                        setLoadingContent("正在转目标");
                                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid" + "=" + id + "&action=" + "youxiao&projectType=" + AIM, 357, CustomerDefineDetailsActivity.this);
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }
                    default:
                        break;
                }
                break;
            case R.id.reminding_people_linear://弹框 显示提醒人
                // showExplainView must run first so that mReportRemarkTx and contentTv point at
                // the new dialog before their text is replaced.
                showExplainView();
                mReportRemarkTx.setText("提醒人");
                contentTv.setText(mRemindingPeopleTx.getText().toString());
                break;
            case R.id.tv_under://取消弹框
                alertDialog.dismiss();
                break;
            case R.id.remark_linear://弹框 显示备注
                // Only the content is replaced; the title keeps the layout's own text.
                showExplainView();
                contentTv.setText(mRemarkTx.getText().toString());
                break;
            case R.id.reporthistory_tx://报备提示
                // Passes the current type, service and designer names, report id and reach flag to
                // the arrival screen.
                Intent arrivalIntent = new Intent(this, ReportArrivalActivity.class);
                arrivalIntent.putExtra("projectId", projectId);
                arrivalIntent.putExtra("custTypeInt", customerType);
                arrivalIntent.putExtra("reportService",serverName);
                arrivalIntent.putExtra("reportDesign",designername);
                arrivalIntent.putExtra("treasureId", treasureId);
                arrivalIntent.putExtra("isReach",isReach);
                startActivity(arrivalIntent);
                break;
        }
    }
    /**
     * True while a call-record upload is in flight or in its 1500 ms cool-down. A tag 291 reply
     * clears it through the handler; a failed or refused upload clears it at once.
     */
    private boolean mPostMobile;//防止通话记录重复上传
    /**
     * Second-contact call button; its clicks dial mCustomerMobileTwo.
     */
    private View mPhoneCallTwoTv;
    private String mCustomerMobile;
    private String mCustomerMobileTwo;
    /**
     * Listens for two broadcast actions. Only the call action does any work, and the receiver is
     * unregistered in onDestroy.
     */
    private void reFilter(){
        IntentFilter mFilter=new IntentFilter();
        mFilter.addAction("com.cloudcubic.mobile.data");
        mFilter.addAction("com.cloudcubic.mobile.call");
        BRConstants.registerReceiverActivity(this, mReceiver, mFilter);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        // Drops a pending guard reset so the handler does not run after the screen is gone, then
        // stops the call service started in onCreate.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(this, CallService.class);
        stopService(intent);
    }

    private Date date;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.cloudcubic.mobile.call")) {
                try {
                    // Waits 1500 ms before reading the call log, so the row for a call that has
                    // just ended can be present when the query runs.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ContentResolver cr = getContentResolver();
                if (cr != null) {
                    try {
                        // Matches the call-log NUMBER exactly against the unmasked client mobile
                        // and sorts newest first, so only the latest call with that exact string
                        // is used.
                        Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls.NUMBER,CallLog.Calls.CACHED_NAME,
                                        CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION }, CallLog.Calls.NUMBER + "=?", // 查询条件
                                new String[] { mCustomerMobile }, // 查询条件
                                CallLog.Calls.DATE + " DESC");
                        if (cursor.moveToFirst()) {
                            strNumber = cursor
                                    .getString(cursor
                                            .getColumnIndex(CallLog.Calls.NUMBER));
                            strName = cursor
                                    .getString(cursor
                                            .getColumnIndex(CallLog.Calls.CACHED_NAME));
                            type = cursor.getInt(cursor
                                    .getColumnIndex(CallLog.Calls.TYPE));
                            // Incoming, outgoing and missed calls are labelled. Any other type
                            // leaves str holding the label from an earlier broadcast.
                            if (type == CallLog.Calls.INCOMING_TYPE) {
                                str = "来电";
                            } else if (type == CallLog.Calls.OUTGOING_TYPE) {
                                str = "拨出";
                            } else if (type == CallLog.Calls.MISSED_TYPE) {
                                str = "未接";
                            }
                            long duration = cursor
                                    .getLong(cursor
                                            .getColumnIndex(CallLog.Calls.DURATION));
                            // "hh" is the 12-hour field, so a call at 14:05 is formatted with 02
                            // as the hour.
                            SimpleDateFormat sfd = new SimpleDateFormat(
                                    "yyyy-MM-dd hh:mm:ss");
                            date = new Date(
                                    Long.parseLong(cursor.getString(cursor
                                            .getColumnIndex(CallLog.Calls.DATE))));
                            time = sfd.format(date);
                            StringBuilder smsBuilder = new StringBuilder();
                            smsBuilder.append("" + strNumber + ",");
                            smsBuilder.append("" + strName + ",");
                            smsBuilder.append("" + str + ",");
                            smsBuilder.append("" + duration + ",");
                            smsBuilder.append("" + time + "\n");
                            // Incoming calls are not uploaded.
                            if (type!=CallLog.Calls.INCOMING_TYPE){
                                Map<String,String> params=new HashMap<>();
                                // Status code 1 for missed calls, 2 for outgoing ones and 0 for
                                // any other non-incoming type.
                                int status=((type==CallLog.Calls.MISSED_TYPE)?1:((type==CallLog.Calls.OUTGOING_TYPE)?2:0));
                                params.put("status",status+"");
                                params.put("content",str);
                                params.put("clientMobile",mCustomerMobile);
                                params.put("flowUpMobile", Utils.getUsername(CustomerDefineDetailsActivity.this));
                                // Upload guard: mPostMobile is set before posting and cleared by
                                // the handler 1500 ms after a tag 291 reply, or at once when the
                                // upload fails or is refused. Repeated call broadcasts in between
                                // post nothing.
                                if(!mPostMobile){//防止重复提交
                                    mPostMobile=true;
                                    // After a tag 4691 reply has set phoneId, the call duration
                                    // updates that record; otherwise a new record is added for the
                                    // project.
                                    if(phoneId>0){
                                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updaterecordstate&id="+phoneId+"&second="+duration, 291,params,CustomerDefineDetailsActivity.this);
                                    }else{
                                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add&projectId="+projectId+"&second="+duration,291,params,CustomerDefineDetailsActivity.this);
                                    }
                                }
                            }


                        }
                        // An exception from the query or from parsing is caught below and ignored,
                        // so a failed read uploads nothing.
                        cursor.close();
                    } catch (Exception e) {
                    }
                }
            } else if (action.equals("com.cloudcubic.mobile.data")) {
            }
        }
    };
}
