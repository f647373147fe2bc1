/*
 * Shows, in a five-column grid, the people the server lists for one item, each with a name and an
 * avatar, or an empty view when there are none. The item id and type come from the fragment
 * arguments and are sent with the single request made in loadData. onSuccess fills the shared list
 * and switches between the grid and the empty view.
 */
package com.mobile.cloudcubic.free.information.news.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.information.news.adapter.ReadConditionAdapter;
import com.mobile.cloudcubic.home.coordination.workreport.bean.CopyPeople;
import com.mobile.cloudcubic.home.sms.fragment.LazyFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;

public class ReadConditionFragment extends LazyFragment {

	private RecyclerView readRecyv;
	private ReadConditionAdapter adapter;
	private ArrayList<CopyPeople> list=new ArrayList<CopyPeople>();
	private int id;
	private int type;
	private FrameLayout noContent;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.free_information_news_read_condition_fragment, null);
		Bundle bundle = getArguments();
		// A missing argument bundle throws here; the exception is ignored, leaving id and type at
		// 0.
		try {
			id = bundle.getInt("id");
			type = bundle.getInt("type");
		} catch (Exception e) {
		}
		initView(v);
		return v;
	}

	private void initView(View v) {
		noContent=(FrameLayout)v.findViewById(R.id.view_no_content);
		readRecyv=(RecyclerView)v.findViewById(R.id.recyv_read);
		
		adapter=new ReadConditionAdapter(getActivity(),list);
		readRecyv.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		// With nested scrolling off, the grid does not dispatch nested scroll events to a parent.
		readRecyv.setNestedScrollingEnabled(false);
		readRecyv.setAdapter(adapter);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		if (jsonIsTrue.getIntValue("status") != 200) {
			DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
		} else {
			JSONArray array = jsonIsTrue.getJSONObject("data").getJSONArray(
					"rows");
			// Rows are appended to whatever the list already holds. The adapter is notified only
			// when rows are present.
			if (array!=null) {
				//数据解析
				for (int i = 0; i < array.size(); i++) {
					JSONObject object = array.getJSONObject(i);
					CopyPeople people = new CopyPeople();
					people.name = object.getString("name");
					people.headUrl = object.getString("avatars");
					list.add(people);
				}
				adapter.notifyDataSetChanged();
			}
			// The empty view also appears when rows exist but are empty, e.g. an empty array
			// leaves the list size at 0.
			if (array==null||list.size()==0) {
				readRecyv.setVisibility(View.GONE);
				noContent.setVisibility(View.VISIBLE);
			}else {
				readRecyv.setVisibility(View.VISIBLE);
				noContent.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onFailure(Object result, int requestCode) {
		// No retry is made, and the grid keeps its earlier content.
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	/**
	 * 请求数据
	 */
	@Override
	protected void loadData() {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=readylist&id="
				+ id + "&type=" + type, 732, this);
	}
}
