/*
 * Wraps a PopupWindow that shows a given view at the bottom centre of a root view. While it is
 * open the host Activity window is dimmed to 0.7 alpha, and dismissing the popup restores it to 1.
 * A style of 0 falls back to R.style.window_style. isOutSideEnable decides whether touches outside
 * close the popup, and the touch interceptor swallows those touches when closing is off.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.R;

/**
 * @Description: window窗口显示布局
 */
public class MessageWindow implements PopupWindow.OnDismissListener, View.OnTouchListener {
    private PopupWindow window;
    private WindowManager.LayoutParams params;
    private Activity context;
    private View view;
    private int style;
    private boolean isDismiss;

    public MessageWindow(Activity context, View view, int style) {
        this.context = context;
        this.view = view;
        this.style = style == 0 ? R.style.window_style : style;
        this.isDismiss = false;
        // params is the Activity window's attribute object. show and dismiss change its alpha and
        // apply it again to dim or undim the screen.
        params = context.getWindow().getAttributes();
        initWidow();
    }

    /**
     * x and y are offsets from the bottom, horizontally centred position.
     */
    public void show(View root, int x, int y) {
        params.alpha = 0.7f;
        context.getWindow().setAttributes(params);
        window.setContentView(view);
        window.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, x, y);
    }

    /**
     * Width and height are fractions of the display size. For example, 0.8 on a 1080-pixel-wide
     * screen gives 864 pixels.
     */
    public void setWindowSize(float width, float height) {
        int windowWidth = context.getResources().getDisplayMetrics().widthPixels;
        int windowHeight = context.getResources().getDisplayMetrics().heightPixels;
        window.setWidth((int) (windowWidth * width));
        window.setHeight((int) (windowHeight * height));
    }

    public void dismiss() {
        params.alpha = 1f;
        context.getWindow().setAttributes(params);
        window.dismiss();
    }

    /**
     * @Description: 记录点击window外是否关闭window的标记
     */
    public void isOutSideEnable(boolean isDismiss) {
        this.isDismiss = isDismiss;
        window.setOutsideTouchable(isDismiss);
    }

    private void initWidow() {
        window = new PopupWindow(context, null, style);
        window.setFocusable(true);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        window.setTouchable(true);
        window.setOutsideTouchable(isDismiss);
        window.setOnDismissListener(this);//关闭监听
        window.setTouchInterceptor(this);//touch监听
        //底部动画
        window.setAnimationStyle(R.style.window_botton_anim);
    }

    @Override
    public void onDismiss() {
        // Runs when the popup closes by any route, such as back or an outside touch, so the dimmed
        // alpha is always restored.
        dismiss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes an outside touch while closing is disabled, so the popup stays
        // open.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !isDismiss) {
            //拦截window外部的点击，弹出窗口不消失
            return true;
        }
        return false;
    }

}
