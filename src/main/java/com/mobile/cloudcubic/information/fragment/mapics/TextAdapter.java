/*
 * Shows each string of an array in the TextView map_btn_tx of an item layout chosen by the caller,
 * reusing recycled rows.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 图库筛选的文字选项
 */
public class TextAdapter extends BaseAdapter {

    private Context mContext;
    private String[] names;
    /**
     * This layout is inflated for each new row, and it must contain a view with the id map_btn_tx.
     */
    private int resourceId;

    public TextAdapter(Context context, String[] names, int resourceId) {
        this.mContext = context;
        this.names = names;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list asks for no rows.
        return names == null ? 0 : names.length;
    }

    @Override
    public Object getItem(int position) {
        // position is taken as valid, and the adapter itself does no range check.
        return names[position];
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
        ((TextView) convertView.findViewById(R.id.map_btn_tx)).setText(names[position]);
        return convertView;
    }
}
