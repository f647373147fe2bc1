/*
 * Adapts a list of ContractManagement entries to a list view, one row per contract with its name,
 * status text, contract code, amount and creation time. getView inflates a row only when no
 * recycled view is supplied. It caches the row's five TextViews in a ViewHolder stored as the
 * view's tag, so later binds skip the lookups.
 */
package com.mobile.cloudcubic.home.customer.contract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.contract.entity.ContractManagement;

import java.util.List;

/**
 * 合同列表（名称、编号、金额、创建时间、状态）
 */
public class ContractManagementAdapter extends BaseAdapter {
    private List<ContractManagement> mList;
    private LayoutInflater mInflater;

    public ContractManagementAdapter(Context context, List<ContractManagement> list) {
        this.mList = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_customer_contract_contractmanagement_item, null);
            holder = new ViewHolder();
            holder.nameTx = (TextView) convertView.findViewById(R.id.contract_name_tx);
            holder.statusTx = (TextView) convertView.findViewById(R.id.contract_status_tx);
            holder.codeTx = (TextView) convertView.findViewById(R.id.contract_code_tx);
            holder.priceTx = (TextView) convertView.findViewById(R.id.contract_price_tx);
            holder.timeTx = (TextView) convertView.findViewById(R.id.contract_time_tx);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ContractManagement entity = mList.get(position);
        holder.nameTx.setText(entity.name);
        holder.statusTx.setText(entity.statusStr);
        // A null code, amount or time prints as an empty value after its label instead of the word
        // null, so a contract without a code shows just 合同编号：.
        holder.codeTx.setText("合同编号：" + (entity.clientContractCode == null ? "" : entity.clientContractCode));
        holder.priceTx.setText("合同金额：" + (entity.price == null ? "" : entity.price));
        holder.timeTx.setText("创建时间：" + (entity.createTime == null ? "" : entity.createTime));
        return convertView;
    }

    /**
     * Cached child views of one row; the cast of getTag in getView assumes each recycled view came
     * from this adapter's own layout.
     */
    class ViewHolder {
        TextView nameTx, statusTx, codeTx, priceTx, timeTx;
    }
}
