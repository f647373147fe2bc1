/*
 * Shows six digit boxes in a row and lays a transparent, number-only EditText over them, so typing
 * goes into the hidden field while the boxes show its characters. Each text change copies
 * character i of the field into box i and empties the boxes past the end. The listener is then
 * told whether all six places are filled and is given the current text. A click on the view only
 * moves focus to the field, and getCode and getEditText read or expose that same field.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述:验证码输入（6个格子），输满时回调 codeResult(true, 验证码)，不满时回调 false
 */
public class VerificationCodeView extends FrameLayout {
    /**
     * Sets both the number of boxes and the field's maximum length through the LengthFilter, which
     * keeps the text from outgrowing the boxes.
     */
    private static final int LENGTH = 6;
    private EditText mEdit;
    private TextView[] mBoxes = new TextView[LENGTH];
    private CodeChangeListener mListener;

    public interface CodeChangeListener {
        void codeResult(boolean result, String code);
    }

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        boxes.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setTextColor(Color.parseColor("#222222"));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke(1, Color.parseColor("#CCCCCC"));
            box.setBackground(bg);
            // Sizes are given in dp and multiplied by density; at density 2 a box is 84 by 96
            // pixels with 6-pixel margins on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (42 * density), (int) (48 * density));
            lp.setMargins((int) (3 * density), 0, (int) (3 * density), 0);
            mBoxes[i] = box;
            boxes.addView(box, lp);
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // 透明输入框盖在格子上接收输入
        mEdit = new EditText(context);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        // Transparent text and background plus a hidden cursor keep the field invisible, so only
        // the boxes show the digits.
        mEdit.setTextColor(Color.TRANSPARENT);
        mEdit.setBackgroundColor(Color.TRANSPARENT);
        mEdit.setCursorVisible(false);
        // Added after the box row so it is drawn on top and takes the touches; MATCH_PARENT makes
        // it cover the whole row.
        addView(mEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < LENGTH; i++) {
                    // With "123" typed, boxes 0 to 2 show 1, 2 and 3 and boxes 3 to 5 are set to
                    // empty, so deleting a digit also clears its box.
                    mBoxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (mListener != null) {
                    // Fires on every change, deletions included; result is true only at exactly
                    // six characters and false for any shorter text.
                    mListener.codeResult(code.length() == LENGTH, code);
                }
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit.requestFocus();
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setCodeChangListener(CodeChangeListener listener) {
        mListener = listener;
    }

    public String getCode() {
        return mEdit.getText().toString();
    }

    public EditText getEditText() {
        return mEdit;
    }
}
