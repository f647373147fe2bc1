/*
 * Shows one design-phase progress item and lets the user act on it, reading the item id from the
 * "cspId" extra and loading its detail with a GET whose reply returns to onSuccess under code 355.
 * ContractBind turns that reply into the header, the action panel chosen by currentState, the
 * image grid, the acceptance and follow-up groups, and the customer-content list. Every action
 * sends a request whose reply comes back to onSuccess under its own code, and most successful
 * replies end by reloading the same url. The lists shared with the adapters are cleared and
 * refilled in place, then the adapters are notified. The delay and approval-flow dialogs are built
 * from the first successful reply and reused after that.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressCustomContentAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressFollowUpAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProgressImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.entity.DesignCustomContent;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsReplyItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计阶段-进度详情
 */

public class ProgressDetailsActivity extends BaseObjectActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {
    /**
     * Pull-to-refresh wrapper around the whole page. Pulling down reloads the detail; pulling up
     * has nothing to page, so it only ends the refresh.
     */
    private PullToRefreshScrollView mScrollView;
    private ImageView mProgressLogo;
    private TextView mProgressName, mProgressStrat, mProgressStop, mProgressEstimate, mProgressCountDown;
    private ProgressFollowUpAdapter adapter;
    /**
     * id is the item id taken from the "cspId" extra (0 when absent) and goes into every request
     * URL. status picks the logo and countdown colour, and currentState picks the visible actions
     * and the meaning of clicks. processId is the approval flow sent with submitflow, and isDwg is
     * copied onto the add tile.
     */
    private int id, projectId, status, currentState, processId, isDwg;
    private ListViewScroll gencenter_list;
    private LinearLayout mDesignLinear, mFollowLinear, mDelayapplyLinear, mCompleteLinear;
    private LinearLayout mCustomContentLinear;
    private TextView mProgressExplanin, findExtension, mDelayInfo, createTime, beginTime, delayNumber;
    private TextView mProcedureNameTx;
    /**
     * Both dialogs are created only when their first successful reply arrives. Once a dialog is
     * non-null, a click shows it directly without a new request, so its content stays as it was
     * first loaded.
     */
    private Dialog mDealy, mProcessDialog;
    private LinearLayout diabg, mProcessDiabg;
    private ListViewScroll mDesignCommunicationList;
    private ProgressCustomContentAdapter mCustomAdapter;
    private RelativeLayout procedureRela;
    private Button determineBtn, mChoiseProcessBtn;
    private View mLineView;//线
    private View mDesignView, mFollowView;
    private TextView mDesignTx, mFollowTx;
    private ProgressImgItemAdapter mGridAdapter;
    private RecyclerView mRecyclerGird;
    /**
     * Backs editionAdapter. After setProcessData or onItemClick exactly one entry has ischeck set,
     * and processId holds that entry's id.
     */
    private List<GroupEdition> editionlist = new ArrayList<>();
    private GroupEditionAdapter editionAdapter;
    private ListView companyList;

    /**
     * The same list object the grid adapter renders. It holds the uploaded files from "rows" plus,
     * in states 0 to 2, a trailing add tile with fileType 1; the complete-design check depends on
     * that tile being last and present.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    /**
     * Filled by ContractBind with up to two groups, acceptance first and then follow-up, each
     * added only when its server count is non-zero.
     */
    private ArrayList<FollowUpDetails> mFollowList = new ArrayList<>();
    /**
     * url is built once in onCreate from id and reused for every reload. projectName is null until
     * the first detail reply and is then sent with the group-chat broadcast.
     */
    private String url, projectName;
    /**
     * Customer-content entries shown by mCustomAdapter; when this list is empty after a load, the
     * whole section is hidden.
     */
    private ArrayList<DesignCustomContent> mCustomerFileList = new ArrayList<>();

