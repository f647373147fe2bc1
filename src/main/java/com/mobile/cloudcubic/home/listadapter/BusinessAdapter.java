/*
 * Fills the shared GenListAdapter row from a Commission: image, project name, an address built
 * from property, floor and room, company, and two labelled amounts. State and name are blanked.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import com.mobile.cloudcubic.home.entity.Commission;
import java.util.List;

/**
 * 业务提成列表
 */
public class BusinessAdapter extends GenListAdapter<Commission> {
    /**
     * Read on every bind, so subclasses can rename the second amount label.
     */
    protected String rightName = "提成";

    public BusinessAdapter(Context mContext, List<Commission> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    protected void bind(ViewHolder holder, Commission entity) {
        showImage(holder, entity.getImgPath());
        holder.title.setText(str(entity.getProjectname()));
        holder.address.setText(str(entity.getPropertyName()) + str(entity.getFloorCode()) + str(entity.getRoomCode()));
        holder.company.setText(str(entity.getCompanyname()));
        holder.state.setText("");
        holder.name.setText("");
        amounts(holder, "合同总额", str(entity.getPrice()), rightName, str(entity.getCommission()));
    }
}
