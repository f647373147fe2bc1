/*
 * Shows a work plan's images in a RecyclerView, loading each entry's url through
 * Utils.getImageFileUrl into one inflated item layout per picture.
 */
package com.mobile.cloudcubic.home.coordination.workplan.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 工作计划详情中的图片/附件
 */
public class DailyImageFileAdapter extends RecyclerView.Adapter<DailyImageFileAdapter.ImageHolder> {

    private Context context;
    private List<FileProjectDynamic> list;

    public DailyImageFileAdapter(Context context, List<FileProjectDynamic> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root are not
        // applied.
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.home_workreport_daily_picture_item, null));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        // Shows the launcher icon until the image loads or if loading fails.
        ImagerLoaderUtil.getInstance(context).displayMyImage(Utils.getImageFileUrl(list.get(position).url), holder.iv, R.drawable.ic_launcher);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ImageHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }
}
