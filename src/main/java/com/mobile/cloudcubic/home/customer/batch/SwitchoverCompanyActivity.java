/*
 * Moves a batch of customers, received through the intent, to a chosen branch company, with an
 * optional person to notify. onCreate reads requestUrl, ids and custList and fills the summary
 * views. A tap on the company row opens SelectCompanyActivity (request 355, result 293), which
 * sets projectNameId. A tap on the notify row opens NotifyPartyActivity (request 10003, result
 * 256), which sets partyId. Submit is refused until projectNameId is non-zero. It then posts ids
 * and pushid to requestUrl with the company id appended. A 200 status posts "BatchCustomerList" on
 * EventBus and shows the server message.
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
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 转移公司
 */
@SuppressLint("HandlerLeak")
public class SwitchoverCompanyActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mFindCustomerLinear;
    private LinearLayout selectEstateLinear;
    private LinearLayout remindingPeopleLinear;

    private TextView selectCustomerTx;// 已选客户的个数
    private TextView project_address;//选择楼盘
    private TextView selectUserTx;
    private TextView cust_name_tx;
    private TextView cust_phone_tx;//联系电话
    private TextView remindingPeopleTx;//提醒人信息
    private Button submit_titx;//提交

    /**
     * Both fields become "" when the intent leaves them empty, so later string building never sees
     * null.
     */
    private String requestUrl, ids;//ids:已选择的信息id

    /**
     * 0 means no company has been picked yet, and the submit branch refuses to send while it stays
     * 0.
     */
    private int projectNameId;//所选公司Id
    /**
     * Sent as "pushid"; it stays "" unless a person is returned from NotifyPartyActivity.
     */
    private String partyId = "";//提醒人id
    private ArrayList<AllCustomerList> mList = new ArrayList<>();//客户集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");

        // An empty requestUrl also replaces the customer list with an empty one, so the counter
        // shows "已选0个客户".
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
        remindingPeopleLinear=(LinearLayout)findViewById(R.id.reminding_people_linear);
        remindingPeopleLinear.setOnClickListener(this);
        remindingPeopleTx=(TextView) findViewById(R.id.reminding_people_tx);

        // The first customer fills the summary fields. An empty list makes get(0) throw, which is
        // caught so the views keep their layout text.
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
        // Only the submit request's code is handled. A status other than 200 or 500 shows nothing.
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
        setContentView(R.layout.home_customer_batch_switchover_activity);
    }

    @Override
    protected String setTitleString() {
        return "转移公司";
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
                // Passes the current list for viewing; this is started without a result, so
                // nothing here changes when it closes.
                startActivity(new Intent(this, SelectBatchCustomerListActivity.class).putExtra("custList", mList));
                break;

            case R.id.submit_titx:
                if (projectNameId==0) {
                    ToastUtils.showShortCenterToast(this,"请选择公司");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("ids", ids);
                params.put("pushid",partyId);
                // The company id is added with "&", which relies on requestUrl already having a
                // query part.
                _Volley().volleyStringRequest_POST(requestUrl + "&branchOfficeInfo=" + projectNameId, 20872, params, this);
                break;
            case R.id.select_estate_linear: // 目标公司选择
                Intent intent = new Intent(this, SelectCompanyActivity.class);
                startActivityForResult(intent, 355);
                break;
            case R.id.reminding_people_linear: //提醒人
                Intent inten = new Intent(this, NotifyPartyActivity.class);
                Bundle bundle = new Bundle();
                // The notify screen's arguments travel in a nested Bundle under the "data" extra,
                // not as direct intent extras.
                bundle.putInt("num", 6);
                bundle.putInt("projectId", 0);
                inten.putExtra("data", bundle);
                startActivityForResult(inten, 10003);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // State changes only when the expected result code comes back, so a cancelled pick keeps
        // the earlier choice.
        if (requestCode == 355) {
            if (resultCode == 293) {
                // A missing extra gives 0, which leaves the submit guard in force.
                projectNameId = data.getIntExtra("projectNameId", 0);
                selectUserTx.setText(data.getStringExtra("projectName"));
            }
        } else {
            switch (requestCode) {
                case 10003:
                    if (resultCode == 256) {
                        // The returned id replaces any earlier one; the name is only shown on
                        // screen.
                        partyId = data.getStringExtra("partyId");//提醒人id
                        remindingPeopleTx.setText(data.getStringExtra("partyName"));
                    }
                    break;
            }

        }
    }
}
