/*
 * Shows the details of one repair record. onCreate takes the record id from the intent's "data"
 * bundle, builds the request URL and sends a single GET behind a loading dialog. onSuccess passes
 * a status-200 reply to Bind, which reads the fields of the data object into eight text views. Any
 * other status, or a failed request, is reported to the user instead. There is no refresh, so the
 * screen shows only what this one request returned.
 */
package com.mobile.cloudcubic.home.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 描述:维修明细
 */
public class RepairActivity extends BaseActivity {
    private TextView repairtype_text;
    private TextView repairname_text;
    private TextView repairtime_text;
    private TextView repaircharge_text;
    private TextView bucklemoney_text;
    private TextView custpayment_text;
    private TextView repaircost_text;
    private TextView repairbeiz_text;
    /**
     * Repair record id from the intent; it is used only to build the request URL.
     */
    private int id;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Expects the launching intent to carry a "data" bundle with an int "id".
        Bundle bd=getIntent().getBundleExtra("data");
        id=bd.getInt("id");
        repairtype_text=(TextView)findViewById(R.id.repairtype_text);
        repairname_text=(TextView)findViewById(R.id.repairname_text);
        repairtime_text=(TextView)findViewById(R.id.repairtime_text);
        repaircharge_text=(TextView)findViewById(R.id.repaircharge_text);
        bucklemoney_text=(TextView)findViewById(R.id.bucklemoney_text);
        custpayment_text=(TextView)findViewById(R.id.custpayment_text);
        repaircost_text=(TextView)findViewById(R.id.repaircost_text);
        repairbeiz_text=(TextView)findViewById(R.id.repairbeiz_text);

        url="/mobileHandle/projectmanagerrepairInfo/projectRepair.ashx?action=rDetail&rId="+id;
        // The dialog is shown before the request, and both onSuccess and onFailure close it, so it
        // is closed on either outcome.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url,355,this);
    }

    @Override
    public void onSuccess(String result, int mark) {
        setLoadingDiaLog(false);
        JSONObject josnobj= Utils.jsonIsTrue(result);
        // A reply whose status is not 200 is shown as an alert with its "msg" text, and nothing is
        // bound.
        if(josnobj.getIntValue("status")==200){
            Bind(result);
        }else{
            DialogBox.alert(this,josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object err, int mark) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this,err);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.home_finance_repairdetails_main);
    }

    @Override
    protected String setTitleString() {
        // The title here is fixed rather than taken from the intent.
        return "维修明细";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    /**
     * 绑定数据
     */
    public void Bind(String json){
        // Parses the reply again and repeats the status check before reading the data object.
        JSONObject jsonobj= JSON.parseObject(json);
        if (jsonobj.getIntValue("status") == 200){
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            int ID=jsondata.getIntValue("ID");
            String receptionPeople=jsondata.getString("receptionPeople");
            String repairDate=jsondata.getString("repairDate");
            String content=jsondata.getString("content");
            String maintainer=jsondata.getString("maintainer");
            String repairType=jsondata.getString("repairType");
            String payRepairAmount=jsondata.getString("payRepairAmount");
            String repairAmount=jsondata.getString("repairAmount");
            // The three amounts are shown with the text ".00000" removed, so "350.00000" becomes
            // "350". A missing amount shows as empty text instead of reaching replace on null.
            String duesAmount=jsondata.getString("duesAmount");
            //维修类型
            repairtype_text.setText(""+repairType);
            //接待人
            repairname_text.setText(""+receptionPeople);
            //维修时间
            repairtime_text.setText(""+repairDate);
            //维修负责人
            repaircharge_text.setText(""+maintainer);
            //应扣款
            bucklemoney_text.setText(duesAmount == null ? "" : duesAmount.replace(".00000", ""));
            //客户应付
            custpayment_text.setText(payRepairAmount == null ? "" : payRepairAmount.replace(".00000", ""));
            //维修费用
            repaircost_text.setText(repairAmount == null ? "" : repairAmount.replace(".00000",""));
            //报修内容
            repairbeiz_text.setText(""+content);
        }else{
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }
}
