/*
 * Draws a five-icon rating bar in which each icon is shown as empty, half or full. onLayout works
 * out five square target rects from the view's size, and both onDraw and touch handling depend on
 * them, so nothing can be drawn or touched before layout. Touches and setSelection both rebuild
 * bitmapList, the one five-entry list of icons that onDraw paints in order. On finger lift the
 * chosen score goes to the listener.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分控件
 */
public class RatingView extends View {
    private boolean canTouch = true; //是否可以触摸
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * All three icons are drawn through one source rect taken from this bitmap's size, so they are
     * expected to share its dimensions.
     */
    private Bitmap unselectB = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate);
    private Bitmap selectB = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate_sele);
    private Bitmap selectMiddleB = BitmapFactory.decodeResource(getResources(), R.mipmap.evaluate_sele01);
    private List<Bitmap> bitmapList = new ArrayList<>();
    private List<RectF> rectFList;
    private int height;
    private int width;
    private int ratingSize;
    private RatingChangeListener listener;
    private Rect rect;
    private boolean isLayout;
    private int gapY;

    public RatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        for (int i=0;i<5;i++){
            bitmapList.add(unselectB);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        //去掉rectF之间的4个间隔
        ratingSize = (width - dp2px(6) * 4) / 5;
        rect = new Rect(0, 0, unselectB.getWidth(), unselectB.getHeight());
        rectFList = new ArrayList<>();
        // If the view is taller than one icon, the 90px squares are centred vertically (height 120
        // gives gapY 15, x at 0, 102, 204…); otherwise each square is as tall as the view and the
        // row is centred across the width.
        if (height > ratingSize) {
            //剩余高度
            gapY = (height - ratingSize) / 2;
            for (int i=0;i<5;i++){
                int x = i * (ratingSize + dp2px(6));
                //方块rect要垂直居中
                RectF rectF = new RectF(x, gapY, x + ratingSize, ratingSize + gapY);
                rectFList.add(rectF);
            }
        } else {
            // Example with width 500, height 60, gap 12: (500 − (300 + 48)) / 2 = 76, so the icons
            // start at x 76, 148, 220….
            int distance=(width-(height*5+dp2px(6)*4))/2;
            for (int i=0;i<5;i++){
                int x = distance + i * ( height +  dp2px(6));
                //方块rect高占满，宽等于高
                RectF rectF = new RectF(x, 0, x + height, height);
                rectFList.add(rectF);
            }
        }
        isLayout=true;
    }
    private int dp2px(int dp) {
        // Density is cut to an int before multiplying, so at density 2.75, 6dp gives 12px.
        return (int) getResources().getDisplayMetrics().density * dp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canTouch)
            return false;
        // Each event starts again from five empty icons, so dragging left lowers the rating as
        // well as raising it.
        bitmapList.clear();
        for (int i=0;i<5;i++){
            bitmapList.add(unselectB);
        }
        float select = 0.0F;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                for (int i=0;i<rectFList.size();i++) {
                    float rectFRight = rectFList.get(i).right;
                    float rectFLeft = rectFList.get(i).left;
                    float rectFMiddle = (rectFRight + rectFLeft) / 2;
                    //选第几个图
                    if (x >= rectFMiddle) {
                        for (int h=i;h >= 0;h--){
                            bitmapList.remove(h);
                            bitmapList.add(h,selectB);
                        }
                    } else if (x >= rectFLeft && x <= rectFRight) {
                        bitmapList.remove(i);
                        bitmapList.add(i,selectMiddleB);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                for (int i=0;i<rectFList.size();i++) {
                    float rectFRight = rectFList.get(i).right;
                    float rectFLeft = rectFList.get(i).left;
                    float rectFMiddle = (rectFRight + rectFLeft) / 2;
                    if (upX >= rectFMiddle) {
                        for (int h=i;h >= 0;h--){
                            bitmapList.remove(h);
                            bitmapList.add(h,selectB);
                        }
                        // The loop runs left to right, so the last icon that matches sets the
                        // score. On lift a left-half touch counts as full, so the example above
                        // scores 3; a lift left of every icon scores 0.
                        select = i + 1;
                    } else if (upX >= rectFLeft && upX <= rectFRight) {
                        bitmapList.remove(i);
                        bitmapList.add(i,selectB);
                        select = i + 1;
                    }
                }
                Log.e("select", "onTouchEvent: "+select );
                if (listener != null) {
                    listener.select(select);
                }
                invalidate();
                break;
            default:
                break;
        }
        // Returning true keeps later MOVE and UP events coming to this view.
        return true;
    }

    public void setRatingListener(RatingChangeListener ratingListener) {
        listener = ratingListener;
    }

    public void setSelection(float selection) {
        //根据个数设置选中的图片
        if (selection <= 5) {
            int select = (int) selection;
            bitmapList.clear();
            for (int i=0;i<5;i++){
                bitmapList.add(unselectB);
            }
            for (int k=0;k<select;k++){
                bitmapList.remove(k);
                bitmapList.add(k,selectB);
            }
            //不是整数，设置半选的图片
            if(selection>select){
                bitmapList.remove(select);
                bitmapList.add(select,selectMiddleB);
            }
        } else {
            bitmapList.clear();
            for (int i=0;i<5;i++){
                bitmapList.add(selectB);
            }
        }
        // rect and rectFList exist only after onLayout, so redrawing is skipped before then;
        // onDraw picks up the new list once layout is done.
        if(isLayout)
            invalidate();
    }

    public void setCanTouch(boolean b) {
        canTouch = b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i=0;i<bitmapList.size();i++){
            canvas.drawBitmap(bitmapList.get(i), rect, rectFList.get(i), paint);
        }
    }

    public interface RatingChangeListener {
        void select(float select);
    }
}
