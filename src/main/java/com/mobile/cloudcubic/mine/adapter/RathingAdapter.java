/*
 * Shows one star image per entry in an array of drawable ids; the count of entries sets the count
 * of cells.
 */
package com.mobile.cloudcubic.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

/**
 * 评分星星：每格一张图（选中或未选中的星）
 */
public class RathingAdapter extends BaseAdapter {

    private Context mContext;
    private int[] images;
    private int resourceId;

    public RathingAdapter(Context context, int[] images, int resourceId) {
        this.mContext = context;
        this.images = images;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null array gives zero cells, so images is never indexed.
        return images == null ? 0 : images.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the drawable id for that cell, boxed as an Integer.
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceId, parent, false);
        }
        View img = convertView.findViewById(R.id.rathing_img);
        // If the layout has no rathing_img, the row's first child is used, or the row itself when
        // it is not a ViewGroup.
        if (img == null) {
            img = convertView instanceof ViewGroup ? ((ViewGroup) convertView).getChildAt(0) : convertView;
        }
        // A target that is not an ImageView is left unchanged.
        if (img instanceof ImageView) {
            ((ImageView) img).setImageResource(images[position]);
        }
        return convertView;
    }
}
