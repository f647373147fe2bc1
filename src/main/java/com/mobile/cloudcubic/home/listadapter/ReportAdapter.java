/*
 * Project rows for reported customers; the state shows the date from getTreasureDate after a fixed
 * label, and the badge is hidden.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.View;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import java.util.List;

/**
 * 报备客户列表
 */
public class ReportAdapter extends ProjectGenAdapter {

    public ReportAdapter(Context mContext, List<ProjectGen> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    protected void bindState(ViewHolder holder, ProjectGen entity) {
        holder.state.setText("到期：" + str(entity.getTreasureDate()));
        holder.num.setVisibility(View.GONE);
    }
}
