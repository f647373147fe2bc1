/*
 * Renders a strip of tab labels, keeps one tab highlighted, and forwards taps to a registered
 * ITabClickListener. selectPosition holds the highlighted index. A tap restyles the tapped tab at
 * once, notifies the old index with a payload so that only that tab is greyed out through the
 * payload bind, then moves selectPosition. The payload bind also sets each tab's spacer views from
 * its place in the list.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.TabInfo;

import java.util.List;

/**
 * 考勤统计tab适配器
 */

public class TabInfoAdapter extends RecyclerView.Adapter<TabInfoAdapter.TabHolder> implements View.OnClickListener {

    private Context context;
    private List<TabInfo> tabInfos;
    private ITabClickListener iTabClickListener;
    /**
     * Starts at 0, so the first tab is highlighted on first display; it is public, and a change
     * made from outside shows only after the affected items are rebound.
     */
    public int selectPosition = 0;


    public TabInfoAdapter(Context context, List<TabInfo> tabInfos) {
        this.context = context;
        this.tabInfos = tabInfos;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TabHolder tabHolder = new TabHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_tabinfo_item, null));
        return tabHolder;
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, final int position) {
        holder.tabTv.setText(tabInfos.get(position).tabString);
        // The full bind styles the tab from selectPosition: grey background and wuse44 text
        // normally, blue background and white text for the selected tab.
        if (selectPosition != position) {
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_gray_light));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        } else {
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_blue));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));
        }

        holder.tabTv.setOnClickListener(this);
        holder.tabTv.setTag(position);
        holder.tabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected tab skips restyling but still reports the tap
                // below.
                if (selectPosition != position) {
                    holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_blue));
                    holder.tabTv.setTextColor(context.getResources().getColor(R.color.white));

                    // The payload 0 makes RecyclerView call the three-argument bind with non-empty
                    // payloads, which only greys out the old tab instead of rebinding it fully;
                    // the old index has to be read here, before the next line overwrites it.
                    notifyItemChanged(selectPosition, 0);
                    selectPosition = position;
                }
                // Called without a null check, so addITabClick must have been called before any
                // tab is tapped.
                iTabClickListener.tabClick(position);
            }
        });
    }

    @Override
    public void onBindViewHolder(TabHolder holder, final int position, List<Object> payloads) {
        // RecyclerView calls this overload for every bind; with no payload it falls back to the
        // full bind above.
        if (!payloads.isEmpty()) {
            holder.tabTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifamegray_gray_light));
            holder.tabTv.setTextColor(context.getResources().getColor(R.color.wuse44));
        } else {
            onBindViewHolder(holder, position);
        }

        // The first tab shows the head and right spacers, the last shows only the end spacer, and
        // the others show only the right spacer; with a single tab the first-tab case applies.
        // With three tabs, index 1 gets only its right spacer.
        if (position == 0) {
            holder.spaceHeadV.setVisibility(View.VISIBLE);
            holder.spaceRightV.setVisibility(View.VISIBLE);
            holder.spaceEndV.setVisibility(View.GONE);
        } else if (position == tabInfos.size() - 1) {
            holder.spaceHeadV.setVisibility(View.GONE);
            holder.spaceRightV.setVisibility(View.GONE);
            holder.spaceEndV.setVisibility(View.VISIBLE);
        } else {
            holder.spaceRightV.setVisibility(View.VISIBLE);
            holder.spaceHeadV.setVisibility(View.GONE);
            holder.spaceEndV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return tabInfos == null ? 0 : tabInfos.size();
    }

    @Override
    public void onClick(View v) {

    }


    class TabHolder extends RecyclerView.ViewHolder {
        TextView tabTv;
        View spaceHeadV,spaceRightV,spaceEndV;

        public TabHolder(View itemView) {
            super(itemView);
            tabTv = itemView.findViewById(R.id.tv_tab);
            spaceHeadV = itemView.findViewById(R.id.view_space_head);
            spaceRightV = itemView.findViewById(R.id.view_space_right);
            spaceEndV = itemView.findViewById(R.id.view_space_end);
        }
    }

    public void addITabClick(ITabClickListener iTabClickListener) {
        this.iTabClickListener = iTabClickListener;
    }

    public interface ITabClickListener {
        /**
         * position:在哪个位置，类型为int
         */
        void tabClick(int position);
    }
}
