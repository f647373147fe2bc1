/*
 * Shows the site statistics table, with row 0 styled as a bold grey header. Any row that comes
 * after a row whose judge is above 0 counts as a child. While isVi is 0, a child is replaced by a
 * hidden empty view. setIsVi does not refresh the list, so the caller must call
 * notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 工地统计表：第一行为表头；可展开的行（judge 大于 0）之后的行在 isVi 为 0 时收起
 */
public class SiteStatisicsAdapter extends BaseAdapter {
    private List<SiteStatisics> mList;
    private LayoutInflater mInflater;
    private int mLayoutId;
    private int isVi;//1 展开 0 收起

    public SiteStatisicsAdapter(Context context, List<SiteStatisics> list, int layoutId, int isVi) {
        this.mList = list;
        this.mLayoutId = layoutId;
        this.isVi = isVi;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setIsVi(int isVi) {
        this.isVi = isVi;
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
        // A fresh row is inflated on every call and convertView is ignored, so a row styled as the
        // header is never reused for data.
        convertView = mInflater.inflate(mLayoutId, null);
        SiteStatisics entity = mList.get(position);
        boolean child = false;
        // Example: judges 0, 0, 1, 0, 0 make positions 3 and 4 children, while the expandable row
        // 2 itself stays visible.
        for (int i = 0; i < position; i++) {
            if (mList.get(i).judge > 0) {
                child = true;
            }
        }
        if (child && isVi == 0) {
            //收起时返回空行
            View empty = new View(parent.getContext());
            // GONE keeps the position in getCount but takes no height, so collapsed rows vanish
            // without changing the list size.
            empty.setVisibility(View.GONE);
            return empty;
        }
        TextView name = (TextView) convertView.findViewById(R.id.site_name_tx);
        TextView count = (TextView) convertView.findViewById(R.id.site_count_tx);
        TextView newCount = (TextView) convertView.findViewById(R.id.site_new_tx);
        TextView percent = (TextView) convertView.findViewById(R.id.site_percent_tx);
        // judge 1 adds ▸ to the name, judge 2 adds ▾, and 0 leaves it plain.
        name.setText(entity.judge == 1 ? entity.name + " ▸" : entity.judge == 2 ? entity.name + " ▾" : entity.name);
        count.setText(entity.count);
        newCount.setText(entity.newCount);
        percent.setText(entity.percent);
        if (position == 0) {
            convertView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            name.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return convertView;
    }
}
