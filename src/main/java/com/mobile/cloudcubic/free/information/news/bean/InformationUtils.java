/*
 * Shows a date picker anchored at the bottom of the screen, with wheels for year, month and day,
 * and reports the chosen date as one string to a SelectDayI callback. Before the wheels are built,
 * initYear, initMonth and initDay fill the shared lists from today, so the current year only
 * offers the rest of this year's months and the rest of this month's days. As the user scrolls,
 * the wheel listeners rebuild monthList and dayList and update the string and number fields. The
 * confirm button then joins yearStr, monthStr and dayStr.
 */
package com.mobile.cloudcubic.free.information.news.bean;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InformationUtils {

	/**
	 * Month and day text sent on confirm. The init methods set them to today's zero-padded values,
	 * while wheel events store the unpadded list entries.
	 */
	private String monthStr = "1";
	private String dayStr = "1";
	/**
	 * Numeric year and month used to size the day lists. A failed parse leaves the previous value
	 * in place.
	 */
	private int currentYear;
	private int currentMonth;
	private int currentDay;
	private String yearStr;

	/**
	 * Lists backing the wheels. They are cleared and refilled in place, so each rebuild must be
	 * followed by a wheel refresh.
	 */
	private ArrayList<String> yearList = new ArrayList<String>();
	private ArrayList<String> monthList = new ArrayList<String>();
	private ArrayList<String> dayList = new ArrayList<String>();
	/**
	 * Overwritten by each showDayDialog call and dismissed by the confirm button.
	 */
	private AlertDialog dialog;

	public void showDayDialog(Context context, final SelectDayI timeI) {
		dialog = new AlertDialog.Builder(context,
				R.style.ActionSheetDialogStyle).create();
		// Order matters: initDay sizes its list from currentYear and currentMonth, which initYear
		// and initMonth set first.
		initYear();
		initMonth();
		initDay();

		View v = LayoutInflater.from(context).inflate(
				R.layout.home_bottom_day_dialog, null);
		final WheelView wheelYear = (WheelView) v
				.findViewById(R.id.wheelView_day);
		final WheelView wheelmonth = (WheelView) v
				.findViewById(R.id.wheelView_hour);
		final WheelView wheelDay = (WheelView) v
				.findViewById(R.id.wheelView_time);
		TextView confirmTv = (TextView) v
				.findViewById(R.id.tv_confirm);

		// 设置年
		wheelYear.setCyclic(false);
		wheelYear.setData(yearList);
		wheelYear.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				yearStr = text;
				try {
					currentYear = Integer.valueOf(text);
				} catch (Exception e) {
				}

				// Entry 0 is the current year, so months and days restart from today. Any later
				// year offers all twelve months and the days of January.
				if (id == 0) {
					initMonth();
					initDay();
					wheelmonth.refreshData(monthList);
					wheelDay.refreshData(dayList);
				} else {
					currentMonth = 1;
					monthList.clear();
					for (int i = 1; i <= 12; i++) {
						monthList.add("" + i);
					}
					dayList.clear();
					for (int i = 1; i <= getDaysByYearMonth(currentYear,
							currentMonth); i++) {
						dayList.add("" + i);
					}
				}
				wheelmonth.setDefault(0);
				wheelDay.setDefault(0);
				wheelmonth.refreshData(monthList);
				wheelDay.refreshData(dayList);
			}

			@Override
			public void selecting(int id, String text) {
			}
		});

		// 设置月
		wheelmonth.setCyclic(false);
		wheelmonth.setData(monthList);
		wheelmonth.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				try {
					currentMonth = Integer.valueOf(text);
				} catch (Exception e) {
				}
				// In the current year, month entry 0 is this month, so the days restart at today.
				// In any other year, entry 0 is January and gets its full length, like every other
				// month, e.g. 30 days for month 4.
				if (id == 0) {
					SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
					Date yearDate = new Date();
					String thisYear = yearFormatter.format(yearDate);
					int thisYearInt = 0;
					try {
						thisYearInt = Integer.valueOf(thisYear);
					} catch (Exception e) {
					}
					if (currentYear == thisYearInt) {
						initDay();
					} else {
						dayList.clear();
						for (int i = 1; i <= getDaysByYearMonth(currentYear,currentMonth); i++) {
							dayList.add("" + i);
						}
					}
				} else {
				dayList.clear();
				for (int i = 1; i <= getDaysByYearMonth(currentYear,currentMonth); i++) {
					dayList.add("" + i);
				}
				}
				wheelDay.setDefault(0);
				wheelDay.refreshData(dayList);
			}

			@Override
			public void selecting(int id, String text) {
				// monthStr changes only here, while the wheel is scrolling, not in endSelect.
				monthStr = text;
			}
		});

		// 设置日
		wheelDay.setCyclic(false);
		wheelDay.setData(dayList);
		wheelDay.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				dayStr = text;
			}

			@Override
			public void selecting(int id, String text) {
				dayStr = text;

			}
		});
		confirmTv.setOnClickListener(new View.OnClickListener() {
			// The result is year-month-day with unpadded wheel values, e.g. a month of 3, but a
			// zero-padded 03 if the month wheel was never scrolled. The second argument is always
			// empty.
			@Override
			public void onClick(View v) {
				// yearStr starts as the current year and follows the year wheel selection.
				timeI.selectDay(yearStr + "-" + monthStr + "-" + dayStr, "");
				dialog.dismiss();
			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// The content is set after show() so the custom layout replaces the one AlertDialog
		// installs when it is first shown.
		dialog.setContentView(v);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Stretches the bottom-anchored window to the full screen width.
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		dialogWindow.setAttributes(lp);
	}

	private void initDay() {
		dayList.clear();
		SimpleDateFormat dayFormatter = new SimpleDateFormat("dd");
		Date dayDate = new Date();
		String thisDay = dayFormatter.format(dayDate);
		dayStr = thisDay;
		try {
			currentDay=Integer.valueOf(thisDay);
		} catch (Exception e) {
		}
		// Starts at today's day number, so the current month lists only its remaining days.
		for (int i =currentDay; i <= getDaysByYearMonth(currentYear,currentMonth); i++) {
			dayList.add("" + i);
		}
	}

	private void initMonth() {
		monthList.clear();
		SimpleDateFormat MonthFormatter = new SimpleDateFormat("MM");
		Date monthDate = new Date();
		String thisMonth = MonthFormatter.format(monthDate);
		monthStr = thisMonth;
		try {
			currentMonth=Integer.valueOf(thisMonth);
		} catch (Exception e) {
		}
		for (int i =currentMonth; i <= 12; i++) {
			monthList.add("" + i);
		}
	}

	/**
	 * Fills yearList with 100 years, starting with this year.
	 */
	private void initYear() {
		yearList.clear();
		SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");
		Date yearDate = new Date();
		String thisYear = yearFormatter.format(yearDate);
		yearStr = thisYear;
		try {
			currentYear = Integer.valueOf(thisYear);
		} catch (Exception e) {
		}
		for (int i = currentYear; i < currentYear + 100; i++) {
			yearList.add("" + i);
		}
	}

	/**
	 * 获取输入的年月份的天数
	 * 
	 * @param year
	 *            输入的年份
	 * @param month
	 *            输入的月份
	 * @return 返回输入的年月份的天数
	 */
	public int getDaysByYearMonth(int year, int month) {

		// The 1-based month becomes Calendar's 0-based value. Setting day 1 and rolling the day
		// back by one wraps to the month's last day without changing the month, e.g. month 2 of a
		// leap year gives 29.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DATE, 1);
		calendar.roll(Calendar.DATE, -1);
		int maxDate = calendar.get(Calendar.DATE);
		return maxDate;
	}

	// ------------------------------接口定义----------------------
	public interface SelectDayI {
		void selectDay(String day, String time);
	}

	/**
	 * Paired codes: each NEW value is even, and its EDIT partner is one higher.
	 */
	public static final int NEW_ANNOUNCE = 0;
	public static final int EDIT_ANNOUNCE = 1;
	public static final int NEW_METTING = 2;
	public static final int EDIT_METTING = 3;
	public static final int NEW_TRAIN = 4;
	public static final int EDIT_TRAIN = 5;
	public static final int NEW_RULE = 6;
	public static final int EDIT_RULE = 7;
	public static final int NEW_WORLD = 8;
	public static final int EDIT_WROLD = 9;
}
