/*
 * Binds purchase-order material lines into ListView rows. It inflates the same row layout as
 * MaterialListAdapter but fills it from Material.PurchaseMaterialList fields. Child views are
 * found once per inflated row and cached in a ViewHolder tag. A null list yields zero rows, and
 * each bind reads the entry at its position.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 采购单的材料行：图片、名称、规格、型号、金额与数量。
 */
public class PurchaseMaterialListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, so the caller's later edits appear after a refresh; null is treated as
	 * empty.
	 */
	private List<Material.PurchaseMaterialList> mList;
	private LayoutInflater mInflater;

	public PurchaseMaterialListAdapter(Context mContext, List<Material.PurchaseMaterialList> mList) {
		this.mContext = mContext;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row pays for inflation and lookups; a recycled row brings its holder back in
		// the tag.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_purchase_materiallist_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertview.findViewById(R.id.img_material_list_item);// 图片
			holder.title = (TextView) convertview.findViewById(R.id.material_title);// 名称
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);// 规格
			holder.model = (TextView) convertview.findViewById(R.id.material_model);// 型号
			holder.price = (TextView) convertview.findViewById(R.id.material_price);// 金额
			holder.number = (TextView) convertview.findViewById(R.id.material_number);// 数量
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		Material.PurchaseMaterialList entity = mList.get(position);
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.imgUrl, holder.img, R.mipmap.icon_material_img);
		holder.title.setText(entity.name);
		holder.specifications.setText("规格：" + entity.spec);
		holder.model.setText("型号：" + entity.model);
		holder.price.setText("￥" + entity.price);
		// The quantity line comes from amount: amount 2 shows "X2", price "120" shows "￥120", and
		// a null value prints as "null".
		holder.number.setText("X" + entity.amount);
		return convertview;
	}

	private class ViewHolder {
		ImageView img;
		TextView title, specifications, model, price, number;
	}
}
