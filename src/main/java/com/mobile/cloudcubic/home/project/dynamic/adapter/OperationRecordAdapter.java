/*
 * Lists DynamicDetailsBean entries through ProjectRowAdapter, mapping logTime to the time view and
 * logContent to the content view. The order of the returned array must match the order of the ids
 * passed to super.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicDetailsBean;

import java.util.List;

/**
 * 动态的操作记录：每行时间和操作内容。
 */
public class OperationRecordAdapter extends ProjectRowAdapter<DynamicDetailsBean> {

    public OperationRecordAdapter(Context context, List<DynamicDetailsBean> datas) {
        super(context, datas, R.layout.home_project_dynamic_operationrecord_item, R.id.record_time_tx, R.id.record_content_tx);
    }

    @Override
    protected String[] texts(DynamicDetailsBean item) {
        return new String[]{
                item.logTime,
                item.logContent
        };
    }
}
