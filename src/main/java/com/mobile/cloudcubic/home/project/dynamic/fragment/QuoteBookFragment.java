/*
 * Lists a project's quote books in a RecyclerView with pull-to-refresh. The project id comes from
 * the "id" argument, executeLoad and pull-down both call getData, and the response arrives in
 * onSuccess with request code 355. Each row of data.rows becomes a QuoteBook holding its image
 * attachments from imagesRows and its PDFs from pdfList. datas is the same list instance given to
 * QuoteBookAdapter, so it is cleared and refilled in place before the adapter is notified. An
 * empty result swaps the list for a placeholder image.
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
import com.mobile.cloudcubic.home.project.quotebook.Attach;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBook;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情的报价图页：项目的报价图列表(图片和PDF附件数)，点击进入报价图详情。
 */
public class QuoteBookFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private PullToRefreshScrollView mScrollView;
    private RecyclerView gencenter_list;
    private ImageView nocontentImg;
    private List<QuoteBook> datas = new ArrayList<>();
    private QuoteBookAdapter mAdapter;
    /**
     * Stays 0 when no arguments bundle is present; newInstance always supplies one.
     */
    private int projectId;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_quotebook_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("id");
        }
        gencenter_list = (RecyclerView) view.findViewById(R.id.gencenter_list);
        nocontentImg = (ImageView) view.findViewById(R.id.nocontent_img);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // The adapter reads datas by reference; setIsLayoutType(false) is applied before it is
        // attached to the list.
        mAdapter = new QuoteBookAdapter(getActivity(), datas);
        mAdapter.setIsLayoutType(false);
        gencenter_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        gencenter_list.setAdapter(mAdapter);
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // The project id is appended directly to the query; 355 is the code onSuccess matches.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId=" + projectId, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Pull-up does no paging and only closes the indicator.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog and indicator close first, so they end even for a non-matching code or an
        // error status.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // On an error status the message is shown and the method returns before datas is
            // cleared, so the old list remains.
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            // The data field is parsed again from its text; when it is absent rows becomes null
            // and the list ends up empty.
            JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
            JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = rows.getJSONObject(i);
                    // Fresh attachment lists for each row, so rows never share them; a missing
                    // imagesRows or pdfList leaves the list empty rather than null.
                    List<Attach> atts = new ArrayList<>();
                    List<Attach> pdfs = new ArrayList<>();
                    JSONArray images = JSON.parseArray(obj.getString("imagesRows"));
                    if (images != null) {
                        for (int j = 0; j < images.size(); j++) {
                            // Each image entry passes imagePath and houzhui to Attach, in that
                            // order; PDF entries are read with the same two keys.
                            atts.add(new Attach(images.getJSONObject(j).getString("imagePath"), images.getJSONObject(j).getString("houzhui")));
                        }
                    }
                    JSONArray pdfList = JSON.parseArray(obj.getString("pdfList"));
                    if (pdfList != null) {
                        for (int j = 0; j < pdfList.size(); j++) {
                            pdfs.add(new Attach(pdfList.getJSONObject(j).getString("imagePath"), pdfList.getJSONObject(j).getString("houzhui")));
                        }
                    }
                    // id, count and status become 0 when absent; text fields stay null. The image
                    // and PDF lists are passed as the last two arguments.
                    datas.add(new QuoteBook(obj.getIntValue("id"), obj.getString("name"), obj.getIntValue("count"),
                            obj.getIntValue("status"), obj.getString("statusStr"), obj.getString("createTime"), atts, pdfs));
                }
            }
            // With no quote books the placeholder shows and the list hides; otherwise the reverse.
            nocontentImg.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
            gencenter_list.setVisibility(datas.size() == 0 ? View.GONE : View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Ends loading and keeps the current list; reporting the failure is handed to
        // Config.setRequestFailure.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), obj);
    }

    /**
     * 实例化方法传值
     */
    public static QuoteBookFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        // Stores the project id under "id", the key onCreate reads back.
        bundle.putInt("id", id);
        QuoteBookFragment fragment = new QuoteBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
