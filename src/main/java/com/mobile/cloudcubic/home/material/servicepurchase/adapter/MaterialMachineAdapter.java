/*
 * Shows a read-only list of chosen machines. Each row gives the name, category, type, code, price,
 * reference price and quantity, plus the worker when one is set. Rows are recycled through
 * MachineHolder, which caches a row's TextViews so getView only rebinds text and visibility.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.List;

/**
 * @description: 已选中机具
 */
public class MaterialMachineAdapter extends BaseAdapter {

    private Context context;
    private List<MachineInfo> machineInfos;

    private LayoutInflater layoutInflater;


    public MaterialMachineAdapter(Context context, List<MachineInfo> machineInfos) {
        this.context = context;
        this.machineInfos = machineInfos;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return machineInfos == null ? 0 : machineInfos.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem gives null and getItemId gives 0 for every row, so callers must index their own
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MachineHolder machineHolder;
        // Views are looked up once per inflated row and kept in its tag; recycled rows reuse them.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_material_machine_item, null);
            machineHolder = new MachineHolder();
            machineHolder.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);
            machineHolder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);
            machineHolder.machineModelTv = (TextView) convertView.findViewById(R.id.tv_people_classify);
            machineHolder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            machineHolder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
            machineHolder.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            machineHolder.machineCountTv = (TextView) convertView.findViewById(R.id.tv_machine_count);
            machineHolder.machineWorkPerson = (TextView) convertView.findViewById(R.id.tv_machine_workperson);
            convertView.setTag(machineHolder);
        } else {
            machineHolder = (MachineHolder) convertView.getTag();
        }

        machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);
        machineHolder.machineClassifyTv.setText("类别：" + machineInfos.get(position).machineClassify);
        machineHolder.machineModelTv.setText("类型：" + machineInfos.get(position).machineModel);
        machineHolder.machineNumberTv.setText("编号：" + machineInfos.get(position).machineNumber);
        machineHolder.machinePriceTv.setText(machineInfos.get(position).machinePrice);
        machineHolder.machineReferencePriceTv.setText("参考价：" + machineInfos.get(position).machineReferencePrice);
        // The quantity is prefixed with X, so 3 shows as X3.
        machineHolder.machineCountTv.setText("X" + machineInfos.get(position).machineCount);

        // Both branches set visibility, because a recycled row may still be hidden from an earlier
        // entry that had no worker.
        if (TextUtils.isEmpty(machineInfos.get(position).workName)) {
            machineHolder.machineWorkPerson.setVisibility(View.GONE);
        } else {
            machineHolder.machineWorkPerson.setVisibility(View.VISIBLE);
            machineHolder.machineWorkPerson.setText("工人：" + machineInfos.get(position).workName);
        }

        return convertView;
    }

    private class MachineHolder {
        TextView machineNameTv; //名称
        TextView machineClassifyTv; //类别
        TextView machineModelTv;  //类型
        TextView machineNumberTv; //编号
        TextView machinePriceTv; //价格
        TextView machineReferencePriceTv; //参考价格
        TextView machineCountTv; //机具数量
        TextView machineWorkPerson; //工人
    }
}
