/*
 * A form for applying for petty cash against the project passed in as id. onCreate loads the
 * project detail (355), and Bind shows the company name and the location. The submit button sends
 * the amount, remark and title with code 20872. onSuccess treats every non-355 reply as the submit
 * result: on status 200 it shows the message and offers to reopen PettyCashActivity for the same
 * id.
 */
package com.mobile.cloudcubic.home.finance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

public class ApplyPettyCashActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_fang_tx,name_title_tx;
    private EditText netitle_ed;
    private EditText moeny_edit;
    private EditText beizhu_edit;
    private Button update_tijiao;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        Bundle intent = getIntent().getBundleExtra("data");
        // The project id is used as pId in both requests and is passed on to the reopened
        // PettyCashActivity.
        id = intent.getInt("id");
        title_fang_tx = (TextView) findViewById(R.id.title_fang_tx);
        name_title_tx = (TextView) findViewById(R.id.name_title_tx);
        netitle_ed = (EditText) findViewById(R.id.netitle_ed);
        moeny_edit = (EditText) findViewById(R.id.moeny_edit);
        beizhu_edit = (EditText) findViewById(R.id.beizhu_edit);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        update_tijiao.setOnClickListener(this);

        url = "/mobileHandle/projectreservegold/projectreservegold.ashx?action=pDetail&pId=" +id;
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }
    private String url;
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {// 状态为200才允许绑定数据
                Bind(result);
            } else {
                DialogBox.alert(this,josnobj.getString("msg"));
            }
        } else {
            // Every code other than 355 is handled as the submit reply, and a status other than
            // 200 stops here after showing msg.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") != 200) {
                DialogBox.alert(this,josnobj.getString("msg"));
                return;
            }
            // Any registered PettyCashActivity is dropped before the alert's intent starts a new
            // one carrying the same id.
            SysApplication.getInstance().removeActivity(PettyCashActivity.class);
            Intent intt = new Intent(this, PettyCashActivity.class);
            Bundle data = new Bundle();
            data.putInt("id",id);
            intt.putExtra("data", data);
            DialogBox.alertIntent(this,josnobj.getString("msg"),intt);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle bundle) {
        setContentView(R.layout.home_finance_applypettycash_main);
    }

    @Override
    protected String setTitleString() {
        return "申请备用金";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.update_tijiao:
                setLoadingDiaLog(true);
                // Nothing is checked before sending. Empty fields go out as empty values, and the
                // remark and title are URL-encoded before being appended to the query.
                _Volley().volleyRequest_GET("/mobileHandle/projectreservegold/projectreservegold.ashx?action=addr&applyPrice="+moeny_edit.getText().toString()+"&pId="+id+"&remarks="+Uri.encode(beizhu_edit.getText().toString())+"&title="+ Uri.encode(netitle_ed.getText().toString()),20872,this);
                break;
        }

    }

    private void Bind(String result) {
        // The reply was already checked in onSuccess and is parsed a second time here. The cname,
        // contact, ID, image and address reads discard their values.
        JSONObject jsonobj = JSON.parseObject(result);
        if (jsonobj.getIntValue("status") == 200) {// 状态为200才允许绑定数据
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            josndata.getString("cname");
            josndata.getString("contactMobile");
            josndata.getIntValue("ID");
            josndata.getString("ImagePath");
            josndata.getString("projectAddress");
            String companyname = josndata.getString("companyname");
            String projectName = josndata.getString("projectName");
            String floorCode = josndata.getString("floorCode");
            String roomCode = josndata.getString("roomCode");

            // Empty string concatenation shows a null companyname as the text "null". A null
            // projectName would also show as "null", since only the floor and room codes get the
            // null check.
            title_fang_tx.setText(""+companyname);
            // Missing floor or room codes are left out of the concatenated location.
            name_title_tx.setText(projectName+(floorCode == null ? "" : floorCode)+(roomCode == null ? "" : roomCode));
        }else{
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }
}
