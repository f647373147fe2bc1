/*
 * Collects a keyword and a start and end date, then hands them back to the caller with result code
 * 338 and closes. Tapping either date text opens a date picker that writes the chosen day into
 * that text as yyyy-MM-dd. The search button reads all three views as they stand.
 */
package com.mobile.cloudcubic.home.coordination.process;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;

import java.util.Calendar;
import java.util.Locale;

/**
 * 审批搜索：关键字与起止日期，以结果码 338 返回（searchStr、starttime、endtime）
 */
public class ApprovalSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEdit;
    private TextView startTimeTx;
    private TextView endTimeTx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        startTimeTx = (TextView) findViewById(R.id.start_time_tx);
        endTimeTx = (TextView) findViewById(R.id.end_time_tx);
        Button searchBtn = (Button) findViewById(R.id.search_btn);
        startTimeTx.setOnClickListener(this);
        endTimeTx.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_process_approval_search_activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_tx:
                showDate(startTimeTx);
                break;
            case R.id.end_time_tx:
                showDate(endTimeTx);
                break;
            case R.id.search_btn:
                Intent intent = new Intent();
                // The keyword is trimmed. Dates are sent as the views' current text, so an
                // unpicked date sends whatever text it holds.
                intent.putExtra("searchStr", searchEdit.getText().toString().trim());
                intent.putExtra("starttime", startTimeTx.getText().toString());
                intent.putExtra("endtime", endTimeTx.getText().toString());
                setResult(338, intent);
                finish();
                break;
        }
    }

    /**
     * target is final so the listener can write the chosen date into the view that was tapped.
     */
    private void showDate(final TextView target) {
        // The picker opens on today.
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence the +1, so a month index of 2 with day 5
                // formats as -03-05 after the year. Locale.CHINA keeps the digits ASCII.
                target.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected String setTitleString() {
        return "搜索审批";
    }

    @Override
    protected void onIntentClick(View view) {
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
