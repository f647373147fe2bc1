/*
 * Shows a project's budget list in a pull-to-refresh scroll view and drives its approval flow
 * through the bottom buttons. List requests page through the server by pageIndex and land in
 * getDateList. That method fills budgetList, records infoId, infoFlowStatus and isBudgetSubmit,
 * and chooses the visible buttons through setBottomButton. The reject, audit, unaudit and submit
 * buttons send OPERATE_INFO requests built from infoId and the project id, and each successful
 * operation reloads page 1. A "project_budget" broadcast with isRefresh true also reloads page 1;
 * its receiver is registered when the view is created and unregistered in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.CreatedBudgetActivity;
import com.mobile.cloudcubic.home.design.details.adapter.BudgetAdapter;
import com.mobile.cloudcubic.home.design.details.entity.Budget;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 类描述：预算
 */
@SuppressLint("HandlerLeak")
public class BudgetFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Project id from the "id" argument; it is the projectid in every request and the projectId
     * passed to other screens.
     */
    private int id;
    private PullToRefreshScrollView mScrollView;
    private ArrayList<Budget> budgetList = new ArrayList<>();
    private BudgetAdapter mAdapter;
    private LinearLayout mEditLinear;//驳回
    private LinearLayout mExamineLinear;//审批/反审批
    private TextView mExamineTx;
    private View mExamineView;
    private TextView mBudgetCreateTx;//创建预算
    private TextView mBudgetSubmitTx;//提交预算
    private ListViewScroll mBudgetList;
    /**
     * Request codes; onSuccess and onFailure branch on them to tell list loads from approval
     * operations.
     */
    private int INFO_INSTA = 357;//获取预算列表信息
    private int OPERATE_INFO = 732;//操作
    /**
     * Page to request next; it starts at 1, is reset to 1 before a full reload and is stepped back
     * after a failed later page.
     */
    private int pageIndex = 1;
    private BroadCast mBroadReceiver;
    /**
     * Flow status from the last list response: 0 shows create and submit, 1 shows audit and
     * reject, and 2 shows unaudit.
     */
    private int infoFlowStatus;//审批流程状态
    /**
     * Id of the budget record as a whole, taken from the list response; every approval operation
     * sends it instead of a row id.
     */
    private int infoId;
    private int isBudgetSubmit;//是否有状态大于0的预算项（为0时不能提交）

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_design_details_fragment_budget_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("project_budget");
        // Registered on the activity, which is why onDestroy unregisters it from getActivity().
        BRConstants.registerReceiverActivity(getActivity(), mBroadReceiver, filter);
        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // Rereads the argument while id is still 0, then loads the current pageIndex.
        if (id == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                id = bundle.getInt("id");
            }
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, INFO_INSTA, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadReceiver);
    }

    //初始化控件
    private void initView(View v) {
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        mBudgetList = (ListViewScroll) v.findViewById(R.id.budget_list);
        //初始化底部系列按钮
        mExamineView = v.findViewById(R.id.budget_examine_view);
        mEditLinear = (LinearLayout) v.findViewById(R.id.budget_edit_linear);
        mExamineLinear = (LinearLayout) v.findViewById(R.id.budget_examine_linear);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mBudgetCreateTx = (TextView) v.findViewById(R.id.budget_create_tx);
        mExamineTx = (TextView) v.findViewById(R.id.budget_examine_tx);
        mBudgetSubmitTx = (TextView) v.findViewById(R.id.budget_submit_tx);
        mBudgetCreateTx.setOnClickListener(this);
        mBudgetSubmitTx.setOnClickListener(this);
        //适配器
        ScrollConstants.setListViewTextEmpty(mBudgetList, getActivity(), "暂无预算\n请创建");
        mAdapter = new BudgetAdapter(getActivity(), budgetList);
        mBudgetList.setAdapter(mAdapter);
        mBudgetList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.budget_edit_linear://驳回
                setLoadingDiaLog(true);
                // Rejects the whole budget named by infoId; the reply is handled as an operation,
                // and on success the list reloads.
                _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=rejectinfo&&id=" + infoId + "&projectid=" + id, OPERATE_INFO, this);
                break;
            case R.id.budget_examine_linear://有审批 反审批
                // The same button audits at status 1 and reverses the audit at status 2; at any
                // other status a tap sends nothing.
                if (infoFlowStatus == 1) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=audit&id=" + infoId + "&projectid=" + id, OPERATE_INFO, this);
                } else if (infoFlowStatus == 2) {
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=unaudit&id=" + infoId + "&projectid=" + id, OPERATE_INFO, this);
                }
                break;
            case R.id.budget_create_tx://创建预算
                Intent intent = new Intent(getActivity(), CreatedBudgetActivity.class);
                intent.putExtra("projectId", id);
                startActivity(intent);
                break;
            case R.id.budget_submit_tx://提交审批
                // Submission stays blocked until some loaded row has a status above 0.
                if (isBudgetSubmit==0) {
                    ToastUtils.showShortCenterToast(getActivity(),"该项目预算项未提交!");
                    return;
                }
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=submitinfo&id=" + infoId + "&projectid=" + id, OPERATE_INFO, this);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // A pull-down always starts over at page 1, so getDateList replaces the list.
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, INFO_INSTA, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        // A pull-up asks for the next page, which getDateList appends; onFailure or an error
        // status steps pageIndex back.
        pageIndex += 1;
        _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, INFO_INSTA, this);
    }

    @Override
    public void onSuccess(String data, int method) {
        setLoadingDiaLog(false);
        // Stops the pull indicator for every response, list or operation.
        mScrollView.onRefreshComplete();
        if (method == INFO_INSTA) {
            getDateList(data);
        } else if (method == OPERATE_INFO) {
            JSONObject josnobj = Utils.jsonIsTrue(data);
            // Success reloads page 1 so the rows, buttons and status reflect the change; any other
            // status shows the server message in a dialog.
            if (josnobj.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(getActivity(), josnobj.getString("msg"));
                pageIndex = 1;
                _Volley().volleyStringRequest_GET_PAGE("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, pageIndex, Config.pageSize, INFO_INSTA, this);
            } else {
                DialogBox.alert(getActivity(), josnobj.getString("msg"));
            }
        }
    }

    private void getDateList(String data) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(data);
        if (jsonIsTrue.getIntValue("status") != 200) {
            // Stepping back means the next pull-up asks for the same page again; page 1 stays at
            // 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = JSON.parseObject(data);
            // The data field is parsed as its own JSON text; when it is absent, neither the list
            // nor the buttons change.
            JSONObject jsonData = JSON.parseObject(jsonObject.getString("data"));
            if (jsonData != null) {
                infoId = jsonData.getIntValue("infoId");//列表的id
                // Page 1 replaces the list; later pages append to it.
                if (pageIndex == 1) {
                    budgetList.clear();
                }
                JSONArray jsonArray = JSON.parseArray(jsonData.getString("row"));
                if (jsonArray != null) {
                    // Reset when page 1 replaces the list, so the flag reflects all rows listed.
                    if (pageIndex == 1) {
                        isBudgetSubmit=0;
                    }
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        Budget bean = new Budget();
                        bean.id = jsonObj.getIntValue("id");
                        bean.budgetType = jsonObj.getString("type");
                        bean.createDate = jsonObj.getString("createTime");
                        bean.budgetName = jsonObj.getString("receivableDeposit");
                        bean.status = jsonObj.getIntValue("status");
                        // One row above 0 is enough to allow submitting; for example, rows with
                        // statuses 0, 0 and 2 give isBudgetSubmit 1.
                        if (jsonObj.getIntValue("status")>0) {
                            isBudgetSubmit=1;
                        }
                        bean.budgetInfo = " " + jsonObj.getString("statusStr") + " ";
                        bean.budgetContent = jsonObj.getString("remark");
                        //获取图片集合
                        bean.imageRows = new ArrayList<>();
                        JSONArray attachRow = JSON.parseArray(jsonObj.getString("attachRow"));
                        if (attachRow != null) {
                            for (int k = 0; k < attachRow.size(); k++) {
                                JSONObject jObj = attachRow.getJSONObject(k);
                                FileProjectDynamic entity = new FileProjectDynamic();
                                entity.url = jObj.getString("path");
                                bean.imageRows.add(entity);
                            }
                        }
                        // attachCount comes from its own field and is not counted from the
                        // attachRow paths read above.
                        bean.count = jsonObj.getIntValue("attachCount");
                        budgetList.add(bean);
                    }
                }
                mAdapter.notifyDataSetChanged();

                // With no rows, only the create button shows, in highlighted colours, and
                // infoFlowStatus is not read.
                if (budgetList.size() == 0) {//没有新建预算过
                    // An exception here, such as one raised when the fragment has no activity, is
                    // printed, and the button setup below still runs.
                    try {
                        mBudgetCreateTx.setTextColor(getActivity().getResources().getColor(R.color.white));
                        mBudgetCreateTx.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setBottomButton(1, 0, 0, 0, 0);
                } else {//有创建过预算
                    try {
                        mBudgetCreateTx.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
                        mBudgetCreateTx.setBackgroundColor(getActivity().getResources().getColor(R.color.background_white));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Read only when rows exist; a status other than 0, 1 or 2 leaves the buttons
                    // as they were.
                    infoFlowStatus = jsonData.getIntValue("infoFlowStatus");
                    //底部Linear的按钮配置
                    try {
                        if (infoFlowStatus == 0) {
                            setBottomButton(1, 1, 0, 0, 0);
                        } else if (infoFlowStatus == 1) {
                            // At status 1 the shared examine button is labelled for audit and
                            // highlighted, with reject shown beside it.
                            mExamineTx.setText("审核");
                            mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                            mExamineTx.setTextColor(getActivity().getResources().getColor(R.color.white));
                            mExamineLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
                            setBottomButton(0, 0, 1, 1, 1);
                        } else if (infoFlowStatus == 2) {
                            // At status 2 the same button is labelled for reverse audit in plain
                            // colours, and reject is hidden.
                            mExamineTx.setText("反审核");
                            mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                            mExamineTx.setTextColor(getActivity().getResources().getColor(R.color.wuse48));
                            mExamineLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.background_white));
                            setBottomButton(0, 0, 1, 0, 1);
                        }
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 设置底部按钮的显示隐藏
     */
    private void setBottomButton(int created, int submit, int examine, int reject, int noExamine) {
        // Each argument is 1 to show its button; any other value hides it.
        if (created == 1) {//可以创建
            mBudgetCreateTx.setVisibility(View.VISIBLE);
        } else {
            mBudgetCreateTx.setVisibility(View.GONE);
        }
        if (submit == 1) {//可以提交审批
            mBudgetSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mBudgetSubmitTx.setVisibility(View.GONE);
        }
        if (reject == 1) {//可以驳回
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
        }
        if (examine == 1) {//可以审核
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // mExamineLinear was already set by the examine check, but this later check decides its
        // final visibility; every caller here passes equal values for both, e.g. (0, 0, 1, 1, 1)
        // shows examine and reject, while (1, 1, 0, 0, 0) shows only create and submit.
        if (noExamine == 1) {//可以反审核
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(Object arg0, int purpose) {
        // Only a failed list load past page 1 is rolled back; failed operations leave paging
        // alone.
        if (purpose == INFO_INSTA && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
        Intent intent = new Intent(getActivity(), BudgetDetailsActivity.class);
        intent.putExtra("projectId", id);
        // The details screen receives the flow status of the whole budget along with the clicked
        // row's id.
        intent.putExtra("isStatus", infoFlowStatus);
        // The position indexes budgetList directly, the same list the adapter shows.
        intent.putExtra("id", budgetList.get(position).id);
        startActivity(intent);
    }

    /**
     * Stores the project id in the arguments, where onCreate and executeLoad read it back as id.
     */
    public static BudgetFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        BudgetFragment fragment = new BudgetFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 刷新预算列表
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast with isRefresh true reloads. It resets pageIndex to 1 and makes a
            // call that is not given pageIndex, so getDateList clears the list before filling it.
            if (intent.getAction().equals("project_budget")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    pageIndex = 1;
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/proposedBookInfoHandle.ashx?action=list&projectid=" + id, INFO_INSTA, BudgetFragment.this);
                }
            }
        }
    }

}
