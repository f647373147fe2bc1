/*
 * Builds a search bar in code: a grey row holding a white rounded box with an icon and a
 * single-line text field, followed by a text button. The keyboard's search or done action, the
 * Enter key and a tap on the button all go through search, which hides the keyboard and passes the
 * trimmed input, prefixed with "&keyword=", to one listener.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述:搜索框，搜索时回调 "&keyword=" + 输入内容
 */
public class SearchView extends LinearLayout {
    private ImageView mHintImage;
    private EditText mEditText;
    private TextView mSearchBtn;
    private onSearch mOnSearch;

    public interface onSearch {
        void startSearch(String editcon);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        // 8dp at the sides and 4dp top and bottom; at density 3 that is 24px and 12px.
        setPadding(pad, pad / 2, pad, pad / 2);
        setBackgroundColor(Color.parseColor("#F2F2F2"));

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(4 * density);
        box.setBackground(bg);
        box.setPadding(pad, 0, pad, 0);

        mHintImage = new ImageView(context);
        int size = (int) (16 * density);
        box.addView(mHintImage, new LayoutParams(size, size));

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setTextSize(14);
        mEditText.setTextColor(Color.parseColor("#333333"));
        mEditText.setHintTextColor(Color.parseColor("#999999"));
        mEditText.setHint("搜索");
        mEditText.setBackground(null);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setPadding(pad, pad / 2, pad, pad / 2);
        // Zero width with weight 1 lets the field take the box's space left by the icon, and the
        // box take the row's space left by the button.
        box.addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSearchBtn = new TextView(context);
        mSearchBtn.setText("搜索");
        mSearchBtn.setTextSize(14);
        mSearchBtn.setTextColor(Color.parseColor("#333333"));
        mSearchBtn.setPadding(pad, pad, 0, pad);
        addView(mSearchBtn);

        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the action handled; other actions fall through to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        mSearchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
    }

    private void search() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        if (mOnSearch != null) {
            // Empty input still searches with "&keyword=" alone; "  pipe " gives "&keyword=pipe".
            // The keyboard is hidden even with no listener.
            mOnSearch.startSearch("&keyword=" + mEditText.getText().toString().trim());
        }
    }

    public void setOnSearchClick(onSearch search) {
        mOnSearch = search;
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setHintImage(int resId) {
        mHintImage.setImageResource(resId);
    }

    // 填入内容并搜索
    public void setIntoSearch(String text) {
        // Null or empty text is ignored and starts no search.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mEditText.setText(text);
        // The cursor moves to the end of the inserted text before the search runs.
        mEditText.setSelection(text.length());
        search();
    }

    // 清空输入内容
    public void setClear() {
        // Clearing the text starts no search; clear below does the same.
        mEditText.setText("");
    }

    public void clear() {
        mEditText.setText("");
    }

    public EditText getEditText() {
        return mEditText;
    }
}
