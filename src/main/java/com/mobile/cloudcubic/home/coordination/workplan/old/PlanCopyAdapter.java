/*
 * Binds a list of image URL strings to recycled item views, each holding one ImageView sized to
 * the width and height given in the constructor. Views are reused through a ViewHolder kept in the
 * view tag. The ImageView's own tag remembers the URL it last loaded, so that scrolling back to an
 * item does not start the same load again. Loading goes through ImagerLoaderUtil, with draw passed
 * along.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class PlanCopyAdapter extends BaseAdapter {
	private Activity mContext;
	private List<String> general;
	private LayoutInflater inflater;
	/**
	 * resourceId is the item layout to inflate, and it must contain gallery_item_img.
	 */
	private int resourceId,width,height,draw;
	public PlanCopyAdapter(Activity context, List<String> general,
						   int generalpurposeItem,int width,int height,int draw) {
		this.mContext = context;
		this.general = general;
		this.width = width;
		this.height = height;
		this.draw = draw;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The item is inflated without a parent, and its image is resized once when the view
			// is first created.
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder((ImageView) convertView.findViewById(R.id.gallery_item_img));
			DynamicView.dynamicSizeLinear(width,height,holder.gallery_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The load is skipped when this recycled view already shows the same URL.
		if (!String.valueOf(getItem(position)).equals(holder.gallery_item_img.getTag())) {
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(String.valueOf(getItem(position)),holder.gallery_item_img,draw);
			holder.gallery_item_img.setTag(String.valueOf(getItem(position)));
		}
		return convertView;
	}

	class ViewHolder {
		ImageView gallery_item_img;
		public ViewHolder(ImageView gallery_item_img) {
			this.gallery_item_img=gallery_item_img;
		}
	}
}
