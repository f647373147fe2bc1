/*
 * Shows project rows for the project payment list. Each AllCustomerList record fills a project
 * name, two customer fields and three label/name pairs in the row layout. Rows are recycled
 * through a ViewHolder stored in the view's tag, so the nine TextViews are looked up only when a
 * row is inflated, and all nine are rewritten on every bind.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;

import java.util.List;

/**
 *  项目款列表
 */
@SuppressLint("InflateParams")
public class ProjectPaymentListAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * getCount reads this list's size directly, so the list passed in must be non-null.
	 */
	private List<AllCustomerList> mList;//取值
	private LayoutInflater mInflater;

	public ProjectPaymentListAdapter(Context mContext, List<AllCustomerList> mList){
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
		// The position serves as the row id, so an id stays tied to a record only while the list's
		// order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertview == null) {
			// Inflating with a null parent is what the InflateParams suppression on the class
			// covers.
			convertview = mInflater.inflate(R.layout.home_finance_contractor_projectpayment_projectpaymentlist_item, null);

			holder = new ViewHolder();
			holder.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);
			holder.custCompany = (TextView) convertview.findViewById(R.id.company_tx);
			holder.custName = (TextView) convertview.findViewById(R.id.company_name_tx);
			holder.business = (TextView) convertview.findViewById(R.id.business_tx);
			holder.businessName = (TextView) convertview.findViewById(R.id.business_name_tx);
			holder.service = (TextView) convertview.findViewById(R.id.service_tx);
			holder.serviceName = (TextView) convertview.findViewById(R.id.service_name_tx);
			holder.design = (TextView) convertview.findViewById(R.id.design_tx);
			holder.designName = (TextView) convertview.findViewById(R.id.design_name_tx);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// All nine fields are reset on each bind because a recycled row still holds the previous
		// project's text.
		holder.projectName.setText(mList.get(position).projectName);
		holder.custCompany.setText(mList.get(position).customerName);
		holder.custName.setText(mList.get(position).companyname);
		holder.business.setText(mList.get(position).business);
		holder.businessName.setText(mList.get(position).gcName);
		holder.design.setText(mList.get(position).design);
		holder.designName.setText(mList.get(position).jlName);
		holder.service.setText(mList.get(position).service);
		holder.serviceName.setText(mList.get(position).exName);
		return convertview;
	}

	class ViewHolder{
		public	TextView projectName;
		public	TextView custCompany;
		public	TextView custName;
		public	TextView business;
		public	TextView businessName;
		public	TextView design;
		public	TextView designName;
		public	TextView service;
		public	TextView serviceName;
	}

}
