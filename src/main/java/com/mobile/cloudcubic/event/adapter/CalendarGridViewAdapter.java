/*
 * Grid adapter for a one-month calendar with Sunday as the first of seven columns. The constructor
 * fixes the month to the current one and counts the blank cells before the 1st. Each cell maps its
 * position to a day number. Cells before day 1 are drawn empty. Days that match a date in the list
 * for the current year and month are highlighted and marked.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 签到日历：当月的日期按星期排成 7 列，已签到的日期标出
 */
public class CalendarGridViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, so dates added to this list appear after the grid redraws.
     */
    private ArrayList<Calendar> selected;
    private int firstDayOffset;//1 号前的空格数
    private int daysInMonth;

    public CalendarGridViewAdapter(Context context, ArrayList<Calendar> selected) {
        this.mContext = context;
        this.selected = selected;
        // The month is taken only once, when the adapter is built.
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar.SUNDAY is 1, so the offset runs from 0 to 6. If the 1st is a Wednesday
        // (DAY_OF_WEEK 4), the offset is 3 and three blank cells come first.
        firstDayOffset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // getActualMaximum accounts for the real month length, for example 28 or 29 for February.
        daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        // Blank cells plus days, with no padding after the last day. With offset 3 and 31 days
        // there are 34 cells.
        return firstDayOffset + daysInMonth;
    }

    @Override
    public Object getItem(int position) {
        // Returns the day number; padding cells give 0 or less, for example position 0 with offset
        // 3 gives -2.
        return position - firstDayOffset + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scans the whole list for each cell and matches only dates in the current year and month, so
     * dates from other months are never highlighted.
     */
    private boolean isSigned(int day) {
        Calendar now = Calendar.getInstance();
        for (Calendar c : selected) {
            if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                    && c.get(Calendar.DAY_OF_MONTH) == day) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.event_calendar_day_item, parent, false);
        }
        TextView day = (TextView) convertView.findViewById(R.id.day_tx);
        // Same mapping as getItem: position 3 with offset 3 gives day 1.
        int d = position - firstDayOffset + 1;
        // Recycled views may carry an old day's text and colour, so blank cells must clear both.
        if (d < 1) {
            day.setText("");
            day.setBackgroundColor(Color.TRANSPARENT);
        } else {
            boolean signed = isSigned(d);
            day.setText(signed ? d + "✓" : String.valueOf(d));
            day.setTextColor(signed ? Color.WHITE : Color.parseColor("#333333"));
            day.setBackgroundColor(signed ? Color.parseColor("#2F80ED") : Color.TRANSPARENT);
        }
        // The signed branch sets text, text colour and background each time, so recycled cells are
        // always fully restyled.
        return convertView;
    }
}
