/*
 * Shows the materials chosen for one region of a project and lets the user add more by scanning or
 * remove them by swiping. Every load is a GET on the url built in onCreate with request code 355,
 * and onSuccess hands a status-200 reply to Bind. Bind refills mateScreens, updates the header
 * texts, switches between the list and the empty view, and installs the swipe-delete menu. A
 * confirmed delete is sent with code 357; on success the list is fetched again and true is posted
 * on the EventBus. The activity registers with that bus in onCreate and unregisters in onDestroy.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseObjectActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.SheetItemColor;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class OwnerMaterialListActivity extends BaseObjectActivity implements OnClickListener, OnItemClickListener{

	/**
	 * id is the region id, sent as regionId or chonseRegionId. status picks the mode: 1 hides the
	 * scan and search actions, and only 0 installs swipe delete.
	 */
	private int id,status;
	private int projectId;
	private PullToRefreshScrollView mScrollView;
	private SideslipListView gencenter_list;
	private MaterialListAdapter materialAdapter;
	private TextView materialTitle,materailMoney, materialNum, nocontent_tx;
	private Button nocontent_btn;
	/**
	 * Built once in onCreate from id and projectId and reused by every reload, so both values must
	 * be set before it is built.
	 */
	private String url;
	private ImageView nocontent;
	private RelativeLayout nocontent_img;
	/**
	 * Rows shown by the list, filled only by Bind; a row's index here is the position used by item
	 * click and swipe delete.
	 */
	private List<Material.MaterialList> mateScreens;
	private Button submitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		// A missing extra falls back to 0 for id and status, and to 1322 for projectId.
		id = getIntent().getIntExtra("id", 0);
		projectId = getIntent().getIntExtra("projectId", 1322);
		status =getIntent().getIntExtra("status", 0);
		
		submitBtn=(Button) findViewById(R.id.submit_btn);
		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
		materialTitle = (TextView) findViewById(R.id.material_title);
		materailMoney = (TextView) findViewById(R.id.materail_money);
		materialNum = (TextView) findViewById(R.id.material_num);
		nocontent = (ImageView)findViewById(R.id.nocontent_img);
		nocontent_tx = (TextView)findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button)findViewById(R.id.nocontent_btn);
		nocontent_img = (RelativeLayout)findViewById(R.id.nocontent_linear);
		// Both empty-state views get full width and 58% of the height, truncated to int; for
		// example, a height of 1920 gives 1113 px.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) * 0.58), nocontent_img);
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(this), (int) (DynamicView.dynamicHeight(this) *0.58), nocontent);
		
		// With status 1 the two toolbar icons are not set, and onIntentClick and onIntentClick1
		// also do nothing in that mode.
		if(status!=1){
			setOperationImage(R.mipmap.icon_all_owner_sweep);
			setOperationImage1(R.mipmap.icon_all_search_sel);
		}
		submitBtn.setVisibility(View.GONE);
		
		nocontent_tx.setTextSize(14);
		nocontent_tx.setMinLines(6);
		
		mateScreens = new ArrayList<Material.MaterialList>();
		materialAdapter = new MaterialListAdapter(this, mateScreens);
		gencenter_list.setAdapter(materialAdapter);
		nocontent_btn.setText("扫码添加");
		nocontent_tx.setText("暂无材料\n"+"扫码请添加");
		url="/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsemateriallist&regionId="+id+"&projectId="+projectId;
		nocontent_btn.setOnClickListener(this);
		//刷新视图
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled. Pull-down reloads through code 355, while pull-up only
		// ends the refresh animation, because the list is fetched in one piece with no paging.
		ScrollConstants.setScrollInit(mScrollView, Mode.BOTH, false);// 下拉上拉
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(params);
		mScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url,355,OwnerMaterialListActivity.this);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();

			}
		});
		
		// Initial load; the loading dialog is dismissed in onSuccess or onFailure.
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url,355,this);

	}
	/**
	 * Bus handler for Boolean events. Only true triggers a reload; the list is emptied first and the
	 * adapter told at once, and Bind refills it on the 355 response.
	 */
	public void onEventMainThread(Boolean isRefresh){
		if(isRefresh){
			if(mateScreens!=null){
				mateScreens.clear();
				materialAdapter.notifyDataSetChanged();
			}else{
				mateScreens = new ArrayList<Material.MaterialList>();
			}
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(url,355,this);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_owner_selection_main);
	}
	
	@Override
	protected String setTitleString() {
		return "材料列表";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Offers two scan modes that differ only in setmealtype, 0 or 1. The empty-state button in
		// onClick builds the same sheet, so a change here must be repeated there.
		if(status!=1){
			ActionSheetDialog action=new ActionSheetDialog(this);
			action.builder();
			action.setTitle("请选择扫码选材的方式");
			action.setCancelable(true);
			action.setCanceledOnTouchOutside(true);
			action.addSheetItem("套餐外材料",SheetItemColor.Blue, new OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent inte=new Intent(OwnerMaterialListActivity.this,CaptuActivity.class);
					Bundle data=new Bundle();
					data.putInt("num", 3);
					inte.putExtra("data",data);
					inte.putExtra("id", id);
					inte.putExtra("setmealtype", 0);
					inte.putExtra("projectId", projectId);
					startActivity(inte);
				}
			});
			action.addSheetItem("套餐内材料",SheetItemColor.Blue, new OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent inte=new Intent(OwnerMaterialListActivity.this,CaptuActivity.class);
					Bundle data=new Bundle();
					data.putInt("num", 3);
					inte.putExtra("data",data);
					inte.putExtra("id", id);
					inte.putExtra("setmealtype", 1);
					inte.putExtra("projectId", projectId);
					startActivity(inte);
				}
			});
			action.show();
		}
	}

	@Override
	protected void onIntentClick1(View v) {
		// The record screen is always opened with status 1, together with this region and project.
		if(status!=1){
			Intent intent = new Intent(this, OwnerRecordActivity.class);
			intent.putExtra("status", 1);
			intent.putExtra("projectId", projectId);
			intent.putExtra("chonseRegionId", id);
			startActivity(intent);
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		// The dialog and the pull-refresh animation are stopped before dispatch, so they end even
		// for codes not handled below.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		if(code==355){
			JSONObject josnobj = Utils.jsonIsTrue(result);//json验证
			// Only status 200 reaches Bind; any other status shows the server's msg and leaves the
			// current rows on screen.
			if(josnobj.getIntValue("status")==200){
				Bind(result);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if(code == 357){
			JSONObject josnobj = Utils.jsonIsTrue(result);//json验证
			// After a successful delete the list is fetched again with code 355, and true is
			// posted so bus subscribers taking a Boolean reload too.
			if(josnobj.getIntValue("status")==200){
				_Volley().volleyRequest_GET(url,355,this);
				EventBus.getDefault().post(true);
				ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}
		
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// On failure the list is hidden and the empty view for the current mode is shown, so rows
		// from an earlier load disappear.
		if (status==1) {
			nocontent.setVisibility(View.VISIBLE);
		} else {
			nocontent_img.setVisibility(View.VISIBLE);
		}
		gencenter_list.setVisibility(View.GONE);	
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(this, obj);
	}
	
	/**
	 * Parses the reply twice: first the outer object, then data read back as a string and parsed
	 * again. The header shows name, totalAmount and totalRMaterialCount, each as its string value.
	 */
	public void Bind(String json) {
		JSONObject josnobj = JSON.parseObject(json);
		JSONObject data = JSON.parseObject(josnobj.getString("data"));
		materialTitle.setText(data.getString("name"));
		materailMoney.setText(""+data.getString("totalAmount"));
		materialNum.setText(""+data.getString("totalRMaterialCount"));
		// Clearing before the refill makes a reload replace the rows instead of appending to them.
		mateScreens.clear();
		JSONArray rows = JSON.parseArray(data.getString("rows"));
		// A null or empty rows array simply leaves the list empty. A row that parses to null is
		// skipped, so the row count can be smaller than rows.size().
		if (rows != null && rows.size() > 0) {
			for (int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if (obj != null) {
					Material.MaterialList entity = new Material.MaterialList();
					entity.id = obj.getIntValue("id");
					entity.goodsId = obj.getIntValue("goodsid");
					entity.setmealType = obj.getIntValue("setmealType");
					entity.name = obj.getString("goodsName");
					entity.HeadImage = obj.getString("imgPath");
					entity.j_Number = obj.getString("j_number");
					entity.model = obj.getString("spec");
					entity.Specifications = obj.getString("barCode");
					entity.number = obj.getString("number");
					entity.price = obj.getString("salePrice");
					
					mateScreens.add(entity);
				}
			}
		}
		// When the list has rows, both empty views are hidden whatever the status; when it is
		// empty, only the view for the current mode is shown.
		if (mateScreens.size() == 0) {
			if(status==1){
				nocontent.setVisibility(View.VISIBLE);
			}else{
				nocontent_img.setVisibility(View.VISIBLE);
			}
			gencenter_list.setVisibility(View.GONE);
		} else {
			nocontent_img.setVisibility(View.GONE);
			nocontent.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		materialAdapter.notifyDataSetChanged();
		// This is set again on every Bind, which replaces the same listener.
		gencenter_list.setOnItemClickListener(this);
		// Swipe delete exists only with status 0; the creator and the click listener are installed
		// anew after each successful load.
		if(status==0){
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					createMenu(menu);
				}

				private void createMenu(SwipeMenu menu) {
					// A single red delete button 100 dp wide, converted through dp2px.
					SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
					// set item background
					item2.setBackground(new ColorDrawable(Color.rgb(0xF9,
							0x3F, 0x25)));
					// set item width
					item2.setWidth(dp2px(100)); 
					item2.setTitle("删除");
					item2.setTitleSize(18);
					item2.setTitleColor(Color.WHITE);
					menu.addMenuItem(item2);
				}
			};
			gencenter_list.setMenuCreator(creator);
			gencenter_list.setOnMenuItemClickListener(new OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
					if (status==1) {
						DialogBox.alert(OwnerMaterialListActivity.this, "已提交不能删除!");
					} else {
						new AlertDialog(OwnerMaterialListActivity.this).builder()
							.setTitle("["+getResources().getString(R.string.activity_name)+"]")
							.setMsg("您确定要删除该材料信息？")
							.setCancelable(false)
							.setPositiveButton("确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The goodsId is read from mateScreens at the moment of
									// confirming, by the swiped position, and the call is sent
									// with code 357 so onSuccess reloads after it.
									_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deleteregionmaterial&projectId="+projectId+"&chonseRegionId="+id+"&goodsId="+mateScreens.get(position).goodsId, 357, OwnerMaterialListActivity.this);
								}
							}).setNegativeButton("取消", new OnClickListener() {
								@Override
								public void onClick(View v) {}
							}).show();
					}
					return false;
				}});
			
		}
		
	}
	/**
	 * Converts dp to pixels with the display density and truncates the result; at density 3.0, 100
	 * dp gives 300 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Empty-state button; shows the same scan-mode sheet as onIntentClick.
		case R.id.nocontent_btn:
			ActionSheetDialog action=new ActionSheetDialog(this);
			action.builder();
			action.setTitle("请选择扫码选材的方式");
			action.setCancelable(true);
			action.setCanceledOnTouchOutside(true);
			action.addSheetItem("套餐外材料",SheetItemColor.Blue, new OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent inte=new Intent(OwnerMaterialListActivity.this,CaptuActivity.class);
					Bundle data=new Bundle();
					data.putInt("num", 3);
					inte.putExtra("data",data);
					inte.putExtra("id", id);
					inte.putExtra("setmealtype", 0);
					inte.putExtra("projectId", projectId);
					startActivity(inte);
				}
			});
			action.addSheetItem("套餐内材料",SheetItemColor.Blue, new OnSheetItemClickListener() {
				
				@Override
				public void onClick(int which) {
					Intent inte=new Intent(OwnerMaterialListActivity.this,CaptuActivity.class);
					Bundle data=new Bundle();
					data.putInt("num", 3);
					inte.putExtra("data",data);
					inte.putExtra("id", id);
					inte.putExtra("setmealtype", 1);
					inte.putExtra("projectId", projectId);
					startActivity(inte);
				}
			});
			action.show();
			break;
		}

	}
	/**
	 * The parameter id hides the field, so this.id is used for the region. goodsId is passed as a
	 * String, and isAdd false marks an existing item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MaterialDetailsActivity.class);
		intent.putExtra("status", status);
		intent.putExtra("chonseRegionId", this.id);
		intent.putExtra("projectId", projectId);
		intent.putExtra("goodsId",""+mateScreens.get(position).goodsId);
		intent.putExtra("id",mateScreens.get(position).id);
		intent.putExtra("setmealtype", mateScreens.get(position).setmealType);
		intent.putExtra("isAdd",false);
		startActivity(intent);
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate, so events no longer reach this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}

}
