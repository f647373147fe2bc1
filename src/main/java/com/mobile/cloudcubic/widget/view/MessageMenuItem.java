/*
 * A menu row with collect and comment buttons built from a layout resource; either tap reports the
 * pressed button and this view's Integer tag as a position.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

/**
 * 功能描述:动态条目的菜单（收藏、评论），点击回调 onItemClick(按钮, 本控件的 tag 位置)
 */
public class MessageMenuItem extends LinearLayout implements View.OnClickListener {
    private TextView mCollectTx;
    private TextView mCommentTx;
    private onItemClickListenner mListener;

    public interface onItemClickListenner {
        void onItemClick(View view, int position);
    }

    public MessageMenuItem(Context context) {
        this(context, null);
    }

    public MessageMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root adds the layout's views into this control; the two
        // lookups below depend on that layout defining both ids as TextViews.
        inflate(context, R.layout.widget_message_menu_item, this);
        mCollectTx = (TextView) findViewById(R.id.collect_menu_item);
        mCommentTx = (TextView) findViewById(R.id.comment_menu_item);
        mCollectTx.setOnClickListener(this);
        mCommentTx.setOnClickListener(this);
    }

    public void setCollectText(String text) {
        mCollectTx.setText(text);
    }

    public void setItemClick(onItemClickListenner listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The position comes from this view's own tag; with no listener or a non-Integer tag the
        // tap is dropped, and the listener tells the buttons apart by the view argument.
        if (mListener != null && getTag() instanceof Integer) {
            mListener.onItemClick(v, (Integer) getTag());
        }
    }
}
