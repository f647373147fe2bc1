/*
 * Shows Distribution records as read-only rows of name, proportion and remark. It uses a cached
 * ViewHolder, and it shows an arrow only for records with a non-zero userid.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.Distribution;

import java.util.List;

public class DistributionAuxiliaryAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Distribution> general;

    public DistributionAuxiliaryAdapter(Activity context, List<Distribution> general) {
        this.mContext = context;
        this.general = general;
    }


    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the other adapters here, this returns the real Distribution at the position.
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;
        if (convertView == null) {
            // The layout is inflated from the parent's context, not from the Activity stored in
            // the field.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_batch_distributionauxiliary_item, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.name_tx);
            viewHolder.proportion = (TextView) view.findViewById(R.id.proportion_tx);
            viewHolder.remark = (TextView) view.findViewById(R.id.remark_tx);
            viewHolder.arrowView = view.findViewById(R.id.arrow_view);
            view.setTag(viewHolder);
        }
        // The holder is read back from the tag on both paths, so a newly inflated row and a
        // recycled one are bound the same way.
        viewHolder = (ViewHolder) view.getTag();
        viewHolder.name.setText(general.get(position).name);
        viewHolder.proportion.setText(general.get(position).proportion);
        viewHolder.remark.setText(general.get(position).remark);
        // A userid of 0 hides the arrow, and any other value, including a negative one, shows it.
        if (general.get(position).userid == 0) {
            viewHolder.arrowView.setVisibility(View.GONE);
        } else {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class ViewHolder {
        public TextView name;
        public TextView proportion;
        public TextView remark;
        public View arrowView;
    }
}
