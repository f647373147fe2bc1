package com.mobile.cloudcubic.information.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 列表底部的"查看更多 / 正在加载"一行
 */
public class XListViewFooter extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_LOADING = 2;

    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        init(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.parseColor("#666666"));
        mHintView.setTextSize(14);
        int p = (int) (12 * context.getResources().getDisplayMetrics().density);
        mHintView.setPadding(p, p, p, p);
        addView(mHintView);
        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        mHintView.setText(state == STATE_LOADING ? "正在加载..." : "查看更多");
    }
}
