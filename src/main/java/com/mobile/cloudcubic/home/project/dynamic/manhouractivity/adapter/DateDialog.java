/*
 * A dialog that holds only a date picker and an OK button, both built in code in onCreate.
 * Pressing OK formats the picked date as a zero-padded year-month-day string, passes it to the
 * listener set through setOnDateTimePickerListen, and then closes the dialog. The listener is read
 * only when OK is clicked, so it can be set before or after the dialog is shown.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.widget.dialog.DateTimeDialog;

import java.util.Locale;

/**
 * 只选日期的对话框：确定后把 yyyy-MM-dd 交给 GetDateTimeListen
 */
public class DateDialog extends Dialog implements View.OnClickListener {
    /**
     * Created in onCreate, so it stays null until the dialog has been shown; onClick depends on
     * that order.
     */
    private DatePicker mDatePicker;
    private DateTimeDialog.GetDateTimeListen mListen;

    public DateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        mDatePicker = new DatePicker(getContext());
        layout.addView(mDatePicker);
        Button ok = new Button(getContext());
        ok.setText("确定");
        ok.setOnClickListener(this);
        layout.addView(ok);
        setContentView(layout);
    }

    public DateDialog setOnDateTimePickerListen(DateTimeDialog.GetDateTimeListen listen) {
        this.mListen = listen;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (mListen != null) {
            // DatePicker months are zero-based, so the +1 is needed: month index 2 with day 5
            // becomes "-03-05" in the output.
            mListen.getDateTime(String.format(Locale.CHINA, "%04d-%02d-%02d", mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
        }
        // The dialog closes even when no listener is set, so OK always dismisses it.
        dismiss();
    }
}
