package com.mobile.cloudcubic.pay.wechatpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.pay.PayOrderView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 功能描述:微信支付。按订单号组好 PayReq 交给微信（IWXAPI.sendReq），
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
        req.partnerId = ProjectDisUtils.getSDKAppId("MCH_ID");
        req.prepayId = getIntent().getStringExtra("OrderNumber");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("package", req.packageValue);
        params.put("noncestr", req.nonceStr);
        params.put("timestamp", req.timeStamp);
        req.sign = sign(params, ProjectDisUtils.getSDKAppId("API_KEY"));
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

    // 微信支付签名：参数按键名排序拼接，加 key 后 MD5 大写
    private static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().toUpperCase(Locale.US);
        } catch (Exception e) {
            return "";
        }
    }
}
