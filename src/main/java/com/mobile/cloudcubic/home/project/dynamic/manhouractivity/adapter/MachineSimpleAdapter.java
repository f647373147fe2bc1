/*
 * Builds each row of a list of MachineNode items that can have children, on top of
 * MachineTreeListAdapter, which supplies the node and row position to getConvertView. Each row
 * shows the node name, an icon and a divider, and reuses views through a holder kept in the view's
 * tag. Tapping the row's more-info text opens MachineDetailActivity for that node. The class is
 * also a click listener that passes the Integer position stored in a clicked view's tag to
 * expandOrCollapse.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.MachineDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

public class MachineSimpleAdapter<T> extends MachineTreeListAdapter<T> implements View.OnClickListener {
    /**
     * Kept so the more-info listener can build and start the MachineDetailActivity intent.
     */
    private Context context;
    public MachineSimpleAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException
    {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The tag must be an Integer row position, or the cast fails.
        Integer position = (Integer) v.getTag();
        expandOrCollapse(position);
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    public class MachineSimpleViewHolder {
        TextView classifyNameTv;
        TextView moreInfoTv;
        ImageView expandStatusIv;
        View lineView;
    }
    @Override
    public View getConvertView(final MachineNode node,final int position, View convertView, ViewGroup parent)
    {
        final MachineSimpleViewHolder machineSimpleViewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // holder is stored as the tag that the else branch reads back.
        if (convertView == null) {
            machineSimpleViewHolder = new MachineSimpleViewHolder();

            convertView = mInflater.inflate(
                    R.layout.home_project_dynamic_worker_add_machine_item, null);

            machineSimpleViewHolder.classifyNameTv = (TextView) convertView.findViewById(R.id.tv_machine_classify_name);
            machineSimpleViewHolder.moreInfoTv = (TextView) convertView.findViewById(R.id.tv_more_info);
            machineSimpleViewHolder.expandStatusIv = (ImageView) convertView.findViewById(R.id.iv_status);
            machineSimpleViewHolder.lineView = convertView.findViewById(R.id.line_view);

            convertView.setTag(machineSimpleViewHolder);
        } else {
            machineSimpleViewHolder = (MachineSimpleViewHolder) convertView.getTag();
        }


        machineSimpleViewHolder.classifyNameTv.setText(node.getName());
        // The listener is set again on every bind so the captured node and position belong to the
        // row now shown, not to an earlier row that used this recycled view.
        machineSimpleViewHolder.moreInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 sends type -1 with the id, and every other row sends the node name as
                // typeName with the id.
                if(position == 0){
                    Intent intent = new Intent(context,MachineDetailActivity.class);
                    intent.putExtra("type",-1);
                    intent.putExtra("id",node.getId());
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context,MachineDetailActivity.class);
                    intent.putExtra("typeName",node.getName());
                    intent.putExtra("id",node.getId());
                    context.startActivity(intent);
                }

            }
        });
        // The icon is hidden only for a childless node that is not the last row. With getCount()
        // 5, a childless node at position 4 still shows node.getIcon().
        if (node.getChildren().size() == 0 && position!=getCount()-1)
        {
            machineSimpleViewHolder.expandStatusIv.setVisibility(View.INVISIBLE);
        }else {
            machineSimpleViewHolder.expandStatusIv.setVisibility(View.VISIBLE);
            machineSimpleViewHolder.expandStatusIv.setImageResource(node.getIcon());
        }

        // Hides the divider under the last row only, for example position 4 when getCount() is 5.
        if(position == getCount()-1){
            machineSimpleViewHolder.lineView.setVisibility(View.INVISIBLE);
        }else {
            machineSimpleViewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
