/*
 * Shows one name-and-value row per CollectInfo in a RecyclerView and formats the value text by its
 * unit type; the list is held by reference, so the caller's later changes to it appear only once
 * the adapter is notified.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.analysisreport.statement.bean.CollectInfo;

import java.util.ArrayList;

//左侧头部标题
public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.Holder> {
    private Context context;
    private ArrayList<CollectInfo> list;
    public CollectAdapter(Context context, ArrayList<CollectInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the root's layout_* attributes are not
        // resolved against the RecyclerView.
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_customer_statement_collect_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        holder.nameTv.setText(list.get(position).name);
        // A unitType of 2 appends a percent sign, so countString "12.5" shows as "12.5%"; 3 puts
        // the yuan sign before the number and unitName after it; any other value shows countString
        // unchanged.
        if(list.get(position).unitType == 2){//百分比
            holder.countTv.setText(list.get(position).countString + "%");
        }else if(list.get(position).unitType == 3){//金额格式
            holder.countTv.setText("￥" + list.get(position).countString+ list.get(position).unitName);
        }else {
            holder.countTv.setText(list.get(position).countString);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView countTv;

        public Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            countTv = (TextView) itemView.findViewById(R.id.tv_count);
        }
    }
}
