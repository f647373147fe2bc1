/*
 * Sets a gesture password in two passes, drawn on a NineView that reports each finished pattern
 * through result. The first valid pattern is stored and shown in the small preview, and a delayed
 * handler message 2 switches to the confirm stage. A second pattern equal to the first is posted
 * to the server with request code 20872; on status 200 it is saved in preferences under keys that
 * include the username, with the gesture switch set to "open". A mismatch, a non-200 reply or a
 * request failure sends message 1, which restarts from the first pass.
 */
package com.mobile.cloudcubic.security.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.NineSmallView;
import com.mobile.cloudcubic.widget.view.NineView;

import java.util.HashMap;
import java.util.Map;

public class GesturePasswordActivity extends BaseActivity implements NineView.CompleteListener, View.OnClickListener {
    private NineView nineView;
    private NineSmallView nineSmallView;
    private TextView resetTv;
    /**
     * True while waiting for the first pattern; message 2 sets it false and message 1 sets it back
     * to true.
     */
    private boolean isfirstSet = true;
    /**
     * First pattern, compared with the second one in result.
     */
    private String lastPass ;
    private String password;
    private String TAG = "GesturePassword";
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.security_gesture);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        initView();
    }

    private void initView() {
        nineView = (NineView) findViewById(R.id.nine_view);
        nineSmallView = (NineSmallView) findViewById(R.id.nine_small_view);
        resetTv = (TextView) findViewById(R.id.tv_reset);
        resetTv.setOnClickListener(this);
        nineView.setCompleteListener(this);
    }

    @Override
    protected String setTitleString() {
        return "设置手势密码";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
         // The title-bar action restarts the setup from the first pass.
         setHandler.sendEmptyMessage(1);
    }

    @Override
    public void onSuccess(String result, int code) {
        Log.e(TAG, "onSuccess: "+result );
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status is checked before the request code, so any rejected reply shows the
        // message and resets to the first pass.
        if (jsonIsTrue.getIntValue("status") != 200){
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
            setHandler.sendEmptyMessage(1);
        }else {
            if (code == 20872) {
                // The pattern and the "open" flag are stored only after the server accepts it,
                // under keys that end with the current username.
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_mine_gesture_cipher"+Utils.getUsername(this),password);
                SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_mine_is_gesture_cipher"+Utils.getUsername(this),"open");
                ToastUtils.showShortToast(this,"密码设置成功");
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        setHandler.sendEmptyMessage(1);
        Config.setRequestFailure(this,obj);
    }

    @Override
    public void result(String str) {
        // A pattern string shorter than four characters is rejected and leaves the stage
        // unchanged; the grid is not reset here.
        if (str.length() < 4) {
            ToastUtils.showShortToast(GesturePasswordActivity.this, "密码不能小于三位！");
        } else {
            Log.e(TAG, "result");
            if (isfirstSet) {
                nineSmallView.setSelectPoint(str);
                lastPass = str;
                // The 100 ms delay lets the first pattern show briefly before message 2 clears the
                // grid and changes the title.
                setHandler.sendEmptyMessageDelayed(2, 100);
            } else {
                if (str.equals(lastPass)) {
                    //两次输入密码相同,调接口设置
                    password = str;
                    Map<String,String> map = new HashMap<>();
                    map.put("password",str);
                    // password was set to str just above, so both fields carry the same pattern.
                    map.put("respassword",password);
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setgesturepassword",20872,map,this);

                } else {
                    ToastUtils.showShortToast(GesturePasswordActivity.this, "两次密码不同，请重新设置");
                    nineView.setError();
                    // The 500 ms delay keeps the error state visible before message 1 clears both
                    // grids and returns to the first pass.
                    setHandler.sendEmptyMessageDelayed(1, 500);
                }


            }
        }
    }

    @Override
    public void onClick(View v) {
        //重置手势
        nineView.reset();
    }

    Handler setHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    isfirstSet = true;
                    nineSmallView.reset();
                    setTitleContent("设置手势密码");
                    break;
                case 2:
                    isfirstSet = false;
                    setTitleContent("确认手势密码");
                    break;
            }
            // Runs for every message, so the large grid is cleared on both the move to the confirm
            // stage and a full reset.
            nineView.reset();
        }
    };


}
