package com.mobile.cloudcubic.payui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述:6位数字密码输入（密码框 + 数字键盘），输满6位回调 onSurePay
 */
public class PayPasswordView implements View.OnClickListener {
    private static final int LENGTH = 6;
    protected Context mContext;
    protected OnPayListener mListener;
    private LinearLayout mView;
    private TextView[] mBoxes = new TextView[LENGTH];
    protected TextView mTitleTx;
    private StringBuilder mPassword = new StringBuilder();
    private float density;

    public interface OnPayListener {
        void onSurePay(String password);

        void onCancelPay();

        void onForget();
    }

    protected PayPasswordView(int height, Context context, OnPayListener listener) {
        this.mContext = context;
        this.mListener = listener;
        density = context.getResources().getDisplayMetrics().density;
        build(height);
    }

    public static PayPasswordView getInstance(int height, Context context, OnPayListener listener) {
        return new PayPasswordView(height, context, listener);
    }

    protected String getTitle() {
        return "请输入提现密码";
    }

    private int dp(int value) {
        return (int) (value * density);
    }

    private void build(int height) {
        mView = new LinearLayout(mContext);
        mView.setOrientation(LinearLayout.VERTICAL);
        mView.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(mContext);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", "#666666", 15);
        cancel.setTag("cancel");
        cancel.setOnClickListener(this);
        top.addView(cancel);
        mTitleTx = text(getTitle(), "#222222", 16);
        mTitleTx.setGravity(Gravity.CENTER);
        top.addView(mTitleTx, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView forget = text("忘记密码", "#1E88E5", 14);
        forget.setTag("forget");
        forget.setOnClickListener(this);
        top.addView(forget);
        mView.addView(top);

        LinearLayout boxes = new LinearLayout(mContext);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        boxes.setGravity(Gravity.CENTER);
        boxes.setPadding(dp(16), dp(8), dp(16), dp(16));
        for (int i = 0; i < LENGTH; i++) {
            TextView box = text("", "#222222", 20);
            box.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(1, Color.parseColor("#CCCCCC"));
            box.setBackground(bg);
            mBoxes[i] = box;
            boxes.addView(box, new LinearLayout.LayoutParams(dp(44), dp(44)));
        }
        mView.addView(boxes);

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        int keyHeight = height > 0 ? height / 4 : dp(52);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(mContext);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                String key = keys[row * 3 + col];
                TextView keyTx = text(key, "#222222", 20);
                keyTx.setGravity(Gravity.CENTER);
                keyTx.setBackgroundColor(Color.parseColor(key.isEmpty() ? "#E0E0E0" : "#F7F7F7"));
                keyTx.setTag(key);
                if (!key.isEmpty()) {
                    keyTx.setOnClickListener(this);
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, keyHeight, 1);
                lp.setMargins(1, 1, 1, 1);
                line.addView(keyTx, lp);
            }
            mView.addView(line);
        }
    }

    private TextView text(String text, String color, int size) {
        TextView tv = new TextView(mContext);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(size);
        tv.setPadding(dp(12), dp(12), dp(12), dp(12));
        return tv;
    }

    @Override
    public void onClick(View v) {
        String tag = String.valueOf(v.getTag());
        if ("cancel".equals(tag)) {
            if (mListener != null) {
                mListener.onCancelPay();
            }
        } else if ("forget".equals(tag)) {
            if (mListener != null) {
                mListener.onForget();
            }
        } else if ("删除".equals(tag)) {
            if (mPassword.length() > 0) {
                mPassword.deleteCharAt(mPassword.length() - 1);
            }
            refresh();
        } else if (mPassword.length() < LENGTH) {
            mPassword.append(tag);
            refresh();
            if (mPassword.length() == LENGTH && mListener != null) {
                mListener.onSurePay(mPassword.toString());
            }
        }
    }

    private void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
    }

    public View getView() {
        return mView;
    }
}
