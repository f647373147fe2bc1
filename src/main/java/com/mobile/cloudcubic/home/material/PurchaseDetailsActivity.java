/*
 * Loads one purchase request, identified by the djId in the launching "data" bundle, and fills a
 * detail screen with its fields and attached pictures. onCreate binds the views and sends one GET
 * request. onSuccess passes a 200 response to matelistBind, which writes the item fields into the
 * TextViews and builds the picture grid from data.imgList. The datas list gathered there is what
 * the grid's click handler hands to PhotoViewActivity, so grid positions and datas positions have
 * to stay in the same order.
 */
package com.mobile.cloudcubic.home.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 申购详情
 *
 */
public class PurchaseDetailsActivity extends BaseActivity {

	private String url;

	private TextView title_nameroom_tx;//标题信息单据编号
	private TextView sum_money_tx;
	private TextView name_gs_tx;//总金额
	private TextView sumnum_sum_tx;//总数量
	private TextView shengtime_tx;//申请日期
	private TextView jiaohtime_tx;//交货日期
	private TextView num_tx;//总数量
	private TextView purchzt_tx;//申购状态
	private TextView lingld_tx;//领料单状态
	private TextView zhidren_tx;//制单人
	private TextView shenheren_tx;//审核人
	private TextView beizhuxinx_tx;//备注信息
	private LinearLayout pics_img_linear;//图片线性布局
	private GridViewScroll pingsum_grid;
	private String djId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		Bundle data = getIntent().getBundleExtra("data");
		// djId must be present as a string. It is the only query value filled in; the other
		// parameters are sent empty, and n is fixed at 1.
		djId = data.getString("djId");

		title_nameroom_tx=(TextView) findViewById(R.id.title_nameroom_tx);
		sum_money_tx=(TextView) findViewById(R.id.sum_money_tx);
		name_gs_tx=(TextView) findViewById(R.id.name_gs_tx);
		sumnum_sum_tx=(TextView) findViewById(R.id.sumnum_sum_tx);
		shengtime_tx=(TextView) findViewById(R.id.shengtime_tx);
		jiaohtime_tx=(TextView) findViewById(R.id.jiaohtime_tx);
		num_tx=(TextView) findViewById(R.id.num_tx);
		purchzt_tx=(TextView) findViewById(R.id.purchzt_tx);
		lingld_tx=(TextView) findViewById(R.id.lingld_tx);
		zhidren_tx=(TextView) findViewById(R.id.zhidren_tx);
		shenheren_tx=(TextView) findViewById(R.id.shenheren_tx);
		beizhuxinx_tx=(TextView) findViewById(R.id.beizhuxinx_tx);
		pics_img_linear=(LinearLayout) findViewById(R.id.pics_img_linear);
		pingsum_grid=(GridViewScroll) findViewById(R.id.pingsum_grid);

