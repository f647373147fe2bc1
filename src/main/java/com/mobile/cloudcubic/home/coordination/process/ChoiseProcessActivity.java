/*
 * Lists the workflow forms the server offers for one form id and tab, then either opens an
 * approval screen for the tapped form or returns its id and name to the caller. onCreate copies
 * the caller's extras into fields, builds the request url once and loads it; a pull-down clears
 * the three parallel lists and reloads. onSuccess appends the id, front-work flag and form name of
 * each row, and onItemClick reads all three lists at the tapped position. The type extra chooses
 * what a click does: 1 opens the next screen, and any other value finishes this screen with a
 * result.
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

public class ChoiseProcessActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private String fromId;
	/**
	 * The four sign-time extras are forwarded on a click only when this equals 1.
	 */
	private int isSign;//是否签到
	private String signCardBeginTime;//签到开始时间
	private String startSignTime;
	private String endSignTime;
	/**
	 * Defaults to 4 when the caller omits it; it is forwarded unchanged, and only when isSign is
	 * 1.
	 */
	private int signCardTomorrowTime;
	private int id;
	private int type;
	private String url;
	private int tabIndex;
	/**
	 * The isFrontWork value of each row; a value above 0 routes the click to
	 * ChoiseFrontApprovalActivity, and that value is passed on as frontId.
	 */
	private List<Integer> frontId;
	private String title;
	private List<String> checklist;
	private List<Integer> checkId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		id = getIntent().getIntExtra("id", 0);
		fromId = getIntent().getStringExtra("fromId");
		type = getIntent().getIntExtra("type", 0);
		title = getIntent().getStringExtra("title");
		isSign = getIntent().getIntExtra("isSign", 0);
		signCardBeginTime = getIntent().getStringExtra("signCardBeginTime");
		startSignTime = getIntent().getStringExtra("startSignTime");
		endSignTime = getIntent().getStringExtra("endSignTime");
		signCardTomorrowTime = getIntent().getIntExtra("signCardTomorrowTime", 4);
		tabIndex=getIntent().getIntExtra("tabIndex", 0);
		// Built once from the extras, so fromId and tabIndex stay fixed for the life of the
		// screen; a missing fromId is concatenated as the text "null".
		url = "/mobileHandle/workflow/workflowhandle.ashx?action=workflowinfolist&formId=" + fromId+"&tabIndex="+tabIndex;
		
		gencenter_list = (ListViewScroll)findViewById(R.id.gencenter_list);
		frontId = new ArrayList<Integer>();
		checkId = new ArrayList<Integer>();
		checklist = new ArrayList<String>();

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        ScrollConstants.setListViewEmpty(gencenter_list, ChoiseProcessActivity.this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The lists are emptied before the request because onSuccess only appends. Without
				// this, each refresh would duplicate the rows. The list is shown empty meanwhile.
				checkId.clear();
				frontId.clear();
				checklist.clear();
				gencenter_list.setAdapter(new ChangeProcessAdapter(ChoiseProcessActivity.this, checklist));
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url, 355, ChoiseProcessActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}
		});
		gencenter_list.setOnItemClickListener(ChoiseProcessActivity.this);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mine_myhander_main);
	}

	@Override
	protected String setTitleString() {
		return "选择流程";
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
				// Reads the "row" key of data and appends without clearing, since the pull-down
				// handler empties the lists before it sends the request.
				JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("row"));
				// An empty or absent array leaves the lists as they were, which is empty after a
				// pull-down.
				if(row != null && row.size() > 0){
					for(int i = 0;i < row.size();i++){
						JSONObject obj = JSON.parseObject(row.get(i).toString());
						// A null row is skipped for all three lists together, which keeps their
						// indexes aligned.
						if(obj != null){
							checkId.add(obj.getIntValue("id"));
							frontId.add(obj.getIntValue("isFrontWork"));
							checklist.add(obj.getString("formName"));
						}
					}
				}
				gencenter_list.setAdapter(new ChangeProcessAdapter(ChoiseProcessActivity.this, checklist));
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
	public void onItemClick(AdapterView<?> parent, View view, int position,long idd){
		// Only type 1 opens a new approval screen; any other value returns result code 293 with
		// the extras processId and name.
		if(type == 1){
			
			// Example: a row with isFrontWork 2 opens ChoiseFrontApprovalActivity with frontId 2
			// and leaves this screen on the back stack, while a row with 0 opens
			// ApprovalProcessActivity and finishes this screen.
			if(frontId.get(position) > 0){
				Intent intent = new Intent(ChoiseProcessActivity.this,ChoiseFrontApprovalActivity.class);
				// In this branch "id" carries this screen's int id and "fromId" the form id
				// string, and type 1 is added as well.
				intent.putExtra("id", this.id);
				intent.putExtra("fromId", fromId);
				intent.putExtra("title", checklist.get(position));
				intent.putExtra("workflowType", 1);
				intent.putExtra("frontId", frontId.get(position));
				intent.putExtra("processId", checkId.get(position));
				intent.putExtra("name", checklist.get(position));
				intent.putExtra("type", 1);
				intent.putExtra("isSign", isSign);
				intent.putExtra("tabIndex", tabIndex);
				if(isSign == 1){
					intent.putExtra("signCardBeginTime", signCardBeginTime);
					intent.putExtra("signCardTomorrowTime", signCardTomorrowTime);
					intent.putExtra("startSignTime", startSignTime);
					intent.putExtra("endSignTime", endSignTime);
				}
				startActivity(intent);
			}else{
				Intent intent = new Intent(ChoiseProcessActivity.this,ApprovalProcessActivity.class);
				// Here the two keys carry the opposite values to the front-work branch: "id" holds
				// the form id string and "fromId" holds the int id.
				intent.putExtra("id", fromId);
				intent.putExtra("fromId", id);
				intent.putExtra("title", checklist.get(position));
				intent.putExtra("workflowType", 1);
				intent.putExtra("processId", checkId.get(position));
				intent.putExtra("name", checklist.get(position));
				intent.putExtra("tabIndex", tabIndex);
				if(isSign == 1){
					intent.putExtra("signCardBeginTime", signCardBeginTime);
					intent.putExtra("signCardTomorrowTime", signCardTomorrowTime);
					intent.putExtra("startSignTime", startSignTime);
					intent.putExtra("endSignTime", endSignTime);
				}
				startActivity(intent);
				finish();
			}
		}else{
			Intent intt =new Intent();
			intt.putExtra("processId", checkId.get(position));
			intt.putExtra("name", checklist.get(position));
			setResult(293,intt);
			finish();
		}
	}
	
	/**
	 * Draws each form name into a one-text row, reusing recycled rows through the ViewHolder in
	 * the view tag, and reads the activity's checklist by reference.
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
