/*
 * Binds each cached picture group from the given list into a row of the caller-supplied layout.
 * Each row shows a downsampled thumbnail decoded from the group's image path, the project name,
 * the name, and a line with the picture count and size. Rows are recycled through a ViewHolder
 * kept in the view's tag, so the four view lookups happen once per inflated view.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.R;

import java.util.List;

/**
 * 待上传的缓存图片组：首张缩略图、项目名称、类型、张数和大小
 */
public class UploadPicsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int resourceId;
    /**
     * The adapter keeps the caller's list itself, so additions or removals made there show after
     * notifyDataSetChanged.
     */
    private List<PicsFile> mList;

    public UploadPicsAdapter(Context context, int resourceId, List<PicsFile> list) {
        this.resourceId = resourceId;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null root, the layout_ attributes on the layout's own root are dropped and
            // the ListView supplies default params.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.pics_img);
            holder.projectName = (TextView) convertView.findViewById(R.id.pics_projectname_tx);
            holder.name = (TextView) convertView.findViewById(R.id.pics_name_tx);
            holder.size = (TextView) convertView.findViewById(R.id.pics_size_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicsFile entity = mList.get(position);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 8 decodes at one eighth of the width and height. A 4000x3000 photo comes
        // out near 500x375, one sixty-fourth of the pixels. The decode runs on every bind.
        options.inSampleSize = 8;
        holder.img.setImageBitmap(BitmapFactory.decodeFile(entity.picsImgStr, options));
        holder.projectName.setText(entity.projectNameStr);
        holder.name.setText(entity.nameStr);
        // A null filePath counts as zero pictures. With three paths and fileSize "2.1M" the text
        // reads "3张  2.1M".
        holder.size.setText((entity.filePath == null ? 0 : entity.filePath.size()) + "张  " + entity.fileSize);
        return convertView;
    }

    class ViewHolder {
        ImageView img;
        TextView projectName;
        TextView name;
        TextView size;
    }
}
