/*
 * Shows the SMS recharge packages fetched from the server (request code 355) in a two-column grid,
 * lets the user pick one and a payment method in a dialog, then requests an order (code 732) and
 * opens the Alipay or WeChat Pay screen. Payment outcomes come back as broadcasts to the inner
 * receiver, which shows feedback and reports the result to the server (code 20872). A reply to
 * that report posts "SmsHome" on EventBus. The selected package's prices and the chosen method are
 * kept in fields read when the order is requested. The order fields filled by the 732 reply are
 * read later by the receiver, so a payment broadcast that arrives before any order reply sends
 * null and 0 values.
 */
package com.mobile.cloudcubic.home.sms.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.sms.adapter.SmsRechargeAdapter;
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
 * 名称：SmsRechargeActivity.java
 * 描述：短信充值
 */
public class SmsRechargeActivity extends BaseActivity implements SmsRechargeAdapter.SelectChangListener, View.OnClickListener {

    /**
     * Confirmation dialog for an unknown WeChat result; built lazily by the pay_unknown branch and
     * reused, and every other result branch dismisses it if it exists.
     */
    private AlertDialog alertDialog;
    /**
     * The views from here to mWeipayView live inside the payment-method dialog and stay null until
     * builder() runs; their click branches can only fire once that dialog exists.
     */
    private View mDimssView;
    private Button mImmediatelyTopayBtn;
    private TextView mTopayPriceTx;
    private View mAlipayView;
    private View mWeipayView;

    private LinearLayout mAliPayLinear;//支付宝layout
    private LinearLayout mWeiPayLinear;//微信layout
    private TextView rechargeTv;
    /**
     * Created and registered once in onCreate; it receives every payment result action listed
     * there.
     */
    private BroadCast mBroadReceiver;//消息广播接收

    private SmsRechargeAdapter rechargeAdapter;
    private RecyclerView rechargeTypeRecyv;
    private TextView resultTv;

    /**
     * Backing list shared with SmsRechargeAdapter; onSuccess clears and refills this same instance
     * so the adapter sees the new rows after notifyDataSetChanged.
     */
    private List<ReChargeType> typeList = new ArrayList<>();

    /**
     * Also sent to the server as the order type, shifted by one: 0 becomes "1" and 1 becomes "2".
     */
    private int mToPayInfoType = 0;//支付类型  0 支付宝   1 微信
    /**
     * Set to 1 by WeChat success, cancel and error; the next pay_unknown broadcast resets it to 0
     * instead of asking the user to confirm.
     */
    private int isinitPay;//已收到微信支付结果时为1，用于忽略随后的未知结果广播

