/*
 * Lists CountInfo entries, each as a name plus either a count text or a sign image. The type field
 * picks the form: -1 shows the count text, and the WorkerCostSign constants RIGHT and WRONG show
 * the right_sign or wrong_sign mipmap instead. Separately, isOver turns the count text red;
 * otherwise it uses the wuse44 colour. The adapter only displays data and has no click handling.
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
import com.mobile.cloudcubic.home.material.laborcost.bean.CountInfo;
import com.mobile.cloudcubic.home.material.laborcost.bean.WorkerCostSign;

import java.util.ArrayList;

/**
 * describe：核算点的列表适配器
 */

public class CountAdapter extends RecyclerView.Adapter<CountAdapter.Holder> {
    private Context context;
    private ArrayList<CountInfo> list;

    public CountAdapter(Context context,ArrayList<CountInfo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public CountAdapter.Holder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Inflating against the parent keeps the layout_* attributes on the item's root element.
        CountAdapter.Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.home_project_worker_cost_count_item,viewGroup,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(CountAdapter.Holder holder, int position) {
        String name = list.get(position).name;
        holder.nameTv.setText(name);

        int type = list.get(position).type;
        // Each branch sets visibility on both the text and the image, because a reused holder
        // would otherwise keep the form chosen for an earlier row.
        if (type == -1){//文字
            holder.countTv.setVisibility(View.VISIBLE);
            holder.countTv.setText(list.get(position).count);
            holder.signIv.setVisibility(View.GONE);
        }else {//图片
            // The image is set on every bind, so a recycled ImageView never shows the other sign
            // from a previous row.
            if (type == WorkerCostSign.RIGHT){//正确
                holder.signIv.setVisibility(View.VISIBLE);
                holder.countTv.setVisibility(View.GONE);
                holder.signIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.right_sign));

            }else if (type == WorkerCostSign.WRONG){//错误
                holder.signIv.setVisibility(View.VISIBLE);
                holder.countTv.setVisibility(View.GONE);
                holder.signIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.wrong_sign));
            }
        }
        // The colour is reset on every bind, even when the count text is hidden, so a reused
        // holder never carries red over from an earlier over-limit row.
        if (list.get(position).isOver)//超额显示为红色
            holder.countTv.setTextColor(context.getResources().getColor(R.color.red));
        else
            holder.countTv.setTextColor(context.getResources().getColor(R.color.wuse44));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class Holder extends RecyclerView.ViewHolder{
        TextView nameTv;
        TextView countTv;
        ImageView signIv;
        public Holder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.tv_name);
            countTv = itemView.findViewById(R.id.tv_count);
            signIv = itemView.findViewById(R.id.iv_sign);

        }
    }
}
