/*
 * Shows a project's files as a vertical list of date groups, each group holding a parsed picture
 * list and a parsed document list. onCreate reads the project id from the arguments and wires the
 * pull-to-refresh scroll view and the RecyclerView adapter around the shared datas list.
 * executeLoad and pull-down both call getData, and its GET response comes back through onSuccess
 * or onFailure with request code 355. onSuccess refills datas in place and then notifies the
 * adapter, which keeps reading the same list instance it was built with. Pull-up loads nothing and
 * only ends the refresh indicator.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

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
import com.mobile.cloudcubic.home.project.dynamic.adapter.FileArrayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情的文件页：项目的图片和文档按上传日期分组，点图片预览，点文档下载打开。
 */
public class FileFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView mScrollView;
    private RecyclerView gencenter_list;
    private ImageView nocontentImg;
    /**
     * Shared with mAdapter by reference; it is cleared and refilled on each successful load rather
     * than replaced, which keeps the adapter's view of it current.
     */
    private List<ProjectPicFile> datas = new ArrayList<>();
    private FileArrayAdapter mAdapter;
    /**
     * Set from the "id" argument that newInstance writes; it stays 0 when no arguments bundle
     * exists, and it is appended to the request URL as is.
     */
    private int projectId;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_file_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the "id" key is absent, so a bundle without it also
            // leaves the id at 0.
            projectId = bundle.getInt("id");
        }
        gencenter_list = (RecyclerView) view.findViewById(R.id.gencenter_list);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Mode.BOTH enables both pull directions, but pull-up is answered in onPullUpToRefresh
        // only by closing the indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // The adapter is built over datas itself, so later clear/add calls on that list are what
        // it renders after notifyDataSetChanged.
        mAdapter = new FileArrayAdapter(getActivity(), datas);
        gencenter_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        gencenter_list.setAdapter(mAdapter);
        return view;
    }

    /**
     * Load entry point from SingleBaseFragment, routed to the same request as pull-down refresh.
     */
    @Override
    protected void executeLoad() {
        getData();
    }

    private void getData() {
        // Shows the loading dialog; onSuccess and onFailure both hide it again.
        setLoadingDiaLog(true);
        // 355 is the request code echoed back to onSuccess and onFailure; onSuccess only parses
        // responses carrying it.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectfile&projectId=" + projectId, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // No paging here: pulling up just ends the refresh state so the indicator does not keep
        // spinning.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog and the refresh indicator are cleared before the code check, so they close
        // even for a response with another code or an error status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // On a non-200 status the server message is shown and the method returns before datas
            // is cleared, so the previous groups stay on screen.
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            // The data field is read as text and parsed again; if it is absent the parse gives
            // null and the list ends up empty. For example
            // {"status":200,"data":{"rows":[{"time":"t","picList":[],"docList":[]}]}} yields one
            // group with two empty lists.
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    ProjectPicFile entity = new ProjectPicFile();
                    entity.time = obj.getString("time");
                    // picList and docList each go through parseFiles, so a row missing either
                    // field gets an empty list, not null.
                    entity.picList = parseFiles(obj.getString("picList"));
                    entity.docList = parseFiles(obj.getString("docList"));
                    datas.add(entity);
                }
            }
            // With no groups the placeholder image shows and the list hides; otherwise the
            // reverse.
            nocontentImg.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
            gencenter_list.setVisibility(datas.size() == 0 ? View.GONE : View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns a JSON array string into FileItem objects, keeping server order; null or missing input
     * gives an empty list. getIntValue yields 0 for an absent id, while the string fields stay
     * null.
     */
    private List<ProjectPicFile.FileItem> parseFiles(String json) {
        List<ProjectPicFile.FileItem> list = new ArrayList<>();
        JSONArray array = JSON.parseArray(json);
        if (array != null) {
            for (int j = 0; j < array.size(); j++) {
                JSONObject obj = array.getJSONObject(j);
                ProjectPicFile.FileItem item = new ProjectPicFile.FileItem();
                item.id = obj.getIntValue("id");
                item.fileName = obj.getString("fileName");
                item.filePath = obj.getString("filePath");
                item.fileSize = obj.getString("fileSize");
                list.add(item);
            }
        }
        return list;
    }

    @Override
    public void onFailure(Object obj, int code) {
        // On failure the loading UI is ended and datas is left as it was; reporting the failure is
        // handed to Config.setRequestFailure.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), obj);
    }

    /**
     * 实例化方法传值
     */
    public static FileFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        // Stores the project id under "id", the key onCreate reads back.
        bundle.putInt("id", id);
        FileFragment fragment = new FileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
