/*
 * Renders each stage in the list shared with StageSelectionActivity as a row with its name, two
 * label-plus-value lines and a status badge. Recycled rows keep their looked-up TextViews in a
 * ViewHolder stored as the view's tag. The activity's clear and add calls, followed by
 * notifyDataSetChanged, decide what is drawn.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;

import java.util.List;

public class StageSelectionAdapter extends BaseAdapter {
	private List<Material.OwnerRegionList> mList;
	private LayoutInflater mInflater;
	private Context mContext;

	public StageSelectionAdapter(Context context, List<Material.OwnerRegionList> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mList == null ? 0 : mList.size();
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
		// A view is inflated and its TextViews are looked up only when there is no recycled view;
		// otherwise the cached holder is reused.
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_owner_stageselection_item, null);
			holder = new ViewHolder();
			holder.proprietorTitle = (TextView) convertview.findViewById(R.id.proprietor_title);
			holder.materialNum = (TextView) convertview.findViewById(R.id.proprietor_material_num);
			holder.havedelivery = (TextView) convertview.findViewById(R.id.proprietor_material_havedelivery);
			holder.status = (TextView) convertview.findViewById(R.id.proprietor_material_status);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		holder.proprietorTitle.setText(mList.get(position).name);
		// The label chosen in Bind is concatenated with the value, e.g. "材料数量：" plus "5" gives
		// "材料数量：5".
		holder.materialNum.setText(mList.get(position).materialconfirmcountStr+mList.get(position).materialNum);
		// Only statuses 0, 1 and 2 set the badge; any other value leaves whatever text and colours
		// the recycled row already had.
		if (mList.get(position).status == 0) {
			holder.status.setText(" 未提交 ");
			holder.status.setTextColor(mContext.getResources().getColor(R.color.wuse41));
			holder.status.setBackgroundResource(R.drawable.munifamegray_linght);
		} else if (mList.get(position).status == 1) {
			holder.status.setText(" 已提交 ");
			holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.status.setBackgroundResource(R.drawable.munifamered);
		} else if (mList.get(position).status == 2) {
			holder.status.setText(" 已审核 ");
			holder.status.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.status.setBackgroundResource(R.drawable.munifameblue);
		}
		// Bind sets both parts to empty strings for non-packaged stages in the package layout,
		// which blanks this line.
		holder.havedelivery.setText(mList.get(position).materialcountStr+mList.get(position).sendNum);
		return convertview;
	}

	class ViewHolder {

		public TextView proprietorTitle;
		public TextView status;
		public TextView materialNum;
		public TextView havedelivery;
	}

}
