/*
 * Shows the user's own property listings and their saved-listing collection in two ListViews, with
 * both lists loaded page by page from the houseresource handler. Each GET carries a request code:
 * 355 fills the own-listings list, 357 fills the collection list, and 732 marks a one-off action
 * such as collect, top, delete, release or withdraw. onSuccess sends each result to ListingsBind
 * or Bind, and after a successful action it reloads the list for the current tab. Scroll listeners
 * ask for the next page when the list is scrolled to its end. The Utils.ISDISCIP flag makes
 * onResume reload the list when the user comes back.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.PostReplyActivity;
import com.mobile.cloudcubic.home.push.house.adapter.HousingReAdapter;
import com.mobile.cloudcubic.home.push.house.adapter.ListingsAdapter;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.information.view.XListViewFooter;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MyListingsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	private Button disleft_btn;//左边
	private Button discipcenter_btn;//中间
	private Button disright_btn;//右边
	private Button nocontent_btn;//添加房源
	private ListView gen_list;//我的房源
	private ListView gencenter_list;//房圈收藏
	private ImageView nocontent;
	private TextView nocontent_tx;
	private RelativeLayout nocontent_img;
	private LinearLayout mylistcollect;
	//房源信息列表
	private List<Housing> housings;
	/**
	 * Adapter for the collection list (gencenter_list); it is backed by housings and its callbacks
	 * issue the 732 actions.
	 */
	private HousingReAdapter HouAdapter;
	//房源信息列表
	private List<Housing> listings;
	/**
	 * Adapter for the own-listings list (gen_list); it is backed by listings, which ListingsBind
	 * fills and which is cleared before every reload from page 1.
	 */
	private ListingsAdapter LisAdapter;
	/**
	 * Scratch arrays that the two bind methods replace with a new array for each JSON row, so each
	 * Housing gets its own label and image arrays.
	 */
	private String[] lable = null;
	private String[] images = null;
	/**
	 * Page counters start at 1 and are reset to 1 whenever their list is cleared for a reload.
	 */
	private int pageIndex = 1;//房源信息
	private int pageIndex1 = 1;//房圈
	private int pageSize = 20;//显示数量
	/**
	 * Selected tab: 1 and 3 both show gen_list, with relase_type 0 and 1; 2 shows gencenter_list.
	 * onItemClick, onResume and the 732 handler use it to pick the list.
	 */
	private int index = 1;
	/**
	 * Set by onScroll on the collection list; it equals totalItemCount when the last row is
	 * visible, e.g. first 10 plus 10 visible against 20 total.
	 */
	private int lastItem;//房圈
	private int totalItemCount;
	private int lastItem1;//房源
	private int totalItemCount1;
	/**
	 * One footer view is shared by both lists; it is added to a list while the next page loads and
	 * removed from both lists in onSuccess.
	 */
	private XListViewFooter footView;
	/**
	 * Built once in onCreate while pageIndex and pageIndex1 are still 1, so these URLs always ask
	 * for the first page.
	 */
	private String requestUrl;
	private String requesttype;
	/**
	 * Read from the "data" bundle; 2 opens the collection-only mode with the tab bar hidden, and
	 * any other value shows the full screen.
	 */
	private int num= 1;//区分是我的房源
	/**
	 * Sent as relase_type on every myList request; the left tab sets it to 0 and the centre tab
	 * sets it to 1.
	 */
	private int relase_type=0;
	/**
	 * Paging guard: true blocks more loads, either because a request is in flight or because the
	 * last page came back empty. Bind sets it to false after each page, and onSuccess sets it back
	 * to true when the page has no rows.
	 */
	private boolean loadfinish = true;//房圈
	private boolean loadfinish1 = true;//房源
	/**
	 * Set only by the collection adapter's top callback, so that a successful 732 reply also
	 * reloads the own-listings list from page 1.
	 */
	private boolean isTopHouse = false;//是否置顶房源
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Registers the activity with the application-wide activity list kept by SysApplication.
		SysApplication.getInstance().addActivity(this);
		footView = new XListViewFooter(this);
		Intent intent = getIntent();
		if (intent != null){
			Bundle bundle = getIntent().getBundleExtra("data");
			if (bundle != null){
				// Bundle.getInt returns 0 when the key is missing, so the full screen is shown.
				num = bundle.getInt("num");
			}
		}
		initView();
		// In collection mode the tab bar and own-listings list are hidden and the collection list
		// is shown from the start.
		if(num==2){
			index = 2;
			setTitleContent("房圈收藏");
			mylistcollect.setVisibility(View.GONE);
			gen_list.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}else{
			// Only the full screen gets the add icon; onIntentClick also ignores taps when num is
			// 2.
			setOperationImage(R.mipmap.icon_all_add);
		}
		gencenter_list.setOnScrollListener(this);
		gen_list.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount){
				// Records the index just past the last visible row, so the state handler can tell
				// when the end of the list is reached.
				lastItem1 = firstVisibleItem + visibleItemCount;
				totalItemCount1 = totalItemCount;
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int arg1){
				// Loads the next own-listings page only when the list is idle with the last row
				// visible and no load is pending. Setting loadfinish1 before the request stops
				// repeat scroll events from sending the same page twice.
				if (lastItem1 == totalItemCount1 && arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
					if(!loadfinish1){
						loadfinish1 = true;
						gen_list.addFooterView(footView);
						footView.setVisibility(View.VISIBLE);
						pageIndex = pageIndex + 1;
						setLoadingDiaLog(true);

						_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type,355,MyListingsActivity.this);
					}
				}
			}
		});
		// The adapters must exist before the first request is answered, because both bind methods
		// call notifyDataSetChanged on them.
		initData();

		requestUrl = "/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex="+pageIndex+"&pageSize="+pageSize;
		requesttype = "/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my&pageIndex="+pageIndex1+"&pageSize="+pageSize;
		setLoadingDiaLog(true);
		// onCreate already loads the data, so the refresh flag is cleared here; otherwise the
		// onResume that follows would send the same requests again. ISHOUSERE is raised in its
		// place.
		if(Utils.ISDISCIP==1){
			Utils.ISDISCIP=0;
			Utils.ISHOUSERE=1;
		}

		// Collection mode loads only the collection list; the full screen loads both lists, so
		// switching to the right tab later needs no request.
		if(num==2){
			_Volley().volleyRequest_GET(requesttype,357,MyListingsActivity.this);
		}else{
			_Volley().volleyRequest_GET(requestUrl+"&relase_type="+relase_type,355,MyListingsActivity.this);
			_Volley().volleyRequest_GET(requesttype,357,MyListingsActivity.this);
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// ISDISCIP is raised after a successful 732 action and is checked here when the activity
		// returns to the foreground. The list for the current tab is then reloaded from page 1.
		if(Utils.ISDISCIP==1){//刷新数据
			Utils.ISDISCIP=0;
			Utils.ISHOUSERE=1;
			// Tabs 1 and 3 both use gen_list, so they share the own-listings reload and keep the
			// current relase_type.
			if(index==1||index==3){
				listings.clear();
				pageIndex = 1;
				setLoadingDiaLog(true);

				_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type,355,MyListingsActivity.this);
			} else {
				housings.clear();
				pageIndex1 = 1;
				setLoadingDiaLog(true);

				_Volley().volleyRequest_GET(requesttype,357,MyListingsActivity.this);
			}
		}
	}

	private void initData() {
		housings = new ArrayList<>();
		listings = new ArrayList<>();
		// The collection adapter is also given the ListView itself and a true flag.
		HouAdapter = new HousingReAdapter(this,housings,R.layout.home_push_house_housingre_item, gencenter_list,true);
		LisAdapter = new ListingsAdapter(this,listings,R.layout.home_push_house_listings_item);

		gencenter_list.setAdapter(HouAdapter);
		gen_list.setAdapter(LisAdapter);

		gencenter_list.setOnItemClickListener(this);
		gen_list.setOnItemClickListener(this);
		// isCollect 0 sends collect_add and any other value sends collect_cancle; both replies
		// come back under code 732 and trigger the reload.
		HouAdapter.setOnCollectListener(new HousingReAdapter.OnIsCollectListener() {
			@Override
			public void onCollectClick(int id, int isCollect) {
				if(isCollect==0){
					setLoadingDiaLog(true);

					_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_add&id="+id,732,MyListingsActivity.this);
				}else{
					setLoadingDiaLog(true);

					_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=collect_cancle&id="+id,732,MyListingsActivity.this);
				}

			}
			@Override
			public void onExtendClick(int id) {	}

			@Override
			public void onHisoryClick(int createby,String nickName) {
				Intent intent = new Intent(MyListingsActivity.this,HistoryRecordActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", nickName);
				bundle.putInt("createby", createby);
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
			@Override
			public void onClick(int id) {
				Intent innt = new Intent();
				Bundle data = new Bundle();
				innt.setClass(MyListingsActivity.this, PostReplyActivity.class);
				data.putInt("id", id);
				data.putInt("num", 3);
				innt.putExtra("data", data);
				startActivity(innt);
			}

			@Override
			public void onCopyClick(int id) {
				// Marks this top request so that the 732 handler also reloads the own-listings
				// list.
				isTopHouse = true;
				setLoadingDiaLog(true);

				_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=top&id="+id,732,MyListingsActivity.this);
			}


		});
		LisAdapter.setOnListingListener(new ListingsAdapter.OnIsListingListener() {
			@Override
			public void onListingClick(int id, String type) {
				Intent intent = new Intent(MyListingsActivity.this,AddAvailabilityActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("num", 2);
				bundle.putInt("id", id);
				bundle.putString("title", type);
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
			@Override
			public void onExtendListingClick(int id) {
				// Expanding a row refreshes only that row's view in place instead of reloading the
				// whole list.
				updateSingleRowLis(gen_list,id);//我的房源
			}
			@Override
			public void onCopyClick(int id) {
				setLoadingDiaLog(true);

				_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=top&id="+id,732,MyListingsActivity.this);
			}
			@Override
			public void onDeleteClick(final int id) {
				// The delete request is sent only after the user confirms; the negative button
				// just closes the dialog.
				new AlertDialog(MyListingsActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]")
						.setMsg("您确定要删除该房源信息？").setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoadingDiaLog(true);
								_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=delete&id="+id,732,MyListingsActivity.this);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}

			@Override
			public void onReleaseClick(int id) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=release&id="+id,732,MyListingsActivity.this);
			}
			@Override
			public void onAntitrialClick(final int id) {
				// Withdrawing a listing also asks for confirmation first, then sends the anti
				// action under code 732.
				new AlertDialog(MyListingsActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]")
						.setMsg("您确定要撤回该房源信息？").setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setLoadingDiaLog(true);

								_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=anti&id="+id,732,MyListingsActivity.this);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
			}
		});
	}
	/**
	 * ListView中更新单行数据
	 */
	private void updateSingleRowLis(ListView listView,int id) {
		// Walks only the visible positions. For a match it passes the row's current child view
		// (index i minus the first visible position) back to getView so the adapter rebinds it in
		// place. For example, with first visible 5, position 7 uses child 2. If the id is not
		// visible, nothing happens.
		if (listView != null) {
			int start = listView.getFirstVisiblePosition();
			for (int i = start, j = listView.getLastVisiblePosition(); i <= j; i++){
				// Assumes every visible position holds a Housing; a footer row at the end would
				// not be one.
				if(id==((Housing) listView.getItemAtPosition(i)).getId()){
					View view = listView.getChildAt(i - start);
					LisAdapter.getView(i, view, listView);
					break;
				}
			}
		}
	}
	void initView(){
		disleft_btn = (Button)this.findViewById(R.id.discipleft_btn);
		discipcenter_btn = (Button)this.findViewById(R.id.discipcenter_btn);
		disright_btn = (Button)this.findViewById(R.id.discipright_btn);
		gencenter_list = (ListView) this.findViewById(R.id.gencenter_list);
		gen_list  = (ListView) this.findViewById(R.id.gen_list);
		nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
		nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);
		mylistcollect = (LinearLayout) findViewById(R.id.mylistcollect);
		nocontent = (ImageView)findViewById(R.id.nocontent_img);
		// Sizes the empty-state layout and its image to the full screen width and 65% of the
		// screen height.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(MyListingsActivity.this),(int)(DynamicView.dynamicHeight(MyListingsActivity.this)*0.65),nocontent_img);
		DynamicView.dynamicSizeRela(DynamicView.dynamicWidth(MyListingsActivity.this),(int)(DynamicView.dynamicHeight(MyListingsActivity.this)*0.65),nocontent);
		nocontent_btn.setText("添加房源");
		nocontent_tx.setText("暂时没有房源噢");

		setTitleContent("我的房圈");

		disleft_btn.setOnClickListener(this);
		discipcenter_btn.setOnClickListener(this);
		disright_btn.setOnClickListener(this);
		nocontent_btn.setOnClickListener(this);
	}
	@Override
    public void onSuccess(String result,int code) {
		// Runs first for every response code: it hides the loading dialog and takes the shared
		// footer off both lists, whichever one had it.
		setLoadingDiaLog(false);
		footView.setVisibility(View.GONE);
		gen_list.removeFooterView(footView);
		gencenter_list.removeFooterView(footView);
		JSONObject jsonobj = Utils.jsonIsTrue(result);
		// Any reply whose status is not 200 replaces both lists with the empty view, whatever the
		// request code.
		if(jsonobj.getIntValue("status")!=200){
			nocontent_img.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
			gen_list.setVisibility(View.GONE);
			DialogBox.alert(MyListingsActivity.this, "程序异常，请联系客服!");
		}else if(code == 355){
			jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status") == 200){
				JSONObject data = JSON.parseObject(jsonobj.getString("data"));
				JSONArray row = JSON.parseArray(data.getString("row"));

				ListingsBind(result);
				// ListingsBind has just cleared loadfinish1, so an empty page sets it back here
				// and no more pages are requested.
				if (row.size() == 0) {
					loadfinish1 = true;
				}

			}else{
				DialogBox.alert(MyListingsActivity.this,jsonobj.getString("msg"));
			}
		}else if(code == 357){
			jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status") == 200){
				JSONObject data = JSON.parseObject(jsonobj.getString("data"));
				JSONArray row = JSON.parseArray(data.getString("row"));

				Bind(result);
				// Same end-of-data rule for the collection list: an empty page sets loadfinish
				// again after Bind has cleared it.
				if (row.size() == 0) {
					loadfinish = true;
				}
			}else{
				DialogBox.alert(MyListingsActivity.this,jsonobj.getString("msg"));
			}

		}else if(code == 732){
			jsonobj = Utils.jsonIsTrue(result);
			if(jsonobj.getIntValue("status") == 200){
				// Raising ISDISCIP lets other screens and this activity's onResume know the data
				// changed. The current tab's list is then cleared and reloaded from page 1.
				Utils.ISDISCIP = 1;
				DialogBox.alert(MyListingsActivity.this,jsonobj.getString("msg"));
				if(index==1||index==3){
					listings.clear();
					pageIndex = 1;
					_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355,MyListingsActivity.this);
				} else {
					housings.clear();
					pageIndex1 = 1;
					_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my&pageIndex="+pageIndex1+"&pageSize="+pageSize,357,MyListingsActivity.this);
				}
				// A top request from the collection adapter affects the own-listings list too, so
				// that list is also reloaded from page 1.
				if(isTopHouse){
					isTopHouse =false;
					listings.clear();
					pageIndex = 1;
					_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355,MyListingsActivity.this);
				}
			}else{
				DialogBox.alert(MyListingsActivity.this,jsonobj.getString("msg"));
			}
		}
    }
	@Override
	public void onFailure(Object obj,int code) {
		setLoadingDiaLog(false);
		// Any failed request hides both lists behind the empty view; the failure message is left
		// to Config.setRequestFailure.
		nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);
		gen_list.setVisibility(View.GONE);
		Config.setRequestFailure(MyListingsActivity.this,obj);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		// Called by BaseActivity to set the layout; initView runs after it in onCreate, so the
		// views it looks up exist by then.
		setContentView(R.layout.home_push_house_mylistings_main);
	}

	@Override
	protected String setTitleString() {
		// Returns null because the titles are set directly with setTitleContent in initView and
		// onCreate.
		return null;
	}
	@Override
    protected void onBackClick(View v) {
        finish();
    }

	@Override
	protected void onIntentClick(View v) {
		if(num!=2){
			isDiaAlert();
		}
	}
	@Override
	public void onClick(View v) {
		// The two left-hand tabs reload gen_list from page 1 with their own relase_type. The right
		// tab sends no request and shows the collection list already loaded in onCreate. In each
		// case the selected tab gets the highlight colour and the acust_left background, and the
		// others get acust_right.
		switch (v.getId()) {
		case R.id.nocontent_btn:
			isDiaAlert();
			break;
		//我的房源
		case R.id.discipleft_btn:
			index = 1;
			pageIndex = 1;
			relase_type = 0;
			listings.clear();
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type=" + relase_type, 355,MyListingsActivity.this);
			gen_list.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);
			disright_btn.setTextColor(getResources().getColor(R.color.wuse41));
			disright_btn.setBackgroundResource(R.drawable.acust_right);
			discipcenter_btn.setTextColor(getResources().getColor(R.color.wuse41));
			discipcenter_btn.setBackgroundResource(R.drawable.acust_right);
			disleft_btn.setTextColor(getResources().getColor(R.color.wuse37));
			disleft_btn.setBackgroundResource(R.drawable.acust_left);
			break;
		case R.id.discipcenter_btn:
			// The centre tab uses index 3 so that later reloads keep relase_type 1 while still
			// using gen_list.
			index = 3;
			pageIndex = 1;
			relase_type = 1;
			listings.clear();
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=myList&pageIndex=" + pageIndex + "&pageSize=" + pageSize + "&relase_type="+ relase_type, 355,MyListingsActivity.this);
			gen_list.setVisibility(View.VISIBLE);
			gencenter_list.setVisibility(View.GONE);

			disleft_btn.setTextColor(getResources().getColor(R.color.wuse41));
			disleft_btn.setBackgroundResource(R.drawable.acust_right);
			disright_btn.setTextColor(getResources().getColor(R.color.wuse41));
			disright_btn.setBackgroundResource(R.drawable.acust_right);
			discipcenter_btn.setTextColor(getResources().getColor(R.color.wuse37));
			discipcenter_btn.setBackgroundResource(R.drawable.acust_left);
			break;
		//房圈收藏
		case R.id.discipright_btn:
			index = 2;
			// Shows the empty view when no collection items have been loaded yet.
			if(housings.size() == 0){
				nocontent_img.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			}else{
				nocontent_img.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}

			gen_list.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);

			disleft_btn.setTextColor(getResources().getColor(R.color.wuse41));
			disleft_btn.setBackgroundResource(R.drawable.acust_right);
			discipcenter_btn.setTextColor(getResources().getColor(R.color.wuse41));
			discipcenter_btn.setBackgroundResource(R.drawable.acust_right);
			disright_btn.setTextColor(getResources().getColor(R.color.wuse37));
			disright_btn.setBackgroundResource(R.drawable.acust_left);
			break;
		default:
			break;
		}
	}
	/**
	 * 弹出发布房源选项
	 */
	void isDiaAlert() {
		// Lists five choices that each open AddAvailabilityActivity. The first four pass num 1
		// with a type string ("0", "1", "3", "2"), and the last passes num 3 with no type. The
		// sheet can be closed only by a choice or its own cancel control.
		new ActionSheetDialog(MyListingsActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("出售新房", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
                                Intent intent = new Intent(MyListingsActivity.this,AddAvailabilityActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("num", 1);
                                bundle.putString("title", "出售新房");
                                bundle.putString("type", "0");
                                intent.putExtra("data", bundle);
                                startActivity(intent);
							}
						})
				.addSheetItem("出售二手房", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(MyListingsActivity.this,AddAvailabilityActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("num", 1);
								bundle.putString("title", "出售二手房");
								bundle.putString("type", "1");
								intent.putExtra("data", bundle);
								startActivity(intent);
							}
						})
				.addSheetItem("出售商铺写字楼", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(MyListingsActivity.this,AddAvailabilityActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("num", 1);
								bundle.putString("title","出售商铺写字楼");
								bundle.putString("type", "3");
								intent.putExtra("data", bundle);
								startActivity(intent);
							}
						})
				.addSheetItem("房屋出租", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								Intent intent = new Intent(MyListingsActivity.this,AddAvailabilityActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("num", 1);
								bundle.putString("title", "房屋出租");
								bundle.putString("type", "2");
								intent.putExtra("data", bundle);
								startActivity(intent);
							}
						}).addSheetItem("求租求售", ActionSheetDialog.SheetItemColor.Blue,
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						Intent intent = new Intent(MyListingsActivity.this,AddAvailabilityActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("num", 3);
						bundle.putString("title", "求租求售");
						intent.putExtra("data", bundle);
						startActivity(intent);
					}
				})
				.show();
	}
	public void ListingsBind(String json){
		// Parses the full response again to reach data.row, then appends one Housing per row to
		// listings, so earlier pages stay in the list.
		JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		JSONArray row = JSON.parseArray(data.getString("row"));
		for (int i = 0; i < row.size(); i++){
			JSONObject obj = JSON.parseObject(row.get(i).toString());
			if(obj != null){
				//标签解析
				JSONArray lableRow = JSON.parseArray(obj.getString("lableRow"));
				lable = new String[lableRow.size()];
				for (int j = 0; j < lableRow.size(); j++) {
					JSONObject objone = JSON.parseObject(lableRow.get(j).toString());
					lable[j] = objone.getString("lable");
				}
				JSONArray imageRow = JSON.parseArray(obj.getString("imageRow"));
				images = new String[imageRow.size()];
				for (int j = 0; j < imageRow.size(); j++) {
					JSONObject objone = JSON.parseObject(imageRow.get(j).toString());
					// Each image path is turned into a full URL by Utils.getImageFileUrl before it
					// is stored.
					images[j] = Utils.getImageFileUrl(objone.getString("path"));
				}
				// This constructor takes the creation time, day, month and status fields of the
				// myList response and fills the "全文" argument with a fixed value.
				Housing entity = new Housing(
						obj.getIntValue("id"),
						obj.getString("nickName"),
						obj.getString("RealName"),
						obj.getString("mobile"),
						obj.getString("avatars"),
						obj.getString("typeStr"),
						obj.getString("title"),
						obj.getString("houseType"),
						obj.getString("address"),
						obj.getString("price"),
						obj.getString("area"),
						obj.getString("other"),
						obj.getString("content"),
						"全文",
						obj.getString("createtime"),
						obj.getIntValue("commentCount"),
						obj.getIntValue("isCollect"),
						obj.getString("day"),
						obj.getString("month"),
						obj.getString("status"),
						obj.getString("statusStr"),
						lable,
						images
						);
				entity.setIsImage(1);
				listings.add(entity);
			}
		}

		// The empty view depends on the total number of rows held, not on this page, so an empty
		// later page keeps the rows already shown.
		if(listings.size() == 0){
			nocontent_img.setVisibility(View.VISIBLE);
			gen_list.setVisibility(View.GONE);
		}else{
			nocontent_img.setVisibility(View.GONE);
			gen_list.setVisibility(View.VISIBLE);
		}
		LisAdapter.notifyDataSetChanged();
		if(gen_list.getFooterViewsCount()>0){
			gen_list.removeFooterView(footView);
		}
		// Reopens paging for the next scroll; onSuccess closes it again if this page was empty.
		loadfinish1 = false;
	}
	/**
	 * Appends the rows of a collection response to housings in the same way as ListingsBind. This
	 * version reads name, createTimeStr, createby and relase_type, and uses the other Housing
	 * constructor.
	 */
	public void Bind(String json) {
        JSONObject jsonobj = JSON.parseObject(json);
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		JSONArray row = JSON.parseArray(data.getString("row"));
		for (int i = 0; i < row.size(); i++) {
			JSONObject obj = JSON.parseObject(row.get(i).toString());
			if(obj != null){
				//标签解析
				JSONArray lableRow = JSON.parseArray(obj.getString("lableRow"));
				lable = new String[lableRow.size()];
				for (int j = 0; j < lableRow.size(); j++) {
					JSONObject objone = JSON.parseObject(lableRow.get(j).toString());
					lable[j] = objone.getString("lable");
				}
				JSONArray imageRow = JSON.parseArray(obj.getString("imageRow"));
				images = new String[imageRow.size()];
				for (int j = 0; j < imageRow.size(); j++) {
					JSONObject objone = JSON.parseObject(imageRow.get(j).toString());
					images[j] = Utils.getImageFileUrl(objone.getString("path"));
				}
				Housing entity = new Housing(obj.getIntValue("id"),
						obj.getString("nickName"),
						obj.getString("name"),
						obj.getString("mobile"),
						obj.getString("avatars"),
						obj.getString("typeStr"),
						obj.getString("title"),
						obj.getString("houseType"),
						obj.getString("address"),
						obj.getString("price"),
						obj.getString("area"),
						obj.getString("other"),
						obj.getString("content"),
						"全文",
						obj.getString("createTimeStr"),
						obj.getIntValue("createby"),
						obj.getIntValue("commentCount"),
						obj.getIntValue("isCollect"),
						lable,
						images,
						obj.getIntValue("relase_type"));
				entity.setIsImage(1);
				housings.add(entity);
			}
		}
		// Only collection mode switches the empty image and the collection list here; the full
		// screen leaves visibility to the tab handlers.
		if(num==2){
			nocontent_img.setVisibility(View.GONE);
			if(housings.size() == 0){
				nocontent.setVisibility(View.VISIBLE);
				gencenter_list.setVisibility(View.GONE);
			}else{
				nocontent.setVisibility(View.GONE);
				gencenter_list.setVisibility(View.VISIBLE);
			}
		}
		HouAdapter.notifyDataSetChanged();
		if(gencenter_list.getFooterViewsCount()>0){
			gencenter_list.removeFooterView(footView);
		}
		// Reopens collection paging; an empty page is closed again by the 357 branch in onSuccess.
		loadfinish = false;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Housing entity;
		// Tabs 1 and 3 both read from listings and any other index reads from housings. The
		// position is used directly as the list index, and the tapped item's id and type string
		// are passed to the detail screen.
		if(index == 1) {
			entity = listings.get(position);
		} else if (index == 3){
			entity = listings.get(position);
		} else {
			entity = housings.get(position);
		}

		Intent innt = new Intent();
		Bundle data = new Bundle();
		innt.setClass(MyListingsActivity.this, HousingReDetilsActivity.class);
		data.putInt("id", entity.getId());
		data.putString("title", entity.getTypeStr());
		innt.putExtra("data", data);
		startActivity(innt);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Saves the scroll position so onScrollStateChanged can tell when the collection list's
		// last row is visible.
		lastItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int arg1) {
		// Loads the next collection page, with pageIndex1 increased by one, when the list comes to
		// rest at the end and no load is pending. The footer is shown while the request runs.
		if (lastItem == totalItemCount && arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { 
        	if(!loadfinish){
	       		// 底部加载更多
	       		loadfinish = true;
	       		gencenter_list.addFooterView(footView);
	        	footView.setVisibility(View.VISIBLE);
				pageIndex1 = pageIndex1+1;
				setLoadingDiaLog(true);

				_Volley().volleyRequest_GET("/mobileHandle/houseresource/houseresuorce.ashx?action=list&pageType=my&pageIndex=" + pageIndex1 + "&pageSize=" + pageSize,357,MyListingsActivity.this);
        	}
         }
	}

}
