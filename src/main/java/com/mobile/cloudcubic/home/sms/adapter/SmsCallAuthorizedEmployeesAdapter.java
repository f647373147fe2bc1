/*
 * Backs a ListView of departments, showing a selected or unselected icon, the name and a member
 * count as "(N人)". Rows whose number is above zero show a next-level link. Tapping it starts
 * nextLevelActivity with branchOfficeInfo, type 1, the department id and residueDay as extras.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.home.sms.activity.SmsCallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

@SuppressLint("InflateParams")
public class SmsCallAuthorizedEmployeesAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<Department> mList;

	/**
	 * Both values are passed unchanged to every next-level screen.
	 */
	private String branchOfficeInfo, residueDay;
	/**
	 * Being protected, this can be replaced by a subclass to open a different screen.
	 */
	protected Class<?> nextLevelActivity = SmsCallAuthorizedEmployeesActivity.class;//下一级打开的页面

	public SmsCallAuthorizedEmployeesAdapter(Context mContext, List<Department> mList, String branchOfficeInfo, String residueDay) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.branchOfficeInfo = branchOfficeInfo;
		this.residueDay = residueDay;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// mList must be non-null; there is no null check.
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
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.home_ipmobile_callauthrizedemployees_item, null);
			holder = new ViewHolder();

			holder.checkedIv = (ImageView) convertview.findViewById(R.id.checked_selected_item);
			holder.name = (TextView) convertview.findViewById(R.id.name_member);
			holder.num = (TextView) convertview.findViewById(R.id.member_num);

			holder.mDownLeverView = convertview.findViewById(R.id.down_lever_view);
			holder.mDownLeverTx = (TextView) convertview.findViewById(R.id.down_lever_tx);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// A checked row hides the link here, but the number check below runs afterwards. A checked
		// department with number 3 therefore shows the link again.
		if (mList.get(position).checkId == 1) {
			holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
			holder.mDownLeverTx.setVisibility(View.GONE);
			holder.mDownLeverView.setVisibility(View.GONE);
		} else {
			holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
		}

		// With number 0 the link is hidden, so a department without members has no next level to
		// open.
		if (mList.get(position).number > 0) {
			holder.mDownLeverView.setVisibility(View.VISIBLE);
			holder.mDownLeverTx.setVisibility(View.VISIBLE);

			// The tag carries the row index that onClick reads back.
			holder.mDownLeverTx.setTag(position);
			holder.mDownLeverTx.setOnClickListener(this);
		} else {
			holder.mDownLeverTx.setVisibility(View.GONE);
			holder.mDownLeverView.setVisibility(View.GONE);
		}

		holder.name.setText(mList.get(position).name);
		// For example, number 5 gives "(5人)".
		holder.num.setText("(" + mList.get(position).number + "人)");
		return convertview;
	}

	@Override
	public void onClick(View v) {
		// 下一级
		int mPosition = (Integer) v.getTag();

		Intent it = new Intent(mContext, nextLevelActivity);
		it.putExtra("branchOfficeInfo", branchOfficeInfo);
		// This adapter always sends type 1.
		it.putExtra("type", 1);
		// The department id is turned into a String by concatenation before being sent.
		it.putExtra("departmentId", "" + mList.get(mPosition).id);
		it.putExtra("residueDay", residueDay);
		mContext.startActivity(it);
	}

	class ViewHolder {
		public ImageView checkedIv;
		public TextView mDownLeverTx;
		public View mDownLeverView;
		public TextView name, num;

	}

}
