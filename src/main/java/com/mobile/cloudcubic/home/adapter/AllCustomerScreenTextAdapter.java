/*
 * Adapter that shows each ChangeScreen item as a single text cell. Items whose state is 1 are
 * marked as selected with white text on blue, and the rest get dark text on light grey. Recycled
 * rows keep their TextView in the view tag.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.List;

/**
 * 客户筛选条件：选中的条件高亮
 */
public class AllCustomerScreenTextAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ChangeScreen> mList;

    public AllCustomerScreenTextAdapter(Context context, List<ChangeScreen> list) {
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the item's root element are not
            // applied.
            convertView = inflater.inflate(R.layout.home_customer_screen_text_item, null);
            text = (TextView) convertView.findViewById(R.id.screen_text_tx);
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        ChangeScreen entity = mList.get(position);
        text.setText(entity.name);
        // Both branches set the text and background colors, because a recycled cell may still
        // carry the other state's colors.
        if (entity.state == 1) {
            text.setTextColor(0xFFFFFFFF);
            text.setBackgroundColor(0xFF1E88E5);
        } else {
            text.setTextColor(0xFF333333);
            text.setBackgroundColor(0xFFF2F2F2);
        }
        return convertView;
    }
}
