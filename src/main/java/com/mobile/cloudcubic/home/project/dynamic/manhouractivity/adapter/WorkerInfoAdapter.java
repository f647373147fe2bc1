/*
 * Binds each WrokerHourBeans into an hours row through ProjectRowAdapter, adding labels to three
 * of the values.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProjectRowAdapter;

import java.util.List;

/**
 * 工时列表：每行显示工人、日期、工时、金额和登记人。
 */
public class WorkerInfoAdapter extends ProjectRowAdapter<WrokerHourBeans> {

    public WorkerInfoAdapter(Context context, List<WrokerHourBeans> datas) {
        super(context, datas, R.layout.home_project_dynamic_worker_hour_item, R.id.hour_user_tx, R.id.hour_date_tx, R.id.hour_time_tx, R.id.hour_price_tx, R.id.hour_stocker_tx);
    }

    @Override
    protected String[] texts(WrokerHourBeans item) {
        // The strings pair by position with the five view ids given to super. Name and date are
        // shown bare, and a null value shows as "null" after its label.
        return new String[]{
                item.userName,
                item.dateTime,
                "工时：" + item.workTime,
                "金额：" + item.totalPrice,
                "登记人：" + item.stockerName
        };
    }
}
