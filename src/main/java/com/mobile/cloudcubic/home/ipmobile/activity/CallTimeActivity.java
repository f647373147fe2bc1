/*
 * Lets the user give part of their call-minute balance to one or more colleagues chosen on earlier
 * screens. onCreate reads the recipient count, ids, name and balance from the Intent. A
 * TextWatcher checks each edit of the amount against that balance and sets isSubmit, which onClick
 * reads before asking for confirmation. Confirming posts the gift. On status 200, onSuccess sends
 * a follow-up push request, broadcasts two events, and closes this screen together with two
 * earlier screens of the flow.
 */
package com.mobile.cloudcubic.home.ipmobile.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 送通话时长
 */
public class CallTimeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mReadyToSendTx;
    private TextView mCurrentBalanceTx;
    private EditText mFillInTheLengthTx;
    /**
     * Balance in minutes, kept as a string from the Intent and parsed with Double.valueOf on every
     * non-empty edit.
     */
    private String mResidueDay;
    private Button mContractSaveBtn;
    private TextView mMinuteNumberTx;
    /**
     * Recipient ids, sent unchanged as userIdStr in the body of both POST requests.
     */
    private String useridstr;
    private String useridname;
    /**
     * Number of recipients; each one receives the entered amount, so the minutes taken from the
     * balance are amount times count.
     */
    private int count;
    /**
     * Set only by the watcher: true when the current text is a positive multiple of 100 whose
     * total for all recipients fits the balance.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        count = getIntent().getIntExtra("useridcount", 0);
        useridstr = getIntent().getStringExtra("useridstr");
        mResidueDay = getIntent().getStringExtra("residueDay");
        useridname = getIntent().getStringExtra("useridname");
        mReadyToSendTx = (TextView) findViewById(R.id.ready_to_send_tx);
        mCurrentBalanceTx = (TextView) findViewById(R.id.current_balance_tx);
        mMinuteNumberTx = (TextView) findViewById(R.id.minute_number_tx);
        // A single recipient is named; for several, only the headcount is shown.
        if (count == 1) {
            mReadyToSendTx.setText("准备发送给：" + useridname);
        } else {
            mReadyToSendTx.setText("分别发送给" + count + "位同事");
        }
        mCurrentBalanceTx.setText("当前时长余额" + mResidueDay + "分钟");
        mFillInTheLengthTx = (EditText) findViewById(R.id.fill_in_the_length_tx);
        // Validation runs on every edit, so isSubmit always reflects the last non-empty text.
        mFillInTheLengthTx.addTextChangedListener(mMonthWatcher);
        mContractSaveBtn = (Button) findViewById(R.id.comfirm_btn);
        mContractSaveBtn.setOnClickListener(this);
    }

    private TextWatcher mMonthWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field leaves isSubmit and the shown total unchanged; onClick checks for
            // empty text separately.
            if (!TextUtils.isEmpty(s.toString())) {
                // First compares the amount for one recipient with the balance; the total for all
                // recipients is checked further down.
                if (Double.valueOf(mResidueDay) >= Double.valueOf(s.toString())) {
                    // Amounts must be positive multiples of 100. For example, 300 passes, while
                    // 250 and 0 are rejected silently with the total cleared.
                    if (Integer.valueOf(s.toString()) > 0 && Integer.valueOf(s.toString()) % 100 == 0) {
                        // The watcher's parameter named count shadows the field, hence the
                        // qualified CallTimeActivity.this.count. Example: with a balance of 500
                        // and three recipients, an entry of 200 gives 600 > 500, so the "exceeds
                        // balance" toast appears. An entry of 100 gives 300 and enables submit.
                        if (Integer.valueOf(s.toString()) * CallTimeActivity.this.count > Double.valueOf(mResidueDay)) {
                            isSubmit = false;
                            mMinuteNumberTx.setText("");
                            ToastUtils.showShortCenterToast(CallTimeActivity.this,"赠送超出余额");
                        } else {
                            isSubmit = true;
                            // Shows the total minutes that will be deducted.
                            mMinuteNumberTx.setText((Integer.valueOf(s.toString()) * CallTimeActivity.this.count) + "");
                        }
                    } else {
                        isSubmit = false;
                        mMinuteNumberTx.setText("");
                    }
                } else {
                    isSubmit = false;
                    mMinuteNumberTx.setText("");
                    // The amount for even one recipient exceeds the balance.
                    ToastUtils.showShortCenterToast(CallTimeActivity.this,"余额不足");
                }
            }

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comfirm_btn:
                if (TextUtils.isEmpty(mFillInTheLengthTx.getText().toString())) {
                    ToastUtils.showShortCenterToast(this,"请填写时长");
                } else {
                    // The confirmation dialog opens only if the last validated entry passed;
                    // otherwise the user is told to follow the amount rules.
                    if (isSubmit) {
                        new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                .setMsg("赠送后将会在您的账户中扣除相应的通话时长，确定要赠送吗？")
                                .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the positive button submits; the negative button just
                                // dismisses the dialog.
                                submitData();

                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    }else{
                        ToastUtils.showShortCenterToast(this,"请按规则填写正确时长");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submitData() {
        setLoadingContent("数据提交中");
        Map<String, String> params = new HashMap<>();
        params.put("userIdStr", useridstr);
        // The loading dialog shown here is hidden again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        // The duration goes in the query string, taken from the field's current text; the
        // recipient ids go in the body. Code 20872 tags this response for onSuccess.
        _Volley().volleyStringRequest_POST("/mobilehandle/myproject/myProjectCall.ashx?action=presenteddruation&duration=" + mFillInTheLengthTx.getText().toString(), 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // Responses with other codes, including 732 from the push request, are ignored here.
        if (code == 20872) {
            setLoadingDiaLog(false);
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Drops the two earlier screens of the gifting flow through SysApplication before
                // this screen finishes.
                SysApplication.getInstance().removeActivity(CallChoiseCompanyActivity.class);
                SysApplication.getInstance().removeActivity(CallAuthorizedEmployeesActivity.class);
                Map<String, String> params = new HashMap<>();
                params.put("userIdStr", useridstr);
                // The follow-up request reuses the same ids and duration under code 732; nothing
                // waits for it, because finish() follows right after.
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/myProjectCall.ashx?action=pushmessage&duration=" + mFillInTheLengthTx.getText().toString(), 732, params, this);
                BRConstants.sendBroadcastActivity(this, new String[]{"ipmobile_myclient", "CardPackage"}, true);
                ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
                finish();
            } else {
                // On a non-200 status the screen stays open and shows the server message.
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }

    }

    @Override
    public void onFailure(Object obj, int code) {
        // The loading dialog is hidden for every failure code.
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this,"图片上传失败，请重试！");
        } else {
            Config.setRequestFailure(this, obj);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_ipmobile_calltime_activity);
    }

    @Override
    protected String setTitleString() {
        return "送通话时长";
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
}
