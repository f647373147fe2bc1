/*
 * Turns a list of SignRecord objects into punch-card rows, reusing inflated rows through a
 * ViewHolder kept in the view tag. getView picks one of two layouts by isnoSign: with 1 only the
 * state label stays visible, on a fixed colour; otherwise each optional section appears only when
 * its field is non-empty, coloured from hex strings in the record with fixed defaults. Three
 * clickable sections carry their row position as tag, and onClick turns a tap into a call on the
 * SignOnclick set through setSignOnClick; with no callback set, taps do nothing.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/******************************
 * 类描述：打卡列表ListView的Adapter
 ******************************/
public class PunchTheClockAdapter extends BaseAdapter implements View.OnClickListener {

	private LayoutInflater inflater;
	// 上下文
	private Activity mContext;
	// listview集合
	private List<SignRecord> mList;
	//回调接口
	private SignOnclick mOnclick;

	public PunchTheClockAdapter(Activity context, List<SignRecord> custlist) {
		mList = custlist;
		mContext = context;
		inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取list的item项个数
	 */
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
		// The row position doubles as its id.
		return position;
	}

	/**
	 * 获取list的item的视图组件
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		/**
		 * converView为空则实例化布局
		 */
		if (convertView == null) {
			// 实例化视图
			convertView = inflater
				.inflate(
					R.layout.home_coordination_attendance_statistics_fragment_fragmentpunchtheclock_item,
					null);
			holder = new ViewHolder();
			holder.mWorkStageTx = (TextView) convertView
				.findViewById(R.id.work_stage_tx);
			holder.mWorkTimeTx = (TextView) convertView
				.findViewById(R.id.work_time_tx);
			holder.mSignTypeTx = (TextView) convertView
				.findViewById(R.id.sign_type_tx);
			holder.mRefreshTimeTx = (TextView) convertView
				.findViewById(R.id.refresh_time_tx);
			holder.mWorkAddressTx = (TextView) convertView
				.findViewById(R.id.work_address_tx);
			holder.mWorkDetailsTx = (TextView) convertView
				.findViewById(R.id.work_details_tx);
			holder.mWorkSignTypeTx = (TextView) convertView
				.findViewById(R.id.work_sign_type_tx);
			holder.mRepairTx = (TextView) convertView
				.findViewById(R.id.repair_tx);
			holder.mWorkStageLineView = convertView
				.findViewById(R.id.work_stage_line_view);
			holder.mWorkAddressIconView = convertView
				.findViewById(R.id.work_address_icon_view);
			holder.mWorkSignAbnormalView = (ImageView) convertView
				.findViewById(R.id.work_sign_abnormal_view);
			holder.mWorkSignAbnormalTx = (TextView) convertView
				.findViewById(R.id.work_sign_abnormal_tx);
			holder.mWorkSignRemarkLinear = (LinearLayout) convertView
				.findViewById(R.id.work_sign_remark_linear);
			holder.mWorkSignAbnormalLinear = (LinearLayout) convertView
				.findViewById(R.id.work_sign_abnormal_linear);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may come from either branch, so every view hidden here is made visible or
		// hidden again in the other branch.
		if (mList.get(position).isnoSign == 1) {
			holder.mWorkStageTx.setVisibility(View.GONE);
			holder.mWorkTimeTx.setVisibility(View.GONE);
			holder.mSignTypeTx.setVisibility(View.GONE);
			holder.mRefreshTimeTx.setVisibility(View.GONE);
			holder.mWorkAddressTx.setVisibility(View.GONE);
			holder.mWorkDetailsTx.setVisibility(View.GONE);
			holder.mWorkStageLineView.setVisibility(View.GONE);
			holder.mWorkAddressIconView.setVisibility(View.GONE);
			holder.mWorkSignRemarkLinear.setVisibility(View.GONE);
			holder.mRepairTx.setVisibility(View.GONE);
			holder.mWorkSignAbnormalLinear.setVisibility(View.GONE);
			holder.mWorkSignTypeTx.setText(mList.get(position).signStateStr);
			// The label's background is cast to GradientDrawable, so the row layout must give it a
			// shape drawable or this cast throws.
			GradientDrawable mInnerGrad = (GradientDrawable) holder.mWorkSignTypeTx
				.getBackground();
			mInnerGrad.setColor(Color.parseColor("#f6564d"));
		} else {
			holder.mWorkStageTx.setVisibility(View.VISIBLE);
			holder.mWorkTimeTx.setVisibility(View.VISIBLE);
			holder.mSignTypeTx.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(mList.get(position).signStateRemark)){
				holder.mWorkDetailsTx.setVisibility(View.GONE);
			}else{
				holder.mWorkDetailsTx.setVisibility(View.VISIBLE);
				holder.mWorkDetailsTx.setText(mList.get(position).signStateRemark);
			}
			
			// An address is shown only when isInnerSign is 1 and the address text is non-empty; in
			// every other case both the text and its icon are hidden.
			if (mList.get(position).isInnerSign == 1) { 
				if(TextUtils.isEmpty(mList.get(position).signAddress)){
					holder.mWorkAddressTx.setVisibility(View.GONE);
					holder.mWorkAddressIconView.setVisibility(View.GONE);
				}else{
					holder.mWorkAddressIconView.setVisibility(View.VISIBLE);
					holder.mWorkAddressTx.setVisibility(View.VISIBLE);
					holder.mWorkAddressTx.setText(mList.get(position).signAddress);
				}
			}else{
				holder.mWorkAddressIconView.setVisibility(View.GONE);
				holder.mWorkAddressTx.setVisibility(View.GONE);
			}
		  
			
			holder.mWorkSignTypeTx.setText(mList.get(position).signStateStr);
			GradientDrawable mInnerGrad = (GradientDrawable) holder.mWorkSignTypeTx
				.getBackground();
			// Any "#" is stripped and one is added back, so "#ff0000" and "ff0000" both give
			// "#ff0000"; a null colour falls back to 14a4f4.
			mInnerGrad.setColor(Color.parseColor("#"+(mList.get(position).signStateColor==null?"14a4f4":mList.get(position).signStateColor.replace("#",""))));
			
			if(TextUtils.isEmpty(mList.get(position).signBlockStr)){
				holder.mRepairTx.setVisibility(View.GONE);
			}else{
				holder.mRepairTx.setVisibility(View.VISIBLE);
				holder.mRepairTx.setText(mList.get(position).signBlockStr);
				// The same signBlockColor drives both the text colour and a stroke of width 2 on
				// the label's shape background.
				holder.mRepairTx.setTextColor(Color.parseColor("#"+(mList.get(position).signBlockColor==null?"14a4f4":mList.get(position).signBlockColor.replace("#",""))));
				GradientDrawable mRepairGrad = (GradientDrawable) holder.mRepairTx
					.getBackground();
				mRepairGrad.setStroke(2, Color.parseColor("#"+(mList.get(position).signBlockColor==null?"14a4f4":mList.get(position).signBlockColor.replace("#",""))));
			}
			
			
			// signType 1 gives the clock-in labels; any other value gives the clock-out labels.
			if (mList.get(position).signType == 1) {
				holder.mWorkStageTx.setText("上");
				holder.mSignTypeTx.setText("上班打卡时间");
			} else {
				holder.mWorkStageTx.setText("下");
				holder.mSignTypeTx.setText("下班打卡时间");
			}
			// Only isShowLine 0 hides the connecting line; any other value shows it.
			if (mList.get(position).isShowLine == 0) {
				holder.mWorkStageLineView.setVisibility(View.GONE);
			}else{
				holder.mWorkStageLineView.setVisibility(View.VISIBLE);
			}
			holder.mWorkTimeTx.setText(mList.get(position).signDate);
			
			// Visibility of the refresh label depends only on whether timeStr is empty.
			if(TextUtils.isEmpty(mList.get(position).timeStr)){
				holder.mRefreshTimeTx.setVisibility(View.GONE);
			}else{
				holder.mRefreshTimeTx.setVisibility(View.VISIBLE);
			}
			
			if(TextUtils.isEmpty(mList.get(position).memoStr)){
				holder.mWorkSignRemarkLinear.setVisibility(View.GONE);
			}else{
				holder.mWorkSignRemarkLinear.setVisibility(View.VISIBLE);
				// The remark box keeps a fixed grey border of width 2.
				GradientDrawable mRepairGrad = (GradientDrawable) holder.mWorkSignRemarkLinear
					.getBackground();
				mRepairGrad.setStroke(2, Color.parseColor("#949495"));
			} 
			if(TextUtils.isEmpty(mList.get(position).exceptionStr)){
				holder.mWorkSignAbnormalLinear.setVisibility(View.GONE);
			}else{
				holder.mWorkSignAbnormalLinear.setVisibility(View.VISIBLE);
				// 异常图标
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).exceptionIcon, holder.mWorkSignAbnormalView);
			holder.mWorkSignAbnormalTx.setText(mList.get(position).exceptionStr);
			GradientDrawable mRepairGrad = (GradientDrawable) holder.mWorkSignAbnormalLinear
				.getBackground();
			mRepairGrad.setStroke(2, Color.parseColor("#"+(mList.get(position).exceptionBackColor==null?"f6564d":mList.get(position).exceptionBackColor.replace("#",""))));
			holder.mWorkSignAbnormalTx.setTextColor(Color.parseColor("#"+(mList.get(position).exceptionFontColor==null?"f6564d":mList.get(position).exceptionFontColor.replace("#",""))));
		 		
			} 
			
		}
		
		/** 给控件设置监听事件 */
		holder.mRefreshTimeTx.setOnClickListener(this);
		// Listeners and tags are set again on every bind, so a recycled view always reports the
		// row it now shows.
		holder.mRefreshTimeTx.setTag(position);
		holder.mWorkSignRemarkLinear.setOnClickListener(this);
		holder.mWorkSignRemarkLinear.setTag(position);
		holder.mWorkSignAbnormalLinear.setOnClickListener(this);
		holder.mWorkSignAbnormalLinear.setTag(position);

		
		return convertView;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.refresh_time_tx: 
				if (mOnclick != null) {
					// The refresh callback gets the record's id read from the list, while the
					// other two callbacks get the raw row position.
					mOnclick.refresh(mList.get((int)view.getTag()).id);
				}
				break;
			case R.id.work_sign_remark_linear: 
				if (mOnclick != null) {
					mOnclick.findDetails((int)view.getTag());
				}
				break;
			case R.id.work_sign_abnormal_linear: 
				if (mOnclick != null) {
					mOnclick.carsh((int)view.getTag());
				}
				break;
			default:
				break;
		}
	}

	/**布局组件*/
	
	class ViewHolder{
		//刷新时间
		TextView mRefreshTimeTx;
		//签到地址
		TextView mWorkAddressTx;
		//签到详情
		TextView mWorkDetailsTx;
		//签到类型
		TextView mWorkSignTypeTx;
		//签到班制
		TextView mSignTypeTx;
		//补签
		TextView mRepairTx;
		//签到时间
		TextView mWorkTimeTx;
		//上下班
		TextView mWorkStageTx;
		//工作时间线
		View mWorkStageLineView;
		//地址图标
		View mWorkAddressIconView;
		//异常标记
		TextView mWorkSignAbnormalTx;
		//异常图标
		ImageView mWorkSignAbnormalView;
		//异常布局
		LinearLayout mWorkSignAbnormalLinear;
		//备注布局
		LinearLayout mWorkSignRemarkLinear;
	} 
	
	/**
	 * 设置接口回调
	 */
	public void setSignOnClick(SignOnclick click){
        // Replaces any earlier callback; until this is called, onClick ignores taps.
        mOnclick = click;
    }
	
	/**
	 * Receives taps from the adapter's rows: the remark box calls findDetails, the refresh label
	 * calls refresh, and the exception box calls carsh.
	 */
	public interface SignOnclick{
		//查看详情
		void findDetails(int position);
		//刷新
		void refresh(int position);
		//异常
		void carsh(int position);
	}
  
}
