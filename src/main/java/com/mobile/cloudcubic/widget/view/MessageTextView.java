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
 * 评论内容：显示为“名字 回复 被回复人：内容”，名字为空时只显示内容，名字用蓝色
 */
public class MessageTextView extends TextView {

    private static final int NAME_COLOR = Color.parseColor("#2196F3");

    public MessageTextView(Context context) {
        super(context);
        init();
    }

    public MessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(Color.parseColor("#333333"));
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    /**
     * @param name      评论人
     * @param replyName 被回复人
     * @param content   评论内容
     */
    public void setMessage(String name, String replyName, String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(name)) {
            appendName(builder, name);
            if (!TextUtils.isEmpty(replyName)) {
                builder.append(" 回复 ");
                appendName(builder, replyName);
            }
            builder.append("：");
        }
        builder.append(content);
        setText(builder);
    }

    private void appendName(SpannableStringBuilder builder, String name) {
        int start = builder.length();
        builder.append(name);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
