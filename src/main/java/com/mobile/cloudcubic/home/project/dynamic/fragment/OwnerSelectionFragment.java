/*
 * Shows one project's owner material-selection stages as a swipeable list, with header totals, a
 * submitted/unsubmitted status and a button that submits or withdraws them. onCreate reads the
 * project id, builds the stage-list URL and wires the views. Initial load, pull-down refresh and
 * the "OwnerSelection" broadcast all send the same GET with request code 355. onSuccess routes
 * each reply by its request code: a 355 reply goes to Bind, which refills mateScreens in place and
 * sets state, isNewRegionType and isShowConfirm. The click handlers read those three fields, so
 * before the first successful load they act on their default of 0.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.CreatedStageSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerSelectionActivity;
import com.mobile.cloudcubic.home.material.owner.StageSelectionAdapter;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMarkingActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.OwnerMaterialConfirmDeatilsActivity;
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
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**业主阶段选材*/
@SuppressLint("HandlerLeak")
public class OwnerSelectionFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * The adapter holds this same list object, so Bind clears and refills it in place and then
	 * calls notifyDataSetChanged; assigning a new list here would leave the adapter showing the
	 * old one.
	 */
	private List<Material.OwnerRegionList> mateScreens = new ArrayList<Material.OwnerRegionList>();//阶段列表
	private SideslipListView gencenter_list;//二级列表
	private TextView materailMoney,materialNum,materialTitle;
	private TextView materialStatus;
	private Button submitBtn,addBtn;
	private StageSelectionAdapter materialAdapter;
	private TextView nocontent_tx;//无数据提示信息
	private Button nocontent_btn;//无数据时的按钮
	private RelativeLayout nocontent_img;//无数据时的图片


	private int projectId;//项目Id
	private String url;//请求网址

	/**
	 * Set only by Bind from the server reply. It decides the button texts, whether swipe delete is
	 * allowed and which status value the submit button posts.
	 */
	private int state;//0;未提交 1;已提交

	private MyAcceptanceBroad broad;//监听广播

	private PullToRefreshScrollView mScrollView;

	/**
	 * Chooses the row labels, whether the swipe delete menu is installed and which activity an
	 * item click opens.
	 */
	private int isNewRegionType;//0;以前走原来流程 1走新的逻辑

	/**
	 * Read only while state is not 0; the value 1 turns the add button into a confirm-request
	 * button that opens the confirm details screen.
	 */
	private int isShowConfirm;//判断是否显示确认申请

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_project_dynamic_fragment_selection_fragment, container, false);
		Bundle b=this.getArguments();
		if (b!=null) {
			// Reads the key that newInstance writes; without arguments projectId stays 0 and the
			// URL below carries projectId=0.
			projectId=b.getInt("id");
		}

		gencenter_list = (SideslipListView) view.findViewById(R.id.gencenter_list);

		materialTitle = (TextView) view.findViewById(R.id.material_title);
		materailMoney = (TextView) view.findViewById(R.id.materail_money);
		materialNum= (TextView) view.findViewById(R.id.material_num);
		materialStatus= (TextView) view.findViewById(R.id.material_status);
		submitBtn=(Button) view.findViewById(R.id.submit_btn);
		addBtn=(Button)view.findViewById(R.id.add_btn);
		nocontent_tx=(TextView)view.findViewById(R.id.nocontent_tx);
		nocontent_btn=(Button)view.findViewById(R.id.nocontent_btn);
		nocontent_img=(RelativeLayout)view.findViewById(R.id.nocontent_linear);

		// The empty-state panel takes the full width and 58% of the height, so at a height of 1000
		// it gets 580.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(getActivity()),
				(int)(DynamicView.dynamicHeight(getActivity())*0.58), nocontent_img);
		nocontent_tx.setTextSize(14);
		nocontent_tx.setMinLines(6);

		materialAdapter = new StageSelectionAdapter(getActivity(), mateScreens);
		gencenter_list.setAdapter(materialAdapter);
		nocontent_btn.setText("添加阶段");
		nocontent_tx.setText("暂无阶段材料\n请添加");

		// Built once, after projectId is known. Every reload in this class reuses it: the initial
		// load, pull-down, the broadcast, and the reload after a delete or a submit.
		url="/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsestagelist&projectId="+projectId;
		materialStatus.setVisibility(View.VISIBLE);
		submitBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		nocontent_btn.setOnClickListener(this);



		mScrollView=(PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Mode BOTH enables pull-up too, but the pull-up handler below only ends the refresh,
		// because the list has no paging.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);

		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新
				setLoadingDiaLog(true);
				// Same request and code as executeLoad, so a pull-down reply is parsed by Bind.
				_Volley().volleyRequest_GET(url,355,
						OwnerSelectionFragment.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 上拉加载
				mScrollView.onRefreshComplete();
			}
		});

		nocontent_img.setVisibility(View.GONE);
		gencenter_list.setVisibility(View.VISIBLE);


		// The receiver reloads the list whenever the "OwnerSelection" action arrives. onDestroy
		// unregisters it from the activity.
		broad = new MyAcceptanceBroad();//注册刷新广播
		IntentFilter myIntentFilter = new IntentFilter(
				"OwnerSelection");
		BRConstants.registerReceiverActivity(getActivity(), broad, myIntentFilter);

		return view;
	}

	@Override
	protected void executeLoad() {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url,355,
				this);
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		// Runs for every request code, so the pull-down indicator stops whichever request replied.
		mScrollView.onRefreshComplete();
		switch (requestCode) {
			case 355:// 请求列表
				// Only status 200 rebuilds the list. On any other status the old rows stay and the
				// server's msg is shown.
				JSONObject josnobj = Utils.jsonIsTrue(result);
				if (josnobj.getIntValue("status") == 200) {
					Bind(result);
				} else {
					submitBtn.setText("提交");
					DialogBox.alert(getActivity(), josnobj.getString("msg"));
				}
				return;
			case 357:
				JSONObject josnobj2 = Utils.jsonIsTrue(result);
				if (josnobj2.getIntValue("status") == 200) {
					mateScreens.clear();
					_Volley().volleyRequest_GET(url,
							355,
							OwnerSelectionFragment.this);
					DialogBox.alert(getActivity(), josnobj2.getString("msg"));
				} else {
					DialogBox.alert(getActivity(), josnobj2.getString("msg"));
				}
				return;
			// Clearing and notifying before the reload empties the list at once, so a deleted row
			// is gone before the fresh list arrives. The 355 reply then rebuilds the rows and the
			// header, including the new state.
			case 20872:// 删除阶段、提交或撤销
				JSONObject josnobj3 = Utils.jsonIsTrue(result);
				if (josnobj3.getIntValue("status") == 200) {
					mateScreens.clear();
					materialAdapter.notifyDataSetChanged();
					_Volley().volleyRequest_GET(url,
							355,
							OwnerSelectionFragment.this);
					DialogBox.alert(getActivity(), josnobj3.getString("msg"));
				} else {
					DialogBox.alert(getActivity(), josnobj3.getString("msg"));
				}
				return;
		}
	}

	@Override
	public void onFailure(Object error, int requestCode) {
		setLoadingDiaLog(false);
		// Shows the empty panel even when mateScreens still holds rows from an earlier load,
		// because the list is not cleared here.
		nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(),Config.RequestFailure);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(broad);
	}


	//解析阶段列表数据
	public void Bind(String jsonstring){
			// Clearing first keeps a reload from adding duplicate rows.
			mateScreens.clear();

			// The reply is parsed twice: first the outer object, then its "data" string. That
			// second object holds "rows" and the header fields. A missing int field reads as 0
			// through getIntValue.
			JSONObject object = JSON.parseObject(JSON.parseObject(jsonstring).getString("data"));

			JSONArray jsonArray= JSON.parseArray(object.getString("rows"));

			isNewRegionType=object.getIntValue("isNewRegionType");
			isShowConfirm = object.getIntValue("isShowConfirm");

			if(isNewRegionType==1)
			{
				addBtn.setVisibility(View.GONE);
				materialTitle.setText("已确认材料");
			}else
			{
				materialTitle.setText("已选材料");
			}

			// Example: state=1 with isShowConfirm=0 makes the submit button read 撤销 and hides the
			// add button; state=1 with isShowConfirm=1 makes the add button read 材料确认申请.
			state= object.getIntValue("state");
			addBtn.setVisibility(View.VISIBLE);
			if(state==0)
			{
				submitBtn.setText("提交");
				materialStatus.setText("未提交");
				addBtn.setText("新增阶段选材");
				addBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
				addBtn.setTextColor(getActivity().getResources().getColor(R.color.white));
			}else
			{
				submitBtn.setText("撤销");
				materialStatus.setText("已提交");
				if(isShowConfirm==1)
				{
					addBtn.setText("材料确认申请");
					addBtn.setBackgroundColor(getActivity().getResources().getColor(R.color.background_white));
					addBtn.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
				}else
				{
					addBtn.setVisibility(View.GONE);
				}
			}
			// The totals go through a double and are concatenated to text, so 12 shows as "12.0".
			// onClick later passes these texts to the confirm details screen.
			materailMoney.setText(object.getDoubleValue("totalAmount")+"");
			materialNum.setText(object.getDoubleValue("totalRegion")+"");

		JSONObject roomjson;
		if(jsonArray != null && jsonArray.size() > 0) {
			for(int j = 0;j < jsonArray.size();j++){
				// Each row is turned back into a string and parsed again; rows that parse to null
				// are skipped.
				roomjson = JSON.parseObject(jsonArray.get(j).toString());
				if (roomjson != null) {
					Material.OwnerRegionList screen = new Material.OwnerRegionList();
					screen.id = roomjson.getIntValue("id");
					screen.name = roomjson.getString("name");
					screen.status = roomjson.getIntValue("status");
					screen.isPackageIn = roomjson.getIntValue("isPackageIn");
					screen.statusStr = roomjson.getString("statusStr");
					screen.materialNum = roomjson.getString("materialNum");
					screen.sendNum = roomjson.getString("sendNum");

					// New-type stages not in the package show only a selected count and blank out
					// sendNum. Package stages show confirmed and unconfirmed counts, with sendNum
					// replaced by noConfirmQuantity. Old-type stages show quantity and delivered
					// labels.
					if(isNewRegionType==1)
					{
						if(screen.isPackageIn==0)
						{
							screen.materialconfirmcountStr = "已选材料数：";
							screen.materialcountStr = "";
							screen.sendNum = "";
						}else
						{
							screen.materialconfirmcountStr = "材料确认数：";
							screen.materialcountStr = "材料未确认数：";

							screen.sendNum = roomjson.getString("noConfirmQuantity");
						}
					}else
					{
						screen.materialconfirmcountStr = "材料数量：";
						screen.materialcountStr = "已经派送：";
					}



					mateScreens.add(screen);

				}
			}
		}
		// With no rows the status text is cleared and the submit button is hidden, so nothing can
		// be submitted or withdrawn.
		if (mateScreens.size() == 0) {
			materialStatus.setText("");
			submitBtn.setVisibility(View.GONE);
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
		} else {
			submitBtn.setVisibility(View.VISIBLE);
			nocontent_img.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}

		materialAdapter.notifyDataSetChanged();

		// Swipe delete is only installed for the old flow. The creator and listener are set again
		// on each Bind, and the menu holds a single red delete item 100 dp wide.
		if(isNewRegionType==0) {
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					createMenu(menu);
				}

				private void createMenu(SwipeMenu menu) {

					SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
					item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
							0x25)));
					item2.setWidth(dp2px(100));
					item2.setTitle("删除");
					item2.setTitleSize(18);
					item2.setTitleColor(Color.WHITE);
					menu.addMenuItem(item2);


				}
			};

			gencenter_list.setMenuCreator(creator);
			gencenter_list
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(final int position,
													   SwipeMenu menu, int index) {

							// Submitted stages are refused with a message. Otherwise the user must
							// confirm, and the delete uses code 20872, so its reply clears the
							// list and reloads.
							if (state == 1) {
								DialogBox.alert(
										getActivity(), "已提交不能删除!");

							} else {

								new AlertDialog(getActivity()).builder()
										.setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]")
										.setMsg("您确定要删除该材料信息？")
										.setCancelable(false)
										.setPositiveButton("确定", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The stage id is read from mateScreens when the
												// user confirms, using the position captured when
												// the swipe item was clicked.
												_Volley().volleyRequest_GET(
														"/mobileHandle/materialcategory/clientchosematerial.ashx?action=deletechonsestage&projectId="
																+ projectId
																+ "&stageId="
																+ mateScreens
																.get(position).id,
														20872,
														OwnerSelectionFragment.this);
											}
										})
										.setNegativeButton("取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {

											}
										}).show();
							}

							return false;
						}
					});



		}
		gencenter_list.setOnItemClickListener(this);

		mScrollView.onRefreshComplete();
	}

	/**
	 * Converts dp to pixels with the display density; at density 2.0, 100 dp becomes 200 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.nocontent_btn:
			case R.id.add_btn:

				// The add button and the empty-state button share this branch. When unsubmitted,
				// it opens stage creation for this project with CLEAR_TOP. When submitted, it
				// opens the confirm details screen only if isShowConfirm is 1, and otherwise does
				// nothing.
				if (state == 0) {
					Intent mIntentt = new Intent(getActivity(),CreatedStageSelectionActivity.class);
					mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntentt.putExtra("projectId", projectId);
					startActivity(mIntentt);
				}else
				{

					if(isShowConfirm==1)
					{
						Intent intent =new Intent(getActivity(), OwnerMaterialConfirmDeatilsActivity.class);
						intent.putExtra("projectId",projectId);
						intent.putExtra("totalAmount",materailMoney.getText().toString());
						intent.putExtra("totalRegion",materialNum.getText().toString());
						startActivity(intent);
					}

				}

				break;
			case R.id.submit_btn:

				// 未提交时提交，已提交时撤销
				Map<String, String> paramMap = new HashMap<String, String>();
				// Toggles submission: state 0 posts status "1", and any other state posts "0". It
				// shares code 20872 with delete, so success reloads the list, which updates state
				// and the button text.
				if (state == 0) {
					paramMap.put("status","1");
				} else {
					paramMap.put("status","0");
				}

				setLoadingDiaLog(true);
				_Volley().volleyStringRequest_POST(
						"/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstagetotal&projectId="
								+ projectId,
						20872,
						paramMap, OwnerSelectionFragment.this );

				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {

		// Both branches pass the row's id, name and status plus projectId. Only the new flow also
		// passes isPackageIn.
		if(isNewRegionType==0) {
			Intent intent = new Intent(getActivity(),
					OwnerSelectionActivity.class);
			intent.putExtra("stageId", mateScreens.get(position).id);
			intent.putExtra("projectId", projectId);
			intent.putExtra("stagename", mateScreens.get(position).name);
			intent.putExtra("status", mateScreens.get(position).status);
			startActivity(intent);
		}else
		{
			Intent intent = new Intent(getActivity(),
					MealMarkingActivity.class);
			intent.putExtra("stageId", mateScreens.get(position).id);
			intent.putExtra("projectId", projectId);
			intent.putExtra("isPackageIn", mateScreens.get(position).isPackageIn);
			intent.putExtra("stagename", mateScreens.get(position).name);
			intent.putExtra("status", mateScreens.get(position).status);
			startActivity(intent);
		}


	}

	/**
	 * Stores projectId under "id", the key onCreate reads back.
	 */
	public static OwnerSelectionFragment newInstance(int projectId) {
		Bundle mBundle=new Bundle();
		mBundle.putInt("id", projectId);
		OwnerSelectionFragment fragment=new OwnerSelectionFragment();
		fragment.setArguments(mBundle);
		return fragment;
	}

	class MyAcceptanceBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the "OwnerSelection" action triggers a reload, which reuses url and code 355.
			if(intent.getAction().equals("OwnerSelection"))
			{
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(
						url,355,
						OwnerSelectionFragment.this);
			}

		}
	}
}
