/*
 * Shows a paged, pull-to-refresh list of tasks the user can tick, and posts each tick change as a
 * MissionItem on EventBus. Task ids ticked earlier are read from the "misssion" preference as a
 * comma-separated string, and every loaded task whose id is among them arrives already ticked and
 * is posted. The first request waits until the page is both visible and built, whichever of
 * setUserVisibleHint and initView comes second, and dataisLoad limits that to one automatic load.
 * Both pull directions share getData, with pageIndex choosing the page and request code 732
 * tagging the call.
 */
package com.mobile.cloudcubic.home.coordination.workreport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.workreport.adapter.ChoiseMissionAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChoiseMissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务选择
 */
public class ChoiseMissionFragment extends SingleBaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private View contentV;
    /**
     * Task tab index read from the "index" argument and sent as tasktabindex; defaults to 0.
     */
    private int choiseIndex;
    private PullToRefreshScrollView pullScrollview;
    private ListViewScroll draftLv;
    private ArrayList<MissionItem> list=new ArrayList<>();
    private ChoiseMissionAdapter adapter;
    private boolean isVisible;
    /**
     * Ids parsed from the stored preference; only the id field of each entry is filled and
     * compared.
     */
    private List<ChoiseMissionItem> mlist=new ArrayList<>();
    private boolean dataisLoad;
    private int pageIndex=1;


    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() must return a Bundle here, so the fragment has to be created with
        // arguments set.
        choiseIndex=getArguments().getInt("index",0);

        // The inflated view is kept across view recreation; it is detached from its old parent
        // first because Android throws when a view that already has a parent is added again.
        if (contentV!=null){
            ViewGroup parent= (ViewGroup) contentV.getParent();
            if (parent!=null)
                parent.removeView(contentV);
        }else {
            contentV=inflater.inflate(R.layout.home_workreport_choisemission_fragment,null);
            initView(contentV);
        }
        return contentV;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible=isVisibleToUser;
        // contentV is null before the first onCreate, so an early hint only records isVisible and
        // initView starts the load later.
        if (isVisible&&contentV!=null&&!dataisLoad){
            getData();
            dataisLoad=true;
        }
    }

    private void initView(View v) {
        pullScrollview= (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        pullScrollview.setOnRefreshListener(this);
        ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH,true);
        draftLv= (ListViewScroll) v.findViewById(R.id.lv_draft);
        ScrollConstants.setListViewEmpty(draftLv,getActivity());
        adapter = new ChoiseMissionAdapter(getActivity(), list);
        draftLv.setAdapter(adapter);
        draftLv.setOnItemClickListener(this);
        if (isVisible&&!dataisLoad){
            getData();
            dataisLoad=true;
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        String mission = SharePreferencesUtils.getBasePreferencesStr(getActivity(), "misssion");
        // An empty or missing value skips parsing and leaves mlist as the previous call left it.
        if (!TextUtils.isEmpty(mission)){
            mlist.clear();
            try {
                // A bad token ends the loop through the catch: with "12,x,7" stored, 12 is kept
                // and 7 is never read.
                String[] mData = mission.split(",");
                for (int i = 0; i < mData.length; i++) {
                    ChoiseMissionItem entity = new ChoiseMissionItem();
                    entity.id = Integer.parseInt(mData[i]);
                    mlist.add(entity);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        setLoadingDiaLog(true);
        // pageIndex and Config.pageSize pick the page; 732 identifies this request in onFailure.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/newcalenderprogramme.ashx?action=uniontasklist&tasktabindex="+choiseIndex,pageIndex,
                Config.pageSize, 732, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        pullScrollview.onRefreshComplete();
        // Page 1 replaces the whole list, so each item about to be dropped is unticked and posted
        // first, letting subscribers see every dropped item as unticked before fresh rows, which
        // may be re-ticked, arrive.
        if (pageIndex==1){
            for (int k = 0; k < list.size(); k++) {
                MissionItem info = list.get(k);
                info.isCheck=0;
                EventBus.getDefault().post(info);
            }
           list.clear();
           adapter.notifyDataSetChanged();
        }
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status")!=200){
            // Undoing the pull-up increment makes the next pull-up ask for the same page again: a
            // failed page 3 leaves pageIndex at 2.
            if (pageIndex>1){
                pageIndex--;
            }
            DialogBox.alert(getActivity(),jsonIsTrue.getString("msg"));
        }else {
            JSONArray jsonArray = jsonIsTrue.getJSONObject("data").getJSONArray("rows");
            for (int i=0;i<jsonArray.size();i++){
                JSONObject j = jsonArray.getJSONObject(i);
                MissionItem info = new MissionItem();
                info.id=j.getIntValue("id");
                info.cspId=j.getIntValue("cspId");
                info.content=j.getString("content");
                info.title=j.getString("title");
                info.isComplete=j.getIntValue("taskState");
                info.createTime=j.getString("createTime");
                // A match ticks the task and posts it; break stops at the first match, so a
                // duplicate id in the preference still posts once.
                for (int k = 0; k < mlist.size(); k++) {
                    if (info.id==mlist.get(k).id) {
                        info.isCheck = 1;
                        EventBus.getDefault().post(info);
                        break;
                    }
                }
                list.add(info);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Only request 732 rolls the page back, the same rollback as the error branch of
        // onSuccess.
        if (code==732 && pageIndex>1){
            pageIndex--;
        }
        pullScrollview.onRefreshComplete();
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    protected void executeLoad() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles isCheck between 1 and 0 and posts the same object so subscribers get the new
        // state; set writes back the same reference.
        MissionItem entity = list.get(position);
        if (entity.isCheck==1)
            entity.isCheck=0;
        else
            entity.isCheck=1;

        EventBus.getDefault().post(entity);
        list.set(position,entity);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pageIndex=1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // The pull spinner is closed at once and the next page requested; onSuccess and onFailure
        // close it again when the reply comes.
        refreshView.onRefreshComplete();
        pageIndex++;
        getData();
    }
}
