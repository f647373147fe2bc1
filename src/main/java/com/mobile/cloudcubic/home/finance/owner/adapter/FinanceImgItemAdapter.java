/*
 * Shows FileProjectDynamic entries in a RecyclerView as square thumbnails sized so three fit
 * across the width left after an 85dp offset and two 5dp gaps. Each bind writes the row position
 * into the image's tag and registers the adapter itself as the click listener; onClick reads that
 * tag back and hands the whole list with the position to FileLoaderUtil to open a file preview.
 * Thumbnails load through ImagerLoaderUtil with a default drawable when the url is null, and
 * through ImageFileIconUtils otherwise.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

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

/** 自定义图片适配器  */
public class FinanceImgItemAdapter extends RecyclerView.Adapter<FinanceImgItemAdapter.ViewHolder> implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    private List<FileProjectDynamic> mList;

    public FinanceImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /** 加载布局加载单个ITEM的布局文件 */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder constructor sets the image's layout params itself, so the inflated item's own
        // size does not decide the thumbnail size.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rewritten on every bind because holders are recycled; a stale tag would make onClick
        // preview the wrong file.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        if (mList.get(position).url == null) {//无地址时显示默认图
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        } else {
            ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed in must not be null.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer stored by onBindViewHolder; the list is passed whole so the preview
        // can start at that entry.
        int parentPosition = (int) v.getTag();
        FileLoaderUtil.getInstance(context).mFindFile(mList, parentPosition, "文件预览");
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * A non-static inner class, so it can read the adapter's context to measure the screen and
         * convert dp.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Screen width from DynamicView.dynamicWidth, minus 85dp and two 5dp gaps, split three
            // ways; for example if that width is 1080 and dip2px gives 255 and 15, each side is
            // (1080 - 255 - 30) / 3 = 265.
            int imgWidth = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 85) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // These right and bottom 5dp margins are the gaps whose widths were subtracted above.
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }
}
