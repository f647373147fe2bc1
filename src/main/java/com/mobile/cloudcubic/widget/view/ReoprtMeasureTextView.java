/*
 * A TextView that, after the normal measure, replaces its height with an estimated line count
 * times the line height. The count comes from the screen width minus its own and its parent's
 * horizontal padding, not from its measured width. Lines are estimated per "\n" piece, capped at
 * getMaxLines(), and multiplied by (descent − ascent + lineSpacingExtra). The parent must be a
 * LinearLayout for the padding lookup.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * description 根据文本行数重新调整高度的textview
 */
public class ReoprtMeasureTextView extends TextView {
    private Context context;

    public ReoprtMeasureTextView(Context context) {
        super(context);
        this.context=context;
    }

    public ReoprtMeasureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ReoprtMeasureTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is kept from the normal measure; only the height is replaced, and only once a
        // Layout exists.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        if (layout != null) {
            // Rounds the float height up, then adds the compound top and bottom padding. Example:
            // 3 lines of (10 − (−30) + 4) = 132px, plus padding.
            int mHeight = (int) Math.ceil(getMaxLineHeight(getText().toString())) + getCompoundPaddingTop() + getCompoundPaddingBottom();
            int mWidth = getMeasuredWidth();
                setMeasuredDimension(mWidth, mHeight);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private float getMaxLineHeight(String text) {
        float linesHeight=0;
        float mWidth=getMeasuredWidth();
        DisplayMetrics dm=context.getResources().getDisplayMetrics();
        // Wrapping is estimated against the full screen width, so the result holds only while the
        // view spans the screen less the subtracted paddings.
        float tvWidth = dm.widthPixels;

        // Throws ClassCastException when the parent is not a LinearLayout.
        float paddingLeft=((LinearLayout)getParent()).getPaddingLeft();
        float paddingRight=((LinearLayout)getParent()).getPaddingRight();
        int line=0;
        // Each "\n" piece counts as one line plus its extra wrapped lines. Both branches cap
        // the total at getMaxLines(). split drops trailing empty pieces, so "a\n" counts as 1
        // line.
        if(text.contains("\n")){
            String[] lineTexts=text.split("\n");
            line=lineTexts.length;
            for (int i=0;i<lineTexts.length;i++){
                String str = lineTexts[i];
                // Level 0 makes measureText subtract the parent padding as well.
                int lineNum=measureText(str, 0,tvWidth,tvWidth,paddingLeft,paddingRight);
                // An empty piece measures 0 lines and adds nothing, but it still counts as one
                // line through lineTexts.length.
                if (lineNum>1) {
                    line = line + (lineNum-1);
                }
            }

           try {
               if (line>getMaxLines()) {
                   line = getMaxLines();
               }
               linesHeight = (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent
                       + getLineSpacingExtra()) * line;

           }catch (Exception ex){
               ex.printStackTrace();
           }
        }else {
            // Empty text measures 0 lines, so the height comes down to the compound padding alone.
            line=measureText(text, 0,tvWidth,tvWidth,paddingLeft,paddingRight);
            if (line>getMaxLines()) {
                line = getMaxLines();
            }
            linesHeight = (getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent
                    + getLineSpacingExtra()) * line;
        }
        return linesHeight;
    }

    /**
     * Returns ceil(text width / usable width). For example, 900px of text with 1080 − 80 = 1000px
     * usable gives 1, and 1500px gives 2. Any level other than 0 divides by mWidth minus only this
     * view's own padding.
     */
    private int measureText(String text,int level,float mWidth,float tvWidth,float padLeft,float padRight){
        int lines=1;
         if(level==0){          //按屏幕宽度减去内外边距计算
             lines = (int) Math.ceil(getPaint().measureText(text) / (tvWidth - getPaddingLeft() - padLeft-padRight-getPaddingRight()));
         }else {
             lines = (int) Math.ceil(getPaint().measureText(text) / (mWidth - getPaddingLeft()  - getPaddingRight()));
         }
        return lines;
    }
}
