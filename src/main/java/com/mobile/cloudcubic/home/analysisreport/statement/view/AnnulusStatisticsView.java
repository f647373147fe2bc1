/*
 * Draws a donut chart of named counts. Each slice gets a leader line and a label with its name,
 * count and share, the total goes in the centre, and a tapped slice is highlighted. addData fills
 * list while keeping totalPercentage as the running sum and clickPosition as the index of the
 * first largest value. onDraw turns each entry's share of the sum into an arc running clockwise
 * from -90 degrees, and rebuilds one hit Region per entry as it goes. onTouchEvent tests a tap
 * against those regions and redraws with the hit slice highlighted; with no data only an empty
 * ring is drawn and no regions are kept.
 */
package com.mobile.cloudcubic.home.analysisreport.statement.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;

public class AnnulusStatisticsView extends View {
    private Context context;
    private float paintWidth;
    private Paint paint;
    private Paint textPaint;
    private ArrayList<Info> list = new ArrayList<>();
    /**
     * Each slice's share is its value divided by this sum, and the centre label prints it as the
     * total.
     */
    private int totalPercentage; // 总百分比(里面的数据总和)
    private int maximum; // 最大的百分比
    private float boder;
    private float startx;
    private float starty;
    private float radius;
    private int centerX;
    private int centerY;
    private int marginL = 100; //圆点到view两侧的距离，会影响占比和文字的大小
    /**
     * Index into list of the highlighted slice; addData points it at the first largest value, taps
     * move it, and clearData resets it to 0.
     */
    private int clickPosition;// 应用于环形上各个对应的点击区域
    private Region globalRegion;// 当前view的区域对象
    /**
     * Rebuilt on every draw with exactly one entry per list item, an empty region for zero values,
     * so a region's index always equals the list index that clickPosition uses.
     */
    private ArrayList<Region> regions= new ArrayList<>(); //存储各个圆环上的点击区域
    public AnnulusStatisticsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paintWidth = dp2px(20);
        paint = new Paint();
        paint.setStrokeWidth(paintWidth);
        paint.setAntiAlias(true);// 抗锯齿
        paint.setStyle(Paint.Style.STROKE);// 设置画笔为空心
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#3e3a39"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // E.g. width 1080px at density 3 with marginL 100 gives height 1080 - 300 = 780.
        int h = (int) (w - dp2px(marginL));// 高度为宽度减去边距
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boder = paint.getStrokeWidth() / 2;// 画笔宽度的一半，用该值偏移，防止一个环的区域画的过大，用于判断点击区域使用
        float rectWidth = getMeasuredWidth();
        float rectHeight = getMeasuredHeight();
        float marginResult = dp2px(marginL);
        globalRegion = new Region(0, 0, (int) rectWidth, (int) rectHeight);
        regions.clear();
        float width = rectWidth - 2 * marginResult;// 环部外部圆,小的宽度
        // Square box for the ring's stroke centreline, inset marginL dp from left and right and
        // centred vertically; in the 1080x780 example it is 480px wide with its top at (780 - 480)
        // / 2 = 150.
        RectF rectF = new RectF(marginResult, (rectHeight - width) / 2, rectWidth - marginResult, (rectHeight - width) / 2 + width);
        float currentPercentage = -90;// 起点
        if (list.size() == 0) {// 画空圆环
            paint.setColor(context.getResources().getColor(R.color.buleSkyLight2));
            canvas.drawArc(rectF, 0, 360, false, paint);
        } else {
            Paint p = new Paint();// 连接线的画笔
            p.setStrokeWidth(2);
            p.setAntiAlias(true);// 抗锯齿
            radius = (rectF.bottom - rectF.top) / 2;
            centerX = (int) (rectF.left + (rectF.right - rectF.left) / 2);
            centerY = (int) (rectF.top + (rectF.bottom - rectF.top) / 2);
            Point middlePoint = new Point(centerX, centerY);// 圆环中心点
            for (int i = 0; i < list.size(); i++) {
                Info info = list.get(i);
                if (info.percentage != 0) {
                    // info.percentage is a float, so this is a true fraction, e.g. a value of 1
                    // out of a total of 4 gives 0.25.
                    float percentage = info.percentage / totalPercentage;
                    // 先取得颜色，使用2种方式，一种是16进制的字符串颜色，另一种是颜色的资源id
                    if (info.colorRes != 0) {
                        paint.setColor(context.getResources().getColor(info.colorRes));
                    } else if (!TextUtils.isEmpty(info.colorStr)) {// 颜色字符串值
                        try {
                            paint.setColor(Color.parseColor(info.colorStr));
                        } catch (Exception e) {
                            paint.setColor(Color.parseColor("#e7f5fe"));
                            Log.e(getClass().getName(), "onDraw: wrong color ");
                        }
                    } else {//如果外界没有设置颜色，就默认该颜色
                        paint.setColor(Color.parseColor("#e7f5fe"));
                    }
                    p.setColor(paint.getColor());// 连接线的颜色与圆环当前颜色一致
                    float swipeAngle;
                    // The last slice sweeps whatever is left up to 270 degrees, closing the ring
                    // exactly. E.g. values 1, 1, 2: the first sweeps 90 from -90 to 0, the second
                    // 90 up to 90, and the last 270 - 90 = 180.
                    if(i==list.size()-1){
                        swipeAngle = 270-currentPercentage;
                    }else{
                        swipeAngle = 360 * percentage;
                    }

                    // 短线第一点
                    float pxs = (float) (radius * Math.cos(Math.toRadians(swipeAngle / 2 + currentPercentage))) + middlePoint.x;
                    // Start of the leader line: the point on the ring centreline at this slice's
                    // middle angle.
                    float pys = (float) (radius * Math.sin(Math.toRadians(swipeAngle / 2 + currentPercentage))) + middlePoint.y;
                    // 短线第2点
                    float d;
                    // The leader reaches 1.5 stroke widths past the centreline, or 1.75 for the
                    // selected slice so its label clears the wider highlight.
                    if (clickPosition == i) {
                        d = boder * 3.5f;
                    } else {
                        d = boder * 3.0f;
                    }
                    float pxt = (float) ((radius + d) * Math.cos(Math.toRadians(swipeAngle / 2 + currentPercentage))) + middlePoint.x;
                    float pyt = (float) ((radius + d) * Math.sin(Math.toRadians(swipeAngle / 2 + currentPercentage))) + middlePoint.y;
                    // The count is printed truncated to an integer, and the share below it
                    // truncated to a whole percent, so 1 of 3 shows (33%).
                    String nameStr = info.name + ":" + (int) info.percentage + "人";
                    percentage*=100;
                    String percentageStr = "("+(int)percentage+"%)";
                    textPaint = new Paint();
                    textPaint.setStrokeWidth(3);
                    textPaint.setAntiAlias(true);
                    textPaint.setTextSize(dp2px(10));
                    textPaint.setColor(Color.parseColor("#3e3a39"));
                    Paint percentagePaint = new Paint();
                    percentagePaint.setStrokeWidth(3);
                    percentagePaint.setAntiAlias(true);
                    percentagePaint.setTextSize(dp2px(10));
                    percentagePaint.setColor(Color.parseColor("#949495"));
                    Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    float height = (fontMetrics.bottom - fontMetrics.top)/2+fontMetrics.leading;
                    float textSpace = fontMetrics.bottom - fontMetrics.top;
                    float space = fontMetrics.descent-fontMetrics.leading;
                    float nameTextWidth = textPaint.measureText(nameStr);
                    float percentageTextWidth = textPaint.measureText(percentageStr);
                    canvas.drawLine(pxs, pys, pxt, pyt, p);// 这条线起点是圆环上，终点是短线第一点的位置
                    // The label follows the side of the centre where the leader ends: on the left
                    // it is right-aligned to the end, on the right left-aligned. The name's
                    // baseline sits just above the end and the share one text line below it. A
                    // horizontal rule as long as the name underlines it, pointing outward.
                    if ((int) pxt < middlePoint.x && (int) pyt <= middlePoint.y) {// 第一象限
                        canvas.drawText(nameStr,pxt- nameTextWidth, pyt-space,textPaint);
                        canvas.drawText(percentageStr,pxt- nameTextWidth, pyt+textSpace-space,percentagePaint);
                        canvas.drawLine(pxt, pyt, pxt - nameTextWidth, pyt, p);// 经过单位长度后，终点的位置
                    } else if ((int) pxt >= middlePoint.x && (int) pyt < middlePoint.y) {// 第2象限
                        canvas.drawText(nameStr,pxt,pyt-space,textPaint);
                        canvas.drawText(percentageStr,pxt,pyt+textSpace-space,percentagePaint);
                        canvas.drawLine(pxt, pyt, pxt + nameTextWidth, pyt, p);
                    } else if ((int) pxt <= middlePoint.x && (int) pyt > middlePoint.y) {// 第3象限
                        // A leader ending at bottom centre (x rounds to centerX) gets the name and
                        // share on one line centred under it, with no rule.
                        if (((int) (pxt + 0.5) == middlePoint.x)) {
                            float textLength = percentageTextWidth+nameTextWidth;
                            canvas.drawText(nameStr,pxt - textLength/ 2, pyt+height,textPaint);
                            canvas.drawText(percentageStr,pxt -textLength/ 2+nameTextWidth, pyt+ height,percentagePaint);
                        } else {
                            canvas.drawText(nameStr,pxt - nameTextWidth, pyt-space,textPaint);
                            canvas.drawText(percentageStr,pxt- nameTextWidth, pyt+textSpace-space,percentagePaint);
                            canvas.drawLine(pxt, pyt, pxt - nameTextWidth, pyt, p);
                        }
                    } else if ((int) pxt > middlePoint.x && (int) pyt >= middlePoint.y) {// 第4象限
                        canvas.drawText(nameStr,pxt,pyt-space,textPaint);
                        canvas.drawText(percentageStr,pxt,pyt+textSpace-space,percentagePaint);
                        canvas.drawLine(pxt, pyt, pxt + nameTextWidth, pyt, p);
                    }
                    // 当点击某个区域是，则要显示该颜色的蒙版效果
                    if (clickPosition == i) {
                        Paint maxPaint = new Paint();
                        maxPaint.setStyle(Paint.Style.STROKE);
                        maxPaint.setAntiAlias(true);// 抗锯齿
                        float addWidth = boder * 1.3f;
                        float realPaintWidth = boder*1.3f;// 蒙版画笔宽度加大
                        maxPaint.setStrokeWidth(realPaintWidth);
                        // 蒙版颜色
                        try {
                            // The mask colour puts alpha 1F in front of the hex digits of
                            // colorStr; for an entry added with a resource colour, colorStr is
                            // null, so the exception is swallowed and no mask is drawn.
                            maxPaint.setColor(Color.parseColor("#1F"+info.colorStr.replace("#","")));
                            RectF maxRectF = new RectF(rectF.left - addWidth, rectF.top - addWidth, rectF.right + addWidth, rectF.bottom + addWidth);
                            canvas.drawArc(maxRectF, currentPercentage, swipeAngle + 1, false, maxPaint);
                        }catch (Exception e){}

                    }
                    // 设置region
                    Path p2 = new Path();
                    RectF rectF3 = new RectF();
                    // The hit band's inner arc lies one stroke width inside the centreline and its
                    // outer arc (rectF2) one stroke width outside, so the band is twice as wide as
                    // the drawn ring.
                    rectF3.left = rectF.left + boder * 2;
                    rectF3.top = rectF.top + boder * 2;
                    rectF3.right = rectF.right - boder * 2;
                    rectF3.bottom = rectF.bottom - boder * 2;
                    p2.addArc(rectF3, currentPercentage, swipeAngle + 1);// 环部内部圆 小的弧
                    RectF rectF2 = new RectF();
                    rectF2.left = rectF.left - boder * 2;
                    rectF2.top = rectF.top - boder * 2;
                    rectF2.right = rectF.right + boder * 2;
                    rectF2.bottom = rectF.bottom + boder * 2;
                    // The outer arc is traced backwards from the slice's end to its start, so
                    // together with close() the path forms a closed band sector.
                    p2.arcTo(rectF2, currentPercentage + swipeAngle + 1, 0 - swipeAngle - 1);// 环部外部圆，大的弧
                    p2.close();
                     Region tempRegin = new Region();
                    // Clipping to globalRegion turns the path into a pixel region that
                    // Region.contains can test in onTouchEvent.
                    tempRegin.setPath(p2,globalRegion);
                    regions.add(tempRegin);// 把该region存放起来，便于后期触摸屏幕时，判断落在哪个区域，而设置哪个弧露出蒙版区域
                    paint.setStyle(Paint.Style.STROKE);// 设置画笔为空心
                    // Each arc sweeps one degree more than its share, so it overlaps the start of
                    // the next slice and no gap shows between arcs.
                    canvas.drawArc(rectF, currentPercentage, swipeAngle + 1f, false, paint);
                    currentPercentage += swipeAngle;// 算起点位置
                    // Clamping keeps later slices' start angles within the -90 to 270 turn even if
                    // the shares add up past it.
                    if (currentPercentage > 270) {// 防止大于270的触摸异常
                        currentPercentage = 270;
                    }
                } else {
                    // Zero-valued entries draw nothing but still get an empty region, which keeps
                    // region indices aligned with list.
                    regions.add(new Region());
                }
            }
            // 最后在圆环中心写数据
            String totalPeopleStr = "共"+totalPercentage+"人";
            int size= 16;
            textPaint.setTextSize(dp2px(size));
            float couontTextWidth = textPaint.measureText(totalPeopleStr);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Shrinks the total text 2dp at a time from 16dp until its width fits within the
            // ring's diameter less dp2px of the whole-number half stroke, stopping at 2dp.
            while(size > 2 && couontTextWidth>radius*2-dp2px((int) boder)){//防止文字长度超过环的宽度
                size-=2;
                textPaint.setTextSize(dp2px(size));
                couontTextWidth = textPaint.measureText(totalPeopleStr);
                fontMetrics = textPaint.getFontMetrics();
            }
            // Adding half of this height to centerY roughly centres the text vertically on the
            // middle.
            float height = (fontMetrics.bottom - fontMetrics.top)/2+fontMetrics.leading;
            canvas.drawText(totalPeopleStr,(centerX - couontTextWidth / 2),centerY+height/2,textPaint);
        }

    }

    float downX, downY;

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();//手指按下时的位置
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap counts: the finger must lift within 10dp of where it went down, on
                // both axes.
                if (Math.abs(downX - event.getX()) < dp2px(10) && Math.abs(downY - event.getY()) < dp2px(10)) {
                    // The first region containing the lift point wins; if none contains it,
                    // clickPosition stays as it was.
                    for (int i = 0; i < regions.size(); i++) {//逐一判断手指落点位置在哪个区域
                        Region tempRegin = regions.get(i);
                        boolean contains = tempRegin.contains((int) event.getX(), (int) event.getY());
                        if (contains) {
                            // Tapping the slice that is already selected returns without
                            // redrawing.
                            if (clickPosition == i) {// 如果当前已在点击状态，就不做处理了
                               return false;
                            } else {
                                clickPosition = i;// 否则就设置该次值
                              }
                            break;
                        }
                    }
                }
                // Reached after any other lift, whether a region was hit or not, so the view
                // redraws with the current clickPosition.
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        // Returning true keeps the view receiving the rest of the gesture, so ACTION_UP arrives
        // after ACTION_DOWN.
        return true;
    }

    /**
     * 外界设置画笔的宽度
     *
     * @param width
     */
    public void setBorderWidth(float width) {
        // boder is re-derived from the stroke width on each draw, so this also scales leader
        // lengths, the highlight and the hit bands.
        paint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * 清除数据
     */
    public void clearData() {
        list.clear();
        totalPercentage = 0;
        maximum =0;
        regions.clear();
        clickPosition = 0;
        invalidate();
    }

    public void setMarginL(int marginL){
        this.marginL = marginL;
        // marginL is read by both onMeasure for the height and onDraw for the ring size.
        invalidate();
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 外界设置画笔宽度
     *
     * @param width
     */
    public void setPaintStokeWidth(int width) {
        // Unlike setBorderWidth this does not call invalidate, so the new width shows at the next
        // redraw.
        paint.setStrokeWidth(width);
    }

    /**
     * 外界添加数据
     *
     * @param name          名称
     * @param color         颜色（16进制的字符串）
     * @param percentage    百分比
     */
    public void addData(String name, String color, int percentage) {
        AnnulusStatisticsView.Info info = new AnnulusStatisticsView.Info();
        info.name = name;
        info.colorStr = color;
        info.percentage = percentage;
        // The strict comparison keeps the first of equal largest values selected: adding 3, 5, 5
        // leaves clickPosition at 1.
        if (maximum < percentage) {// 选出百分比最大的那个值
            clickPosition = list.size();
            maximum = percentage;
        }
        totalPercentage += info.percentage;
        list.add(info);
    }
    /**
     * 外界添加数据
     *
     * @param name          名称
     * @param colorRes      颜色的资源id
     * @param percentage    百分比
     */
    public void addData(String name, @ColorRes int colorRes, int percentage) {
        // Same as the string version, except the colour is a resource id, which onDraw checks
        // before colorStr.
        AnnulusStatisticsView.Info info = new AnnulusStatisticsView.Info();
        info.name = name;
        info.colorRes = colorRes;
        info.percentage = percentage;
        if (maximum < percentage) {// 选出占比最大的那个值
            clickPosition = list.size();
            maximum = percentage;
        }
        totalPercentage += info.percentage;
        list.add(info);
    }

    /**
     * 环形中内部的对象
     */
    private class Info {
        String name;
        String colorStr;
        int colorRes;
        /**
         * Kept as a float so the division in onDraw yields a fraction rather than an integer.
         */
        float percentage;
    }
}
