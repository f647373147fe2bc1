/*
 * Displays a list of PicsItems as image cells. It reuses the grid image layout with its delete
 * control hidden, loads each item's img_url with an empty-photo placeholder, and adds no click
 * handling of its own.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 评论里的图片九宫格：每格一张缩略图(点击由所在网格交给页面)
 */
public class MessageImgGridAdapter extends BaseAdapter {
    private Context context;
    private List<PicsItems> pics;

    public MessageImgGridAdapter(Context context, List<PicsItems> pics) {
        this.context = context;
        this.pics = pics;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid asks for no views.
        return pics == null ? 0 : pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_grayimg_item, null);
            // The delete control is hidden once, when the cell is first inflated. Recycled cells
            // keep that state, so it need not be repeated on bind.
            convertView.findViewById(R.id.gray_delete_tx).setVisibility(View.GONE);
        }
        ImagerLoaderUtil.getInstance(context).displayMyImage(pics.get(position).getImg_url(),
                (ImageView) convertView.findViewById(R.id.gray_img), R.drawable.empty_photo);
        return convertView;
    }
}
