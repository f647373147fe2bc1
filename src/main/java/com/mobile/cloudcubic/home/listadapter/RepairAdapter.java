/*
 * Project rows for repair funds. The name line shows the amount due, and the state area shows a
 * status with maintenance and used amounts.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import java.util.List;

/**
 * 维修基金列表
 */
public class RepairAdapter extends ProjectGenAdapter {

    public RepairAdapter(Context mContext, List<ProjectGen> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    protected String nameText(ProjectGen entity) {
        // Replaces the client name and mobile with the value of getDuesAmount.
        return "应缴金额：" + str(entity.getDuesAmount());
    }

    @Override
    protected void bindState(ViewHolder holder, ProjectGen entity) {
        holder.state.setText(str(entity.getState()));
        amounts(holder, "维修金额", str(entity.getMaintainPrice()), "已用金额", str(entity.getUsedAmount()));
    }
}
