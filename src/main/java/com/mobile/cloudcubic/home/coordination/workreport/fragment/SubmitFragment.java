/*
 * Shows one page of the work-report module as a pull-to-refresh list: either reports with read or
 * unread tabs, or people who have not submitted, depending on the "class" argument. Daily, weekly
 * or monthly mode comes from "statistName" and sets both the date format and which date-picker
 * dialog opens. The tab handler, the picker dialogs, the company dialog and pull-to-refresh each
 * update the shared parameter map and pageIndex, then call toChageData. toChageData posts with
 * request code 732, and this fragment's onSuccess and onFailure handle the result. They rebuild
 * the tab labels with counts and fill the list. A date picked in a dialog is also broadcast over
 * EventBus through postOutData.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.TabInfoAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.NotReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.BottomWheelDialog;
import com.mobile.cloudcubic.home.coordination.workreport.bean.NotReport;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.home.coordination.workreport.bean.TimeBean;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 提交页面
 */

public class SubmitFragment extends SingleBaseFragment implements TabInfoAdapter.ITabClickListener, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private ListViewScroll reportInfoLv;
    private LinearLayout contentLine;
    private LinearLayout noConetntLine;
    private LinearLayout dateSelectLy;
    private LinearLayout companyClassifyLy;
    private TextView currentTimeTv;
    private TextView currentCompanyTv;
    private TabInfoAdapter tabInfoAdapter;
    /**
     * Rows for the report mode; ReoprtAdapter reads this list, and page 1 clears it before
     * refilling.
     */
    private List<ReportInfo> infoList = new ArrayList<>();
    /**
     * Rows for the not-submitted mode; NotReoprtAdapter reads this list, and it is cleared
     * together with infoList.
     */
    private List<NotReport> notList = new ArrayList<>();
    private ArrayList<TabInfo> tabinfoList = new ArrayList<>();
    private RecyclerView tabRecyv;
    private SimpleDateFormat formatter;
    private BaseAdapter adapter;
    private String TAG = "SubmitFragment";
    /**
     * Common prefix of every request URL; the action name is appended to it, either the "class"
     * argument or the company-list action.
     */
    private String headUrl = "/newmobilehandle/newcalenderprogramme.ashx?action=";
    /**
     * Sent as "readtype" in report mode. tabClick sets it: 0 for all, 2 for the second tab, 1 for
     * the third.
     */
    private int readType;
    /**
     * Holds the "class" argument, which serves two purposes: it chooses the mode (NOTSUBMIT or
     * report), and it is the action name appended to headUrl for list requests.
     */
    private String getClass;
    private int readCount;//已读数量
    /**
     * These two flags make the first load run only once, when the fragment is both visible and has
     * a view. Either setUserVisibleHint or initViews may trigger it, whichever sees both
     * conditions first.
     */
    private boolean isVisible;
    private boolean dataisLoad;
    private View v;
    private PullToRefreshScrollView pullScrollview;
    private String statistName;
    private int type;//1日2周3月
    /**
     * Sent only in not-submitted mode; 1 selects the first tab and 2 the second, and initViews
     * highlights the tab at moduletype - 1.
     */
    private int moduletype;
    /**
     * One-based page number for paged requests; reset to 1 on any filter change and rolled back by
     * one when a later page fails.
     */
    private int pageIndex = 1;
    private int classType = 1;
    /**
     * Request parameters that persist between loads. A date, company or tab choice stays in effect
     * until it is overwritten, and "type" plus "moduletype"/"readtype" are rewritten on every
     * load.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Parallel lists filled by the company request: companyList.get(i) holds the id for the name
     * at stringList.get(i), which the wheel dialog shows at position i.
     */
    ArrayList<ReportInfo> companyList = new ArrayList<>();
    ArrayList<String> stringList = new ArrayList<>();
    private String selectTime;
    private String begintime;
    private String endtime;
    /**
     * Start and end dates (dot-separated) for each row of the date dialog currently open, indexed
     * the same as the wheel's display list.
     */
    private ArrayList<TimeBean> timeList = new ArrayList<>();
    /**
     * Blocks a second company request or dialog while one is in flight or open. It is cleared on
     * an error status, on request failure, and when the dialog is dismissed.
     */
    private boolean isShowing;
    /**
     * Row of the last opened report, used by onEventMainThread to mark that row as read.
     */
    private int currentClickPosition;//当前点击的位置

    /**
     * Value of the "class" argument that switches the page to the not-submitted list.
     */
    private static final String NOTSUBMIT = "notsubmitdata";

    @Override
    protected void executeLoad() {

    }

    /**
     * Reads the page setup from the fragment arguments. If reading them throws, for example when
     * there are no arguments, it returns null and no view is built. On success it inflates the
     * layout, wires the views and registers for EventBus events, which onDestroy unregisters.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            Bundle arguments = getArguments();
            getClass = arguments.getString("class");
            statistName = arguments.getString("statistName");
            moduletype = arguments.getInt("moduletype");
            selectTime = arguments.getString("selectTime");
            begintime = arguments.getString("begintime");
            endtime = arguments.getString("endtime");
        } catch (Exception e) {
            return null;
        }
        v = inflater.inflate(R.layout.home_workreport_home_submit, null);
        initViews(v);
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews(View v) {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        // Mode BOTH lets a pull-down reload page 1 and a pull-up load the next page, through the
        // two OnRefreshListener2 callbacks.
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);
        reportInfoLv = (ListViewScroll) v.findViewById(R.id.lv_report_info);
        tabRecyv = (RecyclerView) v.findViewById(R.id.recyv_tab);
        dateSelectLy = (LinearLayout) v.findViewById(R.id.line_date_select);
        companyClassifyLy = (LinearLayout) v.findViewById(R.id.line_company_classify);
        companyClassifyLy.setVisibility(View.GONE);
        contentLine = (LinearLayout) v.findViewById(R.id.line_content);
        noConetntLine = (LinearLayout) v.findViewById(R.id.line_nocontent);
        currentTimeTv = (TextView) v.findViewById(R.id.tv_clock_in_date);
        currentCompanyTv = (TextView) v.findViewById(R.id.tv_clock_in_classify);
        currentCompanyTv.setText("全公司");
        Date date = new Date();
        dateSelectLy.setOnClickListener(this);
        companyClassifyLy.setOnClickListener(this);
        tabInfoAdapter = new TabInfoAdapter(getContext(), tabinfoList);
        tabRecyv.setAdapter(tabInfoAdapter);
        // Maps the list kind to type 1, 2 or 3, which is sent as "type" and chooses the date
        // dialog. Only the monthly mode uses the shorter year.month format. For any other
        // statistName, type stays 0 and formatter stays unset.
        switch (statistName) {
            case "dailylist":
                type = 1;
                formatter = new SimpleDateFormat("yyyy.MM.dd");
                break;
            case "weeklylist":
                type = 2;
                formatter = new SimpleDateFormat("yyyy.MM.dd");
                break;
            case "monthlylist":
                type = 3;
                formatter = new SimpleDateFormat("yyyy.MM");
                break;
        }
        // With no preselected time passed in, the label shows today in the mode's format, e.g.
        // "2024.05.01" daily or "2024.05" monthly.
        if (TextUtils.isEmpty(selectTime)) {
            currentTimeTv.setText(formatter.format(date));
        } else {
            currentTimeTv.setText(selectTime);
        }
        // Chooses the adapter and the initial tab titles by mode. Not-submitted gets two tabs
        // worded for day, week or month; reports get three tabs: all, read, unread. onSuccess
        // later replaces these titles with versions that carry counts.
        switch (getClass) {
            case NOTSUBMIT:
                adapter = new NotReoprtAdapter(getContext(), notList);
                reportInfoLv.setDividerHeight(1);
                TabInfo notInfo1 = new TabInfo();
                TabInfo notInfo2 = new TabInfo();
                switch (type) {
                    case 1:
                        notInfo1.tabString = "今日未提交";
                        notInfo2.tabString = "多日未提交";
                        break;
                    case 2:
                        notInfo1.tabString = "本周未提交";
                        notInfo2.tabString = "多周未提交";
                        break;
                    case 3:
                        notInfo1.tabString = "本月未提交";
                        notInfo2.tabString = "多月未提交";
                        break;
                }
                tabinfoList.add(notInfo1);
                tabinfoList.add(notInfo2);
                break;
            default:
                adapter = new ReoprtAdapter(getContext(), infoList);
                TabInfo tabInfo = new TabInfo();
                tabInfo.tabString = "全部";
                TabInfo tabInfo1 = new TabInfo();
                tabInfo1.tabString = "已读";
                TabInfo tabInfo2 = new TabInfo();
                tabInfo2.tabString = "未读";
                tabinfoList.add(tabInfo);
                tabinfoList.add(tabInfo1);
                tabinfoList.add(tabInfo2);
                break;
        }
        reportInfoLv.setAdapter(adapter);
        for (int i = 0; i < tabinfoList.size(); i++) {
            Log.e(TAG, "initViews: " + tabinfoList.get(i).tabString);
        }
        tabInfoAdapter.notifyDataSetChanged();
        LinearLayoutManager lineLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        tabRecyv.setLayoutManager(lineLayoutManager);//设置是哪种方式
        tabInfoAdapter.addITabClick(this);
        reportInfoLv.setOnItemClickListener(this);
        // Highlights the tab that matches the moduletype passed in, so moduletype 2 shows the
        // second tab selected.
        if (getClass.equals(NOTSUBMIT)) {
            tabInfoAdapter.selectPosition = moduletype - 1;
            tabInfoAdapter.notifyDataSetChanged();
        }
        // A date range passed in is only sent when both ends are present. Otherwise no date keys
        // are set until a dialog choice adds them.
        if (!TextUtils.isEmpty(begintime) && !TextUtils.isEmpty(endtime)) {
            map.put("begintime", begintime);
            map.put("endtime", endtime);
        }
        // Covers the case where the page became visible before the view existed;
        // setUserVisibleHint skipped loading then because v was null.
        if (isVisible && !dataisLoad) {
            toChageData();
            dataisLoad = true;
        }
    }

    /**
     * Maps the tab to request parameters, then reloads from page 1. Position 0 clears readtype
     * and, in not-submitted mode, sets moduletype 1. Position 1 sets readtype 2 and moduletype 2.
     * Position 2 sets readtype 1 and leaves moduletype unchanged.
     */
    @Override
    public void tabClick(int position) {
        switch (position) {
            case 0:
                readType = 0;
                if (getClass.equals(NOTSUBMIT)) {
                    moduletype = 1;
                }
                break;
            case 1:
                readType = 2;
                moduletype = 2;
                break;
            case 2:
                readType = 1;
                break;
        }
        pageIndex = 1;
        toChageData();
    }

    /**
     * Can be called before onCreate, so v is checked before loading. dataisLoad keeps later
     * visibility changes from reloading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && v != null && !dataisLoad) {
            toChageData();
            dataisLoad = true;
        }
    }

    /**
     * The date row opens the picker for the current mode; case 2 is the week picker despite its
     * method name.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.line_date_select:
                switch (type) {
                    case 1://日
                        showSelectDayDialog();
                        break;
                    case 2://周
                        showSelectHourDialog();
                        break;
                    case 3://月
                        showSelectMonthDialog();
                        break;
                }
                break;
            case R.id.line_company_classify:
                showSelectCompanyDialog();
                break;
        }
    }

    /**
     * 选公司
     */
    private void showSelectCompanyDialog() {
        // Loads the organisation list on every open, while isShowing keeps repeated taps from
        // stacking requests. This request uses its own callback with code 357, so its results
        // never reach the fragment's list handlers.
        if (!isShowing) {
            isShowing = true;
            _Volley().volleyRequest_GET(headUrl + "myorganizeStructurelist", 357, new HttpManagerIn() {
                @Override

                public void onSuccess(String result, int code) {
                    setLoadingDiaLog(false);
                    JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                    // Any status other than 200 shows the server message and clears isShowing, so
                    // the dialog can be tried again.
                    if (jsonIsTrue.getIntValue("status") != 200) {
                        isShowing = false;
                        DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                    } else {
                        // Both lists are cleared first so their indexes stay aligned with the
                        // wheel positions for this response.
                        companyList.clear();
                        stringList.clear();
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
                        dialog.show(new BottomWheelDialog.SelectChangeListener() {
                            @Override
                            public void select(int position, String text) {
                                currentCompanyTv.setText(stringList.get(position));
                                // Stores the chosen organisation id as the "id" parameter. It
                                // stays in the map for all later loads, and the list restarts at
                                // page 1.
                                map.put("id", companyList.get(position).id + "");
                                pageIndex = 1;
                                toChageData();
                            }
                        });
                        // isShowing is only released when the dialog closes, so the button stays
                        // inert while the wheel is on screen.
                        dialog.setDismissListener(new BottomWheelDialog.MyDismissListener() {
                            @Override
                            public void dismiss() {
                                isShowing = false;
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Object obj, int code) {
                    setLoadingDiaLog(false);
                    // On network failure the guard is released as well, so the dialog can be
                    // reopened.
                    isShowing = false;
                    ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
                }
            });
        }
    }

    /**
     * 选周
     */
    private void showSelectHourDialog() {
        // Builds 24 week rows, starting with the current week and going back in time. Each row
        // runs from a Monday to the Sunday six days later. For a Monday of 2024.05.06 the first
        // row reads "本周  2024.05.06-2024.05.12".
        timeList.clear();
        ArrayList<String> list = new ArrayList<>();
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
            // Calendar is lenient, so adding 6 days past the end of a month rolls over. For
            // example 2024.05.27 plus 6 gives 2024.06.02.
            currIn.set(Calendar.DATE, currIn.get(Calendar.DATE) + 6);
            list.add(head + formatter.format(date) + "-" + formatter.format(currIn.getTime()));
            TimeBean timeBean = new TimeBean();
            timeBean.startTime = formatter.format(date);
            timeBean.endTime = formatter.format(currIn.getTime());
            timeList.add(timeBean);
            // Steps the base Monday back seven days for the next row; date is re-read from curr
            // because currIn was only used for the end date.
            curr.set(Calendar.DATE, curr.get(Calendar.DATE) - 7);//当前日期之前
            date = curr.getTime();
        }
        BottomWheelDialog dialog = new BottomWheelDialog(getContext(), list);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int position, String text) {
                TimeBean timeBean = timeList.get(position);
                // Dates are stored dot-separated for display but sent dash-separated, e.g.
                // "2024.05.06" becomes "2024-05-06". replace swaps every dot.
                String startTime = timeBean.startTime.replace(".", "-");
                String endTime = timeBean.endTime.replace(".", "-");
                currentTimeTv.setText(timeBean.startTime + "-" + timeBean.endTime);
                map.put("begintime", startTime);
                map.put("endtime", endTime);
                pageIndex = 1;
                toChageData();
                // Runs after the reload request is queued, to broadcast the new range to EventBus
                // subscribers.
                postOutData();
            }
        });
    }

    /**
     * 选日
     */
    private void showSelectDayDialog() {
        // Builds 180 single-day rows from today backwards; each TimeBean has the same start and
        // end date, so one day is requested as a one-day range.
        timeList.clear();
        ArrayList<String> list = new ArrayList<>();
        Date date = new Date();
        Calendar curr = Calendar.getInstance();
        curr.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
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
            // Setting DATE to zero or below relies on Calendar leniency. For example, from the 1st
            // it moves to the last day of the previous month.
            curr.set(Calendar.DATE, curr.get(Calendar.DATE) - 1);//当前日期之前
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
                pageIndex = 1;
                toChageData();
                postOutData();
            }
        });
    }

    /**
     * 选月
     */
    private void showSelectMonthDialog() {
        // Builds 6 month rows, from the current month backwards, in year.month form.
        timeList.clear();
        ArrayList<String> list = new ArrayList<>();
        Date date = new Date();
        Calendar curr = Calendar.getInstance();
        curr.setTime(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM");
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
            // currIn holds the same date as the row, so startTime and endTime are both the month
            // string, e.g. "2024.05". After the dot swap, both parameters are sent as "2024-05".
            timeBean.endTime = formatter.format(currIn.getTime());
            timeList.add(timeBean);
            // add(MONTH, -1) keeps the day within range. From the 31st it clamps to the last day
            // of the shorter month instead of skipping a month.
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
                pageIndex = 1;
                toChageData();
                postOutData();
            }
        });
    }

    /**
     * Returns the Monday of the week that contains the given date, treating Sunday as the last day
     * of that week.
     */
    public Date getThisWeekMonday(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
// 获得当前日期是一个星期的第几天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday. Stepping back to Saturday keeps a Sunday in the week that
        // started the previous Monday, not the one that starts the next day.
        if (1 == dayWeek) {
            cal.add(Calendar.DAY_OF_MONTH, -1);
        }
        // DAY_OF_WEEK still returns the fixed constants (Monday 2 through Saturday 7), so adding
        // MONDAY minus the day lands on Monday. Wednesday (4) adds -2. A Sunday, already moved to
        // Saturday (7), adds -5.
        cal.setFirstDayOfWeek(Calendar.MONDAY);// 设置一个星期的第一天为星期一
// 获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK);
// 根据日历的规则，给当前日期减去星期几与一个星期第一天的差值
        cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - day);

        return cal.getTime();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only report rows open a detail page; taps in not-submitted mode do nothing. The position
        // is kept so the read-state event can update that same row.
        if (!(adapter instanceof NotReoprtAdapter)) {
            currentClickPosition = position;
            readCount = infoList.get(position).readCount;
            Intent intent = new Intent(getActivity(), ReportDeailActivity.class);
            intent.putExtra("className", statistName);
            intent.putExtra("id", infoList.get(position).id);
            startActivity(intent);
        }
    }

    /**
     * EventBus delivers this on the main thread. A className of the "class" argument followed by
     * "732" marks the last opened report as read, and its readCount is set to 1 if it was unread.
     */
    public void onEventMainThread(AllChange allChange) {
        if (allChange.className.equals(getClass + "732")) {
            if (adapter instanceof ReoprtAdapter) {
                ReportInfo reportInfo = infoList.get(currentClickPosition);
                if (reportInfo.ifRead != 1) {
                    reportInfo.readCount = 1;
                    reportInfo.ifRead = 1;
                }
                infoList.set(currentClickPosition, reportInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Handles every list request, since toChageData passes this fragment as the handler. It stops
     * the refresh animation whatever the outcome.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // On an error status, a failed later page is undone so the next pull-up asks for the same
        // page again. Page 1 stays at 1.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else {
            // Page 1 replaces the list and later pages append to it. Both lists are cleared, so
            // the empty check below covers only the current mode.
            if (pageIndex == 1) {
                notList.clear();
                infoList.clear();
            }
            JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            // Parses rows by mode. Both branches rebuild the tab titles with the server's
            // "readCount" and "notReadCount". In not-submitted mode those counts label the
            // this-period and multi-period tabs, e.g. "今日未提交(3)".
            switch (getClass) {
                case NOTSUBMIT:
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        NotReport report = new NotReport();
                        report.name = j.getString("username");
                        report.userhead = j.getString("avatars");
                        report.id = j.getIntValue("id");
                        report.department = j.getString("");
                        notList.add(report);
                    }
                    // Tab titles are replaced on every successful load, including later pages, so
                    // counts follow the latest response.
                    tabinfoList.clear();
                    TabInfo notInfo1 = new TabInfo();
                    TabInfo notInfo2 = new TabInfo();
                    switch (type) {
                        case 1:
                            notInfo1.tabString = "今日未提交(" + jsonObject.getString("readCount") + ")";
                            notInfo2.tabString = "多日未提交(" + jsonObject.getString("notReadCount") + ")";
                            break;
                        case 2:
                            notInfo1.tabString = "本周未提交(" + jsonObject.getString("readCount") + ")";
                            notInfo2.tabString = "多周未提交(" + jsonObject.getString("notReadCount") + ")";
                            break;
                        case 3:
                            notInfo1.tabString = "本月未提交(" + jsonObject.getString("readCount") + ")";
                            notInfo2.tabString = "多月未提交(" + jsonObject.getString("notReadCount") + ")";
                            break;
                    }
                    tabinfoList.add(notInfo1);
                    tabinfoList.add(notInfo2);
                    tabInfoAdapter.notifyDataSetChanged();
                    break;
                default:
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject j = jsonArray.getJSONObject(i);
                        ReportInfo info = new ReportInfo();
                        info.id = j.getIntValue("id");
                        info.ifRead = j.getIntValue("ifRead");
                        info.type = j.getIntValue("readType");
                        info.readCount = j.getIntValue("readCount");
                        info.status = j.getIntValue("status");
                        info.userHead = j.getString("headUrl");
                        info.userName = j.getString("username");
                        info.time = j.getString("createTime");
                        info.content = j.getString("content");
                        info.missionTitle = j.getString("title");
                        infoList.add(info);
                    }
                    tabinfoList.clear();
                    TabInfo tabInfo = new TabInfo();
                    tabInfo.tabString = "全部";
                    tabinfoList.add(tabInfo);
                    TabInfo tab1 = new TabInfo();
                    tab1.tabString = "已读(" + jsonObject.getString("readCount") + ")";
                    tabinfoList.add(tab1);
                    TabInfo tab2 = new TabInfo();
                    tab2.tabString = "未读(" + jsonObject.getString("notReadCount") + ")";
                    tabinfoList.add(tab2);
                    tabInfoAdapter.notifyDataSetChanged();
                    break;
            }
            // With no rows in either list, the empty-state layout is shown and the list adapter is
            // not notified.
            if (infoList.size() == 0 && notList.size() == 0) {
                noConetntLine.setVisibility(View.VISIBLE);
                contentLine.setVisibility(View.GONE);
            } else {
                noConetntLine.setVisibility(View.GONE);
                contentLine.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Request code 732 marks the list request. Only that request rolls back a page increment made
     * by a pull-up.
     */
    @Override
    public void onFailure(Object obj, int code) {
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull indicator is closed at once, and the loading dialog from toChageData shows
        // progress instead.
        pullScrollview.onRefreshComplete();
        pageIndex = 1;
        toChageData();
    }

    /**
     * Increments the page before requesting. onSuccess and onFailure decrement it again if the
     * request fails.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex++;
        toChageData();
    }

    /**
     * Central loader. It shows the loading dialog and refreshes "type" in the shared map, then
     * posts to headUrl plus the "class" action with the current page and Config.pageSize. Its
     * request code is 732.
     */
    private void toChageData() {
        setLoadingDiaLog(true);
        // Only the parameter for the current mode is written. Date, organisation and any earlier
        // keys already in the map go out with each request.
        map.put("type", type + "");
        switch (getClass) {
            case NOTSUBMIT:
                map.put("moduletype", moduletype + "");
                _Volley().volleyStringRequest_POST_PAGE(headUrl + getClass, pageIndex, Config.pageSize, 732, map, this);
                break;
            default:
                map.put("readtype", readType + "");
                _Volley().volleyStringRequest_POST_PAGE(headUrl + getClass, pageIndex, Config.pageSize, 732, map, this);
                break;
        }
    }

    /**
     * Broadcasts the chosen range as a ReportInfo over EventBus. userName carries statistName, and
     * the start and end are the dash-separated values just written to the map.
     */
    private void postOutData() {
        ReportInfo info = new ReportInfo();
        info.userName = statistName;
        info.startTime = map.get("begintime");
        info.endTime = map.get("endtime");
        EventBus.getDefault().post(info);
    }
}
