/*
 * Shows a paged feed of activity entries for one project in a RecyclerView that cannot scroll,
 * placed inside a pull-to-refresh scroll view. Pull-down resets pageIndex to 1 and pull-up
 * increments it, and both then call getData. getData requests one page of 10 rows under request
 * code 357, and the reply comes back through onSuccess or onFailure. getBind turns each row, its
 * remarks and each remark's pictures and documents into beans. It adds them to the lists that the
 * adapter renders, clearing that list first on page 1. A "refreshDynamic" broadcast with isRefresh
 * true empties the list and reloads from page 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//项目动态
public class DynamicFragment extends NoBarBaseFragment {

    private ImageView nocontentImg;
    private RecyclerView mListView;
    private PullToRefreshScrollView mScrollView;

    private DynamicAdapter mAdapter;
    /**
     * Handed by reference to DynamicAdapter, so getBind and the receiver change it in place and
     * then notify the adapter; onDestroy sets it to null.
     */
    private List<DynamicBean> lists = new ArrayList<>();
    private MyBroadcastReceiver receiver;
    private int projectId;
    /**
     * One-based page number sent by getData. The refresh listener changes it before each request,
     * and a failed later page steps it back.
     */
    private int pageIndex = 1;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_project_dynamic_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {
        mListView = (RecyclerView) view.findViewById(R.id.list_view_project_details_dynamic);

        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        // The empty-state image spans the full width, with its height taken from Utils.getUISize
        // at factor 0.54.
        nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54)));
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_project_details_dynamic);
        // Mode.BOTH turns on both pull gestures that the listener below handles.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
                pageIndex = 1;
                getData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {//上拉加载
                pageIndex ++;
                getData();
            }
        });

        // Registered against the activity here and unregistered in onDestroy; the receiver only
        // acts on the "refreshDynamic" action.
        receiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter("refreshDynamic");
        BRConstants.registerReceiverActivity(getActivity(), receiver, filter);
        // Must be read before the adapter is built, because the adapter receives it; it falls back
        // to 0 when absent, but the arguments themselves must exist.
        projectId = getArguments().getInt("projectId",0);

        // Vertical scrolling is turned off so the outer pull-to-refresh scroll view moves the
        // whole list and receives the pull gestures.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(layoutManager);
        mAdapter = new DynamicAdapter(getActivity(),lists,projectId,this);
        mListView.setAdapter(mAdapter);
        // First load, with pageIndex still at 1.
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The page index, a page size of 10 and code 357 travel with the request, and the same
        // code is handed back to onSuccess or onFailure.
        _Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/projectdynamic.ashx?action=projectdynamic&projectId=" + projectId, pageIndex, 10, 357, this);
    }

    @Override
    public void onSuccess(String result,int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // On a server error, only a 357 page above 1 is rolled back. For example, a pull-up from
        // page 2 asks for page 3; if it fails, pageIndex returns to 2, so the next pull-up asks
        // for page 3 again.
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (code == 357 && pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        } else if(code == 357){
            getBind(result);
        } else if(code == 732) {
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
        }
    }

    private void getBind(String result) {
        // The list is null only after onDestroy, so a late response rebuilds it.
        if(lists == null)
            lists = new ArrayList<>();
        // Page 1 replaces the content and later pages append to it.
        if(pageIndex == 1)
            lists.clear();
        JSONObject json = JSON.parseObject(result);
        JSONObject jsonData = JSON.parseObject(json.getString("data"));
        JSONArray rowsData = JSON.parseArray(jsonData.getString("rows"));

        // When "rows" is missing, neither the list, the empty-state visibility nor the adapter is
        // touched.
        if(rowsData != null) {
            for (int i = 0; i < rowsData.size(); i++) {
                DynamicBean bean = new DynamicBean();
                JSONObject rows = rowsData.getJSONObject(i);

                bean.id = rows.getIntValue("id");
                bean.cspId = rows.getIntValue("cspId");
                bean.nodeCount = rows.getIntValue("nodeCount");
                bean.attachmentCount = rows.getIntValue("attachmentCount");
                bean.commentCount = rows.getIntValue("commentCount");
                bean.avatars = rows.getString("avatars");
                bean.title = rows.getString("title");
                bean.realName = rows.getString("realName");
                bean.createTime = rows.getString("createTime");
                bean.module = rows.getIntValue("module");
                bean.moduleName = rows.getString("moduleName");
                bean.name = rows.getString("name");
                bean.realName1 = rows.getString("realName1");
                bean.avatars1 = rows.getString("avatars1");
                bean.status = rows.getString("status");
                bean.statusStr = rows.getString("statusStr");
                bean.logTime = rows.getString("logTime");
                bean.logContent = rows.getString("logContent");
                bean.isCollect = rows.getIntValue("isCollect");

                // Each remark in markList becomes a ProjectDynamicRemarkBean whose attaRows mixes
                // pictures and documents.
                bean.markList = new ArrayList<>();
                JSONArray markListJson = JSON.parseArray(rows.getString("markList"));
                for(int j = 0;j<markListJson.size();j++){
                    JSONObject markObject = markListJson.getJSONObject(j);
                    ProjectDynamicRemarkBean markBean = new ProjectDynamicRemarkBean();
                    markBean.id = markObject.getIntValue("id");
                    markBean.realName = markObject.getString("realName");
                    markBean.time = markObject.getString("memoTime");
                    markBean.memo = markObject.getString("memo");
                    markBean.attaRows = new ArrayList<>();
                    // All pictures of one remark share a single container whose files list holds
                    // them, and it is added only if non-empty. Each document is its own entry with
                    // an empty files list. For example, 3 pictures and 2 documents give attaRows
                    // of 3 entries: one picture group, then two documents.
                    FileProjectDynamic picsEntity = new FileProjectDynamic();
                    picsEntity.files = new ArrayList<>();
                    JSONArray picList = JSON.parseArray(markObject.getString("picList"));

                    for(int k = 0;k<picList.size();k++){
                        JSONObject jsonObject = picList.getJSONObject(k);
                        FileProjectDynamic picsBean = new FileProjectDynamic();
                        picsBean.url = jsonObject.getString("url");
                        picsBean.fileType = jsonObject.getIntValue("fileType");
                        picsBean.fileName = jsonObject.getString("fileName");
                        picsBean.size = jsonObject.getString("size");
                        picsEntity.files.add(picsBean);
                    }
                    if(picsEntity.files.size() >0)
                        markBean.attaRows.add(picsEntity);
                    JSONArray attaRowsArray = JSON.parseArray(markObject.getString("docList"));
                    for(int l = 0;l<attaRowsArray.size();l++) {
                        JSONObject jsonObject = attaRowsArray.getJSONObject(l);
                        FileProjectDynamic fileBean = new FileProjectDynamic();
                        fileBean.url = jsonObject.getString("url");
                        fileBean.fileType = jsonObject.getIntValue("fileType");
                        fileBean.fileName = jsonObject.getString("fileName");
                        fileBean.size = jsonObject.getString("size");
                        fileBean.files = new ArrayList<>();
                        markBean.attaRows.add(fileBean);
                    }
                    bean.markList.add(markBean);
                }
                lists.add(bean);
            }
            // Runs after the page is merged, so the empty image appears only when the whole list,
            // not just this page, is empty.
            if (lists.size() == 0) {
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                nocontentImg.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Same rollback as for a server error, so a failed pull-up can be retried for the same
        // page.
        if (code == 357 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the list is null until getBind creates it again.
        lists.clear();
        lists = null;
        // Pairs with the registration in init.
        getContext().unregisterReceiver(receiver);
        mListView.destroyDrawingCache();
        mScrollView.destroyDrawingCache();
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 通过Action过滤广播
            if (intent.getAction().equals("refreshDynamic")) {
                boolean isRefresh  = intent.getBooleanExtra("isRefresh",false);
                if(isRefresh) {
                    // The list is emptied and the adapter notified at once; the new response
                    // refills it when bound.
                    lists.clear();
                    mAdapter.notifyDataSetChanged();
                    // Resetting to page 1 makes getBind clear the list again when the reply
                    // arrives.
                    pageIndex = 1;
                    getData();
                }
            }
        }
    }

}
