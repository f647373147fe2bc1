/*
 * Binds a list of ToPayForEntity rows to item views, one row per entry, showing a name, a
 * receivable amount, a net receipts amount and a status badge. getView inflates the item layout
 * only when no recycled view is passed in, and caches its four TextViews in a ViewHolder stored as
 * the view tag, so later calls only rebind text and colors. The adapter holds the caller's list by
 * reference, so changes made to it appear on the next redraw.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ToPayForEntity;

import java.util.List;

public class ToPayForListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<ToPayForEntity> lists;

    public ToPayForListAdapter(Context context, List<ToPayForEntity> lists) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return (lists == null) ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // provide a subview for each one
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_topayforlist_fragment_item, null);
            holder = new ViewHolder();
            // ID信息
            holder.mToPayForName = (TextView) convertView.findViewById(R.id.topayfor_name);
            holder.mReceivable = (TextView) convertView.findViewById(R.id.topayfor_receivable);
            holder.mNetReceipts = (TextView) convertView.findViewById(R.id.topayfor_netReceipts);
            holder.statusTx = (TextView) convertView.findViewById(R.id.progress_status_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mToPayForName.setText(lists.get(position).name);
        holder.mReceivable.setText(lists.get(position).receivable);
        holder.mNetReceipts.setText(lists.get(position).netReceipts);
        // Only status 1 gets the wuse48 color and every other value, including 0, gets wuse40. The
        // color is set on every bind, so a recycled view never keeps the previous row's color.
        if (lists.get(position).status == 1) {
            holder.mNetReceipts.setTextColor(context.getResources().getColor(R.color.wuse48));
        } else {
            holder.mNetReceipts.setTextColor(context.getResources().getColor(R.color.wuse40));
        }

        holder.statusTx.setText(lists.get(position).statusStr);
        try {
            holder.statusTx.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            // fontColor and backColor hold hex digits without the hash, so a value of "FF8800"
            // becomes "#FF8800". If a value cannot be parsed, the exception is caught and the
            // remaining steps are skipped, leaving the badge with the colors applied before the
            // failure.
            holder.statusTx.setTextColor(Color.parseColor("#" + lists.get(position).fontColor));
            // mutate() gives this view its own copy of the shape drawable, so setting the fill
            // color does not recolor other rows that share the same background resource.
            GradientDrawable myGrad = (GradientDrawable) holder.statusTx.getBackground().mutate();
            myGrad.setColor(Color.parseColor("#" + lists.get(position).backColor));
        } catch (Exception ex) {

        }
        return convertView;
    }

    class ViewHolder {
        public TextView mToPayForName, mReceivable, mNetReceipts, statusTx;
    }
}
