/*
 * Holds the data list, the row layout id and an inflater built from the context. It answers
 * BaseAdapter's count, item and id queries from that list, and subclasses supply getView.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import java.util.List;

/**
 * 模块列表适配器的共用部分：列表、行布局 resourceId 与 inflater；子类写 getView
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected List<T> mList;
    protected int resourceId;

    public ListBaseAdapter(Context mContext, List<T> list, int resourceId) {
        this.mContext = mContext;
        // Keeps the caller's list reference rather than a copy, so edits to that list appear after
        // notifyDataSetChanged.
        this.mList = list;
        this.resourceId = resourceId;
        inflater = LayoutInflater.from(mContext);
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
        // Ids are simply positions, so they shift when items are inserted or removed.
        return position;
    }

    protected static String str(String s) {
        // Turns null into an empty string, so concatenated fields never contain the text "null".
        return s == null ? "" : s;
    }
}
