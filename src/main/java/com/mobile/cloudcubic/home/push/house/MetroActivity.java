/*
 * Lists the subway lines of one city fetched from the server and lets the user pick one by opening
 * ChoiceActivity for that line. onCreate reads the city, builds the request path and sends a GET.
 * onSuccess checks the status and hands the raw text to Bind, which refills setStrat, the same
 * list the adapter shows. Tapping a row's name starts ChoiceActivity with REQUEST_CODE. When it
 * returns result code 100, the chosen "bway" value is passed on to this activity's own caller as
 * "subway" and the screen closes.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

@SuppressLint("HandlerLeak")
public class MetroActivity  extends BaseActivity {
	/**
	 * REQUEST_CODE tags the ChoiceActivity launch and is matched in onActivityResult; RESUEST_CODE
	 * is the result code this activity hands back through setResult.
	 */
	private final static int REQUEST_CODE = 0x100,RESUEST_CODE = 0x271C;
	private PullToRefreshScrollView mScrollView;
	private String subway = "",url,city;
	private ListViewScroll gencenter_list;
	private ChoiceAdapter adapter;
	private List<Choice> setStrat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The launching intent must carry a Bundle extra named "data" holding "city"; the city
		// goes into the request path and is also forwarded to ChoiceActivity.
		city = getIntent().getBundleExtra("data").getString("city");
		gencenter_list =(ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		// Built once and reused by the first load and by every pull-down refresh, so a refresh
		// always asks for the same city.
		url = "/mobileHandle/houseresource/houseresuorce.ashx?action=subwayline&city="+city;
		setStrat = new ArrayList<Choice>();
		adapter = new ChoiceAdapter(this,setStrat,R.layout.home_house_choice_item);
		gencenter_list.setAdapter(adapter);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// Tag 355 is passed, but onSuccess and onFailure do not branch on it.
				_Volley().volleyRequest_GET(url,355,MetroActivity.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up is enabled by the BOTH mode, but there is nothing more to page in, so it
				// only ends the refresh animation.
				mScrollView.onRefreshComplete();
			}
		});

		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url,355,this);
	}

	@Override
	public void onSuccess(String result, int method) {
		// Both callbacks close the loading dialog and end the pull-to-refresh state, so neither a
		// success nor a failure leaves the spinner running.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject josnobj = Utils.jsonIsTrue(result);// 判断是否得到有效的数据
		// Any status other than 200 shows the server's msg text and leaves the current list
		// untouched.
		if (josnobj.getIntValue("status") != 200) {
			DialogBox.alert(this, josnobj.getString("msg"));
		}else{//得到数据之后的处理
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object error, int method) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	@Override
	protected String setTitleString() {
		return "地铁";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	/**
	 * Replaces setStrat with data.row, so a pull-down reload shows each line once. A missing or
	 * empty row leaves the list empty but still refreshes the adapter. A missing lineNum becomes 0.
	 */
	public void Bind(String jsonReault){
		setStrat.clear();
		JSONObject obj1 = JSON.parseObject(jsonReault);
		JSONObject obj2 = JSON.parseObject(obj1.getString("data"));
		JSONArray row = JSON.parseArray(obj2.getString("row"));
		Choice entity;
		if(row!=null&&row.size()>0){
			for(int i=0;i<row.size();i++){
				// Each element is turned back into text and parsed as an object; an element that
				// parses to null is skipped rather than added.
				JSONObject obj = JSON.parseObject(row.get(i).toString());
				if(obj!=null){
					entity = new Choice(obj.getIntValue("lineNum"),obj.getString("lineName"));
					setStrat.add(entity);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from ChoiceActivity with result code 100 is forwarded; any other result
		// leaves this screen open on the list.
		if(requestCode == REQUEST_CODE && resultCode == 100){
			// The pick is relayed one level up: ChoiceActivity's "bway" becomes "subway" on the
			// intent returned to whoever opened this screen.
			subway = data.getStringExtra("bway");
			Intent intent = new Intent();
			intent.putExtra("subway",subway);
			setResult(RESUEST_CODE,intent);
			finish();
		}

	}

	private class Choice{
		private int lineNum;
		private String nameStr;

		public int getLineNum(){
			return lineNum;
		}
		public String getNameStr(){
			return  nameStr;
		}
		public Choice (int lineNum,String nameStr){
			this.lineNum = lineNum;
			this.nameStr = nameStr;
		}
	}

	/**
	 * Holds the very list object that setStrat refers to, so Bind's clear and add calls show up
	 * after notifyDataSetChanged without handing the adapter new data.
	 */
	private class ChoiceAdapter extends BaseAdapter implements View.OnClickListener{
		private List<Choice> material;
		private Activity mContext;
		private LayoutInflater inflater;
		private int resourceId;

		public ChoiceAdapter(Activity context, List<Choice> material, int resource) {
			this.material = material;
			mContext = context;
			resourceId = resource;
			inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
			Choice entity = (Choice) getItem(position);
			ViewHolder holder;
			if(convertView==null){
				convertView = inflater.inflate(resourceId,null);
				holder = new ViewHolder();
				holder.nameStr =(TextView) convertView.findViewById(R.id.listview_name);
				holder.check =(CheckBox) convertView.findViewById(R.id.plan_check);
				holder.choice =convertView.findViewById(R.id.choice_view);
				convertView.setTag(holder);
			}else{
				holder =(ViewHolder) convertView.getTag();
			}

			holder.nameStr.setText(entity.getNameStr());
			// The row position is written onto the name view on every bind because recycled views
			// move between positions; the shared onClick reads it back to find the row's Choice.
			holder.nameStr.setTag(position);
			holder.nameStr.setOnClickListener(this);
			// Rows on this screen never show the checkbox from the shared item layout, only the
			// choice view.
			holder.check.setVisibility(View.GONE);
			holder.choice.setVisibility(View.VISIBLE);
			return convertView;
		}

		@Override
		public void onClick(View v) {
			Integer position = (Integer) v.getTag();
			Choice entity =material.get(position);

			Intent intent = new Intent(mContext, ChoiceActivity.class);
			Bundle data = new Bundle();
			// The Bundle goes under "data" with num 4, the tapped row's line number and the city.
			data.putInt("num",4);
			data.putInt("linenum",entity.getLineNum());
			data.putString("city",city);
			intent.putExtra("data",data);
			// Calls the outer activity's startActivityForResult, so the reply arrives in
			// MetroActivity.onActivityResult under REQUEST_CODE.
			startActivityForResult(intent, REQUEST_CODE);
		}

		class ViewHolder{
			TextView nameStr;
			CheckBox check;
			View choice;
		}
	}
}
