/*
 * Binds a list of DynamicBean items to RecyclerView rows built from
 * home_project_dynamic_dynamic_item. onBindViewHolder fills the avatar, name, time, module and
 * node text, status, log line, counters and a joined block of remarks. It then sets a click
 * listener that opens SinglePlanOrNodeDetailsActivity as a node (type 1) when the item has a
 * positive cspId. The projectId given to the constructor is sent for every tapped item.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.DynamicBean;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectDynamicRemarkBean;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 项目详情的动态页：每条动态显示发布人、时间、模块和节点、状态、日志内容、计数和备注，有节点的点击进入节点详情。
 */
public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> {
    private Context context;
    private List<DynamicBean> lists;
    private Fragment fragment;
    /**
     * Sent as the projectId extra for whichever row is tapped; the items' own data does not supply
     * it here.
     */
    private int projectId;

    public DynamicAdapter(Context context, List<DynamicBean> lists, int projectId, Fragment fragment) {
        this.context = context;
        this.lists = lists;
        this.fragment = fragment;
        this.projectId = projectId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_dynamic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DynamicBean bean = lists.get(position);
        // R.drawable.userhead_portrait is passed as the fallback image for the avatar.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(bean.avatars), holder.headIv, R.drawable.userhead_portrait);
        holder.nameTv.setText(TextUtils.isEmpty(bean.realName) ? "" : bean.realName);
        holder.timeTv.setText(bean.createTime);
        // The node name is added after two spaces only when it is not empty; for example, module
        // "进度" and name "水电" give "进度  水电".
        holder.moduleTv.setText((bean.moduleName == null ? "" : bean.moduleName) + (TextUtils.isEmpty(bean.name) ? "" : "  " + bean.name));
        holder.statusTv.setText(bean.statusStr == null ? "" : bean.statusStr);
        // A tab separates the log time from the content, and either part may be absent.
        holder.contentTv.setText((bean.logTime == null ? "" : bean.logTime + "\t") + (bean.logContent == null ? "" : bean.logContent));
        holder.countTv.setText("节点 " + bean.nodeCount + "   附件 " + bean.attachmentCount + "   评论 " + bean.commentCount);
        // Remarks are joined one per line as "name：memo  time"; a null memo or time becomes an
        // empty string.
        StringBuilder marks = new StringBuilder();
        if (bean.markList != null) {
            for (ProjectDynamicRemarkBean mark : bean.markList) {
                if (marks.length() > 0) {
                    marks.append("\n");
                }
                marks.append(mark.realName).append("：").append(mark.memo == null ? "" : mark.memo).append("  ").append(mark.time == null ? "" : mark.time);
            }
        }
        holder.markTv.setText(marks.toString());
        // Hidden when no remark was added and shown otherwise, because the holder may be reused
        // from a row that had remarks.
        holder.markTv.setVisibility(marks.length() == 0 ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind, so a recycled view opens the item that is bound to
        // it now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items with cspId 0 or less ignore taps.
                if (bean.cspId > 0) {
                    Intent intent = new Intent(context, SinglePlanOrNodeDetailsActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("cspId", bean.cspId);
                    // type 1 makes the details screen load and title the item as a node.
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Keeps the eight child views found once, so binding does no lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv, timeTv, moduleTv, statusTv, contentTv, countTv, markTv;

        ViewHolder(View itemView) {
            super(itemView);
            headIv = (ImageView) itemView.findViewById(R.id.dynamic_head_img);
            nameTv = (TextView) itemView.findViewById(R.id.dynamic_name_tx);
            timeTv = (TextView) itemView.findViewById(R.id.dynamic_time_tx);
            moduleTv = (TextView) itemView.findViewById(R.id.dynamic_module_tx);
            statusTv = (TextView) itemView.findViewById(R.id.dynamic_status_tx);
            contentTv = (TextView) itemView.findViewById(R.id.dynamic_content_tx);
            countTv = (TextView) itemView.findViewById(R.id.dynamic_count_tx);
            markTv = (TextView) itemView.findViewById(R.id.dynamic_mark_tx);
        }
    }
}
