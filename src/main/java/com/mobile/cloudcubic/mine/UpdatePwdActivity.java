/*
 * Lets a signed-in user change their password using an SMS code. On creation it reads the username
 * from the launching intent's "data" bundle and requests the bound mobile number, which Bind
 * shows. The send button requests a code for that username. Submit checks the form locally and
 * posts the new password together with the code. Every response arrives in onSuccess or onFailure
 * and is routed by the request code passed with its request; a successful change blanks the saved
 * login and hands the user a dialog leading to the login screen.
 */
package com.mobile.cloudcubic.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 密码修改
 */

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "data" bundle extra and sent as the mobile parameter of the SMS request, so
     * the code is requested for this value, not for the text shown in numphone_text.
     */
    private String username;
    private Button sendout_btn; //发送验证码
    private Button update_tijiao;

    private TextView numphone_text; //电话显示

    private EditText identcode_ed;
    private EditText newpwd_ed;
    private EditText chongnewpwd_ed;
    /**
     * Guard against duplicate submits: cleared just before the password post, and set back to true
     * by that post's success, by the SMS-code success and by every failure, so a second tap while
     * a post is pending does nothing.
     */
    private Boolean type = true;//防止重复提交
    /**
     * Request code for the SMS-code request; replies are matched against it in onSuccess and
     * onFailure, beside the literal 355 for the getmobile lookup and 20872 for the password post.
     */
    private final int GET_CODE = 291;//发送验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Intent intent = getIntent();

        Bundle bundle = intent.getBundleExtra("data");
        username = bundle.getString("username");
        sendout_btn = (Button) findViewById(R.id.sendout_btn);

        update_tijiao = (Button) findViewById(R.id.update_tijiao);

        numphone_text = (TextView) findViewById(R.id.numphone_text);

        identcode_ed = (EditText) findViewById(R.id.identcode_ed);
        newpwd_ed = (EditText) findViewById(R.id.newpwd_ed);
        chongnewpwd_ed = (EditText) findViewById(R.id.chongnewpwd_ed);

        sendout_btn.setOnClickListener(this);

        update_tijiao.setOnClickListener(this);

        // The loading dialog stays up until the mobile lookup answers; both callbacks hide it.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getmobile", 355, this);//进入页面

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

        setContentView(R.layout.mine_updatepwd_main);
    }

    @Override
    protected String setTitleString() {
        return "修改密码";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            Bind(result);
        } else if (code == 20872) {
            // Password changed: the stored username, password and token are blanked with a
            // synchronous commit before the dialog appears, so the saved login no longer holds the
            // old credentials.
            Intent jifen_rala = new Intent(this, DecorateLoginActivity.class); //跳转 登录 界面
            SharedPreferences perferences = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            edit.putString("username", "");
            edit.putString("userpwd", "");
            edit.putString("token", "");
            edit.commit();
            // The login intent is handed to the dialog rather than started here.
            DialogBox.alertIntentoo(this, "密码修改成功，请重新登录", jifen_rala);
            type = true;
        } else if (code == GET_CODE) {
            type = true;
            // Only the reply's msg field is read and shown; no status check is made on this reply.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            DialogBox.alert(this, jsonObject.getString("msg"));

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Reset first, so any failed request, including the mobile lookup, re-enables submission.
        type = true;
        setLoadingDiaLog(false);
        if (code == 355) {
            Config.setRequestFailure(this, obj); //联网失败返回数据
        } else if (code == 20872) {
            Config.setRequestFailure(this, obj); //联网失败返回数据
        } else if (code == GET_CODE) {
            Config.setRequestFailure(this, obj);
        }

    }

    /**
     * Shows the mobile number from a status-200 reply, otherwise the server's msg as an alert; a
     * null mobile is displayed as the text "null" because of the string concatenation.
     */
    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            String mobile = jsonobj.getString("mobile");
            numphone_text.setText(mobile + "");
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_tijiao: //提交
                // Checks run in order and only the first failing one alerts, e.g. code "12345"
                // fails the six-character check, and passwords "abc123"/"abc124" fail the match
                // check before any length is tested.
                if (identcode_ed.length() == 0) {
                    DialogBox.alert(this, "验证码不能为空");
                } else if (identcode_ed.length() != 6) {
                    DialogBox.alert(this, "验证码格式不正确");
                } else if (newpwd_ed.length() == 0 || chongnewpwd_ed.length() == 0) {
                    DialogBox.alert(this, "新密码不能为空");
                } else if (!newpwd_ed.getText().toString().equals(chongnewpwd_ed.getText().toString())) {
                    DialogBox.alert(this, "两次密码必须一致");
                } else if (newpwd_ed.length() < 6 || chongnewpwd_ed.length() < 6) {
                    DialogBox.alert(this, "新密码不能小于6位数");
                } else if (newpwd_ed.length() > 16) {
                    DialogBox.alert(this, "新密码不能大于16位数");
                } else {
                    if (type) {
                        type = false;
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("newpass", newpwd_ed.getText().toString());
                        // The code travels URL-encoded in the query string while the new password
                        // goes in the POST body under newpass; 20872 routes the reply.
                        _Volley().SUBMITGETCODE_POST("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobilecode=" +
                                encodeParam(identcode_ed.getText().toString()), 20872, map, this);

                    }
                }
                break;
            case R.id.mback_btn: //返回
                finish();
                break;
            case R.id.sendout_btn: //发送
                // Not gated by type, so repeated taps send repeated requests; the reply sets type
                // back to true.
                _Volley().GETCODE_GET("/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + encodeParam(username) + "", GET_CODE, this);
                break;
        }


    }

    /**
     * URL-encodes as UTF-8; String.valueOf turns null into "null", which is then encoded, and if
     * UTF-8 is reported unsupported the raw text is returned instead.
     */
    private static String encodeParam(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