    /**
     * Wires every view, hands the adapters their backing lists, and starts the first detail
     * request. id has to be read before the adapters and url are built, because both capture it at
     * that moment.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread reload on demand; it must stay paired with the
        // unregister in onDestroy so the bus keeps no reference to a finished activity.
        EventBus.getDefault().register(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("cspId", 0);
        mProgressLogo = (ImageView) findViewById(R.id.progress_logo);
        mProgressName = (TextView) findViewById(R.id.progress_name);
        mProgressStrat = (TextView) findViewById(R.id.progress_start_time);
        mProgressStop = (TextView) findViewById(R.id.progress_stop_time);
        mProgressEstimate = (TextView) findViewById(R.id.estimate_time);
        mProgressCountDown = (TextView) findViewById(R.id.countdown_time);
        mProgressExplanin = (TextView) findViewById(R.id.explain_tx);
        mProcedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
        findExtension = (TextView) findViewById(R.id.find_extension);//发现延期
        findExtension.setOnClickListener(this);

        procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);//审批流程
        procedureRela.setOnClickListener(this);

        mDesignLinear = (LinearLayout) findViewById(R.id.design_linear);
        mFollowLinear = (LinearLayout) findViewById(R.id.follow_linear);
        mDelayapplyLinear = (LinearLayout) findViewById(R.id.delayapply_linear);
        mCompleteLinear = (LinearLayout) findViewById(R.id.complete_linear);
        mDesignView = findViewById(R.id.design_view);
        mFollowView = findViewById(R.id.follow_view);
        mLineView = findViewById(R.id.line_view);
        mDesignTx = (TextView) findViewById(R.id.design_tx);
        mFollowTx = (TextView) findViewById(R.id.follow_tx);

        mCustomContentLinear = (LinearLayout) findViewById(R.id.custom_content_linear);
        mDesignCommunicationList = (ListViewScroll) findViewById(R.id.design_communication_list);
        // The adapter gets the list instance itself. ContractBind therefore clears and refills
        // mCustomerFileList instead of replacing it, or the adapter would keep drawing the old
        // object.
        mCustomAdapter = new ProgressCustomContentAdapter(this, mCustomerFileList, id);
        mDesignCommunicationList.setAdapter(mCustomAdapter);

        mDesignLinear.setOnClickListener(this);
        mFollowLinear.setOnClickListener(this);
        mDelayapplyLinear.setOnClickListener(this);
        mCompleteLinear.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull directions, which onPullDownToRefresh and onPullUpToRefresh
        // handle.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        adapter = new ProgressFollowUpAdapter(this, mFollowList, id);
        gencenter_list.setAdapter(adapter);

        mRecyclerGird = (RecyclerView) findViewById(R.id.listview_progress_rl);
        // Three columns, so seven entries occupy three rows. Turning off vertical scrolling makes
        // the grid lay out all its rows inside the page, so the outer pull-to-refresh view does
        // all the scrolling.
        GridLayoutManager manager = new GridLayoutManager(this, 3) {
            // 禁止网格自身纵向滚动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        mGridAdapter = new ProgressImgItemAdapter(this, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

        // The loading dialog opened here stays up until onSuccess or onFailure turns it off for
        // code 355.
        setLoadingDiaLog(true);
        url = "/mobileHandle/designphase/designSchemeHandle.ashx?action=detail&id=" + id;
        _Volley().volleyRequest_GET(url, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_progressdetails_activity);
    }

    /**
     * EventBus delivers String events here on the main thread. Only "ProgressDetails" acts: it
     * reloads the same detail url with code 355, so other screens can ask for a refresh.
     */
    public void onEventMainThread(String event) {
        if (event.equals("ProgressDetails")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(url, 355, this);
        }
    }

