/*
 * Shows a dialog with a date picker and a 24-hour time picker, and on confirm hands the chosen
 * value to a registered GetDateTimeListen as a "yyyy-MM-dd HH:mm" string. A caller may first call
 * setOldDate to seed the preselected date and time. It then calls setDate, setMaxDate or
 * setRangeDate, each of which calls show() first so that onCreate has inflated the pickers before
 * they are configured. setMaxDate and setRangeDate attach change listeners to both pickers that
 * pull the time back under stored hour and minute limits. dataLong and dataHourLong turn date
 * strings into epoch milliseconds for these limits.
 */
package com.mobile.cloudcubic.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * @Description: 选择日期时间
 */

public class DateTimeDialog extends Dialog implements View.OnClickListener {
    private TextView cancelTx, datermineTx;
    private DatePicker datePicker;
    private TimePicker timePicker;
    private GetDateTimeListen listens;
    private Context mContext;
    private String dateValue, timeValue;
    /**
     * dateYear, dateMonth, dateDay, dayHour and dayMinute hold the value preselected by
     * setOldDate, with the month zero-based as Calendar gives it. datehour and dateminute hold the
     * time cap read by the clamp listeners. All start at 0, which the setters treat as unset.
     */
    private int dateYear, dateMonth, dateDay, datehour, dateminute, dayHour, dayMinute;

    public DateTimeDialog(Context context) {
        super(context);
        mContext = context;
    }

