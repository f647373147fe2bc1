/*
 * Shows, read-only, the customers already chosen for a batch assignment. The list arrives
 * serialized in the "custList" extra, falls back to an empty list when absent, and is handed to
 * CustomerAdapter, which renders each customer's name, mobile and project name. The shown code
 * sends no request, so the network callbacks only close the loading dialog and, on failure, report
 * the error.
 */
package com.mobile.cloudcubic.home.customer.batch;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.entity.AllCustomerList;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量给客户分配客服--已选中的模块
 *
 */
public class SelectBatchCustomerListActivity extends BaseActivity {
	
	private ListViewScroll gencenter_list;
	private CustomerAdapter mAdapter;
	private ArrayList<AllCustomerList> mList=new ArrayList<AllCustomerList>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Replaces the empty list created at the field, so the activity and the adapter share the
		// list taken from the intent; a missing extra is caught by the null check below.
		mList=(ArrayList<AllCustomerList>) getIntent().getSerializableExtra("custList");
		if (mList==null) {
			mList=new ArrayList<AllCustomerList>();
		}
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		mAdapter=new CustomerAdapter(this, mList);
		gencenter_list.setAdapter(mAdapter);
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_batch_customerlist_activity);
	}

	@Override
	protected String setTitleString() {
		return "已选客户";
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	@Override
	protected void onIntentClick(View v) {}
	
	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
	}
	
	@Override
	public void onFailure(Object obj, int tag) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, obj);
	}
	
	
	/**
	 * Adapter over the list given at construction; it keeps the same reference rather than a copy,
	 * so changes to that list appear after notifyDataSetChanged.
	 */
	private class CustomerAdapter extends BaseAdapter{

		private Activity mContext;
		private List<AllCustomerList> mList;
		
		public CustomerAdapter(Activity mContext, List<AllCustomerList> mList) {
			this.mContext=mContext;
			this.mList=mList;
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
			// Rows are inflated once and then reused: the ViewHolder kept as the view's tag avoids
			// repeated findViewById calls, and every bind overwrites all three texts so a reused
			// row keeps nothing from its previous customer.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_batch_customerlist_item, null);
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.cust_name_tx);
				holder.mobile = (TextView) convertView.findViewById(R.id.cust_phone_tx);
				holder.address=(TextView)convertView.findViewById(R.id.project_address);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.name.setText(mList.get(position).customerName);
			holder.mobile.setText(mList.get(position).customerMobile);
			holder.address.setText(mList.get(position).projectName);
			return convertView;
		}
		
		class ViewHolder {
			public TextView name,mobile,address;
		}
	}
}
