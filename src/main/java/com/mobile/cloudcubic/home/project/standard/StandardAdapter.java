/*
 * Shows each Standard's title, content and creation time through ProjectRowAdapter.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.standard.Standard;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 装修标准列表：每行标题、内容和发布时间。
 */
public class StandardAdapter extends ProjectRowAdapter<Standard> {

    public StandardAdapter(Context context, List<Standard> datas) {
        super(context, datas, R.layout.home_project_standard_item, R.id.standard_title_tx, R.id.standard_content_tx, R.id.standard_time_tx);
    }

    @Override
    protected String[] texts(Standard item) {
        // Strings follow the view-id order given to super; null content and time become empty,
        // while the title is passed as is.
        return new String[]{
                item.title,
                item.content == null ? "" : item.content,
                item.createTime == null ? "" : item.createTime
        };
    }
}
