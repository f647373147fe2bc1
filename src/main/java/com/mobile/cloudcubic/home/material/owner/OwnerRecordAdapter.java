/*
 * Turns each Material.MaterialSearch in the caller's list into a row showing an image, the name,
 * number, brand, barcode and model. It keeps the list reference it is given, so the owning screen
 * changes that list and calls notifyDataSetChanged to refresh the rows.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

@SuppressLint("InflateParams")
public class OwnerRecordAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The same instance the activity fills, so rows always reflect its current contents.
	 */
	private List<Material.MaterialSearch> mList;
	private LayoutInflater mInflater;

	public OwnerRecordAdapter(Context mContext, List<Material.MaterialSearch> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Always returns null, so callers read rows straight from the list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id that onItemClick receives.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows reuse the holder stored in their tag and skip inflating and looking up
		// views again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_material_owner_search_material_item, null);
			holder = new ViewHolder();
			holder.img = (ImageActi) convertView.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertView.findViewById(R.id.material_name);
			holder.number = (TextView) convertView.findViewById(R.id.material_number);
			holder.brand = (TextView) convertView.findViewById(R.id.material_brand);
			holder.specifications = (TextView) convertView.findViewById(R.id.material_Specifications);
			holder.spec = (TextView) convertView.findViewById(R.id.material_Spec);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 加载网络图片
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).HeadImage, holder.img,
				R.mipmap.icon_material_img);
		// Every field is set on each call, so a recycled row never keeps text from its previous
		// item. The "规格" line shows the barCode value that Bind stored in Specifications.
		holder.title.setText(mList.get(position).name);
		holder.number.setText("编号：" + mList.get(position).j_Number);
		holder.brand.setText("品牌：" + mList.get(position).brand);
		holder.specifications.setText("规格：" + mList.get(position).Specifications);
		holder.spec.setText("型号：" + mList.get(position).spec);
		return convertView;
	}

	/**
	 * Caches the row's views so getView does not repeat the findViewById calls on recycled rows.
	 */
	class ViewHolder {
		public TextView brand;
		public TextView title;
		public TextView number;
		public TextView specifications;
		public TextView spec;
		public ImageActi img;
	}

}
