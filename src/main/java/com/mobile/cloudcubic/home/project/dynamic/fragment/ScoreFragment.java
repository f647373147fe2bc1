/*
 * Project score tab on ProjectListFragment: the comment list for projectId is fetched through the
 * base class, and each row is turned into a RemarkBean by scoreRow. scoreRow is public and static,
 * so another screen can parse rows the same way without a fragment instance.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

/**
 * 项目详情的评分页：项目的点评列表(点评人、时间、评分和内容、图片)。
 */
public class ScoreFragment extends ProjectListFragment<RemarkBean> {

    @Override
    protected int layoutId() {
        return R.layout.home_project_dynamic_score_fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Built over the inherited datas list, which the base class refills on each load.
        return new CommentMessageAdapter(getActivity(), datas);
    }

    @Override
    protected String dataUrl() {
        return "/mobileHandle/myproject/myprojectcomment.ashx?action=list&projectId=" + projectId;
    }

    @Override
    protected RemarkBean parseRow(JSONObject obj) {
        // Delegates to the shared static parser so this tab and other users read rows the same
        // way.
        return scoreRow(obj);
    }

    /**
     * 把点评列表的一行读成 RemarkBean（评分列表页 ScoreListActivity 共用）
     */
    public static RemarkBean scoreRow(JSONObject obj) {
        RemarkBean bean = new RemarkBean();
        bean.id = obj.getIntValue("id");
        bean.realName = obj.getString("realName");
        bean.avatars = obj.getString("avatars");
        bean.createTime = obj.getString("createTime");
        // createTime is copied into both createTime and time.
        bean.time = obj.getString("createTime");
        // Score and content are joined into one memo string; a missing field appears as "null"
        // through string concatenation. For example, score 5 and content "good" give "评分：5  good".
        bean.memo = "评分：" + obj.getString("score") + "  " + obj.getString("content");
        // pics always starts as an empty list, so a row without imageRows gets no pictures rather
        // than null.
        bean.pics = new ArrayList<>();
        JSONArray pics = JSON.parseArray(obj.getString("imageRows"));
        if (pics != null) {
            for (int j = 0; j < pics.size(); j++) {
                PicsItems item = new PicsItems();
                // Each path goes through Utils.getImageFileUrl before it is stored as the picture
                // URL.
                item.setImg_url(Utils.getImageFileUrl(pics.getJSONObject(j).getString("path")));
                bean.pics.add(item);
            }
        }
        return bean;
    }

    /**
     * 实例化方法传值
     */
    public static ScoreFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        // Stores the project id under "id", the key the base onCreate reads.
        bundle.putInt("id", id);
        ScoreFragment fragment = new ScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
