/*
 * Shows an attendance ranking: the current user's own row in one list and a paged list of other
 * people in another. The filter type, date type and time string come from the arguments set by
 * newInstance, and screenData can change them. All of these are sent with each rank request (tag
 * 355), whose reply setContent parses. Pulling down reloads page 1 and pulling up asks for the
 * next page. pageIndex is stepped back when a page request fails. Tapping the like control in
 * either list posts an add or cancel request, and a successful reply flips that row's isPrint and
 * adjusts printCount locally.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.RankAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClockInPeopleInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤排行
 */


public class RankFragment extends SingleBaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2, RankAdapter.OnClickPrint {

    private ListViewScroll selfrankLv;
    private ListViewScroll rankLv;
    /**
     * Rows of the paged ranking list. They are replaced when page 1 loads and appended to for
     * later pages.
     */
    private List<ClockInPeopleInfo> clockInPeopleInfos = new ArrayList<>();
    /**
     * Holds the user's own row, with at most one entry. It is rebuilt on every rank response.
     */
    private List<ClockInPeopleInfo> infos = new ArrayList<>();
    private RankAdapter rankAdapter;
    private RankAdapter rankInfoAdapter;
    private LinearLayout intnetErrorLin;
    private PullToRefreshScrollView mScrollView;
    private int flitertype;
    private int fliterDateType;
    /**
     * One-based page number. Pull up raises it before the request, and a failure lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Row position of the most recent like tap in either list. onSuccess reads it back to update
     * that row.
     */
    private int posi;
    private String timeStr = "";

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the framework attaches the returned view.
        View v = inflater.inflate(R.layout.home_coordination_attendance_statistice_rank_frament, null);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        // Without arguments, the filter and date types stay 0 and timeStr stays "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            flitertype = bundle.getInt("flitertype");
            fliterDateType = bundle.getInt("fliterDateType");
            timeStr = bundle.getString("timeStr");
        }
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Mode BOTH enables both pull down (reload) and pull up (next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);
        selfrankLv = (ListViewScroll) v.findViewById(R.id.self_rank);
        rankLv = (ListViewScroll) v.findViewById(R.id.lv_rank);
        ScrollConstants.setListViewEmpty(rankLv, getActivity());
        intnetErrorLin = (LinearLayout) v.findViewById(R.id.line_intnet_error);
        intnetErrorLin.setOnClickListener(this);

        // The main list adapter sends like taps to this fragment's onProint, which uses tag 732.
        rankAdapter = new RankAdapter(getContext(), clockInPeopleInfos, flitertype);
        rankAdapter.setOnClickPrint(this);
        rankLv.setAdapter(rankAdapter);

        // The own-row adapter has its own tap listener, which uses tag 20872 so the reply updates
        // infos, not the main list.
        rankInfoAdapter = new RankAdapter(getActivity(), infos, flitertype);

        rankInfoAdapter.setOnClickPrint(new RankAdapter.OnClickPrint() {
            @Override
            public void onProint(int position) {
                posi = position;
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("time", timeStr);
                // isPrint 1 means the row is already liked, so the tap cancels it; otherwise it
                // adds a like. The time goes in the body and the filter in the query.
                if (infos.get(position).isPrint == 1) //取消点赞
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=cancelattendanceprintgoods&type=" + flitertype + "&userid=" + infos.get(position).id + "&datetype=" + fliterDateType, 20872, map, RankFragment.this);
                else
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=addattendanceprintgoods&type=" + flitertype + "&userid=" + infos.get(position).id + "&datetype=" + fliterDateType, 20872, map, RankFragment.this);
            }
        });
        selfrankLv.setAdapter(rankInfoAdapter);

        // Loads page 1 as soon as the views exist.
        initData();

    }

    @Override
    protected void executeLoad() {

    }
    /*统计筛选*/
    public void screenData(int fliterType, int timeType) {
        // Resetting to page 1 makes setContent clear the list before adding the filtered rows.
        pageIndex = 1;
        this.flitertype = fliterType;
        initData();
    }
    /*统计筛选*/
    public void screenData(int fliterType, int timeType, String time) {
        pageIndex = 1;
        this.flitertype = fliterType;
        this.timeStr = time;
        initData();
    }

    /**
     * The time goes in the POST body. The filter and date types go in the query, along with
     * pageIndex and Config.pageSize for paging.
     */
    private void initData() {
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("attendanceTime", timeStr);
        _Volley().volleyStringRequest_POST_PAGE("/mobileHandle/myproject/mysinginnew.ashx?action=getattendancerank&flitertype=" + flitertype + "&fliterDateType=" + fliterDateType, pageIndex, Config.pageSize, 355, map, this);
    }

    @Override
    public void onProint(int position) {
        posi = position;
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("time", timeStr);
        // Same add/cancel choice as the own-row listener, but on clockInPeopleInfos and with tag
        // 732.
        if (clockInPeopleInfos.get(position).isPrint == 1) //取消点赞
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=cancelattendanceprintgoods&type=" + flitertype + "&userid=" + clockInPeopleInfos.get(position).id + "&datetype=" + fliterDateType, 732, map, this);
        else
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=addattendanceprintgoods&type=" + flitertype + "&userid=" + clockInPeopleInfos.get(position).id + "&datetype=" + fliterDateType, 732, map, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pageIndex = 1;
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Asks for the next page. setContent appends it because pageIndex is then above 1.
        pageIndex = pageIndex + 1;
        initData();
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        // Ends the pull animation for every reply, including like replies.
        mScrollView.onRefreshComplete();
        if (tag == 355) {
            setContent(result);
        } else if (tag == 732) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Toggles locally instead of reloading. A row with isPrint 1 and printCount 5
                // becomes 0 and 4, and the reverse gives 1 and 6.
                ClockInPeopleInfo entity = clockInPeopleInfos.get(posi);
                if (entity.isPrint == 1) {
                    entity.isPrint = 0;
                    entity.printCount--;
                } else {
                    entity.isPrint = 1;
                    entity.printCount++;
                }
                clockInPeopleInfos.set(posi, entity);
                rankAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (tag == 20872) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // Same toggle as for tag 732, applied to the own row and its adapter.
                ClockInPeopleInfo entity = infos.get(posi);
                if (entity.isPrint == 1) {
                    entity.isPrint = 0;
                    entity.printCount--;
                } else {
                    entity.isPrint = 1;
                    entity.printCount++;
                }
                infos.set(posi, entity);
                rankInfoAdapter.notifyDataSetChanged();
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only page requests roll back. If page 3 fails, pageIndex returns to 2, so the next pull
        // up asks for 3 again.
        if (tag == 355 && pageIndex > 1)
            pageIndex--;
        Config.setRequestFailure(getActivity(), error);
    }

    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            // A non-200 reply steps pageIndex back, just as a failed request does.
            if (pageIndex > 1)
                pageIndex--;
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else {
            JSONObject jsonObject1 = JSONObject.parseObject(jsonObject.getString("data"));
            // The own row is replaced on every page, not only page 1.
            infos.clear();
            JSONObject selfObj = JSONObject.parseObject(jsonObject1.getString("self"));
            ClockInPeopleInfo infoSelf = new ClockInPeopleInfo();
            infoSelf.id = selfObj.getIntValue("id");
            infoSelf.printCount = selfObj.getIntValue("printCount");
            infoSelf.isPrint = selfObj.getIntValue("isPrint");
            infoSelf.headUrl = selfObj.getString("avatars");
            infoSelf.name = selfObj.getString("name");
            infoSelf.depatrment = selfObj.getString("departmentName");
            infoSelf.unit = selfObj.getString("unit");
            infoSelf.value = selfObj.getString("value");
            infoSelf.rank = selfObj.getString("rank");
            infoSelf.isPrint = selfObj.getIntValue("isPrint");
            // An own-row id of 0 means there is no row to show, so the list is hidden.
            if (selfObj.getIntValue("id") != 0) {
                infos.add(infoSelf);
            }
            rankInfoAdapter.setFlitertype(flitertype);
            rankInfoAdapter.notifyDataSetChanged();
            if (infos.size() == 0)
                selfrankLv.setVisibility(View.GONE);
            else
                selfrankLv.setVisibility(View.VISIBLE);
            // Page 1 replaces the list; later pages append to it.
            if (pageIndex == 1)
                clockInPeopleInfos.clear();
            JSONArray jsonArray = JSONArray.parseArray(jsonObject1.getString("rows"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject obj = JSONObject.parseObject(jsonArray.get(i).toString());
                    ClockInPeopleInfo entity = new ClockInPeopleInfo();
                    entity.id = obj.getIntValue("id");
                    entity.printCount = obj.getIntValue("printCount");
                    entity.isPrint = obj.getIntValue("isPrint");
                    entity.headUrl = obj.getString("avatars");
                    entity.name = obj.getString("name");
                    entity.depatrment = obj.getString("departmentName");
                    entity.unit = obj.getString("unit");
                    entity.value = obj.getString("value");
                    entity.rank = obj.getString("rank");
                    clockInPeopleInfos.add(entity);
                }
            }
            // The current filter type is passed to the adapter before the refresh.
            rankAdapter.setFlitertype(flitertype);
            rankAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Bundles the three filter values that initViews reads when the view is created.
     */
    public static RankFragment newInstance(int fliterType, int timeType, String timeStr) {
        Bundle bundle = new Bundle();
        bundle.putInt("flitertype", fliterType);
        bundle.putInt("fliterDateType", timeType);
        bundle.putString("timeStr", timeStr);
        RankFragment frament = new RankFragment();
        frament.setArguments(bundle);
        return frament;
    }


}
