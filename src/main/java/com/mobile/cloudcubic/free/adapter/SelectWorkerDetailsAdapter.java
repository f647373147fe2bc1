/*
 * Lists MaterialInfoBeans entries as selectable rows showing name, type, price, reference price,
 * number, unit, size and a checked or unchecked icon. The icon is chosen from each entry's
 * checkId. Nothing here changes checkId, so the icon changes only after the entry's field is
 * changed elsewhere and the list is redrawn.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MaterialInfoBeans;

import java.util.List;

public class SelectWorkerDetailsAdapter extends BaseAdapter {

    public SelectWorkerDetailsAdapter(Context context, List<MaterialInfoBeans> materialInfoBeanses) {
        this.context = context;
        this.materialInfoBeanses = materialInfoBeanses;
    }

    private Context context;
    /**
     * Held by reference; a null list yields zero rows in getCount, but getView then expects a
     * non-null list.
     */
    private List<MaterialInfoBeans> materialInfoBeanses;

    @Override
    public int getCount() {
        return  (materialInfoBeanses == null ? 0 : materialInfoBeanses.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers must index the list themselves.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart and click handling must go by
        // position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MachineViewHoler machineViewHoler;
        if (convertView==null){
            machineViewHoler = new MachineViewHoler();
            // Inflated with a null parent, so the layout parameters on the XML root of the row are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.free_staff_workertypedetails_item,null);
            machineViewHoler.checkedIv = (ImageView)convertView.findViewById(R.id.checked_selected_item);
            machineViewHoler.machineNameTv = (TextView)convertView.findViewById(R.id.tv_machine_name);
            machineViewHoler.machineClassifyTv = (TextView)convertView.findViewById(R.id.tv_classify);
            machineViewHoler.machinePriceTv = (TextView)convertView.findViewById(R.id.tv_machine_price);
            machineViewHoler.machineReferencePriceTv = (TextView)convertView.findViewById(R.id.tv_machine_reference_price);
            machineViewHoler.machineNumberTv = (TextView)convertView.findViewById(R.id.tv_machine_number);
            machineViewHoler.machineUnitTv = (TextView)convertView.findViewById(R.id.tv_machine_unit);
            machineViewHoler.machineSizeTv = (TextView)convertView.findViewById(R.id.tv_machine_size);
            convertView.setTag(machineViewHoler);
        }else{
            machineViewHoler = (MachineViewHoler)convertView.getTag();
        }

        machineViewHoler.machineNameTv.setText(materialInfoBeanses.get(position).name);
        // Most fields get a fixed label prefix; for example, a unit of "m" displays as "单位：m",
        // while the price is shown bare and the reference price gets a prefix without a colon.
        machineViewHoler.machineClassifyTv.setText("类型："+materialInfoBeanses.get(position).classIfy);
        machineViewHoler.machinePriceTv.setText(materialInfoBeanses.get(position).price);
        machineViewHoler.machineReferencePriceTv.setText("参考价"+materialInfoBeanses.get(position).referencePrice);
        machineViewHoler.machineNumberTv.setText("编号："+materialInfoBeanses.get(position).number);
        machineViewHoler.machineUnitTv.setText("单位："+materialInfoBeanses.get(position).unit);

        // size must not be null because equals is called on it; an empty size shows "---" as a
        // placeholder.
        if (materialInfoBeanses.get(position).size.equals("")){
            machineViewHoler.machineSizeTv.setText("规格：---");
        }else{
            machineViewHoler.machineSizeTv.setText("规格："+materialInfoBeanses.get(position).size);
        }
        // Only a checkId of 1 shows the selected icon; 0 or any other value shows the unchecked
        // icon.
        if (materialInfoBeanses.get(position).checkId==1){
            machineViewHoler.checkedIv.setImageResource(R.drawable.selected_work);
        }else{
            machineViewHoler.checkedIv.setImageResource(R.drawable.uncheck_work);
        }


        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip the lookups.
     */
    private class MachineViewHoler{
        public ImageView checkedIv;
        TextView machineNameTv;
        TextView machineClassifyTv;
        TextView machinePriceTv;
        TextView machineReferencePriceTv;
        TextView machineNumberTv;
        TextView machineUnitTv;
        TextView machineSizeTv;
    }
}