    /**
     * A pull-down repeats the detail request, and onSuccess or onFailure ends the refresh
     * animation afterwards.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }

    /**
     * Nothing is paged, so the pull-up ends immediately; without onRefreshComplete the pull-up
     * indicator would stay in its refreshing state.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Single callback for every request on this screen, dispatched by request code. The codes are
     * 355 detail, 732 delete, 357 state change, 20840 upload finished, 20872 attachment saved,
     * 4707 delay status and 5682 flow list. Each code except 20840 first turns off the loading
     * dialog, and every reply ends the pull refresh.
     */
    @Override
    public void onSuccess(String result, int code) {
        // For 20840 the loading dialog stays open, because another request (20872) is started
        // right away in the branch below.
        if (code != 20840) {
            setLoadingDiaLog(false);
        }
        mScrollView.onRefreshComplete();
        // The upload reply is passed on as the "path" form field to additemattach. Its answer
        // comes back under code 20872, and that branch reloads the detail.
        if (code == 20840) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("path", result);
            _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=additemattach&id="
                    + id, 20872, params, this);
        } else if (code == 355) {
            // For 355, ContractBind is called only on status 200; any other status shows the
            // server message.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                ContractBind(result);
            } else {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(this, new String[]{"ProgressFragmentReceiver"}, true);
                if (currentState == 0) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "开始设计");
                } else if (currentState == 1) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "完成设计成功");
                } else if (currentState == 2) {
                    ToastUtils.showShortCenterToast(this, R.mipmap.icon_prompt_one_nor, "提交审批成功");
                }
                _Volley().volleyRequest_GET(url, 355, this);
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 20872) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET(url, 355, this);
                ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        } else if (code == 4707) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                Delaybuilder();
                JSONObject jsonData = JSON.parseObject(jsonIsTrue.getString("data"));
                // delayDateType "0" counts in days and any other value in hours. For example, day
                // 3 with type "0" shows "延期3天", and with type "1" it shows "延期3小时".
                if (jsonData.getString("delayDateType").equals("0")) {
                    delayNumber.setText("延期" + jsonData.getIntValue("day") + "天");
                } else {
                    delayNumber.setText("延期" + jsonData.getIntValue("day") + "小时");
                }
                int mDelayStatus = jsonData.getIntValue("status");
                mDelayInfo.setText(" " + jsonData.getString("statusStr") + " ");
                // The background follows the status value: 0 gray, 2 blue, 3 green, 4 orange.
                // Status 1 is yellow only when statusStr is exactly "已提交" and red otherwise; any
                // other status keeps the layout's default background.
                if (mDelayStatus == 0) {
                    mDelayInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                } else if (mDelayStatus == 1) {
                    if (jsonData.getString("statusStr").equals("已提交")) {
                        mDelayInfo.setBackgroundResource(R.drawable.munifameyellow);
                    } else {
                        mDelayInfo.setBackgroundResource(R.drawable.munifamered);
                    }
                } else if (mDelayStatus == 2) {
                    mDelayInfo.setBackgroundResource(R.drawable.munifameblue);
                } else if (mDelayStatus == 3) {
                    mDelayInfo.setBackgroundResource(R.drawable.munifamegreen);
                } else if (mDelayStatus == 4) {
                    mDelayInfo.setBackgroundResource(R.drawable.munifameorange);
                }
                // The first line shows the planned start and end, and the second the actual start
                // and completion taken from the same reply.
                createTime.setText("计划：" + jsonData.getString("plansToStart") + "~" + jsonData.getString("plannedCompletion"));
                beginTime.setText("计划：" + jsonData.getString("actualStart") + "~" + jsonData.getString("practicalCompletion"));
                mDealy.show();
            } else {
                ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 5682) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                setProcessData(result);
            } else {
                ToastUtils.showShortToast(this, josnobj.getString("msg"));
            }
        }
    }

    /**
     * Runs for a failure of any request code, so it always resets both the loading dialog and the
     * pull refresh before showing the error.
     */
    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "设计进度详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * Title-bar action whose meaning depends on currentState. In state 0 it offers edit and
     * delete; in any other state it broadcasts the group-chat intent, matching the icons
     * ContractBind sets for these states.
     */
    @Override
    protected void onIntentClick(View v) {
        if (currentState == 0) {
            new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                    .addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Grad, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent mIntent = new Intent(ProgressDetailsActivity.this, EditDesignProgressActivity.class);
                            // CLEAR_TOP means that if the edit screen is already in the back
                            // stack, the activities above it are closed instead of stacking
                            // another copy.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntent.putExtra("projectId", projectId);
                            mIntent.putExtra("cspId", id);
                            startActivity(mIntent);
                        }
                    }).addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    setLoadingDiaLog(true);
                    // Delete reports back under code 732, where success notifies the list screen.
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=delete&id=" + id, 732, ProgressDetailsActivity.this);
                }
            }).show();
        } else {
            // The group-chat broadcast carries projectId as a String, unlike the int extras used
            // elsewhere.
            Intent intent = new Intent();
            intent.putExtra("projectId", projectId + "");
            intent.putExtra("projectName", projectName);
            intent.setAction("RongCloud.GroupIm");
            sendBroadcast(intent);
        }
    }

    /**
     * Second title-bar action, which always sends the group-chat broadcast. ContractBind gives it
     * an icon only in state 0 and passes 0 otherwise.
     */
    @Override
    protected void onIntentClick1(View v) {
        Intent intent = new Intent();
        intent.putExtra("projectId", projectId + "");
        intent.putExtra("projectName", projectName);
        intent.setAction("RongCloud.GroupIm");
        sendBroadcast(intent);
    }

    /**
     * 整理数据
     */
    public void ContractBind(String json) {
        // Parses the whole detail reply and stores isDwg, status, currentState and projectName in
        // fields. onClick, onIntentClick and the 357 toast read those fields later, so they always
        // reflect the most recent load.
        JSONObject jsonobj = JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            isDwg = jsondata.getIntValue("isDwg");
            status = jsondata.getIntValue("status");
            currentState = jsondata.getIntValue("currentState");
            projectName = jsondata.getString("projectName");
            mProgressName.setText(jsondata.getString("name"));
            mProgressStrat.setText("开始：" + jsondata.getString("beginDate"));
            mProgressStop.setText("截止：" + jsondata.getString("endDate"));
            mProgressEstimate.setText(jsondata.getString("predictDate") + jsondata.getString("timeTypeStr"));
            mProgressCountDown.setText(jsondata.getString("countdown"));
            // An empty remark hides the explanation line so no blank gap is left.
            if (jsondata.getString("remark").equals("")) {
                mProgressExplanin.setVisibility(View.GONE);
            } else {
                mProgressExplanin.setVisibility(View.VISIBLE);
                mProgressExplanin.setText(jsondata.getString("remark"));
            }
            // In state 0 the first slot shows the edit icon and the second the chat icon. In all
            // other states only the chat icon is shown and the second slot gets 0.
            if (currentState == 0) {
                setOperationImage1(R.mipmap.icon_project_communication_nor);
                setOperationImage(R.mipmap.icon_design_progress_edit_nor);
            } else {
                setOperationImage1(0);
                setOperationImage(R.mipmap.icon_project_communication_nor);
            }
            // The logo follows status: 0 is not started, 1 is in progress, and any other value
            // shows the completed icon. The countdown colour also separates 1 from everything
            // else.
            if (status == 1) {
                mProgressCountDown.setTextColor(getResources().getColor(R.color.wuse38));
            } else {
                mProgressCountDown.setTextColor(getResources().getColor(R.color.wuse44));
            }
            if (status == 0) {
                mProgressLogo.setBackgroundResource(R.mipmap.icon_not_started_nor);
            } else if (status == 1) {
                mProgressLogo.setBackgroundResource(R.mipmap.icon_construction_nor);
            } else {
                mProgressLogo.setBackgroundResource(R.mipmap.icon_completed_dis);
            }
            // The divider is hidden first and shown again only in state 1, where the delay-apply
            // and complete panels sit next to each other.
            mLineView.setVisibility(View.GONE);
            // Each state chooses one set of visible action panels. State 0 shows start, 1 shows
            // complete plus delay-apply, 2 shows submit, and 4 shows accept. States 3 and 5 show
            // no action panel but highlight the follow-up tile.
            if (currentState == 0) {//未开始
                mDesignLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mDesignView.setBackgroundResource(R.mipmap.icon_start_nor);
                mDesignTx.setText("开始设计");
                mDesignLinear.setVisibility(View.VISIBLE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_sel);
                mFollowTx.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (currentState == 1) {//执行中
                //延期申请
                mDesignLinear.setVisibility(View.GONE);
                // Delay-apply is offered only while isDelay is 0, so an item that already has a
                // delay cannot apply again from here.
                if (jsondata.getIntValue("isDelay") == 0) {
                    mDelayapplyLinear.setVisibility(View.VISIBLE);
                } else {
                    mDelayapplyLinear.setVisibility(View.GONE);
                }
                mCompleteLinear.setVisibility(View.VISIBLE);
                mLineView.setVisibility(View.VISIBLE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_sel);
                mFollowTx.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (currentState == 2) {//已完成待审批
                mDesignLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mDesignView.setVisibility(View.GONE);
                mDesignTx.setText("提交审批");
                mDesignLinear.setVisibility(View.VISIBLE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_sel);
                mFollowTx.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (currentState == 3) {
                mDesignLinear.setVisibility(View.GONE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_nor);
                mFollowTx.setTextColor(getResources().getColor(R.color.white));
            } else if (currentState == 4) {//待验收
                mDesignLinear.setBackgroundColor(getResources().getColor(R.color.wuse43));
                mDesignView.setBackgroundResource(R.mipmap.icon_acceptance_design_nor);
                mDesignTx.setText("验收设计");
                mDesignLinear.setVisibility(View.VISIBLE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_sel);
                mFollowTx.setTextColor(getResources().getColor(R.color.wuse37));
            } else if (currentState == 5) {
                mDesignLinear.setVisibility(View.GONE);
                mDelayapplyLinear.setVisibility(View.GONE);
                mCompleteLinear.setVisibility(View.GONE);
                mFollowLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                mFollowView.setBackgroundResource(R.mipmap.icon_follow_up_nor);
                mFollowTx.setTextColor(getResources().getColor(R.color.white));
            }
            // "发现延期" is shown only when isExistsDelay is greater than 0; tapping it opens the
            // delay-status dialog.
            if (jsondata.getIntValue("isExistsDelay") > 0) {
                findExtension.setVisibility(View.VISIBLE);
            } else {
                findExtension.setVisibility(View.GONE);
            }
            // A positive myWorkFlowId means an approval flow is attached; its current node name is
            // shown, and tapping it opens the approval-process screen.
            if (jsondata.getIntValue("myWorkFlowId") > 0) {
                procedureRela.setVisibility(View.VISIBLE);
                mProcedureNameTx.setText(jsondata.getString("nodeName"));
            } else {
                procedureRela.setVisibility(View.GONE);
            }
            // When "rows" is missing or not parseable as an array, attachRow is null and the grid
            // keeps only the add tile, if one is added below.
            JSONArray attachRow = JSON.parseArray(jsondata.getString("rows"));
            imageRows.clear();
            if (attachRow != null) {
                for (int i = 0; i < attachRow.size(); i++) {
                    JSONObject jsonObj = attachRow.getJSONObject(i);
                    FileProjectDynamic entity = new FileProjectDynamic();
                    entity.id = jsonObj.getIntValue("id");
                    entity.url = jsonObj.getString("path");
                    imageRows.add(entity);
                }
            }
            // The add tile is added only while uploads are still allowed, in states 0 to 2. For
            // example, two uploaded files in state 1 give a grid of size 3 with the tile last.
            if (currentState == 0 || currentState == 1 || currentState == 2) {
                FileProjectDynamic NewEntity = new FileProjectDynamic();
                NewEntity.fileType = 1;//表示加号
                NewEntity.isDwg = isDwg;
                NewEntity.url = Utils.getHost();
                imageRows.add(NewEntity);
            }
            mGridAdapter.notifyDataSetChanged();
            // Acceptance is bound before follow-up, so in the combined list the acceptance group
            // appears above the follow-up group.
            mFollowList.clear();
            ListAcceptanceBind(json);
            ListFollowBind(json);
            adapter.notifyDataSetChanged();
            mCustomerFileList.clear();
            //客户动态
            ListCustomerBind(json);
            mCustomAdapter.notifyDataSetChanged();
            if (mCustomerFileList.size() == 0) {
                mCustomContentLinear.setVisibility(View.GONE);
            } else {
                mCustomContentLinear.setVisibility(View.VISIBLE);
            }
        } else {
            DialogBox.alertFins(this, jsonobj.getString("msg"));
        }
    }

    /**
     * Reads data.customerFileRow into DesignCustomContent entries, each with its mark rows and
     * their attachments. Entries that are null are skipped. Unlike the follow-up rows, the avatar
     * key here is "Avatars" and the remark key is "remark".
     */
    private void ListCustomerBind(String json) {
        JSONArray chilRows = JSON.parseArray(JSON.parseObject(JSON.parseObject(json).getString("data")).getString("customerFileRow"));
        if (chilRows != null) {
            for (int k = 0; k < chilRows.size(); k++) {
                JSONObject chilRowsObj = JSON.parseObject(chilRows.get(k).toString());
                if (chilRowsObj != null) {
                    DesignCustomContent entity = new DesignCustomContent();
                    entity.id = chilRowsObj.getIntValue("id");
                    entity.title = chilRowsObj.getString("title");
                    entity.state = chilRowsObj.getIntValue("state");
                    entity.count = chilRowsObj.getIntValue("count");
                    JSONArray replyRows = JSON.parseArray(chilRowsObj.getString("markRows"));
                    entity.markRows = new ArrayList<FollowUpDeatilsItem>();
                    if (replyRows != null) {
                        for (int j = 0; j < replyRows.size(); j++) {
                            JSONObject replyRowsObj = JSON.parseObject(replyRows.get(j).toString());
                            if (replyRowsObj != null) {
                                FollowUpDeatilsItem entityItem = new FollowUpDeatilsItem();
                                entityItem.id = replyRowsObj.getIntValue("id");
                                entityItem.avatar = replyRowsObj.getString("Avatars");
                                entityItem.userName = replyRowsObj.getString("userName");
                                // These rows carry no status or reply count, so fixed empty values
                                // are stored for the shared item type.
                                entityItem.state = 0;
                                entityItem.stateStr = "";
                                entityItem.createTime = replyRowsObj.getString("createTime");
                                entityItem.remark = replyRowsObj.getString("remark");
                                entityItem.replyCount = 0;
                                // Only each attachment's path is kept; the ids of these
                                // attachments are not read.
                                JSONArray ReplyImageRows = JSON.parseArray(replyRowsObj.getString("attachRows"));
                                entityItem.imageRows = new ArrayList<FileProjectDynamic>();
                                if (ReplyImageRows != null) {
                                    for (int t = 0; t < ReplyImageRows.size(); t++) {
                                        JSONObject imageRowsObj = JSON.parseObject(ReplyImageRows.get(t).toString());
                                        if (imageRowsObj != null) {
                                            FileProjectDynamic entityImg = new FileProjectDynamic();
                                            entityImg.url = imageRowsObj.getString("path");
                                            entityItem.imageRows.add(entityImg);
                                        }
                                    }
                                }
                                entity.markRows.add(entityItem);
                            }
                        }
                    }
                    mCustomerFileList.add(entity);
                }
            }
        }
    }

    /**
     * Adds one follow-up group when markTotalCount is non-zero. The group's count is the server
     * total, while its list keeps at most three rows with at most two replies each, so count can
     * exceed the rows shown.
     */
    private void ListFollowBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        if (jsondata.getIntValue("markTotalCount") != 0) {
            FollowUpDetails entity = new FollowUpDetails();
            entity.typeStr = "跟进";
            entity.count = jsondata.getIntValue("markTotalCount");
            entity.chilRows = new ArrayList<FollowUpDeatilsItem>();
            JSONArray chilRows = JSON.parseArray(jsondata.getString("markRows"));
            if (chilRows != null) {
                for (int k = 0; k < chilRows.size(); k++) {
                    // The break happens when k reaches 3, so only indices 0, 1 and 2 are read;
                    // five rows from the server give three items.
                    if (k > 2) {
                        break;
                    }
                    JSONObject chilRowsObj = JSON.parseObject(chilRows.get(k).toString());
                    if (chilRowsObj != null) {
                        FollowUpDeatilsItem entityItem = new FollowUpDeatilsItem();
                        entityItem.id = chilRowsObj.getIntValue("id");
                        entityItem.avatar = chilRowsObj.getString("avatars");
                        entityItem.userName = chilRowsObj.getString("userName");
                        entityItem.state = chilRowsObj.getIntValue("status");
                        entityItem.stateStr = chilRowsObj.getString("statusStr");
                        entityItem.createTime = chilRowsObj.getString("createTime");
                        entityItem.remark = chilRowsObj.getString("mark");
                        entityItem.replyCount = chilRowsObj.getIntValue("replyCount");
                        // Top-level follow-up images keep both id and path, while reply images
                        // below keep only the path.
                        JSONArray imageRows = JSON.parseArray(chilRowsObj.getString("imageRows"));
                        entityItem.imageRows = new ArrayList<FileProjectDynamic>();
                        if (imageRows != null) {
                            for (int j = 0; j < imageRows.size(); j++) {
                                JSONObject imageRowsObj = JSON.parseObject(imageRows.get(j).toString());
                                if (imageRowsObj != null) {
                                    FileProjectDynamic entityImg = new FileProjectDynamic();
                                    entityImg.id = imageRowsObj.getIntValue("id");
                                    entityImg.url = imageRowsObj.getString("path");
                                    entityItem.imageRows.add(entityImg);
                                }
                            }
                        }
                        JSONArray replyRows = JSON.parseArray(chilRowsObj.getString("chilMarkRows"));
                        entityItem.replyRows = new ArrayList<FollowUpDeatilsReplyItem>();
                        if (replyRows != null) {
                            for (int j = 0; j < replyRows.size(); j++) {
                                JSONObject replyRowsObj = JSON.parseObject(replyRows.get(j).toString());
                                if (replyRowsObj != null) {
                                    FollowUpDeatilsReplyItem entityReply = new FollowUpDeatilsReplyItem();
                                    entityReply.replyId = replyRowsObj.getIntValue("id");
                                    entityReply.userName = replyRowsObj.getString("userName");
                                    entityReply.replyUserName = replyRowsObj.getString("replyUserName");
                                    entityReply.remark = replyRowsObj.getString("mark");
                                    entityReply.imageRows = new ArrayList<FileProjectDynamic>();
                                    JSONArray ReplyImageRows = JSON.parseArray(replyRowsObj.getString("imageRows"));
                                    if (ReplyImageRows != null) {
                                        for (int t = 0; t < ReplyImageRows.size(); t++) {
                                            JSONObject imageRowsObj = JSON.parseObject(ReplyImageRows.get(t).toString());
                                            if (imageRowsObj != null) {
                                                FileProjectDynamic entityImg = new FileProjectDynamic();
                                                entityImg.url = imageRowsObj.getString("path");
                                                entityReply.imageRows.add(entityImg);
                                            }
                                        }
                                    }
                                    entityItem.replyRows.add(entityReply);
                                    // The reply cap counts only rows that were actually added,
                                    // because null rows are skipped before this check; a third
                                    // valid reply ends the loop.
                                    if (entityItem.replyRows.size() == 2) {
                                        break;
                                    }
                                }
                            }
                        }
                        entity.chilRows.add(entityItem);
                    }
                }
            }
            mFollowList.add(entity);
        }
    }

    /**
     * Adds an acceptance group with type 2 when acceptanceCount is non-zero. Unlike the follow-up
     * group, every acceptance row is kept, but each still shows at most two replies.
     */
    private void ListAcceptanceBind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        if (jsondata.getIntValue("acceptanceCount") != 0) {
            FollowUpDetails entity = new FollowUpDetails();
            entity.type = 2;
            entity.typeStr = "验收";
            entity.count = jsondata.getIntValue("acceptanceCount");
            entity.chilRows = new ArrayList<FollowUpDeatilsItem>();
            JSONArray chilRows = JSON.parseArray(jsondata.getString("acceptanceRows"));
            if (chilRows != null) {
                for (int k = 0; k < chilRows.size(); k++) {
                    JSONObject chilRowsObj = JSON.parseObject(chilRows.get(k).toString());
                    if (chilRowsObj != null) {
                        FollowUpDeatilsItem entityItem = new FollowUpDeatilsItem();
                        entityItem.id = chilRowsObj.getIntValue("id");
                        entityItem.avatar = chilRowsObj.getString("avatars");
                        entityItem.userName = chilRowsObj.getString("userName");
                        entityItem.state = chilRowsObj.getIntValue("status");
                        entityItem.stateStr = chilRowsObj.getString("statusStr");
                        entityItem.createTime = chilRowsObj.getString("createTime");
                        entityItem.remark = chilRowsObj.getString("mark");
                        entityItem.replyCount = chilRowsObj.getIntValue("replyCount");
                        JSONArray imageRows = JSON.parseArray(chilRowsObj.getString("imageRows"));
                        entityItem.imageRows = new ArrayList<FileProjectDynamic>();
                        if (imageRows != null) {
                            for (int j = 0; j < imageRows.size(); j++) {
                                JSONObject imageRowsObj = JSON.parseObject(imageRows.get(j).toString());
                                if (imageRowsObj != null) {
                                    FileProjectDynamic entityImg = new FileProjectDynamic();
                                    entityImg.url = imageRowsObj.getString("path");
                                    entityItem.imageRows.add(entityImg);
                                }
                            }
                        }
                        JSONArray replyRows = JSON.parseArray(chilRowsObj.getString("chilMarkRows"));
                        entityItem.replyRows = new ArrayList<FollowUpDeatilsReplyItem>();
                        if (replyRows != null) {
                            for (int j = 0; j < replyRows.size(); j++) {
                                JSONObject replyRowsObj = JSON.parseObject(replyRows.get(j).toString());
                                if (replyRowsObj != null) {
                                    FollowUpDeatilsReplyItem entityReply = new FollowUpDeatilsReplyItem();
                                    entityReply.replyId = replyRowsObj.getIntValue("id");
                                    entityReply.userName = replyRowsObj.getString("userName");
                                    entityReply.replyUserName = replyRowsObj.getString("replyUserName");
                                    entityReply.remark = replyRowsObj.getString("mark");
                                    entityReply.imageRows = new ArrayList<FileProjectDynamic>();
                                    JSONArray ReplyImageRows = JSON.parseArray(replyRowsObj.getString("imageRows"));
                                    if (ReplyImageRows != null) {
                                        for (int t = 0; t < ReplyImageRows.size(); t++) {
                                            JSONObject imageRowsObj = JSON.parseObject(ReplyImageRows.get(t).toString());
                                            if (imageRowsObj != null) {
                                                FileProjectDynamic entityImg = new FileProjectDynamic();
                                                entityImg.url = imageRowsObj.getString("path");
                                                entityReply.imageRows.add(entityImg);
                                            }
                                        }
                                    }
                                    entityItem.replyRows.add(entityReply);
                                    // Same two-reply cap as in ListFollowBind, counted on added
                                    // replies only.
                                    if (entityItem.replyRows.size() == 2) {
                                        break;
                                    }
                                }
                            }
                        }
                        entity.chilRows.add(entityItem);
                    }
                }
            }
            mFollowList.add(entity);
        }
    }

    /**
     * Handles the on-page panels and also the approval dialog's confirm button, since
     * mProcessBuilder registers this activity as that button's listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.design_linear://开始设计
                // The same panel sends begindesign in state 0, opens the approval-flow chooser in
                // state 2 and opens acceptance in state 4. In other states a click does nothing.
                if (currentState == 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=begindesign&id=" + id, 357, this);
                } else if (currentState == 2) {//提交审批
                    // A flow dialog left from an earlier load is reused. Otherwise, when an item
                    // id exists, the flow list is fetched with type 3 and the dialog is built in
                    // setProcessData.
                    if (mProcessDialog != null) {
                        mProcessDialog.show();
                    } else if (id > 0) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=flowlist&projectId=" + projectId + "&type=3", 5682, this);
                    }
                } else if (currentState == 4) {//验收
                    Intent intent = new Intent(this, ProgressAcceptanceDesignActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
                break;
            case R.id.procedure_rela://审批流程
                // Opens the approval-process screen with type 3, the item id and the project id.
                Intent innt = new Intent(this, ChangeApprovalProcessActivity.class);
                innt.putExtra("type", 3);
                innt.putExtra("id", id);
                innt.putExtra("projectId", projectId);
                startActivity(innt);
                break;
            case R.id.determine_btn://确定
                // Sends the flow chosen in the dialog (processId) and closes the dialog before the
                // reply arrives; the 357 reply then shows "提交审批成功" and reloads.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=submitflow&itemid=" + id + "&projectid=" + projectId + "&flowid="
                        + processId, 357, this);
                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            case R.id.follow_linear:
                // Opens the add-follow-up screen with typeId 1 and the item id.
                Intent intent = new Intent(this, ProgressAddFollowUpActivity.class);
                intent.putExtra("typeId", 1);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.find_extension://发现延期
                // The first tap with id > 0 fetches the delay status (4707) and builds the dialog;
                // later taps only show the cached dialog.
                if (mDealy != null) {
                    mDealy.show();
                } else if (id > 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeDelayHandle.ashx?action=status&designschemeitem=" + id + "&projectid="
                            + projectId, 4707, this);
                }
                break;
            case R.id.delayapply_linear://申请延期
                // Opens the extension request screen with the same item and project ids used here.
                Intent intentDelay = new Intent(this, ProgressExtensionRequestActivity.class);
                intentDelay.putExtra("cspId", id);
                intentDelay.putExtra("projectId", projectId);
                startActivity(intentDelay);
                break;
            case R.id.complete_linear://完成设计
                // The complete panel is shown only in state 1, where ContractBind always adds the
                // add tile, so a size of 1 means only the tile is present and nothing has been
                // uploaded.
                if (imageRows.size() == 1) {
                    ToastUtils.showShortCenterToast(this, "请先上传设计方案图片，才能完成设计");
                } else {
                    setLoadingDiaLog(true);
                    String path = "";
                    // All uploaded entries are joined with commas in order, skipping the add tile.
                    // Urls a and b give "a,b".
                    for (int i = 0; i < imageRows.size(); i++) {
                        if (imageRows.get(i).fileType == 1) {
                            continue;
                        }
                        if (path.equals("")) {
                            path = imageRows.get(i).url;
                        } else {
                            path += "," + imageRows.get(i).url;
                        }
                    }
                    // The comma-joined paths are posted as "path" to enddesign, and the reply
                    // comes back under code 357.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("path", path);
                    _Volley().volleyStringRequest_POST("/mobileHandle/designphase/designSchemeHandle.ashx?action=enddesign&id="
                            + id, 357, params, this);
                }
                break;
        }
    }

    /**
     * Inflates the delay-status dialog and stores its views in fields for the 4707 branch to fill.
     * The dialog can be closed only with its button, since back and outside taps are disabled. Its
     * width is 85% of the screen width, so 1080 px gives 918.
     */
    private void Delaybuilder() {
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_details_delay_dialog, null);
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        delayNumber = (TextView) view.findViewById(R.id.delay_number_tx);
        mDelayInfo = (TextView) view.findViewById(R.id.delay_info);
        createTime = (TextView) view.findViewById(R.id.create_time_tx);
        beginTime = (TextView) view.findViewById(R.id.begin_time_tx);
        determineBtn = (Button) view.findViewById(R.id.find_delay_btn);

        mDealy = new Dialog(this, R.style.AlertDialogStyle);
        mDealy.setContentView(view);
        mDealy.setCancelable(false);
        mDealy.setCanceledOnTouchOutside(false);
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        determineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDealy.dismiss();
            }
        });
    }

    /**
     * 流程
     */
    private void mProcessBuilder() {
        // Builds the approval-flow dialog around editionlist. Rows report taps to onItemClick, and
        // the confirm button (determine_btn) is routed to onClick. Like the delay dialog, it
        // cannot be cancelled and is 85% of the screen width.
        View view = LayoutInflater.from(this).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.5)));
        editionAdapter = new GroupEditionAdapter(this, R.layout.home_groupedition_dialog_item, editionlist);

        mProcessDialog = new Dialog(this, R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        mProcessDialog.setCancelable(false);
        mProcessDialog.setCanceledOnTouchOutside(false);
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.85),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * 流程
     */
    private void setProcessData(String result) {
        // Rebuilds editionlist from data.row. The first row is preselected and its id becomes
        // processId, so confirming without tapping submits the first flow; for example, three
        // flows leave the first checked. An empty list only shows a toast and creates no dialog.
        editionlist.clear();
        JSONArray rows = JSON.parseArray(JSON.parseObject(Utils.jsonIsTrue(result).getString("data")).getString("row"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    processId = obj.getIntValue("id");
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("name");
                editionlist.add(edition);
            }
        }
        if (editionlist.size() == 0) {
            ToastUtils.showShortCenterToast(this, "暂无相关流程");
        } else {
            // The dialog is rebuilt on each call. onClick calls for the list only while
            // mProcessDialog is still null, so after the first successful load the existing dialog
            // is reused.
            mProcessBuilder();
            editionAdapter.notifyDataSetChanged();
            mProcessDialog.show();
        }
    }

    /**
     * Moves the single selection to the tapped row and makes processId its id. Inside this method
     * the parameter named id hides the field, so it refers to the row id and not to the item id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        processId = editionlist.get(position).id;
        for (int i = 0; i < editionlist.size(); i++) {
            GroupEdition edition = editionlist.get(i);
            edition.ischeck = false;
            editionlist.set(i, edition);
        }
        GroupEdition entity = editionlist.get(position);
        entity.ischeck = true;
        editionlist.set(position, entity);
        editionAdapter.notifyDataSetChanged();
    }

    /**
     * Request code 732 returns the chosen image paths under "selector_results". They are uploaded
     * under 20840, and the chain continues to additemattach (20872) and a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 732 && resultCode == RESULT_OK) {
            ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
            assert mResults != null;
            setLoadingContent("上传图片中");
            setLoadingDiaLog(true);
            _Volley().volleyUpload(mResults, 20840, this);
        }
    }

    /**
     * Undoes the EventBus registration made in onCreate so events stop reaching this finished
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
