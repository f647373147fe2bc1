/*
 * Pages one report or task list from the server into a pull-to-refresh scroll view. Arguments
 * choose the list (class, sent as the request action) and the type sent with it. The task list
 * uses MissionAdapter and the others ReoprtAdapter, both over the shared list. getData requests
 * page pageIndex; onSuccess replaces the list on page 1 and appends on later pages, and failures
 * roll pageIndex back. AllChange events trigger a reload, a search, or marking the last opened
 * item read, and Replys events publish this list's unread count while the page is visible.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.MissionAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ReoprtAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.AllChange;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.net.URLEncoder;
import java.util.ArrayList;

import io.rong.eventbus.EventBus;

/**
 * 协同报告-日报/周报/月报/任务列表（参数 class 为列表名称，type 0 为全部、1 为我的）
 */
public class ReportFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * This class key switches the adapter and the detail screen to the task versions.
     */
    private static final String TASKLIST = "tasklist";

    private View contentV;
    private PullToRefreshScrollView pullScrollview;
    private ListViewScroll reportLv;
    private LinearLayout noContentLine;
    private ArrayList<ReportInfo> list = new ArrayList<>();
    private BaseAdapter adapter;
    private String className = "dailylist";
    private int type;
    private String keyWord = "";
    /**
     * Counts from 1. It is advanced before a load-more request and rolled back on failure, so the
     * next pull asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Taken from the server response and lowered locally when an item is read.
     */
    private int notReadCount;
    /**
     * Stays -1 until a row is tapped; it then marks which row to set as read when the detail event
     * arrives.
     */
    private int currentClickPosition = -1;
    /**
     * Counts are published only while this is true, so only the visible page reports its count.
     */
    private boolean isVisible;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view is detached from its old parent before being returned, since a view can
        // have only one parent. Arguments, inflation and EventBus registration happen only on
        // first creation.
        if (contentV != null) {
            ViewGroup parent = (ViewGroup) contentV.getParent();
            if (parent != null)
                parent.removeView(contentV);
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // A missing class falls back to the daily list, and a missing type reads as 0.
                className = arguments.getString("class", "dailylist");
                type = arguments.getInt("type");
            }
            contentV = inflater.inflate(R.layout.home_workreport_report_fragment, null);
            initView(contentV);
            EventBus.getDefault().register(this);
        }
        return contentV;
    }

    private void initView(View v) {
        pullScrollview = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // BOTH enables pull-down refresh and pull-up load-more.
        pullScrollview.setMode(PullToRefreshBase.Mode.BOTH);
        pullScrollview.setOnRefreshListener(this);
        reportLv = (ListViewScroll) v.findViewById(R.id.lv_report);
        noContentLine = (LinearLayout) v.findViewById(R.id.line_nocontent);
        if (TASKLIST.equals(className)) {
            adapter = new MissionAdapter(getActivity(), list);
        } else {
            adapter = new ReoprtAdapter(getActivity(), list);
        }
        reportLv.setAdapter(adapter);
        reportLv.setOnItemClickListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // 切换到本页时把本页的未读数交给首页显示
        if (isVisible && contentV != null) {
            postCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy, which matches the single registration made on first view
        // creation.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // For example, class weeklylist with type 1 gives action=weeklylist&type=1, followed by
        // the URL-encoded keyword.
        String url = "/newmobilehandle/newcalenderprogramme.ashx?action=" + className + "&type=" + type;
        try {
            // If encoding fails, the keyword is left out and the request is still sent.
            url += "&keyword=" + URLEncoder.encode(keyWord, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request code 732 is what onFailure checks before rolling back the page.
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 732, this);
    }

    /**
     * 搜索、新增汇报后刷新，查看详情后标为已读
     */
    public void onEventMainThread(AllChange allChange) {
        // Events without a className are ignored.
        if (allChange.className == null) {
            return;
        }
        // This list's name followed by 732, such as dailylist732, marks the tapped item read.
        if (allChange.className.equals(className + "732")) {
            if (currentClickPosition >= 0 && currentClickPosition < list.size()) {
                ReportInfo reportInfo = list.get(currentClickPosition);
                // Only an unread item lowers the count, so repeated events don't count it twice,
                // and the count never drops below 0.
                if (reportInfo.ifRead != 1) {
                    reportInfo.ifRead = 1;
                    reportInfo.readCount = 1;
                    notReadCount = Math.max(0, notReadCount - 1);
                    postCount();
                }
                adapter.notifyDataSetChanged();
            }
        } else if (allChange.className.equals(className)) {
            // changType 1 is a search. It applies only when the event's allType equals this page's
            // type, so the all and mine pages of one list search separately. Other change types
            // reload with the current keyword.
            if (allChange.changType == 1) {
                if (allChange.allType != type) {
                    return;
                }
                // Removes any &keyword= text from the keyword, and a null keyword clears the
                // search.
                keyWord = allChange.keyWord == null ? "" : allChange.keyWord.replace("&keyword=", "");
            }
            // Any accepted change restarts from page 1, which clears the list when the response
            // succeeds.
            pageIndex = 1;
            getData();
        }
    }

    private void postCount() {
        // The count is tagged with className and type so the receiver can tell which list and tab
        // it belongs to.
        Replys replys = new Replys();
        replys.str = className;
        replys.count = notReadCount;
        replys.allType = type;
        EventBus.getDefault().post(replys);
    }

    /**
     * 滚动到第一条未读汇报
     */
    public void setIndexNoRead() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).ifRead != 1) {
                // If there is no child view, the offset falls back to the top of the list itself.
                View child = reportLv.getChildAt(i);
                // The target offset is the list's top inside the scroll view plus the row's top.
                int y = reportLv.getTop() + (child == null ? 0 : child.getTop());
                pullScrollview.getRefreshableView().smoothScrollTo(0, y);
                // Stops at the first unread item. When none is unread, nothing scrolls.
                break;
            }
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation on every response, error or not.
        pullScrollview.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // On a non-200 status the page advance is undone and the server message shown, and the
        // list is left as it was.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            return;
        }
        // Page 1 replaces the list, and later pages append to it.
        if (pageIndex == 1) {
            list.clear();
        }
        JSONObject jsonObject = jsonIsTrue.getJSONObject("data");
        if (jsonObject != null) {
            // Overwritten by each successful page, so the latest response sets the count.
            notReadCount = jsonObject.getIntValue("notReadCount");
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    ReportInfo info = new ReportInfo();
                    info.id = j.getIntValue("id");
                    info.ifRead = j.getIntValue("ifRead");
                    // The server's readType is stored in type.
                    info.type = j.getIntValue("readType");
                    info.readCount = j.getIntValue("readCount");
                    info.status = j.getIntValue("status");
                    info.userHead = j.getString("headUrl");
                    info.userName = j.getString("username");
                    info.time = j.getString("createTime");
                    info.content = j.getString("content");
                    info.missionTitle = j.getString("title");
                    info.executorStr = j.getString("executorStr");
                    info.cspId = j.getIntValue("cspId");
                    info.cspStatus = j.getIntValue("cspStatus");
                    info.startTime = j.getString("beginDate");
                    info.endTime = j.getString("endDate");
                    list.add(info);
                }
            }
        }
        // The empty state shows whenever the list ends up empty, including a first page with no
        // rows.
        if (list.size() > 0) {
            reportLv.setVisibility(View.VISIBLE);
            noContentLine.setVisibility(View.GONE);
        } else {
            reportLv.setVisibility(View.GONE);
            noContentLine.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // Only the visible page publishes its count.
        if (isVisible) {
            postCount();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only request 732 rolls the page back.
        if (code == 732 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered so the AllChange event sent from the detail screen can mark this row read.
        currentClickPosition = position;
        Intent intent;
        if (TASKLIST.equals(className)) {
            intent = new Intent(getActivity(), MissionDeailActivity.class);
        } else {
            intent = new Intent(getActivity(), ReportDeailActivity.class);
            // The report detail screen also receives the list name; the task detail screen does
            // not.
            intent.putExtra("className", className);
        }
        intent.putExtra("id", list.get(position).id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Advanced before the request. An error status in onSuccess, or onFailure, moves it back.
        pageIndex++;
        getData();
    }
}
