/*
 * Binds a list of AccessoryInfo attachments to rows that show the file name and a file-type icon,
 * and opens a preview when a row is tapped. getView reuses a recycled row through its ViewHolder
 * tag and fills it from the item at that position. It then installs a click listener that wraps
 * the item's file path in a one-element FileProjectDynamic list and hands it to FileLoaderUtil.
 */
package com.mobile.cloudcubic.free.information.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.bean.AccessoryInfo;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附件的adapter
 */

public class AccessoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AccessoryInfo> list;
    private LayoutInflater inflater;

    public AccessoryAdapter(Context context, ArrayList<AccessoryInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the holder of whichever row was bound last; getView reassigns it on every call before
     * using it.
     */
    private ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.free_information_news_announce_detail_item, null);
            // The holder is set as the tag before its views are looked up; the same object is
            // filled afterwards, so the tag stays valid.
            convertView.setTag(holder);
            holder.fileName = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_image);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AccessoryInfo info = list.get(position);
        String fileName = info.fileName;
        holder.fileName.setText(fileName);
        // The icon is chosen from the file name alone, not from the path.
        ImageFileIconUtils.mImageViewMainIcon(context, fileName, holder.iv);

        // The listener is set on every bind, so a recycled row opens the file for its current
        // position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FileProjectDynamic> mFileList = new ArrayList<FileProjectDynamic>();
                FileProjectDynamic entity = new FileProjectDynamic();
                entity.url = info.filePath;
                mFileList.add(entity);
                // Opens index 0 of the one-entry list, with a file-preview title.
                FileLoaderUtil.getInstance(context).mFindFile(mFileList, 0, "文件预览");
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView fileName;

        ImageView iv;
    }
}
