/*
 * Shows one project's internal control (cost limit) summary. It fetches a JSON record from the
 * server, fills the totals and a list of per-item cost rows, and switches the empty state, the
 * plan section and the bottom action bar from flags in that record. Loading is started by
 * executeLoad, by pull-down refresh, by a successful delete, and by a "design_contract_plan"
 * broadcast with isRefresh=true; each of these calls getData, whose reply comes back to onSuccess
 * under request code 357. The fragment owns costList and hands it to the adapter once, so each
 * load clears and refills that same list before notifying the adapter.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.workers.CreatedInternalControlActivity;
import com.mobile.cloudcubic.home.project.workers.EditInternalControlActivity;
import com.mobile.cloudcubic.home.project.workers.adapter.InternalControlDetailsAdapter;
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
 *
 *  我的项目.详情.内控
 */
@SuppressLint("HandlerLeak")
public class WorkersInternalControlFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    /**
     * Taken from getActivity in onCreate and used for the receiver, dialogs, toasts and intents.
     */
    private Activity mContext;
    /**
     * Read from the "projectId" argument that newInstance writes. It stays 0 when no arguments are
     * set, and requests then go out with projectId=0.
     */
    private int projectId;
    private LinearLayout mArtificialTotalLinear, mExTotalLinear;
    private LinearLayout mReceivablesPlanLinear;
    private RelativeLayout mNocontentRela;
    private TextView mNocontentTx;
    private Button mNocontentBtn;

    private PullToRefreshScrollView mScrollView;

    private TextView mContractSumPrice;
    private TextView mSurplusPaymentTx, mSurplusCollectionTx, mInstallmentPaymentTx, mFixedCollectionTx, mAggregateCollectionTx;

    private View mBottomLineView;
    private LinearLayout mBottomLinear, mDeleteLinear, mEditLinear;

    private ListViewScroll mCostList;
    private InternalControlDetailsAdapter mCostAdapter;
    /**
     * The adapter is given this exact instance, so it must be changed in place (clear/add) and
     * never reassigned, or the list view would keep showing the old list.
     */
    private List<CostStructure> costList = new ArrayList<>();

    private BroadCast mBroadReceiver;

    /**
     * Empty until the first successful load. After that it holds the changeLimitPrice string,
     * which is null if the server omits that key. It is forwarded to the create and edit screens.
     */
    private String totalAmount = "";

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_workers_fragment_internalcontrol_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the key is missing.
            projectId = bundle.getInt("projectId");
        }
        mContext = this.getActivity();
        //注册
        if (mBroadReceiver == null) {
            // The field outlives view recreation, so the null check keeps this fragment instance
            // from registering a second receiver when onCreate runs again.
            mBroadReceiver = new BroadCast();
            IntentFilter filter = new IntentFilter("design_contract_plan");
            BRConstants.registerReceiverActivity(mContext, mBroadReceiver, filter);
        }

        initView(view);
        return view;
    }

    @Override
    protected void executeLoad() {
        // The first load goes through the same getData path as every refresh.
        getData();
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        super.onDestroy();
        //注销
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * 初始化
     */
    private void initView(View v) {
        mArtificialTotalLinear = v.findViewById(R.id.artificial_total_linear);
        mExTotalLinear = v.findViewById(R.id.ex_total_linear);
        //收款计划
        mReceivablesPlanLinear = v.findViewById(R.id.receivablesplan_linear);
        //内容为空时显示
        mNocontentRela = v.findViewById(R.id.nocontent_linear);
        mNocontentTx = v.findViewById(R.id.nocontent_tx);
        mNocontentBtn = v.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        // The empty state is visible by default and stays up until a load reply carries
        // isCreateNK=1.
        mNocontentTx.setText("暂无内控设置\n添加");
        mNocontentRela.setVisibility(View.VISIBLE);

        //合同金额
        mContractSumPrice = v.findViewById(R.id.contract_sumprice);
        //剩余付款 剩余使用 分期付款 固定控制 累计控制
        mSurplusPaymentTx = v.findViewById(R.id.surplus_payment_tx);
        mSurplusCollectionTx = v.findViewById(R.id.surplus_collection_tx);
        mInstallmentPaymentTx = v.findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = v.findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = v.findViewById(R.id.aggregate_collection_tx);
        //分割线
        mBottomLineView = v.findViewById(R.id.bottom_line);
        //下边
        mBottomLinear = v.findViewById(R.id.bottom_linear);
        //删除 编辑
        mDeleteLinear = v.findViewById(R.id.measure_delete_linear);
        mEditLinear = v.findViewById(R.id.measure_edit_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);

        //内控列表
        mCostList = v.findViewById(R.id.cost_info_list);

        mScrollView = v.findViewById(R.id.pullScrollview);
        // Mode.BOTH also enables pull-up, but there is no paging, so onPullUpToRefresh only ends
        // the gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        // Built over costList, which getDateList refills in place.
        mCostAdapter = new InternalControlDetailsAdapter(mContext, costList);
        mCostList.setAdapter(mCostAdapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Ends the pull-up spinner at once, because nothing is loaded on pull-up.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply, whatever its code, first clears the loading dialog and the refresh spinner.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Routes by the request code given when sending: 357 is the getnk load from getData and
        // 20872 is the delnk delete from the confirm dialog.
        if (code == 357) {
            getDateList(result);
        } else if (code == 20872) {//删除内控
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // After a delete, other screens are told to refresh through the event bus and a
                // broadcast. This screen then reloads, and if the server now reports isCreateNK
                // other than 1 it falls back to the empty state.
                EventBus.getDefault().post("AllManagementList");//全部管理列表刷新
                //广播刷新详情的
                BRConstants.sendBroadcastActivity(mContext, new String[]{"project_workers_details"}, true);
                ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
                getData();
            } else
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
        } else if (code == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                getData();
                ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));//操作成功
            } else {
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // On failure nothing on screen changes apart from the loading indicators and a toast.
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    //内控收支列表  请求成功后返回数据
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // With any status other than 200, only the server message is shown and the current data
        // stays on screen.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
        } else {
            // The raw result is parsed again to pull "data" as an object. If it is absent,
            // dataJson is null and the whole update is skipped, list included.
            JSONObject dataJson = JSON.parseObject(JSON.parseObject(result).getString("data"));

            if (dataJson != null) {
                totalAmount = dataJson.getString("changeLimitPrice");
                //合同金额
                mContractSumPrice.setText("￥" + dataJson.getString("totalGRPrice"));
                //剩余付款 剩余使用
                mSurplusPaymentTx.setText(dataJson.getString("blanceTotal"));
                mSurplusCollectionTx.setText(dataJson.getString("totalUsePrice"));

                // isEx==1 shows the ex block and takes the installment total from grLimitPrice.
                // Any other value shows the artificial block and reuses totalGRPrice, so the
                // installment total equals the contract amount.
                if (dataJson.getIntValue("isEx") == 1) {
                    mArtificialTotalLinear.setVisibility(View.GONE);
                    mExTotalLinear.setVisibility(View.VISIBLE);
                    //分期付款总额
                    mInstallmentPaymentTx.setText("￥" + dataJson.getString("grLimitPrice"));
                } else {
                    mArtificialTotalLinear.setVisibility(View.VISIBLE);
                    mExTotalLinear.setVisibility(View.GONE);
                    //人工设置总额的 取合同金额
                    mInstallmentPaymentTx.setText("￥" + dataJson.getString("totalGRPrice"));
                }
                //固定控制 累计控制
                mFixedCollectionTx.setText("￥" + dataJson.getString("changeLimitPrice"));
                mAggregateCollectionTx.setText("￥" + dataJson.getString("totalPrice"));

                // costList is cleared before the null check, so a reply without "rows" leaves the
                // list empty rather than stale.
                JSONArray dataArray = JSON.parseArray(dataJson.getString("rows"));
                costList.clear();
                if (dataArray != null) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        JSONObject jsonObj = dataArray.getJSONObject(i);
                        CostStructure bean = new CostStructure();
                        bean.id = jsonObj.getIntValue("id");
                        bean.name = jsonObj.getString("stockName");
                        // The label comes from the top-level isEx, so every row gets the same one:
                        // isEx=1 gives "余额：" on all rows, anything else gives "总额：".
                        if (dataJson.getIntValue("isEx") == 1) {
                            bean.hirePurchase = "余额：";
                        } else
                            bean.hirePurchase = "总额：";

                        bean.money = "￥" + jsonObj.getString("totalRGLimit");
                        bean.quota = "￥" + jsonObj.getString("rgLimit");
                        bean.changeLimit = "￥" + jsonObj.getString("changeLimit");
                        bean.balance = "￥" + jsonObj.getString("balance");
                        bean.usePrice = "￥" + jsonObj.getString("usePrice");

                        costList.add(bean);
                    }
                }
                //可编辑的显示底部操作栏
                if (dataJson.getIntValue("isEdit") == 1) {
                    mBottomLinear.setVisibility(View.VISIBLE);
                } else {
                    mBottomLinear.setVisibility(View.GONE);
                }

                // isCreateNK==1 means an internal control exists: the plan section, divider and
                // bar are shown and the empty state is hidden. Otherwise the reverse, and the
                // empty-state button leads to the create screen.
                if (dataJson.getIntValue("isCreateNK") == 1) {
                    mReceivablesPlanLinear.setVisibility(View.VISIBLE);
                    mNocontentRela.setVisibility(View.GONE);

                    mBottomLineView.setVisibility(View.VISIBLE);
                    mBottomLinear.setVisibility(View.VISIBLE);
                } else {
                    mReceivablesPlanLinear.setVisibility(View.GONE);
                    mNocontentRela.setVisibility(View.VISIBLE);

                    mBottomLineView.setVisibility(View.GONE);
                    mBottomLinear.setVisibility(View.GONE);
                }
                // Called only after the refill, so the adapter sees the complete new list.
                mCostAdapter.notifyDataSetChanged();
            }
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.nocontent_btn:
                // The create screen gets the project and the last loaded changeLimitPrice, or an
                // empty string if nothing has loaded yet.
                intent = new Intent(mContext, CreatedInternalControlActivity.class);//创建内控
                intent.putExtra("projectId", projectId);
                intent.putExtra("totalAmount", totalAmount);
                startActivity(intent);
                break;
            case R.id.measure_delete_linear:
                // The delete request is sent only from the confirm button, never straight from the
                // tap.
                new AlertDialog(mContext).builder().setMsg("确定删除该内控？").setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setLoadingDiaLog(true);
                                //删除
                                _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=delnk&projectId=" + projectId, 20872, WorkersInternalControlFragment.this);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    // The cancel handler does no work of its own.
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.measure_edit_linear://编辑
                // Gets the same two extras as the create screen, so both start from the same
                // project and amount.
                Intent edit = new Intent(mContext, EditInternalControlActivity.class);
                edit.putExtra("projectId", projectId);
                edit.putExtra("totalAmount", totalAmount);
                startActivity(edit);
                break;

            default:
                break;
        }
    }

    //获取数据
    private void getData() {
        // The dialog shown here is cleared in onSuccess or onFailure, whichever the request ends
        // in.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mypiesingleinfodetail.ashx?action=getnk&projectId=" + projectId, 357, this);
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the sender sets isRefresh to true; without that extra the default
            // false skips the reload.
            if (intent.getAction().equals("design_contract_plan")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }

    /**
     * Creates the fragment with projectId stored in its arguments, where onCreate reads it.
     */
    public static WorkersInternalControlFragment newInstance(int projectId) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        WorkersInternalControlFragment fragment = new WorkersInternalControlFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
