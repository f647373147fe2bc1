/*
 * Binds a RecyclerView of pictures in which the list only decides how many items there are and
 * which image view is used. Every item shows the same bundled banner drawable. When the list has
 * exactly one entry, the single-image view is shown instead of the regular one.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

/**
 * information的图像
 */

public class InformationPicAdapter extends RecyclerView.Adapter<InformationPicAdapter.ViewHolder> {
    private Context context;


    private ArrayList<String> list;

    private LayoutInflater inflater;

    public InformationPicAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params from the item's root are not applied.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.free_information_news_message_fragment_pic_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Exactly one entry switches the item to the single-image view; any other size uses the
        // regular view. Whichever view is not used is hidden.
        if (list.size() == 1) {
            holder.imageIv.setVisibility(View.GONE);
            holder.imageSingleIv.setVisibility(View.VISIBLE);
            holder.imageSingleIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.banner01));
        } else {
            holder.imageIv.setVisibility(View.VISIBLE);
            holder.imageSingleIv.setVisibility(View.GONE);
            holder.imageIv.setImageDrawable(context.getResources().getDrawable(R.mipmap.banner01));
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageIv, imageSingleIv;

        public ViewHolder(View itemView) {
            super(itemView);
            imageIv = (ImageView) itemView.findViewById(R.id.iv_image);
            imageSingleIv = (ImageView) itemView.findViewById(R.id.iv_image_single);
        }
    }
}
