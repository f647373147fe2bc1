/*
 * Shows a monthly sign-in calendar. onCreate sizes the grid, title block and background from the
 * screen height, then requests the sign-in list. Bind parses the reply into a SignModel, turns
 * each signed day into a Calendar and hands that list to CalendarGridViewAdapter. The sign-in
 * button sends a request only for a logged-in user and otherwise opens the login screen. After a
 * sign-in reply the server message is shown and the list is requested again, so the day count and
 * calendar refresh. onSuccess and onFailure tell the two replies apart by LIST_CODE and SIGN_CODE.
 */
package com.mobile.cloudcubic.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.event.adapter.CalendarGridViewAdapter;
import com.mobile.cloudcubic.event.entity.SignModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 签到首页
 */
@SuppressLint("SimpleDateFormat")
public class SignActivity extends BaseActivity {

    /**
     * Static, so every instance shares it, and each onCreate overwrites it.
     */
    private static int m_dispHeight;//屏幕高度
    private TextView moyue_text, num_text;//某月 签到天数
    private CalendarGridViewAdapter calendarAdapter;//日历gridview中的适配器
    private GridView day_gView;//gridview
    private int iMonthViewCurrentMonth; // 当前视图月
    private Calendar calStartDate = Calendar.getInstance();// 当前显示的日历
    private Calendar calToday = Calendar.getInstance(); // 今日
    private RelativeLayout lr, absolute_layout;
    private Button qiandao_btn;//立即签到按钮
    ArrayList<Date> titles;
    /**
     * Passed with each request and matched in onSuccess and onFailure to tell the list reply from
     * the sign-in reply.
     */
    private final int LIST_CODE = 291;//列表请求码
    private final int SIGN_CODE = 292;//签到按钮 回调方法 请求码
    /**
     * Created at the end of onCreate; its bitmap is recycled in onDestroy.
     */
    private BitmapDrawable bd = null;//背景图片

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the bitmap's pixel memory, and clearing the callback detaches the
        // drawable from the view that drew it.
        bd.getBitmap().recycle();
        bd.setCallback(null);
    }

    @Override
    protected String setTitleString() {
        return "签到";
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // initView must run first, or day_gView and qiandao_btn would still be null on the lines
        // below.
        initView();
        /* 取得屏幕高度 */
        WindowManager dm = getWindowManager();
        m_dispHeight = dm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin is 22% of the screen height, rounded: on a 1920-pixel screen, 1920 * 0.22 +
        // 0.5 = 422.9, truncated to 422.
        params.setMargins(0, (int) (m_dispHeight * 0.22f + 0.5f), 0, 0);

        RelativeLayout.LayoutParams lrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Integer division: a 1920-pixel screen gives 1920 / 5 + 25 = 409 pixels.
        lrParams.setMargins(0, m_dispHeight / 5 + 25, 0, 0);

        day_gView.setLayoutParams(params);
        lr = (RelativeLayout) findViewById(R.id.title_qian);
        lr.setLayoutParams(lrParams);

        // The reply comes back to onSuccess with LIST_CODE and is passed to Bind.
        _Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signListNew", LIST_CODE, this);
        //立即签到
        qiandao_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signing in needs a logged-in user; without one the login screen opens and no
                // request is sent.
                if (!Utils.isUser(SignActivity.this)) {
                    Utils.loginError = 5;
                    startActivity(new Intent(SignActivity.this, DecorateLoginActivity.class));
                } else {
                    // signDate is the device's current date in zero-padded year-month-day form.
                    SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
                    _Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signIn&signDate=" + matter1.format(new Date()), SIGN_CODE, SignActivity.this);
                }
            }

        });

        absolute_layout = (RelativeLayout) findViewById(R.id.event_sign_solute_layout);
        int m_dispWidth;
        m_dispWidth = dm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams relapara;
        relapara = (RelativeLayout.LayoutParams) absolute_layout
                .getLayoutParams();
        relapara.width = m_dispWidth;
        // Takes about 7% off the height: 1920 - (int)(134.4 + 0.5) = 1920 - 134 = 1786 pixels.
        relapara.height = m_dispHeight - (int) (m_dispHeight * 0.07f + 0.5f);
        absolute_layout.setLayoutParams(relapara);
        //设置图片背景
        bd = new BitmapDrawable(Utils.readBitMap(SignActivity.this,
                R.drawable.qdbg));
        // The drawable is kept in bd so that onDestroy can recycle its bitmap.
        absolute_layout.setBackgroundDrawable(bd);
    }

    /**
     * 初始化 日历适配器
     *
     * @param tempSelected1 请求回来的数据
     */
    private void initAdapter(ArrayList<Calendar> tempSelected1) {
        // Each reply builds a new adapter that replaces the old one, so the grid shows only the
        // latest list.
        calendarAdapter = new CalendarGridViewAdapter(this, tempSelected1);
        day_gView.setAdapter(calendarAdapter);
    }

    private void initView() {
        day_gView = (GridView) findViewById(R.id.day_grid);// 设置gridview
        moyue_text = (TextView) findViewById(R.id.moyue_text);//某月
        num_text = (TextView) findViewById(R.id.num_text);//签到天数
        qiandao_btn = (Button) findViewById(R.id.qiandao_btn);//立即签到 按钮
    }

    /**
     * 排行榜 和 签到规则连接
     *
     * @param view
     */
    public void clickBtnn(View view) {
        // Only the ranking and rules button ids open a screen; any other view id does nothing.
        switch (view.getId()) {
            case R.id.sort_btn://排行榜
                Intent intent1 = new Intent(this, RankingActivity.class);
                startActivity(intent1);
                break;
            case R.id.rule_btn://签到规则
                Intent intent = new Intent(this, TextActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        this.setContentView(R.layout.event_sign_main);
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
        if (LIST_CODE == code) {
            Bind(result);
        } else if (SIGN_CODE == code) {
            // The server's msg is shown whatever the outcome, and the list is then reloaded so a
            // new sign-in appears in the count and the calendar.
            JSONObject josnobj = Utils.jsonIsTrue(result);
            DialogBox.alert(this, josnobj.getString("msg"));
            _Volley().volleyRequest_GET("/mobileHandle/active/activesign.ashx?action=signListNew", LIST_CODE, this);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Both request codes get the same failure handling.
        if (LIST_CODE == code) {
            Config.setRequestFailure(this, obj);
        } else if (SIGN_CODE == code) {
            Config.setRequestFailure(this, obj);
        }
    }


    public void Bind(String json) {
        JSONObject josnobj = Utils.jsonIsTrue(json);
        SignModel sm = new SignModel();
        // Only status 200 updates the views; any other status shows the server's msg and leaves
        // the calendar as it was.
        if (josnobj.getIntValue("status") == 200) {
            JSONObject josndata = JSON.parseObject(josnobj.getString("data"));
            sm.setsignDayNum(josndata.getString("signDayNum"));
            String s = new String(josndata.getString("yearMonth"));
            String[] a;
            if (s != null) {
                // yearMonth is split at '-' into year and month; only the month is displayed, in
                // moyue_text below.
                a = s.split("-");
                sm.setyear(a[0]);
                sm.setMonth(a[1]);
            }
            JSONArray rows = josndata.getJSONArray("rows");
            ArrayList<String> r = new ArrayList<String>();
            // A missing or empty rows array leaves r empty, so the calendar receives an empty
            // list.
            if (rows != null && rows.size() > 0) {

                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        // signData is kept as a string and read later as a day-of-month number.
                        r.add(obj.getString("signData"));
                    }
                }
            }
            sm.setrows(r); //签到哪些天
            num_text.setText("当月累计签到" + sm.getsignDayNum() + "天");//签到天数
            ArrayList<Calendar> callist = new ArrayList<Calendar>();
            if (sm.getrows() != null) {
                for (int i = 0; i < sm.getrows().size(); i++) {
                    Calendar tempSelected1 = Calendar.getInstance();
                    Date myDate = new Date();
                    // setDate changes only the day of a fresh current date, so every mark falls in
                    // the device's current month and year: a signData of 7 becomes the 7th of this
                    // month. A non-numeric value throws NumberFormatException.
                    myDate.setDate(Integer.valueOf(sm.getrows().get(i)));
                    Log.d("mydata", "" + myDate.getDay());
                    tempSelected1.setTime(myDate);
                    callist.add(tempSelected1);
                }
            }
            //请求回来的时间
            if (callist != null) {
                initAdapter(callist);
            }
            moyue_text.setText(sm.getMonth() + "月");//当前月
        } else {
            DialogBox.alert(this, josnobj.getString("msg"));
        }
    }
}
