/*
 * Screen where a batch assignment is applied to the selected customers, either to one chosen
 * person or to nobody. onCreate reads the customer list, request path, joined ids and title from
 * the Intent. onClick toggles between the two choices, opens the person picker and submits.
 * onActivityResult stores the picked person in exId, and onSuccess reports the server's answer.
 * exId and isClick are shared by these methods: the submit check requires a picked person only
 * when isClick is 1, and the request sends exId as userid.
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
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @category 批量中的分配
 */
@SuppressLint("HandlerLeak")
public class DistributionActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView project_address, cust_phone_tx, cust_name_tx;
    private TextView selectCustomerTx, selectUserTx, distrbutionTx;
    private LinearLayout distrbutionLinear, nullDistrbutionLinear,
            mFindCustomerLinear;
    private View distrbutionView, nullDistrbutionView;
    private Button submit_titx;
    private String exId = "0";// 选中人员的id，"0"为未选择
    private String requestUrl;
    private ArrayList<AllCustomerList> mList = new ArrayList<AllCustomerList>();// 选中客户的数据
    private String ids;
    /**
     * Starts at the int default of 0, so submitting without touching either option sends userid=0.
     */
    private int isClick;// 0为不分配人员,1为分配人员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        getIntent().getBundleExtra("data");
        requestUrl = getIntent().getStringExtra("requestUrl");
        ids = getIntent().getStringExtra("ids");
        mList = (ArrayList<AllCustomerList>) getIntent()
                .getSerializableExtra("custList");
        // A missing request path also discards the customer list, so the count below shows 0 and
        // the first-customer fields stay blank.
        if (TextUtils.isEmpty(requestUrl)) {
            requestUrl = "";
            mList = new ArrayList<AllCustomerList>();
        }
        // ids is normalised to "" so the submitted ids parameter is an empty string rather than
        // null.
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
        // Shows how many customers were passed in, for example "已选3个客户" for three.
        selectCustomerTx.setText("已选" + mList.size() + "个客户");
        nullDistrbutionLinear = (LinearLayout) findViewById(R.id.null_distrbution_linear);
        nullDistrbutionLinear.setOnClickListener(this);
        nullDistrbutionView = findViewById(R.id.null_distrbution_view);
        distrbutionLinear = (LinearLayout) findViewById(R.id.distrbution_linear);
        distrbutionView = findViewById(R.id.distrbution_view);
        distrbutionTx = (TextView) findViewById(R.id.distrbution_tx);
        distrbutionTx.setOnClickListener(this);
        selectUserTx = (TextView) findViewById(R.id.select_user_tx);
        selectUserTx.setOnClickListener(this);
        distrbutionTx.setText(getIntent().getStringExtra("title"));
        // These calls follow setOnClickListener because setting a click listener makes a view
        // clickable again. The person field stays inactive until the assignment option is chosen.
        selectUserTx.setClickable(false);
        selectUserTx.setFocusable(false);
        // Only the first customer is shown. An empty list throws IndexOutOfBoundsException here,
        // which is caught so the screen still opens with blank fields.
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
        // 20872 is the request code used by submit, so only that response is handled. Statuses
        // other than 200 and 500 show nothing.
        if (code == 20872) {
            JSONObject jsonobj = Utils.jsonIsTrue(result);
            if (jsonobj.getIntValue("status") == 200) {
                // On success the string event "BatchCustomerList" is posted before the dialog, so
                // subscribers to that event can refresh.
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
        setContentView(R.layout.home_customer_batch_distribution_activity);
    }

    @Override
    protected String setTitleString() {
        return "分配";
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
            case R.id.find_customer_linear:// 点击查看客户列表
                startActivity(new Intent(DistributionActivity.this,
                        SelectBatchCustomerListActivity.class)
                        .putExtra("custList", mList));
                break;
            case R.id.null_distrbution_linear:// 点击不选择
                // Resets exId, so choosing the assignment option again later needs a new pick
                // before submit is allowed.
                exId = "0";
                isClick = 0;
                nullDistrbutionView.setBackgroundResource(R.drawable.icon_company_selected);
                distrbutionView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                selectUserTx.setClickable(false);
                selectUserTx.setFocusable(false);
                break;
            case R.id.distrbution_tx:
                isClick = 1;
                nullDistrbutionView.setBackgroundResource(R.drawable.icon_company_nnchecked);
                distrbutionView.setBackgroundResource(R.drawable.icon_company_selected);
                selectUserTx.setClickable(true);
                selectUserTx.setFocusable(true);
                break;
            // Opens the person picker with request code 16, and its answer arrives in
            // onActivityResult.
            case R.id.select_user_tx:
                Intent intent = new Intent(DistributionActivity.this,
                        XZPersonnelActivity.class);
                Bundle data1 = new Bundle();
                data1.putInt("num", 1);
                data1.putInt("id", 0);
                intent.putExtra("data", data1);
                startActivityForResult(intent, 16);
                break;
            case R.id.submit_titx:// 提交数据
                // Blocks submit only in assignment mode with no person picked. In no-assignment
                // mode exId is "0" and goes out as userid=0.
                if (isClick == 1 && exId.equals("0")) {
                    ToastUtils.showShortCenterToast(this, "请选择人员");
                } else {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ids", ids);
                    // Sends ids in the POST body and userid in the query, so a requestUrl ending
                    // in "&projecttype=3" with exId "15" becomes "...&projecttype=3&userid=15".
                    _Volley().volleyStringRequest_POST(
                            requestUrl + "&userid=" + exId, 20872,
                            params, this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 with result code 256 is accepted. addId then becomes exId and
        // addName is shown on the person field.
        if(requestCode == 16 && resultCode == 256){
            exId = data.getStringExtra("addId");
            selectUserTx.setText(data.getStringExtra("addName"));
        }
    }
}
