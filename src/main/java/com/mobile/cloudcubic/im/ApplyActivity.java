/*
 * Fetches pending requests from the server once, when the activity opens, and lists them as
 * SortModel objects built from the JSON rows. The request goes to a fixed host when the "isdio"
 * flag in the "cloudiomain" preferences is true, otherwise to Utils.getHost(). Tapping a row
 * serializes that SortModel under SER_KEY and passes it to ApplyWhetherActivity.
 */
package com.mobile.cloudcubic.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.im.adapter.ApplyAdapter;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyActivity extends BaseActivity {
	/**
	 * Extra key under which the chosen SortModel is put into the Bundle.
	 */
	public static final String SER_KEY = "cloudcubic";
	private ListViewScroll apply_list;
	/**
	 * Assigned by Bind only after a successful, non-empty load.
	 */
	public ArrayList<SortModel> apply;
	private PullToRefreshScrollView mScrollView;
	private ApplyAdapter adapter; 
	private final int LIST_CODE = 291;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The adapter starts with apply as it is at this point. Bind later supplies the rows
		// through setdata.
		adapter = new ApplyAdapter(this, apply, R.layout.im_friend_item);
		this.apply_list = (ListViewScroll) findViewById(R.id.friend_list);
		ScrollConstants.setListViewEmpty(this.apply_list, this);
		mScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		// Both pull gestures only close the refresh indicator; the list is loaded just once, from
		// onCreate.
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						mScrollView.onRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						mScrollView.onRefreshComplete();
					}
				});

		this.apply_list.setAdapter(adapter);
		registerForContextMenu(this.apply_list);
		setLoadingDiaLog(true);
		// Private preference read each time the activity is created. The default of false picks
		// the host from Utils.getHost().
		boolean isdio = this.getSharedPreferences("cloudiomain",
				this.MODE_PRIVATE).getBoolean("isdio", false);
		if (isdio) {
			_Volley().volleyStringRequest_GET(
					"http://m.portal.example/mobileHandle/friends/friendaddconpeop.ashx?action=acceptmsgalls",
					LIST_CODE, this);
		} else {
			_Volley().volleyStringRequest_GET(
					Utils.getHost()
							+ "/mobileHandle/friends/friendaddconpeop.ashx?action=acceptmsgalls",
					LIST_CODE, this);
		}

	}

	@Override  
	protected void onCreateView(Bundle savedInstanceState) {  
		setContentView(R.layout.im_friend_activity);  
	}	
	
	@Override  
	protected String setTitleString() {  
		return "申请列表";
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
		// Every response goes to Bind, whatever its code.
		setLoadingDiaLog(false);
		Bind(result);
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		  Config.setRequestFailure(ApplyActivity.this, obj);
	}

	public void Bind(String json) {
		com.alibaba.fastjson.JSONObject josnobj = JSON.parseObject(json);
		ArrayList<SortModel> theapply = new ArrayList<SortModel>();
		// A non-200 status shows the server's msg and leaves the list as it was.
		if (josnobj.getIntValue("status") == 200) {
			JSONArray rows = josnobj.getJSONArray("rows");
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					// Each row is turned into text and parsed again, and a row that parses to null
					// is skipped.
					com.alibaba.fastjson.JSONObject obj = JSON.parseObject(rows
							.get(i).toString());
					if (obj != null) {
						SortModel sm = new SortModel();
						sm.settype(obj.getString("type"));
						sm.setMessage(obj.getString("Message"));
						sm.setrealname(obj.getString("realname"));
						sm.setavatars(obj.getString("avatars"));
						sm.setusername(obj.getString("username"));
						sm.setsecusername(obj.getString("secusername"));
						sm.setgroupid(obj.getString("groupid"));
						sm.setgroupname(obj.getString("groupname"));
						theapply.add(sm);
					}
				}
			}
			// With no rows, nothing is handed to the adapter and no click listener is set.
			if (theapply.size() > 0) {
				apply = theapply;
				adapter.setdata(theapply);
				adapter.notifyDataSetChanged();
				// The listener reads from this call's theapply list, so positions match the rows
				// just given to the adapter.
				apply_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						Bundle bl = new Bundle();
						bl.putSerializable(SER_KEY, (Serializable) theapply
								.get(position));
						Intent intent = new Intent();
						intent.putExtras(bl);
						intent.setClass(ApplyActivity.this,
								ApplyWhetherActivity.class);
						startActivity(intent);
					}
				});
			}
		} else {
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}
}
