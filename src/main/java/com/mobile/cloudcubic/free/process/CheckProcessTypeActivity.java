/*
 * Loads filing categories from the WorkFlowManager "filetype" endpoint, lists their names and
 * returns the tapped category's id and name with result 1848. The first load in onCreate and every
 * pull-down refresh send the same request under code 0x163. onSuccess rebuilds two index-aligned
 * lists, ids and names, and ChangeProcessAdapter shows the names. onItemClick reads both lists at
 * the tapped position, so they must stay the same length and order.
 */
package com.mobile.cloudcubic.free.process;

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

public class CheckProcessTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private ListViewScroll gencenter_list;//类别列表
	private PullToRefreshScrollView mScrollView;//下拉刷新
	/**
	 * Filled together with checkId in onSuccess, so entry i here names the id at entry i there.
	 */
	private List<String> checklist;//名称
	private List<Integer> checkId;//id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		checkId = new ArrayList<>();
		checklist = new ArrayList<>();

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// BOTH enables both gestures, but only pull-down reloads; pull-up just ends the refresh
		// animation.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);//设置模式，当前上下都可以拉动
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=filetype", 0x163, CheckProcessTypeActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No further page is requested, so the refresh indicator is closed at once.
				mScrollView.onRefreshComplete();
			}
		});

		gencenter_list.setOnItemClickListener(this);

		setLoadingDiaLog(true);
		// Same request and code as pull-down, so both paths share one onSuccess branch.
		_Volley().volleyRequest_GET("/newmobilehandle/WorkFlowManager.ashx?action=filetype", 0x163, CheckProcessTypeActivity.this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkprocesstype_activity);
	}

	@Override
	protected String setTitleString() {
		return "归档类别";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Called on every response so the indicator stops whether the request came from onCreate
		// or from a pull.
		mScrollView.onRefreshComplete();
		if (code == 0x163) {
			JSONObject jsobj = Utils.jsonIsTrue(result);
			int status = jsobj.getIntValue("status");
			if (status == 200) {
				// Clearing before refilling keeps a refresh from duplicating rows. It happens only
				// on status 200, so a failed refresh leaves the previous rows on screen.
				checkId.clear();
				checklist.clear();
				// "rows" sits inside the "data" string; when it is absent, row is null and the
				// list is shown empty.
				JSONArray row = JSON.parseArray(JSON.parseObject(jsobj.getString("data")).getString("rows"));
				if (row != null) {
					for (int i = 0; i < row.size(); i++) {
						JSONObject obj = JSON.parseObject(row.get(i).toString());
						// Null entries are skipped for both lists at once, which keeps ids and
						// names aligned.
						if (obj != null) {
							checkId.add(obj.getIntValue("id"));
							checklist.add(obj.getString("name"));
						}
					}
				}


				// A new adapter is set after each successful load instead of notifying the old
				// one.
				gencenter_list.setAdapter(new ChangeProcessAdapter(this, checklist));
			} else {
				DialogBox.alert(CheckProcessTypeActivity.this, jsobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		// Failures also end the refresh so the indicator does not keep spinning.
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, error);
	}

	private class ChangeProcessAdapter extends BaseAdapter {
		private Activity oActivity;
		private List<String> general;

		public ChangeProcessAdapter(Activity activity, List<String> general) {
			this.oActivity = activity;
			this.general = general;
		}

		public int getCount() {
			return general.size();
		}

		public Object getItem(int position) {
			return general.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View view, ViewGroup parent) {

			// The view holder is created only when a view is inflated; recycled rows reuse it.
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_change_projectchange_process_item, null);
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) view.findViewById(R.id.name_tx);
				view.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.name.setText(general.get(position));
			return view;
		}

		class ViewHolder {
			public TextView name;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		Intent intt = new Intent();
		// The id and the name come from the same index of the two lists filled in onSuccess.
		intt.putExtra("processId", checkId.get(position));
		intt.putExtra("name", checklist.get(position));
		setResult(1848, intt);
		finish();
	}
}
