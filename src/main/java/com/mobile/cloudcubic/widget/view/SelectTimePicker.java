/*
 * Builds a white panel in code with a cancel, title and confirm row above two number pickers, one
 * for whole hours and one for an added half hour. Cancel and confirm only forward to the listener;
 * the panel neither hides nor resets itself.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * 功能描述:工时选择：小时 + 是否加半小时，确定时回调 onConfirm(小时, 0整/1半)
 */
public class SelectTimePicker extends LinearLayout {
    private NumberPicker mHourPicker;
    private NumberPicker mHalfPicker;
    private OnResultListener mListener;

    public interface OnResultListener {
        void onConfirm(int result1, int result2);

        void onCancel();
    }

    public SelectTimePicker(Context context) {
        this(context, null);
    }

    public SelectTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(HORIZONTAL);
        TextView cancel = button(context, "取消", "#666666", pad);
        TextView title = button(context, "选择工时", "#222222", pad);
        TextView confirm = button(context, "确定", "#1E88E5", pad);
        top.addView(cancel);
        // The title takes the remaining width with weight 1, pushing cancel to the left edge and
        // confirm to the right.
        top.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        top.addView(confirm);
        addView(top);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setOrientation(HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        mHourPicker = new NumberPicker(context);
        mHourPicker.setMinValue(0);
        // Hours run from 0 to 24 inclusive.
        mHourPicker.setMaxValue(24);
        mHalfPicker = new NumberPicker(context);
        mHalfPicker.setMinValue(0);
        mHalfPicker.setMaxValue(1);
        // One label for each value 0 and 1, so this picker reports 0 for whole hours and 1 for an
        // extra half hour.
        mHalfPicker.setDisplayedValues(new String[]{"小时", "个半小时"});
        pickers.addView(mHourPicker);
        pickers.addView(mHalfPicker);
        addView(pickers);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Values are read only on confirm: 7 on the left and the second label on the
                    // right give (7, 1). Without a listener both buttons do nothing.
                    mListener.onConfirm(mHourPicker.getValue(), mHalfPicker.getValue());
                }
            }
        });
    }

    /**
     * Shared builder for the three header labels: 15sp text, centred, same padding on all sides.
     */
    private TextView button(Context context, String text, String color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(15);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void setOnResultListener(OnResultListener listener) {
        mListener = listener;
    }
}
