/*
 * Screen for editing one camera device: it renames the device, links it to a project, and deletes
 * or unbinds it. On create it reads the device id, name, project id and project name from the
 * Intent, then asks the server for the device detail. Each server call carries a numeric flag, and
 * onSuccess branches on that flag: 355 detail, 20872 save, 357 delete, 732 unbind. The shared
 * field projectId decides whether the red button deletes or unbinds, and its current value is sent
 * with each save. isSubmit keeps a second save from starting while the first is pending.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class EditDeviceActivity extends BaseActivity implements View.OnClickListener {
    private TextView inputNumberTx;
    private EditText contactname,contactId,contactpwd;
    private Button submit,delete;
    /**
     * Set in onClick before a save; cleared when validation fails, when the save reply is not 200,
     * or in onFailure, so the user can try again.
     */
    private boolean isSubmit;//是否提交数据
    /**
     * Both default to 0 when the Intent lacks them; a projectId of 0 means the device is not bound
     * to a project.
     */
    private int id,projectId;
    private TextView mChoiseProjectnameTx;
    private LinearLayout mChoiseProjectLinear;
    private View mDeviceSweenView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id=getIntent().getIntExtra("id",0);
        projectId = getIntent().getIntExtra("projectId",0);
        delete= (Button) findViewById(R.id.delete_btn);
        submit= (Button) findViewById(R.id.submit_btn);
        inputNumberTx= (TextView) findViewById(R.id.input_number_tx);
        inputNumberTx.setText("0/30");
        contactname = (EditText) findViewById(R.id.input_contactname);//昵称
        // The watcher is attached before the name is filled in, so the preloaded name updates the
        // "0/30" counter at once.
        contactname.addTextChangedListener(new EditChangedListener());
        contactname.setText(getIntent().getStringExtra("deviceName"));
        Utils.setEditCursorLast(contactname);
        mChoiseProjectnameTx = (TextView)findViewById(R.id.choise_projectname_tx);
        mChoiseProjectnameTx.setText(getIntent().getStringExtra("projectName"));
        mChoiseProjectLinear = (LinearLayout) findViewById(R.id.choise_project_linear);
        mChoiseProjectLinear.setOnClickListener(this);

        delete.setOnClickListener(this);
        submit.setOnClickListener(this);


        // The reply (flag 355) replaces projectId with the server value, so the button mode set
        // just below is only provisional.
        _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=detail&id=" + id,355,this);

        // Labels the button from the Intent's projectId so it shows a sensible text before the
        // detail reply arrives.
        if(projectId==0){
            delete.setTextColor(getResources().getColor(R.color.Orange_Red_Label_Prompt));
            delete.setText("删除设备");
        }else {
            delete.setTextColor(getResources().getColor(R.color.Black_Important_text_title));
            delete.setText("解除绑定");
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        // Every flag branch reads status and msg from this same parsed object.
        JSONObject json = Utils.jsonIsTrue(result);
        if(flag==355){
            if(json.getIntValue("status")==200){
                // The data field is parsed again as a nested JSON object; a missing projectid
                // gives 0 through getIntValue, so the button switches to delete mode.
                projectId = JSON.parseObject(json.getString("data")).getIntValue("projectid");
                if(projectId==0){
                    delete.setTextColor(getResources().getColor(R.color.Orange_Red_Label_Prompt));
                    delete.setText("删除设备");
                }else {
                    delete.setTextColor(getResources().getColor(R.color.Black_Important_text_title));
                    delete.setText("解除绑定");
                }


            }else{
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }

        }else if(flag==357){
            if(json.getIntValue("status")==200){
                DialogBox.alertFins(this, json.getString("msg"), "Refresh");
            }else{
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }

        }else if(flag==20872){
            if(json.getIntValue("status")==200){
                DialogBox.alertFins(this, json.getString("msg"), "Refresh");
            }else{
                // Only the save path uses isSubmit, so only this failure branch clears it here.
                isSubmit = false;
                DialogBox.alert(this, json.getString("msg"));
            }
        }else if(flag==732){
            if(json.getIntValue("status")==200){
                // On a successful unbind, the "Refresh" string is posted on the default EventBus.
                // Local state is then reset to unbound, so the next tap on the button deletes the
                // device instead of unbinding it.
                EventBus.getDefault().post("Refresh");
                projectId = 0;
                delete.setTextColor(getResources().getColor(R.color.Orange_Red_Label_Prompt));
                delete.setText("删除设备");
                mChoiseProjectnameTx.setText("");
                ToastUtils.showShortCenterToast(this, json.getString("msg"));
            }else {
                DialogBox.alert(this, json.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        // Runs for any flag; clearing isSubmit after a failed delete or unbind has no effect,
        // because those paths never set it.
        isSubmit = false;
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_videocamera_news_edit_device_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑监控";
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_btn://提交
                // A second tap while the POST is pending is ignored until a reply or failure
                // resets the flag.
                if(!isSubmit){
                    isSubmit = true;
                    submitPost();
                }

                break;
            case R.id.choise_project_linear:
                Intent intent = new Intent(EditDeviceActivity.this,CheckProjectNameActivity.class);
                // Request code 306 is matched in onActivityResult.
                startActivityForResult(intent,306);
                break;
            case R.id.delete_btn://删除或解绑
                // Reads the current projectId, which the detail reply, the project picker or a
                // successful unbind may have changed since the screen opened.
                if(projectId == 0){
                    new AlertDialog(this).builder()
                            .setMsg("确定删除该设备？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // Runs only after the user confirms; the reply comes back as
                                    // flag 357.
                                    _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=delete&id="+id, 357, EditDeviceActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }else {
                    new AlertDialog(this).builder()
                            .setMsg("确定解绑该设备？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // The reply comes back as flag 732, which resets the screen to
                                    // the unbound state on success.
                                    _Volley().volleyRequest_GET("/mobileHandle/camera/mokancamera.ashx?action=removebind&id="+id, 732, EditDeviceActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    //提交数据
    void submitPost(){
        // Checks the EditText's text length: an empty name or one of 31 or more characters shows
        // an alert and sends nothing. A name of 1 to 30 characters is posted.
        if(contactname.length()<1){
            isSubmit = false;
            DialogBox.alert(EditDeviceActivity.this, "设备昵称不能为空");
        }else if(contactname.length() > 30){
            isSubmit = false;
            DialogBox.alert(EditDeviceActivity.this, "设备昵称不能超过30个字符");
        }else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("deviceName", contactname.getText().toString());
            setLoadingDiaLog(true);
            // The device id and projectId travel in the query string and only the name goes in the
            // POST body, so a project picked earlier is saved together with the rename.
            _Volley().volleyStringRequest_POST("/mobileHandle/camera/mokancamera.ashx?action=edit&id="+id+"&projectid="+projectId, 20872, params, this);//提交修改
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 293 from the picker is accepted; any other result leaves the project
        // unchanged.
        if(requestCode==306 && resultCode==293){
            // If the result has no "id" extra, the previous projectId is kept.
            projectId = data.getIntExtra("id",projectId);
            mChoiseProjectnameTx.setText(data.getStringExtra("name"));

        }
    }

    /**
     * Updates the length counter on each edit and shows a toast once the text is longer than 30
     * characters; it never cuts the text.
     */
    class EditChangedListener implements TextWatcher {
        /**
         * Holds the CharSequence passed to beforeTextChanged; afterTextChanged compares its length
         * with 30.
         */
        private CharSequence temp;// 监听前的文本

        public EditChangedListener() {
            this.temp = "";
        }
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            temp = s;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // For example, 12 characters show "12/30"; the counter is not capped, so 31 characters
            // show "31/30".
            inputNumberTx.setText(s.length()+"/30");
        }

        public void afterTextChanged(Editable s) {
            // Any exception thrown while checking the length or showing the toast is swallowed, so
            // typing is never interrupted.
            try {
                if (temp.length() > 30) {
                    ToastUtils.showShortToast(EditDeviceActivity.this,
                            "您输入的字数已经超过了30限制！");
                }
            } catch (Exception ex) {
            }
        }
    }
}
