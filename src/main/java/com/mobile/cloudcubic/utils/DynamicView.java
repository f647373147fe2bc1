/*
 * Static helpers that read the screen size in pixels and change a view's size, margins or padding
 * at runtime. Size setters edit the view's existing layout params in place, cast to the params
 * class of the parent layout the method name points to (Rela, Fram, Linear), then hand them back
 * so the view is laid out again. Margin setters instead build fresh WRAP_CONTENT params, except
 * dynamicGetMarginLinear, which edits the existing ones. Padding setters pass straight to
 * View.setPadding. Overloads in each group differ only by the view type they accept.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

//View的宽度，高度，margin，padding的动态设置
public class DynamicView {
    /**
     * 获取屏幕的宽度
     */
    public static int dynamicWidth(Activity context) {
        // A fresh DisplayMetrics object is filled by the display below; its fields stay zero until
        // getMetrics runs.
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixels, not dp, so the result can feed the size setters directly: on a 1080 px wide
        // screen, dynamicWidth(act) / 2 gives 540 for a half-width view.
        return dm.widthPixels;
    }
    /**
     * 获取屏幕的高度
     */
    public static int dynamicHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();//获取屏幕分辨率
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Same lookup as dynamicWidth, so both values come from one display; call from an
        // Activity, since the window manager comes from it.
        return dm.heightPixels;
    }

    /**
     * 相对布局中控件的宽度和高度
     * @param width 宽度
     * @param height 高度
     */
    public static void dynamicSizeRela(int width, int height, TextView betv){
        // The view must already have RelativeLayout params, so it needs a RelativeLayout parent or
        // params set earlier; with other params the cast throws ClassCastException, and with none
        // the field writes throw NullPointerException.
        RelativeLayout.LayoutParams paran = (RelativeLayout.LayoutParams) betv.getLayoutParams();
        // Width and height are pixels, or the constants MATCH_PARENT (-1) and WRAP_CONTENT (-2);
        // other rules already on the params, such as alignment and margins, are kept.
        paran.width = width;
        paran.height =height;
        // Writing the fields alone does not trigger a new layout pass; reassigning the params
        // requests one, so the new size shows.
        betv.setLayoutParams(paran);
    }

    /**
     * 相对布局中控件的宽度和高度
     * @param width 宽度
     * @param height 高度
     */
    public static void dynamicSizeRela(int width, int height, Button betv){
        // Same steps as the TextView overload; Java picks the overload with the most specific
        // declared type of the argument.
        RelativeLayout.LayoutParams paran = (RelativeLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 相对布局中控件的宽度和高度
     * @param width 宽度
     * @param height 高度
     */
    public static void dynamicSizeRela(int width, int height, LinearLayout betv){
        // Here the LinearLayout is the child being sized, so its own parent must be a
        // RelativeLayout.
        RelativeLayout.LayoutParams paran = (RelativeLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 相对布局中控件的宽度和高度
     * @param width 宽度
     * @param height 高度
     */
    public static void dynamicSizeRela(int width, int height, RelativeLayout betv){
        RelativeLayout.LayoutParams paran = (RelativeLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 相对布局中控件的宽度和高度
     * @param width 宽度
     * @param height 高度
     */
    public static void dynamicSizeRela(int width, int height, ImageView betv){
        RelativeLayout.LayoutParams paran = (RelativeLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 相对布局中控件的宽度和高度
     * @param width 宽度
     * @param height 高度
     */
    public static void dynamicSizeRela(int width, int height, View betv){
        // Catch-all for any view type without its own overload; same cast rule applies.
        RelativeLayout.LayoutParams paran = (RelativeLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * Frame布局中控件的宽度和高度
     */
    public static void dynamicSizeFram(int width, int height, ImageView betv){
        // Requires FrameLayout params, so the image must sit in a FrameLayout; gravity and margins
        // already set are kept.
        FrameLayout.LayoutParams paran = (FrameLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 线性布局中控件的宽度和高度
     */
    public static void dynamicSizeLinear(int width, int height, ImageView betv){
        // Requires LinearLayout params; the existing weight stays, so with a weight above zero the
        // parent may still stretch the view along its orientation.
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * The FrameLayout is the child here; its parent must be a LinearLayout.
     */
    public static void dynamicSizeLinear(int width, int height, FrameLayout betv){
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }
    /**
     * 文本视图的宽度和高度
     * @param width 宽度
     * @param height 高度
     */
    public static void dynamicSizeLinear(int width, int height, TextView betv){
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * Button的宽度和高度
     * @param width 宽度
     * @param height 高度
     */
    public static void dynamicSizeLinear(int width, int height, Button betv){
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 线性布局中控件的宽度和高度
     */
    public static void dynamicSizeLinear(int width, int height, LinearLayout betv){
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 相对布局的宽度和高度
     */
    public static void dynamicSizeLinear(int width, int height, RelativeLayout betv){
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 线性布局中控件的宽度和高度
     */
    public static void dynamicSizeLinear(int width, int height, View betv){
        // Catch-all overload for views inside a LinearLayout.
        LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) betv.getLayoutParams();
        paran.width = width;
        paran.height =height;
        betv.setLayoutParams(paran);
    }

    /**
     * 文本框的外边距
     */
    public static void dynamicMarginRela(int left, int top, int right, int bottom, TextView btv){
        // New params replace the old ones, so the view's earlier width, height and relative rules
        // (below, alignParent and so on) are dropped; with no rules it sits at the parent's
        // top-left corner, shifted by the margins.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Margins are pixels; e.g. (20, 0, 0, 0) with no rules places the view 20 px from the
        // parent's left edge.
        param.setMargins(left, top, right, bottom);
        // Unlike the size setters, no cast is done, so any view works, but the params only take
        // effect if the parent is a RelativeLayout.
        btv.setLayoutParams(param);
    }

    /**
     * 按钮的外边距
     */
    public static void dynamicMarginRela(int left, int top, int right, int bottom, Button btv){
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * Linear布局的外边距
     */
    public static void dynamicMarginRela(int left, int top, int right, int bottom, LinearLayout btv){
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * Relative布局的外边距
     */
    public static void dynamicMarginRela(int left, int top, int right, int bottom, RelativeLayout btv){
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * 图片的外边距
     */
    public static void dynamicMarginRela(int left, int top, int right, int bottom, ImageView btv){
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }


    /**
     * 视图组件的外边距
     */
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, View btv){
        // Fresh LinearLayout params wrap content with zero weight and no gravity, discarding
        // earlier size, weight and gravity; the parent should be a LinearLayout.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * 文本框的外边距
     */
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, TextView btv){
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * 在文本框现有的布局参数上设置外边距
     */
    public static void dynamicGetMarginLinear(int left, int top, int right, int bottom, TextView btv){
        // Reuses the current params so width, height, weight and gravity survive and only the
        // margins change; the parent must already give LinearLayout params or the cast fails.
        LinearLayout.LayoutParams param =(LinearLayout.LayoutParams) btv.getLayoutParams();
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * 按钮的外边距
     */
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, Button btv){
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * Linear布局的外边距
     */
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, LinearLayout btv){
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * Relative布局的外边距
     */
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, RelativeLayout btv){
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * 图片的外边距
     */
    public static void dynamicMarginLinear(int left, int top, int right, int bottom, ImageView btv){
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(left, top, right, bottom);
        btv.setLayoutParams(param);
    }

    /**
     * 文本视图的填充
     */
    public static void dynamicPadding(int left, int top, int right, int bottom, TextView btv){
        // Padding is pixels inside the view's own bounds and replaces any padding set before,
        // including from XML; no parent type is needed.
        btv.setPadding(left, top, right, bottom);
    }

    /**
     * 按钮的填充
     */
    public static void dynamicPadding(int left, int top, int right, int bottom, Button btv){
        btv.setPadding(left, top, right, bottom);
    }

    /**
     * Linear布局的填充
     */
    public static void dynamicPadding(int left, int top, int right, int bottom, LinearLayout btv){
        btv.setPadding(left, top, right, bottom);
    }

    /**
     * Relative布局的填充
     */
    public static void dynamicPadding(int left, int top, int right, int bottom, RelativeLayout btv){
        btv.setPadding(left, top, right, bottom);
    }

}
