/*
 * Shows the user's report drafts as a paged, pull-to-refresh list, opens a draft's detail screen
 * on tap, and offers a bottom sheet for creating a daily, weekly or monthly report or a task. The
 * first request runs once the page is both visible and built, and both pull directions go through
 * getData with pageIndex and request code 732. The fragment listens on EventBus from its first
 * view creation until onDestroy, and a "draft" string event reloads page 1. After each successful
 * load either the list or the empty-state panel is shown, depending on whether any rows are held.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.DraftDetailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.DraftAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 协同报告-草稿列表
 */
public class DraftFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {

    private View contentV;
    private PullToRefreshScrollView pullScrollview;
    private ListView draftLv;
    private ArrayList<ReportInfo> list=new ArrayList<>();
    private DraftAdapter adapter;
    /**
     * One-based page number: pull-down resets it to 1, pull-up raises it, and a failed page rolls
     * it back.
     */
    private int pageIndex =1;
    private TextView createTv,hintTv;
    private LinearLayout contentLine;
    private boolean isVisible;
    /**
     * Set once the first automatic load has run, so neither setUserVisibleHint nor initView
     * repeats it.
     */
    private boolean dataisLoad;


    //添加弹窗控件
    private AlertDialog dialog;
    /**
     * Add-sheet widgets, built on first use by showAddDialog and reused afterwards; v holds the
     * sheet's content view and is shadowed by the View parameters of initView and onClick.
     */
    private View v;
    private ImageView closeIv;
    private TextView addDailyTv, addWeekTv, addMonthTv, addMissionTv;


    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is reused across recreation and detached from its old parent first, since
        // Android throws when a view with a parent is added again; registering only in the inflate
        // branch keeps it to one registration, matching the single unregister in onDestroy.
        if (contentV!=null){
            ViewGroup parent= (ViewGroup) contentV.getParent();
            if (parent!=null)
                parent.removeView(contentV);
        }else {
            contentV=inflater.inflate(R.layout.home_workreport_draft_fragment,null);
            initView(contentV);
            EventBus.getDefault().register(this);
        }
        return contentV;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register done when the view was first inflated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible=isVisibleToUser;
        if (isVisible&&contentV!=null&&!dataisLoad){
            getData();
            dataisLoad=true;
        }
    }

    /**
     * Receives String events from the bus on the main thread; only "draft" acts, resetting to page
     * 1 and sending the same request as getData.
     */
    public void onEventMainThread(String str){
        if (str.equals("draft")){
            setLoadingDiaLog(true);
           pageIndex=1;
            _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=draft",pageIndex,
                    Config.pageSize, 732, this);
        }
    }

    private void initView(View v) {
        contentLine= (LinearLayout) v.findViewById(R.id.line_nocontent);
        pullScrollview= (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,true);
        draftLv= (ListView) v.findViewById(R.id.lv_draft);
        hintTv= (TextView) v.findViewById(R.id.tv_hint);
        hintTv.setText("还未创建相关内容");
        createTv= (TextView) v.findViewById(R.id.tv_create);
        createTv.setOnClickListener(this);
        adapter = new DraftAdapter(getActivity(), list);
        draftLv.setAdapter(adapter);
        draftLv.setOnItemClickListener(this);
        // Covers the case where the visible hint arrived before the view existed.
        if (isVisible&&!dataisLoad){
            getData();
            dataisLoad=true;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=draft",pageIndex,
                Config.pageSize, 732, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        // Page 1 replaces the list; later pages append to it.
        if (pageIndex==1){
            list.clear();
            adapter.notifyDataSetChanged();
        }
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status")!=200){
            // Rolls back the pull-up increment so the next pull-up retries the page: a failed page
            // 4 leaves pageIndex at 3.
            if (pageIndex>1){
                pageIndex--;
            }
            DialogBox.alert(getActivity(),jsonIsTrue.getString("msg"));
        }else {
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            for (int i=0;i<jsonArray.size();i++){
                JSONObject j = jsonArray.getJSONObject(i);
                // Each row maps server fields onto ReportInfo; with fastjson, a missing field
                // gives null from getString and 0 from getIntValue.
                ReportInfo info=new ReportInfo();
                info.id=j.getIntValue("id");
                info.userHead=j.getString("avatars");
                info.userName=j.getString("username");
                info.time=j.getString("createTime");
                info.content=j.getString("content");
                info.missionTitle=j.getString("title");
                info.readCount=j.getIntValue("readCount");
                info.itemType=j.getIntValue("type");
                info.startTime=j.getString("beginDate");
                info.endTime=j.getString("endDate");
                list.add(info);
            }
            // The check uses the whole accumulated list, so an empty later page keeps the list
            // shown, while an empty first page shows the "还未创建相关内容" panel.
            if (list.size()>0){
                draftLv.setVisibility(View.VISIBLE);
                contentLine.setVisibility(View.GONE);
            }else {
                draftLv.setVisibility(View.GONE);
                contentLine.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only request 732 rolls the page back.
        if (code==732 && pageIndex>1){
            pageIndex--;
        }
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
        // A failure always swaps to the empty-state panel, even when earlier pages are already in
        // the list.
        contentLine.setVisibility(View.VISIBLE);
        draftLv.setVisibility(View.GONE);
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(getActivity(), DraftDetailActivity.class);
        // The draft's id is the only extra handed to DraftDetailActivity.
        intent.putExtra("id",list.get(position).id);
        startActivity(intent);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex=1;
        getData();
    }


    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull spinner is closed at once and the next page requested; the reply handlers close
        // it again.
        refreshView.onRefreshComplete();
        pageIndex++;
        getData();
    }
    @Override
    public void onClick(View v) {
        // The four sheet ids only get this listener inside showAddDialog, so dialog is already
        // built whenever they fire; tv_create is the button on the empty-state panel.
        switch (v.getId()){
            case R.id.iv_close:
                dialog.dismiss();
                break;
            case R.id.tv_create:
               showAddDialog();
                break;
            case R.id.tv_add_daily:
                dialog.dismiss();
                Intent addDailyI = new Intent(getActivity(), AddReportActivity.class);
                // The type extra is 1 for the daily button, 2 for weekly and 3 for monthly; the
                // task button opens a separate activity with no extra.
                addDailyI.putExtra("type",1);
                startActivity(addDailyI);
                break;
            case R.id.tv_add_weekly:
                dialog.dismiss();
                Intent addWeekilyI = new Intent(getActivity(), AddReportActivity.class);
                addWeekilyI.putExtra("type",2);
                startActivity(addWeekilyI);
                break;
            case R.id.tv_add_month:
                dialog.dismiss();
                Intent addMonthI = new Intent(getActivity(), AddReportActivity.class);
                addMonthI.putExtra("type",3);
                startActivity(addMonthI);
                break;
            case R.id.tv_add_mission:
                Intent addMissionI = new Intent(getActivity(), AddMissionActivity.class);
                startActivity(addMissionI);
                dialog.dismiss();
                break;
        }
    }

    private void showAddDialog() {
        // Built on the first tap and shown again on later taps, so the sheet's listeners are
        // attached only once.
        if (dialog==null) {
            dialog = new AlertDialog.Builder(getActivity(), R.style.ActionSheetDialogStyle).create();
            v = LayoutInflater.from(getActivity()).inflate(R.layout.home_workreport_home_add, null);
            closeIv = (ImageView) v.findViewById(R.id.iv_close);
            addDailyTv = (TextView) v.findViewById(R.id.tv_add_daily);
            addWeekTv = (TextView) v.findViewById(R.id.tv_add_weekly);
            addMonthTv = (TextView) v.findViewById(R.id.tv_add_month);
            addMissionTv = (TextView) v.findViewById(R.id.tv_add_mission);
            closeIv.setOnClickListener(this);
            addDailyTv.setOnClickListener(this);
            addWeekTv.setOnClickListener(this);
            addMonthTv.setOnClickListener(this);
            addMissionTv.setOnClickListener(this);
            dialog.show();
            // The content is set after show() because AlertDialog installs its own layout when
            // first shown, which would replace a view set earlier.
            dialog.setContentView(v);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            // With bottom gravity and MATCH_PARENT width, the sheet spans the full bottom edge of
            // the screen.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogWindow.setAttributes(lp);
        }else {
            dialog.show();
        }
    }
}
