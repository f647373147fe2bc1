/*
 * Feeds a grid of home modules: each cell inflates the given layout, shows a module's icon through
 * HomeJudgmentIcon.setCloudCubicIcon and its name as text. The number of cells comes from the
 * count passed to the constructor, not from the list, so the grid can hold more cells than
 * modules, and those extras render blank.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;

import java.io.Serializable;
import java.util.ArrayList;

public class SudoAdapter extends BaseAdapter {
	private int resourceId;
	private LayoutInflater inflater;
	private ArrayList<HomeModular> modulars;
	/**
	 * Cell total reported by getCount; if it is smaller than modulars.size(), the trailing modules
	 * are never shown.
	 */
	private int count;
	
	public SudoAdapter(Context context, int sudokuItem, ArrayList<HomeModular> modulars,int count) {
		super();
		this.resourceId = sudokuItem;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.modulars=modulars;
		this.count=count;
	}
	

	@Override
	public int getCount() {
		return count;
	}
	@Override
	public Object getItem(int position) {

		// Returns the boxed position, not the HomeModular at that position.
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
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied.
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.homerela = (RelativeLayout) convertView.findViewById(R.id.home_item_rela);
			holder.img = (ImageView) convertView.findViewById(R.id.img_sudo_item);
			holder.name = (TextView) convertView.findViewById(R.id.text_sudo_item);
			convertView.setTag(holder);
		} else {
			// Recycled views carry the holder set as tag above, so the findViewById lookups run
			// once per inflated view.
			holder = (ViewHolder) convertView.getTag();		
		}
		// Positions at or past modulars.size() get no data bound. Their icon and name are cleared
		// so that a recycled view shows no module.
		if(position<modulars.size()){
			HomeModular modular=modulars.get(position);
            HomeJudgmentIcon.setCloudCubicIcon(holder.img.getContext(),modular.iconStr,holder.img);
		   holder.name.setText(modular.name);
		}else{
			holder.img.setImageDrawable(null);
			holder.name.setText("");
		}
		return convertView;
	}
	
	class ViewHolder implements Serializable{
		RelativeLayout homerela;
		ImageView img;
        TextView name;
	}

	
}
