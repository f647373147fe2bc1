/*
 * Renders each node of a tree list built by MachineTreeListAdapter as a row with a name, a "more
 * info" text, an expand icon and a divider, reusing row views through a holder kept in the view
 * tag. Tapping the "more info" text opens SelectWorkerTypeDetailActivity for that row's node,
 * passing the node id and the idStr given at construction. The top row is flagged with type -1,
 * and other rows carry the node name instead. Expanding and collapsing is left to the inherited
 * expandOrCollapse.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.staff.worker.SelectWorkerTypeDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.MachineTreeListAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.MachineNode;

import java.util.List;

public class SelectWorkerSimpleAdapter<T> extends MachineTreeListAdapter<T> implements View.OnClickListener {

    private Context context;
    /**
     * Passed unchanged as the "idStr" extra on every detail launch, whichever row is tapped.
     */
    private String idStr;

    /**
     * The declared exceptions come from the superclass constructor; context is kept because it is
     * needed to start the detail activity.
     */
    public SelectWorkerSimpleAdapter(ListView mTree, Context context, List<T> datas,
                                     int defaultExpandLevel,String idStr) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, defaultExpandLevel);
        this.context = context;
        this.idStr = idStr;
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold the row position as an Integer.
        Integer position = (Integer) v.getTag();
        expandOrCollapse(position);
    }

    @Override
    public View getConvertView(final MachineNode node, final int position, View convertView, ViewGroup parent) {
        MachineSimpleViewHolder machineSimpleViewHolder;
        if (convertView == null) {
            machineSimpleViewHolder = new MachineSimpleViewHolder();
            convertView = mInflater.inflate(R.layout.home_project_dynamic_worker_add_machine_item, null);
            machineSimpleViewHolder.classifyNameTv = (TextView) convertView.findViewById(R.id.tv_machine_classify_name);
            machineSimpleViewHolder.moreInfoTv = (TextView) convertView.findViewById(R.id.tv_more_info);
            machineSimpleViewHolder.expandStatusIv = (ImageView) convertView.findViewById(R.id.iv_status);
            machineSimpleViewHolder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(machineSimpleViewHolder);
        } else {
            machineSimpleViewHolder = (MachineSimpleViewHolder) convertView.getTag();
        }
        machineSimpleViewHolder.classifyNameTv.setText(node.getName());
        // A new listener is attached on every bind, so a recycled row opens the node it now shows
        // rather than the one it was created for.
        machineSimpleViewHolder.moreInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row 0 sends type -1 and no typeName; every other row sends typeName and no type.
                if (position == 0) {//顶级的时候
                    Intent intent = new Intent(context, SelectWorkerTypeDetailActivity.class);
                    intent.putExtra("type", -1);
                    intent.putExtra("id", node.getId());
                    intent.putExtra("idStr", idStr);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SelectWorkerTypeDetailActivity.class);
                    intent.putExtra("typeName", node.getName());
                    intent.putExtra("id", node.getId());
                    intent.putExtra("idStr", idStr);
                    context.startActivity(intent);
                }
            }
        });
        // Leaf nodes hide the icon with INVISIBLE, which keeps its space so names stay aligned;
        // the last row always shows the icon, e.g. with getCount() of 5 a leaf at position 4 still
        // shows node.getIcon().
        if (node.getChildren().size() == 0 && position != getCount() - 1) {
            machineSimpleViewHolder.expandStatusIv.setVisibility(View.INVISIBLE);
        } else {
            machineSimpleViewHolder.expandStatusIv.setVisibility(View.VISIBLE);
            machineSimpleViewHolder.expandStatusIv.setImageResource(node.getIcon());
        }
        // The last row gets no divider.
        if (position == getCount() - 1) {
            machineSimpleViewHolder.lineView.setVisibility(View.INVISIBLE);
        } else {
            machineSimpleViewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }


    /**
     * Holds the row's child views so a recycled convertView skips the findViewById lookups.
     */
    public class MachineSimpleViewHolder {
        TextView classifyNameTv;
        TextView moreInfoTv;
        ImageView expandStatusIv;
        View lineView;
    }
}
