/*
 * Shows a staff ranking board (mode 1, which can switch between business and design ranking) or a
 * signing-conversion board (mode 2), chosen by the mAppoint intent extra. onCreate first fetches
 * the column headers with request code 355. setChartTitle then builds the header list and the
 * table adapter and calls upDateView, which turns the month/quarter/year tab and the jumpMonth
 * offset into period parameters and calls getListData with request code 357. setContent fills the
 * summary labels, appends table rows to designlist and chart bars to signlist, and refreshes both
 * adapters. Callers that start a fresh load clear those lists first, while pull-up paging appends
 * the next page to them, so pageIndex, the lists and the period fields are shared state that
 * reload paths reset together.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChart;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChartAdapter;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankList;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签单转换/设计排行
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class SignCnDesignRankActivity extends BaseObjectActivity implements View.OnClickListener, SignCnDesignRankListAdapter.DataSort, PullToRefreshBase.OnRefreshListener2 {

    private Button genleft, gencenter, genright;
    // Tapping these steps the shown period back (frontView) or forward (backView) by one month,
    // quarter or year.
    private View frontView, backView;
    // gencenter_list shows the chart adapter and sorltlist shows the table; only one of them is
    // visible at a time.
    private ListViewScroll gencenter_list, sorltlist;

    private TextView yearMonthTx, listTx, chartTx, rankingName, signingofnumber_tx, sumofcontracts_tx, sumofcontractsmoney_tx, meanvalue_tx,
            board_total_tx, board_rate_tx, board_single_tx;

    // Table rows; each entry holds the cell strings of one server row. Pages are appended here,
    // and the list is cleared only by callers that start a fresh load.
    private List<SignCnDesignRankList> designlist;
    // Chart bars, one per employee, filled in the same response as designlist.
    private List<SignCnDesignRankChart> signlist;
    private ImageView nocontent_img;
    // mAppoint is 1 for ranking and 2 for conversion. jumpMonth is the signed month offset from
    // the current month and moves by 1, 3 or 12. colCount is the table column count from the
    // header response.
    private int mAppoint, jumpMonth = 0, jumpYear = 0, colCount;

    // year_c and month_c hold the current year and month and are the base for every period
    // calculation.
    private int year_c = 0, month_c = 0, chonse;
    private String currentDate = "";

    private SignCnDesignRankChartAdapter adapter;

    private SignCnDesignRankListAdapter adapterlist;

    // Runs before onCreate, so the current year and month are ready before the first header
    // response arrives.
    public SignCnDesignRankActivity() {
        Date date = new Date();
        // 设置要获取到什么样的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        // 获取String类型的时间
        currentDate = sdf.format(date);
        // The pattern has an unpadded month, so a March date gives month_c 3, not "03"; upDateView
        // relies on this when it compares months.
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
    }

    // pageIndex is 1-based and is sent with pageSize on every list request. pageIndexCount comes
    // from the response's pageCount and bounds pull-up paging.
    private int pageIndex = 1, pageSize = 20;
    private int pageIndexCount;
    // Column header descriptors, filled by setChartTitle. They are cleared only by the action
    // sheet items, before the headers are requested again.
    private List<SignCnDesignRankList.Currency> currlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this); //添加页面到管理中
        // A missing extra falls back to mode 1, the ranking board.
        mAppoint = getIntent().getIntExtra("mAppoint", 1);

        signlist = new ArrayList<>();
        designlist = new ArrayList<>();
        initView();
        // Created once over signlist. Later loads change signlist in place and call
        // notifyDataSetChanged instead of replacing the adapter.
        adapter = new SignCnDesignRankChartAdapter(this, signlist,
                R.layout.home_board_analysis_chart_item);
        gencenter_list.setAdapter(adapter);

        // Each mode has its own header and data endpoints. Both end in "type=", so cnType is
        // appended directly. Only mode 1 shows the extra icon that opens the ranking switch.
        if (mAppoint == 1) {
            mUrl = "/mobileHandle/boss/clerkanalyse.ashx?action=thead&type=";
            mUrlData = "/mobileHandle/boss/clerkanalyse.ashx?action=clerkrank&type=";
            setTitleContent("业务排行");
            setOperationImage1(R.mipmap.icon_all_card_other_nor);
        } else if (mAppoint == 2) {
            mUrl = "/mobileHandle/boss/clerkanalyse.ashx?action=billconvertthead&type=";
            mUrlData = "/mobileHandle/boss/clerkanalyse.ashx?action=billconver&type=";
            setTitleContent("签单转换");
        }
        setLoadingDiaLog(true);
        // Headers must load first, because setChartTitle creates the table adapter and only then
        // triggers the data request. cnType is still 0 here.
        _Volley().volleyRequest_GET(mUrl + cnType, 355, SignCnDesignRankActivity.this);
    }

    /**
     * initialize
     */
    private void initView() {
        genleft = (Button) findViewById(R.id.genleft_btn);
        gencenter = (Button) findViewById(R.id.gencenter_btn);
        genright = (Button) findViewById(R.id.genright_btn);
        frontView = findViewById(R.id.front_view);
        backView = findViewById(R.id.back_view);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);

        sorltlist = (ListViewScroll) findViewById(R.id.sorltlist);//显示列表
        yearMonthTx = (TextView) findViewById(R.id.yearMonth_tx);
        listTx = (TextView) findViewById(R.id.list_tx);
        chartTx = (TextView) findViewById(R.id.chart_tx);
        rankingName = (TextView) findViewById(R.id.ranking_name);

        signingofnumber_tx = (TextView) findViewById(R.id.signingofnumber_tx);
        sumofcontracts_tx = (TextView) findViewById(R.id.sumofcontracts_tx);
        sumofcontractsmoney_tx = (TextView) findViewById(R.id.sumofcontractsmoney_tx);
        meanvalue_tx = (TextView) findViewById(R.id.meanvalue_tx);
        board_total_tx = (TextView) findViewById(R.id.board_total_tx);
        board_rate_tx = (TextView) findViewById(R.id.board_rate_tx);
        board_single_tx = (TextView) findViewById(R.id.board_single_tx);

        nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
        // The placeholder is full screen width and 0.64 of that in height; adding 0.5f before the
        // int cast rounds, e.g. 1080 × 0.64 = 691.2 becomes 691.
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(SignCnDesignRankActivity.this), (int) (DynamicView.dynamicWidth(SignCnDesignRankActivity.this) * 0.64f + 0.5f), nocontent_img);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);//添加上下拉更新物件
        // Mode BOTH enables pull-down (reload the first page) and pull-up (load the next page).
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        genleft.setText("月");
        gencenter.setText("季");
        genright.setText("年");

        setOperationImage(R.drawable.icon_analysis_description_nor);
        frontView.setOnClickListener(this);
        backView.setOnClickListener(this);
        genleft.setOnClickListener(this);
        gencenter.setOnClickListener(this);
        genright.setOnClickListener(this);
        listTx.setOnClickListener(this);
        chartTx.setOnClickListener(this);
    }

    /**
     * 网络请求成功
     *
     * @param resultInfo：返回值
     * @param requestCode
     */
    @Override
    public void onSuccess(String resultInfo, int requestCode) {
        // Both request codes end the loading dialog and any running pull gesture before the
        // response is parsed.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (requestCode == 355) {
            setChartTitle(resultInfo);
        } else if (requestCode == 357) {
            setContent(resultInfo); //加载列表
        }
    }

    /**
     * 网络请求失败
     */
    @Override
    public void onFailure(Object info, int requestCode) {
        // Undoes the increment made by onPullUpToRefresh, so the next pull-up asks for the same
        // page again.
        if (requestCode == 357 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(SignCnDesignRankActivity.this, info);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_sign_cndesignrank_activity);
    }

    @Override
    protected String setTitleString() {
        // The title is set through setTitleContent in onCreate and in the action sheet instead.
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Opens the description screen; the extra num=2 is passed along to it.
        Intent intent2 = new Intent(SignCnDesignRankActivity.this, AnalysisDescriptionActivity.class);
        intent2.putExtra("num", 2);
        startActivity(intent2);
    }

    @Override
    protected void onIntentClick1(View v) {
        // Only mode 1 offers the business/design switch; in mode 2 this click does nothing.
        if (mAppoint == 1) {
            new ActionSheetDialog(SignCnDesignRankActivity.this)
                    .builder().setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("业务排行", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // currlist is cleared because setChartTitle appends headers; without
                            // this, the old columns would stay in front of the new ones.
                            currlist.clear();
                            signlist.clear();
                            designlist.clear();
                            // cnType 0 selects business ranking. In setContent it also picks the
                            // construction-contract label.
                            cnType = 0;
                            setTitleContent("业务排行");
                            setLoadingDiaLog(true);
                            // Reloads headers for the new type; setChartTitle then rebuilds the
                            // table adapter and reloads the data through upDateView.
                            _Volley().volleyRequest_GET("/mobileHandle/boss/clerkanalyse.ashx?action=thead&type=" + cnType, 355, SignCnDesignRankActivity.this);
                        }
                    }).addSheetItem("设计排行", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    currlist.clear();
                    signlist.clear();
                    designlist.clear();
                    // cnType 1 selects design ranking and the design-contract label.
                    cnType = 1;
                    setTitleContent("设计排行");
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/boss/clerkanalyse.ashx?action=thead&type=" + cnType, 355, SignCnDesignRankActivity.this);
                }
            }).show();
        }
    }

    private int dataType, tabIndex;//数据类型 type:0月，1季，2年 //tabindex页签下标
    // mMonth is "yyyy-MM", mQuarter is "yyyy-MM,yyyy-MM" and mYear is "yyyy". upDateView sets one
    // of them and empties the other two, so each request carries exactly one period.
    private String mUrl, mUrlData, mMonth, mQuarter, mYear; //url, 月， 季， 年

    @Override
    public void onClick(View v) {
        Resources res = getResources();
        switch (v.getId()) {
            case R.id.genleft_btn:
                // dataType and tabIndex always take the same value. Resetting jumpMonth makes a
                // tab switch go back to the current period instead of keeping an offset measured
                // in another unit.
                dataType = 0;
                tabIndex = 0;
                jumpMonth = 0;
                signlist.clear();
                designlist.clear();
                upDateView();

                // Highlights the selected segment and dims the other two; the center segment has
                // its own background drawables.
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
                signlist.clear();
                designlist.clear();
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
                signlist.clear();
                designlist.clear();
                upDateView();

                genleft.setTextColor(res.getColor(R.color.colorblue));
                genleft.setBackgroundResource(R.drawable.agenhidebk);
                gencenter.setTextColor(res.getColor(R.color.colorblue));
                gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
                genright.setTextColor(res.getColor(R.color.color2));
                genright.setBackgroundResource(R.drawable.agenrightbk);
                break;
            case R.id.front_view:
                // Steps back by one unit of the current granularity, e.g. three months in quarter
                // view, so each tap lands in the previous quarter.
                if (dataType == 0) {
                    jumpMonth = jumpMonth - 1;
                } else if (dataType == 1) {
                    jumpMonth = jumpMonth - 3;
                } else {
                    jumpMonth = jumpMonth - 12;
                }
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            case R.id.back_view:
                // Mirror of front_view: steps forward by one month, three months or twelve months.
                if (dataType == 0) {
                    jumpMonth = jumpMonth + 1;
                } else if (dataType == 1) {
                    jumpMonth = jumpMonth + 3;
                } else {
                    jumpMonth = jumpMonth + 12;
                }
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            case R.id.list_tx:
                // Only toggles visibility. No request is needed, because setContent fills both the
                // table and the chart lists from each response.
                listChart = 0;
                rankingName.setVisibility(View.GONE);
                sorltlist.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);

                listTx.setTextColor(res.getColor(R.color.wuse37));
                listTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                chartTx.setTextColor(res.getColor(R.color.wuse41));
                chartTx.setBackgroundResource(R.drawable.transparent);
                break;
            case R.id.chart_tx:
                listChart = 1;
                rankingName.setVisibility(View.VISIBLE);
                sorltlist.setVisibility(View.GONE);
                gencenter_list.setVisibility(View.VISIBLE);

                listTx.setTextColor(res.getColor(R.color.wuse41));
                listTx.setBackgroundResource(R.drawable.transparent);
                chartTx.setTextColor(res.getColor(R.color.wuse37));
                chartTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
                break;
        }
    }

    private void upDateView() {
        // monthJump is the absolute month count from January of year_c. The branches below split
        // it into a year and a month in 1..12.
        int yearJump = year_c + jumpYear;
        int monthJump = month_c + jumpMonth;
        int stepYear;
        if (monthJump > 0) {// 如果增量大于0
            if (monthJump % 12 == 0) {// 月份为12月,如果增量除以12模0的话
                // For example, month_c 11 and jumpMonth 1 gives 12, so stepYear = year_c + 1 - 1
                // and the month is December of the current year; 24 gives December of the next
                // year.
                stepYear = year_c + (monthJump / 12) - 1;// 年份减1，因为如果把年份加上monthJump/12，会多加1年，从而导致差一年
                monthJump = 12;
            } else {
                // For example, month_c 11 and jumpMonth 2 gives 13, so stepYear is year_c + 1 and
                // the month is 13 % 12 = 1.
                stepYear = year_c + (monthJump / 12);// 月份不是12月，也就是正常月份，年份只要加上monthJump/12即可，
                monthJump = (monthJump % 12);
            }
        } else {
            // Java division truncates toward zero. For example, month_c 3 and jumpMonth -5 gives
            // -2: stepYear = year_c - 1 + 0, and -2 % 12 = -2, +12 = 10, which is October of the
            // previous year. An offset of -15 gives -12, year_c - 2, and then December.
            stepYear = (year_c - 1) + (monthJump / 12);
            monthJump = monthJump % 12;
            // The inner assignment stores monthJump + 12 before the test, so a non-zero remainder
            // keeps the shifted value, and 0 becomes 12 for December.
            monthJump = (monthJump = monthJump + 12) % 12 == 0 ? 12 : monthJump;
        }
        String monthTemp = String.valueOf(monthJump);
        String yearTemp = String.valueOf(stepYear);
        int typeYM = 1;
        // A new period always starts again from the first page.
        pageIndex = 1;
        StringBuffer tempDate = new StringBuffer();
        if (dataType == 0) {
            // Compared before zero padding, because month_c is unpadded; after padding, "05" would
            // never equal "5".
            if (monthTemp.equals(month_c + "") && yearTemp.equals(year_c + "")) {
                typeYM = 2;
            }
            if (Integer.valueOf(monthTemp) < 10) {
                monthTemp = "0" + monthTemp;
            }

            // Sent as e.g. "yyyy-05". The label uses spaced dashes, plus a whitespace separator
            // before any "(本月)" suffix.
            mMonth = yearTemp + "-" + monthTemp;
            tempDate.append(yearTemp).append(" - ").append(monthTemp).append("	");
            if (typeYM == 1) {
                yearMonthTx.setText(tempDate);
            } else {
                yearMonthTx.setText(tempDate + "(本月)");
            }
            mYear = "";
            mQuarter = "";
            getListData();
        } else if (dataType == 1) {
            String tempYM = "";
            // Puts the month into its quarter. "本季" is used only when the year matches and month_c
            // falls in the same quarter. For example, month_c 5 with jumpMonth -3 gives month 2,
            // which is labelled first quarter.
            if (Integer.valueOf(monthTemp) <= 3) {
                if (yearTemp.equals(year_c + "") && month_c <= 3) {
                    tempYM = "本季";
                } else {
                    tempYM = "第一季度";
                }
                // A quarter is sent as its first and last month joined by a comma.
                mQuarter = yearTemp + "-01," + yearTemp + "-03";
                tempDate.append(yearTemp).append(" - ").append("01 ~ 03").append("	");
            } else if (Integer.valueOf(monthTemp) <= 6) {
                if (yearTemp.equals(year_c + "") && month_c > 3 && month_c <= 6) {
                    tempYM = "本季";
                } else {
                    tempYM = "第二季度";
                }
                mQuarter = yearTemp + "-04," + yearTemp + "-06";
                tempDate.append(yearTemp).append(" - ").append("04 ~ 06").append("	");
            } else if (Integer.valueOf(monthTemp) <= 9) {
                if (yearTemp.equals(year_c + "") && month_c > 6 && month_c <= 9) {
                    tempYM = "本季";
                } else {
                    tempYM = "第三季度";
                }
                mQuarter = yearTemp + "-07," + yearTemp + "-09";
                tempDate.append(yearTemp).append(" - ").append("07 ~ 09").append("	");
            } else if (Integer.valueOf(monthTemp) <= 12) {
                if (yearTemp.equals(year_c + "") && month_c > 9 && month_c <= 12) {
                    tempYM = "本季";
                } else {
                    tempYM = "第四季度";
                }
                mQuarter = yearTemp + "-10," + yearTemp + "-12";
                tempDate.append(yearTemp).append(" - ").append("10 ~ 12").append("	");
            }
            yearMonthTx.setText(tempDate + "(" + tempYM + ")");
            mMonth = "";
            mYear = "";
            getListData();
        } else if (dataType == 2) {
            // Year view sends only the year; the suffix marks the current year.
            mYear = yearTemp;
            if (yearTemp.equals(year_c + "")) {
                typeYM = 2;
            }
            tempDate.append(yearTemp);
            if (typeYM == 1) {
                yearMonthTx.setText(tempDate + "年");
            } else {
                yearMonthTx.setText(tempDate + "(本年)");
            }
            mMonth = "";
            mQuarter = "";
            getListData();
        }
    }

    // Empty means no filedOrder value, leaving the order to the server; it is set by the table
    // adapter's sort callbacks.
    private String mFiledOrder = "";

    @Override
    public void Ascending(String filed, String name) {
        signlist.clear();
        designlist.clear();
        rankingName.setText(name + "所占比排行");
        mFiledOrder = filed;
        pageIndex = 1;
        getListData();
    }

    @Override
    public void Descending(String filed, String name) {
        signlist.clear();
        designlist.clear();
        rankingName.setText(name + "所占比排行");
        // "%20desc" is a URL-encoded space, so the server receives "<field> desc".
        mFiledOrder = filed + "%20desc";
        pageIndex = 1;
        getListData();
    }

    private void setChartTitle(String result) {
        // Only status 200 is parsed; any other status shows the server's msg and builds no table.
        JSONObject object = Utils.jsonIsTrue(result);
        if (object.getIntValue("status") != 200) {
            DialogBox.alert(SignCnDesignRankActivity.this, object.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(object.getString("data"));
            colCount = data.getIntValue("colCount");
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) sorltlist.getLayoutParams();
            // Integer division comes first, e.g. 1080 / 5 = 216, and 216 × 7 columns = 1512, so
            // with more than five columns the table is wider than the screen.
            linearParams.width = DynamicView.dynamicWidth(SignCnDesignRankActivity.this) / 5 * colCount;
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            sorltlist.setLayoutParams(linearParams);

            chonse = data.getIntValue("chonse");
            // Each header row becomes one Currency entry in column order; the table adapter uses
            // these entries for titles and sort arrows.
            JSONArray arrayList = JSON.parseArray(data.getString("theadRows"));
            if (arrayList != null && arrayList.size() > 0) {
                for (int i = 0; i < arrayList.size(); i++) {
                    JSONObject json = JSON.parseObject(arrayList.get(i).toString());
                    SignCnDesignRankList.Currency currency = new SignCnDesignRankList.Currency();
                    currency.pinyin = json.getString("pinyin");
                    currency.isSort = json.getIntValue("isSort");//是否排序显示锁头 0 不显示排序 1 显示排序
                    currency.isTrue = json.getIntValue("isTrue");//排序锁 0 不是默认排序字段 1 是默认排序字段(提示排序字段添加排行标题后面)
                    currency.isUpDown = json.getIntValue("isUpDown");//升序降序 0 降序 1 升序 (数字箭头)
                    currency.value = json.getString("value");//显示名
                    // The default sort column's display name becomes the caption above the chart.
                    if (currency.isTrue == 1) {
                        rankingName.setText(currency.value + "所占比排行");
                    }
                    currlist.add(currency);
                }
            }
            // A new adapter is built on each header load over the same designlist and currlist. It
            // reports sorting back to Ascending and Descending.
            adapterlist = new SignCnDesignRankListAdapter(SignCnDesignRankActivity.this, designlist, R.layout.home_board_signcn_design_grid_item, chonse, colCount, currlist);
            adapterlist.setSortListener(SignCnDesignRankActivity.this);
            sorltlist.setAdapter(adapterlist);
            // Starts the first data request, so data is never requested before the headers exist.
            upDateView();
        }
    }

    // cnType 0 is business and 1 is design; it starts at 0. listChart 0 shows the table and 1
    // shows the chart; it starts at 0, which matches the table tab.
    private int cnType, listChart;

    private void getListData() {
        setLoadingDiaLog(true);
        // All period fields are always sent, and two of them are empty. Request code 357 routes
        // the response to setContent.
        _Volley().volleyRequest_GET(mUrlData + cnType + "&tabIndex=" + tabIndex + "&year="
                + mYear + "&month=" + mMonth + "&quarter=" + mQuarter + "&filedOrder=" + mFiledOrder
                + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, 357, SignCnDesignRankActivity.this);
    }

    private void setContent(String result) {
        JSONObject object = Utils.jsonIsTrue(result);
        // A failed page undoes the pull-up increment, as onFailure does.
        if (object.getIntValue("status") != 200) {
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(SignCnDesignRankActivity.this, object.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(object.getString("data"));
            // The server's page count limits how far pull-up can page.
            pageIndexCount = data.getIntValue("pageCount");
            // The same three summary views get different labels and fields per mode. In mode 1,
            // cnType also picks construction or design contract wording.
            if (mAppoint == 1) {
                if (cnType == 0) {
                    sumofcontracts_tx.setText("施工合同总额");
                } else {
                    sumofcontracts_tx.setText("设计合同总额");
                }
                board_total_tx.setText("签单总数");
                board_rate_tx.setText("单");
                board_single_tx.setText("均单值");
                // Amounts get the 万 unit suffix; in mode 2 convertPercent gets a percent sign.
                signingofnumber_tx.setText(data.getString("allCount") + " ");
                sumofcontractsmoney_tx.setText(data.getString("totalAmount") + "万");
                meanvalue_tx.setText(data.getString("averageAmount") + "万");
            } else if (mAppoint == 2) {
                if (cnType == 0) {
                    sumofcontracts_tx.setText("总客户数");
                } else {
                    sumofcontracts_tx.setText("设计合同总额");
                }
                board_total_tx.setText("转换率");
                board_rate_tx.setText("");
                board_single_tx.setText("签单客户");
                signingofnumber_tx.setText(data.getString("convertPercent") + "%");
                sumofcontractsmoney_tx.setText(data.getString("allCount"));
                meanvalue_tx.setText(data.getString("allBillCount"));
            }
            //列表数据
            JSONArray designary = JSON.parseArray(data.getString("rows"));
            // Rows are appended, not replaced, so pull-up pages accumulate after the rows already
            // shown.
            if (designary != null && designary.size() > 0) {
                for (int i = 0; i < designary.size(); i++) {
                    JSONObject json = JSON.parseObject(designary.get(i).toString());
                    SignCnDesignRankList sign = new SignCnDesignRankList();
                    // A row's chilRow cells become a string array in column order. A missing
                    // chilRow gives an empty array, so the adapter never sees a null currency.
                    JSONArray chilRow = JSON.parseArray(json.getString("chilRow"));//列表
                    if (chilRow != null) {
                        String[] value = new String[chilRow.size()];
                        for (int j = 0; j < chilRow.size(); j++) {
                            JSONObject row = JSON.parseObject(chilRow.get(j).toString());
                            value[j] = row.getString("val"); //值
                        }
                        sign.currency = value;
                    } else {
                        sign.currency = new String[0];
                    }
                    designlist.add(sign);
                }
            }
            //图表数据
            JSONArray chartArray = JSON.parseArray(data.getString("imageDataRow"));
            if (chartArray != null && chartArray.size() > 0) {
                for (int i = 0; i < chartArray.size(); i++) {
                    JSONObject json = JSON.parseObject(chartArray.get(i).toString());
                    SignCnDesignRankChart chart = new SignCnDesignRankChart();
                    chart.name = json.getString("userName");//员工名称
                    chart.progress = json.getFloatValue("percent");//比例
                    signlist.add(chart);
                }
            }
            // Emptiness is judged by designlist only. With rows present, listChart decides which
            // list to show, and the other keeps the visibility set by the last tab toggle.
            if (designlist.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
                sorltlist.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                if (listChart == 0) {
                    sorltlist.setVisibility(View.VISIBLE);
                } else {
                    gencenter_list.setVisibility(View.VISIBLE);
                }
            }
            adapter.notifyDataSetChanged();
            // adapterlist exists only after a successful header load, so data arriving before that
            // still updates the chart.
            if (adapterlist != null) {
                adapterlist.notifyDataSetChanged();
            }
        }
    }

    private PullToRefreshScrollView mScrollView;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down discards both lists and reloads page 1 of the current period and sort.
        pageIndex = 1;
        signlist.clear();
        designlist.clear();
        getListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Increments before checking. For example, with pageIndexCount 3 and page 3 shown, a
        // pull-up gives 4 > 3, so no request is sent and only the spinner stops.
        pageIndex = pageIndex + 1;
        if (pageIndex <= pageIndexCount) {
            getListData();
        } else {
            mScrollView.onRefreshComplete();
        }
    }
}
