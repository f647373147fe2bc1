/*
 * Project rows for customer-stage lists. Every row reports view type 2 for the swipe menu, the
 * state shows a customer-type label taken from the project type code, and the badge is hidden.
 * CusterListAdapter and DocumentAdapter extend it without changing this binding.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.View;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import java.util.List;

/**
 * 目标客户/需做测量/应做方案列表
 */
public class TargetCusterAdapter extends ProjectGenAdapter {

    /** 客户类型 1潜在 2目标 3有效 4弃单 5签单 */
    private static String typeName(String projectType) {
        // Codes outside 1 to 5, or null, give an empty label.
        if ("1".equals(projectType)) return "潜在客户";
        if ("2".equals(projectType)) return "目标客户";
        if ("3".equals(projectType)) return "有效客户";
        if ("4".equals(projectType)) return "弃单客户";
        if ("5".equals(projectType)) return "签单客户";
        return "";
    }

    // 侧滑列表只给类型为2的行创建菜单（跟单、弃单）
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, whatever its data.
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        // Keeps type 2 inside the 0 to 2 range the list view requires; a count of 2 or less would
        // put it out of range.
        return 3;
    }

    public TargetCusterAdapter(Context mContext, List<ProjectGen> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    protected void bindState(ViewHolder holder, ProjectGen entity) {
        holder.state.setText(typeName(entity.getProjectType()));
        holder.num.setVisibility(View.GONE);
    }
}
