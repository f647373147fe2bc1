/*
 * A horizontal pair of text buttons, labelled 撤销 and 删除 by default, that report taps to a
 * listener. The position passed to the listener is read from this view's own tag at click time, so
 * an adapter must set an Integer tag on the MenuItem itself. Without a listener or with a
 * non-Integer tag, clicks are ignored.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述:条目右侧的两个操作按钮（撤销、删除），点击回调左/右按钮与本控件 tag 中的位置
 */
public class MenuItem extends LinearLayout {
    private TextView mLeftTx;
    private TextView mRightTx;
    private onItemClickListenner mListener;

    public interface onItemClickListenner {
        void onLeftItemClick(View view, int postion);

        void onRightItemClick(View view, int postion);
    }

    public MenuItem(Context context) {
        this(context, null);
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The button helper returns an unattached TextView; addView then uses wrap-content params.
        mLeftTx = button(context, "撤销", "#FF9800");
        mRightTx = button(context, "删除", "#E53935");
        addView(mLeftTx);
        addView(mRightTx);
        mLeftTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads getTag() of the MenuItem, not of the pressed button, so a reused row
                // reports its current position.
                if (mListener != null && getTag() instanceof Integer) {
                    mListener.onLeftItemClick(v, (Integer) getTag());
                }
            }
        });
        mRightTx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && getTag() instanceof Integer) {
                    mListener.onRightItemClick(v, (Integer) getTag());
                }
            }
        });
    }

    /**
     * Builds one centred, coloured button with 8 dp horizontal and 4 dp vertical padding.
     */
    private TextView button(Context context, String text, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad / 2, pad, pad / 2);
        return tv;
    }

    public void setItemClick(onItemClickListenner listener) {
        mListener = listener;
    }

    public void setLeftText(String text) {
        mLeftTx.setText(text);
    }

    public void setRightText(String text) {
        mRightTx.setText(text);
    }
}
