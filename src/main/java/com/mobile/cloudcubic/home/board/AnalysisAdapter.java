/*
 * Fills each row of home_board_analysislist_item from an AnalysisList entry. The icon resource id
 * goes into the image, badge into the name text and describe into the description. Recycled rows
 * are reused, but the three views are looked up again on every bind because no holder is kept.
 */
package com.mobile.cloudcubic.home.board;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 经营分析入口列表（图标、名称、说明）
 */
public class AnalysisAdapter extends BaseAdapter {
    private List<AnalysisList> mList;
    private LayoutInflater mInflater;

    public AnalysisAdapter(Context context, List<AnalysisList> list) {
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
        if (convertView == null) {
            // With a null root, the layout_ attributes on the layout's own root are dropped and
            // the ListView supplies default params.
            convertView = mInflater.inflate(R.layout.home_board_analysislist_item, null);
        }
        AnalysisList entity = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.analysis_icon_img)).setImageResource(entity.icon);
        ((TextView) convertView.findViewById(R.id.analysis_name_tx)).setText(entity.badge);
        ((TextView) convertView.findViewById(R.id.analysis_describe_tx)).setText(entity.describe);
        return convertView;
    }
}
