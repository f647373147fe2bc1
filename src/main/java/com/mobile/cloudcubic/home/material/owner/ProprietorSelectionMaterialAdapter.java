/*
 * Shows the owner's material regions as ListView rows, one per Material.OwnerRegionList, with each
 * row's child views cached in a ViewHolder kept in the view tag. A null list counts as no rows.
 * Each bind reads the current entry, so the name, status text, material count and sent count match
 * the list at that moment.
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

/**
 * 业主选材的区域列表：区域名称、状态、材料数量与已分发数。
 */
public class ProprietorSelectionMaterialAdapter extends BaseAdapter {
	/**
	 * Shared with the caller by reference; null means an empty list.
	 */
	private List<Material.OwnerRegionList> mList;
	private LayoutInflater mInflater;
	private Context mContext;

	public ProprietorSelectionMaterialAdapter(Context context, List<Material.OwnerRegionList> list) {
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
		// Lookups happen only when a new row is inflated; recycled rows get their holder back from
		// the tag.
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
		Material.OwnerRegionList entity = mList.get(position);
		holder.proprietorTitle.setText(entity.name);
		holder.status.setText(entity.statusStr);
		// Counts are appended to a fixed label, so materialNum 8 and sendNum 3 read "材料数量：8" and
		// "已分发：3".
		holder.materialNum.setText("材料数量：" + entity.materialNum);
		holder.havedelivery.setText("已分发：" + entity.sendNum);
		return convertview;
	}

	class ViewHolder {
		public TextView proprietorTitle;
		public TextView status;
		public TextView materialNum;
		public TextView havedelivery;
	}
}
