/*
 * Fills project list rows from AllCustomerList records, one row per record: the project name plus
 * three label and name pairs for the business, service and design roles, with every label text
 * taken from the record as well. Rows are reused through a ViewHolder kept in the row's tag. Field
 * names and view names do not line up one to one: custCompany shows customerName, custName shows
 * companyname, and the design name comes from jlName.
 */
package com.mobile.cloudcubic.home.finance.owner.adapter;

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

/** 项目列表适配器*/
@SuppressLint("InflateParams")
public class ProjectListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<AllCustomerList> mList;

	public ProjectListAdapter(Context ctx, List<AllCustomerList> list) {
		this.mContext = ctx;
		this.mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// There is no null check, so the list passed in must not be null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item is returned; the row id is just the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated only when no recycled view is offered; a reused row brings its
		// holder in its tag.
		if (convertview == null) {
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
		// Every text is set on every bind, so no recycled row keeps text from an earlier record.
		holder.projectName.setText(mList.get(position).projectName);
		holder.custCompany.setText(mList.get(position).customerName);
		holder.custName.setText(mList.get(position).companyname);
		holder.business.setText(mList.get(position).business);
		// The business name comes from gcName, the design name from jlName and the service name
		// from exName.
		holder.businessName.setText(mList.get(position).gcName);
		holder.design.setText(mList.get(position).design);
		holder.designName.setText(mList.get(position).jlName);
		holder.service.setText(mList.get(position).service);
		holder.serviceName.setText(mList.get(position).exName);
		return convertview;
	}

	class ViewHolder {
		public TextView projectName;
		public TextView custCompany;
		public TextView custName;
		public TextView business;
		public TextView businessName;
		public TextView service;
		public TextView serviceName;
		public TextView design;
		public TextView designName;
	}
}
