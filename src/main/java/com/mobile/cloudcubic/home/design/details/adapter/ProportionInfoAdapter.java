/*
 * Shows the instalment lines of a payment plan, each with name, ratio, instalment amount, fixed
 * amount, total and remark. Every value except the name is run through nonNull before it is joined
 * to its label.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;

import java.util.List;

/**
 * 收款计划的分期明细（期数、比例、分期收款、固定收款、合计、备注）
 */
public class ProportionInfoAdapter extends BaseAdapter {
    private List<ProportionInfo> mList;
    private LayoutInflater mInflater;

    public ProportionInfoAdapter(Context context, List<ProportionInfo> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_proportioninfo_item, null);
        }
        ProportionInfo entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.proportion_name_tx)).setText(entity.Proportion);
        ((TextView) convertView.findViewById(R.id.proportion_rate_tx)).setText("比例：" + nonNull(entity.hirePurchase) + "%");
        ((TextView) convertView.findViewById(R.id.proportion_installment_tx)).setText("分期收款：" + nonNull(entity.installmentPayment));
        ((TextView) convertView.findViewById(R.id.proportion_fixed_tx)).setText("固定收款：" + nonNull(entity.fixedCollection));
        ((TextView) convertView.findViewById(R.id.proportion_aggregate_tx)).setText("合计：" + nonNull(entity.aggregateCollection));
        ((TextView) convertView.findViewById(R.id.proportion_remark_tx)).setText("备注：" + nonNull(entity.remark));
        return convertView;
    }

    /**
     * Without this, joining a null field to a label would show the text "null".
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
