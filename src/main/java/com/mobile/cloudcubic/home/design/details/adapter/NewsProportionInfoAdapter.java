/*
 * Gives the design pages the instalment-ratio editor rows of the worker contract payment plan,
 * adding nothing to WorkersNewsProportionInfoAdapter.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersNewsProportionInfoAdapter;

import java.util.List;

/**
 * 收款计划编辑的分期比例行，与工人合同的收款计划相同
 */
public class NewsProportionInfoAdapter extends WorkersNewsProportionInfoAdapter {

    public NewsProportionInfoAdapter(Context context, List<ProportionInfo> lists) {
        super(context, lists);
    }
}
