/*
 * Draws a month grid for attendance: a title row with left and right arrows, a weekday header, and
 * week rows that showMonth rebuilds from mMonth, mSelectDay, mSignDays and mPoints. Arrow, title
 * and weekday taps are only forwarded to the listener. The month moves only when the caller then
 * calls monthChange or monthAppoint, and both of those clear the marks. setDay and setPoint load
 * marks for the shown month and redraw. A day tap repaints just the old and new selection through
 * markDay and refuses days after now.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.CalendarEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 考勤月历：标题栏左右切换月份，下方按周排列当月日期；
 * setDay 标出已签到的日子，setPoint 在日期下画对应颜色的圆点，点击日期回调（不能选未来的日子）
 */
public class CustomCalendar extends LinearLayout implements View.OnClickListener {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_SELECT = Color.parseColor("#14a4f4");
    private static final int COLOR_SIGN = Color.parseColor("#D6EEFC");

    private SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    /**
     * Its year and month choose the grid, and mDayClick clones it and sets the tapped day.
     */
    private Calendar mMonth = Calendar.getInstance();
    /**
     * The selected day of the shown month, 1-based. 0 means none, as after monthChange.
     */
    private int mSelectDay;
    private TextView mLeftTx, mTitleTx, mRightTx;
    private LinearLayout mDayLinear;
    /**
     * Indexed by day of month 1..31, and slot 0 is never filled.
     */
    private TextView[] mDayTxs = new TextView[32];
    private View[] mPointViews = new View[32];
    /**
     * Keyed by day of month, with colour strings for the dots.
     */
    private Map<Integer, String> mPoints = new HashMap<>();
    /**
     * Keyed by day of month. Only whether a day is a key affects drawing.
     */
    private Map<Integer, String> mSignDays = new HashMap<>();
    private CalendarClickListener mListener;

    public interface CalendarClickListener {
        void onLeftRowClick();

        void onRightRowClick();

        void onTitleClick(String monthStr, Date month);

        void onWeekClick(int weekIndex, String weekStr);

        void onDayClick(int day, String dayStr);

        void onDayFutureClick();
    }

