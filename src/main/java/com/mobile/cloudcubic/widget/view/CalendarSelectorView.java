/*
 * Shows one week, Sunday through Saturday, as a header row of weekday names above a row of seven
 * tappable day circles. mWeekStart holds the Sunday of the shown week and mSelected the chosen
 * day, and showWeek redraws the numbers and highlight from those two. A horizontal fling moves
 * mWeekStart by seven days and reports the month. A tap sets mSelected and reports both the month
 * and the date. Gestures arrive through onTouchEvent, which feeds a GestureDetector.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 按周选日期：一行显示一周七天，左右滑动切换上一周/下一周（回调getMonth显示月份），
 * 点击某天选中并回调getTime（格式 yyyy-M-d）
 */
public class CalendarSelectorView extends LinearLayout {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_SELECT = Color.parseColor("#14a4f4");

    /**
     * Starts as now and is moved back to that week's Sunday in init, keeping the time of day of
     * creation.
     */
    private Calendar mWeekStart = Calendar.getInstance();
    /**
     * Today by default, so today is highlighted until another day is tapped.
     */
    private Calendar mSelected = Calendar.getInstance();
    private TextView[] mDayTxs = new TextView[7];
    private CalendarLinstens mLinstens;
    private GestureDetector mGestureDetector;

    public interface CalendarLinstens {
        void getMonth(String month);

        void getTime(String time);
    }

    public CalendarSelectorView(Context context) {
        super(context);
        init(context);
    }

    public CalendarSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout weekLinear = new LinearLayout(context);
        LinearLayout dayLinear = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            TextView weekTx = cell(context);
            weekTx.setText(WEEKS[i]);
            weekTx.setTextColor(Color.parseColor("#999999"));
            weekLinear.addView(weekTx, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            LinearLayout box = new LinearLayout(context);
            box.setGravity(Gravity.CENTER);
            TextView dayTx = cell(context);
            // The tag is the cell's 0..6 offset from Sunday, read back by mDayClick.
            dayTx.setTag(i);
            // mDayClick is a field initializer, which Java runs before the constructor calls init,
            // so it is not null here.
            dayTx.setOnClickListener(mDayClick);
            box.addView(dayTx, new LayoutParams(dp(34), dp(34)));
            dayLinear.addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mDayTxs[i] = dayTx;
        }
        addView(weekLinear);
        addView(dayLinear);
        // Calendar.SUNDAY is 1, so a Wednesday (4) adds -3 days and lands on that week's Sunday.
        mWeekStart.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - mWeekStart.get(Calendar.DAY_OF_WEEK));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling counts only if it starts inside this view, travels at least 50 dp
                // sideways and moves faster horizontally than vertically.
                if (e1 == null || !isInside(e1) || Math.abs(e2.getX() - e1.getX()) < dp(50)
                        || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A fling to the left, ending further left than it began, shows the next week, and
                // a fling to the right shows the previous one.
                changeWeek(e2.getX() < e1.getX() ? 1 : -1);
                return true;
            }
        });
        showWeek();
    }

    private TextView cell(Context context) {
        TextView tx = new TextView(context);
        tx.setGravity(Gravity.CENTER);
        tx.setTextColor(COLOR_TEXT);
        tx.setTextSize(14);
        tx.setPadding(0, dp(4), 0, dp(4));
        return tx;
    }

    public void setCalendarLinstens(CalendarLinstens linstens) {
        mLinstens = linstens;
    }

    // 触点是否落在本控件上（页面把整个窗口的触摸事件都交给本控件判断滑动）
    private boolean isInside(MotionEvent e) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Raw coordinates are screen-relative, matching getLocationOnScreen, so the test holds
        // whichever view first received the event.
        return e.getRawX() >= location[0] && e.getRawX() <= location[0] + getWidth()
                && e.getRawY() >= location[1] && e.getRawY() <= location[1] + getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        // Always consuming the event, including the first down, keeps the following move and up
        // events coming, so the detector sees the whole fling.
        return true;
    }

    private void changeWeek(int change) {
        mWeekStart.add(Calendar.DAY_OF_MONTH, 7 * change);
        showWeek();
        if (mLinstens != null) {
            // Reports the month of the week's Sunday, so a week spanning two months reports the
            // earlier one. The text is the 1-based month followed by a suffix.
            mLinstens.getMonth((mWeekStart.get(Calendar.MONTH) + 1) + "月");
        }
    }

    private void showWeek() {
        // Works on a clone so mWeekStart stays on Sunday.
        Calendar day = (Calendar) mWeekStart.clone();
        for (int i = 0; i < 7; i++) {
            TextView dayTx = mDayTxs[i];
            dayTx.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // Matches by year and day of year only, ignoring the time of day.
            boolean selected = sameDay(day, mSelected);
            circle.setColor(selected ? COLOR_SELECT : Color.TRANSPARENT);
            dayTx.setBackgroundDrawable(circle);
            dayTx.setTextColor(selected ? Color.WHITE : COLOR_TEXT);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private View.OnClickListener mDayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The selection is the week's Sunday plus the tapped cell's offset.
            mSelected = (Calendar) mWeekStart.clone();
            mSelected.add(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
            showWeek();
            if (mLinstens != null) {
                mLinstens.getMonth((mSelected.get(Calendar.MONTH) + 1) + "月");
                // Month and day are not zero-padded, giving the yyyy-M-d form.
                mLinstens.getTime(mSelected.get(Calendar.YEAR) + "-" + (mSelected.get(Calendar.MONTH) + 1)
                        + "-" + mSelected.get(Calendar.DAY_OF_MONTH));
            }
        }
    };

    private int dp(int value) {
        // Rounds to the nearest pixel, e.g. density 2.75 turns dp(34) into 93.5 + 0.5, which
        // truncates to 94.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
