/*
 * Shows a node's files as square thumbnails in a RecyclerView and reacts to taps on them. Each
 * bind tags the image with its position, and onClick reads that tag back. A tap on an entry whose
 * fileType is 1 opens WaterMarkImagesSelectorActivity through startActivityForResult with request
 * code 732, so the result comes back to the hosting Activity's onActivityResult. A tap on any
 * other entry opens a preview of every entry whose fileType is not 1.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class SinglePlanOrNodeDetailsImgItemAdapter extends RecyclerView.Adapter<SinglePlanOrNodeDetailsImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<FileProjectDynamic> mList;
    /**
     * An Activity rather than a plain Context, because startActivityForResult is called on it.
     */
    private Activity context;
    private LayoutInflater inflater;

    public SinglePlanOrNodeDetailsImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's own parameters are not applied; the
        // ViewHolder constructor sets the image's size itself.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        // Runs on every bind, so it is applied after the size set in the ViewHolder constructor.
        DynamicView.dynamicSizeRela(Utils.getUISize(context, 0.21), Utils.getUISize(context, 0.21), holder.imageView);
        // A null url is checked before fileType, so an entry with no url always gets this loader
        // and the defaultproject placeholder, whatever its fileType.
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        } else if (mList.get(position).fileType == 1) {
            // fileType 1 entries show a fixed icon instead of any file content.
            Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
        } else {
            ImageFileIconUtils.mImageViewMainIcon(this.context, mList.get(position).url, holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        // The adapter position stored as the tag in onBindViewHolder.
        int parentposition = (int) v.getTag();
        if (mList.get(parentposition).fileType == 1) {
            Intent intent = new Intent(this.context, WaterMarkImagesSelectorActivity.class);

            intent.putExtra("selector_max_image_number", 9);
            intent.putExtra("selector_min_image_size", 100000);
            intent.putExtra("selector_show_camera", true);
            // An empty list, so the selector opens with nothing preselected.
            ArrayList<String> initSelected = new ArrayList<>();
            intent.putStringArrayListExtra("selector_initial_selected_list", initSelected);
            this.context.startActivityForResult(intent, 732);
        } else {
            // Only entries whose fileType is not 1 are collected for the preview.
            List<FileProjectDynamic> mFileList = new ArrayList<FileProjectDynamic>();
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).fileType != 1) {
                    mFileList.add(mList.get(i));
                }
            }
            FileLoaderUtil.getInstance(this.context).mFindFile(mFileList, parentposition, "文件预览");
        }

    }

    @Override
    public boolean onLongClick(View v) {
        int parentposition = (int) v.getTag();
        if (mList.get(parentposition).fileType == 1) {
        }


        // Returning false reports the long press as not handled.
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            //动态给图片定宽高
            int imgWidth = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // Right and bottom margins space the thumbnails apart.
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }
}
