/*
 * Lists a project's orders in one of two modes chosen by the "num" argument. Type 0 loads service
 * orders under code 357 and shows an add button; any other value loads delivery records under code
 * 355 and hides the button. Each successful response clears the shared material list before
 * onSuccess handles it, and a 357 reply also rebuilds the static entitys filter groups, which
 * pull-down posts on EventBus before reloading. ScreenBean events received from EventBus query the
 * 357 endpoint again with filter values. Delete and revoke callbacks from the adapter send
 * requests under codes 18 and 19, and their success reloads the list.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerEntity;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.home.material.AddPurchaseActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.laborcost.activity.WorkerCostDetailActivity;
import com.mobile.cloudcubic.home.material.laborcost.bean.ScreenBean;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MaterialSubscribe;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

//物料配送
public class MaterialSubscribeFragment extends SingleBaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, MaterialSubscribe.OnItemDeleteListenner {

	private ListViewScroll mListView;
	private View addView;
	/**
	 * type holds the "num" argument; 0 selects service-order mode and any other value selects
	 * delivery mode.
	 */
	private int projectId, type;
	/**
	 * Shared by reference with the adapter and cleared at the start of every successful response,
	 * whatever its code.
	 */
	private List<Material.MaterialBean> material;
	private MaterialSubscribe<Material.MaterialBean> adapter;

	private PullToRefreshScrollView mScrollView;
	private MyBroadCast broadCast;
	/**
	 * Static, so it is shared by every instance and outlives the fragment. It is rebuilt on each
	 * successful 357 reply and posted on EventBus on pull-down.
	 */
	public static ArrayList<AllCustomerEntity> entitys = new ArrayList<>();

	@Override
	protected View onCreate(LayoutInflater inflate,
                            @Nullable ViewGroup container,
                            @Nullable Bundle savedInstanceState) {
		View v = inflate.inflate(R.layout.home_project_dynamic_project_material_subscribe_fragment, container, false);
		// Registered here and unregistered in onDestroyView, so events are only received while the
		// view exists.
		EventBus.getDefault().register(this);
		init(v);
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread with the chosen filters. It queries the service
	 * order endpoint only when type is 0, and reuses code 357 so the normal 357 parsing
	 * applies.
	 */
	public void onEventMainThread(ScreenBean screenBean) {
		if (type != 0) {
			return;
		}
		setLoadingDiaLog(true);
		// The three status values are appended to the query as given. The reply goes through the
		// normal 357 branch, which also rebuilds entitys.
		_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId="
						+ projectId + "&isnew=1&sgclstatus=" + screenBean.sgclstatus+"&grgfstatus="+screenBean.grgfstatus+"&sgstatus="+screenBean.sgstatus,
				357, this);
	}

	private void init(View v) {
		addView = v.findViewById(R.id.added_material_subscribe);
		mListView = (ListViewScroll) v.findViewById(R.id.list_material_subscribe);
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefreshscrollview_material_subscribe);
		// Installs the empty-state view on the list through ScrollConstants.
		ScrollConstants.setListViewEmpty(mListView,getActivity());

		material = new ArrayList<Material.MaterialBean>();
		// The null check keeps the receiver from being registered twice if init runs again on the
		// same instance.
		if (broadCast == null) {
			broadCast = new MyBroadCast();
			IntentFilter filter = new IntentFilter("MaterialSubscribeFragment");
			BRConstants.registerReceiverActivity(getContext(), broadCast, filter);
		}
		// Both pull gestures are enabled, but pull-up only ends the refresh animation, because the
		// list is not paged.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {//下拉刷新
				setLoadingDiaLog(true);
				// Posts the filter groups from the last 357 reply before reloading the list.
				EventBus.getDefault().post(entitys);
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//上拉加载，这里不执行操作
				mScrollView.onRefreshComplete();
			}
		});
		// The arguments come from newInstance and must be present.
		Bundle bundle = getArguments();
		projectId = bundle.getInt("projectId", 0);
		type = bundle.getInt("num", 0);

		if (type != 0) {//type不为0时隐藏新增按钮
			addView.setVisibility(View.GONE);
		}

		adapter = new MaterialSubscribe<Material.MaterialBean>(getContext(),material);
		mListView.setAdapter(adapter);
		adapter.setOnItemDeleteListenner(this);
		mListView.setOnItemClickListener(this);
		addView.setOnClickListener(this);
	}

	@Override
	protected void executeLoad() {
		setLoadingDiaLog(true);
		getData();
	}

	protected void getData() {
		// Mode choice: type 0 uses code 357 and the "row" array, other values use code 355 and the
		// "items" array.
		if (type == 0) {
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId="
					+ projectId + "&isnew=1", 357, this);//服务订购
		} else {
			_Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdistribution.ashx?action=list&n=1&pId="
					+ projectId, 355, this);//配送物料
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.added_material_subscribe://新增
			Intent intent = new Intent(getContext(),
					AddPurchaseActivity.class);
			Bundle data = new Bundle();
			data.putInt("id", projectId);
			intent.putExtra("data", data);
			getContext().startActivity(intent);
			break;
		}
	}

	/**
	 * Stores projectId and num as arguments, which init reads back; num becomes type.
	 */
	public static MaterialSubscribeFragment newInstance(int projectId, int num) {
		Bundle bundle = new Bundle();
		bundle.putInt("projectId", projectId);
		bundle.putInt("num", num);
		MaterialSubscribeFragment fragment = new MaterialSubscribeFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		if (jsonIsTrue.getIntValue("status") != 200) {
			DialogBox.alert(getContext(), jsonIsTrue.getString("msg"));
			mScrollView.onRefreshComplete();
		} else {
			// Because the list is emptied before the switch, a delete or revoke reply (18 or 19)
			// first shows an empty list. getData then refills it with a fresh 355 or 357 response.
			material.clear();
			switch (code) {
			case 18:
			case 19://删除、撤销
				adapter.notifyDataSetChanged();
				DialogBox.alert(getContext(),jsonIsTrue.getString("msg"));
				getData();//刷新数据
				break;
			case 355:
				String fontColor = jsonIsTrue.getString("companyname");
				JSONObject jsondatas = JSON.parseObject(jsonIsTrue
						.getString("data"));
				JSONArray itemss = JSON.parseArray(jsondatas
						.getString("items"));
				// Only a non-empty items array is parsed; otherwise the list stays cleared and the
				// adapter shows it empty.
				if (itemss != null && itemss.size() > 0) {
					for (int i = 0; i < itemss.size(); i++) {
						JSONObject obj = JSON.parseObject(itemss
								.get(i).toString());
						if (obj != null) {
							String number = obj.getString("number");// 单号
							String num = obj.getString("num");// 编号
							String djId = obj.getString("djId");// 订单id
							String status = obj.getString("status");// 订单状态
							String date = obj.getString("date");// 配送日期
							String dateyear = obj.getString("dateyear");// 配送年份
							String datemd = obj.getString("datemd");// 配送月日
							String datehm = obj.getString("datehm");// 配送时分

							int totalQty = obj.getIntValue("totalQty");// 数量
							// Each bean also receives the current type.
							Material.MaterialBean entity = new Material.MaterialBean(
									number, num, dateyear, datemd,
									datehm, djId, status, date,
									totalQty, type);
							material.add(entity);
						}
					}
				}
				adapter.notifyDataSetChanged();
				break;
			case 357:
				JSONObject jsondata = JSON.parseObject(jsonIsTrue
						.getString("data"));
				JSONArray items = JSON.parseArray(jsondata
						.getString("row"));
				if (items != null) {
					for (int i = 0; i < items.size(); i++) {
						JSONObject obj = JSON.parseObject(items
								.get(i).toString());
						if (obj != null) {
							String billNo = obj.getString("billNo");
							String djId = obj.getString("id");// id
							String status = obj.getString("statusStr");// 状态
							String datet = obj.getString("createTime");// 创建时间
							int totalQty = obj.getIntValue("requestNumber");// 申请数量

							int typeOrder = obj.getIntValue("type");
							// For orders of type 2, the creator's name is appended to the date
							// text shown for the row.
							if(typeOrder == 2)
								datet += "  创建人:"+obj.getString("createusername");

							int yck = obj.getIntValue("sendCount");
							Material.MaterialBean payment = new Material.MaterialBean(djId, status, datet,
									totalQty, billNo,yck, type);
							// id, materialtype, state and statusType drive onItemClick routing and
							// the delete and revoke rules below.
							payment.id = obj.getIntValue("id");
							payment.materialtype = obj.getIntValue("type");
							payment.state = obj.getIntValue("status");
							payment.fontColor = obj.getString("clor");
							payment.statusType = obj.getIntValue("statusType");
							material.add(payment);
						}
					}
				}
				// Every filter group is rebuilt with number 3 and each option's state reset to 0,
				// so earlier selections in entitys are dropped.
				entitys.clear();
				JSONArray entityArray = jsondata.getJSONArray("fliterModule");
				if (entityArray != null) {
					for (int i = 0; i < entityArray.size(); i++) {
						JSONObject object = entityArray.getJSONObject(i);
						AllCustomerEntity entity = new AllCustomerEntity();
						entity.name = object.getString("name");
						entity.mScreenList = new ArrayList<>();
						entity.number = 3;
						JSONArray jsonArray = object.getJSONArray("chilModuleRows");
						if (jsonArray != null) {
							for (int k = 0;k<jsonArray.size();k++) {
								JSONObject childObj = jsonArray.getJSONObject(k);
								ChangeScreen screen = new ChangeScreen();
								screen.id = childObj.getIntValue("id");
								screen.name = childObj.getString("str");
								screen.state = 0;
								entity.mScreenList.add(screen);
							}
						}
						entitys.add(entity);
					}
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// The list keeps its previous content on failure; only the dialog and refresh animation
		// end.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// In type 0 the row's materialtype picks the screen: 0 opens PurchaseMaterialListActivity,
		// 2 opens WorkerCostDetailActivity, and any other value opens SubcribeListActivity. In
		// other modes a row opens BillOfMaterialActivity with its djId.
		if (type == 0) {
			if (material.get(position).materialtype == 0) {
				Material.MaterialBean rep = material.get(position);
				Intent intent = new Intent(getActivity(),
						PurchaseMaterialListActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("orderId", rep.id);
				intent.putExtra("state", rep.state);
				startActivity(intent);
			} else if (material.get(position).materialtype == 2) {
				Material.MaterialBean bean = material.get(position);

				Intent intent = new Intent(getActivity(), WorkerCostDetailActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("id", bean.id);
				intent.putExtra("state", bean.state);
				startActivity(intent);
			} else {
				Material.MaterialBean rep = material.get(position);
				Intent intent = new Intent(getActivity(),
						SubcribeListActivity.class);
				intent.putExtra("projectId", projectId);
				intent.putExtra("orderId", rep.id);
				intent.putExtra("state", rep.state);
				startActivity(intent);
			}
		} else {
			Material.MaterialBean rep = material.get(position);
			Intent intent = new Intent(getContext(), BillOfMaterialActivity.class);
			// This screen reads its inputs from a Bundle under "data", with num 4 and the project
			// id passed as "id".
			Bundle data = new Bundle();
			data.putString("title", "配送详情");
			data.putString("djId", rep.djId);
			data.putInt("id", projectId);
			data.putInt("num", 4);
			intent.putExtra("data", data);
			startActivity(intent);
		}
	}

	@Override
	public void onItemDelete(View view, Material.MaterialBean bean) {
		setLoadingDiaLog(true);
		// Delete actions by materialtype: 0 uses delete, 2 uses deleteworkercostorder but only
		// while statusType is 0, and others use labourdelete. Every request uses code 18, and a
		// blocked type 2 delete hides the dialog and shows a toast instead.
		if (bean.materialtype == 0) {
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=delete&id="
					+ bean.id, 18, this);
		} else if (bean.materialtype == 2) {
			if(bean.statusType == 0){
				_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=deleteworkercostorder&id=" + bean.id,
						18, this);
			} else {
				setLoadingDiaLog(false);
				ToastUtils.showShortToast(getActivity(),"已提交内容不能删除");
			}
		} else {
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourdelete&id="
							+ bean.id,
					18, this);
		}
	}

	@Override
	public void onItemRevoke(View view, Material.MaterialBean bean) {
		setLoadingDiaLog(true);
		// Revoke uses code 19 for types 0 and others; type 2 is refused locally without a request.
		if (bean.materialtype == 0) {
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=revoke&id="
					+ bean.id, 19, this);
		} else if (bean.materialtype == 2) {
			setLoadingDiaLog(false);
			ToastUtils.showShortToast(getActivity(),"不可撤销");
		} else {
			_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourrevoke&id="
							+ bean.id,
					19, this);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in init.
		getContext().unregisterReceiver(broadCast);
		mListView.destroyDrawingCache();
	}

	class MyBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// No action check is made here; only intents matching the "MaterialSubscribeFragment"
			// filter reach it, and they reload only when isRefresh is true.
			boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
			if (isRefresh) {
				getData();
			}
		}
	}
}
