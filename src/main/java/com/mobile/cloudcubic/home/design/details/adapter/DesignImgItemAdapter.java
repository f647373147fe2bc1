/*
 * Lays out attachment thumbnails as square cells of one fixed pixel width, and opens a file
 * preview when one is tapped. The width is fixed in the constructor, and each holder sizes its
 * image from it when created. Each bind tags the image with its position, so the one click
 * handler, the adapter itself, can pass the whole list and that index to FileLoaderUtil.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/** 设计阶段详情的附件图片适配器（点击预览） */
public class DesignImgItemAdapter extends RecyclerView.Adapter<DesignImgItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    private List<FileProjectDynamic> mList;
    private int imgWidth;

    /**
     * Three cells fit across the width left over after 85 and two gaps of 5 are taken off. For
     * example, if dynamicWidth gives 1080 and dip2px turns 85 into 255 and 5 into 15, the width is
     * (1080 - 255 - 30) / 3 = 265, with integer division dropping any remainder.
     */
    public DesignImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        // 默认一行三张：屏宽减去 85dp 和两个 5dp 间隔后三等分
        this(context, mList, (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 85) - Utils.dip2px(context, 5) * 2) / 3);
    }

    /**
     * imgWidth is in pixels and is used as both the width and the height of every image. It must
     * be set before any holder is created, because the holder reads it in its constructor.
     */
    public DesignImgItemAdapter(Activity context, List<FileProjectDynamic> mList, int imgWidth) {
        this.mList = mList;
        this.context = context;
        this.imgWidth = imgWidth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is reset on every bind because holders move between positions. onClick relies on
        // it to know which file was tapped.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        } else {
            ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // mList must not be null. Unlike some adapters here, this one has no null guard.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer position set in onBindViewHolder, unboxed here and used as the
        // index into the full list handed to the previewer.
        int parentPosition = (int) v.getTag();
        FileLoaderUtil.getInstance(context).mFindFile(mList, parentPosition, "文件预览");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Each image is a square of imgWidth with a 5 gap on the right and at the bottom. This
            // spacing matches the gaps subtracted when the default width was worked out.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }
}
