/*
 * Shows one user's attendance for a month on a CustomCalendar and, for a tapped day, that day's
 * punch records and approval flows, from which the user can start an exception approval or edit a
 * punch result. Network replies come back through onSuccess and are routed by request code: 355
 * loads the month's marks into the calendar (setContent), 357 loads one day's detail into mList
 * and mAppList (setSignListContent), and 732 loads workflow forms into an action sheet
 * (setApproval). carsh stores the tapped row index in position, which the action-sheet handlers
 * read later, so the sheet only makes sense after a carsh call. The isPage flag stops the next day
 * tap after a month switch from sending a detail request, unless the month reply has already
 * cleared it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.CalendarEntity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockApprovalAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseFrontApprovalActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CustomCalendar;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日历打卡详情
 */
public class CalendarCheckOnWorkActivity extends BaseActivity implements View.OnClickListener, CustomCalendar.CalendarClickListener, AdapterView.OnItemClickListener, PunchTheClockAdapter.SignOnclick {
    //个人的考勤统计
    private ArrayList<SignRecord> mList = new ArrayList<SignRecord>();
    private PunchTheClockAdapter mAdapter;
    private PunchTheClockApprovalAdapter mApprovalAdapter;
    /**
     * Approval flows for the selected day, built from sysFlowList and shown by mApprovalList;
     * onItemClick reads the flow id from here.
     */
    private ArrayList<SignRecord> mAppList = new ArrayList<SignRecord>();
    private ListViewScroll mApprovalList;
    private ListViewScroll mSignList;
    private int userid;
    private String timeStr;
    private RelativeLayout editRel;
    private RelativeLayout unusualRel;
    private TextView officeStatusTv;
    private TextView gradeTv;
    private TextView officeTimeTv;
    private TextView officeAddressTv;
    private TextView offStatusTv;
    private TextView offTimeTv;
    private TextView offAddressTv;
    private TextView leaveDurationTv;
    private TextView wokerDurationTv;
    private TextView leaveExplainTv;
    private ImageView mNoContentImg;
    private TextView mNoContentTx;
    private TextView mShiftTx;//出勤状态
    private LinearLayout notArraygeWorkNot;//未班制
    private LinearLayout arrangeWork;//员工出勤状态
    /**
     * Filled from each 732 reply in setApproval; the sheet handlers read the JSON rows directly
     * rather than this list.
     */
    private ArrayList<InitiateApproval> applist = new ArrayList<>();//审批列表
    private TextView orderInfoTv;//排名
    private ImageView moreIv;
    /**
     * Index into mList of the row last passed to carsh; the action-sheet handlers use it to pick
     * signState, workSignDate and signDateStr, so it must be set before the sheet is shown.
     */
    private int position;
    /**
     * From the day detail reply; sent as startSignTime to approval screens when isHoliday is 0.
     */
    private String lastWorkSignOutDate;
    private CustomCalendar customCalendar;
    /**
     * Set to 1 by the month arrows; while 1, onDayClick consumes the tap without a request, and
     * setContent also resets it to 0 once the month data arrives.
     */
    private int isPage;
    /**
     * The day string from the last onDayClick that sent a detail request; passed to approval
     * screens as signCardBeginTime.
     */
    private String mChoiseTime;
    private int isHoliday;//是否休假
    private int attendanceState;//排班状态
    private int attendanceType;//考勤模式
    /**
     * Built lazily by the first successful 732 reply and then reused, so carsh only fetches forms
     * while this is still null.
     */
    private ActionSheetDialog mActionSheet = null;

