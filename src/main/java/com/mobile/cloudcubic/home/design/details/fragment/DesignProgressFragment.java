/*
 * Shows a project's design progress as an expandable list of nodes and their child rows, and
 * drives the submit and review steps for the design scheme. getData requests one page, numbered by
 * index, with request code 357. BindData clears or appends lists, stores choiseFlow,
 * designSchemeId, designSchemeFlowStatus and isProgressSubmit, and then chooses which bottom
 * controls are visible from the flow status. Clicks open the creation, template and review
 * screens, or send a submit request with code 732; on success that request reloads page 1.
 * Pull-down, a successful submit and a "ProgressFragmentReceiver" broadcast carrying isRefresh
 * true all reset index to 1 before loading, so the list is rebuilt rather than appended.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.CreatedDesignProgressActivity;
import com.mobile.cloudcubic.home.design.details.ProgressChoiseDesignTemplateActivity;
import com.mobile.cloudcubic.home.design.details.ProgressRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程/设计/服务/客户详情， 设计  项目进度
 */
public class DesignProgressFragment extends SingleBaseFragment implements View.OnClickListener {
    private View view, mExamineView;
    private TextView mCreatedTx, mSubmitTx, mExamineTx, mSubmitDateTx, mRejectDateTx, mProgressInfo;
    private MyExpandListView mListView;
    private LinearLayout mExamineLinear, mRejectLinear, mRejectDateLinear, mSubmitStatusLinear;
    private PullToRefreshScrollView mScrollView;
    /**
     * Shared with the adapter, which is created over this same list object. BindData mutates it in
     * place.
     */
    private List<ProgressNodeBean> lists = new ArrayList<>();
    private DesignProgressExpandAdapter mAdapter;
    /**
     * index is the 1-based page number. At 1 the next reply replaces lists, and above 1 it
     * appends. isProgressSubmit is 1 while any loaded node has a status other than 3.
     */
    private int projectId, index = 1, choiseFlow, isProgressSubmit, designSchemeId, designSchemeFlowStatus;
    /**
     * Registered on the host activity in init and unregistered in onDestroy.
     */
    private PBroadcastReceiver receiver;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_design_details_fragment_progress_fragment, container, false);
        init();
        return view;
    }

    private void init() {
        // A missing projectId key gives 0, and executeLoad then reads the arguments again.
        projectId = getArguments().getInt("projectId", 0);
        mExamineView = view.findViewById(R.id.progress_examine_view);
        mRejectLinear = view.findViewById(R.id.progress_reject_linear);
        mExamineLinear = view.findViewById(R.id.progress_examine_linear);
        mRejectLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mCreatedTx = view.findViewById(R.id.progress_created_tx);
        mSubmitTx = view.findViewById(R.id.progress_submit_tx);
        mExamineTx = view.findViewById(R.id.progress_examine_tx);
        mCreatedTx.setOnClickListener(this);
        mSubmitTx.setOnClickListener(this);
        mSubmitStatusLinear = view.findViewById(R.id.submit_status_linear);
        mRejectDateLinear = view.findViewById(R.id.reject_date_linear);
        mSubmitDateTx = view.findViewById(R.id.submit_date);
        mRejectDateTx = view.findViewById(R.id.reject_date);
        mProgressInfo = view.findViewById(R.id.progress_info);
        mListView = view.findViewById(R.id.expand_listView);
        mListView.setEmptyText(getActivity());
        // The adapter receives projectId as read here in init.
        mAdapter = new DesignProgressExpandAdapter(getActivity(), mListView, lists, projectId);
        mListView.setAdapter(mAdapter);
        mScrollView = view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting to page 1 makes BindData clear lists before adding the reply's nodes.
                index = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number is raised before the request is sent. Both failure paths lower
                // it again, so a failed pull-up does not skip a page. For example, a failed load
                // of page 3 leaves index at 2, and the next pull-up asks for page 3 again.
                index++;
                getData();
            }
        });
        IntentFilter filter = new IntentFilter("ProgressFragmentReceiver");
        receiver = new PBroadcastReceiver();
        BRConstants.registerReceiverActivity(getActivity(), receiver, filter);      //注册广播
    }

    @Override
    protected void executeLoad() {
        if (projectId == 0) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                projectId = bundle.getInt("projectId");
            }
        }
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Page number and Config.pageSize are passed separately from the URL to the paged request.
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/designSchemeHandle.ashx?action=list&projectid=" + projectId, index, Config.pageSize, 357, this);
    }

    @Override
    public void onSuccess(String resulte, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (type == 357) {
            JSONObject obj = Utils.jsonIsTrue(resulte);
            if (obj.getIntValue("status") != 200) {
                // Undoes the pull-up increment, but never goes below page 1.
                if (index > 1) {
                    index -= 1;
                }
                DialogBox.alert(getActivity(), obj.getString("msg"));
            } else {
                BindData(resulte);
            }
        } else if (type == 732) {
            JSONObject obj = Utils.jsonIsTrue(resulte);
            if (obj.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), obj.getString("msg"));
            } else {
                ToastUtils.showShortCenterToast(getActivity(), R.mipmap.icon_prompt_one_nor, "已完成提交");
                // After a submit the flow status has changed on the server, so page 1 is reloaded
                // to redraw the header and buttons.
                index = 1;
                getData();
            }
        }
    }

    private void BindData(String resulte) {
        // Only page 1 clears. Higher pages append to the nodes already loaded.
        if (index == 1) {
            lists.clear();
        }
        JSONObject jsonObj = JSON.parseObject(JSON.parseObject(resulte).getString("data"));
        choiseFlow = jsonObj.getIntValue("isChonseFlow");
        designSchemeId = jsonObj.getIntValue("designSchemeId");
        designSchemeFlowStatus = jsonObj.getIntValue("designSchemeFlowStatus");
        // The submit-date panel appears only for flow statuses 1 and 2. Within it, the reject-date
        // row appears only when rejectDate is not an empty string.
        if (designSchemeFlowStatus == 1 || designSchemeFlowStatus == 2) {
            mSubmitStatusLinear.setVisibility(View.VISIBLE);
            mSubmitDateTx.setText(jsonObj.getString("submitDate"));
            if (!jsonObj.getString("rejectDate").equals("")) {
                mRejectDateLinear.setVisibility(View.VISIBLE);
                mRejectDateTx.setText(jsonObj.getString("rejectDate"));
            } else {
                mRejectDateLinear.setVisibility(View.GONE);
            }
        } else {
            mSubmitStatusLinear.setVisibility(View.GONE);
        }
        JSONArray chilRows, rows = JSON.parseArray(jsonObj.getString("rows"));
        // When rows is missing, only the header panel above is updated; lists, isProgressSubmit
        // and the buttons keep their previous state.
        if (null != rows) {
            // This is reset on page 1 and set to 1 by any node whose status is not 3. Submit
            // is allowed only when all loaded nodes are at status 3. Nodes from
            // earlier pages are counted.
            if (index == 1)
                isProgressSubmit = 0;
            for (int i = 0; i < rows.size(); i++) {
                JSONObject job = rows.getJSONObject(i);
                ProgressNodeBean parent = new ProgressNodeBean();
                parent.id = job.getIntValue("id");
                parent.name = job.getString("name");
                parent.time = job.getString("time");
                parent.status = job.getIntValue("status");
                // One node not at status 3 is enough. For example, statuses 3, 3, 2 give 1, while
                // 3, 3, 3 on page 1 leave 0.
                if (parent.status != 3)
                    isProgressSubmit = 1;
                parent.statusStr = job.getString("statusStr");
                parent.backColor = job.getString("andriodColor");
                parent.fontColor = job.getString("andriodFontColor");
                // Child rows are built only when chilRows is present; otherwise parent.chilRows is
                // not set here.
                chilRows = job.getJSONArray("chilRows");
                if (null != chilRows) {
                    parent.chilRows = new ArrayList<>();
                    for (int j = 0; j < chilRows.size(); j++) {
                        ChildNode cNode = new ChildNode();
                        JSONObject jobjd = chilRows.getJSONObject(j);
                        cNode.id = jobjd.getIntValue("id");
                        cNode.name = jobjd.getString("name");
                        cNode.status = jobjd.getIntValue("status");
                        cNode.chilCount = jobjd.getIntValue("chilCount");
                        parent.chilRows.add(cNode);
                    }
                }
                lists.add(parent);
            }
            mAdapter.notifyDataSetChanged();
            // With no nodes, only the create control is shown and it is drawn highlighted. This is
            // also the case that makes the create click open the action sheet.
            if (lists.size() == 0) {
                //没有进度信息
                mCreatedTx.setTextColor(getResources().getColor(R.color.white));
                mCreatedTx.setBackgroundColor(getResources().getColor(R.color.wuse37));
                setBottomButton(1, 0, 0, 0, 0);
            } else {
                //有进度信息
                mCreatedTx.setTextColor(getResources().getColor(R.color.wuse37));
                mCreatedTx.setBackgroundColor(getResources().getColor(R.color.background_white));
                mProgressInfo.setText(" " + jsonObj.getString("designSchemeFlowflowStatusStr") + " ");
                // Flow statuses 0 and 4 show create and submit. Statuses 1 and 3 show the review
                // control labelled 审核 together with reject. Status 2 shows the review control
                // labelled 反审核 without reject. Any other value leaves the header and buttons as
                // they were.
                if (designSchemeFlowStatus == 0) {
                    mProgressInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                    setBottomButton(1, 1, 0, 0, 0);
                } else if (designSchemeFlowStatus == 1) {
                    mProgressInfo.setBackgroundResource(R.drawable.munifameyellow);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(0, 0, 1, 1, 1);
                } else if (designSchemeFlowStatus == 2) {
                    mProgressInfo.setBackgroundResource(R.drawable.munifameblue);
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 1, 0, 1);
                } else if (designSchemeFlowStatus == 3) {
                    mProgressInfo.setBackgroundResource(R.drawable.munifamegreen);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(0, 0, 1, 1, 1);
                } else if (designSchemeFlowStatus == 4) {
                    mProgressInfo.setBackgroundResource(R.drawable.munifameorange);
                    setBottomButton(1, 1, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Each argument of 1 shows its control and any other value hides it. examine and noExamine
     * both set mExamineLinear, so the later noExamine check decides. For example, (0, 0, 1, 0, 1)
     * leaves the review control visible and reject hidden.
     */
    private void setBottomButton(int delete, int submit, int examine, int reject, int noExamine) {
        if (delete == 1)
            mCreatedTx.setVisibility(View.VISIBLE);
        else
            mCreatedTx.setVisibility(View.GONE);

        if (submit == 1)
            mSubmitTx.setVisibility(View.VISIBLE);
        else
            mSubmitTx.setVisibility(View.GONE);

        if (examine == 1)
            mExamineLinear.setVisibility(View.VISIBLE);
        else
            mExamineLinear.setVisibility(View.GONE);

        if (reject == 1)
            mRejectLinear.setVisibility(View.VISIBLE);
        else
            mRejectLinear.setVisibility(View.GONE);

        if (noExamine == 1)
            mExamineLinear.setVisibility(View.VISIBLE);
        else
            mExamineLinear.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Object error, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only a failed list request rolls back the page. A failed submit (code 732) leaves index
        // unchanged.
        if (type == 357 && index > 1) {
            index -= 1;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.progress_created_tx:
                // When nodes exist, create goes straight to the creation screen. When the list is
                // empty, an action sheet offers either creating a progress directly or choosing a
                // template.
                if (lists.size() > 0) {
                    Intent mIntent = new Intent(getActivity(), CreatedDesignProgressActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.putExtra("projectId", projectId);
                    mIntent.putExtra("choiseFlow", choiseFlow);
                    startActivity(mIntent);
                } else {
                    ActionSheetDialog action = new ActionSheetDialog(getActivity());
                    action.builder();
                    action.setTitle("请选择创建进度的方式");
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    action.addSheetItem("创建设计进度", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent mIntent = new Intent(getActivity(), CreatedDesignProgressActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntent.putExtra("projectId", projectId);
                            mIntent.putExtra("choiseFlow", choiseFlow);
                            startActivity(mIntent);
                        }
                    });

                    action.addSheetItem("选择设计进度模板", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(new Intent(getActivity(), ProgressChoiseDesignTemplateActivity.class));
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
                    action.show();
                }
                break;
            case R.id.progress_submit_tx://进度提交
                // Submit is refused while any node loaded so far is not at status 3, so nodes on
                // pages not yet loaded are not checked.
                if (isProgressSubmit == 1) {
                    ToastUtils.showShortCenterToast(getActivity(), "该项目还有进度项未提交!");
                    return;
                }
                setLoadingDiaLog(true);
                // Request code 732 routes the reply to the submit branch of onSuccess, which
                // reloads page 1 on success.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=submit&id=" + designSchemeId + "&projectid=" + projectId, 732, this);
                break;
            case R.id.progress_reject_linear:
                Intent RejectIntent = new Intent(getActivity(), ProgressRejectOrExamineActivity.class);
                // typeId 1 opens the review screen for rejection, using the scheme id from the
                // last BindData.
                RejectIntent.putExtra("typeId", 1);
                RejectIntent.putExtra("projectId", projectId);
                RejectIntent.putExtra("id", designSchemeId);
                startActivity(RejectIntent);
                break;
            case R.id.progress_examine_linear://审核 或反审核
                Intent ExamineIntent = new Intent(getActivity(), ProgressRejectOrExamineActivity.class);
                // Flow status 2 means already reviewed, so typeId 3 requests reverse review. Every
                // other status sends typeId 2 for a normal review.
                if (designSchemeFlowStatus == 2) {
                    ExamineIntent.putExtra("typeId", 3);
                } else {
                    ExamineIntent.putExtra("typeId", 2);
                }
                ExamineIntent.putExtra("projectId", projectId);
                ExamineIntent.putExtra("id", designSchemeId);
                startActivity(ExamineIntent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration on the activity in init.
        getActivity().unregisterReceiver(receiver);
        mListView.destroyDrawingCache();
        view.destroyDrawingCache();
    }

    class PBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ProgressFragmentReceiver")) {
                // The extra defaults to false, so a broadcast without isRefresh true does not
                // reload.
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    index = 1;
                    getData();
                }
            }
        }
    }
}
