/*
 * Base adapter over a raw List. Subclasses create holders and bind by position and view type,
 * while this class counts items and reorders the list during drag moves. The list is held by
 * reference, so changes the caller makes to it show once a notify call follows. Because the class
 * declares View.OnClickListener without implementing onClick, each concrete subclass must supply
 * it.
 */
package com.mobile.cloudcubic.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * 功能描述:RecyclerView适配器基类（子类只需创建与绑定条目）
 */
public abstract class RecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    protected Context context;
    protected Context mRecycleContext;
    protected List mRecycleList;
    private LayoutInflater mInflater;

    public RecycleAdapter(Context context, List list) {
        this.context = context;
        mRecycleContext = context;
        mRecycleList = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Called for every view type alike, so a subclass with several types must branch while
     * binding, not here.
     */
    protected abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType);

    protected View inflate(int layoutId, ViewGroup parent) {
        // With attachToRoot false, the parent's layout params apply, but RecyclerView attaches the
        // view itself.
        return mInflater.inflate(layoutId, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passes getItemViewType(position) along so subclasses need not look it up.
        onBindViewHolder(holder, position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        // A null list reads as empty.
        return mRecycleList == null ? 0 : mRecycleList.size();
    }

    public List getList() {
        return mRecycleList;
    }

    // 拖动排序：交换两条数据
    public void onItemMove(int fromPosition, int toPosition) {
        if (mRecycleList == null) {
            return;
        }
        // Adjacent swaps carry the item step by step and shift the ones between by one. For
        // example, 1 to 4 swaps (1,2), (2,3) and (3,4), so the item lands at 4 and the old 2..4
        // move to 1..3.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mRecycleList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mRecycleList, i, i - 1);
            }
        }
        // Notifies even when from equals to, where no swap happened.
        notifyItemMoved(fromPosition, toPosition);
    }
}
