/*
 * List adapter for choosing equipment rows. It inflates one item layout per row, reusing recycled
 * rows through a holder kept in the view's tag. A click on any view that uses this adapter as its
 * listener opens the department detail screen.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.activity.DepartmentDetailActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;

import java.util.List;

/**
 * 选择设备
 */
public class EquipmentAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	private List<Equipment> departmentInfoList;
	private LayoutInflater layoutInflater;
	
	public EquipmentAdapter(Context context, List<Equipment> departmentInfoList) {
		this.context = context;
		this.departmentInfoList = departmentInfoList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// With no data the count is still 10, so that many rows are drawn.
		return departmentInfoList == null || departmentInfoList.size() == 0 ? 10 : departmentInfoList.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		DepartViewHolder departViewHolder;
		// A fresh row is inflated only when the list view offers no recycled one. The holder is
		// stored in the tag so a recycled row can retrieve it.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.home_coordination_videocamera_adapter_equipment_item, null);
			departViewHolder = new DepartViewHolder();
			
			view.setTag(departViewHolder);
		} else {
			departViewHolder = (DepartViewHolder) view.getTag();
		}
		
		return view;
	}

	private class DepartViewHolder {
		TextView classifyTv,countTv,nextTv;
		CheckBox checkCb;
	}

	/**
	 * Ignores which view was clicked; every click starts the same activity.
	 */
	public void onClick(View v) {
		context.startActivity(new Intent(context,DepartmentDetailActivity.class));
	}
}
