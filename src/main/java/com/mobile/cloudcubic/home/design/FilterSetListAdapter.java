/*
 * Shows the active filter conditions as RecyclerView labels in the form "key：value  ×". Tapping a
 * label passes its key to the delete callback. The adapter keeps the caller's list instance and
 * does not remove anything itself, so the owner must change that list and notify the adapter.
 */
package com.mobile.cloudcubic.home.design;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.FilterSet;

import java.util.List;

/**
 * 已选筛选条件（横向标签，点击删除该条件）
 */
public class FilterSetListAdapter extends RecyclerView.Adapter<FilterSetListAdapter.ViewHolder> {
    private List<FilterSet> mList;
    private LayoutInflater mInflater;
    private onFilterSetCick mOnSetClick;

    public interface onFilterSetCick {
        /**
         * Receives the key of the tapped condition, which identifies the condition to remove.
         */
        void delete(String key);
    }

    public FilterSetListAdapter(Context context, List<FilterSet> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnSetClick(onFilterSetCick onSetClick) {
        this.mOnSetClick = onSetClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.home_design_filterset_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the click listener below captures this row's entry, not a later
        // position.
        final FilterSet entity = mList.get(position);
        // A null value shows as blank, so key "Area" with a null value reads "Area：  ×".
        holder.nameTx.setText(entity.key + "：" + (entity.value == null ? "" : entity.value) + "  ×");
        holder.nameTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until setOnSetClick has supplied a listener.
                if (mOnSetClick != null) {
                    mOnSetClick.delete(entity.key);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTx;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTx = (TextView) itemView.findViewById(R.id.filter_name_tx);
        }
    }
}
