/*
 * Moves a batch of customers, received through the intent, to a target estate. onCreate reads
 * requestUrl, ids and custList and shows the count and the first customer. A tap on the estate row
 * opens SelectRealEstateActivity with request code 355, and a 293 result stores its projectNameId.
 * Submit is refused until an estate has been chosen. It then posts ids to requestUrl with
 * qzgroupid appended. A 200 status posts "BatchCustomerList" on EventBus and shows the server
 * message.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 转移楼盘
 */
@SuppressLint("HandlerLeak")
public class TransferOfRealEstateActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mFindCustomerLinear;
    private LinearLayout selectEstateLinear;

    private TextView selectCustomerTx;// 已选客户的个数
    private TextView project_address;//选择楼盘
    private TextView selectUserTx;
    private TextView cust_name_tx;
    private TextView cust_phone_tx;//联系电话
    private Button submit_titx;//提交

    private String requestUrl, ids;//ids:已选择的信息id

    /**
     * 0 means no estate has been chosen, and it blocks submit until onActivityResult sets a real
     * id.
     */
    private int projectNameId;//所选楼盘Id
    private ArrayList<AllCustomerList> mList = new ArrayList<>();//客户集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");

        // When requestUrl is missing, the customer list is also reset to empty, so the counter and
        // summary show no customer.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "";
            mList = new ArrayList<AllCustomerList>();
        }
        if (TextUtils.isEmpty(ids)) {
            ids = "";
        }

        setTitleContent(getIntent().getStringExtra("title"));
        project_address = (TextView) findViewById(R.id.project_address);
        cust_phone_tx = (TextView) findViewById(R.id.cust_phone_tx);
        cust_name_tx = (TextView) findViewById(R.id.cust_name_tx);

        mFindCustomerLinear = (LinearLayout) findViewById(R.id.find_customer_linear);
        mFindCustomerLinear.setOnClickListener(this);
        selectCustomerTx = (TextView) findViewById(R.id.select_customer_tx);
        selectCustomerTx.setText("已选" + mList.size() + "个客户");

        selectEstateLinear = (LinearLayout) findViewById(R.id.select_estate_linear);
        selectEstateLinear.setOnClickListener(this);
        selectUserTx = (TextView) findViewById(R.id.select_estate_tx);

        // An empty list makes get(0) throw, which is caught so the summary views keep their layout
        // text.
        try {
            cust_name_tx.setText(mList.get(0).customerName);
            cust_phone_tx.setText(mList.get(0).customerMobile);
            project_address.setText(mList.get(0).projectName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        submit_titx = (Button) findViewById(R.id.submit_titx);
        submit_titx.setOnClickListener(this);

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Only the submit request's code is handled. A status other than 200 or 500 is ignored
        // silently.
        if (code == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                EventBus.getDefault().post("BatchCustomerList");
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            } else if (jsonobj.getIntValue("status") == 500) {
                DialogBox.alert(this, jsonobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_batch_transfer_activity);
    }

    @Override
    protected String setTitleString() {
        return "楼盘转移";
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
        switch (v.getId()) {
            case R.id.find_customer_linear:
                // Opens the list for viewing only; no result is expected back.
                startActivity(new Intent(this, SelectBatchCustomerListActivity.class).putExtra("custList", mList));
                break;

            case R.id.submit_titx:
                if (projectNameId == 0) {
                    ToastUtils.showShortCenterToast(this, "请选择楼盘");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("ids", ids);
                // The estate id goes in as an "&qzgroupid=" query parameter on the given URL,
                // while the customer ids go in the POST body.
                _Volley().volleyStringRequest_POST(requestUrl + "&qzgroupid=" + projectNameId, 20872, params, this);
                break;
            case R.id.select_estate_linear: // 目标楼盘选择
                Intent intent = new Intent(this, SelectRealEstateActivity.class);
                startActivityForResult(intent, 355);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 293 from the estate picker updates the choice, so backing out of the picker
        // keeps the previous estate.
        if (requestCode == 355) {
            if (resultCode == 293) {
                projectNameId = data.getIntExtra("projectNameId", 0);
                String pca = data.getStringExtra("pca");
                // Slashes are removed from the region string before it is put in front of the
                // name. SelectRealEstateActivity sends "//", which becomes "", so the label is
                // just the estate name.
                selectUserTx.setText(pca.replace("/", "") + data.getStringExtra("projectName"));
            }
        }
    }
}
