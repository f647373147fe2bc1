/*
 * Reuses the row binding of SelectWorkerDetailsAdapter unchanged for a list of MaterialInfoBeans;
 * the constructor passes the context and the list straight to the parent.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;

import com.mobile.cloudcubic.free.adapter.SelectWorkerDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;

import java.util.List;

/**
 * 机械材料列表：与工种明细列表同样的行(选中标记、名称、类型、价格、编号、单位、规格)
 */
public class MachineMaterialAdapter extends SelectWorkerDetailsAdapter {

    public MachineMaterialAdapter(Context context, List<MaterialInfoBeans> materialInfoBeanses) {
        super(context, materialInfoBeanses);
    }
}
