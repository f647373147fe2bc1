/*
 * Feeds a RecyclerView one image cell per address in a list it shares with the caller.
 * onCreateViewHolder inflates a cell, and the Holder finds its ImageView once. onBindViewHolder
 * then loads the address at the bound position into that view.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 申购备注的图片网格：每格一张图片（地址列表由调用方持有并刷新）。
 */
public class RemarkPictureAdapter extends RecyclerView.Adapter<RemarkPictureAdapter.Holder> {
    private Context context;
    /**
     * Not copied, so the caller's additions show once the adapter is notified; null counts as no
     * cells.
     */
    private List<String> urlList;

    public RemarkPictureAdapter(Context context, List<String> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.home_material_remark_picture_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ImagerLoaderUtil.getInstance(context).displayMyImage(urlList.get(position), holder.pictureIv, R.mipmap.icon_material_img);
    }

    @Override
    public int getItemCount() {
        return urlList == null ? 0 : urlList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView pictureIv;

        Holder(View itemView) {
            super(itemView);
            pictureIv = (ImageView) itemView.findViewById(R.id.iv_picture);
        }
    }
}
