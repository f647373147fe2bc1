/*
 * Shows a paged feed of project dynamic entries, where the integer "id" argument picks which
 * server list is fetched. Pull-down resets the 1-based page index and pull-up advances it, and
 * every request uses code 357, so a good reply reaches getBind. getBind turns each row, with its
 * nested marks, pictures and documents, into beans added to both lists and dynamicList; page 1
 * clears both first. The adapter renders lists, while dynamicList keeps the loaded copy that
 * onResume copies back into lists. A failed or non-200 reply for a later page steps the index
 * back, so the next pull-up asks for the same page again.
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
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.adapter.DynamicParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectDynamicFragment extends SingleBaseFragment {
    private DynamicParentAdapter mAdapter;
    private RecyclerView mListView;
    private PullToRefreshScrollView mScrollView;
    /**
     * Same list object the adapter was built with, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<ProjectDynamicBean> lists;
    private MyBroadcastReceiver receiver;
    /**
     * Feed selector read from the arguments in init; getData maps 0–7 to server actions and 8 to
     * the empty view.
     */
    private int id;
    private Context context;
    private View view;
    //是否已请求成功
    private boolean isConnect;
    private ImageView nocontentImg;
    //缓存没有过滤请求的数据
    private List<ProjectDynamicBean> dynamicList;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_project_dynamic_fragment, container, false);
        init();
        return view;
    }

    @Override
    protected void executeLoad() {
        // For id 0 the first page is already requested in init, so only other ids fetch here,
        // using the current page index and 10 rows.
        if (id == 0) {
            if (!isConnect) {
            }
        } else {
            getData(index, 10);
        }
    }

    private void init() {
        context = getContext();
        mListView = (RecyclerView) view.findViewById(R.id.list_view);
        nocontentImg = (ImageView)view.findViewById(R.id.nocontent_img);
        // The empty image spans the full width; its height comes from Utils.getUISize with the
        // activity and a 0.54 factor.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(getActivity(), 0.54));
        nocontentImg.setLayoutParams(layoutParams);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
        // Registered once on the fragment's context and unregistered in onDestroy; a sender has to use
        // this exact action string.
        if (receiver == null) {
            receiver = new MyBroadcastReceiver();
            String keyFilter = "refreshProjectDynamic";
            IntentFilter filter = new IntentFilter(keyFilter);
            BRConstants.registerReceiverActivity(context, receiver, filter);
        }
        lists = new ArrayList<>();
        dynamicList = new ArrayList<>();
        // Mode.BOTH enables both pull-down and pull-up gestures, which reach the two callbacks
        // below.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Back to page 1 so getBind clears both lists and replaces them instead of
                // appending.
                index = 1;
                getData(index, 10);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Advanced before the request; onSuccess and onFailure undo this step if the page
                // cannot be loaded.
                index++;
                getData(index, 10);
            }
        });
        //bundle数据取出
        id = getArguments().getInt("id");
        // Vertical scrolling is disabled so the list does not scroll on its own and moves with the
        // enclosing pull-to-refresh scroll view.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mListView.setLayoutManager(manager);
        mAdapter = new DynamicParentAdapter(context, lists, this);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(true);
        //首页加载，默认全部
        if (id == 0) {
            setLoadingDiaLog(true);
            getData(index, 10);
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds lists from the cached copy on every resume once data exists, undoing any add or
        // remove made to lists since the last load; both lists hold the same bean objects.
        if (lists.size() > 0) {
            lists.clear();
            lists.addAll(dynamicList);
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Current 1-based page, shared by the refresh callbacks, executeLoad, init and the rollback in
     * onSuccess and onFailure.
     */
    private int index = 1;

    /**
     * Each id from 0 to 7 picks one action on the same handler and uses request code 357, so every
     * reply goes through getBind. For example, id 3 with index 2 requests
     * action=myjoin&pageIndex=2&pageSize=10. Id 8 sends nothing and shows the empty image, and any
     * other id does nothing at all.
     */
    private void getData(int index, int pageSize) {
        switch (id) {
            case 0:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=alldynamic&pageIndex=" + index + "&pageSize=" + pageSize, 357, this);
                break;
            case 1:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=commenttomelist&pageIndex=" + index + "&pageSize=" + pageSize, 357, this);
                break;
            case 2:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=myfuze&pageIndex=" + index + "&pageSize=" + pageSize, 357, this);
                break;
            case 3:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=myjoin&pageIndex=" + index + "&pageSize=" + pageSize, 357, this);
                break;
            case 4:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=mycollect&pageIndex=" + index + "&pageSize=" + pageSize, 357, this);
                break;
            case 5:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=myaddlist&pageIndex=" + index + "&pageSize=" + pageSize, 357, this);
                break;
            case 6:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=allcompletion&pageIndex=" + index + "&pageSize=" + pageSize, 357, this);
                break;
            case 7:
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=browselist&pageIndex=" + index + "&pageSize=" + pageSize, 357, this);
                break;
            case 8:
                // Id 8 has no server list, so the empty state is shown directly and no loading
                // dialog is opened.
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }


    //bundle传参
    public ProjectDynamicFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ProjectDynamicFragment fragment = new ProjectDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onSuccess(String result, int code) {
        // The dialog and the pull spinner are stopped for every reply, before the status is
        // checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // On a non-200 status a later page is rolled back; for example, a failed page 3 sets index
        // to 2, so the next pull-up asks for page 3 again.
        if (jsonIsTrue.getIntValue("status") != 200){
            if (code == 357 && index > 1) {
                index--;
            }
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        }else{
            isConnect = true;
            switch (code) {
                case 357:
                    getBind(result);
                    break;
                case 732:
                    DialogBox.alert(context,jsonIsTrue.getString("msg"));
                    break;
            }
        }


    }

    /**
     * Reads data.rows from the reply. If rows is absent, nothing changes: no list, visibility or
     * adapter update.
     */
    private void getBind(String result) {
        JSONObject json = JSON.parseObject(result);
        JSONObject jsonData = JSON.parseObject(json.getString("data"));
        JSONArray rowsData = JSON.parseArray(jsonData.getString("rows"));
        if (rowsData != null) {
            // Page 1 replaces the content and later pages append; both lists are cleared together
            // so they stay in step.
            if (index == 1) {
                lists.clear();
                dynamicList.clear();
            }

            for (int i = 0; i < rowsData.size(); i++) {
                ProjectDynamicBean bean = new ProjectDynamicBean();
                JSONObject rows = rowsData.getJSONObject(i);
                bean.projectId = rows.getIntValue("projectId");
                bean.cspId = rows.getIntValue("cspId");
                bean.projectName = rows.getString("projectName");
                bean.createTime = rows.getString("createTime");
                bean.module = rows.getIntValue("module");
                bean.moduleName = rows.getString("moduleName");
                bean.name = rows.getString("name");
                bean.realName = rows.getString("realName");
                bean.logTime = rows.getString("logTime");
                bean.statusStr = rows.getString("statusStr");
                bean.logContent = rows.getString("logContent");
                bean.avatars = rows.getString("avatars");
                bean.nodeCount = rows.getIntValue("nodeCount");
                bean.attachmentCount = rows.getIntValue("attachmentCount");
                bean.commentCount = rows.getIntValue("commentCount");
                bean.isCollect = rows.getIntValue("isCollect");
                // Each mark's pictures are grouped into one entry whose files list holds them all,
                // and that entry is added first, only when there is at least one picture. Each
                // document then becomes its own entry with an empty files list. For example, 3
                // pictures and 2 documents give attaRows of size 3: one entry with 3 files, then 2
                // document entries.
                bean.markList = new ArrayList<>();
                JSONArray markListJson = JSON.parseArray(rows.getString("markList"));
                for (int j = 0; j < markListJson.size(); j++) {
                    JSONObject markObject = markListJson.getJSONObject(j);
                    ProjectDynamicRemarkBean markBean = new ProjectDynamicRemarkBean();
                    markBean.id = markObject.getIntValue("id");
                    markBean.realName = markObject.getString("realName");
                    markBean.time = markObject.getString("memoTime");
                    markBean.memo = markObject.getString("memo");
                    markBean.attaRows = new ArrayList<>();
                    FileProjectDynamic picsEntity = new FileProjectDynamic();
                    picsEntity.files = new ArrayList<>();
                    JSONArray picList = JSON.parseArray(markObject.getString("picList"));
                    for (int g = 0; g < picList.size(); g++) {
                        JSONObject jsonObject = picList.getJSONObject(g);
                        FileProjectDynamic picsBean = new FileProjectDynamic();
                        picsBean.url = jsonObject.getString("url");
                        picsBean.fileType = jsonObject.getIntValue("fileType");
                        picsBean.fileName = jsonObject.getString("fileName");
                        picsBean.size = jsonObject.getString("size");
                        picsEntity.files.add(picsBean);
                    }
                    if (picsEntity.files.size() > 0) {
                        markBean.attaRows.add(picsEntity);
                    }
                    JSONArray attaRowsArray = JSON.parseArray(markObject.getString("docList"));
                    for (int k = 0; k < attaRowsArray.size(); k++) {
                        JSONObject jsonObject = attaRowsArray.getJSONObject(k);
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

                // The same bean goes into both lists, so onResume can rebuild lists from
                // dynamicList.
                lists.add(bean);
                dynamicList.add(bean);
            }
            // The empty image replaces the list when nothing has been loaded; this is checked
            // after every page, so the list stays visible while earlier pages exist.
            if(lists.size() == 0){
                nocontentImg.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }else{
                nocontentImg.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            //刷新
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * On failure the current list is kept; the dialog and spinner are stopped and a failed later
     * page steps the index back.
     */
    @Override
    public void onFailure(Object obj, int code) {
        if (code == 357 && index > 1) {
            index--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init on the same context; init always creates the
        // receiver, so it is set here.
        context.unregisterReceiver(receiver);
    }
}
