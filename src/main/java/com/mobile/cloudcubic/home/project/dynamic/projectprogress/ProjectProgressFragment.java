/*
 * Shows one page of project progress rows, fetched from the server a page at a time and refreshed
 * by pull gestures or by filters chosen in ProjectProgressSettingActivity. onCreate registers a
 * receiver for the "ProjectProgressFragment" action, and init wires up the list and the refresh
 * view. getData posts the current filters with the page number held in index, and onSuccess hands
 * an accepted reply to getBind, which replaces or extends the shared lists and refreshes the
 * adapter. The receiver only stores the new filters and raises the onResume flag; the reload
 * happens later in onResume or setUserVisibleHint, which both restart from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.utils.BRConstants;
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
 * 项目进展
 */
public class ProjectProgressFragment extends SingleBaseFragment {

    // fragment界面
    private View view;
    // 数据源
    private List<ProjectProgress> lists = new ArrayList<ProjectProgress>();
    // 适配器
    private ProjectProgressAdapter mAdapter;
    // 全局Content
    private Context context;
    // 下拉刷新ScrollView
    private PullToRefreshScrollView mScrollView;
    // 数据ListView
    private ListViewScroll mListView;
    // 区别ViewPager当中页面Tag
    private int id;
    //项目Id
    private String projectId = "";
    // 广播
    private BroadCast mBroadReceiver;

    /**
     * Date range sent in the POST body; both start empty, so the first request is unfiltered by
     * date.
     */
    private String begindate = "", enddate = "";

    /**
     * Comma-separated label ids from the filter screen, sent in the body as labelidstr and
     * URL-encoded in the query string.
     */
    private String labelid = "";

    /**
     * Preset date range id from the filter screen, URL-encoded into the query; "-1" is the id the
     * filter screen gives its first preset.
     */
    private String dateflitertype = "-1";

    /**
     * The receiver sets this to 1 when filters change, and it goes back to 0 once a reload starts,
     * so each filter change triggers one reload.
     */
    private int onResume;

