package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * Shows ProjectPayment records as paid-list rows: a name, status text and two label and value
 * pairs, all taken from the entry. Every bind overrides the status styling: it clears the status
 * view's background and gives both the status and the second amount fixed colors. Because all
 * these values are set on each bind, recycled rows look the same as new ones.
 */
public class MaterialPaymentDetailsAdapter extends BaseAdapter{


    /**
     * Held by reference to the caller's list. A null list yields zero rows.
     */
    private List<ProjectPayment> mList;

    private LayoutInflater layoutInflater;
    private Context context;

    public MaterialPaymentDetailsAdapter(Context context, List<ProjectPayment> list){
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList==null?0:mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Fills each cached view from the entry at position. The list must hold an item there, since
     * get(position) is called directly.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_paidlist_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.status = (TextView) convertView.findViewById(R.id.project_payment_status);
            holder.contentstr = (TextView) convertView.findViewById(R.id.project_payment_content1str);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);
            holder.money1str = (TextView) convertView.findViewById(R.id.project_payment_money1str);
            holder.money1    = (TextView) convertView.findViewById(R.id.project_payment_money1);
            holder.money2str = (TextView) convertView.findViewById(R.id.project_payment_money2str);
            holder.money2 = (TextView) convertView.findViewById(R.id.project_payment_money2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).name);
        holder.status.setText(mList.get(position).statusStr);
        holder.contentstr.setText(mList.get(position).contentStr);
        holder.content.setText(mList.get(position).content);
        holder.money1str.setText(mList.get(position).money1Str);
        holder.money1.setText(mList.get(position).money1);
        holder.money2str.setText(mList.get(position).money2Str);
        holder.money2.setText(mList.get(position).money2);
        // Only the second amount is recolored; the first keeps the color the layout gives it.
        holder.money2.setTextColor(context.getResources().getColor(R.color.wuse41));
        // Resource id 0 removes the status view's background entirely, leaving the status as plain
        // colored text.
        holder.status.setBackgroundResource(0);
        holder.status.setTextColor(context.getResources().getColor(R.color.wuse40));
        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView status;
        TextView  contentstr;
        TextView  content;
        TextView  money1str;
        TextView  money1;
        TextView  money2str;
        TextView  money2;
    }
}
