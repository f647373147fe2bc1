/*
 * Shows each colour string as a filled swatch in map_btn_tx of a layout chosen by the caller. An
 * empty or null entry instead shows the no-filter label on a light grey background.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 图库筛选的颜色选项：色块；空串一项显示"不限"
 */
public class TextColorAdapter extends BaseAdapter {

    private Context mContext;
    private String[] colors;
    private int resourceId;

    public TextColorAdapter(Context context, String[] colors, int resourceId) {
        this.mContext = context;
        this.colors = colors;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        return colors == null ? 0 : colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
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
        TextView tx = (TextView) convertView.findViewById(R.id.map_btn_tx);
        // TextUtils.isEmpty treats null and "" alike, so both become the no-filter cell.
        if (TextUtils.isEmpty(colors[position])) {
            tx.setText("不限");
            tx.setBackgroundColor(Color.parseColor("#F5F5F5"));
        } else {
            // This clears any text a recycled no-filter row may still carry; for the same reason,
            // the background is set on both branches.
            tx.setText("");
            // Color.parseColor accepts forms like #RRGGBB and throws IllegalArgumentException for
            // any other non-empty string.
            tx.setBackgroundColor(Color.parseColor(colors[position]));
        }
        return convertView;
    }
}
