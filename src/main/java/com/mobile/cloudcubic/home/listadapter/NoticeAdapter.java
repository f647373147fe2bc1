/*
 * Binds Notice records into the shared row: project name, the getSkqs text, amount, creation time
 * and handled status. The badge is always hidden.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.View;
import com.mobile.cloudcubic.home.entity.Notice;
import java.util.List;

/**
 * 付款通知列表
 */
public class NoticeAdapter extends GenListAdapter<Notice> {

    public NoticeAdapter(Context mContext, List<Notice> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    protected void bind(ViewHolder holder, Notice entity) {
        showImage(holder, entity.getImgPath());
        holder.title.setText(str(entity.getProjectname()));
        holder.address.setText(str(entity.getSkqs()));
        holder.name.setText("金额：" + str(entity.getAddmoney()));
        holder.company.setText(str(entity.getCreateTime()));
        // Only an ishandle value of 1 counts as handled; 0 or any other number shows as unhandled.
        holder.state.setText(entity.getIshandle() == 1 ? "已处理" : "未处理");
        holder.num.setVisibility(View.GONE);
    }
}
