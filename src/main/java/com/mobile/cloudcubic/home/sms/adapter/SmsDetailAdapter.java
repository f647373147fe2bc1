/*
 * Shows a list of SmsMonthBean months, one row per month. Each row holds the month text, the get
 * and use counts, and a nested ListViewScroll that lists that month's entries through its own
 * SmsChildAdapter. Rows are recycled through a ViewHolder kept in the row tag, so the four
 * findViewById lookups run only when a row is first inflated.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsMonthBean;

import java.util.List;

/**
 * 短信明细按月分组：月份、当月获得与使用条数，及当月明细（SmsChildAdapter）。
 */
public class SmsDetailAdapter extends BaseAdapter {
    private Context context;
    private List<SmsMonthBean> list;
    private LayoutInflater inflater;

    public SmsDetailAdapter(Context context, List<SmsMonthBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_sms_detail_month_item, null);
            holder = new ViewHolder();
            holder.dateTv = (TextView) convertView.findViewById(R.id.tv_month);
            holder.getCountTv = (TextView) convertView.findViewById(R.id.tv_get_count);
            holder.useCountTv = (TextView) convertView.findViewById(R.id.tv_use_count);
            holder.childLv = (ListViewScroll) convertView.findViewById(R.id.lv_child);
            // The holder stays in the tag so that a recycled row can skip the id lookups on later
            // binds.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SmsMonthBean bean = list.get(position);
        holder.dateTv.setText(bean.date);
        // getCount and useCount are Strings shown after fixed labels, so a month with getCount
        // "300" reads 获得：300.
        holder.getCountTv.setText("获得：" + bean.getCount);
        holder.useCountTv.setText("使用：" + bean.useCount);
        // A new SmsChildAdapter is set on every bind, so a recycled row never keeps the previous
        // month's entries; an empty beanList gives an empty nested list.
        holder.childLv.setAdapter(new SmsChildAdapter(context, bean.beanList));
        return convertView;
    }

    private class ViewHolder {
        TextView dateTv;
        TextView getCountTv;
        TextView useCountTv;
        ListViewScroll childLv;
    }
}
