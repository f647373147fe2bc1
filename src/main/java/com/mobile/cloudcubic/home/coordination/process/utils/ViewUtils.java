/*
 * Builds Android views in code for form screens: labels, hint-only text views, edit boxes, divider
 * lines, image views, plain containers and a horizontally scrolling grid. Each factory creates a
 * new view on the given Activity, sets its layout params and colors, and returns it for the caller
 * to place. Only getDropDownOption and getHorizontalScrollView put children together or attach to
 * a parent themselves. Sizes passed in are dp values run through dip2px, except the left margin of
 * both getLeftLinesView overloads and the grid spacing, which are raw pixels. Color arguments are
 * ARGB ints, while hint and divider colors come from fixed color resources.
 */
package com.mobile.cloudcubic.home.coordination.process.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

public class ViewUtils {
    
    /**
     * 编辑框
     * @param mContext
     * @return
     */
    public static RelativeLayout getDropDownOption(Activity mContext){
        // Returns a padded white row with a label on the left and a borderless edit box to its
        // right, both centered vertically; the edit box gets no id, so a caller who needs it later
        // has to reach it through the row's children.
        RelativeLayout dropRela = new RelativeLayout(mContext);
        dropRela.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dropRela.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        dropRela.setPadding(dip2px(mContext, 15), dip2px(mContext, 15), dip2px(mContext, 15), dip2px(mContext, 15));
        TextView remarksTx = new TextView(mContext);
        // The edit box's RIGHT_OF rule anchors to this fixed id 100000001, so changing one without
        // the other loses the side-by-side placement.
        remarksTx.setId(100000001);
        // These params are replaced by remarkRuleParams when the label is added to the row below.
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        remarksTx.setTextColor(mContext.getResources().getColor(R.color.wuse41));
        remarksTx.setTextSize(15);
        remarksTx.setText("旅游事由");
        // The Activity is cast to View.OnClickListener, so an Activity that doesn't implement it
        // makes this line throw ClassCastException.
        remarksTx.setOnClickListener((View.OnClickListener) mContext);
        RelativeLayout.LayoutParams remarkRuleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        remarkRuleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dropRela.addView(remarksTx, remarkRuleParams);
    
        EditText contentEdit = new EditText(mContext);
        contentEdit.setBackgroundColor(mContext.getResources().getColor(R.color.no_color));
        contentEdit.setTextColor(mContext.getResources().getColor(R.color.wuse41));
        contentEdit.setTextSize(15);
        contentEdit.setHint("请输入文本");
        RelativeLayout.LayoutParams contentRuleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentRuleParams.leftMargin = dip2px(mContext, 20);
        contentRuleParams.addRule(RelativeLayout.RIGHT_OF, 100000001);
        contentRuleParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dropRela.addView(contentEdit, contentRuleParams);
        return dropRela;
    }
    
