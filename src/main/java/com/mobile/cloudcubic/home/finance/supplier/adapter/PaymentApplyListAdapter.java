/*
 * Binds a list of ProjectPayment rows into list items showing name, content and two money strings,
 * with an optional check marker on each row. getView reuses recycled rows through ViewHolder tags
 * and stores the row position on the marker view. A tap on the marker reaches onClick, which
 * passes that position to the FundBack registered with setFundBack. The adapter only reads
 * isNeedCheck and isCheck, so the owner must change those flags and refresh the adapter for the
 * marker to change.
 */
package com.mobile.cloudcubic.home.finance.supplier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

public class PaymentApplyListAdapter extends BaseAdapter implements View.OnClickListener {
	private LayoutInflater layoutInflater;
	private Context context;
	private List<ProjectPayment> mList;
	private FundBack fundBack;

	public PaymentApplyListAdapter(Context context, List<ProjectPayment> mList) {
		this.context = context;
		this.mList = mList;
		layoutInflater = LayoutInflater.from(context);
	}

	public interface FundBack {
		public void getChoise(int position);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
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
			convertView = layoutInflater
					.inflate(R.layout.home_finance_supplier_apply_paymentapplylist_item, null);
			holder = new ViewHolder();
			holder.fundCheck = convertView.findViewById(R.id.fund_view);
			holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
			holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);
			holder.money1 = (TextView) convertView.findViewById(R.id.project_payment_money1);
			holder.money2 = (TextView) convertView.findViewById(R.id.project_payment_money2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position tag is rewritten on every bind because recycled views move between rows; a
		// stale tag would report the wrong row to FundBack.
		holder.fundCheck.setOnClickListener(this);
		holder.fundCheck.setTag(position);
		// Only isNeedCheck == 1 shows the marker, and only isCheck == 1 picks the selected
		// background; any other value hides the marker or draws it unchecked.
		if (mList.get(position).isNeedCheck == 1) {
			holder.fundCheck.setVisibility(View.VISIBLE);
			if (mList.get(position).isCheck == 1) {
				holder.fundCheck.setBackgroundResource(R.drawable.selected_work);
			} else {
				holder.fundCheck.setBackgroundResource(R.drawable.uncheck_work);
			}
		} else {
			holder.fundCheck.setVisibility(View.GONE);
		}
		holder.name.setText(mList.get(position).name);
		holder.content.setText(mList.get(position).content);
		holder.money1.setText(mList.get(position).money1);
		holder.money2.setText(mList.get(position).money2);
		return convertView;
	}

	private class ViewHolder {
		View fundCheck;
		TextView name;
		TextView content;
		TextView contentStr;
		TextView money1;
		TextView money2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fund_view:
			// With no FundBack registered, marker taps are ignored.
			if (fundBack != null)
				fundBack.getChoise((Integer) v.getTag());
			break;
		default:
			break;
		}
	}

	public void setFundBack(FundBack fundBack) {
		this.fundBack = fundBack;
	}

}
