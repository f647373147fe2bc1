/*
 * Shows one ImageView per entry of an int array, using each entry as a drawable resource for the
 * image's background. The row layout is passed in as a resource id and inflated without a parent.
 * Rows reuse a holder stored in the view's tag.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

/**
 * 评分图片的显示
 *
 */
public  class WorkerRathingAdapter extends BaseAdapter {
	/**
	 * Drawable resource ids, one per row; getItem boxes each one as an Integer.
	 */
	private int []material;
	private LayoutInflater inflater;
	private int resourceId;
	public WorkerRathingAdapter(Context context, int []material, int generalpurposeItem) {
		super();
		this.material = material;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return material.length;
	}

	@Override
	public Object getItem(int position) {
		return material[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but for a recycled row it is replaced by the one in
		// the tag.
		ViewHolder holder = new ViewHolder();
		if (convertView==null) {
			convertView = inflater.inflate(resourceId, null);
			holder.rathing=(ImageView) convertView.findViewById(R.id.rathing_view);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// The row's drawable id is set as a background, not as the image source.
		holder.rathing.setBackgroundResource((Integer)getItem(position));
		return convertView;
	}
	class ViewHolder{
		ImageView rathing;
	}
}
