/*
 * Adapts ChangeList rows to a three-text row layout by passing the layout and three view ids to
 * ProjectRowAdapter and supplying the matching texts.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.change.entity.ChangeList;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 项目变更列表：每行显示变更名称、变更类型和金额。
 */
public class ChangeListAdapter extends ProjectRowAdapter<ChangeList> {

    public ChangeListAdapter(Context context, List<ChangeList> datas) {
        super(context, datas, R.layout.home_project_change_list_item, R.id.change_name_tx, R.id.change_type_tx, R.id.change_amount_tx);
    }

    @Override
    protected String[] texts(ChangeList item) {
        // The array order must match the view-id order given in the constructor (name, type,
        // amount); a null typeName or amount shows as the text "null" because of string
        // concatenation.
        return new String[]{
                item.name,
                "变更类型：" + item.typeName,
                "金额：" + item.amount
        };
    }
}
