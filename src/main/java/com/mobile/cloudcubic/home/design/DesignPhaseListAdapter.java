/*
 * Renders each AllCustomerList record as a design-phase list row. The row's views are cached in a
 * ViewHolder stored as the view tag, so a recycled row skips the findViewById lookups. getView
 * fills the text fields from the record at that position, hides the staff row or the label flow
 * when they have nothing to show, and hands each staff line to isTextContent, which adds a label
 * prefix and hides empty values.
 */
package com.mobile.cloudcubic.home.design;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

@SuppressLint("InflateParams")
public class DesignPhaseListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AllCustomerList> mList;

	/**
	 * Keeps the caller's list by reference, so getCount and getView read its current contents; the
	 * inflater is built once here and reused for every new row.
	 */
	public DesignPhaseListAdapter(Context mContext,
			List<AllCustomerList> mList) {
		this.mContext = mContext;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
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
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			// Inflates with a null parent, so no parent layout params are applied; the holder
			// built below becomes the tag and is read back when this view returns as convertview.
			convertview = mInflater.inflate(R.layout.home_design_designphaselist_item, null);
			holder = new ViewHolder();
			holder.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);
			holder.custName = (TextView) convertview.findViewById(R.id.custName_tx);
			holder.letterTimeTx = (TextView) convertview.findViewById(R.id.letterTime_tx);
			holder.business = (TextView) convertview.findViewById(R.id.business_tx);
			holder.design = (TextView) convertview.findViewById(R.id.design_tx);
			holder.service = (TextView) convertview.findViewById(R.id.service_tx);
			holder.positionLinear = (LinearLayout) convertview.findViewById(R.id.position_linear);
			holder.lableLinear = (FlowLayout) convertview.findViewById(R.id.lable_linear);
			holder.progressDay = (TextView) convertview.findViewById(R.id.progress_day);
			holder.blanceTimeStatus = (TextView) convertview.findViewById(R.id.blanceTime_status);
			holder.dataRecordTx = (TextView) convertview.findViewById(R.id.dataRecord_tx);//数据记录
			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}
		holder.projectName.setText(mList.get(position).projectName);
		holder.custName.setText(mList.get(position).customerName);
		// The staff row is hidden only when both business and service are empty; when it is shown,
		// each of the three lines is set or hidden on its own by isTextContent, so design can
		// appear or vanish inside a visible row.
		if(mList.get(position).business.equals("")&&mList.get(position).service.equals("")){
			holder.positionLinear.setVisibility(View.GONE);
		}else{
			holder.positionLinear.setVisibility(View.VISIBLE);
			isTextContent("业务:",mList.get(position).business, holder.business);
			isTextContent("设计:",mList.get(position).design, holder.design);
			isTextContent("客服:",mList.get(position).service, holder.service);
		}
		if(mList.get(position).lables.size()==0){
			holder.lableLinear.setVisibility(View.GONE);
		}else{
			holder.lableLinear.setVisibility(View.VISIBLE);
			holder.lableLinear.setLables(mList.get(position).lables);
		}
		holder.progressDay.setText(mList.get(position).dayOrTime+"/");
		holder.blanceTimeStatus.setText(mList.get(position).blanceTime);
		holder.letterTimeTx.setText(mList.get(position).letterTime);
		// custType must hold colour digits without the leading hash; Color.parseColor throws
		// IllegalArgumentException for text it cannot parse.
		holder.blanceTimeStatus.setTextColor(Color.parseColor("#"+mList.get(position).custType));
		// position + 1 is added as an int before the string join, so position 0 with custSum 12
		// shows 1/12.
		holder.dataRecordTx.setText(position + 1 + "/" + mList.get(position).custSum);
		return convertview;
	}

	class ViewHolder {
		public TextView projectName,custName,business,design,service,progressDay,blanceTimeStatus,letterTimeTx,dataRecordTx;
		public LinearLayout positionLinear;
		public FlowLayout lableLinear;
	}

	/**
	 * 判断内容是否为空,如果不为空则设置文本内容
	 */
	private void isTextContent(String hint,String text,TextView textview) {
		// text must not be null, as equals is called on it; an empty value clears and hides the
		// view so a recycled row keeps no old text.
		if(!text.equals("")){
			textview.setText(hint + text);
			textview.setVisibility(View.VISIBLE);
		}else{
			textview.setText("");
			textview.setVisibility(View.GONE);
		}
	}

}
