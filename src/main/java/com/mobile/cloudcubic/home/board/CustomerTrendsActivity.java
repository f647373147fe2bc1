/*
 * Shows customer statistics for one month, quarter or year as a pie of four customer categories, a
 * list of counts and percentages, and a multi-line chart over the sub-periods. The period buttons
 * and the previous/next views change dataType and jumpMonth. upDateView then turns the offset from
 * today into a year and month, fills exactly one of mMonth, mQuarter or mYear, and calls
 * getListData. That method sends a GET tagged 355, and onSuccess hands matching replies to
 * setContent, which redraws the pie and chart and appends to custList. Each click handler clears
 * custList before reloading, because setContent only adds rows.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.echo.holographlibrary.PieGraph;
import com.echo.holographlibrary.PieSlice;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.board.adapter.CustomerTrends;
import com.mobile.cloudcubic.home.board.adapter.CustomerTrendsAdapter;
import com.mobile.cloudcubic.home.board.widget.MoreLineView;
import com.mobile.cloudcubic.home.board.widget.MyUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class CustomerTrendsActivity extends BaseActivity implements View.OnClickListener {

	private Button genleft, gencenter, genright;
	private TextView piegraph_name, piegraph_value, yearMonthTx;//饼图的标题、值、年月
	private View frontView, backView;
	// Also sets how far one previous/next step moves jumpMonth: 1, 3 or 12 months.
	private int dataType; //0:月1：季 2：年
	// Sent as a request parameter and used to pick the chart's label spacing; onClick always gives
	// it the same value as dataType.
	private int tabIndex; //随着dataType的改变而变化
	// Offset in months from the month captured at construction; 0 means the current period, and it
	// is reset to 0 whenever the period type changes.
	private int jumpMonth = 0;
	private int jumpYear = 0;
	private int year_c = 0;
	private int month_c = 0;
	// Never assigned here, so the request always carries the int default 0.
	private int cnType;
	private String currentDate = "";//当前时间
	// Sent as filedOrder and left empty in this class.
	private String mFiledOrder = ""; //排序字段
	private ListViewScroll gencenter_list;
	private List<CustomerTrends> custList;
	private CustomerTrendsAdapter adapter;
	private PieGraph pieG;//饼图
	private PieSlice pieSlice;//饼图片区
	private MoreLineView lineView;
	private String mYear; //年份
	private String mQuarter;//季节
	private String mMonth;//月份
	// X-axis labels shared with lineView, rebuilt from the rows of each response.
	ArrayList<String> strList=new ArrayList<String>();
	// Captures the current year and month once, as the base for all navigation. The pattern does
	// not pad, so the month parses directly, for example "3" for March.
	public CustomerTrendsActivity(){
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		custList = new ArrayList<CustomerTrends>();
		initView();
		lineView.setShowPopup(3);
		// Until the first response arrives, the chart gets the still-empty label list with zero
		// spacing.
		lineView.setBottomTextList(strList,MyUtils.dip2px(this, 0));
		upDateView();
		adapter=new CustomerTrendsAdapter(this,custList,R.layout.home_board_cust_proportion_item);
		gencenter_list.setAdapter(adapter);
	}

	private void initView() {
		genleft = (Button) findViewById(R.id.genleft_btn);
		gencenter = (Button) findViewById(R.id.gencenter_btn);
		genright = (Button) findViewById(R.id.genright_btn);
		piegraph_name = (TextView) findViewById(R.id.piegraph_name);
		piegraph_value = (TextView) findViewById(R.id.piegraph_value);
		frontView = findViewById(R.id.front_view);
		backView = findViewById(R.id.back_view);
		yearMonthTx = (TextView) findViewById(R.id.yearMonth_tx);
		pieG = (PieGraph) findViewById(R.id.piegraph);
		gencenter_list = (ListViewScroll)findViewById(R.id.peilist);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		lineView=(MoreLineView) findViewById(R.id.board_more_line_view);
		genleft.setText("月");
		gencenter.setText("季");
		genright.setText("年");
		setOperationImage(R.mipmap.icon_all_analysis_description_nor);
		frontView.setOnClickListener(this);
		backView.setOnClickListener(this);
		genleft.setOnClickListener(this);
		gencenter.setOnClickListener(this);
		genright.setOnClickListener(this);
	}
	
	// Adds one slice per positive count, each with a fixed colour, so zero categories take no
	// space. When all four counts are zero, a single grey slice of value 1 keeps the pie visible.
	// A negative count adds no slice and also prevents the grey fallback. Slices accumulate, so
	// the caller must remove the old ones first.
	private void initPie(int aimCount,int validCount,int giveUpCout,int billCout){
		if(aimCount>0){//目标客户
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#FF765F"));
			pieSlice.setValue(aimCount);
			pieG.addSlice(pieSlice);
		}
		if(validCount>0){//有效客户
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#30ADED"));
			pieSlice.setValue(validCount);
			pieG.addSlice(pieSlice);
		}
		if(giveUpCout>0){//弃单客户
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#FFBC31"));
			pieSlice.setValue(giveUpCout);
			pieG.addSlice(pieSlice);
		}
		if(billCout>0){//签单客户
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#2AC8B9"));
			pieSlice.setValue(billCout);
			pieG.addSlice(pieSlice);
		}
		if(aimCount==0&&validCount==0&&giveUpCout==0&&billCout==0){
			pieSlice = new PieSlice();
			pieSlice.setColor(Color.parseColor("#eaeaea"));
			pieSlice.setValue(1);
			pieG.addSlice(pieSlice);
		}
		pieG.setOnSliceClickedListener(new PieGraph.OnSliceClickedListener() {
			@Override
			public void onClick(int index) {
				
			}
		});
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Only replies tagged 355, the code getListData uses, are parsed; any other reply just
		// closes the loading dialog.
		if (code == 355) {
			setContent(result);
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_board_customertrends_activity);
	}

	@Override
	protected String setTitleString() {
		return "客户趋势";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		Intent intent = new Intent(this, AnalysisDescriptionActivity.class);
		intent.putExtra("num", 2);//跳转显示的页面索引标识
		startActivity(intent);
	}

	// A tab button sets dataType and tabIndex, returns to the current period, clears the list,
	// reloads, and restyles all three buttons so only the chosen one is highlighted. front_view
	// steps back one period and back_view steps forward.
	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
		case R.id.genleft_btn:
			dataType = 0;
			tabIndex = 0;
			jumpMonth = 0;
			custList.clear();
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
			custList.clear();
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
			custList.clear();
			upDateView();
			genleft.setTextColor(res.getColor(R.color.colorblue));
			genleft.setBackgroundResource(R.drawable.agenhidebk);
			gencenter.setTextColor(res.getColor(R.color.colorblue));
			gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
			genright.setTextColor(res.getColor(R.color.color2));
			genright.setBackgroundResource(R.drawable.agenrightbk);
			break;
		// In quarter mode, for example, three presses take jumpMonth from 0 to -9, three quarters
		// back.
		case R.id.front_view:
			if (dataType == 0) {
				jumpMonth--;
			} else if (dataType == 1) {
				jumpMonth = jumpMonth - 3;
			} else {
				jumpMonth = jumpMonth - 12;
			}
			custList.clear();
			upDateView();
			break;
		case R.id.back_view:
			if (dataType == 0) {
				jumpMonth++;
			} else if (dataType == 1) {
				jumpMonth = jumpMonth + 3;
			} else {
				jumpMonth = jumpMonth + 12;
			}
			custList.clear();
			upDateView();
			break;
		default:
			break;
		}
	}


	// Normalises j = month_c + jumpMonth into a calendar year and a month from 1 to 12, then
	// builds the label and the single period parameter for the current dataType.
	private void upDateView() {
		int i = year_c + jumpYear;
		int j = month_c + jumpMonth;
		int currentYear_i = 0, currentMonth_i = 0;
		// Positive j: a multiple of 12 maps to December of the previous year. For example, j = 24
		// gives year_c + 1, month 12, and j = 14 gives year_c + 1, month 2.
		if (j > 0) {
			if (j % 12 == 0) {
				currentYear_i = j / 12 + year_c - 1;
				currentMonth_i = 12;
			} else {
				currentYear_i = j / 12 + year_c;
				currentMonth_i = j % 12;
			}
		} else {
			// Zero or negative j relies on truncating division and a non-positive remainder. For
			// example, j = -2 gives j/12 = 0 and j%12 = -2, so the result is year_c - 1, month 10.
			// j = 0 gives December of the previous year, and j = -12 gives December of year_c - 2.
			currentYear_i = (j / 12) + year_c - 1;
			currentMonth_i = j % 12 + 12;
			if (currentMonth_i % 12 == 0) {
			}
		}
		String currentYear = String.valueOf(currentYear_i);
		String currentMonth = String.valueOf(currentMonth_i);
		// Set to 2 when the shown period is the real current one, which adds the "(本月)" or "(本年)"
		// suffix.
		int type = 1;
		StringBuffer textDate = new StringBuffer();
		if (dataType == 0) {
			if (currentMonth.equals(month_c + "") && currentYear.equals(year_c + "")) {
				type = 2; // 表示当前月
			}
			// Zero-pads the month so mMonth has the form year-MM, for example month 3 becomes
			// "03".
			if (Integer.valueOf(currentMonth) < 10) {
				currentMonth = "0" + currentMonth;
			}
			mMonth = currentYear + "-" + currentMonth;
			textDate.append(currentYear).append(" - ").append(currentMonth).append("\t");
			if (type == 1) {
				yearMonthTx.setText(textDate);
			} else {
				yearMonthTx.setText(textDate + "(本月)");
			}
			// Clears the other two period parameters so the request carries only the month.
			mYear = "";
			mQuarter = "";
			getListData();
		} else if (dataType == 1) {
			String quarter = "";
			// Picks the quarter that contains the month and stores its first and last months
			// comma-separated, for example "Y-04,Y-06" for month 5. The label reads "本季" only when
			// the real current month falls in that same quarter of the current year.
			if (Integer.valueOf(currentMonth) <= 3) {
				if (currentYear.equals(year_c + "") && month_c <= 3) {
					quarter = "本季";
				} else {
					quarter = "第一季度";
				}
				mQuarter = currentYear + "-01," + currentYear + "-03";
				textDate.append(currentYear).append(" - ").append("01 ~ 03").append("\t");
			} else if (Integer.valueOf(currentMonth) <= 6) {
				if (currentYear.equals(year_c + "") && month_c > 3 && month_c <= 6) {
					quarter = "本季";
				} else {
					quarter = "第二季度";
				}
				mQuarter = currentYear + "-04," + currentYear + "-06";
				textDate.append(currentYear).append(" - ").append("04 ~ 06").append("\t");
			} else if (Integer.valueOf(currentMonth) <= 9) {
				if (currentYear.equals(year_c + "") && month_c > 6 && month_c <= 9) {
					quarter = "本季";
				} else {
					quarter = "第三季度";
				}
				mQuarter = currentYear + "-07," + currentYear + "-09";
				textDate.append(currentYear).append(" - ").append("07 ~ 09").append("\t");
			} else if (Integer.valueOf(currentMonth) <= 12) {
				if (currentYear.equals(year_c + "") && month_c > 9 && month_c <= 12) {
					quarter = "本季";
				} else {
					quarter = "第四季度";
				}
				mQuarter = currentYear + "-10," + currentYear + "-12";
				textDate.append(currentYear).append(" - ").append("10 ~ 12").append("\t");
			}
			yearMonthTx.setText(textDate + "(" + quarter + ")");
			mMonth = "";
			mYear = "";
			getListData();
		} else if (dataType == 2) {
			// Year mode needs only the year; the month and quarter parameters are blanked below.
			mYear = currentYear;
			if (currentYear.equals(year_c + "")) {
				type = 2; // 表示当前年
			}
			textDate.append(currentYear);
			if (type == 1) {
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
		setLoadingDiaLog(true);
		// Values are joined into the query without encoding; the two unused period fields go out
		// as empty strings.
		_Volley().volleyRequest_GET("/mobileHandle/boss/clerkanalyse.ashx?action=newclient"
				+ "&type=" + cnType
				+ "&tabIndex=" + tabIndex
				+ "&year=" + mYear
				+ "&month=" + mMonth
				+ "&quarter=" + mQuarter
				+ "&filedOrder=" + mFiledOrder,355,this);
	}
	
	/**
	 * 解析返回的数据
	 */
	private void setContent(String result) {
		// A status other than 200 shows the server's msg and leaves the list, pie and chart
		// unchanged.
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") != 200) {
			DialogBox.alert(this, jsonObject.getString("msg"));
		} else {
			JSONObject joData = JSON.parseObject(jsonObject.getString("data"));
			piegraph_name.setText("总客户");
			piegraph_value.setText(joData.getIntValue("allCount")+"");

			int aimCount=joData.getIntValue("aimCount");
			int validCount=joData.getIntValue("validCount");
			int billCout=joData.getIntValue("billCount");
			int giveUpCout=joData.getIntValue("giveUpCount");
			
			// List rows follow a fixed order: aim, valid, bill, give-up. initPie takes the counts
			// in a different order, but each colour belongs to a category, so the pie still
			// matches.
			custList.add(new CustomerTrends("目标客户", aimCount+"" ,joData.getFloatValue("aimPercent")));
			custList.add(new CustomerTrends("有效客户", validCount+"" ,joData.getFloatValue("validPercent")));
			custList.add(new CustomerTrends("签单客户", billCout+"" ,joData.getFloatValue("billPercent")));
			custList.add(new CustomerTrends("弃单客户", giveUpCout+"" ,joData.getFloatValue("giveUpPercent")));
			
			// Clears the previous response's slices because initPie only adds.
			pieG.removeSlices();
			initPie(aimCount,validCount,giveUpCout,billCout);
			
			
			strList.clear();
			ArrayList<ArrayList<Integer>> dataLists=new ArrayList<ArrayList<Integer>>();
			ArrayList<Integer> dataList=new ArrayList<Integer>();
			ArrayList<Integer> dataList1=new ArrayList<Integer>();
			ArrayList<Integer> dataList2=new ArrayList<Integer>();
			ArrayList<Integer> dataList3=new ArrayList<Integer>();
			
			// Each row gives one x-axis label and one value for each of the four series. A missing
			// or empty array leaves the labels and all series empty.
			JSONArray datas = JSON.parseArray(joData.getString("rows"));
			if(null != datas && datas.size() > 0) {
				JSONObject jo;
				for (int i = 0; i < datas.size(); i++) {
					jo=JSON.parseObject(datas.get(i).toString());
					strList.add(jo.getString("text"));
					dataList.add(jo.getIntValue("aimCount"));
					dataList1.add(jo.getIntValue("validCount"));
					dataList2.add(jo.getIntValue("billCout"));
					dataList3.add(jo.getIntValue("giveUpCout"));
				}
			}
        	// Label spacing widens with the period length: 60, 85 or 120 dp for month, quarter or
        	// year.
        	if (tabIndex == 0) {//月
    			lineView.setBottomTextList(strList,MyUtils.dip2px(this, 60));
    		} else if (tabIndex == 1) {//季
    			lineView.setBottomTextList(strList,MyUtils.dip2px(this, 85));
    		} else {//年
    			lineView.setBottomTextList(strList,MyUtils.dip2px(this, 120));
    		}
			// Series order aim, valid, bill, give-up matches the list rows added above.
			dataLists.add(dataList);
			dataLists.add(dataList1);
			dataLists.add(dataList2);
			dataLists.add(dataList3);
			lineView.setDataList(dataLists);
			// Refreshes the list after the four rows have been appended to custList.
			adapter.notifyDataSetChanged();			
		}
	}
	
}
