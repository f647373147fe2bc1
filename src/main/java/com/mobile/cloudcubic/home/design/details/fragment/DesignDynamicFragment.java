/*
 * Lists a project's design dynamics page by page in a RecyclerView nested in a pull-to-refresh
 * scroll view. getUrl gives the base address and getData adds the paging parameters, so a subclass
 * changes the source by overriding getUrl alone. Replies reach onSuccess by request code: 357 is a
 * list page, parsed by getBind into ProjectDynamicBean objects with their remarks and pictures,
 * and 732 is a collect or uncollect reply that shows a toast and reloads page 1. index is the page
 * counter shared by both pull directions and the handlers.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.DesignDynamicParentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：设计阶段的动态页签（一个项目的设计动态，分页），可收藏、评论、查看详情
 * 传入参数 projectId
 */
public class DesignDynamicFragment extends SingleBaseFragment {
    /**
     * Set to the host activity in onCreate and used for dialogs, toasts and the adapter.
     */
    protected Context context;
    private PullToRefreshScrollView mScrollView;
    private RecyclerView mListView;
    private ImageView nocontentImg;
    private DesignDynamicParentAdapter mAdapter;
    private List<ProjectDynamicBean> lists = new ArrayList<>();
    /**
     * Protected so subclasses can read it; stays 0 when no arguments are given.
     */
    protected int projectId;
    private int index = 1;

    /**
     * A missing arguments bundle is tolerated here and leaves projectId at 0.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_fragment, container, false);
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
        }
        mListView = (RecyclerView) view.findViewById(R.id.list_view);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_project_dynamic);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                index = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                index++;
                getData();
            }
        });
        //列表在下拉刷新控件里，由外层滚动
        mListView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mAdapter = new DesignDynamicParentAdapter(context, lists, this);
        mListView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Always starts over from page 1, so a repeated load does not continue from a later page.
     */
    @Override
    protected void executeLoad() {
        index = 1;
        getData();
    }

    /**
     * 动态列表地址（分页参数另加）
     */
    protected String getUrl() {
        // For projectId 42 this gives designDynamic.ashx?action=list&projectid=42; getData appends
        // its paging parameters with "&", so any override must also return an address that already
        // has a query string.
        return "/mobileHandle/designphase/designDynamic.ashx?action=list&projectid=" + projectId;
    }

    /**
     * On page 2 the request is getUrl() + "&pageIndex=2&pageSize=" + Config.pageSize, sent with
     * code 357.
     */
    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(getUrl() + "&pageIndex=" + index + "&pageSize=" + Config.pageSize, 357, this);
    }

    /**
     * The status check runs before the code is looked at, so a non-200 reply to either request
     * shows the server message; only a failed list request past page 1 rolls index back.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            if (code == 357 && index > 1) {
                index--;
            }
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        } else if (code == 357) {
            getBind(jsonIsTrue);
        } else if (code == 732) {//收藏、取消收藏
            ToastUtils.showShortCenterToast(context, jsonIsTrue.getString("msg"));
            // Reloading from page 1 shows the changed collect state but drops any later pages
            // already loaded.
            index = 1;
            getData();
        }
    }

    /**
     * Page 1 clears lists first and other pages append; each row is copied field by field, with
     * missing numbers read as 0 by getIntValue and missing strings as null.
     */
    private void getBind(JSONObject json) {
        if (index == 1) {
            lists.clear();
        }
        JSONObject jsonData = JSON.parseObject(json.getString("data"));
        JSONArray rowsData = jsonData == null ? null : JSON.parseArray(jsonData.getString("rows"));
        if (rowsData != null) {
            for (int i = 0; i < rowsData.size(); i++) {
                JSONObject rows = rowsData.getJSONObject(i);
                ProjectDynamicBean bean = new ProjectDynamicBean();
                bean.id = rows.getIntValue("id");
                bean.projectId = rows.getIntValue("projectId");
                bean.cspId = rows.getIntValue("cspId");
                bean.projectName = rows.getString("projectName");
                bean.createTime = rows.getString("createTime");
                bean.module = rows.getIntValue("module");
                bean.moduleName = rows.getString("moduleName");
                bean.name = rows.getString("name");
                bean.realName = rows.getString("realName");
                bean.logTime = rows.getString("logTime");
                bean.status = rows.getIntValue("status");
                bean.statusStr = rows.getString("statusStr");
                bean.logContent = rows.getString("logContent");
                bean.avatars = rows.getString("avatars");
                bean.nodeCount = rows.getIntValue("nodeCount");
                bean.attachmentCount = rows.getIntValue("attachmentCount");
                bean.commentCount = rows.getIntValue("commentCount");
                bean.isCollect = rows.getIntValue("isCollect");
                bean.backColor = rows.getString("backColor");
                bean.textColor = rows.getString("textColor");
                // markList is always a non-null list, empty when the row has no markList array, so
                // readers need no null check.
                bean.markList = new ArrayList<>();
                JSONArray markListJson = JSON.parseArray(rows.getString("markList"));
                if (markListJson != null) {
                    for (int j = 0; j < markListJson.size(); j++) {
                        JSONObject markObject = markListJson.getJSONObject(j);
                        ProjectDynamicRemarkBean markBean = new ProjectDynamicRemarkBean();
                        markBean.id = markObject.getIntValue("id");
                        markBean.realName = markObject.getString("realName");
                        // The server key memoTime is stored in the bean's time field.
                        markBean.time = markObject.getString("memoTime");
                        markBean.memo = markObject.getString("memo");
                        // attaRows is likewise never null, and only each picture's url is kept.
                        markBean.attaRows = new ArrayList<>();
                        JSONArray picList = JSON.parseArray(markObject.getString("picList"));
                        if (picList != null) {
                            for (int g = 0; g < picList.size(); g++) {
                                FileProjectDynamic picsBean = new FileProjectDynamic();
                                picsBean.url = picList.getJSONObject(g).getString("url");
                                markBean.attaRows.add(picsBean);
                            }
                        }
                        bean.markList.add(markBean);
                    }
                }
                lists.add(bean);
            }
        }
        // The empty state is judged on the whole accumulated list, so a later page with no rows
        // keeps the earlier rows visible.
        if (lists.size() == 0) {
            nocontentImg.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            nocontentImg.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the loading and pull states, steps index back when above 1, and hands the error to
     * Config.setRequestFailure.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (index > 1) {
            index--;
        }
        Config.setRequestFailure(context, obj);
    }
}
