/*
 * Adapter that draws its rows exactly like TargetCusterAdapter and adds nothing except its
 * constructor.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;

import com.mobile.cloudcubic.home.entity.ProjectGen;

import java.util.List;

/**
 * 我要跟单：与目标客户同样的工程行
 */
public class DocumentAdapter extends TargetCusterAdapter {

    public DocumentAdapter(Context mContext, List<ProjectGen> list, int resourceId) {
        super(mContext, list, resourceId);
    }
}
