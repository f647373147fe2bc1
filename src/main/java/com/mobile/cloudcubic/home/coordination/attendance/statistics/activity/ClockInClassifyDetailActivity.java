/*
 * Shows a paged list of people for one clock-in category (the state passed in as "id") within one
 * department and month, and lets the user change the month or the department. Every list load is a
 * volleyStringRequest_POST_PAGE with request code 355, carrying pageIndex and an attendancetime
 * field, and onSuccess sends 355 replies to setDataContent and 357 replies to setContent. The
 * first 355 reply triggers a single department-filter GET (357), which fills choiselist and may
 * switch the department and reload. The pull-to-refresh listener, date picker, wheel dialog and
 * reload all share pageIndex, department and timeStr; fresh loads reset pageIndex to 1, while
 * pull-up advances it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.PeopleInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.WheelView;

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
 * Acts as its own click listener for the date row, the department row and the wheel dialog's
 * confirm button, and as the item listener for the people list.
 */
public class ClockInClassifyDetailActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
    private TextView clockInClassifyTx, clockInDateTx;
    private ListViewScroll peopleInfoLv;
    private LinearLayout dateSelectLy, companyClassifyLy;
    private PeopleInfoAdapter peopleInfoAdapter;
    /**
     * Backing list handed to peopleInfoAdapter; setDataContent clears it on page 1 and appends to
     * it on later pages, then notifies the adapter.
     */
    private List<ClockInPeopleInfo> clockInPeopleInfos = new ArrayList<>();
    private int id;//id-类别标识
    private int department;//department-部门id
    /**
     * Department entries from the 357 reply; its indexes match the wheel's, and while it is empty
     * the department row does nothing.
     */
    ArrayList<CurrencyEntity> choiselist = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    /**
     * Selected date as year-month-day, sent as attendancetime with every list request; initViews
     * fills it from the intent before onCreate sends the first request.
     */
    private String timeStr = "";
    /**
     * 1-based page number; pull-up advances it before requesting, and a failure or non-200 reply
     * steps it back so a retry asks for the same page.
     */
    private int pageIndex = 1;//当前页
    /**
     * 0 until the first list reply arrives, then 1, so the department filter is requested at most
     * once.
     */
    private int isGetCompany;//判断是否获取过部门信息
    /**
     * Wheel index last reported by endSelect; it stays 0 until the wheel is scrolled, so
     * confirming without scrolling applies the first department.
     */
    private int position;//当前所选部门

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_clock_info_detail);
    }

    @Override
    protected String setTitleString() {
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        id = getIntent().getIntExtra("id",0);
        department = getIntent().getIntExtra("department",0);
        setTitleContent(getIntent().getStringExtra("title"));
        initViews();
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("attendancetime", timeStr);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department=" +
                department + "&state=" + id, pageIndex, Config.pageSize, 355, params, this);
    }

    private void initViews(){
        this.mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);//设置上拉刷新及参数
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            // Pull-down restarts at page 1, so setDataContent clears the list before adding rows.
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                pageIndex=1;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department=" +
                        department + "&state=" + id, pageIndex, Config.pageSize, 355, params, ClockInClassifyDetailActivity.this);
            }
            // Pull-up asks for the next page, and the new rows are appended to those already
            // shown.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                pageIndex = pageIndex + 1;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department=" +
                        department + "&state=" + id, pageIndex, Config.pageSize, 355, params, ClockInClassifyDetailActivity.this);
            }
        });
        clockInClassifyTx = (TextView) findViewById(R.id.tv_clock_in_classify);
        clockInDateTx = (TextView) findViewById(R.id.tv_clock_in_date);
        peopleInfoLv = (ListViewScroll)findViewById(R.id.lv_people_info);
        ScrollConstants.setListViewEmpty(peopleInfoLv,this);
        dateSelectLy = (LinearLayout) findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) findViewById(R.id.line_company_classify);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        peopleInfoAdapter = new PeopleInfoAdapter(this,clockInPeopleInfos);
        peopleInfoLv.setAdapter(peopleInfoAdapter);
        peopleInfoLv.setOnItemClickListener(this);
        //时间处理

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // The caller must pass timeStr as yyyy-MM-dd; only its year, month and day are used
            // afterwards.
            date = sdf.parse(getIntent().getStringExtra("timeStr"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        String mMouth = (c.get(Calendar.MONTH) + 1) + "";
        // Pads the month but not the day, so year Y, month 3, day 5 gives "Y-03-5", while the
        // label shows only "Y-03".
        timeStr =  c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "-" + c.get(Calendar.DAY_OF_MONTH);
        clockInDateTx.setText(c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth));

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(code == 355){
            setDataContent(result);
            // Departments are fetched only after the first list reply, so the department row does
            // nothing until the 357 reply fills choiselist.
            if(isGetCompany == 0){
                isGetCompany = 1;
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getdepartmentfliter",357,this);
            }
        }
        else if(code == 357){
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        if (code == 355 && pageIndex > 1) {
            pageIndex = pageIndex - 1;
        }
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, obj);
    }

    /**
     * Expects {status, msg, data:{rows}}. A non-200 status shows msg and undoes a page advance. On
     * 200, page 1 replaces the rows and later pages append to them; missing rows leave the list
     * unchanged apart from the page-1 clear.
     */
    private void setDataContent(String result){
        com.alibaba.fastjson.JSONObject jsonObject = com.mobile.cloudcubic.utils.Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex = pageIndex - 1;
            }
            DialogBox.alert(this,jsonObject.getString("msg"));
        }else{
            com.alibaba.fastjson.JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            // Clearing only on page 1 is what turns pull-up results into an append.
            if(pageIndex == 1)
                clockInPeopleInfos.clear();
            com.alibaba.fastjson.JSONArray rows = JSON.parseArray(data.getString("rows"));
            if(rows != null){
                for(int i = 0;i < rows.size();i++){
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    ClockInPeopleInfo entity = new ClockInPeopleInfo();
                    entity.id = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.headUrl = obj.getString("avatars");
                    entity.depatrment = obj.getString("departmentName");
                    entity.columnStr = obj.getString("columnStr");
                    // The unit is read from the "util" key of each row.
                    entity.unit = obj.getString("util");
                    entity.quantity = obj.getIntValue("quantity");
                    clockInPeopleInfos.add(entity);
                }
            }
            peopleInfoAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Appends each department row to choiselist without clearing it first; it runs only once
     * because isGetCompany gates the 357 request.
     */
    private void setContent(String result){
        com.alibaba.fastjson.JSONObject jsonObject = com.mobile.cloudcubic.utils.Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this,jsonObject.getString("msg"));
        }else{
            com.alibaba.fastjson.JSONArray rows = JSON.parseArray(JSON.parseObject(jsonObject.getString("data")).getString("rows"));
            if(rows != null){
                for(int i = 0 ; i < rows.size();i++){
                    com.alibaba.fastjson.JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    CurrencyEntity entity = new CurrencyEntity();
                    entity.id  = obj.getIntValue("id");
                    entity.name = obj.getString("name");
                    entity.quantity = obj.getIntValue("quantity");
                    choiselist.add(entity);
                }
            }
            // The label shows the head count, e.g. a department "A" with quantity 12 reads
            // "A(12人)". The department passed in stays when the list holds it; otherwise the
            // first department is applied and the list is reloaded for it.
            if(choiselist.size() > 0){
                int shown = 0;
                // Scans the whole list, so a duplicated id resolves to its last match; with no
                // match, shown stays 0.
                for (int i = 0; i < choiselist.size(); i++) {
                    if (choiselist.get(i).id == department) shown = i;
                }
                boolean reload = choiselist.get(shown).id != department;
                department = choiselist.get(shown).id;
                clockInClassifyTx.setText(choiselist.get(shown).name + "(" + choiselist.get(shown).quantity + "人)");
                if (reload) {
                    // Restarting at page 1 makes the reload replace the rows fetched for the
                    // department that was not in the list.
                    pageIndex = 1;
                    setLoadingDiaLog(true);
                    Map<String, String> params = new HashMap<>();
                    params.put("attendancetime", timeStr);
                    _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department=" +
                            department + "&state=" + id, pageIndex, Config.pageSize, 355, params, this);
                }
            }
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this,PersonageStatisticsActivity.class);
        intent.putExtra("userId",clockInPeopleInfos.get(i).id);
        intent.putExtra("userName",clockInPeopleInfos.get(i).name);
        intent.putExtra("timeStr",timeStr);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm button of the wheel dialog: applies the department at position, updates the
            // label with its head count and reloads from page 1.
            case R.id.tv_confirm:
                alertDialog.dismiss();
                department = choiselist.get(position).id;
                clockInClassifyTx.setText(choiselist.get(position).name + "(" + choiselist.get(position).quantity + "人)");
                pageIndex = 1;
                setLoadingDiaLog(true);
                Map<String, String> params = new HashMap<>();
                params.put("attendancetime", timeStr);
                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department=" +
                        department + "&state=" + id, pageIndex, Config.pageSize, 355, params, this);
                break;
            // Opens a date picker seeded from timeStr; picking a date rewrites timeStr and the
            // month label, then reloads page 1.
            case R.id.line_date_select:
                // Makes the resources' configured locale the JVM default before the picker and the
                // formatting below run.
                Locale locale = getResources().getConfiguration().locale;
                Locale.setDefault(locale);
                final Calendar c = Calendar.getInstance();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    date = sdf.parse(timeStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);
                DatePickerDialog dialog = new DatePickerDialog(
                        this,
                        android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The label shows only year and month, but the chosen day is kept
                                // in the Calendar and ends up in timeStr.
                                c.set(year, monthOfYear, dayOfMonth);
                                String mMouth = (c.get(Calendar.MONTH) + 1) + "";
                                clockInDateTx.setText(c.get(Calendar.YEAR) + "-" +(mMouth.length() == 1 ? "0" + mMouth : mMouth));
                                // DateFormat with "dd" pads the day, so timeStr here can differ in
                                // form from the one built in initViews.
                                timeStr =DateFormat.format("yyyy-MM-dd", c).toString();
                                pageIndex = 1;
                                setLoadingDiaLog(true);
                                Map<String, String> params = new HashMap<>();
                                params.put("attendancetime", timeStr);
                                _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonthbystate&department=" +
                                        department + "&state=" + id,pageIndex, Config.pageSize, 355, params, ClockInClassifyDetailActivity.this);
                            }
                        },c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("选择时间");
                dialog.show();
                // Hides one child of the picker's internal layout, found at a different depth
                // below Honeycomb and above Ice Cream Sandwich; the catch keeps the dialog usable
                // if that layout differs.
                try {
                    if(com.mobile.cloudcubic.utils.Utils.getSDKVersionNumber() < Build.VERSION_CODES.HONEYCOMB ){
                        ((ViewGroup)dialog.getDatePicker()
                                .getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }else if(com.mobile.cloudcubic.utils.Utils.getSDKVersionNumber() > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
                        ((ViewGroup)((ViewGroup)dialog.getDatePicker()
                                .getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.line_company_classify:
                // With no departments loaded the wheel would have no entries, so the tap is
                // ignored.
                if (choiselist.isEmpty()) {
                    break;
                }
                // The dialog is built once and reused, so its wheel keeps the names choiselist
                // held when it was first shown.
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
     * Builds a bottom-anchored, full-width dialog holding a cyclic wheel of department names; its
     * confirm button routes back to onClick, which applies the entry at position.
     */
    private void showSelectCompanyDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.home_coordination_attendance_statistice_wheel_view, null);
        final WheelView wheelView = (WheelView) v.findViewById(R.id.wheelView);
        TextView confirmTv = (TextView) v.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(this);
        wheelView.setData(getHourData(choiselist));
        wheelView.setCyclic(true);
        wheelView.setItemNumber(3);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override public void endSelect(int id, String text) {
                position = id;
            }
            @Override public void selecting(int id, String text) {
            }
        });
        builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // The custom view is set after show(), on the dialog window that show() has created.
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Maps choiselist to names in the same order, so a wheel index is also a choiselist index.
     */
    private  ArrayList<String> getHourData(ArrayList<CurrencyEntity> choiselist) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < choiselist.size(); i++) {
            list.add(choiselist.get(i).name);
        }
        return list;
    }
}
