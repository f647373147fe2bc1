/*
 * Shows one material requisition record. onCreate reads the project and record ids from the intent
 * bundle and fires two GET requests. onSuccess routes each response by its request code: material
 * fields, pictures and action buttons go to materialBind, and the revision history goes to Bind.
 * materialBind sets the labels on the two action buttons from the submit state, approval status
 * and user type in the response. onClick branches on those labels to open the edit screen or send
 * a confirm, reject or submit request, and a successful action hides conre_linear. Two inner
 * adapters feed the revision list and the picture grid, and tapping a picture opens the photo
 * viewer on datas.
 */
package com.mobile.cloudcubic.home.material.afor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:材料领用记录详情
 */
public class MateMaterialDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Project id from the intent bundle; sent as projectid in the requests and as pid to the edit
	 * screen.
	 */
	private int id;
	/**
	 * Record id from the intent bundle; sent as clId in every request to jiaGoodsList.ashx.
	 */
	private int ID;
	/**
	 * Set by materialBind to the ID of the last item parsed and passed as clid to the edit screen,
	 * so it stays 0 until the detail response has been bound.
	 */
	private int pid;
	private Button confirm_btn;//确认按钮
	private Button reject_btn;//驳回按钮
	/**
	 * Compared with usertype from the detail response; the 确认/驳回 labels are only set when the two
	 * differ.
	 */
	private String type;
	private TextView matename_tx;//材料名 
	private TextView matenum_tx;//编码
	private TextView mateguig_tx;//规格
	private TextView matedanw_tx;//单位
	private TextView yeartime_tx;//预计领用时间
	private TextView matebeizhu_tx;//备注
	private TextView xiudjil_tx;//修订记录
	
	private LinearLayout pics_img_linear;//截图展示布局
	private ListViewScroll gencenter_list;//跟踪中心
	private GridViewScroll pingsum_grid;//截图展示
	
	private String url;//材料请求接口
	private String updateUrl;//修订记录接口
	
	/**
	 * Rebuilt by Bind on each revision response and handed to MaterialAdapter.
	 */
	private List<XiMate> xMate;
	/**
	 * Holds the two action buttons; materialBind shows it when an action applies, and a successful
	 * action response hides it again.
	 */
	private LinearLayout conre_linear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApplication.getInstance().addActivity(this);// 加入到Activity收集器
		
		// The launching screen must put a "data" bundle holding id, ID and type; without it
		// getBundleExtra returns null and the getInt calls throw a NullPointerException.
		Bundle data = getIntent().getBundleExtra("data");
		id = data.getInt("id");
		ID = data.getInt("ID");
		type=data.getString("type");
		
		confirm_btn = (Button) findViewById(R.id.confirm_btn);//确认按钮
		reject_btn = (Button) findViewById(R.id.reject_btn);//驳回按钮
		matename_tx=(TextView) findViewById(R.id.matename_tx);//材料名 
		mateguig_tx=(TextView) findViewById(R.id.mateguig_tx);//规格
		matenum_tx=(TextView) findViewById(R.id.matenum_tx);//编码
		matedanw_tx=(TextView) findViewById(R.id.matedanw_tx);//单位
		yeartime_tx=(TextView) findViewById(R.id.yeartime_tx);//预计领用时间
		matebeizhu_tx=(TextView) findViewById(R.id.matebeizhu_tx);//备注
		xiudjil_tx=(TextView) findViewById(R.id.xiudjil_tx);//修订记录
		
		pics_img_linear=(LinearLayout) findViewById(R.id.pics_img_linear);//截图展示布局
		pingsum_grid=(GridViewScroll) findViewById(R.id.pingsum_grid);//截图展示
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);//跟踪中心
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		
		conre_linear=(LinearLayout) findViewById(R.id.conre_linear);
		
		confirm_btn.setOnClickListener(this);
		reject_btn.setOnClickListener(this);
		
		// ID goes in clId and id in projectid; the revision request also asks for page n=1.
		url="/mobileHandle/materialapply/jiaGoodsList.ashx?action=aDetail&clId="+ID+"&projectid="+id;//获取材料的请求接口
		updateUrl="/mobileHandle/materialapply/jiaGoodsList.ashx?action=udpateRecord&clId="+ID+"&n=1&projectid="+id;//获取修订记录的请求接口
		// Both requests run at once, and onSuccess and onFailure each turn the dialog off, so it
		// closes on the first response even if the second is still pending.
		setLoadingDiaLog(true);
		// The codes 355 and 357 are what onSuccess uses to tell the two responses apart.
		_Volley().volleyRequest_GET(url, 355, this);//请求材料
		_Volley().volleyRequest_GET(updateUrl, 357, this);//请求材料修订记录
	}

	/**
	 * Dispatches on the code given when the request was made: 355 detail, 357 revisions, 732
	 * confirm, 20872 reject, 20840 submit; any other code is ignored. Each branch checks status
	 * 200 via Utils.jsonIsTrue before acting and otherwise shows the server's msg.
	 */
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if(code==355){//请求材料
			// materialBind parses the raw string again and repeats the status check itself.
			JSONObject josnobj=Utils.jsonIsTrue(result);//验证返回值
			if(josnobj.getIntValue("status") == 200){//判断是否请求成功
				materialBind(result);//返回的数据
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if(code==357){//请求修订记录
			JSONObject josnobj=Utils.jsonIsTrue(result);//验证返回值
			if(josnobj.getIntValue("status") == 200){//判断是否请求成功
				Bind(result);//返回的数据
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if(code==732){//确认请求的返回值
			// On success the server's message is shown and the button container is hidden, so the
			// buttons are no longer offered on this screen.
			JSONObject josnobj=Utils.jsonIsTrue(result);//验证返回值
			if(josnobj.getIntValue("status") == 200){//判断是否请求成功
				DialogBox.alert(this, josnobj.getString("msg"));
				conre_linear.setVisibility(View.GONE);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if(code==20872){//驳回请求的返回值
			// Same handling as the confirm response; the submit branch below follows it too.
			JSONObject josnobj=Utils.jsonIsTrue(result);//验证返回值
			if(josnobj.getIntValue("status") == 200){//判断是否请求成功
				DialogBox.alert(this, josnobj.getString("msg"));
				conre_linear.setVisibility(View.GONE);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}else if(code==20840){//提交请求的返回值
			JSONObject josnobj=Utils.jsonIsTrue(result);//验证返回值
			if(josnobj.getIntValue("status") == 200){//判断是否请求成功
				DialogBox.alert(this, josnobj.getString("msg"));
				conre_linear.setVisibility(View.GONE);
			}else{
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	/**
	 * The code is not used: any failed request ends the loading dialog and is passed to
	 * Config.setRequestFailure.
	 */
	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, result);//请求失败的处理
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_matematerialdetails_main);//主布局
	}

	@Override
	protected String setTitleString() {
		return "材料详情";//标题
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	/**
	 * Each button's action depends on the label materialBind gave it. confirm_btn sends aOK behind
	 * a confirmation sheet when labelled 确认, and opens AddMaterialActivity when labelled 编辑材料.
	 * reject_btn sends aNo when labelled 驳回 and tj when labelled 提交. With any other label, a tap
	 * does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.confirm_btn://跳转
				if(confirm_btn.getText().toString().equals("确认")) {
					new ActionSheetDialog(this).builder().setCancelable(false)
							.setCanceledOnTouchOutside(false).setTitle("是否确认收货")
							.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											_Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aOK&clId=" + ID, 732, MateMaterialDetailsActivity.this);
										}
									}).show();
				}else if(confirm_btn.getText().toString().equals("编辑材料")){
					// Edit mode: num=2, the project id as pid and the last parsed item id as clid,
					// plus every Materia collected in mate.
					Intent intten=new Intent(this,AddMaterialActivity.class);
					Bundle data=new Bundle();
					data.putInt("num",2);
					data.putInt("pid",id);
					data.putInt("clid",pid);
					intten.putExtra("mate",mate);
					intten.putExtra("data",data);
					startActivity(intten);
				}
				break;
			case R.id.reject_btn://跳转
				if(reject_btn.getText().toString().equals("驳回")) {
					new ActionSheetDialog(this).builder().setCancelable(false)
							.setCanceledOnTouchOutside(false).setTitle("是否取消收货")
							.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											_Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=aNo&clId=" + ID +"&projectid="+id, 20872, MateMaterialDetailsActivity.this);
										}
									}).show();
				}else if(reject_btn.getText().toString().equals("提交")){
					new ActionSheetDialog(this).builder().setCancelable(false)
							.setCanceledOnTouchOutside(false).setTitle("是否确认提交")
							.addSheetItem("确认", ActionSheetDialog.SheetItemColor.Blue,
									new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											_Volley().volleyRequest_GET("/mobileHandle/materialapply/jiaGoodsList.ashx?action=tj&clId=" + ID , 20840, MateMaterialDetailsActivity.this);
										}
									}).show();

				}
				break;
		}
	}

	/**
	 * Picture URLs handed to the photo viewer, refilled from pathimg for each parsed item.
	 */
	private ArrayList<PicsItems> datas=new ArrayList<PicsItems>();
	/**
	 * One Materia per parsed item, appended on every materialBind call and sent whole to the edit
	 * screen.
	 */
	private ArrayList<Materia> mate=new ArrayList<Materia>();
	/**
	 * Walks data.items; for each item it overwrites the text fields, the grid adapter and datas,
	 * so with several items the screen shows the last one while mate keeps all of them.
	 */
	public void materialBind(String json){
		JSONObject jsonobj=JSON.parseObject(json);
		if(jsonobj.getIntValue("status") == 200){
			String usertype=jsonobj.getString("usertype");
			JSONObject jsondata=JSON.parseObject(jsonobj.getString("data"));
			JSONArray items=JSON.parseArray(jsondata.getString("items"));
			if(items!=null && items.size()>0){
				for(int i=0;i<items.size();i++){
					JSONObject obj=JSON.parseObject(items.get(i).toString());
					if(obj!=null){
						pid=obj.getIntValue("ID");
						String isDel=obj.getString("isDel");
						int j_status=obj.getIntValue("j_status");
						String J_Spec=obj.getString("J_Spec");
						String j_remark=obj.getString("j_remark");
						String j_baseUnit=obj.getString("j_baseUnit");
						String j_cNumber=obj.getString("j_cNumber");
						int issubmit=obj.getIntValue("issubmit");
						String toData=obj.getString("toData");
						
						JSONArray imgpaths=JSON.parseArray(obj.getString("imgpaths"));
						// Sized to the imgpaths array, or 0 when the field is absent; a slot stays
						// null when its element does not parse to an object, and the picture
						// section is hidden in that case.
						String[] pathimg=new String[imgpaths != null ? imgpaths.size() : 0];
						if(imgpaths!=null){
							if(imgpaths.size()>0){
								for(int j=0;j<imgpaths.size();j++){
									JSONObject paobj=JSON.parseObject(imgpaths.get(j).toString());
									if(paobj!= null){
										String path=paobj.getString("path");
										pathimg[j]=path;
									}else{
										pics_img_linear.setVisibility(View.GONE);
									}
								}
							}else{
								// An empty array hides the picture section; an absent imgpaths
								// field leaves its visibility unchanged.
								pics_img_linear.setVisibility(View.GONE);
							}
						}
						
						
						String j_name=obj.getString("j_name");

                        // Example: issubmit=2 with usertype "4" shows the container with 编辑材料 and
                        // 提交, meaning edit and submit.
                        if(((issubmit==0 || issubmit==2) && (usertype.equals("0") || usertype.equals("4")))){
                            conre_linear.setVisibility(View.VISIBLE);
                            confirm_btn.setText("编辑材料");
                            reject_btn.setText("提交");
                        }
						// Example: issubmit=1, j_status=0, usertype "0" and intent type "4" gives
						// 确认 and 驳回. When usertype equals type, the labels keep their earlier
						// text. Because issubmit differs between the two checks, at most one of
						// them applies per item.
						if((issubmit==1 && j_status==0 && (usertype.equals("0") || usertype.equals("4"))) && !usertype.equals(type)){
							conre_linear.setVisibility(View.VISIBLE);
							confirm_btn.setText("确认");
							reject_btn.setText("驳回");
						}

						// Concatenating with "" turns a null field into the text "null" instead of
						// throwing.
						matename_tx.setText(""+j_name);
						mateguig_tx.setText(""+J_Spec);
						matenum_tx.setText(""+ j_cNumber);
						matedanw_tx.setText(""+j_baseUnit);
						yeartime_tx.setText(""+toData);
						matebeizhu_tx.setText(""+j_remark);

						Materia mat=new Materia(j_name,J_Spec,j_cNumber,j_baseUnit,toData,j_remark);
						mate.add(mat);
						
						// The grid gets the raw paths, while datas gets the same paths passed
						// through Utils.getImageFileUrl. Both keep the order of pathimg, so a grid
						// position indexes datas directly.
						pingsum_grid.setAdapter(new PingFenAdapter(this, pathimg, R.layout.home_material_matecollectiondetails_picsimg_item));//评分截图
						// Cleared so that datas matches only this item's pictures.
						datas.clear();
						for(int k=0; k<pathimg.length;k++){
							PicsItems pics=new PicsItems();
							pics.setImg_url(Utils.getImageFileUrl(pathimg[k]));
							datas.add(pics);	
						}
						// The viewer opens at the tapped grid position within datas, which holds
						// the pictures of the item shown in the grid.
						pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent();
								Bundle data = new Bundle();
								data.putInt("position", position);
								data.putString("title", "材料详情");
								intent.putExtra("data", data);
								intent.putExtra("img_data", datas);
								intent.setClass(MateMaterialDetailsActivity.this, PhotoViewActivity.class);
								startActivity(intent);
							}
						});//截图图片放大的布局
						
					}
				}
			}
		}else{
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}
	
	//======================================================修订记录=============================================================
	private class XiMate{
		  /**
		   * Copied from one revision item; MaterialAdapter displays createTime, userName and
		   * description, while ID and num are only stored.
		   */
		  private int ID;//修订id
	      private String num;//次数
	      private String description;//修订说明
	      private String createTime;//修订时间
	      private String userName;//修订人
	      
	    
	      public int getID() {
			return ID;
		}
		public void setID(int iD) {
			ID = iD;
		}
		public String getNum() {
			return num;
		}
		public void setNum(String num) {
			this.num = num;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public String getCreateTime() {
			return createTime;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public String getUserName() {
			return userName;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		
		public XiMate(int iD,String num,String description,String createTime,String userName){
			super();
			this.ID=iD;
			this.num=num;
			this.description=description;
			this.createTime=createTime;
			this.userName=userName;
		}
	}
	
	/**
	 * Creates a new list before parsing, so each response replaces the previous history rather
	 * than extending it. Items that do not parse to an object are skipped.
	 */
	public void Bind(String json){
		xMate=new ArrayList<XiMate>();
		JSONObject jsonobj=JSON.parseObject(json);
		if(jsonobj.getIntValue("status") == 200){
			JSONObject jsondata=JSON.parseObject(jsonobj.getString("data"));
			JSONArray items=JSON.parseArray(jsondata.getString("items"));
			if(items!=null && items.size()>0){
				for(int i=0;i<items.size();i++){
					JSONObject obj=JSON.parseObject(items.get(i).toString());
					if(obj!=null){
						int ID=obj.getIntValue("ID");
						String num=obj.getString("num");
						String description=obj.getString("description");
						String createTime=obj.getString("createTime");
						String userName=obj.getString("userName");
						
						XiMate mate=new XiMate(ID,num,description,createTime,userName);
						xMate.add(mate);
					}
				}
			}
			// The count comes from the items array, not totalsize: 3 items give "3次", and a
			// missing array gives "0次".
			xiudjil_tx.setText((items != null ? items.size() : 0)+"次");
			int totalsize=jsondata.getIntValue("totalsize");
			int pageCount=jsondata.getIntValue("pageCount");
			String j_cNumber=jsondata.getString("j_cNumber");
			
			// Set even when the list is empty.
			gencenter_list.setAdapter(new MaterialAdapter(this, xMate, R.layout.home_material_matede_item));//修订记录列表

		}else{
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}
	
	//------------修订记录---适配器------------------
	private class MaterialAdapter extends BaseAdapter {
			private LayoutInflater inflater;
			private Context mContext;
			private List<XiMate> billof;
			private int resourceId;
			private Resources resources;
			public MaterialAdapter(Context context, List<XiMate> billof, int generalpurposeItem) {
				mContext = context;
				this.billof = billof;
				resourceId = generalpurposeItem;
				resources = mContext.getResources();
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
	
			@Override
			public int getCount() {
				return billof.size();
			}
	
			@Override
			public Object getItem(int position) {
				return billof.get(position);
			}
	
			@Override
			public long getItemId(int position) {
				// The row position doubles as the item id.
				return position;
			}
	
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				XiMate ac = (XiMate) getItem(position);
				ViewHolder holder;
				TextView yunbi_name;
				TextView yunbi_sum;
				TextView add_yunbi;
				if (convertView == null) {
					// With a null parent, the layout_ attributes on the item's root view are not
					// applied.
					convertView = inflater.inflate(resourceId, null);
					yunbi_name = (TextView) convertView.findViewById(R.id.titme_tx);
					yunbi_sum = (TextView) convertView.findViewById(R.id.xiudname_tx);
					add_yunbi = (TextView) convertView.findViewById(R.id.tibeiz_tx);
	
					convertView.setTag(new ViewHolder(yunbi_name, yunbi_sum, add_yunbi));
				} else {
					holder = (ViewHolder) convertView.getTag();
					yunbi_name = holder.yunbi_name;
					yunbi_sum = holder.yunbi_sum;
					add_yunbi = holder.add_yunbi;
				}
				yunbi_name.setText(ac.getCreateTime());
				yunbi_sum.setText(ac.getUserName());
				add_yunbi.setText(ac.getDescription());
				return convertView;
			}
	
			class ViewHolder {
				TextView yunbi_name;
				TextView yunbi_sum;
				TextView add_yunbi;
	
				public ViewHolder(TextView yunbi_name, TextView yunbi_sum, TextView add_yunbi) {
					this.yunbi_name = yunbi_name;
					this.yunbi_sum = yunbi_sum;
					this.add_yunbi = add_yunbi;
				}
			}
	}

	/**
	 * 此适配器用于显示评分截图图片
	 * @Description: coherent_img - 评分截图图片
	 * 
	 */
	private class PingFenAdapter extends BaseAdapter {
		private int resourceId;
		private Context mContext;
		private LayoutInflater inflater;
		private String[] path;

		/**
		 * Keeps the array passed in, so the grid shows exactly the pathimg built for the current
		 * item.
		 */
		public PingFenAdapter(Context context,String[] startImgPath,int imgItem) {
			mContext = context;
			path = startImgPath;
			resourceId = imgItem;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// An item with no pictures yields a zero-length array and an empty grid.
			return path.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the path.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			ImageView coherent_img;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
				convertView.setTag(new ViewHolder(coherent_img));
			}else{
				holder = (ViewHolder) convertView.getTag();
				coherent_img = holder.coherent_img;
			}
			// Runs on every bind, including recycled cells, so a reused cell is always reloaded
			// with the path for its current position.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], coherent_img, R.drawable.xx3);
			return convertView;
		}

		class ViewHolder {
			ImageView coherent_img;
			public ViewHolder(ImageView coherent_img) {
				this.coherent_img = coherent_img;
			}
		}
		
	}
}
