/*
 * RecyclerView adapter that shows each CommitInfo as a count and a name in the shared count-item
 * layout. A tap on a row is passed by position to an optional listener set through setListener.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CommitInfo;

import java.util.List;

/**
 * 汇报统计：已提交、未提交、已读、未读的人数
 */
public class CommitAdapter extends RecyclerView.Adapter<CommitAdapter.CommitHolder> {

    private Context context;
    private List<CommitInfo> list;
    /**
     * May stay null, in which case taps are ignored.
     */
    private CommitAdapterClickListener listener;

    public CommitAdapter(Context context, List<CommitInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(CommitAdapterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CommitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommitHolder(LayoutInflater.from(context).inflate(R.layout.home_coordination_attendance_statistice_count_item, null));
    }

    @Override
    public void onBindViewHolder(CommitHolder holder, final int position) {
        CommitInfo commitInfo = list.get(position);
        // Concatenating with "" turns the int into text. A bare int would be taken by setText as a
        // string resource id.
        holder.countTv.setText("" + commitInfo.count);
        holder.titleTv.setText(commitInfo.name);
        // A new click listener is attached on each bind. It reports the position captured at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class CommitHolder extends RecyclerView.ViewHolder {
        TextView countTv, titleTv;

        CommitHolder(View itemView) {
            super(itemView);
            countTv = (TextView) itemView.findViewById(R.id.tv_clock_in_count);
            titleTv = (TextView) itemView.findViewById(R.id.tv_clock_in_classify);
        }
    }

    /**
     * The value passed in is the adapter position of the tapped row.
     */
    public interface CommitAdapterClickListener {
        void click(int moduletype);
    }
}
