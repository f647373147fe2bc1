/*
 * Lists a project's camera devices page by page from the app server, filters them by status, and
 * opens live or recorded video for a chosen device through an external camera API. executeLoad
 * sends the first device-list request and a token request; each successful list reply asks for the
 * token again. onSuccess stores that token in ReiniotUtils.token, which both camera requests send
 * as their Authorization header. Tapping an online, unexpired device first fetches a server-issued
 * token (code 294), then posts the live request and opens PlayActivity. pageIndex, state and pos
 * are shared between the click handlers and the asynchronous callbacks, which tell replies apart
 * by request code.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.videocamera.adapter.MonitoringCenterAdapter;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.home.coordination.videocamera.news.AddDeviceActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.GalleryActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.PlayActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.VodActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.ReiniotUtils;
import com.mobile.cloudcubic.home.coordination.videocamera.news.httpbase.Snippet;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own pull-to-refresh, click, list-item and adapter callback listener. Network
 * replies come back through onSuccess and onFailure, keyed by request code: 732 for the API token,
 * 355 for the device list, 294 for the server token before going live.
 */
@SuppressLint("HandlerLeak")
public class VideoFileFragment extends SingleBaseFragment implements
		PullToRefreshBase.OnRefreshListener2, View.OnClickListener,
		AdapterView.OnItemClickListener, MonitoringCenterAdapter.IntentFace,CompoundButton.OnCheckedChangeListener {
	private PullToRefreshScrollView mScrollView;
	private SideslipListView gencenter_list;

	private MonitoringCenterAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter by reference, so changes show once notifyDataSetChanged is
	 * called. It is cleared only when page 1 is bound.
	 */
	private List<Equipment> datas = new ArrayList<Equipment>();

	/**
	 * One-based page of the device list. It is moved before a request is sent and stepped back if
	 * that request fails.
	 */
	private int pageIndex = 1;
	private TextView mSortSaveTx;
	private LinearLayout mCreateProgressLinear;
	private LinearLayout mCheckLableLinear;

	private View v;
	private LayoutInflater layoutInflater;
	private AlertDialog alertDialog;
	private AlertDialog.Builder builder;
	private LableFlowLayout flowLayout;
	private ArrayList<ChangeScreen> mStateList = new ArrayList<ChangeScreen>();

	private TextView mResetTx;
	private TextView mSubmitTx;
	/**
	 * Index of the device tapped in onItemClick. The code-294 reply reads it later to build the
	 * live URL and the PlayActivity extras.
	 */
	private int pos;

	/**
	 * Stays -1 when the fragment was created without arguments; newInstance always supplies "id".
	 */
	private int projectId = -1;

	/**
	 * Status filter sent as the state query parameter. -1 matches the "全部" entry built by
	 * setSrceen; the other entries map to ids 0 to 3.
	 */
	private int state = -1;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.home_project_dynamic_project_monitoringcenter_fragment, container,
				false);
		// Arguments come from newInstance, which stores the project id under "id".
		Bundle bundle = getArguments();
		if(bundle!=null){
			projectId = bundle.getInt("id");
		}
		initView(view);
		mSortSaveTx = (TextView) view.findViewById(R.id.sort_save_tx);
		mCreateProgressLinear = (LinearLayout) view
				.findViewById(R.id.create_progress_linear);
		mCheckLableLinear = (LinearLayout) view.findViewById(R.id.checklable_linear);
		mSortSaveTx.setOnClickListener(this);
		mCreateProgressLinear.setOnClickListener(this);
		mCheckLableLinear.setOnClickListener(this);
		// The receiver is registered here and unregistered in onDestroy, so it lives exactly as
		// long as the fragment view.
		IntentFilter filter = new IntentFilter("VideoRefresh");
		receiver = new PBroadcastReceiver();
		BRConstants.registerReceiverActivity(getActivity(), receiver, filter);
		return view;
	}

	private void initView(View v) {
		gencenter_list = (SideslipListView) v.findViewById(R.id.gencenter_list);
		mAdapter = new MonitoringCenterAdapter(getContext(), datas);
		gencenter_list.setAdapter(mAdapter);
		mAdapter.setInterface(this);
		// The list shows the helper's empty view when there are no devices. Mode.BOTH enables both
		// pull-down refresh and pull-up paging below.
		ScrollConstants.setListViewEmpty(gencenter_list, getActivity());
		gencenter_list.setOnItemClickListener(this);

		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(this);
	}

	@Override
	protected void executeLoad() {
		// The list request and the token request are sent back to back and may complete in either
		// order. setSrceen then fills mStateList before the filter dialog is first built.
		getData();
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_id", "YOUR_CLIENT_ID");
		params.put("client_secret", "YOUR_CLIENT_SECRET");
		_Volley().volleyRequest_POST("http://api.reiniot.com/v1/auth/token",
				732, params, this);
		setSrceen();
	}

	// 获取设备
	public void getData() {
		setLoadingDiaLog(true);
		// The query always carries projectId and the current state filter. Paging is added by the
		// helper from pageIndex and Config.pageSize.
		_Volley().volleyStringRequest_GET_PAGE(
				"/mobileHandle/camera/mokancamera.ashx?action=projectmonitor&projectid="
						+ projectId + "&state=" + state, pageIndex,
				Config.pageSize, 355, this);
	}

	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		
		// Pull-down restarts at page 1, so Bind clears datas before adding rows.
		pageIndex = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
		// The page is advanced before the request. If it fails, onFailure or the non-200 branch of
		// code 355 steps it back. For example, 2 becomes 3, the request fails, and it returns to
		// 2, so the next pull asks for page 3 again.
		pageIndex += 1;
		getData();
	}

	@Override
	public void onSuccess(String result, int code) {
		// Every reply ends the pull animation, including token replies that were not started by a
		// pull.
		mScrollView.onRefreshComplete();
		if (code == 732) {

			JSONObject jsonObject = Utils.jsonIsTrue(result);
			try {
				// The header value is built as token_type, a space, then access_token. If either
				// key is missing, the exception is only printed and the old token stays.
				ReiniotUtils.token = jsonObject.getString("token_type") + " "
						+ jsonObject.getString("access_token");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (code == 357) {
			// Here the token is read from the nested data object's tokentype and token fields
			// rather than the top level.
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			try {
				if (jsonObject.getIntValue("status") == 200) {
					JSONObject obj = JSON.parseObject(jsonObject
							.getString("data"));
					ReiniotUtils.token = obj.getString("tokentype") + " "
							+ obj.getString("token");

				} else {
					ToastUtils.showShortCenterToast(getActivity(),
							jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (code == 294) {
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			try {
				if (jsonObject.getIntValue("status") == 200) {
					JSONObject obj = JSON.parseObject(jsonObject
							.getString("data"));
					// The server-issued token replaces ReiniotUtils.token before the live request,
					// so that request's getHeaders sends this newer value.
					ReiniotUtils.token = obj.getString("tokentype") + " "
							+ obj.getString("token");

					setLoadingDiaLog(true);
					StringRequest stringRequest = new StringRequest(
							StringRequest.Method.POST,
							"http://api.reiniot.com/v1/devices/"
									+ datas.get(pos).deviceCode + "/live",
							new Response.Listener<String>() {
								public void onResponse(String response) {
									// Any PlayActivity already tracked by the application is
									// removed first, so only the newly started player remains.
									SysApplication.getInstance().removeActivity(
											PlayActivity.class);
									Intent intent = new Intent(getActivity(),
											PlayActivity.class);

									intent.putExtra("sn", datas.get(pos).deviceCode);
									intent.putExtra("token",
											ReiniotUtils.token);
									intent.putExtra("deviceName",
											datas.get(pos).name);

									startActivity(intent);
									dimss();
								}
							}, new Response.ErrorListener() {
								public void onErrorResponse(VolleyError error) {
									dimss();
									Config.setRequestFailureResponse(
											getActivity(), error);
								}
							}) {
						public Map<String, String> getHeaders()
								throws AuthFailureError {
							// Headers are read when Volley sends the request, so the token at send
							// time is used.
							HashMap<String, String> headers = new HashMap<String, String>();
							headers.put("Authorization", ReiniotUtils.token);
							return headers;
						}

					};
					// 超时时间
					stringRequest
							.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
									0,
									1.0f));
					HttpCilentManager.getInstance().getRequestQueue().add(
							stringRequest);
				} else {
					dimss();
					ToastUtils.showShortCenterToast(getActivity(),
							jsonObject.getString("msg"));
				}
			} catch (Exception e) {
				dimss();
				e.printStackTrace();
			}

		} else if (code == 355) {
			// The loading dialog is hidden before parsing so it does not stay up even if the
			// status is not 200.
			setLoadingDiaLog(false);
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				// After the rows are bound, a fresh API token is requested. Later live or
				// recorded-video requests therefore use a token obtained after the latest list
				// load.
				Bind(result);
				Map<String, String> params = new HashMap<String, String>();
				params.put("client_id", "YOUR_CLIENT_ID");
				params.put("client_secret",
						"YOUR_CLIENT_SECRET");
				_Volley().volleyRequest_POST("http://api.reiniot.com/v1/auth/token",
						732, params, this);

			} else {
				if (pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showShortCenterToast(getActivity(),
						jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Only the list request (355) rolls back pageIndex; failed token requests leave paging
		// alone.
		if (code == 355 && pageIndex > 1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(getActivity(), obj);
	}

	private void Bind(String json) {
		com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(JSON
				.parseObject(json).getString("data"));
		// Page 1 replaces the list and later pages append. For example, a pull-down that returns 3
		// rows leaves datas with exactly those 3.
		if (pageIndex == 1) {
			datas.clear();
		}
		JSONArray ja = JSON.parseArray(jsonObject.getString("rows"));
		// A missing or null "rows" array binds nothing, but the adapter is still notified.
		if (ja != null) {
			for (int i = 0; i < ja.size(); i++) {
				com.alibaba.fastjson.JSONObject temp = JSON.parseObject(ja.get(
						i).toString());
				if (temp != null) {
					// Each row is copied field by field. The JSON keys "image", "networkimg1" and
					// "networkimg2" feed imgUrl and the two icon fields. Numeric fields read as 0
					// when absent.
					Equipment entity = new Equipment();
					entity.id = temp.getIntValue("id");
					entity.projectid = temp.getIntValue("projectid");
					entity.name = temp.getString("deviceName");
					entity.projectName = temp.getString("projectName");
					entity.deadline = temp.getString("deadline");
					entity.op = temp.getString("op");
					entity.lastday = temp.getString("lastday");
					entity.isEdit = temp.getIntValue("isEdit");
					entity.isPay = temp.getIntValue("isPay");
					entity.status = temp.getIntValue("status");
					entity.deviceCode = temp.getString("deviceCode");
					entity.isonline = temp.getIntValue("isonline");
					entity.imgUrl = temp.getString("image");
					entity.networktype1 = temp.getString("networktype1");
					entity.networktype1icon = temp.getString("networkimg1");
					entity.networklevel1 = temp.getString("networklevel1");
					entity.networktype2 = temp.getString("networktype2");
					entity.networktype2icon = temp.getString("networkimg2");
					entity.networklevel2 = temp.getString("networklevel2");
					datas.add(entity);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		// Items are ignored when lastday is "0" or isonline is not 1. lastday must be non-null, or
		// equals throws.
		if (!datas.get(position).lastday.equals("0")){
		if (datas.get(position).isonline == 1) {
			pos = position;
			setLoadingDiaLog(true);
			// Only the index is kept now. The live request is built once the code-294 token reply
			// arrives.
			_Volley().volleyRequest_GET(
					"/mobileHandle/camera/mokancamera.ashx?action=token", 294,
					this);
		}
		}
	}

	@Override
	public void onVodClick(final int position) {
		setLoadingDiaLog(true);
		// The recorded-video list is fetched with whatever token was last stored, so it relies on
		// an earlier 732 or 294 reply.
		StringRequest stringRequest = new StringRequest(
				StringRequest.Method.GET,
				"http://api.reiniot.com/v1/devices/"
						+ datas.get(position).deviceCode + "/vod-list",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						JSONObject jsonObject = Utils.jsonIsTrue(response);
						Intent intent = new Intent(getContext(),
								VodActivity.class);
						intent.putExtra("sn", datas.get(position).deviceCode);
						// start and end give the overall range. They read as 0 if the reply lacks
						// them.
						intent.putExtra("start",
								jsonObject.getIntValue("start"));
						intent.putExtra("end", jsonObject.getIntValue("end"));
						intent.putExtra("token", ReiniotUtils.token);

						List<Snippet> snippets = new ArrayList<Snippet>();
						JSONArray ja = JSON.parseArray(jsonObject
								.getString("objects"));
						if (ja != null) {
							for (int i = 0; i < ja.size(); i++) {
								com.alibaba.fastjson.JSONObject temp = JSON
										.parseObject(ja.get(i).toString());
								Snippet entity = new Snippet();
								entity.setStart(temp.getIntValue("start"));
								entity.setEnd(temp.getIntValue("end"));
								snippets.add(entity);
							}
						}
						// The snippet list is passed as one Gson JSON string because Snippet
						// objects are not put into the Intent directly.
						Gson gson = new Gson();
						String json = gson.toJson(snippets);
						intent.putExtra("snippets", json);

						startActivity(intent);
						dimss();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dimss();
						Config.setRequestFailureResponse(getActivity(), error);
					}
				}) {
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", ReiniotUtils.token);
				return headers;
			}
		};
		// 超时时间
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
						0,
						1.0f));
		HttpCilentManager.getInstance().getRequestQueue().add(stringRequest);
	}

	/**
	 * Hides the loading dialog; the Volley callbacks above call it on both success and error.
	 */
	public void dimss() {
		setLoadingDiaLog(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_tx:
			//筛选
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			// Submitting the filter reloads from page 1 using whatever state the checkboxes last
			// set.
			pageIndex = 1;
			getData();
			break;
		case R.id.sort_save_tx:
			// AddDeviceActivity receives the project under "projectId", while GalleryActivity
			// below receives it under "id" with empty start and end times.
			startActivity(new Intent(getActivity(),AddDeviceActivity.class).putExtra("projectId", projectId));
			break;
		case R.id.create_progress_linear:
			startActivity(new Intent(getActivity(),GalleryActivity.class)
			.putExtra("id", projectId)
			.putExtra("start_time", "")
			.putExtra("end_time", ""));
			break;
		case R.id.checklable_linear:
			showSignsDialog();
			break;
		case R.id.reset_tx:
			//重置
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			// Dropping the cached dialog forces showSignsDialog to rebuild it from the freshly
			// reset mStateList, so only "全部" is checked again.
			alertDialog = null;
			setSrceen();
			state = -1;
			showSignsDialog();
			break;
		}
	}

	private void showSignsDialog() {
		// The dialog and its checkbox views are built once and reused, so checkbox states persist
		// across openings until a reset.
		if (alertDialog == null) {
			layoutInflater = LayoutInflater.from(getContext());
			v = layoutInflater
					.inflate(
							R.layout.home_project_dynamic_select_sign_dialog,
							null);
			builder = new AlertDialog.Builder(getContext(), R.style.ActionSheetDialogStyle);
			alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(true);
			TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
			tv_title.setVisibility(View.GONE);
			TextView tv_sign = (TextView) v.findViewById(R.id.tv_sign);
			tv_sign.setText("选择设备状态");
			flowLayout = (LableFlowLayout) v.findViewById(R.id.flow_sign);
			flowLayout.removeAllViews();
			ListViewScroll mTypeChildList = (ListViewScroll) v
					.findViewById(R.id.typechild_list);
			mTypeChildList.setVisibility(View.GONE);
			mResetTx = (TextView) v.findViewById(R.id.reset_tx);
			mSubmitTx = (TextView) v.findViewById(R.id.submit_tx);
			mResetTx.setOnClickListener(this);
			mSubmitTx.setOnClickListener(this);
			// Each checkbox's tag is its index in mStateList, which the change listeners use to
			// look up the filter id.
			for (int i = 0; i < mStateList.size(); i++) {

				View signView = layoutInflater.inflate(
						R.layout.home_project_dynamic_check_sign, null);
				CheckBox signCheck = (CheckBox) signView
						.findViewById(R.id.check_sign);
				signCheck.setText(mStateList.get(i).name);
				signCheck.setTag(i);
				if (mStateList.get(i).state == 1) {
					signCheck.setChecked(true);
				}
				flowLayout.addView(signView);
			}
			checkChange(flowLayout);
		}
		// The content view and the bottom, full-width window layout are applied on every showing,
		// including reuse of the cached dialog.
		alertDialog.show();
		alertDialog.setContentView(v);
		Window dialogWindow = alertDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}

	private void setSrceen() {
		// Entry i gets id i-1, so "全部" is -1 (matching the default state) and "已到期" is 3. Only the
		// first entry starts checked.
		String[] strings = { "全部", "在线", "离线", "即将超期", "已到期" };
		mStateList.clear();
		for (int i = 0; i < strings.length; i++) {
			ChangeScreen entity = new ChangeScreen();
			entity.id = i-1;
			if (i == 0) {
				entity.state = 1;
			}
			entity.name = strings[i];
			mStateList.add(entity);
		}
	}

	private void checkChange(final LableFlowLayout layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			CheckBox c = (CheckBox) layout.getChildAt(i).findViewById(
					R.id.check_sign);
			final int index = i;
			// These listeners make the boxes act as a single choice. Checking one sets state to
			// its id and unchecks every other box. Those unchecks fire with isChecked false and
			// change nothing. Unchecking the sole checked box leaves state unchanged.
			c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						state = mStateList.get((Integer) buttonView.getTag()).id;
					}
					for (int j = 0; j < layout.getChildCount(); j++) {
						CheckBox c = (CheckBox) layout.getChildAt(j)
								.findViewById(R.id.check_sign);
						if (j != index) {
							if (isChecked) {
								c.setChecked(false);
							}
						}
					}
				}
			});
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Every box is cleared when the changed box's entry has state 1 in mStateList, which
		// setSrceen sets only for "全部".
		for (int i = 0; i < flowLayout.getChildCount(); i++) {
			CheckBox c = (CheckBox) flowLayout.getChildAt(i).findViewById(
					R.id.check_sign);
			if (mStateList.get((Integer) buttonView.getTag()).state == 1) {
				c.setChecked(false);
			}
		}
	}

	/**
	 * Stores the project id under "id", which onCreate reads back into projectId.
	 */
	public static VideoFileFragment newInstance(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", id);
		VideoFileFragment fragment = new VideoFileFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private PBroadcastReceiver receiver;

	class PBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A "VideoRefresh" broadcast reloads the device list from page 1 with the current
			// filter.
			if (intent.getAction().equals("VideoRefresh")) {
				pageIndex = 1;
				getData();
			}
		}

	}

}
