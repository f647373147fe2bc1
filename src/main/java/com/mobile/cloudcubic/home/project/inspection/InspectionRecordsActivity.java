/*
 * Shows a paged list of a project's inspection reward or penalty records, picked by the tab index
 * and project id in the launching intent, and lets permitted users add, open, edit or delete them.
 * Each load goes through getData, whose GET request is tagged 355; onSuccess routes that reply to
 * Bind, which parses rows into DisCipLine objects in setStrat, the same list DisCipLineAdapter
 * reads. Pull-down resets page_index to 1, pull-up advances it, and a failed load rolls it back. A
 * row's delete button sends a request tagged 732, and a successful delete reloads page 1.
 * GalleryAdapter fills each row's image grid from that record's path array.
 */
package com.mobile.cloudcubic.home.project.inspection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/***
 * 巡检记录--》项目惩罚,其它罚款,项目奖励，其它奖励
 */
@SuppressLint({"HandlerLeak","InflateParams"})
public class InspectionRecordsActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ListViewScroll gencenter_list;
	private DisCipLineAdapter adapter;
	// Shared by reference with the adapter, so Bind's clear and add calls followed by
	// notifyDataSetChanged are what refresh the list on screen.
	private List<DisCipLine> setStrat = new ArrayList<>();
	private RelativeLayout nocontent;
	private Button nocontent_btn;
	// Reassigned to a new array for every parsed row, so each DisCipLine keeps its own array even
	// though this field is reused.
	private String[] path;
	// Built once in onCreate and ends with "&tabIndex=", so getData must append the index value
	// directly after it.
	private String url;
	private int isType;
	private String idStr;
	private int projectId;
	private PullToRefreshScrollView mScrollView;
	// Overwritten in onCreate from the "data" bundle; Bundle.getInt returns 0 when the key is
	// absent, which falls to the final title branch and shows the penalty title.
	private int index=2;	//默认为2(项目奖励)
	// One-based; pull-up increments it before the request, and the 355 failure paths decrement it
	// so the same page is asked for again next time.
	private int page_index = 1;	//当前页
	private int page_size = 20;	//每页条数

	// Reads the bundle and extras before building the adapter and URL, because index, projectId,
	// idStr and isType are all baked into the URL and title here.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data =getIntent().getBundleExtra("data");
		projectId=data.getInt("id");
		index=data.getInt("index");
		idStr=getIntent().getStringExtra("idStr");
		isType=getIntent().getIntExtra("isType",0);
		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		adapter=new DisCipLineAdapter(this,setStrat);
		gencenter_list.setAdapter(adapter);
		gencenter_list.setOnItemClickListener(this);
		nocontent_btn =(Button)findViewById(R.id.nocontent_btn);
		//获取无内容布局
		nocontent=(RelativeLayout)findViewById(R.id.nocontent_linear);
		//设置无内容界面高为屏幕的65%
		DynamicView.dynamicSizeLinear(DynamicView.dynamicWidth(InspectionRecordsActivity.this),(int)(DynamicView.dynamicHeight(InspectionRecordsActivity.this)*0.65),nocontent);
		// Title mapping: 2 and 4 are rewards, 3 is other penalty, and any other value, 0 included,
		// is project penalty.
		if(index==2){
			setTitleContent("项目奖励");
		}else if(index==3){
			setTitleContent("其它罚款");
		}else if(index==4){
			setTitleContent("其它奖励");
		}else{
			setTitleContent("项目罚款");
		}
		nocontent_btn.setOnClickListener(this);
		// isType 1 adds the id list and from=1 to the query and leaves out the add icon; every
		// other value gets the plain project query and the add icon.
		if(isType==1){
			url="/mobileHandle/myproject/projectaccountsdetail.ashx?action=list&projectfenqixunjianids="+idStr+"&from=1&projectId="+projectId+"&tabIndex=";

		}else{
			setOperationImage(R.mipmap.icon_all_add);
			url="/mobileHandle/myproject/projectaccountsdetail.ashx?action=list&projectId="+projectId+"&tabIndex=";
		}
		mScrollView =(PullToRefreshScrollView)findViewById(R.id.pullScrollview);
		// BOTH enables pull-down and pull-up; the two callbacks below differ only in how they set
		// page_index before the same request.
		ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page_index =1;
				getData(url);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				page_index =page_index+1;
				getData(url);
			}
		});
		getData(url);
	}
	// Example: index 3 and page_index 2 request url + "3&pageSize=20&pageindex=2"; the reply comes
	// back through onSuccess or onFailure with code 355.
	private void getData(String url){
		setLoadingDiaLog(true);//正在加载显示方法
		_Volley().volleyRequest_GET(url+index+"&pageSize="+page_size+"&pageindex="+page_index,355, InspectionRecordsActivity.this);
	}
	@Override
	protected void onResume() {
		// Utils.ISDISCIP is a static flag set elsewhere; clearing it before the reload makes one
		// flag set cause only one refresh.
		super.onResume();
		//ISDISCIP==1时重新加载第一页
		if(Utils.ISDISCIP==1){
			Utils.ISDISCIP=0;
			page_index =1;
			getData(url);
		}
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_inspection_main);
	}
	@Override
	protected String setTitleString() {
		return null;
	}
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	// Only isType 0 reaches the add flow from the title-bar icon, matching the icon being set up
	// only outside isType 1.
	@Override
	protected void onIntentClick(View v) {
		if(isType==0){
			isDiaAlert();
		}
	}
	// Both codes first stop the loading dialog and the pull animation, so a reply never leaves the
	// spinner running.
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		switch (code) {
			case 355:
				JSONObject josnobj=Utils.jsonIsTrue(result);
				if(josnobj.getIntValue("status")==200){
					Bind(result);
				}else{
					// Rolls back the page advanced by pull-up, so a later pull-up asks for the
					// rejected page again rather than skipping it.
					if(page_index>1){
						page_index--;
					}
					DialogBox.alert(InspectionRecordsActivity.this,josnobj.getString("msg"));
				}
				break;
			case 732:
				JSONObject jos=Utils.jsonIsTrue(result);
				if(jos.getIntValue("status")==200){
					DialogBox.alert(InspectionRecordsActivity.this,jos.getString("msg"));
					// After a successful delete, the list is reloaded from page 1.
					page_index =1;
					getData(url);
				}else{
					DialogBox.alert(InspectionRecordsActivity.this,jos.getString("msg"));
				}
				break;
		}
	}
	// Only code 355 touches page_index; a failed delete (732) leaves paging alone.
	@Override
	public void onFailure(Object obj, int code) {
		if(code==355 && page_index>1){
			page_index--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Shows the empty-content layout and hides the list whatever rows are already loaded in
		// setStrat.
		nocontent.setVisibility(View.VISIBLE);
		gencenter_list.setVisibility(View.GONE);
		Config.setRequestFailure(InspectionRecordsActivity.this,obj);
	}
	// Expects the reply's "data" field to hold a JSON object string with a "rows" array; page 1
	// replaces the list and later pages append to it.
	public void Bind(String json){
		JSONObject jsonobj= JSON.parseObject(json);
		JSONObject data=JSON.parseObject(jsonobj.getString("data"));
		if (page_index ==1){
			setStrat.clear();
		}
		// A missing or empty "rows" adds nothing, so on page 1 the cleared list stays empty and
		// the empty-state branch below runs.
		JSONArray designCaseRows=JSON.parseArray(data.getString("rows"));
		if(designCaseRows!=null){
			if(designCaseRows.size()>0){
				for(int i=0;i<designCaseRows.size();i++){
					JSONObject obj=JSON.parseObject(designCaseRows.get(i).toString());
					if(obj!=null){
						int id=obj.getIntValue("id");
						String amount = obj.getString("amount");
						String remark = obj.getString("remark");
						String createTime = obj.getString("createTime");
						int status = obj.getIntValue("status");
						int localid = obj.getIntValue("localid");
						String statusStr = obj.getString("statusStr");
						int isMyRecord = obj.getIntValue("isMyRecord");
						JSONArray imageRows = JSON.parseArray(obj.getString("imageRows"));
						// A missing "imageRows" yields a zero-length array rather than null, which
						// keeps GalleryAdapter.getCount safe; a null image entry leaves that slot
						// null.
						path=new String[imageRows!=null?imageRows.size():0];
						if(imageRows!=null){
							for(int j=0;j<imageRows.size();j++){
								JSONObject pathobj=JSON.parseObject(imageRows.get(j).toString());
								if(pathobj!=null){
									path[j]=pathobj.getString("path");
								}
							}
						}
						DisCipLine disCipLine =new DisCipLine(id,amount,remark,createTime,status,localid,statusStr,isMyRecord,path);
						// myWorkFlowId is not a constructor argument, so it is set afterwards; a
						// missing value reads as 0, which the edit handler treats as having no
						// workflow.
						disCipLine.setMyWorkFlowId(obj.getIntValue("myWorkFlowId"));
						setStrat.add(disCipLine);
					}
				}
			}
		}
		// isType 0 shows the add-record empty layout; other types call
		// ScrollConstants.setListViewEmpty on the list instead; the list is hidden either way.
		if(setStrat.size()==0){
			if(isType==0){
				nocontent.setVisibility(View.VISIBLE);
			}else{
				ScrollConstants.setListViewEmpty(gencenter_list,this);
			}
			gencenter_list.setVisibility(View.GONE);
		}else{
			nocontent.setVisibility(View.GONE);
			gencenter_list.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nocontent_btn:
				isDiaAlert();
				break;
		}
	}
	// Both branches check the same permission and open the same add screen; they differ only in
	// "num", which is 1 for index 2 and 2 for every other index.
	void isDiaAlert(){
		if(index==2){
			if(Utils.getPermission(InspectionRecordsActivity.this,"permission_params_inspection_role")){
				Intent innt=new Intent();
				Bundle data=new Bundle();
				innt.setClass(InspectionRecordsActivity.this,AddDiscipLineRecordActivity.class);
				data.putInt("id",projectId);
				data.putInt("num", 1);
				innt.putExtra("data",data);
				startActivity(innt);
			}else{
				DialogBox.alert(InspectionRecordsActivity.this,"暂无权限，无法添加!");
			}
		}else{
			if(Utils.getPermission(InspectionRecordsActivity.this,"permission_params_inspection_role")){
				Intent innt=new Intent();
				Bundle data=new Bundle();
				innt.setClass(InspectionRecordsActivity.this,AddDiscipLineRecordActivity.class);
				data.putInt("id",projectId);
				data.putInt("num", 2);
				innt.putExtra("data",data);
				startActivity(innt);
			}else{
				DialogBox.alert(InspectionRecordsActivity.this,"暂无权限，无法添加!");
			}
		}
	}
	// position indexes setStrat directly, which holds because the adapter reads that same list.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		DisCipLine entity=setStrat.get(position);
		Intent innt=new Intent();
		Bundle data=new Bundle();
		innt.setClass(InspectionRecordsActivity.this,DisCipDetailsActivity.class);
		data.putInt("id",entity.getId());
		data.putInt("projectId",projectId);
		data.putInt("index",index);					//index 作为判断那个类型接口 2 项目奖励　3其它罚款　4其它奖励　其它为项目罚款
		data.putInt("num", 1);					//1为详细,2为修改界面
		// The detail screen gets localid under the "status" key here, while the edit path in the
		// adapter sends getStatus under that key.
		data.putInt("status",entity.getLocalid());
		data.putInt("record",entity.getIsMyRecord());
		innt.putExtra("data",data);
		startActivity(innt);
	}
	// Holds one parsed row; all fields except myWorkFlowId are fixed at construction.
	private class DisCipLine {
		private int myWorkFlowId;
		private int id;
		private String amount;
		private String remark;
		private String createTime;
		private int status;
		private int localid;
		private String statusStr;
		private int isMyRecord;
		/**
		 * Image paths for this record, never null when built by Bind.
		 */
		private String[] imageRows;

		public int getMyWorkFlowId() {
			return myWorkFlowId;
		}

		public void setMyWorkFlowId(int myWorkFlowId) {
			this.myWorkFlowId = myWorkFlowId;
		}

		public int getLocalid() {
			return localid;
		}
		public int getId() {
			return id;
		}
		public String getAmount() {
			return amount;
		}
		public String getRemark() {
			return remark;
		}
		public String getCreateTime() {
			return createTime;
		}
		public int getStatus() {
			return status;
		}
		public String getStatusStr() {
			return statusStr;
		}
		public int getIsMyRecord() {
			return isMyRecord;
		}
		public String[] getImageRows() {
			return imageRows;
		}
		/**
		 * 构造函数
		 * **/
		public DisCipLine(int id,String amount,String remark,String createTime,int status,int localid,String statusStr,int isMyRecord,String[] imageRows){
			this.id=id;
			this.amount=amount;
			this.remark=remark;
			this.createTime=createTime;
			this.status=status;
			this.localid=localid;
			this.statusStr=statusStr;
			this.isMyRecord=isMyRecord;
			this.imageRows=imageRows;
		}
	}
	/*******************
	 *适配器填充数据
	 ***************************/
	@SuppressLint("InflateParams")
	private class DisCipLineAdapter extends BaseAdapter{
		/**
		 * The activity's setStrat list itself, not a copy.
		 */
		private List<DisCipLine> material;
		private Activity mContext;
		public DisCipLineAdapter(Activity context,List<DisCipLine> material) {
			this.material=material;
			this.mContext=context;
		}
		@Override
		public int getCount() {
			return material.size();
		}
		@Override
		public Object getItem(int position) {
			return material.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Rows are recycled through ViewHolder, so every listener and visibility is set again on
		 * each call instead of only when the row is inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DisCipLine entity =(DisCipLine) getItem(position);
			ViewHolder h=null;
			if(convertView==null){
				convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_inspection_discipline_item, null);
				h=new ViewHolder();
				h.disname = (TextView) convertView.findViewById(R.id.disname_tx);
				h.status = (TextView) convertView.findViewById(R.id.status_tx);
				h.contentrem = (TextView) convertView.findViewById(R.id.contentrem_tx);
				h.discipline =(GridViewScroll)convertView.findViewById(R.id.discipline_grid);
				h.disciptime = (TextView) convertView.findViewById(R.id.disciptime_tx);
				h.editor = (RelativeLayout) convertView.findViewById(R.id.editor_rela);
				h.delete = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
				h.disview = convertView.findViewById(R.id.disview);
				h.editdelete = (LinearLayout) convertView.findViewById(R.id.editdelete_linear);
				// Fixes the image grid at 80% of the screen width, once per inflated row.
				LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) h.discipline.getLayoutParams();
				paran.width = (int)(DynamicView.dynamicWidth(mContext)*0.8);
				paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				h.discipline.setLayoutParams(paran);
				convertView.setTag(h);
			}else{
				h=(ViewHolder) convertView.getTag();
			}
			if(index!=2&&index!=4){
				// Double.valueOf throws if amount is missing or not numeric. Index 2 and 4 get the
				// bonus wording; every other index shows the penalty wording and minus sign.
				h.disname.setText("罚款金额：-"+Utils.df.format(Double.valueOf(entity.getAmount()))+"元");
			}else{
				h.disname.setText("奖金金额：+"+Utils.df.format(Double.valueOf(entity.getAmount()))+"元");
			}
			// Example: "罚款金额：-12.00元" has a 5-character label, so the span runs from index 5, the
			// sign, up to but not including the trailing "元".
			SpannableStringBuilder builder = new SpannableStringBuilder(h.disname.getText().toString());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse48));
			builder.setSpan(redSpan, 5, h.disname.getText().toString().length()-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The grid is made non-clickable, unpressed and disabled, so it takes no click or
			// press state of its own.
			h.discipline.setClickable(false);
			h.discipline.setPressed(false);
			h.discipline.setEnabled(false);
			h.discipline.setAdapter(new GalleryAdapter(mContext,entity.getImageRows()));
			h.disname.setText(builder);
			h.status.setText(entity.getStatusStr());
			h.contentrem.setText(entity.getRemark());
			h.disciptime.setText(entity.getCreateTime());
			// Any status above 0 hides edit and delete for everyone; only status 0 or below can
			// show them, and only for the user's own records with the inspection permission.
			if(entity.getStatus()>0){
				h.editdelete.setVisibility(View.GONE);
				h.disview.setVisibility(View.GONE);
			}else{
				//自己的记录且有巡检权限时可修改、删除
				if(entity.getIsMyRecord() == 1
						&&Utils.getPermission(InspectionRecordsActivity.this,"permission_params_inspection_role")){
					h.editdelete.setVisibility(View.VISIBLE);
					h.disview.setVisibility(View.VISIBLE);
					//修改
					h.editor.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With a workflow, the edit screen opens only when status equals 4;
							// otherwise a toast shows and nothing opens. Without one, it opens
							// directly with num 2.
							if(entity.getMyWorkFlowId()>0) {//判断是否有流程
								if (entity.getStatus() == 4) {
									Intent innt = new Intent();
									Bundle data = new Bundle();
									innt.setClass(mContext, DisCipDetailsActivity.class);
									data.putInt("id", entity.getId());
									data.putInt("projectId", projectId);
									data.putInt("index", index);                    //index 作为判断那个类型接口 2 项目奖励　3其它罚款　4其它奖励　其它为项目罚款
									data.putInt("num", 2);                    //修改界面
									data.putInt("status", entity.getStatus());
									data.putInt("record", entity.getIsMyRecord());
									innt.putExtra("data", data);
									startActivity(innt);
								}else{
									ToastUtils.showShortCenterToast(mContext , "流程审批中");
								}
							}else {
								Intent innt = new Intent();
								Bundle data = new Bundle();
								innt.setClass(mContext, DisCipDetailsActivity.class);
								data.putInt("id", entity.getId());
								data.putInt("projectId", projectId);
								data.putInt("index", index);                    //index 作为判断那个类型接口 2 项目奖励　3其它罚款　4其它奖励　其它为项目罚款
								data.putInt("num", 2);                    //修改界面
								data.putInt("status", entity.getStatus());
								data.putInt("record", entity.getIsMyRecord());
								innt.putExtra("data", data);
								startActivity(innt);
							}
						}
					});
					//删除
					h.delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog cannot be dismissed by tapping outside; only the confirm
							// button sends the delete, tagged 732, whose reply onSuccess handles.
							new AlertDialog(mContext).builder().setTitle("["+mContext.getResources().getString(R.string.activity_name)+"]")
									.setMsg("您确定要删除该记录？").setCancelable(false)
									.setPositiveButton("确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											setLoadingDiaLog(true);
											_Volley().volleyRequest_GET("/mobileHandle/myproject/projectaccountsdetail.ashx?action=delete&id="
													+entity.getId() , 732 , InspectionRecordsActivity.this);
										}
									}).setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
						}
					});
				}else{
					h.editdelete.setVisibility(View.GONE);
					h.disview.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
		class ViewHolder{
			TextView contentrem;
			TextView disciptime;
			TextView disname;
			TextView status;
			GridViewScroll discipline;
			RelativeLayout editor,delete;
			LinearLayout editdelete;
			View disview;
		}
	}
	/**
	 *适配器填充图片数据
	 **/
	@SuppressLint("InflateParams")
	private class GalleryAdapter extends BaseAdapter {
		private Activity mContext;
		/**
		 * One image path per grid cell, in the order Bind read them.
		 */
		private String[] general;
		public GalleryAdapter(Activity context,String[] general){
			this.mContext=context;
			this.general=general;
		}
		/**
		 * Relies on the array being non-null, which Bind ensures by building a zero-length array
		 * when no images exist.
		 */
		public int getCount() {
			return general.length;
		}
		public Object getItem(int i) {
			return general[i];
		}
		public long getItemId(int i) {
			return i;
		}
		/**
		 * Each cell is made a square a quarter of the screen width when first inflated; recycled
		 * cells keep that size.
		 */
		public View getView(int i, View view,ViewGroup viewGroup) {
			ViewHolder holder = null;
			if(view == null){
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item, null);
				holder = new ViewHolder();
				holder.gallery_item_img=(ImageView)view.findViewById(R.id.gallery_item_img);
				DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)*0.25),(int)(DynamicView.dynamicWidth(mContext)*0.25),holder.gallery_item_img);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}
			holder.gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A null path becomes the text "null" through String.valueOf before it reaches the
			// image loader.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(i)),holder.gallery_item_img);
			return view;
		}
		class ViewHolder {
			ImageView gallery_item_img;
		}
	}
}
