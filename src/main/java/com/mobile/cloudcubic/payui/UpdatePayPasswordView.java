package com.mobile.cloudcubic.payui;

import android.content.Context;

/**
 * 功能描述:修改提现密码时的密码输入（与提现密码输入相同，嵌在页面中）
 */
public class UpdatePayPasswordView extends PayPasswordView {

    protected UpdatePayPasswordView(int height, Context context, OnPayListener listener) {
        super(height, context, listener);
    }

    public static UpdatePayPasswordView getInstance(int height, Context context, OnPayListener listener) {
        return new UpdatePayPasswordView(height, context, listener);
    }

    @Override
    protected String getTitle() {
        return "请输入密码";
    }
}
