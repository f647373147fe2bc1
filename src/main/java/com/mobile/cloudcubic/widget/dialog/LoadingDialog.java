/*
 * Shows an untitled dialog with an indeterminate spinner above a text label on a white rounded
 * panel, and setText replaces the label.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 功能描述:加载动画
 */
public class LoadingDialog extends Dialog {
    private TextView mTextView;

    public LoadingDialog(Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16 dp in pixels, truncated, used as padding. Half of it gives the corner radius and the
        // label's top gap, e.g. density 3 gives 48 px padding and a 24 px radius.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.parseColor("#333333"));
        mTextView.setText("加载中...");
        mTextView.setPadding(0, pad / 2, 0, 0);
        layout.addView(mTextView);
        setContentView(layout);
        // Outside touches do not close it, but the back key still can because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
