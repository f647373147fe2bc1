/*
 * Shows the design progress templates of one category, each with name, time, approval need and
 * remark. A row is inflated only when none is recycled, and it is refilled on every call. No
 * holder caches the four text views, so each bind looks them up again.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.TemplateDetails;

import java.util.List;

/**
 * 模板分类下的设计进度模板（名称、时间、是否走审批、备注）
 */
public class ProgressChoiseDesignTemplateDetailsAdapter extends BaseAdapter {
    private List<TemplateDetails> mList;
    private LayoutInflater mInflater;

    public ProgressChoiseDesignTemplateDetailsAdapter(Context context, List<TemplateDetails> list) {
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
            convertView = mInflater.inflate(R.layout.home_design_details_templatedetails_item, null);
        }
        TemplateDetails entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.template_name_tx)).setText(entity.name);
        ((TextView) convertView.findViewById(R.id.template_time_tx)).setText(entity.time);
        ((TextView) convertView.findViewById(R.id.template_approval_tx)).setText(entity.approval == 1 ? "需审批" : "无需审批");
        ((TextView) convertView.findViewById(R.id.template_remark_tx)).setText(entity.remark);
        return convertView;
    }
}
