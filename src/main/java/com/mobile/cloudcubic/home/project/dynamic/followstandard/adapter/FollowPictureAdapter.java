/*
 * Shows a list of image URLs as RecyclerView cells, using the grid image layout with its delete
 * control hidden. When canPreview is true, tapping a cell wraps every URL in a PicsItems list and
 * starts PhotoViewActivity at the tapped index. When canPreview is false, taps do nothing.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进标准项的标准图片横排：每格一张缩略图，可预览时点击打开大图
 */
public class FollowPictureAdapter extends RecyclerView.Adapter<FollowPictureAdapter.ViewHolder> {
    private Context context;
    private List<String> pics;
    /**
     * Fixed at construction and read on each tap.
     */
    private boolean canPreview;

    public FollowPictureAdapter(Context context, List<String> pics, boolean canPreview) {
        this.context = context;
        this.pics = pics;
        this.canPreview = canPreview;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_dynamic_grayimg_item, parent, false);
        // Hidden once when the cell is created, since the holder never shows a delete control.
        view.findViewById(R.id.gray_delete_tx).setVisibility(View.GONE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ImagerLoaderUtil.getInstance(context).displayMyImage(pics.get(position), holder.img, R.drawable.empty_photo);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canPreview) {
                    return;
                }
                // The list is rebuilt on each tap from the current pics, so tapping the second of
                // three URLs sends all three with position 1.
                ArrayList<PicsItems> datas = new ArrayList<>();
                for (String url : pics) {
                    PicsItems item = new PicsItems();
                    item.setImg_url(url);
                    datas.add(item);
                }
                Intent intent = new Intent(context, PhotoViewActivity.class);
                Bundle data = new Bundle();
                data.putInt("position", position);
                data.putString("title", "标准图片");
                // The viewer gets the position and title in a Bundle under "data" and the image
                // list under "img_data". The ArrayList goes as a Serializable extra, so its
                // PicsItems must be serializable.
                intent.putExtra("data", data);
                intent.putExtra("img_data", datas);
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // so the context given to this adapter should be an Activity.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pics == null ? 0 : pics.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.gray_img);
        }
    }
}
