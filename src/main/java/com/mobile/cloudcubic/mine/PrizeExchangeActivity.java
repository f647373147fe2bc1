/*
 * Shows the user's prize records under four tabs, with a running total for the chosen tab, and
 * pages through a server list. Tab buttons set generalIndex, restyle themselves and call initData.
 * initData either resets to page 1 with a fresh list or, for the pull-up code 7, advances the
 * static page_index. The reply goes through onSuccess to ePrize, which fills the header and
 * appends rows to prize before rebuilding the adapter. onFailure rolls back a page advance, and
 * the cash button and list taps read generalIndex and prize to choose which screen to open.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.mine.adapter.ExPrizeAdapter;
import com.mobile.cloudcubic.mine.entity.PrizeEx;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖品管理
 */
@SuppressLint("HandlerLeak")
public class PrizeExchangeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shown for tabs 1 to 3 and hidden when genright1 selects tab 4.
	 */
	private RelativeLayout flow_rela;
	private TextView  total_tx, text_type;// 总金额、积分、云币
	private ListViewScroll gencenter_list;
	/**
	 * Holds the rows from every page loaded since the last reset, in server order. It is replaced,
	 * not cleared, on reset, and onItemClick indexes it by list position, so it must stay the list
	 * the current adapter was built from.
	 */
	private List<PrizeEx> prize;
	private ExPrizeAdapter adapter;
	private PullToRefreshScrollView mScrollView;
	private Button cash_btn, genleft, gencenter, genright, genright1;
	/**
	 * Sent as tabIndex: genright sets 1, genleft 2, gencenter 3 and genright1 4. It starts at 2,
	 * so the first load from onResume fetches that tab, and ePrize picks its header fields by this
	 * value.
	 */
	private int generalIndex = 2; // 1 流量 2 云币 3 积分 4
	/**
	 * Balance from the last tab-2 reply, handed on by the cash button for tab 2; it stays null
	 * until such a reply arrives.
	 */
	private String yunbi_sum;
	/**
	 * Page number of the last page requested, starting at 1; being static, it is shared by every
	 * instance of this activity.
	 */
	static int page_index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		prize = new ArrayList<>();
		initUi();
	}

	private void initUi() {
		text_type = (TextView) findViewById(R.id.text_type);
		total_tx = (TextView)findViewById(R.id.total_tx);
		flow_rela = (RelativeLayout) findViewById(R.id.flow_rela);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, PrizeExchangeActivity.this);
		genleft = (Button)findViewById(R.id.genleft_btn);
		gencenter = (Button)findViewById(R.id.gencenter_btn);
		genright = (Button)findViewById(R.id.genright_btn);
		genright1=(Button)findViewById(R.id.genright1_btn);
		cash_btn = (Button)findViewById(R.id.cash_btn);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are on: pulling down reloads page 1 of the current tab, and pulling
		// up fetches the next page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData(generalIndex);
			}
			// Code 7 is not a tab: initData treats it as a page advance, and the request still
			// carries the current generalIndex.
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 7 loads the next page
				initData(7);
			}
		});
		genleft.setOnClickListener(this);
		gencenter.setOnClickListener(this);
		genright.setOnClickListener(this);
		genright1.setOnClickListener(this);
		cash_btn.setOnClickListener(this);
		gencenter_list.setOnItemClickListener(this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_prizexch_main);
	}

	@Override
	protected String setTitleString() {
		return "我的奖品";
	}

	/**
	 * Back
	 * @param v
	 */
	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) ePrize(result);
		else DialogBox.alertFins(PrizeExchangeActivity.this, josnobj.getString("msg"));
	}

	@Override
	public void onFailure(Object obj, int code) {
		// 355 is the list request code, and initData has already bumped page_index for a pull-up,
		// so the bump is undone here. Example: page 3 fails, page_index drops back to 2, and the
		// next pull-up asks for page 3 again. A failed first-page load keeps 1.
		if (code == 355 && page_index > 1) {
			page_index--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(PrizeExchangeActivity.this, obj);
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		switch (v.getId()) {
			case R.id.genleft_btn://云币
				flow_rela.setVisibility(View.VISIBLE);
				genleft.setTextColor(res.getColor(R.color.color2));
				genleft.setBackgroundResource(R.drawable.agenleftbk);
				gencenter.setTextColor(res.getColor(R.color.colorblue));
				gencenter.setBackgroundResource(R.drawable.duicenterhidebk);
				genright.setTextColor(res.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.agencenterhidebk);
				genright1.setTextColor(res.getColor(R.color.colorblue));
				genright1.setBackgroundResource(R.drawable.agenhidebk);
				// Each tab case repaints all four buttons, giving the tapped one color2 and the
				// others colorblue, then reloads page 1 for the new tab.
				generalIndex = 2;
				initData(generalIndex);
		      break;
		      case R.id.gencenter_btn://积分
				flow_rela.setVisibility(View.VISIBLE);
				genleft.setTextColor(res.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				gencenter.setTextColor(res.getColor(R.color.color2));
				gencenter.setBackgroundResource(R.drawable.agencenterbk);
				genright.setTextColor(res.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.agencenterhidebk);
				genright1.setTextColor(res.getColor(R.color.colorblue));
				genright1.setBackgroundResource(R.drawable.agenhidebk);
				generalIndex = 3;
				initData(generalIndex);
              break;
			case R.id.genright_btn://流量
				flow_rela.setVisibility(View.VISIBLE);
				genleft.setTextColor(res.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				gencenter.setTextColor(res.getColor(R.color.colorblue));
				gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
				genright.setTextColor(res.getColor(R.color.color2));
				genright.setBackgroundResource(R.drawable.agencenterbk);
				genright1.setTextColor(res.getColor(R.color.colorblue));
				genright1.setBackgroundResource(R.drawable.agenhidebk);
				generalIndex = 1;
				this.initData(generalIndex);
				break;
			case R.id.cash_btn:
				// Tabs 1 and 3 both open JiiBankaActivity and are told apart by the num extra, 2
				// for tab 1 and 1 for tab 3. Tab 2 opens YuniBankaActivity with the last yunbi
				// balance. Tab 4 matches no branch, so nothing starts.
				if(generalIndex==1){
					Bundle data12= new Bundle();
					Intent jifen_rala=new Intent(this, JiiBankaActivity.class);
					data12.putInt("num", 2);//int类型
					jifen_rala.putExtra("data", data12);
					startActivity(jifen_rala);
				}else if(generalIndex==2){

					Bundle dataa= new Bundle();
					Intent yunbi_rela=new Intent(this, YuniBankaActivity.class);
					dataa.putString("yunbi_sum", yunbi_sum);
					yunbi_rela.putExtra("data", dataa);
					startActivity(yunbi_rela);

				}else if(generalIndex==3){
					Bundle data1= new Bundle();
					Intent jifen_rala=new Intent(this, JiiBankaActivity.class);
					data1.putInt("num", 1);//int类型
					jifen_rala.putExtra("data", data1);
					startActivity(jifen_rala);
				}
				break;
			case R.id.genright1_btn:
				flow_rela.setVisibility(View.GONE);
				genleft.setTextColor(res.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				gencenter.setTextColor(res.getColor(R.color.colorblue));
				gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
				genright.setTextColor(res.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.duicenterhidebk);
				genright1.setTextColor(res.getColor(R.color.color2));
				genright1.setBackgroundResource(R.drawable.agenrightbk);
				generalIndex = 4;
				this.initData(generalIndex);
				break;
			default:
				break;
		}
	}

	/**
	 * 数据初始化
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first display and on every return, and generalIndex is never 7, so coming back
		// from a cash screen reloads page 1 of the current tab.
		this.initData(generalIndex);
	}

	private void initData(int id){
		setLoadingDiaLog(true);
		// A page advance keeps the list so new rows are appended; any other id starts over with a
		// new list and page 1. Example: after pages 1 and 2, a pull-up requests page 3, while a
		// tab tap requests page 1 again.
		if(id ==7){
			page_index++;
		}else{
			page_index = 1;
			prize = new ArrayList<>();
		}
		// The current page and Config.pageSize go with request code 355, the code onFailure checks
		// before rolling back a page.
		this._Volley().volleyStringRequest_GET_PAGE("/mobileHandle/users/exchange.ashx?action=myprizes&&tabIndex="+generalIndex + "", page_index, Config.pageSize,355,this);
	}

	private void ePrize(String json) {
		JSONObject jsonobj = Utils.jsonIsTrue(json);
		if (jsonobj.getIntValue("status") != 200) ToastUtils.showShortToast(PrizeExchangeActivity.this, jsonobj.getString("msg"));
		else {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			// Only tabs 1 to 3 set the header; for tab 4 the header views keep whatever text they
			// already had.
			if (generalIndex == 1) {//流量
				String myflow = josndata.getString("myflow");
				total_tx.setText("当前流量总计");
				text_type.setText(myflow+"M");
				cash_btn.setText("兑换");
			} else if (generalIndex == 2) {//云币
				yunbi_sum = josndata.getString("yunbi");
				total_tx.setText("当前云币总计");
				text_type.setText(yunbi_sum);
				cash_btn.setText("提现");
			} else if (generalIndex == 3) {
				String grade = josndata.getString("grade");
				total_tx.setText("当前积分总计");
				text_type.setText(grade);
				cash_btn.setText("兑换");
			}
			JSONArray rows = josndata.getJSONArray("rows");
			// An empty or missing rows array adds nothing, but the adapter is still rebuilt, so a
			// reset onto an empty page shows an empty list.
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int id = obj.getIntValue("id");
						String prizesname = obj.getString("prizesname");
						String prizestype = obj.getString("prizestype");
						int articletype = obj.getIntValue("articletype");
						String time = obj.getString("time");
						String remarks = obj.getString("remarks");
						String state = obj.getString("state");
						PrizeEx entity = new PrizeEx(id, prizesname, prizestype, articletype, time, remarks, state);
						prize.add(entity);
					}
				}
			}
			// Each reply sets a new adapter over the whole accumulated list. Example: a page-2
			// load of 10 rows on top of 10 earlier ones shows all 20.
			gencenter_list.setAdapter(new ExPrizeAdapter(PrizeExchangeActivity.this, prize,R.layout.mine_prizexch_item));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		PrizeEx entity = prize.get(position);
		// Only prize type "1" opens a detail screen. The num and articletype extras are fixed at 2
		// for every row, and the row's state and id go along with them.
		if (entity.getPrizestype().equals("1")) {//打开奖品
			Intent intt = new Intent(PrizeExchangeActivity.this, PrizesActivity.class);
			Bundle data = new Bundle();
			data.putInt("num", 2);
			data.putInt("articletype", 2);
			data.putString("state", entity.getState());
			data.putInt("prizesid", entity.getId());
			intt.putExtra("data", data);
			PrizeExchangeActivity.this.startActivity(intt);
		}
	}

}
