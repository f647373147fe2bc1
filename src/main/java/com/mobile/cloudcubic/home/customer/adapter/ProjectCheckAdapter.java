/*
 * Binds a list of project entries to rows that show a left icon chosen by the entry's type, the
 * project name, and a right marker plus highlight color when the entry is flagged as current. The
 * adapter is the single click listener for every row. onBindViewHolder stores the row's position
 * as the row view's tag, and onClick reads it back and passes it to the callback given to
 * setOnClickItem, if one has been set.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ProjectListEntity;

import java.util.List;

/**
 * 项目列表，标记当前项目
 */
public class ProjectCheckAdapter extends RecyclerView.Adapter<ProjectCheckAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Kept by reference, not copied, so a caller that changes this list must notify the adapter to
     * keep getItemCount and binding in step.
     */
    private List<ProjectListEntity> mList;
    private Activity context;
    private LayoutInflater inflater;

    /**
     * Null until setOnClickItem is called, and row taps before then are dropped.
     */
    private onClickItem mClickItem;//点击条目的监听

    public ProjectCheckAdapter(Activity context, List<ProjectListEntity> list) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's XML layout parameters are not resolved
        // against the RecyclerView.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_customer_addcustom_detailsprojectlist_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A type of 1 selects one left icon, and any other value selects the other.
        if (mList.get(position).type == 1) {
            holder.icon_left_view.setBackgroundResource(R.mipmap.icon_details_add_n);
        } else {
            holder.icon_left_view.setBackgroundResource(R.mipmap.icon_details_project_n);
        }

        // Both branches set visibility and color, so a recycled holder never keeps the highlight
        // from a previously bound current project.
        if (mList.get(position).isCurrentProject == 1) {
            holder.icon_right_view.setVisibility(View.VISIBLE);
            holder.projectname_tx.setTextColor(context.getResources().getColor(R.color.Blue_Btn_Tx_Stare));
        } else {
            // INVISIBLE rather than GONE keeps the marker's space reserved, so the name does not
            // shift between rows.
            holder.icon_right_view.setVisibility(View.INVISIBLE);
            holder.projectname_tx.setTextColor(context.getResources().getColor(R.color.Black_Important_text_title));
        }

        holder.projectname_tx.setText(mList.get(position).name);//项目名
        // The bind-time position stored here is what onClick casts back to int.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public View icon_left_view;
        public View icon_right_view;
        public TextView projectname_tx;
        public ViewHolder(View convertView) {
            super(convertView);
            itemView = convertView;
            icon_left_view = convertView.findViewById(R.id.icon_left_view);
            icon_right_view = convertView.findViewById(R.id.icon_right_view);
            projectname_tx = (TextView) convertView.findViewById(R.id.projectname_tx);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public void onClick(View v) {
        int parentPosition = (int) v.getTag();
        if (mClickItem != null) {
            mClickItem.click(parentPosition);
        }
    }

    //***************定制接口*****************

    public interface onClickItem {
        void click(int parentPosition);
    }

    public void setOnClickItem(onClickItem onClick) {
        this.mClickItem = onClick;
    }
}
