/*
 * Turns each DelayEntity into four labelled texts that ProjectRowAdapter puts into the four view
 * ids, in constructor order.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

/**
 * 延期申报列表：每行显示延期类型、开始日期、天数和状态。
 */
public class DelayAdapter extends ProjectRowAdapter<DelayEntity> {

    public DelayAdapter(Context context, List<DelayEntity> datas) {
        super(context, datas, R.layout.home_project_dynamic_delay_item, R.id.delay_type_tx, R.id.delay_date_tx, R.id.delay_day_tx, R.id.delay_state_tx);
    }

    @Override
    protected String[] texts(DelayEntity item) {
        // For example, day 5 becomes "延期天数：5天"; typeName and statusStr are shown without a label.
        return new String[]{
                item.typeName,
                "开始日期：" + item.beginDate,
                "延期天数：" + item.day + "天",
                item.statusStr
        };
    }
}
