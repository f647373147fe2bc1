/*
 * Lists MachineInfo entries as detail rows, each with the name and six fields that carry a fixed
 * label prefix. Views are found once per inflated row and cached in a MachineHolder kept as the
 * view's tag. Every bind rewrites all seven text views, so a recycled row carries nothing over
 * from an earlier entry.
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

public class LaborPaymentDetailsAdapter extends BaseAdapter{

    private List<MachineInfo> machineInfos; //工人信息
    private LayoutInflater layoutInflater;
    private Context context;

    public LaborPaymentDetailsAdapter(Context context, List<MachineInfo> machineInfos){
        this.context = context;
        this.machineInfos = machineInfos;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return machineInfos==null?0:machineInfos.size();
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        MachineHolder machineHolder;

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_labor_laborpaymentdetails_item,null);
            machineHolder = new MachineHolder();
            machineHolder.machineNameTv = (TextView) convertView.findViewById(R.id.project_payment_name);
            machineHolder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);
            // The model value is shown in the view whose id is tv_people_classify.
            machineHolder.machineModelTv = (TextView) convertView.findViewById(R.id.tv_people_classify);
            machineHolder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            machineHolder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
            machineHolder.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            machineHolder.machineCountTv = (TextView) convertView.findViewById(R.id.tv_machine_count);

            convertView.setTag(machineHolder);
        }else{
            machineHolder = (MachineHolder) convertView.getTag();
        }

        // Labels are joined by string concatenation, so a null field shows as the text "null", for
        // example "类别：null".
        machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);
        machineHolder.machineClassifyTv.setText("类别："+machineInfos.get(position).machineClassify);
        machineHolder.machineModelTv.setText("类型："+machineInfos.get(position).machineModel);
        machineHolder.machineNumberTv.setText("编号："+machineInfos.get(position).machineNumber);
        machineHolder.machinePriceTv.setText("销售价："+machineInfos.get(position).machinePrice);
        machineHolder.machineReferencePriceTv.setText("参考价:"+machineInfos.get(position).machineReferencePrice);
        // The count follows an "X" with no label, so a machineCount of 3 reads "X3".
        machineHolder.machineCountTv.setText("X"+machineInfos.get(position).machineCount);
        return convertView;
    }
    private class MachineHolder{
        TextView machineNameTv;
        TextView machineClassifyTv;
        TextView machineModelTv;
        TextView machineNumberTv;
        TextView machinePriceTv;
        TextView machineReferencePriceTv;
        TextView machineCountTv;

    }

}
