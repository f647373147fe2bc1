/*
 * Backs a checkable list of auxiliary materials and tracks which rows are selected. Each row's
 * checkbox listener keeps three pieces of state in step: the id strings in goodids, the entity
 * references in mSelectList and the isChoise flag on the entity in mList. getView attaches that
 * listener before restoring the checkbox from isChoise, and tapping the row's image toggles the
 * same checkbox. When a selected row is unchecked, the optional AuxiliaryLis is given its id.
 */
package com.mobile.cloudcubic.home.material.purchase.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material.AuxiliaryPurchaseMaterialList;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择辅料的适配器
 *
 */
@SuppressLint("InflateParams")
public class AuxiliaryMaterialsListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AuxiliaryPurchaseMaterialList> mList;
	/**
	 * Ids of checked rows as strings, exposed through getList.
	 */
	private ArrayList<String> goodids;
	private List<AuxiliaryPurchaseMaterialList> mSelectList;

	public AuxiliaryMaterialsListAdapter(Context mContext, List<AuxiliaryPurchaseMaterialList> mList) {
		this.mContext = mContext;
		this.mList = mList;
		this.mInflater = LayoutInflater.from(mContext);
		this.goodids = new ArrayList<String>();
		// Always true at construction, so the adapter starts with an empty selection list.
		if (mSelectList == null)
			mSelectList = new ArrayList<AuxiliaryPurchaseMaterialList>();
	}

	public ArrayList<String> getList() {
		return goodids;
	}

	public List<AuxiliaryPurchaseMaterialList> getSelectList() {
		return mSelectList;
	}

	/**
	 * Appends every given item as is, without checking for duplicates or setting isChoise.
	 */
	public void setSelectList(List<AuxiliaryPurchaseMaterialList> mates) {
		for (int i = 0; i < mates.size(); i++) {
			mSelectList.add(mates.get(i));
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read rows from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_material_purchase_auxiliarymaterials_item, null);
			holder = new ViewHolder();
			holder.checkMaterial = (CheckBox) convertview.findViewById(R.id.check_material);
			holder.img = (ImageActi) convertview.findViewById(R.id.img_material_list_item);
			holder.title = (TextView) convertview.findViewById(R.id.material_title);
			holder.manumber = (TextView) convertview.findViewById(R.id.material_j_number);
			holder.specifications = (TextView) convertview.findViewById(R.id.material_Specifications);
			holder.price = (TextView) convertview.findViewById(R.id.material_price);
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		holder.checkMaterial.setTouchDelegate(new TouchDelegate(new Rect(100, 100, 100, 100), holder.checkMaterial));
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).imgPath, holder.img,
				R.mipmap.icon_material_img);
		holder.title.setText(mList.get(position).name);
		holder.manumber.setText("规格：" + mList.get(position).spec);
		holder.specifications.setText("型号：" + mList.get(position).barCode);
		holder.price.setText("￥" + mList.get(position).j_salePrice);

		holder.checkMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Removing an id that is already present before adding it keeps one entry per
					// row; if "7" is already in goodids it is removed and re-added, leaving a
					// single "7".
					if (goodids.contains(String.valueOf(mList.get(position).id))) {
						goodids.remove(String.valueOf(mList.get(position).id));
						mSelectList.remove(mList.get(position));
						AuxiliaryPurchaseMaterialList entityList = mList.get(position);
						entityList.isChoise = 0;
						mList.set(position, entityList);
					}
					goodids.add(String.valueOf(mList.get(position).id));
					AuxiliaryPurchaseMaterialList list = mList.get(position);
					// mSelectList holds the same entity references as mList, and its remove calls
					// match them through the entity's equals.
					mSelectList.add(mList.get(position));
					AuxiliaryPurchaseMaterialList entityList = mList.get(position);
					entityList.isChoise = 1;
					mList.set(position, entityList);
				} else {
					// Only rows flagged as chosen are removed, so unchecking a row that was never
					// selected changes nothing.
					if (goodids != null && mList.get(position).isChoise == 1) {
						goodids.remove(String.valueOf(mList.get(position).id));
						mSelectList.remove(mList.get(position));
						AuxiliaryPurchaseMaterialList entityList = mList.get(position);
						entityList.isChoise = 0;
						mList.set(position, entityList);
						// The listener hears only of a real deselection, never of a check.
						if (auxiliaryLis != null) {
							auxiliaryLis.setRemove(String.valueOf(mList.get(position).id));// 取消
						}
					}
				}
			}
		});
		// The listener above is attached before the checkbox is restored, so on a recycled view
		// any change fired by setChecked runs the listener for this position, not for the row the
		// view showed before.
		final CheckBox finalPush_check = holder.checkMaterial;
		// For an unchecked row, this setChecked(false) changes nothing, as isChoise is already 0.
		if (mList.get(position).isChoise == 1)
			finalPush_check.setChecked(true);
		else
			finalPush_check.setChecked(false);

		holder.img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle goes through the checkbox listener, so tapping the image updates the
				// selection the same way as tapping the checkbox.
				if (finalPush_check.isChecked())
					finalPush_check.setChecked(false);
				else
					finalPush_check.setChecked(true);
			}
		});
		return convertview;
	}

	class ViewHolder {
		public CheckBox checkMaterial;
		public ImageActi img;
		public TextView title, manumber, specifications, price;
	}

	/**
	 * Implemented by the host to learn the id of an item that was deselected.
	 */
	public interface AuxiliaryLis {
		void setRemove(String pathid);// 取消辅料
	}

	private AuxiliaryLis auxiliaryLis;

	public void setAuxiliaryLis(AuxiliaryLis lis) {
		auxiliaryLis = lis;
	}
}
