/*
 * Shows a calling-card package screen: remaining days, cumulative and used minutes, a top-up
 * offer, and a paged, grouped history of top-ups. This data is loaded from the balancedetails
 * endpoint under request code 357 and loaded again on pull-down, pull-up and the CardPackage
 * broadcast. Buying takes three steps. The purchase dialog picks a payment type, then request 732
 * fetches an order number and hands it to AliPayActivity or WeiCahtPayActivity. Finally the
 * BroadCast receiver turns each payment result into an updateorder request (code 20872), and a
 * successful update reloads page 1. Every network reply returns to onSuccess or onFailure, where
 * the request code tells them apart. A two-page ViewPager with dot indicators shows the day and
 * minute totals.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.ipmobile.activity.CallChoiseCompanyActivity;
import com.mobile.cloudcubic.home.ipmobile.adapter.CardPackageAdapter;
import com.mobile.cloudcubic.home.ipmobile.adapter.RechargeDetailsAdapter;
import com.mobile.cloudcubic.home.ipmobile.entity.FineBalance;
import com.mobile.cloudcubic.home.ipmobile.entity.RechargeDetails;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own refresh, click and page-change listener, so one onClick switch serves
 * both the screen and the purchase dialog's views, and one onSuccess/onFailure pair handles every
 * request.
 */
