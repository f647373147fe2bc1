/*
 * Shows a pending friend or group request, passed in as a serialized SortModel, and lets the user
 * accept it, reject it or blacklist the requester. onCreate fills in the name, message and avatar
 * from the model and wires the three buttons to onClick. onClick maps the model's type to a server
 * action and sends one GET request with request code CODE. onSuccess and onFailure handle every
 * response the same way whatever the code; on status 200, ApplyActivity is removed through
 * SysApplication and a dialog offers an intent that starts it again.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

/**
 * 好友请求确认页面
 */
public class ApplyWhetherActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_name;//姓名
    public TextView add_name;
    private ImageActi image_tou;//头像
    /**
     * The request shown on this page, read from the "cloudcubic" intent extra; its type decides
     * between group and contact handling everywhere below.
     */
    public SortModel sm;
    public Button attri_btn,delete_btn,black_btn;
    private boolean isdio;
    private String host;
    /**
     * Shared by all three actions, so the callbacks cannot tell accept, reject and blacklist
     * responses apart.
     */
    private final int CODE=291;// 网络请求标识码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setContentView(R.layout.im_apply_attribute);
        text_name = (TextView) findViewById(R.id.text_name);
        image_tou = (ImageActi) findViewById(R.id.image_tou);
        attri_btn=(Button)findViewById(R.id.attri_btn);
        delete_btn=(Button)findViewById(R.id.delete_btn);
        black_btn=(Button)findViewById(R.id.black_btn);
        add_name=(TextView)findViewById(R.id.add_name);
        // sm is used right away below, so the "cloudcubic" extra is expected to hold a SortModel
        // when this screen starts.
        sm= (SortModel) getIntent().getSerializableExtra("cloudcubic");
        add_name.setText(sm.getMessage());
        // Group requests show the group name and the group placeholder; any other type is treated
        // as a contact and shows the real name.
        if (sm.gettype().equals("group")) {
            text_name.setText(sm.getgroupname());
            // An empty avatar URL gets a placeholder first; the loader call after this block still
            // runs with the empty string.
            if (sm.getavatars().equals("")) {
                image_tou.setImageResource(R.drawable.defaultgroupportrait);
            }

        } else {
            text_name.setText(sm.getrealname());
            if (sm.getavatars().equals("")) {
                image_tou.setImageResource(R.drawable.default_portrait);
            }
        }
        ImagerLoaderUtil.getInstance(this).displayMyImage(sm.getavatars(), image_tou);
        SharedPreferences sh = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
        // When the "isdio" preference is true, host is set to a fixed address instead of
        // Utils.getHost().
        isdio = sh.getBoolean("isdio", false);
        if (isdio) {
            host = "http://m.demo-host.example";
        } else {
            host = Utils.getHost();
        }
        attri_btn.setOnClickListener(this);
        delete_btn.setOnClickListener(this);
        black_btn.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {

    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {//返回按钮
        finish();
    }

    @Override
    protected void onIntentClick(View v) {//title点击事件

    }

    @Override
    public void onSuccess(String result, int code) {//数据获取成功的回调方法
        setLoadingDiaLog(false);
        // Utils.jsonIsTrue turns the raw response into a JSONObject; only status 200 counts as
        // success, and the server's msg is shown in both cases.
        JSONObject josnobj = Utils.jsonIsTrue(result);
        if (josnobj.getIntValue("status")==200){
            // ApplyActivity is removed through SysApplication before the dialog offers to start it
            // again with intent.
            SysApplication.getInstance().removeActivity(ApplyActivity.class);
            Intent intent = new Intent(ApplyWhetherActivity.this, ApplyActivity.class);
            DialogBox.alertIntent(ApplyWhetherActivity.this, josnobj.getString("msg"), intent);
        }else {
            DialogBox.alert(ApplyWhetherActivity.this, josnobj.getString("msg"));
        }
    }


    @Override
    public void onFailure(Object obj, int code) {//数据获取网络失败的回调方法
        setLoadingDiaLog(false);
        Config.setRequestFailure(ApplyWhetherActivity.this, obj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.attri_btn://通过
                if (sm!=null){
                    // type stays -1 for any value other than "contact" or "group", and then no
                    // request is sent and no message is shown; for example, a type of "system"
                    // maps to -1 and both cases of the next switch are skipped.
                    int type = -1;
                    switch (sm.gettype()) {
                        case "contact":
                            type = 0;
                            break;
                        case "group":
                            type = 1;
                            break;
                    }
                    switch (type){
                        case 0://通过个人请求接口，type：contact
                            // Contact requests send only the requester's username; the group
                            // variant below also sends groupid.
                            _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=accept&&username=" + sm.getusername(), CODE, ApplyWhetherActivity.this);
                            break;
                        case 1://通过群组请求接口，type：group
                            _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=acceptgroup&&groupid=" + sm.getgroupid()+"&&username="+sm.getusername(), CODE, ApplyWhetherActivity.this);
                            break;
                    }
                }else{
                    // Reached only when sm is null; the same alert appears in the other two
                    // branches.
                    DialogBox.alert(this,"无效用户！");
                }
                break;
            // Mirrors the accept branch with the actions reject and rejectgroup, using the same
            // type mapping.
            case R.id.delete_btn://拒绝
                if (sm!=null){
                    int type = -1;
                    switch (sm.gettype()) {
                        case "contact":
                            type = 0;
                            break;
                        case "group":
                            type = 1;
                            break;
                    }
                    switch (type){
                        case 0://拒绝个人请求接口，type：contact
                            _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=reject&&username=" + sm.getusername(), CODE, ApplyWhetherActivity.this);
                            break;
                        case 1://拒绝群组请求接口，type：group
                            _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=rejectgroup&&groupid=" + sm.getgroupid()+"&&username="+sm.getusername(), CODE, ApplyWhetherActivity.this);
                            break;
                    }
                }else{
                    DialogBox.alert(this,"无效用户！");
                }
                break;
            // Follows the same type mapping with the actions toblacklist and toblacklistgroup.
            case R.id.black_btn://加入黑名单
                if (sm!=null){
                    int type = -1;
                    switch (sm.gettype()) {
                        case "contact":
                            type = 0;
                            break;
                        case "group":
                            type = 1;
                            break;
                    }
                    switch (type){
                        case 0://个人加入黑名单接口，type：contact
                            _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=toblacklist&&username=" + sm.getusername(), CODE, ApplyWhetherActivity.this);
                            break;
                        case 1://群组加入黑名单接口，type：group
                            _Volley().volleyRequest_GET("/mobileHandle/friends/friendaddconpeop.ashx?action=toblacklistgroup&&groupid=" + sm.getgroupid()+"&&username="+sm.getusername(), CODE, ApplyWhetherActivity.this);
                            break;
                    }
                }else{
                    DialogBox.alert(this,"无效用户！");
                }
                break;
        }
    }
}
