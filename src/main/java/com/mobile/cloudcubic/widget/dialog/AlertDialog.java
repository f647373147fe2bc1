/*
 * Builds a white rounded dialog in code that stacks an optional title, message and custom view
 * area above a row of negative and positive buttons. builder() creates every view and the Dialog
 * and resets the show flags, so it must run before any setter, and calling it again discards the
 * earlier views. Setters only fill in text or listeners and raise a flag. show() turns the flags
 * into visibility, so changes made after show() appear only when show() runs again.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 功能描述:提示框（标题、内容、自定义视图、确定/取消按钮）
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private LinearLayout viewLinear;
    private LinearLayout btnLinear;
    private Button btn_neg;
    private Button btn_pos;
    /**
     * These flags record which parts the caller set. show() reads them to choose VISIBLE or GONE,
     * and builder() clears them.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    /**
     * Screen density is read once in the constructor and used by dp().
     */
    private float density;

    public AlertDialog(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts dp to pixels by truncating, e.g. at density 2.75, dp(15) is 41.25 and becomes 41
     * px.
     */
    private int dp(int value) {
        return (int) (value * density);
    }

    public AlertDialog builder() {
        showTitle = false;
        showMsg = false;
        showPosBtn = false;
        showNegBtn = false;
        lLayout_bg = new LinearLayout(context);
        lLayout_bg.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        lLayout_bg.setBackground(bg);

        txt_title = new TextView(context);
        txt_title.setTextColor(Color.parseColor("#222222"));
        txt_title.setTextSize(18);
        txt_title.setGravity(Gravity.CENTER);
        txt_title.setPadding(dp(15), dp(15), dp(15), 0);
        // The title, message and custom area start GONE so that only show() decides what is
        // visible.
        txt_title.setVisibility(View.GONE);
        lLayout_bg.addView(txt_title);

        txt_msg = new TextView(context);
        txt_msg.setTextColor(Color.parseColor("#333333"));
        txt_msg.setTextSize(15);
        txt_msg.setGravity(Gravity.CENTER);
        txt_msg.setPadding(dp(15), dp(12), dp(15), 0);
        txt_msg.setVisibility(View.GONE);
        lLayout_bg.addView(txt_msg);

        viewLinear = new LinearLayout(context);
        viewLinear.setOrientation(LinearLayout.VERTICAL);
        viewLinear.setVisibility(View.GONE);
        lLayout_bg.addView(viewLinear, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnLinear = new LinearLayout(context);
        btnLinear.setOrientation(LinearLayout.HORIZONTAL);
        btnLinear.setPadding(0, dp(15), 0, 0);
        btn_neg = new Button(context);
        btn_neg.setTextColor(Color.parseColor("#333333"));
        btn_neg.setVisibility(View.GONE);
        btn_pos = new Button(context);
        btn_pos.setTextColor(Color.parseColor("#1E88E5"));
        btn_pos.setVisibility(View.GONE);
        // Zero width with weight 1 makes the visible buttons share the row equally. A GONE button
        // takes no space, so a lone button fills the row.
        btnLinear.addView(btn_neg, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnLinear.addView(btn_pos, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        lLayout_bg.addView(btnLinear);

        dialog = new Dialog(context);
        // This must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is 85% of the screen in pixels, e.g. a 1080 px screen gives 918 px, and the
        // height follows the content.
        dialog.setContentView(lLayout_bg, new ViewGroup.LayoutParams((int) (dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        showTitle = true;
        // A null or empty title falls back to a default label, and either way the title will be
        // shown.
        txt_title.setText(TextUtils.isEmpty(title) ? "提示" : title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        showMsg = true;
        // A null or empty message becomes empty text, yet the flag still makes the message row
        // visible.
        txt_msg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        return this;
    }

    // 内容对齐方式（Gravity）
    public AlertDialog setTextIndex(int gravity) {
        // Takes any Gravity value or combination, replacing the centering set in builder().
        txt_msg.setGravity(gravity);
        return this;
    }

    // 内容文字颜色
    public AlertDialog setTextColor(int color) {
        txt_msg.setTextColor(color);
        return this;
    }

    public AlertDialog setBackGround() {
        return this;
    }

    // 内容背景：圆角与颜色
    public AlertDialog setBackGround(int radius, int color) {
        // The radius is in dp and converted with dp(). This drawable replaces only the message
        // background, not the dialog panel's.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(radius));
        txt_msg.setBackground(bg);
        return this;
    }

    // 自定义内容视图
    public AlertDialog setView(View view, Context context) {
        // A view can have only one parent, so it is detached from any earlier one before being
        // added here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Only one custom view is kept, and a later call replaces the earlier one.
        viewLinear.removeAllViews();
        viewLinear.addView(view);
        viewLinear.setVisibility(View.VISIBLE);
        return this;
    }

    // 内容区显示进度/图片选择等视图
    public AlertDialog setProgress(View view) {
        // Places the view in the same custom area as setView.
        return setView(view, context);
    }

    public AlertDialog setCancelable(boolean cancel) {
        // When false, neither the back key nor a touch outside closes the dialog.
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        // The caller's listener runs first and then the dialog is dismissed. A null listener just
        // dismisses.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(TextUtils.isEmpty(text) ? "取消" : text);
        // Same order as the positive button: the caller's listener, then dismiss.
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return this;
    }

    public boolean isShowing() {
        // Returns false before builder() has created the dialog.
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        // Does nothing before builder() has run.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        txt_title.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        txt_msg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        // When neither button was set, a default confirm button that only dismisses is shown, so
        // the dialog can still be closed by a tap.
        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText("确定");
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            // Otherwise exactly the buttons that were set are shown.
            btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
            btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        }
        dialog.show();
    }
}
