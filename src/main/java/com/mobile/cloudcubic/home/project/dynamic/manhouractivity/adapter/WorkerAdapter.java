/*
 * Shows workers as RecyclerView items with an avatar and a name. Each holder looks up its two
 * views once; each bind sets the name and asks ImagerLoaderUtil for the avatar, with the default
 * portrait as placeholder. The list is kept by reference, so changes to it need a notify call.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WorkerBeans;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 工时页顶部的工人横向列表：头像和姓名
 */
public class WorkerAdapter extends RecyclerView.Adapter<WorkerAdapter.ViewHolder> {
    private Context context;
    private List<WorkerBeans> datas;

    public WorkerAdapter(Context context, List<WorkerBeans> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the item layout's own size params without
        // attaching it; RecyclerView attaches it later.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_worker_head_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WorkerBeans item = datas.get(position);
        holder.nameTx.setText(item.name);
        // Uses the adapter's stored context, not the parent's, and passes urlHead through
        // Utils.getImageFileUrl before loading.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(item.urlHead), holder.headImg, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headImg;
        TextView nameTx;

        ViewHolder(View itemView) {
            super(itemView);
            headImg = (ImageView) itemView.findViewById(R.id.worker_head_img);
            nameTx = (TextView) itemView.findViewById(R.id.worker_name_tx);
        }
    }
}
