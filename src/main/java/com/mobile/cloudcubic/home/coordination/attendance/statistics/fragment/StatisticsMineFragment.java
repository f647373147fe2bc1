/*
 * Shows the signed-in user's attendance summary for a chosen month. On creation it builds a date
 * string from today, shows its year-month in the header and posts it to the month summary endpoint
 * with request flag 355. The date row or the calendar icon opens a date picker seeded from that
 * string; picking a date rewrites the string and sends the same request again. Replies come back
 * through onSuccess, and setContent uses them to fill the rank text and rebuild the list that the
 * expandable list adapter reads. The rank row opens the rank list screen.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.activity.RankListActivity;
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
 * 我的考勤统计界面
 */
public class StatisticsMineFragment extends SingleBaseFragment implements View.OnClickListener {

    private TextView tv_date;

    private TextView clockInRankTv;
    private LinearLayout dateLinear;
    private ImageView calendarIv;
    private RelativeLayout rankReal;
    private ExpandableListView expandView;
    private PersonageExpandAdapger personageExpandAdapger;
    /**
     * The adapter is built over this same list instance, so setContent clears and refills it in
     * place and then only needs notifyDataSetChanged; assigning a new list here would leave the
     * adapter showing the old one.
     */
    private List<PersonInfo> personInfoList = new ArrayList<>();
    /**
     * Holds a full year-month-day string, not just a month; it is both the "time" request
     * parameter and the value the date picker parses, so it must stay parseable by the
     * "yyyy-MM-dd" pattern.
     */
    private String oldMonth;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_attendance_mine_statistics, null);
        initViews(view);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so index 2 becomes "3" and is then padded to "03"; the day
        // of month below is not padded, so the fifth is written as "5".
        String mMouth = (c.get(Calendar.MONTH)+1)+ "";
        oldMonth = c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "-"
                + c.get(Calendar.DAY_OF_MONTH) + "";
        tv_date.setText(c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth));
        // The loading dialog opened here is closed by both onSuccess and onFailure.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<String, String>();
        map.put("time", oldMonth);
        // Flag 355 is how onSuccess recognises this reply; the fragment itself receives the
        // callback.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthall",
                355, map, this);
        return view;
    }

    /**
     * Left empty because the first load is already sent from onCreate.
     */
    @Override
    protected void executeLoad() {

    }

    private void initViews(View view) {
        dateLinear = (LinearLayout) view.findViewById(R.id.date_linear);
        dateLinear.setOnClickListener(this);
        clockInRankTv = (TextView) view.findViewById(R.id.tv_clock_in_rank);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        calendarIv = (ImageView) view.findViewById(R.id.iv_calendar);
        rankReal = (RelativeLayout) view.findViewById(R.id.real_rank);
        rankReal.setOnClickListener(this);
        calendarIv.setOnClickListener(this);
        expandView = (ExpandableListView) view.findViewById(R.id.expand_listview);

        // The adapter is attached before any data arrives, so the list starts out empty.
        personageExpandAdapger = new PersonageExpandAdapger(getContext(), personInfoList);
        expandView.setAdapter(personageExpandAdapger);
        // 展开一个分组时收起其他分组
        expandView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Walks every group and collapses each expanded one other than the group just
                // opened, so at most one group is open at a time.
                for (int i = 0; i < expandView.getExpandableListAdapter().getGroupCount(); i++) {
                    if (expandView.isGroupExpanded(i) && i != groupPosition) {
                        expandView.collapseGroup(i);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.real_rank:
                Intent rankIntent = new Intent(getContext(), RankListActivity.class);
                startActivity(rankIntent);
                break;
            case R.id.date_linear:
            case R.id.iv_calendar:
                // Sets the process default locale to the one in the app resources before the
                // Calendar and date formatter below are created, since both take the default
                // locale.
                final Locale current = getResources().getConfiguration().locale;
                Locale.setDefault(current);
                final Calendar c = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // Parsing the stored string seeds the picker with the date last requested
                    // rather than today.
                    date = sdf.parse(oldMonth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);

                DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's monthOfYear is zero-based like Calendar's, so it is set
                        // directly and only the header text adds 1.
                        c.set(year, monthOfYear, dayOfMonth);
                        String mMouth = (c.get(Calendar.MONTH)+1)+ "";
                        tv_date.setText(c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth));
                        // Unlike the string built in onCreate, this format pads the day, e.g. "05"
                        // for the fifth; the picked date becomes the new request parameter and
                        // picker seed.
                        String date = DateFormat.format("yyyy-MM-dd", c).toString();
                        oldMonth = date;
                        setLoadingDiaLog(true);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("time", oldMonth);
                        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthall",
                                355, map, StatisticsMineFragment.this);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("选择时间");
                dialog.show();
                try {
                    // Hides the third child view inside the picker's layout, reached by a child
                    // path that differs by SDK level; between HONEYCOMB and ICE_CREAM_SANDWICH
                    // inclusive nothing is hidden, and any lookup failure is caught so the dialog
                    // still shows all its fields.
                    if (Utils.getSDKVersionNumber()<Build.VERSION_CODES.HONEYCOMB) {
                        ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    } else {
                        if (Utils.getSDKVersionNumber() > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                            ((ViewGroup) ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only flag 355 is handled, but the loading dialog is closed for every reply.
     */
    @Override
    public void onSuccess(String result, int flag) {
        setLoadingDiaLog(false);
        switch (flag) {
            case 355:
                setContent(result);
                break;
        }
    }

    @Override
    public void onFailure(Object result, int flag) {
        setLoadingDiaLog(false);
        // Failure reporting is handed to Config.setRequestFailure.
        Config.setRequestFailure(getActivity(), result);
    }

    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server "msg" in an alert and leaves the current list
        // untouched.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            clockInRankTv.setText(object.getString("rankMsg"));

            // Cleared before refilling so that picking another month replaces the rows instead of
            // adding to them.
            personInfoList.clear();
            JSONArray array = JSON.parseArray(object.getString("rows"));
            // A missing "rows" array leaves the list empty, and the notify below still runs so old
            // rows disappear.
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object1 = JSON.parseObject(array.get(i).toString());
                    PersonInfo entity = new PersonInfo();
                    entity.id = object1.getIntValue("id");
                    entity.name = object1.getString("name");
                    entity.timeCount = object1.getString("desc");
                    entity.count = object1.getIntValue("count");

                    List<InfoList> infos = new ArrayList<>();
                    // Each "childRow" entry becomes one InfoList, with "signDateStr" stored as
                    // clockInTime and "remark" as clockInExplain; a missing array gives the person
                    // an empty child list.
                    JSONArray array1 = JSON.parseArray(object1.getString("childRow"));
                    if (array1 != null) {
                        for (int k = 0; k < array1.size(); k++) {
                            JSONObject objEntity = JSON.parseObject(array1.get(k).toString());
                            InfoList infolist = new InfoList();
                            infolist.signDate = objEntity.getString("signDate");
                            infolist.clockInTime = objEntity.getString("signDateStr");
                            infolist.clockInExplain = objEntity.getString("remark");
                            infos.add(infolist);
                        }
                    }
                    entity.infoLists = infos;
                    personInfoList.add(entity);
                }
            }
            personageExpandAdapger.notifyDataSetChanged();

        }
    }
}
