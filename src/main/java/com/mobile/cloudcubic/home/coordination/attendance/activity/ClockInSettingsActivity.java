/*
 * Attendance-rule settings screen: it finds its widgets, uses switches to show or hide the
 * late-time and quiet-period rows, and opens a wheel-picker dialog whose chosen values are written
 * back into labels. A tap on a reset label sets selectStaus and calls showResetLateTime with one
 * or two lists. The wheels store the scrolled text in durationString and typeString. The dialog's
 * confirm button comes back through onClick, which copies those strings into the labels chosen by
 * selectStaus. The shown code sends no request, and onSuccess and onFailure are empty.
 */
package com.mobile.cloudcubic.home.coordination.attendance.activity;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.util.ArrayList;

/**
 * 考勤设置
 */

public class ClockInSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ClockInSettingsActivity";
    private Switch switchEarly, switchLate, switchQuiet;
    private RelativeLayout lateSettingRel;
    private TextView resetLateTimeTv, resetQuietTimeTv, resetQuietTimeTv2, lateMinuteTv, quietTimeHourTv, quietTimeDayTv, quietTimeHourTv2, quietTimeDayTv2;
    private LinearLayout quietSettingLine, totalLine;
    private EditText attednanceGroupNameEt, attednanceAddressEt;
    /**
     * Replaced on every showResetLateTime call, so the confirm branch in onClick dismisses the
     * dialog that was opened last.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder albuilder;
    private ImageView clearAttendanceIv,degreePeopleIv,functionaryPeopleIv; //清楚打卡地址
    private ImageView offsetDistanceIv, officeTimeIv, offTimeIv; //设置偏移距离
    private TextView offsetDistanceTv, officeTimeTv, offTimeTv,degreePeopleTv,fuctionaryPeopleTv;

    private View lineView; //分割线
    /**
     * Written by the first wheel while it scrolls and read only when confirm is tapped.
     */
    private String durationString; //当前时间段
    /**
     * Written by the second wheel; only read for cases 2 and 3, which always open the dialog with
     * two lists.
     */
    private String typeString; //半天或者一天

    /**
     * 1 means the late-minute label, 2 the first quiet period and 3 the second; it is set before
     * the dialog opens and read on confirm.
     */
    private int selectStaus;
    /**
     * Filled once in initViews and shared by both quiet-period pickers.
     */
    ArrayList<String> hourList = new ArrayList<String>();//小时组
    ArrayList<String> dayList = new ArrayList<String>();//天数组

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // initViews looks up its widgets by id in this layout, so the layout must be in place
        // before initViews runs.
        setContentView(R.layout.home_coordination_attendance_settings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("规则");
        initViews();
    }

    /**
     * 实例化页面内部控件
     */
    private void initViews() {
        //考勤名称
        attednanceGroupNameEt = (EditText) findViewById(R.id.et_attendance_group_name);
        //考勤地址
        attednanceAddressEt = (EditText) findViewById(R.id.et_attendance_address);
        //考勤偏移距离
        offsetDistanceTv = (TextView) findViewById(R.id.tv_offset_distance);
        officeTimeTv = (TextView) findViewById(R.id.tv_office_time);
        offTimeTv = (TextView) findViewById(R.id.tv_off_time);

        degreePeopleTv = (TextView) findViewById(R.id.tv_degree_people);
        fuctionaryPeopleTv = (TextView) findViewById(R.id.tv_functionary_people);

        clearAttendanceIv = (ImageView) findViewById(R.id.iv_clear_attendance_address);
        offsetDistanceIv = (ImageView) findViewById(R.id.iv_offset_distance);
        officeTimeIv = (ImageView) findViewById(R.id.iv_office_time);
        offTimeIv = (ImageView) findViewById(R.id.iv_off_time);
        degreePeopleIv = (ImageView)findViewById(R.id.iv_degree_people);
        functionaryPeopleIv = (ImageView)findViewById(R.id.iv_functionary_people);
        //总的线性布局
        totalLine = (LinearLayout) findViewById(R.id.total_line);

        //添加布局动画
        LayoutTransition layoutTransition = new LayoutTransition();
        // Children of totalLine that appear or disappear, such as rows hidden by the switches,
        // animate over 200 ms instead of jumping.
        layoutTransition.setDuration(200);
        totalLine.setLayoutTransition(layoutTransition);

        //提前打卡开关
        switchEarly = (Switch) findViewById(R.id.switch_eraly);
        //迟到打卡开关
        switchLate = (Switch) findViewById(R.id.switch_late);
        //免打扰时间段开关
        switchQuiet = (Switch) findViewById(R.id.switch_quiet);

        switchEarly.setOnCheckedChangeListener(this);
        switchLate.setOnCheckedChangeListener(this);
        switchQuiet.setOnCheckedChangeListener(this);

        clearAttendanceIv.setOnClickListener(this);
        degreePeopleIv.setOnClickListener(this);
        functionaryPeopleIv.setOnClickListener(this);

        lateSettingRel = (RelativeLayout) findViewById(R.id.rel_late_time_setting);
        resetLateTimeTv = (TextView) findViewById(R.id.tv_reset_late_time);
        //分钟数
        lateMinuteTv = (TextView) findViewById(R.id.tv_late_minute);
        //分割线
        lineView = findViewById(R.id.line_view);

        resetLateTimeTv.setOnClickListener(this);

        quietSettingLine = (LinearLayout) findViewById(R.id.line_quiet_time_setting);
        quietTimeHourTv = (TextView) findViewById(R.id.tv_quiet_time_hour);
        quietTimeDayTv = (TextView) findViewById(R.id.tv_quiet_time_day);
        resetQuietTimeTv = (TextView) findViewById(R.id.tv_reset_quiet_time);

        quietTimeHourTv2 = (TextView) findViewById(R.id.tv_quiet_time_hour2);
        quietTimeDayTv2 = (TextView) findViewById(R.id.tv_quiet_time_day2);
        resetQuietTimeTv2 = (TextView) findViewById(R.id.tv_reset_quiet_time2);

        resetQuietTimeTv.setOnClickListener(this);
        resetQuietTimeTv2.setOnClickListener(this);

        //时间滚动的时间和日期
        for (int i = 1; i <= 12; i++) {
            hourList.add(i + "小时");
        }
        dayList.add("半天");
        dayList.add("一天");
    }

    /**
     * 展示滚动选择时间的弹窗
     */
    private void showResetLateTime(ArrayList<String>... arrayLists) {
        // 类型选择弹出框
        albuilder = new AlertDialog.Builder(this,R.style.DialogStyle);
        // A new builder and dialog are made on each call rather than reusing an earlier one.
        alertDialog = albuilder.create();
        View v = LayoutInflater.from(this).inflate(R.layout.reset_time_dialog, null);
        WheelView wheelHour = (WheelView) v.findViewById(R.id.wheelView_hour);
        WheelView wheelDay = (WheelView) v.findViewById(R.id.wheelView_day);
        //确认按钮
        TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        // Confirm is handled by this activity's onClick under R.id.tv_confirm, not by the dialog
        // itself.
        confirmTv.setOnClickListener(this);

        wheelHour.setCyclic(true);
        wheelHour.setData(arrayLists[0]);
        // Seeded with the first entry so that confirming without scrolling still yields a value,
        // e.g. "5分钟" or "1小时"; the list must be non-empty or get(0) throws.
        durationString = arrayLists[0].get(0);
        wheelHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
            }

            @Override
            public void selecting(int id, String text) {
                // Updated on every scroll step; endSelect is ignored, so the last text seen while
                // scrolling is what confirm uses.
                durationString = text;

            }
        });
        // With only the minute list the day wheel is hidden and typeString keeps its earlier
        // value, which case 1 never reads.
        if (arrayLists.length > 1) {
            wheelDay.setCyclic(false);
            wheelDay.setData(arrayLists[1]);
            // Defaults to "半天" until the user scrolls.
            typeString = arrayLists[1].get(0);
            wheelDay.setOnSelectListener(new WheelView.OnSelectListener() {
                @Override
                public void endSelect(int id, String text) {
                }

                @Override
                public void selecting(int id, String text) {
                    typeString = text;
                }
            });
        } else {
            wheelDay.setVisibility(View.GONE);
        }

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The custom view is set after show() because the dialog installs its own layout when
        // first shown, which would replace a view set earlier.
        alertDialog.setContentView(v);
    }

    @Override
    public void onSuccess(String result, int tag) {

    }

    @Override
    public void onFailure(Object result, int tag) {

    }

    @Override
    protected String setTitleString() {
        return "考勤设置";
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
            case R.id.tv_confirm:
                // The dialog is dismissed first; the picked strings stay in the fields, so the
                // labels can still be filled afterwards.
                alertDialog.dismiss();
                // For example, after tv_reset_quiet_time2 sets 3 and the user scrolls to "3小时" and
                // "一天", those two strings go into quietTimeHourTv2 and quietTimeDayTv2.
                switch (selectStaus) {
                    case 1:
                        lateMinuteTv.setText(durationString);
                        break;
                    case 2:
                        quietTimeHourTv.setText(durationString);
                        quietTimeDayTv.setText(typeString);
                        break;
                    case 3:
                        quietTimeHourTv2.setText(durationString);
                        quietTimeDayTv2.setText(typeString);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_reset_late_time://弹出迟到时间的选择
                selectStaus = 1;
                ArrayList<String> minuteList = new ArrayList<String>();
                // Builds 24 entries from "5分钟" to "120分钟" in steps of 5, rebuilt on each tap.
                for (int i = 5; i <= 120; i = i + 5) {
                    minuteList.add(i + "分钟");
                }
                showResetLateTime(minuteList);
                break;
            case R.id.tv_reset_quiet_time://重设免打扰的第一段时间
                selectStaus = 2;
                showResetLateTime(hourList, dayList);
                break;
            case R.id.tv_reset_quiet_time2://重设免打扰的第二段时间
                selectStaus = 3;
                showResetLateTime(hourList, dayList);
                break;
            case R.id.iv_clear_attendance_address://清楚考勤地址
                attednanceAddressEt.setText("");
                break;
            case R.id.iv_degree_people://校验范围
                Intent intent = new Intent(this, SelectPersonnelActivity.class);
                // The type extra separates the range picker (1) from the responsible-person picker
                // (2); startActivity expects no result back here.
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.iv_functionary_people://负责人
                Intent intentfunction = new Intent(this, SelectPersonnelActivity.class);
                intentfunction.putExtra("type",2);
                startActivity(intentfunction);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_late:
                if (isChecked) {
                    // The divider and the late-time row take turns: the divider is hidden while
                    // the row is shown, and the reverse when the switch is off.
                    lineView.setVisibility(View.GONE);
                    lateSettingRel.setVisibility(View.VISIBLE);
                } else {
                    lineView.setVisibility(View.VISIBLE);
                    lateSettingRel.setVisibility(View.GONE);
                }
                break;
            case R.id.switch_quiet:
                if (isChecked) {
                    // Shows both quiet-period rows together while the quiet switch is on.
                    quietSettingLine.setVisibility(View.VISIBLE);
                } else {
                    quietSettingLine.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
