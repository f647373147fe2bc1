/*
 * Shows a paged, searchable list of schedule nodes for the project in the projectId extra and
 * returns the tapped node to the caller. Every request goes to the same csplist URL under code
 * 355: a GET for plain pages, and a POST with a KeyWord field when searching or paging through
 * search results. onSuccess fills two parallel lists, ids and names; it clears them when page 1
 * arrives and appends otherwise, then sets a fresh adapter. A tap returns result code 5414 with
 * nodeId and nodeName and closes the screen.
 */
package com.mobile.cloudcubic.home.project.rectification;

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
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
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

/**
 * 选择进度节点
 *
 */
public class ChoiseProjectNodeActivity extends BaseActivity implements  AdapterView.OnItemClickListener{
	
	/**
	 * Node names, kept index-aligned with checkId so one list position maps to both.
	 */
	private List<String> checklist=new ArrayList<String>();
	private List<Integer> checkId=new ArrayList<Integer>();
	private SearchView searchView;
	private ListViewScroll gencenter_list;//进度节点列表
	private String url;
	private String projectId;
	/**
	 * Page to request next. It is raised before each pull-up request and lowered again if that
	 * page fails, so pages are not skipped.
	 */
	private int pageIndex=1;
	/**
	 * An empty keyword means plain GET paging; a non-empty one makes pull-up send a POST with
	 * KeyWord.
	 */
	private String keyWord="";
	private PullToRefreshScrollView mScrollView;//下拉刷新
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		projectId=getIntent().getStringExtra("projectId");
		url="/mobileHandle/myproject/newconstructionschedule.ashx?action=csplist&projectid="+projectId;
		
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索进度节点名称");
		searchView.setHintImage(R.drawable.serach3);
		gencenter_list= (ListViewScroll) findViewById(R.id.gencenter_list);
		
		mScrollView = ((PullToRefreshScrollView) findViewById(R.id.pullScrollview));
		// BOTH turns on pull-down refresh and pull-up for the next page.
		ScrollConstants.setScrollInit( mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down drops any search and reloads page 1 without a keyword, which clears
				// the lists in onSuccess.
				searchView.setClear();
				keyWord = "";
				pageIndex = 1;
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_GET_PAGE(url,pageIndex, Config.pageSize, 355, ChoiseProjectNodeActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Example: after page 1, pageIndex becomes 2; if that request fails, it drops back
				// to 1, so the next pull-up asks for page 2 again.
				pageIndex++;
				setLoadingDiaLog(true);
				if (keyWord.length() > 0) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("KeyWord", keyWord);
					_Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize, 355, map, ChoiseProjectNodeActivity.this);
				} else {
					_Volley().volleyStringRequest_GET_PAGE(url,pageIndex, Config.pageSize, 355, ChoiseProjectNodeActivity.this);
				}
			}
		});
		
		// 搜索点击事件
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				pageIndex=1;
				setLoadingDiaLog(true);
				Map<String, String> map = new HashMap<String, String>();
				// Every "&keyword=" in the search text is removed before it is sent as KeyWord;
				// pageIndex is 1, so the results replace the list.
				keyWord = editcon.replace("&keyword=","");
				map.put("KeyWord", keyWord);
				_Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize, 355, map, ChoiseProjectNodeActivity.this);
			}
		});
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		// First load: page 1 without a keyword.
		_Volley().volleyStringRequest_GET_PAGE(url,pageIndex, Config.pageSize, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_process_choiseproject_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择进度节点";
	}

	@Override
	protected void onBackClick(View v) {
		finish();// 返回
	}

	@Override
	protected void onIntentClick(View v) {
		
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Ends the pull animation for both success and error replies.
		mScrollView.onRefreshComplete();
		if (code==355){
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status")==200){
				// Page 1 replaces the lists; later pages add to them.
				if(pageIndex==1){
					checkId.clear();
					checklist.clear();
				}
				// Rows sit under data.rows; if rows is missing nothing is added, but the adapter
				// is still reset.
				JSONArray row= JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
				if(row!=null){
					for(int i=0;i<row.size();i++){
						JSONObject obj= JSON.parseObject(row.get(i).toString());
						// A null row is skipped in both lists at once, which keeps ids and names
						// aligned.
						if(obj!=null){
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("nodeName"));
						}
					}
				}
				// A new adapter is set each time over the same checklist, so the view shows every
				// row gathered so far.
				gencenter_list.setAdapter(new ChangeProcessAdapter(this,checklist));
			}else{
				// A rejected page is given back, but page 1 is never lowered.
				if(pageIndex>1){
					pageIndex--;
				}
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Only requests with code 355 undo the page increment.
		if (code==355 && pageIndex>1){
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this,obj);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The Intent only carries the result back to the caller; setResult does not start
		// ApprovalProcessActivity.
		Intent intent=new Intent(this,ApprovalProcessActivity.class);
		// position indexes both lists directly, which depends on their alignment.
		intent.putExtra("nodeId", checkId.get(position));
		intent.putExtra("nodeName", checklist.get(position));
		setResult(5414, intent);
		finish();
	}
	
	/**进度节点*/
	private class ChangeProcessAdapter extends BaseAdapter {
		/**
		 * Keeps a reference to the caller's list, so later changes to checklist appear when the
		 * list redraws.
		 */
		private List<String> general;
		private Activity mContext;

		public ChangeProcessAdapter(Activity context, List<String> general) {
			mContext = context;
			this.general = general;
		}

		public int getCount() {
			return general.size();
		}

		public Object getItem(int position) {
			return general.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused; the ViewHolder stored in the tag spares the
			// findViewById call on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.home_project_change_projectchange_process_item,
						null);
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
