/*
 * Binds a list of service material records into reusable rows for a list view, with optional
 * tap-to-select. getView inflates a row only when no recycled view is given, keeps the row's child
 * views in a holder stored as the view tag, then fills title, size, model and count from the
 * record at that position. When selection is on, a SparseBooleanArray keyed by position holds each
 * row's state outside the views, so a recycled row re-bound to another position shows that
 * position's state.
 */
package com.mobile.cloudcubic.home.aftersale.serviceman.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.aftersale.serviceman.bean.ServiceMaterialInfo;

import java.util.List;

/**
 * @Description:服务物料选择界面ADAPTER
 */
public class MaterialAdapter extends BaseAdapter {
    private Context context;
    /**
     * When false, the CheckBox is hidden and no click listener is attached to the row.
     */
    private boolean isCheck;//是否需要选择功能
    private List<ServiceMaterialInfo> list;
    private LayoutInflater inflater;
    /**
     * Keys are adapter positions; a key never put reads as false, so every row starts unselected.
     */
    private SparseBooleanArray selected = new SparseBooleanArray();//已选中的位置

    public MaterialAdapter(Context context, List<ServiceMaterialInfo> list, boolean isCheck) {
        this.context = context;
        this.list = list;
        this.isCheck = isCheck;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked to read from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MaterialHolder clickedHolder;
        // findViewById runs only on first inflation; recycled views get their holder back from the
        // tag.
        if (convertView == null) {
            clickedHolder = new MaterialHolder();
            convertView = inflater.inflate(R.layout.home_after_sale_select_material_fragment_item, null);
            clickedHolder.contentIv = (ImageView) convertView.findViewById(R.id.iv_content);
            clickedHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            clickedHolder.sizeTv = (TextView) convertView.findViewById(R.id.tv_size);
            clickedHolder.modelTv = (TextView) convertView.findViewById(R.id.tv_model);
            clickedHolder.countTv = (TextView) convertView.findViewById(R.id.tv_count);
            clickedHolder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            clickedHolder.allView = convertView.findViewById(R.id.all_view);
            convertView.setTag(clickedHolder);
        } else {
            clickedHolder = (MaterialHolder) convertView.getTag();
        }
        // Copied to a final local so the click listener below can reach the CheckBox of this row.
        final MaterialHolder holder = clickedHolder;
        ServiceMaterialInfo materialInfo = list.get(position);
        if (!isCheck) {
            holder.cb.setVisibility(View.GONE);
        } else {
            // The listener is replaced on every bind. A tap flips the stored selection for this
            // position and shows it on the CheckBox.
            holder.cb.setChecked(selected.get(position));
            holder.allView.setTag(position);
            holder.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: the first tap on position 2 reads false, stores true and checks the
                    // box; a second tap reads true and stores false.
                    boolean checked = !selected.get(position);
                    selected.put(position, checked);
                    holder.cb.setChecked(checked);
                }
            });
        }
        //图片预留
        holder.contentIv.setImageDrawable(context.getResources().getDrawable(R.drawable.banner01));
        holder.titleTv.setText(materialInfo.title);//标题
        holder.sizeTv.setText(materialInfo.size);//规格
        holder.modelTv.setText(materialInfo.model);//型号
        holder.countTv.setText(materialInfo.count);//数量
        return convertView;
    }

    private class MaterialHolder {
        ImageView contentIv;
        TextView titleTv;
        TextView sizeTv;
        TextView modelTv;
        TextView countTv;
        CheckBox cb;
        View allView;
    }
}
