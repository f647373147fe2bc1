/*
 * Shows one entry for each staff role the caller allows to be assigned for a customer, and sends
 * the person picked for that role to the server. onCreate hides each entry whose launch flag is 0.
 * onClick records the role in checkSend and opens a person picker; onActivityResult reads the
 * picked id and sends the distribution request, and onSuccess shows the server message. The two
 * auxiliary entries open a separate screen instead and do not come back here. checkSend is the
 * only state linking a click to the later request.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 客户分配
 */
@SuppressLint("HandlerLeak")
public class CustomerDistributionActivity extends BaseActivity implements View.OnClickListener {

    private TextView businessTx;
    private TextView designTx;
    private TextView materialclerkTx;
    private TextView serviceTx;
    private TextView mBusinesManagerTx, mDesignManagerTx, mServiceManagerTx, mProjectManagerTx, mBudgetTx;
    private TextView mAuxiliaryBusinessTx, mAuxiliaryDesignTx;
    /**
     * Role code sent as resingle; onClick sets it to 0 to 8 for the picker entries and to 9 or 10
     * for the two auxiliary entries.
     */
    private int checkSend;
    /**
     * Read from the intent with default 0, so a missing extra also hides its entry; assignJL alone
     * controls all four manager entries.
     */
    private int assignClerk, assignDesign, assignService, assignMaterialclerk,
            assignFZClerk, assignFZDesign, assignJL, assignYSY;// 为0时隐藏对应入口
    /**
     * Person id returned by the picker under "addId"; it is appended to the request url as userId
     * without encoding.
     */
    private String exId = "";
    /**
     * Defaults to 0 when the caller passes none; it is forwarded to the picker, the auxiliary
     * screen and the distribution request.
     */
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        assignClerk = getIntent().getIntExtra("assignClerk", 0);
        assignDesign = getIntent().getIntExtra("assignDesign", 0);
        assignFZClerk = getIntent().getIntExtra("assignFZClerk", 0);
        assignFZDesign = getIntent().getIntExtra("assignFZDesign", 0);
        assignService = getIntent().getIntExtra("assignService", 0);
        assignMaterialclerk = getIntent().getIntExtra("assignMaterialclerk", 0);
        assignJL = getIntent().getIntExtra("assignJL", 0);
        assignYSY = getIntent().getIntExtra("assignYSY", 0);
        projectId = getIntent().getIntExtra("projectId", 0);

        businessTx = (TextView) findViewById(R.id.distribution_business_Tx);
        designTx = (TextView) findViewById(R.id.distribution_design_Tx);
        serviceTx = (TextView) findViewById(R.id.distribution_service_Tx);
        materialclerkTx = (TextView) findViewById(R.id.distribution_materialclerk_Tx);
        mAuxiliaryBusinessTx = (TextView) findViewById(R.id.auxiliary_business_Tx);
        mAuxiliaryDesignTx = (TextView) findViewById(R.id.auxiliary_design_Tx);

        // Auxiliary, business, design and service labels are built from Utils.getCustomName, so
        // they follow the configured role names; the material clerk, manager and budget labels are
        // fixed strings.
        mAuxiliaryBusinessTx.setText("分配辅助" + Utils.getCustomName(this, "custom_params_clerkStr"));
        mAuxiliaryDesignTx.setText("分配辅助" + Utils.getCustomName(this, "custom_params_designStr"));


        businessTx.setText("分配" + Utils.getCustomName(this, "custom_params_clerkStr"));
        designTx.setText("分配" + Utils.getCustomName(this, "custom_params_designStr"));
        serviceTx.setText("分配" + Utils.getCustomName(this, "custom_params_serviceStr"));
        materialclerkTx.setText("分配材料员");

        mBusinesManagerTx = (TextView) findViewById(R.id.distribution_busines_manager_Tx);
        mDesignManagerTx = (TextView) findViewById(R.id.distribution_design_manager_Tx);
        mServiceManagerTx = (TextView) findViewById(R.id.distribution_service_manager_Tx);
        mProjectManagerTx = (TextView) findViewById(R.id.distribution_project_manager_Tx);

        mBusinesManagerTx.setText("分配业务经理");
        mDesignManagerTx.setText("分配设计经理");
        mServiceManagerTx.setText("分配客服经理");
        mProjectManagerTx.setText("分配工程经理");

        mBudgetTx = (TextView) findViewById(R.id.budget_Tx);
        mBudgetTx.setText("分配预算员");

