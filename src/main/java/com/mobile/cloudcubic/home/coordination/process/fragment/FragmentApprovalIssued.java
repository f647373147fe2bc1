/*
 * Shows one tab of approval items chosen by the id argument, fetched page by page from the
 * workflow handler into a pull-to-refresh list. The id fixes the request URL and decides whether
 * the tab loads in onCreate or in executeLoad. For id 1 it also switches between the list and an
 * empty-state panel whose button opens InitiateApprovalListActivity. Filters arrive through an
 * EventBus event matched on id or through the static setSreen, and a page-1 reload clears them.
 * Responses flow through onSuccess or onFailure into setContent.
 */
package com.mobile.cloudcubic.home.coordination.process.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.InitiateApprovalListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.ApprovalAllAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.Approval;
import com.mobile.cloudcubic.home.coordination.process.entity.EventBusEntity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class FragmentApprovalIssued extends SingleBaseFragment
		implements OnItemClickListener, OnRefreshListener2<ScrollView>, OnClickListener {

	private ListViewScroll gencenter_list;
	private ApprovalAllAdapter adapter;
	private PullToRefreshScrollView mScrollView;

	private List<Approval> setApproval;
	/**
	 * Starts at 0 and is set to 1 before the first load; pull-up raises it, and a failed or
	 * rejected request lowers it back.
	 */
	private int pageIndex;
	private int pageSize = 20;

	/**
	 * Overwritten by each onCreate, so setSreen acts on the most recently created instance.
	 */
	private static FragmentApprovalIssued mContext;
	private boolean isRgeister;
	private RelativeLayout mNocontentRela;
	private TextView mNocontentTx;
	private Button mNocontentBtn;
	/**
	 * Tab selector taken from the arguments, 0 when none were given; it picks the URL in
	 * requestData and decides when the first load happens.
	 */
	private int id;
	private String mSearchEdit = "";
	private String starttime = "";
	private String endtime = "";

	/**
	 * Registered through regFilter; the refresh.issued broadcast reloads page 1 and clears the
	 * filters.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			if (intent.getAction().equals("com.mobile.cloudcubic.refresh.issued")) {
				pageIndex = 1;
				initData();
			}
		}
	};

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_coordination_process_approval_all_main, container, false);

		Bundle bundle = getArguments();
		if (bundle != null) {
			id = bundle.getInt("id");
		}
		// The guard keeps a re-created view from registering this instance with EventBus twice;
		// onDestroy unregisters it.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setApproval = new ArrayList<Approval>();
		mContext = this;
		initView(view);
		// Tabs 0 and 1 load at once, while higher ids wait for executeLoad.
		if (id == 1 || id == 0) {
			pageIndex = 1;
			initData();
		}
		return view;
	}

	@Override
	protected void executeLoad() {
		// Loads only the tabs above 1, the ones onCreate skipped, starting from page 1.
		if (id > 1) {
			pageIndex = 1;
			initData();
		}
	}

	/**
	 * 接收筛选条件并重新加载当前页
	 */
	public void onEventMainThread(EventBusEntity event) {

		// Only the tab whose id equals event.current stores the filters and reloads. The request
		// is built here rather than through initData because initData would clear these filters
		// on page 1.
		if (id == event.current) {
			mSearchEdit = event.keyword;
			starttime = event.starttime;
			endtime = event.endtime;
			pageIndex = 1;
			setLoadingDiaLog(true);
			Map<String, String> map = new HashMap<>();
			map.put("starttime", starttime);
			map.put("endtime", endtime);
			map.put("keyWord", mSearchEdit);
			// Uses the same id-to-tabIndex mapping as requestData, repeated here so the filters
			// just stored are sent instead of cleared.
			String url = "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=";
			if (id == 1) {
				HttpCilentManager.getInstance().volleyStringRequest_POST(url + "5&pageindex=" + pageIndex + "&pageSize=" + pageSize,
						355, map, this);
			} else if (id == 2) {
				HttpCilentManager.getInstance().volleyStringRequest_POST(url + "6&pageindex=" + pageIndex + "&pageSize=" + pageSize,
						355, map, this);
			} else if (id == 3) {
				HttpCilentManager.getInstance().volleyStringRequest_POST(url + "7&pageindex=" + pageIndex + "&pageSize=" + pageSize,
						355, map, this);
			} else {
				HttpCilentManager.getInstance().volleyStringRequest_POST(
						"/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=2&pageindex="
						+ pageIndex + "&pageSize=" + pageSize, 355, map,
						this);
			}
		}
	}

	/**
	 * 获取审批信息
	 */
	private void initData() {

		// A page-1 reload drops the filters, while later pages keep them so pull-up continues
		// within the filtered result.
		if (pageIndex == 1) {
			mSearchEdit = "";
			starttime = "";
			endtime = "";
		}
		requestData();
	}

	private void requestData() {
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<>();
		map.put("starttime", starttime);
		map.put("endtime", endtime);
		map.put("keyWord", mSearchEdit);
		// Ids 1, 2 and 3 call the V1 action with tabIndex 5, 6 and 7; any other id, including 0,
		// uses the plain action with tabIndex 2. For example, id 2 on page 1 requests
		// tabIndex=6&pageindex=1&pageSize=20.
		String url = "/mobileHandle/workflow/workflowhandle.ashx?action=myworklistV1&type=Android&tabIndex=";
		if (id == 1) {
			HttpCilentManager.getInstance().volleyStringRequest_POST(url + "5&pageindex=" + pageIndex + "&pageSize=" + pageSize,
					355, map, this);
		} else if (id == 2) {
			HttpCilentManager.getInstance().volleyStringRequest_POST(url + "6&pageindex=" + pageIndex + "&pageSize=" + pageSize,
					355, map, this);
		} else if (id == 3) {
			HttpCilentManager.getInstance().volleyStringRequest_POST(url + "7&pageindex=" + pageIndex + "&pageSize=" + pageSize,
					355, map, this);
		} else {
			HttpCilentManager.getInstance().volleyStringRequest_POST(
					"/mobileHandle/workflow/workflowhandle.ashx?action=myworklist&type=Android&tabIndex=2&pageindex="
					+ pageIndex + "&pageSize=" + pageSize, 355, map,
					this);
		}
	}

	/**
	 * 设置筛选内容
	 */
	public static void setSreen(String mSearch, String starttime, String endtime) {
		// Calls requestData, not initData, so the new filters are kept on page 1.
		mContext.mSearchEdit = mSearch;
		mContext.starttime = starttime;
		mContext.endtime = endtime;
		mContext.pageIndex = 1;
		mContext.requestData();
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		setContent(result);
	}

	@Override
	public void onFailure(Object result, int code) {
		// Reverses the increment from onPullUpToRefresh, so the same page is requested again next
		// time.
		if (pageIndex > 1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getContext(), Config.RequestFailure);
	}

	@Override
	public void onResume() {
		super.onResume();
		regFilter();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isRgeister) {
			getActivity().unregisterReceiver(mReceiver);
		}
		// Pairs with the registration in onCreate, so the bus stops delivering filter events to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
	}

	private void regFilter() {
		// Stops the receiver from being registered again on each onResume.
		if (isRgeister) {
			return;
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.mobile.cloudcubic.refresh.issued");
		BRConstants.registerReceiverActivity(getActivity(), mReceiver, filter);
		isRgeister = true;
	}

	private void initView(View v) {
		gencenter_list = (ListViewScroll) v.findViewById(R.id.gencenter_list);
		// Tab 1 relies on its own empty-state panel, which setContent toggles, so only the other
		// tabs get the list's empty view.
		if (id != 1) {
			ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		}
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);

		adapter = new ApprovalAllAdapter(getActivity(), setApproval, R.layout.home_coordination_process_approval_item);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);

		// Empty-state panel, which setContent shows only for tab 1; its button opens the
		// initiate-approval list through onClick.
		mNocontentRela = (RelativeLayout) v.findViewById(R.id.nocontent_linear);
		mNocontentTx = (TextView) v.findViewById(R.id.nocontent_tx);
		mNocontentBtn = (Button) v.findViewById(R.id.nocontent_btn);
		mNocontentBtn.setOnClickListener(this);
		mNocontentBtn.setText("发起审批");

		mNocontentTx.setText("暂无申请审批\n" + "添加");
	}

	@Override
	public void onClick(View mView) {
		startActivity(new Intent(getContext(), InitiateApprovalListActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ApprovalDetailsActivity.class);
		// The position indexes setApproval directly, matching the adapter's row order.
		intent.putExtra("id", setApproval.get(position).id);
		getActivity().startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageIndex = 1;
		initData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		pageIndex++;
		initData();
	}

	/**
	 * 设置内容
	 */
	private void setContent(String result) {
		JSONObject object = Utils.jsonIsTrue(result);
		if (object.getIntValue("status") == 200) {
			// Page 1 replaces the rows and later pages append, so the list grows by up to pageSize
			// entries per pull-up.
			if (pageIndex == 1) {
				setApproval.clear();
			}
			JSONObject obj = JSON.parseObject(object.getString("data"));
			JSONArray array = JSON.parseArray(obj.getString("rows"));
			if (null != array && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					obj = JSON.parseObject(array.get(i).toString());
					Approval entity = new Approval();
					entity.id = obj.getIntValue("id");
					entity.name = obj.getString("workName");
					entity.urlHead = obj.getString("icon");
					entity.content = obj.getString("remarks");
					entity.formId = obj.getString("formId");
					entity.isColor = obj.getIntValue("status");
					entity.time = obj.getString("time");
					setApproval.add(entity);
				}
			}
			adapter.notifyDataSetChanged();

			// Only tab 1 toggles visibility: an empty list after the load hides the list and shows
			// the panel, and any rows reverse that.
			if (id == 1) {
				if (setApproval.size() == 0) {
					mNocontentRela.setVisibility(View.VISIBLE);
					gencenter_list.setVisibility(View.GONE);
				} else {
					mNocontentRela.setVisibility(View.GONE);
					gencenter_list.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// A non-200 status arrives through onSuccess, not onFailure, so the page is rolled
			// back here as well before the server's msg is shown.
			if (pageIndex > 1) {
				pageIndex--;
			}
			DialogBox.alert(getActivity(), object.getString("msg"));
		}
	}

	/**
	 * 获取实例
	 */
	public static FragmentApprovalIssued newInstance(int id) {
		// The id travels in the arguments bundle, so onCreate reads it back with getArguments.
		Bundle args = new Bundle();
		args.putInt("id", id);
		FragmentApprovalIssued instance = new FragmentApprovalIssued();
		instance.setArguments(args);
		return instance;
	}
}
