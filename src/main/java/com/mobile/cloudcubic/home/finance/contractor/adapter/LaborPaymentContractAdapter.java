/*
 * Shows MachineInfo records as payment contract rows: the name on top, then three label and value
 * pairs. The labels are fixed strings set on each bind. The values come from machine fields:
 * machineClassify goes under the payment item label, machineModel under the bill amount label, and
 * machineNumber under the paid amount label.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

public class LaborPaymentContractAdapter extends BaseAdapter{


    private List<MachineInfo> mList;
    private LayoutInflater layoutInflater;
    private Context context;

    public LaborPaymentContractAdapter(Context context, List<MachineInfo> list){
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty; otherwise each entry is one row.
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
            // Inflated only when no recycled view is passed in. The seven text views are then
            // cached in the holder kept as the tag.
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_labor_laborpaymentcontract_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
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
        holder.name.setText(mList.get(position).machineName);
        // Setting the label text here replaces whatever text the layout declares for these views,
        // on new and recycled rows alike.
        holder.contentstr.setText("付款项目：");
        holder.content.setText(mList.get(position).machineClassify);
        holder.money1str.setText("单据金额：");
        holder.money1.setText(mList.get(position).machineModel);
        holder.money2str.setText("已付金额：");
        holder.money2.setText(mList.get(position).machineNumber);

       return convertView;
    }


    private class ViewHolder {
        TextView name;//名称
        TextView  contentstr;
        TextView  content;
        TextView  money1str;
        TextView  money1;
        TextView  money2str;
        TextView  money2;
    }
}
