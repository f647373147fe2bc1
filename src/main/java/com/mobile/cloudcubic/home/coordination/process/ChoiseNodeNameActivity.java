/*
 * Shows the workflow nodes the server lists for rejecting one workflow instance, and returns the
 * tapped node's id and name to the calling screen. onCreate reads the workflow id from the intent,
 * wraps the list in a pull-to-refresh scroll view and sends a GET request under tag 355; a
 * pull-down repeats the same request. onSuccess rebuilds two parallel lists, ids and names, from
 * the response rows and binds the names to the list view. onItemClick reads both lists at the
 * tapped position, so they must keep the same length and order.
 */
package com.mobile.cloudcubic.home.coordination.process;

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
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

public class ChoiseNodeNameActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private int  id;
	/**
	 * Node names shown in the list; index i pairs with checkId at index i, because onSuccess
	 * appends to both together.
	 */
	private List<String> checklist;
	private List<Integer> checkId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		// Defaults to 0 when the caller passes no "id"; the request is then still sent with
		// myworkflowid=0.
		id = getIntent().getIntExtra("id", 0);
		
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		checkId = new ArrayList<Integer>();
		checklist = new ArrayList<String>();

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        ScrollConstants.setListViewEmpty(gencenter_list, ChoiseNodeNameActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// Repeats the initial request with the same tag; onSuccess clears the lists first,
				// so a refresh replaces the rows instead of appending to them.
				_Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=rejectnodelist&myworkflowid=" + id, 355, ChoiseNodeNameActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There is no paging here; pull-up only ends the refresh animation.
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(ChoiseNodeNameActivity.this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/workflow/workflowhandle.ashx?action=rejectnodelist&myworkflowid=" + id, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
	}

	@Override
	protected String setTitleString() {
		return "流程节点";
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
	}

	@Override
	public void onSuccess(String result,int tag){
		setLoadingDiaLog(false);
		// The refresh indicator is stopped for every response, whatever its tag.
		mScrollView.onRefreshComplete();
		if(tag == 355){
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				// The lists are cleared only on status 200; on an error status the old rows stay
				// on screen and only an alert is shown.
				checkId.clear();
				checklist.clear();
				
				JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
				if(row != null){
					for(int i = 0;i < row.size();i++){
						JSONObject obj = JSON.parseObject(row.get(i).toString());
						// A null row is skipped for both lists at once, which keeps ids and names
						// aligned; an empty or missing rows array leaves both lists empty.
						if(obj != null){
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("nodeName"));
						}
					}
				}
				gencenter_list.setAdapter(new ChangeProcessAdapter(ChoiseNodeNameActivity.this, checklist));
			}else{
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object failure,int tag){
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, failure);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		Intent intt =new Intent();
		// Returns result code 1848 with the extras nodeId and nodeName, read from both parallel
		// lists at the tapped position.
		intt.putExtra("nodeId", checkId.get(position));
		intt.putExtra("nodeName", checklist.get(position));
		setResult(1848,intt);
		finish();
	}
	
	/**
	 * Draws each name string into a one-text row and reuses recycled rows through the ViewHolder
	 * kept in the view tag; it holds the activity's list by reference.
	 */
	private class ChangeProcessAdapter extends BaseAdapter {
		private Activity mContext;
		private List<String> general;

		public ChangeProcessAdapter(Activity context, List<String> general) {
			mContext = context;
			this.general = general;
		}

		@Override
		public int getCount(){
			return general.size();
		}

		@Override
		public Object getItem(int position){
			return general.get(position);
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name_tx);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(general.get(position));
			return convertView;
		}

		class ViewHolder {
			public TextView name;
		}
	}
}
