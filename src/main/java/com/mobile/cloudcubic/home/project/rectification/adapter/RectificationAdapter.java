/*
 * Fills each rectification row with name, type text, new-state text and mark date from a
 * ProjectAcceptanceBean through the shared ProjectRowAdapter.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 整改通知列表：每行显示整改名称(责任人)、整改类型、状态和日期。
 */
public class RectificationAdapter extends ProjectRowAdapter<ProjectAcceptanceBean> {

    public RectificationAdapter(Context context, List<ProjectAcceptanceBean> datas) {
        super(context, datas, R.layout.home_project_rectification_item, R.id.rectification_name_tx, R.id.rectification_type_tx, R.id.rectification_state_tx, R.id.rectification_date_tx);
    }

    @Override
    protected String[] texts(ProjectAcceptanceBean item) {
        // Listed in the same order as the view ids passed to super: name, type, state, date.
        return new String[]{
                item.name,
                item.typeStr,
                item.newstateStr,
                item.markDate
        };
    }
}
