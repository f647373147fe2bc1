/*
 * Shows a project's attachments as square thumbnails in a three-column grid. An entry with
 * fileType 1 acts as an add tile: tapping it opens a multi-image selector for result with code
 * 732, unless isDwg is 1. Tapping any other entry offers two actions. Delete sends a request with
 * code 20872 whose response goes to the host Activity, and preview shows all entries that are not
 * add tiles. The Activity given to the constructor serves as context, as the starter of the
 * selector and, by a cast, as the HttpManagerIn, so it has to implement that interface.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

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
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class ProgressImgItemAdapter extends RecyclerView.Adapter<ProgressImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private List<FileProjectDynamic> mList;
    private Activity context;
    private LayoutInflater inflater;

    public ProgressImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root's XML layout params are not applied;
        // the holder sets the image size itself.
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        //加载图片
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        } else {
            if (mList.get(position).fileType == 1) {
                Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // mList must be non-null here.
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        final int parentPosition = (int) v.getTag();
        // Only fileType 1 entries take this branch; when isDwg is 1, an alert is shown and no
        // selector opens.
        if (mList.get(parentPosition).fileType == 1) {
            if (mList.get(parentPosition).isDwg == 1) {
                DialogBox.alert(context, "系统限制了只允许上传dwg格式文件！");
            } else {
                // The selector's result comes back to the host Activity's onActivityResult with
                // request code 732.
                Intent intent = new Intent(context, WaterMarkImagesSelectorActivity.class);
                // max number of images to be selected
                intent.putExtra("selector_max_image_number", 9);
                // min size of image which will be shown;
                intent.putExtra("selector_min_image_size", 100 * 1000);
                // show camera or not
                intent.putExtra("selector_show_camera", true);
                // pass current selected images as the initial value
                intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
                // start the selector
                context.startActivityForResult(intent, 732);
            }
        } else {
            // Any other entry gets an action sheet that can be dismissed with the back key or a
            // touch outside.
            new ActionSheetDialog(context).builder().setTitle("选择的照片或文件")
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The entry's id names the attachment to delete. The list is
                                    // not changed here, so removing the entry is left to the
                                    // Activity's response handler.
                                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=deleteattach&id="
                                            + mList.get(parentPosition).id, 20872, (HttpManagerIn) context);
                                }
                            })
                    .addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The preview list leaves out the fileType 1 tiles and keeps
                                    // the order of the rest; the tapped position is passed as the
                                    // start index.
                                    List<FileProjectDynamic> mFileList = new ArrayList<FileProjectDynamic>();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).fileType != 1) {
                                            mFileList.add(mList.get(i));
                                        }
                                    }
                                    FileLoaderUtil.getInstance(context).mFindFile(mFileList, parentPosition, "文件预览");
                                }
                            }).show();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final int parentPosition = (int) v.getTag();
        if (mList.get(parentPosition).fileType == 1) {
        }
        // Returning false leaves the long press unconsumed, so it has no effect of its own here.
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        /**
         * Each thumbnail is sized so that three fit in a row.
         */
        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // The 10dp and the two 5dp gaps are subtracted before dividing by three. For a width
            // of 1080 px where 10dp is 30 px and 5dp is 15 px, that gives (1080 - 30 - 30) / 3 =
            // 340 px per side.
            int imgWidth = (DynamicView.dynamicWidth(context)
                    - Utils.dip2px(context, 10)
                    - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // Right and bottom margins of 5dp space the tiles apart.
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }
}
