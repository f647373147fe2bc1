/*
 * Lists the news items of one type in a pull-to-refresh list, loading them page by page from the
 * server and opening a detail screen on tap. The type id and title come from the fragment
 * arguments; the id filters the request and is passed on to the detail screen. pageIndex is shared
 * by the refresh and response handlers: pull-down resets it to 1, pull-up advances it, and a
 * failed or rejected response steps it back. Integer events on EventBus can also force a reload of
 * the first page while the view exists.
 */
package com.mobile.cloudcubic.free.information.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.activity.AnnounceDetailActivity;
import com.mobile.cloudcubic.free.information.news.adapter.InformationAdapter;
import com.mobile.cloudcubic.free.information.news.bean.InformationInfo;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

public class InformationFragment extends LazyFragment implements
		PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView.OnItemClickListener {
	private ListView messageLv;
	/**
	 * Changed before each request is sent, so the response handlers see the page that was just
	 * requested.
	 */
	private int pageIndex = 1;
	private ArrayList<InformationInfo> list = new ArrayList<InformationInfo>();
	private InformationAdapter adapter;
	private PullToRefreshScrollView pullScrollview;
	private String title;
	private int id;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.free_information_news_message_fragment, container, false);
		Bundle bundle=getArguments();
		if (bundle!=null) {
			id = bundle.getInt("id");
			title = bundle.getString("title");
		}
		initView(v);
		// Registered here and unregistered in onDestroyView, so events are handled only while the
		// view exists.
		EventBus.getDefault().register(this);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	private void initView(View v) {
		pullScrollview = (PullToRefreshScrollView) v
				.findViewById(R.id.pullScrollview);
		pullScrollview.setOnRefreshListener(this);
		messageLv=(ListView)v.findViewById(R.id.lv_message);
		ScrollConstants.setListViewEmpty(messageLv, getActivity());
		ScrollConstants.setScrollInit(pullScrollview, PullToRefreshBase.Mode.BOTH, true);

		adapter = new InformationAdapter(getActivity(), list);
		messageLv.setAdapter(adapter);
		messageLv.setOnItemClickListener(this);
	}

	/**
	 * 加载通知数据
	 */
	private void initData() {
		setLoadingDiaLog(true);
		// Request code 732 lets onFailure recognize this request.
		_Volley().volleyStringRequest_GET_PAGE(
				"/newmobilehandle/NewsInfos.ashx?action=listv1&typeid=" + id,
				pageIndex, Config.pageSize, 732, this);
	}
	/**
	 * 收到 id+357 或 id+358 事件时重新加载第一页
	 */
	public void onEventMainThread(Integer num) {
		// num is unboxed for comparison with the int sums, so values are compared, e.g. an id of 5
		// reloads on 362 or 363.
		if (num == id + 357 || num == id + 358) {
			pageIndex = 1;
			initData();
		}
	}
	@Override
	protected void loadData() {
		initData();
	}
	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		if (jsonIsTrue.getIntValue("status") != 200) {
			// Undoes the pull-up increment so the next pull-up asks for the same page again. Page
			// 1 is never lowered.
			if (pageIndex > 1) {
				pageIndex--;
			}
			DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
		} else {
			// 列表
			if (pageIndex == 1) {
				// Only a first-page load replaces the current items; later pages are appended.
				list.clear();
			}
			JSONArray jsonArray = jsonIsTrue.getJSONObject("data")
					.getJSONArray("rows");
			// The adapter is notified whether or not "rows" is present.
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.size(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					InformationInfo info = new InformationInfo();
					// 字段
					info.id = object.getIntValue("id");
					info.title = object.getString("name");
					info.imgUrl = object.getString("imgUri");
					info.name = object.getString("userName");
					info.time = object.getString("createTime");
					info.status = object.getIntValue("status");
					info.statusStr = object.getString("statusStr");
					info.overStatus = object.getIntValue("isOverdue");
					info.isRead = object.getIntValue("isRead");
					list.add(info);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFailure(Object result, int requestCode) {
		setLoadingDiaLog(false);
		// Only request 732 rolls the page back, matching the code initData sends.
		if (requestCode == 732 && pageIndex > 1) {
			pageIndex--;
		}
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The pull indicator closes at once; the loading dialog from initData shows progress
		// instead.
		refreshView.onRefreshComplete();
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		refreshView.onRefreshComplete();
		pageIndex++;
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), AnnounceDetailActivity.class);
		intent.putExtra("id", list.get(position).id);
		intent.putExtra("title", title);
		// The parameter id shadows the field, so this.id is the news type id, while
		// list.get(position).id is the id of the tapped item.
		intent.putExtra("typeId", this.id);
		startActivity(intent);
	}
}
