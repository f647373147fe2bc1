/*
 * Lists the approval flows a project can use and returns the one the user taps to the calling
 * screen. onCreate maps the incoming type to a flowlist request and sends it under code 355.
 * onSuccess appends ids and names to two lists that share indices, and ChangeProcessAdapter shows
 * the names. Tapping a row puts the id and name at that position into the result with code 293 and
 * finishes.
 */
package com.mobile.cloudcubic.home.project.change;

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

/**
 * 选择审批流程
 */
public class CheckProcessActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private PullToRefreshScrollView mScrollView;
    private ListViewScroll gencenter_list;
    /**
     * checkId and checklist are parallel: entry i in one belongs to entry i in the other, so they
     * are always filled and cleared together.
     */
    private List<Integer> checkId;//流程id
    private List<String> checklist;//流程名称
	private int projectId;//项目id
	private int type;//流程类型，决定请求路径中的type参数
	private String url;//访问的路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId",0);
		type = getIntent().getIntExtra("type",0);
		// Types 1 to 7, 11 and 12 pass through unchanged, 9 is sent as type=8 and 10 as type=9; 8,
		// 0 and any other value send no type parameter.
		if(type == 1){
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=1";
        }else if(type == 2){
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=2";
        }else if(type == 3){
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=3";
        }else if(type == 4){
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=4";
		}else if(type == 5){
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=5";
		}else if(type == 6){
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=6";
		}else if(type == 7){
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=7";
		}else if(type == 9){
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=8";
		}else if(type == 10){
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=9";
		}else if(type == 11){
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=11";
		}else if(type == 12){
			url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId+"&type=12";
		} else {
            url = "/newmobilehandle/projectChange.ashx?action=flowlist&projectId="+projectId;
        }
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		checkId = new ArrayList<Integer>();
		checklist = new ArrayList<String>();
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);//去除加载刷新提示
		//设置ListView为空时视图
		ScrollConstants.setListViewEmpty(gencenter_list, CheckProcessActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// onSuccess appends, so both lists are emptied first to avoid repeated rows.
				checkId.clear();
				checklist.clear();
				// An adapter over the emptied list clears the screen while the reload runs.
				gencenter_list.setAdapter(new ChangeProcessAdapter(CheckProcessActivity.this, checklist));
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url, 355, CheckProcessActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(this);//设置item事件监听
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_myhander_main);
	}

	@Override
	protected String setTitleString() {
		return "选择审批流程";
	}

	@Override
	protected void onBackClick(View v) {
		finish() ;
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(code == 355){
			JSONObject jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status") == 200){//access
				JSONObject obj = JSON.parseObject(jsonobj.getString("data"));
				JSONArray row = JSON.parseArray(obj.getString("row"));
				// A null or empty row array still reaches the adapter call below, so the list is
				// shown empty.
				if(row != null && row.size()>0){
					for(int i =0;i<row.size();i++){
						JSONObject obj2 = JSON.parseObject(row.get(i).toString());
						if(obj2 != null){
							// A null element is skipped for both lists at once, which keeps their
							// indices aligned.
							checkId.add(obj2.getIntValue("id"));
							checklist.add(obj2.getString("name"));
						}
					}
				}
				// A new adapter is set after every load instead of notifying the old one.
				gencenter_list.setAdapter(new ChangeProcessAdapter(CheckProcessActivity.this, checklist));
			}
			else{
				DialogBox.alert(CheckProcessActivity.this, jsonobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(CheckProcessActivity.this, obj);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	    Intent intt=new Intent();
	    // position indexes both lists because the adapter's rows are exactly checklist's entries
	    // in order.
	    intt.putExtra("processId", checkId.get(position));
	    intt.putExtra("name", checklist.get(position));
		// The caller gets the flow id as "processId" (an int) and its name as "name".
		setResult(293,intt);//选择不同的结果传送到上个页面，再用startActivityForResult进行接收
		finish();

	}

	/**
	 * Shows each flow name in a single TextView; it holds the list it is given, not a copy.
	 */
	private class ChangeProcessAdapter extends BaseAdapter {
		private List<String> general;
		private Activity mContext;
		
		public ChangeProcessAdapter(Activity context, List<String> gen){
			mContext = context;
			general = gen;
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
			// Item ids are row positions, not flow ids; those are read from checkId in
			// onItemClick.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflation happens only for a new row; recycled rows reuse the TextView cached in
				// the ViewHolder tag.
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);

				ViewHolder holder = new ViewHolder();
				holder.name=(TextView)convertView.findViewById(R.id.name_tx);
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
