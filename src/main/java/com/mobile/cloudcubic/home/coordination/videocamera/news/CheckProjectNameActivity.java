/*
 * Shows a searchable, paged list of projects and returns the project the user taps to the screen
 * that opened it. The first page loads in onCreate. Pull-down reloads page 1 with no keyword,
 * pull-up asks for the next page, and a search restarts at page 1 with the typed keyword. Every
 * request uses tag 355 and ends in onSuccess or onFailure. Those methods replace or extend mList
 * and roll pageIndex back when a request fails. The adapter reads the same mList, so a change to
 * the list shows up after notifyDataSetChanged.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.home.customer.addcustom.entity.PropertiesEntity;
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

public class CheckProjectNameActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	private SearchView searchView;
	private RealEstateAdapter mAdapter;
	private Button mAddress;
	/**
	 * This same list instance is handed to the adapter, so it must be changed in place (clear/add)
	 * and never reassigned.
	 */
	private List<PropertiesEntity> mList=new ArrayList<PropertiesEntity>();;
	/**
	 * Page number of the most recent request. onSuccess reads it to decide between replacing and
	 * appending rows.
	 */
	private int pageIndex=1;
	private String url;
	/**
	 * Keyword of the current search, reused by pull-up so later pages match the results already
	 * shown.
	 */
	private String keyWord="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		url="/mobileHandle/camera/mokancamera.ashx?action=projectlist";
		searchView=(SearchView) findViewById(R.id.search_view);
		mAddress=(Button) findViewById(R.id.add_address);
		mAddress.setVisibility(View.GONE);
		searchView.setHint("搜索项目名称");
		searchView.setHintImage(R.drawable.serach3);
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			// A pull-down drops any active search: it clears the box and the keyword and starts
			// again from page 1.
			@Override public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				searchView.setClear();
				keyWord="";
				setLoadingDiaLog(true);
				pageIndex=1;
				Map<String, String> map = new HashMap<String, String>();
				map.put("KeyWord","");
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize, 355, map,CheckProjectNameActivity.this);
			}
			// Later pages are requested with the keyword of the current search.
			@Override public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// The page number is raised before the reply arrives. If the request fails,
				// onSuccess or onFailure lowers it again, so the next pull-up asks for the same
				// page.
				pageIndex++;

				Map<String, String> map = new HashMap<String, String>();
				map.put("KeyWord",keyWord);
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize, 355, map,CheckProjectNameActivity.this);
			}
		});
		searchView.setOnSearchClick(new SearchView.onSearch() {
			
			@Override
			public void startSearch(String editcon) {
				pageIndex=1;
				Map<String, String> map = new HashMap<String, String>();
				// Any "&keyword=" prefix in the text from SearchView is removed, so only the bare
				// keyword is sent.
				keyWord=editcon.replace("&keyword=", "");
				map.put("KeyWord", keyWord);
				_Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize, 355, map,CheckProjectNameActivity.this);
			}
		});
		mAdapter=new RealEstateAdapter(CheckProjectNameActivity.this,mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("KeyWord","");
		// The first load asks for page 1 with an empty keyword.
		_Volley().volleyStringRequest_POST_PAGE(url,pageIndex, Config.pageSize, 355, map,CheckProjectNameActivity.this);

	}

	/**
	 * Shows each project's name in a single-line row. It reads the activity's mList by reference.
	 */
	private class RealEstateAdapter extends BaseAdapter{
		private Activity mContext;

		private List<PropertiesEntity> mList;
		
		public RealEstateAdapter(Activity contect,List<PropertiesEntity> mList){
			this.mContext=contect;
			this.mList=mList;
		}
		 

		public int getCount() {
			return mList.size();
		}

		 
		public Object getItem(int position) {
			return mList.get(position);
		}

		 
		public long getItemId(int position) {
			return position;
		}

		 
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view. Recycled rows keep their
			// ViewHolder in the tag, so only the text is rebound.
			if (convertView == null) {

				convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);

				ViewHolder holder = new ViewHolder();
				holder.name=(TextView) convertView.findViewById(R.id.name_tx);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(mList.get(position).propterName);

			return convertView;
		}
		class ViewHolder{
			public TextView name;
		}
	}
	  

	@Override  protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_realestateaddress_activity);
    }
	@Override 
	protected String setTitleString() {
		return "选择项目";
	}
	 
	@Override
	protected void onBackClick(View v) {   finish(); }

	@Override protected void onIntentClick(View v) { }
	@Override 
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (tag == 355) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status")==200){
				// Page 1 replaces the list. Any later page is added after the rows already shown.
				if(pageIndex==1){
					mList.clear();
				}
				// Project rows are read from data.rows. If rows is missing the list is left as it
				// is, which on page 1 means empty.
				String rows=JSON.parseObject(jsonobj.getString("data")).getString("rows");
				JSONArray row=JSON.parseArray(rows);
				if(row!=null){
					for (int i = 0; i < row.size(); i++) {
						JSONObject object=JSON.parseObject(row.get(i).toString());
						// Rows that do not parse to an object are skipped. Only id and projectName
						// are kept.
						if(object!=null){
							PropertiesEntity entity=new PropertiesEntity();
							entity.id=object.getIntValue("id");
							entity.propterName=object.getString("projectName");
							mList.add(entity);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}else{
				// A non-200 reply on a later page undoes the increment from pull-up. Page 1 stays
				// at 1.
				if(pageIndex>1){
					pageIndex--;
				}
				DialogBox.alert(CheckProjectNameActivity.this,jsonobj.getString("msg")); 	
			}
		}
	}

	@Override 
	public void onFailure(Object error, int tag) {
		// Same rollback as in onSuccess, so a failed pull-up can be retried on the same page.
		if(tag==355 && pageIndex>1){
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}


	/**
	 * Returns the tapped project's id and name with result code 293, which the opening screen must
	 * check for.
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intt=new Intent();
		intt.putExtra("id", mList.get(position).id);
		intt.putExtra("name", mList.get(position).propterName);
		setResult(293, intt);
		finish();
	}

}
