package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排6个数字格，输入满6位后通过CodeChangeListener回调
 */
public class VerificationCodeView extends FrameLayout implements TextWatcher {

    private static final int CODE_LENGTH = 6;

    private TextView[] mBoxes = new TextView[CODE_LENGTH];
    private EditText mCodeEdit;
    private CodeChangeListener mListener;

    public interface CodeChangeListener {
        /**
         * @param result 是否已输满
         * @param code   当前输入的验证码
         */
        void codeResult(boolean result, String code);
    }

    public VerificationCodeView(Context context) {
        super(context);
        init(context);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int size = dp(44);
        LinearLayout boxLinear = new LinearLayout(context);
        boxLinear.setOrientation(LinearLayout.HORIZONTAL);
        boxLinear.setGravity(Gravity.CENTER);
        boxLinear.setPadding(0, dp(10), 0, dp(10));
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(dp(5), 0, dp(5), 0);
            boxLinear.addView(box, lp);
            mBoxes[i] = box;
        }
        addView(boxLinear, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 透明输入框盖在数字格上，负责接收键盘输入
        mCodeEdit = new EditText(context);
        mCodeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mCodeEdit.setBackgroundColor(Color.TRANSPARENT);
        mCodeEdit.setTextColor(Color.TRANSPARENT);
        mCodeEdit.setCursorVisible(false);
        mCodeEdit.addTextChangedListener(this);
        addView(mCodeEdit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showCode("");
    }

    public void setCodeChangListener(CodeChangeListener listener) {
        mListener = listener;
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            mBoxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            border.setStroke(dp(1), i == code.length() ? Color.parseColor("#2196F3") : Color.parseColor("#CCCCCC"));
            mBoxes[i].setBackgroundDrawable(border);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String code = s.toString();
        showCode(code);
        if (mListener != null) {
            mListener.codeResult(code.length() == CODE_LENGTH, code);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
