package com.mobile.cloudcubic.pay.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.pay.PayOrderView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能描述:微信支付。把服务器下单时签好的支付参数（OrderInfo：partnerid、prepayid、package、noncestr、timestamp、sign）
 * 组成 PayReq 交给微信（IWXAPI.sendReq），APP 不持商户密钥、不签名；
 * 结果由 wxapi.WXPayEntryActivity 广播 com.mobile.cloudcubic.pay_success / pay_cancel / pay_error / pay_unknown；
 * 未装微信或无法调起时直接广播 pay_error。
 */
public class WeiCahtPayActivity extends Activity {
    public static final String ACTION_ERROR = "com.mobile.cloudcubic.pay_error";
    private TextView mStatusTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mStatusTx = PayOrderView.show(this);
        String appId = ProjectDisUtils.getSDKAppId("WxAppId");
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, false);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            fail("请先安装微信客户端");
            return;
        }
        PayReq req = new PayReq();
        req.appId = appId;
        JSONObject payInfo = Utils.jsonIsTrue(getIntent().getStringExtra("OrderInfo"));
        req.partnerId = payInfo.getString("partnerid");
        req.prepayId = payInfo.getString("prepayid");
        req.packageValue = payInfo.getString("package");
        req.nonceStr = payInfo.getString("noncestr");
        req.timeStamp = payInfo.getString("timestamp");
        req.sign = payInfo.getString("sign");
        if (!api.sendReq(req)) {
            fail("无法调起微信支付");
            return;
        }
        finish();
    }

    private void fail(String msg) {
        mStatusTx.setText(msg);
        ToastUtils.showShortToast(this, msg);
        sendBroadcast(new Intent(ACTION_ERROR));
        finish();
    }
}
