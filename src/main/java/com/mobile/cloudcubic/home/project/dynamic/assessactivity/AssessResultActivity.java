/*
 * Lets the user choose pass or fail for the record whose id arrives as intent extra "cspId" and
 * submit that choice. The radio group listener keeps assessResult in step with the checked button.
 * Tapping the title-bar action labelled "提交" opens a confirm dialog, and confirming sends a GET
 * with the id and result under tag 20872. On status 200 it posts the string event "AssessContent"
 * on EventBus and shows the server message with DialogBox.alertFins; any other status shows the
 * message with DialogBox.alert.
 */
package com.mobile.cloudcubic.home.project.dynamic.assessactivity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import io.rong.eventbus.EventBus;

/*
功能：评估结果详情
 */
public class AssessResultActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup mRadGroup;
    private RadioButton mRad1, mRad2;
    /**
     * Starts at 1, so submitting without touching the radio group sends a pass.
     */
    private int assessResult = 1;//1-合格；2-不合格
    private int cspId;

    private AlertDialog alertDialog;
    private AlertDialog.Builder albuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("提交");

        // Defaults to 0 when the extra is missing, and that id would still be submitted.
        cspId = getIntent().getIntExtra("cspId", 0);

        mRadGroup = (RadioGroup) findViewById(R.id.radgroup);
        mRad1 = (RadioButton) findViewById(R.id.radioButton1);
        mRad2 = (RadioButton) findViewById(R.id.radioButton2);
        mRadGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the two known button ids change the value, and any other checked id leaves the
        // previous choice in place.
        if (i == mRad1.getId()) {
            assessResult = 1;
        } else if (i == mRad2.getId()) {
            assessResult = 2;
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 20872) {//考核评价提交
            JSONObject josnobj = Utils.jsonIsTrue(result);
            if (josnobj.getIntValue("status") == 200) {
                // The event is posted before the dialog is shown, so subscribers hear of the saved
                // result whatever the user then does with the dialog.
                EventBus.getDefault().post("AssessContent");
                DialogBox.alertFins(AssessResultActivity.this, josnobj.getString("msg"));
            }else{
                DialogBox.alert(AssessResultActivity.this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object result, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(AssessResultActivity.this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_assess_result);
    }

    @Override
    protected String setTitleString() {
        return "评估结果";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        showHintDialog();
    }


    /**
     * A new dialog is built on each tap and stored in alertDialog for the click listener to
     * dismiss. The custom view is set after show(), because AlertDialog installs its own content
     * when it is first shown, and that would replace a view set earlier.
     */
    private void showHintDialog() {
        albuilder = new AlertDialog.Builder(AssessResultActivity.this, R.style.DialogStyle);
        alertDialog = albuilder.create();
        View v = LayoutInflater.from(AssessResultActivity.this).inflate(R.layout.home_project_dynamic_assess_evaluation_dialog, null);
        TextView tv_check = (TextView) v.findViewById(R.id.tv_check);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.setContentView(v);
        tv_check.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    /**
     * Both dialog buttons share this listener, which dismisses whichever dialog alertDialog
     * currently refers to.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_check:
                    alertDialog.dismiss();
                    setLoadingDiaLog(true);
                    // Tag 20872 is what onSuccess checks, and the current assessResult is read at
                    // confirm time, so the latest radio choice is the one sent.
                    _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=manuallyreview&id=" + cspId + "&assessResult=" + assessResult, 20872, AssessResultActivity.this);
                    break;
                case R.id.tv_cancel:
                    alertDialog.dismiss();
                    break;
            }

        }
    };
}
