/*
 * Adapter that shows each ChangeScreen as a bordered text label, styled as selected when its state
 * is 1. getView reuses recycled rows through ViewHolder and sets the border and text colour again
 * on every call.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;

import java.util.List;

/**
 * 项目进展数据标签Adapter
 * 
 */
@SuppressLint("InflateParams")
public class ProjectProgressScreenTextAdapter extends BaseAdapter{
	// 数据源
	private List<ChangeScreen> mList;
	// 布局加载器
	private LayoutInflater mInflater;
	// 上下文Context
	private Context mContext;

	public ProjectProgressScreenTextAdapter(Context context, List<ChangeScreen> list) {
		mContext = context;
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
		// The position also serves as the item id.
		return position;
	}

	// 数据标签
	class ViewHolder {
		// 标签文本
		public TextView sty_btn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and stores its ViewHolder in the tag; a recycled row gets it back
		// from there.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_roles_assignrolepermissions_child_item, null);
			holder = new ViewHolder();
			holder.sty_btn = (TextView) convertView.findViewById(R.id.btn_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GradientDrawable myGrad;
		// Both branches set the stroke and the text colour, so a recycled row never keeps the
		// previous item's selected look.
		if (mList.get(position).state == 1) {// 选择
			// mutate gives this view its own copy of the background, so changing the stroke does
			// not restyle other labels that share the same drawable.
			myGrad = (GradientDrawable) holder.sty_btn.getBackground().mutate();
			myGrad.setStroke(2, Color.rgb(20,164,244));
			holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.wuse37));
		} else {
			myGrad = (GradientDrawable) holder.sty_btn.getBackground().mutate();
			myGrad.setStroke(2, mContext.getResources().getColor(R.color.wuse34));
			holder.sty_btn.setTextColor(mContext.getResources().getColor(R.color.wuse41));
		}
		holder.sty_btn.setText(mList.get(position).name);
		return convertView;
	}
}
