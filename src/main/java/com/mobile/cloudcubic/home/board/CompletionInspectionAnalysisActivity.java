/*
 * Shows a board of either completion analysis or inspection analysis, chosen by the "mAppoint"
 * intent extra, as summary figures plus a sortable multi-column list or a percentage chart.
 * onCreate first requests the column header (request type 355). setChartTitle then builds the list
 * adapter and calls upDateView, which works out the selected month, quarter or year and calls
 * getListData (type 357). setContent fills the summary labels and appends rows to signlist and
 * designlist, which the two adapters share. The period buttons, the arrows, the sort callbacks and
 * pull-to-refresh all work through the shared pageIndex, mFiledOrder and period fields before
 * querying again.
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
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChart;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankChartAdapter;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankList;
import com.mobile.cloudcubic.home.board.adapter.SignCnDesignRankListAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class CompletionInspectionAnalysisActivity extends BaseActivity implements View.OnClickListener, SignCnDesignRankListAdapter.DataSort, PullToRefreshBase.OnRefreshListener2 {
    // Offset in months from the current month to the period on screen; the arrows move it by 1, 3
    // or 12 depending on dataType.
    private int jumpMonth = 0;
    private int jumpYear = 0;
    private int year_c = 0;
    private int month_c = 0;
    private String currentDate = "";

    {
        // Runs when the instance is built, before onCreate. The pattern has no zero padding, so
        // splitting on "-" gives the year and a month of 1–12, which upDateView uses as the base
        // for every offset.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
    }

    private Button genleft, gencenter, genright;
    private View frontView, backView;
    private int dataType;// 记录点击状态0为月，1为季度，2为年
    private int listChart;// 列表0图表1
    private ListViewScroll sorltlist, gencenter_list;// 图表
    private TextView yearMonthTx, listTx, chartTx, rankingName;// 日期
    private ImageView nocontent_img;// 空数据图标
    private int pageIndex = 1;// 第一页
    private int pageSize = 20;// 获取数据个数
    private int pageIndexCount;// 共有页数
    private int mAppoint;// 区分完工分析1和巡检分析2
    private SignCnDesignRankListAdapter adapterlist;
    private SignCnDesignRankChartAdapter adapter;
    private String mUrl;// 查询连接
    private String mUrlData;// 数据查询连接

    // 头部统计数据控件
    private TextView signingofnumber_tx, sumofcontracts_tx, sumofcontractsmoney_tx, meanvalue_tx, board_total_tx, board_rate_tx, board_single_tx;
    // signlist and designlist are the same objects handed to the adapters, so they are cleared and
    // appended in place; notifyDataSetChanged then redraws.
    private List<SignCnDesignRankChart> signlist;// 图表signChart数据
    private List<SignCnDesignRankList> designlist;// 列表数据
    private int colCount;// 列表列数
    private int chonse;// 列表宽度占屏幕宽度大小比例
    // Column definitions parsed from "theadRows" and handed to the list adapter; entries are only
    // ever added.
    private List<SignCnDesignRankList.Currency> currlist = new ArrayList<SignCnDesignRankList.Currency>();// 列表行数据
    // Sent as "filedOrder" in every data request; stays empty until a sort callback sets it.
    private String mFiledOrder = "";// 列表排序
    private PullToRefreshScrollView mScrollView;
    // Sent as "tabIndex" in the data URL and always set together with dataType.
    private int tabIndex;// 月季年（统一tabIndex0、1、2）
    // upDateView fills only the field for the current dataType and sets the other two to "", so
    // the request carries one period.
    private String mMonth, mYear, mQuarter;// 记录时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Defaults to 1, completion analysis, when the extra is absent.
        mAppoint = getIntent().getIntExtra("mAppoint", 1);
        signlist = new ArrayList<SignCnDesignRankChart>();
        designlist = new ArrayList<SignCnDesignRankList>();
        initView();
        // 初始化图表
        adapter = new SignCnDesignRankChartAdapter(CompletionInspectionAnalysisActivity.this, signlist, R.layout.home_board_analysis_chart_item);
        gencenter_list.setAdapter(adapter);
        if (mAppoint == 1) {// 完工分析
            mUrl = "/mobileHandle/boss/constructionplantanalyse.ashx?action=thead";
            mUrlData = "/mobileHandle/boss/constructionplantanalyse.ashx?action=completionanalyse&tabIndex=";
            setTitleContent("完工分析");
        } else if (mAppoint == 2) {// 巡检分析
            mUrl = "/mobileHandle/boss/constructionplantanalyse.ashx?action=accountthead";
            mUrlData = "/mobileHandle/boss/constructionplantanalyse.ashx?action=accountDetail&tabIndex=";
            setTitleContent("巡检分析");
        }
        setLoadingDiaLog(true);
        // Only the header is requested here; the first data request (357) is issued from
        // setChartTitle after a successful header parse.
        _Volley().volleyRequest_GET(mUrl, 355, this);
    }

    private void initView() {
        genleft = (Button) findViewById(R.id.genleft_btn);
        gencenter = (Button) findViewById(R.id.gencenter_btn);
        genright = (Button) findViewById(R.id.genright_btn);

        frontView = findViewById(R.id.front_view);
        backView = findViewById(R.id.back_view);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        sorltlist = (ListViewScroll) findViewById(R.id.sorltlist);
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
        DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(CompletionInspectionAnalysisActivity.this),
                (int) (DynamicView.dynamicWidth(CompletionInspectionAnalysisActivity.this) * 0.64f + 0.5f), nocontent_img);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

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
    }

    @Override
    public void onSuccess(String result, int volleyType) {
        setLoadingDiaLog(false);
        // Both request types end the pull gesture, because getListData can be triggered by
        // pull-down or pull-up.
        mScrollView.onRefreshComplete();
        if (volleyType == 355) {
            setChartTitle(result);
        } else if (volleyType == 357) {
            setContent(result);
        }
    }

    @Override
    public void onFailure(Object result, int volleyType) {
        // Rolls back the increment made by onPullUpToRefresh, so the next pull-up asks for the
        // same page again.
        if (volleyType == 357 && pageIndex > 1) {
            pageIndex--;
        }
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        Config.setRequestFailure(this, result);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_board_sign_cndesignrank_activity);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent = new Intent(CompletionInspectionAnalysisActivity.this, AnalysisDescriptionActivity.class);
        intent.putExtra("num", 1);
        startActivity(intent);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {
        Resources res = getResources();
        switch (view.getId()) {
            case R.id.genleft_btn:
                // Each period button resets the offset so the new granularity starts at the
                // current period. It clears the lists because setContent appends instead of
                // replacing.
                dataType = 0;
                tabIndex = 0;
                jumpMonth = 0;
                signlist.clear();
                designlist.clear();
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
                // Steps back one period. Quarters move by three months, so with month_c 5 in
                // quarter mode one press gives month 2, which falls in the first quarter.
                if (dataType == 0) {
                    jumpMonth--;
                } else if (dataType == 1) {
                    jumpMonth -= 3;
                } else {
                    jumpMonth -= 12;
                }
                // Clearing before upDateView keeps the rows of the old period out of the new
                // results.
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            case R.id.back_view:
                if (dataType == 0) {
                    jumpMonth++;
                } else if (dataType == 1) {
                    jumpMonth += 3;
                } else {
                    jumpMonth += 12;
                }
                signlist.clear();
                designlist.clear();
                upDateView();
                break;
            case R.id.list_tx:
                // Only swaps which view is visible; the data is untouched. setContent reads
                // listChart to know which view to show again after loading.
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
            default:
                break;
        }
    }

    /****
     * 1,得到传值时间，数据处理成自己需要的格式
     * dataType(0月，1季，2年)
     * jumpMonth(这个月距离点击月)
     * 2,时间的处理
     */
    private void upDateView() {
        /**得到跳转到的年份**/
        int jumpYear_c = year_c + jumpYear;
        /**得到跳转到的月份**/
        int month_totals = month_c + jumpMonth;
        /**具有借位的减法**/
        if (month_totals > 0) {
            // A positive total is split into a year offset and a month of 1–12. An exact multiple
            // of 12 must become December of the previous year: month_c 5 with jumpMonth 7 gives
            // 12, so the year stays year_c and the month is 12; a total of 13 gives year_c + 1,
            // month 1.
            if (month_totals % 12 == 0) {
                jumpYear_c = year_c + month_totals / 12 - 1;
                month_totals = 12;
            } else {
                jumpYear_c = year_c + month_totals / 12;
                month_totals = month_totals % 12;
            }
        } else {
            // Java division and remainder round toward zero, so zero or negative totals borrow a
            // year. A total of 0 gives December of year_c - 1, -1 gives month 11 of year_c - 1,
            // and -12 gives December of year_c - 2.
            jumpYear_c = year_c - 1 + month_totals / 12;
            month_totals = 12 + (month_totals % 12);
            if (month_totals % 12 == 0) {

            }
        }
        // These local strings shadow the int fields of the same names. The assignments below
        // change only the locals, and the field jumpMonth keeps its offset.
        String jumpYear = String.valueOf(jumpYear_c);
        String jumpMonth = String.valueOf(month_totals);
        boolean isCurrentMonth = true;// 为false时表示是当前月/当前年
        // Any change of period starts paging again from the first page.
        pageIndex = 1;// 切换时加载第一页
        StringBuffer textDate = new StringBuffer();
        if (dataType == 0) {// 月
            // The comparison runs before the zero padding below, because month_c + "" has no
            // leading zero.
            if (jumpMonth.equals(month_c + "") && jumpYear.equals(year_c + "")) {
                isCurrentMonth = false;
            }
            if (Integer.valueOf(jumpMonth) < 10)
                jumpMonth = 0 + jumpMonth;
            mMonth = jumpYear + "-" + jumpMonth;
            textDate.append(jumpYear).append(" - ").append(jumpMonth).append("\t");

            if (isCurrentMonth) {
                yearMonthTx.setText(textDate + "");
            } else {
                yearMonthTx.setText(textDate + "(本月)");
            }
            mYear = "";
            mQuarter = "";
            getListData();
        } else if (dataType == 1) {// 季
            String quarter = "";
            // The quarter is picked by the three-month range that holds the target month. The
            // label reads "本季" only when the year is the current year and month_c lies in that
            // same range. mQuarter carries the first and last month of the quarter, joined by a
            // comma.
            if (Integer.valueOf(jumpMonth) <= 3) {
                if (jumpYear.equals(year_c + "") && month_c <= 3) {
                    quarter = "本季";
                } else {
                    quarter = "第一季度";
                }
                mQuarter = jumpYear + "-01," + jumpYear + "-03";
                textDate.append(jumpYear).append(" - ").append("01 ~ 03").append("\t");
            } else if (Integer.valueOf(jumpMonth) <= 6) {
                if (jumpYear.equals(year_c + "") && month_c > 3 && month_c <= 6) {
                    quarter = "本季";
                } else {
                    quarter = "第二季度";
                }
                mQuarter = jumpYear + "-04," + jumpYear + "-06";
                textDate.append(jumpYear).append(" - ").append("04 ~ 06").append("\t");
            } else if (Integer.valueOf(jumpMonth) <= 9) {
                if (jumpYear.equals(year_c + "") && month_c > 6 && month_c <= 9) {
                    quarter = "本季";
                } else {
                    quarter = "第三季度";
                }
                mQuarter = jumpYear + "-07," + jumpYear + "-09";
                textDate.append(jumpYear).append(" - ").append("07 ~ 09").append("\t");
            } else if (Integer.valueOf(jumpMonth) <= 12) {
                if (jumpYear.equals(year_c + "") && month_c > 9 && month_c <= 12) {
                    quarter = "本季";
                } else {
                    quarter = "第四季度";
                }
                mQuarter = jumpYear + "-10," + jumpYear + "-12";
                textDate.append(jumpYear).append(" - ").append("10 ~ 12").append("\t");
            }
            yearMonthTx.setText(textDate + "(" + quarter + ")");
            mMonth = "";
            mYear = "";
            getListData();
        } else if (dataType == 2) {// 年
            // Year mode sends only the year; the "年" suffix is shown for any year other than the
            // current one.
            mYear = jumpYear;
            if (jumpYear.equals(year_c + "")) {
                isCurrentMonth = false;
            }
            textDate.append(jumpYear);
            if (isCurrentMonth) {
                yearMonthTx.setText(textDate + "年");
            } else {
                yearMonthTx.setText(textDate + "(本年)");
            }
            mMonth = "";
            mQuarter = "";
            getListData();
        }
    }

    @Override
    public void Ascending(String data, String name) {// 升序排行
        signlist.clear();
        designlist.clear();
        rankingName.setText(name + "所占比排行");
        mFiledOrder = data;
        pageIndex = 1;
        getListData();
    }

    @Override
    public void Descending(String data, String name) {// 降序排行
        signlist.clear();
        designlist.clear();
        rankingName.setText(name + "所占比排行");
        // "%20" is a URL-encoded space, so the server receives the column key followed by " desc".
        mFiledOrder = data + "%20desc";
        pageIndex = 1;
        getListData();
    }

    /**
     * 解析表头
     **/
    private void setChartTitle(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        // A non-200 status shows the server's message and stops here. The list adapter is then
        // never created and no data request is made.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(CompletionInspectionAnalysisActivity.this, jsonObject.getString("msg"));
            return;
        } else {
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            colCount = object.getIntValue("colCount");// 列数
            // 根据列数动态修改列表宽度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sorltlist.getLayoutParams();
            // Each column is one fifth of the screen width, and the division happens first: a
            // width of 1080 gives 216, and with colCount 7 the list is 1512 px wide.
            layoutParams.width = DynamicView.dynamicWidth(CompletionInspectionAnalysisActivity.this) / 5 * colCount;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            sorltlist.setLayoutParams(layoutParams);
            chonse = object.getIntValue("chonse");
            JSONArray rows = JSON.parseArray(object.getString("theadRows"));
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject json = JSON.parseObject(rows.get(i) + "");
                    SignCnDesignRankList.Currency currency = new SignCnDesignRankList.Currency();
                    currency.pinyin = json.getString("pinyin");
                    currency.isSort = json.getIntValue("isSort");
                    currency.isTrue = json.getIntValue("isTrue");
                    currency.isUpDown = json.getIntValue("isUpDown");
                    currency.value = json.getString("value");
                    // The column flagged isTrue names the ranking title; if several are flagged,
                    // the last one wins.
                    if (currency.isTrue == 1) {
                        rankingName.setText(currency.value + "所占比排行");
                    }
                    currlist.add(currency);
                }
            }
            adapterlist = new SignCnDesignRankListAdapter(CompletionInspectionAnalysisActivity.this, designlist, R.layout.home_board_signcn_design_grid_item, chonse, colCount, currlist);
            adapterlist.setSortListener(this);
            sorltlist.setAdapter(adapterlist);
            // First data load. dataType and jumpMonth are still 0, so it asks for the current
            // month.
            upDateView();
        }
    }

    /**
     * 0月。传月，年和季度为空
     * 1季。传季度首末月：如2017-01,2017-03
     * 2年。传年，月和季度为空
     */
    private void getListData() {
        setLoadingDiaLog(true);
        // The unused period parameters go out empty. In month mode, for example, the URL has
        // "&year=&month=" followed by the year-MM value "&quarter=&filedOrder=…".
        _Volley()
                .volleyRequest_GET(mUrlData + tabIndex + "&year=" + mYear + "&month=" + mMonth + "&quarter=" + mQuarter + "&filedOrder=" + mFiledOrder + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, 357,
                        this);
    }

    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            // An error status also undoes a pull-up page increment, as onFailure does.
            if (pageIndex > 1) {
                pageIndex--;
            }
            DialogBox.alert(CompletionInspectionAnalysisActivity.this, jsonObject.getString("msg"));
            return;
        } else {
            JSONObject object = JSON.parseObject(jsonObject.getString("data"));
            // Read by onPullUpToRefresh to stop asking once the last page is reached.
            pageIndexCount = object.getIntValue("pageCount");// 获得总页数
            // The same header TextViews are relabelled per mode: counts of sites for completion,
            // counts and reward/penalty totals for inspection.
            if (mAppoint == 1) {/*完工分析*/
                sumofcontracts_tx.setText("正常完工总数");
                board_total_tx.setText("工地总数");
                board_rate_tx.setText("个");
                board_single_tx.setText("超期完工总数");

                signingofnumber_tx.setText(object.getString("allCount") + " ");
                sumofcontractsmoney_tx.setText(object.getString("totalNormalCompletionCount") + "个");
                meanvalue_tx.setText(object.getString("totalOverdueCompletionCount") + "个");
            } else if (mAppoint == 2) {/*巡检分析*/
                sumofcontracts_tx.setText("奖励总额");
                board_total_tx.setText("巡检总次数");
                board_rate_tx.setText("次");
                board_single_tx.setText("惩罚总额");

                signingofnumber_tx.setText(object.getIntValue("allCount") + "");
                sumofcontractsmoney_tx.setText(object.getString("totalAddMoney") + "");
                meanvalue_tx.setText(object.getString("totalReduceMoney") + "");
            }
            // Rows are appended, so pages accumulate. Every caller that starts a fresh query
            // clears designlist first.
            JSONArray rows = JSON.parseArray(object.getString("rows"));// 列表数据
            if (rows != null && rows.size() > 0) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject json = JSON.parseObject(rows.get(i) + "");
                    SignCnDesignRankList design = new SignCnDesignRankList();
                    // Each "chilRow" entry supplies one cell value, in column order. A missing
                    // array becomes an empty one, so the adapter never receives null.
                    JSONArray currency = JSON.parseArray(json.getString("chilRow"));
                    if (currency != null) {
                        String[] str = new String[currency.size()];
                        for (int j = 0; j < currency.size(); j++) {
                            JSONObject jsonCurrency = JSON.parseObject(currency.get(j) + "");
                            str[j] = jsonCurrency.getString("val");
                        }
                        design.currency = str;
                    } else {
                        design.currency = new String[0];
                    }
                    designlist.add(design);
                }
            }
            // Chart entries pair a user name with a float percentage and accumulate across pages
            // like the list rows.
            JSONArray imageRows = JSON.parseArray(object.getString("imageDataRow"));// 图表数据
            if (imageRows != null && imageRows.size() > 0) {
                for (int i = 0; i < imageRows.size(); i++) {
                    JSONObject json = JSON.parseObject(imageRows.get(i) + "");
                    SignCnDesignRankChart chart = new SignCnDesignRankChart();
                    chart.name = json.getString("userName");
                    chart.progress = json.getFloatValue("percent");
                    signlist.add(chart);
                }
            }
            // Emptiness is judged by designlist only; both views are hidden even if chart data
            // arrived.
            if (designlist.size() == 0) {
                nocontent_img.setVisibility(View.VISIBLE);
                gencenter_list.setVisibility(View.GONE);
                sorltlist.setVisibility(View.GONE);
            } else {
                nocontent_img.setVisibility(View.GONE);
                // Shows again the view of the current mode (list: sorltlist, chart: gencenter_list).
                if (listChart == 0) {
                    sorltlist.setVisibility(View.VISIBLE);
                } else {
                    gencenter_list.setVisibility(View.VISIBLE);
                }
            }
            // adapterlist is still null when the header failed, yet a pull-down can still load
            // data, hence the check.
            adapter.notifyDataSetChanged();
            if (adapterlist != null) {
                adapterlist.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads the current period from page 1, clearing first so rows are not
        // duplicated.
        pageIndex = 1;
        signlist.clear();
        designlist.clear();
        getListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With pageIndexCount 3 and pageIndex 3, a pull makes it 4, so no request is sent and only
        // the refresh indicator is closed.
        pageIndex++;
        if (pageIndex <= pageIndexCount) {
            getListData();
        } else {
            mScrollView.onRefreshComplete();
        }
    }
}
