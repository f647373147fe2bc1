/*
 * Renders DepositEntity records as a vertical run of steps: each row has a title and time beside
 * an icon, and a connecting line sits below every row but the last. The entity's isBill value
 * picks the styling. A value of 1 reveals the back-bill label. A value of 2 uses the plain icon
 * and the wuse40 text color. Any other value uses the selected icon and a blue title color.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.DepositEntity;

import java.util.List;

public class DepositAdapter extends BaseAdapter{


    private List<DepositEntity> mList;
    private LayoutInflater layoutInflater;
    private Context context;

    public DepositAdapter(Context context, List<DepositEntity> list){
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_deposit_deposit_item, null);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.icon_view);
            holder.lineView = convertView.findViewById(R.id.line_view);

            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);

            holder.backBill = (TextView) convertView.findViewById(R.id.backbill_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mList.get(position).title);
        holder.content.setText(mList.get(position).time);
        // Hides the connector under the final row, so with three entries only position 2 loses it.
        // Both branches set visibility so that recycled rows are reset.
        if(mList.size()-1==position){
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
        }
        if(mList.get(position).isBill==1){
            holder.backBill.setVisibility(View.VISIBLE);
        }else{
            holder.backBill.setVisibility(View.GONE);
        }

        // This test is separate from the one above, so an isBill of 1 both shows the label and
        // takes the selected styling of the else branch.
        if(mList.get(position).isBill==2){
            holder.iconView.setBackgroundResource(R.mipmap.icon_flow);
            holder.name.setTextColor(context.getResources().getColor(R.color.wuse40));
        }else{
            holder.iconView.setBackgroundResource(R.mipmap.icon_flow_sel);
            holder.name.setTextColor(Color.parseColor("#FF386FA7"));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView name;
        TextView content;
        TextView backBill;
        View iconView;
        View lineView;
    }
}
