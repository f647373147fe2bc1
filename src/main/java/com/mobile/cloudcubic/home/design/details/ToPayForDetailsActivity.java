/*
 * Shows the details of one deposit record for a project and drives its review workflow. onCreate
 * reads the ids from the launching Intent, registers a receiver for the "project_topayfor" action
 * and requests the detail with request code 357. onSuccess routes each response by request code.
 * For the detail, getDateList fills the text fields, the image grid and the opinion list, then
 * picks the bottom buttons through setBottomButton from the returned status. The buttons either
 * open other screens with the same project, record and type ids, or send submit (20872) and delete
 * (732) requests; success broadcasts the same action, then reloads or closes the screen.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ToPayForDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    private PullToRefreshScrollView mScrollView;
    private BroadCast mBroadReceiver;
    /**
     * Starts as the "id" Intent extra and is replaced by the id in each detail response. A value
     * above 0 puts the screen in edit mode, anything else in create mode, and it is sent as id in
     * the submit and delete requests.
     */
    private int mToPayForId;//交定对象ID
    /**
     * Status code from the last detail response. 0 and 4 make the edit button open the editor, 1
     * and 3 show reject and examine, and 2 makes the examine button send typeId 3.
     */
    private int mTopayForStatus;//状态
    private int id;//项目ID
    /**
     * Passed through from the Intent to every request and to the edit, reject and examine screens.
     */
    private int type;
    /**
     * Activity id from the detail. 0 hides the activity row; any other value is passed as id to
     * TopayForEventDetailsActivity.
     */
    private int activeId;

    private DesignImgItemAdapter mGridAdapter;
    private MeasureOpinionAdapter mAdapter;
    private ListViewScroll mRejectList;

    /**
     * Given to mGridAdapter at setup and refilled in place, followed by notifyDataSetChanged, so
     * the adapter and this list stay one object.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * Given to mAdapter at setup and refilled in place from the "dataLogRows" entries of each
     * detail response.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<>();

    private RecyclerView mRecyclerGird;

    private TextView mPaidMoney;  //已付定金
    private TextView mEventTx;    //参与活动名称
    private TextView mCreateDate; //创建时间
    private TextView mMoneyDate; //收款日期
    private TextView mReceivableMoney; //应收定金
    private TextView mTopayforContent;//备注
    private TextView mToPayForTitleTx;//标题
    private TextView mToPayForInfo;//状态信息

    //意见栏
    private View mMeasureRejectIcon;
    private TextView mMeasureRejectTx;
    private RelativeLayout mMeasureRejectRela;

    //底部按钮
    private View mViewLine;
    private LinearLayout mPartakeEventLinear;
    private LinearLayout mEditLinear;
    private LinearLayout mDeleteLinear;
    private LinearLayout mExamineLinear;
    private View mExamineView;
    private View mEditView;
    private TextView mSubmitTx;
    private TextView mExamineTx;
    private TextView mEditTx;


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_design_details_topayfordetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "定金详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * Missing Intent extras default to 0. The receiver is registered and the views are bound
     * before the first request, because the response handler writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("projectId", 0);
        mToPayForId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        mBroadReceiver = new BroadCast();
        IntentFilter intentFilter = new IntentFilter("project_topayfor");
        BRConstants.registerReceiverActivity(this, mBroadReceiver, intentFilter);
        initView();
        getData();
    }

    /**
     * 获取详情数据
     */
    private void getData() {
        this.setLoadingDiaLog(true);
        this._Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=detailv1&id=" + mToPayForId + "&type=" + type, 357, this);
    }

    /**
     * Reloads the detail only when the "project_topayfor" broadcast carries isRefresh true; a
     * missing extra counts as false.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("project_topayfor")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        this.unregisterReceiver(mBroadReceiver);
    }

    private void initView() {
        mToPayForTitleTx = findViewById(R.id.topayfor_title_tx);
        mPartakeEventLinear = findViewById(R.id.partake_event_linear);
        mPartakeEventLinear.setOnClickListener(this);
        mCreateDate = findViewById(R.id.create_date);
        mMoneyDate = findViewById(R.id.money_date);
        mReceivableMoney = findViewById(R.id.receivable_money);
        mPaidMoney = findViewById(R.id.paid_money);
        mEventTx = findViewById(R.id.event_tx);
        mToPayForInfo = findViewById(R.id.topayfor_info);
        mTopayforContent = findViewById(R.id.topayfor_content);
        mRecyclerGird = findViewById(R.id.listview_topayfor_rl);
        mMeasureRejectIcon = findViewById(R.id.topayfor_reject_icon);
        mMeasureRejectRela = findViewById(R.id.topayfor_reject_rela);
        mMeasureRejectTx = findViewById(R.id.topayfor_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = findViewById(R.id.topayfor_reject_list);
        mAdapter = new MeasureOpinionAdapter(this, rejectList);
        mRejectList.setAdapter(mAdapter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down loads data (see the two refresh
        // callbacks below).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        //底部按钮
        mViewLine = findViewById(R.id.view1);
        mEditView = findViewById(R.id.topayfor_edit_view);
        mExamineView = findViewById(R.id.topayfor_examine_view);
        mDeleteLinear = findViewById(R.id.topayfor_delete_linear);
        mEditLinear = findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = findViewById(R.id.topayfor_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = findViewById(R.id.topayfor_edit_tx);
        mExamineTx = findViewById(R.id.topayfor_examine_tx);
        mSubmitTx = findViewById(R.id.topayfor_submit_tx);
        mSubmitTx.setOnClickListener(this);
        // Three columns, with vertical scrolling turned off, so the grid lays out all its rows
        // inside the pull-to-refresh scroll view and that outer view does the scrolling.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                //  禁止垂直滚动
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        mGridAdapter = new DesignImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    /**
     * Pull-up only ends the refresh animation, because the detail has no further pages to load.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Every response first closes the loading dialog and ends any refresh, then is routed by
     * request code: 357 detail, 20872 submit, 732 delete. Submit success reloads the detail in
     * place, while delete success closes the screen. Both first broadcast "project_topayfor" with
     * true; a non-200 status shows the server msg in a dialog.
     */
    @Override
    public void onSuccess(String result, int code) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            getDateList(result);
        } else if (code == 20872) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(ToPayForDetailsActivity.this, new String[]{"project_topayfor"}, true);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
                getData();
            } else {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(ToPayForDetailsActivity.this, new String[]{"project_topayfor"}, true);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
                finish();
            } else {
                DialogBox.alert(this, jsonIsTrue.getString("msg"));
            }
        }

    }

    /**
     * Also ends the dialog and the refresh, so a failed request does not leave the screen stuck
     * loading.
     */
    @Override
    public void onFailure(Object obj, int code) {
        this.setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * The status check goes through Utils.jsonIsTrue, while the payload is read by parsing result
     * again and then parsing its "data" string as a separate object. Nothing on screen changes if
     * either parse yields null.
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            com.alibaba.fastjson.JSONObject jsonData = null;
            JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result);
            if (jsonObject != null) {
                String data = jsonObject.getString("data");
                jsonData = com.alibaba.fastjson.JSON.parseObject(data);
            }
            if (jsonData != null) {
                // The server id replaces the one from the Intent, so the response alone decides
                // between edit mode and create mode. For example, a returned id of 0 shows only
                // the create button.
                mToPayForId = jsonData.getIntValue("id");
                activeId = jsonData.getIntValue("activeId");
                mToPayForTitleTx.setText(jsonData.getString("name"));
                if (mToPayForId > 0) { //编辑
                    mSubmitTx.setText("提交");
                    if (activeId == 0) {
                        mPartakeEventLinear.setVisibility(View.GONE);
                    } else {
                        mPartakeEventLinear.setVisibility(View.VISIBLE);
                    }
                    mCreateDate.setText(jsonData.getString("createTime"));
                    mMoneyDate.setText(jsonData.getString("dateOfReceipt"));
                    // Amounts are shown as the server strings behind a yuan sign, with no number
                    // formatting.
                    mReceivableMoney.setText("￥" + jsonData.getString("receivableDeposit"));
                    mPaidMoney.setText("￥" + jsonData.getString("realprice"));
                    mEventTx.setText(jsonData.getString("activityName"));
                    // An empty memo hides the remark view instead of showing a blank line.
                    if (jsonData.getString("memo").equals("")) {
                        mTopayforContent.setVisibility(View.GONE);
                    } else {
                        mTopayforContent.setVisibility(View.VISIBLE);
                        mTopayforContent.setText(jsonData.getString("memo"));
                    }
                    // The status text is padded with a space on each side inside its coloured
                    // badge.
                    mToPayForInfo.setText(" " + jsonData.getString("statusStr") + " ");
                    com.alibaba.fastjson.JSONArray attachRow = com.alibaba.fastjson.JSON.parseArray(jsonData.getString("rows"));
                    // The grid is cleared and refilled only when "rows" parses to an array.
                    // Otherwise the previous images stay, while notifyDataSetChanged still runs.
                    if (null != attachRow) {
                        imageRows.clear();
                        for (int i = 0; i < attachRow.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObj = attachRow.getJSONObject(i);
                            FileProjectDynamic entity = new FileProjectDynamic();
                            entity.url = jsonObj.getString("path");
                            imageRows.add(entity);
                        }
                    }
                    mGridAdapter.notifyDataSetChanged();
                    // The opinions come in "dataLogRows", as "rows" holds the images.
                    com.alibaba.fastjson.JSONArray dataLogRows = com.alibaba.fastjson.JSON.parseArray(jsonData.getString("dataLogRows"));
                    if (null != dataLogRows) {
                        rejectList.clear();
                        for (int i = 0; i < dataLogRows.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObj = dataLogRows.getJSONObject(i);
                            // Null entries in the log array are skipped, so they add no empty
                            // opinion rows.
                            if (jsonObj != null) {
                                MeasureOpinion bean = new MeasureOpinion();
                                bean.name = jsonObj.getString("actionUserName");
                                bean.headImg = jsonObj.getString("actionUserAvatars");
                                bean.time = jsonObj.getString("actionUserTime");
                                bean.opinion = jsonObj.getString("description");
                                rejectList.add(bean);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                    mTopayForStatus = jsonData.getIntValue("status");
                    // The opinion header appears only when at least one log entry exists; with
                    // none, both header and list are hidden. When entries exist, the list keeps
                    // its current visibility and is toggled by tapping the header.
                    if (rejectList.size() > 0) {
                        mMeasureRejectRela.setVisibility(View.VISIBLE);
                        mMeasureRejectTx.setText("意见");
                    } else {
                        mMeasureRejectRela.setVisibility(View.GONE);
                        mRejectList.setVisibility(View.GONE);
                    }

                    // Each status sets the badge background, the label and icon of the reused edit
                    // and examine buttons, then their visibility. For example, status 1 relabels
                    // the edit button as reject and shows it with the examine button (reject=1,
                    // noExamine=1), while hiding delete and submit. Status values outside 0 to 4
                    // leave the buttons as they were.
                    if (mTopayForStatus == 0) {
                        mToPayForInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                        mEditTx.setText("编辑");
                        mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                        setBottomButton(1, 1, 1, 0, 1, 0);
                    } else if (mTopayForStatus == 1) {
                        // Within status 1 the badge drawable depends on the statusStr text, not on
                        // the code, so one status code can show two badge colours.
                        if (jsonData.getString("statusStr").equals("已提交")) {
                            mToPayForInfo.setBackgroundResource(R.drawable.munifameyellow);
                        } else {
                            mToPayForInfo.setBackgroundResource(R.drawable.munifamered);
                        }
                        mEditTx.setText("驳回");
                        mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                        mExamineTx.setText("审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.white));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                        setBottomButton(1, 0, 0, 1, 1, 1);
                    } else if (mTopayForStatus == 2) {
                        // Status 2 shows only the examine row, relabelled for reverse review. Its
                        // text and background colours are set here, because the view keeps
                        // whatever colours an earlier refresh gave it in status 1 or 3.
                        mToPayForInfo.setBackgroundResource(R.drawable.munifameblue);
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                        setBottomButton(0, 0, 0, 1, 0, 1);
                    } else if (mTopayForStatus == 3) {
                        mToPayForInfo.setBackgroundResource(R.drawable.munifamegreen);
                        mEditTx.setText("驳回");
                        mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                        mExamineTx.setText("审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.white));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                        setBottomButton(1, 0, 0, 1, 1, 1);
                    } else if (mTopayForStatus == 4) {
                        mToPayForInfo.setBackgroundResource(R.drawable.munifameorange);
                        mEditTx.setText("编辑");
                        mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                        setBottomButton(1, 1, 1, 0, 1, 0);
                    }
                } else { //创建

                    // Create mode: only the submit button is shown, relabelled so that it opens
                    // the create screen (see onClick).
                    mSubmitTx.setText("创建意向书");
                    setBottomButton(0, 0, 1, 0, 0, 0);
                }


            }
        }


    }

    /**
     * 设置底部按钮1为显示0为隐藏
     * 编辑，删除，提交，
     * 审核，驳回
     * 反审核
     */
    private void setBottomButton(int edit, int delete, int submit, int examine, int reject, int noExamine) {
        if (edit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (delete == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (submit == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (examine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (reject == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (noExamine == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partake_event_linear:   //参与活动
                Intent intent = new Intent(this, TopayForEventDetailsActivity.class);
                // Opens the web page of the activity whose id came with the last detail response.
                intent.putExtra("id", activeId);
                startActivity(intent);
                break;
            case R.id.topayfor_submit_tx: //提交
                // With a saved record, submit sends request 20872 with the record, project and
                // type ids. Without one, it opens the create screen for the project instead.
                if (mToPayForId > 0) { //提交接口
                    this.setLoadingDiaLog(true);
                    this._Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=submitv1&id=" + mToPayForId + "&projectid=" + id + "&type=" + type, 20872, this);
                } else {  //创建接口
                    Intent intent2 = new Intent(this, CreatedLetterOfIntentActivity.class);
                    intent2.putExtra("projectId", id);
                    startActivity(intent2);
                }
                break;
            case R.id.topayfor_edit_linear:
                // In statuses 0 and 4 this button is labelled edit and opens the editor. In any
                // other status it is labelled reject and opens AddRejectOrExamineActivity with
                // typeId 1.
                if (mTopayForStatus == 0 || mTopayForStatus == 4) {   //编辑
                    Intent intent1 = new Intent(this, EditLetterOfIntentActivity.class);
                    intent1.putExtra("projectId", id);
                    intent1.putExtra("id", mToPayForId);
                    intent1.putExtra("type", type);
                    startActivity(intent1);
                } else {  //驳回
                    Intent RejectIntent = new Intent(this, AddRejectOrExamineActivity.class);
                    RejectIntent.putExtra("typeId", 1);
                    RejectIntent.putExtra("projectId", id);
                    RejectIntent.putExtra("id", mToPayForId);
                    RejectIntent.putExtra("topayfortype", type);
                    RejectIntent.putExtra("isTopayFor", 1);
                    startActivity(RejectIntent);
                }
                break;
            case R.id.topayfor_examine_linear:// 审核，反审核
                Intent ExamineIntent = new Intent(this, AddRejectOrExamineActivity.class);
                // typeId 3 means reverse review for status 2, and 2 means review otherwise; the
                // remaining extras match the reject path.
                if (mTopayForStatus == 2) {
                    //反审核
                    ExamineIntent.putExtra("typeId", 3);
                } else {
                    // 审核
                    ExamineIntent.putExtra("typeId", 2);
                }
                ExamineIntent.putExtra("projectId", id);
                ExamineIntent.putExtra("id", mToPayForId);
                ExamineIntent.putExtra("topayfortype", type);
                ExamineIntent.putExtra("isTopayFor", 1);
                startActivity(ExamineIntent);
                break;
            case R.id.topayfor_delete_linear:
                // The delete request is sent only after the user confirms in a dialog that cannot
                // be cancelled by tapping outside; its answer returns to onSuccess with code 732.
                new AlertDialog(this).builder()
                        .setMsg("确定删除该交定？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=deletev1&id=" + mToPayForId + "&projectid=" + id + "&type=" + type, 732, ToPayForDetailsActivity.this);

                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;
            case R.id.topayfor_reject_rela:
                // Tapping the opinion header toggles the list and turns the arrow icon 180 degrees
                // while the list is open.
                if (mRejectList.getVisibility() == View.VISIBLE){
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