        // Each entry is hidden by its own flag, except the manager entries, which share assignJL
        // below.
        if (assignClerk == 0) {
            businessTx.setVisibility(View.GONE);
        }
        if (assignDesign == 0) {
            designTx.setVisibility(View.GONE);
        }
        if (assignFZClerk == 0) {
            mAuxiliaryBusinessTx.setVisibility(View.GONE);
        }
        if (assignFZDesign == 0) {
            mAuxiliaryDesignTx.setVisibility(View.GONE);
        }
        if (assignService == 0) {
            serviceTx.setVisibility(View.GONE);
        }
        if (assignMaterialclerk == 0) {
            materialclerkTx.setVisibility(View.GONE);
        }
        if (assignYSY == 0) {
            mBudgetTx.setVisibility(View.GONE);
        }
        // A single flag hides all four manager entries together.
        if (assignJL == 0) {
            mBusinesManagerTx.setVisibility(View.GONE);
            mDesignManagerTx.setVisibility(View.GONE);
            mServiceManagerTx.setVisibility(View.GONE);
            mProjectManagerTx.setVisibility(View.GONE);
        }


        businessTx.setOnClickListener(this);
        designTx.setOnClickListener(this);
        serviceTx.setOnClickListener(this);
        materialclerkTx.setOnClickListener(this);
        mBusinesManagerTx.setOnClickListener(this);
        mDesignManagerTx.setOnClickListener(this);
        mServiceManagerTx.setOnClickListener(this);
        mProjectManagerTx.setOnClickListener(this);
        mBudgetTx.setOnClickListener(this);
        mAuxiliaryBusinessTx.setOnClickListener(this);
        mAuxiliaryDesignTx.setOnClickListener(this);
    }

    /**
     * 数据请求成功回调
     *
     * @param result              返回的数据
     * @param QUERY_FOR_OBJECT_ID 请求类型
     */
    @Override
    public void onSuccess(String result, int QUERY_FOR_OBJECT_ID) {
        // Only the distribution request is sent from this screen, so every success reply comes
        // from it. Status 200 shows msg through DialogBox.alertFins; any other status shows it
        // through DialogBox.alert.
        setLoadingDiaLog(false);
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            DialogBox.alertFins(this, jsonObject.getString("msg"));
        } else {
            DialogBox.alert(this, jsonObject.getString("msg"));
        }
    }

    /**
     * 数据请求失败回调
     *
     * @param error               错误内容
     * @param QUERY_FOR_OBJECT_ID 请求类型
     */
    @Override
    public void onFailure(Object error, int QUERY_FOR_OBJECT_ID) {
        // Closes the loading dialog opened in onActivityResult before the failure is reported.
        setLoadingDiaLog(false);
        Config.setRequestFailure(CustomerDistributionActivity.this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_custmerdistribution_main);
    }

    @Override
    protected String setTitleString() {
        return "客户分配";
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
        Intent intent = new Intent(this, XZPersonnelActivity.class);//判断是单选还是多选
        Bundle data = new Bundle();
        // Entries 0 to 8 all pass the same bundle (num 1, id = projectId) with request code 16.
        // They differ only in checkSend, which onActivityResult sends as resingle to tell the
        // server which role is being filled.
        switch (v.getId()) {
            case R.id.distribution_business_Tx:
                checkSend = 0;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_design_Tx:
                checkSend = 1;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_service_Tx:
                checkSend = 2;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_materialclerk_Tx:
                checkSend = 3;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_busines_manager_Tx:
                checkSend = 4;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_design_manager_Tx:
                checkSend = 5;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_service_manager_Tx:
                checkSend = 6;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.distribution_project_manager_Tx:
                checkSend = 7;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            case R.id.budget_Tx:
                checkSend = 8;
                data.putInt("num", 1);
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                startActivityForResult(intent, 16);
                break;
            // The auxiliary entries pass their on-screen label as title and addType 1 or 2, and
            // they use startActivity, so no result returns here and checkSend 9 or 10 is never
            // sent from this class.
            case R.id.auxiliary_business_Tx:
                checkSend = 9;
                startActivity(new Intent(CustomerDistributionActivity.this,
                        CustomerDistributionAuxiliaryActivity.class).putExtra("title", mAuxiliaryBusinessTx.getText().toString())
                        .putExtra("projectId", projectId).putExtra("addType", 1));
                break;
            case R.id.auxiliary_design_Tx:
                checkSend = 10;
                startActivity(new Intent(CustomerDistributionActivity.this,
                        CustomerDistributionAuxiliaryActivity.class).putExtra("title", mAuxiliaryDesignTx.getText().toString())
                        .putExtra("projectId", projectId).putExtra("addType", 2));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 16 is the picker request and 256 is the result this code treats
        // as a pick; any other result code sends nothing.
        if (16 == requestCode && 256 == resultCode) {
            exId = data.getStringExtra("addId");
            setLoadingDiaLog(true);
            // With checkSend 4, projectId 15 and addId "12", this requests
            // ...?action=distribution&projectid=15&resingle=4&userId=12, using request code 20872.
            _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=distribution" +
                    "&projectid=" + projectId + "&resingle=" + checkSend + "&userId=" + exId, 20872, this);
        }
    }
}
