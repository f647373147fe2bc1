/*
 * Lets a manager change one user's clock-in result: a radio group picks the new state and, for
 * states other than normal, shows a minute field that can be typed in or filled from a wheel
 * dialog. The intent supplies the user id, sign type, date and display strings. Pressing complete
 * posts userid, state, signType and the minute value in the query, plus the remark and date as
 * form fields, with request code 20872. A 200 reply shows msg as a toast and closes the screen;
 * any other status shows msg in an alert.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EditClockInResultActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup editRadioGroup;
    private EditText durationTx;
    private TextView selectDurationIv,resultTv,explainTv;
    private TextView completeTv;
    private RelativeLayout durationRela;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private int signState;
    /**
     * Code sent as state, set from the checked radio button: 0 for rb_normal, 2 for rb_late, 1 for
     * rb_leave_early, 3 for rb_absenteeism; it starts at 0 to match the pre-checked normal button.
     */
    private int state;
    private int signType;
    private int userid;
    /**
     * Date string taken from the intent and sent back unchanged as the worksigndate form field.
     */
    private String worksigndate="";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_edit_clock_in_result);
    }

    @Override
    protected String setTitleString() {
        return "修改结果";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        userid = getIntent().getIntExtra("userid",0);
        signState = getIntent().getIntExtra("signState",0);
        signType = getIntent().getIntExtra("signType",0);
        initViews();
        worksigndate=getIntent().getStringExtra("workSignDate");
        // Summary line of user name, sign date and sign-state text separated by spaces; a missing
        // extra appears as "null" through string concatenation.
        resultTv.setText(getIntent().getStringExtra("userName")+" "+getIntent().getStringExtra("workSignDate")+" "+getIntent().getStringExtra("signStateStr"));
        explainTv.setText("考勤结果"+getIntent().getStringExtra("exceptionStateStr"));
    }

    private void initViews(){
        editRadioGroup = (RadioGroup) findViewById(R.id.radio_group_edit);
        selectDurationIv = (TextView)findViewById(R.id.iv_select_duration);
        resultTv=(TextView)findViewById(R.id.tv_result);
        explainTv=(TextView)findViewById(R.id.tv_explain);
        completeTv = (TextView)findViewById(R.id.tv_complete);
        durationTx = (EditText)findViewById(R.id.duration_tx);
        com.mobile.cloudcubic.utils.Utils.setEditCursorLast(durationTx);
        durationRela = (RelativeLayout)findViewById(R.id.duration_rela);

        // Default minute value, so complete can be pressed without ever opening the wheel.
        durationTx.setText("10");
        completeTv.setOnClickListener(this);
        selectDurationIv.setOnClickListener(this);
        if(signState ==1){
        }else if(signState ==2){
        }else if(signState == 3){
        }else if(signState ==4){
        }

        // Checking rb_normal before the listener is attached means no callback fires for it, so
        // state keeps its initial 0.
        editRadioGroup.check(R.id.rb_normal);
        editRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            //得到选中的单选按钮的ID
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Normal hides the minute row and the other three show it; the minute field's
                // value is still sent when normal is chosen.
                if(radioGroup.getCheckedRadioButtonId() == R.id.rb_normal){
                    state = 0;
                    durationRela.setVisibility(View.GONE);
                }else if(radioGroup.getCheckedRadioButtonId() == R.id.rb_late){
                    state = 2;
                    durationRela.setVisibility(View.VISIBLE);
                }else if(radioGroup.getCheckedRadioButtonId() == R.id.rb_leave_early){
                    state = 1;
                    durationRela.setVisibility(View.VISIBLE);
                }else if(radioGroup.getCheckedRadioButtonId() == R.id.rb_absenteeism){
                    state = 3;
                    durationRela.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        com.alibaba.fastjson.JSONObject jsonObject = com.mobile.cloudcubic.utils.Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") == 200) {
            ToastUtils.showShortCenterToast(this,jsonObject.getString("msg"));
            finish();
        }else {
            DialogBox.alert(this,jsonObject.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                // Only emptiness is checked. The value is sent as typed, minus the minute suffix
                // the wheel adds, so a wheel pick of "20分钟" is sent as 20.
                if(TextUtils.isEmpty(durationTx.getText().toString())){
                    ToastUtils.showShortCenterToast(this,"请输入分钟数");
                }else{
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    // The remark extra from the intent is passed through as exceptionstr.
                    params.put("exceptionstr", getIntent().getStringExtra("signStateRemark"));
                    params.put("worksigndate", worksigndate);
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=manageupdatesignstate&userid=" + userid +
                            "&state=" + state + "&signType=" + signType + "&value=" + durationTx.getText().toString().replace("分钟",""), 20872, params, this);
                }
                break;
            // Only closes the wheel dialog, because endSelect has already written the chosen text
            // into durationTx.
            case R.id.tv_confirm:
                alertDialog.dismiss();
                break;
            case R.id.iv_select_duration:
                // The dialog is built on first use and reused afterwards.
                if (alertDialog == null) {
                    showSelectCompanyDialog();
                }else {
                    alertDialog.show();
                }

                break;
            default:
                break;
        }
    }
    /**
     * Builds a bottom-anchored, full-width dialog with a cyclic wheel of fixed minute options;
     * endSelect copies the chosen text straight into the duration field.
     */
    private void showSelectCompanyDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        final WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
        TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        wheelView.setData(getHourData());
        wheelView.setCyclic(true);
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override public void endSelect(int id, String text) {
                durationTx.setText(text);
            }
            @Override public void selecting(int id, String text) {
            }
        });
        builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Six options from 10 to 60 in steps of 10, each carrying the minute suffix that onClick
     * strips before sending.
     */
    private  ArrayList<String> getHourData() {
        ArrayList<String> list = new ArrayList<>();
        list.add("10分钟");
        list.add("20分钟");
        list.add("30分钟");
        list.add("40分钟");
        list.add("50分钟");
        list.add("60分钟");
        return list;
    }
}
