package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;

import java.util.List;

/**
 * 一级问题分类；点一项回调 click 并标出所选
 */
public class OrderClassifyAdapter extends RecyclerView.Adapter<OrderClassifyAdapter.ClassifyHolder> {

    private Context mContext;
    private List<WorkOrderInfo> mList;
    private SelectionListener mListener;
    private int selected = -1;

    public OrderClassifyAdapter(Context context, List<WorkOrderInfo> list) {
        this.mContext = context;
        this.mList = list;
    }

    public void setListener(SelectionListener listener) {
        this.mListener = listener;
    }

    @Override
    public ClassifyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ClassifyHolder(LayoutInflater.from(mContext).inflate(R.layout.mine_workorder_classify_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassifyHolder holder, final int position) {
        holder.name.setText(mList.get(position).name);
        holder.name.setBackgroundColor(position == selected ? Color.parseColor("#E3F2FD") : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface SelectionListener {
        void click(int i);
    }

    public class ClassifyHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ClassifyHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.classify_name_tx);
        }
    }
}
