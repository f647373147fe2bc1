/*
 * Renders one legend row per CustomerTrends entry in a caller-chosen layout: a color swatch, the
 * category name, the count and the percentage. The swatch color is picked by row position, not by
 * category. The list must therefore follow the chart's slice order for the colors to match.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 客户趋势占比：客户类别（与饼图同色）、数量、占比
 */
public class CustomerTrendsAdapter extends BaseAdapter {
    //与饼图切片顺序相同的颜色：目标、有效、签单、弃单
    private static final String[] COLORS = {"#FF765F", "#30ADED", "#FFBC31", "#2AC8B9"};
    private List<CustomerTrends> mList;
    private LayoutInflater mInflater;
    private int mLayoutId;

    public CustomerTrendsAdapter(Context context, List<CustomerTrends> list, int layoutId) {
        this.mList = list;
        this.mLayoutId = layoutId;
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
            // A recycled row is reused as it is. All four views are rewritten below, so no old
            // values remain.
            convertView = mInflater.inflate(mLayoutId, null);
        }
        CustomerTrends entity = mList.get(position);
        // position % 4 wraps past the fourth row: the fifth row reuses the first color, #FF765F.
        convertView.findViewById(R.id.proportion_color_view).setBackgroundColor(Color.parseColor(COLORS[position % COLORS.length]));
        ((TextView) convertView.findViewById(R.id.proportion_name_tx)).setText(entity.name);
        ((TextView) convertView.findViewById(R.id.proportion_count_tx)).setText(entity.count);
        ((TextView) convertView.findViewById(R.id.proportion_percent_tx)).setText(entity.percent + "%");
        return convertView;
    }
}
