package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可多行排列的单选组：RadioButton可放在内嵌的LinearLayout里，仍只能选中一个
 */
public class RadioGroupLin extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private OnCheckedChangeListener mListener;
    private boolean mChanging;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupLin group, int checkedId);
    }

    public RadioGroupLin(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public RadioGroupLin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attach(child);
    }

    // 给子孙中的每个RadioButton加上选中监听
    private void attach(View view) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setOnCheckedChangeListener(this);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(View view, View checked) {
        if (view instanceof RadioButton) {
            if (view != checked) {
                ((RadioButton) view).setChecked(false);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), checked);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked || mChanging) {
            return;
        }
        mChanging = true;
        uncheckOthers(this, buttonView);
        mChanging = false;
        if (mListener != null) {
            mListener.onCheckedChanged(this, buttonView.getId());
        }
    }
}
