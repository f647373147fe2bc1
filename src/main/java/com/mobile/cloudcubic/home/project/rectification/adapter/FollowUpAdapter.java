/*
 * Shows follow-up records grouped by type: each FollowUpDetails becomes one group view with a
 * header and a vertical list of record rows. Record rows are inflated on every bind and filled by
 * RecfiticationInfoDetailsAdapter.bindRecord, so both adapters render records the same way.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;

import java.util.List;

/**
 * 整改通知详情的跟进记录：按类型(跟进、回执、复查)分组，组头显示类型和条数，组内为每条记录
 */
public class FollowUpAdapter extends BaseAdapter {
    private Context context;
    private List<FollowUpDetails> datas;
    private int id;//整改通知id
    private LayoutInflater mInflater;

    public FollowUpAdapter(Context context, List<FollowUpDetails> datas, int id) {
        this.context = context;
        this.datas = datas;
        this.id = id;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_rectification_followup_group_item, null);
        }
        FollowUpDetails entity = datas.get(position);
        ((TextView) convertView.findViewById(R.id.group_type_tx)).setText(entity.typeStr + "(" + entity.count + ")");
        LinearLayout recordLinear = (LinearLayout) convertView.findViewById(R.id.group_record_linear);
        // A recycled group view still holds the previous group's rows, so they are cleared before
        // this group's are added.
        recordLinear.removeAllViews();
        if (entity.chilRows != null) {
            for (FollowUpDeatilsItem item : entity.chilRows) {
                // Inflated against recordLinear without attaching, so the layout params match that
                // parent before addView.
                View row = mInflater.inflate(R.layout.home_project_rectification_followup_record_item, recordLinear, false);
                RecfiticationInfoDetailsAdapter.bindRecord(context, row, item);
                recordLinear.addView(row);
            }
        }
        return convertView;
    }
}
