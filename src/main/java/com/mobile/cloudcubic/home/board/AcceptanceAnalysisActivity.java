/*
 * Shows an acceptance statistics screen with pass and fail totals, a pie graph, a sortable ranking
 * table and a ranking chart, for a chosen month, quarter or year. onCreate requests the table
 * header (code 0x163). setChartTitle builds the column list and table adapter from it, then calls
 * upDateView, which turns the current period offset into query values and calls getListData (code
 * 0x165). setContent fills the totals, pie and both row lists from that response. Tab, period,
 * sort and pull-to-refresh handlers clear or extend the lists, adjust pageIndex and the period
 * fields, then request again.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 验收分析
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class AcceptanceAnalysisActivity extends BaseObjectActivity implements View.OnClickListener, SignCnDesignRankListAdapter.DataSort,PullToRefreshBase.OnRefreshListener2 {
	/**月季年**/
	private Button genleft,gencenter,genright;
	/**无内容提示图**/
	private ImageView nocontent_img;
	/**上一个下一个时间段**/
	private View frontView,backView;
	/**记录跳转在当月基础上跳转多少个月**/
	private int jumpMonth = 0;
	/**查询日期类型（0:月数据；1：季度数据；2：年数据）**/
	private int dataType;
	/**默认选项卡（0:月；1：季；2：年）**/
	private int tabIndex;
	/**记录跳转在本年基础上跳转多少年**/
	private int jumpYear = 0;
	/**当前年份**/
	private int year_c = 0;
	/**当前月份**/
	private int month_c = 0;
	/**现在的时间**/
	private String currentDate="";
	/**年月（月）**/
	private String mMonth;
	/**年月（季）**/
	private String mQuarter;
	/**年月（年）**/
	private String mYear;
	/**排序**/
	private String mFiledOrder = "";
	// One-based page number sent with each data request; upDateView, sorting and pull-down reset
	// it to 1, and pull-up advances it.
	private int pageIndex = 1;
	private int pageSize = 20;
	// Number of table columns from the header response; it sets the table width and is passed to
	// the table adapter.
	private int colCount;
	// Read from the header response and passed unchanged to the table adapter.
	private int chonse;
	/** 表头列**/
	private  List<SignCnDesignRankList.Currency> currlist = new ArrayList<SignCnDesignRankList.Currency>();

	// Table rows, one string array of cell values per row; setContent appends to it, so each new
	// query must clear it first.
	private List<SignCnDesignRankList>designlist;
	// Chart entries of name and percent, filled by setContent alongside designlist and cleared
	// with it.
	private  List<SignCnDesignRankChart>signlist;
	// gencenter_list shows the chart entries and sorltlist the sortable table; only the one for
	// the current listChart mode is made visible.
	private ListViewScroll gencenter_list,sorltlist;
	private SignCnDesignRankChartAdapter adapter;
	private SignCnDesignRankListAdapter adapterlist;
	private TextView yearMonthTx,acceptanceName;
	/**圆饼图**/
	private PieGraph pieG;
	// Reused for each slice initPie adds; the pie graph is given every slice as it is made.
	private PieSlice pieSlice;
	/**排行**/
	private TextView listTx,chartTx,rankingName;
	/**切换列表，图表**/
	private int listChart;
	private RelativeLayout analysisIconRela;
	/**统计数据**/
	private TextView signingofnumber_tx,sumofcontracts_tx,sumofcontractsmoney_tx,meanvalue_tx,
	 board_total_tx,board_rate_tx,board_single_tx,piegraph_name,piegraph_value,qualified_chart,unqualified_chart;
	private PullToRefreshScrollView mScrollView;
	// Endpoint for the table header, requested once from onCreate.
	private String mUrl;
	// Endpoint for the statistics and rows; getListData appends the query parameters to it.
	private String mUrlData;
	// Total page count from the latest data response; onPullUpToRefresh stops requesting once
	// pageIndex passes it.
	private int pageIndexCount;
	public AcceptanceAnalysisActivity() {
		// The "yyyy-M-d" pattern gives the month with no leading zero, so splitting on "-" gives
		// the year at index 0 and the month (1 to 12) at index 1. These fixed values are the base
		// that every period offset is added to.
		Date date=new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year_c =Integer.parseInt(currentDate.split("-")[0]);//取到年份；
		month_c = Integer.parseInt(currentDate.split("-")[1]);;//取到月份；
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before initView, so the base class has presumably set the layout from onCreateView
		// before findViewById is used.
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Both lists are created before the adapters that are given them, and initView runs before
		// the chart adapter is set because gencenter_list is found there.
		signlist = new ArrayList<>();
		designlist = new ArrayList<>();
		initView();
		adapter = new SignCnDesignRankChartAdapter(this,signlist ,R.layout.home_board_analysis_chart_item);
		gencenter_list.setAdapter(adapter);
		mUrl = "/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptthead";
		mUrlData = "/mobileHandle/boss/constructionplantanalyse.ashx?action=acceptcount";
		// Only the header is requested here; the first data request comes from setChartTitle,
		// because the table adapter needs the header columns.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(mUrl, 0x163, this);
	}

	private void initView(){
		genleft = (Button)findViewById(R.id.genleft_btn);
		gencenter = (Button)findViewById(R.id.gencenter_btn);
		genright = (Button)findViewById(R.id.genright_btn);
		frontView = findViewById(R.id.front_view);
		backView =  findViewById(R.id.back_view);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		sorltlist = (ListViewScroll) findViewById(R.id.sorltlist);
		yearMonthTx = (TextView) findViewById(R.id.yearMonth_tx);
		acceptanceName = (TextView) findViewById(R.id.acceptance_name);
		pieG = (PieGraph) findViewById(R.id.piegraph);
		listTx = (TextView) findViewById(R.id.list_tx);
		chartTx = (TextView) findViewById(R.id.chart_tx);
		rankingName = (TextView) findViewById(R.id.ranking_name);
		analysisIconRela = (RelativeLayout) findViewById(R.id.analysis_icon_rela);
		signingofnumber_tx = (TextView) findViewById(R.id.signingofnumber_tx);
		sumofcontracts_tx = (TextView) findViewById(R.id.sumofcontracts_tx);
		sumofcontractsmoney_tx = (TextView) findViewById(R.id.sumofcontractsmoney_tx);
		meanvalue_tx = (TextView) findViewById(R.id.meanvalue_tx);
		board_total_tx = (TextView) findViewById(R.id.board_total_tx);
		board_rate_tx = (TextView) findViewById(R.id.board_rate_tx);
		board_single_tx = (TextView) findViewById(R.id.board_single_tx);
		piegraph_name = (TextView) findViewById(R.id.piegraph_name);
		piegraph_value = (TextView) findViewById(R.id.piegraph_value);
		qualified_chart = (TextView) findViewById(R.id.qualified_chart);
		unqualified_chart = (TextView) findViewById(R.id.unqualified_chart);
		nocontent_img = (ImageView) findViewById(R.id.nocontent_img);
//		动态设置无内容提示图高度
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), ((int) (DynamicView.dynamicWidth(this) * 0.64f + 0.5f)), nocontent_img);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH mode turns on pull-down, which reloads page 1, and pull-up, which loads the next
		// page.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(this);
		genleft.setText("月");
		gencenter.setText("季");
		genright.setText("年");
		// The operation image opens the description screen through onIntentClick.
		setOperationImage(R.drawable.icon_analysis_description_nor);
		frontView.setOnClickListener(this);
		backView.setOnClickListener(this);
		listTx.setOnClickListener(this);
		chartTx.setOnClickListener(this);

	}

	/***
	 * 初始化数据饼状图
	 * @param aimCount
	 * @param validCount
	 */
	private void initPie(int aimCount,int validCount){
		// A zero count adds no slice, so a slice is never zero-sized; with pass 0 and fail 5 only
		// the second colour is drawn and fills the whole circle.
		if(aimCount>0) {
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#30ADED"));
			pieSlice.setValue(aimCount);
			pieG.addSlice(pieSlice);
		}
		if(validCount>0) {
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#FF765F"));
			pieSlice.setValue(validCount);
			pieG.addSlice(pieSlice);
		}
		// With both counts zero, one grey slice of value 1 keeps the graph from being empty.
		if(aimCount==0 && validCount==0){
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#eaeaea"));
			pieSlice.setValue(1);
			pieG.addSlice(pieSlice);
		}
		// Slice taps are accepted but do nothing.
		pieG.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {
			@Override
			public void onClick(int index) {
			}
		});
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Both request codes stop the pull-to-refresh spinner, whichever one finished.
		mScrollView.onRefreshComplete();
		if(code==0x163){
			setChartTitle(result);
		}else if(code == 0x165){
			setContent(result);
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		// A failed page request takes back the increment from onPullUpToRefresh, so the next
		// pull-up asks for the same page again.
		if(code == 0x165 && pageIndex > 1){
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_board_acceptance_analysis_activity);
	}

	@Override
	protected String setTitleString() {
		return "验收分析";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		Intent intent  = new Intent(this,AnalysisDescriptionActivity.class);
		// The value 1 is passed to the description screen under "num".
		intent.putExtra("num",1);
		startActivity(intent);
	}

	@Override
	protected void onIntentClick1(View view) {

	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
			case R.id.genleft_btn:
//			数据源修改
				dataType = 0;
				// tabIndex goes to the server and matches dataType here; switching tabs also
				// resets jumpMonth, so the new tab starts at the period that contains today.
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
//			数据源修改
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
//			数据源修改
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
			case R.id.front_view://上一个时间段
				if (dataType == 0) {
					// jumpMonth is always counted in months: a step is 1 in month mode, 3 in
					// quarter mode and 12 in year mode, and upDateView turns the total into a year
					// and month.
					jumpMonth--;
				} else if (dataType == 1) {
					jumpMonth -= 3;
				} else {
					jumpMonth -= 12;
				}
				signlist.clear();
				designlist.clear();
				upDateView();
				break;
			case R.id.back_view://下一个时间段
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
//			列表
				listChart = 0;
				// Table mode hides the ranking title, the acceptance name and the chart icon area
				// along with the chart list.
				rankingName.setVisibility(View.GONE);
				acceptanceName.setVisibility(View.GONE);
				analysisIconRela.setVisibility(View.GONE);
				sorltlist.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
				listTx.setTextColor(res.getColor(R.color.wuse37));
				listTx.setBackgroundResource(R.drawable.board_customertrends_bottom_bule);
				chartTx.setTextColor(res.getColor(R.color.wuse41));
				chartTx.setBackgroundResource(R.drawable.transparent);
				break;
			case R.id.chart_tx:
//			图表
				listChart = 1;
				rankingName.setVisibility(View.VISIBLE);
				acceptanceName.setVisibility(View.VISIBLE);
				analysisIconRela.setVisibility(View.VISIBLE);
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

	/**
	 * 根据当前的年、月，和点击的上下月，更新日期
	 */
	private void upDateView() {
//		数值判断，前面参数是当前年份和月份。
		int year = year_c + jumpYear;
		// Turns the month offset into a year and a month from 1 to 12. With month_c 11 and
		// jumpMonth 2, monthCg is 13, giving next year and month 1. With exactly 12, year stays
		// year_c and the month is 12.
		int monthCg = month_c + jumpMonth;
		if (monthCg > 0) {
//			跳转后的月份折算成年份和月份
			if (monthCg%12 == 0) {
				year = year_c +monthCg/12 -1;
				monthCg = 12;
			} else {
				year = year_c + monthCg/12 ;
				monthCg = monthCg%12;
			}
		} else {
			// For zero or negative values, Java's % and / truncate toward zero. For monthCg 0, the
			// year is year_c-1 and the month is 12. For -1, the year is year_c-1 and the month is
			// 11. For -12, the year is year_c-2 and the month is 12.
			year = (year_c - 1) + monthCg/12;
			monthCg = monthCg%12 + 12;
			if (monthCg%12 == 0) {

			} else {
			}
		}
//		判断文字显示。
		String yearCg = String.valueOf(year) ;
		String monCg = String.valueOf(monthCg);
		int sta = 1;
		// Every period change starts again from the first page.
		pageIndex = 1;
		StringBuffer textDate = new StringBuffer();
		if (dataType == 0) {
//			月;
//			文字显示判断
			if(monCg.equals(month_c + "") && yearCg.equals(year_c + "")) {
				// sta 2 marks the period that holds today, which adds the current-month label to
				// the shown text.
				sta = 2;
			}
//			2016-06
			if(Integer.valueOf(monCg)<10) { //按照要求把月数格式化为两位数
				monCg = "0"+monCg;
			}
			// The month is sent as year and two-digit month, such as month 3 becoming "03". The
			// quarter and year fields are set empty, so the request carries only this period.
			mMonth = yearCg +"-" + monCg ;
			textDate.append(yearCg).append(" - ").append(monCg).append("\t");
			if(sta==1){
				yearMonthTx.setText(textDate);
			}else{
				yearMonthTx.setText(textDate+"(本月)");
			}
			mYear = "";
			mQuarter = "";
			getListData();
		} else if (dataType == 1) {
			String einm = "";
//			季
			if (Integer.valueOf(monCg) <=3) {
				if (yearCg.equals(year_c + "") && month_c<=3) {
					einm = "本季";
				} else {
					einm = "第一季度";
				}
//				2016-01,2016-03
				mQuarter = yearCg + "-" + "01" + "," + yearCg + "-" + "03";
				textDate.append(yearCg).append(" - ").append("01").append(" ~ ").append("03").append("\t");
			} else if (Integer.valueOf(monCg) <= 6) {
				if (yearCg.equals(year_c + "") && month_c>3 && month_c<=6) {
					einm = "本季";
				}  else {
					einm = "第二季度";
				}
//				2016-04,2016-06
				mQuarter = yearCg + "-" + "04" + "," + yearCg + "-" + "06";
				textDate.append(yearCg).append(" - ").append("04").append(" ~ ").append("06").append("\t");
			} else if (Integer.valueOf(monCg) <= 9) {
				if (yearCg.equals(year_c + "") && month_c>6 && month_c<=9) {
					einm = "本季";
				} else {
					einm = "第三季度";
				}
//				2016-07,2016-09
				mQuarter = yearCg + "-" + "07" + "," + yearCg + "-" + "09";
				textDate.append(yearCg).append(" - ").append("07").append(" ~ ").append("09").append("\t");
			} else if (Integer.valueOf(monCg) <= 12) {
				if (yearCg.equals(year_c + "") && month_c>9 && month_c<=12) {
					einm = "本季";
				} else {
					einm = "第四季度";
				}
//				2016-10,2016-12
				mQuarter = yearCg + "-" + "10" + "," + yearCg + "-" + "12";
				textDate.append(yearCg).append(" - ").append("10").append(" ~ ").append("12").append("\t");
			}
			yearMonthTx.setText(textDate + "(" + einm + ")");
			mMonth = "";
			mYear = "";
			getListData();
		} else if (dataType == 2) {
//			年
//			文字显示判断
			mYear = yearCg;
			if(yearCg.equals(year_c + "")) {
				sta = 2;
			}
			textDate.append(yearCg);
			if(sta==1){
				yearMonthTx.setText(textDate+"年");
			}else{
				yearMonthTx.setText(textDate+"(本年)");
			}
			mMonth = "";
			mQuarter = "";
			getListData();
		}
	}
	@Override
	public void Ascending(String id,String value) {
//		list默认排序点击升序
		signlist.clear();
		designlist.clear();
		rankingName.setText(value+"所占比排行");
		mFiledOrder = id;
		pageIndex = 1;
		getListData();
	}

	@Override
	public void Descending(String id, String value) {
		signlist.clear();
		designlist.clear();
		rankingName.setText(value+"所占比排行");
		// "%20" is the URL-encoded space, so the server gets the column id followed by " desc".
		mFiledOrder = id + "%20desc";
		pageIndex = 1;
		getListData();
//		list、图形默认排序点击降序
	}

	/**
	 * 设置排行标题文字
	 * @param result
	 */
	private void setChartTitle(String result){
		// Any status other than 200 only shows the server message, and then no data request is
		// made.
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if(jsonObject.getIntValue("status") != 200){
			DialogBox.alert(this, jsonObject.getString("msg"));
		}else {
			JSONObject data = JSON.parseObject(jsonObject.getString("data"));
			colCount = data.getIntValue("colCount");
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sorltlist.getLayoutParams();
			// Each column gets a fifth of the screen width, and the division comes first: a 1080
			// px screen and 7 columns give 216 × 7 = 1512 px, wider than the screen.
			params.width = DynamicView.dynamicWidth(this)/5*colCount;
			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			sorltlist.setLayoutParams(params);
			chonse = data.getIntValue("chonse");
			JSONArray rows = JSON.parseArray(data.getString("theadRows"));
			if(rows!=null&&rows.size()>0){
				for(int i=0;i<rows.size();i++){
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					SignCnDesignRankList.Currency curr =new SignCnDesignRankList.Currency();
					curr.pinyin = obj.getString("pinyin");
					curr.isSort= obj.getIntValue("isSort");
					curr.isTrue= obj.getIntValue("isTrue");
					curr.isUpDown= obj.getIntValue("isUpDown");
					curr.value= obj.getString("value");
					// A column with isTrue 1 gives the starting ranking title; if several have it,
					// the last one wins.
					if(curr.isTrue ==1){
						rankingName.setText(curr.value+"所占比排行");
					}
					// currlist is added to on each header response and is not cleared first.
					currlist.add(curr);
				}
			}
			adapterlist = new SignCnDesignRankListAdapter(AcceptanceAnalysisActivity.this, designlist, R.layout.home_board_signcn_design_grid_item,chonse,colCount,currlist);
			adapterlist.setSortListener(this);
			sorltlist.setAdapter(adapterlist);
			// Loads the first data page for the default period: month mode with today's month,
			// since dataType and jumpMonth start at 0.
			upDateView();
		}
	}

	/**
	 * 获取列表数据
	 */
	private void getListData(){
		setLoadingDiaLog(true);
		// All three period fields are always sent; upDateView has left the ones not used by the
		// current mode empty.
		_Volley().volleyRequest_GET(mUrlData + "&tabIndex=" + tabIndex + "&year=" + mYear + "&month=" + mMonth + "&quarter=" + mQuarter+ "&filedOrder=" + mFiledOrder
				+ "&pageIndex="+pageIndex + "&pageSize=" + pageSize, 0x165, this);
	}

	private void setContent(String result){
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if(jsonObject.getIntValue("status") != 200){
			// Like onFailure, an error on a later page takes back the page increment so it can be
			// requested again.
			if(pageIndex > 1){
				pageIndex--;
			}
			DialogBox.alert(this, jsonObject.getString("msg"));
		}else {
			JSONObject data = JSON.parseObject(jsonObject.getString("data"));
			pageIndexCount = data.getIntValue("pageCount");
			sumofcontracts_tx.setText("合格总数");
			board_total_tx.setText("验收工地总数");
			board_rate_tx.setText("");
			board_single_tx.setText("不合格总数");
			int PassCount = data.getIntValue("allPassCount");
			int NotPassCount = data.getIntValue("allNotPassCount");
//			数据提取。
			signingofnumber_tx.setText(data.getIntValue("allAcceptCount") + "个");
			sumofcontractsmoney_tx.setText(PassCount + "个");
			meanvalue_tx.setText(NotPassCount + "个");
//			饼状图
			pieG.removeSlices();
			initPie(PassCount, NotPassCount);
			piegraph_name.setText("验收工地总数");
			piegraph_value.setText(data.getString("allAcceptCount"));
			qualified_chart.setText(data.getString("allPassPercent") + "%");
			unqualified_chart.setText(data.getString("allNotPassPercent") + "%");

			// Rows are appended, so pages build on one another; callers that start a new query
			// clear the list first. Each "val" in a row's chilRow becomes one cell, and a missing
			// chilRow gives an empty row.
			JSONArray rows = JSON.parseArray(data.getString("rows"));
			if(rows!=null&&rows.size()>0){
				for(int i=0;i<rows.size();i++){
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					SignCnDesignRankList entity=new SignCnDesignRankList();
					JSONArray chilRow = JSON.parseArray(obj.getString("chilRow"));
					if(chilRow!=null){
						String[] value = new String[chilRow.size()];
						for(int j=0;j<chilRow.size();j++){
							value[j] = JSON.parseObject(chilRow.get(j).toString()).getString("val");
						}
						entity.currency = value;
					}else{
						entity.currency = new String[]{};
					}
					designlist.add(entity);
				}
			}
			JSONArray imageDataRow = JSON.parseArray(data.getString("imageDataRow"));
			if(imageDataRow!=null&&imageDataRow.size()>0){
				for(int i=0;i<imageDataRow.size();i++){
					JSONObject obj = JSON.parseObject(imageDataRow.get(i).toString());
					SignCnDesignRankChart entity = new SignCnDesignRankChart();
					entity.name=obj.getString("userName");
					entity.progress=obj.getFloatValue("percent");
					signlist.add(entity);
				}
			}
			// The placeholder depends only on the table rows: with no rows, both lists are hidden
			// even if chart entries came back.
			if(designlist.size() == 0){
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
				sorltlist.setVisibility(View.GONE);
			}else {
				nocontent_img.setVisibility(View.GONE);
				// With content, the view matching the current mode is re-shown.
				if(listChart == 0){
					sorltlist.setVisibility(View.VISIBLE);
				}else{
					gencenter_list.setVisibility(View.VISIBLE);
				}
			}

			adapter.notifyDataSetChanged();
			// The table adapter exists only after a successful header response, so it may still be
			// null here.
			if(adapterlist != null){
				adapterlist.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex = 1;
		signlist.clear();
		designlist.clear();
		getListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// pageIndex is increased before the check; once it is past pageIndexCount, no request is
		// sent and only the spinner is stopped.
		pageIndex ++;
		if(pageIndex <= pageIndexCount){
			getListData();
		}else{
			mScrollView.onRefreshComplete();
		}
	}
}
