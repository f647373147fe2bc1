/*
 * Shows the details of one purchase request bill fetched from the server. onCreate reads the bill
 * and project ids from the intent, binds the views and sends a GET request tagged 355. onSuccess
 * checks the status and hands the raw response to matelistBind, which fills the text fields, shows
 * or hides the approval-flow row and builds the attachment grid. The bill id read in onCreate is
 * reused when the approval row opens the approval screen. The pathimg array and datas list filled
 * by matelistBind back the grid and its click handlers.
 */
package com.mobile.cloudcubic.home.material.purchase;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PurchaseMaterialsDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private int djId;
	private int projectId;
	private String url;
	private TextView title_nameroom_tx, sum_money_tx, sumnum_sum_tx, shengtime_tx, jiaohtime_tx, num_tx, purchzt_tx,
			lingld_tx, zhidren_tx, shenheren_tx, beizhuxinx_tx;
	private LinearLayout pics_img_linear;
	private GridViewScroll pingsum_grid;
	/**
	 * Relative image paths from the response's imgList, one per attachment; null until
	 * matelistBind runs, then read by the grid adapter and onItemClick.
	 */
	private String[] pathimg;
	private RelativeLayout procedureRela;//审批流程
	private TextView procedureNameTx;//审批流程节点名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		projectId = getIntent().getIntExtra("projectId", 0);
		// Read under the key "oderId"; if the extra is absent djId is 0 and the request still goes
		// out with 0.
		djId = getIntent().getIntExtra("oderId", 0);
		title_nameroom_tx = (TextView) findViewById(R.id.title_nameroom_tx);
		sum_money_tx = (TextView) findViewById(R.id.sum_money_tx);
		sumnum_sum_tx = (TextView) findViewById(R.id.sumnum_sum_tx);
		shengtime_tx = (TextView) findViewById(R.id.shengtime_tx);
		jiaohtime_tx = (TextView) findViewById(R.id.jiaohtime_tx);
		num_tx = (TextView) findViewById(R.id.num_tx);
		purchzt_tx = (TextView) findViewById(R.id.purchzt_tx);
		lingld_tx = (TextView) findViewById(R.id.lingld_tx);
		zhidren_tx = (TextView) findViewById(R.id.zhidren_tx);
		shenheren_tx = (TextView) findViewById(R.id.shenheren_tx);
		beizhuxinx_tx = (TextView) findViewById(R.id.beizhuxinx_tx);
		pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);
		pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);
		procedureRela = (RelativeLayout) findViewById(R.id.procedure_rela);
		procedureNameTx = (TextView) findViewById(R.id.procedure_name_tx);
		procedureRela.setOnClickListener(this);
		// The same bill id fills both the djId and orderId parameters, so djId 42 gives
		// ...&djId=42&n=1&orderId=42, while the other filter parameters are sent empty.
		url = "/newmobilehandle/newRequestOrder.ashx?action=getorderdetail&bId=&bIds=&cId=&cIds=&clName=&djId=" + djId
				+ "&n=1&orderId=" + djId;
		// The dialog stays up until onSuccess or onFailure hides it.
		setLoadingDiaLog(true);
		// The code 355 comes back to onSuccess, which handles only responses carrying it.
		_Volley().volleyRequest_GET(url, 355, this);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.procedure_rela:
				// Opens the approval-flow screen with type 9 for this bill; the money extra is the
				// total text currently shown, so it reflects whatever matelistBind last wrote.
				Intent innt = new Intent(this, ChangeApprovalProcessActivity.class);
				innt.putExtra("type", 9);
				innt.putExtra("id", djId);
				innt.putExtra("projectId", projectId);
				innt.putExtra("money", sum_money_tx.getText().toString());
				startActivity(innt);
				break;
		}
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		if (code == 355) {
			// Only the status is checked here; matelistBind parses the full response again and
			// repeats the check.
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				matelistBind(result);
			} else
				DialogBox.alert(this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		// Any request failure only hides the dialog and shows a short toast, so the fields keep
		// their layout defaults.
		ToastUtils.showShortToast(PurchaseMaterialsDetailsActivity.this,Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_material_purchase_purchase_materials_details_main);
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

	public void matelistBind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
			// A myWorkFlow of 0 hides the approval row so it cannot be tapped; any other value
			// shows it with the current node name.
			if(jsondata.getIntValue("myWorkFlow")==0){
				procedureRela.setVisibility(View.GONE);
			}else {
				procedureRela.setVisibility(View.VISIBLE);
			}
			procedureNameTx.setText(jsondata.getString("nodeName"));
			String billNo = jsondata.getString("billNo");
			String djId = jsondata.getString("djId");
			String createBy = jsondata.getString("createBy");
			String auditUser = jsondata.getString("auditUser");
			String totalAmount = jsondata.getString("totalAmount");
			String count = jsondata.getString("count");
			String description = jsondata.getString("description");
			String status = jsondata.getString("status");
			String billStatusName = jsondata.getString("billStatusName");
			String materialsStatusName = jsondata.getString("materialsStatusName");
			String date = jsondata.getString("date");
			String deliveryDate = jsondata.getString("deliveryDate");
			BigDecimal b = new BigDecimal(totalAmount);
			float f1 = b.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
			// Builds a title such as 单据(CG001) from the bill number.
			title_nameroom_tx.setText("单据(" + billNo + ")");
			// The total is shown as the raw server string, and this same text is later passed on
			// as the money extra.
			sum_money_tx.setText("" + totalAmount);
			sumnum_sum_tx.setText("" + jsondata.getString("strtotalQty"));
			shengtime_tx.setText("" + date);
			jiaohtime_tx.setText("" + deliveryDate);
			// The bill's status string goes into the purchase-status field, and
			// materialsStatusName into the next field.
			purchzt_tx.setText("" + status);
			lingld_tx.setText("" + materialsStatusName);
			zhidren_tx.setText("" + createBy);
			shenheren_tx.setText("" + auditUser);
			beizhuxinx_tx.setText("" + description);
			// 展示图片的解析
			JSONArray imgpaths = JSON.parseArray(jsondata.getString("imgList"));
			// The array is sized before parsing, so an entry that parses to null leaves its slot
			// null and hides the image section, while the grid is still given the full-length
			// array.
			pathimg = new String[imgpaths.size()];
			if (imgpaths.size() > 0) {
				for (int j = 0; j < pathimg.length; j++) {
					JSONObject paobj = JSON.parseObject(imgpaths.get(j).toString());
					if (paobj != null) {
						String path = paobj.getString("path");
						pathimg[j] = path;
					} else {
						pics_img_linear.setVisibility(View.GONE);
					}
				}
				// The grid gets the relative paths, and PingFenAdapter picks an icon for each
				// cell.
				pingsum_grid.setAdapter(new PingFenAdapter(this, pathimg,
						R.layout.home_material_matecollectiondetails_picsimg_item));
				for (int i = 0; i < pathimg.length; i++) {
					PicsItems pics = new PicsItems();
					// datas holds full image URLs in the same order as pathimg, so a grid position
					// maps to the same picture in PhotoViewActivity.
					pics.setImg_url(Utils.getImageFileUrl(pathimg[i]));
					datas.add(pics);
				}
				// Tapping a cell opens the photo viewer at that position with the whole datas
				// list.
				pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						Intent intent = new Intent();
						Bundle data = new Bundle();
						data.putInt("position", position);
						data.putString("title", "申购详情");
						intent.putExtra("data", data);
						intent.putExtra("img_data", datas);
						intent.setClass(PurchaseMaterialsDetailsActivity.this, PhotoViewActivity.class);
						startActivity(intent);
					}

				});
			} else {
				// With an empty imgList the image section is hidden and no adapter or listener is
				// set on the grid.
				pics_img_linear.setVisibility(View.GONE);
			}
		} else
			DialogBox.alert(this, jsonobj.getString("msg"));
	}
	/**
	 * Filled by matelistBind and passed whole to PhotoViewActivity as img_data.
	 */
	private ArrayList<PicsItems> datas = new ArrayList<>();
	/**
	 * Wraps each path in pathimg as a FileProjectDynamic and lets FileLoaderUtil open the file at
	 * the tapped position; it reads pathimg.length, so matelistBind must have run first.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
		// 查看文件大图
		ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
		for (int i = 0; i < pathimg.length; i++) {
			FileProjectDynamic entity = new FileProjectDynamic();
			entity.url = pathimg[i];
			mList.add(entity);
		}
		FileLoaderUtil.getInstance(this).mFindFile(mList, position, "申购详情");
	}

	/**
	 * Keeps the cell's ImageView on the recycled view so getView skips findViewById.
	 */
	class ViewHolder {
		ImageView coherent_img;

		public ViewHolder(ImageView coherent_img) {
			this.coherent_img = coherent_img;
		}
	}

	/**
	 * Grid adapter over the attachment paths, one cell per path.
	 */
	private class PingFenAdapter extends BaseAdapter {
		private Context mContext;
		private String[] path;
		private int resourceId;
		private LayoutInflater inflater;

		public PingFenAdapter(Context mContext, String[] path, int resourceId) {
			this.mContext = mContext;
			this.path = path;
			this.resourceId = resourceId;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return path.length;
		}

		@Override
		public Object getItem(int position) {

			// Returns the position rather than the path.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView coherent_img;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
				convertView.setTag(new ViewHolder(coherent_img));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				coherent_img = holder.coherent_img;
			}
			// The icon is resolved from the path on every bind, including recycled cells, so a
			// reused cell never keeps the previous row's image.
			ImageFileIconUtils.mImageViewMainIcon(mContext, path[position], coherent_img);
			return convertView;
		}
	}

}
