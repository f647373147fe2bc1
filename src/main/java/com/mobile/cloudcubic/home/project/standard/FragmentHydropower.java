/*
 * Lists the standard entries of one category through ProjectListFragment: it supplies the layout,
 * a StandardAdapter over the inherited datas list, the request path and the JSON-to-Standard
 * mapping.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProjectListFragment;

/**
 * 装修标准的一个分类页(水电、泥瓦等)：该分类下的标准条目列表。
 */
public class FragmentHydropower extends ProjectListFragment<Standard> {

    @Override
    protected int layoutId() {
        return R.layout.home_project_standard_fragment;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new StandardAdapter(getActivity(), datas);
    }

    @Override
    protected String dataUrl() {
        // The category id sent is the inherited projectId field.
        return "/mobileHandle/news/technology.ashx?action=list&categoryId=" + projectId;
    }

    @Override
    protected Standard parseRow(JSONObject obj) {
        // fastjson's getIntValue yields 0 for a missing id, while getString yields null;
        // StandardAdapter turns null content and time into empty text.
        Standard entity = new Standard();
        entity.id = obj.getIntValue("id");
        entity.title = obj.getString("title");
        entity.content = obj.getString("content");
        entity.createTime = obj.getString("createTime");
        return entity;
    }

    /**
     * 实例化方法传值
     */
    public static FragmentHydropower newInstance(int id) {
        // The id travels in the fragment arguments under "id".
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        FragmentHydropower fragment = new FragmentHydropower();
        fragment.setArguments(bundle);
        return fragment;
    }
}
