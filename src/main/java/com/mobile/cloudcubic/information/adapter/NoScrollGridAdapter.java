/*
 * Supplies image cells for a grid, with each cell loading the image URL of one PicsItems through
 * Universal Image Loader. The num mode set at construction picks the cell layout. It also decides
 * whether each URL is used as given or first passed through Utils.getImageFileUrl.
 */
package com.mobile.cloudcubic.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 功能描述 :  九宫格图片展示
 */
public class NoScrollGridAdapter extends BaseAdapter {
    private Context ctx;
    private ArrayList<PicsItems> datas;
    /**
     * Mode flag. The value 2 selects home_housede_item_gridview and any other value selects
     * mation_decore_item_gridview. With 1 or 2 URLs are loaded as given, while the default 0 and
     * other values send them through Utils.getImageFileUrl.
     */
    private int num = 0;

    public NoScrollGridAdapter(Context ctx, ArrayList<PicsItems> datas) {
        super();
        this.ctx = ctx;
        this.datas = datas;
    }

    public NoScrollGridAdapter(Context ctx, ArrayList<PicsItems> datas, int num) {
        super();
        this.ctx = ctx;
        this.datas = datas;
        this.num = num;
    }

    public int getCount() {
        // A null list yields zero cells, so the grid shows nothing instead of failing.
        return datas == null ? 0 : datas.size();
    }

    public Object getItem(int position) {
        return datas.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder") public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell and ignores convertView, which is what the ViewHolder
        // lint suppression covers.
        View view = null;
        if (num == 2) {
            view = View.inflate(ctx, R.layout.home_housede_item_gridview, null);
        } else {
            view = View.inflate(ctx, R.layout.mation_decore_item_gridview, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        // Options: the launcher icon while loading and on failure, caching in memory and on disk,
        // and RGB_565 bitmaps at two bytes per pixel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        if (num == 1 || num == 2)
            ImageLoader.getInstance().displayImage(datas.get(position).getImg_url(), imageView,options);
        else
            ImageLoader.getInstance().displayImage(Utils.getImageFileUrl(datas.get(position).getImg_url()), imageView,options);
        return view;
    }

    /**
     * Returns false so the touch is not consumed. For the iv_image id it also shows a short toast.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.iv_image:
                ToastUtils.showShortToast(ctx, "请求服务器失败！");
                break;

            default:
                break;
        }
        return false;
    }
}
