/*
 * Shows a pull-to-refresh list of material bills for the goodsId and id passed in the launching
 * intent's "data" bundle. onCreate builds the request URL and calls initData, and the GET response
 * arrives in onSuccess. Bind then refills the shared material list from data.items and attaches a
 * fresh MaterialAdapter over that same list. Tapping a row opens BillOfMaterialActivity with that
 * row's sbID. The clsq_rela button opens MaterialDetailsActivity with the first row's repertoryId,
 * so both actions depend on material having been filled by the last successful load.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料领料清单
 *
 */
public class MaterialListActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout clsq_rela;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	/**
	 * Filled only by Bind and cleared in onSuccess before each rebind. The adapter and both click
	 * handlers read this same list, so list positions are row positions.
	 */
	private List<Material> material=new ArrayList<Material>();
	/**
	 * Id from the launching bundle; it goes into the URL as pId and is forwarded unchanged to
	 * MaterialDetailsActivity.
	 */
	private int id;
	private String url;
	private String goodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// The caller must supply a "data" bundle holding a string goodsId and an int id; a missing
		// goodsId is concatenated into the URL as the text null.
		Bundle data = getIntent().getBundleExtra("data");
		goodsId = data.getString("goodsId");
		id = data.getInt("id");
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		clsq_rela=(RelativeLayout) findViewById(R.id.clsq_rela);
		clsq_rela.setOnClickListener(this);

		// Built once here, so every refresh repeats the same query; for example, goodsId "7" and
		// id 3 give ...&goodsId=7&pId=3.
		url="/mobileHandle/financial/materialmoney.ashx?action=sbList&goodsId="+goodsId+"&pId="+id;
		// Sent before mScrollView is assigned below, while onSuccess and onFailure both call
		// mScrollView.onRefreshComplete.
		initData();

		mScrollView= (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down repeats the full request; the list is not paged.
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up loads nothing; it only calls onRefreshComplete to end the pull gesture.
				mScrollView.onRefreshComplete();
			}
		});
	}
	private void initData(){
		setLoadingDiaLog(true);
		// 355 tags this request; onSuccess only handles responses carrying that code.
		_Volley().volleyRequest_GET(url, 355, this);
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// The loading dialog and refresh indicator are closed for every response code, before the
		// code check.
		mScrollView.onRefreshComplete();
		if(code==355){
			JSONObject josnobj= Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){
				// Clearing here rather than in Bind means a non-200 status keeps the previously
				// shown rows.
				material.clear();
				Bind(result);
			}else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_materiallist_main);
	}

	@Override
	protected String setTitleString() {
		return "材料领料清单";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clsq_rela://材料领料申请
			// Before the first successful load, or when the server returned no items, the tap does
			// nothing.
			if(material.isEmpty()){
				break;
			}
			// Only the first row's repertoryId is forwarded, whichever rows are listed.
			Material met=material.get(0);
			Intent intt=new Intent(MaterialListActivity.this,MaterialDetailsActivity.class);
			Bundle data = new Bundle();
			data.putString("reperId", met.getRepertoryId());
			data.putInt("id", id);
			data.putInt("num", 2);
			intt.putExtra("data", data);
			startActivity(intt);
			break;
		}
	}

	/**
	 * Parses data.items into Material rows appended to material, then replaces the adapter and the
	 * item-click listener. The caller clears the list first; otherwise rows would accumulate. A
	 * missing or empty items array still gets an adapter over the empty list.
	 */
	public void Bind(String json) {
		JSONObject jsonobj=JSON.parseObject(json);
		if(jsonobj.getIntValue("status")==200){
			JSONObject jsondata=JSON.parseObject(jsonobj.getString("data"));
			JSONArray items = JSON.parseArray(jsondata.getString("items"));
			if(items!=null&&items.size()>0){
				for (int i = 0; i < items.size(); i++) {
					JSONObject obj= JSON.parseObject(items.get(i).toString());
					if(obj!=null){
						// getIntValue gives 0 for an absent sbID, and getString gives null for
						// absent text fields.
						int sbID=obj.getIntValue("sbID");
						String totalQty=obj.getString("totalQty");
						String saleBillDate=obj.getString("saleBillDate");
						String year=obj.getString("year");

						String monthday=obj.getString("monthday");
						String time=obj.getString("time");
						String number=obj.getString("number");
						String repertoryId=obj.getString("repertoryId");
						String expend=obj.getString("expend");
						Material entity=new Material(sbID,totalQty,saleBillDate,year,monthday,time,number,
								repertoryId,expend);
						material.add(entity);
					}
				}
			}
			// A new adapter is created on every load, and it wraps the activity's own material
			// list rather than a copy.
			gencenter_list.setAdapter(new MaterialAdapter(MaterialListActivity.this, material, R.layout.home_all_modularlist_item3));
			gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes straight into material because the adapter is backed by
					// the same list.
					Material met=material.get(position);
					Intent intt=new Intent(MaterialListActivity.this,BillOfMaterialActivity.class);
					Bundle data = new Bundle();
					data.putString("title", "配送详情");//传过去把标题类型传过去备用
					data.putInt("id", met.getSbID());
					data.putInt("num", 2);
					intt.putExtra("data", data);
					startActivity(intt);
				}
			});
			jsondata.getString("cName");
			jsondata.getIntValue("totalsize");
			jsondata.getIntValue("pageCount");
		}else {
			DialogBox.alert(MaterialListActivity.this,jsonobj.getString("msg"));
		}
	}
	/**
	 * One bill row as parsed from the server. year, monthday, number, expend and totalQty are
	 * displayed, and sbID and repertoryId drive navigation.
	 */
	private class Material{
		private int sbID;
		private String totalQty;
		private String saleBillDate;
		private String year;
		private String monthday;
		private String time;
		private String number;
		private String repertoryId;
		private String expend;

		public int getSbID() {
			return sbID;
		}

		public void setSbID(int sbID) {
			this.sbID = sbID;
		}

		public String getTotalQty() {
			return totalQty;
		}

		public void setTotalQty(String totalQty) {
			this.totalQty = totalQty;
		}

		public String getSaleBillDate() {
			return saleBillDate;
		}

		public void setSaleBillDate(String saleBillDate) {
			this.saleBillDate = saleBillDate;
		}

		public String getYear() {
			return year;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public String getMonthday() {
			return monthday;
		}

		public void setMonthday(String monthday) {
			this.monthday = monthday;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getRepertoryId() {
			return repertoryId;
		}

		public void setRepertoryId(String repertoryId) {
			this.repertoryId = repertoryId;
		}

		public String getExpend() {
			return expend;
		}

		public void setExpend(String expend) {
			this.expend = expend;
		}

		public Material(int sbID, String totalQty, String saleBillDate, String year, String monthday, String time,
                        String number, String repertoryId, String expend) {
			this.sbID = sbID;
			this.totalQty = totalQty;
			this.saleBillDate = saleBillDate;
			this.year = year;
			this.monthday = monthday;
			this.time = time;
			this.number = number;
			this.repertoryId = repertoryId;
			this.expend = expend;
		}
	}
	/**
	 * Renders each Material with the layout id passed from Bind, reusing inflated rows through a
	 * ViewHolder kept in the view's tag.
	 */
	private class MaterialAdapter extends BaseAdapter{
		private Context mContext;
		private List<Material> material;
		private int resourceId;
		private LayoutInflater inflater;
		private Resources resources;

		public MaterialAdapter(Context mContext, List<Material> material,int resourceId) {
			this.mContext=mContext;
			this.material=material;
			this.resourceId=resourceId;
			resources=mContext.getResources();
			inflater=(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Material entity=(Material) getItem(position);
			TextView year_tx,month_tx,cohetitle_tx,coheconter_tx,zaojiaoname;
			TextView zaojiamoney,yjinname,yjinmoney;
			// A new row looks up its eight TextViews once and caches them in the tag, while a
			// recycled row reads them back. Every setter below therefore runs on each call, so a
			// reused row's old text and colours are overwritten.
			if (convertView==null){
				convertView=inflater.inflate(resourceId, null);

				year_tx=(TextView) convertView.findViewById(R.id.year_tx);
				month_tx=(TextView) convertView.findViewById(R.id.month_tx);
				cohetitle_tx=(TextView) convertView.findViewById(R.id.cohetitle_tx);
				coheconter_tx=(TextView) convertView.findViewById(R.id.coheconter_tx);

				zaojiaoname=(TextView) convertView.findViewById(R.id.left_wuse_tx);
				zaojiamoney=(TextView) convertView.findViewById(R.id.left_red_tx);
				yjinname=(TextView) convertView.findViewById(R.id.right_wuse_tx);
				yjinmoney=(TextView) convertView.findViewById(R.id.right_red_tx);
				convertView.setTag(new ViewHolder(year_tx,month_tx,cohetitle_tx,coheconter_tx,zaojiaoname,zaojiamoney,yjinname,yjinmoney));
			}else {
				ViewHolder holder=(ViewHolder) convertView.getTag();

				year_tx=holder.year_tx;
				month_tx=holder.month_tx;
				cohetitle_tx=holder.cohetitle_tx;
				coheconter_tx=holder.coheconter_tx;

				zaojiaoname=holder.zaojiaoname;
				zaojiamoney=holder.zaojiamoney;
				yjinname=holder.yjinname;
				yjinmoney=holder.yjinmoney;
			}

			year_tx.setText(entity.getYear());//年
			month_tx.setText(entity.getMonthday());//日月
			cohetitle_tx.setText("单据("+entity.getNumber()+")");//单据编号
			// The content line is hidden for every row.
			coheconter_tx.setVisibility(View.GONE);//单据内容

			zaojiaoname.setText("数量:");
			zaojiamoney.setTextColor(resources.getColor(R.color.wuse7));
			// Strips the literal ".00000" substring: "12.00000" shows as "12", while "12.50000" is
			// unchanged because it does not contain that exact text.
			zaojiamoney.setText(""+entity.getExpend().replace(".00000",""));
			yjinname.setText("本单:");
			yjinmoney.setText(""+entity.getTotalQty().replace(".00000",""));
			yjinmoney.setTextColor(resources.getColor(R.color.wuse6));
			return convertView;
		}
		class ViewHolder{
			TextView year_tx,month_tx,cohetitle_tx,coheconter_tx;
			TextView zaojiaoname,zaojiamoney,yjinname,yjinmoney;

			public ViewHolder(TextView year_tx, TextView month_tx, TextView cohetitle_tx, TextView coheconter_tx,
                              TextView zaojiaoname, TextView zaojiamoney, TextView yjinname, TextView yjinmoney) {
				this.year_tx = year_tx;
				this.month_tx = month_tx;
				this.cohetitle_tx = cohetitle_tx;
				this.coheconter_tx = coheconter_tx;

				this.zaojiaoname = zaojiaoname;
				this.zaojiamoney = zaojiamoney;
				this.yjinname = yjinname;
				this.yjinmoney = yjinmoney;
			}
		}
	}

}
