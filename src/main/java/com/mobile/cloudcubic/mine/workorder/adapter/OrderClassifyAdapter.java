/*
 * Shows first-level class names in a RecyclerView and highlights the last tapped row. Each bind
 * takes the text from nameAt and the background from whether the row equals selected; a tap stores
 * the row, rebinds every row so the old highlight clears, then calls onSelected. Subclasses change
 * names and tap handling through those two methods.
 */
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
 * 一级问题分类；点一项回调 click 并标出所选。
 * 二级分类 OrderChildAdapter 继承它，只换行的名称（nameAt）与回调（onSelected）
 */
public class OrderClassifyAdapter extends RecyclerView.Adapter<OrderClassifyAdapter.ClassifyHolder> {

    private Context mContext;
    private List<?> mList;
    private SelectionListener mListener;
    /**
     * -1 means no row is highlighted; nothing resets it when the list changes.
     */
    private int selected = -1;

    public OrderClassifyAdapter(Context context, List<?> list) {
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
        holder.name.setText(nameAt(position));
        // Set on every bind, not only for the selected row, so a recycled holder does not keep an
        // old highlight.
        holder.name.setBackgroundColor(position == selected ? Color.parseColor("#E3F2FD") : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // Rebinds all rows so both the new and the previous selection repaint.
                notifyDataSetChanged();
                onSelected(position);
            }
        });
    }

    /** 第 position 项的名称 */
    protected String nameAt(int position) {
        // Casts each item to WorkOrderInfo, so the list must hold that type unless a subclass
        // overrides this.
        return ((WorkOrderInfo) mList.get(position)).name;
    }

    /** 点了第 position 项 */
    protected void onSelected(int position) {
        if (mListener != null) {
            mListener.click(position);
        }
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
