/*
 * Dialog whose waiting content is built in code each time showLoadingDialog2 runs.
 */
package com.mobile.cloudcubic.home.coordination.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 摄像头模块的等待对话框
 */
public class NormalDialog extends Dialog {

    public NormalDialog(Context context) {
        super(context);
    }

    /**
     * 显示“正在连接”的等待框
     */
    public void showLoadingDialog2() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // 16dp in pixels, truncated: density 3 gives 48 px. It is used as the all-round padding
        // and as the text's left gap.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // The default ProgressBar is the indeterminate spinner.
        layout.addView(new ProgressBar(getContext()));
        TextView textView = new TextView(getContext());
        textView.setText("正在连接...");
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        // Each call builds a new layout and replaces the previous content before showing.
        setContentView(layout);
        show();
    }
}
