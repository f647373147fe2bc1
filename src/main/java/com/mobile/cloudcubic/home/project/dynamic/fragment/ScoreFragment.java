package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情的评分页：项目的点评列表(点评人、时间、评分和内容、图片)。
 */
public class ScoreFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {

    private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    private List<RemarkBean> datas = new ArrayList<>();
    private BaseAdapter mAdapter;
    private int projectId;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_score_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("id");
        }
        gencenter_list = (ListViewScroll) view.findViewById(R.id.gencenter_list);
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
        mAdapter = new CommentMessageAdapter(getActivity(), datas);
        gencenter_list.setAdapter(mAdapter);
        gencenter_list.setOnItemClickListener(this);
        return view;
    }

    @Override
    protected void executeLoad() {
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectcomment.ashx?action=list&projectId=" + projectId, 355, this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 355) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
                return;
            }
            datas.clear();
            addScores(result, datas);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(getActivity(), obj);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 把点评列表的行读成 RemarkBean 加入 datas（评分列表页 ScoreListActivity 共用）
     */
    public static void addScores(String result, List<RemarkBean> datas) {
        JSONObject data = JSON.parseObject(JSON.parseObject(result).getString("data"));
        JSONArray rows = data == null ? null : JSON.parseArray(data.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = rows.getJSONObject(i);
                RemarkBean bean = new RemarkBean();
                bean.id = obj.getIntValue("id");
                bean.realName = obj.getString("realName");
                bean.avatars = obj.getString("avatars");
                bean.createTime = obj.getString("createTime");
                bean.time = obj.getString("createTime");
                bean.memo = "评分：" + obj.getString("score") + "  " + obj.getString("content");
                bean.pics = new ArrayList<>();
                JSONArray pics = JSON.parseArray(obj.getString("imageRows"));
                if (pics != null) {
                    for (int j = 0; j < pics.size(); j++) {
                        PicsItems item = new PicsItems();
                        item.setImg_url(Utils.getImageFileUrl(pics.getJSONObject(j).getString("path")));
                        bean.pics.add(item);
                    }
                }
                datas.add(bean);
            }
        }
    }

    /**
     * 实例化方法传值
     */
    public static ScoreFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        ScoreFragment fragment = new ScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
