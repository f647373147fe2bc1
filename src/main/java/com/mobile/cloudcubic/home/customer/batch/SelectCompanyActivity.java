/*
 * Loads a paged list of branch companies from the server and returns the one the user taps. Every
 * load posts to the same url with request tag 355 and a KeyWord, using pageIndex as the shared
 * cursor: the first load, pull-down and search reset it to 1, while pull-up advances it. onSuccess
 * clears the list only for page 1 and otherwise appends, and both error paths step pageIndex back
 * so the failed page is requested again. A tap returns the company id and name to the caller with
 * result code 293.
 */
package com.mobile.cloudcubic.home.customer.batch;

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

/**
 * 添加客户--公司
 *
 */
public class SelectCompanyActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	private PullToRefreshScrollView mScrollView;
	private SearchView searchView;
	private ListViewScroll gencenter_list;
	private RealEstateAdapter mAdapter;
	private List<PropertiesEntity> mList=new ArrayList<PropertiesEntity>();
	/**
	 * Page cursor shared by all requests and both callbacks; it starts at 1 and the error paths
	 * never take it below 1.
	 */
	private int pageIndex=1;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		url="/mobileHandle/client/myclientadd.ashx?action=getbranchoffice";
		searchView=(SearchView)findViewById(R.id.search_view);
		searchView.setHint("搜索公司名称");
		searchView.setHintImage(R.drawable.serach3);
		// The search bar stays hidden, but pull-down still calls setClear on it and the search
		// listener below stays attached.
		searchView.setVisibility(View.GONE);//没有搜索
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		//初始化
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Resetting to page 1 makes onSuccess clear the list before filling it, so a
				// refresh replaces the rows instead of appending them.
				searchView.setClear();
				setLoadingDiaLog(true);
				pageIndex = 1;
				Map<String, String> params = new HashMap<String, String>();
				params.put("KeyWord", "");
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectCompanyActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				// Advanced before the reply arrives; if the request fails, onSuccess or onFailure
				// undoes the step, e.g. a failed page 3 returns the cursor to 2 so the next
				// pull-up asks for page 3 again.
				pageIndex++;
				Map<String, String> params = new HashMap<String, String>();
				params.put("KeyWord", "");
				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectCompanyActivity.this);
			}
		});
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				pageIndex = 1;

				Map<String, String> params = new HashMap<String, String>();
				// Removes any "&keyword=" text from the typed input before it is sent as KeyWord,
				// and the search restarts at page 1.
				params.put("KeyWord", editcon.replace("&keyword=", ""));
				_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectCompanyActivity.this);
			}
		});
		mAdapter=new RealEstateAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		setLoadingDiaLog(true);
		Map<String, String> params = new HashMap<String, String>();
		params.put("KeyWord", "");
		_Volley().volleyStringRequest_POST_PAGE(url, pageIndex, Config.pageSize, 355, params, SelectCompanyActivity.this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_batch_selectrealestate_activity);
	}

	@Override
	protected String setTitleString() {
		return "选择公司";
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {}
	
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// Ends the pull animation on every reply, before the tag or status is checked, so error
		// replies stop it too.
		mScrollView.onRefreshComplete();
		if (tag == 355) {
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if (jsonobj.getIntValue("status")==200) {
				// Page 1 replaces the list and later pages append; if a page 1 reply has no
				// "rows", the list is left empty.
				if (pageIndex == 1) {
					mList.clear();
				}
				JSONObject brrar=JSON.parseObject(jsonobj.getString("data"));
				// data is itself a JSON object whose rows array holds one object per company, from
				// which only id and name are read.
				JSONArray row=JSON.parseArray(brrar.getString("rows"));
				if(row!=null){
					for (int i = 0; i < row.size(); i++) {
						JSONObject obj=JSON.parseObject(row.get(i).toString());
						if(obj!=null){
							PropertiesEntity entity=new PropertiesEntity();
							entity.id=obj.getIntValue("id");
							// Address parts are set to empty strings so the adapter's joined label
							// reduces to the company name alone.
							entity.province="";
							entity.city="";
							entity.county="";
							entity.propterName=obj.getString("name");
							mList.add(entity);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}else{
				// Any status other than 200 undoes the page step and shows the server's msg.
				if (pageIndex > 1) {
					pageIndex--;
				}
				DialogBox.alert(this, jsonobj.getString("msg"));
			}
		}
	}
	
	@Override
	public void onFailure(Object obj, int tag) {
		// Mirrors the step back in onSuccess, so a network failure on a later page does not skip
		// that page.
		if (tag == 355 && pageIndex > 1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intt=new Intent();
		// position indexes mList directly, the same list the adapter shows, so the returned id and
		// name match the tapped row.
		intt.putExtra("projectNameId", mList.get(position).id);
		intt.putExtra("projectName", mList.get(position).propterName);
		setResult(293, intt);
		finish();
	}
	
	private class RealEstateAdapter extends BaseAdapter{

		private Activity mContext;
		private List<PropertiesEntity> mList;
		
		public RealEstateAdapter(Activity mContext, List<PropertiesEntity> mList) {
			this.mContext=mContext;
			this.mList=mList;
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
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
			// Joins province, city, county and name; for the entries loaded here the first three
			// are empty strings.
			holder.name.setText(mList.get(position).province+mList.get(position).city+mList.get(position).county+mList.get(position).propterName);
			return convertView;
		}
		
		class ViewHolder {
			public TextView name;
		}
	}

}
