/*
 * Binds each monitored camera device into a card: picture, name, linked project, end date, days
 * left, card number, status icons and four action buttons. getView caches the views in a holder
 * stored in the row tag, fills the card from the device at that index, and tags each button with
 * the index. onClick uses that tag and the button's id to act on the same device. Restart is
 * passed to an optional IntentFace callback. Photos, settings and recharge open their screens with
 * the device's id and code, and settings and recharge open only when the device allows them.
 * Network and operator icons are looked up by resource name.
 */
package com.mobile.cloudcubic.home.coordination.videocamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.videocamera.entity.Equipment;
import com.mobile.cloudcubic.home.coordination.videocamera.news.DeviceRechargeActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.EditDeviceActivity;
import com.mobile.cloudcubic.home.coordination.videocamera.news.camera.GalleryActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class MonitoringCenterAdapter extends BaseAdapter implements View.OnClickListener{

	private Context mContext;
	private List<Equipment> lists;
	private LayoutInflater layoutInflater;
	/**
	 * Optional callback for the restart button; while null, restart taps do nothing.
	 */
	private IntentFace mFace = null;
	
	public MonitoringCenterAdapter(Context context, List<Equipment> departmentInfoList) {
		this.mContext = context;
		this.lists = departmentInfoList;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Returns 0 rows when no list was supplied.
		return lists == null ? 0 : lists.size();
	}

	public Object getItem(int i) {
		return null;
	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Holder lookups happen only when a row is first inflated; recycled rows reuse them via
		// the tag.
		if (view == null) {
			view = layoutInflater.inflate(R.layout.home_coordination_videocamera_adapter_monitoringcenter_item, null);
			holder = new ViewHolder();
			
			holder.mDeviceImg = (ImageActi) view.findViewById(R.id.icon_device_img);//设备图片
			holder.mDeviceOnlineView = view.findViewById(R.id.icon_device_online_view);//设备是否在线
			holder.mDeviceOverdueView = view.findViewById(R.id.icon_device_overdue_view);//设备是否过期
			holder.mDviceView = view.findViewById(R.id.icon_device_view);
			holder.mClientTypeView = view.findViewById(R.id.client_type_view);//网络信号
			holder.mClientType1View = view.findViewById(R.id.client_type1_view);//运营商信号
			
			holder.mRestarView = view.findViewById(R.id.restar_view);//重启
			holder.mPictureView = view.findViewById(R.id.picture_view);//定时拍照
			holder.mSetupView = view.findViewById(R.id.setup_view);//设置
			holder.mRechargeView = view.findViewById(R.id.recharge_view);//充值
			
			holder.mDeviceNameTx = (TextView) view.findViewById(R.id.device_name_tx);//设备名称
			holder.mProjectNameTx = (TextView) view.findViewById(R.id.project_name_tx);//项目名称
			holder.mOverTimeTx = (TextView) view.findViewById(R.id.over_time_tx);//过期时间
			holder.mSurplusDaytimeTx = (TextView) view.findViewById(R.id.surplus_daytime_tx);//剩余天数
			holder.mMobileClientTypeStrTx = (TextView) view.findViewById(R.id.mobile_client_typeStr_tx);//卡号
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(lists.get(i).imgUrl, holder.mDeviceImg,
				R.mipmap.icon_device_default_back);
		//设备信息
		holder.mDeviceNameTx.setText(lists.get(i).name);//设备名称
		holder.mProjectNameTx.setText(lists.get(i).projectName);//项目名称
		holder.mOverTimeTx.setText("结束时间：" + (lists.get(i).deadline));//过期时间
		holder.mSurplusDaytimeTx.setText((lists.get(i).lastday));//剩余天数
		holder.mMobileClientTypeStrTx.setText((lists.get(i).op));//卡号
		//设备在线
		if (lists.get(i).isonline == 1) {//1在线
			holder.mDviceView.setVisibility(View.VISIBLE);
			holder.mDeviceOnlineView.setBackgroundResource(R.mipmap.icon_on_line);
		}else {//0离线
			holder.mDeviceOnlineView.setBackgroundResource(R.mipmap.icon_off_line);
			holder.mDviceView.setVisibility(View.GONE);
		}
		//过期标示
		if (lists.get(i).status == 1) {//1已过效
			holder.mDviceView.setVisibility(View.GONE);//图标不可见
			holder.mDeviceOverdueView.setVisibility(View.VISIBLE);
			holder.mDeviceOverdueView.setBackgroundResource(R.mipmap.icon_overdue);//过效显示图标
		} else if (lists.get(i).status == 2) {//2即将过效
			holder.mDeviceOverdueView.setVisibility(View.VISIBLE);
			holder.mDeviceOverdueView.setBackgroundResource(R.mipmap.icon_soon_overdue);//过效显示图标
		} else {
			holder.mDeviceOverdueView.setVisibility(View.GONE);
		}
		//是否关联项目
		if (lists.get(i).projectid == 0) {
			holder.mProjectNameTx.setTextColor(mContext.getResources().getColor(R.color.Light_Grey_Hint_Label_Prompt));
		} else {
			holder.mProjectNameTx.setTextColor(mContext.getResources().getColor(R.color.Black_Important_text_title));
		}
		//网络类型
		setIcon(mContext, lists.get(i).networktype1icon, holder.mClientTypeView);
		//运营商类型
		setIcon(mContext, lists.get(i).networktype2icon, holder.mClientType1View);
		//是否可以设置
		if (lists.get(i).isEdit == 0) {
			holder.mSetupView.setBackgroundResource(R.mipmap.icon_set_up_ban);
		} else {
			holder.mSetupView.setBackgroundResource(R.mipmap.icon_set_up);
		}
		//是否可以充值
		if (lists.get(i).isPay == 0) {
			holder.mRechargeView.setBackgroundResource(R.mipmap.icon_recharge_ban);
		} else {
			holder.mRechargeView.setBackgroundResource(R.mipmap.icon_recharge);
		}
		
		// Every bind resets the tag to the current index, since a recycled row may have held
		// another device. The network icon gets a tag and this listener, but onClick has no case
		// for its id, so its taps end in default.
		holder.mClientTypeView.setTag(i);
		holder.mClientTypeView.setOnClickListener(this);
		holder.mRestarView.setTag(i);
		holder.mRestarView.setOnClickListener(this);
		holder.mPictureView.setTag(i);
		holder.mPictureView.setOnClickListener(this);
		holder.mSetupView.setTag(i);
		holder.mSetupView.setOnClickListener(this);
		holder.mRechargeView.setTag(i);
		holder.mRechargeView.setOnClickListener(this);
		
		return view;
	}
	
	private class ViewHolder {
		ImageActi mDeviceImg;
		View mDeviceOnlineView,mDeviceOverdueView,mDviceView,mClientTypeView,mClientType1View,
		mRestarView,mPictureView,mSetupView,mRechargeView;
		TextView mDeviceNameTx,mProjectNameTx,mOverTimeTx,mSurplusDaytimeTx,mMobileClientTypeStrTx;

	}

	public void onClick(View v) {
		// The tag is the list index set in getView; the view id picks the action.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.restar_view:
			if (this.mFace != null) {
				this.mFace.onVodClick(position);
			}
			break;
		case R.id.picture_view://拍照
			mContext.startActivity(new Intent(mContext, GalleryActivity.class)
					.putExtra("id", lists.get(position).id)
					.putExtra("sn", lists.get(position).deviceCode)
					.putExtra("start_time", "")
					.putExtra("end_time", ""));
			break;
		case R.id.setup_view:
			if(lists.get(position).isEdit > 0){
				mContext.startActivity(new Intent(mContext, EditDeviceActivity.class)
						.putExtra("id", lists.get(position).id)
						.putExtra("deviceName", lists.get(position).name)
						.putExtra("projectName",lists.get(position).projectName)
						.putExtra("projectId", lists.get(position).projectid));
			}
			break;
		case R.id.recharge_view:
			if(lists.get(position).isPay > 0){
				mContext.startActivity(new Intent(mContext, DeviceRechargeActivity.class)
						.putExtra("id", lists.get(position).id)
						.putExtra("deviceCode", lists.get(position).deviceCode));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置网络类型LOGO后台传过来的LOGO名称
	 */
	private void setIcon(Context mContext, String iconStr, View img) {
		Drawable d;
		try {
			// getIdentifier returns 0 when no mipmap of that name exists in the package.
			// getDrawable(0) then throws, and the catch falls back to the icon named icon_02.
			int resulstr = mContext.getResources().getIdentifier(iconStr, "mipmap", ProjectDisUtils.getPackName());
			d = mContext.getResources().getDrawable(resulstr);

		} catch (Exception e) {
			int resulstr = mContext.getResources().getIdentifier("icon_02", "mipmap", ProjectDisUtils.getPackName());
			d = mContext.getResources().getDrawable(resulstr);
		}
		img.setBackgroundDrawable(d);
	}
	
	public void setInterface(IntentFace pFace) {
		this.mFace = pFace;
	}

	/**
	 * Receives the list index of the device whose restart button was tapped.
	 */
	public interface IntentFace {
		void onVodClick(int index);

	}
}
