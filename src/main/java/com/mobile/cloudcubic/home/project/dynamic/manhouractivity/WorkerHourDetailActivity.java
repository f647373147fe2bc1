/*
 * Shows one worker hour record fetched by targetId and lets the user edit it, or delete it after
 * confirming. onCreateView reads targetId and id from the intent, and onCreate calls initViews and
 * sends the detail request with code 732. onSuccess fills the text views and keeps the record's
 * own id in workHourId; the confirm button sends a delete request with code 20872 using that id. A
 * successful delete shows a toast, opens ManHourMainActivity with finish=1 and closes this screen.
 * The edit view opens AddOrEditWorkHourActivity in edit mode with the targetId and id this screen
 * received.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;

public class WorkerHourDetailActivity extends BaseActivity implements View.OnClickListener{
    private TextView mMaterialMachineTv;
    private TextView mWorkerDateTv;
    private TextView mWorkerTv;
    private TextView mWorkerUnitTv;
    private TextView mWorkerPriceTv;
    private TextView mWorkerHourTv;
    private TextView mWorkerAmountTv;
    private TextView mWorkerMoneyTv;
    private TextView mWorkerRemarkTv;
    private TextView mWorkerPayTv;
    private CircleImageView mHeadIv;
    /**
     * Both are rebuilt on every showHintDialog call; onClick dismisses whichever dialog was built
     * last.
     */
    private AlertDialog.Builder albuilder;
    private AlertDialog alertDialog;
    /**
     * Record id from the detail response, 0 until it arrives; the delete request uses this id, not
     * targetId.
     */
    private int workHourId;
    private TextView mworkHourEditTv;
    /**
     * Key used to fetch the detail; forwarded unchanged to the edit screen.
     */
    private int targetId;
    /**
     * Not used in any request here; only forwarded to the edit screen.
     */
    private int id;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_worker_detail);
        // Both extras default to 0 when missing.
        targetId = getIntent().getIntExtra("targetId", 0);
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // The top-right action is labelled for delete; onIntentClick opens the confirmation
        // dialog.
        setOperationContent("删除");
        initViews();
        setLoadingDiaLog(true);
        _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=workhourdetail&id="+targetId, 732, this);

    }

    private void initViews() {
        mworkHourEditTv = (TextView) findViewById(R.id.tv_workerhour_edit);
        mMaterialMachineTv = (TextView) findViewById(R.id.tv_material_machine);
        mWorkerDateTv = (TextView) findViewById(R.id.tv_worker_date);
        mWorkerTv = (TextView) findViewById(R.id.tv_worker);
        mWorkerUnitTv = (TextView) findViewById(R.id.tv_worker_unit);
        mWorkerPriceTv = (TextView) findViewById(R.id.tv_worker_price);
        mWorkerHourTv = (TextView) findViewById(R.id.tv_worker_hour);
        mWorkerAmountTv = (TextView) findViewById(R.id.tv_worker_amount);
        mWorkerMoneyTv = (TextView) findViewById(R.id.tv_worker_money);
        mWorkerRemarkTv = (TextView) findViewById(R.id.tv_worker_remark);
        mWorkerPayTv = (TextView) findViewById(R.id.tv_worker_pay);
        mHeadIv = (CircleImageView) findViewById(R.id.iv_worker_head);


        mworkHourEditTv.setOnClickListener(this);

    }

    @Override
    protected String setTitleString() {
        return "工时明细";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        showHintDialog();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any non-200 status shows the server message and skips both the bind and the delete
        // branches, whatever the request code.
        if (jsonIsTrue.getIntValue("status")!=200){
            DialogBox.alert(this,jsonIsTrue.getString("msg"));
        }else if(code == 732){
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            mMaterialMachineTv.setText(jsonObject.getString("stockerName"));
            mWorkerDateTv.setText(jsonObject.getString("dateTime"));
            mWorkerTv.setText(jsonObject.getString("userName"));
            mWorkerUnitTv.setText(jsonObject.getString("unitName"));
            mWorkerPriceTv.setText(jsonObject.getString("unitPrice"));
            mWorkerHourTv.setText(jsonObject.getString("workTime"));
            // Removes the "元" character from the amount before display; totalPrice is shown as
            // received.
            mWorkerAmountTv.setText(jsonObject.getString("amount").replace("元",""));
            mWorkerMoneyTv.setText(jsonObject.getString("totalPrice"));
            mWorkerRemarkTv.setText(jsonObject.getString("remark"));
            mWorkerPayTv.setText(jsonObject.getString("payment"));
            // Kept for the delete request sent from the confirm button.
            workHourId = jsonObject.getIntValue("id");
            ImagerLoaderUtil.getInstance(this).displayMyImage(jsonObject.getString("userAvatar"),mHeadIv, R.drawable.userhead_portrait);
        }else if(code == 20872){
            ToastUtils.showShortToast(this,jsonIsTrue.getString("msg"));
            Intent intent = new Intent(this,ManHourMainActivity.class);
            intent.putExtra("finish",1);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Both request codes get the same generic toast, and the screen stays open.
        ToastUtils.showShortToast(this,Config.RequestFailure);
    }

    private void showHintDialog(){
        albuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        alertDialog = albuilder.create();
        View v = LayoutInflater.from(this)
                .inflate(R.layout.home_project_dynamic_assess_evaluation_dialog2, null);

        TextView tv_check = (TextView)v.findViewById(R.id.tv_check);
        TextView tv_cancel = (TextView)v.findViewById(R.id.tv_cancel);
        TextView tv_text1 = (TextView)v.findViewById(R.id.tv_text1);
        tv_text1.setText("你确定要删除该工时明细吗？");

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The inflated layout is set after show(), once the dialog's window exists, and it
        // replaces the default AlertDialog content.
        alertDialog.setContentView(v);

        // The dialog buttons share this activity's onClick, which tells them apart from the edit
        // view by view id.
        tv_check.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check:
                alertDialog.dismiss();
                setLoadingDiaLog(true);
                // Sends the stored record id; the reply returns through onSuccess with code 20872.
                _Volley().GETCODE_GET("/mobileHandle/myproject/workPersonHourHandler.ashx?action=deleteworkhour&id="+workHourId, 20872, this);
                break;
            case R.id.tv_cancel:
                alertDialog.dismiss();
                break;
            case R.id.tv_workerhour_edit:
                // The edit screen gets the same targetId and id this screen was opened with.
                Intent intent=new Intent(this,AddOrEditWorkHourActivity.class);
                intent.putExtra("addOrEdit","edit");
                intent.putExtra("targetId",targetId);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }
    }
}
