/*
 * Displays a read-only list of cost-structure rows, one inflated item per entry, showing a name, a
 * hint label, a total, the quota, the used amount and the change limit. Views are cached in a
 * holder on the row's tag, so recycled rows are rebound without new lookups. Which figure fills
 * the total field depends on the hint text.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;

import java.util.List;

public class InternalControlDetailsAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<CostStructure> lists;

	public InternalControlDetailsAdapter(Context context,
			List<CostStructure> lists) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list yields an empty view instead of an exception.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(
					R.layout.home_project_workers_fragment_internalcontroldetails_item,
					null);
			holder = new ViewHolder();
			holder.used_linear  = (LinearLayout) view.findViewById(R.id.used_linear);
			holder.change_linear = (LinearLayout) view.findViewById(R.id.change_linear);
			holder.mCostnameTx = (TextView) view.findViewById(R.id.costname_tx);
			holder.totalHint =  (TextView) view.findViewById(R.id.total_hint);
			holder.total_tx =  (TextView) view.findViewById(R.id.total_tx);
			holder.quota_tx =  (TextView) view.findViewById(R.id.quota_tx);
			holder.used_tx =  (TextView) view.findViewById(R.id.used_tx);
			holder.change_tx =  (TextView) view.findViewById(R.id.change_tx);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every field is rebound on each call, so a recycled row never keeps text from the entry
		// it showed before.
		holder.mCostnameTx.setText(lists.get(index).name);
		
		// The hint label text also selects which figure is shown beside it below.
		holder.totalHint.setText(lists.get(index).hirePurchase);
		
		/*提示含“总额”时显示总额，否则显示余额
		 * */
		if(lists.get(index).hirePurchase.contains("总额")){
			holder.total_tx.setText(lists.get(index).money);
		}else{
			holder.total_tx.setText(lists.get(index).balance);
		}
		
		holder.quota_tx.setText(lists.get(index).quota);
		holder.used_tx.setText(lists.get(index).usePrice);
		holder.change_tx.setText(lists.get(index).changeLimit);
		return view;
	}

	class ViewHolder {
		
		public LinearLayout used_linear;
		public LinearLayout change_linear;
		
		public TextView  mCostnameTx;
		public TextView totalHint;
		public TextView total_tx;
		public TextView quota_tx;
		public TextView used_tx;
		public TextView  change_tx;
		
	}
}
