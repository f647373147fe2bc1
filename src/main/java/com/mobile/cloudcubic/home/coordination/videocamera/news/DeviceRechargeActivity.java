/*
 * Lets the user buy a monthly data plan for one camera device and carries the purchase through to
 * a reported order. A GET request fills the shared typeList with the device's packages and
 * preselects the first one. The user then picks a package in the grid, chooses Alipay or WeChat in
 * a bottom dialog, and asks the server to create an order. The returned order number and id launch
 * the matching pay screen, and later payment-result broadcasts send them back to the server. The
 * package list must load before recharging is possible, and the order must be created before any
 * result broadcast can report it, because both steps read fields that earlier responses set.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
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
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.DeviceRechargeAdapter;
import com.mobile.cloudcubic.home.sms.bean.ReChargeType;
import com.mobile.cloudcubic.pay.alipay.AliPayActivity;
import com.mobile.cloudcubic.pay.wechatpay.WeiCahtPayActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量充值
 *
 */
public class DeviceRechargeActivity extends BaseActivity
        implements View.OnClickListener, DeviceRechargeAdapter.SelectChangListener {

    private RelativeLayout alloperationRela;
    private Button alloperationBtn;
    /**
     * Camera id from the launching intent; it is put into every server URL and is 0 when the extra
     * is absent.
     */
    private int deviceId;
    private String deviceCode;
    private TextView mGetCountTx,mTimeTx, mDelayTimeTx, resultTv, rechargeTv;
    private RecyclerView rechargeTypeRecyv;
    /**
     * Payment-method dialog, built lazily by builder() on the first recharge click and then
     * reused, so its selection state survives between openings.
     */
    private Dialog dialog;
    private LinearLayout diabg;
    private View mDimssView, mAlipayView, mWeipayView;
    private LinearLayout mAliPayLinear, mWeiPayLinear;
    private Button mImmediatelyTopayBtn;
    private TextView mTopayPriceTx;
    private DeviceRechargeAdapter rechargeAdapter;
    /**
     * Same list instance the adapter was constructed with, so the response handler refills it in
     * place with clear() and add() rather than replacing it.
     */
    private List<ReChargeType> typeList = new ArrayList<>();
    /**
     * Integer amounts of the currently selected package, plus its id; written by select() and the
     * package-list response, read when the order is created.
     */
    private int alipayMoney, wchatMoney, packageId;
    /**
     * Order number from the create-order response, and the display price with currency signs
     * removed; a null price marks that no package could be selected.
     */
    private String mOrderNumber, mOrderMoney;
    private String mOrderTitle;
    private int orderId;
    private int mToPayInfoType = 0;//0表示支付宝,1表示微信
    /**
     * Result-confirmation dialog for an unknown WeChat outcome, built once and reshown on later
     * unknown results.
     */
    private AlertDialog alertDialog;
    /**
     * Set to 1 by a definite WeChat result so that the next unknown-result broadcast is swallowed
     * once instead of prompting.
     */
    private int isinitPay;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Called by the base class to supply the layout, so the views exist before initView runs
        // in onCreate.
        setContentView(R.layout.home_coordination_videocamera_news_camera_recharge_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Both extras are passed on to the detail-list screen opened from the operation button.
        deviceId = getIntent().getIntExtra("id", 0);
        deviceCode=getIntent().getStringExtra("deviceCode");
        initView();
        // Registers one receiver for every payment outcome, plus "CardPackage", which only
        // refreshes the header values.
        if (mBroadReceiver == null) {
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
        // Request tag 355 routes the reply to the branch that rebuilds the package list; the
        // loading dialog is cleared in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getpaypackage&deviceid=" + deviceId,355,this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate.
        unregisterReceiver(mBroadReceiver);
    }

    private void initView() {
        // The top-right operation text; clicking it ends up in onIntentClick, which opens the
        // device's detail list.
        setOperationContent("充值记录");
        alloperationRela = findViewById(R.id.alloperation_rela);
        alloperationBtn = findViewById(R.id.all_operation_btn);
        // Both the container and the button get a fixed width of 70dp converted to pixels, with
        // the height left to wrap its content.
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 70), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationRela);
        DynamicView.dynamicSizeRela(ViewUtils.dip2px(this, 70), RelativeLayout.LayoutParams.WRAP_CONTENT, alloperationBtn);

        mGetCountTx=findViewById(R.id.tv_get_count);
        //套餐时间
        mTimeTx=findViewById(R.id.time_tx);
        //滞后time
        mDelayTimeTx = findViewById(R.id.delay_time_tx);
        rechargeTypeRecyv = findViewById(R.id.recyv_recharge_type);
        //充值金额
        resultTv = findViewById(R.id.tv_result);
        //立即充值
        rechargeTv = findViewById(R.id.tv_recharge);
        rechargeTv.setOnClickListener(this);

        // Two-column grid; the adapter calls back select(i) when the user taps a package.
        rechargeAdapter = new DeviceRechargeAdapter(this, typeList);
        rechargeTypeRecyv.setLayoutManager(new GridLayoutManager(this, 2));
        rechargeTypeRecyv.setAdapter(rechargeAdapter);
        rechargeAdapter.setListener(this);
    }

    /**
     * Builds "充" + s + "包月流量套餐" and colours only s: for an s of length 3 the span runs from index
     * 1 to index 4, which is Head.length() to (Head + s).length().
     */
    private void setSpannableText(String s) {
        String Head = "充";
        String end = "包月流量套餐";
        SpannableStringBuilder spannable = new SpannableStringBuilder(Head + s + end);
        resultTv.setMovementMethod(LinkMovementMethod.getInstance());
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.Yellow)), Head.length(), (Head + s).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultTv.setText(spannable);
    }

    /**
     * Routes each server reply by the integer tag given when the request was sent; the loading
     * dialog is hidden first for every tag.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // For the package list, any status other than 200 shows the server message and closes
            // the screen, because nothing can be bought without packages.
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                mGetCountTx.setText(data.getString("lastDay"));
                // The "到期时间：" prefix is added only when a deadline exists; an empty or null
                // deadline is written as is.
                if (!TextUtils.isEmpty(data.getString("deadline")))
                {
                    mTimeTx.setText("到期时间："+data.getString("deadline"));
                }else {
                    mTimeTx.setText(data.getString("deadline"));
                }
                // A missing "rows" field leaves the list unchanged; a present one fully replaces
                // it.
                JSONArray rows = JSON.parseArray(data.getString("rows"));
                if (rows != null) {
                    typeList.clear();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject obj = JSON.parseObject(rows.get(i).toString());
                        ReChargeType entity = new ReChargeType();
                        entity.id = obj.getIntValue("id");
                        entity.price = obj.getString("price");
                        entity.name = obj.getString("name");
                        entity.latetime = obj.getString("latetime");

                        entity.type = obj.getIntValue("type");
                        entity.datetype  = obj.getIntValue("datetype");
                        entity.number  =obj.getIntValue("number");
                        // Both per-channel amounts are read from the same "price" field as
                        // integers, while price above keeps the raw string for display.
                        entity.jinqian  = obj.getIntValue("price");
                        entity.zfjinqian = obj.getIntValue("price");
                        typeList.add(entity);
                    }
                }
                rechargeAdapter.notifyDataSetChanged();
                // Preselects the first package. An empty list or a null price throws, which zeroes
                // packageId and nulls mOrderMoney so the recharge button refuses to continue.
                try {
                    packageId = typeList.get(0).id;
                    wchatMoney = typeList.get(0).jinqian;
                    alipayMoney = typeList.get(0).zfjinqian;
                    // Both the full-width and half-width yen signs are stripped: "￥30" becomes
                    // "30", which the dialog then shows.
                    mOrderMoney = typeList.get(0).price.replace("￥", "").replace("¥", "");
                    mDelayTimeTx.setText(typeList.get(0).latetime);
                    setSpannableText(typeList.get(0).name);
                } catch (Exception e) {
                    packageId = 0;
                    mOrderMoney = null;
                    ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, "套餐获取失败，请重试");
                }
            } else {
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, jsonIsTrue.getString("msg"));
                finish();
            }
        } else if (code == 357) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                mGetCountTx.setText(data.getString("lastDay"));
                if (!TextUtils.isEmpty(data.getString("deadline")))
                {
                    mTimeTx.setText("到期时间："+data.getString("deadline"));
                }else {
                    mTimeTx.setText(data.getString("deadline"));
                }
            } else {
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject data = JSON.parseObject(jsonIsTrue.getString("data"));
                mOrderNumber = data.getString("orderNo");
                mOrderTitle = data.getString("title");
                String money = data.getString("money");
                orderId = data.getIntValue("id");
                // Without an order number no pay screen is opened and the payment dialog stays up,
                // so the user can retry.
                if (TextUtils.isEmpty(mOrderNumber)) {
                    ToastUtils.showShortCenterToast(this, "订单获取失败，请重试");
                } else {
                    // The pay channel follows the radio state chosen in the dialog, with 0 meaning
                    // Alipay.
                    if (mToPayInfoType == 0) {
                        Intent intent = new Intent(DeviceRechargeActivity.this, AliPayActivity.class);
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderInfo", data.getString("content"));
                        intent.putExtra("OrderNumber", mOrderNumber);
                        // The Alipay screen gets the selected package's integer amount, while the
                        // WeChat branch below passes the "money" string from this response.
                        intent.putExtra("money",""+alipayMoney);
                        intent.putExtra("payTitle",mOrderTitle);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(DeviceRechargeActivity.this, WeiCahtPayActivity.class);
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderInfo", data.getString("content"));
                        intent.putExtra("OrderNumber", mOrderNumber);
                        intent.putExtra("money",money);
                        intent.putExtra("payTitle",mOrderTitle);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                    // The method dialog closes only after a pay screen has been launched.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            } else {
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, jsonIsTrue.getString("msg"));
            }
        } else if (code == 20872) {
            _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getpaypackage&deviceid=" + deviceId,355,this);
            EventBus.getDefault().post("Refresh");
        }
    }

    @Override
    public void onFailure(Object tag, int what) {
        // The same failure handling is used for every request tag.
        setLoadingDiaLog(false);
        Config.setRequestFailure(DeviceRechargeActivity.this, tag);
    }

    @Override
    protected String setTitleString() {
        return "流量充值";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Opens the recharge record list for this device.
        Intent intent = new Intent(this, DeviceDetailedListActivity.class);
        intent.putExtra("id", deviceId);
        intent.putExtra("deviceCode",deviceCode);
        startActivity(intent);
    }

    @Override
    public void select(int i) {
        // Called by the adapter with the tapped position. Any exception, such as a bad index or a
        // null price, is swallowed, so the previous selection stays in effect.
        try {
            packageId = typeList.get(i).id;
            wchatMoney = typeList.get(i).jinqian;
            alipayMoney = typeList.get(i).zfjinqian;
            mOrderMoney = typeList.get(i).price.replace("￥", "").replace("¥", "");
            mDelayTimeTx.setText(typeList.get(i).latetime);
            setSpannableText(typeList.get(i).name);
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View view) {
        // Handles both the activity's recharge button and the views inside the payment dialog,
        // because builder() sets this activity as their listener.
        switch (view.getId()) {
            case R.id.topay_dimss_view:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.topay_alipay_linear:
                // Updates only the radio icons and the channel index; nothing is sent until the
                // pay button is pressed.
                mToPayInfoType = 0;
                mAlipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mWeipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_weipay_linear:
                mToPayInfoType = 1;
                mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            // Sends the create-order request; its reply arrives under tag 732.
            case R.id.immediately_topay_btn:
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("deviceCode", "" + deviceCode);
                params.put("type", "" + (mToPayInfoType + 1));//支付宝传1,微信传2
                // The money sent follows the chosen channel, although both amounts come from the
                // same package price.
                if (mToPayInfoType == 0) {
                    params.put("money", "" + alipayMoney);
                } else {
                    params.put("money", "" + wchatMoney);
                }
                // The package id and channel are also repeated in the query string next to the
                // form parameters.
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=createorder&deviceid=" + deviceId + "&packageid=" + packageId + "&type=" + (mToPayInfoType + 1),732,params,this);
                break;
            case R.id.tv_recharge:
                // mOrderMoney is null until a package has been selected successfully, so this
                // blocks ordering when the list failed or was empty.
                if (mOrderMoney == null) {
                    ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, "套餐获取失败，请重试");
                    break;
                }
                // The first click builds and shows the dialog; later clicks only refresh the
                // price, because the selected package may have changed.
                if (dialog == null) { builder();
                } else {
                    mTopayPriceTx.setText("" + mOrderMoney);
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the payment-method dialog and keeps its views in fields so that onClick can switch
     * the radio icons later. An inflation failure returns quietly and leaves dialog null, so the
     * next click tries again.
     */
    private void builder() {
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_activity, null);
            if (view == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
        mTopayPriceTx = (TextView) view.findViewById(R.id.topay_price_tx);
        mTopayPriceTx.setText("" + mOrderMoney);
        mAlipayView = view.findViewById(R.id.alipay_view);
        mWeipayView = view.findViewById(R.id.weipay_view);
        mDimssView = view.findViewById(R.id.topay_dimss_view);
        mDimssView.setOnClickListener(this);
        mAliPayLinear = (LinearLayout) view.findViewById(R.id.topay_alipay_linear);
        mWeiPayLinear = (LinearLayout) view.findViewById(R.id.topay_weipay_linear);
        mAliPayLinear.setOnClickListener(this);
        mWeiPayLinear.setOnClickListener(this);
        // For a non-zero app pack type the Alipay row is hidden and WeChat is forced, so the index
        // cannot stay 0 with no visible Alipay option.
        if (ProjectDisUtils.getAppPackType() != 0) { //隐藏支付宝支付
            mAliPayLinear.setVisibility(View.GONE);
            mToPayInfoType = 1;//微信支付
            mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
            mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
        }
        mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_btn);
        mImmediatelyTopayBtn.setOnClickListener(this);
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        // Back can close the dialog but a touch outside cannot; the top dismiss view also closes
        // it through onClick.
        dialog.setCanceledOnTouchOutside(false);
        // Width is 88% of the screen width and height is the full width: on a 1080-pixel-wide
        // screen that is 950 by 1080.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), DynamicView.dynamicWidth(this) * 1));
        dialog.show();
    }

    /**
     * Purchase-success dialog, built fresh on every call in a local variable; both the dismiss
     * view and the button only close it.
     */
    private void mSuccessBuilder() {
        final Dialog dialog;
        View view;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_success_activity, null);
            if (view == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        LinearLayout diabg = (LinearLayout) view.findViewById(R.id.lLayout_topay_diabg);
        View mDimssView = view.findViewById(R.id.topay_success_dimss_view);
        ImageView mTopaySuccessImg = (ImageView) view.findViewById(R.id.topay_success_img);
        // The image is sized to fractions of the UI size through Utils.getUISize, at 0.75 wide and
        // 0.5 high.
        mTopaySuccessImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.card_package_bg_buysuccess));
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.5), mTopaySuccessImg);
        Button mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_success_btn);
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // 88% by 90% of the screen width: on a 1080-pixel-wide screen that is 950 by 972.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), (int) (DynamicView.dynamicWidth(this) * 0.9)));
        mDimssView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        mImmediatelyTopayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Created and registered once in onCreate, and unregistered in onDestroy.
     */
    private BroadCast mBroadReceiver;

    /**
     * Turns pay-screen results into updateorder reports. State "1" means paid and "2" means failed
     * or cancelled, and type "1" is Alipay and "2" is WeChat. Every report replies under tag
     * 20872, which reloads the package list.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Map<String, String> params = new HashMap<>();
            // Alipay success shows the success dialog straight away, without the loading dialog,
            // then reports the order as paid.
            if (intent.getAction().equals("com.mobile.cloudcubic.alipay_success")) {
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                mSuccessBuilder();
                params.put("orderno", mOrderNumber);
                params.put("state", "1");
                params.put("type", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id=" + orderId,20872,params,DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.alipay_error")) { //支付失败
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, "支付失败");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                params.put("orderno", mOrderNumber);
                params.put("state", "2");
                params.put("type", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id=" + orderId,20872,params,DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_success")) {
                // Marks that WeChat gave a definite result, so a following unknown result is
                // absorbed.
                isinitPay = 1;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                mSuccessBuilder();
                params.put("orderno", mOrderNumber);
                params.put("state", "1");
                params.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id=" + orderId,20872,params,DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_cancel")) {
                // A cancelled WeChat payment is reported exactly like a failed one, with state 2.
                isinitPay = 1;
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, "取消支付");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                params.put("orderno", mOrderNumber);
                params.put("state", "2");
                params.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id=" + orderId,20872,params,DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_error")) {
                isinitPay = 1;
                ToastUtils.showShortCenterToast(DeviceRechargeActivity.this, "支付失败");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                params.put("orderno", mOrderNumber);
                params.put("state", "2");
                params.put("type", "2");
                _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id=" + orderId,20872,params,DeviceRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_unknown")) {
                // An unknown result right after a definite one only clears the flag. Otherwise the
                // user is asked to confirm the outcome.
                if (isinitPay == 1) {
                    isinitPay = 0;
                } else {
                    // Built once and non-cancelable, so the user must choose one of its buttons;
                    // later unknown results just reshow it.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(DeviceRechargeActivity.this).builder();
                        alertDialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("请确定支付结果")
                                .setCancelable(false)
                                .setPositiveButton("支付成功", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reports the order as paid with WeChat on the user's word
                                        // alone; no status query is made first.
                                        Map<String, String> params = new HashMap<>();
                                        params.put("orderno", mOrderNumber);
                                        params.put("state", "1");
                                        params.put("type", "2");
                                        _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=updateorder&id=" + orderId,20872,params,DeviceRechargeActivity.this);
                                    }
                                }).setNegativeButton("遇到问题", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Builds a help dialog whose positive button starts a
                                        // direct phone call to a support number and whose negative
                                        // button does nothing but close it.
                                        AlertDialog da = new AlertDialog(DeviceRechargeActivity.this).builder();
                                        da.setTitle(getResources().getString(R.string.activity_name)).setMsg("如遇支付失败，请致电官方客服电话：400-000-0000")
                                                .setPositiveButton("立即拨打", new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        String Tel = "tel:4000000000";
                                                        // ACTION_CALL dials immediately rather than opening
                                                        // the dialer, which on Android needs the phone-call
                                                        // permission.
                                                        Intent inte = new Intent("android.intent.action.CALL", Uri.parse(Tel));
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
            }else if (intent.getAction().equals("CardPackage")){
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=getpaypackage&deviceid=" + deviceId, 357, DeviceRechargeActivity.this);
            }
        }
    }
}
