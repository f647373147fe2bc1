/*
 * Pages through the projects the server lists for one flow id, with an optional keyword search,
 * and returns the tapped project's id and name to the caller. Three request paths share tag 355
 * and the pageIndex and keyword fields: plain GET pages, keyword POST pages from the search box,
 * and pull-up, which continues with POST or GET depending on whether keyword is set. onSuccess
 * clears the two parallel lists only for page 1 and appends to them otherwise. On an error status
 * or a failure, pageIndex is stepped back so the next pull-up asks for the same page again.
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
import com.mobile.cloudcubic.widget.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiseProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListViewScroll gencenter_list;
	private SearchView searchView;
	private PullToRefreshScrollView mScrollView;
	private String fromId;
	private String url;
	/**
	 * The 1-based page of the latest request; a pull-up raises it before sending, and a failed or
	 * rejected request lowers it again.
	 */
	private int pageIndex = 1;
	/**
	 * Empty means browse mode; a non-empty value makes pull-up send a POST with KeyWord instead of
	 * a GET.
	 */
	private String keyword = "";
	private List<String> checklist = new ArrayList<String>();
	private List<Integer> checkId = new ArrayList<Integer>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		fromId = getIntent().getStringExtra("fromId");
		url = "/mobilehandle/workflow/workflowhandle.ashx?action=projectlist&flowid="+fromId;
		searchView = (SearchView)findViewById(R.id.search_view);
		searchView.setHint("搜索项目名称");
		searchView.setHintImage(R.drawable.serach3);
		
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        ScrollConstants.setListViewEmpty(gencenter_list, ChoiseProjectActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// A pull-down leaves search mode: the box, the keyword and the page are all reset,
				// so the reload fetches page 1 of the unfiltered list.
				searchView.setClear();
				keyword = "";
				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoiseProjectActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Raised before the request so that onSuccess appends the new rows instead of
				// replacing them.
				pageIndex ++;
				setLoadingDiaLog(true);
				if (keyword.length() > 0) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("KeyWord", keyword);
					_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, ChoiseProjectActivity.this);
				} else {
					_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, ChoiseProjectActivity.this);
				}
			}
		});
		searchView.setOnSearchClick(new SearchView.onSearch() {

			@Override
			public void startSearch(String editcon) {
				// A new search restarts at page 1, so onSuccess replaces the current rows.
				pageIndex = 1;
				setLoadingDiaLog(true);
				Map<String, String> params = new HashMap<String, String>();
				// Any "&keyword=" text is removed from the input before it is used; the keyword is
				// kept so later pull-ups page through the same search.
				keyword = editcon.replace("&keyword=", "");
				params.put("KeyWord", keyword);
				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, ChoiseProjectActivity.this);
			}
		});
		gencenter_list.setOnItemClickListener(ChoiseProjectActivity.this);
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_process_choiseproject_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择项目";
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
		mScrollView.onRefreshComplete();
		if(tag == 355){
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status") == 200) {
				// Page 1 replaces the rows and later pages append. Example: a pull-up from page 1
				// sets pageIndex to 2, so its rows are added after the first page's rows.
				if(pageIndex == 1){
					checkId.clear();
					checklist.clear();
				}
				
				JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
				if(row != null){
					for(int i = 0;i < row.size();i++){
						JSONObject obj = JSON.parseObject(row.get(i).toString());
						if(obj != null){
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("projectName"));
						}
					}
				}
				// A new adapter is bound over the same list each time, so the whole list is
				// redrawn after every page.
				gencenter_list.setAdapter(new ChangeProcessAdapter(ChoiseProjectActivity.this, checklist));
			}else{
				// Example: a pull-up moved pageIndex from 2 to 3, and an error status brings it
				// back to 2, so the next pull-up asks for page 3 again; page 1 is never lowered.
				if (pageIndex > 1) {
					pageIndex--;
				}
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object failure,int tag){
		// Applies the same rollback as an error status, and only to requests with this screen's
		// tag.
		if (tag == 355 && pageIndex > 1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, failure);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id){
		// The intent is never started; it only carries projectId and projectName back to the
		// caller with result code 5414.
		Intent intent = new Intent(ChoiseProjectActivity.this,ApprovalProcessActivity.class);
		intent.putExtra("projectId", checkId.get(position));
		intent.putExtra("projectName", checklist.get(position));
		setResult(5414,intent);
		finish();
	}
	
	/**
	 * Draws each project name into a one-text row, reusing recycled rows through the ViewHolder,
	 * over the activity's checklist held by reference.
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
