/*
 * Receives payment results. It creates the SDK API with the app id from ProjectDisUtils and hands
 * it the launching intent, and the SDK calls back onReq or onResp. A payment response becomes one
 * of four broadcast actions chosen by its error code. Any request or response closes the screen.
 */
package com.mobile.cloudcubic.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 功能描述:微信支付结果回调（微信按 包名.wxapi.WXPayEntryActivity 回调），
 * 广播 com.mobile.cloudcubic.pay_success / pay_cancel / pay_error / pay_unknown 给发起支付的页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ProjectDisUtils.getSDKAppId("WxAppId"), false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent matches the one just handled when this activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses send a broadcast; responses of any other type just close the
        // screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String action;
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                action = "com.mobile.cloudcubic.pay_success";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                action = "com.mobile.cloudcubic.pay_cancel";
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM || resp.errCode == BaseResp.ErrCode.ERR_SENT_FAILED) {
                action = "com.mobile.cloudcubic.pay_error";
            } else {
                action = "com.mobile.cloudcubic.pay_unknown";
            }
            // The intent carries only an action and no extras, so receivers must register for
            // these exact action strings.
            sendBroadcast(new Intent(action));
        }
        finish();
    }
}
