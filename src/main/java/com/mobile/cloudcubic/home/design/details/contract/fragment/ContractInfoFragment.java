/*
 * Shows one contract's details and drives the actions on it: edit, reject, review, reverse review,
 * delete and submit. onCreate reads the arguments written by newInstance, registers a refresh
 * receiver and requests the detail. Every response comes back through onSuccess, keyed by the
 * request code that was sent with the request. getDateList fills the header, detail rows, images
 * and opinion log, then picks the bottom buttons from the contract status. onClick reads the state
 * kept by the last load (mContractStatus, isShowButton, isChonseFlow) to choose its action. When
 * workflow approval is on, the process dialog is built from the first flow-list response and is
 * reused after that.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.contract.AddContractRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditContractActivity;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同详情
 *
 */
@SuppressLint("HandlerLeak")
public class ContractInfoFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Host activity captured in onCreate. The same instance registers and later unregisters the
     * receiver, and it is finished when the contract is deleted or its detail fails to load.
     */
    private Activity mContext;
    /**
     * 合同类型
     */
    private TextView mContractType;
    /**
     * 创建时间
     */
    private TextView mCreatedTime;
    /**
     * 分期付款
     */
    private TextView mInstallmentPaymentTx;
    /**
     * Caption for the amount above it. getDateList relabels it as contract total price for
     * construction contracts and as total amount for design contracts.
     */
    private TextView mInstallmentPaymentHint;
    /**
     * 固定收款
     */
    private TextView mFixedCollectionTx;
    private TextView mFixedCollectionHint;
    /**
     * 累计收款
     */
    private TextView mAggregateCollectionTx;
    private TextView mAggregateCollectionHint;
    /**
     * 流程节点
     */
    private RelativeLayout procedureRela;
    private TextView procedureNameTx;
    private LinearLayout detailsLinear;
    /**
     * 图片展示
     */
    private LinearLayout pics_img_linear;
    private RecyclerView mRecyclerGird;
    /**
     * 客户反审核意见
     */
    private RelativeLayout mMeasureAntiAuditOpinionRela;//客户反审核意见
    /**
     * Arrow beside the opinion header. onClick rotates it to 180 degrees while the opinion list is
     * expanded and back to 0 when the list is collapsed.
     */
    private View mMeasureAntiIcon;
    private ListViewScroll mOpinionList;//意见列表
    private MeasureOpinionAdapter mOpinionAdapter;
    /**
     * Backs mOpinionAdapter. getDateList refills this same list object, so the adapter picks up
     * changes through notifyDataSetChanged without being recreated.
     */
    private List<MeasureOpinion> opinionsList = new ArrayList<MeasureOpinion>();
    private PullToRefreshScrollView mScrollView;
    /**
     * Divider that setBottomButton shows and hides together with the edit/reject block.
     */
    private View mViewLine;//分线
    private View mEditView;
    private View mExamineView;
    private LinearLayout mDeleteLinear;
    private LinearLayout mEditLinear;
    private LinearLayout mExamineLinear;
    private TextView mEditTx;
    private TextView mExamineTx;
    private TextView mSubmitTx;
    /**
     * 合同状态
     */
    private int mContractStatus;
    /**
     * --------弹出审核流程数据----------------
     */
    private Button mChoiseProcessBtn;
    private Dialog mProcessDialog;
    private LinearLayout mProcessDiabg;
    /**
     * Workflow chosen in the process dialog. It is set to the first row's id when the list loads
     * and to the tapped row's id in onItemClick, then the confirm button sends it as flowid.
     */
    private int processId;
    private ListView companyList;
    private GroupEditionAdapter editionAdapter;
    /**
     * Rows of the process dialog. After setProcessData or onItemClick, exactly one entry of a
     * non-empty list has ischeck set to true.
     */
    private List<GroupEdition> editionlist = new ArrayList<GroupEdition>();
    private BroadCast mBroadReceiver;//广播
    private ContractImgItemAdapter mGridAdapter;
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<FileProjectDynamic>();
    private int projectId;//项目id
    /**
     * Contract id, sent with every contract request and passed to each screen this fragment opens.
     * Inside onItemClick, the parameter of the same name hides this field.
     */
    private int id;//合同id
    /**
     * Any value other than 1 is rendered and routed as a design contract, including 0 when no
     * arguments were supplied.
     */
    private int typeId;//1施工合同 2设计合同
    private int isShowButton;//判断该合同的流程是否正在审批中，0表示没有在审批中，1表示正在审批中不允许做操作
    /**
     * A value of 1 makes the submit button read "submit for approval" and open the process dialog.
     * Any other value makes it read "submit now" and submit directly.
     */
    private int isChonseFlow;//判断是否开启工作流

    /**
     * Reads the arguments that newInstance writes and registers the refresh receiver before the
     * first request. It then starts the detail load, whose response reaches onSuccess as code 357.
     * Without arguments, projectId, id and typeId stay 0.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_fragment_contract_fragment_contractinfo_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            id = bundle.getInt("id");
            typeId = bundle.getInt("type");
        }
        mContext = getActivity();
        //---------注册广播------------
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("design_contract_details");
        BRConstants.registerReceiverActivity(mContext, mBroadReceiver, filter);
        initView(view);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId="
                + projectId + "&id=" + id + "&type=" + typeId, 357, this);
        return view;
    }

    /**
     * Left empty because loading starts in onCreate, on pull-down and on the refresh broadcast
     * instead.
     */
    @Override
    protected void executeLoad() {

    }


    /**
     * Pairs with the registration in onCreate, so broadcasts stop reaching this fragment once it
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * init UI
     */
    private void initView(View v) {
        // Binds every view the fragment later updates. Each clickable view gets this fragment as
        // its listener, so onClick can dispatch by view id.
        mContractType = (TextView) v.findViewById(R.id.contract_type);
        mCreatedTime = (TextView) v.findViewById(R.id.created_time);
        //账款
        mInstallmentPaymentTx = (TextView) v.findViewById(R.id.installment_payment_tx);
        mInstallmentPaymentHint = (TextView) v.findViewById(R.id.installment_payment_hint);
        mFixedCollectionTx = (TextView) v.findViewById(R.id.fixed_collection_tx);
        mFixedCollectionHint = (TextView) v.findViewById(R.id.fixed_collection_hint);
        mAggregateCollectionTx = (TextView) v.findViewById(R.id.aggregate_collection_tx);
        mAggregateCollectionHint = (TextView) v.findViewById(R.id.aggregate_collection_hint);
        //流程
        procedureRela = (RelativeLayout) v.findViewById(R.id.procedure_rela);
        procedureNameTx = (TextView) v.findViewById(R.id.procedure_name_tx);
        procedureRela.setOnClickListener(this);

        detailsLinear = (LinearLayout) v.findViewById(R.id.details_linear);
        //图片展示
        pics_img_linear = (LinearLayout) v.findViewById(R.id.pics_img_linear);
        mRecyclerGird = (RecyclerView) v.findViewById(R.id.listview_contractinfo_rl);
        //客户反审核意见
        mMeasureAntiAuditOpinionRela = (RelativeLayout) v.findViewById(R.id.contract_anti_audit_opinion_rela);
        mMeasureAntiIcon = v.findViewById(R.id.contract_anti_icon);
        mOpinionList = (ListViewScroll) v.findViewById(R.id.contract_anti_list);
        mMeasureAntiAuditOpinionRela.setOnClickListener(this);

        mOpinionAdapter = new MeasureOpinionAdapter(mContext, opinionsList);
        mOpinionList.setAdapter(mOpinionAdapter);

        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        mViewLine = v.findViewById(R.id.view1);
        mEditView = v.findViewById(R.id.measure_edit_view);
        mExamineView = v.findViewById(R.id.measure_examine_view);
        mDeleteLinear = (LinearLayout) v.findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) v.findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) v.findViewById(R.id.measure_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) v.findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) v.findViewById(R.id.measure_examine_tx);
        mSubmitTx = (TextView) v.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
    }

    /**
     * Reloads the whole contract. The response replaces the header, detail rows, images, opinions
     * and button states in getDateList.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId="
                + projectId + "&id=" + id + "&type=" + typeId, 357, this);
    }

    /**
     * Nothing is paged on this screen, so the pull-up gesture only closes the refresh indicator.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Every response first hides the loading dialog and ends any pull refresh, then branches on
     * its request code. The codes are 357 for detail, 732 for delete, 20872 for direct submit,
     * 5682 for the workflow list and 355 for workflow submit. Apart from detail, each branch
     * checks for status 200 and shows the server message on any other status.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            getDateList(result);
        } else if (code == 732) {//删除
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // Broadcasts under the design_contract action, shows the server message, then
                // closes the host because the contract no longer exists.
                BRConstants.sendBroadcastActivity(mContext, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
                mContext.finish();
            } else {
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
            }

        } else if (code == 20872) {//提交合同
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                BRConstants.sendBroadcastActivity(mContext, new String[]{"design_contract"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
                // After a direct submit, reloads the detail so the status, labels and bottom
                // buttons reflect the new state.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId="
                        + projectId + "&id=" + id + "&type=" + typeId, 357, this);
            } else {
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
            }
        }else if(code==5682){
            JSONObject josnobj=Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                // setProcessData parses the full response again and opens the picker dialog when
                // it has rows.
                setProcessData(result);
            }else{
                ToastUtils.showShortToast(getActivity(),josnobj.getString("msg"));
            }
        }else if(code==355){
            JSONObject josnobj=Utils.jsonIsTrue(result);
            if(josnobj.getIntValue("status")==200){
                //提交成功后刷新合同详情
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId="
                        + projectId + "&id=" + id + "&type=" + typeId, 357, this);
            }else{
                DialogBox.alert(getActivity(),josnobj.getString("msg"));
            }
        }
    }

    /**
     * A failed detail load (code 357) finishes the host because there is nothing to show. Other
     * failures only show a toast and leave the screen as it was.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            mContext.finish();
        }
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * 数据处理
     *
     * @param result
     */
    private void getDateList(String result) {
        // A non-200 status shows the message and stops. Otherwise the data object drives the whole
        // screen, and a missing data object leaves the screen unchanged. typeId 1 selects the
        // construction layout; any other value selects the design layout.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(mContext, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = JSON.parseObject(result);
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            if (jsonData != null) {
                // Emptied first so that repeated loads replace the detail rows instead of stacking
                // new ones under the old.
                detailsLinear.removeAllViews();

                // Construction layout: three amount figures, then paired label/value rows with
                // divider lines. Month, day and square-metre suffixes are appended to the server
                // text.
                if (typeId == 1) {
                    mContractType.setText("施工合同");
                    mCreatedTime.setText("创建日期:" + jsonData.getString("createTime"));
                    mInstallmentPaymentHint.setText("合同总价");
                    mFixedCollectionHint.setText("施工首付款");
                    mAggregateCollectionHint.setText("已付金额");

                    mInstallmentPaymentTx.setText(jsonData.getString("totalAmount"));
                    mFixedCollectionTx.setText(jsonData.getString("firstPrice"));
                    mAggregateCollectionTx.setText(jsonData.getString("paidPrice"));
                    //第一行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "合同编号：", jsonData.getString("clientContractCode")),
                                    ContractConfigView.getDetailsGroup(mContext, "设计费：", jsonData.getString("designCost"))));
                    //第二行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "保修期限：", jsonData.getString("servicingDate") + "个月"),
                                    ContractConfigView.getDetailsGroup(mContext, "计划工期：", jsonData.getString("planDay") + "天")));
                    detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));
                    //第三行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "计划开工：", jsonData.getString("durationStart")),
                                    ContractConfigView.getDetailsGroup(mContext, "计划完工：", jsonData.getString("durationEnd"))));
                    //第四行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "签单日期：", jsonData.getString("billDate")),
                                    ContractConfigView.getDetailsGroup(mContext, "房屋面积：", jsonData.getString("area") + "㎡")));
                    //第五行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsGroup(mContext, "承包范围：", jsonData.getString("contractScope")));
                    detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));
                    //第六行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsGroup(mContext, "补充条款：", jsonData.getString("memo")));
                } else {//设计合同
                    // Design layout keeps the same header fields with different captions. It shows
                    // discount, receipt date and unit price rows where the construction layout
                    // shows schedule rows.
                    mContractType.setText("设计合同");
                    mCreatedTime.setText("创建日期:" + jsonData.getString("createTime"));
                    mInstallmentPaymentHint.setText("总金额");
                    mFixedCollectionHint.setText("首付款");
                    mAggregateCollectionHint.setText("已付金额");

                    mInstallmentPaymentTx.setText(jsonData.getString("totalAmount"));
                    mFixedCollectionTx.setText(jsonData.getString("firstPrice"));
                    mAggregateCollectionTx.setText(jsonData.getString("paidPrice"));
                    //第一行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "合同编号：", jsonData.getString("clientContractCode")),
                                    ContractConfigView.getDetailsGroup(mContext, "签单日期：", jsonData.getString("billDate"))));
                    //第二行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "总金额：", jsonData.getString("totalAmount")),
                                    ContractConfigView.getDetailsGroup(mContext, "首期折扣款：", jsonData.getString("discountPrice"))));
                    detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));
                    //第三行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsLinear(mContext, ContractConfigView.getDetailsGroup(mContext, "收款日期：", jsonData.getString("dateOfReceipt")),
                                    ContractConfigView.getDetailsGroup(mContext, "设计单价：", jsonData.getString("price"))));
                    detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));
                    //第四行
                    detailsLinear.addView(ContractConfigView.
                            getDetailsGroup(mContext, "设计说明：", jsonData.getString("memo")));
                }

                //流程名称
                if (jsonData.getIntValue("myWorkFlowId") == 0) {
                    procedureRela.setVisibility(View.GONE);
                } else {
                    procedureRela.setVisibility(View.VISIBLE);
                }
                // The process row is hidden when myWorkFlowId is 0, which is also what getIntValue
                // returns for a missing key. The node name is set either way.
                procedureNameTx.setText(jsonData.getString("nodeName"));
                //图片
                GridLayoutManager manager = new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mRecyclerGird.setLayoutManager(manager);
                // Cleared even when rows is missing, so a reload without images hides the picture
                // section instead of keeping the old pictures.
                imageRows.clear();
                JSONArray rows = JSON.parseArray(jsonData.getString("rows"));
                if (rows != null) {
                    imageRows.clear();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObj = rows.getJSONObject(i);
                        FileProjectDynamic entity = new FileProjectDynamic();
                        entity.url = jsonObj.getString("path");
                        imageRows.add(entity);
                    }
                }
                // A new adapter is created on each load over the same imageRows list.
                mGridAdapter = new ContractImgItemAdapter(mContext, imageRows);
                mRecyclerGird.setAdapter(mGridAdapter);
                if (imageRows.size() == 0) {
                    pics_img_linear.setVisibility(View.GONE);
                } else {
                    pics_img_linear.setVisibility(View.VISIBLE);
                }

                //反审核意见列表
                JSONArray dataLogRows = JSON.parseArray(jsonData.getString("dataLogRows"));
                // Each non-null log entry becomes one opinion. When dataLogRows is absent,
                // opinionsList is not cleared and keeps the entries from the previous load.
                if (dataLogRows != null) {
                    opinionsList.clear();
                    for (int i = 0; i < dataLogRows.size(); i++) {
                        JSONObject jsonObj = dataLogRows.getJSONObject(i);
                        if (jsonObj != null) {
                            MeasureOpinion bean = new MeasureOpinion();
                            bean.name = jsonObj.getString("actionUserName");
                            bean.headImg = jsonObj.getString("actionUserAvatars");
                            bean.time = jsonObj.getString("actionUserTime");
                            bean.opinion = jsonObj.getString("description");
                            opinionsList.add(bean);
                        }
                    }
                }
                mOpinionAdapter.notifyDataSetChanged();
                // The header is shown only when opinions exist. A non-empty list keeps whatever
                // expanded state the header toggle left it in; an empty one is forced hidden.
                if (opinionsList.size() > 0) {//反审意见不为空
                    mMeasureAntiAuditOpinionRela.setVisibility(View.VISIBLE);
                } else {//反审核意见
                    mMeasureAntiAuditOpinionRela.setVisibility(View.GONE);
                    mOpinionList.setVisibility(View.GONE);
                }
                //底部的按钮
                isShowButton = jsonData.getIntValue("isShowButton");
                isChonseFlow = jsonData.getIntValue("isChonseFlow");
                if (isChonseFlow == 1) {
                    mSubmitTx.setText("提交审批");
                } else {
                    mSubmitTx.setText("立即提交");
                }

                //显示底部按钮
                mContractStatus = jsonData.getIntValue("status");
                if (mContractStatus == 0) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1, 0);
                } else if (mContractStatus == 1) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    // The edit block doubles as reject and the examine block as review or reverse
                    // review. onClick reads mContractStatus again to tell which action a tap
                    // means.
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mContractStatus == 2) {
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 0, 1, 0, 1);
                } else if (mContractStatus == 3) {
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mContractStatus == 4) {
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1, 0);
                }
            }
        }
    }

    /**
     * Each flag equal to 1 shows its view, and any other value hides it. edit and reject drive the
     * same edit block and divider, and examine and noExamine drive the same examine block; reject
     * and noExamine are applied last, so they decide the final visibility. Example: (1,1,1,0,1,0)
     * for status 0 shows the edit block, delete and submit and hides the examine block.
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
            case R.id.nocontent_btn://无数据时添加
                Intent intent = new Intent(mContext, CreatedReceivablesPlanActivity.class);
                startActivity(intent);
                break;

            case R.id.procedure_rela://变更流程
                // Opens the process-change screen with type 5 for construction and 6 for design,
                // the same codes the flow-list request uses.
                Intent innt = new Intent(mContext, ChangeApprovalProcessActivity.class);
                innt.putExtra("id", id);
                if (typeId == 1) {
                    innt.putExtra("type", 5);
                } else {
                    innt.putExtra("type", 6);
                }
                innt.putExtra("projectId", projectId);
                startActivity(innt);
                break;
            case R.id.contract_anti_audit_opinion_rela://反审核意见
                // Toggles the opinion list and turns the arrow to match; only the header is
                // registered as the trigger.
                if (mOpinionList.getVisibility() == View.VISIBLE) {
                    mMeasureAntiIcon.setRotation(0);
                    mOpinionList.setVisibility(View.GONE);
                } else {
                    mMeasureAntiIcon.setRotation(180);
                    mOpinionList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.measure_delete_linear:
                // Blocked while the contract's flow is under approval. Otherwise a confirmation
                // dialog sends the delete request (code 732), and a successful delete closes the
                // host.
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    new AlertDialog(mContext).builder().setMsg("确定删除该合同？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setLoadingDiaLog(true);
                            // ContractInfoFragment.this is required here because this refers to
                            // the anonymous click listener.
                            _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=delete&projectId="
                                    + projectId + "&id=" + id + "&type=" + typeId, 732, ContractInfoFragment.this);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.measure_edit_linear:
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    // The edit block means edit for statuses 0 and 4 and reject for any other
                    // status. Edit passes the contract type as type, while the reject/review
                    // screen takes it as contractType and the action as typeId 1.
                    if (mContractStatus == 0 || mContractStatus == 4) {//编辑
                        Intent intentEdit = new Intent(mContext, EditContractActivity.class);
                        intentEdit.putExtra("projectId", projectId);//项目id
                        intentEdit.putExtra("type", typeId);//1施工合同 2设计合同
                        intentEdit.putExtra("id", id);
                        startActivity(intentEdit);
                    } else {//驳回
                        Intent RejectIntent = new Intent(mContext, AddContractRejectOrExamineActivity.class);
                        RejectIntent.putExtra("typeId", 1);//1为驳回，2为审核，3为反审核
                        RejectIntent.putExtra("projectId", projectId);
                        RejectIntent.putExtra("id", id);//合同id
                        RejectIntent.putExtra("contractType", typeId);//1施工合同 2设计合同
                        startActivity(RejectIntent);
                    }
                }
                break;
            case R.id.measure_examine_linear:
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    Intent ExamineIntent = new Intent(mContext, AddContractRejectOrExamineActivity.class);
                    // Status 2 labels this block as reverse review, so it sends typeId 3; any
                    // other status sends review, typeId 2.
                    if (mContractStatus == 2) {//反审核
                        ExamineIntent.putExtra("typeId", 3);//1为驳回，2为审核，3为反审核
                    } else {
                        ExamineIntent.putExtra("typeId", 2);//1为驳回，2为审核，3为反审核
                    }
                    ExamineIntent.putExtra("contractType", typeId);//1为施工合同，2为设计合同
                    ExamineIntent.putExtra("projectId", projectId);
                    ExamineIntent.putExtra("id", id);//合同id
                    startActivity(ExamineIntent);
                }
                break;
            case R.id.measure_submit_tx://提交，立即提交
                if (isShowButton == 1) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    // With workflow on, a dialog left by an earlier flow-list response is shown
                    // again without fetching. Otherwise the list is requested (code 5682), with
                    // type 5 for construction or 6 for design, and only when the contract id is
                    // positive.
                    if(isChonseFlow==1){//使用流程审批
                        if (mProcessDialog!=null){
                            //直接弹出流程数据
                            mProcessDialog.show();
                        }else{
                            if (id > 0) {
                                setLoadingDiaLog(true);
                                if(typeId==1){//施工合同
                                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?" +
                                            "action=flowlist&projectId=" + projectId + "&type=5", 5682, this);
                                }else{
                                    _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?" +
                                            "action=flowlist&projectId=" + projectId + "&type=6", 5682, this);
                                }
                            }
                        }

                    }else{//直接提交数据
                        // Without workflow, submits directly with actiontype=1; the response comes
                        // back as code 20872.
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submit&projectId="
                                + projectId + "&id=" + id + "&type=" + typeId+"&actiontype=1", 20872, ContractInfoFragment.this);
                    }
                }
                break;
            case R.id.determine_btn://提交流程数据
                // Confirm button of the process dialog: sends the selected processId as flowid
                // (code 355) and closes the dialog. A successful response reloads the detail.
                setLoadingDiaLog(true);
                //提交流程数据
                _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=submitflow&type=" + typeId + "&id=" + id
                        + "&flowid=" + processId + "&projectId=" + projectId, 355, this);

                if (mProcessDialog != null) {
                    mProcessDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择流程弹框
     */
    private void mProcessBuilder() {
        // Builds the dialog over editionlist and points its confirm button and rows back at this
        // fragment, so taps land in onClick and onItemClick. The list height comes from
        // Utils.getUISize with 0.5, and the content width is 85% of DynamicView.dynamicWidth, e.g.
        // 918 for a width of 1080.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_design_details_progress_submitprocess_dialog, null);
        mProcessDiabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        companyList = (ListView) view.findViewById(R.id.company_list);
        mChoiseProcessBtn = (Button) view.findViewById(R.id.determine_btn);
        companyList.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.5)));
        //-----------------dialog选择---------------------
        editionAdapter = new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
        mProcessDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        mProcessDialog.setContentView(view);
        //默认能返回
        mProcessDialog.setCancelable(true);
        mProcessDialog.setCanceledOnTouchOutside(true);
        //根据屏幕大小设置布局大小
        mProcessDiabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * .85), FrameLayout.LayoutParams.WRAP_CONTENT));
        //填充适配器
        companyList.setAdapter(editionAdapter);
        mChoiseProcessBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

    /**
     * 调用接口返回数据
     * @param result
     */
    private void setProcessData(String result){
        // Rebuilds editionlist from data.row, preselecting the first row and storing its id in
        // processId, so confirming without a tap submits that flow. An empty list only shows a
        // toast and builds no dialog, so the next submit tap fetches the list again.
        editionlist.clear();
        JSONObject job= JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        JSONArray rows= JSON.parseArray(job.getString("row"));
        if(rows!=null){
            for (int i=0;i<rows.size();i++){
                JSONObject obj=JSON.parseObject(rows.get(i).toString());
                GroupEdition edition=new GroupEdition();
                if(i==0){
                    processId=obj.getIntValue("id");
                    edition.ischeck=true;
                }else{
                    edition.ischeck=false;
                }
                edition.id=obj.getIntValue("id");
                edition.company=obj.getString("name");
                editionlist.add(edition);
            }
        }
        if(editionlist.size()==0){
            ToastUtils.showShortCenterToast(getActivity(), "暂无相关流程");
        }else{
            mProcessBuilder();
            editionAdapter.notifyDataSetChanged();
            mProcessDialog.show();
        }
    }

    /**
     * Makes the tapped row the only checked one and records its id in processId. Here id is the
     * adapter row id, not the contract id field, which this method would have to reach as this.id.
     * Example: tapping position 2 sets processId to editionlist.get(2).id and unchecks the row
     * preselected at position 0.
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
     * 返回一个ContractInfoFragment实例。
     */
    public static ContractInfoFragment newInstance(int projectId, int id, int type) {
        // These keys must match the ones read in onCreate: type is read back as typeId, where 1
        // means construction and any other value means design.
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        ContractInfoFragment fragment = new ContractInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //----------广播接收者-----------
    class BroadCast extends BroadcastReceiver {
        /**
         * Any design_contract_details broadcast whose isRefresh extra is true triggers a full
         * detail reload. Without the extra, the value defaults to false and nothing happens.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_contract_details")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId="
                            + projectId + "&id=" + id + "&type=" + typeId, 357, ContractInfoFragment.this);
                }
            }
        }
    }

}
