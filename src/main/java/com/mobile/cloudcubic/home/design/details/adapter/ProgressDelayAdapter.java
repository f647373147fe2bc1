/*
 * Gives the design progress page the delay-application list of construction progress, adding
 * nothing to DelayAdapter.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.project.dynamic.adapter.DelayAdapter;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

/**
 * 设计进度延期申报列表，与施工进度的延期列表相同
 */
public class ProgressDelayAdapter extends DelayAdapter {

    public ProgressDelayAdapter(Context context, List<DelayEntity> datas) {
        super(context, datas);
    }
}
