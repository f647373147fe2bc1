/*
 * Shows an array of image strings as a list of equally sized images, handing each string to
 * ImageFileIconUtils.mImageViewMainIcon to load into its cell. The width and height passed in are
 * applied to each ImageView once, when its row is inflated.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

/**
 * 展示多张图片
 */
public class DetailsImageAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * One cell per element; getCount is its length, so a null array throws NullPointerException.
     */
    private String[] general;
    private LayoutInflater inflater;
    private int resourceId;
    private int draw;
    /**
     * Width and height go to DynamicView.dynamicSizeLinear for each newly inflated cell.
     */
    private int width;
    private int height;

    public DetailsImageAdapter(Activity context, String[] general, int generalpurposeItem, int width, int height, int draw) {
        this.mContext = context;
        this.general = general;
        this.width = width;
        this.height = height;
        this.draw = draw;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return general.length;
    }

    @Override
    public Object getItem(int position) {
        return general[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ImageView gallery_item_img;
        if (view == null) {
            view = inflater.inflate(resourceId, null);
            gallery_item_img = (ImageView) view.findViewById(R.id.gallery_item_img);
            // Only new views are resized; recycled ones keep the size they were given.
            DynamicView.dynamicSizeLinear(width, height, gallery_item_img);
            view.setTag(new ViewHolder(gallery_item_img));
        } else {
            ViewHolder holder = (ViewHolder) view.getTag();
            gallery_item_img = holder.gallery_item_img;
        }
        // String.valueOf turns a null element into the text "null" rather than throwing.
        ImageFileIconUtils.mImageViewMainIcon(mContext,String.valueOf(getItem(position)),gallery_item_img);
        return view;
    }

    class ViewHolder {
        ImageView gallery_item_img;

        public ViewHolder(ImageView gallery_item_img) {
            super();
            this.gallery_item_img = gallery_item_img;
        }
    }

}
