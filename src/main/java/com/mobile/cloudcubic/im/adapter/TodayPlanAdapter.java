/*
 * Binds ProgressNodeBean plan nodes to RecyclerView rows. Each row shows the name, the planned
 * start and end, the person in charge, and a strip coloured from colourvalue. The holder finds its
 * four views once, and onBindViewHolder only fills them, so any row's state has to be reset on
 * every bind.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;

import java.util.List;

/**
 * 今日计划、过期计划：节点名、计划起止时间、责任人，左边是节点颜色
 */
public class TodayPlanAdapter extends RecyclerView.Adapter<TodayPlanAdapter.PlanHolder> {

    private Context mContext;
    private List<ProgressNodeBean> mList;

    public TodayPlanAdapter(Context context, List<ProgressNodeBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public PlanHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlanHolder(LayoutInflater.from(mContext).inflate(R.layout.im_today_plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanHolder holder, int position) {
        ProgressNodeBean entity = mList.get(position);
        holder.name.setText(entity.name);
        // Start and end join with 至, so "05-01" and "05-10" read 计划：05-01 至 05-10.
        holder.time.setText("计划：" + entity.plansToStart + " 至 " + entity.plannedCompletion);
        // A null realname leaves the label alone with no name after it.
        holder.person.setText("责任人：" + (entity.realname == null ? "" : entity.realname));
        // Clearing to transparent first keeps a recycled holder from keeping the previous node's
        // colour when this node's value is empty or invalid.
        holder.color.setBackgroundColor(Color.TRANSPARENT);
        // Color.parseColor takes forms such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException on anything else, such as "abc"; that case is caught so the
        // strip stays transparent.
        try {
            if (!TextUtils.isEmpty(entity.colourvalue)) {
                holder.color.setBackgroundColor(Color.parseColor(entity.colourvalue));
            }
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public int getItemCount() {
        // Unlike the list adapters here, there is no null check, so the list passed in must not be
        // null.
        return mList.size();
    }

    public class PlanHolder extends RecyclerView.ViewHolder {
        View color;
        TextView name, time, person;

        public PlanHolder(View itemView) {
            super(itemView);
            color = itemView.findViewById(R.id.color_view);
            name = (TextView) itemView.findViewById(R.id.plan_name_tx);
            time = (TextView) itemView.findViewById(R.id.plan_time_tx);
            person = (TextView) itemView.findViewById(R.id.plan_person_tx);
        }
    }
}
