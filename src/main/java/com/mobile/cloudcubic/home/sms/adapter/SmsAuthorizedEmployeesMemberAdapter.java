/*
 * Backs a ListView of department members with no click handling of its own. Each row shows a
 * selected or unselected icon based on checkId and an avatar loaded through ImagerLoaderUtil with
 * a default drawable. It also shows the name and company, plus a coloured position badge when
 * positionStr is non-empty.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 授权选人 成员
 *
 */
@SuppressLint("InflateParams")
public class SmsAuthorizedEmployeesMemberAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<DepartmentMember> mList;

	public SmsAuthorizedEmployeesMemberAdapter(Context mContext, List<DepartmentMember> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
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
		// The row index doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if (convertview == null) {
			convertview = mInflater.inflate(R.layout.free_roles_authorizedemployees_member_item, null);
			holder = new ViewHolder();

			holder.checkedIv = (ImageView) convertview.findViewById(R.id.checked_selected_item);
			holder.memberHead = (ImageActi) convertview.findViewById(R.id.member_head);
			holder.name = (TextView) convertview.findViewById(R.id.member_name);
			holder.company = (TextView) convertview.findViewById(R.id.company_tx);
			holder.posi = (TextView) convertview.findViewById(R.id.position_tx);

			convertview.setTag(holder);
		} else {
			holder = (ViewHolder) convertview.getTag();
		}

		// Only checkId 1 counts as selected; any other value shows the unchecked icon.
		if (mList.get(position).checkId == 1) {
			holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
		} else {
			holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
		}

		// userhead_portrait is passed as the default drawable for the avatar.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img,holder.memberHead,R.drawable.userhead_portrait);
		holder.name.setText(mList.get(position).name);
		holder.company.setText(mList.get(position).company);

		// positionStr must be non-null. An empty string hides the badge, so a reused row does not
		// keep another member's title.
		if (!mList.get(position).positionStr.equals("")) {
			holder.posi.setVisibility(View.VISIBLE);
			holder.posi.setText(mList.get(position).positionStr);
			holder.posi.setBackgroundResource(R.drawable.shape_depart_green);
			// mutate() gives this badge its own drawable state, so setting its colour does not
			// change the shared background of other badges.
			GradientDrawable myGrad = (GradientDrawable) holder.posi.getBackground().mutate();
			// colorR, colorG and colorB are used as 0–255 channel values.
			myGrad.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));
		} else {
			holder.posi.setVisibility(View.GONE);
		}
		return convertview;
	}

	class ViewHolder {
		public ImageView checkedIv;
		public ImageActi memberHead;
		public TextView name, company, posi;

	}

}
