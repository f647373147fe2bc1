/*
 * Backs a people-picker list whose position 0 is a header placeholder inserted by the constructor,
 * with every later position being one Plan row. The header view shows the avatars passed to
 * updateLocateState in a grid, a count of people and a select-all box. Each row shows a letter
 * divider, a name, an avatar and a checkbox. Checked state lives in the shared isSelected map,
 * keyed by list position. Clicks on rows and on the select-all line are handled in onClick, which
 * updates that map, reports ids through OnCopyClickListener and then redraws the list.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** 人员列表适配器 */
public class PlanListAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity mContext;
	private LayoutInflater inflater;
	private List<Plan> mCities;
	/**
	 * Keyed by list position, so key 0 is the header. getView unboxes the value for each row, so
	 * every row position needs an entry before it is drawn.
	 */
	private HashMap<Integer,Boolean> isSelected;


	// 字母在列表中的位置索引的HashMap
	private HashMap<String, Integer> letterIndexes;
	// 存储所有字母
	private String[] sections;
	private final static int VIEW_TYPE_COUNT = 2;

	/**
	 * 列表首位会插入一个头部占位项
	 * 
	 * @param context
	 * @param cities 人员列表
	 * @param letterIndexes 列表中每个字母对应的下标
	 * @param sections 列表中包含的字母
	 */
	public PlanListAdapter(Activity context, List<Plan> cities,
			HashMap<String, Integer> letterIndexes, String[] sections,HashMap<Integer,Boolean> isSelected) {
		this.mContext = context;
		this.mCities = cities;
		this.inflater = LayoutInflater.from(context);
		if (cities == null) {
			cities = new ArrayList<Plan>();
		}
		// The placeholder's pinyin "↑" is how onClick tells the header apart from real people when
		// it reports select-all changes.
		cities.add(0, new Plan(0,"",0,"↑","0"));
		this.letterIndexes = letterIndexes;
		this.sections = sections;
		this.isSelected = isSelected;
	}

	
	/**
	 * Avatar paths shown in the header grid. This list is only replaced through updateLocateState
	 * and is read when the header is redrawn.
	 */
	private List<String> paths =new ArrayList<String>();
	/**
	 * Copies the array into paths instead of keeping it, then redraws, which rebuilds the header
	 * grid with a new PlanCopyAdapter.
	 */
	public void  updateLocateState(String[] pathStr) {
        paths.clear();
        for(int i=0;i<pathStr.length;i++)
        	paths.add(pathStr[i]);
        notifyDataSetChanged();
    }
	// 根据字母查找该字母对应的下标
	public int getLetterPosition(String letter) {
		Integer integer = letterIndexes.get(letter);
		// Returns -1 when the letter has no entry in letterIndexes.
		return integer == null ? -1 : integer;
	}

	public String getLetterName(int position) {
		return sections[position];
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 gets type 0 (the header) and every other position gets type 1, which matches
		// VIEW_TYPE_COUNT of 2.
		return position >= 1 ? 1 : position;
	}

	@Override
	public int getCount() {
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public Plan getItem(int position) {
		return mCities == null ? null : mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			//头部：已选人员及全选
			convertView = inflater.inflate(R.layout.home_coordination_workplan_view_plan_copy, parent, false);
			GridView planGrid = (GridView)convertView.findViewById(R.id.plan_grid_view);
			ImageActi img_plan =(ImageActi)convertView.findViewById(R.id.img_plan);
			LinearLayout selectAllLine=(LinearLayout)convertView.findViewById(R.id.line_all_select);
			CheckBox checkAllCb =(CheckBox)convertView.findViewById(R.id.cb_check);
			checkAllCb.setChecked(isChecked);
			TextView allcountTv = (TextView)convertView.findViewById(R.id.tv_all_count);
			
			// Subtracts the placeholder from the size; for example, 5 people plus the header gives
			// a size of 6 and shows "(5)人".
			allcountTv.setText("("+(mCities.size()-1)+")人");
			selectAllLine.setOnClickListener(this);
			// The checkbox rides on the clickable line's tag, so onClick can read its current
			// state.
			selectAllLine.setTag(checkAllCb);
			if(paths!=null){
				if(paths.size() > 0){
					// An empty path list shows the img_plan placeholder image in place of the
					// grid.
					img_plan.setVisibility(View.GONE);
				}else{
					img_plan.setVisibility(View.VISIBLE);
				}
				planGrid.setNumColumns(paths.size());
                LinearLayout.LayoutParams paran=(LinearLayout.LayoutParams)planGrid.getLayoutParams();
                // The grid is made as wide as one column per path. For example, if
                // DynamicView.dynamicWidth returns 1000, each column is 119, so 3 paths give a
                // width of 357 and a height of 118.
                paran.width=paths.size()*((int)(DynamicView.dynamicWidth(mContext)*0.119));
                paran.height=(int)(DynamicView.dynamicWidth(mContext)*0.118);
                planGrid.setLayoutParams(paran);

                LinearLayout.LayoutParams imgparan=(LinearLayout.LayoutParams)img_plan.getLayoutParams();
                imgparan.width=(int)(DynamicView.dynamicWidth(mContext)*0.113);
                imgparan.height=(int)(DynamicView.dynamicWidth(mContext)*0.113);
                img_plan.setLayoutParams(imgparan);

                // Each grid cell's image is 0.113 of that width, which is 113 for a width of 1000,
                // falling back to the default portrait.
                gallery =new PlanCopyAdapter(mContext,paths,R.layout.home_push_subord_cardbusiness_item,
                        (int)(DynamicView.dynamicWidth(mContext)*0.113),(int)(DynamicView.dynamicWidth(mContext)*0.113),R.drawable.userhead_portrait);
                planGrid.setAdapter(gallery);
			}
			break;
		case 1:
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
				holder = new ViewHolder();
				holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
				holder.planclick = (RelativeLayout)convertView.findViewById(R.id.planclick_rela);
				// 名称
				holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
				holder.userplan =  (ImageActi)convertView.findViewById(R.id.img_userplan);
				holder.check = (CheckBox)convertView.findViewById(R.id.plan_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position >= 1) {
				holder.name.setText(mCities.get(position).getName());
				String currentLetter = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
				String previousLetter = position >= 1 ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
				// A letter divider appears only when this row's first letter differs from the row
				// above. Row 1 is compared against the header's "↑" pinyin.
				if (!TextUtils.equals(currentLetter, previousLetter)) {
					holder.letter.setVisibility(View.VISIBLE);
					holder.letter.setText(currentLetter);
				} else {
					holder.letter.setVisibility(View.GONE);
				}
				if(TextUtils.isEmpty(mCities.get(position).getAvtars())){
					holder.userplan.setImageResource(R.drawable.userhead_portrait);
					holder.userplan.setTag(null);
				} else if(!mCities.get(position).getAvtars().equals(holder.userplan.getTag())){
					ImagerLoaderUtil.getInstance(mContext).displayMyImage(mCities.get(position).getAvtars(), holder.userplan, R.drawable.userhead_portrait);
					holder.userplan.setTag(mCities.get(position).getAvtars());
				}
				holder.check.setChecked(isSelected.get(position));
				holder.planclick.setTag(position);
				holder.planclick.setOnClickListener(this);
			}
			break;
		}
		return convertView;
	}

	public static class ViewHolder {
		TextView letter;
		// 名称
		TextView name;
		ImageActi userplan;
		CheckBox check;
		RelativeLayout planclick;
	}
	private PlanCopyAdapter gallery;
	private boolean isChecked;
	/**
	 * 事件监听
	 */
	private OnCopyClickListener onCityClickListener;

	public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
		this.onCityClickListener = onCityClickListener;
	}

	public interface OnCopyClickListener {
		public void onCopyClick(String id,Plan plan);
		public void onRemoveClick(String id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.planclick_rela:
			Integer tag = (Integer) v.getTag();
			// Deselecting a row clears the select-all flag, but only when a listener is set.
			if (isSelected.get(tag)) {
				isSelected.put(tag, false);
			
				if (onCityClickListener != null) {
					onCityClickListener.onRemoveClick(String.valueOf(mCities.get(tag).getId()));
					this.isChecked = false;
				}
			} else {
				isSelected.put(tag, true);
				if (onCityClickListener != null) {
					onCityClickListener.onCopyClick(String.valueOf(mCities.get(tag).getId()), mCities.get(tag));
				}
			}
			break;
		case R.id.line_all_select:
			CheckBox checkAllCb = (CheckBox)v.getTag();
			// The new state is the inverse of what the box currently shows, not of the isChecked
			// field.
			isChecked = !checkAllCb.isChecked();
			if (isChecked) {
				// Every position, including header key 0, gets the new state. Listener calls skip
				// the "↑" placeholder, while rows with empty pinyin are still reported.
				for(int i=0;i<mCities.size();i++){
					isSelected.put(i, true);
					if (onCityClickListener != null&&(TextUtils.isEmpty(mCities.get(i).getPinyin())||(!mCities.get(i).getPinyin().equals("↑")))) {
						onCityClickListener.onCopyClick(String.valueOf(mCities.get(i).getId()),  mCities.get(i));
					}
				}
			} else {
				for(int i=0;i<mCities.size();i++){
					isSelected.put(i, false);
					if (onCityClickListener != null&&(TextUtils.isEmpty(mCities.get(i).getPinyin())||(!mCities.get(i).getPinyin().equals("↑")))) {
						onCityClickListener.onRemoveClick(String.valueOf(mCities.get(i).getId()));
					}
				}
			}
			break;
		}
		// The redraw after either click type refreshes every row checkbox and the select-all box
		// from isSelected and isChecked.
		notifyDataSetChanged();
	}
}
