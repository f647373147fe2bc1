/*
 * Binds ProjectGen records into the shared row. bind fills the image, title, address and company
 * itself, then calls two hooks: nameText supplies the name line and bindState fills the state
 * area. Subclasses override these hooks to show the badge or amount columns differently.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.View;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import java.util.List;

/**
 * 工程类列表（派工、工地、预算、材料等）
 */
public class ProjectGenAdapter extends GenListAdapter<ProjectGen> {

    public ProjectGenAdapter(Context mContext, List<ProjectGen> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    protected void bind(ViewHolder holder, ProjectGen entity) {
        showImage(holder, entity.getImgPath());
        holder.title.setText(str(entity.getProjectname()));
        // Property, floor and room codes are joined with no separator.
        holder.address.setText(str(entity.getPropertyName()) + str(entity.getFloorCode()) + str(entity.getRoomCode()));
        holder.name.setText(nameText(entity));
        holder.company.setText(str(entity.getCompanyname()));
        bindState(holder, entity);
    }

    /** 姓名一栏 */
    protected String nameText(ProjectGen entity) {
        return str(entity.getClientname()) + "  " + str(entity.getContactMobile());
    }

    /** 状态一栏与角标（或金额两栏） */
    protected void bindState(ViewHolder holder, ProjectGen entity) {
        holder.state.setText(str(entity.getReadstatus()));
        // The badge shows the unconfirmed count only when it is positive, so 3 shows "3". Zero or
        // less hides the badge, which also clears one left on a recycled row.
        if (entity.getCLPSIsNotConfiromCount() > 0) {
            holder.num.setVisibility(View.VISIBLE);
            holder.num.setText("" + entity.getCLPSIsNotConfiromCount());
        } else {
            holder.num.setVisibility(View.GONE);
        }
    }
}
