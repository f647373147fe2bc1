/*
 * Lists the entries of one explanation group, each showing a title, content and an optional
 * picture grid. The grid is a nested RecyclerView laid out three columns wide and filled by
 * PictureAdapter from the entry's picture list.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceExplainInfo;
import com.mobile.cloudcubic.home.customer.news.adapter.PictureAdapter;

import java.util.ArrayList;

/**
 * @Description:服务说明内部的子项目
 */
public class ServiceExplainClildAdapter extends RecyclerView.Adapter<ServiceExplainClildAdapter.Holder> {
    private Context context;
    private ArrayList<ServiceExplainInfo> list;

    public ServiceExplainClildAdapter(Context context, ArrayList<ServiceExplainInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_after_sale_serviceman_detail_explain_child_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ServiceExplainInfo explainInfo = list.get(position);
        holder.titleTv.setText(explainInfo.title);
        holder.contentTv.setText(explainInfo.content);
        // picList must not be null. An empty list hides the grid; otherwise VISIBLE is set again
        // because the holder may have been hidden for an earlier entry.
        if (explainInfo.picList.size() == 0) {
            holder.picRecyv.setVisibility(View.GONE);
        } else {
            holder.picRecyv.setVisibility(View.VISIBLE);
            // Three columns per row: four pictures fill one full row and one cell of a second row.
            // Layout manager and adapter are replaced on each bind.
            holder.picRecyv.setLayoutManager(new GridLayoutManager(context, 3));
            holder.picRecyv.setAdapter(new PictureAdapter(context, explainInfo.picList));
        }
    }

    public int getItemCount() {
        // A null list gives zero entries, so onBindViewHolder never reads from it.
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder {
        RecyclerView picRecyv;
        TextView titleTv;
        TextView contentTv;

        public Holder(View view) {
            super(view);
            picRecyv = (RecyclerView) view.findViewById(R.id.recyv_picture);
            titleTv = (TextView) view.findViewById(R.id.tv_title);
            contentTv = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
