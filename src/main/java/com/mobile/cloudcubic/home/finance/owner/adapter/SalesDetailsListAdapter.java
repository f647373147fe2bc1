/*
 * Fills material sales-detail rows from SalesDetails records: a thumbnail loaded from imgUrl, the
 * material name, spec and model lines with fixed prefixes, the price and the count. Rows are
 * reused through a ViewHolder stored as the row's tag, so each view is looked up once per inflated
 * row and every field is rewritten on each bind. getItem returns null and each row's id is its
 * position.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.SalesDetails;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 材料销售明细列表适配器
 */
@SuppressLint("InflateParams")
public class SalesDetailsListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<SalesDetails> mList;

	public SalesDetailsListAdapter(Context ctx, List<SalesDetails> list) {
		this.mContext = ctx;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// There is no null check, so the list passed in must not be null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when no recycled view is offered.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_finance_owner_mainmaterialsales_salesdetailslist_item, null);
			holder = new ViewHolder();
			holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertview.findViewById(R.id.material_title);
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
			holder.model = (TextView) convertview.findViewById(R.id.material_model);
			holder.price = (TextView) convertview.findViewById(R.id.material_price);
			holder.number = (TextView) convertview.findViewById(R.id.material_number);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		// The image is requested on every bind, with icon_material_img passed as the default
		// drawable, so a recycled row is always given the current record's image.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgUrl, holder.img, R.mipmap.icon_material_img);
		holder.title.setText(mList.get(position).name);
		// The spec text gets the 规格： prefix and the model line gets the 型号： prefix.
		holder.specifications.setText("规格：" + mList.get(position).spec);
		// The model line shows the record's number field.
		holder.model.setText("型号：" + mList.get(position).number);
		holder.price.setText(mList.get(position).price);
		// The quantity shown here comes from count, not from number.
		holder.number.setText(mList.get(position).count);
		return convertview;
	}

	class ViewHolder {
		public ImageActi img;
		public TextView title;
		public TextView specifications;
		public TextView model;
		public TextView price;
		public TextView number;
	}
}