    @Override
    protected String setTitleString() {
        return "考勤月历";
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistice_workcalendar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        userid = getIntent().getIntExtra("userId", 0);
        timeStr = getIntent().getStringExtra("time");
        // Limits the title view to 60% of the screen width, as Utils.getUISize scales by the given
        // fraction.
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.6), ViewGroup.LayoutParams.WRAP_CONTENT, (TextView) findViewById(R.id.all_titlename));
        initViews();
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", timeStr);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonth&userid=" + userid, 355, params, this);
    }

    /**
     * 界面赋值
     */
    private void initViews() {
        // Wires both lists to adapters that hold mAppList and mList directly, so later updates
        // only need notifyDataSetChanged rather than a new adapter.
        mShiftTx = findViewById(R.id.shift_tx);
        mApprovalList = findViewById(R.id.approval_list);
        mApprovalAdapter = new PunchTheClockApprovalAdapter(this, mAppList);
        mApprovalList.setAdapter(mApprovalAdapter);
        mApprovalList.setOnItemClickListener(this);
        mSignList = findViewById(R.id.sign_list);
        mAdapter = new PunchTheClockAdapter(this, mList);
        // Registers this activity for the adapter's SignOnclick callbacks, which arrive as carsh,
        // findDetails and refresh.
        mAdapter.setSignOnClick(this);
        mSignList.setAdapter(mAdapter);
        mNoContentImg = findViewById(R.id.nocontent_img);
        mNoContentTx = findViewById(R.id.nocontent_text);
        // The no-content image and text are shown only when setSignListContent finds a schedule
        // that needs no punch list; this text is replaced by the server's attendanceTipStr once a
        // day is loaded.
        mNoContentImg.setImageBitmap(Utils.readBitMap(this, R.mipmap.common_bg_notscheduling));
        mNoContentTx.setText("管理员今日未给你排班");
        DynamicView.dynamicSizeLinear(Utils.getUISize(this, 0.8), Utils.getUISize(this, 0.4), mNoContentImg);

        orderInfoTv = findViewById(R.id.tv_order_info);
        // The ranking text and the arrow next to it open the same screen through onClick.
        orderInfoTv.setOnClickListener(this);
        moreIv = findViewById(R.id.iv_more);
        moreIv.setOnClickListener(this);

        customCalendar = findViewById(R.id.cal);
        // The calendar is shown on the month from the intent before any data arrives; marks follow
        // in setContent.
        customCalendar.monthAppoint(timeStr);
        customCalendar.setCalendarClickListener(this);
    }

    /**
     * 上一月
     */
    @Override
    public void onLeftRowClick() {
        // Setting isPage before the request makes the next onDayClick a no-op, so switching months
        // does not fetch a day's detail; monthChange(-1) moves the calendar back a month and
        // returns the time string sent to the server.
        isPage = 1;
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", customCalendar.monthChange(-1));
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonth&userid=" + userid, 355, params, this);
    }

    /**
     * 下一月
     */
    @Override
    public void onRightRowClick() {
        // Same flow as onLeftRowClick but one month forward through monthChange(1).
        isPage = 1;
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("time", customCalendar.monthChange(1));
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancemonth&userid=" + userid, 355, params, this);
    }

    @Override
    public void onTitleClick(String monthStr, Date month) {

    }

    @Override
    public void onWeekClick(int weekIndex, String weekStr) {

    }

    @Override
    public void onDayClick(int day, String dayStr) {
        // A tap while isPage is 1 only clears the flag; any later tap stores the day and asks for
        // its punch detail with code 357.
        if (isPage == 1) {
            isPage = 0;
        } else {
            this.mChoiseTime = dayStr;
            setLoadingDiaLog(true);
            Map<String, String> params = new HashMap<String, String>();
            params.put("attendancetime", dayStr);
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=getmonthattendancedetail&userid=" + userid, 357, params, this);
        }

    }

    @Override
    public void onDayFutureClick() {
        // Tapping a day after today only shows a toast and sends no request.
        ToastUtils.showShortCenterToast(this, "不能选择未来的日子");
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every reply hides the loading dialog first, whatever its code; a code other than 355,
        // 357 or 732 is otherwise ignored.
        setLoadingDiaLog(false);
        if (code == 355) {
            setContent(result);
        } else if (code == 357) {
            setSignListContent(result);
        } else if (code == 732) {
            setApproval(result);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Failures of any request are handed to Config.setRequestFailure, so no per-code cleanup
        // happens here.
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    /**
     * 获取考勤月历
     */
    private void setContent(String result) {
        // A status other than 200 shows the server message in a dialog and leaves the calendar
        // marks as they were.
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            // Clears the month-switch flag here too, so after the month data loads the next day
            // tap sends a detail request.
            if (isPage == 1) {
                isPage = 0;
            }
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            List<CalendarEntity> integers = new ArrayList<CalendarEntity>();
            List<CalendarEntity> integersPoint = new ArrayList<CalendarEntity>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // When rows is missing, both lists stay empty and the calls after the loop clear the
            // calendar's day and point marks.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    CalendarEntity entity = new CalendarEntity();
                    entity.id = obj.getIntValue("id");
                    entity.signDate = obj.getString("signDate");
                    entity.workName = obj.getString("workName") == null ? "" : obj.getString("workName");
                    entity.state = obj.getIntValue("state");
                    // Maps the row state to a dot colour: 1 gives #f6564d, 2 gives #ff8635, any
                    // other value gives #00ffffff, whose 00 alpha makes the dot invisible.
                    if (entity.state == 1) {
                        entity.colorPoint = "#f6564d";
                    } else if (entity.state == 2) {
                        entity.colorPoint = "#ff8635";
                    } else {
                        entity.colorPoint = "#00ffffff";
                    }
                    entity.isSign = obj.getIntValue("isSign");
                    // Takes the day of month from the yyyy-MM-dd signDate, so a value ending in
                    // -07 gives day 7; if parsing fails the trace is printed and day keeps the
                    // value CalendarEntity starts with.
                    try {
                        Date date = sdf.parse(obj.getString("signDate"));
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(date);
                        entity.day = calendar.get(Calendar.DATE);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Only days with isSign equal to 1 go to setDay, while every row, signed or
                    // not, goes to setPoint for its coloured dot.
                    if (entity.isSign == 1) {
                        integers.add(entity);
                    }
                    integersPoint.add(entity);
                }
            }
            customCalendar.setDay(integers);
            customCalendar.setPoint(integersPoint);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_info:
            case R.id.iv_more:
                Intent rankIntent = new Intent(this, RankListActivity.class);
                startActivity(rankIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 个人的考勤打卡记录返回结果
     */
    private void setSignListContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A status other than 200 shows the message and leaves the lists, title and flags from the
        // previous day unchanged.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            setTitleContent(data.getString("userName") + "的考勤月历");
            // The server codes noted on this line drive which views show below: 1 and 2 show the
            // punch list, 3 uses attendanceType to decide.
            attendanceState = data.getIntValue("attendanceState");//获取排班模式   1个人排班  2组排班  3不需要排班
            attendanceType = data.getIntValue("attendanceType");//获取考勤模式
            isHoliday = data.getIntValue("isHoliday");//是否休息
            lastWorkSignOutDate = data.getString("lastWorkSignOutDate");
            mNoContentTx.setText(data.getString("attendanceTipStr"));
            mShiftTx.setText(data.getString("workStateStr"));
            mNoContentTx.setText(data.getString("attendanceTipStr"));
            // States 1 and 2 are handled the same way; a state outside 1 to 3 leaves the
            // visibility from the previous day in place.
            if (attendanceState == 1) {//单排班
                mSignList.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);

            } else if (attendanceState == 2) {//组排班
                mSignList.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
            } else if (attendanceState == 3) {//不需要排班
                // With no schedule needed, attendanceType 2 hides the list and shows the image and
                // tip text instead; type 3 and any other type keep the list visible.
                if (attendanceType == 2) {
                    mSignList.setVisibility(View.GONE);
                    mNoContentImg.setVisibility(View.VISIBLE);
                    mNoContentTx.setVisibility(View.VISIBLE);
                } else if (attendanceType == 3) {
                    mSignList.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                } else {
                    mSignList.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                }
            }
            JSONArray sysFlowList = JSON.parseArray(data.getString("sysFlowList"));
            // The approval list is cleared only when sysFlowList is present, so a reply without it
            // keeps the previous day's flows on screen.
            if (sysFlowList != null) {
                mAppList.clear();
                for (int i = 0; i < sysFlowList.size(); i++) {
                    JSONObject obj = JSON.parseObject(sysFlowList.get(i).toString());
                    SignRecord entity = new SignRecord();
                    entity.id = obj.getIntValue("flowID");
                    entity.signType = obj.getIntValue("flowType");
                    entity.memoStr = obj.getString("flowTitle");
                    // The row's second line joins flowDateStr and flowWorkStr with no separator.
                    entity.signStateRemark = obj.getString("flowDateStr") + obj.getString("flowWorkStr");
                    mAppList.add(entity);
                }
            }
            mApprovalAdapter.notifyDataSetChanged();
            JSONArray rows = JSON.parseArray(data.getString("signList"));
            // As with flows, mList is cleared only when signList is present.
            if (rows != null) {
                mList.clear();
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    SignRecord entity = new SignRecord();
                    entity.id = obj.getIntValue("signID");
                    entity.signType = obj.getIntValue("signType");
                    entity.isShowLine = obj.getIntValue("isShowLine");
                    // userid and userName come from the outer data object, so every row of the day
                    // carries the same user, which EditClockInResultActivity later receives.
                    entity.userid = data.getIntValue("userId");
                    entity.userName = data.getString("userName");
                    // exceptiontype takes the isToFlow value; carsh treats 1 as start an approval
                    // and 2 as edit the punch result.
                    entity.exceptiontype = obj.getIntValue("isToFlow");
                    entity.exceptionIcon = obj.getString("exceptionIcon");
                    entity.exceptionStr = obj.getString("exceptionStr");
                    entity.exceptionFontColor = obj.getString("exceptionColor");
                    // Font and background colour both take exceptionColor, so the two always
                    // match.
                    entity.exceptionBackColor = obj.getString("exceptionColor");
                    entity.signDateStr = obj.getString("signDateStr");
                    entity.workSignDate = obj.getString("workSignDate");
                    // exceptionFormModel supplies the workflow form used by carsh; when it is
                    // absent, idd, isFrontWork, fromId, workFlowName and the counts keep their
                    // defaults.
                    JSONObject objFlow = JSON.parseObject(obj.getString("exceptionFormModel"));
                    if (objFlow != null) {
                        entity.idd = objFlow.getIntValue("id");
                        entity.isFrontWork = objFlow.getIntValue("isFrontWork");
                        entity.signCardTomorrowTime = objFlow.getIntValue("signCardTomorrowTime");
                        entity.fromId = objFlow.getString("workFlowFromId");
                        entity.workFlowName = objFlow.getString("workFlowName");
                        entity.workFlowInfoCount = objFlow.getIntValue("workFlowInfoCount");
                    }
                    entity.memoStr = obj.getString("memoStr");
                    entity.timeStr = obj.getString("timeStr");
                    entity.isInnerSign = obj.getIntValue("isInnerSign");
                    entity.memo = obj.getString("memo");
                    entity.signState = obj.getIntValue("signState");
                    entity.signStateStr = obj.getString("signStateStr");
                    entity.signBlockStr = obj.getString("signBlockStr");
                    entity.signBlockColor = obj.getString("signBlockColor");
                    entity.signStateRemark = obj.getString("signStateRemark");
                    entity.signDate = obj.getString("signDate");
                    entity.signAddress = obj.getString("signAddress");
                    entity.signStateColor = obj.getString("signStateColorStr");
                    entity.exceptionStateStr = obj.getString("exceptionStateStr");
                    // Each row gets a fresh image list, which findDetails later hands to the image
                    // grid.
                    entity.mImageList = new ArrayList<String>();
                    JSONArray imageList = JSON.parseArray(obj.getString("imageList"));
                    if (imageList != null) {
                        for (int j = 0; j < imageList.size(); j++) {
                            JSONObject imgobj = JSON.parseObject(imageList.get(j).toString());
                            if (imgobj != null) {
                                // A path that contains http is kept as is; any other path is
                                // prefixed with Utils.getHost(), so /upload/a.jpg becomes the host
                                // followed by /upload/a.jpg.
                                if (imgobj.getString("path").contains("http")) {
                                    entity.mImageList.add(imgobj.getString("path"));
                                } else {
                                    entity.mImageList.add(Utils.getHost() + imgobj.getString("path"));
                                }
                            }
                        }
                    }
                    mList.add(entity);
                }
            }
            // A day that needs no schedule in attendance mode 3 gets an extra placeholder row with
            // isnoSign set to 1 and the whole-day absence text, added after the server rows.
            if (attendanceState == 3 && attendanceType == 3) {
                SignRecord entity = new SignRecord();
                entity.isnoSign = 1;
                entity.signStateStr = "旷工一天";
                mList.add(entity);
            }
            mAdapter.notifyDataSetChanged();
            // Always-scroll transcript mode keeps the list scrolled to its last row as content
            // changes.
            mSignList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }

    /**
     * 获取审批
     */
    private void setApproval(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // Unlike the other handlers, a failed status here shows a toast, and mActionSheet stays
        // null so the next carsh fetches forms again.
        if (jsonObject.getIntValue("status") != 200) {
            ToastUtils.showShortCenterToast(this, jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            // The sheet is built only once; a later 732 reply adds its items to the same sheet.
            if (mActionSheet == null) {
                mActionSheet = new ActionSheetDialog(this);
                mActionSheet.builder();
                mActionSheet.setCancelable(true);
                mActionSheet.setCanceledOnTouchOutside(true);
            }
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                applist.clear();
                for (int i = 0; i < rows.size(); i++) {
                    // Declared final so each sheet item's click handler can read the row it was
                    // built from.
                    final JSONObject jsonObj = JSON.parseObject(rows.get(i).toString());
                    InitiateApproval entity = new InitiateApproval();
                    entity.id = jsonObj.getIntValue("id");
                    entity.name = jsonObj.getString("formName");
                    entity.isFrontWork = jsonObj.getIntValue("isFrontWork");
                    entity.fromId = jsonObj.getString("workFlowFromId");
                    entity.workFlowName = jsonObj.getString("workFlowName");
                    entity.workFlowInfoCount = jsonObj.getIntValue("workFlowInfoCount");
                    entity.signCardTomorrowTime = jsonObj.getIntValue("signCardTomorrowTime");
                    applist.add(entity);
                    mActionSheet.addSheetItem(jsonObj.getString("workFlowName"), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Picks the next screen from the chosen form: more than one
                                    // workflow opens ChoiseProcessActivity with type 1, otherwise
                                    // a positive isFrontWork opens ChoiseFrontApprovalActivity,
                                    // and otherwise ApprovalProcessActivity is opened.
                                    if (jsonObj.getIntValue("workFlowInfoCount") > 1) {
                                        Intent intent = new Intent(CalendarCheckOnWorkActivity.this, ChoiseProcessActivity.class);
                                        intent.putExtra("fromId", jsonObj.getString("workFlowFromId"));
                                        intent.putExtra("id", jsonObj.getIntValue("id"));
                                        intent.putExtra("title", jsonObj.getString("workFlowName"));
                                        intent.putExtra("type", 1);
                                        intent.putExtra("isSign", 1);
                                        intent.putExtra("signCardBeginTime", mChoiseTime);//开始时间
                                        // Reads mList at the position stored by carsh, so it
                                        // refers to the punch row that opened this sheet.
                                        intent.putExtra("signState", mList.get(position).signState);//是否上班
                                        intent.putExtra("signCardTomorrowTime", jsonObj.getIntValue("signCardTomorrowTime"));
                                        if (mList.size() > 0) {////需要送给审批参数
                                            // startSignTime is lastWorkSignOutDate on a working
                                            // day and the first row's signDateStr on a rest day.
                                            if (isHoliday == 0) {//不是休息
                                                intent.putExtra("startSignTime", lastWorkSignOutDate);
                                            } else {
                                                intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                            }
                                            // For signState up to 5, the end time is the chosen
                                            // row's workSignDate. Above 5 it is the chosen row's
                                            // signDateStr, as carsh also uses the clicked row's
                                            // own signDateStr in that case.
                                            if (mList.get(position).signState <= 5) {
                                                intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                            } else {
                                                intent.putExtra("endSignTime", mList.get(position).signDateStr);
                                            }
                                        }
                                        startActivity(intent);
                                    } else {
                                        if (jsonObj.getIntValue("isFrontWork") > 0) {
                                            Intent intent = new Intent(CalendarCheckOnWorkActivity.this, ChoiseFrontApprovalActivity.class);
                                            intent.putExtra("fromId", jsonObj.getString("workFlowFromId"));
                                            intent.putExtra("id", jsonObj.getIntValue("id"));
                                            // The front approval screen also gets isFrontWork as
                                            // frontId; this branch sends no type extra.
                                            intent.putExtra("frontId", jsonObj.getIntValue("isFrontWork"));
                                            intent.putExtra("title", jsonObj.getString("workFlowName"));
                                            intent.putExtra("isSign", 1);
                                            intent.putExtra("signCardBeginTime", mChoiseTime);
                                            intent.putExtra("signState", mList.get(position).signState);
                                            intent.putExtra("signCardTomorrowTime", jsonObj.getIntValue("signCardTomorrowTime"));
                                            if (mList.size() > 0) {////需要送给审批参数
                                                if (isHoliday == 0) {//不是休息
                                                    intent.putExtra("startSignTime", lastWorkSignOutDate);
                                                } else {
                                                    intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                                }
                                                if (mList.get(position).signState <= 5) {
                                                    intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                                } else {
                                                    intent.putExtra("endSignTime", mList.get(position).signDateStr);
                                                }
                                            }
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(CalendarCheckOnWorkActivity.this, ApprovalProcessActivity.class);
                                            // ApprovalProcessActivity takes the keys the other way
                                            // round from the two screens above: fromId holds the
                                            // numeric form id and id holds workFlowFromId.
                                            intent.putExtra("fromId", jsonObj.getIntValue("id"));
                                            intent.putExtra("id", jsonObj.getString("workFlowFromId"));
                                            intent.putExtra("title", jsonObj.getString("workFlowName"));
                                            intent.putExtra("signCardBeginTime", mChoiseTime);
                                            intent.putExtra("signState", mList.get(position).signState);
                                            intent.putExtra("signCardTomorrowTime", jsonObj.getIntValue("signCardTomorrowTime"));
                                            if (mList.size() > 0) {////需要送给审批参数
                                                if (isHoliday == 0) {//不是休息
                                                    intent.putExtra("startSignTime", lastWorkSignOutDate);
                                                } else {
                                                    intent.putExtra("startSignTime", mList.get(0).signDateStr);
                                                }
                                                if (mList.get(position).signState <= 5) {
                                                    intent.putExtra("endSignTime", mList.get(position).workSignDate);
                                                } else {
                                                    intent.putExtra("endSignTime", mList.get(position).signDateStr);
                                                }
                                            }
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                    );
                }
            }

            // The sheet is shown even when rows is missing, holding only items from earlier
            // replies.
            mActionSheet.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped flow's details using the flowID stored as the record id.
        Intent intent = new Intent(this, ApprovalDetailsActivity.class);
        intent.putExtra("id", mAppList.get(position).id);
        startActivity(intent);
    }

    @Override
    public void refresh(int signId) {

    }

    /**
     * 打卡异常处理：发起审批或修改打卡结果
     */
    @Override
    public void carsh(int position) {
        // Stores the row index first so the action-sheet handlers, which run later, use this row.
        this.position = position;
        // exceptiontype 1 starts an approval using the row's own exceptionFormModel data, 2 opens
        // the punch-result editor, and any other value offers the general form list in the action
        // sheet.
        if (mList.get(position).exceptiontype == 1) {
            // Same three-way choice as the action-sheet handler, driven by the row's
            // workFlowInfoCount and isFrontWork instead of a picked form.
            if (mList.get(position).workFlowInfoCount > 1) {
                Intent intent = new Intent(this, ChoiseProcessActivity.class);
                intent.putExtra("fromId", mList.get(position).fromId);
                intent.putExtra("id", mList.get(position).idd);
                intent.putExtra("title", mList.get(position).workFlowName);
                intent.putExtra("type", 1);
                intent.putExtra("isSign", 1);
                intent.putExtra("signCardBeginTime", mChoiseTime);//开始时间
                intent.putExtra("signState", mList.get(position).signState);//是否上班
                intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                if (mList.size() > 0) {////需要送给审批参数
                    if (isHoliday == 0) {//不是休息
                        intent.putExtra("startSignTime", lastWorkSignOutDate);
                    } else {
                        intent.putExtra("startSignTime", mList.get(0).signDateStr);
                    }
                    // endSignTime uses the row's workSignDate when signState is 5 or less, so a
                    // row with signState 3 sends workSignDate and one with signState 6 sends
                    // signDateStr.
                    if (mList.get(position).signState <= 5) {
                        intent.putExtra("endSignTime", mList.get(position).workSignDate);
                    } else {
                        intent.putExtra("endSignTime", mList.get(position).signDateStr);
                    }
                }
                startActivity(intent);
            } else {
                if (mList.get(position).isFrontWork > 0) {
                    Intent intent = new Intent(this, ChoiseFrontApprovalActivity.class);
                    intent.putExtra("fromId", mList.get(position).fromId);
                    intent.putExtra("id", mList.get(position).idd);
                    intent.putExtra("frontId", mList.get(position).isFrontWork);
                    intent.putExtra("title", mList.get(position).workFlowName);
                    intent.putExtra("isSign", 1);
                    intent.putExtra("signCardBeginTime", mChoiseTime);
                    intent.putExtra("signState", mList.get(position).signState);
                    intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                    if (mList.size() > 0) {////需要送给审批参数
                        if (isHoliday == 0) {//不是休息
                            intent.putExtra("startSignTime", lastWorkSignOutDate);
                        } else {
                            intent.putExtra("startSignTime", mList.get(0).signDateStr);
                        }
                        if (mList.get(position).signState <= 5) {
                            intent.putExtra("endSignTime", mList.get(position).workSignDate);
                        } else {
                            intent.putExtra("endSignTime", mList.get(position).signDateStr);
                        }
                    }
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, ApprovalProcessActivity.class);
                    // As in setApproval, this screen gets fromId from the numeric idd and id from
                    // the string fromId.
                    intent.putExtra("fromId", mList.get(position).idd);
                    intent.putExtra("id", mList.get(position).fromId);
                    intent.putExtra("title", mList.get(position).workFlowName);
                    // This branch alone also sends the row's signDateStr and isHoliday, after the
                    // shared time extras.
                    intent.putExtra("signDateStr", mList.get(position).signDateStr);
                    intent.putExtra("signCardBeginTime", mChoiseTime);
                    intent.putExtra("signState", mList.get(position).signState);
                    intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);
                    if (mList.size() > 0) {////需要送给审批参数
                        if (isHoliday == 0) {//不是休息
                            intent.putExtra("startSignTime", lastWorkSignOutDate);
                        } else {
                            intent.putExtra("startSignTime", mList.get(0).signDateStr);
                        }
                        if (mList.get(position).signState <= 5) {
                            intent.putExtra("endSignTime", mList.get(position).workSignDate);
                        } else {
                            intent.putExtra("endSignTime", mList.get(position).signDateStr);
                        }
                    }
                    intent.putExtra("isHoliday", isHoliday);
                    startActivity(intent);
                }
            }
        } else if (mList.get(position).exceptiontype == 2) {
            // Passes the row's user, state and date fields so the editor can show and change that
            // one punch result.
            Intent intent = new Intent(this, EditClockInResultActivity.class);
            intent.putExtra("userid", mList.get(position).userid);
            intent.putExtra("userName", mList.get(position).userName);
            intent.putExtra("signStateRemark", mList.get(position).signStateRemark);
            intent.putExtra("signState", mList.get(position).signState);
            intent.putExtra("workSignDate", mList.get(position).workSignDate);
            intent.putExtra("signStateStr", mList.get(position).signStateStr);
            intent.putExtra("exceptionStateStr", mList.get(position).exceptionStateStr);
            intent.putExtra("signType", mList.get(position).signType);
            startActivity(intent);
        } else {
            // Once a form list has loaded, the cached sheet is shown again with show(1); otherwise
            // the list is requested with code 732 and setApproval shows the sheet.
            if (mActionSheet != null) {
                mActionSheet.show(1);
            } else {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getsysworkflowform", 732, this);
            }
        }
    }

    /**
     * 打卡详情
     */
    @Override
    public void findDetails(int position) {
        // Builds a vertical layout in code holding the row's memo and a three-column image grid,
        // then shows it in a dialog that cannot be cancelled and whose confirm button does nothing
        // extra.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(getResources().getColor(R.color.background_white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView mInputText = ViewUtils.getTextView(this, 546223, getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, "");
        mInputText.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 10), Utils.dip2px(this, 10), Utils.dip2px(this, 10));
        // The memo goes through Utils.isContentHtml before display.
        mInputText.setText(Utils.isContentHtml(mList.get(position).memo));
        linearLayout.addView(mInputText);
        ImageSelectView mSelectView = new ImageSelectView(this);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(3);
        mSelectView.setClientUrlStyle();
        linearLayout.addView(mSelectView);
        new AlertDialog(this).builder().setTitle("打卡备注").
                setBackGround().setView(linearLayout, this)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
        // The grid is filled with the row's image URLs, already made absolute in
        // setSignListContent, after the dialog has been shown.
        mSelectView.setResults(mList.get(position).mImageList);
    }

    /**
     * 自定义背景颜色
     */
    private void initView() {
        // Each cast assumes the view's background is a GradientDrawable shape; the two containers
        // become transparent with a 1-pixel border in their colour, and the status text gets a
        // solid fill.
        GradientDrawable undrawable = (GradientDrawable) unusualRel.getBackground();
        undrawable.setColor(Color.TRANSPARENT);
        undrawable.setStroke(1, getResources().getColor(R.color.DynamicColor1));
        GradientDrawable editdrawable = (GradientDrawable) editRel.getBackground();
        editdrawable.setColor(Color.TRANSPARENT);
        editdrawable.setStroke(1, getResources().getColor(R.color.DynamicColor5));
        GradientDrawable textdrawable = (GradientDrawable) officeStatusTv.getBackground();
        textdrawable.setColor(getResources().getColor(R.color.DynamicColor5));
    }
}
