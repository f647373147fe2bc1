/*
 * Helpers for the report module: the current time as text, a tab indicator spacing tweak done
 * through reflection, and three remind-time pickers. Each picker builds two parallel lists, labels
 * shown in a bottom wheel dialog and result strings handed back. All three pass them to show(),
 * which maps the chosen index to both lists and calls the SelectDayI method that matches the kind.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 汇报模块的工具方法
 */
public class ReportUtils {

    private static final String NO_REMIND = "不提醒";
    /**
     * In week results the index plus one becomes the weekday number, so 每周一 gives 1 and 每周日 gives
     * 7.
     */
    private static final String[] WEEK_NAMES = {"每周一", "每周二", "每周三", "每周四", "每周五", "每周六", "每周日"};
    /**
     * In month results the index plus one is used, so the first day is 1 and the last day is 2.
     */
    private static final String[] MONTH_NAMES = {"每月第一天", "每月最后一天"};

    /**
     * 提醒时间的选择结果
     */
    public interface SelectDayI {
        void selectDay(String dayStr, String result);

        void selectWeek(String dayStr, String result);

        void selectMonth(String dayStr, String result);
    }

    /**
     * 当前时间
     */
    public static String getTime() {
        // Uses the default time zone. A new formatter is built on each call, so no
        // SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /**
     * 设置 TabLayout 指示条左右的间距（dp）
     */
    public static void reflex(final TabLayout tabLayout, final int marginDp) {
        // Posted so it runs after the TabLayout has laid out its tab views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads a private TabLayout field by name. If no field of that name exists,
                    // the exception is caught and the spacing stays unchanged.
                    Field field = TabLayout.class.getDeclaredField("slidingTabIndicator");
                    field.setAccessible(true);
                    LinearLayout strip = (LinearLayout) field.get(tabLayout);
                    // Converts dp to pixels with the system display metrics, truncating the
                    // result. For example, 12 at density 2 gives 24 px.
                    int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp, Resources.getSystem().getDisplayMetrics());
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        View tabView = strip.getChildAt(i);
                        // Padding is cleared so the margins alone set the gap between tabs.
                        tabView.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds 24 entries from 00:00 to 23:00. Hours below 10 get a leading zero, so 9 becomes
     * 09:00.
     */
    private static ArrayList<String> hours() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add((i < 10 ? "0" + i : "" + i) + ":00");
        }
        return list;
    }

    /**
     * shows and results must have the same length and order, because one index reads both. Kind 0
     * calls selectDay, 1 calls selectWeek, and any other value calls selectMonth.
     */
    private static void show(Context context, final ArrayList<String> shows, final ArrayList<String> results, String current, final int kind, final SelectDayI selectDayI) {
        BottomWheelDialog dialog = new BottomWheelDialog(context, shows);
        dialog.show(new BottomWheelDialog.SelectChangeListener() {
            @Override
            public void select(int select, String string) {
                // An index outside the lists is dropped and no callback is made.
                if (select < 0 || select >= shows.size()) {
                    return;
                }
                String show = shows.get(select);
                String result = results.get(select);
                if (kind == 0) {
                    selectDayI.selectDay(show, result);
                } else if (kind == 1) {
                    selectDayI.selectWeek(show, result);
                } else {
                    selectDayI.selectMonth(show, result);
                }
            }
        });
    }

    /**
     * 日报提醒时间：显示“每日 09:00”，结果“每日09:00”
     */
    public static void showDayDialogStr(Context context, SelectDayI selectDayI, String current) {
        ArrayList<String> shows = new ArrayList<>();
        ArrayList<String> results = new ArrayList<>();
        // Index 0 is the no-remind entry in both lists, so the hours start at index 1.
        shows.add(NO_REMIND);
        results.add(NO_REMIND);
        for (String h : hours()) {
            shows.add("每日 " + h);
            results.add("每日" + h);
        }
        // The lists have 25 entries: no-remind plus 24 hours.
        show(context, shows, results, current, 0, selectDayI);
    }

    /**
     * 周报提醒时间：显示“每周三 09:00”，结果“3,09:00”
     */
    public static void showWeekDialogStr(Context context, SelectDayI selectDayI, String current) {
        ArrayList<String> shows = new ArrayList<>();
        ArrayList<String> results = new ArrayList<>();
        shows.add(NO_REMIND);
        results.add(NO_REMIND);
        // Day is the outer loop and hour the inner one, so an entry sits at index 1 + d*24 + h.
        // For example, 每周三 09:00 is d=2 and h=9, which gives index 58 and the result 3,09:00; the
        // lists hold 169 entries in all.
        for (int d = 0; d < WEEK_NAMES.length; d++) {
            for (String h : hours()) {
                shows.add(WEEK_NAMES[d] + " " + h);
                results.add((d + 1) + "," + h);
            }
        }
        show(context, shows, results, current, 1, selectDayI);
    }

    /**
     * 月报提醒时间：显示“每月第一天 08:00”，结果“1,08:00”（2 为最后一天）
     */
    public static void showMonthDialogStr(Context context, SelectDayI selectDayI, String current) {
        ArrayList<String> shows = new ArrayList<>();
        ArrayList<String> results = new ArrayList<>();
        shows.add(NO_REMIND);
        results.add(NO_REMIND);
        // Same layout as the week lists, with 49 entries. For example, 每月最后一天 08:00 is at index
        // 1+24+8=33 and gives the result 2,08:00.
        for (int d = 0; d < MONTH_NAMES.length; d++) {
            for (String h : hours()) {
                shows.add(MONTH_NAMES[d] + " " + h);
                results.add((d + 1) + "," + h);
            }
        }
        show(context, shows, results, current, 2, selectDayI);
    }
}
