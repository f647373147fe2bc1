/*
 * Binds a list of Material.MaterialList rows into one reusable item layout showing image, name,
 * several labelled fields, price, quantity and a coloured status label. getView inflates the
 * layout only when no recycled row is passed in, caches the row's views in a ViewHolder on the
 * view tag, and rewrites the texts on each call. The adapter-wide isPackageIn flag only decides
 * how rows are split into two view types. The price line instead follows each row's own
 * isPackageIn field.
 */
package com.mobile.cloudcubic.home.material.owner.meal.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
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
public class MarkingListAdapter extends BaseAdapter {
	private Context mContext;
	private List<Material.MaterialList> mList;
	private LayoutInflater mInflater;
	/**
	 * Adapter-wide switch read only by getItemViewType: zero splits rows by isExcess, non-zero
	 * splits them by state.
	 */
	private int isPackageIn;

	public MarkingListAdapter(Context context, List<Material.MaterialList> list, int isPackageIn) {
		mContext = context;
		this.isPackageIn = isPackageIn;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Both branches yield 0 or 1, matching getViewTypeCount. Example: isPackageIn 1 with state
		// 2 gives 0, and with state 0 gives 1. With isPackageIn 0, isExcess 1 gives 0 and anything
		// else gives 1. Both types inflate the same layout, so the split only keeps separate
		// recycling pools.
		return isPackageIn != 0 ? (mList.get(position).state > 0 ? 0 : 1) : (mList.get(position).isExcess != 1 ? 1 : 0);
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// A null convertview means there is no row to reuse, so the layout is inflated and its
		// views are stored in the tag; a recycled row takes its holder back from that tag.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_owner_meal_marking_fragment_item, null);
			holder = new ViewHolder();

			holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertview.findViewById(R.id.material_title);
			holder.manumber = (TextView) convertview.findViewById(R.id.material_j_number);
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
			holder.model = (TextView) convertview.findViewById(R.id.material_model);
			holder.price = (TextView) convertview.findViewById(R.id.material_price);
			holder.number = (TextView) convertview.findViewById(R.id.material_number);
			holder.status = (TextView) convertview.findViewById(R.id.material_status);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).HeadImage, holder.img, R.mipmap.icon_material_img);

		holder.title.setText(mList.get(position).name);
		holder.manumber.setText("型号：" + mList.get(position).j_Number);
		holder.specifications.setText("规格：" + mList.get(position).Specifications + "（单位：" + mList.get(position).unitname + "）");
		holder.model.setText("品牌：" + mList.get(position).model);
		//包工包料的产品，不显示单价
		if(mList.get(position).isPackageIn == 0)
			holder.price.setText("单价：￥ " + mList.get(position).ptprice);
		else
			holder.price.setText("");
		holder.number.setText("数量：" + mList.get(position).number);
		// State 0 shows a label only for excess rows and clears it otherwise, so a recycled row
		// does not keep an older label. States 1 to 3 each set both text and colour.
		if (mList.get(position).state == 0) {
			if(mList.get(position).isExcess == 1)
			{
				holder.status.setText("超量数");
				holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse39));
			}
			else
			{
				holder.status.setText("");
			}
		} else if (mList.get(position).state == 1) {
			holder.status.setText("已退货");
			holder.status.setTextColor(Color.rgb(123, 134, 182));
		} else if (mList.get(position).state == 2) {
			holder.status.setText("已更换");
			holder.status.setTextColor(Color.rgb(253, 130, 0));
		} else if (mList.get(position).state == 3) {
			holder.status.setText("已确认");
			holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse37));
		}

		return convertview;
	}

	/**
	 * Keeps the views found once at inflation, so later binds skip findViewById.
	 */
	class ViewHolder {
		public TextView status;
		public TextView title;
		public TextView manumber;
		public TextView specifications;
		public TextView model;
		public TextView price;
		public TextView number;
		public ImageActi img;

	}

}
