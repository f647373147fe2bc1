/*
 * Shows one region's package material list as a paged, pull-to-refresh list and routes row taps
 * and swipe-menu actions to detail and action screens. List loads use request code 357. onSuccess
 * passes them to setContent, which appends rows into mateScreens, the list the adapter also holds.
 * Swipe actions (return, revoke, delete) send requests with code 732, and their success reloads
 * from page 1. pageIndex is shared state: callers set it before _getData, and a failed list load
 * rolls it back. The isPackageIn argument switches between two modes, changing both the swipe
 * menus and where a tapped row leads. An "area_marking" broadcast whose selectIndex matches this
 * fragment's index also triggers a reload.
 */
package com.mobile.cloudcubic.home.material.owner.meal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMaterialReplacementActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.OwnerMaterialTreasureActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealConfirmDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealMaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealOtherDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.activity.newactivity.MealReplaceDetailActivity;
import com.mobile.cloudcubic.home.material.owner.meal.adapter.MarkingListAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MarkingFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener {
	/**
	 * newInstance stores the same value under both projectId and id, so the two start equal unless
	 * the arguments are built elsewhere.
	 */
	private int projectId;
	private int stage;
	private int id;
	/**
	 * This is the fragment's position among its sibling fragments. It decides whether onCreate
	 * loads at once, which broadcasts this fragment answers, and the selectIndex sent to every
	 * opened activity.
	 */
	private int index;
	private PullToRefreshScrollView mScrollView;
	private SideslipListView gencenter_list;
	private MarkingListAdapter materialAdapter;
	private ImageView nocontentImg;
	/**
	 * The adapter holds this same list instance, so adding rows here and then calling
	 * notifyDataSetChanged is how the view updates.
	 */
	private List<Material.MaterialList> mateScreens = new ArrayList<Material.MaterialList>();
	/**
	 * Starts at 1. A pull-up raises it before the request, and a failed or non-200 load lowers it
	 * again. For example, pulling up from page 2 sets it to 3; if that request fails it returns to
	 * 2, so the next pull-up asks for page 3 again.
	 */
	private int pageIndex=1;
	/**
	 * Nonzero selects the package mode (return/replace/confirm menus, routing by state). Zero
	 * selects the other mode (delete menu, routing by isExcess).
	 */
	private int isPackageIn;

	/**
	 * With no arguments every field stays 0, and index 0 means the list loads immediately.
	 */
	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_material_owner_meal_marking_fragment, container, false);
		Bundle bundle = getArguments();
		if(bundle != null) {
			projectId = bundle.getInt("projectId");
			stage = bundle.getInt("stage");
			id = bundle.getInt("id");
			index = bundle.getInt("index");
			isPackageIn = bundle.getInt("isPackageIn");
		}
		initView(view);
		initSwipeMenu();
		// If the view is created again, the receiver from the earlier creation is unregistered
		// before a new one replaces it, so only one receiver per fragment stays registered.
		if(broad != null) {
			getActivity().unregisterReceiver(broad);
		}
		broad=new BroadReceiver();
		IntentFilter filter=new IntentFilter("area_marking");
		BRConstants.registerReceiverActivity(getActivity(), broad, filter);
		// Only the fragment at index 0 loads here. The others load through executeLoad.
		if(0 == index ) {
			setLoadingDiaLog(true);
			_getData();
		}
		return view;
	}

	@Override
	protected void executeLoad() {
		// An id of 0 means no region was given, so no request is sent.
		if(0 != id) {
			_getData();
		}
	}
	
	/**
	 * The helper adds the current pageIndex and Config.pageSize to the request, and the reply
	 * comes back to onSuccess as code 357. Callers must therefore set pageIndex first.
	 */
	private void _getData() {
		_Volley().volleyStringRequest_GET_PAGE("/mobileHandle/materialcategory/clientchosematerial.ashx?" +
				"action=getpackageregionmaterials&id="+id+"&projectId="+projectId+"&stage="+stage, 
			pageIndex, Config.pageSize, 357, this);
	}

	private void initView(View v){
		gencenter_list = (SideslipListView)v.findViewById(R.id.gencenter_list);//list列表
		nocontentImg = (ImageView)v.findViewById(R.id.nocontent_img);
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.height=Utils.getUISize(getActivity(), 0.54);
		nocontentImg.setLayoutParams(params);
		mScrollView = (PullToRefreshScrollView)v.findViewById(R.id.pullScrollview);//下拉刷新
		// Mode.BOTH turns on both gestures, which drive onPullDownToRefresh (restart at page 1)
		// and onPullUpToRefresh (next page).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(this);
		materialAdapter = new MarkingListAdapter(getActivity(), mateScreens,isPackageIn);
		gencenter_list.setAdapter(materialAdapter);
		gencenter_list.setOnItemClickListener(this);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		pageIndex=1;
		setLoadingDiaLog(true);
		_getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		pageIndex++;
		setLoadingDiaLog(true);
		_getData();
	}
	
	/**
	 * On a non-200 status, the list is left untouched and only the page counter is rolled back. On
	 * success, the list is cleared only for page 1, so rows from page 2 are added after those of
	 * page 1.
	 */
	private void setContent(String result) {	
		/**区域材料列表 **/
		JSONObject jsonobj = Utils.jsonIsTrue(result);
		if(jsonobj.getIntValue("status") != 200) {
			if (pageIndex > 1) {
				pageIndex--;
			}
			DialogBox.alert(getActivity(), jsonobj.getString("msg"));
		} else {
			if (pageIndex == 1) {
				mateScreens.clear();
			}
			JSONObject data = JSON.parseObject(jsonobj.getString("data"));
			JSONArray rows = JSON.parseArray(data.getString("firstregionmaterials"));
			// A missing or empty array adds no rows. On page 1 the list has already been cleared,
			// so the empty image appears.
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					// Each element is parsed into its own object, and null elements are skipped.
					JSONObject obj = JSON.parseObject(rows.get(i).toString());//单个Object
					if (obj != null) {
						Material.MaterialList entity = new Material.MaterialList();
						entity.id = obj.getIntValue("id");//清单id
						entity.goodsId = obj.getIntValue("goodsid");
						entity.setmealType = obj.getIntValue("type");//0代表普通版，1代表宝贝版
						entity.name = obj.getString("goodsname");//商品名称
						entity.state = obj.getIntValue("state");
						entity.isExcess = obj.getIntValue("isExcess");//0表示不是超量版，1添加的是超量版
						entity.isPackageIn = isPackageIn;
						entity.amout = obj.getString("amout");//数量
						entity.HeadImage = obj.getString("goodsimg");//图片地址
						entity.j_Number = obj.getString("barcode");
						entity.model = obj.getString("brandname");//品牌
						entity.unitname = obj.getString("unitname");//单位名称
						entity.Specifications = obj.getString("spec");//规格
						entity.number = obj.getString("number");
						entity.price = obj.getString("excessprice");
						entity.ptprice = obj.getString("price");
						mateScreens.add(entity);
					}
				}
				
			}
			// Visibility follows the total list size, not this page's rows, so an empty later page
			// keeps the earlier rows shown.
			if(mateScreens.size() == 0) {
				nocontentImg.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			} else {
				nocontentImg.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
			materialAdapter.notifyDataSetChanged();
		}
	}
	
	
	// 初始化片段数据
	public static MarkingFragment newInstance(int id)
	  {
		  // 参数传递
		  Bundle bundle = new Bundle();
		  // stage, index and isPackageIn are not stored, so they read as 0. A fragment made here
		  // loads at once and uses the non-package mode.
		  bundle.putInt("projectId", id);
		  bundle.putInt("id", id);
		  MarkingFragment fragment = new MarkingFragment();
		  fragment.setArguments(bundle);
		  return fragment;
	  }
	
	
	@Override
	public void onSuccess(String result, int requestCode) {
		// The loading dialog and refresh indicator are closed before the switch, so this happens
		// for every request code.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		switch (requestCode) {
			// Code 732 is shared by return, revoke and delete. After the toast, the list reloads
			// from page 1.
			case 732: {/** 退料、撤销和删除通用的接口回调**/
				JSONObject jsonobj = Utils.jsonIsTrue(result);
				ToastUtils.showShortCenterToast(getActivity(), jsonobj.getString("msg"));
				pageIndex=1;
				_getData();
				break;
			}
			case 357: {/** 区域数据  **/
				setContent(result);
				break;
			}
			default:
				break;
		}
	}
	
	@Override
	public void onFailure(Object error, int requestCode) {
		// Only a failed list load (357) rolls back the page. A failed action (732) leaves
		// pageIndex alone. For example, a pull-up from page 1 sets it to 2, and a failure resets
		// it to 1.
		if (requestCode == 357 && pageIndex > 1) {
			pageIndex--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}
	
	/**
	 * position indexes mateScreens directly. In package mode, state 3 opens the confirm screen and
	 * state 2 the replace screen, both with typeNumber 2; any other state opens the material
	 * details screen with no typeNumber. In the other mode, excess rows open the replace screen
	 * with typeNumber 3, and the rest open the other-detail screen.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		if(isPackageIn != 0) {
			if(mateScreens.get(position).state == 3) {
				startActivity(new Intent(getActivity(), MealConfirmDetailActivity.class)
				.putExtra("projectId", projectId).putExtra("regionmaterilid", mateScreens.get(position).id)
				.putExtra("stage", stage)
				.putExtra("selectIndex", index)
				.putExtra("typeNumber", 2)
				.putExtra("id", id));
			} else if(mateScreens.get(position).state == 2) {
				startActivity(new Intent(getActivity(), MealReplaceDetailActivity.class)
				.putExtra("projectId", projectId)
				.putExtra("regionmaterilid", mateScreens.get(position).id)
				.putExtra("selectIndex", index)
				.putExtra("typeNumber",2)
				.putExtra("id", id));
			}else {
				startActivity(new Intent(getActivity(), MealMaterialDetailsActivity.class)
				.putExtra("projectId", projectId)
				.putExtra("regionmaterilid", mateScreens.get(position).id)
				.putExtra("stage", stage)
				.putExtra("selectIndex", index)
				.putExtra("id", id));
			}
		} else {
			if(mateScreens.get(position).isExcess == 1) {
				//超量的
				startActivity(new Intent(getActivity(), MealReplaceDetailActivity.class)
				.putExtra("projectId", projectId)
				.putExtra("regionmaterilid", mateScreens.get(position).id)
				.putExtra("selectIndex",index)
				.putExtra("typeNumber",3)
				.putExtra("id", id));				
			}else {
				//非超量的
				startActivity(new Intent(getActivity(), MealOtherDetailActivity.class)
				.putExtra("projectId", projectId)
				.putExtra("regionmaterilid", id)
				.putExtra("selectIndex",index)
				.putExtra("markingid", mateScreens.get(position).id)
				.putExtra("goodsId",""+mateScreens.get(position).goodsId)
				.putExtra("typeNumber", 1)
				.putExtra("id", id));
			}
		}
	}
	
	/**
	 * Menus depend on the row's view type and the mode. Type 1 in package mode gets three items:
	 * return, replace, confirm. Type 1 in the other mode gets only delete. Type 2 gets revoke only
	 * in package mode and no items otherwise. Any other type gets no items.
	 */
	void initSwipeMenu(){
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				switch (menu.getViewType()) {
					case 1:
						if(isPackageIn != 0) {
							createMenu(menu);//正常套餐的
						}else {
							createMenuDelete(menu);//删除操作
						}
						break;

					case 2:
						if(isPackageIn != 0) {
							createMenuRevoke(menu);
						}
						break;
				}
			}
			
			private void createMenu(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(123, 134, 182)));
				deleteItem.setWidth(Utils.dp2px(getActivity(),60));
				deleteItem.setTitle("退料");
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
				
				SwipeMenuItem deleteItem2 =  new SwipeMenuItem(getActivity());
				deleteItem2.setBackground(new ColorDrawable(Color.rgb(253, 131, 2)));
				deleteItem2.setWidth(Utils.dp2px(getActivity(),60));
				deleteItem2.setTitle("更换");
				deleteItem2.setTitleSize(15);
				deleteItem2.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem2);
				
				SwipeMenuItem deleteItem3 =  new SwipeMenuItem(getActivity());
				deleteItem3.setBackground(new ColorDrawable(Color.rgb(20, 164, 244)));
				deleteItem3.setWidth(Utils.dp2px(getActivity(),60));
				deleteItem3.setTitle("确认");
				deleteItem3.setTitleSize(15);
				deleteItem3.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem3);
			}
			
			private void createMenuRevoke(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
				deleteItem.setWidth(Utils.dp2px(getActivity(),60));
				deleteItem.setTitle("撤销");
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
			
			private void createMenuDelete(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				deleteItem.setWidth(Utils.dp2px(getActivity(),60));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(15);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		
		gencenter_list.setMenuCreator(creator);
		gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// index is the item's position within that row's menu, so 0 means return, revoke
				// or delete depending on type and mode. Indexes 1 and 2 are created only by the
				// three-item package menu.
				switch (index) {
					case 0:/**退料、撤销或删除**/
						if(isPackageIn != 0) {
							// Type 1 sends backregionmaterial (return), and the other type sends
							// returnpackagematerial (revoke). Both reply with code 732.
							if(menu.getViewType() == 1) {
									new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]")
									.setMsg("请确认是否退料？").setCancelable(false)
									.setPositiveButton("确定", new View.OnClickListener() {
				
										@Override
										public void onClick(View v) {
											setLoadingDiaLog(true);
											_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?" +
													"action=backregionmaterial&regionmaterilid="+mateScreens.get(position).id+"&projectId="+projectId+"&stage="+stage, 
												732, MarkingFragment.this);
										}
									}).setNegativeButton("取消", new View.OnClickListener() {
				
										@Override
										public void onClick(View v) {
										}
									}).show();
							} else {
								new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]")
								.setMsg("请确认是否撤销？").setCancelable(false)
								.setPositiveButton("确定", new View.OnClickListener() {
			
									@Override
									public void onClick(View v) {
										setLoadingDiaLog(true);
										_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?" +
												"action=returnpackagematerial&regionmaterilid="+mateScreens.get(position).id+"&projectId="+projectId+"&stage="+stage, 
											732, MarkingFragment.this);
									}
								}).setNegativeButton("取消", new View.OnClickListener() {
			
									@Override
									public void onClick(View v) {
									}
								}).show();
							}
						} else {
							new AlertDialog(getActivity()).builder().setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]")
							.setMsg("请确认是否删除？").setCancelable(false)
							.setPositiveButton("确定", new View.OnClickListener() {
		
								@Override
								public void onClick(View v) {
									// Excess rows are refused on the client with a toast, and no
									// request is sent.
									if(mateScreens.get(position).isExcess == 1) {
										//超量的清单，无法删除
										ToastUtils.showShortCenterToast(getActivity(), "超量数材料不能删除！");
									} else {
										setLoadingDiaLog(true);
										// The delete request identifies the row by the fragment's
										// id as chonseRegionId, plus the row's goodsId and its own
										// id.
										_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId="+projectId+"&chonseRegionId="+id+"&goodsId="+mateScreens.get(position).goodsId+"&regionmaterialid="+mateScreens.get(position).id, 
											732, MarkingFragment.this);
									}
								}
							}).setNegativeButton("取消", new View.OnClickListener() {
		
								@Override
								public void onClick(View v) {
								}
							}).show();

						}
						break;

					case 1:// 更换
						// A setmealType of 0 opens the ordinary replacement screen. Any other
						// value opens the treasure screen, which also receives the normal and
						// excess prices.
						if(mateScreens.get(position).setmealType == 0) {
							startActivity(new Intent(getActivity(), MealMaterialReplacementActivity.class)
							.putExtra("projectId", projectId)
							.putExtra("regionmaterilid", mateScreens.get(position).id)
							.putExtra("stage", stage)
							.putExtra("selectIndex", MarkingFragment.this.index)
							.putExtra("id", id));
						} else {
							startActivity(new Intent(getActivity(), OwnerMaterialTreasureActivity.class)
							.putExtra("projectId", projectId)
							.putExtra("regionmaterilid", mateScreens.get(position).id)
							.putExtra("ptprice", mateScreens.get(position).ptprice)
							.putExtra("excessprice", mateScreens.get(position).price)
							.putExtra("stage", stage)
							.putExtra("selectIndex", MarkingFragment.this.index)
							.putExtra("id", id));
						}
						break;

					case 2:// 确认
						startActivity(new Intent(getActivity(), MealConfirmDetailActivity.class)
						.putExtra("projectId", projectId)
						.putExtra("regionmaterilid", mateScreens.get(position).id)
						.putExtra("stage", stage)
						.putExtra("selectIndex", MarkingFragment.this.index)
						.putExtra("typeNumber", 1)
						.putExtra("id", id));
						break;
					}
				return false;
			}
		});
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 清空列表的drawingcache
		gencenter_list.destroyDrawingCache();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// This removes the receiver registered in onCreate. It is done here rather than in
		// onDestroyView, so the receiver lives until the fragment itself is destroyed.
		getActivity().unregisterReceiver(broad);
	}
	
	//定义一个广播接收类,用来实现更新区域中正在标记的界面操作
	private class BroadReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("area_marking")){
				 // If the broadcast has no selectIndex, -1 is used, which matches no fragment
				 // whose index is 0 or more. A matching broadcast reloads from page 1.
				 if(index==intent.getIntExtra("selectIndex",-1)){
					 pageIndex=1;
					 _getData();
				 }
			}
		}

	}
	/**
	 * This is kept as a field so that onCreate and onDestroy can unregister the same instance they
	 * registered.
	 */
	private BroadReceiver broad;
}
