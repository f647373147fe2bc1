/*
 * Lists a project's stages as fetched from the server, and lets the user tick stages, add a stage
 * by name, and submit the ticked set. Each request carries a code that onSuccess switches on: 355
 * reloads the rows, 732 reloads after an add, and 20872 follows a submit by posting a bus event,
 * broadcasting to the owner view and closing. The inner adapter shares the rows list with the
 * activity. selIds gathers ticked stage IDs both from clicks and from getView. projectId from the
 * Intent is the only key in the request URLs, and stage rows reuse the AreaMaterial entity and the
 * area row layout.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.AreaMaterial;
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

public class CreatedStageSelectionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Add row; its click opens the stage-name dialog through builder().
	 */
	private LinearLayout mAddedLl;
	
	private PullToRefreshScrollView mScrollView;
	
	private ListViewScroll mListScroll;
	
	private AreaMaterialAdapter mAdapter;
	
	private Button queryBt;
	 
	/**
	 * Stage rows. The adapter holds this same instance, so replies clear and refill it in place.
	 */
	private ArrayList<AreaMaterial> materials;
	
	private EditText nameEt;
	
	private Dialog mDialog;
	
	/**
	 * Ticked stage IDs with no duplicates, joined with commas on submit.
	 */
	private List<String> selIds;
	
	/**
	 * Taken from the Intent, 0 when absent; no stage ID is used on this screen.
	 */
	private int projectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Lets onEventMainThread receive posted lists until onDestroy unregisters.
		EventBus.getDefault().register(this);
		init();
	}
	
	/** EventBus 方法返回
	 */
	public void onEventMainThread(ArrayList<AreaMaterial> materials) {
		// Refilled in place so the adapter, which holds the same list, sees the change after
		// notifyDataSetChanged.
		this.materials.clear();
		this.materials.addAll(materials);
		
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}else {
			mAdapter = new AreaMaterialAdapter(CreatedStageSelectionActivity.this, materials);
			if (mListScroll!=null) {
				mListScroll.setAdapter(mAdapter);
			}
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void init() {
		mAddedLl = (LinearLayout) findViewById(R.id.added_area_material);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pulltorefreshscrollview_area_material);
		mListScroll = (ListViewScroll) findViewById(R.id.listviewscroll_area_material_view);
		queryBt = (Button) findViewById(R.id.query_area_material_view_bt);

		ScrollConstants.setListViewEmpty(mListScroll, this);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				getData(); 
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// A pull-up only ends the refresh, since the stage list is not paged.
				mScrollView.onRefreshComplete();
			}
		});
		setOperationContent("编 辑");
		mAddedLl.setOnClickListener(this);
		mListScroll.setOnItemClickListener(this);
		queryBt.setOnClickListener(this);
		
		// Created before the adapter and before getData, whose reply clears and refills them.
		materials=new ArrayList<AreaMaterial>();
		
		selIds=new ArrayList<String>(); 
		
		mAdapter=new AreaMaterialAdapter(CreatedStageSelectionActivity.this, materials);
		
		mListScroll.setAdapter(mAdapter);
		projectId = getIntent().getIntExtra("projectId", 0);
		getData();
	}
	/**
	 * Requests the project's stage list with code 355.
	 */
	private void getData(){
		//阶段列表：
		_Volley().volleyRequest_GET("/mobileHandle/materialcategory/clientchosematerial.ashx?"+"action=stagelist&projectId="+ projectId, 355, this);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_owner_stage_material_view);
	}

	@Override
	protected String setTitleString() {
		return "选择选材阶段";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Opens the stage edit screen for this project, closing any activities above an existing
		// instance.
		Intent mIntent = new Intent(CreatedStageSelectionActivity.this, EditStageSelectionAndDeleteActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mIntent.putExtra("projectId", projectId);
		startActivity(mIntent);
	}

	@Override
	public void onSuccess(String result, int code) {
		// Each reply first ends the loading dialog and the pull-to-refresh.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
		// A non-200 status shows the server msg and stops.
		if (jsonIsTrue.getIntValue("status") != 200) {
			DialogBox.alert(CreatedStageSelectionActivity.this, jsonIsTrue.getString("msg"));
			mScrollView.onRefreshComplete();
			return;
		}
		switch (code) {

		case 355: //获取阶段列表：
			// Clears the rows and the selection. getView later re-adds IDs of rows whose isChonse
			// is 1.
			if (materials != null && materials.size() > 0) {
				materials.clear();
			}
			selIds.clear();
			// Rows come from data.rows as name, isChonse and id. A missing isChonse reads as 0,
			// which means unticked.
			JSONObject object = JSON.parseObject(result);
			JSONObject object2 = JSON.parseObject(object.getString("data"));
			JSONArray array = JSON.parseArray(object2.getString("rows"));
			if (array != null && array.size() > 0) {
				for (int i = 0; i < array.size(); i++) {
					JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
					AreaMaterial material = new AreaMaterial();
					material.areaName = jsonObject.getString("name");
					material.isChonse = jsonObject.getIntValue("isChonse");
					material.ID = jsonObject.getString("id");
					materials.add(material);
				}
			}
			mAdapter.notifyDataSetChanged();
			break;

		case 732: //添加阶段返回
				ToastUtils.showShortToast(this, JSON.parseObject(result).getString("msg"));
				// A successful add reloads the full list.
				getData();
				break;
		case 20872:
				ToastUtils.showShortToast(CreatedStageSelectionActivity.this, JSON.parseObject(result).getString("msg"));
				// Posts only Boolean true on the bus, then broadcasts "OwnerSelection" and closes.
				EventBus.getDefault().post(true);//发布事件
				//刷新业主视角页面
				BRConstants.sendBroadcastActivity(this, new String[]{"OwnerSelection"});
				finish();
				break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Clears the loading and refresh states, then lets Config report the error.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(CreatedStageSelectionActivity.this, obj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_added_area_name_dialog: //关闭按钮: 
				mDialog.cancel();
				break;
		case R.id.query_added_area_name_dialog: //确定按钮：
				String materialName = nameEt.getText().toString().trim();
				// An empty trimmed name keeps the dialog open and shows a toast.
				if (TextUtils.isEmpty(materialName)) {
					ToastUtils.showShortToast(CreatedStageSelectionActivity.this, "阶段名称不能为空");
					break;
				}
				if (mAdapter != null  && !TextUtils.isEmpty(materialName)) {
					Map<String, String> p = new HashMap<>();
					p.put("name", materialName);
					setLoadingDiaLog(true);
					//调用接口添加新阶段：
					_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?"+"action=addstage&projectId="+projectId, 732, p, this);					
				}
				// Reached only with a name; the dialog closes while the add request is still
				// pending.
				mDialog.cancel();
				break;
		case R.id.added_area_material: //加号按钮 ：
				builder();
				break;
		case R.id.query_area_material_view_bt:{//确认按钮：
				// At least one stage must be ticked.
				if (selIds!=null && selIds.size()==0) {
					ToastUtils.showShortToast(CreatedStageSelectionActivity.this, "最少要选择一项");
					break;
				}
				// Builds a string such as ",3,9," from ["3","9"], with commas at both ends.
				String selectIds=",";
				for (int i = 0; i < selIds.size(); i++) {
					selectIds+=selIds.get(i)+",";
				}
				Map<String, String> params=new HashMap<String, String>();
				params.put("commonIdStr", selectIds);
				Log.i("TAG", "被选中的ID:"+selectIds);
				setLoadingDiaLog(true);
				// The selection is sent as commonIdStr; the reply comes back as code 20872.
				_Volley().volleyStringRequest_POST("/mobileHandle/materialcategory/clientchosematerial.ashx?"+"action=chonsestage&projectId="+projectId, 20872, params, this);
		
				break;}
		default:
			break;
		}

	}
	
	/**
	 * Builds a new non-cancelable dialog per call and stores nameEt and mDialog for onClick to
	 * read.
	 */
	void builder(){
		
		View convertview = LayoutInflater.from(CreatedStageSelectionActivity.this).inflate(R.layout.home_material_owner_added_stage_name_dialog, null);
		ImageView closeIv = (ImageView) convertview.findViewById(R.id.close_added_area_name_dialog);
		nameEt = (EditText) convertview.findViewById(R.id.name_added_area_name_dialog);
		Button query = (Button) convertview.findViewById(R.id.query_added_area_name_dialog);
		mDialog = new Dialog(CreatedStageSelectionActivity.this, R.style.AlertDialogStyle);
		mDialog.setContentView(convertview);
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
		closeIv.setOnClickListener(this);
		query.setOnClickListener(this);
	}

	/**
	 * Multiplies dp by display density and truncates: 8 dp at density 2.0 gives 16 px.
	 */
	private int dp2px(int dp) {

		int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, CreatedStageSelectionActivity.this.getResources().getDisplayMetrics());
		
		return pixel;
	}
	
	/**
	 * 切换选中状态并同步选中的id
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		// Toggles between 0 and 1; any nonzero isChonse counts as ticked and becomes 0. selIds is
		// kept in step without duplicates.
		if (materials.get(position).isChonse == 0) {
			materials.get(position).isChonse = 1;
			if (!selIds.contains(materials.get(position).ID)) {
				selIds.add(materials.get(position).ID);
			}
		}else{
			materials.get(position).isChonse = 0;
			// Removes the equal String by value.
			if (selIds.contains(materials.get(position).ID)) {
				selIds.remove(materials.get(position).ID);
			}
		}
		
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Binds each stage row to a name and tick icon, and writes the outer selIds while drawing.
	 */
	class AreaMaterialAdapter extends BaseAdapter {

		private Context mContext;
		
		private List<AreaMaterial> materials;
		
		private LayoutInflater mInflater;
		
		public AreaMaterialAdapter(Context mContext, List<AreaMaterial> materials) {
			super();
			this.mContext = mContext;
			this.materials = materials;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// A null list gives a count of 0.
			return materials == null ? 0 : materials.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A recycled row reuses its ViewHolder, and every call resets its text and icon.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_material_owner_area_material_list_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.isCheckedIv = (ImageView) convertView.findViewById(R.id.ischecked_iv_item);
				mViewHolder.nameTv = (TextView) convertView.findViewById(R.id.name_tv_item);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.nameTv.setText(materials.get(position).areaName);
			
			if (materials.get(position).isChonse== 1) {
				mViewHolder.isCheckedIv.setImageResource(R.drawable.selected_work);
				
				// Each ticked row records its ID as it is drawn, which restores server-chosen
				// stages into selIds after a reload.
				if (!selIds.contains(materials.get(position).ID)) {
					selIds.add(materials.get(position).ID);
				}
			} else {
				mViewHolder.isCheckedIv.setImageResource(R.drawable.uncheck_work);
			}
			return convertView;
		}
		
		/**
		 * Holds the row's two child views so they are looked up once per inflation.
		 */
		class ViewHolder{
			private ImageView isCheckedIv;
			private TextView nameTv;
		}
		
	}

}
