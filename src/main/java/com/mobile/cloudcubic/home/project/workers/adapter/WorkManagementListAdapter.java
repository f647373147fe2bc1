/*
 * Binds work-dispatch entries, each an AllCustomerList, into rows showing company, project, owner,
 * times, an unread marker, staff names, labels, a running count and a colored status badge. Rows
 * are recycled through a holder, so each branch that hides a view has a matching branch that shows
 * it again. Entries with custTypeInt 1 show only the creator in the position row, with no role row
 * or labels. Other entries show business, design and service names, the three role names and
 * labels, and each group is hidden when it is empty. isTextContent fills one name field and hides
 * it when the value is empty.
 */
package com.mobile.cloudcubic.home.project.workers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
public class WorkManagementListAdapter extends BaseAdapter {
	private List<AllCustomerList> mList;
	private Context mContext;
	private LayoutInflater mInflater;

	public WorkManagementListAdapter(Context context, List<AllCustomerList> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int index) {
		return null;
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.home_project_workers_workmanagementlist_item, null);
			holder = new ViewHolder();
			holder.companyName = (TextView) view.findViewById(R.id.companyName_tx);
			holder.projectName = (TextView) view.findViewById(R.id.projectName_tx);
			holder.custName = (TextView) view.findViewById(R.id.custName_tx);
			holder.slipTime = (TextView) view.findViewById(R.id.sliptime_tx);
			holder.custTime = (TextView) view.findViewById(R.id.custtime_tx);
			holder.business = (TextView) view.findViewById(R.id.business_tx);
			holder.design = (TextView) view.findViewById(R.id.design_tx);
			holder.service = (TextView) view.findViewById(R.id.service_tx);
			holder.gc = (TextView) view.findViewById(R.id.gc_tx);
			holder.jl = (TextView) view.findViewById(R.id.jl_tx);
			holder.ex = (TextView) view.findViewById(R.id.ex_tx);
			holder.positionLinear = (LinearLayout) view.findViewById(R.id.position_linear);
			holder.roleLinear = (LinearLayout) view.findViewById(R.id.role_linear);
			holder.lableLinear = (FlowLayout) view.findViewById(R.id.lable_linear);
			holder.dataRecordTx = (TextView) view.findViewById(R.id.dataRecord_tx);
			holder.mStatusView = (TextView) view.findViewById(R.id.status_tx);
			holder.noreadView = view.findViewById(R.id.noread_view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		AllCustomerList entity = mList.get(index);
		// Visibility follows whether the name is empty, but the text is always set, with the
		// prefix even when the name is empty.
		if(TextUtils.isEmpty(mList.get(index).companyname)){
			holder.companyName.setVisibility(View.GONE);
		}
		else{
			holder.companyName.setVisibility(View.VISIBLE);
		}
		holder.companyName.setText("派工公司:"+mList.get(index).companyname);
		holder.projectName.setText(mList.get(index).projectName);
		holder.custName.setText("业主姓名："+mList.get(index).customerName);
		holder.custTime.setText(mList.get(index).time);
		holder.slipTime.setText(mList.get(index).letterTime);
		// isRead must be non-null; any value containing none hides the marker, and any other value
		// shows it.
		if(mList.get(index).isRead.contains("none")){//none时隐藏未读标记
			holder.noreadView.setVisibility(View.GONE);
		}
		else{
			holder.noreadView.setVisibility(View.VISIBLE);
		}
		
		// Type 1 rows reuse the business view for the creator and hide design and service; the
		// other branch makes those visible again for recycled rows.
		if (entity.custTypeInt == 1) {
			holder.lableLinear.setVisibility(View.GONE);
			holder.roleLinear.setVisibility(View.GONE);
			if(TextUtils.isEmpty(mList.get(index).createName)){
				holder.positionLinear.setVisibility(View.GONE);
			}else{
				holder.positionLinear.setVisibility(View.VISIBLE);
				holder.design.setVisibility(View.GONE);
				holder.service.setVisibility(View.GONE);
				isTextContent("", mList.get(index).createName, holder.business);
			}
		} else {
			holder.design.setVisibility(View.VISIBLE);
			holder.service.setVisibility(View.VISIBLE);
			// The position row is hidden only when all three names are empty; otherwise
			// isTextContent shows or hides each name view on its own.
			if (TextUtils.isEmpty(mList.get(index).business) && 
					TextUtils.isEmpty(mList.get(index).design) && 
					TextUtils.isEmpty(mList.get(index).service)) {
				holder.positionLinear.setVisibility(View.GONE);
			} else {
				holder.positionLinear.setVisibility(View.VISIBLE);
				isTextContent("", mList.get(index).business, holder.business);
				isTextContent("", mList.get(index).design, holder.design);
				isTextContent("", mList.get(index).service, holder.service);
			}
			
			// Same rule for the role row: it is hidden only when all three role names are empty.
			if (TextUtils.isEmpty(mList.get(index).gcName) && 
					TextUtils.isEmpty(mList.get(index).jlName) && 
					TextUtils.isEmpty(mList.get(index).exName)) {
				holder.roleLinear.setVisibility(View.GONE);
			} else {
				holder.roleLinear.setVisibility(View.VISIBLE);
				isTextContent("", mList.get(index).gcName, holder.gc);
				isTextContent("", mList.get(index).jlName, holder.jl);
				isTextContent("", mList.get(index).exName, holder.ex);
			}

			// lables must be non-null; an empty list hides the label flow.
			if (mList.get(index).lables.size() == 0) {
				holder.lableLinear.setVisibility(View.GONE);
			} else {
				holder.lableLinear.setVisibility(View.VISIBLE);
				holder.lableLinear.setLables(mList.get(index).lables);
			}
		}
		// One-based position over the entry's total; for example, index 0 with custSum 25 shows
		// 1/25.
		holder.dataRecordTx.setText((index + 1) + "/"+ mList.get(index).custSum);
		if (!TextUtils.isEmpty(mList.get(index).statusStr)) {
			holder.mStatusView.setVisibility(View.VISIBLE);
			holder.mStatusView.setText(mList.get(index).statusStr);
			try {
				// mutate gives this view its own drawable state, so changing the color does not
				// recolor other rows that share the same background.
				GradientDrawable myGrad = (GradientDrawable) holder.mStatusView.getBackground().mutate();
				// Colors may arrive with or without a leading #; for example, ff6600 becomes
				// #ff6600 before parsing.
				if (mList.get(index).statusbackcolor.contains("#")) {
					myGrad.setColor(Color.parseColor(mList.get(index).statusbackcolor));
				} else {
					myGrad.setColor(Color.parseColor("#"+ mList.get(index).statusbackcolor));
				}
				// A stroke width of zero removes any border from the badge.
				myGrad.setStroke(0, 0);
				if (mList.get(index).statusfontcolor.contains("#")) {
					holder.mStatusView.setTextColor(Color.parseColor(mList.get(index).statusfontcolor));
				} else {
					holder.mStatusView.setTextColor(Color.parseColor("#"+ mList.get(index).statusfontcolor));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.mStatusView.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 文字处理
	 * 
	 * @param string
	 * @param str
	 * @param textView
	 */
	private void isTextContent(String string, String str, TextView textView) {
		// Every call in this adapter passes an empty prefix, so the text is just the value, and
		// visibility is always updated: shown for a non-empty value, hidden otherwise.
		if (!TextUtils.isEmpty(str)) {
			textView.setText(string + str);
			if (!string.equals("客服：")) {
				textView.setVisibility(View.VISIBLE);
			}
		} else {
			textView.setText("");
			if (!string.equals("客服：")) {
				textView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @annotation 列表项的viewholder
	 */
	class ViewHolder {
		public TextView companyName;
		public TextView projectName;
		public TextView custName;
		public TextView slipTime;
		public TextView custTime;
		public TextView design;// 设计总监
		public TextView business;// 业务员
		public TextView service;// 客服
		public LinearLayout positionLinear;
		public TextView gc;// 工程总监
		public TextView jl;// 监理总监
		public TextView ex;// 执行总监
		public LinearLayout roleLinear;
		public FlowLayout lableLinear;
		public TextView dataRecordTx;
		public TextView mStatusView;
		public View noreadView;//未读标记
	}
}