		url="/mobileHandle/materialapply/requestOrderList.ashx?action=detail&bId=&bIds=&cId=&cIds=&clName=&djId="+djId+"&n=1";
		setLoadingDiaLog(true);
		// Issued once with tag 355. The screen has no refresh path, so it shows whatever this
		// single response held.
		_Volley().volleyRequest_GET(url, 355, this);
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if(code==355){
			JSONObject josnobj= Utils.jsonIsTrue(result);
			if(josnobj.getIntValue("status")==200){
				//明细信息赋值
				matelistBind(result);
			}else {
				DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}
	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_details_main);
	}

	@Override
	protected String setTitleString() {
		return "申购详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}
	/**
	 * Reads data.items for the text fields and data.imgList for the pictures.
	 */
	public void matelistBind(String json) {
		JSONObject jsonobj=JSON.parseObject(json);
		if(jsonobj.getIntValue("status")==200){
			JSONObject jsondata=JSON.parseObject(jsonobj.getString("data"));

			JSONArray items = JSON.parseArray(jsondata.getString("items"));
			if(items!=null&&items.size()>0){
				// Every item writes the same TextViews, so with several items the last one's
				// values remain on screen.
				for (int i = 0; i < items.size(); i++) {
					JSONObject obj= JSON.parseObject(items.get(i).toString());
					if(obj!=null){
						String billNo=obj.getString("billNo");
						obj.getString("djId");
						String createBy=obj.getString("createBy");
						String auditUser=obj.getString("auditUser");
						String totalAmount=obj.getString("totalAmount");
						obj.getString("count");
						String description=obj.getString("description");
						String status=obj.getString("status");
						obj.getString("billStatusName");
						String materialsStatusName=obj.getString("materialsStatusName");
						String date=obj.getString("date");
						String deliveryDate=obj.getString("deliveryDate");
						int totalQty=obj.getIntValue("totalQty");

						title_nameroom_tx.setText("单据("+billNo+")");
						sum_money_tx.setText("");
						// totalAmount is rounded half-up to a whole number and shown through
						// float, so "1234.56" becomes 1235 and displays as 总金额:1235.0. A missing
						// or non-numeric totalAmount makes the BigDecimal constructor throw.
						BigDecimal b=new BigDecimal(totalAmount);
						float f1=b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
						name_gs_tx.setText("总金额:"+f1);
						sumnum_sum_tx.setText("总数量:"+totalQty);
						// Concatenating with "" turns a missing field into the text null rather
						// than an empty string.
						shengtime_tx.setText(date+"");
						jiaohtime_tx.setText(deliveryDate+"");
						// getIntValue yields 0 when totalQty is absent.
						num_tx.setText(totalQty+"");
						purchzt_tx.setText(status+"");
						lingld_tx.setText(materialsStatusName+"");
						zhidren_tx.setText(createBy+"");
						shenheren_tx.setText(auditUser+"");
						beizhuxinx_tx.setText(description+"");

					}
				}
			}
			JSONArray imgpaths=JSON.parseArray(jsondata.getString("imgList"));
			// Sized to imgList so that index i matches the JSON entry. A missing imgList gives a
			// zero-length array and leaves the picture section as it is.
			String[] pathimg=new String[imgpaths==null ? 0 : imgpaths.size()];
			if(imgpaths!=null){
				if (imgpaths.size()>0){
					for (int i = 0; i < imgpaths.size(); i++) {
						JSONObject paobj= JSON.parseObject(imgpaths.get(i).toString());
						if(paobj!=null ){
							String path=paobj.getString("path");
							pathimg[i]=path;
						}else {
							// A null entry hides the picture section, but the loop continues and
							// leaves that slot of pathimg null.
							pics_img_linear.setVisibility(View.GONE);
						}
					}
					// The grid gets the raw paths, whereas the viewer list below gets each path
					// passed through Utils.getImageFileUrl.
					pingsum_grid.setAdapter(new PingFenAdapter(this, pathimg, R.layout.home_material_matecollectiondetails_picsimg_item));
					for (int i = 0; i < pathimg.length; i++) {
						PicsItems pics=new PicsItems();
						pics.setImg_url(Utils.getImageFileUrl(pathimg[i]));
						// datas is a field and grows on each call. With the single load in
						// onCreate, its order matches the grid.
						datas.add(pics);
					}
					pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent();
							Bundle data = new Bundle();
							data.putInt("position", position);
							data.putString("title","申购详情");
							intent.putExtra("data", data);
							// The whole datas list is sent along with the tapped position, so the
							// viewer receives an index into that list.
							intent.putExtra("img_data", datas);
							intent.setClass(PurchaseDetailsActivity.this,PhotoViewActivity.class);
							startActivity(intent);
						}
					});
				}else{
					// An empty imgList hides the picture section.
					pics_img_linear.setVisibility(View.GONE);
				}
			}

		}else {
			DialogBox.alert(PurchaseDetailsActivity.this,jsonobj.getString("msg"));
		}
	}
	/**
	 * Declared after matelistBind but, as an instance field, initialised when the activity is
	 * constructed, before any callback runs.
	 */
	private ArrayList<PicsItems> datas=new ArrayList<PicsItems>();
	//		照片信息Adapter
	private class PingFenAdapter extends BaseAdapter {

		private Context mContext;
		private String[] path;
		private int resourceId;
		private LayoutInflater inflater;

		public PingFenAdapter(Context mContext,String[] startImgPath, int imgItem) {
			this.mContext = mContext;
			this.path = startImgPath;
			this.resourceId = imgItem;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return path.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView coherent_img;
			// Inflates and caches the ImageView on first use, and recycled cells reuse it. The
			// image for the current position is requested again on every call.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
				convertView.setTag(new ViewHolder(coherent_img));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				coherent_img = holder.coherent_img;
			}

			ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position], coherent_img,R.drawable.ic_launcher);
			return convertView;
		}

		class ViewHolder {
			ImageView  coherent_img;

			public ViewHolder( ImageView  coherent_img) {
				this.coherent_img = coherent_img;
			}
		}
	}
}
