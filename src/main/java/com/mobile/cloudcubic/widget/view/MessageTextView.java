/*
 * A TextView that shows a comment line, with each name coloured, built as one spannable text.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功能描述:评论文字：“评论人 回复 被回复人：内容”，人名高亮
 */
public class MessageTextView extends TextView {
    private static final int NAME_COLOR = Color.parseColor("#1E88E5");

    public MessageTextView(Context context) {
        super(context);
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMessage(String name, String replyName, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // replyName is only used when name is present; without a name, only the content is shown.
        // For example, names A and B with content hi give "A 回复 B：hi", with A and B coloured.
        if (!TextUtils.isEmpty(name)) {
            appendName(builder, name);
            if (!TextUtils.isEmpty(replyName)) {
                builder.append(" 回复 ");
                appendName(builder, replyName);
            }
            builder.append("：");
        }
        // Null content is shown as empty text instead of the string "null".
        builder.append(content == null ? "" : content);
        setText(builder);
    }

    private void appendName(SpannableStringBuilder builder, String name) {
        // The span covers exactly the appended name, and EXCLUSIVE_EXCLUSIVE keeps later text from
        // picking up its colour.
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
