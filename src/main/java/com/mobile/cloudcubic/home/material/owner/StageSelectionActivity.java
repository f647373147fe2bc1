/*
 * Shows one project's owner-chosen material stages in a pull-to-refresh list. A GET request tagged
 * 355 fetches them, and Bind turns the reply into list rows, totals and button states. Submit or
 * revoke requests and swipe-delete requests both use tag 20872; when either succeeds, the list is
 * cleared and reloaded, and an EventBus Boolean true does the same. The fields state,
 * isNewRegionType and isShowConfirm are assigned only in Bind, so they stay 0 until the first
 * successful load. Together they decide what the add button, the title-bar action, swipe-delete
 * and row taps do.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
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
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.owner.meal.activity.MealMarkingActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.OwnerMaterialConfirmDeatilsActivity;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class StageSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private SideslipListView gencenter_list;
	private PullToRefreshScrollView mScrollView;
	private int projectId;
	private StageSelectionAdapter materialAdapter;
	private Button submitBtn, addBtn;
	private TextView materailMoney, materialNum,materialStatus,materialTitle;
	private TextView nocontent_tx;
	private Button nocontent_btn;
	private RelativeLayout nocontent_img;
	/**
	 * The same list instance is handed to StageSelectionAdapter, so clearing or adding here and
	 * then calling notifyDataSetChanged is how the rows change.
	 */
	private List<Material.OwnerRegionList> mateScreens;
	private String url;
	/**
	 * state 0 means the stages are not yet submitted, which allows adding and deleting; any other
	 * value is treated as submitted. isShowConfirm 1 enables the confirmation-request button once
	 * submitted.
	 */
	private int state,isShowConfirm;
	/**
	 * 1 selects the package-based layout: other labels, no swipe-delete, no title-bar add, and
	 * rows open MealMarkingActivity; any other value uses the plain stage layout.
	 */
	private int isNewRegionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		EventBus.getDefault().register(this);
		projectId = this.getIntent().getIntExtra("projectId", 1322);
		gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
		materialTitle=(TextView) findViewById(R.id.material_title);
		materailMoney = (TextView) findViewById(R.id.materail_money);
		materialNum = (TextView) findViewById(R.id.material_num);
		materialStatus = (TextView) findViewById(R.id.material_status);
		submitBtn = (Button) findViewById(R.id.submit_btn);
		addBtn = (Button) findViewById(R.id.add_btn);
		nocontent_tx = (TextView) findViewById(R.id.nocontent_tx);
		nocontent_btn = (Button) findViewById(R.id.nocontent_btn);
		nocontent_img = (RelativeLayout) findViewById(R.id.nocontent_linear);

		setOperationImage(R.mipmap.icon_all_add);
		// Sizes the empty-state panel to the full screen width and 58% of the screen height.
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(StageSelectionActivity.this), (int) (DynamicView.dynamicHeight(StageSelectionActivity.this) * 0.58),
				nocontent_img);
		nocontent_tx.setTextSize(14.0f);
		nocontent_tx.setMinLines(6);

		mateScreens = new ArrayList<Material.OwnerRegionList>();
		materialAdapter = new StageSelectionAdapter(this, mateScreens);
		gencenter_list.setAdapter(materialAdapter);
		nocontent_btn.setText("添加阶段");
		nocontent_tx.setText("暂无阶段材料\n请添加");
		// Built once from projectId; every reload in this class reuses this URL with tag 355.
		url = "/mobileHandle/materialcategory/clientchosematerial.ashx?action=chonsestagelist&projectId=" + projectId;

		materialStatus.setVisibility(View.VISIBLE);

		materialTitle.setText("已选材料");
		submitBtn.setOnClickListener(this);
		addBtn.setOnClickListener(this);
		nocontent_btn.setOnClickListener(this);

		// ////////////刷新//////////////////////
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
		// refresh animation.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}

		});
		// The list is shown before the first reply arrives; Bind or onFailure then switches to the
		// empty panel when needed.
		nocontent_img.setVisibility(View.GONE);
		gencenter_list.setVisibility(View.VISIBLE);
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_owner_selection_main);
	}

	@Override
	protected String setTitleString() {
		return "业主选材";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// The title-bar add action opens the stage creator only while unsubmitted and not in the
		// package layout. In the package layout Bind also hides the icon with
		// setOperationImage(0).
		if(state==0) {
			if(isNewRegionType!=1) {
				Intent mIntent = new Intent(StageSelectionActivity.this, CreatedStageSelectionActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("projectId", projectId);
				startActivity(mIntent);
			}
		}else{
			ToastUtils.showShortCenterToast(StageSelectionActivity.this, "阶段材料已提交");
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// The request tag picks the handler; status 200 in the reply body marks success, and
		// otherwise the server's msg is shown.
		if (code == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")== 200) {
				Bind(result);
			}else{
				DialogBox.alert(this,josnobj.getString("msg"));
			}
		}else if(code==357){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status")==200){
				mateScreens.clear();
				_Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
				DialogBox.alert(this,josnobj.getString("msg"));
			}else{
				DialogBox.alert(this,josnobj.getString("msg"));
			}
		}else if(code==20872){
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status")==200) {
				// Clearing and notifying first empties the visible list until the reload reply
				// rebuilds it.
				mateScreens.clear();
				materialAdapter.notifyDataSetChanged();
				_Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
				DialogBox.alert(this,josnobj.getString("msg"));
			}else{
				DialogBox.alert(this,josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		nocontent_img.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(StageSelectionActivity.this, obj);
	}

	/**
	 * EventBus calls this on the main thread for Boolean events; true clears and reloads.
	 * Registration happens in onCreate and is removed in onDestroy.
	 */
	public void onEventMainThread(Boolean isRefresh) {
		if (isRefresh) {
			mateScreens.clear();
			materialAdapter.notifyDataSetChanged();
			_Volley().volleyRequest_GET(url, 355, StageSelectionActivity.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 页面赋值
	 */
	@SuppressLint("SetTextI18n")
	@SuppressWarnings("unused")
	public void Bind(String json) {
		// Clearing first lets each reload replace the rows instead of appending to them.
		mateScreens.clear();
		JSONObject jsonobj = JSON.parseObject(json);
		// The reply's data field is read as a string and parsed again; its rows array holds the
		// stages, and the flags and totals sit beside it.
		JSONObject obj = JSON.parseObject(jsonobj.getString("data"));
		JSONArray array = JSON.parseArray(obj.getString("rows"));
		isNewRegionType = obj.getIntValue("isNewRegionType");
		isShowConfirm = obj.getIntValue("isShowConfirm");
		if(isNewRegionType == 1){
			materialTitle.setText("已确认材料");
			setOperationImage(0);
		}else{
			materialTitle.setText("已选材料");
		}
		state = obj.getIntValue("state");
		// state 0 hides the add button and makes the main button submit; otherwise it becomes
		// revoke, and the add button appears only when isShowConfirm is 1.
		if (state == 0) {
			addBtn.setVisibility(View.GONE);
			submitBtn.setText("提交");
			materialStatus.setText("未提交");
		} else {
			submitBtn.setText("撤销");
			materialStatus.setText("已提交");
			if(isShowConfirm == 1){
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setText("材料确认申请");
			}else{
				addBtn.setVisibility(View.GONE);
			}
		}

		// Totals are read as doubles and concatenated, so an amount of 3 displays as "3.0".
		materailMoney.setText(obj.getDoubleValue("totalAmount") + "");
		materialNum.setText(obj.getDoubleValue("totalRegion") + "");
		if (array != null && array.size() > 0) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject jsonobj2 = JSON.parseObject(array.get(i).toString());
				if (jsonobj2 != null) {
					Material.OwnerRegionList entity = new Material.OwnerRegionList();
					entity.id = jsonobj2.getIntValue("id");
					entity.name = jsonobj2.getString("name");
					entity.status = jsonobj2.getIntValue("status");
					entity.isPackageIn = jsonobj2.getIntValue("isPackageIn");
					entity.statusStr = jsonobj2.getString("statusStr");
					entity.materialNum = jsonobj2.getString("materialNum");
					entity.sendNum = jsonobj2.getString("sendNum");
					// In the package layout, a stage with isPackageIn 0 shows only a selected
					// count and blanks the second line. A packaged stage shows confirmed and
					// unconfirmed counts, taking sendNum from noConfirmQuantity. The plain layout
					// shows material count and delivered count.
					if(isNewRegionType == 1){
						if(entity.isPackageIn == 0){
							entity.materialconfirmcountStr = "已选材料数：";
							entity.materialcountStr = "";
							entity.sendNum = "";
						}else{
							entity.materialconfirmcountStr = "材料确认数：";
							entity.materialcountStr = "材料未确认数：";
							entity.sendNum = jsonobj2.getString("noConfirmQuantity");
						}
					}else{
						entity.materialconfirmcountStr = "材料数量：";
						entity.materialcountStr = "已经派送：";
					}
					mateScreens.add(entity);
				}
			}
		}
		// With no rows, the status text and submit button are hidden and the empty panel replaces
		// the list.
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

		// Swipe-delete is wired only for the plain layout; the creator and listener are set again
		// on each Bind.
		if(isNewRegionType == 0){
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu) {
					createMenu(menu);
				}
				private void createMenu(SwipeMenu menu) {
					SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
					item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					item2.setWidth(dp2px(100));
					item2.setTitle("删除");
					item2.setTitleSize(18);
					item2.setTitleColor(Color.WHITE);
					menu.addMenuItem(item2);
				}
			};
			gencenter_list.setMenuCreator(creator);
			gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
					// Deleting is refused once submitted (state 1); otherwise a confirmation
					// dialog sends the delete request.
					if (state == 1) {
						DialogBox.alert(StageSelectionActivity.this, "已提交不能删除!");
					} else {
						new AlertDialog(StageSelectionActivity.this).builder()
				                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
				                .setMsg("您确定要删除该材料信息？").setCancelable(false)
				                .setPositiveButton("确定", new View.OnClickListener() {
				                    @Override
				                    public void onClick(View v) {
				                        // The stage id is read from the list at confirm time using
				                        // the swiped position; the reply arrives under tag 20872
				                        // and triggers a reload.
				                        _Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?action=deletechonsestage&projectId=" + projectId + "&stageId=" + mateScreens.get(position).id, 20872,
												StageSelectionActivity.this);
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
	 * Converts density-independent pixels to pixels for the current screen, e.g. 100 dp at density
	 * 2.0 gives 200 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The empty-panel button and the add button share one path: while unsubmitted they open
		// the stage creator. Once submitted, they open the confirmation screen only when
		// isShowConfirm is 1, passing the totals as displayed text such as "3.0".
		case R.id.nocontent_btn:
		case R.id.add_btn:
			if (state == 0) {
				Intent mIntentt = new Intent(StageSelectionActivity.this, CreatedStageSelectionActivity.class);
				mIntentt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntentt.putExtra("projectId", projectId);
				startActivity(mIntentt);
			} else {
				if(isShowConfirm == 1){
					Intent intent = new Intent(this, OwnerMaterialConfirmDeatilsActivity.class);
					intent.putExtra("projectId", projectId);
					intent.putExtra("totalAmount", materailMoney.getText().toString());
					intent.putExtra("totalRegion",materialNum.getText().toString());
					startActivity(intent);
				}
			}
			break;
		case R.id.submit_btn:
			Map<String, String> params = new HashMap<String, String>();
			// Toggles submission: unsubmitted (state 0) posts status 1 to submit, and anything
			// else posts status 0 to revoke.
			if (state == 0) {
				params.put("status", "1");
			} else {
				params.put("status", "0");
			}
			setLoadingDiaLog(true);
			// Uses tag 20872 so a successful reply clears the list and reloads it with the new
			// state.
			_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?action=submitstagetotal&projectId=" + projectId, 20872, params, StageSelectionActivity.this);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The layout flag chooses the detail screen; the package screen also receives isPackageIn
		// so it can tell packaged stages apart.
		if(isNewRegionType == 0){
			Intent intent = new Intent(StageSelectionActivity.this, OwnerSelectionActivity.class);
			intent.putExtra("stageId", mateScreens.get(position).id);
			intent.putExtra("projectId", projectId);
			intent.putExtra("stagename", mateScreens.get(position).name);
			intent.putExtra("status", mateScreens.get(position).status);
			startActivity(intent);
		}else{
			Intent intent = new Intent(StageSelectionActivity.this, MealMarkingActivity.class);
			intent.putExtra("stageId", mateScreens.get(position).id);
			intent.putExtra("projectId", projectId);
			intent.putExtra("isPackageIn", mateScreens.get(position).isPackageIn);
			intent.putExtra("stagename", mateScreens.get(position).name);
			intent.putExtra("status", mateScreens.get(position).status);
			startActivity(intent);
		}

	}
}
