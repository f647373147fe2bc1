/*
 * Shows one section's modules as grid cells built from parallel arrays indexed by position (ids,
 * dataIds, menucode, pics, names, isSelect). The mode string name chooses the look: "A" shows an
 * overlay on each cell marking the module as already added or addable. Any other value shows plain
 * cells, whose taps are reported only when the mode is "C". Long presses, taps and add requests
 * all go out through one IsClick listener, which must be set before any interaction.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.io.Serializable;

public class DecorationModularAdapter extends BaseAdapter implements
		View.OnLongClickListener, View.OnClickListener {

	private Context mContext;
	private int resourceId;
	private LayoutInflater inflater;
	/**
	 * Parallel arrays read at the same position; each must have at least names.length entries.
	 */
	private int[] ids;
	private  int[] dataIds;
	private String[] menucode;
	private String[] pics;
	/**
	 * 1 marks a module that is already added; 0 marks one that can be added.
	 */
	private int[] isSelect;
	private int count;
	private String[] names;
	private String name;

	public DecorationModularAdapter(Context mContext, int resourceId, int[] ids,
									int[] dataIds, String[] menucode, String[] pics, String[] names, int[] isSelect,
									int count, String name) {
		super();
		this.mContext = mContext;
		this.resourceId = resourceId;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.ids = ids;
		this.dataIds = dataIds;
		this.menucode = menucode;
		this.pics = pics;
		this.isSelect = isSelect;
		this.count = count;

		this.names = names;//显示的内容

		this.name = name;//用来展示出新的布局（编辑时从无到有加减号）
	}

	@Override
	public int getCount() {
		// Cell count comes from names alone; a null names array gives an empty grid.
		return names == null ? 0 : names.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.homerela = (RelativeLayout) convertView
					.findViewById(R.id.home_item_rela);
			holder.img_rela = (RelativeLayout) convertView.findViewById(R.id.img_rela);
			holder.img = (ImageView) convertView
					.findViewById(R.id.img_sudo_item);
			holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			holder.name = (TextView) convertView
					.findViewById(R.id.text_sudo_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HomeJudgmentIcon.setIcon(mContext, pics[position], holder.img);
		holder.name.setText(names[position]);

		// Long press is enabled on every cell in both modes.
		holder.homerela.setOnLongClickListener(this);

		// name must be non-null, since it is compared with equals on every bind.
		if (name.equals("A")) {
			holder.img_rela.setVisibility(View.VISIBLE);
			holder.homerela.setBackgroundResource(R.drawable.home_modular);
			if (isSelect[position] == 1) {
				holder.img_item.setBackgroundResource(R.drawable.icon_already_exist_nor);
			} else {
				holder.img_item.setBackgroundResource(R.drawable.icon_adjunction_nor);
			}
			// Stores the position on the overlay so onClick can read it back as an Integer.
			holder.img_rela.setTag(position);
			holder.img_rela.setOnClickListener(this);
		} else {
			holder.img_rela.setVisibility(View.GONE);
			holder.homerela.setBackgroundResource(R.drawable.home_itembg);
			// In normal mode the whole cell takes the tap, not the overlay.
			holder.homerela.setTag(position);
			holder.homerela.setOnClickListener(this);
		}

		return convertView;
	}

	class ViewHolder implements Serializable{// 辅助类，减少findViewById优化ListView
		RelativeLayout homerela;
		RelativeLayout img_rela;
		ImageView img;
		ImageView img_item;
		TextView name;
	}

	@Override
	public boolean onLongClick(View v) {
		// Both branches request "A", so any long press asks the parent to enter edit mode.
		if (name.equals("C")) {
			onClickListener.IsClickc("A");
		} else {
			onClickListener.IsClickc("A");
		}
		// Redraws this grid; the parent also rebinds its rows once IsClickc has run.
		notifyDataSetChanged();

		// Returns false, so the long press is not reported as consumed.
		return false;
	}

	private IsClick onClickListener;

	public void setOnClick(IsClick listener) {
		onClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Tells the two tap targets apart by view id; both carry their position as the tag.
		switch (v.getId()) {
			case R.id.home_item_rela:
				if (name.equals("C")) {
					// A cell tap is reported only in "C" mode; other values do nothing.
					onClickListener.click((Integer) v.getTag());
				}
				break;
			case R.id.img_rela:
				int position = (Integer) v.getTag();
				// Only addable modules (isSelect 0) trigger AddClick. This adapter never changes
				// isSelect, so the overlay icon changes only if the caller updates that array.
				if (isSelect[position] == 0) {
					onClickListener.AddClick(ids[position], dataIds[position], menucode[position], names[position], pics[position], position);
					this.notifyDataSetChanged();
				}
				break;
		}
	}

	/**
	 * Callbacks to the parent: the new mode, a tap at a position, and an add request carrying the
	 * module's data.
	 */
	public interface IsClick {
		public void IsClickc(String name);

		public void click(int position);

		public void AddClick(int ids, int dataIds, String menucode, String name, String pic, int position);
	}
}
