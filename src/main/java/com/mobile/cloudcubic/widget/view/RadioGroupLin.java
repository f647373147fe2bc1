/*
 * Makes RadioButtons mutually exclusive even inside nested layouts: bind walks the view tree and
 * hooks each button, a button becoming checked calls check, and check walks the tree again so only
 * that id stays checked. One checked id is kept and changes go to one listener.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 功能描述:可多行排列的单选组：子布局（如每行一个LinearLayout）中的RadioButton互斥
 */
public class RadioGroupLin extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    /**
     * True while check is changing buttons itself, so the listeners fired by those setChecked
     * calls return at once instead of calling check again.
     */
    private boolean mProtect;
    private OnCheckedChangeListener mListener;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupLin group, int checkedId);
    }

    public RadioGroupLin(Context context) {
        super(context);
    }

    public RadioGroupLin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bind(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Only the added view's subtree as it is at this moment is walked.
        bind(child);
    }

    private void bind(View view) {
        if (view instanceof RadioButton) {
            final RadioButton button = (RadioButton) view;
            // Buttons without an id get a generated one, because both exclusivity and the reported
            // value work by id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            if (button.isChecked()) {
                // If several buttons start checked, the last one met in the walk becomes the
                // recorded id.
                mCheckedId = button.getId();
            }
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecking events are ignored; only a button becoming checked drives the
                    // group.
                    if (mProtect || !isChecked) {
                        return;
                    }
                    check(buttonView.getId());
                }
            });
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        mProtect = true;
        uncheckOthers(this, id);
        mProtect = false;
        // The listener fires only when the id changes, so checking the current button again is
        // silent; an id no button has unchecks every button.
        if (id != mCheckedId) {
            mCheckedId = id;
            if (mListener != null) {
                mListener.onCheckedChanged(this, id);
            }
        }
    }

    private void uncheckOthers(View view, int id) {
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(view.getId() == id);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                uncheckOthers(group.getChildAt(i), id);
            }
        }
    }
}
