/*
 * Draws the percentage scale on the left of a line chart: a grey vertical rule at 45dp and labels
 * from 0 upward in 20% steps. add derives maxPercent from the largest value seen, in tens rounded
 * up to an even count, then re-measures and redraws. onMeasure turns maxPercent into the view's
 * height and onDraw into the number of labels; clearData resets it to zero.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class LineChartLeftView extends View {
    private Context context;
    /**
     * Space below the lowest label, 40dp; the 0 label's baseline sits right above it.
     */
    float bottomHeight;
    int screenWidth;
    private int maxPercent;
    /**
     * Row height in dp between labels; setItemHeight does not re-measure, so it takes effect at
     * the next measure.
     */
    private int itemHeight = 30;
    private ArrayList<LineCharData> list = new ArrayList<>();// 数据
    public LineChartLeftView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        bottomHeight = dp2px(40);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;//屏幕宽度
    }
    public void setItemHeight(int itemHeight){
        this.itemHeight=itemHeight;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float height = (int) dp2px(itemHeight);
        int dp2px = (int) dp2px(45);
        // Always 45dp wide; the height is 2 + maxPercent/2 rows plus the bottom space, e.g.
        // maxPercent 6 with 30dp rows gives 150dp + 40dp.
        setMeasuredDimension(dp2px, (int) (height*(2+maxPercent/2)+bottomHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);// 抗锯齿
        textPaint.setTextSize(dp2px(10));
        float measureHeight = getMeasuredHeight();
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(dp2px(2));
        linePaint.setColor(Color.parseColor("#d9d9d9"));
        linePaint.setAntiAlias(true);// 抗锯齿
        //覆盖最右侧右下角漏的白边
        canvas.drawLine(dp2px(45), 0, dp2px(45), measureHeight-bottomHeight+dp2px(1)/2, linePaint);
       //画左侧的刻度文字
        ArrayList<String> percentList= new ArrayList<>();
        // i steps by 10 up to maxPercent*5 and each label shows i*2, so maxPercent 4 gives "0",
        // "20%", "40%". Labels are spaced itemHeight apart, as the rows onMeasure counts, and
        // right-aligned to 36dp.
        for(int i=0;i<=maxPercent*5;i+=10){
            if(i==0){
                percentList.add(i+"");
            }else {
                percentList.add(i*2+"%");
            }
        }
        for(int i=0;i<percentList.size();i++){
            String str = percentList.get(i);
            float textWidth = textPaint.measureText(str);
            canvas.drawText(str,dp2px(36)-textWidth,(measureHeight-bottomHeight)-i*dp2px(itemHeight),textPaint);
        }
    }

    /**
     * 清除数据
     */
    public void clearData() {
        list.clear();
        maxPercent = 0;
        invalidate();
    }

    /**
     * 外界加入数据
     *
     * @param name    名称
     * @param result  结果
     * @param result2 结果2
     */
    public void add(String name, int result, int result2) {
        LineCharData data = new LineCharData();
        data.name = name;
        data.result = result;
        data.result2 = result2;
        // Adding 0.9 before truncating rounds up anything above a whole ten: 31 gives 4.0, so 4;
        // 30 gives 3.9, so 3; 45 gives 5.4, so 5.
        int thisMax = (int) (Math.max(result, result2) / 10f+0.9);
        if (maxPercent < thisMax) {
            maxPercent = thisMax;
        }
        // Odd values become even so the top label lands on a 20% step: 3 becomes 4 (top label
        // 40%), 5 becomes 6 (60%).
        if(maxPercent%2==1){
            maxPercent+=1;
        }
        list.add(data);
        // onMeasure ignores its specs, so measure(0, 0) just refreshes the measured size from the
        // new maxPercent before the redraw.
        measure(0,0);
        invalidate();
    }

    /**
     * 外界加入数据
     *
     * @param name    名称
     * @param result  结果
     * @param result2 结果2
     */
    public void add(String name, String result, String result2) {
        LineCharData data = new LineCharData();
        data.name = name;
        // Float.parseFloat throws NumberFormatException on a non-numeric string, before anything
        // is stored or maxPercent changes.
        data.result = Float.parseFloat(result);
        data.result2 = Float.parseFloat(result2);
        int thisMax = (int) (Math.max(data.result, data.result2) / 10f+0.9);
        if (maxPercent < thisMax) {
            maxPercent = thisMax;
        }
        if(maxPercent%2==1){
            maxPercent+=1;
        }
        list.add(data);
        measure(0,0);
        invalidate();
    }
    /**
     * dp转换
     *
     * @param dp
     * @return
     */
    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    /**
     * 一条线，以及该线的名称，x y 轴的含义
     */
    private class LineCharData {
        public String name;
        public float result;
        public float result2;
    }
}
