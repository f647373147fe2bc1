/*
 * Lets a user confirm receipt of an order, either the whole order or a single order line, and
 * posts the confirmation to the server. onCreate reads the ids and quantities from the launching
 * Intent. onClick opens a date picker, opens XZPersonnelActivity to choose the signer, or runs
 * submitData. submitData checks the count, date and signer, then posts with request code 20872,
 * and onSuccess turns the reply into refresh broadcasts and a dialog. The signer id only exists
 * after onActivityResult fills mPersonId, so submitting is blocked until a person has been picked.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.XZPersonnelActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>Title:签收确认</p>
 */

public class SignForConfirmActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mSignforDateLinear;
    private LinearLayout mSignforPersonnelLinear;
    private LinearLayout mSignforCountLinear;
    private TextView mSignforDate;
    private TextView mSignforPersonnel;
    private EditText mSignforTitle;
    private EditText inputSignForCount;
    private EditText inputRemark;
    private Button mContractSaveBtn;
    private TextView mShipmentQuantityTx;

    /**
     * Stays empty until a person is picked. onActivityResult stores it as the type and the id
     * joined by "|", and submitData refuses to post while it is empty.
     */
    private String mPersonId = "";// 人员
    /**
     * All four come from Intent extras and default to 0 when absent. signType 1 confirms the whole
     * order; any other value confirms only the line orderdetailId.
     */
    private int projectId, signType, orderId, orderdetailId;
    /**
     * postQty is the shipped quantity, passed as the extra numberCount, and orderCount is the
     * ordered quantity; both bound the count entered in submitData.
     */
    private float postQty,orderCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        signType = getIntent().getIntExtra("signType", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        orderdetailId = getIntent().getIntExtra("orderdetailId", 0);
        postQty = getIntent().getFloatExtra("numberCount", 0);
        orderCount = getIntent().getFloatExtra("orderCount",0);

        mSignforCountLinear= (LinearLayout) findViewById(R.id.signfor_count_linear);
        mSignforDateLinear = (LinearLayout) findViewById(R.id.signfor_date_linear);
        mSignforPersonnelLinear = (LinearLayout) findViewById(R.id.signfor_personnel_linear);
        mShipmentQuantityTx= (TextView) findViewById(R.id.shipment_quantity_tx);
        mShipmentQuantityTx.setText("发货数量："+postQty);
        mSignforDate = (TextView) findViewById(R.id.signfor_date);
        mSignforPersonnel = (TextView) findViewById(R.id.signfor_personnel);
        inputSignForCount = (EditText) findViewById(R.id.signfor_count);
        mSignforTitle = (EditText) findViewById(R.id.signfor_title);
        inputRemark = (EditText) findViewById(R.id.signfor_remark);
        mContractSaveBtn = (Button) findViewById(R.id.comfirm_btn);
        mSignforDateLinear.setOnClickListener(this);
        mSignforPersonnelLinear.setOnClickListener(this);
        mContractSaveBtn.setOnClickListener(this);
        // Confirming the whole order needs no count, so the count row is hidden and submitData
        // skips its checks when signType is 1.
        if (signType==1)mSignforCountLinear.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_btn:
                submitData();
                break;
            case R.id.signfor_date_linear:// 日期
                Calendar calendar = Calendar.getInstance();
                int year1 = calendar.get(Calendar.YEAR);
                int month1 = calendar.get(Calendar.MONTH);
                int day1 = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog startDialog = new DatePickerDialog(SignForConfirmActivity.this, R.style.DatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The month arrives zero-based, so monthOfYear 2 and dayOfMonth 5 become
                        // "03" and "05", giving the year-month-day text that submitData sends as
                        // signForDate.
                        DecimalFormat df = new DecimalFormat("00");
                        String month = df.format(monthOfYear + 1);
                        String day = df.format(dayOfMonth);
                        mSignforDate.setText(year + "-" + month + "-" + day);
                    }
                }, year1, month1, day1);
                // Blocking descendant focus keeps the picker's inner fields from taking keyboard
                // input, so the date can only be changed by scrolling.
                startDialog.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                // The minimum is the current moment, so only today or a later date can be picked.
                startDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                startDialog.show();
                break;
            case R.id.signfor_personnel_linear:
                Intent intent = new Intent(SignForConfirmActivity.this, XZPersonnelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", 3);
                bundle.putInt("id", projectId);
                intent.putExtra("data", bundle);
                // The result comes back to onActivityResult under request code 10002, which is
                // where the chosen person is read.
                startActivityForResult(intent, 10002);
                break;
        }
    }

    private void submitData() {
        if (signType!=1)
        {
            // Empty text is rejected first, because the comparison below parses the text as a
            // number.
            if (inputSignForCount.getText().toString().equals("")){
                ToastUtils.showShortCenterToast(SignForConfirmActivity.this, ("请添加数量"));
                return;
            }
            // Rejected when the entered count is above orderCount, or above postQty once something has shipped.
            if(postQty>0&&Integer.valueOf(inputSignForCount.getText().toString())>postQty||Integer.valueOf(inputSignForCount.getText().toString())>orderCount){
                // For example, with postQty 5 and orderCount 10, entering 7 stops here; with
                // postQty 0 the same 7 is only compared with 10 and passes.
                ToastUtils.showShortCenterToast(SignForConfirmActivity.this, ("不能大于发货或订单数量"));
                return;
            }
        }
        // Date and signer are checked only after the count, and the first missing one shows a
        // toast without posting.
        if (mSignforDate.getText().toString().equals(""))
            ToastUtils.showShortCenterToast(SignForConfirmActivity.this, ("请选择时间"));
        else if (mPersonId.length() == 0)
            ToastUtils.showShortCenterToast(SignForConfirmActivity.this, ("请选择人员"));
        else {
            // The loading dialog is shown before the request and hidden again in both onSuccess
            // and onFailure.
            setLoadingContent("数据提交中");
            Map<String, String> params = new HashMap<>();
            params.put("signForDate", mSignforDate.getText().toString());
            params.put("userIdSign", mPersonId);
            params.put("title", mSignforTitle.getText().toString());
            params.put("remark", inputRemark.getText().toString());
            setLoadingDiaLog(true);
            // Both branches share request code 20872, so onSuccess handles them alike. The
            // whole-order call sends only orderid, while the single-line call adds orderdetailid
            // and the entered count as confirmnum in the query string; date, signer, title and
            // remark go as POST parameters.
            if (signType==1)
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=allok&orderid="+orderId, 20872, params, this);
            else
                _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=singleok&orderid="+orderId+"&orderdetailid="+orderdetailId
                        +"&confirmnum=" + inputSignForCount.getText().toString(), 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        switch (code) {
            case 20872:
                setLoadingDiaLog(false);
                JSONObject json = Utils.jsonIsTrue(result);
                // On status 200 the commodity and order detail screens are told by broadcast to
                // refresh before the server message is shown; any other status only shows the
                // message.
                if (json.getIntValue("status") == 200) {
                    BRConstants.sendBroadcastActivity(this, new String[]{"commodity_details"}, true);
                    BRConstants.sendBroadcastActivity(this, new String[]{"order_details"}, true);
                    DialogBox.alertFins(SignForConfirmActivity.this, json.getString("msg"));
                } else {
                    DialogBox.alert(SignForConfirmActivity.this, json.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        // Request code 20840 gets its own toast, and every other failure, including 20872, is
        // passed to Config.setRequestFailure.
        if (code == 20840) {
            ToastUtils.showShortToast(SignForConfirmActivity.this, "图片上传失败，请重试！");
        } else
            Config.setRequestFailure(SignForConfirmActivity.this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose views onCreate looks up.
        setContentView(R.layout.home_project_dynamic_orderactivity_signforconfirm_activity);
    }

    @Override
    protected String setTitleString() {
        return "签收确认";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10002:// 人员
                // Only result code 256 counts as a selection; any other result leaves the previous
                // person and label unchanged.
                if (resultCode == 256) {
                    mPersonId = data.getStringExtra("type") + "|" + data.getStringExtra("addId");
                    mSignforPersonnel.setText(data.getStringExtra("addName"));
                }
                break;
        }
    }
}
