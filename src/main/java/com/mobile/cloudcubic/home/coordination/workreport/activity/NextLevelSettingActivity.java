/*
 * Loads, edits and saves three reminder settings (day, week and month), each made of an on/off
 * switch, a reminder time and a list of person ids. onCreate sends a GET with request code 732,
 * and onSuccess uses the reply to set the switches, the time labels, the three id lists and the
 * joined id strings. Tapping a people label posts that category's list as a sticky EventBus event
 * and opens the picker with selectType 3, 4 or 5; an intent arriving in onNewIntent with that type
 * replaces the category's ids. Tapping a time label opens a ReportUtils dialog, whose callbacks
 * store the raw value. Save posts all nine values with code 20872 and closes the screen on
 * success.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportUtils;
import com.mobile.cloudcubic.home.coordination.workreport.settingpeople.activity.ReportPassonPeopleActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own click, switch and ReportUtils.SelectDayI listener, so every view event
 * and dialog result writes straight into this instance's fields.
 */
public class NextLevelSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ReportUtils.SelectDayI {

    public static final String TAG = "NextLevelSetting";

    private TextView selectNextDayTv;
    private TextView selectNextWeekTv;
    private TextView selectNextMonthTv;
    private TextView remindTimeDayTv;
    private TextView remindTimeWeekTv;
    private TextView remindTimeMonthTv;
    private TextView hintTv;
    private Switch daySw;
    private Switch weekSw;
    private Switch monthSw;
    private ConstraintLayout constAll;
    private ConstraintLayout constDay;
    private ConstraintLayout constWeek;
    private ConstraintLayout constMonth;
    /**
     * Comma-separated ids sent on save. The server load fills these from the lists, and
     * onNewIntent replaces them when people are picked.
     */
    String dayId = "", weekId = "", monthId = "";
    /**
     * Ids per category, posted as they are to the picker and rebuilt either from the server rows
     * in onSuccess or from the comma string in onNewIntent.
     */
    public ArrayList<String> dayUserList = new ArrayList<>();
    public ArrayList<String> weekUserList = new ArrayList<>();
    public ArrayList<String> monthUserList = new ArrayList<>();
    /**
     * Reminder times in the form the server sends and expects, not as displayed; an empty string
     * means no reminder. Week values look like "3,09:00" (weekday code, then time), and month
     * values use "1" or "2" before the comma.
     */
    private String dayResult = "", weekResult = "", monthResult = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_workreport_daily_settings);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Missing extras fall back to the day category and a count of 0, and the label shows this
        // count rather than the number of split ids.
        int selectType = intent.getIntExtra("selectType", 3);
        int count = intent.getIntExtra("useridcount", 0);
        String useridstr = intent.getStringExtra("useridstr");
        switch (selectType) {
            case 3:
                dayId = useridstr;
                selectNextDayTv.setText(count + "人");
                dayUserList.clear();
                // The string is split on commas, so "12,34" becomes the list [12, 34]; an empty
                // string splits into a single empty element.
                String[] days = dayId.split(",");
                for (int i = 0; i < days.length; i++) {
                    dayUserList.add(days[i]);
                }
                break;
            case 4:
                weekId = useridstr;
                selectNextWeekTv.setText(count + "人");
                weekUserList.clear();
                String[] weeks = weekId.split(",");
                for (int i = 0; i < weeks.length; i++) {
                    weekUserList.add(weeks[i]);
                }
                break;
            case 5:
                monthId = useridstr;
                selectNextMonthTv.setText(count + "人");
                monthUserList.clear();
                String[] months = monthId.split(",");
                for (int i = 0; i < months.length; i++) {
                    monthUserList.add(months[i]);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        setOperationContent("保存");
        initView();
        // The loading dialog stays up until onSuccess or onFailure hides it, and code 732 tells
        // onSuccess which reply this is.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=myremind", 732, NextLevelSettingActivity.this);


    }

    private void initView() {
        daySw = findViewById(R.id.switch_day);
        weekSw = findViewById(R.id.switch_week);
        monthSw = findViewById(R.id.switch_month);
        constAll = findViewById(R.id.const_layout);
        constDay = findViewById(R.id.const_day);
        constWeek = findViewById(R.id.const_week);
        constMonth = findViewById(R.id.const_month);
        hintTv = findViewById(R.id.tv_hint);
        selectNextDayTv = findViewById(R.id.tv_select_next_day);
        selectNextWeekTv = findViewById(R.id.tv_select_next_week);
        selectNextMonthTv = findViewById(R.id.tv_select_next_month);
        remindTimeDayTv = findViewById(R.id.tv_remind_time_day);
        remindTimeWeekTv = findViewById(R.id.tv_remind_time_week);
        remindTimeMonthTv = findViewById(R.id.tv_remind_time_month);
        selectNextDayTv.setOnClickListener(this);
        selectNextWeekTv.setOnClickListener(this);
        selectNextMonthTv.setOnClickListener(this);
        remindTimeDayTv.setOnClickListener(this);
        remindTimeWeekTv.setOnClickListener(this);
        remindTimeMonthTv.setOnClickListener(this);

        // The switch listeners are attached before the load calls setChecked, so a state change
        // from the server also shows or hides the matching section; a switch whose state doesn't
        // change leaves its section at the layout's default visibility.
        daySw.setOnCheckedChangeListener(this);
        weekSw.setOnCheckedChangeListener(this);
        monthSw.setOnCheckedChangeListener(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status only shows the server message, so neither the lists nor the fields
        // change.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if (code == 732) {
                // The lists are cleared first so that a repeated load doesn't append duplicate
                // ids.
                dayUserList.clear();
                weekUserList.clear();
                monthUserList.clear();
                JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
                jsonObject.getByteValue("isOpenChilRemind");
                // A value of 1 turns the switch on; any other value, including a missing field
                // read as 0, turns it off.
                int dayOpen = jsonObject.getByteValue("isOpenDayRemind");
                daySw.setChecked(dayOpen == 1 ? true : false);
                String dayStr = jsonObject.getString("dayRemindDate");
                remindTimeDayTv.setText(dayStr == null || TextUtils.isEmpty(dayStr) ? "不提醒" : "每日 " + dayStr);
                // The raw server string is kept for saving, while the label shows "不提醒" for null
                // or empty values and otherwise prefixes "每日 ".
                dayResult = dayStr;

                int weekOpen = jsonObject.getByteValue("isOpenWeekRemind");
                weekSw.setChecked(weekOpen == 1 ? true : false);
                String weekdateStr = jsonObject.getString("weekRemiDate");
                weekResult = weekdateStr;
                if (weekdateStr == null || TextUtils.isEmpty(weekdateStr)) {
                    weekdateStr = "不提醒";
                } else {
                    // times[0] is the weekday code 1–7 and times[1] the time, so "3,09:00" is
                    // displayed as "每周三 09:00"; any other code leaves the raw string as the label.
                    String[] times = weekdateStr.split(",");
                    switch (times[0]) {
                        case "1":
                            weekdateStr = "每周一 " + times[1];
                            break;
                        case "2":
                            weekdateStr = "每周二 " + times[1];
                            break;
                        case "3":
                            weekdateStr = "每周三 " + times[1];
                            break;
                        case "4":
                            weekdateStr = "每周四 " + times[1];
                            break;
                        case "5":
                            weekdateStr = "每周五 " + times[1];
                            break;
                        case "6":
                            weekdateStr = "每周六 " + times[1];
                            break;
                        case "7":
                            weekdateStr = "每周日 " + times[1];
                            break;
                    }
                }
                remindTimeWeekTv.setText(weekdateStr);

                int monthOpen = jsonObject.getByteValue("isOpenMonthRemind");
                monthSw.setChecked(monthOpen == 1 ? true : false);
                String monthdateStr = jsonObject.getString("monthReminDate");
                monthResult = monthdateStr;
                // TextUtils.isEmpty covers null as well; code "1" maps to the first day of the
                // month and "2" to the last, and any other code shows the raw string.
                if (TextUtils.isEmpty(monthdateStr)) {
                    monthdateStr = "不提醒";
                } else {
                    String[] times = monthdateStr.split(",");
                    switch (times[0]) {
                        case "1":
                            monthdateStr = "每月第一天 " + times[1];
                            break;
                        case "2":
                            monthdateStr = "每月最后一天 " + times[1];
                            break;
                    }
                }
                remindTimeMonthTv.setText(monthdateStr);

                //日报人员
                JSONArray dayRemindUserArray = jsonObject.getJSONArray("dayReindUserRows");
                // With no rows, the label keeps its layout text and the list stays empty.
                if (dayRemindUserArray != null && dayRemindUserArray.size() > 0) {
                    selectNextDayTv.setText(dayRemindUserArray.size() + "人");
                    for (int i = 0; i < dayRemindUserArray.size(); i++) {
                        JSONObject object = dayRemindUserArray.getJSONObject(i);
                        dayUserList.add(object.getString("id"));
                    }
                }

                //周报人员
                JSONArray weekRemindUserArray = jsonObject.getJSONArray("weekReindUserRows");
                if (weekRemindUserArray != null && weekRemindUserArray.size() > 0) {
                    selectNextWeekTv.setText(weekRemindUserArray.size() + "人");
                    for (int i = 0; i < weekRemindUserArray.size(); i++) {
                        JSONObject object = weekRemindUserArray.getJSONObject(i);
                        weekUserList.add(object.getString("id"));
                    }
                }

                //月报人员
                JSONArray monthRemindUserArray = jsonObject.getJSONArray("monthReindUserRows");
                if (monthRemindUserArray != null && monthRemindUserArray.size() > 0) {
                    selectNextMonthTv.setText(monthRemindUserArray.size() + "人");
                    for (int i = 0; i < monthRemindUserArray.size(); i++) {
                        JSONObject object = monthRemindUserArray.getJSONObject(i);
                        monthUserList.add(object.getString("id"));
                    }
                }
                // The ids are joined back into the comma strings that onIntentClick sends, so
                // saving without opening the picker resends the loaded people; an empty list gives
                // "".
                dayId = TextUtils.join(",", dayUserList);
                weekId = TextUtils.join(",", weekUserList);
                monthId = TextUtils.join(",", monthUserList);

            } else if (code == 20872) {
                ToastUtils.showShortToast(NextLevelSettingActivity.this, jsonIsTrue.getString("msg"));
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Any failed request, whether load or save, hides the dialog and leaves the failure
        // handling to Config.
        Config.setRequestFailure(NextLevelSettingActivity.this, obj);
    }

    @Override
    protected String setTitleString() {
        return "设置";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        HashMap<String, String> map = new HashMap<>();
        // Switches are sent as "1" or "0", matching the open flags read in onSuccess.
        map.put("isopendayremind", daySw.isChecked() ? (1 + "") : (0 + ""));
        map.put("isopenweekremind", weekSw.isChecked() ? (1 + "") : (0 + ""));
        map.put("isopenmonthremind", monthSw.isChecked() ? (1 + "") : (0 + ""));
        map.put("dayreminduseridstr", dayId);
        map.put("weekreminduseridstr", weekId);
        map.put("monthreminduseridstr", monthId);
        // The times sent are the raw values from the server or the dialog callbacks, never the
        // label text, and are empty when no reminder is set.
        map.put("dayreminddate", dayResult);
        map.put("weekreminddate", weekResult);
        map.put("monthreminddate", monthResult);
        _Volley().volleyStringRequest_POST("/newmobilehandle/newcalenderprogramme.ashx?action=setremind", 20872, map, NextLevelSettingActivity.this);
    }

    @Override
    public void onClick(View v) {
        Intent selectPeopleI = new Intent(this, ReportPassonPeopleActivity.class);
        // A permission value of 999999999 is sent as "0"; any other value is sent as its decimal
        // text.
        String mBranchOfficeInfo = PermissionUtils.getSignPermission(NextLevelSettingActivity.this, "permission_params_main_branchOfficeInfo") == 999999999?"0":""+PermissionUtils.getSignPermission(NextLevelSettingActivity.this, "permission_params_main_branchOfficeInfo");
        selectPeopleI.putExtra("branchOfficeInfo",mBranchOfficeInfo);

        switch (v.getId()) {
            case R.id.tv_select_next_day:
                // The list object itself is posted as a sticky event, so a subscriber that
                // registers after startActivity still receives the current selection.
                EventBus.getDefault().postSticky(dayUserList);
                selectPeopleI.putExtra("selectType", 3);
                startActivity(selectPeopleI);
                break;
            case R.id.tv_select_next_week:
                EventBus.getDefault().postSticky(weekUserList);
                selectPeopleI.putExtra("selectType", 4);
                startActivity(selectPeopleI);
                break;
            case R.id.tv_select_next_month:
                EventBus.getDefault().postSticky(monthUserList);
                selectPeopleI.putExtra("selectType", 5);
                startActivity(selectPeopleI);
                break;
            case R.id.tv_remind_time_day:
                // The current label text is passed to the dialog, and the chosen value comes back
                // through selectDay.
                ReportUtils.showDayDialogStr(this, this, remindTimeDayTv.getText().toString());
                break;
            case R.id.tv_remind_time_week:
                ReportUtils.showWeekDialogStr(this, this, remindTimeWeekTv.getText().toString());
                break;
            case R.id.tv_remind_time_month:
                ReportUtils.showMonthDialogStr(this, this, remindTimeMonthTv.getText().toString());
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {


        // Only the section belonging to the toggled switch changes, VISIBLE when checked and GONE
        // when unchecked, so each switch controls only its own settings block.
        if (isChecked) {
            switch (view.getId()) {
                case R.id.switch_day:
                    constDay.setVisibility(View.VISIBLE);
                    break;
                case R.id.switch_week:
                    constWeek.setVisibility(View.VISIBLE);
                    break;
                case R.id.switch_month:
                    constMonth.setVisibility(View.VISIBLE);
                    break;
            }


        } else {
            switch (view.getId()) {
                case R.id.switch_day:
                    constDay.setVisibility(View.GONE);
                    break;
                case R.id.switch_week:
                    constWeek.setVisibility(View.GONE);
                    break;
                case R.id.switch_month:
                    constMonth.setVisibility(View.GONE);
                    break;
            }
        }

    }

    @Override
    public void selectDay(String dayStr, String result) {
        // The label takes the display text, while dayResult keeps the result with "每日" removed, so
        // "每日 08:30" becomes " 08:30" with its leading space; any result containing "不提醒" clears
        // it to "".
        remindTimeDayTv.setText(dayStr);
        if (result.contains("不提醒"))
            dayResult = "";
        else
            dayResult = result.replace("每日", "");
    }

    @Override
    public void selectWeek(String dayStr, String result) {
        remindTimeWeekTv.setText(dayStr);
        // Unlike the day value, the week result is stored unchanged unless it contains "不提醒", in
        // which case it is cleared.
        weekResult = result;
        if (weekResult.contains("不提醒"))
            weekResult = "";
    }

    @Override
    public void selectMonth(String dayStr, String result) {
        remindTimeMonthTv.setText(dayStr);

        // The month result follows the same rule as the week one, so the saved value keeps the
        // dialog's format and is empty when no reminder is chosen.
        monthResult = result;
        if (monthResult.contains("不提醒"))
            monthResult = "";
    }
}
