/*
 * Shows one row per PayInfo: the payer's name, mobile number, payment date, order and real amount.
 * Each value is copied straight into its TextView. A divider separates the rows and is hidden on
 * the last one. The adapter has no click handling and only displays the list passed to its
 * constructor.
 */
package com.mobile.cloudcubic.home.material.laborcost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.laborcost.bean.PayInfo;

import java.util.ArrayList;

/**
 * describe：已经支付的列表适配器
 */

public class PayForAdapter extends RecyclerView.Adapter<PayForAdapter.Holder> {
    private Context context;
    private ArrayList<PayInfo> list;

    public PayForAdapter(Context context,ArrayList<PayInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_pay_item,viewGroup,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final PayInfo info = list.get(position);

        // With a single payment, the only row is also the last one, so no divider appears at all.
        holder.lineView.setVisibility(position == list.size()-1 ? View.GONE : View.VISIBLE);
        // Values are shown exactly as stored in PayInfo; nothing here formats, checks or fills in
        // defaults for them.
        holder.payPeopleTv.setText(info.payName);
        holder.moblieTv.setText(info.payUserMobile);
        holder.payDateTv.setText(info.payDate);
        holder.payOrderTv.setText(info.payOrder);
        holder.payRealTv.setText(info.realPrice);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder{
        View lineView;
        TextView payPeopleTv;
        TextView payDateTv;
        TextView payOrderTv;
        TextView payRealTv;
        TextView moblieTv;
        public Holder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.line_view);
            payPeopleTv = itemView.findViewById(R.id.tv_pay_people);
            payDateTv = itemView.findViewById(R.id.tv_pay_date);
            payOrderTv = itemView.findViewById(R.id.tv_pay_order);
            payRealTv = itemView.findViewById(R.id.tv_pay_real);
            moblieTv = itemView.findViewById(R.id.tv_mobile);
        }
    }
}
