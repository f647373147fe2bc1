/*
 * Shows the user's friend list. onResume and each pull-down call initData, which picks a host from
 * the cloudiomain preferences and sends a GET with this activity as the callback, so the reply
 * arrives at onSuccess or onFailure. Both of these end the refresh and hide the loading dialog,
 * and onSuccess passes the body to Bind, which refills the shared friend list in place and
 * notifies the adapter. Tapping a row opens a view intent for a PRIVATE conversation-setting URI
 * built from that person's username, and the title-bar icon opens FriendSearchActivity.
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
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.im.adapter.FriendAdapter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

public class FriendActivity extends BaseActivity {

	/**
	 * Sent with the list GET; onSuccess and onFailure receive it as code but never check it, since
	 * this screen sends only this one request.
	 */
	private final int LIST_CODE = 0x123;
	/**
	 * The adapter gets this list by reference in onCreate, so Bind must change this same object
	 * rather than assign a new list, or the adapter would keep showing the old rows.
	 */
	private ArrayList<PeopleModel> friend = new ArrayList<PeopleModel>();
	private FriendAdapter adapter;
  private ListViewScroll friend_list;
  private PullToRefreshScrollView mScrollView;
  private String url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
			friend_list = (ListViewScroll) findViewById(R.id.friend_list);
		   mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		   // Mode.BOTH turns on pull-up as well as pull-down, but pull-up loads nothing and only
		   // ends the refresh.
		   ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, false);
		   ScrollConstants.setListViewEmpty(friend_list, this);
			setOperationImage(R.mipmap.icon_all_add);
			     mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			         @Override
			         public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
						  initData();
			         }
			         @Override
			         public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			                 // There is no paging, so ending the refresh at once stops the pull-up
			                 // indicator from staying open.
			                 mScrollView.onRefreshComplete();
			         }
			     });
			adapter = new FriendAdapter(this, friend,R.layout.im_friend_item);
			friend_list.setAdapter(adapter);
			friend_list.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The position maps straight onto friend because the adapter was built on this
					// same list.
					PeopleModel people = friend.get(position);
					// appendPath and appendQueryParameter encode each part. Example: username "a
					// b" becomes targetId=a%20b, so a space or & in a username stays inside one
					// value.
					Uri uri = Uri.parse(ProjectDisUtils.getRongUrl())
							.buildUpon()
							.appendPath("conversationSetting")
							.appendPath("PRIVATE")
							.appendQueryParameter("boolea", "2")
							.appendQueryParameter("targetId", people.getusername())
							.build();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					startActivity(intent);
				}
			});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate does not load the list itself, so this is the first load; reloading on each
		// resume also refreshes the list after returning from search or a conversation.
		initData();
	}
	

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.im_friend_activity);
	}

	@Override
	protected String setTitleString() {
		return "好友";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		Intent intent = new Intent(this, FriendSearchActivity.class);
		startActivity(intent);
	}

	@Override
	public void onSuccess(String result, int code) {
	    // This runs before Bind, so the spinner stops even if parsing the body throws.
	    mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		Bind(result);
	}

	@Override
	public void onFailure(Object obj, int code) {
	    mScrollView.onRefreshComplete();
		setLoadingDiaLog(false);
		// The rows already shown are kept on failure; only the error is reported.
		Config.setRequestFailure(this, obj);
	}

	

	// 加载好友列表
	private void initData() {
		setLoadingDiaLog(true);
		// The flag is read on every call, so a changed setting takes effect at the next reload.
		SharedPreferences sharedPreferences = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
	    boolean isdio = sharedPreferences.getBoolean("isdio", false);
		if(isdio){
			 url = "http://m.service-host.example/mobileHandle/friends/friendaddconpeop"+".ashx?action=contact";
		}else{
	      url = Utils.getHost()
				+ "/mobileHandle/friends/friendaddconpeop.ashx?action=contact";
		}
		_Volley().volleyStringRequest_GET(url, LIST_CODE, this);
	}

	/**
	 * A status other than 200 shows msg in an alert and leaves the list untouched. A 200 reply
	 * with null or empty rows leaves the list empty.
	 */
	public void Bind(String json) {
		JSONObject josnobj = JSON.parseObject(json);
		if (josnobj.getIntValue("status") == 200) {
			// Clearing first keeps each reload from appending a second copy of the rows. The
			// adapter holds this same list, so the change shows at the notifyDataSetChanged below.
			friend.clear();
			JSONArray rows = josnobj.getJSONArray("rows");
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					// Each row is serialised and parsed again before its fields are read;
					// getString gives null for a missing key.
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					PeopleModel people = new PeopleModel();
					// Here id is kept as a string through setUserId, while FriendSearchActivity
					// reads it as an int with setid.
					people.setUserId(obj.getString("id"));
					people.settype(obj.getString("type"));
					people.setMessage(obj.getString("Message"));
					people.setrealname(obj.getString("realname"));
					people.setavatars(obj.getString("avatars"));
					people.setusername(obj.getString("username"));
					people.setsecusername(obj.getString("secusername"));
					friend.add(people);
				}
			}
			adapter.notifyDataSetChanged();
		} else {
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}
}
