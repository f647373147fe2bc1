/*
 * RecyclerView adapter that lists MissionItem tasks, each with a numbered label, title, creation
 * time and status icon, and opens a detail screen when a row is tapped. While size is 0, which is
 * the default, at most the first five items are shown. Taps go to the adapter's own onClick, which
 * reads the position from the row's tag and starts one of two activities depending on cspId. It
 * then notifies an optional ItemClickListener.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.List;

/**
 * 任务内部RecyclerView 的适配器
 */
public class MissionItemAdapter extends RecyclerView.Adapter<MissionItemAdapter.FollowHolder> implements View.OnClickListener {
    private List<MissionItem> list;
    private Context context;
    private LayoutInflater layoutInflater;
    private ItemClickListener listener;
    /**
     * 0 limits the count to five items, and any other value shows every item.
     */
    private int size;//判断是否长度为5

    public MissionItemAdapter(Context context, List<MissionItem> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FollowHolder followHolder = new FollowHolder(layoutInflater.inflate(R.layout.home_workreport_missionitem_item, null));
        return followHolder;
    }

    @Override
    public void onBindViewHolder(FollowHolder holder, int position) {
        // The position stored as the tag is how onClick finds the tapped item.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // Numbering starts at 1 for position 0.
        holder.hintTx.setText("任务" + (position + 1) + "：");
        if (!TextUtils.isEmpty(list.get(position).title)) {
            holder.titleTv.setText(list.get(position).title);
        } else {
            holder.titleTv.setText("");
        }
        if (!TextUtils.isEmpty(list.get(position).createTime)) {
            holder.timeTv.setText("创建时间:" + list.get(position).createTime);
        } else {
            holder.timeTv.setText("创建时间:");
        }
        //0 处理中，1 已完结，2 已逾期
        if (list.get(position).isComplete == 0) {
            holder.missionView.setBackgroundResource(R.mipmap.icon_task_processing_n);
        } else if (list.get(position).isComplete == 1) {
            holder.missionView.setBackgroundResource(R.mipmap.icon_task_end_n);
        } else {
            holder.missionView.setBackgroundResource(R.mipmap.icon_task_overdue_n);
        }
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getItemCount() {
        if (size == 0) {
            // For example, with size 0, eight items give a count of 5 and three items give 3. A
            // null list gives 0.
            return list == null ? 0 : list.size() > 5 ? 5 : list.size();
        } else {
            return list == null ? 0 : list.size();
        }

    }

    @Override
    public void onClick(View v) {
        final int position = (int) v.getTag();
        // An item with a positive cspId opens the plan or node detail screen with projectId 0 and
        // type 1. It also sends a GET with flag 4691 whose reply goes to the context, so the
        // context must implement HttpManagerIn or the cast throws ClassCastException.
        if (list.get(position).cspId > 0) {
            Intent intent = new Intent();
            intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
            intent.putExtra("projectId", 0);
            intent.putExtra("cspId", list.get(position).cspId);
            intent.putExtra("type", 1);
            context.startActivity(intent);
            HttpCilentManager.getInstance().volleyRequest_GET("/newmobilehandle/newcalenderprogramme.ashx?action=newdetail&id=" + list.get(position).id + "&isnew=1",
                    4691, (HttpManagerIn) context);
        } else {
            // Any other item opens the mission detail screen with the item id.
            Intent intent = new Intent(context, MissionDeailActivity.class);
            intent.putExtra("id", list.get(position).id);
            context.startActivity(intent);
        }
        // The optional listener is told about the tap after the activity has been started.
        if (null != listener) {
            listener.itemClick(position);
        }

    }

    public class FollowHolder extends RecyclerView.ViewHolder {
        TextView titleTv, timeTv, hintTx;
        View missionView,itemView;

        public FollowHolder(final View itemView) {
            super(itemView);
            hintTx = (TextView) itemView.findViewById(R.id.hint_tx);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            timeTv = (TextView) itemView.findViewById(R.id.createtime_tx);
            missionView = itemView.findViewById(R.id.mission_view);
            this.itemView = itemView;
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void itemClick(int position);
    }
}
