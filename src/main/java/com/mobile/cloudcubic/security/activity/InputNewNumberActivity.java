/*
 * Screen where the user types a phone number, either a replacement number (type 0, the default) or
 * the number used to log in (type 1), chosen by the "titleNameType" intent extra. The next button
 * is enabled only while the field holds exactly 11 characters. For type 1, tapping it sends an
 * SMS-code request through HttpCilentManager, and onSuccess or onFailure handle the reply. A 200
 * status opens InputNewCodeActivity with the type and the typed number, and this screen finishes.
 * A small reusable dialog shows two-line hints and is closed by its own button, which routes
 * through the same onClick.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

public class InputNewNumberActivity extends TransStatusBarActivity implements View.OnClickListener, TextWatcher,HttpManagerIn{

    private TextView nextTv;
    private EditText phoneEt;
    private   String titleName;
    private int titleNameType;
    private View v;
    private TextView textTv1, textTv2;
    private TextView offTv;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    /**
     * Request code passed with the SMS request and checked in onSuccess, so only that request's
     * reply is handled there.
     */
    private final int GETCODE_CODE = 292;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_input_number);
        // A missing extra gives 0, so the screen falls back to the replace-number title.
        titleNameType = getIntent().getIntExtra("titleNameType", 0);
        // Type 0 reads as "enter new phone number" and type 1 as "enter login phone number". Any
        // other value is treated like 0.
        switch (titleNameType) {
            case 0:
                titleName = "请输入新手机号码";
                break;
            case 1:
                titleName = "请输入登录的手机号码";
                break;
            default:
                titleName = "请输入新手机号码";
                break;
        }

    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application-wide activity list, then looks up views.
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        phoneEt = findViewById(R.id.et_phone);
        nextTv = findViewById(R.id.tv_next);
        nextTv.setOnClickListener(this);
        // This activity is its own TextWatcher, so afterTextChanged drives the button state on
        // every edit.
        phoneEt.addTextChangedListener(this);
    }

    @Override
    protected String setTitleName() {
        // Returns the title picked in onCreateView from the intent type.
        return titleName;
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        int i = (int) (Math.random() * 100);
        Intent editNumber;
        switch (v.getId()) {
            case R.id.tv_next: {
                switch (titleNameType) {
                    case 0: {
                        switch (i % 3) {
                            case 0: {
                                showHintDialog("更换的手机号码不能与当前的", "手机号码一致");
                                break;
                            }
                            case 1: {
                                editNumber = new Intent(this, InputNewCodeActivity.class);
                                editNumber.putExtra("titleNameType", titleNameType);
                                startActivity(editNumber);
                                finish();
                                break;
                            }
                            case 2: {
                                showHintDialog("该号码已经在使用装企先生", "无法更改");
                                break;
                            }
                            default:
                                break;
                        }
                        break;
                    }
                    case 1: {
                        // The loading dialog opened here is closed again in onSuccess or
                        // onFailure, whichever the request ends in.
                        setLoadingDiaLog(true);
                        // The typed number goes straight into the query string of the send-SMS
                        // action.
                        String postUrlString = "/mobileHandle/users/UsersInfo.ashx?action=sendsms&mobile=" + phoneEt.getText().toString();
                        HttpCilentManager.getInstance().GETCODE_GET(postUrlString, GETCODE_CODE, this);
                    }
                    break;
                }

                break;


            }
            // Only reachable after showHintDialog has built the dialog, since that is where this
            // view's click listener is set.
            case R.id.tv_off: {
                alertDialog.dismiss();
                break;
            }
        }


    }

    private void showHintDialog(String namestr, String adressstr) {
        // The dialog and its views are built once and reused, so later calls only swap the two
        // text lines.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(this).inflate(R.layout.security_login_device_sign_out, null);
            textTv1 = v.findViewById(R.id.tv_text1);
            textTv2 = v.findViewById(R.id.tv_text2);
            textTv2.setTextColor(getResources().getColor(R.color.wuse44));
            offTv = v.findViewById(R.id.tv_off);
            offTv.setText("确定");
            offTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        textTv1.setText(namestr);
        textTv2.setText(adressstr);
        alertDialog.show();
        // The custom layout is set after show() because an AlertDialog installs its own default
        // content when first shown, which would replace a layout set earlier.
        alertDialog.setContentView(v);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the character count is checked, so 11 characters of any kind enable the button and,
        // for example, 10 or 12 disable it.
        if (s.toString().length() == 11) {
            nextTv.setEnabled(true);
            nextTv.setTextColor(getResources().getColor(R.color.white));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
        } else {
            nextTv.setEnabled(false);
            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        Log.e("InputNetNumberonSuccess", "onSuccess: "+result);
        // Replies with any other request code are ignored after the loading dialog closes.
        if (GETCODE_CODE == code) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // A non-200 status carrying that exact server error message is shown as a toast. Every
            // other reply is parsed as a JsonResult.
            if (jsonObject.getIntValue("status") != 200 && jsonObject.getString("msg").equals("服务器信息返回错误！")) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                JsonResult loginResulta = JSON.parseObject(result, JsonResult.class);
                // 200 moves on to the code-entry screen with the number. 500 and 501 only toast
                // the message, and any other status does nothing.
                if (loginResulta.status == 200) {
                    Intent intent = new Intent(this, InputNewCodeActivity.class);
                    intent.putExtra("titleNameType", titleNameType);
                    intent.putExtra("phoneStr", phoneEt.getText().toString());
                    startActivity(intent);
                    finish();
                    ToastUtils.showShortToast(this, loginResulta.msg);
                } else if (loginResulta.status == 500) {
                    ToastUtils.showShortToast(this, loginResulta.msg);
                } else if (loginResulta.status == 501) {
                    ToastUtils.showShortToast(this, loginResulta.msg);
                }
            }


        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Hands the failure object to the shared failure handler.
        Config.setRequestFailure(this, obj);
    }
}
