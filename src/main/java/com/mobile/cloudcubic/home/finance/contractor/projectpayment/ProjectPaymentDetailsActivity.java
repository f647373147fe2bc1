/*
 * Shows one project's payment summary above a paged list of its payments. onCreate sends two GET
 * requests for the same project id: a paged paylistdetail list with code 355 and a
 * projectpaydetail summary with code 357. onSuccess routes each reply by that code, to Bind for
 * the list or straight into the eight header TextViews. pageIndex links the pull gestures and
 * Bind: pull-down resets it to 1 so Bind clears the list, pull-up advances it so Bind appends.
 * Tapping a payment opens PaymentDetailsActivity for that payment.
 */
package com.mobile.cloudcubic.home.finance.contractor.projectpayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.finance.contractor.adapter.ProjectPaymentDetailsAdapter;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 承包商项目付款详情
 */
public class ProjectPaymentDetailsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private TextView mProjectNameTx, mProjectCustomerNameTx,
			mProjectBusinessNameTx, mProjectServiceNameTx,
			mProjectDesignNameTx, mProjectCopeWithMoneyTx,
			mProjectPaidMoneyTx, mProjectUnpaidMoneyTx;
	private ListViewScroll gencenter_list;
	private PullToRefreshScrollView mScrollView;

	private ProjectPaymentDetailsAdapter mAdapter;
	/**
	 * Shared with the adapter and changed in place; Bind uses pageIndex to decide between
	 * replacing and appending.
	 */
	private List<ProjectPayment> mList = new ArrayList<ProjectPayment>();

	private String url;
	/**
	 * Sent as projectid in both requests and forwarded as projectId when a payment is tapped.
	 */
	private int id; // 项目ID

	/**
	 * Current page, starting at 1; the gesture handlers must set it before calling initData, which
	 * reads it when the request is built.
	 */
	private int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		id = getIntent().getIntExtra("id", 0);
		mProjectNameTx = (TextView) findViewById(R.id.project_name_tx);
		mProjectCustomerNameTx = (TextView) findViewById(R.id.project_customername_tx);
		mProjectBusinessNameTx = (TextView) findViewById(R.id.project_businessname_tx);
		mProjectServiceNameTx = (TextView) findViewById(R.id.project_servicename_tx);
		mProjectDesignNameTx = (TextView) findViewById(R.id.project_designname_tx);
		mProjectCopeWithMoneyTx = (TextView) findViewById(R.id.project_copewithmoney_tx);
		mProjectPaidMoneyTx = (TextView) findViewById(R.id.project_paidmoney_tx);
		mProjectUnpaidMoneyTx = (TextView) findViewById(R.id.project_unpaidmoney_tx);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		mAdapter = new ProjectPaymentDetailsAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
		gencenter_list.setOnItemClickListener(this);
		ScrollConstants.setListViewEmpty(gencenter_list, this);

		// Page number and page size are not part of this URL; initData passes them separately to
		// the paged request.
		url = "/newmobilehandle/Finance.ashx?action=paylistdetail&projectid="
				+ id;

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView,
				PullToRefreshBase.Mode.BOTH, false);
		mScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						pageIndex = 1;
						initData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// For example, after two pull-ups the request asks for page 3, and Bind
						// appends it below pages 1 and 2.
						pageIndex+=1;
						initData();
					}
				});
		// The list and summary requests are independent and their replies may come back in either
		// order, which onSuccess handles by code.
		initData();

		// Sent only once here; the pull gestures refresh the list but not these header figures.
		_Volley().volleyRequest_GET(
				"/newmobilehandle/Finance.ashx?action=projectpaydetail&projectid="+id,
				357, this);
	}

	private void initData() {
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonobj = Utils.jsonIsTrue(result);
		// A non-200 reply to either request closes the screen, so a failed summary also discards a
		// loaded list.
		if (code == 355) {
			if (jsonobj.getIntValue("status") == 200) {
				Bind(result);
			} else {
				ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
				finish();
			}
		} else if (code == 357) {
			if (jsonobj.getIntValue("status") == 200) {
				JSONObject jsondata = JSON.parseObject(jsonobj
						.getString("data"));
				mProjectNameTx.setText(jsondata.getString("projectfullname")); // 名称
				mProjectCustomerNameTx
						.setText(jsondata.getString("clientname")); //客户
				mProjectBusinessNameTx.setText(jsondata
						.getString("clerkname")); //业务员
				mProjectServiceNameTx.setText(jsondata.getString("servicename")); //客服
				mProjectDesignNameTx
						.setText(jsondata.getString("designername")); //设计师
				mProjectCopeWithMoneyTx.setText(jsondata
						.getString("totalamount")); //应付
				mProjectPaidMoneyTx
						.setText(jsondata.getString("realpayprice")); //已付
				mProjectUnpaidMoneyTx.setText(jsondata
						.getString("waitpayprice")); //待付
			} else {
				ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
				finish();
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
		// Any failed request, including a later page load, closes the screen.
		finish();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_finance_contractor_projectpayment_projectpaymentdetails_activity);
	}

	@Override
	protected String setTitleString() {
		return "项目付款详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	/**
	 * 解析JSON数据
	 */
	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));

		// Only page 1 replaces the existing rows; later pages are added after them.
		if (pageIndex == 1) {
			mList.clear();
		}

		JSONArray items = JSON.parseArray(jsondata.getString("rows"));
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				JSONObject obj = JSON.parseObject(items.get(i).toString());
				if (obj != null) {
					ProjectPayment entity = new ProjectPayment();
					entity.id = obj.getIntValue("id"); // 付款ID
					entity.name = obj.getString("payName"); // 付款期数
					// The label prefixes are fixed text set on every row; only the values come
					// from the server.
					entity.contentStr = "付款类别：";
					entity.content = obj.getString("typeStr"); // 付款类别
					entity.money1Str = "应付：";
					entity.money1 = obj.getString("totalAmount"); // 应付
					entity.money2Str = "已付：";
					entity.money2 = obj.getString("realPrice"); // 已付
					entity.statusfontcolor = obj.getString("statusValueColor"); //颜色值
					entity.statusbackcolor = obj.getString("statusBackColor"); //背景色
					entity.statusStr = obj.getString("auditStatusStr"); //状态值
					mList.add(entity);
				}
			}
		}

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		Intent intent = new Intent(this, PaymentDetailsActivity.class);
		intent.putExtra("projectId", id);
		// The tapped row's payment id becomes the id extra and this screen's project id becomes
		// projectId, the two extras PaymentDetailsActivity reads in onCreate.
		intent.putExtra("id", mList.get(i).id);
		startActivity(intent);
	}
}
