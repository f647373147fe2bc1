/*
 * Shows one project's dispatch details and lets the user act on them. getData sends a GET for the
 * project id with request code 357, and getDateList turns the reply into amounts, detail rows, a
 * collapsible personnel list, an image grid and a status-dependent bottom bar. Every action button
 * sends a GET to the same handler with code 20872. On success, onSuccess broadcasts
 * "project_workers_plan" and reloads. A "project_workers_details" broadcast carrying
 * isRefresh=true also reloads. The receiver is registered in onCreate and unregistered in
 * onDestroy, so these two calls must stay paired.
 */
package com.mobile.cloudcubic.home.project.workers.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.contract.ContractConfigView;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ContractImgItemAdapter;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.workers.CreatedWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.EditWorkersActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.PersonnelAdapter;
import com.mobile.cloudcubic.home.project.workers.entity.PersonnelEntity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：派工详情列表信息
 */
@SuppressLint("HandlerLeak")
public class WorkersContractInfoFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * Activity captured in onCreate and used for dialogs, toasts and broadcasts; onDestroy
     * unregisters the receiver through it, so it must be set before the fragment is destroyed.
     */
    private Activity mContext;
    private TextView mInstallmentPaymentTx, mInstallmentPaymentHint, mAggregateCollectionTx, mAggregateCollectionHint,
            mEditTx, mExamineTx, mSubmitTx, mCreateWorkersTx, mConnectToWorkTx;
    private View mEditView, mExamineView, mViewLine, mMeasureAntiIcon, workersView;

    private LinearLayout detailsLinear, mDeleteLinear, mEditLinear,
            mExamineLinear, bottomLinear, total_linear, pics_img_linear;

    private PullToRefreshScrollView mScrollView;
    /**
     * Image entries rebuilt on each successful load; only each entry's url is filled, from the
     * "path" field of "imagesrows".
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    private ContractImgItemAdapter mGridAdapter;
    private RecyclerView mRecyclerGird;
    private ListViewScroll mOpinionList;

    /**
     * mContractStatus holds the last loaded "status" and decides what the edit and examine buttons
     * send in onClick; projectId comes from the arguments and is appended to every request URL.
     */
    private int mContractStatus, projectId, personnelCount, hasPiePay;
    /**
     * Raw strings cached from the last load only so the create button can pass them on; they stay
     * null until a load succeeds.
     */
    private String contractAmount, fenbao, area;
    private BroadCast mBroadReceiver;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order below matters: arguments are read before the receiver and views are set up,
        // because getData needs projectId and the views before its reply arrives.
        View view = inflater.inflate(R.layout.home_project_workers_fragment_contractinfo_fragment, container, false);
        Bundle b = getArguments();//获取Bundle
        if (b != null) {
            // The key must match the one written by newInstance; without arguments projectId stays
            // 0 and is still sent in the URL.
            projectId = b.getInt("projectId");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        IntentFilter dynamicFilter = new IntentFilter("project_workers_details");
        // Registered here and removed in onDestroy; a second registration without removal would
        // make each broadcast reload twice.
        BRConstants.registerReceiverActivity(mContext, mBroadReceiver, dynamicFilter);
        initView(view);//初始化页面
        getData();
        return view;
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    private void initView(View v) {
        total_linear = (LinearLayout) v.findViewById(R.id.total_linear);//造价
        mInstallmentPaymentTx = (TextView) v.findViewById(R.id.installment_payment_tx);//施工总造价
        mInstallmentPaymentHint = (TextView) v.findViewById(R.id.installment_payment_hint);
        mAggregateCollectionTx = (TextView) v.findViewById(R.id.aggregate_collection_tx);//分包金额
        mAggregateCollectionHint = (TextView) v.findViewById(R.id.aggregate_collection_hint);

        detailsLinear = (LinearLayout) v.findViewById(R.id.details_linear);//集装显示
        pics_img_linear = (LinearLayout) v.findViewById(R.id.pics_img_linear);

        mRecyclerGird = (RecyclerView) v.findViewById(R.id.listview_contractinfo_rl);

        // 滚动视图的上拉/下拉刷新监听
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down and pull-up; only pull-down reloads, because pull-up just ends
        // the refresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        workersView = v.findViewById(R.id.workers_view);
        mViewLine = v.findViewById(R.id.view1);//直线和编辑Icon
        mEditView = v.findViewById(R.id.measure_edit_view);
        mExamineView = v.findViewById(R.id.measure_examine_view);

        //底部按钮
        bottomLinear = (LinearLayout) v.findViewById(R.id.bottom_linear);//底部操作栏
        mCreateWorkersTx = (TextView) v.findViewById(R.id.create_workers_tx);
        mCreateWorkersTx.setOnClickListener(this);
        mConnectToWorkTx = (TextView) v.findViewById(R.id.connect_to_work_tx);
        mConnectToWorkTx.setOnClickListener(this);
        mDeleteLinear = (LinearLayout) v.findViewById(R.id.measure_delete_linear); // 删除
        mEditLinear = (LinearLayout) v.findViewById(R.id.measure_edit_linear); // 编辑
        mExamineLinear = (LinearLayout) v.findViewById(R.id.measure_examine_linear); // 审核
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) v.findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) v.findViewById(R.id.measure_examine_tx);
        mSubmitTx = (TextView) v.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // No paging here: pull-up only stops the refresh indicator so the view does not stay stuck
        // in the loading state.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // The loading dialog and the refresh indicator are cleared for every request code before
        // dispatch, so each branch below only has to handle the body.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 357) {
            getDateList(result);
        } else if (requestCode == 732) {
            // Code 732 on success posts an EventBus string event, broadcasts a refresh to the plan
            // screen, shows the message and closes the host activity; on failure it only shows the
            // server message.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            int status = jsonObject.getIntValue("status");
            if (status == 200) {
                EventBus.getDefault().post("AllManagementList");
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_plan"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonObject.getString("msg"));
                mContext.finish();
            } else {
                DialogBox.alert(mContext, jsonObject.getString("msg"));
            }

        } else if (requestCode == 20872) {
            // Shared result of delete, return, audit, unaudit, submit and update. On success the
            // plan screen is told to refresh and this page reloads itself, so the bottom bar
            // reflects the new status.
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            int status = jsonObj.getIntValue("status");
            if (status == 200) {
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_plan"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonObj.getString("msg"));
                getData();
            } else {
                DialogBox.alert(mContext, jsonObj.getString("msg"));
            }

        } else if (requestCode == 355) {

            // Code 355 reloads on success and shows the server message otherwise.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            int statue = josnobj.getIntValue("status");
            if (statue == 200) {
                getData();
            } else {
                DialogBox.alert(getActivity(), josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // A failed detail load closes the host activity, since there is nothing to show; failed
        // actions leave the page open and only show a toast.
        if (requestCode == 357) {
            mContext.finish();
        }
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * 项目合同信息
     *
     * @param result 派工详情返回数据
     */
    private void getDateList(String result) {
        JSONObject mReturnObj = Utils.jsonIsTrue(result);
        int status = mReturnObj.getIntValue("status");
        // A non-200 status is shown with DialogBox.alertFins, and nothing on the page is rebuilt.
        if (status != 200) {
            DialogBox.alertFins(mContext, mReturnObj.getString("msg"));
        } else {
            JSONObject mJsonObj = JSON.parseObject(result);
            // "data" is parsed a second time from its string form; when it is absent or null the
            // page is left unchanged.
            JSONObject data = JSON.parseObject(mJsonObj.getString("data"));
            if (data != null) {
                // Clearing first keeps a reload from appending a second copy of every detail row.
                detailsLinear.removeAllViews();
                //------------
                int isShowConstuctionMoney = data.getIntValue("isShowConstuctionMoney");
                // Only the value 1 shows the cost block; a missing key reads as 0 and hides it.
                if (isShowConstuctionMoney == 1) {
                    total_linear.setVisibility(View.VISIBLE);
                } else {
                    total_linear.setVisibility(View.GONE);
                }
                mInstallmentPaymentHint.setText("施工总造价");
                mAggregateCollectionHint.setText("分包金额");
                contractAmount = data.getString("contractAmount");
                fenbao = data.getString("fenbao");
                area = data.getString("area");
                hasPiePay = data.getIntValue("hasPiePay");
                mInstallmentPaymentTx.setText(data.getString("contractAmount"));
                mAggregateCollectionTx.setText(data.getString("fenbao"));
                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "楼盘名称：", data.getString("propertyName")));
                //----------------
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext,
                        ContractConfigView.getDetailsGroup(mContext, "业主姓名：", data.getString("clientname")),
                        ContractConfigView.getDetailsGroup(mContext, "栋号：", data.getString("floorCode"))));
                //----------------
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext,
                        ContractConfigView.getDetailsGroup(mContext, "业主电话：", data.getString("clientMobile")),
                        ContractConfigView.getDetailsGroup(mContext, "房号：", data.getString("roomCode"))));
                //----------------
                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "派工公司：", data.getString("companyname")));

                //-------开始日期-----房屋面积-------
                detailsLinear.addView(ViewUtils.getLeftLinesView(mContext, Utils.getUISize(mContext, 0.03)));
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext,
                        ContractConfigView.getDetailsGroup(mContext, "开始日期：", data.getString("durationStart")),
                        ContractConfigView.getDetailsGroup(mContext, "房屋面积：", data.getString("area") + "㎡")));
                //-------结束日期-----计划天数-------
                detailsLinear.addView(ContractConfigView.getDetailsLinear(mContext,
                        ContractConfigView.getDetailsGroup(mContext, "结束日期：", data.getString("durationEnd")),
                        ContractConfigView.getDetailsGroup(mContext, "计划天数：", data.getString("planDay"))));

                //责任人
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_workers_fragment_contractinfo_item, null);
                RelativeLayout mMeasureAntiAuditOpinionRela = view.findViewById(R.id.contract_anti_audit_opinion_rela);
                mMeasureAntiAuditOpinionRela.setOnClickListener(this);
                mMeasureAntiIcon = view.findViewById(R.id.contract_anti_icon);
                mOpinionList = view.findViewById(R.id.contract_anti_list);
                //责任人
                List<PersonnelEntity> mlist = new ArrayList<>();
                //计算责任人数量
                personnelCount = 0;
                // The first five labels come from Utils.getCustomName with a fixed key plus a
                // full-width colon; the last label is fixed text.
                calculationCount(mlist, Utils.getCustomName(getActivity(), "custom_params_exStr") + "：", data.getIntValue("exid"), data.getString("projectmaster"), data.getString("exMobile"));
                calculationCount(mlist, Utils.getCustomName(getActivity(), "custom_params_jlStr") + "：", data.getIntValue("jlid"), data.getString("jlName"), data.getString("jlMobile"));
                calculationCount(mlist, Utils.getCustomName(getActivity(), "custom_params_gcStr") + "：", data.getIntValue("gcid"), data.getString("gcName"), data.getString("gcMobile"));
                calculationCount(mlist, Utils.getCustomName(getActivity(), "custom_params_clerkStr") + "：", data.getIntValue("clerkid"), data.getString("clerkName"), data.getString("clerkMobile"));
                calculationCount(mlist, Utils.getCustomName(getActivity(), "custom_params_designStr") + "：", data.getIntValue("designerid"), data.getString("designerName"), data.getString("designerMobile"));
                calculationCount(mlist, "材料员：", data.getIntValue("clid"), data.getString("clName"), data.getString("clMobile"));
                TextView personnelcountTx = view.findViewById(R.id.personnelcount_tx);
                // String concatenation turns the int into text; setText(int) would treat it as a
                // resource id.
                personnelcountTx.setText("" + personnelCount);
                mOpinionList.setAdapter(new PersonnelAdapter(getContext(), mlist));
                mOpinionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows with a null or empty mobile do nothing on tap.
                        if (!TextUtils.isEmpty(mlist.get(position).mobile) ) {
                            if(mlist.get(position).mobile.contains("*")){
                                // A number containing an asterisk goes to the setDial overload
                                // that takes the number twice; any other number goes to the
                                // overload that also receives this fragment and projectId.
                                DialPhoneConstants.getInstance().setDial(mlist.get(position).mobile,getActivity(),mlist.get(position).mobile);
                            }else {
                                DialPhoneConstants.getInstance().setDial(getActivity(), mlist.get(position).mobile, WorkersContractInfoFragment.this, projectId);
                            }
                        }
                    }
                });
                //详情添加操作的View
                detailsLinear.addView(view);
                detailsLinear.addView(ContractConfigView.getDetailsGroup(mContext, "补充事项：", data.getString("remark")));
                //---------
                GridLayoutManager manage = new GridLayoutManager(getActivity(), 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                mRecyclerGird.setLayoutManager(manage);
                imageRows.clear();
                // A null array, for example when "imagesrows" is missing, leaves imageRows empty,
                // which hides the picture block below.
                JSONArray imagesRows = JSON.parseArray(data.getString("imagesrows"));
                if (imagesRows != null) {
                    imageRows.clear();
                    for (int i = 0; i < imagesRows.size(); i++) {
                        JSONObject mJsonObject = imagesRows.getJSONObject(i);
                        FileProjectDynamic mImgEntity = new FileProjectDynamic();
                        mImgEntity.url = mJsonObject.getString("path");
                        imageRows.add(mImgEntity);
                    }
                }
                // A new adapter is made on every load rather than notifying the old one, because
                // imageRows is rebuilt in place.
                mGridAdapter = new ContractImgItemAdapter(mContext, imageRows);
                mRecyclerGird.setAdapter(mGridAdapter);
                if (imageRows.size() == 0) {
                    pics_img_linear.setVisibility(View.GONE);
                } else {
                    pics_img_linear.setVisibility(View.VISIBLE);
                }
                // Status -1 shows only the create button and hides the whole action bar; any other
                // status hides create and shows the bar, whose buttons are chosen below.
                mSubmitTx.setText("提交");
                // 底部按钮控制
                mContractStatus = data.getIntValue("status");
                // Status -1 shows only the create button and hides the whole action bar; any other
                // status hides create and shows the bar, whose buttons are chosen below.
                if (mContractStatus == -1) {
                    mCreateWorkersTx.setVisibility(View.VISIBLE);
                    bottomLinear.setVisibility(View.GONE);
                } else {
                    mCreateWorkersTx.setVisibility(View.GONE);
                    bottomLinear.setVisibility(View.VISIBLE);
                }
                int isaccept = data.getIntValue("isaccept");
                // Only isaccept 1 shows workersView; the same flag decides below, at status 2,
                // whether the connect button appears.
                if (isaccept == 1) {
                    workersView.setVisibility(View.VISIBLE);
                } else {
                    workersView.setVisibility(View.GONE);
                }
                // Everything is hidden first so buttons left over from an earlier load disappear.
                // Any status other than 0, 1, or 2 with the unaudit right, including 4, keeps all
                // buttons hidden.
                mConnectToWorkTx.setVisibility(View.GONE);
                setBottomButton(0, 0, 0, 0, 0, 0);
                if (mContractStatus == 0) { // 未提交
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    // 第一个参数：编辑，第二个参数：删除，第三个参数：提交，第四个参数：审核，第五个参数：驳回，第六个参数：反审核
                    setBottomButton(1, 1, 1, 0, 1, 0);
                } else if (mContractStatus == 1) {  // 已提交未审核
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    // Status 1: the edit slot is relabelled as return and the examine slot as
                    // audit with a highlighted background, and both are shown; delete and submit
                    // stay hidden.
                    setBottomButton(1, 0, 0, 1, 1, 1); // 第一个参数：编辑，第二个参数：删除，第三个参数：提交，第四个参数：审核，第五个参数：驳回，第六个参数：反审核
                } else if (mContractStatus == 2) { // 已审核
                    if (isaccept == 0) { // isaccept 0未开通工牌
                        // An audited record that is not yet accepted offers the connect button,
                        // whose tap sends action=update.
                        mConnectToWorkTx.setVisibility(View.VISIBLE);
                    }
                    // 是否有"反审核"权限
                    int isUnAuditRole = data.getIntValue("isUnAuditRole"); // 1有
                    if (isUnAuditRole == 1) {
                        mExamineTx.setText("反审核");
                        mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                        mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                        mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                        // 第一个参数：编辑，第二个参数：删除，第三个参数：提交，第四个参数：审核，第五个参数：驳回，第六个参数：反审核
                        setBottomButton(0, 0, 0, 1, 0, 1);
                    }
                }
            }
        }
    }

    /**
     * 第一个参数：编辑，第二个参数：删除，第三个参数：提交，第四个参数：审核，第五个参数：驳回，第六个参数：反审核
     */
    private void setBottomButton(int index1, int index2, int index3, int index4, int index5, int index6) {
        // The edit slot and the examine slot are each set twice. The fifth and sixth arguments are
        // checked later, so they decide the final state, and every call here passes the first
        // equal to the fifth and the fourth equal to the sixth.
        if (index1 == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (index2 == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (index3 == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }
        if (index4 == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        if (index5 == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (index6 == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one row for each role even when its id is 0 or less, so the list always shows all
     * roles; only positive ids raise personnelCount.
     */
    private void calculationCount(List<PersonnelEntity> mlist, String hint, int id, String name, String mobile) {
        if (id > 0) {
            personnelCount++;
        }
        PersonnelEntity entity = new PersonnelEntity();
        entity.id = id;
        entity.hint = hint;
        entity.name = name;
        entity.mobile = mobile;
        mlist.add(entity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the personnel list and turns the arrow icon 180 degrees when the list is
            // open and back to 0 when it is closed.
            case R.id.contract_anti_audit_opinion_rela:
                if (mOpinionList.getVisibility() == View.VISIBLE) {
                    mMeasureAntiIcon.setRotation(0);
                    mOpinionList.setVisibility(View.GONE);
                } else {
                    mMeasureAntiIcon.setRotation(180);
                    mOpinionList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.measure_delete_linear:
                // Deletion asks first; the dialog cannot be dismissed by tapping outside, and
                // cancel does nothing.
                new AlertDialog(mContext).builder().setMsg("确定删除该派工信息？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // Uses the outer instance as callback, because inside the anonymous
                        // listener this would refer to the listener.
                        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=delete&projectId=" + projectId, 20872, WorkersContractInfoFragment.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
                break;
            case R.id.measure_edit_linear: // 编辑/驳回
                // One button has two jobs: for status 0 or 4 it opens the editor for this project;
                // for any other status it sends action=return.
                if (mContractStatus == 0 || mContractStatus == 4) { // 0未提交  4退回
                    Intent intentEdit = new Intent(mContext, EditWorkersActivity.class);
                    intentEdit.putExtra("projectId", projectId);
                    startActivity(intentEdit);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=return&v=1.0&projectId=" + projectId, 20872, this);
                }
                break;
            case R.id.measure_examine_linear: // 审核/反审核
                // The same slot sends unaudit when the loaded status is 2 and audit for any other
                // status.
                if (mContractStatus == 2) { // 2：已审核，执行反审核
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=unaudit&v=1.0&projectId=" + projectId, 20872, this);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=audit&v=1.0&projectId=" + projectId, 20872, this);
                }
                break;
            case R.id.measure_submit_tx: // 提交
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=submit&v=1.0&projectId=" + projectId, 20872, this);
                break;
            // Opens the create screen seeded with the values cached by the last successful load;
            // if no load has succeeded, hasPiePay is 0 and the strings are null.
            case R.id.create_workers_tx:
                //跳转到添加项目派工
                Intent intent = new Intent(mContext, CreatedWorkersActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("hasPiePay", hasPiePay);
                intent.putExtra("contractAmount", contractAmount);
                intent.putExtra("fenbao", fenbao);
                intent.putExtra("area", area);
                startActivity(intent);
                break;
            case R.id.connect_to_work_tx:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=update&projectId=" + projectId, 20872, this);
                break;
        }
    }

    // 获取网络数据
    private void getData() {
        // Each call shows the loading dialog; onSuccess and onFailure both clear it, whatever the
        // request code.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=list&v=1.0&projectId=" + projectId, 357, this);
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate admits only this action, so this check only guards
            // the receiver if it is registered elsewhere with another filter.
            if (intent.getAction().equals("project_workers_details")) { // 对应的是派工信息详情
                // A missing extra defaults to false, so the broadcast must carry isRefresh=true to
                // trigger a reload.
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }

    /**
     * The only source of projectId; creating the fragment without this factory leaves the
     * arguments null and projectId at 0.
     */
    public static WorkersContractInfoFragment newInstance(int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        WorkersContractInfoFragment fragment = new WorkersContractInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
