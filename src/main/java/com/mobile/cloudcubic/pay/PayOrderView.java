/*
 * Builds the in-progress payment screen in code and installs it as the activity's whole content
 * view. It reads order details from the activity's intent extras, stacks them as centered text
 * lines above a spinner and a status line, and returns that status line so the caller can change
 * its text later.
 */
package com.mobile.cloudcubic.pay;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 功能描述:支付中页面（订单名称、订单号、金额、状态）
 */
public class PayOrderView {

    public static TextView show(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        // 24 dp in pixels: at density 2.0 the padding is 48 px.
        int pad = (int) (24 * density);
        root.setPadding(pad, pad, pad, pad);
        String[] lines = {
                activity.getIntent().getStringExtra("payTitle"),
                activity.getIntent().getStringExtra("paymentType"),
                "订单号：" + nz(activity.getIntent().getStringExtra("OrderNumber")),
                "金额：" + nz(activity.getIntent().getStringExtra("money"))
        };
        for (String line : lines) {
            // Only the first two entries can be null, since nz turns missing extras into empty
            // text in the last two; a missing order number still shows its label.
            if (line == null) {
                continue;
            }
            TextView tv = new TextView(activity);
            tv.setText(line);
            tv.setTextSize(15);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, (int) (4 * density), 0, (int) (4 * density));
            root.addView(tv);
        }
        root.addView(new ProgressBar(activity));
        TextView status = new TextView(activity);
        status.setText("正在支付...");
        status.setTextColor(Color.parseColor("#888888"));
        status.setGravity(Gravity.CENTER);
        root.addView(status);
        activity.setContentView(root);
        return status;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
