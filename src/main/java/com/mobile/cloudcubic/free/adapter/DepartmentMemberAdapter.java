/*
 * Binds a list of DepartmentMember records to rows that show an avatar, name, company, an optional
 * coloured position badge and a call button. A tap on the call button opens an action sheet with
 * three contact options. getView stores the row position in the button's tag and registers the
 * adapter itself as the click listener, and onClick reads that tag back to find the member. The
 * sheet handlers cast the context to Activity and to HttpManagerIn, so the adapter must be built
 * with an Activity that implements HttpManagerIn.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.ipmobile.CardPackageActivity;
import com.mobile.cloudcubic.home.ipmobile.MobileConstants;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * Rows are inflated with a null parent in getView, and the lint warning for that is suppressed for
 * the whole class.
 */
@SuppressLint("InflateParams")
public class DepartmentMemberAdapter extends BaseAdapter implements View.OnClickListener {

	private Context mContext;
	/**
	 * Held by reference rather than copied, and read directly by getCount, so it must not be null
	 * when the list view asks for its size.
	 */
	private List<DepartmentMember> mList;
	private LayoutInflater mInflater;

	public DepartmentMemberAdapter(Context context, List<DepartmentMember> dataList) {
		mContext = context;
		mList = dataList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; getView and onClick read the member straight from mList
		// by index instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With no parent given, the layout parameters on the XML root of the row are not
			// applied.
			convertView = mInflater.inflate(R.layout.free_department_departmentmanagement_member_item, null);
			holder = new ViewHolder();

			holder.memberHead = (ImageActi) convertView.findViewById(R.id.member_head);
			holder.name = (TextView) convertView.findViewById(R.id.member_name);
			holder.company = (TextView) convertView.findViewById(R.id.company_tx);
			holder.posi = (TextView) convertView.findViewById(R.id.position_tx);
			holder.tellTv = convertView.findViewById(R.id.id_tell);

			// The holder rides on the row's tag so a recycled row skips the findViewById lookups
			// on later binds.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).img, holder.memberHead, R.drawable.userhead_portrait);
		holder.name.setText(mList.get(position).name);
		holder.company.setText(mList.get(position).company);

		// The badge is shown only for a non-empty positionStr; otherwise it is set to GONE so a
		// recycled row does not keep the previous member's badge.
		if (!TextUtils.isEmpty(mList.get(position).positionStr)) {
			holder.posi.setVisibility(View.VISIBLE);
			holder.posi.setText(mList.get(position).positionStr);
			holder.posi.setBackgroundResource(R.drawable.shape_depart_green);
			// mutate() gives this row its own drawable state, so recolouring one badge does not
			// recolour others that share the resource; for example, colorR 0, colorG 160 and
			// colorB 80 give 0xFF00A050 for both the 1-pixel stroke and the fill.
			GradientDrawable myGrad = (GradientDrawable) holder.posi.getBackground().mutate();
			myGrad.setStroke(1, Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));// 边框粗细及颜色
			myGrad.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB)); // 边框内部颜色
		} else {
			holder.posi.setVisibility(View.GONE);
		}
		//电话按钮
		if (mList.get(position) != null) {
			// The button is visible only when a mobile number exists; the tag is rewritten on
			// every bind, so a recycled button always points at its current position.
			if (!TextUtils.isEmpty(mList.get(position).mobile)) {
				holder.tellTv.setVisibility(View.VISIBLE);
				holder.tellTv.setTag(position);
				holder.tellTv.setOnClickListener(this);
				// The call icon bitmap is decoded again on each bind.
				holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.drawable.icon_call)));
			} else {
				holder.tellTv.setVisibility(View.GONE);
			}
		} else {
			holder.tellTv.setVisibility(View.GONE);
		}

		return convertView;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_tell:
				// Read back from the tag set in getView and kept final so all three sheet handlers
				// use the same member index.
				final int position = (Integer) (v.getTag());
				// Back and outside touches do not cancel the sheet; this first item dials
				// directly.
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(mContext).builder()
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("本机呼叫",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// An empty number gets an alert, and a number containing
										// "*" gets an alert that only IP calls are allowed; any
										// other number becomes a tel: URI, for example "12345"
										// gives "tel:12345". ACTION_CALL dials without a
										// confirmation screen and needs the CALL_PHONE permission.
										if (TextUtils.isEmpty(mList.get(position).mobile)) {
											DialogBox.alert(mContext, "号码为空，请重新打开尝试");
										} else {
											if (mList.get(position).mobile.contains("*")) {
												DialogBox.alert(mContext, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
											} else {
												String telphone = "tel:" + mList.get(position).mobile;
												Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
												mContext.startActivity(inte);
											}
										}
									}
								});
				actionSheetDialog.addSheetItem("IP电话呼叫",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// IP dialling goes ahead only when the stored card flag equals 1;
								// any other value shows a dialog whose confirm button opens
								// CardPackageActivity and whose cancel button does nothing more.
								if (Utils.getIPMobile((Activity) mContext, "boolean_params_card") == 1) {//是否是IP电话用户
									MobileConstants.getInstance().callDial(mContext, Utils.getUsername((Activity) mContext), mList.get(position).mobile);
								} else {
									new AlertDialog(mContext).builder()
											.setTitle("[" + mContext.getResources().getString(R.string.activity_name) + "]")
											.setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
											.setCancelable(false)
											.setPositiveButton("确定", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													mContext.startActivity(new Intent(mContext, CardPackageActivity.class));
												}
											}).setNegativeButton("取消", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
										}
									}).show();
								}
							}
						});

				actionSheetDialog.addSheetItem("发送聊天消息",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {

							@Override
							public void onClick(int which) {
								// The static targetId is set before the request is sent, so it is
								// already in place when the response reaches the context as
								// HttpManagerIn under request code 732; the number is placed into
								// the URL as it is by String.format.
								DepartmentManagementActivity.targetId = mList.get(position).mobile;
								HttpCilentManager.getInstance().volleyRequest_GET(String.format("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username=%s",
										mList.get(position).mobile), 732, (HttpManagerIn) mContext);
							}
						});
				actionSheetDialog.show();
				break;
			default:
				break;
		}

	}

	/**
	 * Caches the row's child views, looked up once at inflation.
	 */
	class ViewHolder {
		public ImageActi memberHead;
		public TextView name, company, posi;
		public View tellTv;
	}
}
