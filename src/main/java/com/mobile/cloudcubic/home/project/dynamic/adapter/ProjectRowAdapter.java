/*
 * Base row adapter that caches a row's TextViews as an array on the row's tag, found once by the
 * ids given to the constructor. On each bind it fills them from the array that texts(item) returns
 * for that position.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 项目各列表共用的行适配器：每行一个布局，按 textIds 找到各 TextView，texts(item) 依次给出它们的文字。
 */
public abstract class ProjectRowAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> datas;
    private LayoutInflater mInflater;
    private int layoutId;
    /**
     * Order matters: the i-th id receives the i-th string from texts.
     */
    private int[] textIds;

    public ProjectRowAdapter(Context context, List<T> datas, int layoutId, int... textIds) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
        this.textIds = textIds;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView[] holder;
        if (convertView == null) {
            // Inflated without a parent, and only when no row is recycled.
            convertView = mInflater.inflate(layoutId, null);
            holder = new TextView[textIds.length];
            for (int i = 0; i < textIds.length; i++) {
                holder[i] = (TextView) convertView.findViewById(textIds[i]);
            }
            convertView.setTag(holder);
        } else {
            holder = (TextView[]) convertView.getTag();
        }
        String[] texts = texts(datas.get(position));
        for (int i = 0; i < holder.length; i++) {
            // texts must return at least as many strings as there are ids, or the indexing throws
            // ArrayIndexOutOfBoundsException. Extra strings are ignored, and a null string shows
            // as empty text.
            holder[i].setText(texts[i]);
        }
        return convertView;
    }

    /** 一行各 TextView 的文字，与 textIds 一一对应 */
    protected abstract String[] texts(T item);
}