    public DateTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public DateTimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_choise_date_time_dialog);
        // Taps outside do not close the dialog, so it closes only through the cancel or confirm
        // text or through a normal cancel.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        cancelTx = (TextView) findViewById(R.id.cancel_tx);
        datermineTx = (TextView) findViewById(R.id.determine_tx);
        cancelTx.setOnClickListener(this);
        datermineTx.setOnClickListener(this);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
        // The context is cast to Activity for Utils.getUISize, so the dialog must be built with an
        // Activity context or this cast throws.
        params.height = Utils.getUISize((Activity) mContext, 0.375);
        datePicker.setLayoutParams(params);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
        params1.height = Utils.getUISize((Activity) mContext, 0.375);
        timePicker.setLayoutParams(params1);
        // In 24-hour mode getCurrentHour returns 0 to 23, the same range as HOUR_OF_DAY, which the
        // stored caps use.
        timePicker.setIs24HourView(true);
    }

    /**
     * @Description: 设置上次选中时间
     */
    public DateTimeDialog setOldDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            Calendar cd = Calendar.getInstance();
            cd.setTime(new Date(dataHourLong(date)));
            dateYear = cd.get(Calendar.YEAR);
            dateMonth = cd.get(Calendar.MONTH);
            dateDay = cd.get(Calendar.DAY_OF_MONTH);
            dayHour = cd.get(Calendar.HOUR_OF_DAY);
            dayMinute = cd.get(Calendar.MINUTE);
        }
        return this;
    }

    /**
     * @Description: 显示并设置可选的最小日期
     */
    public DateTimeDialog setDate(long mindate) {
        show();
        datePicker.setMinDate(mindate);

        return this;
    }

    /**
     * @Description: 显示并限制最大日期为今天，今天的时间不超过当前时间
     */
    public DateTimeDialog setMaxDate() {
        show();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting now as yyyy-MM-dd and parsing it back cuts it to local midnight, so
            // curDate equals what dataLong returns for today's date string.
            final Date curDate = formatter.parse(formatter.format(new Date(System.currentTimeMillis())));
            datePicker.setMaxDate(curDate.getTime());
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            Date datetime;
            try {
                // The same format-and-parse step with HH:mm keeps only the current hour and
                // minute, which become the time cap for today.
                datetime = sdf.parse(sdf.format(new Date()));
                datehour = datetime.getHours();
                dateminute = datetime.getMinutes();
                timePicker.setCurrentHour(datehour);
                timePicker.setCurrentMinute(dateminute);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A dateYear below 1 means setOldDate stored nothing, so the picker's own current date
            // is used.
            if (dateYear < 1) {
                dateYear = datePicker.getYear();
                dateMonth = datePicker.getMonth();
                dateDay = datePicker.getDayOfMonth();
            }
            // An hour of 0 counts as unset, so a preselected time in the midnight hour is ignored
            // and the current time stays.
            if (dayHour > 0) {
                timePicker.setCurrentHour(dayHour);
                timePicker.setCurrentMinute(dayMinute);
            }
            datePicker.init(dateYear, dateMonth, dateDay, new DatePicker.OnDateChangedListener() {

                @Override
                public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // Rebuilds the selected day as a string, adding 1 to turn the zero-based month
                    // back into a calendar month, and parses it to midnight to compare with today.
                    // For example, at 14:30, moving back to today while the time shows 16:10
                    // resets it to 14:30.
                    long dateT = dataLong(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth(), 0);
                    if (dateT == curDate.getTime()) {
                        if (timePicker.getCurrentHour() > datehour) {
                            timePicker.setCurrentHour(datehour);
                            timePicker.setCurrentMinute(dateminute);
                        } else if (timePicker.getCurrentHour() == datehour && timePicker.getCurrentMinute() > dateminute) {
                            timePicker.setCurrentMinute(dateminute);
                        }
                    }
                }
            });
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    long dateT = dataLong(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth(), 0);
                    // Clamping only happens when the date is today.
                    if (dateT == curDate.getTime()) {
                        // Going past the current hour resets the picker to that hour with minute
                        // 0. Within the current hour only the minutes are capped, so at 14:30 a
                        // choice of 14:50 becomes 14:30.
                        if (hourOfDay > datehour) {
                            view.setCurrentHour(datehour);
                            view.setCurrentMinute(0);
                        } else if (hourOfDay == datehour && minute > dateminute) {
                            view.setCurrentMinute(dateminute);
                        }
                    }
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @Description: 显示并限制可选日期从“date”起至次日，时间不超过“hour”
     */
    public DateTimeDialog setRangeDate(final String date, final int hour) {
        show();
        if (!TextUtils.isEmpty(date)) {
            datePicker.setMinDate(dataLong(date, 0));
            datehour = hour;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                final Date curDate = formatter.parse(formatter.format(new Date(System.currentTimeMillis())));
                // Both sides are local midnights, so this test is true only when date names today.
                if (dataLong(date, 0) == curDate.getTime()) {
                    datePicker.setMaxDate(dataLong(date, 0));
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date datetime;
                    try {
                        datetime = sdf.parse(sdf.format(new Date()));
                        datehour = datetime.getHours();
                        dateminute = datetime.getMinutes();
                        timePicker.setCurrentHour(datehour);
                        timePicker.setCurrentMinute(dateminute);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    datePicker.setMaxDate(dataLong(date, 1));
                    timePicker.setCurrentHour(hour);
                    timePicker.setCurrentMinute(0);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Same fallback as in setMaxDate: without a stored old date, the picker's clamped
            // current date is kept.
            if (dateYear < 1) {
                dateYear = datePicker.getYear();
                dateMonth = datePicker.getMonth();
                dateDay = datePicker.getDayOfMonth();
            }
            if (dayHour > 0) {
                timePicker.setCurrentHour(dayHour);
                timePicker.setCurrentMinute(dayMinute);
            }
            datePicker.init(dateYear, dateMonth, dateDay, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // The rebuilt string has no zero padding, so it equals date only when date
                    // uses the same unpadded form. A match skips the clamp.
                    if (!(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth()).equals(date)) {
                        if (timePicker.getCurrentHour() > datehour) {
                            timePicker.setCurrentHour(datehour);
                            timePicker.setCurrentMinute(0);
                        } else if (timePicker.getCurrentHour() == datehour && timePicker.getCurrentMinute() > dateminute) {
                            timePicker.setCurrentMinute(dateminute);
                        }
                    }
                }
            });
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    if (!(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth()).equals(date)) {
                        // On any day other than date, an hour after hour resets the picker to
                        // hour:00.
                        if (hourOfDay > hour) {
                            view.setCurrentHour(hour);
                            view.setCurrentMinute(0);
                        } else if (hourOfDay == datehour) {
                            view.setCurrentMinute(0);
                        }
                    } else {
                        // On date itself the cap applies only when the maximum date is date. That
                        // is the today case, where datehour and dateminute hold the current time.
                        if (datePicker.getMaxDate() == dataLong(date, 0)) {
                            if (hourOfDay > datehour) {
                                view.setCurrentHour(datehour);
                                view.setCurrentMinute(0);
                            } else if (hourOfDay == datehour && minute > dateminute) {
                                view.setCurrentMinute(dateminute);
                            }
                        }
                    }
                }
            });

        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tx:
                dismiss();
                break;
            // Confirm builds "yyyy-MM-dd HH:mm", padding each part with isDate. For example, month
            // index 2, day 5 and 9:07 give "-03-05 09:07". Without a listener, confirm only
            // dismisses.
            case R.id.determine_tx:
                if (listens != null) {
                    listens.getDateTime(datePicker.getYear()
                            + "-" + isDate(datePicker.getMonth() + 1)
                            + "-" + isDate(datePicker.getDayOfMonth())
                            + " " + isDate(timePicker.getCurrentHour())
                            + ":" + isDate( timePicker.getCurrentMinute()));
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 小于10如果需要补零
     */
    String isDate(int num) {
        // Pads values below 10 with a leading zero, so 7 gives "07" and 12 stays "12".
        return num < 10 ? "0" + num : num + "";
    }

    /**
     * @Description: 日期时间赋值给接口
     */
    public interface GetDateTimeListen {
        public void getDateTime(String date);
    }

    /**
     * @Description: 监听回掉
     */
    public DateTimeDialog setOnDateTimePickerListen(GetDateTimeListen ll) {
        this.listens = ll;
        return this;
    }

    /**
     * @Description: 日期转化
     */
    private long dataLong(String dateStr, int istomorrow) {
        long time = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (istomorrow == 1) {// 加一天
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            calendar.add(calendar.DATE, 1);//把时间加1
            date = calendar.getTime();
            time = date.getTime();
        } else {
            time = date.getTime();
        }
        return time;
    }

    /**
     * @Description: 日期转化
     */
    private long dataHourLong(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
}
