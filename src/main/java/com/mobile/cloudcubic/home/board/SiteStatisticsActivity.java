/*
 * Shows site statistics for a chosen month, quarter or year, both as a list and as two pie charts.
 * The month, quarter and year buttons and the previous/next arrows change dataType and the month
 * offset jumpMonth. upDateView then turns that offset into a period label and into one of the
 * year, month or quarter query values, and getListData sends a GET with request code 355.
 * onSuccess passes that response to setContent, which appends table rows to sitelist and redraws
 * the pies, so sitelist must be cleared before each request. Tapping the completed-sites row flips
 * its judge flag and the adapter's display mode.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisics;
import com.mobile.cloudcubic.home.board.adapter.SiteStatisicsAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工地统计
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class SiteStatisticsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Button genleft, gencenter, genright;
    private View frontView, backView;
    // jumpMonth is the offset in months from the current month. Each period button resets it to 0,
    // and each arrow tap moves it by 1, 3 or 12 depending on dataType. jumpYear is never changed
    // here, so it stays 0. year_c and month_c hold today's year and 1-based month, fixed when the
    // activity is constructed. tabIndex always takes the same value as dataType and is sent to the
    // server.
    private int jumpMonth = 0, jumpYear = 0, year_c = 0, month_c = 0, tabIndex;
    private int dataType;// 数据类型(0:月、1：季、2：年)
    private PieGraph pieG, pieG1;
    private PieSlice pieSlice, pieSlice1;
    private TextView yearMonthTx, listTx, chartTx, total_piegraph_value, finished_piegraph_value, total_qualified_chart;
    private TextView total_unqualified_chart, qualified_chart, unqualified_chart, site_bucnumber_chart,
            site_tbfnumber_chart, site_normalnumber_chart, site_overduenumber_chart;
    private LinearLayout siteLinear;
    private ImageView nocontent_img;
    // mYear, mMonth and mQuarter are the period query values; upDateView fills the one for the
    // current dataType and sets the other two to "". mUrlData is the endpoint path without the
    // period parameters.
    private String currentDate = "", mUrlData, mYear, mMonth, mQuarter;
    // Backs the adapter. setContent appends rows to it, and onClick clears it before every reload.
    private List<SiteStatisics> sitelist;
    private ListViewScroll sorltlist;
    private SiteStatisicsAdapter adapter;

    // The date is formatted as "yyyy-M-d", so the month part has no leading zero, then split on
    // "-" to get year_c and month_c. This runs before onCreate, so upDateView can use both values
    // on the first load.
    public SiteStatisticsActivity() {
        Date date = new Date(); // 获取当前的年月日
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        sitelist = new ArrayList<SiteStatisics>();
        initView();
        // The adapter is given this same sitelist instance, so changing sitelist and then calling
        // notifyDataSetChanged is how the list refreshes.
        adapter = new SiteStatisicsAdapter(SiteStatisticsActivity.this, sitelist, R.layout.home_board_site_statistics_item, 1);
        sorltlist.setAdapter(adapter);
        mUrlData = "/mobileHandle/boss/constructionplantanalyse.ashx?action=completion";
        // The first load uses the field defaults, dataType 0, tabIndex 0 and jumpMonth 0, which
        // means the current month.
        upDateView();
    }

    /**
     * 初始化所需控件
     */
    private void initView() {
        genleft = (Button) findViewById(R.id.genleft_btn);
        gencenter = (Button) findViewById(R.id.gencenter_btn);
        genright = (Button) findViewById(R.id.genright_btn);
        frontView = findViewById(R.id.front_view);
        backView = findViewById(R.id.back_view);
        sorltlist = (ListViewScroll) findViewById(R.id.sitelist);
        yearMonthTx = (TextView) findViewById(R.id.yearMonth_tx);
        pieG = (PieGraph) findViewById(R.id.total_piegraph);
        pieG1 = (PieGraph) findViewById(R.id.finished_piegraph);
        listTx = (TextView) findViewById(R.id.list_tx);
        chartTx = (TextView) findViewById(R.id.chart_tx);
        siteLinear = (LinearLayout) findViewById(R.id.site_linear);
        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        total_piegraph_value = (TextView) findViewById(R.id.total_piegraph_value);
        finished_piegraph_value = (TextView) findViewById(R.id.finished_piegraph_value);
        total_qualified_chart = (TextView) findViewById(R.id.total_qualified_chart);
        total_unqualified_chart = (TextView) findViewById(R.id.total_unqualified_chart);
        qualified_chart = (TextView) findViewById(R.id.qualified_chart);
        unqualified_chart = (TextView) findViewById(R.id.unqualified_chart);
        site_bucnumber_chart = (TextView) findViewById(R.id.site_bucnumber_chart);
        site_tbfnumber_chart = (TextView) findViewById(R.id.site_tbfnumber_chart);
        site_normalnumber_chart = (TextView) findViewById(R.id.site_normalnumber_chart);
        site_overduenumber_chart = (TextView) findViewById(R.id.site_overduenumber_chart);
        // Sizes the empty-content image to the full screen width and 64% of that width in height.
        // Adding 0.5 before the int cast rounds the height, e.g. width 1080 gives 691.2 + 0.5 =
        // 691.7, stored as 691.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicWidth(this) * 0.64f + 0.5f), nocontent_img);
        genleft.setText("月");
        gencenter.setText("季");
        genright.setText("年");
        setOperationImage(R.mipmap.icon_all_analysis_description_nor);
        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);
        genleft.setOnClickListener(this);
        gencenter.setOnClickListener(this);
        genright.setOnClickListener(this);
        listTx.setOnClickListener(this);
        chartTx.setOnClickListener(this);
        sorltlist.setOnItemClickListener(this);
    }

    // Adds one slice to the first pie for each positive count; setContent passes the in-progress
    // count first and the finished count second. When both counts are zero, a single grey slice of
    // value 1 is added so the ring still draws. The caller must call removeSlices first, or slices
    // from earlier loads pile up.
    private void initPie(int aimCount, int validCount) {
        if (aimCount > 0) {
            pieSlice = new PieSlice();
            pieSlice.setColor(Color.parseColor("#FFBC31"));
            pieSlice.setValue(aimCount);
            pieG.addSlice(pieSlice);
        }
        if (validCount > 0) {
            pieSlice = new PieSlice();
            pieSlice.setColor(Color.parseColor("#30ADED"));
            pieSlice.setValue(validCount);
            pieG.addSlice(pieSlice);
        }
        if (aimCount == 0 && validCount == 0) {
            pieSlice = new PieSlice();
            pieSlice.setColor(Color.parseColor("#eaeaea"));
            pieSlice.setValue(1);
            pieG.addSlice(pieSlice);
        }
        pieG.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {
            @Override
            public void onClick(int index) {
                // 点击饼图的事件，目前这里不需要做任何响应
            }
        });
    }

    // Works like initPie but fills the second pie, using the normal and overdue completion counts
    // passed by setContent.
    private void initPie1(int aimCount, int validCount) {
        if (aimCount > 0) {
            pieSlice1 = new PieSlice();
            pieSlice1.setColor(Color.parseColor("#2AC8B9"));
            pieSlice1.setValue(aimCount);
            pieG1.addSlice(pieSlice1);
        }
        if (validCount > 0) {
            pieSlice1 = new PieSlice();
            pieSlice1.setColor(Color.parseColor("#FF765F"));
            pieSlice1.setValue(validCount);
            pieG1.addSlice(pieSlice1);
        }
        if (aimCount == 0 && validCount == 0) {
            pieSlice1 = new PieSlice();
            pieSlice1.setColor(Color.parseColor("#eaeaea"));
            pieSlice1.setValue(1);
            pieG1.addSlice(pieSlice1);
        }
        pieG1.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {
            @Override
            public void onClick(int index) {
                // 点击饼图的事件，目前这里不需要做任何响应
            }
        });
    }

    @Override
    public void onSuccess(String result, int code) {
        // The loading dialog opened by getListData is closed on every success callback, whatever
        // its code.
        setLoadingDiaLog(false);
        switch (code) {
            // 355 is the request code passed by getListData.
            case 355:// 工地统计
                setContent(result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(Object result, int code) {
        setLoadingDiaLog(false);
        // sitelist was cleared before the request, so after a failure the list stays empty until a
        // later load succeeds.
        Config.setRequestFailure(SiteStatisticsActivity.this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_site_statistics_activity);
    }

    @Override
    protected String setTitleString() {
        return "工地统计";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intent = new Intent(this, AnalysisDescriptionActivity.class);// 说明页面
        intent.putExtra("num", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Resources res = getResources();
        switch (view.getId()) {
            // Each period button sets dataType and tabIndex to the same value and resets jumpMonth
            // to 0, so switching period always jumps back to the period that contains today. The
            // list is cleared before reloading because setContent only appends.
            case R.id.genleft_btn:
                dataType = 0;
                tabIndex = 0;
                jumpMonth = 0;
                sitelist.clear();
                upDateView();
                genleft.setTextColor(res.getColor(R.color.color2));
                genleft.setBackgroundResource(R.drawable.agenleftbk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                break;
            case R.id.gencenter_btn:
                dataType = 1;
                tabIndex = 1;
                jumpMonth = 0;
                sitelist.clear();
                upDateView();
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.color2));
                gencenter.setBackgroundResource(R.drawable.agencenterbk);
                genright.setTextColor(res.getColor(R.color.colorblue));
                genright.setBackgroundResource(R.drawable.agenhidebk);
                break;
            case R.id.genright_btn:
                dataType = 2;
                tabIndex = 2;
                jumpMonth = 0;
                sitelist.clear();
                upDateView();
                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                break;
            // Steps back one period: 1 month, 3 months for a quarter, or 12 for a year. A 3-month
            // step from any month lands in the adjacent quarter, e.g. from month 5 to month 2,
            // which moves from the second quarter to the first.
            case R.id.front_view:
                if (dataType == 0) {
                    jumpMonth--;
                } else if (dataType == 1) {
                    jumpMonth -= 3;
                } else {
                    jumpMonth -= 12;
                }
                sitelist.clear();
                upDateView();
                break;
            // Mirrors front_view, stepping forward by the same amounts.
            case R.id.back_view:
                if (dataType == 0) {
                    jumpMonth++;
                } else if (dataType == 1) {
                    jumpMonth += 3;
                } else {
                    jumpMonth += 12;
                }
                sitelist.clear();
                upDateView();
                break;
            // These two tabs only switch visibility between the list and the chart layout; no data
            // is reloaded.
            case R.id.list_tx: // 列表切换
                sorltlist.setVisibility(View.VISIBLE);
                siteLinear.setVisibility(View.GONE);
                listTx.setTextColor(res.getColor(R.color.wuse37));
                listTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                chartTx.setTextColor(res.getColor(R.color.wuse41));
                chartTx.setBackgroundResource(R.drawable.transparent);
                break;
            case R.id.chart_tx: // 图表切换
                sorltlist.setVisibility(View.GONE);
                siteLinear.setVisibility(View.VISIBLE);
                listTx.setTextColor(res.getColor(R.color.wuse41));
                listTx.setBackgroundResource(R.drawable.transparent);
                chartTx.setTextColor(res.getColor(R.color.wuse37));
                chartTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                break;
        }
    }

    /**
     * 界面左右切换更新数据
     */
    private void upDateView() {
        // Turns month_c + jumpMonth into a real year and a month from 1 to 12; m keeps the raw sum
        // for the negative case below.
        int year = year_c + jumpYear, month = month_c + jumpMonth, m = month;
        if (month > 0) {
            // Multiples of 12 need their own branch because month % 12 would give 0. With month_c
            // 11 and jumpMonth 1, month 12 gives year year_c + 1 - 1 = year_c and month 12. With
            // jumpMonth 3, month 14 gives year_c + 1 and month 2.
            if (month % 12 == 0) {
                year = year_c + month / 12 - 1;
                month = 12;
            } else {
                year = year_c + month / 12;
                month = month % 12;
            }
        } else {
            // Zero or below means an earlier year. Java's % keeps the sign, so adding 12 brings
            // the result into 1..12. m = 0 gives month 12 of year_c - 1. m = -11 gives month 1 of
            // year_c - 1. m = -12 gives 0 + 12 = 12 and year year_c - 1 + (-1) = year_c - 2.
            month = month % 12 + 12;
            year = year_c - 1 + m / 12;
            if (month % 12 == 0) {
            }
        }
        String t = String.valueOf(year);
        String x = String.valueOf(month);
        // is becomes 2 only when the shown month or year is the current one, which switches the
        // label to the "this month" or "this year" suffix.
        int is = 1;
        StringBuffer textDate = new StringBuffer();
        if (dataType == 0) {
            // The comparison runs before zero-padding because month_c has no leading zero.
            if (x.equals("" + month_c) && t.equals("" + year_c)) {
                is = 2;
            }
            // Pads the month to two digits so mMonth has the form yyyy-MM, e.g. 7 becomes "07".
            if (Integer.valueOf(x).intValue() < 10) {
                x = 0 + x;
            }
            mMonth = t + "-" + x;
            textDate.append(t).append(" - ").append(x).append("\t");
            if (is == 1) {
                yearMonthTx.setText(textDate);
            } else {
                yearMonthTx.setText(textDate + "(本月)");
            }
            // Clearing the other two period values leaves only the month parameter non-empty in
            // the request.
            mYear = "";
            mQuarter = "";
            getListData();
        } else if (dataType == 1) {
            String y = "";
            // The month's range picks the quarter. The label is "本季" only when the year is the
            // current one and today's month falls in the same quarter; otherwise it names the
            // quarter. mQuarter holds the quarter's first and last month joined by a comma.
            if (Integer.valueOf(x).intValue() <= 3) {
                if (t.equals("" + year_c) && month_c <= 3) {
                    y = "本季";
                } else {
                    y = "第一季度";
                }
                mQuarter = t + "-01," + t + "-03";
                textDate.append(t).append(" - ").append("01 ~ 03").append("\t");
            } else if (Integer.valueOf(x).intValue() <= 6) {
                if (t.equals("" + year_c) && month_c > 3 && month_c <= 6) {
                    y = "本季";
                } else {
                    y = "第二季度";
                }
                mQuarter = t + "-04," + t + "-06";
                textDate.append(t).append(" - ").append("04 ~ 06").append("\t");
            } else if (Integer.valueOf(x).intValue() <= 9) {
                if (t.equals("" + year_c) && month_c > 6 && month_c <= 9) {
                    y = "本季";
                } else {
                    y = "第三季度";
                }
                mQuarter = t + "-07," + t + "-09";
                textDate.append(t).append(" - ").append("07 ~ 09").append("\t");
            } else if (Integer.valueOf(x).intValue() <= 12) {
                if (t.equals("" + year_c) && month_c > 9 && month_c <= 12) {
                    y = "本季";
                } else {
                    y = "第四季度";
                }
                mQuarter = t + "-10," + t + "-12";
                textDate.append(t).append(" - ").append("10 ~ 12").append("\t");
            }
            yearMonthTx.setText(textDate + "(" + y + ")");
            mMonth = "";
            mYear = "";
            getListData();
        } else if (dataType == 2) {
            // Year mode fills only the year value; the label gets "(本年)" for the current year and
            // "年" otherwise.
            mYear = t;
            if (t.equals("" + year_c)) {
                is = 2;
            }
            textDate.append(t);
            if (is == 1) {
                yearMonthTx.setText(textDate + "年");
            } else {
                yearMonthTx.setText(textDate + "(本年)");
            }
            mMonth = "";
            mQuarter = "";
            getListData();
        }
    }

    /**
     * 获取数据
     */
    private void getListData() {
        // The adapter is notified first, so the list the caller just cleared shows empty while the
        // request runs.
        setLoadingDiaLog(true);
        adapter.notifyDataSetChanged();
        // Empty period values are still sent as empty parameters, e.g.
        // "&year=&month=yyyy-MM&quarter=".
        _Volley().volleyRequest_GET(mUrlData + "&tabIndex=" + tabIndex + "&year=" + mYear + "&month=" + mMonth
                + "&quarter=" + mQuarter, 355, this);
    }

    private void setContent(String response) {
        JSONObject jsonObject = Utils.jsonIsTrue(response);
        // A status other than 200 shows the server's msg in a dialog, and the list and charts are
        // left as they were.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            // "data" fills the table: a header row, then five rows each holding a total, a new
            // count and a percentage. Only the completed-sites row gets judge 1, which makes it
            // the one row onItemClick toggles.
            JSONObject jsonObject1 = JSON.parseObject(jsonObject.getString("data"));
            sitelist.add(new SiteStatisics("工地", "总数", "新增工地", "占比", 0));
            sitelist.add(new SiteStatisics("全部", jsonObject1.getIntValue("allCount") + "", jsonObject1.getIntValue("newAllCount") + "", jsonObject1.getFloatValue("percent1") + "%", 0));
            sitelist.add(new SiteStatisics("在建工地", jsonObject1.getIntValue("count") + "", jsonObject1.getIntValue("newCount") + "", jsonObject1.getFloatValue("percent2") + "%", 0));
            sitelist.add(new SiteStatisics("完工工地", jsonObject1.getIntValue("finishCount") + "", jsonObject1.getIntValue("newFinishCount") + "", jsonObject1.getFloatValue("percent3") + "%", 1));
            sitelist.add(new SiteStatisics("正常完工", jsonObject1.getIntValue("normalCompletionCount") + "", jsonObject1.getIntValue("newNormalCompletionCount") + "", jsonObject1.getFloatValue("percent4") + "%", 0));
            sitelist.add(new SiteStatisics("超期完工", jsonObject1.getIntValue("overdueCompletionCount") + "", jsonObject1.getIntValue("newOverdueCompletionCount") + "", jsonObject1.getFloatValue("percent5") + "%", 0));

            // "data1" feeds the chart view, but the finished pie's center value is taken from
            // "data".
            JSONObject jsonObject2 = JSON.parseObject(jsonObject.getString("data1"));
            total_piegraph_value.setText(jsonObject2.getIntValue("allCount") + "");
            finished_piegraph_value.setText(jsonObject1.getIntValue("finishCount") + ""); // 完工工地
            total_qualified_chart.setText(jsonObject2.getFloat("percent1") + "%");
            total_unqualified_chart.setText(jsonObject2.getFloat("percent2") + "%");
            qualified_chart.setText(jsonObject2.getFloat("percent3") + "%"); // 正常
            unqualified_chart.setText(jsonObject2.getFloat("percent4") + "%"); // 超期
            site_bucnumber_chart.setText(jsonObject2.getIntValue("count") + ""); // 在建工地数
            site_tbfnumber_chart.setText(jsonObject2.getIntValue("finishCount") + ""); // 完工工地数
            site_normalnumber_chart.setText(jsonObject2.getIntValue("normalCompletionCount") + ""); // 正常完工数
            site_overduenumber_chart.setText(jsonObject2.getIntValue("overdueCompletionCount") + ""); // 超期完工数
            // Old slices are removed before initPie and initPie1 run, because each load only adds
            // slices.
            pieG.removeSlices();// 移除切片数据
            pieG1.removeSlices();// 移除切片数据
            initPie(jsonObject2.getIntValue("count"), jsonObject2.getIntValue("finishCount"));
            initPie1(jsonObject2.getIntValue("normalCompletionCount"), jsonObject2.getIntValue("overdueCompletionCount"));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows with judge 0 are left unchanged. The completed-sites row flips between 1 and 2:
        // moving to 2 sets adapter mode 0, and moving back to 1 sets mode 1. The list is refreshed
        // in every case.
        SiteStatisics siteStatisics = sitelist.get(position);
        if (siteStatisics.judge > 0) {
            if (siteStatisics.judge == 1) {
                siteStatisics.setJudge(2);
                adapter.setIsVi(0);
            } else if (siteStatisics.judge == 2) {
                siteStatisics.setJudge(1);
                adapter.setIsVi(1);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
