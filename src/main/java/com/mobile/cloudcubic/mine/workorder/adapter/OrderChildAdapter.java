/*
 * Second-level class list: reuses OrderClassifyAdapter's rows and highlight, reads names from
 * ChildOrderInfo, and reports taps through its own SelectionListener.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;

import com.mobile.cloudcubic.mine.workorder.bean.ChildOrderInfo;

import java.util.List;

/**
 * 二级问题分类；点一项回调 select
 */
public class OrderChildAdapter extends OrderClassifyAdapter {

    private List<ChildOrderInfo> mList;
    private SelectionListener mListener;

    public OrderChildAdapter(Context context, List<ChildOrderInfo> list) {
        super(context, list);
        this.mList = list;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String nameAt(int position) {
        return mList.get(position).name;
    }

    /**
     * Overriding this routes taps only to the listener from setSelectionListener; one given to the
     * base setListener is never called.
     */
    @Override
    protected void onSelected(int position) {
        if (mListener != null) {
            mListener.select(position);
        }
    }

    public interface SelectionListener {
        void select(int i);
    }
}
