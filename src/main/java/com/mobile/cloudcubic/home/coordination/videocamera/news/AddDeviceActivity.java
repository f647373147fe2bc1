/*
 * Lets the user bind a camera to a project by entering a serial number (typed, or filled in from a
 * scan), a bind password and a display name, then posting them to the server. onCreate wires the
 * views, and onClick either opens the scanner or runs submitPost. submitPost checks the three
 * fields in order and sends a POST only when all of them pass. The server's answer comes back
 * through onSuccess or onFailure, matched by tag 20872. The isSubmit flag is shared by these
 * methods and stops a second POST from starting while one is pending.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak") public class AddDeviceActivity extends BaseActivity implements View.OnClickListener {
    private Button submit;
    private EditText contactId ,contactpwd,contactname;
    private int projectId;//项目id
    private View mDeviceSweenView;
    private TextView inputNumberTx;
    /**
     * Set in onClick before submitPost runs. It is cleared on every validation failure, on a
     * non-200 reply and on a network failure, so only those paths allow another tap. After a
     * successful reply it stays set.
     */
    private boolean isSubmit;//提交

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId =getIntent().getIntExtra("projectId", 0);
        submit = (Button) findViewById(R.id.submit_btn);
        inputNumberTx = (TextView) findViewById(R.id.input_number_tx);
        inputNumberTx.setText("0/30");
        contactId = (EditText) findViewById(R.id.input_contactId);
        contactname = (EditText) findViewById(R.id.input_contactname);

        // The watcher is attached before the name from the intent is filled in, so the counter
        // shows that name's length straight away instead of staying at 0/30.
        contactname.addTextChangedListener(new EditChangedListener());
        contactname.setText(getIntent().getStringExtra("deviceName"));
        Utils.setEditCursorLast(contactname);

        contactpwd = (EditText) findViewById(R.id.input_contactpwd);
        // Masks the bind password while it is typed. The length rules for it are applied in
        // submitPost.
        contactpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mDeviceSweenView= findViewById(R.id.device_sween_view);
        mDeviceSweenView.setOnClickListener(this);
        submit.setOnClickListener(this);
    }
    /**
     * 提交成功后的回调
     */
    @Override public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // 20872 is the tag passed with the POST in submitPost. Replies with other tags are
        // ignored.
        if (tag == 20872) {
            if(jsonObject.getIntValue("status")==200){
                // On status 200, other screens listening for "VideoRefresh" are told to reload
                // their camera lists before the server's message is shown.
                BRConstants.sendBroadcastActivity(this,new String[]{"VideoRefresh"});
                DialogBox.alertFins(this, jsonObject.getString("msg"), "Refresh");
            }else{
                isSubmit =false;
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override public void onFailure(Object error, int tag) {
        isSubmit =false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_add_device_activity);
    }

    @Override
    protected String setTitleString() {
        return "添加监控";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_btn:
                // Repeated taps while a request is pending do nothing, because isSubmit is already
                // true.
                if (!isSubmit){
                    isSubmit =true;
                    submitPost();
                }
                break;
            case R.id.device_sween_view:{
                Intent intee = new Intent(this, CaptuActivity.class);
                Bundle dataa = new Bundle();
                dataa.putInt("num", 10);
                intee.putExtra("data", dataa);
                // Request code 294 is the one onActivityResult waits for to take the scanned
                // serial.
                startActivityForResult(intee, 294);
            }
            break;
            default:
                break;
        }
    }
    /**
     * 扫描返回结果
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is used only when both codes match. The scanned text replaces the serial field,
        // and the cursor is moved to its end.
        if (requestCode == 294 && resultCode == 291) {
            contactId.setText(data.getStringExtra("result"));
            Utils.setEditCursorLast(contactId);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows an alert and clears isSubmit.
     * The serial must be non-empty, the password 6 to 15 characters and the name 1 to 30
     * characters. For example, a 5-character password stops at the third check, and no request is
     * sent.
     */
    void submitPost() {
        if (contactId.length() < 1){
            isSubmit =false;
            DialogBox.alert(this,"序列号不能为空");
        }else if (contactpwd.length() < 1){
            isSubmit =false;
            DialogBox.alert(this,"绑定密码不能为空");
        }else if (contactpwd.length() < 6){
            isSubmit =false;
            DialogBox.alert(this,"绑定密码不能低于6位");
        }else if (contactpwd.length() > 15){
            isSubmit =false;
            DialogBox.alert(this,"绑定密码不能大于15位");
        }else if (contactname.length() < 1){
            isSubmit =false;
            DialogBox.alert(this,"设备昵称不能为空");
        }else if (contactname.length() > 30){
            isSubmit =false;
            DialogBox.alert(this,"设备昵称不能超过30个字符");
        }else{
            Map<String, String> parma = new HashMap<String, String>();
            parma.put("deviceCode", contactId.getText().toString());
            parma.put("password", contactpwd.getText().toString());
            parma.put("deviceName", contactname.getText().toString());
            setLoadingDiaLog(true);
            // The project id comes from the launching intent (0 if absent) and goes in the query
            // string. The three fields go in the POST body.
            _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=add&projectid="+ projectId, 20872, parma, this);
        }
    }
    /**
     * Keeps the "n/30" counter under the name field up to date. It also shows a toast when the
     * text length passes 30.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp = "";//监听前的文本

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp =s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputNumberTx.setText(s.length()+"/30");

        }

        @Override public void afterTextChanged(Editable s) {
            try{
                // Reads temp, the CharSequence stored in beforeTextChanged. The length limit
                // itself is enforced only by submitPost.
                if(temp.length() > 30){
                    ToastUtils.showShortToast(AddDeviceActivity.this,"您输入的字数已经超过了30限制！");
                }
            }catch (Exception e){

            }

        }
    }
}
