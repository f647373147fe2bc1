/*
 * Shows a checkable list of machines to pick from. It reuses the item layout of the chosen-machine
 * list but hides the count and placeholder and shows a checkbox. Each row's checkbox listener
 * writes the check state into the entry's isChoise and keeps ids, the list of checked machine ids,
 * in step. getCheckIds exposes that list, and clearCheckIds resets both ids and every isChoise
 * flag.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 添加机具适配器
 */
public class SelectMachineAdapter extends BaseAdapter {

    private Context context;
    private List<MachineInfo> machineInfos;

    private LayoutInflater layoutInflater;
    public SelectMachineAdapter(Context context, List<MachineInfo> machineInfos) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Checked machine ids, kept in the order they were checked; the contains check in the listener
     * keeps duplicates out.
     */
    private List<Integer> ids = new ArrayList<>(); //选中的机具id

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MachineHolder machineHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_material_machine_item, null);
            machineHolder = new MachineHolder();
            machineHolder.selectMachineCb = (CheckBox) convertView.findViewById(R.id.cb_select_machine);
            machineHolder.placeHolderView = convertView.findViewById(R.id.place_holder);
            machineHolder.machineNameTv = (TextView) convertView.findViewById(R.id.tv_machine_name);
            machineHolder.machineClassifyTv = (TextView) convertView.findViewById(R.id.tv_machine_classify);
            machineHolder.peopleClassifyTv = (TextView) convertView.findViewById(R.id.tv_people_classify);
            machineHolder.machineNumberTv = (TextView) convertView.findViewById(R.id.tv_machine_number);
            machineHolder.machinePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_price);
            machineHolder.machineReferencePriceTv = (TextView) convertView.findViewById(R.id.tv_machine_reference_price);
            machineHolder.machineCountTv = (TextView) convertView.findViewById(R.id.tv_machine_count);
            convertView.setTag(machineHolder);
        } else {
            machineHolder = (MachineHolder) convertView.getTag();
        }

        // Visibility is set on every bind, because the layout is shared with the read-only list
        // where these views show differently.
        machineHolder.machineCountTv.setVisibility(View.GONE);
        machineHolder.selectMachineCb.setVisibility(View.VISIBLE);
        machineHolder.placeHolderView.setVisibility(View.GONE);
        // A new listener is bound before setChecked below. When setChecked fires on a recycled
        // row, it then writes to the current position's entry, not to the row the view showed
        // before.
        machineHolder.selectMachineCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int id = machineInfos.get(position).id;
                machineInfos.get(position).isChoise = isChecked;
                if (isChecked) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                } else {
                    // The Integer cast selects remove(Object), so id 7 is removed by value rather
                    // than removing the element at index 7.
                    ids.remove((Integer) id);
                }
            }
        });
        // Restoring the saved state fires the listener if the box changes, which adds or removes
        // the id to match isChoise.
        machineHolder.selectMachineCb.setChecked(machineInfos.get(position).isChoise);


        machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);
        machineHolder.machineClassifyTv.setText("类别：" + machineInfos.get(position).machineClassify);
        machineHolder.peopleClassifyTv.setText("类型：" + machineInfos.get(position).machineModel);
        machineHolder.machinePriceTv.setText(machineInfos.get(position).machinePrice);
        machineHolder.machineReferencePriceTv.setText("参考价格：" + machineInfos.get(position).machineReferencePrice);
        machineHolder.machineNumberTv.setText("编号：" + machineInfos.get(position).machineNumber);

        machineHolder.machineNameTv.setText(machineInfos.get(position).machineName);

        return convertView;
    }

    public List<Integer> getCheckIds() {
        // Returns the live list itself, so later checks and clearCheckIds change what the caller
        // holds.
        return ids;
    }

    /**
     * Resets the ids and flags without redrawing; rows already on screen keep their checkbox state
     * until the list is rebound.
     */
    public void clearCheckIds() {
        ids.clear();
        for (MachineInfo machineInfo : machineInfos) {
            machineInfo.isChoise = false;
        }
    }

    private class MachineHolder {
        CheckBox selectMachineCb;  //选中复选框
        View placeHolderView; //占位符view
        TextView machineNameTv; //名称
        TextView machineClassifyTv; //类别
        TextView peopleClassifyTv;  //类型
        TextView machineNumberTv; //编号
        TextView machinePriceTv; //价格
        TextView machineReferencePriceTv; //参考价格
        TextView machineCountTv; //机具数量
    }

}
