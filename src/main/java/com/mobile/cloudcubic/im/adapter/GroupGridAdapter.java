/*
 * Adapter that fills a grid of group members, showing each member's avatar and name. It shows only
 * the first 20 entries, marks the group owner with a red name and a "(群主)" suffix, and reuses
 * inflated cells through a ViewHolder stored as the view tag.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 类描述：群成员头像与名称的Adapter，最多显示20个
 */
public class GroupGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Object> list;
	private int resourceId;
	private Context mContext;
	/**
	 * listItem is the cell layout, and it must contain the views image_tou and text_name.
	 */
	public GroupGridAdapter(Context context, List<Object> list,int listItem) {
		this.mContext = context;
		this.list = list;
		this.resourceId = listItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// For example, 35 members give 20 cells, so getView never sees a position above 19.
		return list.size()<=20?list.size():20;
	}
	@Override
	public Object getItem(int postion) {
		// Returns the position itself, not the member at that position.
		return postion;
	}
	@Override
	public long getItemId(int postion) {
		return postion;
	}
	
	
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		// Every element of the list must be a PeopleModel, or this cast fails.
		PeopleModel sm=(PeopleModel)list.get(postion);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.image_tou=(ImageActi)convertView.findViewById(R.id.image_tou);
			holder.text_name = (TextView)convertView.findViewById(R.id.text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The name color is set in both branches because a recycled cell keeps the color it was
		// last given.
		if(sm.getstate()==1){
			holder.text_name.setTextColor(Color.parseColor("#f6564d"));
			holder.text_name.setText(sm.getrealname()+"(群主)");
		} else{
			holder.text_name.setTextColor(mContext.getResources().getColor(R.color.wuse2));
			holder.text_name.setText(sm.getrealname());
		}

		// default_portrait is the fallback image for this avatar.
		ImagerLoaderUtil.getInstance(holder.image_tou.getContext()).displayMyImage(sm.getavatars(), holder.image_tou, R.drawable.default_portrait);
		return convertView;
	}
	
	 class ViewHolder {
			ImageActi image_tou;
			TextView text_name;
	}

	
}
