/*
 * List adapter that draws one row per DocumentInfo from the list given to it, keeping that list
 * reference. getView reuses recycled rows through a ViewHolder kept in the view tag. It chooses
 * between a folder look and a file look by isfolder. Files get an icon picked by
 * ImageFileIconUtils from their path, plus the size text. Folders get a fixed icon and no size.
 */
package com.mobile.cloudcubic.free.skydrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.skydrive.bean.DocumentInfo;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

/**
 * 网盘目录：文件夹或文件的图标、名称、上传人与时间、大小
 */
public class DocumentAdapter extends BaseAdapter {

    private Context mContext;
    private List<DocumentInfo> mList;
    private LayoutInflater mInflater;

    public DocumentAdapter(Context context, List<DocumentInfo> list) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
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
            // Inflated against the parent without attaching it, so the layout params from the
            // row's XML apply.
            convertView = mInflater.inflate(R.layout.free_skydrive_document_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.document_icon);
            holder.name = (TextView) convertView.findViewById(R.id.document_name_tx);
            holder.info = (TextView) convertView.findViewById(R.id.document_info_tx);
            holder.size = (TextView) convertView.findViewById(R.id.document_size_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DocumentInfo entity = mList.get(position);
        // Only isfolder == 1 counts as a folder; any other value is drawn as a file.
        if (entity.isfolder == 1) {
            holder.icon.setImageResource(R.mipmap.icon_home_placeholder_d);
            // Cleared on purpose, because a recycled row may still show a previous file's size.
            holder.size.setText("");
        } else {
            ImageFileIconUtils.mImageViewMainIcon(mContext, entity.filepath, holder.icon);
            holder.size.setText(entity.filesize);
        }
        holder.name.setText(entity.name);
        // Uploader and time are joined by two spaces and then trimmed, so a missing part leaves no
        // stray gap. Example: a null uploader with time T gives "T", and both null gives an empty
        // string.
        String info = entity.personnelName == null ? "" : entity.personnelName;
        if (entity.createTime != null) {
            info = info + "  " + entity.createTime;
        }
        holder.info.setText(info.trim());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView info;
        TextView size;
    }
}
