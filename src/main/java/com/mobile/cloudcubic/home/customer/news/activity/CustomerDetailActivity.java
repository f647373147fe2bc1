/*
 * Shows one customer record and the actions allowed on it, reloading the whole record from the
 * client-detail endpoint on every resume and on each pull-down. The reply to that load fills the
 * text rows, finance table, pictures, tags, assigned staff and follow-up log, and replaces
 * customerType, which decides the labels and branches of the bottom buttons. Some buttons send a
 * status-change request, and for an AIM customer its reply can chain into an auto-report request
 * and then the arrival screen. A broadcast receiver reads the newest call-log row for the
 * customer's mobile and posts the length of an outgoing call, with mPostMobile and the handler
 * allowing one post at a time. Every network reply comes back through onSuccess or onFailure, told
 * apart by the request code passed to _Volley().
 */
package com.mobile.cloudcubic.home.customer.news.activity;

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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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
import com.mobile.cloudcubic.home.customer.addcustom.CustomerDefinedEditActivity;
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
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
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
 * One onClick switch serves every view registered in initView, the close button of the explain
 * dialog and the row built by getChoiceGroup, which is why the activity itself is the click
 * listener.
 */
public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag for the raw response dump in onSuccess.
     */
    private final String TAG = "CustomerDetailActivity";
    private PullToRefreshScrollView mScrollView;
    private TextView nameTv, nameTwoTv, phoneNumberTv, phoneNumberTwoTv, projectNameTv, addressTv, houseNumberTv,
            roomNumberTv, areaTv, customerSourceTv, customerTypeTv, projectStatusTv, contractTv,
            remarkTv, checkMoreTv, moreTv, mProjectAddress, mProjectTotalmoneyTx, mCustomerLogCountTx, mToTheStoreCountTx;
    private LinearLayout lineCall, lineContract, lineTopayfor, lineAllocation;
    private ListViewScroll lvFollowInfo;
    /**
     * Record id from the "id" extra, 0 when absent. It is sent as projectid in the detail load and
     * in status changes, and as projectId to NewReportActivity, while most other screens get
     * projectId taken from the loaded record.
     */
    private int id;
    private List<String> urlLists;
    private RecyclerView recyPicture, recyvAllocation;
    private PictureAdapter pictureAdapter;
    private AllocationAdapter allocationAdapter;
    /**
     * From the "isFree" extra. For a VALID customer, 0 labels selectTv4 as material selection and
     * any other value hides that button.
     */
    private int isFree;
    /**
     * From the "custType" extra. A value of 2 hides the store-visit and report-detail sections at
     * startup, but a later load with a reportId above 0 shows them again.
     */
    private int custType;

    private FlowLayout flowLayout;
    private List<FlowLayoutEntity> flowLayoutEntitys;
    private LinearLayout mTwoLinear, mStateLinear, mChoiseClerkLinear;
    private ArrayList<FinanceInfo> mFinance = new ArrayList<FinanceInfo>();
    private LinearLayout mFinanceLinear;
    private ListViewScroll mFinanceList;
    private FinanceInfoAdapter mAdapter;
    private int customerType; //客户类型
    private int projectId;//项目id
    private int isShowContract;
    private int isShowLetter;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private TextView contentTv;
    private TextView selectTv1, selectTv2, selectTv3, selectTv4;
    /**
     * Customer-type codes compared with customerType. They match the case labels 1 to 7 in
     * onSuccess's switch, so ABANDON is 4 and SIGN is 5 even though they are declared out of
     * numeric order.
     */
    private final int POTENTIAL = 1;
    private final int AIM = 2;
    private final int VALID = 3;
    private final int SIGN = 5;
    private final int REPORT = 6;
    private final int ABANDON = 4;
    private final int DEPOSIT = 7;
    /**
     * Each flag is read from "rows" on every detail load. If all six are 0, the allocation row
     * only shows a no-permission alert and does not open the distribution screen.
     */
    private int assignClerk, assignDesign, assignService, assignMaterialclerk, assignJL, assignYSY;//需要传给下个页面
    private RelativeLayout relativeLayout;
    /**
     * Client description from the last load. showExplainView puts it into the dialog body by
     * default.
     */
    private String remarkString = "";
    /**
     * Any message delivered here clears mPostMobile. onSuccess sends one 1500 ms after a
     * successful duration post (code 291), so another call broadcast can post only after that
     * delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mPostMobile = false;
        }
    };
    private LinearLayout mIntoWorkDesignLinear;
    private TextView mIntoWorkTx, mIntoDesignTx;
    private String number;
    private int sourceId;
    private String sourceName;
    private LinearLayout mRemindingPeopleLinear;
    private LinearLayout mRemarkLinear;
    private TextView mReportTimeTx;
    private TextView mActualTimeTx;
    private TextView mReachTimeTx;
    private TextView mWayToStoreTx;
    private TextView mRemindingPeopleTx;
    private TextView mRemarkTx;
    private LinearLayout mToTheStoreLinear;
    private LinearLayout mReportDetailsLinear;
    private LinearLayout mReportDetailsInfoLinear;
    private TextView mReportHistoryTx;
    /**
     * isReach from the report block: 0 shows the report-history link. The value is also passed on
     * to ReportArrivalActivity.
     */
    private int isReach;
    /**
     * time, strName, type, str, strNumber and date are scratch values filled from the newest
     * call-log row in mReceiver. str keeps its earlier value, null at first, when the call type is
     * not incoming, outgoing or missed.
     */
    private String time = "";
    private String strName = "";
    private int type;
    private String str = null;//定义来电状态
    private String strNumber;
    private Date date;
    /**
     * reportId of the current report from the detail load. A value above 0 shows the store-visit
     * and report sections, and the value is passed as treasureId to the arrival screen.
     */
    private int treasureId;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_customer_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();
        // Reads the launch extras. "number" is the customer-type code as a string.
        id = intent.getIntExtra("id", 0);
        isFree = intent.getIntExtra("isFree", 0);
        custType = intent.getIntExtra("custType", 0);
        number = intent.getStringExtra("number");
        custlistType = intent.getStringExtra("custlistType");
        // customerType must be set before initView, because initView chooses section visibility
        // from it. Each detail load later replaces it with the server's projectType.
        customerType = Integer.valueOf(number);
        // These lists are created before initView hands them to the adapters. Later loads clear
        // and refill the same list objects and then notify the adapters, so the lists must never
        // be replaced.
        urlLists = new ArrayList<>();
        followBenasList = new ArrayList<>();
        initView();
        // Registers mReceiver for the call and data actions. onDestroy unregisters it.
        reFilter();
        // CallService runs for the life of this screen and is stopped in onDestroy.
        startService(new Intent(this, CallService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen reloads the record, so data changed in screens opened from
        // here is shown fresh. onSuccess handles the reply under code 732.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&resingle=" + number + "&projectType=" + custlistType, 732, this);
    }

    /**
     * @Title: initView
     * @Description: 初始化布局
     */
    private void initView() {
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled. Pull-down reloads the record; pull-up only ends the
        // refresh indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Sends the same request as onResume. onSuccess or onFailure ends the refresh
                // indicator.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&resingle=" + number + "&projectType=" + custlistType, 732, CustomerDetailActivity.this);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                mScrollView.onRefreshComplete();
            }

        });

        mFinanceLinear = (LinearLayout) findViewById(R.id.finance_linear);
        // The finance section stays hidden until a load brings at least one payment row.
        mFinanceLinear.setVisibility(View.GONE);
        mIntoWorkDesignLinear = (LinearLayout) findViewById(R.id.into_work_design_linear);
        mReportDetailsInfoLinear = (LinearLayout) findViewById(R.id.report_detailsinfo_linear);
        mReportDetailsLinear = (LinearLayout) findViewById(R.id.report_details_linear);
        mReportDetailsLinear.setOnClickListener(this);
        mRemindingPeopleLinear = (LinearLayout) findViewById(R.id.reminding_people_linear);
        mRemarkLinear = (LinearLayout) findViewById(R.id.remark_linear);
        mToTheStoreLinear = (LinearLayout) findViewById(R.id.tothestore_linear);
        mToTheStoreLinear.setOnClickListener(this);
        mToTheStoreCountTx = (TextView) findViewById(R.id.tothestore_count);
        mReportHistoryTx = (TextView) findViewById(R.id.reporthistory_tx);
        mReportHistoryTx.setOnClickListener(this);
        mReportTimeTx = (TextView) findViewById(R.id.report_time_tx);
        mActualTimeTx = (TextView) findViewById(R.id.actual_time_tx);
        mReachTimeTx = (TextView) findViewById(R.id.reach_time_tx);
        mWayToStoreTx = (TextView) findViewById(R.id.way_to_store_tx);
        mRemindingPeopleTx = (TextView) findViewById(R.id.reminding_people_tx);
        mRemarkTx = (TextView) findViewById(R.id.remark_tx);
        mRemindingPeopleLinear.setOnClickListener(this);
        mRemarkLinear.setOnClickListener(this);
        nameTv = (TextView) findViewById(R.id.tv_name);
        mIntoWorkTx = (TextView) findViewById(R.id.into_work_tx);
        mIntoWorkTx.setOnClickListener(this);
        mIntoDesignTx = (TextView) findViewById(R.id.into_design_tx);
        mIntoDesignTx.setOnClickListener(this);
        phoneNumberTv = (TextView) findViewById(R.id.tv_number);
        nameTwoTv = (TextView) findViewById(R.id.tv_name_two);
        phoneNumberTwoTv = (TextView) findViewById(R.id.tv_number_two);
        mPhoneCallTwoTv = findViewById(R.id.tv_phonecall_two);
        projectNameTv = (TextView) findViewById(R.id.tv_project);
        addressTv = (TextView) findViewById(R.id.tv_address);
        mProjectAddress = (TextView) findViewById(R.id.project_address);
        mPhoneCallTwoTv.setOnClickListener(this);
        houseNumberTv = (TextView) findViewById(R.id.tv_house_number);
        roomNumberTv = (TextView) findViewById(R.id.tv_room_number);
        areaTv = (TextView) findViewById(R.id.tv_area);
        customerSourceTv = (TextView) findViewById(R.id.tv_customer_source);
        mProjectTotalmoneyTx = (TextView) findViewById(R.id.project_totalmoney_tx);
        customerTypeTv = (TextView) findViewById(R.id.tv_customer_type);
        projectStatusTv = (TextView) findViewById(R.id.tv_project_staus);
        contractTv = (TextView) findViewById(R.id.tv_contract);
        remarkTv = (TextView) findViewById(R.id.tv_remark);
        checkMoreTv = (TextView) findViewById(R.id.tv_check_more);
        // The "check more" link stays hidden until a load finds more than three follow-up entries.
        checkMoreTv.setVisibility(View.GONE);
        moreTv = (TextView) findViewById(R.id.tv_more);
        mCustomerLogCountTx = (TextView) findViewById(R.id.customer_log_count_tx);
        lineCall = (LinearLayout) findViewById(R.id.line_call);
        mTwoLinear = (LinearLayout) findViewById(R.id.tv_two_linear);
        mStateLinear = (LinearLayout) findViewById(R.id.projectstate_linear);
        lineContract = (LinearLayout) findViewById(R.id.line_contract);
        lineTopayfor = (LinearLayout) findViewById(R.id.line_topayfor);
        mChoiseClerkLinear = (LinearLayout) findViewById(R.id.choise_clerk_linear);
        flowLayout = (FlowLayout) findViewById(R.id.flow_layout);
        flowLayoutEntitys = new ArrayList<>();
        // These visibility choices use the customer type from launch and are not redone after a
        // load changes customerType. The contract-row setting here is overridden by the
        // VALID/DEPOSIT check below, which shows that row for those two types only and makes it
        // invisible otherwise.
        if (customerType == POTENTIAL || customerType == REPORT || customerType == ABANDON) {
            lineContract.setVisibility(View.INVISIBLE);
        }
        // Only signed customers get the start-work and design shortcuts.
        if (customerType == SIGN) {
            mIntoWorkTx.setVisibility(View.VISIBLE);
            mIntoWorkDesignLinear.setVisibility(View.VISIBLE);
        } else {
            mIntoWorkTx.setVisibility(View.GONE);
            mIntoWorkDesignLinear.setVisibility(View.GONE);
        }
        if (custType == 2) {
            mToTheStoreLinear.setVisibility(View.GONE);
            mReportDetailsInfoLinear.setVisibility(View.GONE);
        }
        // The payment row is made visible for VALID only and is never hidden here, so for other
        // types its layout default applies.
        if (customerType == VALID) {
            lineTopayfor.setVisibility(View.VISIBLE);
        }
        if (customerType == VALID || customerType == DEPOSIT) {
            lineContract.setVisibility(View.VISIBLE);
        } else {
            lineContract.setVisibility(View.INVISIBLE);
        }
        lineAllocation = (LinearLayout) findViewById(R.id.line_allocation);
        // Allocation is hidden for potential, abandoned and report customers. For other types it
        // keeps its layout visibility.
        if (customerType == POTENTIAL || customerType == ABANDON || customerType == REPORT) {
            lineAllocation.setVisibility(View.GONE);
        }
        mFinanceList = (ListViewScroll) findViewById(R.id.finance_list);
        mAdapter = new FinanceInfoAdapter(this, mFinance);
        mFinanceList.setAdapter(mAdapter);
        lvFollowInfo = (ListViewScroll) findViewById(R.id.lv_follow_info);
        recyPicture = (RecyclerView) findViewById(R.id.recyv_picture);
        // Pictures are laid out three per row and staff cards two per row.
        recyPicture.setLayoutManager(new GridLayoutManager(this, 3));
        recyPicture.addItemDecoration(new PicItemDecoration(0));
        recyvAllocation = (RecyclerView) findViewById(R.id.recyv_allocation);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyvAllocation.setLayoutManager(gridLayoutManager);
        // Each adapter is bound to a list that onSuccess clears and refills, followed by
        // notifyDataSetChanged.
        followAdapter = new FollowInfoAdapter(this, followBenasList);
        projectUsers = new ArrayList<>();
        pictureAdapter = new PictureAdapter(this, urlLists, true);
        allocationAdapter = new AllocationAdapter(this, projectUsers);
        recyPicture.setAdapter(pictureAdapter);
        lvFollowInfo.setAdapter(followAdapter);
        recyvAllocation.setAdapter(allocationAdapter);
        selectTv1 = (TextView) findViewById(R.id.tv_selection1);
        selectTv2 = (TextView) findViewById(R.id.tv_selection2);
        selectTv3 = (TextView) findViewById(R.id.tv_selection3);
        selectTv4 = (TextView) findViewById(R.id.tv_selection4);
        // selectTv2 gets no click listener; onSuccess only shows or hides it. The other three
        // buttons send their clicks into onClick, which branches on customerType.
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
     * Title view inside the explain dialog. showExplainView looks it up again on each call, and
     * the reminder-person handler sets its text.
     */
    private TextView mReportRemarkTx;

    /**
     * Builds a new dialog on every call, with the body preset to the client description. Callers
     * that want other text overwrite contentTv right after the call. The view and window
     * attributes are applied after show(), which attaches the dialog to the bottom edge at full
     * screen width. alertDialog always refers to the newest dialog, which the tv_under click
     * dismisses.
     */
    private void showExplainView() {
        View v = LayoutInflater.from(this).inflate(R.layout.home_customer_customer_explain, null);
        mReportRemarkTx = (TextView) v.findViewById(R.id.remark_tx);
        contentTv = (TextView) v.findViewById(R.id.tv_explain_content);
        TextView underTv = (TextView) v.findViewById(R.id.tv_under);
        underTv.setOnClickListener(this);
        contentTv.setText(remarkString);
        builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Log.e(TAG, "onSuccess: " + result);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any reply whose status is not 200 only shows its message. Apart from clearing the
        // call-duration flag for 291, no code-specific handling runs, so the fields from the last
        // detail load keep their values.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (code == 291) {
                mPostMobile = false;
            }
            // Resets the loading text that status-change and report requests replace.
            setLoadingContent("数据加载中");
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            // Reply to a status change. The "ClientArchives" event is posted before any dialog, so
            // subscribers hear of the change whichever dialog follows.
            if (code == 357) {
                JSONObject josnobj = JSON.parseObject(result);
                EventBus.getDefault().post("ClientArchives");
                // customerType still holds the type from before the change, as set by the last
                // detail load. AIM means the turn-valid button was used, ABANDON the
                // turn-potential button, and the last branch covers POTENTIAL turned to target.
                if (customerType == AIM) {
                    // isApply 1 only shows a closing alert. Otherwise the user is offered an
                    // automatic report.
                    if (josnobj.getIntValue("isApply") == 1) {
                        DialogBox.alertFins(this, josnobj.getString("msg"));
                    } else {
                        // Builds a row whose text view, with id dateTextId, is filled below with
                        // the current time. The confirm handler reads that text as treasureDate,
                        // so the report time defaults to the moment this reply arrived.
                        relativeLayout = getChoiceGroup(this, 3583402, dateTextId, ViewUtils.getDrawView(this, 100564654, 20, 20, R.drawable.icon_appoval_time), "报备时间", "请选择时间");
                        relativeLayout.setBackgroundResource(0);
                        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        TextView textView = (TextView) relativeLayout.findViewById(dateTextId);
                        try {
                            textView.setText(sDateFormat.format(new Date()));
                        } catch (Exception e) {
                        }
                        new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder()
                                .setTitle(getResources().getString(R.string.activity_name)).setCancelable(false)
                                .setMsg(josnobj.getString("msg") + "是否继续对该客户自动报备并前往确认到店？")
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the text view again at click time, so a time
                                        // picked through the 3583402 row in onClick would be the
                                        // one sent.
                                        TextView textView = (TextView) relativeLayout.findViewById(dateTextId);
                                        setLoadingDiaLog(true);
                                        setLoadingContent("正在报备中");
                                        try {
                                            // The remark and the date are URL-encoded because the
                                            // date holds a space and colons. projectId comes from
                                            // the last detail load, not from id. The reply arrives
                                            // as code 20872.
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclienttreasure.ashx?action=add&projectid=" + projectId + "&remarks=" + URLEncoder.encode("转有效自动报备", "UTF-8") + "&treasureDate=" + URLEncoder.encode(textView.getText().toString(), "UTF-8"), 20872, CustomerDetailActivity.this);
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
                } else if (customerType == ABANDON) {
                    // An abandoned customer turned potential only sees the server message. The
                    // alert then closes the screen.
                    DialogBox.alertFins(this, josnobj.getString("msg"));
                } else {
                    // For a potential customer turned target, the confirm button closes this
                    // screen. The second button opens NewReportActivity for id and then closes
                    // this screen too.
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name)).setCancelable(false)
                            .setMsg(josnobj.getString("msg")).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }).setNegativeButton("报备客户", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent inac = new Intent(CustomerDetailActivity.this, NewReportActivity.class);
                            Bundle indatac = new Bundle();
                            indatac.putInt("projectId", id);
                            inac.putExtra("data", indatac);
                            startActivity(inac);
                            finish();
                        }
                    }).show();
                }

            } else if (code == 20872) {
                // The auto-report succeeded: the arrival screen opens for the returned treasureId
                // with custTypeInt 3, the VALID code this customer was just turned into, and this
                // screen closes.
                JSONObject josnobj = Utils.jsonIsTrue(result);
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
            } else if (code == 732) {

                // Detail load. "data" carries "isEdit", "report", "rows" and "reachcount", and
                // every view below is refreshed from them.
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");

                // isEdit 1 shows the edit action in the title bar. onIntentClick checks the same
                // field before opening the editor.
                isEditStatus = jsonObject.getIntValue("isEdit");
                if (isEditStatus == 1) {
                    setOperationContent("编辑");
                } else {
                    setOperationContent("");
                }
                JSONObject report = jsonObject.getJSONObject("report");
                mReportTimeTx.setText("创建时间：" + report.getString("createTime"));
                mActualTimeTx.setText("预计见面时间：" + report.getString("treasureDate"));
                mReachTimeTx.setText("到店时间：" + report.getString("reachDate"));
                mWayToStoreTx.setText("到店方式：" + report.getString("reachState"));
                mRemindingPeopleTx.setText("提醒人：" + report.getString("userName"));
                mRemarkTx.setText("备注：" + report.getString("remark"));
                // A reportId of 0 leaves the two sections as they were, so once shown they stay
                // visible for the life of the screen.
                treasureId = report.getIntValue("reportId");
                if (treasureId > 0) {
                    mToTheStoreLinear.setVisibility(View.VISIBLE);
                    mReportDetailsInfoLinear.setVisibility(View.VISIBLE);
                }
                isReach = report.getIntValue("isReach");
                if (isReach == 0) {
                    mReportHistoryTx.setVisibility(View.VISIBLE);
                } else {
                    mReportHistoryTx.setVisibility(View.GONE);
                }

                JSONObject jsonrows = jsonObject.getJSONObject("rows");
                // For both flags, 1 makes the matching row show only a no-permission toast when
                // tapped.
                isShowContract = jsonrows.getIntValue("isShowContract");
                isShowLetter = jsonrows.getIntValue("isShowLetter");
                assignClerk = jsonrows.getIntValue("assignClerk");
                assignDesign = jsonrows.getIntValue("assignDesign");
                assignService = jsonrows.getIntValue("assignService");
                assignMaterialclerk = jsonrows.getIntValue("assignMaterialclerk");
                assignJL = jsonrows.getIntValue("assignJL");
                assignYSY = jsonrows.getIntValue("assignYSY");

                nameTv.setText(jsonrows.getString("clientname"));
                nameTwoTv.setText(jsonrows.getString("secondclientname"));
                projectId = jsonrows.getIntValue("projectId");
                phoneNumberTv.setText(jsonrows.getString("contactMobile"));
                phoneNumberTwoTv.setText(jsonrows.getString("secondcontactMobile"));
                // Dialling and call-log matching use clientMobile and secondclientMobile, while
                // the text views show contactMobile. The click handlers check the shown text for
                // '*'.
                mCustomerMobile = jsonrows.getString("clientMobile");
                mCustomerMobileTwo = jsonrows.getString("secondclientMobile");
                // The second-contact block is hidden when the second mobile is blank after
                // trimming.
                if (TextUtils.isEmpty(mCustomerMobileTwo.trim())) {
                    mTwoLinear.setVisibility(View.GONE);
                } else {
                    mTwoLinear.setVisibility(View.VISIBLE);
                }
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", jsonrows.getString("companyName"));
                // designername and serverName drive the warning before turning valid and are
                // passed to the arrival screen.
                designername = jsonrows.getString("designername");
                serverName = jsonrows.getString("serverName");
                propertyname = jsonrows.getString("propertyName");
                String floorCode = jsonrows.getString("floorCode");
                String roomCode = jsonrows.getString("roomCode");
                // The address stored for the camera joins the parts without separators, while the
                // title uses '-'. For example, property "A", floor "3" and room "101" store
                // "A3101" and show "项目：A-3-101".
                Config.setCameraProjectAddress(this, propertyname + floorCode + roomCode);
                projectNameTv.setText("项目：" + propertyname + "-" + floorCode + "-" + roomCode);
                addressTv.setText("楼盘地址：" + propertyname);
                houseNumberTv.setText("栋号：" + floorCode);
                roomNumberTv.setText("房号：" + roomCode);
                areaTv.setText("建筑面积：" + jsonrows.getString("area") + "m\u00B2");

                customerSourceTv.setText("客户来源：" + jsonrows.getString("source"));
                sourceName = jsonrows.getString("source");
                sourceId = jsonrows.getIntValue("sourceId");
                customerTypeTv.setText("客户类型：" + jsonrows.getString("projectTypeStr"));

                if (jsonrows.getIntValue("contractCount") == 0) {
                    contractTv.setText("暂无合同");
                } else {
                    contractTv.setText("合同列表");
                }
                mProjectAddress.setText("项目地址：" + jsonrows.getString("projectaddress"));
                projectStatusTv.setText(jsonrows.getString("CurrentProjectStatus"));
                mToTheStoreCountTx.setText(jsonObject.getString("reachcount") + "次");
                remarkString = jsonrows.getString("clientDescription");
                remarkTv.setText(remarkString);
                // From here on, button labels and onClick branches follow the server's
                // projectType. The section visibility chosen in initView is not recomputed.
                customerType = jsonrows.getIntValue("projectType");

                mProjectTotalmoneyTx.setText(" " + jsonrows.getString("totalContractAmount"));
                // Entry 0 is a header row holding the column titles, so the list always has at
                // least one item. A size of exactly 1 therefore means no payments arrived and the
                // section is hidden. Two payments give a size of 3 and show the section. Null
                // array items are skipped.
                mFinance.clear();
                FinanceInfo ntity = new FinanceInfo();
                ntity.name = "付款名称";
                ntity.receivable = "应收金额";
                ntity.paid = "已付金额";
                ntity.unpaid = "未付金额";
                mFinance.add(ntity);
                JSONArray financelist = jsonrows.getJSONArray("financelist");
                if (financelist != null) {
                    for (int i = 0; i < financelist.size(); i++) {
                        JSONObject obj = financelist.getJSONObject(i);
                        if (obj != null) {
                            FinanceInfo entity = new FinanceInfo();
                            entity.id = obj.getIntValue("id");
                            entity.name = obj.getString("name");
                            entity.receivable = obj.getString("receivable");
                            entity.paid = obj.getString("paid");
                            entity.unpaid = obj.getString("unpaid");
                            mFinance.add(entity);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mFinance.size() == 1) {
                    mFinanceLinear.setVisibility(View.GONE);
                } else {
                    mFinanceLinear.setVisibility(View.VISIBLE);
                }
                JSONArray picArray = jsonrows.getJSONArray("imagesrows");
                // Cleared before refilling, so repeated loads do not duplicate pictures.
                urlLists.clear();
                for (int i = 0; i < picArray.size(); i++) {
                    JSONObject j = picArray.getJSONObject(i);
                    urlLists.add(j.getString("path"));
                }
                pictureAdapter.notifyDataSetChanged();

                JSONArray jsonLables = jsonrows.getJSONArray("projectFlowRows");
                // Tags are rebuilt only when the array is present. If it is absent, the previous
                // tags stay on screen.
                if (jsonLables != null) {
                    flowLayoutEntitys.clear();
                    flowLayout.removeAllViews();
                    for (int i = 0; i < jsonLables.size(); i++) {
                        JSONObject j = jsonLables.getJSONObject(i);
                        FlowLayoutEntity entity = new FlowLayoutEntity();
                        entity.lable = j.getString("flowNameStr");
                        entity.backColor = j.getString("color");
                        entity.textColor = j.getString("fontColor");
                        flowLayoutEntitys.add(entity);
                    }
                    flowLayout.setLables(flowLayoutEntitys);
                }
                JSONArray projectArray = jsonrows.getJSONArray("projectUsersRows");
                // The staff list is rebuilt from "projectUsersRows" on every load.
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
                // Only the first three tracking entries are kept. An entry is added while fewer
                // than three are held, and every later entry is dropped and shows the check-more
                // link instead. Each kept entry gets at most three replies: a fourth reply is
                // built but not added, and the loop stops there.
                JSONArray trackingArray = jsonrows.getJSONArray("trackingLogRows");
                followBenasList.clear();
                for (int i = 0; i < trackingArray.size(); i++) {
                    JSONObject j = trackingArray.getJSONObject(i);
                    FollowBenas foll = new FollowBenas();
                    foll.id = j.getIntValue("id");
                    // Every reply in an entry is tagged with that entry's id and with the record's
                    // projectId.
                    int replyId = j.getIntValue("id");
                    foll.headUrl = j.getString("avatars");
                    foll.name = j.getString("userName");
                    foll.date = j.getString("createTime");
                    foll.content = j.getString("remark");
                    foll.nextFollow = j.getString("trackingTime");
                    foll.replyCount = j.getIntValue("replyCount");
                    foll.projectId = projectId;
                    JSONArray imageRowsArray = j.getJSONArray("trackingLogImageRows");
                    for (int k = 0; k < imageRowsArray.size(); k++) {
                        JSONObject imageObj = imageRowsArray.getJSONObject(k);
                        foll.commentPics.add(imageObj.getString("path"));
                    }
                    JSONArray replyArray = j.getJSONArray("replyRows");

                    if (followBenasList.size() < 3) {
                        for (int k = 0; k < replyArray.size(); k++) {
                            JSONObject replyObj = replyArray.getJSONObject(k);
                            ReplyRows reply = new ReplyRows();
                            reply.userName = replyObj.getString("userName");
                            reply.replyUserName = replyObj.getString("replyUserName");
                            reply.remark = replyObj.getString("remark");
                            reply.id = replyId;
                            reply.projectid = projectId;

                            JSONArray replyPicArray = replyObj.getJSONArray("replyImageRows");
                            for (int k1 = 0; k1 < replyPicArray.size(); k1++) {
                                JSONObject picJ = replyPicArray.getJSONObject(k1);
                                reply.picList.add(picJ.getString("path"));
                            }
                            if (foll.commentContents.size() < 3) {
                                foll.commentContents.add(reply);
                            } else {
                                break;
                            }
                        }
                        followBenasList.add(foll);
                    } else {
                        checkMoreTv.setVisibility(View.VISIBLE);
                    }

                }
                // Shows the number of kept entries, not the total received. Five entries from the
                // server display as "客户跟踪 3".
                mCustomerLogCountTx.setText("客户跟踪 " + followBenasList.size());
                followAdapter.notifyDataSetChanged();

                // The labels here must agree with the tv_selection branches in onClick, which test
                // the same customerType. For example, type 1 labels selectTv4 as turn-to-target,
                // and its click sends the change with projectType=2.
                switch (customerType) {
                    case 1:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("转目标客户");
                        break;
                    case 2:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        selectTv4.setText("转有效客户");
                        break;
                    case 3:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        // isFree 0 offers material selection for a valid customer; any other value
                        // hides the button.
                        if (isFree == 0) {
                            selectTv4.setText("业主选材");
                        } else {
                            selectTv4.setVisibility(View.GONE);
                        }
                        break;
                    case 4:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("转潜在客户");
                        break;
                    case 5:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("添加项目监控");
                        selectTv4.setText("业主选材");
                        break;
                    // A report customer keeps only selectTv4, labelled as follow-up. The REPORT
                    // branch of the selectTv4 handler opens the log.
                    case 6:
                        selectTv1.setVisibility(View.GONE);
                        selectTv2.setVisibility(View.GONE);
                        selectTv3.setVisibility(View.GONE);
                        selectTv4.setText("客户跟踪");
                        break;
                    case 7:
                        selectTv1.setText("客户跟踪");
                        selectTv2.setVisibility(View.VISIBLE);
                        selectTv3.setText("报备客户");
                        selectTv4.setText("业主选材");
                        break;
                    default:
                        break;
                }
            } else if (code == 291) {
                // The duration post succeeded. mPostMobile is cleared 1.5 s later through the
                // handler.
                handler.sendMessageDelayed(new Message(), 1500);
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 291) {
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

    @Override
    protected void onIntentClick(View v) {
        if (isEditStatus == 1) {
            Intent intent = new Intent(this, CustomerDefinedEditActivity.class);
            intent.putExtra("projectId", projectId);
            intent.putExtra("number", number);
            startActivity(intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 3583402 is the id given to the row built by getChoiceGroup, whose click listener is
            // this activity. The picked date-time replaces the text that the auto-report confirm
            // later sends.
            case 3583402: // 报备时间选择
                new DateTimeDialog(this).setOnDateTimePickerListen(new DateTimeDialog.GetDateTimeListen() {
                    @Override
                    public void getDateTime(String dateTime) {
                        TextView textView = (TextView) relativeLayout.findViewById(dateTextId);
                        try {
                            textView.setText(dateTime);
                        } catch (Exception e) {
                        }
                    }
                }).show();
                break;
            case R.id.line_contract: // 合同
                // isShowContract 1 blocks the contract screen. Otherwise the "项目：" label is
                // removed from the title and the rest is stored as the camera address before
                // opening it.
                if (isShowContract == 1) {
                    ToastUtils.showShortCenterToast(this, "暂无查看权限");
                    return;
                }
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString().replace("项目：", ""));
                Intent mIntent = new Intent(this, DesignSummaryActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward
                // and the activities above it are closed. isContractIntent 1 selects contracts
                // here and 2 selects payments below.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.putExtra("projectId", projectId);
                mIntent.putExtra("isContractIntent", 1);
                startActivity(mIntent);
                break;
            case R.id.report_details_linear:
                Intent reportIntent = new Intent(this, ReportHistoryActivity.class);
                reportIntent.putExtra("projectId", projectId);
                startActivity(reportIntent);
                break;
            case R.id.line_call: // 电话//*号打电话
                // If the shown number contains '*', the shown text is passed together with the
                // real clientMobile. Otherwise only the real number is passed.
                if (phoneNumberTv.getText().toString().contains("*")) {
                    DialPhoneConstants.getInstance().setDial(phoneNumberTv.getText().toString(), CustomerDetailActivity.this, mCustomerMobile);
                } else {
                    DialPhoneConstants.getInstance().setDial(CustomerDetailActivity.this, mCustomerMobile);
                }
                break;

            case R.id.tv_phonecall_two:
                //*号打电话
                if (phoneNumberTwoTv.getText().toString().contains("*")) {
                    DialPhoneConstants.getInstance().setDial(phoneNumberTwoTv.getText().toString(), CustomerDetailActivity.this, mCustomerMobileTwo);
                } else {
                    DialPhoneConstants.getInstance().setDial(CustomerDetailActivity.this, mCustomerMobileTwo);
                }
                break;

            case R.id.into_work_tx://进入开工
                // The title is stored with its "项目：" label here, unlike in the contract and
                // payment branches.
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString());
                Intent mIntentProject = new Intent(this, ProjectSummaryActivity.class);
                mIntentProject.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntentProject.putExtra("projectId", projectId);
                startActivity(mIntentProject);
                break;
            case R.id.into_design_tx:
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString());
                Intent mDesignIntent = new Intent(this, DesignSummaryActivity.class);
                mDesignIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mDesignIntent.putExtra("projectId", projectId);
                startActivity(mDesignIntent);
                break;
            case R.id.line_topayfor:
                // isShowLetter 1 blocks the payment view, in the same way as isShowContract blocks
                // contracts.
                if (isShowLetter == 1) {
                    ToastUtils.showShortCenterToast(this, "暂无查看权限");
                    return;
                }
                Config.setCameraProjectAddress(this, projectNameTv.getText().toString().replace("项目：", ""));
                Intent mIntentPayfor = new Intent(this, DesignSummaryActivity.class);
                mIntentPayfor.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntentPayfor.putExtra("projectId", projectId);
                mIntentPayfor.putExtra("isContractIntent", 2);
                startActivity(mIntentPayfor);
                break;
            case R.id.projectstate_linear:
                Intent intt = new Intent(this, ProjectStateActivity.class);
                Bundle data = new Bundle();
                data.putInt("id", projectId);
                intt.putExtra("data", data);
                startActivity(intt);
                break;
            case R.id.choise_clerk_linear:
                // The distribution screen opens only if at least one assign flag is non-zero. All
                // six flags are forwarded so that screen can limit what may be assigned.
                if (assignClerk == 0 && assignDesign == 0 && assignService == 0 && assignMaterialclerk == 0 && assignJL == 0 && assignYSY == 0) {
                    DialogBox.alert(this, "暂无分配权限");
                    return;
                }
                Intent custIntent = new Intent(this, CustomerDistributionActivity.class);
                custIntent.putExtra("assignClerk", assignClerk);
                custIntent.putExtra("assignDesign", assignDesign);
                custIntent.putExtra("assignService", assignService);
                custIntent.putExtra("assignMaterialclerk", assignMaterialclerk);
                custIntent.putExtra("assignJL", assignJL);
                custIntent.putExtra("assignYSY", assignYSY);
                custIntent.putExtra("projectId", projectId);
                startActivity(custIntent);
                break;
            case R.id.tothestore_linear:
                Intent reportNumberIntent = new Intent(this, ReportNumberOfStoresActivity.class);
                reportNumberIntent.putExtra("projectId", projectId);
                startActivity(reportNumberIntent);
                break;
            case R.id.tv_more:
                // Opens the explain dialog with the client description as its body.
                showExplainView();
                break;
            case R.id.tv_check_more:
                Intent log = new Intent(this, DocumentaryLogActivity.class);
                Bundle logdata = new Bundle();
                logdata.putString("title", "跟单日志");
                logdata.putInt("id", projectId);
                logdata.putInt("num", 2);
                log.putExtra("data", logdata);
                startActivity(log);
                break;
            // Opens the follow-up log for every type except REPORT, which hides selectTv1 in
            // onSuccess.
            case R.id.tv_selection1:
                switch (customerType) {
                    case POTENTIAL:
                    case AIM:
                    case VALID:
                    case ABANDON:
                    case SIGN:
                    case DEPOSIT:
                        Intent intent1 = new Intent(this, DocumentaryLogActivity.class);
                        Bundle indata = new Bundle();
                        indata.putString("title", "跟单日志");
                        indata.putInt("id", projectId);
                        indata.putInt("num", 2);
                        intent1.putExtra("data", indata);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_selection3:
                // VALID, DEPOSIT and AIM open a new report for id. SIGN offers a one-item sheet
                // that opens the project-contact screen. Potential and abandoned customers hide
                // this button, so nothing else is handled.
                switch (customerType) {
                    case VALID:
                    case DEPOSIT:
                    case AIM:
                        Intent inac = new Intent(this, NewReportActivity.class);
                        Bundle indatac = new Bundle();
                        indatac.putInt("projectId", id);
                        inac.putExtra("data", indatac);
                        startActivity(inac);
                        break;
                    case SIGN:
                        ActionSheetDialog action = new ActionSheetDialog(this);
                        action.builder();
                        action.setTitle("请选择添加设备的方式");
                        action.setCancelable(true);
                        action.setCanceledOnTouchOutside(true);
                        action.addSheetItem("2CU架构摄像头", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent projectContact = new Intent(CustomerDetailActivity.this, AddProjectContactActivity.class);
                                        projectContact.putExtra("projectId", projectId);
                                        startActivity(projectContact);
                                    }
                                });
                        action.show();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_selection4:
                // Each branch matches the label onSuccess gave selectTv4 for the same type. The
                // three status changes all reply under code 357.
                switch (customerType) {
                    case POTENTIAL:
                        setLoadingDiaLog(true);
                        setLoadingContent("正在转目标");
                        // Potential to target: sent with projectType=2.
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao&projectType=2", 357, this);
                        break;
                    case AIM:
                        // TextUtils.isEmpty treats null and "" alike. A confirm is needed only
                        // when both the designer and the service name are missing, and either path
                        // sends the same turn-valid request without a projectType parameter.
                        if (TextUtils.isEmpty(designername) && TextUtils.isEmpty(serverName)) {
                            new com.mobile.cloudcubic.widget.dialog.AlertDialog(this).builder().setTitle(getResources().getString(R.string.activity_name))
                                    .setMsg("您还未设置客服或设计师，确认将造成无客服或设计跟单。您确认要进行此操作吗？")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setLoadingDiaLog(true);
                                            setLoadingContent("正在转有效");
                                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao", 357, CustomerDetailActivity.this);
                                        }
                                    }
                            ).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                        } else {
                            setLoadingDiaLog(true);
                            setLoadingContent("正在转有效");
                            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao", 357, this);
                        }
                        break;
                    case VALID:
                    case SIGN:
                    case DEPOSIT:
                        Intent intentSelection = new Intent(this, StageSelectionActivity.class);
                        intentSelection.putExtra("projectId", projectId);
                        startActivity(intentSelection);
                        break;
                    case ABANDON:
                        setLoadingDiaLog(true);
                        setLoadingContent("正在转潜在");
                        // Abandoned back to potential: sent with projectType=1.
                        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?projectid=" + id + "&action=youxiao&projectType=1", 357, this);
                        break;
                    case REPORT:
                        Intent intent1 = new Intent(this, DocumentaryLogActivity.class);
                        Bundle indata = new Bundle();
                        indata.putString("title", "跟单日志");
                        indata.putInt("id", projectId);
                        indata.putInt("num", 2);
                        intent1.putExtra("data", indata);
                        startActivity(intent1);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.reminding_people_linear:
                // showExplainView must run first because it creates new contentTv and
                // mReportRemarkTx views. The text set afterwards replaces the default description.
                showExplainView();
                mReportRemarkTx.setText("提醒人");
                contentTv.setText(mRemindingPeopleTx.getText().toString());
                break;
            case R.id.tv_under:
                alertDialog.dismiss();
                break;
            case R.id.remark_linear:
                // Shows the report remark in the body. The dialog title keeps its layout text.
                showExplainView();
                contentTv.setText(mRemarkTx.getText().toString());
                break;
            case R.id.reporthistory_tx:
                // Opens the arrival screen for the current report with the loaded type, staff
                // names and reach state.
                Intent arrivalIntent = new Intent(this, ReportArrivalActivity.class);
                arrivalIntent.putExtra("projectId", projectId);
                arrivalIntent.putExtra("custTypeInt", customerType);
                arrivalIntent.putExtra("reportService", serverName);
                arrivalIntent.putExtra("reportDesign", designername);
                arrivalIntent.putExtra("treasureId", treasureId);
                arrivalIntent.putExtra("isReach", isReach);
                startActivity(arrivalIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Launch extra sent as projectType with every detail load.
     */
    private String custlistType;
    private View mPhoneCallTwoTv;
    /**
     * The real mobile numbers from the last load, used for dialling and, for the first one, for
     * matching call-log rows.
     */
    private String mCustomerMobile;
    private String mCustomerMobileTwo;
    private int isEditStatus;
    private List<FollowBenas> followBenasList;
    private FollowInfoAdapter followAdapter;
    private String serverName;
    private String designername;
    private String propertyname;
    private ArrayList<ProjectUser> projectUsers;

    /**
     * Listens for the call and data actions. Only the call action does any work in mReceiver.
     */
    private void reFilter() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.cloudcubic.mobile.data");
        mFilter.addAction("com.cloudcubic.mobile.call");
        BRConstants.registerReceiverActivity(this, mReceiver, mFilter);
    }

    /**
     * For a call broadcast, waits 1.5 s, reads the newest call-log row for the first client mobile
     * and may post its duration. The data action is received but ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.cloudcubic.mobile.call")) {
                try {
                    // Sleeps 1.5 s on the receiving thread before the call log is queried.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                ContentResolver cr = getContentResolver();
                if (cr != null) {
                    // Selects rows whose number equals mCustomerMobile. CallLog's default sort
                    // order is newest date first, so moveToFirst gives the latest call with that
                    // customer. Column indexes 0 to 4 follow the projection order.
                    Cursor cursor = cr.query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION}, "number=?", new String[]{mCustomerMobile}, CallLog.Calls.DEFAULT_SORT_ORDER);
                    try {
                        if (cursor.moveToFirst()) {
                            strNumber = cursor.getString(0);
                            strName = cursor.getString(1);
                            type = cursor.getInt(2);
                            if (type == CallLog.Calls.INCOMING_TYPE) {
                                str = "来电";
                            } else if (type == CallLog.Calls.OUTGOING_TYPE) {
                                str = "拨出";
                            } else if (type == CallLog.Calls.MISSED_TYPE) {
                                str = "未接";
                            }
                            long duration = cursor.getLong(4);
                            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            date = new Date(Long.parseLong(cursor.getString(3)));
                            time = sfd.format(date);
                            StringBuilder smsBuilder = new StringBuilder();
                            smsBuilder.append(strNumber + ",");
                            smsBuilder.append(strName + ",");
                            smsBuilder.append(str + ",");
                            smsBuilder.append(duration + ",");
                            smsBuilder.append(time + "\n");
                            // 拨出
                            if (type == CallLog.Calls.OUTGOING_TYPE && duration > 0) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("clientMobile", mCustomerMobile);
                                // The user's own number is taken from Utils.getUsername for this
                                // screen.
                                params.put("flowUpMobile", Utils.getUsername(CustomerDetailActivity.this));
                                // mPostMobile allows only one duration post at a time. Further
                                // call broadcasts post nothing until the flag is cleared.
                                if (!mPostMobile) {
                                    mPostMobile = true;
                                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=add&projectId=" + projectId + "&second=" + duration, 291, params, CustomerDetailActivity.this);
                                }
                            }
                        }
                    } catch (Exception e) {
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            } else if (action.equals("com.cloudcubic.mobile.data")) {
            }
        }
    };

    /**
     * Set when a duration post is sent. It is cleared 1.5 s after a successful reply, and at once
     * on a non-200 status or on failure.
     */
    private boolean mPostMobile;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        handler.removeCallbacksAndMessages(null);
        stopService(new Intent(this, CallService.class));
    }

    @IdRes
    int dateTextId = 10651028;

    /**
     * Builds a padded white row with a title text view taking 0.25 of Utils.getUISize under id
     * 100000003, a content text view with id TextId to its right taking 0.55, and an optional 18
     * dp icon at the right edge. mContext must implement View.OnClickListener, since it is cast to
     * one as the row's click listener.
     */
    private RelativeLayout getChoiceGroup(Activity mContext, int relaId, int TextId, View draw, String title, String hint) {
        RelativeLayout layout = ViewUtils.getRelaLayout(mContext, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, mContext.getResources().getColor(R.color.white));
        layout.setId(relaId);
        LayoutParams lableParams = new LayoutParams(Utils.getUISize(mContext, 0.25), LayoutParams.WRAP_CONTENT);
        lableParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(ViewUtils.getHintTextView(mContext, 100000003, mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, title), lableParams);
        LayoutParams contentParams = new LayoutParams(Utils.getUISize(mContext, 0.55), LayoutParams.WRAP_CONTENT);
        // The content view is placed by the title's fixed id 100000003, so that id must match the
        // one given to the title view above.
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(ViewUtils.getTextView(mContext, TextId, mContext.getResources().getColor(R.color.wuse41), 13, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, hint), contentParams);
        LayoutParams drawParams = new LayoutParams(ViewUtils.dip2px(mContext, 18), ViewUtils.dip2px(mContext, 18));
        drawParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // NO_ID is -1, the same value as RelativeLayout.TRUE, so this turns the align-right rule
        // on.
        drawParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, layout.NO_ID);
        if (draw != null) {
            layout.addView(draw, drawParams);
        }

        layout.setPadding(ViewUtils.dip2px(mContext, 3), ViewUtils.dip2px(mContext, 15), ViewUtils.dip2px(mContext, 3), ViewUtils.dip2px(mContext, 15));
        layout.setOnClickListener((View.OnClickListener) mContext);
        return layout;
    }
}
