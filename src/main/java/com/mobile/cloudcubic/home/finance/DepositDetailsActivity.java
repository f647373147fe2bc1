/*
 * Shows the paid deposit for a company and lets the user request a stop or a restore, with a
 * required reason. The button shown depends on applystopstate from the intent: 0 shows stop, 1
 * shows restore, and any other value shows neither. onResume reloads the detail (355) each time
 * the screen is shown, and Bind keeps the companycode that both buttons send. The action reply
 * (357) shows the message and offers to reopen DepositActivity.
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
import com.mobile.cloudcubic.home.finance.contractor.deposit.DepositActivity;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.math.BigDecimal;

/**
 * 保证金
 */
public class DepositDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView jinum_text;//金额
    private EditText depobeizhu_ed;//备注
    private Button update_stop;//申请停用
    private Button cancel_stop;//恢复
    private String id;
    private int stopstate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle intent = getIntent().getBundleExtra("data");
        // This id is sent as the companycode parameter of the detail request.
        id = intent.getString("id");
        stopstate = intent.getInt("applystopstate");
        jinum_text = (TextView) findViewById(R.id.jinum_text);
        depobeizhu_ed = (EditText) findViewById(R.id.depobeizhu_ed);
        // Only the button for the current state is looked up and wired. The other button field
        // stays null and its view keeps its layout visibility.
        if(stopstate==0){//停用
            update_stop = (Button) findViewById(R.id.update_stop);
            update_stop.setVisibility(View.VISIBLE);
            update_stop.setOnClickListener(this);
        }else if(stopstate==1){//启用
            cancel_stop = (Button) findViewById(R.id.cancel_stop);
            cancel_stop.setVisibility(View.VISIBLE);
            cancel_stop.setOnClickListener(this);
        }

        // The request itself is sent from onResume, which also runs after onCreate. That makes it
        // both the first load and the refresh after returning to this screen.
        url = "/mobileHandle/financial/deposit.ashx?action=exDetail&companycode=" + id;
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
        } else if(code==357){
            // The status of the 357 reply is not checked. Its msg is shown together with an intent
            // to a fresh DepositActivity, after any registered instance has been removed.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            SysApplication.getInstance().removeActivity(DepositActivity.class);
            Intent intt = new Intent(this,DepositActivity.class);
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
        setContentView(R.layout.home_finance_depositdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "押金详情";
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
            case R.id.update_stop:
                // A reason is required: an empty field shows a prompt instead of sending anything.
                if(depobeizhu_ed.getText().length()>0){
                    setLoadingDiaLog(true);
                    // companycode is the value that Bind stored from the latest detail reply, not
                    // the id from the intent.
                    _Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=exStop&companycode="+companycode+"&reason="+ Uri.encode(depobeizhu_ed.getText().toString()),357,this);
                }else{
                    DialogBox.alert(this,"请填写您的宝贵意见");
                }
                break;
            case R.id.cancel_stop:
                if(depobeizhu_ed.getText().length()>0){
                    setLoadingDiaLog(true);
                    // This is the same exStop request as the stop button sends, with the same
                    // parameters. Only the button that triggers it differs.
                    _Volley().volleyRequest_GET("/mobileHandle/financial/deposit.ashx?action=exStop&companycode="+companycode+"&reason="+ Uri.encode(depobeizhu_ed.getText().toString()),357,this);
                }else{
                    DialogBox.alert(this,"请填写您的宝贵意见");
                }
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 355, this);
    }
    /**
     * Written by Bind on each successful detail load and read by both action buttons.
     */
    private String companycode;
    public void Bind(String result) {
        JSONObject jsonobj = JSON.parseObject(result);
        if (jsonobj.getIntValue("status") == 200) {// 状态为200才允许绑定数据
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            // These fields are read only to be discarded. Only companycode and paidDeposit are
            // used.
            jsondata.getIntValue("ID");
            companycode = jsondata.getString("companycode");
            String paidDeposit = jsondata.getString("paidDeposit");
            jsondata.getString("isSeparation");
            jsondata.getString("applystopstate");
            jsondata.getString("applyreturnstate");
            jsondata.getString("personnelName");

            // paidDeposit must be a numeric string, because null or text throws here. Rounding is
            // half-up to 2 places and the text keeps both decimals: "100.00000"
            // shows as "￥ 100.00" and "12.345" as "￥ 12.35".
            BigDecimal bd = new BigDecimal(paidDeposit);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            jinum_text.setText("￥ "+bd.toPlainString());

        }else{
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }
}
