/*
 * Collects an attendance rule: start and end times from 24-hour TimePickerDialogs, a location from
 * ChoiseMapAddressActivity (request code 403), and an allowed deviation chosen from ten distances.
 * The "isAdd" extra picks the mode: 1 means edit, anything else means add. In add mode the map
 * picker opens as soon as the screen starts, and cancelling it closes the screen. Saving needs a
 * location and POSTs latitude and longitude to the department handler with request code 357.
 * onSuccess dispatches on that code. On status 200 it posts the "DepartmentManagement" EventBus
 * event and sends the "Organization" broadcast.
 */
package com.mobile.cloudcubic.home.coordination.attendance;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.free.department.ChoiseMapAddressActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AttendanceRuleActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout mGoToWorkTimeRela;
    private RelativeLayout mGoOffWorkTimeRela;
    private RelativeLayout mAttendanceLocationRela;
    private RelativeLayout mAttendanceDeviationRela;
    private TextView mGoToWorkTimeTx;
    private TextView mGoOffWorkTimeTx;
    private TextView mAttendanceLocationTx;
    private TextView mAttendanceDeviationTx;
    private Button mAddSaveBtn;

    /**
     * The order matters because mCheckFixedIndex indexes this array; index 4 is "500米", the
     * default choice.
     */
    private String[] mMetre = {"100米", "200米", "300米", "400米", "500米",
            "600米", "700米", "800米", "900米", "1000米"};
    private int mCheckFixedIndex = 4;
    /**
     * 0 means no location has been picked yet. Save sends 0 as an empty string, not "0.0".
     */
    private double latitude, longitude;
    /**
     * isChoiseLocation stays 0 until the user taps the location row. After that, cancelling the
     * picker no longer finishes the screen. isAdd keeps the intent extra and is read again in
     * onSuccess.
     */
    private int isChoiseLocation, isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        mGoToWorkTimeRela = (RelativeLayout) findViewById(R.id.gotoworktime_rela);
        mGoOffWorkTimeRela = (RelativeLayout) findViewById(R.id.gooffworktime_rela);
        mAttendanceLocationRela = (RelativeLayout) findViewById(R.id.attendance_location_rela);
        mAttendanceDeviationRela = (RelativeLayout) findViewById(R.id.allowable_deviation_rela);

        mGoToWorkTimeTx = (TextView) findViewById(R.id.gotoworktime_tx);
        mGoOffWorkTimeTx = (TextView) findViewById(R.id.gooffworktime_tx);
        mAttendanceLocationTx = (TextView) findViewById(R.id.attendance_location_tx);
        mAttendanceDeviationTx = (TextView) findViewById(R.id.allowable_deviation_tx);

        mAddSaveBtn = (Button) findViewById(R.id.attendance_save_tx);

        // In add mode the location is chosen first. onActivityResult finishes the screen if this
        // first pick is cancelled.
        if (isAdd != 1) {
            Intent intent = new Intent(this, ChoiseMapAddressActivity.class);
            startActivityForResult(intent, 403);
        }

        mGoToWorkTimeRela.setOnClickListener(this);
        mGoOffWorkTimeRela.setOnClickListener(this);
        mAttendanceLocationRela.setOnClickListener(this);
        mAttendanceDeviationRela.setOnClickListener(this);

        mAddSaveBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gotoworktime_rela:
                final Calendar calendar = Calendar.getInstance();
                // The picker starts at the current hour and minute, and the final true selects
                // 24-hour mode.
                TimePickerDialog timePickerDialog = new TimePickerDialog(this,
                        R.style.DatePickerDialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Zero-padding gives a fixed HH:mm string, so 9 and 5 show as "09:05".
                        mGoToWorkTimeTx.setText(mBackTime(hourOfDay) + ":" + mBackTime(minute));
                    }
                },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),true);
                timePickerDialog.show();
                break;
            case R.id.gooffworktime_rela:
                final Calendar calenda = Calendar.getInstance();
                TimePickerDialog timePickerDialogend = new TimePickerDialog(this,
                        R.style.DatePickerDialog, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mGoOffWorkTimeTx.setText(mBackTime(hourOfDay) + ":" + mBackTime(minute));
                    }
                },calenda.get(Calendar.HOUR_OF_DAY),calenda.get(Calendar.MINUTE),true);
                timePickerDialogend.show();
                break;
            case R.id.attendance_location_rela:
                // Set before launching so a cancelled result from this launch keeps the screen
                // open.
                isChoiseLocation = 1;
                Intent intent = new Intent(this, ChoiseMapAddressActivity.class);
                startActivityForResult(intent, 403);
                break;
            case R.id.allowable_deviation_rela:
                showChoiceFixedDialog();
                break;
            case R.id.attendance_save_tx:
                // The location text is set only in onActivityResult, so this blocks saving until a
                // map pick has returned.
                if (mAttendanceLocationTx.getText().length() == 0) {
                    ToastUtils.showShortCenterToast(this, "考勤地点不能为空");
                    return;
                }
                if (isAdd == 1) { // 编辑
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    // Only the coordinates go into the request. The time and deviation texts are
                    // not read here.
                    if (latitude == 0) {
                        params.put("latitude", "");
                    } else {
                        params.put("latitude", latitude + "");
                    }
                    if (longitude == 0) {
                        params.put("longitude", "");
                    } else {
                        params.put("longitude", longitude + "");
                    }
                    // Request code 357 sends the response to the 357 branch of onSuccess.
                    _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=edit&departmentid=", 357, params, this);
                } else {
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    if (latitude == 0) {
                        params.put("latitude", "");
                    } else {
                        params.put("latitude", latitude + "");
                    }
                    if (longitude == 0) {
                        params.put("longitude", "");
                    } else {
                        params.put("longitude", longitude + "");
                    }
                    _Volley().volleyStringRequest_POST("/newmobilehandle/department.ashx?action=add&departmentid=", 357, params, this);
                }
                break;
        }
    }

    /**
     * Pads values below 10 with one leading zero: 7 becomes "07" and 12 stays "12".
     */
    private String mBackTime(int value) {
        String back = "" + value;
        if (value < 10) {
            back = "0" + value;
        }
        return back;
    }
    /**
     * 选择允许偏差距离
     */
    private void showChoiceFixedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        // Preselecting mCheckFixedIndex shows the last choice when the dialog reopens. A tap
        // stores the index, shows the label and closes the dialog.
        builder.setSingleChoiceItems(mMetre, mCheckFixedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCheckFixedIndex = which;
                mAttendanceDeviationTx.setText(mMetre[which]);
                dialog.dismiss();
            }
        });
        // This button only closes the dialog, so the earlier selection and label stay as they
        // were.
        builder.setPositiveButton("取 消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();

        // Clears the window background so only the themed dialog content is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_attendancerule_activity);
    }

    @Override
    protected String setTitleString() {
        return "考勤规则";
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
        // On status 200 this branch puts the intent's "mCompanyName" extra into the start-time
        // text, then posts the refresh event. The server message is shown either way.
        if (code == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                mGoToWorkTimeTx.setText(getIntent().getStringExtra("mCompanyName"));
                EventBus.getDefault().post("DepartmentManagement");
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagement");
                // Only isAdd == 0 takes this path, and an intent without the extra reads 0. Any
                // other non-1 value falls to alertFins.
                if (isAdd == 0) {
                    Intent intt = new Intent(this, AttendanceSignListActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("id", 0);
                    data.putInt("num", 2);
                    intt.putExtra("data", data);
                    // Removes the entry screen from SysApplication's activity list, then hands the
                    // sign-list intent (id 0, num 2 in the "data" bundle) to DialogBox.alertIntent
                    // with the server message.
                    SysApplication.getInstance().removeActivity(AttendanceActivity.class);
                    DialogBox.alertIntent(this, jsonObject.getString("msg"), intt);
                } else {
                    DialogBox.alertFins(this, jsonObject.getString("msg"));
                }
                // Sent on every successful 357 response, in both add and edit mode.
                BRConstants.sendBroadcastActivity(this, new String[]{"Organization"});
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                EventBus.getDefault().post("DepartmentManagement");
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // The payload sits as a string under "data", so it is parsed a second time before
                // fields are read. The department name goes into the start-time text, and the
                // coordinates replace the stored ones.
                JSONObject data = JSON.parseObject(jsonObject.getString("data"));
                mGoToWorkTimeTx.setText(data.getString("departmentName"));
                latitude = data.getDoubleValue("latitude");
                longitude = data.getDoubleValue("longitude");
            } else {
                // A failed load uses alertFins, while the other branches' failures use alert.
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 403) {
            // 339 is the result code the picker uses to return a chosen address with latitude,
            // longitude and address extras. Any other result finishes the screen only if no
            // location-row tap has happened yet.
            if (resultCode == 339) {
                latitude = data.getDoubleExtra("latitude",0);
                longitude = data.getDoubleExtra("longitude",0);
                mAttendanceLocationTx.setText(data.getStringExtra("address"));
            } else {
                if (isChoiseLocation == 0) {
                    finish();
                }
            }
        }
    }
}