    /**
     * Both prices come from the selected package's jinqian and zfjinqian fields and become the
     * "money" parameter of the order request, depending on the chosen method.
     */
    private int wchatMoney;//微信支付价格
    private int alipayMoney;//支付宝支付价格
    /**
     * The four order fields are filled from the 732 reply and echoed back in every updateorder
     * report.
     */
    private String mOrderNumber;//订单号
    private String mOrderTitle;//订单标题
    private String mOrderMoney;//订单价格
    private int orderId;//订单编号
    /**
     * Payment-method dialog, created once by builder() and then only shown and dismissed.
     */
    private Dialog dialog;
    private LinearLayout diabg;
    /**
     * Whole-number price parsed from the selected package's price text; shown in the payment
     * dialog.
     */
    private int toMoneyUp;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_sms_recharge);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application-wide holder.
        SysApplication.getInstance().addActivity(this);
        initView();
        // Guard so the receiver is created and registered only once per instance.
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
        // The loading indicator is hidden in onSuccess or onFailure; code 355 routes the reply to
        // the package-list branch.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/sms_terrace.ashx?action=getchongzhi", 355, this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver created in onCreate.
        unregisterReceiver(mBroadReceiver);
    }

    private void initView() {
        rechargeTypeRecyv = findViewById(R.id.recyv_recharge_type);
        resultTv = findViewById(R.id.tv_result);
        rechargeTv = findViewById(R.id.tv_recharge);
        rechargeTv.setOnClickListener(this);


        // The adapter reads typeList directly; setting the listener routes item taps to select().
        rechargeAdapter = new SmsRechargeAdapter(this, typeList);
        rechargeTypeRecyv.setLayoutManager(new GridLayoutManager(this, 2));
        rechargeTypeRecyv.setAdapter(rechargeAdapter);
        rechargeAdapter.setListener(this);
    }

    /**
     * Builds "充" + text + "短信" and colors only the middle part yellow. For text "100条" the string
     * is "充100条短信" and the span covers indices 1 to 5, the four characters of the text.
     */
    private void setSpannableText(String text) {
        String head = "充";
        String end = "短信";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(head + text + end);
        resultTv.setMovementMethod(LinkMovementMethod.getInstance());

        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.Yellow));
        spannableString.setSpan(span, head.length(), (head + text).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        resultTv.setText(spannableString);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            // Utils.jsonIsTrue turns the raw reply into a JSONObject whose status and msg drive
            // the branches below.
            JSONObject resultObj = Utils.jsonIsTrue(result);
            if (resultObj.getIntValue("status") == 200) {
                // The package rows sit in data.rows; if rows is null the list keeps its old
                // contents, but the adapter is still notified.
                JSONObject data = JSON.parseObject(resultObj.getString("data"));
                JSONArray rows = JSON.parseArray(data.getString("rows"));
                if (rows != null) {
                    typeList.clear();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject jsonObj = JSON.parseObject(rows.get(i).toString());
                        ReChargeType entity = new ReChargeType();
                        entity.price = jsonObj.getString("money");
                        entity.smsCount = jsonObj.getString("getsmsnumber");
                        entity.hintStr = jsonObj.getString("getnumberbymoney");
                        // Type is the 1-based position in the server's row order.
                        entity.type = i + 1;
                        entity.jinqian = jsonObj.getIntValue("jinqian");
                        entity.zfjinqian = jsonObj.getIntValue("zfjinqian");
                        typeList.add(entity);
                    }
                }
                rechargeAdapter.notifyDataSetChanged();
                // Preselects the first package's prices and hint. With an empty list get(0)
                // throws, or with a price that is not a plain integer after removing both
                // full-width and half-width yen signs parseInt throws; either is caught and the
                // fields keep their previous values. Example: "￥30" becomes 30.
                try {
                    wchatMoney = typeList.get(0).jinqian;
                    alipayMoney = typeList.get(0).zfjinqian;
                    toMoneyUp = Integer.parseInt(typeList.get(0).price.replace("￥", "").replace("¥", ""));
                    setSpannableText(typeList.get(0).hintStr);
                } catch (Exception E) {
                    return;
                }
            } else {
                // A non-200 status shows the server message and closes the screen.
                ToastUtils.showShortCenterToast(this, resultObj.getString("msg"));
                finish();
            }
        } else if (code == 732) {
            // Order reply: the fields are stored before the empty check, so a reply without an
            // order number still overwrites the previous order's values.
            JSONObject object = Utils.jsonIsTrue(result);
            if (object.getIntValue("status") == 200) {
                mOrderNumber = object.getString("orderNo");
                mOrderMoney = object.getString("money");
                mOrderTitle = object.getString("title");
                orderId = object.getIntValue("id");
                if (TextUtils.isEmpty(mOrderNumber)) {
                    ToastUtils.showShortCenterToast(this, "订单获取失败，请重试");
                } else {
                    // Both payment screens receive the same extras, including the server's
                    // "content" as OrderInfo; only the target activity differs by mToPayInfoType.
                    if (mToPayInfoType == 0) {
                        Intent alipayintent = new Intent(this, AliPayActivity.class);
                        alipayintent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        alipayintent.putExtra("OrderInfo", object.getString("content"));
                        alipayintent.putExtra("OrderNumber", mOrderNumber);
                        alipayintent.putExtra("money", mOrderMoney);
                        alipayintent.putExtra("payTitle", mOrderTitle);
                        startActivity(alipayintent);
                        overridePendingTransition(0, 0);
                    } else {
                        Intent intent = new Intent(this, WeiCahtPayActivity.class);
                        intent.putExtra("paymentType", getResources().getString(R.string.activity_name) + "-月卡费用");
                        intent.putExtra("OrderInfo", object.getString("content"));
                        intent.putExtra("OrderNumber", mOrderNumber);
                        intent.putExtra("money", mOrderMoney);
                        intent.putExtra("payTitle", mOrderTitle);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                    // The payment dialog is dismissed only after the payment screen is started, so
                    // a failed order keeps it open for a retry.
                    if (dialog != null)
                        dialog.dismiss();
                }
            } else
                ToastUtils.showShortCenterToast(this, object.getString("msg"));
        } else if (code == 20872) {
            // Reply to an updateorder report: the event is posted whatever the reply body says.
            EventBus.getDefault().post("SmsHome");
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        // Hides the loading indicator for any request code before delegating the error display to
        // Config.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected String setTitleString() {
        return "短信充值";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void select(int position) {
        // Applies the tapped package the same way onSuccess applies the first one; on an
        // out-of-range position or an unparsable price the exception is swallowed and the previous
        // values stay.
        try {
            wchatMoney = typeList.get(position).jinqian;
            alipayMoney = typeList.get(position).zfjinqian;
            toMoneyUp = Integer.parseInt(typeList.get(position).price.replace("￥", "").replace("¥", ""));
            setSpannableText(typeList.get(position).hintStr);
        } catch (Exception E) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from both the main screen and the payment-method dialog, since builder()
        // registers this activity as their listener.
        switch (v.getId()) {
            case R.id.topay_dimss_view:
                if (dialog != null)
                    dialog.dismiss();
                break;
            case R.id.immediately_topay_btn:
                // Requests an order; the money sent is alipayMoney or wchatMoney by method, and
                // the reply arrives under code 732.
                setLoadingDiaLog(true);
                Map<String, String> Itemmap = new HashMap<>();
                Itemmap.put("type", "" + (mToPayInfoType + 1));
                if (mToPayInfoType == 0) {
                    Itemmap.put("money", "" + alipayMoney);
                } else {
                    Itemmap.put("money", "" + wchatMoney);
                }
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=getorderno", 732, Itemmap, this);
                break;
            case R.id.topay_alipay_linear:
                // Selection only swaps the two check icons and the stored method; nothing is sent
                // until the pay button is pressed.
                mToPayInfoType = 0;
                mAlipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mWeipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;
            case R.id.topay_weipay_linear:
                mToPayInfoType = 1;
                mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
                mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                break;

            case R.id.tv_recharge:
                // The first click builds the dialog, which sets the price itself; later clicks
                // refresh the price first because the selected package may have changed.
                if (dialog == null)
                    builder();
                else {
                    mTopayPriceTx.setText("" + toMoneyUp);
                    dialog.show();
                }
                break;
        }
    }

    //选择支付方式
    private void builder() {
        // If inflation fails or returns null the method returns silently, dialog stays null, and
        // the next recharge click tries again.
        View view = null;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_activity, null);
            if (view == null)
                return;
        } catch (Exception e) {
            return;
        }
        diabg = view.findViewById(R.id.lLayout_diabg);
        mTopayPriceTx = view.findViewById(R.id.topay_price_tx);
        mTopayPriceTx.setText("" + toMoneyUp);
        mAlipayView = view.findViewById(R.id.alipay_view);
        mWeipayView = view.findViewById(R.id.weipay_view);
        mDimssView = view.findViewById(R.id.topay_dimss_view);
        mDimssView.setOnClickListener(this);

        mAliPayLinear = (LinearLayout) view.findViewById(R.id.topay_alipay_linear);
        mWeiPayLinear = (LinearLayout) view.findViewById(R.id.topay_weipay_linear);

        mAliPayLinear.setOnClickListener(this);
        mWeiPayLinear.setOnClickListener(this);

        // For any pack type other than 0 the Alipay row is hidden and WeChat is preselected, so
        // orders from this dialog go out as type 2.
        if (ProjectDisUtils.getAppPackType() != 0) {//此打包类型不显示支付宝，默认微信
            mAliPayLinear.setVisibility(View.GONE);
            mToPayInfoType = 1;
            mWeipayView.setBackgroundResource(R.drawable.icon_company_selected);
            mAlipayView.setBackgroundResource(R.drawable.icon_company_nnchecked);
        }

        mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_btn);
        mImmediatelyTopayBtn.setOnClickListener(this);
        // Back closes the dialog but a touch outside does not. The panel is 88% of the dynamic
        // width wide and as tall as that width: 1080 gives 950 by 1080.
        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), (DynamicView.dynamicWidth(this) * 1)));
        dialog.show();
    }

    //支付成功
    private void mSuccessBuilder() {
        // Builds a new success dialog on each call without storing it; both its close view and its
        // button only dismiss it.
        View view = null;
        try {
            view = LayoutInflater.from(this).inflate(R.layout.dialog_topay_success_activity, null);
            if (view == null)
                return;
        } catch (Exception e) {
            return;
        }
        LinearLayout diabg = view.findViewById(R.id.lLayout_topay_diabg);
        View mDimssView = view.findViewById(R.id.topay_success_dimss_view);
        ImageView mTopaySuccessImg = view.findViewById(R.id.topay_success_img);
        mTopaySuccessImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.card_package_bg_buysuccess));
        // The image is sized to 0.75 and 0.5 of the UI size reported by Utils.getUISize.
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.75), Utils.getUISize(this, 0.5), mTopaySuccessImg);

        Button mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_success_btn);
        final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Panel width is 88% and height 90% of the dynamic width: 1080 gives 950 by 972.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(this) * 0.88), (int) (DynamicView.dynamicWidth(this) * 0.9)));

        mDimssView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Maps each payment action to an updateorder report: state 1 for success and 2 for failure or
     * cancel, type 1 for Alipay and 2 for WeChat, all replying under code 20872.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //接受支付宝 回调广播
            if (intent.getAction().equals("com.mobile.cloudcubic.alipay_success")) {
                // Closes any open unknown-result dialog before showing the new outcome.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // The success dialog appears before the report is sent, and unlike the failure
                // branches no loading indicator is shown.
                mSuccessBuilder();
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put("orderno", mOrderNumber);
                mapparams.put("state", "1");
                mapparams.put("type", "1");
                mapparams.put("id", "" + orderId);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, mapparams, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.alipay_error")) {
                ToastUtils.showShortCenterToast(SmsRechargeActivity.this, "支付失败");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // Failure branches show the loading indicator; onSuccess hides it when the 20872
                // reply arrives.
                setLoadingDiaLog(true);
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put("orderno", mOrderNumber);
                mapparams.put("state", "2");
                mapparams.put("type", "1");
                mapparams.put("id", "" + orderId);
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, mapparams, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_success")) {//微信支付成功
                // Marks that a definite WeChat result arrived, so the following unknown broadcast
                // is ignored.
                isinitPay = 1;
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                mSuccessBuilder();
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put("orderno", mOrderNumber);
                mapparams.put("state", "1");
                mapparams.put("type", "2");
                mapparams.put("id", orderId + "");
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, mapparams, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_cancel")) {//支付取消
                isinitPay = 1;
                ToastUtils.showShortCenterToast(SmsRechargeActivity.this, "取消支付");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put("orderno", mOrderNumber);
                mapparams.put("state", "2");
                mapparams.put("type", "2");
                mapparams.put("id", orderId + "");
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, mapparams, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_error")) {//支付失败
                isinitPay = 1;
                ToastUtils.showShortCenterToast(SmsRechargeActivity.this, "支付失败");
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                setLoadingDiaLog(true);
                Map<String, String> mapparams = new HashMap<>();
                mapparams.put("orderno", mOrderNumber);
                mapparams.put("state", "2");
                mapparams.put("type", "2");
                mapparams.put("id", orderId + "");
                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, mapparams, SmsRechargeActivity.this);
            } else if (intent.getAction().equals("com.mobile.cloudcubic.pay_unknown")) {//支付结果未知
                // Order matters: if a definite result came first the flag is consumed and nothing
                // is shown; otherwise the user is asked to confirm, and a definite result arriving
                // later sets the flag for the next unknown broadcast.
                if (isinitPay == 1) {
                    isinitPay = 0;
                } else {
                    // Built only once; later unknown broadcasts reuse it with show(). Confirming
                    // success reports state 1 for a WeChat order.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(SmsRechargeActivity.this).builder();
                        alertDialog.setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("请确定支付结果").setCancelable(false).setPositiveButton("支付成功", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> mapparams = new HashMap<>();
                                mapparams.put("orderno", mOrderNumber);
                                mapparams.put("state", "1");
                                mapparams.put("type", "2");
                                mapparams.put("id", orderId + "");
                                _Volley().volleyStringRequest_POST("/mobilehandle/users/sms_terrace.ashx?action=updateorder", 20872, mapparams, SmsRechargeActivity.this);
                            }
                        }).setNegativeButton("遇到问题", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens a second dialog whose positive button dials the support
                                // number and whose negative button only closes it.
                                new AlertDialog(SmsRechargeActivity.this).builder().setTitle(getResources().getString(R.string.activity_name)).setMsg("如遇支付失败，请致电官方客服电话：400-000-0000").setPositiveButton("立即拨打", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {//拨号
                                        String telphone = "tel:4000000000";
                                        // ACTION_CALL places the call directly, which Android
                                        // allows only when the app holds the CALL_PHONE
                                        // permission.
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
            } else if (intent.getAction().equals("CardPackage")) {

            }
        }
    }
}
