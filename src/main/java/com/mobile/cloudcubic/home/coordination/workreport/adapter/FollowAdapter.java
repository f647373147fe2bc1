/*
 * RecyclerView adapter that shows each FollowCount as a count and a title in the shared count-item
 * layout. Row taps go by position to an optional ItemClickListener, so the caller can look up that
 * item's content.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.FollowCount;

import java.util.List;

/**
 * 写汇报时今日/明日工作的统计项（数量与名称），点击后带入该项的工作内容
 */
public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowHolder> {

    private Context context;
    private List<FollowCount> list;
    /**
     * May stay null, in which case taps are ignored.
     */
    private ItemClickListener listener;

    public FollowAdapter(Context context, List<FollowCount> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_count_item, null));
    }

    @Override
    public void onBindViewHolder(FollowHolder holder, final int position) {
        FollowCount followCount = list.get(position);
        // Concatenating with "" makes the int text rather than a resource id.
        holder.countTv.setText("" + followCount.count);
        holder.titleTv.setText(followCount.title);
        // The listener is rebound on every bind and reports the position captured then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.itemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class FollowHolder extends RecyclerView.ViewHolder {
        TextView countTv, titleTv;

        FollowHolder(View itemView) {
            super(itemView);
            countTv = (TextView) itemView.findViewById(R.id.tv_clock_in_count);
            titleTv = (TextView) itemView.findViewById(R.id.tv_clock_in_classify);
        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemClickListener {
        void itemClick(int i);
    }
}
