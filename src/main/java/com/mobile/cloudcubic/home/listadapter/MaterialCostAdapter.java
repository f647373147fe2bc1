/*
 * Reuses the project-row binding but replaces the state area with a blank state and contract and
 * accumulated amount columns.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import java.util.List;

/**
 * 材料费用列表
 */
public class MaterialCostAdapter extends ProjectGenAdapter {

    public MaterialCostAdapter(Context mContext, List<ProjectGen> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    protected void bindState(ViewHolder holder, ProjectGen entity) {
        holder.state.setText("");
        // Values come from getSummation and getExpend, with null shown as empty.
        amounts(holder, "合同金额", str(entity.getSummation()), "累计金额", str(entity.getExpend()));
    }
}
