/*
 * Binds the child rows shown inside an expanded progress node, using the same status icons and
 * colour rules as the parent rows. Each row is tagged with its position and sends taps to onClick.
 * onClick opens SinglePlanOrNodeDetailsActivity for that child's id and then informs an optional
 * ItemClickListener. The projectId given by the parent adapter is carried into every detail
 * Intent.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

/**
 *进度统计
 */
public class ProgressChildAdapter extends RecycleAdapter implements View.OnClickListener {
    private Context context;
    private List<ChildNode> lists;
    private int projectId;

    public ProgressChildAdapter(Context mContext, List<ChildNode> list, int projectId) {
        super(mContext, list);
        this.context = mContext;
        this.lists = list;
        this.projectId = projectId;
    }

    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_project_progress_child_item, parent);
        ViewHolder itemViewHolder = new ViewHolder(view);

        return itemViewHolder;
    }

    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        ChildNode bean = null;
        if (lists.size() > 0) {
            bean = lists.get(position);
        }
        // A null name shows as an empty string. chilCount is joined to a String, so setText takes
        // it as text rather than as a resource id.
        holder.progressName.setText(bean.name == null ? "" : bean.name);
        holder.numberTv.setText("" + bean.chilCount);

        // Same mapping as the parent rows: 1 is completed, 2 is under construction, and anything
        // else is not started.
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

        // parseColor throws on an unparsable value. With no colour, the layout's default text
        // colour is restored.
        if (!TextUtils.isEmpty(bean.exceptionColor)) {
            holder.progressTx.setTextColor(Color.parseColor(bean.exceptionColor));
        } else {
            holder.progressTx.setTextColor(holder.defaultTextColors);
        }

        // getDimension returns pixels as a float, which is truncated here. The value is used for
        // all four edges of the TouchDelegate rectangle, with the row both hosting and receiving
        // the delegated touches.
        int delegateArea = (int) context.getResources().getDimension(R.dimen.expand_menu_size);
        holder.itemView.setTouchDelegate(new TouchDelegate(new Rect(delegateArea, delegateArea, delegateArea, delegateArea),
                holder.itemView));
        // onClick and the listener callback read this Integer position tag back.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * 内部类
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides RecyclerView.ViewHolder.itemView, so holder.itemView in this adapter
         * means the item_progress_child view, not the inflated root.
         */
        View itemView;
        TextView progressName;
        TextView numberTv;
        View progressStatus;
        TextView progressTx;
        ColorStateList defaultTextColors;

        public ViewHolder(View convertView) {
            super(convertView);
            itemView = convertView.findViewById(R.id.item_progress_child);
            progressName = (TextView) convertView.findViewById(R.id.progress_name);
            numberTv = (TextView) convertView.findViewById(R.id.progress_number);
            progressStatus = convertView.findViewById(R.id.progress_status);
            progressTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            // Captured before any bind recolours the text, so it keeps the layout's own colours
            // for rows that have no exceptionColor.
            defaultTextColors = progressTx.getTextColors();
        }
    }

    /**
     * Row taps arrive as the item_progress_child case, which opens details with type 1 and the
     * child's id as cspId. The content_click_ll case additionally casts the context to Activity
     * for the transition animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
                int childPos = (int) v.getTag();
                Intent inten = new Intent();
                inten.setClass(context, SinglePlanOrNodeDetailsActivity.class);//进度或者节点详情
                inten.putExtra("projectId", projectId);
                inten.putExtra("cspId", lists.get(childPos).id);
                inten.putExtra("type", 1);
                context.startActivity(inten);
                break;
            default:
                break;
        }
        // Reached after every case, so the tag of any view routed here must be an Integer.
        if (mListener != null) {
            mListener.onItemClick((int) v.getTag());
        }

    }

    //定义回调接口
    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    /**
     * Optional. When it is null, taps only navigate.
     */
    private ItemClickListener mListener;

    //定义设置回调监听
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
}
