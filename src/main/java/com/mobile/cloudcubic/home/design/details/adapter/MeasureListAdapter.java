/*
 * Fills one ListView row per MeasureEntity with its name, its planned and actual times, and a
 * status badge whose text and colors come from the entity; rows are recycled through a holder kept
 * in the view's tag.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.MeasureEntity;

import java.util.List;

public class MeasureListAdapter extends BaseAdapter {

    private Context mContext;
    private List<MeasureEntity> mList;
    private LayoutInflater mInflater;

    public MeasureListAdapter(Context context,List<MeasureEntity> data) {
        this.mContext = context;
        this.mList = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return mList == null ?0:mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view to reuse; its holder goes into the
        // tag so later calls skip the lookups.
        if(convertview == null){
            convertview = mInflater.inflate(R.layout.home_design_details_fragment_measurelist_item, null);
            holder = new ViewHolder();
            holder.proprietorTitle = (TextView)convertview.findViewById(R.id.proprietor_title);
            holder.materialNum = (TextView)convertview.findViewById(R.id.proprietor_material_num);
            holder.havedelivery = (TextView)convertview.findViewById(R.id.proprietor_material_havedelivery);
            holder.status = (TextView)convertview.findViewById(R.id.proprietor_material_status);
            convertview.setTag(holder);
        }else{
            holder = (ViewHolder)convertview.getTag();
        }
        holder.proprietorTitle.setText(mList.get(position).name);
        holder.materialNum.setText("计划时间："+mList.get(position).plannedTime);
        holder.havedelivery.setText("实际时间："+mList.get(position).actualTime);
        // The spaces pad the status text inside its badge.
        holder.status.setText(" " + mList.get(position).statusStr + " ");
        // statusFont must be a color string that Color.parseColor accepts, such as "#RRGGBB";
        // unlike the background color, it is parsed outside the try block.
        holder.status.setTextColor(Color.parseColor(mList.get(position).statusFont));
        try {
            // The background is reset and then mutated, so coloring one row's badge does not
            // change the shared drawable that other rows use.
            holder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
            GradientDrawable myGrad = (GradientDrawable) holder.status.getBackground().mutate();
            // If statusback cannot be parsed, the exception is swallowed and the badge keeps the
            // shape's own color.
            myGrad.setColor(Color.parseColor(mList.get(position).statusback));
        } catch (Exception e) {
        }
        return convertview;
    }
    class ViewHolder{
        public TextView proprietorTitle,materialNum,havedelivery,status;
    }
}
