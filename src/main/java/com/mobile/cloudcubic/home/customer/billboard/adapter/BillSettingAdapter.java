/*
 * Renders a list of ClientFollow items as selectable rows. Each row shows the item's name, and an
 * item whose checkId is 1 is drawn as selected, with blue text and a visible check mark. The
 * adapter only reads the list it was given. Selection state lives in each item's checkId, so
 * whoever toggles it has to let the list redraw before the change shows.
 */
package com.mobile.cloudcubic.home.customer.billboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.ClientFollow;

import java.util.List;

/**
 * 统计设置项（多选，选中打勾）
 */
public class BillSettingAdapter extends BaseAdapter {
    private List<ClientFollow> mList;
    private LayoutInflater mInflater;

    public BillSettingAdapter(Context context, List<ClientFollow> list) {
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
        // Rows are recycled: a fresh view is inflated only when none is passed in. No holder is
        // kept, so the two child views are looked up on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_customer_changescreen_item, null);
        }
        ClientFollow entity = mList.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.screen_name_tx);
        ImageView check = (ImageView) convertView.findViewById(R.id.screen_check_img);
        name.setText(entity.name);
        // Both branches set colour and visibility because a recycled row may still carry the other
        // state.
        if (entity.checkId == 1) {
            name.setTextColor(Color.parseColor("#1E88E5"));
            check.setVisibility(View.VISIBLE);
        } else {
            name.setTextColor(Color.parseColor("#333333"));
            check.setVisibility(View.GONE);
        }
        return convertView;
    }
}
