/*
 * Fills the ProjectListActivity hooks for a project's comment list: the list URL built from
 * projectId, the row parser, and the adapter over the inherited datas list.
 */
package com.mobile.cloudcubic.home.project;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.CommentMessageAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ScoreFragment;

/**
 * 项目点评列表：点评提交后打开，显示项目的全部点评。
 */
public class ScoreListActivity extends ProjectListActivity<RemarkBean> {

    @Override
    protected void readIntent() {
        SysApplication.getInstance().addActivity(this);
        super.readIntent();
    }

    @Override
    protected String idKey() {
        return "priid";
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The adapter is given the inherited datas list itself, not a copy.
        return new CommentMessageAdapter(this, datas);
    }

    @Override
    protected String dataUrl() {
        return "/mobileHandle/myproject/myprojectcomment.ashx?action=list&projectId=" + projectId;
    }

    @Override
    protected RemarkBean parseRow(JSONObject obj) {
        // Delegates to ScoreFragment.scoreRow, so this list and that fragment build RemarkBean
        // rows the same way.
        return ScoreFragment.scoreRow(obj);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_scorelist_activity);
    }

    @Override
    protected String setTitleString() {
        return "评分列表";
    }
}
