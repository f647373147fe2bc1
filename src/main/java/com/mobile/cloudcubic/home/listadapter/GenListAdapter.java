/*
 * Base class for row adapters. getView inflates the view, recycles the holder, and then passes the
 * holder and the row's entity to the abstract bind. Subclasses fill only the views they need:
 * showImage loads the picture with a default drawable, and amounts writes the two caption and
 * value columns.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.R;
import java.util.List;

/**
 * 模块列表的共用适配器：行布局为 home_all_modularlist_item(1)，子类只绑定各自的实体
 */
public abstract class GenListAdapter<T> extends ListBaseAdapter<T> {

    public GenListAdapter(Context mContext, List<T> list, int resourceId) {
        super(mContext, list, resourceId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created only when no view is recycled. Reused views carry it in the tag, so
        // bind must set every view it relies on, or text from an earlier row stays visible.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.genImg = (ImageView) convertView.findViewById(R.id.gen_img);
            holder.title = (TextView) convertView.findViewById(R.id.gentitle);
            holder.state = (TextView) convertView.findViewById(R.id.gen_state);
            holder.address = (TextView) convertView.findViewById(R.id.gen_address);
            holder.name = (TextView) convertView.findViewById(R.id.gen_name);
            holder.company = (TextView) convertView.findViewById(R.id.gen_company);
            holder.num = (TextView) convertView.findViewById(R.id.gen_num);
            holder.leftName = (TextView) convertView.findViewById(R.id.left_wuse_tx);
            holder.leftValue = (TextView) convertView.findViewById(R.id.left_red_tx);
            holder.rightName = (TextView) convertView.findViewById(R.id.right_wuse_tx);
            holder.rightValue = (TextView) convertView.findViewById(R.id.right_red_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes mList directly, so it must be below getCount, which is
        // mList.size().
        bind(holder, mList.get(position));
        return convertView;
    }

    /** 绑定一行 */
    protected abstract void bind(ViewHolder holder, T entity);

    /**
     * Passes the path through Utils.getImageFileUrl into the row image, with the default project
     * drawable as the fallback.
     */
    protected void showImage(ViewHolder holder, String path) {
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(path), holder.genImg, R.drawable.defaultproject);
    }

    /** 左右两栏：名称与金额 */
    protected static void amounts(ViewHolder holder, String leftName, String leftValue, String rightName, String rightValue) {
        // Writes both captions and both values together, so a recycled row never keeps a stale
        // pair.
        holder.leftName.setText(leftName);
        holder.leftValue.setText(leftValue);
        holder.rightName.setText(rightName);
        holder.rightValue.setText(rightValue);
    }

    /**
     * Static and protected, so every subclass shares one holder shape whatever its entity type; a
     * view missing from the layout stays null here.
     */
    protected static class ViewHolder {
        ImageView genImg;
        TextView title;
        TextView state;
        TextView address;
        TextView name;
        TextView company;
        TextView num;
        TextView leftName;
        TextView leftValue;
        TextView rightName;
        TextView rightValue;
    }
}
