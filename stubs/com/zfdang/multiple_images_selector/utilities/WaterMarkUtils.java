// Stand-in for the multiple-images-selector library's WaterMarkUtils: draws watermark pictures and
// texts on a copy of a photo. Paddings and text sizes are in dp; each call returns a new bitmap and
// leaves its input alone (callers recycle the input afterwards).
package com.zfdang.multiple_images_selector.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Calendar;

public class WaterMarkUtils {

    private static final int TEXT_LEFT_DP = 45;
    private static final int TEXT_SIZE_DP = 20;

    private static int dp(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Bitmap copy(Bitmap src) {
        return src.copy(Bitmap.Config.ARGB_8888, true);
    }

    private static Paint textPaint(Context context, int size, int color) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dp(context, size));
        paint.setShadowLayer(2f, 1f, 1f, Color.argb(160, 0, 0, 0));
        return paint;
    }

    /** A drawable resource as a bitmap. */
    public static Bitmap getReadBitMap(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap != null) {
            return bitmap;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : dp(context, 24);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : dp(context, 24);
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The bitmap scaled to the given size. */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Today's day of the week, as 星期一 ... 星期日. */
    public static String getWeek() {
        String[] names = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        return names[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Draws the watermark picture paddingLeft from the left and paddingBottom from the bottom. */
    public static Bitmap createWaterMaskLeftBottom(Context context, Bitmap src, Bitmap watermark,
                                                   int paddingLeft, int paddingBottom) {
        Bitmap result = copy(src);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(watermark, dp(context, paddingLeft),
                result.getHeight() - watermark.getHeight() - dp(context, paddingBottom), null);
        return result;
    }

    /** Draws one line of text, its baseline paddingBottom above the bottom, paddingLeft from the left. */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bitmap, String text, int size, int color,
                                              int paddingLeft, int paddingBottom) {
        Bitmap result = copy(bitmap);
        Canvas canvas = new Canvas(result);
        canvas.drawText(text == null ? "" : text, dp(context, paddingLeft),
                result.getHeight() - dp(context, paddingBottom), textPaint(context, size, color));
        return result;
    }

    /** Draws one line of text centred, its baseline paddingBottom above the bottom. */
    public static Bitmap drawTextToBottomCenter(Context context, Bitmap bitmap, String text, int size, int color,
                                                int paddingBottom) {
        Bitmap result = copy(bitmap);
        Canvas canvas = new Canvas(result);
        Paint paint = textPaint(context, size, color);
        String line = text == null ? "" : text;
        canvas.drawText(line, (result.getWidth() - paint.measureText(line)) / 2f,
                result.getHeight() - dp(context, paddingBottom), paint);
        return result;
    }

    /**
     * Draws a text that may be long (an address, a project name) in white at the watermark's text
     * column, its first baseline paddingBottom above the bottom, wrapped to the picture's width.
     */
    public static Bitmap addWaterMark1(Context context, Bitmap bitmap, String text, int paddingBottom) {
        Bitmap result = copy(bitmap);
        if (text == null || text.length() == 0) {
            return result;
        }
        Canvas canvas = new Canvas(result);
        TextPaint paint = (TextPaint) textPaint(context, TEXT_SIZE_DP, Color.WHITE);
        int left = dp(context, TEXT_LEFT_DP);
        int width = Math.max(1, result.getWidth() - left - dp(context, 10));
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        canvas.save();
        canvas.translate(left, result.getHeight() - dp(context, paddingBottom) - layout.getLineBaseline(0));
        layout.draw(canvas);
        canvas.restore();
        return result;
    }
}
