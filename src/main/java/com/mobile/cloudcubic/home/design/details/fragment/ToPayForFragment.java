/*
 * Shows a project's letter of intent, its images and review opinions, and gives buttons for its
 * status. It fetches the data with a GET to the letter handler when loading or pulling down, or
 * when a matching broadcast asks for a refresh. The response fills the card and picks the visible
 * bottom buttons. Clicks either open another screen with the project id, letter id and a typeId,
 * or send a submit or delete request. Both of those requests share one request code, so a
 * successful reply reloads the letter. The fields id, mToPayForId, activeId and mTopayForStatus
 * are set by loading and read by the click handlers.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.CreatedLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.EditLetterOfIntentActivity;
import com.mobile.cloudcubic.home.design.details.TopayForEventDetailsActivity;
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

/**
 * 描述:意向书
 */
@SuppressLint("HandlerLeak")
public class ToPayForFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * Sent as projectid in every request and as projectId to each launched screen; stays 0 until
     * read from the arguments.
     */
    private int id;//项目ID
    private LinearLayout mToPayForLinear;//意向书存在时容器
    private TextView mToPayForTx;//意向书不存在时
    private LinearLayout mPartakeEventLinear;//参与活动的容器
    /**
     * Set on each successful load; 0 hides the activity row, and the activity details screen
     * receives it as its id.
     */
    private int activeId;//参与活动的ID
    private TextView mCreateDate;//日期
    private TextView mMoneyDate;//测量日期
    private TextView mReceivableMoney;//应收定金
    private TextView mPaidMoney;//实收
    private TextView mEventTx;//参与活动
    private TextView mToPayForInfo;//状态
    private TextView mTopayforContent;//备注
    private RecyclerView mRecyclerGird;// 照片列表
    private DesignImgItemAdapter mGridAdapter;// 照片列表的适配器
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();//图片的数据集合
    /**
     * Status code from the last load: 0 not submitted, 1 submitted, 2 reviewed, 3 rejected, 4
     * review reversed. It picks the badge colour and buttons, and decides what the edit and
     * examine buttons open.
     */
    private int mTopayForStatus;
    /**
     * Above 0 means a letter exists. Then the submit button sends a submit request; otherwise it
     * opens the creation screen. Delete and review requests also send this value.
     */
    private int mToPayForId;//意向书ID

    private TextView mMeasureRejectTx;//意见标题
    private View mMeasureRejectIcon;//意见按钮旋转
    private RelativeLayout mMeasureRejectRela;//意见按钮
    private ListViewScroll mRejectList;

    /**
     * Rebuilt from the "rows" array on each load; its size decides whether the opinion header is
     * shown.
     */
    private List<MeasureOpinion> rejectList = new ArrayList<>();
    private MeasureOpinionAdapter mAdapter;

    private PullToRefreshScrollView mScrollView;// 上下拉刷新的ScrollView

    private LinearLayout mEditLinear;
    private LinearLayout mExamineLinear;
    private TextView mEditTx;
    private TextView mExamineTx;
    private TextView mSubmitTx;
    private View mViewLine;
    private View mEditView;
    private View mExamineView;
    private LinearLayout mDeleteLinear;

    /**
     * Registered in onCreate for the "project_topayfor" action and unregistered in onDestroy.
     */
    private BroadCast mBroadReceiver;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_fragment_topayfor_fragment, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_topayfor");
        BRConstants.registerReceiverActivity(getActivity(), mBroadReceiver, filter);
        initView(view);

        return view;
    }

    @Override
    protected void executeLoad() {
        if (id == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                id = bundle.getInt("id");
            }
        }
        getData();
    }

    /**
     * Shows the loading dialog and requests the letter list. Request code 357 routes the reply to
     * getDateList through onSuccess.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=list&projectid=" + id, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadReceiver);
    }

    private void initView(View v) {
        mToPayForLinear = (LinearLayout) v.findViewById(R.id.topayfor_linear);
        mToPayForTx = (TextView) v.findViewById(R.id.topayfor_tx);
        mToPayForTx.setText("暂无意向书\n请创建");
        mPartakeEventLinear = (LinearLayout) v.findViewById(R.id.partake_event_linear);
        mPartakeEventLinear.setOnClickListener(this);
        //时间
        mCreateDate = (TextView) v.findViewById(R.id.create_date);
        mMoneyDate = (TextView) v.findViewById(R.id.money_date);
        //应收 实收
        mReceivableMoney = (TextView) v.findViewById(R.id.receivable_money);
        mPaidMoney = (TextView) v.findViewById(R.id.paid_money);
        mEventTx = (TextView) v.findViewById(R.id.event_tx);
        mToPayForInfo = (TextView) v.findViewById(R.id.topayfor_info);
        mTopayforContent = (TextView) v.findViewById(R.id.topayfor_content);
        //grid
        mRecyclerGird = (RecyclerView) v.findViewById(R.id.listview_topayfor_rl);
        mMeasureRejectIcon = v.findViewById(R.id.topayfor_reject_icon);
        mMeasureRejectRela = (RelativeLayout) v.findViewById(R.id.topayfor_reject_rela);
        mMeasureRejectTx = (TextView) v.findViewById(R.id.topayfor_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);
        mRejectList = (ListViewScroll) v.findViewById(R.id.topayfor_reject_list);
        mAdapter = new MeasureOpinionAdapter(getActivity(), rejectList);
        mRejectList.setAdapter(mAdapter);

        //上下拉刷新
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Pull in both directions is allowed, but only a pull down reloads; a pull up just ends
        // the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

        mScrollView.setOnRefreshListener(this);

        mViewLine = v.findViewById(R.id.view1);
        //下面按钮
        mEditView = v.findViewById(R.id.topayfor_edit_view);
        mExamineView = v.findViewById(R.id.topayfor_examine_view);
        mDeleteLinear = (LinearLayout) v.findViewById(R.id.topayfor_delete_linear);
        mEditLinear = (LinearLayout) v.findViewById(R.id.topayfor_edit_linear);
        mExamineLinear = (LinearLayout) v.findViewById(R.id.topayfor_examine_linear);

        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);

        mEditTx = (TextView) v.findViewById(R.id.topayfor_edit_tx);
        mExamineTx = (TextView) v.findViewById(R.id.topayfor_examine_tx);
        mSubmitTx = (TextView) v.findViewById(R.id.topayfor_submit_tx);
        mSubmitTx.setOnClickListener(this);
        // Three image columns. Vertical scrolling is turned off so the grid does not scroll on its
        // own inside the pull-to-refresh scroll view.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecyclerGird.setLayoutManager(manager);

        mGridAdapter = new DesignImgItemAdapter(getActivity(), imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            getDateList(result);
        } else if (code == 20872) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(getActivity(), jsonIsTrue.getString("msg"));
                getData();
            } else {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Status other than 200 shows the server message in a dialog and changes nothing. Otherwise
     * the "data" object is parsed again from the raw result; a missing data object also leaves the
     * views unchanged.
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            if (jsonData != null) {
                mToPayForId = jsonData.getIntValue("id");
                activeId = jsonData.getIntValue("activeId");
                // Example: data with id 5, activeId 0, status 1 and statusStr "已提交". This shows
                // the card, hides the activity row, uses a yellow badge and calls
                // setBottomButton(1,0,0,1,1,1). The result is a reject row and an examine row,
                // with delete and submit hidden.
                if (mToPayForId > 0) {//意向书已存在
                    mToPayForLinear.setVisibility(View.VISIBLE);
                    mToPayForTx.setVisibility(View.GONE);
                    mSubmitTx.setText("提交");
                    if (activeId == 0) {//没有参与活动时
                        mPartakeEventLinear.setVisibility(View.GONE);
                    } else {
                        mPartakeEventLinear.setVisibility(View.VISIBLE);
                    }
                    //日期
                    mCreateDate.setText(jsonData.getString("createTime"));
                    //测量日期
                    mMoneyDate.setText(jsonData.getString("measurementDate"));

                    //应收
                    mReceivableMoney.setText("￥" + jsonData.getString("receivableDeposit"));
                    //实收
                    mPaidMoney.setText("￥" + jsonData.getString("realprice"));
                    //参与活动
                    mEventTx.setText(jsonData.getString("activeName"));//活动
                    // An empty remark hides the remark text rather than showing a blank line.
                    if (jsonData.getString("remark").equals("")) {
                        mTopayforContent.setVisibility(View.GONE);
                    } else {
                        mTopayforContent.setVisibility(View.VISIBLE);
                        mTopayforContent.setText(jsonData.getString("remark"));
                    }
                    mToPayForInfo.setText(" " + jsonData.getString("statusStr") + " ");
                    //图片
                    JSONArray attachRow = JSON.parseArray(jsonData.getString("attachRow"));
                    if (attachRow != null) {
                        imageRows.clear();
                        for (int i = 0; i < attachRow.size(); i++) {
                            JSONObject jsonObj = attachRow.getJSONObject(i);
                            FileProjectDynamic entity = new FileProjectDynamic();
                            entity.url = jsonObj.getString("path");
                            imageRows.add(entity);
                        }
                    }
                    mGridAdapter.notifyDataSetChanged();
                    //意见
                    JSONArray rows = JSON.parseArray(jsonData.getString("rows"));
                    if (rows != null) {
                        rejectList.clear();
                        for (int i = 0; i < rows.size(); i++) {
                            JSONObject jsonObj = rows.getJSONObject(i);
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
                    // With no opinions, both the header and the list are hidden. With opinions,
                    // only the header is shown, and the list stays as the user last toggled it.
                    if (rejectList.size() > 0) {
                        mMeasureRejectRela.setVisibility(View.VISIBLE);
                        mMeasureRejectTx.setText("意见");
                    } else {
                        mMeasureRejectRela.setVisibility(View.GONE);
                        mRejectList.setVisibility(View.GONE);
                    }
                    // Statuses 0 and 4 share the same buttons (edit, delete, submit). Statuses 1
                    // and 3 share reject and examine. Status 2 shows only reverse review. Any
                    // other value keeps the previous buttons and badge.
                    if (mTopayForStatus == 0) {//未提交  可编辑  可提交
                        mToPayForInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                        mEditTx.setText("编辑");
                        mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                        setBottomButton(1,1,1,0,1,0);
                    } else if (mTopayForStatus == 1) {//已提交
                        // Status 1 is yellow only when the status text is exactly "已提交"; any other
                        // text for status 1 gets the red badge.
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
                        setBottomButton(1,0,0,1,1,1);
                    } else if (mTopayForStatus == 2) {//已审核
                        mToPayForInfo.setBackgroundResource(R.drawable.munifameblue);
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                        setBottomButton(0,0,0,1,0,1);
                    } else if (mTopayForStatus == 3) {//驳回
                        mToPayForInfo.setBackgroundResource(R.drawable.munifamegreen);
                        mEditTx.setText("驳回");
                        mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                        mExamineTx.setText("审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.white));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                        setBottomButton(1,0,0,1,1,1);
                    } else if (mTopayForStatus == 4) {//反审核
                        mToPayForInfo.setBackgroundResource(R.drawable.munifameorange);
                        mEditTx.setText("编辑");
                        mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                        setBottomButton(1,1,1,0,1,0);
                    }
                } else {
                    mToPayForLinear.setVisibility(View.GONE);
                    mToPayForTx.setVisibility(View.VISIBLE);
                    mSubmitTx.setText("创建意向书");
                    setBottomButton(0,0,1,0,0,0);
                }
            }
        }
    }

    /**
     * Each flag is 1 to show and anything else to hide. reject and noExamine are applied after
     * edit and examine and set the same views. So the edit row and divider follow reject, and the
     * examine row follows noExamine. Example: (1,1,1,0,1,0) shows edit, delete and submit and
     * hides examine.
     */
    private void setBottomButton(int edit,int delete, int submit, int examine, int reject,int noExamine) {
        if(edit == 1){
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        }else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if(delete == 1){
            mDeleteLinear.setVisibility(View.VISIBLE);
        }else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if(submit == 1){
            mSubmitTx.setVisibility(View.VISIBLE);
        }else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if(examine == 1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // This overrides the edit flag set above, since both control mEditLinear and mViewLine.
        if(reject == 1){
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        }else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        // This overrides the examine flag, since both control mExamineLinear.
        if(noExamine == 1){
            mExamineLinear.setVisibility(View.VISIBLE);
        }else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.partake_event_linear://参与活动点击事件
                Intent intent = new Intent(getActivity(), TopayForEventDetailsActivity.class);
                intent.putExtra("id", activeId);
                startActivity(intent);
                break;
            case R.id.topayfor_submit_tx://提交
                // The same button submits an existing letter (request code 20872, reloaded on
                // success) or opens the creation screen when no letter exists yet.
                if (mToPayForId > 0) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=submit&id=" + mToPayForId + "&projectid=" + id, 20872, this);
                } else {
                    Intent intent1 = new Intent(getActivity(), CreatedLetterOfIntentActivity.class);
                    intent1.putExtra("projectId",id);
                    startActivity(intent1);
                }
                break;
            case R.id.topayfor_edit_linear://编辑
                // The edit row shows "编辑" for statuses 0 and 4 and opens the editor. For other
                // statuses it shows "驳回" and opens the reject screen with typeId 1.
                if (mTopayForStatus == 0 || mTopayForStatus == 4) {
                    Intent intent1 = new Intent(getActivity(), EditLetterOfIntentActivity.class);
                    intent1.putExtra("projectId",id);
                    startActivity(intent1);
                } else {//驳回
                    Intent RejectIntent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                    RejectIntent.putExtra("typeId", 1);
                    RejectIntent.putExtra("projectId",id);
                    RejectIntent.putExtra("id", mToPayForId);
                    RejectIntent.putExtra("isTopayFor", 1);
                    startActivity(RejectIntent);
                }
                break;
            case R.id.topayfor_examine_linear://审核
                Intent ExamineIntent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                // typeId 3 asks for a review reversal when the letter is reviewed; every other
                // status asks for a review with typeId 2.
                if (mTopayForStatus == 2) {//反审核
                    ExamineIntent.putExtra("typeId", 3);
                } else {
                    ExamineIntent.putExtra("typeId", 2);
                }
                ExamineIntent.putExtra("projectId",id);
                ExamineIntent.putExtra("id", mToPayForId);
                ExamineIntent.putExtra("isTopayFor", 1);
                startActivity(ExamineIntent);
                break;
            case R.id.topayfor_delete_linear://删除
                // The delete request is sent only after the user confirms; the dialog cannot be
                // dismissed by cancelling outside it, and the negative button does nothing more.
                new AlertDialog(getActivity()).builder().setMsg("确定删除该交定？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // The fragment is passed explicitly because `this` here is the button
                        // listener. It uses the shared code 20872, so a success toasts and
                        // reloads.
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/letterInfoHandle.ashx?action=delete&id=" + mToPayForId + "&projectid=" + id, 20872, ToPayForFragment.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.topayfor_reject_rela://展开或收起意见列表
                // Toggles the opinion list and turns the arrow icon 180 degrees while it is open.
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Puts the project id in the arguments, where onCreate and executeLoad read it.
     */
    public static ToPayForFragment newInstance(int id) {
        Bundle bundle = new Bundle();

        bundle.putInt("id", id);

        ToPayForFragment imgTextFragment = new ToPayForFragment();

        imgTextFragment.setArguments(bundle);
        return imgTextFragment;
    }

    /**
     * Reloads the letter only for the "project_topayfor" action carrying isRefresh true; other
     * intents are ignored.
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
}
