/*
 * Shows a process's flow steps as a vertical timeline, one row per FlowItem with the user name,
 * add time and status text. The status is coloured from readStrColor and bordered green when
 * isread is 1, gray otherwise. Connector lines are hidden at the ends of the list: the top line on
 * the first row, the vertical and horizontal lines on the last.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;

import java.util.List;

/**
 * 手机端协同流程控制处理
 */
public class ApprovalUrgeNoticeAdapter extends BaseAdapter {

    private Activity mContext;
    private List<FlowItem> flowlist;
    private LayoutInflater inflater;
    /**
     * Layout resource inflated for each row; it has to contain every id looked up in getView,
     * otherwise a holder field is null and binding throws.
     */
    private int resourceId;

    public ApprovalUrgeNoticeAdapter(Activity context, List<FlowItem> flowlist, int generalpurposeItem) {
        this.flowlist = flowlist;
        mContext = context;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return flowlist.size();
    }

    public Object getItem(int position) {
        return flowlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.line_top = view.findViewById(R.id.line_top);
            holder.line_view = view.findViewById(R.id.line_view);
            holder.line_vertical = view.findViewById(R.id.line_vertical);
            holder.line_horizontal = view.findViewById(R.id.line_horizontal);
            holder.toexamine = (TextView) view.findViewById(R.id.toexamine_tx);
            holder.auditperson = (TextView) view.findViewById(R.id.auditperson_tx);
            holder.state_tx = (TextView) view.findViewById(R.id.state_tx);
            // Captured once at inflation, before any setTextColor call, so a recycled row can
            // return to the layout's own colour.
            holder.state_defaultColors = holder.state_tx.getTextColors();

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.toexamine.setText(flowlist.get(position).userName);
        // The add time is shown in the view held as auditperson.
        holder.auditperson.setText(flowlist.get(position).addtime);
        holder.state_tx.setText(flowlist.get(position).statusStr);
        
        // An empty colour string restores the layout's default text colour. Color.parseColor throws
        // IllegalArgumentException on a value it cannot parse, such as a hex string without '#'.
        if(!TextUtils.isEmpty(flowlist.get(position).readStrColor))
             holder.state_tx.setTextColor(Color.parseColor(flowlist.get(position).readStrColor));
        else
             holder.state_tx.setTextColor(holder.state_defaultColors);
        
        // Any isread value other than 1, including 0, gets the gray border.
        if(flowlist.get(position).isread == 1){
            holder.state_tx.setBackgroundResource(R.drawable.munifamegreen_border_rectangle);
        } else {
            holder.state_tx.setBackgroundResource(R.drawable.munifamegray_border_rectangle);
        }
        
        // With three rows, row 0 hides line_top, row 2 hides both connector lines and row 1 shows
        // all three; a single row hides all of them.
        if(position == 0){
            holder.line_top.setVisibility(View.GONE);
        } else {
            holder.line_top.setVisibility(View.VISIBLE);
        }

        if(position == flowlist.size() - 1){
            holder.line_vertical.setVisibility(View.GONE);
            holder.line_horizontal.setVisibility(View.GONE);
        } else {
            holder.line_vertical.setVisibility(View.VISIBLE);
            holder.line_horizontal.setVisibility(View.VISIBLE);
        }

        return view;
    }
    class ViewHolder {
        TextView toexamine;
        TextView auditperson;
        TextView state_tx;
        ColorStateList state_defaultColors;
        View line_view;
        View line_horizontal;
        View line_top;
        View line_vertical;
    }


}
