/*
 * Shows grouped service explanations as a vertical list, one row per group, each row holding a
 * nested RecyclerView that lists the group's entries through ServiceExplainClildAdapter. A divider
 * under each row separates groups and is hidden only on the last row.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;

import java.util.ArrayList;

/**
 * @Description:服务说明ADAPTER
 */
public class ServiceExplainAdapter extends RecyclerView.Adapter<ServiceExplainAdapter.Holder> {
    private Context context;
    private ArrayList<ArrayList<ServiceExplainInfo>> list;

    public ServiceExplainAdapter(Context context, ArrayList<ArrayList<ServiceExplainInfo>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_after_sale_serviceman_detail_explain_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // A new child adapter and layout manager are set on every bind, so a recycled holder
        // always shows the group at its current position.
        holder.childRecyv.setAdapter(new ServiceExplainClildAdapter(context, list.get(position)));
        holder.childRecyv.setLayoutManager(new LinearLayoutManager(context));
        // With three groups, positions 0 and 1 show the divider and position 2 hides it; VISIBLE
        // is set explicitly so a recycled former last row gets its divider back.
        if (position == list.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        RecyclerView childRecyv;
        View lineView;

        public Holder(View view) {
            super(view);
            childRecyv = (RecyclerView) view.findViewById(R.id.recyv_child);
            lineView = view.findViewById(R.id.line_view);
        }
    }
}
