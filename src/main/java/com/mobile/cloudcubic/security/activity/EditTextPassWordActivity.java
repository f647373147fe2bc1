/*
 * Runs the last step of a password reset: the user enters a new password, which is sent to the
 * server together with the verification code received in the launching intent. A text watcher
 * enables the next button only for passwords that pass the length and character checks, and an
 * input filter blocks space keystrokes. Tapping next sends a GET request tagged 20872. When
 * onSuccess sees status 200, it blanks the stored login fields and cookies, disconnects RongIM,
 * and shows a dialog that cannot be dismissed; its button is the only way to reach the login
 * screen.
 */
package com.mobile.cloudcubic.security.activity;

import android.app.Activity;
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.TransStatusBarActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.Validator;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.imkit.RongIM;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Pattern;

public class EditTextPassWordActivity extends TransStatusBarActivity implements View.OnClickListener,HttpManagerIn{
    private EditText passwordEt;
    private ImageView showPasswordIv;
    private TextView nextTv;
    /**
     * True while the password is shown in plain text; onClick flips it after each toggle, so the
     * branch taken reflects the state before the tap.
     */
    private boolean showStatus = false;
    /**
     * Verification code passed in the "code" extra; onClick puts it, URL-encoded, into the
     * mobilecode query parameter.
     */
    private String code;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.edit_password);
        code = getIntent().getStringExtra("code");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView calls findViewById, so the layout set in onCreateView must already be in place
        // when it runs.
        initView();
    }

    private void initView() {
        passwordEt = (EditText) findViewById(R.id.et_password);
        nextTv = (TextView) findViewById(R.id.tv_next);
        nextTv.setOnClickListener(this);
        showPasswordIv = (ImageView) findViewById(R.id.iv_password_show);
        showPasswordIv.setOnClickListener(this);
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon shows whenever there is text. The button is disabled for 1 to 5
                // characters, and only from 6 characters on does the pattern check decide; an
                // empty field changes just the icon and leaves the button as it was.
                if (s.toString().length() > 0) {
                    showPasswordIv.setVisibility(View.VISIBLE);
                    if (s.toString().length() > 5) {
                        // Rejected are 6 to 16 digits only, 6 to 16 letters only, or text
                        // Validator.isChinese accepts; for example "123456" and "abcdef" keep the
                        // button disabled, while "abc123" enables it.
                        if(Pattern.matches("^[0-9]{6,16}$", s.toString()) || Pattern.matches("^[a-zA-Z]{6,16}$", s.toString()) || Validator.isChinese(s.toString())){
                            nextTv.setEnabled(false);
                            nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                        }else {
                            nextTv.setEnabled(true);
                            nextTv.setTextColor(getResources().getColor(R.color.white));
                            nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue));
                        }
                    } else {
                        nextTv.setEnabled(false);
                        nextTv.setTextColor(getResources().getColor(R.color.grayAlpha));
                        nextTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifameskyblue_light));
                    }
                } else {
                    showPasswordIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        //限制输入空格
        InputFilter filter = new InputFilter() {

            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Only an insertion that is exactly one space is dropped: returning "" discards
                // it, and null keeps the source unchanged; a longer pasted string passes even if
                // it contains spaces.
                if (source.toString().equals(" ")) {
                    ToastUtils.showShortCenterToast(EditTextPassWordActivity.this,"密码暂不支持空格");
                    return "";

                } else {
                    return null;
                }
            }

        };
        // setFilters replaces the field's whole filter array, so this space filter is the only one
        // on it.
        passwordEt.setFilters(new InputFilter[]{filter});
    }

    @Override
    protected String setTitleName() {
        return "请设置新密码";
    }

    @Override
    protected void backClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_password_show:
                if (showStatus) {
                    //设置成密码隐藏
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type moves the cursor, so the selection is set back to
                    // the end of the text after each toggle.
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_hide_n));
                } else {
                    passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Editable etable = passwordEt.getText();
                    Selection.setSelection(etable, etable.length());
                    showPasswordIv.setImageDrawable(getResources().getDrawable(R.mipmap.register_icon_show_n));
                }
                // Flipped after the icon and input type change, so the next tap takes the opposite
                // branch.
                showStatus = !showStatus;
                break;
            case R.id.tv_next:
                // The loading dialog stays up until onSuccess or onFailure hides it.
                setLoadingDiaLog(true);
                Log.e("EditTextPass", "onClick");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("newpass", passwordEt.getText().toString());
                // The new password goes in the map given to Login_GET, while the encoded code is
                // in the URL; request code 20872 is the one onSuccess checks.
                HttpCilentManager.getInstance().Login_GET("/mobileHandle/users/UsersInfo.ashx?action=updatepass&mobilecode="+encodeParam(code), 20872,map,this);
                break;
        }
    }

    private static String encodeParam(String value) {
        // String.valueOf on a null reference returns the text "null", so a missing code is sent as
        // mobilecode=null.
        if (value == null) {
            return String.valueOf(value);
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback that returns
            // the raw value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        Log.e("EditTextPassWord", "onSuccess: "+result );
        setLoadingDiaLog(false);
        if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Any status other than 200 only shows the server's msg; the user stays on this screen
            // and can tap next again.
            if (jsonObject.getIntValue("status") != 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                // Utils.loginError is set to 6 before the stored session is blanked and the login
                // screen is opened.
                Utils.loginError = 6;
                Intent loginIntent = new Intent(this, DecorateLoginActivity.class);
                SharedPreferences perferences = this.getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
                SharedPreferences.Editor edit = perferences.edit();
                // The saved credentials and tokens are overwritten with empty strings rather than
                // removed, so later reads find the keys present but empty.
                edit.putString("username", "");
                edit.putString("userpwd", "");
                edit.putString("token", "");
                edit.putString("ipmobiletoken", "");
                edit.putString("uid", "");
                edit.commit();

                // Both cookie stores are blanked as well, so no previous session cookie is kept
                // after the password change.
                SharedPreferences.Editor note = getSharedPreferences("cookie_cloudcubic", Activity.MODE_PRIVATE).edit();
                note.putString("cookies", "");
                note.commit();

                SharedPreferences.Editor noteCookie = getSharedPreferences("cookie_cloudcubic_incidental", Activity.MODE_PRIVATE).edit();
                noteCookie.putString("cookies_incidental", "");
                noteCookie.putString("cookies_incidental1", "");
                noteCookie.commit();

                // The RongIM connection made for the old session is closed before the user is
                // asked to log in again.
                RongIM.getInstance().disconnect();
                // setCancelable(false) makes the button the only way out, so the login screen
                // always opens through the listener below.
                new AlertDialog(this).builder()
                        .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                        .setMsg("密码修改成功，请重新登录").setCancelable(false).setNegativeButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(loginIntent);
                        overridePendingTransition(0, 0);
                        // Also asks SysApplication to remove the account and security screen, so
                        // backing out of login does not return to it.
                        SysApplication.getInstance().removeActivity(AccountAndSecurityActivity.class);
                        finish();
                    }
                }).show();

            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Hides the loading dialog first, then hands the failure object to
        // Config.setRequestFailure for reporting.
        Config.setRequestFailure(this,obj);

    }


}
