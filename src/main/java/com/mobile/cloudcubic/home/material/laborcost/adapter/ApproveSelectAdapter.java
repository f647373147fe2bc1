/*
 * Shows a list of AuditInfo entries as tappable names and reports which row was tapped.
 * onBindViewHolder stores each row's position as the tag on its name view and registers the
 * adapter itself as that view's click listener. onClick reads the tag back and forwards it to the
 * ItemClickListener set through setItemClickListener, if there is one. The constructor keeps the
 * caller's list reference, so later changes to that list show once the adapter is notified.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.AuditInfo;

import java.util.ArrayList;

/**
 * describe：选择审批节点的适配器
 */

public class ApproveSelectAdapter extends RecyclerView.Adapter<ApproveSelectAdapter.Holder> implements View.OnClickListener {
    private Context context;
    private ArrayList<AuditInfo> list;
    /**
     * Stays null until setItemClickListener is called, and taps are dropped while it is null.
     */
    ItemClickListener clickListener;

    public ApproveSelectAdapter(Context context, ArrayList<AuditInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_select_item,viewGroup,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final AuditInfo info = list.get(position);
        holder.nameTv.setText(info.name);
        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);

        // Hides the divider on the last row only; with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        holder.lineView.setVisibility(position == list.size()-1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position stored at the last bind, so the caller must notify the
        // adapter after changing the list for this index to match.
        int pos = (int) view.getTag();

        if (clickListener != null)
            clickListener.click(pos);
    }

    protected class Holder extends RecyclerView.ViewHolder{
        TextView nameTv;
        View lineView;
        public Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            lineView = itemView.findViewById(R.id.line_view);
        }
    }

    public void setItemClickListener(ItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface ItemClickListener{
        void click(int position);
    }
}
