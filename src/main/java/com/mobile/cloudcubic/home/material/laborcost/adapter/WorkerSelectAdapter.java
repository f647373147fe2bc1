/*
 * Shows PeopleInfo entries as a head image and a name, and reports which row's name was tapped.
 * Binding tags the name view with its position and registers the adapter as that view's shared
 * click listener. onClick reads the tag and passes it to the ItemClickListener from
 * setItemClickListener, if one is set. Only the name view is clickable, not the head image or the
 * rest of the row.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.PeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * describe：选择工人的列表适配器
 */

public class WorkerSelectAdapter extends RecyclerView.Adapter<WorkerSelectAdapter.Holder> implements View.OnClickListener {
    private Context context;
    private ArrayList<PeopleInfo> list;
    ItemClickListener clickListener;

    public WorkerSelectAdapter(Context context,ArrayList<PeopleInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_worker_item,viewGroup,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final PeopleInfo info = list.get(position);

        holder.nameTv.setText(info.name);
        holder.nameTv.setTag(position);
        holder.nameTv.setOnClickListener(this);
        // Hides the divider on the last row only, so a one-item list shows no divider.
        holder.lineView.setVisibility(position == list.size()-1 ? View.GONE : View.VISIBLE);

        // Each bind passes the head URL, the target ImageView and the userhead_portrait drawable
        // to ImagerLoaderUtil, so a recycled ImageView receives a fresh request for its new row.
        ImagerLoaderUtil.getInstance(context).displayMyImage(list.get(position).headUrl,holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View view) {
        // The tag holds the position from the last bind, so the list must be re-notified after
        // changes for the reported index to match the data.
        int pos = (int) view.getTag();
        if (clickListener != null)
            clickListener.click(pos);
    }

    protected class Holder extends RecyclerView.ViewHolder{
        TextView nameTv;
        ImageView headIv;
        View lineView;
        public Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            headIv = itemView.findViewById(R.id.iv_head);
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