    public CustomCalendar(Context context) {
        super(context);
        init(context);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout titleLinear = new LinearLayout(context);
        titleLinear.setGravity(Gravity.CENTER_VERTICAL);
        mLeftTx = cell(context, "<");
        mTitleTx = cell(context, "");
        mTitleTx.setTypeface(Typeface.DEFAULT_BOLD);
        mRightTx = cell(context, ">");
        titleLinear.addView(mLeftTx, new LayoutParams(dp(48), LayoutParams.WRAP_CONTENT));
        titleLinear.addView(mTitleTx, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleLinear.addView(mRightTx, new LayoutParams(dp(48), LayoutParams.WRAP_CONTENT));
        mLeftTx.setOnClickListener(this);
        mTitleTx.setOnClickListener(this);
        mRightTx.setOnClickListener(this);
        addView(titleLinear);

        LinearLayout weekLinear = new LinearLayout(context);
        for (int i = 0; i < WEEKS.length; i++) {
            TextView weekTx = cell(context, WEEKS[i]);
            weekTx.setTextColor(Color.parseColor("#999999"));
            weekTx.setTag(i);
            weekTx.setOnClickListener(this);
            weekLinear.addView(weekTx, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekLinear);

        mDayLinear = new LinearLayout(context);
        mDayLinear.setOrientation(VERTICAL);
        addView(mDayLinear);
        // Today starts selected.
        mSelectDay = mMonth.get(Calendar.DAY_OF_MONTH);
        showMonth();
    }

    private TextView cell(Context context, String text) {
        TextView tx = new TextView(context);
        tx.setText(text);
        tx.setGravity(Gravity.CENTER);
        tx.setTextColor(COLOR_TEXT);
        tx.setTextSize(14);
        tx.setPadding(0, dp(8), 0, dp(8));
        return tx;
    }

    /**
     * 显示指定日期（yyyy-MM-dd 或 yyyy-MM）所在的月份并选中该日
     */
    public void monthAppoint(String time) {
        // Tries yyyy-MM-dd first, then yyyy-MM. The latter parses to the first of the month, so
        // day 1 becomes selected.
        Date date = parse(time, mDayFormat);
        if (date == null) {
            date = parse(time, new SimpleDateFormat("yyyy-MM", Locale.CHINA));
        }
        // If both formats fail or time is null, the month and selection stay, yet the marks are
        // still cleared and the grid redrawn.
        if (date != null) {
            mMonth.setTime(date);
            mSelectDay = mMonth.get(Calendar.DAY_OF_MONTH);
        }
        clearMarks();
        showMonth();
    }

    /**
     * 向前/向后切换月份
     *
     * @return 新月份第一天，yyyy-MM-dd
     */
    public String monthChange(int change) {
        // Moving to day 1 first makes the returned string the new month's first day. A change of
        // -1 goes back one month, and 1 goes forward one.
        mMonth.set(Calendar.DAY_OF_MONTH, 1);
        mMonth.add(Calendar.MONTH, change);
        // Clears the selection so no day is highlighted in the new month.
        mSelectDay = 0;
        clearMarks();
        showMonth();
        return mDayFormat.format(mMonth.getTime());
    }

    /**
     * 已签到的日子
     */
    public void setDay(List<CalendarEntity> days) {
        // Replaces the earlier marks, and a day listed twice keeps its last entry. The list must
        // not be null, or the loop throws.
        mSignDays.clear();
        for (CalendarEntity entity : days) {
            mSignDays.put(entity.day, entity.workName);
        }
        showMonth();
    }

    /**
     * 日期下的圆点颜色
     */
    public void setPoint(List<CalendarEntity> points) {
        mPoints.clear();
        for (CalendarEntity entity : points) {
            // colorPoint must be a string that Color.parseColor accepts, or markDay throws when it
            // draws that day.
            mPoints.put(entity.day, entity.colorPoint);
        }
        showMonth();
    }

    public void setCalendarClickListener(CalendarClickListener listener) {
        mListener = listener;
    }

    private void clearMarks() {
        mSignDays.clear();
        mPoints.clear();
    }

    private void showMonth() {
        mTitleTx.setText(mMonth.get(Calendar.YEAR) + "年" + (mMonth.get(Calendar.MONTH) + 1) + "月");
        // Every call rebuilds all cells and refills the arrays for this month's days.
        mDayLinear.removeAllViews();
        Calendar first = (Calendar) mMonth.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This is the number of blank cells before day 1, e.g. a month starting on Wednesday (4)
        // gets 3.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int maxDay = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        // The grid holds offset + maxDay cells, with a new row every seventh. For example, offset
        // 3 and 31 days make 34 cells in five rows, the last holding 6.
        for (int i = 0; i < offset + maxDay; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                mDayLinear.addView(row);
            }
            LinearLayout dayLinear = new LinearLayout(getContext());
            dayLinear.setOrientation(VERTICAL);
            dayLinear.setGravity(Gravity.CENTER_HORIZONTAL);
            int day = i - offset + 1;
            // Cells before day 1 stay empty but keep their padding and weight, so columns line up.
            if (day >= 1) {
                TextView dayTx = cell(getContext(), String.valueOf(day));
                dayTx.setPadding(0, 0, 0, 0);
                dayTx.setTag(day);
                dayTx.setOnClickListener(mDayClick);
                dayLinear.addView(dayTx, new LayoutParams(dp(34), dp(34)));
                View point = new View(getContext());
                // A dot slot is added even without a colour, so every day cell has the same
                // height.
                dayLinear.addView(point, new LayoutParams(dp(5), dp(5)));
                mDayTxs[day] = dayTx;
                mPointViews[day] = point;
                markDay(day);
            }
            dayLinear.setPadding(0, dp(3), 0, dp(3));
            row.addView(dayLinear, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (row != null) {
            // 末行补齐，保持每格等宽
            for (int i = row.getChildCount(); i < 7; i++) {
                // Fillers have zero width and weight 1, e.g. the 6-cell last row above gets one
                // filler.
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
    }

    private void markDay(int day) {
        TextView dayTx = mDayTxs[day];
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // Selection outranks a sign mark.
        if (day == mSelectDay) {
            circle.setColor(COLOR_SELECT);
            dayTx.setTextColor(Color.WHITE);
        } else {
            circle.setColor(mSignDays.containsKey(day) ? COLOR_SIGN : Color.TRANSPARENT);
            dayTx.setTextColor(COLOR_TEXT);
        }
        dayTx.setBackgroundDrawable(circle);
        String color = mPoints.get(day);
        GradientDrawable point = new GradientDrawable();
        point.setShape(GradientDrawable.OVAL);
        // Days without an entry get a transparent dot.
        point.setColor(color == null ? Color.TRANSPARENT : Color.parseColor(color));
        mPointViews[day].setBackgroundDrawable(point);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, arrow, title and header taps do nothing, so the month does not move.
        if (mListener == null) {
            return;
        }
        if (v == mLeftTx) {
            mListener.onLeftRowClick();
        } else if (v == mRightTx) {
            mListener.onRightRowClick();
        } else if (v == mTitleTx) {
            mListener.onTitleClick(mTitleTx.getText().toString(), mMonth.getTime());
        } else {
            // Only the weekday headers are left at this point, and their tag is the 0..6 column.
            int index = (Integer) v.getTag();
            mListener.onWeekClick(index, WEEKS[index]);
        }
    }

    // 点击日期：未来的日子不能选
    private View.OnClickListener mDayClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }
            int day = (Integer) v.getTag();
            // Built at midnight of the tapped day in the shown month, so any day up to today
            // passes and a later day counts as future.
            Calendar clicked = (Calendar) mMonth.clone();
            clicked.set(Calendar.DAY_OF_MONTH, day);
            clicked.set(Calendar.HOUR_OF_DAY, 0);
            clicked.set(Calendar.MINUTE, 0);
            clicked.set(Calendar.SECOND, 0);
            if (clicked.after(Calendar.getInstance())) {
                // Future days leave the selection unchanged.
                mListener.onDayFutureClick();
                return;
            }
            int last = mSelectDay;
            mSelectDay = day;
            // Repaints the old day only if it is a real day of this month, so 0 after monthChange
            // is skipped.
            if (last >= 1 && last <= mMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                markDay(last);
            }
            markDay(day);
            // The date string is zero-padded yyyy-MM-dd, unlike the title text.
            mListener.onDayClick(day, mDayFormat.format(clicked.getTime()));
        }
    };

    private static Date parse(String time, SimpleDateFormat format) {
        try {
            // Null input or text that fails to parse gives null instead of an exception.
            return time == null ? null : format.parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel, like the week view's dp.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
