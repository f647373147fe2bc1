/*
 * Loads one project's quote drawings, each with its image and PDF attachments, and lists them in a
 * RecyclerView. onCreate reads the project id from the "data" bundle extra, builds the list URL
 * and calls getData, which sends a GET with request code 355. Pull-down repeats that request,
 * while pull-up only ends the refresh animation, since requests carry no page. A reply with status
 * 200 goes to Bind. Bind rebuilds setStrat, the list QuoteBookAdapter holds, then switches between
 * the list and the no-content image and notifies the adapter.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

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

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "HandlerLeak", "InflateParams"})
public class QuoteBookActivity extends BaseActivity {

	private PullToRefreshScrollView mScrollView;//刷新
	private RecyclerView gencenter_list;		//自定义列表
	private ImageView nocontentImg; 			//没有数据显示图片
	// This is the list handed to QuoteBookAdapter. Bind clears and refills it in place, because
	// the adapter keeps this reference.
	private List<QuoteBook> setStrat = new ArrayList<>();
	// Bind assigns fresh lists here for every row, so each QuoteBook keeps its own lists; after
	// Bind these fields point at the last row's lists.
	private List<Attach> setatt = new ArrayList<>();
	private List<Attach> setpdf = new ArrayList<>();
	private int ProjectId;
	private QuoteBookAdapter qutAdapter;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The "data" bundle extra must be present; the project id is read from its "id" entry.
		ProjectId=getIntent().getBundleExtra("data").getInt("id");
		url="/mobileHandle/myproject/proposedbookinfoitem.ashx?action=list&projectId="+ProjectId;
		gencenter_list=(RecyclerView)findViewById(R.id.gencenter_list);
		nocontentImg=(ImageView)findViewById(R.id.nocontent_img);
		nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Utils.getUISize(this,0.54)));
		mScrollView=(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// Both pull modes are on, but pull-up only closes its indicator.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				// Pull-down reloads the whole list with the same URL.
				getData(url);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
			{
				mScrollView.onRefreshComplete();
			}
		});
		qutAdapter=new QuoteBookAdapter(this,setStrat);
		qutAdapter.setIsLayoutType(false);
		LinearLayoutManager manage=new LinearLayoutManager(this);
		gencenter_list.setLayoutManager(manage);
		gencenter_list.setAdapter(qutAdapter);
		getData(url);
	}
	/**
	 * 请求网络数据
	 */
	private void getData(String url)
	{
		setLoadingDiaLog( true);
		//			 请求报价图详情信息
		_Volley().volleyRequest_GET(url, 355, QuoteBookActivity.this);
	}

	@Override
	public void onSuccess(String result, int statusCode) {
		setLoadingDiaLog(false);
		// The pull indicator is closed for every reply, before the status is checked.
		mScrollView.onRefreshComplete();
		switch (statusCode) {
			case 355:
				JSONObject josnobj= Utils.jsonIsTrue(result);
				if (josnobj.getIntValue("status") == 200) {
					// Bind is given the raw response and parses it again itself.
					Bind(result);
				} else {
					//提示错误信息
					DialogBox.alert(QuoteBookActivity.this,josnobj.getString("msg"));
				}
				break;
		}
	}

	@Override
	public void onFailure(Object error, int statusCode) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(QuoteBookActivity.this,error);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_quotebook_activity);
	}

	@Override
	protected String setTitleString() {
		return "报价图";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	public void Bind(String json)
	{
		// Clearing first makes each load replace the old entries instead of adding to them.
		setStrat.clear();
		setatt.clear();
		setpdf.clear();
		JSONObject jsonobj = JSON.parseObject(json);
		// "data" is a JSON string whose "rows" items carry id, name, count, status, statusStr,
		// createTime, imagesRows and pdfList.
		JSONArray designCaseRows= JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("rows"));
		if(designCaseRows!=null&&designCaseRows.size()>0)
		{
			for(int i=0;i<designCaseRows.size();i++)
			{
				JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
				if(obj!=null)
				{
					// 每条报价图使用各自的附件列表
					setatt = new ArrayList<>();
					setpdf = new ArrayList<>();
					int id = obj.getIntValue("id");
					String name = obj.getString("name");
					int count = obj.getIntValue("count");
					int status = obj.getIntValue("status");
					String statusStr = obj.getString("statusStr");
					String createTime = obj.getString("createTime");
					// A missing or empty imagesRows or pdfList leaves that list empty. For
					// example, a row with two images and no pdfList gives setatt two entries and
					// setpdf none.
					JSONArray attachmentRows = JSON.parseArray(obj.getString("imagesRows"));
					if(attachmentRows!=null&&attachmentRows.size()>0)
					{
						for(int j=0;j<attachmentRows.size();j++)
						{
							JSONObject objone = JSON.parseObject(attachmentRows.get(j).toString());
							//附件地址
							String imagePath = objone.getString("imagePath");
							//图片名称后缀
							String houzhui = objone.getString("houzhui");
							Attach att = new Attach(imagePath,houzhui);
							setatt.add(att);
						}
					}

					JSONArray pdfList = JSON.parseArray(obj.getString("pdfList"));
					if(pdfList!=null&&pdfList.size()>0)
					{
						for(int j=0;j<pdfList.size();j++)
						{
							JSONObject objone = JSON.parseObject(pdfList.get(j).toString());
							//附件地址
							String imagePath = objone.getString("imagePath");
							//图片名称后缀
							String houzhui = objone.getString("houzhui");
							Attach att = new Attach(imagePath,houzhui);
							setpdf.add(att);
						}
					}
					QuoteBook entity=new QuoteBook(id, name, count, status, statusStr, createTime,setatt,setpdf);
					setStrat.add(entity);
				}
			}
		}

		// No valid rows, including a missing "rows" array, shows the empty image and hides the
		// list.
		if (setStrat.size()==0)
		{
			nocontentImg.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		}
		else
		{
			nocontentImg.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		qutAdapter.notifyDataSetChanged();
	}
}
