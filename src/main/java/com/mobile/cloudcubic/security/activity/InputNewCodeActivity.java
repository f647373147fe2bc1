/*
 * Shows a verification-code entry screen with a countdown before a new SMS can be requested. A
 * Handler decreases timeSeconds once a second and updates the hint text; when the count ends, it
 * sets codeEan, and a tap on the hint sends a new SMS request (code 292) and starts the countdown
 * again. The code view reports through codeResult whether the entered code is complete, which
 * turns the next button on or off. When titleNameType is 1, next checks the code on the server
 * (code 732) and on status 200 passes it to EditTextPassWordActivity; when it is 0, next opens
 * ChangeNumberActivity without a request.
 */
package com.mobile.cloudcubic.security.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.VerificationCodeView;
import com.mobile.cloudcubic.wxapi.JsonResult;

public class InputNewCodeActivity extends TransStatusBarActivity implements View.OnClickListener,VerificationCodeView.CodeChangeListener
,HttpManagerIn{
    private TextView nextTv;

    private VerificationCodeView codeView;
    private String phoneCode;
    private String phoneStr;
    private int titleNameType;
    private String TAG = "InputNewCodeActivity";
    /**
     * Countdown value in seconds, shown in the hint and put back to 180 when the count ends.
     */
    private int timeSeconds = 180;
    private final int GETCODE_CODE = 292;
    /**
     * Resend is allowed only while this is true; it becomes true at the end of the countdown and
     * false again on the next resend tap.
     */
    private boolean codeEan = false;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_input_code);
        titleNameType = getIntent().getIntExtra("titleNameType",0);
        phoneStr = getIntent().getStringExtra("phoneStr");

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();

    }



    private void initViews() {
        setHintTvColor(R.color.hintColor);
        setHintTvContent(timeSeconds+"秒后重新发送");
        nextTv = (TextView) findViewById(R.id.tv_next);
        codeView  = (VerificationCodeView) findViewById(R.id.code_view);
        codeView.setCodeChangListener(this);
        nextTv.setOnClickListener(this);
        // The first tick is posted once a second after the screen is built; each tick posts the
        // next until the count ends.
        handler.sendEmptyMessageDelayed(1, 1000);
        hintTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during the countdown do nothing; a resend clears codeEan at once, so
                // repeated taps send only one request.
                if (codeEan){
                    codeEan = false;
                    setLoadingDiaLog(true);
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile="+phoneStr;
                    HttpCilentManager.getInstance().GETCODE_GET(postUrlString, GETCODE_CODE,InputNewCodeActivity.this);
                    handler.sendEmptyMessageDelayed(1, 1000);

                }
            }
        });
    }

    @Override
    protected String setTitleName() {
        return "请输入验证码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // titleNameType comes from the intent extra and defaults to 0; any value other than 0 or 1
        // makes the button do nothing.
        switch (titleNameType){
            case 0:
                Intent intent = new Intent(this, ChangeNumberActivity.class);
                startActivity(intent);
                finish();
                break;
            case 1:
                setLoadingDiaLog(true);
                String postUrl = "/mobileHandle/users/UsersInfo.ashx?action=smscode&mobile="+ phoneStr +"&mobilecode="+phoneCode;
                // Request 732 sends the phone number and the last accepted code, along with the
                // map from LoginUtils.getLoginFromModel.
                HttpCilentManager.getInstance().Login_GET(postUrl, 732, LoginUtils.getLoginFromModel(this), this);
                break;
        }

    }



    @Override
    public void codeResult(boolean result, String code) {
        // phoneCode is updated only on a valid result; after an invalid result it keeps the
        // earlier value, but the button is disabled.
        if (result){
            //校验成功
            phoneCode = code;
            nextTv.setEnabled(true);
            nextTv.setTextColor(getResources().getColor(R.color.white));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
        }else {
            nextTv.setEnabled(false);
            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                timeSeconds --;
                setHintTvContent(timeSeconds+"秒后重新发送");
            setHintTvColor(R.color.hintColor);
                // Trace: starting from 180, each tick first decreases the count, so the hint shows
                // 179 down to 2. On the tick that reaches 1, no further tick is posted; the count
                // goes back to 180 and the hint reads "重新发送" in another color.
                if (timeSeconds >1) {
                    sendEmptyMessageDelayed(1,1000);
                }else {
                    setHintTvColor(R.color.wuse37);
                    codeEan = true;
                    timeSeconds = 180;
                    setHintTvContent("重新发送");
                }

        }


    };

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        //发送验证码反馈
        if (code == GETCODE_CODE){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Both branches show the server's msg to the user; only replies that are not status
            // 200 and carry exactly this message are read from the JSONObject, and all others are
            // parsed into JsonResult.
            if (jsonObject.getIntValue("status") != 200 && jsonObject.getString("msg").equals("服务器信息返回错误！")){
                ToastUtils.showShortToast(this,jsonObject.getString("msg"));
            }else {
                JsonResult loginResult = JSON.parseObject(result, JsonResult.class);
                ToastUtils.showShortToast(this,loginResult.msg);
            }
        }/**验证验证码反馈*/else if (code == 732){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            Log.e(TAG, "onSuccess: "+result );
            if (jsonObject.getIntValue("status") != 200){
                ToastUtils.showShortToast(this,jsonObject.getString("msg"));
            }else {
                Intent changePassword = new Intent(this, EditTextPassWordActivity.class);
                // The verified code goes with the intent, and EditTextPassWordActivity sends it
                // along with the new password.
                changePassword.putExtra("code",phoneCode);
                startActivity(changePassword);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        if (code == GETCODE_CODE){
            Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();
        }else {
            Config.setRequestFailure(this,obj);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so the Handler does not keep updating views after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
