/*
 * Shows one user's attendance statistics for a month as an expandable list. Each group is a server
 * row with a count and a description, and its children are that row's individual sign records.
 * userId, userName and timeStr come from the intent. timeStr is turned into oldMonth, a full date
 * string that is sent as "time" and later used as the date picker's starting point. Picking a date
 * rewrites oldMonth and the year-month label, then repeats the same request. Replies tagged 355
 * are parsed by setContent, which rebuilds personInfoList from scratch, and the rank row opens
 * RankListActivity.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.PersonageExpandAdapger;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.InfoList;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.PersonInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 考勤个人统计
 */
public class PersonageStatisticsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Defaults to 0 when the "userId" extra is absent. It is appended to the request URL's query
     * string and handed to the adapter.
     */
    private int userId;
    private TextView clockInRankTv;
    private ImageView calendarIv;
    private ExpandableListView expandView;
    private PersonageExpandAdapger personageExpandAdapger;
    private RelativeLayout rankReal;
    /**
     * This list is shared with the expandable adapter and rebuilt in place on every successful
     * reply.
     */
    private List<PersonInfo> personInfoList = new ArrayList<PersonInfo>();
    private TextView tv_date;
    private LinearLayout dateLinear;
    /**
     * Despite its name, this holds a whole yyyy-MM-dd date. It is the "time" request parameter and
     * the date the picker opens on.
     */
    private String oldMonth;
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_personage_statistics);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        userId = getIntent().getIntExtra("userId",0);
        setTitleContent(getIntent().getStringExtra("userName") + "的统计");
        initViews();

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(getIntent().getStringExtra("timeStr"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        // Calendar.MONTH is zero-based, so 1 is added. For example, index 6 becomes "7", which the
        // next lines pad to "07".
        String mMouth = c.get(Calendar.MONTH) + 1 + "";
        // Only the month is zero-padded here; a day of 5 stays "5". SimpleDateFormat still parses
        // the single digit when the picker reads this string back.
        oldMonth = (c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "-" + c.get(Calendar.DATE));
        // The label shows only year and month, while the request carries the full date.
        tv_date.setText(c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth));

        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("time", oldMonth);
        // userId travels in the URL and the date in the POST body; the reply is routed by code
        // 355.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthall&userid=" +
                userId, 355, params, PersonageStatisticsActivity.this);
    }

    private void initViews() {
        clockInRankTv = (TextView) findViewById(R.id.tv_clock_in_rank);
        calendarIv = (ImageView) findViewById(R.id.iv_calendar);
        calendarIv.setOnClickListener(this);
        dateLinear = (LinearLayout) findViewById(R.id.date_linear);
        dateLinear.setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        rankReal = (RelativeLayout) findViewById(R.id.real_rank);
        rankReal.setOnClickListener(this);
        expandView = (ExpandableListView) findViewById(R.id.expand_listview);
        personageExpandAdapger = new PersonageExpandAdapger(this, personInfoList);
        personageExpandAdapger.setUserIds(userId);
        expandView.setAdapter(personageExpandAdapger);

        // 这里就是让点击的时候只展开一个组
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapses every other expanded group, so at most one group is open at a time.
                for (int i = 0; i < expandView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (expandView.isGroupExpanded(i)) {
                        if (i != groupPosition) {
                            expandView.collapseGroup(i);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 355) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // On failure the list keeps its previous contents; only the failure message is shown.
        Config.setRequestFailure(this, obj);
    }

    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(PersonageStatisticsActivity.this, jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            clockInRankTv.setText(data.getString("rankMsg"));
            // Each reply is a complete result for the chosen month, so the old groups are dropped
            // rather than appended to.
            personInfoList.clear();
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    PersonInfo entity = new PersonInfo();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    // The server's "desc" text is stored as timeCount and "count" as the numeric
                    // count.
                    entity.timeCount = obj.getString("desc");
                    entity.count = obj.getIntValue("count");

                    List<InfoList> infos = new ArrayList<InfoList>();
                    // A missing childRow leaves an empty, non-null child list, so that group shows
                    // no children.
                    JSONArray childRow = JSON.parseArray(obj.getString("childRow"));
                    if (childRow != null) {
                        for (int k = 0; k < childRow.size(); k++) {
                            JSONObject objEntity = JSON.parseObject(childRow.get(k).toString());
                            InfoList infolist = new InfoList();
                            infolist.signDate = objEntity.getString("signDate");
                            infolist.clockInTime = objEntity.getString("signDateStr");
                            infolist.clockInExplain = objEntity.getString("remark");

                            infos.add(infolist);
                        }
                    }
                    // Each group owns a new child list built only from its own childRow entries.
                    entity.infoLists = infos;

                    personInfoList.add(entity);
                }
            }
            personageExpandAdapger.notifyDataSetChanged();
        }
    }

    @Override
    protected String setTitleString() {
        return "统计";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_calendar:
            case R.id.date_linear:
                //这样转是为了获取当前地区
                Locale locale = getResources().getConfiguration().locale;
                // Sets the process-wide default locale to the one in the resource configuration,
                // so the date formatting that follows uses it.
                Locale.setDefault(locale);
                // Declared final so the date-set listener can reuse it. It is seeded from
                // oldMonth, so the picker opens on the last requested date.
                final Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(oldMonth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);

                DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear from the picker is zero-based, the same as Calendar,
                                // so it is passed straight through.
                                c.set(year,monthOfYear,dayOfMonth);
                                String mMouth = c.get(Calendar.MONTH) + 1 + "";
                                tv_date.setText(c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth));
                                // Formatting through DateFormat zero-pads both month and day,
                                // unlike the string built in onCreate.
                                oldMonth = DateFormat.format("yyyy-MM-dd", c).toString();
                                setLoadingDiaLog(true);
                                Map<String, String> params = new HashMap<>();
                                params.put("time", oldMonth);
                                // This is the same request as in onCreate, now carrying the newly
                                // chosen date.
                                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthall&userid=" +
                                        userId, 355, params, PersonageStatisticsActivity.this);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("选择时间");
                // The day field is hidden below by walking the picker's child views by index; the
                // nesting differs by SDK level, hence the two branches.
                dialog.show();
                try {
                    // Below Honeycomb the day spinner is the third child of the first child; above
                    // Ice Cream Sandwich it sits one level deeper. Levels in between keep the day
                    // visible.
                    if (Utils.getSDKVersionNumber() < Build.VERSION_CODES.HONEYCOMB) {
                        // 只保留年和月的选择
                        ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(
                                View.GONE);
                    } else if (Utils.getSDKVersionNumber() > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // 隐藏日的选择项
                        ((ViewGroup)((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2)
                                .setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // If the view tree does not have the expected shape, the exception is
                    // swallowed and the dialog stays open with the day field still shown.
                    e.printStackTrace();
                }
                break;
            case R.id.real_rank:
                // The rank screen is started with no extras.
                Intent rankIntent = new Intent(this, RankListActivity.class);
                startActivity(rankIntent);
                break;
        }
    }
}
