/*
 * Binds each SignCnDesignRankChart to a caller-chosen row layout holding a name text, a progress
 * bar and a percent text. The bar and the text are both driven by the same progress value.
 * Recycled rows are reused, and all three views are rewritten on every bind.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 占比排行图：每行名称、比例条和百分比
 */
public class SignCnDesignRankChartAdapter extends BaseAdapter {
    private List<SignCnDesignRankChart> mList;
    private LayoutInflater mInflater;
    private int mLayoutId;

    public SignCnDesignRankChartAdapter(Context context, List<SignCnDesignRankChart> list, int layoutId) {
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
            convertView = mInflater.inflate(mLayoutId, null);
        }
        // The cast to int truncates: 37.8 draws the bar at 37 while the text reads 37.8%. A whole
        // value such as 40 prints as 40.0%. The bar's maximum comes from the layout, not from
        // here.
        SignCnDesignRankChart entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.chart_name_tx)).setText(entity.name);
        ((ProgressBar) convertView.findViewById(R.id.chart_progress)).setProgress((int) entity.progress);
        ((TextView) convertView.findViewById(R.id.chart_percent_tx)).setText(entity.progress + "%");
        return convertView;
    }
}
