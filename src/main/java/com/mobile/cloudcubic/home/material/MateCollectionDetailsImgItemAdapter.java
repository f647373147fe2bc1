/*
 * Supplies square image cells for the three-column grid of a material's attachments and reads a
 * list owned by the host activity. Each cell's position is stored as its view tag, and the click
 * handler reads it back to find the entry. An entry of fileType 1 is the add tile: it opens
 * WaterMarkImagesSelectorActivity for a result on the host. Any other entry opens a sheet to
 * delete it through the server or to preview the files. The host activity must implement
 * HttpManagerIn, because delete results are sent to it.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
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
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class MateCollectionDetailsImgItemAdapter extends RecyclerView.Adapter<MateCollectionDetailsImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private LayoutInflater inflater;
    /**
     * Shared with the activity, not copied: the activity changes it and then calls
     * notifyDataSetChanged.
     */
    private List<FileProjectDynamic> mList;
    /**
     * Held as an Activity because the add tile starts the selector for a result on it and delete
     * casts it to HttpManagerIn.
     */
    private Activity context;

    public MateCollectionDetailsImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MateCollectionDetailsImgItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams")
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(MateCollectionDetailsImgItemAdapter.ViewHolder holder, int position) {
        // The tag is the adapter position at bind time, and it is what onClick and onLongClick
        // read back.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        // The null url check comes before the fileType check, so any entry without a url gets the
        // default placeholder whatever its type.
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        } else {
            if (mList.get(position).fileType == 1) {
                // The add tile shows a fixed icon in place of its url.
                Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
            } else {
                // Other entries are drawn by ImageFileIconUtils from their url.
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when an entry is removed or the list is
        // reordered.
        return position;
    }

    @Override
    public void onClick(View v) {
        final int parentPosition = (Integer) v.getTag();
        if (mList.get(parentPosition).fileType == 1) {
            Intent intent = new Intent(context, WaterMarkImagesSelectorActivity.class);
            // max number of images to be selected
            intent.putExtra("selector_max_image_number", 9);
            // min size of image which will be shown; to filter tiny images (mainly icons)
            intent.putExtra("selector_min_image_size", 100000);
            // show camera or not
            intent.putExtra("selector_show_camera", true);
            // pass current selected images as the initial value
            intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
            // The result goes to the host's onActivityResult, which uploads the picks.
            context.startActivityForResult(intent, 732);
        } else {
            new ActionSheetDialog(context).builder().setTitle("选择的照片或文件").setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Deletes by the entry's server id under code 20872, the same
                                    // code as the attach POST, so the host handles a delete result
                                    // by reloading the details.
                                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/materialapply/goodsdictionary.ashx?action=deletepath&id="+mList.get(parentPosition).id ,
                                            20872, (HttpManagerIn) context);
                                }
                            })
                    .addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // The preview list drops the add tile, and because that tile
                                    // is last, the other entries keep their indices: with a, b and
                                    // the add tile, tapping b at 1 previews index 1 of [a, b].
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
        int parentPosition = (Integer) v.getTag();
        if (mList.get(parentPosition).fileType == 1) {
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Cell width is the screen width less 10dp and two 5dp gaps, split in three. If 10dp
            // is 30px and 5dp is 15px on a 1080px screen, each cell is (1080 - 30 - 30) / 3 =
            // 340px square.
            int imgWidth = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // The 5dp right and bottom margins make the gaps between cells.
            params.rightMargin = Utils.dip2px(context,5);
            params.bottomMargin =  Utils.dip2px(context,5);
            imageView.setLayoutParams(params);
        }
    }

}
