/*
 * Binds ProjectPayment records to the same row layout as the paid list, for the project payment
 * details screen. Rows are recycled through a ViewHolder kept in each view's tag, and every text
 * field is refreshed on each bind. Unlike the paid list, this adapter never hides the status
 * label. It reapplies a rounded background, then tints the label's text and fill through toColor.
 * If parsing fails, the label goes back to the layout's original text colours.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 *  项目款明细
 */
public class ProjectPaymentDetailsAdapter extends BaseAdapter{
	private Context context;
	private List<ProjectPayment> mList;//取值
	private LayoutInflater layoutInflater;
	  public ProjectPaymentDetailsAdapter(Context context, List<ProjectPayment> mList){
	    	this.context = context;
	    	this.mList = mList;
	    	layoutInflater = LayoutInflater.from(context);
	    }
	@Override
	public int getCount() {
		return mList == null?0: mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.home_finance_contractor_projectpayment_paidlist_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
			holder.status = (TextView) convertView.findViewById(R.id.project_payment_status);
			// The layout's default text colours are captured once, when the row is inflated, so
			// the catch block can restore them for any record whose colour cannot be parsed.
			holder.statusTextColors = holder.status.getTextColors();
			holder.contentstr = (TextView) convertView.findViewById(R.id.project_payment_content1str);
			holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);
			holder.money1str = (TextView) convertView.findViewById(R.id.project_payment_money1str);
			holder.money1 = (TextView) convertView.findViewById(R.id.project_payment_money1);
			holder.money2str = (TextView) convertView.findViewById(R.id.project_payment_money2str);
			holder.money2 = (TextView) convertView.findViewById(R.id.project_payment_money2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(mList.get(position).name);
		holder.status.setText(mList.get(position).statusStr);
		holder.contentstr.setText(mList.get(position).contentStr);
		holder.content.setText(mList.get(position).content);
		holder.money1str.setText(mList.get(position).money1Str);
		holder.money1.setText(mList.get(position).money1);
		holder.money2str.setText(mList.get(position).money2Str);
		holder.money2.setText(mList.get(position).money2);
		try{
			// The shape is reapplied before each tint, and mutate() below keeps the fill change to
			// this row's drawable and not the resource's shared state.
			holder.status.setBackgroundResource(R.drawable.shape_home_design_details_fragment_designprogress_status);
			holder.status.setTextColor(toColor(mList.get(position).statusfontcolor));
			GradientDrawable myGrad = (GradientDrawable)holder.status.getBackground().mutate();
			myGrad.setColor(toColor(mList.get(position).statusbackcolor));
		}catch(Exception e){
			holder.status.setTextColor(holder.statusTextColors);
		}
		return convertView;
	}

	/**
	 * Prefixes '#' only when the value is non-empty and lacks one, so "ffffff" becomes "#ffffff"
	 * and "#ffffff" is unchanged. Null and empty values pass through unchanged for
	 * Color.parseColor to reject.
	 */
	private static int toColor(String value) {
		if (value != null && value.length() > 0 && value.charAt(0) != '#') {
			value = "#" + value;
		}
		return Color.parseColor(value);
	}
	private class ViewHolder {
		TextView name;
		TextView status;
		ColorStateList statusTextColors;
		TextView contentstr;
		TextView content;
		TextView money1str;
		TextView money1;
		TextView money2str;
		TextView money2;
	}
}
