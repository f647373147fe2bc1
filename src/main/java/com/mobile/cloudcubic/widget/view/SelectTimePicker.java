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
 * 工时选择：左边选小时(0-24)，右边选“0”或“0.5”小时；确定时回调(小时, 半小时序号)
 */
public class SelectTimePicker extends LinearLayout implements View.OnClickListener {

    private NumberPicker mHourPicker, mHalfPicker;
    private TextView mCancelTx, mConfirmTx;
    private OnResultListener mListener;

    public interface OnResultListener {
        void onConfirm(int result1, int result2);

        void onCancel();
    }

    public SelectTimePicker(Context context) {
        super(context);
        init(context);
    }

    public SelectTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout buttonLinear = new LinearLayout(context);
        buttonLinear.setOrientation(HORIZONTAL);
        mCancelTx = button(context, "取消", "#666666");
        mConfirmTx = button(context, "确定", "#2196F3");
        buttonLinear.addView(mCancelTx, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttonLinear.addView(mConfirmTx, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttonLinear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout pickerLinear = new LinearLayout(context);
        pickerLinear.setOrientation(HORIZONTAL);
        pickerLinear.setGravity(Gravity.CENTER);
        mHourPicker = new NumberPicker(context);
        mHourPicker.setMinValue(0);
        mHourPicker.setMaxValue(24);
        mHourPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        mHalfPicker = new NumberPicker(context);
        mHalfPicker.setMinValue(0);
        mHalfPicker.setMaxValue(1);
        mHalfPicker.setDisplayedValues(new String[]{".0", ".5"});
        mHalfPicker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        pickerLinear.addView(mHourPicker);
        pickerLinear.addView(mHalfPicker);
        TextView unitTx = new TextView(context);
        unitTx.setText("小时");
        unitTx.setTextColor(Color.parseColor("#333333"));
        pickerLinear.addView(unitTx);
        addView(pickerLinear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(Context context, String text, String color) {
        TextView tx = new TextView(context);
        tx.setText(text);
        tx.setTextColor(Color.parseColor(color));
        tx.setTextSize(16);
        tx.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tx.setPadding(pad, pad, pad, pad);
        tx.setOnClickListener(this);
        return tx;
    }

    public void setOnResultListener(OnResultListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mConfirmTx) {
            mListener.onConfirm(mHourPicker.getValue(), mHalfPicker.getValue());
        } else {
            mListener.onCancel();
        }
    }
}
