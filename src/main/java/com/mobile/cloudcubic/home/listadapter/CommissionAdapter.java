/*
 * Same rows as BusinessAdapter; the constructor only renames the second amount label, which bind
 * reads on every row.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import com.mobile.cloudcubic.home.entity.Commission;
import java.util.List;

/**
 * 我的佣金列表
 */
public class CommissionAdapter extends BusinessAdapter {

    public CommissionAdapter(Context mContext, List<Commission> list, int resourceId) {
        super(mContext, list, resourceId);
        rightName = "佣金";
    }
}
