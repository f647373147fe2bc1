/*
 * Shows a read-only list of CostStructure entries, one row each, with the name, the hirePurchase
 * text, the money and an optional remark. getView inflates a row only when no recycled view is
 * given, keeps its four TextViews in a ViewHolder stored as the view's tag, and then fills them
 * from the entry at the requested position. The adapter keeps the caller's list reference rather
 * than a copy, so changes the caller makes to that list show up on the next redraw.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

/**
 * 工人管理费用结构查看ADAPTER
 */
public class WorkersCostStructureAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    /**
     * May be null, in which case getCount reports zero rows and getView is never asked for a row.
     */
    private List<CostStructure> lists;

    public WorkersCostStructureAdapter(Context context, List<CostStructure> lists) {
        super();
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
    }

    class ViewHolder {
        public TextView mCostnameTx;
        public TextView mReceivablesPlan;
        public TextView mCostmoneyTx;
        public TextView remark;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflating and looking up views by id happen once per new row view; a recycled view gets
        // its holder back from the tag, so the lookups are not repeated for every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_workers_fragment_receivablesplan_fragment_costinfo_item, null);
            holder = new ViewHolder();
            //支付名称
            holder.mCostnameTx = (TextView) convertView.findViewById(R.id.costname_tx);
            //支付比例
            holder.mReceivablesPlan = (TextView) convertView.findViewById(R.id.receivablesplan_tx);
            //金额
            holder.mCostmoneyTx = (TextView) convertView.findViewById(R.id.costmoney_tx);
            holder.remark = (TextView) convertView.findViewById(R.id.plan_remark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on every bind, because a recycled view still holds the text of
        // whatever row it showed before.
        holder.mCostnameTx.setText(lists.get(position).name); //成本结构：规费人工费
        holder.mReceivablesPlan.setText(lists.get(position).hirePurchase);
        holder.mCostmoneyTx.setText(lists.get(position).money);//成本金额

        holder.remark.setText(lists.get(position).remark);
        // TextUtils.isEmpty treats both null and "" as empty, so rows without a remark hide the
        // remark view entirely. Both branches must set the visibility, since a recycled view may
        // come from a row where the other state was set.
        if (!TextUtils.isEmpty(lists.get(position).remark)) {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(lists.get(position).remark);
        } else {
            holder.remark.setVisibility(View.GONE);
        }

        return convertView;
    }
}