@SuppressLint("HandlerLeak")
public class CardPackageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Groups of the history list, shared with RechargeDetailsAdapter; it is cleared only when page
     * 1 arrives, so later pages append to it.
     */
    private ArrayList<FineBalance> fineList = new ArrayList<FineBalance>();
    private MyExpandListView gencenter_list;
    private PullToRefreshScrollView mScrollView;
    private Button mImmediatelyTopayBtn;
    private LinearLayout diabg;
    private RelativeLayout mTitleMouthRela, mMouthRela;
    private TextView mCardTitleTx, mMonthCardDaysTx, mMonthCardTx, mNetWorkCallCardTx, mCardDetailsTx, mCardMoneyTx, mCardMoneyDetailsTx, mCardTransferTx;
    private TextView mSurplusDaysTx, mPurchaseTx;
    private TextView mCumulativeCardDaysTx, mAlreadyUsedCardDaysTx, mCumulativeHintTx, mAlreadyUsedHintTx;
    private View mAlipayView, mWeipayView, mDimssView;
    private RechargeDetailsAdapter mAdapter;
    private Dialog dialog;
    private String ruleStr, ruleExplainTitle;
    /**
     * Filled from toUp on each load and shown on the card; the purchase dialog copies it once,
     * when that dialog is built.
     */
    private int toMoneyUp;//充值金额
    /**
     * Set from the 732 reply and reused by every updateorder request the receiver sends, so those
     * requests always refer to the most recently fetched order.
     */
    private String mOrderNumber, mOrderMoney, mOrderTitle;
    private AlertDialog alertDialog;
    private LinearLayout mAliPayLinear, mWeiPayLinear, layoutDots;
    /**
     * Set to 1 by pay_success, pay_cancel and pay_error; a pay_unknown that arrives while it is 1
     * only resets it to 0 instead of asking the user.
     */
    private int isinitPay;
    private ViewPager pager;
    private ArrayList<View> listViews = new ArrayList<View>();
    private TextView cumulativeHintTx;
    /**
     * One indicator per pager page, two in all, created by initDots.
     */
    private ImageView[] mDots;
    /**
     * Dot size in pixels: 20 scaled by screen width over 1080, computed in initView.
     */
    private int newWidth;
    private BroadCast mBroadReceiver;
    /**
     * 1-based page of the history; a pull-up increments it before requesting, and a rejected or
     * failed page steps it back.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this screen with SysApplication's activity list.
        SysApplication.getInstance().addActivity(this);
        setOperationImage(R.mipmap.icon_all_brodr);
        // Must run before the first request so the views the reply fills already exist.
        initView();
        //初始化广播
        if (mBroadReceiver == null) {
            // Listens for the result actions of both payment activities, plus CardPackage, which
            // reloads the list from page 1.
            mBroadReceiver = new BroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mobile.cloudcubic.alipay_success");
            filter.addAction("com.mobile.cloudcubic.alipay_error");

            filter.addAction("com.mobile.cloudcubic.pay_success");
            filter.addAction("com.mobile.cloudcubic.pay_cancel");
            filter.addAction("com.mobile.cloudcubic.pay_error");
            filter.addAction("com.mobile.cloudcubic.pay_unknown");
            filter.addAction("CardPackage");
            BRConstants.registerReceiverActivity(this, mBroadReceiver, filter);
        }
        // Loads page 1 with request code 357; the reply arrives in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, this);

    }


    /**
     * Binds views, sizes the two header backgrounds as fractions of Utils.getUISize, and builds
     * the pager; initListViews must run before the pager adapter is set because it fills
     * listViews.
     */
    private void initView() {
        mTitleMouthRela = (RelativeLayout) findViewById(R.id.titlemouthbg_rela);
        LinearLayout.LayoutParams Params = (LinearLayout.LayoutParams) mTitleMouthRela
                .getLayoutParams();
        // The header takes 0.45 of the UI size; the inner card below takes 0.2.
        Params.height = Utils.getUISize(this, 0.45);
        mTitleMouthRela.setLayoutParams(Params);

        mMouthRela = (RelativeLayout) findViewById(R.id.mouthbg_rela);
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) mMouthRela.getLayoutParams();
        paran.height = Utils.getUISize(this, 0.2);
        mMouthRela.setLayoutParams(paran);

        mCardTitleTx = (TextView) findViewById(R.id.card_title_tx);
        mMonthCardDaysTx = (TextView) findViewById(R.id.month_card_days_tx);
        mMonthCardTx = (TextView) findViewById(R.id.month_card_tx);
        mNetWorkCallCardTx = (TextView) findViewById(R.id.network_call_card_tx);
        mCardDetailsTx = (TextView) findViewById(R.id.card_details_tx);
        mCardMoneyTx = (TextView) findViewById(R.id.card_money_tx);
        mCardMoneyDetailsTx = (TextView) findViewById(R.id.card_money_details_tx);

        // initListViews later reassigns this field to the pager page's day-count view, so that
        // view is the one getDateList fills and the transfer click reads.
        mSurplusDaysTx = (TextView) findViewById(R.id.surplus_days_tx);
        mPurchaseTx = (TextView) findViewById(R.id.purchase_tx);
        mPurchaseTx.setOnClickListener(this);

        gencenter_list = (MyExpandListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        mAdapter = new RechargeDetailsAdapter(this, fineList);
        gencenter_list.setAdapter(mAdapter);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH enables pull-down to reload and pull-up to fetch the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        mCardTransferTx = (TextView) findViewById(R.id.card_transfer_tx);
        mCardTransferTx.setOnClickListener(this);


        // For example, a 1080-pixel-wide screen gives 1.000000 × 20 = 20-pixel dots, while 720
        // gives 0.666667 × 20 = 13.33, cast to 13.
        newWidth = (int) (divideWidth(DynamicView.dynamicWidth(this), 1080, 6) * 20);
        initListViews();
        layoutDots = (LinearLayout) findViewById(R.id.dotLayout);
        pager = (ViewPager) findViewById(R.id.cardpackage_details_viewpager);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(new CardPackageAdapter(listViews));
        // Runs after layoutDots is found, because the dots are added to it.
        initDots();
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resets to page 1 so getDateList clears the list before refilling it.
        pageIndex = 1;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances before the request; onSuccess or onFailure steps it back if that page is not
        // delivered.
        pageIndex++;
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, this);
    }

    /**
     * Dispatches on the request code passed when the request was made: 357 for history, 732 for a
     * new order, 20872 for an order status update.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull indicator whichever request replied.
        mScrollView.onRefreshComplete();
        if (code == 357) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                getDateList(result);
            } else if (pageIndex > 1) {
                pageIndex--;
            }
        } else if (code == 732) {
            JSONObject job = Utils.jsonIsTrue(result);
            if (job.getIntValue("status") == 200) {
                mOrderNumber = job.getString("orderNo");
                mOrderMoney = job.getString("money");
                mOrderTitle = job.getString("title");

                // Without an order number no payment screen can open, so the user only sees a
                // retry toast.
                if (TextUtils.isEmpty(mOrderNumber)) {
                    ToastUtils.showShortCenterToast(CardPackageActivity.this, "订单获取失败，请重试");
                } else {
                    // 0 opens AliPayActivity and any other value opens WeiCahtPayActivity; both
                    // get the same extras, including the reply's content string as OrderInfo.
                    if (mToPayInfoType == 0) {
                        Intent intent = new Intent(CardPackageActivity.this, AliPayActivity.class);
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderInfo", job.getString("content"));
                        intent.putExtra("OrderNumber", mOrderNumber);
                        intent.putExtra("money", mOrderMoney);
                        intent.putExtra("payTitle", mOrderTitle);
                        startActivity(intent);
                        // Passing (0, 0) turns off the transition animation.
                        overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(CardPackageActivity.this, WeiCahtPayActivity.class);
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderInfo", job.getString("content"));
                        intent.putExtra("OrderNumber", mOrderNumber);
                        intent.putExtra("money", mOrderMoney);
                        intent.putExtra("payTitle", mOrderTitle);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                    // Closes the purchase dialog only after a payment screen has started; the
                    // dialog stays cached for the next purchase.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(CardPackageActivity.this, job.getString("msg"));
            }
        } else if (code == 20872) {//修改订单状态
            JSONObject job = Utils.jsonIsTrue(result);
            // A recorded order status reloads page 1 so the balance and history show the result.
            if (job.getIntValue("status") == 200) {
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, this);
            } else {
                ToastUtils.showShortCenterToast(CardPackageActivity.this, job.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Read before onRefreshComplete, which clears the refreshing state.
        boolean refreshing = mScrollView.isRefreshing();
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            // A failed load not started by a pull, such as the first load from onCreate, closes
            // the screen; a failed pull keeps it open.
            if (!refreshing) {
                finish();
            }
        }
        // Every failed request, whatever its code, is also reported through
        // Config.setRequestFailure.
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_cardpackage_activity);
    }

    @Override
    protected String setTitleString() {
        return "装企通";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The operation image set in onCreate opens the rules dialog.
        mRulebuilder();
    }

    //获取明细集合
    private void getDateList(String object) {
        // Status is checked again here; a non-200 reply shows its message through
        // DialogBox.alertFins.
        JSONObject job = Utils.jsonIsTrue(object);
        if (job.getIntValue("status") != 200) {
            DialogBox.alertFins(this, job.getString("msg"));
        } else {
            // data is parsed as its own JSON object; null data leaves every view and the list
            // unchanged.
            JSONObject jobs = JSON.parseObject(JSON.parseObject(object).getString("data"));
            if (jobs != null) {
                mCardTitleTx.setText(jobs.getString("title"));
                mMonthCardDaysTx.setText(jobs.getString("residueStr"));
                mMonthCardTx.setText(jobs.getString("title"));
                mNetWorkCallCardTx.setText(jobs.getString("title"));
                ruleExplainTitle = jobs.getString("explainTitle");
                ruleStr = jobs.getString("explainContent");

                //套餐详情
                mSurplusDaysTx.setText(jobs.getIntValue("residueDay") + "");
                mCumulativeCardDaysTx.setText(jobs.getIntValue("totalMinute") + "");
                mAlreadyUsedCardDaysTx.setText(jobs.getIntValue("outMinute") + "");

                // The same residueStr feeds both the month-card label and the hint on the
                // day-count page.
                cumulativeHintTx.setText(jobs.getString("residueStr"));
                mCumulativeHintTx.setText(jobs.getString("totalMinuteStr"));
                mAlreadyUsedHintTx.setText(jobs.getString("outMinuteStr"));
                //套餐充值
                toMoneyUp = jobs.getIntValue("toUp");
                mCardDetailsTx.setText(jobs.getString("toUpDetails"));
                mCardMoneyTx.setText(toMoneyUp + "");
                // For example, with toUp 100 the line reads 100元得 followed by toUpStr.
                mCardMoneyDetailsTx.setText(toMoneyUp + "元得" + jobs.getString("toUpStr"));

                // Only page 1 replaces the list; later pages append to it.
                if (pageIndex == 1) {
                    fineList.clear();
                }
                JSONArray array = JSON.parseArray(jobs.getString("group"));
                if (array != null) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject job1 = array.getJSONObject(i);
                        FineBalance entity = new FineBalance();
                        entity.timeInterval = job1.getString("timeInterval");
                        entity.donorDuration = job1.getString("donorDuration");
                        entity.getDuration = job1.getString("getDuration");
                        entity.rechargeList = new ArrayList<RechargeDetails>();
                        // 与上一分组时间段相同时，合并到上一分组
                        if (fineList.size() > 0 && fineList.get(fineList.size() - 1).timeInterval.equals(entity.timeInterval)) {
                            JSONArray array1 = JSON.parseArray(job1.getString("groupChlid"));
                            if (array1 != null) {
                                for (int j = 0; j < array1.size(); j++) {
                                    JSONObject jo = array1.getJSONObject(j);
                                    // Field mapping: state goes to name, type to isDetails,
                                    // createTime to time, duration to money and projectType to
                                    // topaytype.
                                    RechargeDetails entit = new RechargeDetails();
                                    entit.id = jo.getIntValue("id");
                                    entit.name = jo.getString("state");
                                    entit.isDetails = jo.getIntValue("type");
                                    entit.time = jo.getString("createTime");
                                    entit.money = jo.getString("duration");
                                    entit.topaytype = jo.getString("projectType");
                                    fineList.get(fineList.size() - 1).rechargeList.add(entit);
                                }
                            }
                            continue;
                        } else {
                            JSONArray array1 = JSON.parseArray(job1.getString("groupChlid"));
                            if (array1 != null) {
                                for (int j = 0; j < array1.size(); j++) {
                                    JSONObject jo = array1.getJSONObject(j);
                                    RechargeDetails entit = new RechargeDetails();
                                    entit.id = jo.getIntValue("id");
                                    entit.name = jo.getString("state");
                                    entit.isDetails = jo.getIntValue("type");
                                    entit.time = jo.getString("createTime");
                                    entit.money = jo.getString("duration");
                                    entit.topaytype = jo.getString("projectType");
                                    entity.rechargeList.add(entit);
                                }
                            }
                        }
                        fineList.add(entity);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Collapsing and then expanding each group leaves every group open after the data
                // change, including groups added by a later page.
                for (int i = 0; i < fineList.size(); i++) {
                    gencenter_list.collapseGroup(i);
                }
                for (int i = 0; i < fineList.size(); i++) {
                    gencenter_list.expandGroup(i);
                }
            }
        }
    }

    /**
     * Selected payment: 0 for AliPayActivity and 1 for WeiCahtPayActivity, sent to getorderno as
     * type 1 or 2.
     */
    private int mToPayInfoType = 0;

    @Override
    public void onClick(View view) {
        // Serves the screen's purchase and transfer views and the purchase dialog's views, which
        // builder registers with this listener.
        switch (view.getId()) {
            case R.id.topay_dimss_view:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.immediately_topay_btn:
                setLoadingDiaLog(true);
                Map<String, String> urlParams = new HashMap<>();
                // type is mToPayInfoType + 1, so 0 sends 1 and 1 sends 2, matching the type values
                // the receiver later sends to updateorder.
                urlParams.put("type", (mToPayInfoType + 1) + "");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=getorderno", 732, urlParams, this);
                break;
            case R.id.topay_alipay_linear:
                mToPayInfoType = 0;
                mAlipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mWeipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_weipay_linear:
                mToPayInfoType = 1;
                mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.card_transfer_tx:
                Intent intent = new Intent(this, CallChoiseCompanyActivity.class);
                // Passes the day count as its shown text, not as a number.
                intent.putExtra("residueDay",mSurplusDaysTx.getText().toString());
                startActivity(intent);
                break;
            case R.id.purchase_tx:
                // The purchase dialog is built once and reused, so its price text and payment
                // choice keep whatever they held when it was last used.
                if (dialog == null) {
                    builder();
                } else {
                    dialog.show();
                }
                break;
        }
    }


    //规则解释
    private void mRulebuilder() {

        // Builds a fresh rule dialog on every call from the ruleExplainTitle and ruleStr of the
        // last load; if the layout cannot be inflated, it returns without showing anything.
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_cardpackage_activity, null);
            if (view == null) {
                return;
            }

        } catch (Exception e) {
            return;
        }

        LinearLayout diabg;
        TextView mRuleTitleTx, mRuleTx;
        View mDimssView;
        Button mImmediatelyTopayBtn;

        diabg = (LinearLayout) view.findViewById(R.id.lLayout_rule_diabg);

        mRuleTitleTx = (TextView) view.findViewById(R.id.rule_title_tx);
        mRuleTitleTx.setText(ruleExplainTitle + "");
        mRuleTx = (TextView) view.findViewById(R.id.rule_tx);
        mRuleTx.setText(ruleStr + "");

        mDimssView = view.findViewById(R.id.rule_dimss_view);

        mImmediatelyTopayBtn = (Button) view.findViewById(R.id.rule_know_btn);

        // A local dialog, separate from the dialog field, so the purchase dialog cached there is
        // not replaced; both its buttons only dismiss it.
        Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Back closes it, but a touch outside does not.
        dialog.setCanceledOnTouchOutside(false);
        // Width is 0.88 of the screen width and height equals the full width; on 1080 pixels that
        // is 950 by 1080.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), DynamicView.dynamicWidth(this) * 1));

        mDimssView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        mImmediatelyTopayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //支付弹窗
    private void builder() {
        // Unlike the other dialogs, it keeps its views and the dialog in fields, because onClick
        // later needs mAlipayView, mWeipayView and dialog.
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_activity, null);
            if (view == null) {
                return;
            }

        } catch (Exception e) {
            return;
        }

        TextView mTopayPriceTx;

        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        mTopayPriceTx = (TextView) view.findViewById(R.id.topay_price_tx);
        // Copied once; later loads do not update it, since the dialog is reused.
        mTopayPriceTx.setText(toMoneyUp + "");
        mAlipayView = view.findViewById(R.id.alipay_view);
        mWeipayView = view.findViewById(R.id.weipay_view);
        mDimssView = view.findViewById(R.id.topay_dimss_view);
        mDimssView.setOnClickListener(this);

        mAliPayLinear = (LinearLayout) view.findViewById(R.id.topay_alipay_linear);
        mWeiPayLinear = (LinearLayout) view.findViewById(R.id.topay_weipay_linear);

        mAliPayLinear.setOnClickListener(this);
        mWeiPayLinear.setOnClickListener(this);

        if (ProjectDisUtils.getAppPackType() != 0) {//非0类型的包不显示支付宝，默认选中微信
            mAliPayLinear.setVisibility(View.GONE);//支付宝布局显隐
            // builder runs only once, so this forced choice holds for the life of the screen.
            mToPayInfoType = 1;
            mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
            mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
        }

        mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_btn);
        mImmediatelyTopayBtn.setOnClickListener(this);

        // Stored in the field so purchase_tx can show it again and the 732 reply can dismiss it.
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), DynamicView.dynamicWidth(this) * 1));
        dialog.show();
    }

    //支付成功弹窗
    private void mSuccessBuilder() {
        // Shown by the receiver on either success action; each call builds a new dialog with the
        // success image.
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_success_activity, null);
            if (view == null) {
                return;
            }

        } catch (Exception e) {
            return;
        }

        LinearLayout diabg;
        View mDimssView;
        ImageView mTopaySuccessImg;
        Button mImmediatelyTopayBtn;

        diabg = (LinearLayout) view.findViewById(R.id.lLayout_topay_diabg);
        mDimssView = view.findViewById(R.id.topay_success_dimss_view);
        mTopaySuccessImg = (ImageView) view.findViewById(R.id.topay_success_img);
        mTopaySuccessImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.card_package_bg_buysuccess));
        // The image is sized to 0.75 by 0.5 of the UI size.
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.5), mTopaySuccessImg);

        mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_success_btn);

        Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Shorter than the other dialogs: on a 1080-pixel width it is 950 by 972.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), (int) (DynamicView.dynamicWidth(this) * 0.9)));

        mDimssView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        mImmediatelyTopayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 将要分页显示的小View添加到ArrayList<View>里面
     */
    private void initListViews() {

        // Inflates the same item layout twice: one copy shows cumulative and used minutes, the
        // other hides the used part and shows remaining days.
        LayoutInflater inflater = LayoutInflater.from(this);
        //累计与已用时长View
        View cumulativeView = inflater.inflate(R.layout.home_ipmobile_cardpackage_surplus_item, null);

        mCumulativeCardDaysTx = (TextView) cumulativeView.findViewById(R.id.cumulative_card_days_tx);
        mAlreadyUsedCardDaysTx = (TextView) cumulativeView.findViewById(R.id.alreadyused_card_days_tx);
        mCumulativeHintTx = (TextView) cumulativeView.findViewById(R.id.cumulative_tx);
        mAlreadyUsedHintTx = (TextView) cumulativeView.findViewById(R.id.alreadyused_card__tx);

        //剩余天数View
        View surplusView = inflater.inflate(R.layout.home_ipmobile_cardpackage_surplus_item, null);
        LinearLayout mAlreadyUsedLinear = (LinearLayout) surplusView.findViewById(R.id.alreadyused_linear);
        mAlreadyUsedLinear.setVisibility(View.GONE);
        cumulativeHintTx = (TextView) surplusView.findViewById(R.id.cumulative_tx);
        mSurplusDaysTx = (TextView) surplusView.findViewById(R.id.cumulative_card_days_tx);

        // The add order sets the pages: index 0 is remaining days, index 1 is cumulative and used.
        listViews.add(surplusView);
        listViews.add(cumulativeView);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With two pages, position % 2 equals the position, selecting the matching dot.
        setCurrentDot(position % 2);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Divides through BigDecimal values built from decimal strings, rounding half up to scale
     * places; for example, divideWidth(720, 1080, 6) gives 0.666667. A v2 of zero throws
     * ArithmeticException.
     */
    public double divideWidth(int v1, int v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void initDots() {
        // Creates two square ImageViews of newWidth with 5-pixel margins, adds them to layoutDots
        // and marks the first as selected, matching the pager's start page.
        mDots = new ImageView[2];
        for (int i = 0; i < 2; i++) {

            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(newWidth, newWidth);
            lp.setMargins(5, 5, 5, 5);

            iv.setLayoutParams(lp);
            iv.setImageResource(R.drawable.dot_normal);
            layoutDots.addView(iv);
            mDots[i] = iv;
        }
        // 设置默认第一个选中
        if (mDots.length > 0) {
            mDots[0].setImageResource(R.drawable.icon_cover);
        }
    }

    private void setCurrentDot(int currentPosition) {
        // Marks only the dot at currentPosition; the null check covers a call before initDots.
        if (mDots != null) {
            for (int i = 0; i < mDots.length; i++) {

                if (i == currentPosition) {
                    mDots[i].setImageResource(R.drawable.icon_cover);
                } else {
                    mDots[i].setImageResource(R.drawable.dot_normal);
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver created in onCreate.
        super.onDestroy();
        if (mBroadReceiver != null) {
            unregisterReceiver(mBroadReceiver);
        }
    }

    /**
     * 支付结果广播接收
     */
    class BroadCast extends BroadcastReceiver {

        /**
         * Maps each result action to an order update sent with the last mOrderNumber under code
         * 20872. The alipay_ actions send type 1 and the pay_ actions send type 2. Success sends
         * state 1, while error or cancel sends state 2. Success actions also show the success
         * dialog; error and cancel actions show a toast and the loading dialog. CardPackage only
         * reloads page 1.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mobile.cloudcubic.alipay_success")) {
                // Closes the pay_unknown confirmation if one was built.
                if (alertDialog != null)
                    alertDialog.dismiss();
                //支付宝支付成功
                mSuccessBuilder();
                //修改订单
                Map<String, String> getparams = new HashMap<String, String>();
                getparams.put("orderno", mOrderNumber);
                getparams.put("state", "1");
                getparams.put("type", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, getparams, CardPackageActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.alipay_error")) {
                ToastUtils.showShortCenterToast(CardPackageActivity.this, "支付失败");
                if (alertDialog != null)
                    alertDialog.dismiss();
                setLoadingDiaLog(true);
                //修改订单
                Map<String, String> getparams = new HashMap<String, String>();
                getparams.put("orderno", mOrderNumber);
                getparams.put("state", "2");
                getparams.put("type", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, getparams, CardPackageActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_success")) {
                // Marks that a definite result came, so a following pay_unknown is ignored once.
                isinitPay = 1;
                if (alertDialog != null)
                    alertDialog.dismiss();
                mSuccessBuilder();
                //修改订单
                Map<String, String> getparams = new HashMap<String, String>();
                getparams.put("orderno", mOrderNumber);
                getparams.put("state", "1");
                getparams.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, getparams, CardPackageActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_cancel")) {
                isinitPay = 1;
                ToastUtils.showShortCenterToast(CardPackageActivity.this, "取消支付");
                if (alertDialog != null)
                    alertDialog.dismiss();
                setLoadingDiaLog(true);
                //修改订单
                Map<String, String> getparams = new HashMap<String, String>();
                getparams.put("orderno", mOrderNumber);
                getparams.put("state", "2");
                getparams.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, getparams, CardPackageActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_error")) {
                isinitPay = 1;
                ToastUtils.showShortCenterToast(CardPackageActivity.this, "支付失败");
                if (alertDialog != null)
                    alertDialog.dismiss();
                setLoadingDiaLog(true);
                //修改订单
                Map<String, String> getparams = new HashMap<String, String>();
                getparams.put("orderno", mOrderNumber);
                getparams.put("state", "2");
                getparams.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, getparams, CardPackageActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_unknown")) {
                // Consumes the flag set by a definite result; without one, asks the user to
                // confirm the outcome.
                if (isinitPay == 1) {
                    isinitPay = 0;
                } else {

                    // Built on the first unknown result and shown again on later ones.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(CardPackageActivity.this).builder();
                        alertDialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("请确定支付结果").setCancelable(false)
                                .setPositiveButton("支付成功", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                //修改订单
                                                Map<String, String> getparams = new HashMap<String, String>();
                                                // The confirmation's success button reports state 1
                                                // with type 2, as pay_success does.
                                                getparams.put("orderno", mOrderNumber);
                                                getparams.put("state", "1");
                                                getparams.put("type", "2");
                                                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mobileflowup.ashx?action=updateorder", 20872, getparams, CardPackageActivity.this);

                                            }
                                        }
                                ).setNegativeButton("遇到问题", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The problem button opens a second dialog that offers to dial the
                                // support number through ACTION_CALL; its cancel button only
                                // closes it.
                                new AlertDialog(CardPackageActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("如遇支付失败，请致电官方客服电话：400-555-0100").setPositiveButton("立即拨打",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String telphone = "tel:4005550100";
                                                Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
                                                startActivity(inte);
                                            }
                                        }).setNegativeButton("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            }
                        }).show();
                    } else {

                        alertDialog.show();
                    }

                }
            } else if (intent.getAction().equals("CardPackage")){

                // Reloads from page 1 so getDateList clears and refills the list.
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE("/mobilehandle/myproject/myProjectCall.ashx?action=balancedetails", pageIndex, Config.pageSize, 357, CardPackageActivity.this);
            }
        }
    }
}
