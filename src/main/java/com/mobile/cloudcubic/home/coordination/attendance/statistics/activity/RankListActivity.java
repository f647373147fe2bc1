/*
 * Shows attendance rankings in two ViewPager pages, daily at index 0 and monthly at index 1, each
 * a RankFragment built with the shared category code, its date type and a start date. Three
 * category tabs set flitertype and push it to both fragments through screenData. The daily and
 * monthly buttons switch pages and open a date picker whose pick is sent only to the fragment on
 * the current page. onPageSelected keeps fliterDateType, the radio buttons and the indicator views
 * in step with the visible page, while oldDay and oldMonth remember the last daily and monthly
 * picks so each picker reopens where it left off.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.activity;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.adapter.StatisticePagerAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.RankFragment;
import com.mobile.cloudcubic.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 功能:排行榜
 * 备注:  RankListActivity
 */
public class RankListActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private FrameLayout dailyFrame, monthFrame;
    private TextView earlyTv, harwWorkingTv, lateTv;
    private View line1, line2;
    private RadioButton dailyRb, monthRb;
    private ViewPager rankVp;
    /**
     * 初始化的类型   0：初始化加载  1:从Intent读取筛选条件和时间
     */
    private int initType;
    private int flitertype = 1;//1早到王   2 工作狂  3 迟到王
    private int fliterDateType = 1;//1 日 2月
    /**
     * oldDay and oldMonth both start as timeStr; oldDay is then rewritten only by the daily picker
     * and oldMonth only by the monthly one, and each must stay parseable as yyyy-MM-dd because the
     * pickers parse it back.
     */
    private String timeStr, oldDay, oldMonth;//当前选择的时间
    private List<Fragment> fragmentList;
    /**
     * Indicator views under the daily and monthly buttons; onPageSelected shows exactly one of
     * them, clickViews for page 0 and clickViewn for page 1.
     */
    private View clickViews, clickViewn;
    private StatisticePagerAdapter statisticeAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_attendance_statistice_rank_list);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        earlyTv = findViewById(R.id.tv_early);
        harwWorkingTv = findViewById(R.id.tv_hard_wroking);
        lateTv = findViewById(R.id.tv_late);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // Hidden to match the default early-arrival category, whose selection branches below also
        // hide line1.
        line1.setVisibility(View.INVISIBLE);
        rankVp = findViewById(R.id.vp_rank);
        dailyRb = findViewById(R.id.rb_daily);
        monthRb = findViewById(R.id.rb_month);
        dailyFrame = findViewById(R.id.frame_daily);
        monthFrame = findViewById(R.id.frame_month);
        clickViews = findViewById(R.id.click_in_bottom_s);
        clickViewn = findViewById(R.id.click_in_bottom_n);
        rankVp.addOnPageChangeListener(this);
        dailyRb.setOnClickListener(this);
        monthRb.setOnClickListener(this);
        dailyFrame.setOnClickListener(this);
        monthFrame.setOnClickListener(this);
        earlyTv.setOnClickListener(this);
        harwWorkingTv.setOnClickListener(this);
        lateTv.setOnClickListener(this);
        // Any value other than 1 keeps the defaults: category 1, the daily page and today's date.
        initType = getIntent().getIntExtra("initType", 0);
        //默认处理时间
        Calendar c = Calendar.getInstance();
        // With initType 1 the caller supplies the category, the page and a timeStr extra in
        // yyyy-MM-dd form; the tab highlight is applied here because no tab click happens.
        if (initType == 1) {
            flitertype = getIntent().getIntExtra("flitertype", 1);
            fliterDateType = getIntent().getIntExtra("fliterDateType", 1);
            if (flitertype == 1) {
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                clearBackGround();
                earlyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_left));
                earlyTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
            } else if (flitertype == 2) {
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                harwWorkingTv.setBackgroundColor(getResources().getColor(R.color.white));
                harwWorkingTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
            } else if (flitertype == 3) {
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                lateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_right));
                lateTv.setTextColor(getResources().getColor(R.color.colorTitleBar));
            }

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = sdf.parse(getIntent().getStringExtra("timeStr"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The parsed date replaces today's in c, so the labels and the fragment start date
            // below reflect the passed-in day.
            c.setTime(date);
        }
        // Calendar.MONTH is zero-based, hence the +1; the month is padded to two digits but the
        // day is not, so month 3 and day 5 give a timeStr ending in -03-5 and a daily label of
        // 03/5.
        String mMouth = (c.get(Calendar.MONTH) + 1) + "";
        timeStr = c.get(Calendar.YEAR) + "-" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "-" + c.get(Calendar.DAY_OF_MONTH);
        // Both remembered dates start from the same day, so the first daily and the first monthly
        // picker open on it.
        oldDay = timeStr;
        oldMonth = timeStr;
        dailyRb.setText("日榜(" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "/" + c.get(Calendar.DAY_OF_MONTH) + ")");
        monthRb.setText("月榜(" + c.get(Calendar.YEAR) + "/" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + ")");

        // Index 0 is the daily ranking (date type 1) and index 1 the monthly one (date type 2);
        // onClick and the date callbacks cast these entries to RankFragment and address them by
        // index, so this order must match the page positions handled in onPageSelected.
        fragmentList = new ArrayList<>();
        fragmentList.add(RankFragment.newInstance(flitertype, 1, timeStr));
        fragmentList.add(RankFragment.newInstance(flitertype, 2, timeStr));
        statisticeAdapter = new StatisticePagerAdapter(getSupportFragmentManager(), fragmentList);
        rankVp.setAdapter(statisticeAdapter);
        // Opens on the monthly page when the caller asked for date type 2; otherwise the pager
        // stays on page 0.
        if (fliterDateType == 2) {
            rankVp.setCurrentItem(1);
        }
    }

    @Override
    public void onSuccess(String result, int code) {

    }

    @Override
    public void onFailure(Object obj, int code) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each category tab resets all three tabs with clearBackGround, then highlights
            // itself, shows at most one divider, stores its code in flitertype and refilters both
            // pages so swiping keeps the same category; both calls pass the current
            // fliterDateType.
            case R.id.tv_hard_wroking:
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                harwWorkingTv.setBackgroundColor(getResources().getColor(R.color.colorTitleBar_fillcolor));
                harwWorkingTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                flitertype = 2;
                ((RankFragment) fragmentList.get(0)).screenData(flitertype, fliterDateType);
                ((RankFragment) fragmentList.get(1)).screenData(flitertype, fliterDateType);
                break;
            case R.id.tv_late:
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                clearBackGround();
                lateTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_right));
                lateTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                flitertype = 3;
                ((RankFragment) fragmentList.get(0)).screenData(flitertype, fliterDateType);
                ((RankFragment) fragmentList.get(1)).screenData(flitertype, fliterDateType);
                break;
            case R.id.tv_early:
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                clearBackGround();
                earlyTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.munifamewhite_left));
                earlyTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextcolor));
                flitertype = 1;
                ((RankFragment) fragmentList.get(0)).screenData(flitertype, fliterDateType);
                ((RankFragment) fragmentList.get(1)).screenData(flitertype, fliterDateType);
                break;
            // Moves to page 0 before opening the picker so the callback's getCurrentItem lookup
            // reaches the daily fragment.
            case R.id.frame_daily:
            case R.id.rb_daily:
                rankVp.setCurrentItem(0);
                showDataTimeDialog();
                break;
            case R.id.rb_month:
            case R.id.frame_month:
                // Switches to page 1 first for the same reason: the date callback sends the pick
                // to the fragment at the current pager position.
                rankVp.setCurrentItem(1);
                //使用系统配置的语言
                Locale locale = getResources().getConfiguration().locale;
                // Sets the process-wide default locale to the system configuration's so the
                // Calendar and picker created next use that language.
                Locale.setDefault(locale);
                final Calendar c = Calendar.getInstance();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = null;
                try {
                    // The picker opens on the last monthly pick, not the last daily one.
                    date = sdf.parse(oldMonth);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                c.setTime(date);
                DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
                    //实现DatePickerDialog的onDataSet()方法
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        c.set(year, monthOfYear, dayOfMonth);
                        String mMouth = (c.get(Calendar.MONTH) + 1) + "";
                        monthRb.setText("月榜(" + c.get(Calendar.YEAR) + "/" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + ")");
                        // DateFormat.format pads the day, so from here on values look like -03-05
                        // rather than the -03-5 of the initial timeStr; the same string goes to
                        // the current fragment.
                        oldMonth = DateFormat.format("yyyy-MM-dd", c).toString();
                        ((RankFragment) fragmentList.get(rankVp.getCurrentItem())).screenData(flitertype, fliterDateType, DateFormat.format("yyyy-MM-dd", c).toString());
                    }
                }
                        //从Calendar对象中获得年月日
                        , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setTitle("选择时间");
                dialog.show();
                //月榜只选年月，隐藏日的选择列
                try {
                    // Hides the day column by walking the DatePicker's internal child views; the
                    // layout differs by SDK level, levels from Honeycomb through Ice Cream
                    // Sandwich are left alone, and any mismatch in the view tree is caught and
                    // only logged, leaving the day column visible.
                    if (Utils.getSDKVersionNumber() < Build.VERSION_CODES.HONEYCOMB) {
                        ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    } else if (Utils.getSDKVersionNumber() > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        ((ViewGroup) ((ViewGroup) dialog.getDatePicker().getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * 日榜选择日期
     */
    private void showDataTimeDialog() {
        //使用系统配置的语言
        Locale locale = getResources().getConfiguration().locale;
        Locale.setDefault(locale);
        final Calendar c = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Reopens on the last daily pick, independent of the monthly one.
            date = sdf.parse(oldDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            //实现DatePickerDialog的onDataSet()方法
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                c.set(year, monthOfYear, dayOfMonth);
                String mMouth = (c.get(Calendar.MONTH) + 1) + "";
                // Updates whichever button is checked, normally the daily one since onClick moved
                // to page 0 first; oldDay is written in either case.
                if (dailyRb.isChecked()) {
                    dailyRb.setText("日榜(" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + "/" + c.get(Calendar.DAY_OF_MONTH) + ")");
                } else {
                    monthRb.setText("月榜(" + c.get(Calendar.YEAR) + "/" + (mMouth.length() == 1 ? "0" + mMouth : mMouth) + ")");
                }
                oldDay = DateFormat.format("yyyy-MM-dd", c).toString();
                ((RankFragment) fragmentList.get(rankVp.getCurrentItem())).screenData(flitertype, fliterDateType, DateFormat.format("yyyy-MM-dd", c).toString());
            }
        }
                //从Calendar对象中获得年月日
                , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setTitle("选择时间");
        dialog.show();
    }

    //清除背景色和颜色
    private void clearBackGround() {
        // Clears all three tabs to the unselected look; callers then restyle only the chosen tab,
        // so this must run before that highlight.
        earlyTv.setBackgroundDrawable(null);
        harwWorkingTv.setBackgroundDrawable(null);
        lateTv.setBackgroundDrawable(null);
        earlyTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
        harwWorkingTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
        lateTv.setTextColor(getResources().getColor(R.color.colorTitleBar_bordertextreversalcolor));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // fliterDateType follows the visible page, 1 for daily and 2 for monthly, and is what
        // later category taps pass to screenData; positions other than 0 and 1 change nothing.
        switch (position) {
            case 0:
                fliterDateType = 1;
                dailyRb.setChecked(true);
                monthRb.setChecked(false);
                clickViews.setVisibility(View.VISIBLE);
                clickViewn.setVisibility(View.INVISIBLE);
                break;
            case 1:
                fliterDateType = 2;
                dailyRb.setChecked(false);
                monthRb.setChecked(true);
                clickViews.setVisibility(View.INVISIBLE);
                clickViewn.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
