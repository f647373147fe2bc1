/*
 * Shows the remarks under one design dynamic as a RecyclerView list of name, time and memo, and
 * adds the attachment count to the memo when there is one. A tap on any row opens
 * DesignDynamicDetailsActivity with the projectId, cspId and module given to the constructor. The
 * target page is therefore the same for every row and does not depend on the remark tapped.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;

import java.util.List;

/**
 * 设计动态下的评论（姓名、时间、内容、附件数），点击查看动态详情
 */
public class DesignDynamicChildAdapter extends RecyclerView.Adapter<DesignDynamicChildAdapter.ViewHolder> {
    private Context context;
    private List<ProjectDynamicRemarkBean> list;
    /**
     * These are held only so they can be passed unchanged as intent extras when a row is tapped.
     */
    private int cspId, projectId, module;

    public DesignDynamicChildAdapter(Context context, List<ProjectDynamicRemarkBean> list, int cspId, int projectId, int module) {
        this.context = context;
        this.list = list;
        this.cspId = cspId;
        this.projectId = projectId;
        this.module = module;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_design_details_designdynamic_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ProjectDynamicRemarkBean bean = list.get(position);
        holder.nameTx.setText(bean.realName);
        holder.timeTx.setText(bean.time);
        // A null attaRows counts as zero attachments, so the size call below never runs on null.
        int attaCount = bean.attaRows == null ? 0 : bean.attaRows.size();
        // For example, memo "ok" with 2 attachments shows "ok（附件2）". With 0 attachments only the
        // memo is shown.
        holder.memoTx.setText(attaCount > 0 ? bean.memo + "（附件" + attaCount + "）" : bean.memo);
        // A fresh listener is set on each bind. It reads only adapter fields, so it stays correct
        // when the holder is recycled to another position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DesignDynamicDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", cspId);
                intent.putExtra("module", module);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder, which reads the list directly, is
        // never asked for a position.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds the three text views once, when the holder is created. Because the class is inner, it
     * is tied to its adapter instance.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTx, timeTx, memoTx;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTx = (TextView) itemView.findViewById(R.id.child_name_tx);
            timeTx = (TextView) itemView.findViewById(R.id.child_time_tx);
            memoTx = (TextView) itemView.findViewById(R.id.child_memo_tx);
        }
    }
}
