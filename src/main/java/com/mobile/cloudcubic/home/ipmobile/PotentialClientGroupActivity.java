/*
 * Shows the server's potential-client groups in a pull-to-refresh list and opens the customer list
 * filtered to a tapped group. onCreate reads three intent extras, wires the scroll view and the
 * adapter to the shared grouplist, and sends the GET tagged 355. Pulling down repeats that
 * request, while pulling up only ends the refresh. onSuccess rebuilds grouplist from data.group
 * and notifies the adapter, which reads the same list instance, so rows reflect the last
 * successful response. The isNetWorkMobile extra picks the row text format and is passed on,
 * inverted, to the next screen.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.home.customer.AllCustomerListActivity;
import com.mobile.cloudcubic.home.ipmobile.entity.PotentialClientGroup;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class PotentialClientGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
    private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private PotentialClientGroupAdapter mAdapter;
	/**
	 * Shared by reference with the adapter; it is cleared and refilled in place rather than
	 * replaced, so the adapter keeps seeing the current rows.
	 */
	private List<PotentialClientGroup> grouplist = new ArrayList<PotentialClientGroup>();
	/**
	 * Both default to 0 when the extra is absent; isNetWorkMobile equal to 1 hides the tracked
	 * count in each row.
	 */
	private int isFree,isNetWorkMobile;
	private String value;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		isFree = getIntent().getIntExtra("isFree", 0);
		isNetWorkMobile = getIntent().getIntExtra("isNetWorkMobile", 0);
		value = getIntent().getStringExtra("value");
		
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		ScrollConstants.setListViewEmpty(gencenter_list,PotentialClientGroupActivity.this);
		
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientgroup", 355,PotentialClientGroupActivity.this);	
					
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Groups have no paging, so a pull-up just closes the refresh indicator.
				mScrollView.onRefreshComplete();
			}
		});
		  
		gencenter_list.setOnItemClickListener(this);
		
		mAdapter = new PotentialClientGroupAdapter(this, grouplist);
		gencenter_list.setAdapter(mAdapter);
		
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/myproject/myProjectCall.ashx?action=clientgroup", 355,PotentialClientGroupActivity.this);	
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
	}

	@Override
	protected String setTitleString() {
		return "潜在客户分组";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	public void onSuccess(String result, int Tag) {
		setLoadingDiaLog(false);
		// Stops the pull indicator before the tag check, which covers both the first load and
		// pull-down reloads.
		mScrollView.onRefreshComplete();
		if(Tag == 355){
			JSONObject jsonobj=Utils.jsonIsTrue(result);
			// Any status other than 200 keeps the previous rows and shows the server message.
			if(jsonobj.getIntValue("status")==200){
				grouplist.clear();
				// The group array sits inside the data object, which arrives as a string; a
				// missing group key gives a null array, so the list stays empty after the clear.
				JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("group"));
				if(row != null){
					for (int i = 0;i<row.size();i++) {
						JSONObject obj = JSON.parseObject(row.get(i).toString());
						if(obj!=null){
							PotentialClientGroup entity = new PotentialClientGroup();
							entity.id =obj.getIntValue("id");
							entity.name = obj.getString("name");
							// total and callNum become the row's headcount and tracked count;
							// missing keys read as 0.
							entity.totalPersonCount = obj.getIntValue("total");
							entity.alreadyCount = obj.getIntValue("callNum");
							grouplist.add(entity);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}else {
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int Tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, result);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent allCustOmer = new Intent(PotentialClientGroupActivity.this, AllCustomerListActivity.class);
		allCustOmer.putExtra("title", "潜在客户");
		allCustOmer.putExtra("num", "1");
		allCustOmer.putExtra("value", value);
		allCustOmer.putExtra("isFree", isFree);
		// The flag is sent inverted: 1 here is passed on as 0, and any other value, including the
		// default 0, is passed on as 1.
		if(isNetWorkMobile==1){
			allCustOmer.putExtra("isNetWorkMobile", 0);
		}else {
			allCustOmer.putExtra("isNetWorkMobile", 1);
		}
		// position indexes grouplist directly, which matches the rows because the adapter shares
		// the same list.
		allCustOmer.putExtra("groupId", grouplist.get(position).id);
		startActivity(allCustOmer);
	}
	
	/*分组查询*/
	private class PotentialClientGroupAdapter extends BaseAdapter {
		
		private List<PotentialClientGroup> general ;
		private Activity mContext;
	
		public PotentialClientGroupAdapter(Activity context,List<PotentialClientGroup> general) {
			super();
			this.mContext = context;
			this.general = general;
		}

		@Override
		public int getCount() {
			return general.size();
		}

		@Override
		public Object getItem(int position) {
			return general.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not group ids; onItemClick looks up the group id itself.
			return position;
		}
		
		class ViewHolder {  
			public TextView name,content;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Inflates and caches views only for new rows; recycled rows reuse the holder stored
			// in the tag.
			if (convertView==null) {
				convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_ipmobile_potentialclient_item, null);
				ViewHolder holder=new ViewHolder();
				
				holder.name=(TextView) convertView.findViewById(R.id.client_group_name_tx);
				holder.content=(TextView) convertView.findViewById(R.id.client_total_count_tx);
				
				convertView.setTag(holder);
			}  
			ViewHolder holder=(ViewHolder) convertView.getTag();
			
			holder.name.setText(general.get(position).name);
			// Reads the activity's flag through the inner class. With 1 only the total shows, e.g.
			// total 8 gives a count-only line; otherwise the tracked count, e.g. callNum 3, is
			// appended.
			if(isNetWorkMobile==1){
				holder.content.setText("共"+general.get(position).totalPersonCount+"人");
			}else {
				holder.content.setText("共"+general.get(position).totalPersonCount+"人，已跟踪"+general.get(position).alreadyCount+"人");
			}
			
			return convertView;
		}
	}
}