    /**
     * 线条
     * @param mContext
     * @param left 左边距
     * @return
     */
    public static View getLinesView(Activity mContext, int left){
        View lines = new View(mContext);
        lines.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
        // The 0.5 dp height goes through dip2px's rounding: at density 1.0 it becomes (int)(0.5 +
        // 0.5) = 1 px, at density 3.0 (int)(1.5 + 0.5) = 2 px.
        LinearLayout.LayoutParams linesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 0.5f));
        // Here the left margin is in dp, unlike both getLeftLinesView overloads.
        linesParams.leftMargin = dip2px(mContext, left);
        lines.setLayoutParams(linesParams);
        return lines;
    }
    
    /**
     * 线条
     * @param mContext
     * @param left 左边距
     * @return
     */
    public static View getLeftLinesView(Activity mContext, int left){
        View lines = new View(mContext);
        lines.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
        LinearLayout.LayoutParams linesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, 0.5f));
        // left is used as raw pixels and is not passed through dip2px.
        linesParams.leftMargin = left;
        lines.setLayoutParams(linesParams);
        return lines;
    }
    
    /**
     * 线条
     * @param mContext
     * @param left 左边距
     * @return
     */
    public static View getLeftLinesView(Activity mContext, int left, int heigth){
        View lines = new View(mContext);
        lines.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
        // The height is in dp (heigth 1 at density 2.0 gives 2 px), while left stays in pixels.
        LinearLayout.LayoutParams linesParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dip2px(mContext, heigth));
        linesParams.leftMargin = left;
        lines.setLayoutParams(linesParams);
        return lines;
    }
    
    /**
     * 文本
     * @param mContext
     * @param id 编号
     * @param color 文字颜色 
     * @param size 文字大小
     * @param width 宽度
     * @param height 高度
     * @param content 默认文字
     * @return
     */
    public static TextView getTextView(Activity mContext, int id, int color, int size, int width, int height, String content){
        TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        // Width and height must be dp sizes; the constants MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // don't survive scaling, e.g. -1 at density 3.0 becomes (int)(-3 + 0.5) = -2.
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(dip2px(mContext, width), dip2px(mContext, height)));
        remarksTx.setTextColor(color);
        // setTextSize with a plain number reads size as sp.
        remarksTx.setTextSize(size);
        // content is only a hint in wuse40 color, so getText() is empty until the caller sets real
        // text.
        remarksTx.setHint(content);
        remarksTx.setHintTextColor(mContext.getResources().getColor(R.color.wuse40));
        return remarksTx;
    }
    
    /**
     * 文本
     * @param mContext
     * @param id 编号
     * @param color 文字颜色 
     * @param size 文字大小
     * @param width 宽度
     * @param height 高度
     * @param content 文字内容
     * @return
     */
    public static TextView getHintTextView(Activity mContext, int id, int color, int size, int width, int height, String content){
        TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(dip2px(mContext, width), dip2px(mContext, height)));
        remarksTx.setTextColor(color);
        remarksTx.setTextSize(size);
        // content becomes real text and no hint color is set, the reverse of getTextView.
        remarksTx.setText(content);
        return remarksTx;
    }
    
    /**
     * 文本
     * @param mContext
     * @param id 编号
     * @param color 文字颜色 
     * @param size 文字大小
     * @param width 宽度
     * @param height 高度
     * @param content 默认文字
     * @return
     */
    public static TextView getSingleTextView(Activity mContext, int id, int color, int size, int width, int height, String content){
        TextView remarksTx = new TextView(mContext);
        remarksTx.setId(id);
        // Single line with an end ellipsis: text wider than the dp width is cut off with an
        // ellipsis rather than wrapped.
        remarksTx.setSingleLine();
        remarksTx.setEllipsize(TextUtils.TruncateAt.END);
        remarksTx.setLayoutParams(new ViewGroup.LayoutParams(dip2px(mContext, width), dip2px(mContext, height)));
        remarksTx.setTextColor(color);
        remarksTx.setTextSize(size);
        remarksTx.setHint(content);
        remarksTx.setHintTextColor(mContext.getResources().getColor(R.color.wuse40));
        return remarksTx;
    }
    
    /**
     * 显示图片
     * @param mContext
     * @param id     编号
     * @param width   宽度
     * @param height   高度
     * @param drawble 图片
     * @return
     */
    public static View getDrawView(Activity mContext, int id, int width, int height, int drawble){
        View drawView = new View(mContext);
        drawView.setId(id);
        drawView.setLayoutParams(new ViewGroup.LayoutParams(dip2px(mContext, width), dip2px(mContext, height)));
        // drawble is a drawable resource id used as the background, so it is stretched to the
        // given dp size.
        drawView.setBackgroundResource(drawble);
        return drawView;
    }
    
    /**
     * 编辑框
     * @param mContext
     * @param id 编号
     * @param color 文字颜色 
     * @param size 文字大小
     * @param width 宽度
     * @param height 高度
     * @param hint 默认文字
     * @param lines 行数
     * @return
     */
    @SuppressLint("NewApi")
    public static EditText getEditText(Activity mContext, int id, int color, int size, int width, int height, String hint, int lines){
        // No layout params are set here, so the size comes from the params the caller adds it with
        // or the parent's defaults.
        EditText contentEdit = new EditText(mContext);
        contentEdit.setId(id);
        contentEdit.setBackgroundResource(R.drawable.approval_edit_line);
        // Gravity.TOP keeps text at the top when the minimum line count makes the box taller than
        // its text.
        contentEdit.setGravity(Gravity.TOP);
        contentEdit.setTextColor(color);
        contentEdit.setTextSize(size);
        contentEdit.setHint(hint);
        // Only lines == 1 gives a single-line field; any other value, including 0, just sets a
        // minimum height in lines and text still wraps.
        if(lines == 1){
            contentEdit.setSingleLine();
        }else{
            contentEdit.setMinLines(lines);
        }
        contentEdit.setHintTextColor(mContext.getResources().getColor(R.color.wuse40));
        return contentEdit;
    }
    
    /**
     * 装载layout
     * @param mContext
     * @param width
     * @param height
     * @param color
     * @return
     */
    public static RelativeLayout getRelaLayout(Activity mContext, int width, int height, int color){
        RelativeLayout dropRela = new RelativeLayout(mContext);
        // Both width and height are in dp.
        dropRela.setLayoutParams(new ViewGroup.LayoutParams(dip2px(mContext, width), dip2px(mContext,height)));
        dropRela.setBackgroundColor(color);
        return dropRela;
    }
    
    /**
     * 装载layout
     * @param mContext
     * @param color
     * @return
     */
    public static RelativeLayout getRelaLayout(Activity mContext, int color){
        RelativeLayout dropRela = new RelativeLayout(mContext);
        // Fills the parent's width and wraps its content's height; only the background color is
        // chosen by the caller.
        dropRela.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dropRela.setBackgroundColor(color);
        return dropRela;
    }
    
    /**
     * 线性
     * @param mContext
     * @param width
     * @param height
     * @param color
     * @return
     */
    public static LinearLayout getLinearLayout(Activity mContext, int width, int height, int color){
        LinearLayout droplinear = new LinearLayout(mContext);
        // No orientation is set, so LinearLayout's default horizontal orientation applies.
        droplinear.setLayoutParams(new ViewGroup.LayoutParams(dip2px(mContext, width), dip2px(mContext, height)));
        droplinear.setBackgroundColor(color);
        return droplinear;
    }
    
    /**
     * 横向滚动
     * @param mContext
     * @param number
     * @param color
     * @param rela
     * @return
     */
    public static GridView getHorizontalScrollView(Activity mContext, int number, int color, RelativeLayout rela){
        HorizontalScrollView hScrollView = new HorizontalScrollView(mContext);
        // The height is 0.20 times DynamicView.dynamicWidth(mContext), cut to an int: a value of
        // 1080 gives 216 px.
        hScrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DynamicView.dynamicWidth(mContext) * 0.20)));
        LinearLayout droplinear = new LinearLayout(mContext);
        droplinear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        droplinear.setOrientation(LinearLayout.HORIZONTAL);
        droplinear.setBackgroundColor(color);
        // This LinearLayout is the scroll view's single child and wraps its content, so it can
        // grow wider than the scroll view and be scrolled.
        hScrollView.addView(droplinear);
        GridView gridView = new GridView(mContext);
        // The spacing of 20 is raw pixels, not dp.
        gridView.setHorizontalSpacing(20);
        // A transparent selector hides the default pressed highlight on grid items.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid gets the LinearLayout's default wrap-content params; the caller fills the
        // returned GridView with an adapter and column settings.
        droplinear.addView(gridView);
        // RIGHT_OF 100000003 only places the scroll view if rela holds a child with that id; the
        // width comes from Utils.getUISize(mContext, 0.55).
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(Utils.getUISize(mContext, 0.55), RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, 100000003);
        contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // rela is changed in place; only the grid is returned, and the scroll view is reached
        // through rela.
        rela.addView(hScrollView, contentParams);
        return gridView;
    }
    
    /** 
     * 根据手机的分辨率从 dp 转成 px(像素) 
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 15 dp
        // at density 2.75 is 41.25 + 0.5 = 41.75, cast to 41; at density 3.0 it is 45.5, cast to
        // 45.
        return (int) (dpValue * scale + 0.5f);  
    }  
  
    /** 
     * 根据手机的分辨率从 px(像素) 转成 dp 
     */  
    public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Same rounding in the other direction: 45 px at density 3.0 is 15 + 0.5 = 15.5, cast to
        // 15 dp.
        return (int) (pxValue / scale + 0.5f);  
    }  
}
