/*
 * Takes the password for a new account whose phone number and verification code arrive in the
 * intent, then runs a chain of requests: register, then a judgequery check on the mobile number,
 * then either a direct login or a hand-off to SelectUseAreaActivity with the phone and password.
 * Each request's code picks its branch in onSuccess, where a successful login saves the password
 * and calls LoginUtils.loginSuccess. The text watcher and space filter apply the same rules as
 * InputNewsPassWordActivity to decide when the button is enabled. regEan blocks repeat
 * registration, a Timer sets it back after a delay, and onDestroy cancels that timer.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.mine.RegistrationAgreementActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 输入密码
 */
public class InputPassWordActivity extends TransStatusBarActivity implements HttpManagerIn,View.OnClickListener{
    private EditText passwordEt;
    private ImageView showPasswordIv;
    private boolean showStatus = false;//默认是关闭状态  false 表示关闭
    /**
     * Allows one registration request at a time; it is cleared on submit and restored only by the
     * timer from initPlayTimer, never by a response.
     */
    private boolean regEan = true;
    private TextView nextTv;
    /**
     * 保存注册的手机号
     */
    private String phoneStr;
    /**验证码*/
    private String code;
    /**注册协议*/
    private TextView serviceTx;
    /**注册code值*/
    private final int REGISTER_CODE = 291;
    /**登录注册的code*/
    private final int LOGIN_CODE = 294;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_inputpassword_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // No flow type is read here, because this screen only registers.
        phoneStr = getIntent().getStringExtra("phoneStr");
        code = getIntent().getStringExtra("code");
        hideBack();
        initViews();
    }

    private void initViews() {
        nextTv = (TextView)findViewById(R.id.tv_next);
        // Unlike the reset screen, the agreement text stays visible and opens
        // RegistrationAgreementActivity.
        serviceTx = (TextView)findViewById(R.id.service_tx);
        passwordEt = (EditText)findViewById(R.id.et_password);
        showPasswordIv = (ImageView)findViewById(R.id.iv_password_show);
        showPasswordIv.setOnClickListener(this);
        serviceTx.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the same rule as the reset screen: at least six characters, not all digits,
                // not all Latin letters and not accepted by Validator.isChinese. For example,
                // pass12 enables the button and 654321 disables it, while empty text only hides
                // the eye icon.
                if (s.toString().length() > 0){
                    showPasswordIv.setVisibility(View.VISIBLE);
                    if (s.toString().length() > 5){
                        //密码不能是纯数字或者纯字母或者中文
                        if (Pattern.matches("^[0-9]{6,16}$", s.toString()) || Pattern.matches("^[a-zA-Z]{6,16}$", s.toString())
                                || Validator.isChinese(s.toString())){
                            nextTv.setEnabled(false);
                            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                        }else {
                            nextTv.setEnabled(true);
                            nextTv.setTextColor(getResources().getColor(R.color.white));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                        }
                    }else {
                        nextTv.setEnabled(false);
                        nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                    }
                }else {
                    showPasswordIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        //密码不能输入空格
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.toString().equals(" ")) {
                    ToastUtils.showShortCenterToast(InputPassWordActivity.this,"密码暂不支持空格");
                    return "";
                }
                return null;
            }
        };
        InputFilter[] filters = {filter};
        passwordEt.setFilters(filters);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_password_show://密码开关
                //隐藏密码文本
                if (showStatus){
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable,etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                }else{
                    //显示普通文本
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable,etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                showStatus = !showStatus;
                break;
            case R.id.tv_next://下一步
                // The dialog is shown before the guard is checked, so the else branch has to hide
                // it again.
                setLoadingDiaLog(true);
                setLoadingContent("正在注册中");
                if (regEan){
                    regEan = false;
                    // The timer starts before the request is sent, so regEan returns to true about
                    // six seconds after this tap whether or not the server has answered.
                    initPlayTimer();
                    Utils.sethost(phoneStr);
                    String postUrlString= "/mobileHandle/users/UsersInfo.ashx?action=reg&mobile="
                            +phoneStr+"&mobilecode="+code+"&date="+new Date().getTime();
                    // The map from LoginUtils.getLoginFromModel receives the password under both
                    // newpass and newpass2.
                    Map<String,String> regMap = LoginUtils.getLoginFromModel(InputPassWordActivity.this);
                    regMap.put("newpass2",passwordEt.getText().toString());
                    regMap.put("newpass",passwordEt.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString,REGISTER_CODE, regMap,this);
                }else {
                    setLoadingDiaLog(false);
                    ToastUtils.showShortCenterToast(InputPassWordActivity.this,"注册信息已提交，请稍后再试！");
                }


                break;
            case R.id.service_tx://协议
                // Opens the agreement screen with its title in a Bundle stored under the data
                // extra.
                Intent regist = new Intent(InputPassWordActivity.this, RegistrationAgreementActivity.class);
                Bundle datadd = new Bundle();
                datadd.putString("title","注册协议");
                regist.putExtra("data",datadd);
                startActivity(regist);
                break;
        }
    }

    @Override
    protected String setTitleName() {
        return "请输入密码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response hides the dialog first; steps that send another request show it again.
        setLoadingDiaLog(false);
        if (code == REGISTER_CODE){
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200){
                ToastUtils.showShortToast(InputPassWordActivity.this,jsonObject.getString("msg"));
            }else {
                // When both parses report status 200, the server msg is shown and judgequery is
                // sent with request code 732, whose branch below decides how to log in.
                JsonResult loginResultt = JSON.parseObject(result,JsonResult.class);
                if (loginResultt.status == 200) {
                    ToastUtils.showShortToast(InputPassWordActivity.this,loginResultt.msg);
                    //校验帐号在哪些区域已注册
                    setLoadingDiaLog(true);
                    Map<String,String> pam = new HashMap<>();
                    pam.put("mobile",phoneStr);
                    HttpCilentManager.getInstance().SUBMITGETCODE_POST("/mobileHandle/users/UsersInfo.ashx?action=judgequery",732,pam,this);
                }else {
                    ToastUtils.showShortToast(InputPassWordActivity.this,loginResultt.msg);
                }

            }

            //    保存注册成功的信息
        }else if (code == LOGIN_CODE){
            SharedPreferences perferences= getSharedPreferences("cloudcubic",
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
                LoginUtils.putPassword(edit,passwordEt.getText().toString());
            }
            edit.commit();
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(InputPassWordActivity.this,result,2,phoneStr);
        }else if (code == 732){//注册后登录
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(InputPassWordActivity.this,jsonObject.getString("msg"));
            }else {
                // isResult 1 logs in directly with the new password; any other value sends the
                // phone and plain password to SelectUseAreaActivity. This activity is not finished
                // in either case.
                if (jsonObject.getIntValue("isResult") == 1){
                    setLoadingContent("正在登录中");
                    setLoadingDiaLog(true);
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile="+phoneStr
                            +"&date="+new Date().getTime();
                    Map<String,String> loginMap = LoginUtils.getLoginFromModel(InputPassWordActivity.this);
                    loginMap.put("newpass",passwordEt.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString,LOGIN_CODE,loginMap,this);
                }else {
                    //选择使用区域
                    Intent intent = new Intent(InputPassWordActivity.this, SelectUseAreaActivity.class);
                    intent.putExtra("phoneStr",phoneStr);
                    intent.putExtra("password",passwordEt.getText().toString());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Shows one generic toast for every request code and does not restore regEan, so a retry
        // waits for the timer.
        setLoadingDiaLog(false);
        ToastUtils.showShortCenterToast(InputPassWordActivity.this,Config.RequestFailure);
    }
    /**
     * Timer that restores regEan; it stays null until the first submit.
     */
    private Timer mTimer;

    /**
     * 定时恢复可提交注册的状态
     */
    public void initPlayTimer(){
        // Cancels any earlier timer so only one runs, then schedules regEan = true after 6000 ms
        // and again every 5000 ms until cancelled. The task runs on the Timer's own thread, not
        // the UI thread.
        cancelPlayTimer();
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                regEan = true;
            }
        }, 6000, 5000);
    }

    public void cancelPlayTimer() {
        // Does nothing when no timer was started; a cancelled Timer cannot be reused, so
        // initPlayTimer creates a new one each time.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its thread stops once the screen is destroyed.
        cancelPlayTimer();
    }
}
