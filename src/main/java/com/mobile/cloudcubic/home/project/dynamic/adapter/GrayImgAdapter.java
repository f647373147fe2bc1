/*
 * Shows a grid of image paths. Each cell loads its image and carries a delete control, whose
 * clicks are forwarded with the cell position to the OnDeleteListenner set on the adapter. The
 * adapter only reports deletes: removing the path from the list and refreshing the grid are up to
 * the listener.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 输入框下待发送的图片：每格一张缩略图和删除按钮，删除交给 OnDeleteListenner
 */
public class GrayImgAdapter extends BaseAdapter {
    private Context context;
    private List<String> photos;
    private OnDeleteListenner deleteListenner;

    public interface OnDeleteListenner {
        /**
         * Receives the position bound when the cell was last drawn, and the delete view that was
         * clicked.
         */
        void OnItemDelete(int position, View delView);
    }

    public GrayImgAdapter(Context context, List<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    public void setDeleteListenner(OnDeleteListenner deleteListenner) {
        this.deleteListenner = deleteListenner;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_grayimg_item, null);
        }
        String path = photos.get(position);
        ImagerLoaderUtil.getInstance(context).displayMyImage(path.startsWith("http") ? path : "file://" + path,
                (ImageView) convertView.findViewById(R.id.gray_img), R.drawable.empty_photo);
        final View delete = convertView.findViewById(R.id.gray_delete_tx);
        // The listener is replaced on every bind so a recycled cell reports its current position.
        // With no delete listener set, the click does nothing.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListenner != null) {
                    deleteListenner.OnItemDelete(position, delete);
                }
            }
        });
        return convertView;
    }
}
