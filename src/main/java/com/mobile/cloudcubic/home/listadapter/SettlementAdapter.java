/*
 * Binds Commission records into the shared row: project, address, company, state, a signature flag
 * on the name line, and settlement and accumulated amounts.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import com.mobile.cloudcubic.home.entity.Commission;
import java.util.List;

/**
 * 项目结算列表
 */
public class SettlementAdapter extends GenListAdapter<Commission> {

    public SettlementAdapter(Context mContext, List<Commission> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    protected void bind(ViewHolder holder, Commission entity) {
        showImage(holder, entity.getImagePath());
        holder.title.setText(str(entity.getProjectname()));
        holder.address.setText(str(entity.getPropertyName()) + str(entity.getFloorCode()) + str(entity.getRoomCode()));
        holder.company.setText(str(entity.getCompanyname()));
        holder.state.setText(str(entity.getState()));
        // Only the string "1" counts as signed; null, "0" or any other value shows as unsigned.
        holder.name.setText("1".equals(entity.getIsConfirm()) ? "已签字" : "未签字");
        // getRealprice goes through "" + before str, so it is converted from whatever type it
        // returns.
        amounts(holder, "结算金额", str(entity.getPactPrice()), "累计金额", str("" + entity.getRealprice()));
    }
}
