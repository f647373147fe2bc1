/*
 * Renders a list of ChangeScreen options in which state 1 means selected: blue text with a visible
 * check icon, while any other value gives dark grey text and a hidden icon. It reads the caller's
 * list directly, so callers change state and then call notifyDataSetChanged, as the project-state
 * screen does.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.List;

/**
 * 筛选条件列表（选中项高亮并打勾）
 */
public class ChangeScreenAdapter extends BaseAdapter {
    /**
     * The same list instance the activity fills; the constructor stores it without copying.
     */
    private List<ChangeScreen> mList;
    private LayoutInflater mInflater;

    public ChangeScreenAdapter(Context context, List<ChangeScreen> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        // Rows are inflated once and reused through the ViewHolder tag. Both branches of the state
        // check set color and visibility, so a reused row never keeps an old selection.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_customer_changescreen_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.screen_name_tx);
            holder.check = (ImageView) convertView.findViewById(R.id.screen_check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChangeScreen entity = mList.get(position);
        holder.name.setText(entity.name);
        if (entity.state == 1) {
            holder.name.setTextColor(Color.parseColor("#1E88E5"));
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(Color.parseColor("#333333"));
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        ImageView check;
    }
}
