/*
 * Shows one row per PrincipalInfo in a RecyclerView. The bound text comes only from the position:
 * each row reads 负责人 followed by its one-based index, and no field of the item is read. A null
 * list counts as empty.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.PrincipalInfo;

import java.util.List;

/**
 * 负责人列表：每个 PrincipalInfo 一行。
 */
public class ServicePrincipalAdapter extends RecyclerView.Adapter<ServicePrincipalAdapter.Holder> {
    private Context context;
    private List<PrincipalInfo> list;

    public ServicePrincipalAdapter(Context context, List<PrincipalInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false takes layout params from the RecyclerView without
        // attaching the view, which RecyclerView does itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.home_after_sale_principal_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // position is zero-based, so the first row reads 负责人1 and the third reads 负责人3.
        holder.titleTv.setText("负责人" + (position + 1));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView titleTv;

        Holder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
