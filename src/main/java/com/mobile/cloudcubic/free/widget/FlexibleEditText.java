/*
 * Compound input built in code: a horizontal LinearLayout holding a single-line EditText that
 * takes all spare width, and a small square ImageView on its right. The isDelete flag decides what
 * the image does. While the flag is true the image is a clear button, shown only when the input
 * has focus and text, and a tap empties the input. setImage turns the flag off for good and shows
 * a fixed icon instead. Visibility is updated after each text change and by setDeleteHide, which
 * the owner calls with the focus state, because this view registers no focus listener of its own.
 */
package com.mobile.cloudcubic.free.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;

/**
 * 输入框：左边 EditText，右边一个图标（有内容且获得焦点时是清除按钮，或由 setImage 指定的状态图标）
 */
public class FlexibleEditText extends LinearLayout implements View.OnClickListener {

    private EditText mEdit;
    private ImageView mImage;
    private boolean isDelete = true;//右边图标是否作清除按钮

    public FlexibleEditText(Context context) {
        super(context);
        init(context);
    }

    public FlexibleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEdit = new EditText(context);
        mEdit.setTextColor(Color.parseColor("#333333"));
        mEdit.setHintTextColor(Color.parseColor("#999999"));
        mEdit.setTextSize(14);
        mEdit.setSingleLine(true);
        // Width 0 with weight 1 lets the input fill whatever space the icon does not use.
        addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mImage = new ImageView(context);
        // 20 dp converted to pixels. Example: at density 2.0 the icon is 40 px square, with 20 px
        // margins on each side.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = size / 2;
        lp.rightMargin = size / 2;
        addView(mImage, lp);
        // Placeholder image; it stays hidden until text is typed while the input has focus, or
        // until setImage replaces it.
        mImage.setImageResource(R.mipmap.icon_home_placeholder_d);
        mImage.setVisibility(GONE);
        mImage.setOnClickListener(this);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isDelete) {
                    // Text set from code while the input lacks focus leaves the button hidden.
                    mImage.setVisibility(s.length() > 0 && mEdit.hasFocus() ? VISIBLE : GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the input was disabled through setFocusableEdit, or once setImage has
        // made the icon a status image.
        if (isDelete && mEdit.isEnabled()) {
            mEdit.setText("");
        }
    }

    public EditText getEditText() {
        return mEdit;
    }

    public String getText() {
        return mEdit.getText().toString();
    }

    public void setText(String text) {
        mEdit.setText(text);
    }

    public void setHint(String hint) {
        mEdit.setHint(hint);
    }

    public void setInputType(int type) {
        mEdit.setInputType(type);
    }

    /**
     * 右边显示一个状态图标（不再作清除按钮）
     */
    public void setImage(int resId) {
        // Once this is false, nothing in this class sets isDelete back, so the icon never becomes
        // a clear button again.
        isDelete = false;
        mImage.setImageResource(resId);
        mImage.setVisibility(VISIBLE);
    }

    public void setEditBackGround(int resId) {
        mEdit.setBackgroundResource(resId);
    }

    public void setEditPanding() {
        // 10 dp on the left and right and 5 dp at top and bottom, scaled by screen density.
        int p = (int) (10 * getResources().getDisplayMetrics().density);
        mEdit.setPadding(p, p / 2, p, p / 2);
    }

    /**
     * 获得焦点且有内容时显示清除按钮
     */
    public void setDeleteHide(boolean hasFocus) {
        // Ignored after setImage, so the status icon stays visible whatever the focus.
        if (isDelete) {
            mImage.setVisibility(hasFocus && mEdit.length() > 0 ? VISIBLE : GONE);
        }
    }

    public void setFocusableEdit(boolean focusable) {
        mEdit.setFocusable(focusable);
        mEdit.setFocusableInTouchMode(focusable);
        // Disabling also blocks the clear button, because onClick checks isEnabled.
        mEdit.setEnabled(focusable);
    }
}
