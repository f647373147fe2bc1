/*
 * Renders each Sketch as a single-text row by giving ProjectRowAdapter one layout and one view id
 * and returning only the title.
 */
package com.mobile.cloudcubic.home.project.design;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.design.Sketch;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 设计方案(效果图)列表：每行一张效果图的标题，点击预览。
 */
public class DesignSchemeAdapter extends ProjectRowAdapter<Sketch> {

    public DesignSchemeAdapter(Context context, List<Sketch> datas) {
        super(context, datas, R.layout.home_project_design_scheme_item, R.id.scheme_title_tx);
    }

    @Override
    protected String[] texts(Sketch item) {
        // A single element, matching the single view id passed to the constructor.
        return new String[]{item.title};
    }
}
