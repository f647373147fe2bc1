/*
 * Shows attendance statistics as a list of tiles, each giving a ClickInInfo's quantity and hint in
 * that item's font color, and reports taps by position. The holder records each text view's
 * inflated colors once, so binding can fall back to them when a color string cannot be parsed. A
 * caller registers the tap listener through addIStatisticeClick.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.ClickInInfo;

import java.util.List;

/**
 * 考勤统计数据
 */
public class StatisticeInfoAdapter extends RecyclerView.Adapter<StatisticeInfoAdapter.StaticsticeViewHolder> {

    private Context context;
    /**
     * Stored as passed in; getItemCount treats null as an empty list, but binding reads entries
     * directly.
     */
    private List<ClickInInfo> clickInInfoList;
    /**
     * Set only through addIStatisticeClick and called without a null check, so it must be
     * registered before any tile is tapped.
     */
    private StatisticeInfoAdapter.IStatisticeClick iStatisticeClick;

    public StatisticeInfoAdapter(Context context, List<ClickInInfo> clickInInfoList) {
        this.context = context;
        this.clickInInfoList = clickInInfoList;
    }

    @Override
    public StaticsticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StaticsticeViewHolder staticsticeViewHolder = new StaticsticeViewHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_count_item, null));
        return staticsticeViewHolder;
    }

    @Override
    public void onBindViewHolder(StaticsticeViewHolder holder, final int position) {
        // Concatenating with an empty string gives the quantity's text form, e.g. 3 becomes "3".
        holder.clockInCountTv.setText("" + clickInInfoList.get(position).quantity);
        holder.clockInClassifyTv.setText(clickInInfoList.get(position).hint);
        // Color.parseColor throws on a null or unparseable fontColor; the catch then restores both
        // views to the text color they had when inflated.
        try {
            holder.clockInCountTv.setTextColor(Color.parseColor(clickInInfoList.get(position).fontColor));
            holder.clockInClassifyTv.setTextColor(Color.parseColor(clickInInfoList.get(position).fontColor));
        } catch (Exception e) {
            e.printStackTrace();
            holder.clockInCountTv.setTextColor(holder.defaultCountColors);
            holder.clockInClassifyTv.setTextColor(holder.defaultClassifyColors);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this holder was bound.
                iStatisticeClick.itemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return clickInInfoList == null ? 0 : clickInInfoList.size();
    }

    class StaticsticeViewHolder extends RecyclerView.ViewHolder {
        TextView clockInCountTv,clockInClassifyTv;
        /**
         * Read in the constructor before any binding, so they keep the layout's own colors even
         * after a recycled holder was given an item color.
         */
        ColorStateList defaultCountColors, defaultClassifyColors;

        public StaticsticeViewHolder(View itemView) {
            super(itemView);
            clockInCountTv = itemView.findViewById(R.id.tv_clock_in_count);
            clockInClassifyTv = itemView.findViewById(R.id.tv_clock_in_classify);
            defaultCountColors = clockInCountTv.getTextColors();
            defaultClassifyColors = clockInClassifyTv.getTextColors();
        }
    }

    public void addIStatisticeClick(StatisticeInfoAdapter.IStatisticeClick iStatisticeClick) {
        this.iStatisticeClick = iStatisticeClick;
    }

    public interface IStatisticeClick {
        /**
         * position:在哪个位置，类型为int
         */
        void itemClick(int position);
    }
}
