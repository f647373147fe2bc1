/*
 * Gives ProjectRowAdapter a single text for each AreaMaterial, its areaName, which goes to
 * R.id.node_name_tx in the item layout.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.AreaMaterial;

import java.util.List;

/**
 * 进度节点选择列表：每行一个节点名称。
 */
public class AreaMaterialAdapter extends ProjectRowAdapter<AreaMaterial> {

    public AreaMaterialAdapter(Context context, List<AreaMaterial> datas) {
        super(context, datas, R.layout.home_project_dynamic_selectnode_item, R.id.node_name_tx);
    }

    @Override
    protected String[] texts(AreaMaterial item) {
        // Returns one string to match the single view id given to the constructor.
        return new String[]{item.areaName};
    }
}
