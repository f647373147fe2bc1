/*
 * Collects a password for the phone number and verification code passed in the intent, then uses
 * it in one of three server flows chosen by mActivityType: 1 resets the password and then logs in,
 * while 2 and 3 bind the phone to a QQ or WeChat openid read from Utils.open_id. A text watcher
 * enables the submit button only for passwords the rules accept, an input filter drops typed
 * spaces, and the eye icon toggles masking. Every request sends a copy of LoginMap plus the
 * password, and the request code it carries picks the branch in onSuccess or onFailure. isClick
 * blocks a second submit until a response or failure arrives, and for type 1 subimitEan adds its
 * own guard.
 */
package com.mobile.cloudcubic.login.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 输入密码
 */
public class InputNewsPassWordActivity extends TransStatusBarActivity implements HttpManagerIn,View.OnClickListener{
    private EditText passwordEt;
    private ImageView showPasswordIv;
    /**
     * True while the password is shown as plain text; onClick flips it after each toggle.
     */
    private boolean showStatus = false;//默认是关闭状态  false 表示关闭
    /**
     * Guards the type 1 reset request only; it is cleared when that request is sent and set back
     * in both onSuccess and onFailure for GETPWD_CODE.
     */
    private boolean subimitEan = true;
    private TextView nextTv;
    /**
     * 保存登陆的手机号
     */
    private String phoneStr;
    /**验证码*/
    private String code;
    /**
     *  activity_type  1：找回密码  2：绑定qq登录  3：绑定微信登录
     */
    private int mActivityType;
    private TextView mRegServiceNextTx;
    private LinearLayout mRegServiceLinear;
    /**获取密码的code值*/
    private final int GETPWD_CODE = 293;
    /**创建账号登录code值*/
    private final int LOGIN_CODE = 294;
    /**绑定qq*/
    private final int BINDQQ_LOGIN_CODE = 297;
    /**
     * Request code for the WeChat bind; its success goes through the same branch as LOGIN_CODE and
     * BINDQQ_LOGIN_CODE.
     */
    private final int BINDWEICHAT_LOGIN_CODE = 295;
    /**添加一个map 保存手机版本型号 */
    private Map<String,String> LoginMap = new HashMap<String,String>();
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.login_decorate_inputpassword_layout);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // A missing mActivityType defaults to 0, which matches none of the three flows, so the
        // button keeps its layout text and no request is built for it.
        phoneStr = getIntent().getStringExtra("phoneStr");
        mActivityType = getIntent().getIntExtra("mActivityType",0);
        code = getIntent().getStringExtra("code");
        String pkName = this.getPackageName();
        String versionName = "";
        // If the package lookup fails, versionName stays empty, giving a value like
        // Android:,System:<brand>,Model:<model>.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(pkName, 0);
            versionName = packageInfo.versionName;//版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String fromModel="System:"+ Build.BRAND+",Model:"+Build.MODEL;
        // LoginMap holds only this PhoneVersion entry; each request copies it into a new HashMap
        // before adding password fields, so a submit never changes the base map.
        LoginMap.put("PhoneVersion","Android:"+versionName+","+fromModel);

        hideBack();
        initViews();
    }

    private void initViews() {
        mRegServiceNextTx = (TextView)findViewById(R.id.reg_service_next_tx);
        mRegServiceLinear = (LinearLayout)findViewById(R.id.reg_service_linear);
        // The registration-service row of the shared layout is hidden, so this screen shows no
        // agreement link.
        mRegServiceNextTx.setVisibility(View.GONE);
        mRegServiceLinear.setVisibility(View.GONE);

        nextTv = (TextView)findViewById(R.id.tv_next);
        // Button text depends on the flow; for any other type it keeps whatever the layout
        // defines.
        if (mActivityType == 1){
            nextTv.setText("保存新密码");
        }else if (mActivityType == 2){
            nextTv.setText("绑定QQ登录");
        }else if (mActivityType == 3){
            nextTv.setText("绑定微信登录");
        }
        passwordEt = (EditText)findViewById(R.id.et_password);
        showPasswordIv = (ImageView)findViewById(R.id.iv_password_show);
        showPasswordIv.setOnClickListener(this);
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
                // Runs after each edit. Any text shows the eye icon, and the button is enabled
                // only at six or more characters that are not all digits, not all Latin letters
                // and not accepted by Validator.isChinese. For example, 123456 and abcdef disable
                // it, abc123 enables it, and abc12 is too short. Empty text only hides the icon
                // and leaves the button as it was.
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
                    ToastUtils.showShortCenterToast(InputNewsPassWordActivity.this,"密码暂不支持空格");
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
                // isClick stays false until onSuccess or onFailure sets it back, so taps during a
                // request do nothing.
                if (isClick){
                    isClick = false;
                    setLoadingDiaLog(true);
                    setLoadingContent("正在提交中");
                    if (mActivityType == 1){
                        if (subimitEan){
                            subimitEan = false;
                            // Type 1 resets a forgotten password: the phone and verification code
                            // go in the URL and the new password goes in the map under newpass.
                            Utils.sethost(phoneStr);
                            String postUrlString="/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobile="
                                    +phoneStr+"&updateType=find&mobilecode="+code;
                            Map<String,String> pwdMap = new HashMap<String,String>(LoginMap);
                            pwdMap.put("newpass",passwordEt.getText().toString());
                            HttpCilentManager.getInstance().Login_GET(postUrlString,GETPWD_CODE,pwdMap,this);
                        }
                    }else if (mActivityType == 2){
                        // Type 2 binds the QQ openid from Utils.open_id; the password is sent
                        // under both newpass and newpass2, and the current time in milliseconds is
                        // added to the URL.
                        String postUrlString="/mobileHandle/users/UsersInfo.ashx?action=binduser&mobile="+phoneStr+"&openid="
                                +Utils.open_id+"&mobilecode="+code+"&date="+new Date().getTime();
                        Map<String,String> bindMap = new HashMap<String,String>(LoginMap);
                        bindMap.put("newpass2",passwordEt.getText().toString());
                        bindMap.put("newpass",passwordEt.getText().toString());
                        HttpCilentManager.getInstance().Login_GET(postUrlString,BINDQQ_LOGIN_CODE,bindMap,this);
                    }else if (mActivityType == 3){
                        // Type 3 is the same bind request with type=2 in the URL and its own
                        // request code for the WeChat flow.
                        String postUrlString="/mobileHandle/users/UsersInfo.ashx?action=binduser&type=2&mobile="+phoneStr
                                +"&openid="+Utils.open_id+"&mobilecode="+code+"&date="+new Date().getTime();
                        Map<String,String> bindMap = new HashMap<String,String>(LoginMap);
                        bindMap.put("newpass2",passwordEt.getText().toString());
                        bindMap.put("newpass",passwordEt.getText().toString());
                        HttpCilentManager.getInstance().Login_GET(postUrlString,BINDWEICHAT_LOGIN_CODE,bindMap,this);
                    }
                }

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
        // Every response first restores isClick and hides the loading dialog, so a new submit is
        // possible even while the follow-up login below is running.
        isClick = true;
        setLoadingDiaLog(false);
        //            找回密码
        if (code == GETPWD_CODE){
            // A non-200 status from Utils.jsonIsTrue shows the server msg and leaves the user on
            // this screen; the login step runs only when the JsonResult parse also reports 200.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            subimitEan = true;
            if (jsonObject.getIntValue("status") != 200){
                ToastUtils.showShortToast(InputNewsPassWordActivity.this,jsonObject.getString("msg"));
            }else {
                JsonResult loginResullt = JSON.parseObject(result,JsonResult.class);
                if (loginResullt.status == 200) {
                    ToastUtils.showShortToast(InputNewsPassWordActivity.this,loginResullt.msg);
                    // After a successful reset, logs straight in with the new password; that
                    // response returns as LOGIN_CODE.
                    String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=login&mobile="+phoneStr
                            +"&date="+new Date().getTime();
                    Map<String,String> loginMap = new HashMap<String,String>(LoginMap);
                    loginMap.put("newpass",passwordEt.getText().toString());
                    HttpCilentManager.getInstance().Login_GET(postUrlString,LOGIN_CODE,loginMap,this);
                }
            }

            //创建账号登录后
        }else if (code == LOGIN_CODE || code == BINDQQ_LOGIN_CODE || code == BINDWEICHAT_LOGIN_CODE){

            SharedPreferences perferences= getSharedPreferences("cloudcubic",
                    MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
                LoginUtils.putPassword(edit,passwordEt.getText().toString());
            }
            edit.commit();
            Utils.sethost(phoneStr);
            LoginUtils.loginSuccess(InputNewsPassWordActivity.this,result,2,phoneStr);
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        // Restores isClick and hides the dialog for every failure; only the reset flow also
        // restores subimitEan.
        isClick = true;
        setLoadingDiaLog(false);
        if (code == GETPWD_CODE){
            subimitEan = true;
            ToastUtils.showShortToast(InputNewsPassWordActivity.this,"找回密码失败，请重试");
        }else if (code == BINDQQ_LOGIN_CODE){
            ToastUtils.showShortToast(InputNewsPassWordActivity.this,"绑定QQ登录失败，请重试");
        }else if (code == BINDWEICHAT_LOGIN_CODE){
            ToastUtils.showShortToast(InputNewsPassWordActivity.this,"绑定微信登录失败，请重试");
        }
    }
    /**防止重复提交*/
    private boolean isClick = true;
}
