/*
 * Shows one RecyclerView cell per ClientEntity with an icon resource, a name and a count string,
 * and opens a customer screen on tap. The target depends on the entity's num: "1" goes to a group
 * picker first, and any other value opens the customer list directly in network-call mode. The
 * isFree flag is forwarded in both cases.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientEntity;

import java.util.List;

/**
 * 网络电话-我的客户：按客户类型显示已通话/总数，点击进入该类型的客户列表
 */
public class MyClientItemAdapter extends RecyclerView.Adapter<MyClientItemAdapter.ViewHolder> {
    private Context mContext;
    private List<ClientEntity> mList;
    private LayoutInflater inflater;

    public MyClientItemAdapter(Context context, List<ClientEntity> list) {
        this.mContext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds it itself and
        // the parent's layout params apply.
        return new ViewHolder(inflater.inflate(R.layout.home_ipmobile_myclient_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ClientEntity entity = mList.get(position);
        // icon is a drawable resource id, not a URL.
        holder.icon.setImageResource(entity.icon);
        holder.name.setText(entity.name);
        // clientCount is a String, so setText shows it as text rather than looking it up as a
        // resource id.
        holder.count.setText(entity.clientCount);
        // A new listener is set on every bind so it captures the entity now at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal is the receiver, so a null num falls to the else branch without
                // throwing.
                if ("1".equals(entity.num)) {
                    // 潜在客户先选分组，分组列表再以网络电话方式打开客户列表
                    mContext.startActivity(new Intent(mContext, PotentialClientGroupActivity.class)
                            .putExtra("isFree", entity.isFree));
                } else {
                    Intent intent = new Intent(mContext, AllCustomerListActivity.class);
                    intent.putExtra("title", entity.name);
                    intent.putExtra("num", entity.num);
                    intent.putExtra("isFree", entity.isFree);
                    // Extra set to 1 alongside title and num, which give the list its heading and
                    // customer type.
                    intent.putExtra("isNetWorkMobile", 1);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.client_icon_img);
            name = (TextView) itemView.findViewById(R.id.client_name_tx);
            count = (TextView) itemView.findViewById(R.id.client_count_tx);
        }
    }
}
