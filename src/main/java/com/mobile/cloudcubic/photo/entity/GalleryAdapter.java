package com.mobile.cloudcubic.photo.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 已选图片的九宫格：网络图片（http/https 地址）按地址加载，其余按本地文件路径解码
 */
public class GalleryAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private LayoutInflater inflater;
    private int resourceId;

    public GalleryAdapter(Context context, List<String> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.gallery_item_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        String path = mList.get(position);
        if (path != null && (path.contains(Utils.mIncluteDomain) || path.contains("http://"))) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(path), holder.img, R.drawable.ic_launcher);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            holder.img.setImageBitmap(BitmapFactory.decodeFile(path, options));
        }
        return view;
    }

    class ViewHolder {
        ImageView img;
    }
}
