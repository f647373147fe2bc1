/*
 * Base adapter whose getView runs a fixed sequence. On a fresh row it calls initConvertView, then
 * bindHolder, and stores the holder as the row's tag. On a recycled row it reads the holder back
 * from the tag. In both cases it then calls bindViewData with the item and position.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类给出行视图(initConvertView)、持有者(bindHolder)和数据绑定(bindViewData)，
 * 持有者放在行视图的 tag 上复用。
 */
public abstract class NewBaseAdapter<T, H> extends BaseAdapter {
    protected Context context;
    protected List<T> list;
    protected LayoutInflater mInflat;

    public NewBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
        this.mInflat = LayoutInflater.from(context);
    }

    /**
     * Called only when no view is recycled, and must return a new row each time.
     */
    public abstract View initConvertView(ViewGroup parent);

    public abstract H bindHolder(View convertView);

    public abstract void bindViewData(H holder, T t, int position);

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = initConvertView(parent);
            holder = bindHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Subclasses must not replace the row's tag, or the holder read back here will not be
            // an H.
            holder = (H) convertView.getTag();
        }
        bindViewData(holder, list.get(position), position);
        return convertView;
    }
}
