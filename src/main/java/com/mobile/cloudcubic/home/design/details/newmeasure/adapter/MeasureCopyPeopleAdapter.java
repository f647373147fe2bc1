/*
 * Adapts a list of MeasurePeopleInfo entries to list rows, each showing the person's name and head
 * image. A null list counts as zero rows, and getView reuses recycled rows through a holder stored
 * in the row's tag, so each inflated row looks up its child views only once.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class MeasureCopyPeopleAdapter extends BaseAdapter {
    private List<MeasurePeopleInfo> list;
    private Context context;
    private LayoutInflater layoutInflater;

    public MeasureCopyPeopleAdapter(Context context, List<MeasurePeopleInfo> list) {
        this.context = context;
        this.list = list;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InfoViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means layout params declared on the item's root element
            // are not applied by the inflater.
            convertView = layoutInflater.inflate(R.layout.home_design_details_measure_people_item, null);
            viewHolder = new InfoViewHolder();
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.headIv = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (InfoViewHolder) convertView.getTag();
        }

        // The list is read directly at each position, so changes to it appear only when the list
        // view next redraws the rows.
        final MeasurePeopleInfo info = list.get(position);
        viewHolder.nameTv.setText(info.name);
        // R.drawable.userhead_portrait is passed to ImagerLoaderUtil as the fallback image for the
        // head view.
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, viewHolder.headIv, R.drawable.userhead_portrait);

        return convertView;
    }

    /**
     * Holds the row's child views so that recycled rows skip the findViewById lookups.
     */
    private class InfoViewHolder {
        ImageView headIv;
        TextView nameTv;

    }
}
