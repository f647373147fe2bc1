/*
 * Shows a leader's submission statistics for daily, weekly or monthly work reports, chosen by the
 * "class" argument, as a ring chart, a submitted/expected count and a three-column grid of five
 * counters. The first load is one GET, started once the view exists and the page is visible. Later
 * changes re-POST the shared map of query parameters with request type 732. These come from the
 * local wheel dialogs, a company picker or a ReportInfo posted on the EventBus. Every 732 response
 * lands in onSuccess. Grid and detail-button clicks open DailyStatisticsActivity with the current
 * period.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticeInfoAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DailyStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.CommitAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.BottomWheelDialog;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CommitInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.TimeBean;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.AnnulusView;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click listener, network callback and adapter listener. Every request
 * made with `this` returns to onSuccess and onFailure below.
 */
public class LeaderFrament extends SingleBaseFragment implements View.OnClickListener ,StatisticeInfoAdapter.IStatisticeClick,CommitAdapter.CommitAdapterClickListener{
    private View v;
    private LinearLayout dateSelectLy, companyClassifyLy;
    private AnnulusView annulusView;
    private TextView checkDetailTv, arriveCountTv, currentTimeTv, currentCompanyTv;
    private RecyclerView readInfoRecyv;
    private CommitAdapter adapter;
    private List<CommitInfo> list = new ArrayList<>();
    /**
     * The "class" argument is appended to this prefix to form the statistics URL.
     */
    private String urlHead = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    /**
     * getClass holds the raw "class" argument and picks the dialog and URL. className holds the
     * list name used for labels, event matching and the detail screen.
     */
    private String getClass, className,begintime,endtime;
    /**
     * Query parameters shared by every POST. begintime and endtime are stored with "-" separators,
     * and an "id" entry persists once a company is chosen.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * dataisLoad makes the first GET happen only once. isShowing blocks a second company dialog
     * while one is open.
     */
    private boolean dataisLoad, isVisible,isShowing;
    private ArrayList<TimeBean> timeList = new ArrayList<>();
    private SimpleDateFormat formatter;
    /**
     * companyList and stringList are filled together, so a wheel position indexes both.
     */
    ArrayList<ReportInfo> companyList = new ArrayList<>();
    ArrayList<String> stringList = new ArrayList<>();

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing arguments Bundle or "class" value throws here, and the fragment then returns
        // no view.
        try {
            getClass = getArguments().getString("class");
            switch (getClass) {
                case "dailystatistics":
                    formatter = new SimpleDateFormat("yyyy.MM.dd");
                    className = "dailylist";
                    break;
                case "weeklystatistics"://周
                    formatter = new SimpleDateFormat("yyyy.MM.dd");
                    className = "weeklylist";
                    break;
                case "monthlystatistics":
                    formatter = new SimpleDateFormat("yyyy.MM");
                    className = "monthlylist";
                    break;
                // The default branch sets only className and leaves formatter unassigned.
                default://日
                    className = "dailylist";
                    break;
            }
        } catch (Exception e) {
            return null;
        }
        // The inflated view is cached across view recreations. On reuse it is detached from its
        // old parent so it can be attached again, and initView/initData run only on first
        // inflation.
        if (v != null) {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeView(v);
            }
        } else {
            v = inflater.inflate(R.layout.home_workreport_report_leader_fragment, null);
            initView(v);
            initData();
        }
        // Registration happens on every onCreate and is paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives ReportInfo events on the main thread. The event's userName is compared with
     * className, so only events for this fragment's period type apply. The label is shown with "."
     * separators while the map keeps the "-" form, then a POST reloads the statistics.
     */
    public void onEventMainThread(ReportInfo info) {
        if (info.userName.equals(className)) {
            switch (className) {
                case "dailylist":
                    currentTimeTv.setText(info.startTime.replace("-", "."));
                    break;
                case "weeklylist":
                    // Weekly periods show both ends joined by "-", for example start "x-y-z" and
                    // end "a-b-c" become "x.y.z-a.b.c".
                    currentTimeTv.setText(info.startTime.replace("-", ".") + "-" + info.endTime.replace("-", "."));
                    break;
                case "monthlylist":
                    currentTimeTv.setText(info.startTime.replace("-", "."));
                    break;
            }
            map.put("begintime", info.startTime);
            map.put("endtime", info.endTime);
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, this);
        }
    }

    @Override
    protected void executeLoad() {

    }

    /**
     * Together with the check in initData, the first GET runs at whichever comes later: the page
     * becoming visible or the view being built. dataisLoad stops a repeat.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && v != null && !dataisLoad) {
            getData();
            dataisLoad = true;
        }
    }

    private void initView(View v) {
        dateSelectLy = (LinearLayout) v.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) v.findViewById(R.id.line_company_classify);
        // The company row starts hidden. Its click handler only fires if other code makes it
        // visible.
        companyClassifyLy.setVisibility(View.GONE);

        annulusView = (AnnulusView) v.findViewById(R.id.annulusView);
        checkDetailTv = (TextView) v.findViewById(R.id.tv_check_detail);
        arriveCountTv = (TextView) v.findViewById(R.id.tv_arrive_count);
        currentTimeTv = (TextView) v.findViewById(R.id.tv_clock_in_date);
        currentCompanyTv = (TextView) v.findViewById(R.id.tv_clock_in_classify);
        currentCompanyTv.setText("全公司");
        Date date = new Date();
        // Daily and monthly periods use today formatted by the type's pattern for both ends, so a
        // monthly period is a single month string.
        if (!getClass.equals("weeklystatistics")) {
            currentTimeTv.setText(formatter.format(date));
            map.put("begintime", formatter.format(date).replace(".", "-"));
            map.put("endtime", formatter.format(date).replace(".", "-"));
        } else {
            // Weekly periods run from this week's Monday to Monday plus 6 days. The default
            // lenient Calendar rolls a day-of-month past the month's end into the next month.
            date = getThisWeekMonday(date);
            String startTime = formatter.format(date);
            Calendar currIn = Calendar.getInstance();
            currIn.setTime(date);
            currIn.set(Calendar.DAY_OF_MONTH, currIn.get(Calendar.DAY_OF_MONTH) + 6);
            String endtime = formatter.format(currIn.getTime());
            currentTimeTv.setText(startTime + "-" + endtime);
            map.put("begintime", startTime.replace(".", "-"));
            map.put("endtime", endtime.replace(".", "-"));
        }

        checkDetailTv.setOnClickListener(this);
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        readInfoRecyv = (RecyclerView) v.findViewById(R.id.recyv_read_info);
    }

    private void initData() {
        adapter = new CommitAdapter(getActivity(), list);
        // Three columns, so the five counters fill one full row and part of a second.
        readInfoRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        readInfoRecyv.setAdapter(adapter);
        adapter.setListener(this);
        if (isVisible && !dataisLoad) {
            getData();
            dataisLoad = true;
        }
    }

    /**
     * The initial request is a GET with no body, so begintime, endtime and id are not sent until a
     * later POST.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(urlHead + getClass, 732, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check_detail:
                // Opens the detail screen on the submitted page (pageSize 0, moduletype 0) with
                // the current label and range.
                Intent intent = new Intent(getActivity(), DailyStatisticsActivity.class);
                intent.putExtra("pageSize",0);
                intent.putExtra("className", className);
                intent.putExtra("moduletype", 0);
                intent.putExtra("selectTime", currentTimeTv.getText().toString());
                intent.putExtra("begintime", map.get("begintime"));
                intent.putExtra("endtime", map.get("endtime"));
                startActivity(intent);
                break;
            case R.id.line_date_select:
                // The date picker matches the period type. Weekly uses showSelectHourDialog, which
                // builds week ranges.
                switch (getClass) {
                    case "dailystatistics":
                        showSelectDayDialog();
                        break;
                    case "monthlystatistics":
                        showSelectMonthDialog();
                        break;
                    case "weeklystatistics":
                        showSelectHourDialog();
                        break;
                    default:
                        className = "dailylist";
                        break;
                }
                break;
            case R.id.line_company_classify:
                showSelectCompanyDialog();
                break;
        }

    }

    /**
     * 日考勤日期选择
     */
    private void showSelectDayDialog() {
        // timeList is rebuilt so wheel position i maps to the i-th generated day. The local list
        // here holds only wheel labels, separate from the adapter's field list.
        timeList.clear();
        ArrayList<String> list = new ArrayList<>();
        Date date = new Date();
        Calendar curr = Calendar.getInstance();
        curr.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        // Builds 180 entries going back one day each from today. Entries 0 and 1 carry the "today"
        // and "yesterday" prefixes.
        for (int i = 0; i < 180; i++) {
            String head = "";
            switch (i) {
                case 0:
                    head = "今天  ";
                    break;
                case 1:
                    head = "昨天 ";
                    break;
            }
            Calendar currIn = Calendar.getInstance();
            currIn.setTime(date);
            list.add(head + formatter.format(date));
            TimeBean timeBean = new TimeBean();
            timeBean.startTime = formatter.format(date);
            timeBean.endTime = formatter.format(date);
            timeList.add(timeBean);
            // Setting day-of-month minus 1 relies on lenient normalisation. Day 0 becomes the last
            // day of the previous month.
            curr.set(Calendar.DAY_OF_MONTH, curr.get(Calendar.DAY_OF_MONTH) - 1);
            date = curr.getTime();
        }
        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), list);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String text) {
                // The chosen day is both begintime and endtime, converted to "-" form for the
                // request.
                TimeBean timeBean = timeList.get(position);
                String startTime = timeBean.startTime.replace(".", "-");
                String endTime = timeBean.endTime.replace(".", "-");
                currentTimeTv.setText(timeBean.startTime);
                map.put("begintime", startTime);
                map.put("endtime", endTime);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
            }
        });
    }

    /**
     * 周的选择
     */
    private void showSelectHourDialog() {
        timeList.clear();
        ArrayList<String> list = new ArrayList<>();
        // Starts at this week's Monday and lists 24 weeks, each Monday to Monday plus 6.
        Date date = getThisWeekMonday(new Date());
        Calendar curr = Calendar.getInstance();
        curr.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        for (int i = 0; i < 24; i++) {
            String head = "";
            switch (i) {
                case 0:
                    head = "本周  ";
                    break;
                case 1:
                    head = "上周 ";
                    break;
            }
            Calendar currIn = Calendar.getInstance();
            currIn.setTime(date);
            currIn.set(Calendar.DAY_OF_MONTH, currIn.get(Calendar.DAY_OF_MONTH) + 6);
            list.add(head + formatter.format(date) + "-" + formatter.format(currIn.getTime()));
            TimeBean timeBean = new TimeBean();
            timeBean.startTime = formatter.format(date);
            timeBean.endTime = formatter.format(currIn.getTime());
            timeList.add(timeBean);
            // Steps back seven days per entry, so entry i starts i weeks before this Monday.
            curr.set(Calendar.DAY_OF_MONTH, curr.get(Calendar.DAY_OF_MONTH) - 7);
            date = curr.getTime();
        }
        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), list);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String text) {
                TimeBean timeBean = timeList.get(position);
                String startTime = timeBean.startTime.replace(".", "-");
                String endTime = timeBean.endTime.replace(".", "-");
                currentTimeTv.setText(timeBean.startTime + "-" + timeBean.endTime);
                map.put("begintime", startTime);
                map.put("endtime", endTime);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
            }
        });
    }

    /**
     * 月的选择
     */
    private void showSelectMonthDialog() {
        timeList.clear();
        ArrayList<String> list = new ArrayList<>();
        Date date = new Date();
        Calendar curr = Calendar.getInstance();
        curr.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM");
        // Lists six months going back from the current one. curr.add(MONTH, -1) handles crossing
        // into the previous year.
        for (int i = 0; i < 6; i++) {
            String head = "";
            switch (i) {
                case 0:
                    head = "本月  ";
                    break;
                case 1:
                    head = "上月 ";
                    break;
            }
            Calendar currIn = Calendar.getInstance();
            currIn.setTime(date);
            list.add(head + formatter.format(date));
            TimeBean timeBean = new TimeBean();
            timeBean.startTime = formatter.format(date);
            // currIn holds the same date as date, so endTime equals startTime: both are the
            // "yyyy.MM" string.
            timeBean.endTime = formatter.format(currIn.getTime());
            timeList.add(timeBean);
            curr.add(Calendar.MONTH, -1);
            date = curr.getTime();
        }
        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), list);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String text) {
                TimeBean timeBean = timeList.get(position);
                String startTime = timeBean.startTime.replace(".", "-");
                String endTime = timeBean.endTime.replace(".", "-");
                currentTimeTv.setText(timeBean.startTime);
                map.put("begintime", startTime);
                map.put("endtime", endTime);
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
            }
        });
    }


    /**
     * Returns the Monday of the week containing date, with weeks starting on Monday. A Wednesday
     * (DAY_OF_WEEK 4) gets 2 - 4 = -2 days. A Sunday (1) is first moved back to Saturday (7) so it
     * stays in the week just ending, then gets 2 - 7 = -5, landing six days before the original
     * Sunday.
     */
    public Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 获得当前日期是一个星期的第几天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // 设置一个星期的第一天，按中国的习惯一个星期的第一天是星期一
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // 获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);
        return cal.getTime();
    }

    /**
     * recycleview条目点击
     * @param position
     */
    @Override
    public void itemClick(int position) {

    }



    //网络请求获取公司列表
    private void showSelectCompanyDialog() {
        // isShowing is set just before the dialog shows and cleared on dismiss or request failure,
        // so repeated taps do not open several dialogs.
        if (!isShowing) {
            // Request type 357 goes to this inline callback instead of the fragment's onSuccess.
            _Volley().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=myorganizeStructurelist", 357, new HttpManagerIn() {
                @Override
                public void onSuccess(String result, int requestType) {
                    setLoadingDiaLog(false);
                    JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                    if (jsonIsTrue.getIntValue("status") != 200) {
                        DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                    } else {
                        //请求成功
                        companyList.clear();
                        stringList.clear();
                        // Each row supplies id, name and personCount. The name is the wheel label
                        // and the id is sent as "id" on selection.
                        JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            ReportInfo reportInfo = new ReportInfo();
                            reportInfo.id = jsonObject.getIntValue("id");
                            reportInfo.userName = jsonObject.getString("name");
                            stringList.add(reportInfo.userName);
                            reportInfo.readCount = jsonObject.getIntValue("personCount");
                            companyList.add(reportInfo);
                        }
                        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), stringList);
                        isShowing = true;
                        dialog.show(new BottomWheelDialog.SelectChangeListener() {
                            @Override
                            public void select(int position, String text) {
                                currentCompanyTv.setText(stringList.get(position));
                                // The id stays in the shared map, so later date changes keep
                                // filtering by this company.
                                map.put("id", companyList.get(position).id + "");
                                setLoadingDiaLog(true);
                                _Volley().volleyStringRequest_POST(urlHead + getClass, 732, map, LeaderFrament.this);
                            }
                        });
                        dialog.setDismissListener(new BottomWheelDialog.MyDismissListener() {
                            @Override
                            public void dismiss() {
                                isShowing=false;
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Object error, int requestType) {
                    setLoadingDiaLog(false);
                    isShowing=false;
                    ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
                }
            });
        }
    }


    /**
     * Handles every type-732 response. A non-200 status shows the server message and leaves the
     * chart and grid unchanged.
     */
    @Override
    public void onSuccess(String result, int requestType) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            int should = jsonObject.getIntValue("shouldSubmitCount");//应提交
            int sub = jsonObject.getIntValue("submitCount");//已提交
            int today = jsonObject.getIntValue("todayNotSubmitCount");//今日未提交
            int weeknot = jsonObject.getIntValue("weekNotSubmitCount");//多日未提交
            int noread = jsonObject.getIntValue("notReadCount");//未读
            int read = jsonObject.getIntValue("readCount");//已读
            double d = 0;
            // The ring percentage is submitted/expected. For example, 3 of 4 gives 0.75, and zero
            // expected gives 0 to avoid dividing by zero.
            if (should != 0) {
                d = (double) sub / should;
            }
            // Fills five counters in a fixed order: submitted, not submitted, multi-period not
            // submitted, read, unread. These positions match the moduletype cases in click. The
            // todayNotSubmitCount value fills the second counter for weeks and months too.
            list.clear();
            annulusView.setPercentage(d);
            arriveCountTv.setText(sub + "/" + should);
            switch (className) {
                case "dailylist":
                    list.add(new CommitInfo("今日已提交", sub));
                    list.add(new CommitInfo("今日未提交", today));
                    list.add(new CommitInfo("多日未提交", weeknot));
                    break;
                case "weeklylist":
                    list.add(new CommitInfo("本周已提交", sub));
                    list.add(new CommitInfo("本周未提交", today));
                    list.add(new CommitInfo("多周未提交", weeknot));
                    break;
                case "monthlylist":
                    list.add(new CommitInfo("本月已提交", sub));
                    list.add(new CommitInfo("本月未提交", today));
                    list.add(new CommitInfo("多月未提交", weeknot));
                    break;
            }
            list.add(new CommitInfo("本人已读", read));
            list.add(new CommitInfo("本人未读", noread));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requestType) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void click(int moduletype) {
        Intent intent = new Intent(getActivity(), DailyStatisticsActivity.class);
        intent.putExtra("className", className);
        intent.putExtra("moduletype", moduletype);
        intent.putExtra("selectTime", currentTimeTv.getText().toString());
        intent.putExtra("begintime", map.get("begintime"));
        intent.putExtra("endtime", map.get("endtime"));
        switch (moduletype){
            //已提交
            case 0:
                intent.putExtra("pageSize",0);
                break;
            //未提交
            case 1:
                intent.putExtra("pageSize",1);
            //多日未提交
            case 2:
                intent.putExtra("pageSize",1);
                break;
            //本人已读
            case 3:
                return;
            case 4:
            //本人未读
                return;
        }
        startActivity(intent);
    }
}
