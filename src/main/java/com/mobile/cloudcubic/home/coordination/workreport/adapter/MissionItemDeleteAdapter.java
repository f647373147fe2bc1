/*
 * ListView adapter that shows MissionItem tasks with the same row layout and fields as the
 * RecyclerView adapter above. A tapped row opens the node detail screen or the mission detail
 * screen, chosen by cspId. Unlike that adapter, it sends no request and has no item-click
 * callback. The row count follows the same rule: while size is 0, at most the first five items are
 * listed.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.activity.MissionDeailActivity;
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;

import java.util.List;

/**
 * 任务列表的适配器
 */
public class MissionItemDeleteAdapter extends BaseAdapter {
    private List<MissionItem> list;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * 0 limits the count to five items, and any other value shows every item.
     */
    private int size;//判断是否长度为5

    public MissionItemDeleteAdapter(Context context, List<MissionItem> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getCount() {
        if(size==0){
            // For example, with size 0, seven items give 5 and two items give 2. A null list gives
            // 0.
            return list == null?0:list.size()>5?5:list.size();
        }else {
            return list == null?0:list.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and its four views are looked up once. The holder kept in the tag
        // lets recycled rows skip those lookups.
        if (null == view){
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.home_workreport_missionitem_item, null);
            holder.hintTx = (TextView) view.findViewById(R.id.hint_tx);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.timeTv = (TextView) view.findViewById(R.id.createtime_tx);
            holder.missionView = view.findViewById(R.id.mission_view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // Numbering starts at 1, so position 0 is labelled task 1.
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

        // A new listener is set on every bind and captures this bind's position, so a recycled row
        // opens the item it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item with a positive cspId opens the node detail screen with projectId 0 and
                // type 1. Any other item opens the mission detail screen with its id.
                if (list.get(position).cspId > 0) {
                    Intent intent = new Intent();
                    intent.setClass(context, SinglePlanOrNodeDetailsActivity.class);
                    intent.putExtra("projectId", 0);
                    intent.putExtra("cspId", list.get(position).cspId);
                    intent.putExtra("type", 1);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MissionDeailActivity.class);
                    intent.putExtra("id", list.get(position).id);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }


    public class ViewHolder{
        TextView hintTx,titleTv,timeTv;
        View missionView;
    }
}
