/*
 * Shows the material lines of one purchase requisition order in a paged, pull-to-refresh list that
 * can be filtered by category tab and search keyword, and lets the user add, delete and submit
 * lines. Every list load uses request code 355 and ends in Bind, which clears mateScreens only
 * when pageIndex is 1 and otherwise appends, so each path that restarts the list sets pageIndex to
 * 1 before requesting. Delete (732) and submit (357) responses both trigger a reload. The status
 * the server returns, 0 or 1, decides whether template, add, delete and submit are offered.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.PurchaseMaterialListAdapter;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the list state shared by the refresh, search, tab and network callbacks: url, tabIndex,
 * pageIndex and keyword together decide which request is sent, and Bind overwrites the order
 * fields from each response.
 */
@SuppressLint("HandlerLeak")
public class PurchaseMaterialListActivity extends BaseObjectActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/*************************************************
	 * 相关控件
	 */
	private PullToRefreshScrollView mScrollView;// 刷新控件
	private LinearLayout purchaseMaterialsDetails;// 申购明细
	private TextView materialTitle;// 单据头
	private TextView materailMoney;// 总金额
	private TextView materialNum;// 总数量
	private Button submitBtn;// 提交按钮
	private RelativeLayout nocontent_img; // 暂无数据图片
	private Button nocontent_btn; // 暂无数据按钮
	private TextView nocontent_tx;
	private SearchView searchView;
	/**
	 * Swiping a row reveals the single delete item built in initSwipeMenu; tapping a row opens
	 * that line's details.
	 */
	private SideslipListView gencenter_list;
	private PurchaseMaterialListAdapter materialAdapter;
	private Button principalAllBtn;// 全部
	private Button principalBtn;// 主材
	private Button auxiliaryBtn;// 辅材
	private RelativeLayout checkProcessRela;// 查看流程
	private TextView checkProcess;// 查看流程
	/*************************************************
	 * 数量实体与数据源
	 */
	private List<Material.PurchaseMaterialList> mateScreens;
	/****************************
	 * 单据相关数据
	 */
	private String orderIdStr;
	/**
	 * Starts as the intent extra, but Bind replaces it with the server's orderId, so later add,
	 * submit and detail calls use the server value while url keeps the value it was built with.
	 */
	private int orderId;// 申购单id
	/**
	 * Appended raw to url, so the request ends in "&tabIndex=-1", "&tabIndex=0" or "&tabIndex=1".
	 */
	private int tabIndex = -1;// -1全部0主材1辅材
	private int projectId;
	/**
	 * Replaced by the server "status" in Bind; 0 enables editing and submitting, 1 hides those
	 * controls and blocks swipe deletion.
	 */
	private int state;// 是否已提交
	/**
	 * Read by Bind: 1 means replace the list, anything higher means append the page.
	 */
	private int pageIndex = 1;
	/**
	 * Makes the submitted-state list setup in Bind run only once; it is reset to 0 after a
	 * successful submit so the next load redoes that setup.
	 */
	private int isInit;
	private int isCheckFlow; // 是否选择流程(0.否1是)
	/**
	 * 0 means no flow is chosen, which blocks submit when isCheckFlow is 1; set from the
	 * response's flowId and from the flow picker result.
	 */
	private int processId;// 流程id
	/**
	 * Taken from the response and forwarded to the add-material screen; it stays null until the
	 * first Bind.
	 */
	private String companycode;
	/**
	 * Ends with "&tabIndex=" so each request only appends the current tab; it is built once in
	 * onCreate.
	 */
	private String url;
	/**
	 * Kept so pull-up paging sends the same filter as the search that produced the first page.
	 */
	private String keyword = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		orderId = getIntent().getIntExtra("orderId", 0);
		orderIdStr = getIntent().getStringExtra("orderIdStr");
		state = getIntent().getIntExtra("state", 0);
		// Example: orderId 15 gives "...orderId=15&tabIndex=", and the first getData adds -1 to
		// it.
		url="/newmobilehandle/newRequestOrder.ashx?action=getordergoodslist&orderId="+orderId+"&tabIndex=";
		// When the caller sent no numeric id, the string extra orderIdStr identifies the order
		// instead.
		if(orderId==0){
			url="/newmobilehandle/newRequestOrder.ashx?action=getordergoodslist&orderId="+orderIdStr+"&tabIndex=";
		}
		principalAllBtn = (Button) findViewById(R.id.purchase_all);
		principalBtn = (Button) findViewById(R.id.purchase_principal);
		auxiliaryBtn = (Button) findViewById(R.id.purchase_auxiliary);
		//查看流程
		checkProcessRela= (RelativeLayout) findViewById(R.id.check_process_rela);
		checkProcess= (TextView) findViewById(R.id.check_process);
		checkProcessRela.setOnClickListener(this);
		//搜索框
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setHint("搜索材料名称或型号");
		searchView.setHintImage(R.drawable.serach3);
		searchView.setOnSearchClick(new SearchView.onSearch() {
			@Override
			public void startSearch(String editcon) {
				// A search restarts at page 1, so Bind replaces the list rather than appending.
				pageIndex = 1;
				// The search view hands over its text with a "&keyword=" prefix; stripping it
				// leaves the plain keyword for the POST body and for later pages.
				keyword=editcon.replace("&keyword=", "");
				Map<String, String> map = new HashMap<>();
				map.put("keyWord", editcon.replace("&keyword=", ""));
				// Searches are posted with keyWord in the body but use code 355 as well, so they
				// reach Bind the same way as a plain load; unlike getData, no loading dialog is
				// shown.
				_Volley().volleyStringRequest_POST(url+tabIndex + "&pageIndex=" + pageIndex + "&pageSize="+Config.pageSize, 355,map, PurchaseMaterialListActivity.this);
			}

		});
		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
		materialTitle = (TextView) findViewById(R.id.material_title);
		materailMoney = (TextView) findViewById(R.id.materail_money);
		materialNum = (TextView) findViewById(R.id.material_num);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		purchaseMaterialsDetails = (LinearLayout) findViewById(R.id.purchase_materialsdetails);
		nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
		nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
		initSwipeMenu();
		// 设置没有数据的界面宽高数据
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
		nocontent_tx.setTextSize(14);
		nocontent_tx.setMinLines(6);// 最小显示6行
		mateScreens = new ArrayList<>();
		materialAdapter = new PurchaseMaterialListAdapter(this, mateScreens);
		gencenter_list.setAdapter(materialAdapter);
		nocontent_btn.setText("添加材料");
		nocontent_tx.setText("暂无材料\n请添加");
		principalAllBtn.setOnClickListener(this);
		principalBtn.setOnClickListener(this);
		auxiliaryBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		nocontent_btn.setOnClickListener(this);
		purchaseMaterialsDetails.setOnClickListener(this);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-down drops the search and reloads page 1 of the current tab without a
				// keyword.
				pageIndex = 1;
				searchView.setClear();
				keyword="";
				getData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pull-up asks for the next page with the stored keyword; with pageIndex above 1,
				// Bind appends the rows to the current list.
				pageIndex++;
				Map<String, String> map = new HashMap<>();
				map.put("keyWord", keyword);
				_Volley().volleyStringRequest_POST(url+tabIndex + "&pageIndex=" + pageIndex + "&pageSize="+Config.pageSize, 355,map, PurchaseMaterialListActivity.this);
			}
		});
		// The first load uses tabIndex -1, every category, and page 1.
		getData();
	}

	/**
	 * Sends a paged GET with the current tab, page and Config.pageSize but no keyword, so callers
	 * clear the search first when they mean a plain list.
	 */
	public void getData(){
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET_PAGE(url+tabIndex,pageIndex,Config.pageSize,355,this);
	}

	/**
	 * Reloads page 1 whenever true is posted on the default bus, including the post that follows a
	 * successful submit in onSuccess.
	 */
	public void onEventMainThread(Boolean b)
	{
		if(b){
			pageIndex = 1;
			getData();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_materiallist_main);
	}

	@Override
	protected String setTitleString() {
		return "申购单详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick1(View v) {
		// The template screen is offered only while the order is still editable.
		if (state == 0) { // 模板
			startActivity(new Intent(PurchaseMaterialListActivity.this, MaterialTemplateActivity.class).putExtra("projectId", projectId)
			.putExtra("orderId", orderId));
		}
	}

	@Override
	protected void onIntentClick(View v) {
		// Adding materials is offered only while the order is still editable; companycode comes
		// from the latest Bind.
		if (state == 0) { // 材料新增
			Intent mIntent = new Intent(PurchaseMaterialListActivity.this, AuxiliaryMaterialsActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("projectId", projectId);
			mIntent.putExtra("orderId", orderId);
			mIntent.putExtra("companycode",companycode);
			startActivity(mIntent);
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		// The loading dialog and the refresh indicator are closed for every response code before
		// it is handled.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if (code == 355) {//获取列表
			JSONObject josnobj = Utils.jsonIsTrue(result);
			// Only status 200 is bound; any other status shows the server message instead of
			// touching the list.
			if (josnobj.getIntValue("status")==200) {
				Bind(result);
			} else {
				DialogBox.alertFins(this, josnobj.getString("msg"));
			}
		} else if (code == 732) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status")==200) {
				// After a delete the list restarts at page 1 so the removed row and the new totals
				// come from the server.
				pageIndex = 1;
				getData();
				DialogBox.alert(this, josnobj.getString("msg"));
			} else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		} else if (code == 357) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status")==200) {
				// After a submit the order becomes status 1; resetting isInit lets the reload
				// apply the read-only layout, and the event and broadcast tell other screens to
				// refresh.
				isInit=0;
				getData();
				EventBus.getDefault().post(true);
				BRConstants.sendBroadcastActivity(this, new String[]{"MaterialSubscribeFragment"},true);
				DialogBox.alert(this, josnobj.getString("msg"));
			} else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Any failed request, including a load-more or a delete, closes this screen after the
		// indicators are stopped.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		finish();
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the register call in onCreate so the bus holds no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Reads the order header, flow info and one page of rows from the response's "data" object,
	 * adjusts the controls to the order status, and appends the rows to mateScreens before
	 * notifying the adapter.
	 */
	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		// Page 1 replaces the list; later pages add to it.
		if (pageIndex == 1) {
			mateScreens.clear();
		}
		JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		companycode=data.getString("companycode");
		// The server status replaces the value passed in the intent, so the intent value only
		// matters until the first response.
		state = data.getIntValue("status");
		projectId = data.getIntValue("projectId");
		orderId = data.getIntValue("orderId");
		isCheckFlow = data.getIntValue("isChonse");
		processId = data.getIntValue("flowId");
		//是否选择办理流程
		checkProcess.setText(data.getString("flowStr"));
		// The flow row is shown only when the order is editable and the server requires a flow
		// (isChonse 1).
		if (state == 0&&isCheckFlow==1) {
			checkProcessRela.setVisibility(View.VISIBLE);
		} else {
			checkProcessRela.setVisibility(View.GONE);
		}
		JSONArray rows = JSON.parseArray(data.getString("rows"));
		// Submitted orders lose the header actions and the submit button, and the list is shown
		// even when empty.
		if (state == 1) {
			setOperationImage(0); // 隐藏
			setOperationOneContent("");
			submitBtn.setVisibility(View.GONE);
			if (isInit == 0) {
				isInit = 1;
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
				ScrollConstants.setListViewEmpty(gencenter_list, this);
			}
		} else {
			// Editable orders get the template text and the add icon in the header.
			setOperationOneContent("模版");
			setOperationImage(R.mipmap.icon_all_add);
			submitBtn.setText("提交");
		}
		// Header, total amount and total quantity are rewritten from every page, so the last page
		// loaded decides them.
		materialTitle.setText("单据(" + data.getString("orderNo") + ")");
		materailMoney.setText("" + data.getString("totalAmount"));
		materialNum.setText("" + data.getString("totalNum"));
		// A missing rows array leaves the list as it is, or empty when this was page 1.
		if(rows!=null){
			for (int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				// Rows that parse to null are skipped rather than added as blank lines.
				if (obj != null) {
					Material.PurchaseMaterialList entity = new Material.PurchaseMaterialList();
					entity.id = obj.getIntValue("id");
					entity.goodsId = obj.getIntValue("goodsId");
					entity.name = obj.getString("goodsName");
					entity.spec = obj.getString("spec");
					entity.imgUrl = obj.getString("imagePath");
					entity.model = obj.getString("brandCode");
					entity.price = obj.getString("amount");
					entity.amount = obj.getString("num");
					mateScreens.add(entity);
				}
			}
		}
		// Example: an editable order whose page 1 returns no rows shows the empty placeholder with
		// its add button and hides the list.
		if(state==0){
			if (mateScreens.size() == 0) {
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		}
		materialAdapter.notifyDataSetChanged();
	}

	/**
	 * position indexes mateScreens, which backs the adapter; the delete request carries that
	 * line's id and comes back as code 732.
	 */
	private SwipeMenuListView.OnMenuItemClickListener onItemClick = new SwipeMenuListView.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
			// The status check uses the value from the last Bind, so a submitted order refuses
			// deletion without asking the server.
			if (state == 1) {
				DialogBox.alert(PurchaseMaterialListActivity.this, "已提交不能删除!");
			} else {
				new AlertDialog(PurchaseMaterialListActivity.this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要删除该材料信息？").setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoadingDiaLog(true);
								_Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=ordermateriallistdelete&id="
										+ mateScreens.get(position).id, 732, PurchaseMaterialListActivity.this);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
			return false;
		}
	};

	/**
	 * Converts dp to pixels with the screen density; for example 100 dp at density 2.0 gives 200
	 * px, and any fraction is dropped by the int cast.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nocontent_btn: // 添加材料
				Intent mIntentt = new Intent(PurchaseMaterialListActivity.this, AuxiliaryMaterialsActivity.class);
				mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntentt.putExtra("projectId", projectId);
				mIntentt.putExtra("orderId", orderId);
				mIntentt.putExtra("companycode",companycode);
				startActivity(mIntentt);
				break;
			case R.id.submit_btn: {
				// When the order needs a flow and none is picked, break leaves the switch before
				// the confirmation dialog is built.
				if (state == 0) {
					if (isCheckFlow == 1 && processId == 0) {
						ToastUtils.showShortToast(PurchaseMaterialListActivity.this, "请选择流程");
						break;
					}
				}
				new AlertDialog(this).builder().setTitle("[" + getResources().getString(R.string.activity_name) + "]").setMsg("您确定要提交申购单？").setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoadingDiaLog(true);
								// processId is sent as-is, 0 when the order needs no flow; the
								// response is handled as code 357.
								_Volley().volleyRequest_GET(
										"/newmobilehandle/newRequestOrder.ashx?action=ordermateriallistsubmit&orderId=" + orderId+ "&flowId=" + processId
												+ "&v=1.2", 357, PurchaseMaterialListActivity.this);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
				break;
			case R.id.check_process_rela: {
				// The flow picker is started with request code 296; its choice comes back in
				// onActivityResult.
				Intent iProcess = new Intent(PurchaseMaterialListActivity.this, CheckProcessActivity.class);
				iProcess.putExtra("projectId", projectId);
				iProcess.putExtra("type", 11);// 采购单
				startActivityForResult(iProcess, 296);
			}
				break;
			case R.id.purchase_all: { // 全部
				// Each tab resets to page 1 and sets tabIndex before getData, so the new category
				// replaces the list. getData carries no keyword, so the search box and the stored
				// keyword are cleared.
				pageIndex = 1;
				tabIndex = -1;
				searchView.setClear();
				keyword="";
				getData();
				principalAllBtn.setTextColor(getResources().getColor(R.color.wuse6));
				principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
				principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
				principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
				auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
				auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
			}
				break;
			case R.id.purchase_principal: // 主材
				pageIndex = 1;
				tabIndex = 0;
				searchView.setClear();
				keyword="";
				getData();
				principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
				principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
				principalBtn.setTextColor(getResources().getColor(R.color.wuse6));
				principalBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
				auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse4));
				auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
				break;
			case R.id.purchase_auxiliary: // 辅材
				pageIndex = 1;
				tabIndex = 1;
				searchView.setClear();
				keyword="";
				getData();
				auxiliaryBtn.setTextColor(getResources().getColor(R.color.wuse6));
				auxiliaryBtn.setBackgroundResource(R.drawable.layer_purchase_principal);
				principalBtn.setTextColor(getResources().getColor(R.color.wuse4));
				principalBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
				principalAllBtn.setTextColor(getResources().getColor(R.color.wuse4));
				principalAllBtn.setBackgroundResource(R.drawable.layer_purchase_auxiliary);
				break;
			case R.id.purchase_materialsdetails: { // 跳到申购明细
				Intent intent = new Intent(this, PurchaseMaterialsDetailsActivity.class);
				intent.putExtra("projectId", projectId);
				// The order id is sent under the key "oderId", the key this intent uses.
				intent.putExtra("oderId", orderId);
				startActivity(intent);
			}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight to mateScreens because the adapter is built on that list.
		Material.PurchaseMaterialList entity = mateScreens.get(position);
		Intent intent = new Intent(PurchaseMaterialListActivity.this, PurchaseMaterialDetailsActivity.class);
		intent.putExtra("isAdd",false);
		// The current status is passed so the details screen knows whether the line may be edited.
		intent.putExtra("status",state);
		intent.putExtra("id",entity.id);
		intent.putExtra("goodsId",entity.goodsId);
		intent.putExtra("oderId",orderId);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 293 from request 296 is used; it sets the flow sent with the next submit and
		// updates the shown flow name.
		if (requestCode == 296 && resultCode == 293) {// 所属流程
			// A result with no processId extra sets 0, which blocks submit again when a flow is
			// required.
			processId = data.getIntExtra("processId", 0);
			checkProcess.setText(data.getStringExtra("name"));
		}
	}

	/**
	 * Gives each row one 100 dp red "删除" swipe item, routes its clicks to the onItemClick listener
	 * field, and routes plain row taps to this activity.
	 */
	void initSwipeMenu() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				createMenu(menu);
			}

			private void createMenu(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				item2.setWidth(dp2px(100));
				item2.setTitle("删除");
				item2.setTitleSize(18);
				item2.setTitleColor(Color.WHITE);
				menu.addMenuItem(item2);
			}
		};
		// set creator
		gencenter_list.setMenuCreator(creator);
		gencenter_list.setOnMenuItemClickListener(onItemClick);
		gencenter_list.setOnItemClickListener(this);
	}
}
