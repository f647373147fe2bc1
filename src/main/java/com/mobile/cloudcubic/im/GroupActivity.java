/*
 * Shows the user's group list in the same way as the friend list screen. onResume and each
 * pull-down call initData, which fetches the default groups from the host chosen through the
 * cloudiomain preferences. The reply comes back through onSuccess or onFailure, and both end the
 * refresh and hide the loading dialog. Bind builds a new GroupModel list and hands it to the
 * adapter with setdata. Tapping a row opens a view intent for a GROUP conversation-setting URI
 * that carries the group id, and the title-bar icon opens GroupSearchActivity.
 */
package com.mobile.cloudcubic.im;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.im.adapter.GroupAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class GroupActivity extends BaseActivity {

	private final int LIST_CODE = 0x123;
	/**
	 * Null until the first successful Bind. Each Bind assigns a new list, and the click handler
	 * reads whichever list is current.
	 */
	private ArrayList<GroupModel> groups;
	private GroupAdapter adapter;
  private ListViewScroll group_list;
  private PullToRefreshScrollView mScrollView;
  private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		group_list = (ListViewScroll) findViewById(R.id.group_list);
		   mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		   // Mode.BOTH turns on pull-up too, but pull-up only ends the refresh because there is no
		   // paging.
		   ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, false);
		   ScrollConstants.setListViewEmpty(group_list, this);
		   
		     mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
		         @Override
		         public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
					  initData();
		         }
		         @Override
		         public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		                 mScrollView.onRefreshComplete();
		         }
		     });
			// groups is still null here; rows reach the adapter only through setdata in Bind.
			adapter = new GroupAdapter(this, groups,R.layout.im_group_item);
			group_list.setAdapter(adapter);
			setOperationImage(R.mipmap.icon_all_add);
			group_list.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The field is read at click time, so the click sees the list from the latest
					// Bind.
					GroupModel group = groups.get(position);
					// Example: group id 42 gives the Rong URL followed by
					// /conversationSetting/GROUP?boolea=2&targetId=42, with each part encoded by
					// the builder.
					Uri uri = Uri.parse(ProjectDisUtils.getRongUrl())
							.buildUpon()
							.appendPath("conversationSetting")
							.appendPath("GROUP")
							.appendQueryParameter("boolea", "2")
							.appendQueryParameter("targetId", group.getgroupid())
							.build();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
				}
			});
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_group_activity);
	}

	@Override
	protected String setTitleString() {
		return "群组";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		Intent intent = new Intent(this, GroupSearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(String result, int code) {
	    mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		Bind(result);
	}

	@Override
	public void onFailure(Object obj, int code) {
	    mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onCreate does not load the list itself, so this is the first load, and it runs again
		// after returning from a group screen or search.
		initData();
	}

	// 加载群组列表
	private void initData() {
		setLoadingDiaLog(true);
		// The flag is read on every call, so a changed preference applies at the next reload.
		SharedPreferences sharedPreferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
	    boolean isdio = sharedPreferences.getBoolean("isdio", false);
		if(isdio){
			 url = "http://m.service-host.example/mobileHandle/friends/cgroup"+".ashx?action=getgroups&type=default";
		}else{
		 url = Utils.getHost()
				+ "/mobileHandle/friends/cgroup.ashx?action=getgroups&type=default";
		}
		// This activity is the callback, so the reply reaches onSuccess or onFailure with
		// LIST_CODE.
		_Volley().volleyStringRequest_GET(url, LIST_CODE, this);
	}

	public void Bind(String json) {
		JSONObject josnobj = JSON.parseObject(json);
		// Each 200 response builds a new list instead of clearing the old one, so the adapter has
		// to be given it again by setdata before it is notified.
		if (josnobj.getIntValue("status") == 200) {
			groups = new ArrayList<>();
			JSONArray rows = josnobj.getJSONArray("rows");
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					// Each row is serialised and parsed again; getString gives null for any
					// missing key.
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					GroupModel groupmodel = new GroupModel();
					// The row's id becomes the group id that is later sent as targetId when the
					// row is tapped.
					groupmodel.setgroupid(obj.getString("id"));
					groupmodel.setcreat_datetime(obj
							.getString("creat_datetime"));
					groupmodel.setcreate_user_id(obj
							.getString("create_user_id"));
					groupmodel.setintroduce(obj.getString("introduce"));
					// getString returns max_number and number as text even when the JSON holds
					// them as numbers.
					groupmodel.setmax_number(obj.getString("max_number"));
					groupmodel.setname(obj.getString("name"));
					groupmodel.setportrait(obj.getString("portrait"));
					groupmodel.setnumber(obj.getString("number"));
					groups.add(groupmodel);
				}
				}
			adapter.setdata(groups);
			adapter.notifyDataSetChanged();
		} else {
			// After a non-200 reply the previous groups stay on screen and in the adapter.
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}
}