    /**
     * 1-based page number sent with each request; pull-up raises it, and a failed or rejected
     * request lowers it again so the same page is asked for next time.
     */
    private int index = 1;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_projectprogress_fragment, container, false);
        // The null check registers the receiver only once per fragment instance, so onDestroy has
        // a single receiver to remove.
        if (mBroadReceiver == null) {
            mBroadReceiver = new BroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ProjectProgressFragment");
            // 动态注册的广播接收器
            BRConstants.registerReceiverActivity(getActivity(), mBroadReceiver, filter);
        }
        init();
        return view;
    }

    @Override
    protected void executeLoad() {
        // Page 0 already loads in init, so only the other pages fetch here.
        if (id != 0) {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only page 0 reloads on resume after a filter change; the flag is cleared before getData
        // so a later resume does not load again.
        if (id == 0 && onResume == 1) {
            index = 1;
            onResume = 0;
            getData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);        
        // A page that becomes visible reloads with the new filters if a broadcast arrived; this
        // hook and onResume share the flag, so whichever runs first does the reload and the other
        // skips it.
        if (getUserVisibleHint() && onResume == 1) {
            index = 1;
            onResume = 0;
            getData();
        }
    }

    /**
     * 控件初始化
     */
    private void init() {
        context = getContext();
        // 数据
        mListView = view.findViewById(R.id.list_view);
        ScrollConstants.setListViewEmpty(mListView, getActivity());
        // 刷新
        mScrollView = view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
        // Mode BOTH turns on both the pull-down refresh and the pull-up load handled below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down restarts at page 1, so getBind clears the list before adding rows.
                index = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for the next page, which getBind appends; for example, after pages
                // 1 and 2 have loaded, index becomes 3.
                index++;
                getData();
            }
        });

        // The arguments bundle set by newInstance must exist; projectId and the page id are read
        // here, which is why the first load only runs after this.
        Bundle bundle = getArguments();
        projectId = bundle.getString("projectId");
        // Page标识
        id = bundle.getInt("id");
        // The adapter holds the same lists instance, so getBind changes it in place and only has
        // to call notifyDataSetChanged.
        mAdapter = new ProjectProgressAdapter(context, lists);
        mListView.setAdapter(mAdapter);
        // 首次加载
        if (id == 0) {
            getData();
        }
    }

    /**
     * 网络请求
     */
    private void getData() {
        // The loading dialog is closed again in onSuccess and onFailure.
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("begindate", begindate);
        map.put("enddate", enddate);
        map.put("labelidstr", labelid);
        map.put("projectids", projectId);
        // The page id goes in as flitertype, and index with Config.pageSize drives paging; 357 is
        // the request code that onSuccess checks before binding. Example: page id 2 with labelid
        // "3,5" yields &flitertype=2&labelid=3%2C5&dateflitertype=-1.
        _Volley().volleyStringRequest_POST_PAGE("/newmobilehandle/projectdynamic.ashx?action=getallconstructionscheduleproject&flitertype=" +
                id + "&labelid=" + Uri.encode(labelid) + "&dateflitertype=" + Uri.encode(dateflitertype), index, Config.pageSize, 357, map, this);
    }

    /**
     * 返回新的Fragment对象
     *
     * @param projectId
     * @param id
     * @return new ProjectProgressFragment
     */
    public ProjectProgressFragment newInstance(String projectId, int id) {
        // Builds a fresh fragment that carries projectId and id in its arguments for init to read;
        // the instance it is called on is left unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("projectId", projectId);
        bundle.putInt("id", id);
        ProjectProgressFragment fragment = new ProjectProgressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Ends the pull animation whether or not the reply is accepted.
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A status other than 200 counts as a failure: the page number steps back so the next
        // pull-up retries it, and the server's msg is shown.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (index > 1) {
                index--;
            }
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        } else {
            if (code == 357) {
                getBind(result);
            }
        }
    }

    /**
     * 绑定数据
     *
     * @param result
     */
    private void getBind(String result) {
        // Rows are read from data.rows; if that parses to null, the list is left as it is.
        JSONObject obj = JSON.parseObject(result);
        JSONObject data = JSON.parseObject(obj.getString("data"));
        JSONArray rowsData = JSON.parseArray(data.getString("rows"));
        if (rowsData != null) {
            // Page 1 replaces the list and later pages append to it, so an empty page 1 still
            // clears the old rows.
            if (index == 1) {
                lists.clear();
            }
            JSONObject rows;
            for (int i = 0; i < rowsData.size(); i++) {
                rows = rowsData.getJSONObject(i);
                // Null entries are skipped rather than becoming empty items.
                if (rows != null) {
                    ProjectProgress bean = new ProjectProgress();
                    // The server key for each ProjectProgress field is given only here.
                    bean.id = rows.getIntValue("id");
                    bean.projectID = rows.getIntValue("projectID");
                    bean.type = rows.getIntValue("type");
                    bean.nodeName = rows.getString("name");
                    bean.projectName = rows.getString("projectfullname");
                    bean.actualTime = rows.getString("plandatestr");
                    bean.remainingTime = rows.getString("realdatestr");
                    bean.iconState = rows.getIntValue("status");
                    bean.followup = rows.getString("markcountstr");
                    bean.acceptance = rows.getString("yscountstr");
                    bean.planColor = rows.getString("exceptionstatuscolor");
                    bean.planTime = rows.getString("exceptionstatusstr");
                    lists.add(bean);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same step-back as a rejected reply; index never drops below 1.
        if (index > 1) {
            index--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * 释放广播
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        if (mBroadReceiver != null) {
            getActivity().unregisterReceiver(mBroadReceiver);
        }
    }

    /**
     * Receives the filter screen's broadcast; it stores the filters only and leaves loading to
     * onResume or setUserVisibleHint.
     */
    class BroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 当返回结果
            if (intent.getAction().equals("ProjectProgressFragment")) {
                onResume = 1;
                Map<String, String> map = new HashMap<>();
                // Becomes the query's dateflitertype; the filter screen sends it empty when custom
                // dates were chosen instead of a preset.
                dateflitertype = intent.getStringExtra("fliterdate");
                // The filter screen always sends starttime, possibly empty. An empty value clears
                // begindate, and enddate and labelid are always replaced.
                if (intent.getStringExtra("starttime").length() > 0) {
                    begindate = intent.getStringExtra("starttime");
                } else {
                    begindate = "";
                }
                enddate = intent.getStringExtra("endtime");
                labelid = intent.getStringExtra("labelid");
            }
        }
    }
}
