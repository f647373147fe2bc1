package com.mobile.cloudcubic.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 功能描述:限制输入框小数位数（如面积保留2位小数）
 */
public class EditTextDigits implements TextWatcher {
    private EditText mEditText;
    private int mDigits = 2;

    public EditTextDigits(EditText editText) {
        this.mEditText = editText;
    }

    public EditTextDigits setDigits(int digits) {
        this.mDigits = digits;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        if (text.startsWith(".")) {
            s.insert(0, "0");
            return;
        }
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > mDigits) {
            s.delete(dot + mDigits + 1, text.length());
        }
    }
}
