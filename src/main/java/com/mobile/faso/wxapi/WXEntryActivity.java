/*
 * Takes the callback intent that WeChat launches after a login or share request and reports the
 * outcome to the user or to the rest of the app. onCreate dispatches the intent through an IWXAPI,
 * which invokes onResp or onReq on this activity. A granted login is passed on as an app-local
 * broadcast holding the code.
 */
package com.mobile.faso.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The static api field of DecorateLoginActivity is tried first; when it is null the
            // catch block takes over.
            DecorateLoginActivity.api.handleIntent(getIntent(), this);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // The replacement API is built and registered with the "WxAppId" id before it handles
            // the intent, so callbacks still arrive here.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(WXEntryActivity.this, ProjectDisUtils.getSDKAppId("WxAppId"), false);
            msgApi.registerApp(ProjectDisUtils.getSDKAppId("WxAppId"));
            msgApi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Intent intent = new Intent();
        // Error action string joins "WxLogin.err" and the package name with a dot, so "p" yields
        // "WxLogin.err.p".
        intent.setAction("WxLogin.err" + "." + ProjectDisUtils.getPackName());
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: {//拒绝授权
                // Results with type 2 are treated as shares, all others as logins.
                if (2 == resp.getType()) {
                    //分享被拒绝
                    ToastUtils.showShortToast(WXEntryActivity.this, "分享被拒绝");
                    finish();
                } else {
                    //登录被拒绝
                    ToastUtils.showShortToast(WXEntryActivity.this, "拒绝登录");
                    finish();
                }
                break;
            }
            case BaseResp.ErrCode.ERR_USER_CANCEL: {//取消授权
                if (2 == resp.getType()) {
                    //分享取消
                    ToastUtils.showShortToast(WXEntryActivity.this, "分享取消");
                    finish();
                } else {
                    //登录取消
                    ToastUtils.showShortToast(WXEntryActivity.this, "取消登录");
                    finish();
                }
                break;
            }
            case BaseResp.ErrCode.ERR_OK: {//成功
                if (2 == resp.getType()) {
                    //分享成功
                    ToastUtils.showShortToast(WXEntryActivity.this, "分享成功");
                    finish();
                } else {
                    //登录成功
                    String code = ((SendAuth.Resp) resp).code;
                    Intent intent = new Intent();
                    intent.putExtra("code", code);
                    intent.setAction("WxLogin.url.success" + "." + ProjectDisUtils.getPackName());
                    // Restricts the success broadcast to receivers in this package.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    finish();
                }
                break;
            }
            // For any other code nothing is shown and finish() is not called.
            default:
                break;
        }
    }
}
