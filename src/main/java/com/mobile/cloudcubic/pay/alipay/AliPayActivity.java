package com.mobile.cloudcubic.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.pay.PayOrderView;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Map;

/**
 * 功能描述:支付宝支付。把服务器签好的订单串（OrderInfo）交给支付宝 PayTask，
 * 结果 9000 广播 com.mobile.cloudcubic.alipay_success，其余广播 com.mobile.cloudcubic.alipay_error。
 */
public class AliPayActivity extends Activity {
    public static final String ACTION_SUCCESS = "com.mobile.cloudcubic.alipay_success";
    public static final String ACTION_ERROR = "com.mobile.cloudcubic.alipay_error";
    private TextView mStatusTx;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mStatusTx = PayOrderView.show(this);
        final String orderInfo = getIntent().getStringExtra("OrderInfo");
        if (TextUtils.isEmpty(orderInfo)) {
            payResult("", "订单信息为空");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(AliPayActivity.this);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        payResult(result.get("resultStatus"), result.get("memo"));
                    }
                });
            }
        }).start();
    }

    private void payResult(String resultStatus, String memo) {
        if (isFinishing()) {
            return;
        }
        if ("9000".equals(resultStatus)) {
            sendBroadcast(new Intent(ACTION_SUCCESS));
            mStatusTx.setText("支付成功");
        } else {
            Intent intent = new Intent(ACTION_ERROR);
            intent.putExtra("resultStatus", resultStatus);
            intent.putExtra("memo", memo);
            sendBroadcast(intent);
            String msg = "6001".equals(resultStatus) ? "支付未完成" : "支付失败";
            mStatusTx.setText(msg);
            ToastUtils.showShortToast(this, TextUtils.isEmpty(memo) ? msg : msg + "：" + memo);
        }
        finish();
    }
}
