/*
 * BaseAdapter that binds each PaymentDetails in the given list to one inflated row, reusing rows
 * through a ViewHolder stored as the view tag. getView sets every visible property on each pass,
 * because a recycled row still carries the last entity's colours and visibility. Colour strings
 * from the entity go through parse, which falls back to a resource colour or to the layout's own
 * status colour.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.PaymentDetails;

import java.util.List;

/**
 * 付款详情的字段行：名称、内容（namecolor/contentcolor 有值时按其着色）、跳转箭头（isIntent > 0）和状态（status > 0）。
 */
public class PaymentDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<PaymentDetails> mList;
    private LayoutInflater layoutInflater;

    public PaymentDetailsAdapter(Context context, List<PaymentDetails> mList) {
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are not reached for it.
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_paymentdetails_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);
            holder.statusStr = (TextView) convertView.findViewById(R.id.project_payment_status);
            // Read once when the row is created, before any setTextColor, so it is the layout's
            // colour; later entities without statusColor fall back to it rather than to a recycled
            // row's colour.
            holder.statusDefaultColor = holder.statusStr.getCurrentTextColor();
            holder.arrow = convertView.findViewById(R.id.is_intent_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaymentDetails entity = mList.get(position);
        holder.name.setText(entity.name);
        holder.name.setTextColor(parse(entity.namecolor, context.getResources().getColor(R.color.wuse40)));
        holder.content.setText(entity.content);
        // Rows with isIntent > 0 default their content to wuse37 and show the arrow, and others
        // default to wuse40 and hide it, so both branches must set colour and visibility.
        if (entity.isIntent > 0) {
            holder.content.setTextColor(parse(entity.contentcolor, context.getResources().getColor(R.color.wuse37)));
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.content.setTextColor(parse(entity.contentcolor, context.getResources().getColor(R.color.wuse40)));
            holder.arrow.setVisibility(View.GONE);
        }
        if (entity.status > 0) {
            holder.statusStr.setText(entity.statusStr);
            holder.statusStr.setTextColor(parse(entity.statusColor, holder.statusDefaultColor));
            holder.statusStr.setVisibility(View.VISIBLE);
        } else {
            // Only visibility is reset; the old text and colour stay but are hidden.
            holder.statusStr.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Returns def for null or empty input. A missing # is added first, so "ff0000" becomes
     * "#ff0000" and parses to red. Text that is not 6 or 8 hex digits, such as "red" turned into
     * "#red", makes parseColor throw, and def is returned.
     */
    private int parse(String color, int def) {
        if (TextUtils.isEmpty(color)) {
            return def;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return def;
        }
    }

    private class ViewHolder {
        TextView name;
        TextView content;
        TextView statusStr;
        int statusDefaultColor;
        View arrow;
    }
}
