/*
 * Binds a list of ProjectPayment records to rows of the paid-list layout in a ListView. getView
 * inflates a row only when no recycled view is offered, caches its eight TextViews in a ViewHolder
 * stored as the view's tag, and then fills every field from the record at that position. The
 * status label is shown only for records with a positive status code, with its background fill and
 * text tinted from the record's colour strings; otherwise the label is hidden.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

public class PaidListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only the caller's list reference is stored, so the caller changes that list and then calls
     * notifyDataSetChanged to refresh the rows.
     */
    private List<ProjectPayment> mList;//取值
    private LayoutInflater layoutInflater;
    public PaidListAdapter(Context context, List<ProjectPayment> mList){
        this.context = context;
        this.mList = mList;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return mList == null?0: mList.size();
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
        ViewHolder holder;
        // A recycled row skips inflation and the view lookups and reuses the holder from its tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_paidlist_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.status = (TextView) convertView.findViewById(R.id.project_payment_status);
            holder.contentstr = (TextView) convertView.findViewById(R.id.project_payment_content1str);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);
            holder.money1str = (TextView) convertView.findViewById(R.id.project_payment_money1str);
            holder.money1 = (TextView) convertView.findViewById(R.id.project_payment_money1);
            holder.money2str = (TextView) convertView.findViewById(R.id.project_payment_money2str);
            holder.money2 = (TextView) convertView.findViewById(R.id.project_payment_money2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call because a recycled row still shows the previous record's
        // text.
        holder.name.setText(mList.get(position).name);
        holder.status.setText(mList.get(position).statusStr);
        holder.contentstr.setText(mList.get(position).contentStr);
        holder.content.setText(mList.get(position).content);
        holder.money1str.setText(mList.get(position).money1Str);
        holder.money1.setText(mList.get(position).money1);
        holder.money2str.setText(mList.get(position).money2Str);
        holder.money2.setText(mList.get(position).money2);

            //状态判断 --- 圆形背景色标签
            if (mList.get(position).status > 0) {
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(mList.get(position).statusStr);
                // mutate() gives this row's background its own state, so tinting one label does
                // not recolour other rows built from the same drawable resource.
                GradientDrawable myGrad = (GradientDrawable) holder.status.getBackground().mutate();
                // Colour strings may arrive with or without a leading '#'; a bare value such as
                // "ff0000" is sent to Color.parseColor as "#ff0000".
                if(mList.get(position).statusbackcolor.contains("#")){
                    myGrad.setColor(Color.parseColor(mList.get(position).statusbackcolor));
                }else{
                    myGrad.setColor(Color.parseColor( "#" + mList.get(position).statusbackcolor));
                }

                // A zero stroke width removes any border the background drawable declares.
                myGrad.setStroke(0, 0);
                if (mList.get(position).statusfontcolor.contains("#")) {
                    holder.status.setTextColor(Color.parseColor(mList.get(position).statusfontcolor));
                }else{
                    holder.status.setTextColor(Color.parseColor("#" +mList.get(position).statusfontcolor));
                }
            } else {
                holder.status.setVisibility(View.GONE);
            }

        return convertView;
    }
    /**
     * Holds the row's views so findViewById runs once per inflated row instead of on every bind.
     */
    private class ViewHolder {
        TextView name;
        TextView status;
        TextView contentstr;
        TextView content;
        TextView money1str;
        TextView money1;
        TextView money2str;
        TextView money2;
    }

}
