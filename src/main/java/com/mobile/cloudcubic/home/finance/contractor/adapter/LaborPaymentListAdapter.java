/*
 * Fills one row per AllCustomerList entry with the project name, contract and paid amounts,
 * customer and company names, and three pairs of role label and person name. Views are looked up
 * once when a row is inflated and then reused through a ViewHolder stored as the row's tag. Each
 * bind sets all eleven text views from the entry.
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
 * Suppresses lint's warning about inflating with a null parent, which getView does.
 */
@SuppressLint("InflateParams")
public class LaborPaymentListAdapter extends BaseAdapter {
    private Context mContext;
    private List<AllCustomerList> mList;
    private LayoutInflater mInflater;
    /**
     * Stores the caller's list without copying it. The list must be non-null, because getCount
     * calls size() on it without a check.
     */
    public LaborPaymentListAdapter(Context mContext, List<AllCustomerList> mList)
    {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(this.mContext);
    }
    public int getCount() {
        return mList.size();
    }
    public Object getItem(int position) {
        return null;
    }
    public long getItemId(int position) {
        // Ids are row positions, so an id names a slot in the list rather than a particular entry.
        return position;
    }
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.home_finance_contractor_labor_laborpaymentlist_item, null);
            holder = new ViewHolder();

            holder.projectName = (TextView) convertview.findViewById(R.id.projectName_tx);     // 项目名称
            holder.copewithName = (TextView) convertview.findViewById(R.id.project_copewithmoney_tx);     // 合同款
            holder.paidName = (TextView) convertview.findViewById(R.id.project_paidmoney_tx);     // 已付款
            holder.custName = (TextView) convertview.findViewById(R.id.project_customername_tx); // 客户
            holder.custCompany = (TextView) convertview.findViewById(R.id.company_name_tx); // 公司

            holder.business = (TextView) convertview.findViewById(R.id.business_tx);//商务
            holder.businessName = (TextView) convertview.findViewById(R.id.business_name_tx);

            holder.service = (TextView) convertview.findViewById(R.id.service_tx);//项目经理
            holder.serviceName = (TextView) convertview.findViewById(R.id.service_name_tx);

            holder.design = (TextView) convertview.findViewById(R.id.design_tx);//设计
            holder.designName = (TextView) convertview.findViewById(R.id.design_name_tx);

            convertview.setTag(holder);
        }else{
            holder = (ViewHolder) convertview.getTag();
        }
        holder.projectName.setText(mList.get(position).projectName);
        holder.copewithName.setText(mList.get(position).allPrice);
        holder.paidName.setText(mList.get(position).realPrice);
        holder.custName.setText(mList.get(position).customerName);
        holder.custCompany.setText(mList.get(position).companyname);
        // Both the role labels and the person names come from the entry, so different rows can
        // show different label text. Business pairs with exName, service with gcName, and design
        // with jlName.
        holder.business.setText(mList.get(position).business);
        holder.businessName.setText(mList.get(position).exName);
        holder.service.setText(mList.get(position).service);
        holder.serviceName.setText(mList.get(position).gcName);
        holder.design.setText(mList.get(position).design);
        holder.designName.setText(mList.get(position).jlName);
        return convertview;
    }
    class ViewHolder {
        public TextView projectName, copewithName, paidName,business,businessName;
        public TextView custName, custCompany; // 客户
        public TextView service,serviceName,design,designName;
    }
}
