/*
 * Shows image thumbnails for a list of FileProjectDynamic entries and opens a file preview when
 * one is tapped. The adapter is the one click listener for every thumbnail. Each bind stores the
 * item position in the image view's tag, and onClick reads it back to pass the whole list and that
 * index to FileLoaderUtil. Each ViewHolder sizes its image as a square, using either the width
 * given to the constructor or a three-per-row width.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyImgItemAdapter extends RecyclerView.Adapter<ReplyImgItemAdapter.ViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater;
    private List<FileProjectDynamic> mList;
    private Activity context;

    public ReplyImgItemAdapter(Activity context, List<FileProjectDynamic> list) {
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stays 0 when the two-argument constructor is used, which makes each ViewHolder compute its
     * own width.
     */
    private int mImgWidth;

    public ReplyImgItemAdapter(Activity context, List<FileProjectDynamic> list, int width) {
        this.mList = list;
        if (mList == null) {
            mList = new ArrayList<>();
        }
        this.context = context;
        inflater = LayoutInflater.from(context);
        mImgWidth = width;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled holder always reports the position it
        // currently shows.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView, R.drawable.ic_launcher);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public void onClick(View v) {
        // Every view with this listener got an Integer tag in onBindViewHolder, so the cast
        // matches what was stored.
        int parentPosition = (int) v.getTag();
        FileLoaderUtil.getInstance(context).mFindFile(mList, parentPosition, "文件预览");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Without a given width, fit three images per row
            int weight = mImgWidth == 0 ? (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10.f) - Utils.dip2px(context, 5.f) * 2) / 3 : mImgWidth;
            // Height equals width, so each thumbnail is square. For example, if dynamicWidth gives
            // 1080 and dip2px maps 10 to 30 and 5 to 15, the size is (1080 - 30 - 30) / 3 = 340.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(weight, weight);
            // The right and bottom margins of 5dp make the gaps between neighbouring thumbnails.
            params.rightMargin = Utils.dip2px(context, 5.f);
            params.bottomMargin = Utils.dip2px(context, 5.f);
            imageView.setLayoutParams(params);
        }
    }
}
