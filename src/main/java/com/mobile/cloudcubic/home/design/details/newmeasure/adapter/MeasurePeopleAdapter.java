/*
 * RecyclerView adapter showing one person per item, binding the name and loading headUrl into the
 * avatar with a default portrait. It keeps the caller's list by reference, so the caller must call
 * a notify method after changing that list.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 测量负责人、抄送人（横向头像和姓名）
 */
public class MeasurePeopleAdapter extends RecyclerView.Adapter<MeasurePeopleAdapter.ViewHolder> {
    private Context context;
    private List<MeasurePeopleInfo> list;
    private LayoutInflater mInflater;

    /**
     * The LayoutInflater is obtained once here instead of for each item.
     */
    public MeasurePeopleAdapter(Context context, List<MeasurePeopleInfo> list) {
        this.context = context;
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.home_design_details_measure_people_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MeasurePeopleInfo info = list.get(position);
        holder.nameTv.setText(info.name);
        // R.drawable.userhead_portrait is passed as the default image for the avatar load.
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.userhead_portrait);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Both views are looked up once per inflated item, so binding does no findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView headIv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            headIv = (ImageView) itemView.findViewById(R.id.iv_head);
        }
    }
}
