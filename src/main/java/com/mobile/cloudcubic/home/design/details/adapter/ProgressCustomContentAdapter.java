/*
 * Shows design progress custom content items, each with a "title(count)" heading and a vertical
 * stack of its follow-up records. Every record row is built by
 * ProgressTranslateFollowUpAdapter.bindRecord, so records look the same here as in the plain
 * follow-up list.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.DesignCustomContent;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;

import java.util.List;

/**
 * 设计进度的自定义内容（如设计沟通、设计理念），每项标题、数量及其记录
 */
public class ProgressCustomContentAdapter extends BaseAdapter {
    private Activity mContext;
    private List<DesignCustomContent> mList;
    private LayoutInflater mInflater;
    private int id;

    public ProgressCustomContentAdapter(Activity context, List<DesignCustomContent> list, int id) {
        this.mContext = context;
        this.mList = list;
        this.id = id;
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
            convertView = mInflater.inflate(R.layout.home_design_details_customcontent_item, null);
        }
        DesignCustomContent entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.custom_title_tx)).setText(entity.title + "(" + entity.count + ")");
        LinearLayout recordLinear = (LinearLayout) convertView.findViewById(R.id.custom_record_linear);
        // Clearing is needed because convertView may be a recycled row. Without it, its earlier
        // records would stay and the new ones would be added after them.
        recordLinear.removeAllViews();
        if (entity.markRows != null) {
            for (FollowUpDeatilsItem item : entity.markRows) {
                // Inflating against recordLinear with attachToRoot false gives the row
                // LinearLayout params from its XML. addView then attaches it once.
                View row = mInflater.inflate(R.layout.home_design_details_followrecord_item, recordLinear, false);
                ProgressTranslateFollowUpAdapter.bindRecord(mContext, row, item);
                recordLinear.addView(row);
            }
        }
        return convertView;
    }
}
