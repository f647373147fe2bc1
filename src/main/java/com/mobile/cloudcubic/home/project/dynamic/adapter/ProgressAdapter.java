/*
 * Shows the top-level progress nodes of a project. Each row can expand a nested, non-scrolling
 * RecyclerView of its child rows, driven by ProgressChildAdapter. Expansion state lives in each
 * ProgressNodeBean's isExpanded flag, so it survives row recycling: onClick flips the flag, and
 * notifyItemChanged makes onBindViewHolder redraw that row. Tapping the row content opens
 * SinglePlanOrNodeDetailsActivity for that node, and each click is then reported to an optional
 * ItemClickListener with the row position.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 *进度统计
 */
public class ProgressAdapter extends RecycleAdapter implements View.OnClickListener {
    private Context context;
    private List<ProgressNodeBean> lists;
    /**
     * Passed into every detail Intent and into each nested ProgressChildAdapter.
     */
    private int projectId;

    public ProgressAdapter(Context mContext, List<ProgressNodeBean> list, int projectId) {
        super(mContext, list);
        this.context = mContext;
        this.lists = list;
        this.projectId = projectId;
    }

    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_project_progress_parent_item, parent);
        ViewHolder itemViewHolder = new ViewHolder(view);

        return itemViewHolder;
    }

    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        ProgressNodeBean bean = null;
        if (lists.size() > 0) {
            bean = lists.get(position);
        }

        // With no children, the expand toggle is hidden with INVISIBLE rather than GONE, so it
        // still keeps its space in the layout.
        if (bean.chilCount == 0) {
            holder.nodeItem.setVisibility(View.INVISIBLE);
        } else {
            holder.nodeItem.setVisibility(View.VISIBLE);
        }

        if (bean.chilRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            // The child list lays out all its rows inside the parent row and does not scroll
            // vertically on its own. A fresh adapter over the bean's chilRows is set on each bind
            // that has children.
            holder.mListView.setLayoutManager(new LinearLayoutManager(context) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            holder.mListView.setAdapter(new ProgressChildAdapter(context, bean.chilRows,projectId));
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // isExpanded is applied last and overrides the visibility set above. A collapsed node
        // hides its children even when chilRows is non-empty, and an expanded one shows the list.
        if (lists.get(position).isExpanded) {
            holder.nodeItem.setBackgroundResource(R.mipmap.bth_expand_nor);
            holder.mListView.setVisibility(View.VISIBLE);
        } else {
            holder.nodeItem.setBackgroundResource(R.mipmap.bth_put_away_nor);
            holder.mListView.setVisibility(View.GONE);
        }

        holder.progressName.setText(bean.name == null ? "" : bean.name);
        holder.numberTv.setText("" + bean.chilCount);

        // Status 1 shows the completed icon and 2 the under-construction icon. Any other value,
        // such as 0, shows the not-started icon.
        if (bean.status == 1) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_completed_dis);
        } else if (bean.status == 2) {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_construction_nor);
        } else {
            holder.progressStatus.setBackgroundResource(R.mipmap.icon_not_started_nor);
        }

        if (!TextUtils.isEmpty(bean.exception)) {
            holder.progressTx.setText(bean.exception);
        } else {
            holder.progressTx.setText(bean.exception);
        }

        // parseColor throws IllegalArgumentException on an unparsable value and nothing catches it
        // here. With no colour set, the text goes back to the layout's original colour.
        if (!TextUtils.isEmpty(bean.exceptionColor)) {
            holder.progressTx.setTextColor(Color.parseColor(bean.exceptionColor));
        } else {
            holder.progressTx.setTextColor(holder.progressTxColors);
        }
        // Both clickable views carry the adapter position as an Integer tag, because onClick reads
        // it back with an int cast. Both share this adapter as their listener.
        holder.nodeItem.setTag(position);
        holder.nodeItem.setOnClickListener(this);
        holder.contentClick.setTag(position);
        holder.contentClick.setOnClickListener(this);
    }

    /**
     * 内部类
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View nodeItem, contentClick;
        TextView progressName;
        TextView numberTv;
        View progressStatus;
        TextView progressTx;
        ColorStateList progressTxColors;
        RecyclerView mListView;

        public ViewHolder(View convertView) {
            super(convertView);
            nodeItem = convertView.findViewById(R.id.node_item);
            contentClick = convertView.findViewById(R.id.content_click_ll);
            progressName = (TextView) convertView.findViewById(R.id.progress_name);
            numberTv = (TextView) convertView.findViewById(R.id.progress_number);
            progressStatus = convertView.findViewById(R.id.progress_status);
            progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            progressTxColors = progressTx.getTextColors();
            mListView = (RecyclerView) convertView.findViewById(R.id.listview_projectdynamic);
        }
    }

    /**
     * Dispatches on view id. The node_item case flips isExpanded (for example, false becomes
     * true), then notifyItemChanged rebinds only that row so the child list shows or hides.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.node_item:
                int position = (int) v.getTag();
                ProgressNodeBean entity = lists.get(position);
                if (entity.isExpanded) {
                    entity.isExpanded = false;
                } else {
                    entity.isExpanded = true;
                }
                lists.set(position, entity);

                notifyItemChanged(position);
                break;
            // Opens node details with type 1 and the node id as cspId. The cast to Activity for
            // the transition requires that the adapter was built with an Activity context.
            case R.id.content_click_ll:
                int p = (int) v.getTag();
                Intent intent = new Intent();
                intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);//进度或者节点详情
                intent.putExtra("projectId", projectId);
                intent.putExtra("cspId", lists.get(p).id);
                intent.putExtra("type", 1);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.window_enter, R.anim.window_exit);
                break;
            case R.id.item_progress_child:
                int groupPos = (int) v.getTag();
                Intent inten = new Intent();
                inten.setClass(context, SinglePlanOrNodeDetailsActivity.class);//进度或者节点详情
                inten.putExtra("projectId", projectId);
                inten.putExtra("cspId", lists.get(groupPos).id);
                inten.putExtra("type", 1);
                context.startActivity(inten);
                break;
            default:
                break;
        }
        // Runs after every case, including default, so any view routed here must have an Integer
        // tag set.
        if (mListener != null) {
            mListener.onItemClick((int) v.getTag());
        }

    }

    //定义回调接口
    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Optional. When it is null, clicks still toggle or navigate, but no outside code is told.
     */
    private ItemClickListener mListener;

    //定义设置回调监听
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
}
