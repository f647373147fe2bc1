/*
 * Gives the design pages the cost-line editor rows of the worker contract payment plan, adding
 * nothing to WorkersNewsCostStructureAdapter.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;

import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.project.workers.adapter.WorkersNewsCostStructureAdapter;

import java.util.List;

/**
 * 收款计划编辑的费用构成行（名称、金额、归属期、备注，可删除），与工人合同的收款计划相同
 */
public class NewsCostStructureAdapter extends WorkersNewsCostStructureAdapter {

    public NewsCostStructureAdapter(Context context, List<CostStructure> list) {
        super(context, list);
    }
}
