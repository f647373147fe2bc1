/*
 * Draws a two-series percentage line chart with one 50dp column per entry, gridlines, name labels
 * under a baseline, shaded areas under each line and a tooltip for a tapped column. add parses
 * each entry, raises maxPercent and re-measures at once; onMeasure sizes the view from the entry
 * count and maxPercent. onDraw rebuilds topPoints (from result) and bottomPoints (from result2)
 * for the current size, then draws both series, any selection and the value labels. onTouchEvent
 * hit-tests taps against those point lists, so a tap can only select something after a draw, and
 * it stores the chosen column in clickPoint1, clickPoint2 and clickPosition for the next draw.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class LineChartRightView extends View {
    /**
     * Entries in insertion order; entry i owns the 50dp column starting at i * 50dp.
     */
    private ArrayList<LineCharData> list = new ArrayList<LineCharData>();
    private Context context;
    /**
     * Gridline spacing in dp, not px; it is converted wherever it is used.
     */
    private int itemHeight = 30;
    /**
     * Pixels kept below the baseline for the name labels; the baseline's y is the measured height
     * minus this.
     */
    float bottomHeight;
    /**
     * Largest value rounded up to tens and kept even (see add); the top gridline stands for
     * maxPercent * 10 percent, with maxPercent / 2 gridlines above the baseline.
     */
    private int maxPercent;
    int screenWidth;
    /**
     * Pixel positions of the result2 values, one per column, rebuilt on every onDraw and read by
     * onTouchEvent.
     */
    private ArrayList<Point> bottomPoints = new ArrayList<Point>();
    /**
     * Pixel positions of the result values, kept in step with bottomPoints by index.
     */
    private ArrayList<Point> topPoints = new ArrayList<Point>();
    /**
     * Index into list of the selected column; read only while both click points have a nonzero x.
     */
    private int clickPosition;

    public LineChartRightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context =  context;
        bottomHeight = dp2px(40);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
    }

    /**
     * Sets the gridline spacing in dp, and so the measured height, at the next measure and draw.
     */
    public void setItemHeight(int height){
        itemHeight = height;
    }

    /**
     * Ignores the measure specs. Width is 50dp per entry, plus 200dp when that is under 200dp: 3
     * entries give 150 + 200 = 350dp, 5 give 250dp. Height is maxPercent / 2 gridline steps, two
     * more steps above the top gridline, and bottomHeight: maxPercent 4 with itemHeight 30 gives
     * (2 + 2) * 30 + 40 = 160dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float itemHeightPx =  (int) dp2px(itemHeight);
        int size = (int)(list.size() * dp2px(50));
        if(size < dp2px(200)){
            size += dp2px(200);
        }
        setMeasuredDimension(size,(int)((maxPercent/2 + 2) * itemHeightPx + bottomHeight));
    }

    /**
     * Prefixes for the two rates in the tooltip line; setTitle replaces them.
     */
    private String successStr = "签单率:";
    private String abandonStr = "弃单率:";

    /**
     * Colors for the result series (color1) and the result2 series (color2); Color.parseColor
     * reads them during each draw, so a malformed string throws inside onDraw.
     */
    public String color1 = "#14a4f4";
    public String color2 = "#29cbcb";

    public void setTitle(String successStr, String abandonStr){
        this.successStr = successStr;
        this.abandonStr = abandonStr;
    }

    public void setTitleColor(String color1, String color2){
        this.color1 = color1;
        this.color2 = color2;
    }

    /**
     * Draws in layers: baseline, names, gridlines and points per column; then both series; then
     * the selection; then the value labels, last so they stay on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(dp2px(10));
        float height = getMeasuredHeight();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float r = dp2px(4);
        // Offset added to a y to place a text baseline about half a line below it.
        float textBounds = fontMetrics.leading + ((fontMetrics.bottom - fontMetrics.top) / 2);

        Paint bPaint = new Paint();
        bPaint.setStrokeWidth(dp2px(1));
        bPaint.setColor(Color.parseColor("#d9d9d9"));
        bPaint.setAntiAlias(true);
        // Only this list's size is used here. For an even maxPercent it holds maxPercent / 2 + 1
        // entries (4 gives "0", "10%", "20%"), which sets how many gridlines sit above the
        // baseline.
        ArrayList<String> temePercent = new ArrayList<String>();
        for(int i = 0; i <= maxPercent*5; i=i+10) {
            if(i == 0){
                temePercent.add(i+"");
            }else {
                temePercent.add(i+"%");
            }
        }



        // Height of the top gridline above the baseline. With maxPercent 4 and the default
        // itemHeight, max is 60dp and a value of 30 sits 30 * 60 / 40 = 45dp up.
        float max = (temePercent.size() - 1) * dp2px(itemHeight);

        float bottomLineHeight = height - bottomHeight;
        topPoints.clear();
        bottomPoints.clear();
        for(int i = 0; i < list.size(); i++){
            LineCharData data = list.get(i);
            // Each pass runs the baseline to the right edge of column i, so after the loop it
            // spans every column.
            canvas.drawLine(0,bottomLineHeight, dp2px(50)*(i + 1),bottomLineHeight,bPaint);
            String text = data.name;
            // Names longer than four chars split into two lines: the first four chars, then chars
            // 4 to 6 plus an ellipsis when longer than eight, else the rest. "ABCDEFGHIJ" gives
            // "ABCD" / "EFG…", "ABCDEFGH" gives "ABCD" / "EFGH".
            if(text.length() > 4){
                String text2 = "";
                if(text.length() > 8){
                    text2 = text.substring(4,7) + "…";
                }else {
                    text2 = text.substring(4,text.length());
                }
                text = text.substring(0,4);

                float strlen = paint.measureText(text);
                // Centers the first line in its 50dp column; the second line reuses this x.
                float needX = (dp2px(50) - strlen) / 2 + dp2px(i * 50);

                canvas.drawText(text, needX, height - dp2px(32) + textBounds, paint);
                // One font line height below the first line.
                canvas.drawText(text2, needX, height - dp2px(32) + textBounds + fontMetrics.bottom - fontMetrics.top, paint);
            }else{
                float length = paint.measureText(text);
                float needX = (dp2px(50) - length) / 2 + dp2px(i * 50);
                canvas.drawText(text, needX, height - dp2px(32) + textBounds, paint);
            }

            Paint backPaint = new Paint();

            backPaint.setAntiAlias(true);
            backPaint.setStrokeWidth(dp2px(1) / 2);
            backPaint.setColor(Color.parseColor("#f4f4f4"));
            // One gridline per label after "0", itemHeight dp apart, drawn only across this
            // column's width.
            for(int j = 1; j< temePercent.size();j ++){
                float startx = i * dp2px(50);
                float endx = startx + dp2px(50);
                float starty = height - bottomHeight - j * dp2px(itemHeight);
                float endy = starty;
                canvas.drawLine(startx,starty,endx,endy,backPaint);
            }
            // Column center, rounded to the nearest pixel; it is at least 25dp, so a real point
            // never has x 0, which lets x 0 mean "no selection".
            int x = (int)((i * dp2px(50) + (dp2px(50)/2)) + 0.5);

            Point point1 = new Point();
            point1.x = x;
            // A zero value goes straight to the baseline; dividing would give 0 / 0 = NaN when
            // every value is zero and maxPercent is 0.
            if(data.result2 == 0){
                point1.y = (int)(height - bottomHeight);
            }else {
                // Scales the value so that maxPercent * 10 lands on the top gridline; with
                // maxPercent 4, a value of 20 rises max / 2.
                point1.y = (int)(height - bottomHeight - (data.result2 * max / (maxPercent*10)));
            }

            bottomPoints.add(point1);

            Point point = new Point();
            point.x = x;
            if(data.result == 0){
                point.y = (int)(height - bottomHeight);
            }else {
                point.y = (int)(height - bottomHeight - (data.result * max / (maxPercent*10)));
            }

            topPoints.add(point);
        }

        Paint wihtePaint = new Paint();
        wihtePaint.setStyle(Paint.Style.FILL);
        wihtePaint.setColor(Color.parseColor("#ffffff"));
        wihtePaint.setAntiAlias(true);

        // The white paint fills the point circles, so the lines and shading don't show inside
        // them.
        drowTop(canvas, height, r, wihtePaint);
        drowBottom(canvas, height, r, wihtePaint);
        // An x of 0 on either click point means nothing is selected.
        if (!(clickPoint1.x == 0 || clickPoint2.x == 0)) {
            Paint paint1 = new Paint();
            paint1.setAntiAlias(true);
            paint1.setStyle(Paint.Style.FILL);
            paint1.setColor(Color.parseColor("#ff765f"));
            paint1.setStrokeWidth(dp2px(1));
            // drawClickPoint has to run before drawClick, because drawClick switches paint1 to
            // STROKE for its guide line.
            drawClickPoint(canvas, r, paint1);
            drawClick(canvas, paint, height, fontMetrics, textBounds, paint1);
        }

        // Each column gets two value labels, centered on the column and raised by the circle
        // radius plus the font bottom: the result2 text over the bottom point and the result text
        // over the top point.
        for(int i = 0; i < list.size(); i++){
            LineCharData data = list.get(i);
            String text1 = data.result2Str + "%";
            String text2 = data.resultStr + "%";;
            Point point = topPoints.get(i);
            Point point1 = bottomPoints.get(i);
            float width = paint.measureText(text1);
            float width1 = paint.measureText(text2);
            canvas.drawText(text1, point.x - width/2, point1.y - r - fontMetrics.bottom, paint);
            canvas.drawText(text2, point.x - width1/2, point.y - r - fontMetrics.bottom, paint);
        }
    }

    /**
     * Sizes the tooltip to the wider of the name and the rate line, plus 16dp padding, and centers
     * it on the tapped x. Its top is at 5dp and it is tall enough for two text lines plus 22dp.
     * The box is moved back inside the view, then filled with the name and the two colored rates,
     * and a guide line joins the baseline to the box bottom.
     */
    private void drawClick( Canvas canvas, Paint paint, float height, Paint.FontMetrics fontMetrics, float textBound, Paint paint1) {
        RectF rectF = new RectF();
        float startx = clickPoint1.x;

        LineCharData data = list.get(clickPosition);
        float strleng1 = paint.measureText(data.name);
        String text3 = successStr + data.resultStr + "%" + abandonStr + data.result2Str + "%";
        // The extra 16dp makes room for the 8dp gap placed between the two rates below.
        float strleng2 = paint.measureText(text3) + dp2px(16);
        float totalWidth = Math.max(strleng1, strleng2);
        startx =  startx - ((totalWidth +dp2px(16))/2);
        rectF.left = startx ;
        rectF.top = dp2px(5);
        rectF.right = Math.max(strleng1, strleng2)+ startx + dp2px(16);
        rectF.bottom = 2*(fontMetrics.bottom - fontMetrics.top) + dp2px(22);
        // Moves the box left in 10dp steps while its right edge is past the width minus 12.5dp,
        // then right in 5dp steps while its left edge is under 12.5dp.
        while(rectF.right > getMeasuredWidth() - dp2px(25)/2){
            rectF.right -= dp2px(10);
            rectF.left -= dp2px(10);
        }
        while(rectF.left < dp2px(25)/2){
            rectF.right += dp2px(5);
            rectF.left += dp2px(5);
        }
        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.parseColor("#99000000"));
        canvas.drawRoundRect(rectF, dp2px(2), dp2px(2), paint2);
        int white = Color.parseColor("#ffffff");
        int blue = Color.parseColor(color1);
        int green = Color.parseColor(color2);

        Paint whitePaint = new Paint();
        whitePaint.setColor(white);
        whitePaint.setTextSize(dp2px(10));
        whitePaint.setAntiAlias(true);

        canvas.drawText(data.name, rectF.left + dp2px(8), rectF.top + dp2px(8) + textBound, whitePaint);
        float wsuc = whitePaint.measureText(successStr);
        float waba = whitePaint.measureText(abandonStr);

        float sucY = rectF.top + dp2px(14) + textBound + fontMetrics.bottom - fontMetrics.top;
        canvas.drawText(successStr,rectF.left + dp2px(8), sucY, whitePaint);

        // Labels are drawn in white and each value in its series color.
        whitePaint.setColor(blue);

        canvas.drawText(data.resultStr + "%", rectF.left + dp2px(8) + wsuc, sucY, whitePaint);

        // Measures the whole first part again, so the abandon part starts 16dp past it: 8dp of
        // padding plus an 8dp gap.
        wsuc = whitePaint.measureText(successStr + data.resultStr + "%");
        whitePaint.setColor(white);
        canvas.drawText(abandonStr, rectF.left + dp2px(16) + wsuc, sucY, whitePaint);
        whitePaint.setColor(green);
        canvas.drawText(data.result2Str + "%", rectF.left + dp2px(16) + wsuc + waba, sucY, whitePaint);

        Path p = new Path();
        paint1.setStyle(Paint.Style.STROKE);
        p.moveTo(clickPoint1.x, height - bottomHeight);
        p.lineTo(clickPoint1.x, rectF.bottom);
        canvas.drawPath(p, paint1);
    }

    /**
     * Builds two paths through topPoints: the outline through the points, and an area path that
     * drops to the baseline under the first and last points. The area is filled with color1 at
     * alpha 0x1f and drawn before the outline so the line stays visible. Each point then gets a
     * white disc and a color1 ring. An empty list draws only empty paths.
     */
    private void drowTop(Canvas canvas, float height, float r, Paint paint) {
        Paint topPaint = new Paint();
        topPaint.setAntiAlias(true);
        topPaint.setStyle(Paint.Style.STROKE);
        topPaint.setColor(Color.parseColor(color1));
        topPaint.setStrokeWidth(dp2px(1));

        Path topP = new Path();;

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(Color.parseColor(color1));
        paint2.setAlpha(0x1f);
        paint2.setStrokeWidth(dp2px(1));

        Path p2 = new Path();
        for(int i = 0; i < topPoints.size(); i++){
            Point point = topPoints.get(i);
            if(i== 0 ){
                topP.moveTo(point.x, point.y);
                p2.moveTo(point.x, height - bottomHeight);
            }else {
                topP.lineTo(point.x, point.y);
            }
            p2.lineTo(point.x, point.y);

            if(i == topPoints.size() - 1){
                p2.lineTo(point.x, height - bottomHeight);
            }
        }
        canvas.drawPath(p2, paint2);
        canvas.drawPath(topP, topPaint);
        for(int i = 0; i < topPoints.size(); i++){
            Point point = topPoints.get(i);
            canvas.drawCircle(point.x, point.y, r, paint);
            canvas.drawCircle(point.x, point.y, r, topPaint);
        }
    }

    /**
     * Same construction for bottomPoints in color2, but the outline is drawn before the fill and
     * each ring before its white disc.
     */
    private void drowBottom(Canvas canvas, float height, float r, Paint paint) {
        Paint bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setColor(Color.parseColor(color2));
        bottomPaint.setStyle(Paint.Style.STROKE);
        bottomPaint.setStrokeWidth(dp2px(1));

        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.FILL);
        paint1.setColor(Color.parseColor(color2));
        paint1.setAlpha(0x1f);
        paint1.setStrokeWidth(dp2px(1));

        Path p1 = new Path();
        Path p = new Path();
        for(int i = 0; i < bottomPoints.size(); i++){
            Point point = bottomPoints.get(i);
            if(i== 0 ){
                p.moveTo(point.x, point.y);
                p1.moveTo(point.x, height - bottomHeight);
            }else {
                p.lineTo(point.x, point.y);
            }
            p1.lineTo(point.x, point.y);

            if(i == bottomPoints.size() - 1){
                p1.lineTo(point.x, height - bottomHeight);
            }
        }
        canvas.drawPath(p, bottomPaint);
        canvas.drawPath(p1, paint1);
        for(int i = 0; i < bottomPoints.size(); i++){
            Point point = bottomPoints.get(i);
            canvas.drawCircle(point.x, point.y, r, bottomPaint);
            canvas.drawCircle(point.x, point.y, r, paint);
        }
    }

    /**
     * Marks the selected column's two points with filled circles 0.5dp larger than the normal
     * ones.
     */
    private void drawClickPoint(Canvas canvas, float r, Paint paint1) {
        canvas.drawCircle(clickPoint1.x, clickPoint1.y,r + dp2px(1) / 2, paint1);
        canvas.drawCircle(clickPoint2.x, clickPoint2.y,r + dp2px(1) / 2, paint1);
    }

    /**
     * Drops all entries and the selection and redraws; the point lists are emptied by the next
     * onDraw, and the measured size is not recomputed here.
     */
    public void clearData(){
        list.clear();
        maxPercent = 0;
        clickPoint1.x = 0;
        clickPoint2.x = 0;
        invalidate();
    }

    /**
     * Throws NumberFormatException for a non-numeric string. The raw strings are kept for display,
     * so "33.30" shows as "33.30%". maxPercent only grows until clearData.
     */
    public void add(String text, String result, String result2){
        LineCharData data = new LineCharData();
        data.name = text;
        data.result = Float.parseFloat(result);
        data.result2 = Float.parseFloat(result2);
        data.resultStr = result;
        data.result2Str = result2;
        float temp = Math.max(data.result,data.result2);
        // Rounds up to tens: 31 gives (int)(3.1 + 0.9) = 4, 35 gives (int)4.4 = 4, 30 gives
        // (int)3.9 = 3.
        int temTemp = (int)(temp/10.0F + 0.9);
        // Values between 0 and 1 round to 0 (0.5 gives (int)0.95 = 0), so they are raised to 1 and
        // the scale stays above zero.
        if(temTemp == 0 && temp > 0){
            temTemp = 1;
        }
        if(maxPercent < temTemp){
            maxPercent = temTemp;
        }
        // Kept even so that maxPercent / 2 gridlines is a whole number; 3 becomes 4.
        if(maxPercent%2 == 1){
            maxPercent = maxPercent + 1;
        }
        list.add(data);
        // Runs onMeasure at once (it ignores the specs), so the next onDraw reads a measured
        // height that matches the new maxPercent.
        measure(0,0);
        invalidate();
    }

    private boolean isMove;
    private float downX;
    private float downY;
    /**
     * Returns true for every event, so the view keeps receiving MOVE and UP after a DOWN. A tap is
     * an UP within 10 raw pixels of the DOWN horizontally; vertical travel is not checked. Each
     * point's hit area is a square ±30dp around it. bottomPoints are checked first and the first
     * match wins. A hit in either series selects the whole column, and a miss in both clears the
     * selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float scopR = dp2px(30);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:

                if(!isMove && Math.abs(downX - event.getX()) < 10){
                    float x = event.getX();
                    float y = event.getY();

                    boolean isContain = false;

                    for(int i = 0; i < bottomPoints.size(); i++){
                        Point point = bottomPoints.get(i);
                        boolean is = x > point.x - scopR && x < point.x + scopR && y > point.y - scopR && y < point.y + scopR;
                        if(is){
                            isContain = true;
                            clickPoint1.x = point.x;
                            clickPoint1.y = point.y;
                            clickPoint2.x = point.x;
                            clickPoint2.y = topPoints.get(i).y;
                            clickPosition = i;
                            break;
                        }
                    }

                    if(isContain){
                        invalidate();
                        break;
                    }else {
                        // Cleared before the top series is scanned, so a miss in both leaves
                        // nothing selected.
                        clickPoint1.x = 0;
                        clickPoint2.x = 0;
                    }
                    for(int i = 0; i < topPoints.size(); i++){
                        Point point = topPoints.get(i);
                        boolean is = x > point.x - scopR && x < point.x + scopR && y > point.y - scopR && y < point.y + scopR;
                        if(is){
                            isContain = true;
                            clickPoint1.x = point.x;
                            clickPoint1.y = bottomPoints.get(i).y;
                            clickPoint2.x = point.x;
                            clickPoint2.y = point.y;
                            clickPosition = i;
                            break;
                        }
                    }

                    if(!isContain){
                        clickPoint1.x = 0;
                        clickPoint2.x = 0;
                    }
                    invalidate();
                }
                break;
        }
        return true;
    }

    /**
     * clickPoint1 is the selected column's bottom-series point and clickPoint2 its top-series
     * point; an x of 0 marks no selection.
     */
    private Point clickPoint1 = new Point();
    private Point clickPoint2 = new Point();

    /**
     * Converts with this context's display density, so 10dp is 30px at density 3.
     */
    private float dp2px(int dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * One entry: result drives the top series and color1, result2 the bottom series and color2;
     * the string forms are what gets printed.
     */
    private class LineCharData {
        public String name;
        public float result;
        public float result2;
        public String resultStr;
        public String result2Str;
    }
}
