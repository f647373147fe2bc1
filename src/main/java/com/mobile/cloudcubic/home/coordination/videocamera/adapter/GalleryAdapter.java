/*
 * Shows a snapshot album as one flat list with date headings and photos mixed in. getItemViewType
 * tells the two apart only by whether an entry is a Snapshot. onCreateViewHolder builds a bare
 * TextView or ImageView in code, and onBindViewHolder fills it in. isDate lets a grid's span
 * lookup stretch a heading across a whole row.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Snapshot;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 监控抓拍相册：日期标题（String）与照片（Snapshot）混排
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; any list entry that is not a Snapshot is given TYPE_DATE.
     */
    private static final int TYPE_DATE = 0;
    private static final int TYPE_SNAPSHOT = 1;

    /**
     * Keeps the caller's list reference rather than a copy. Every non-Snapshot entry must be a
     * String, because onBindViewHolder casts it to one.
     */
    private List<Object> mList;

    public GalleryAdapter(List<Object> list) {
        this.mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position) instanceof Snapshot ? TYPE_SNAPSHOT : TYPE_DATE;
    }

    /**
     * 日期标题占满一行
     */
    public boolean isDate(int position) {
        return getItemViewType(position) == TYPE_DATE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are written in dp and multiplied by density. At density 2 a heading gets 24px left
        // padding and 16px top and bottom, and a photo cell is 180px high with 4px margins.
        float density = parent.getResources().getDisplayMetrics().density;
        if (viewType == TYPE_DATE) {
            TextView textView = new TextView(parent.getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding((int) (12 * density), (int) (8 * density), 0, (int) (8 * density));
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Both holders cast itemView straight to TextView or ImageView, which only works
            // because each item view is that widget with no wrapping layout.
            return new DateHolder(textView);
        }
        ImageView imageView = new ImageView(parent.getContext());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * density));
        int margin = (int) (2 * density);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new SnapshotHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = mList.get(position);
        // The branch is chosen by holder class rather than view type; the two agree because a
        // DateHolder is only created for TYPE_DATE.
        if (holder instanceof DateHolder) {
            ((DateHolder) holder).dateTx.setText((String) item);
        } else {
            Snapshot snapshot = (Snapshot) item;
            ImageView imageView = ((SnapshotHolder) holder).img;
            ImagerLoaderUtil.getInstance(imageView.getContext()).displayMyImage(Utils.getImageFileUrl(snapshot.getSmall()), imageView, R.drawable.ic_launcher);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return mList == null ? 0 : mList.size();
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        TextView dateTx;

        DateHolder(View itemView) {
            super(itemView);
            dateTx = (TextView) itemView;
        }
    }

    static class SnapshotHolder extends RecyclerView.ViewHolder {
        ImageView img;

        SnapshotHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView;
        }
    }
}
