/*
 * Settings screen for gesture unlock. Its switch posts a Msg with gestureStaus 1 or 0 on the
 * EventBus and shows or hides the change-gesture link. Tapping that link opens a dialog that asks
 * for the login password, with a show/hide toggle, and opens the keyboard shortly after.
 * Confirming posts the password with request code 732. A 200 reply opens GesturePasswordActivity
 * and closes the dialog, while any other status is shown in an alert box.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.security.beans.Msg;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class SwitchGestureActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "SwitchGesture";
    private TextView changeGestureTv;
    private Switch gestureSwitch;
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    private View v;
    private TextView hintTv;
    private EditText passwordEt;
    private ImageView showPasswordIv;
    private TextView cancelTv;
    private TextView checkTv;
    /**
     * False while the dialog's password field is masked. Each tap on the eye icon flips it.
     */
    private boolean showStatus;
    /**
     * Runs on the main thread. showHintDialog posts an empty message 100 ms after showing the
     * dialog, which pops the soft keyboard up for the password field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_switch_gesture);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        changeGestureTv = findViewById(R.id.tv_change_gesture);
        gestureSwitch = findViewById(R.id.switch_gesture);
        changeGestureTv.setOnClickListener(this);
        gestureSwitch.setOnCheckedChangeListener(this);

    }

    @Override
    protected String setTitleString() {
        return "手势解锁";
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
        Log.e(TAG, "onSuccess: " + result);
        setLoadingDiaLog(false);
        // 732 is the request code used by checkPassowrd, so only the password-check reply is
        // handled.
        if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                // The dialog is dismissed only on success. On failure it stays open so the
                // password can be retried.
                startActivity(new Intent(this, GesturePasswordActivity.class));//重新绘制手势点
                alertDialog.dismiss();
            }
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_show:
                // The first tap (showStatus false) reveals the text and shows the open-eye icon.
                // The next tap masks it again.
                if (showStatus) {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Editable etable = passwordEt.getText();
                    // Changing the input type resets the cursor, so it is moved back to the end of
                    // the typed text.
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));

                }
                showStatus = !showStatus;
                break;

            case R.id.tv_check:
                checkPassowrd();
                break;

            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;
            case R.id.tv_change_gesture:
                showHintDialog();
                break;
            default:
                break;
        }
    }

    private void checkPassowrd() {

        // An empty field gets a prompt instead of a request.
        if (passwordEt.getText() == null || passwordEt.getText().toString().equals("")) {
            ToastUtils.showShortToast(this, "请输入密码");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("password", passwordEt.getText().toString());
        // The loading dialog is closed in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=checkpassword", 732, map, this);

    }

    private void showHintDialog() {
        // The dialog is inflated and wired once. Later calls reuse it with whatever text is still
        // in the field.
        if (alertDialog == null) {
            albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
            alertDialog = albuilder.create();
            v = LayoutInflater.from(this).inflate(R.layout.security_change_number_dialog, null);
            hintTv = v.findViewById(R.id.tv_hint);
            passwordEt = v.findViewById(R.id.et_password);
            showPasswordIv = v.findViewById(R.id.iv_password_show);
            cancelTv = v.findViewById(R.id.tv_cancel);
            checkTv = v.findViewById(R.id.tv_check);
            hintTv.setText("更改手势密码前，需要验证你的登陆密码");
            showPasswordIv.setOnClickListener(this);
            cancelTv.setOnClickListener(this);
            checkTv.setOnClickListener(this);
            alertDialog.setCanceledOnTouchOutside(true);
        }
        alertDialog.show();
        alertDialog.setContentView(v);
        // Clearing this flag lets the EditText inside the dialog receive the soft keyboard.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A fresh Msg is posted on each toggle, 1 for on and 0 for off. The change-gesture link is
        // visible only while the switch is on.
        Msg   msg =new Msg();
        if (isChecked) {
            msg.gestureStaus = 1;
            EventBus.getDefault().post(msg);
            changeGestureTv.setVisibility(View.VISIBLE);
        } else {
            msg.gestureStaus = 0;
            EventBus.getDefault().post(msg);
            changeGestureTv.setVisibility(View.GONE);
        }
    }
}
