/*
 * Binds a list of region materials into ListView rows, one row per Material.MaterialList, and
 * recycles row views through a ViewHolder stored in each view's tag. getCount treats a null list
 * as empty. getView reads the entry at its position on every bind, so edits to the shared list
 * show once the adapter is refreshed.
 */
package com.mobile.cloudcubic.home.material.owner;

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
 * 区域材料列表：图片、名称、规格、型号、单价与数量。
 */
public class MaterialListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; it may be null, which getCount reports as zero rows.
	 */
	private List<Material.MaterialList> mList;
	private LayoutInflater mInflater;
	private Context mContext;

	public MaterialListAdapter(Context context, List<Material.MaterialList> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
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
		// A new view runs the child lookups once and caches them in its tag; a recycled view
		// reuses them, so the cast below expects every recycled view to come from this adapter.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_purchase_materiallist_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertview.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertview.findViewById(R.id.material_title);
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
			holder.model = (TextView) convertview.findViewById(R.id.material_model);
			holder.price = (TextView) convertview.findViewById(R.id.material_price);
			holder.number = (TextView) convertview.findViewById(R.id.material_number);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		Material.MaterialList entity = mList.get(position);
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.HeadImage, holder.img, R.mipmap.icon_material_img);
		holder.title.setText(entity.name);
		// The spec line is filled from model and the code line from j_Number, e.g. model "600x600"
		// and j_Number "A12" give "规格：600x600" and "编号：A12".
		holder.specifications.setText("规格：" + entity.model);
		holder.model.setText("编号：" + entity.j_Number);
		holder.price.setText("￥" + entity.price);
		// Values are concatenated as they are, so price "35.5" and number 4 show as "￥35.5" and
		// "X4", and a null field prints as "null".
		holder.number.setText("X" + entity.number);
		return convertview;
	}

	class ViewHolder {
		ImageView img;
		TextView title, specifications, model, price, number;
	}
}
