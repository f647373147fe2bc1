/*
 * Binds each Budget to one row of a budget list: type, status text, amount, creation time,
 * content, attachment count, and a nested three-column RecyclerView that shows the budget's
 * imageRows through DesignImgItemAdapter. Rows are reused, but no view holder caches their views,
 * so every bind looks each view up again.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.Budget;

import java.util.List;

/**
 * 预算列表（类型、金额、状态、创建时间、备注、附件）
 */
public class BudgetAdapter extends BaseAdapter {
    private Activity mContext;
    private List<Budget> mList;
    private LayoutInflater mInflater;

    public BudgetAdapter(Activity context, List<Budget> list) {
        this.mContext = context;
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
        // The row is inflated without a parent, so the item root's own XML layout params are not
        // applied. A recycled convertView is simply refilled with the new entity's data.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_budget_item, null);
        }
        Budget entity = mList.get(position);
        ((TextView) convertView.findViewById(R.id.budget_type_tx)).setText(entity.budgetType);
        ((TextView) convertView.findViewById(R.id.budget_status_tx)).setText(entity.budgetInfo);
        ((TextView) convertView.findViewById(R.id.budget_money_tx)).setText("预算金额：" + (entity.budgetName == null ? "" : entity.budgetName));
        ((TextView) convertView.findViewById(R.id.budget_date_tx)).setText("创建时间：" + (entity.createDate == null ? "" : entity.createDate));
        ((TextView) convertView.findViewById(R.id.budget_content_tx)).setText(entity.budgetContent);
        ((TextView) convertView.findViewById(R.id.budget_count_tx)).setText("附件（" + entity.count + "）");
        RecyclerView imgRecycler = (RecyclerView) convertView.findViewById(R.id.budget_img_recycler);
        // A new GridLayoutManager and a new adapter are set on every bind, so a reused row always
        // drops the images of the budget it showed before and lays the new ones out three per
        // line.
        imgRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        imgRecycler.setAdapter(new DesignImgItemAdapter(mContext, entity.imageRows));
        return convertView;
    }
}
