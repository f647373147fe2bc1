/*
 * Supplies ProjectListFragment with the hooks for a project's design sketches: the layout, a
 * DesignSchemeAdapter over the shared datas list, the list request path for the current projectId,
 * and a parser that turns each JSON row into a Sketch. A tap copies every sketch path into a
 * FileProjectDynamic entry and hands them, with the tapped position, to FileLoaderUtil.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.design.DesignSchemeAdapter;
import com.mobile.cloudcubic.home.project.design.Sketch;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.ArrayList;

/**
 * 项目详情的设计方案页：项目的效果图列表，点击预览图片。
 */
public class DesignSchemeFragment extends ProjectListFragment<Sketch> {

    @Override
    protected int layoutId() {
        return R.layout.home_project_dynamic_designscheme_fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new DesignSchemeAdapter(getActivity(), datas);
    }

    @Override
    protected String dataUrl() {
        // projectId is appended as the pId query value, e.g. 12 gives "...action=list&pId=12".
        return "/mobileHandle/myproject/designschemeitem.ashx?action=list&pId=" + projectId;
    }

    /**
     * With fastjson, a missing id reads as 0 through getIntValue, while a missing path or title
     * stays null.
     */
    @Override
    protected Sketch parseRow(JSONObject obj) {
        Sketch entity = new Sketch();
        entity.id = obj.getIntValue("id");
        entity.path = obj.getString("path");
        entity.title = obj.getString("title");
        return entity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every sketch is copied in the same order as datas, so the tapped position points at the
        // same sketch in mList.
        ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
        for (int i = 0; i < datas.size(); i++) {
            FileProjectDynamic entity = new FileProjectDynamic();
            entity.url = datas.get(i).path;
            mList.add(entity);
        }
        // The path list, the start index and the label "效果图存图" all go to FileLoaderUtil, which
        // does the preview.
        FileLoaderUtil.getInstance(getActivity()).mFindFile(mList, position, "效果图存图");
    }

    /**
     * 实例化方法传值
     */
    public static DesignSchemeFragment newInstance(int id) {
        // The id goes in the arguments Bundle under "id", so it survives when the system
        // re-creates the fragment.
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        DesignSchemeFragment fragment = new DesignSchemeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
