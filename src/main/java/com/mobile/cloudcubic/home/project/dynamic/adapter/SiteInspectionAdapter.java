/*
 * Fills a plain list with one row per SiteInspection, showing its str text, its reward and fine
 * amounts, and its last value after a fixed prefix. Row views are recycled through a holder stored
 * in each view's tag. The datas list is kept by reference and read on every call.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.SiteInspection;

import java.util.List;

public class SiteInspectionAdapter extends BaseAdapter {
    private Context context;
    private List<SiteInspection> datas;
    private LayoutInflater mInflater;
    public SiteInspectionAdapter(Context context, List<SiteInspection> datas){
        this.context=context;
        this.datas=datas;
        mInflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // The datas list must not be null; the count follows its current size.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder=null;
        if(convertView==null){
            // Inflated with a null parent, so the layout root's own parameters are not applied.
            convertView=mInflater.inflate(R.layout.home_project_dynamic_siteinspection_fragment_item,null);
            mHolder=new ViewHolder();
            mHolder.inspection_name_tx=(TextView)convertView.findViewById(R.id.inspection_name_tx);
            mHolder.inspection_prize_money=(TextView)convertView.findViewById(R.id.inspection_prize_money);
            mHolder.inspection_reduce_money=(TextView)convertView.findViewById(R.id.inspection_reduce_money);
            mHolder.inspection_prize_tx=(TextView)convertView.findViewById(R.id.inspection_prize_tx);
            convertView.setTag(mHolder);
        }else{
            // A recycled row reuses the views cached when it was first inflated.
            mHolder=(ViewHolder)convertView.getTag();
        }
        mHolder.inspection_name_tx.setText(datas.get(position).str);
        mHolder.inspection_prize_money.setText(datas.get(position).reward);
        mHolder.inspection_reduce_money.setText(datas.get(position).fine);
        // String concatenation turns a null last value into the text "null" after the prefix.
        mHolder.inspection_prize_tx.setText("最后一次赏罚：￥"+datas.get(position).last);
        return convertView;
    }
    /**
     * Caches the four text views of a row so that rebinding skips findViewById.
     */
    class ViewHolder{
        TextView inspection_name_tx;
        TextView inspection_prize_money;
        TextView inspection_reduce_money;
        TextView inspection_prize_tx;

    }
}
