/*
 * Lists recharge records grouped by month. Each list row is one SmsMonthBean whose date is the
 * heading, with one text row built in code for each SmsDetailBean below it. Month rows are
 * recycled from the inflated layout, but the record rows inside are rebuilt on every bind.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsDetailBean;
import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;

import java.util.List;

/**
 * 设备充值明细：按月分组，每月列出充值记录（套餐、充值时间、有效期）
 */
public class DeviceDetailAdapter extends BaseAdapter {

    private Context context;
    private List<SmsMonthBean> list;
    private LayoutInflater inflater;

    public DeviceDetailAdapter(Context context, List<SmsMonthBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_videocamera_device_detail_month_item, null);
        }
        TextView monthTv = (TextView) convertView.findViewById(R.id.tv_month);
        LinearLayout childLine = (LinearLayout) convertView.findViewById(R.id.line_child);
        SmsMonthBean bean = list.get(position);
        monthTv.setText(bean.date);
        // A recycled month row still holds the previous month's records, so they are removed
        // before this month's are added.
        childLine.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        // beanList must not be null; an empty list leaves only the month heading.
        for (SmsDetailBean detail : bean.beanList) {
            TextView row = new TextView(context);
            row.setTextColor(Color.parseColor("#333333"));
            row.setTextSize(13);
            row.setPadding((int) (12 * density), (int) (8 * density), (int) (12 * density), (int) (8 * density));
            // Each record becomes one multi-line text: title and package, then recharge time, then
            // validity range. Null fields print as empty, and the package name is left out
            // entirely when null.
            StringBuilder sb = new StringBuilder();
            sb.append(detail.title == null ? "" : detail.title);
            if (detail.packageName != null) {
                sb.append("  ").append(detail.packageName);
            }
            sb.append("\n充值时间：").append(detail.createtime == null ? "" : detail.createtime);
            sb.append("\n有效期：").append(detail.beginDate == null ? "" : detail.beginDate).append(" 至 ").append(detail.deadline == null ? "" : detail.deadline);
            row.setText(sb.toString());
            childLine.addView(row);
        }
        return convertView;
    }
}
