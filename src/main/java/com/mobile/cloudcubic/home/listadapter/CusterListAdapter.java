/*
 * Customer-list adapter that stores a list-type string and draws every row with the binding it
 * inherits from TargetCusterAdapter.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import java.util.List;

/**
 * 客户列表（潜在、目标、有效、弃单、签单、全部、定金）
 */
public class CusterListAdapter extends TargetCusterAdapter {
    private String num;//客户列表类型

    public CusterListAdapter(Context mContext, List<ProjectGen> list, int resourceId, String num) {
        super(mContext, list, resourceId);
        this.num = num;
    }
}
