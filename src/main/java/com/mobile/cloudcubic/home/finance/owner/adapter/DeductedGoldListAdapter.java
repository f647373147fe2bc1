/*
 * Binds ProjectPayment records to rows of the paid-list item layout for a list view, inflating a
 * row only when no recycled view is offered and keeping its looked-up TextViews in a ViewHolder
 * stored as the row's tag. Each getView call reads the record at that position and copies its
 * name, status, content and money strings into the holder's views. The first money value view is
 * hidden on every bind and never filled, so a row shows the money1Str label and the full money2
 * pair.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

public class DeductedGoldListAdapter extends BaseAdapter{

        private Context context;
        private List<ProjectPayment> mList;
        private LayoutInflater layoutInflater;

        public DeductedGoldListAdapter(Context context, List<ProjectPayment> mList) {
            this.context = context;
            this.mList = mList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so getView is never asked for a row; any other list
            // must keep at least getCount() items while the view is shown.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Every row reports a null item and id 0, so a caller that needs the record has to
            // index the list it passed in.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled convertView already carries its holder, so views are looked up only once
            // per inflated row.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_paidlist_item, null);
                holder = new ViewHolder();
                holder.name = (TextView)convertView.findViewById(R.id.project_payment_name);
                holder.status = (TextView)convertView.findViewById(R.id.project_payment_status);
                holder.contentstr = (TextView)convertView.findViewById(R.id.project_payment_content1str);
                holder.content = (TextView)convertView.findViewById(R.id.project_payment_content);
                holder.money1str = (TextView)convertView.findViewById(R.id.project_payment_money1str);
                holder.money1 = (TextView)convertView.findViewById(R.id.project_payment_money1);
                holder.money2str = (TextView)convertView.findViewById(R.id.project_payment_money2str);
                holder.money2 = (TextView)convertView.findViewById(R.id.project_payment_money2);
                // The else branch reads this tag back; without it a reused row would have no
                // holder.
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.name.setText(mList.get(position).name);
            holder.status.setText(mList.get(position).statusStr);
            holder.contentstr.setText(mList.get(position).contentStr);
            holder.content.setText(mList.get(position).content);

            holder.money1str.setText(mList.get(position).money1Str);
            // Set on every bind rather than in the layout, so even a recycled row from another
            // adapter state never shows this value.
            holder.money1.setVisibility(View.GONE);
            holder.money2str.setText(mList.get(position).money2Str);
            holder.money2.setText(mList.get(position).money2);
            return convertView;
        }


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
