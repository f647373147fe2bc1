/*
 * Binds a pinyin-ordered list of DepartmentMember records to rows with a letter header, an avatar,
 * name, company, an optional coloured position badge and a call button. The header appears only on
 * the first row of each initial. The caller supplies a map from letter to list position, and
 * getLetterPosition looks letters up in it. The call button stores the row position in its tag;
 * onClick reads it back and builds an action sheet offering a direct call, an IP call or a chat
 * request. Those handlers cast the context to Activity and to HttpManagerIn, so it must be an
 * Activity implementing both.
 */
package com.mobile.cloudcubic.free.adapter;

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
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.home.city.PinyinUtils;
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

import java.util.HashMap;
import java.util.List;

public class EmployeeAdapter extends BaseAdapter implements View.OnClickListener {
	private List<DepartmentMember> mList;
	private Context context;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	/**
	 * Supplied by the caller and not rebuilt here, so its positions must match the current order
	 * of mList for a letter lookup to land on the right row.
	 */
	private HashMap<String, Integer> letterIndexes;

	public EmployeeAdapter(Context context, List<DepartmentMember> list, HashMap<String, Integer> letterIndexes) {
		this.context = context;
		this.mList = list;
		this.letterIndexes = letterIndexes;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of failing.
		return mList == null ? 0 : mList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attachToRoot false keeps the XML layout parameters while
			// leaving the ListView to add the row itself.
			convertView = mInflater.inflate(R.layout.free_staff_employee_item, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
			holder.headIv = (ImageActi) convertView.findViewById(R.id.id_head);
			holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
			holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
			holder.positionTx = (TextView) convertView.findViewById(R.id.position_tx);
			holder.tellTv = convertView.findViewById(R.id.id_tell);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//首字母
		String currLetter = PinyinUtils.getCopyLetter(mList.get(position).pinyin);
		String lastLetter = "";
		if (position >= 1) {
			lastLetter = PinyinUtils.getCopyLetter(mList.get(position - 1).pinyin);
		}
		if (!TextUtils.equals(currLetter, lastLetter)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(currLetter);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).img, holder.headIv, R.drawable.userhead_portrait);
		holder.nameTv.setText(mList.get(position).name);
		holder.postTv.setText(mList.get(position).company);

		// The badge is shown only when positionStr is neither null nor empty; every other case
		// hides it so recycled rows do not keep a stale badge.
		if (mList.get(position).positionStr != null) {
			if (!mList.get(position).positionStr.equals("")) {
				holder.positionTx.setVisibility(View.VISIBLE);
				holder.positionTx.setText(mList.get(position).positionStr);
				holder.positionTx.setBackgroundResource(R.drawable.shape_depart_green);
				// mutate() keeps this row's stroke and fill colour from leaking into other badges
				// that share the drawable resource.
				GradientDrawable myGrad = (GradientDrawable) holder.positionTx.getBackground().mutate();
				myGrad.setStroke(1, Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB));// 边框粗细及颜色
				myGrad.setColor(Color.rgb(mList.get(position).colorR, mList.get(position).colorG, mList.get(position).colorB)); // 边框内部颜色
			} else {
				holder.positionTx.setVisibility(View.GONE);
			}
		} else {
			holder.positionTx.setVisibility(View.GONE);
		}

		//电话按钮   state==0就显示
		if (mList.get(position) != null) {
			// Visibility depends only on state being 0, not on whether a number exists; an empty
			// number is caught later by the first sheet item's alert.
			if (mList.get(position).state == 0) {
				holder.tellTv.setVisibility(View.VISIBLE);
				holder.tellTv.setTag(position);
				holder.tellTv.setOnClickListener(this);
				// The icon bitmap is decoded again on every bind.
				holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.drawable.icon_call)));
			} else {
				holder.tellTv.setVisibility(View.GONE);
			}
		} else {
			holder.tellTv.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		private TextView letter;
		private ImageActi headIv;
		private TextView nameTv, postTv;
		//职位
		private TextView positionTx;
		private View tellTv;
	}


	/**
	 * Returns -1 for a letter missing from the map; the map itself must not be null.
	 */
	public int getLetterPosition(String letter) {
		Integer integer = letterIndexes.get(letter);
		return integer == null ? -1 : integer;
	}

	@Override
	public int getItemViewType(int position) {
		// The first row reports view type 0 and every other row reports 1; getViewTypeCount is not
		// overridden in this class.
		return position == 0 ? 0 : 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_tell:
				// The position was stored in the button's tag by getView; it is captured final for
				// the three handlers below.
				final int position = (Integer) (v.getTag());
				final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).builder()
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.addSheetItem("本机呼叫",
								ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(int which) {
										// Checks the number in order: empty gives an alert, one
										// containing "*" gives an alert pointing to IP calling,
										// and anything else is dialled at once via ACTION_CALL,
										// which needs the CALL_PHONE permission.
										if (TextUtils.isEmpty(mList.get(position).mobile)) {
											DialogBox.alert(context, "号码为空，请重新打开尝试");
										} else {
											if (mList.get(position).mobile.contains("*")) {
												DialogBox.alert(context, "您没有查看该客户号码的权限，只能使用IP电话进行拨打");
											} else {
												String telphone = "tel:" + mList.get(position).mobile;
												Intent inte = new Intent(Intent.ACTION_CALL, Uri.parse(telphone));
												context.startActivity(inte);
											}
										}
									}
								});
				actionSheetDialog.addSheetItem("IP电话呼叫",
						ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								// Only a stored card flag of exactly 1 allows callDial; any other
								// value offers to open CardPackageActivity, and cancelling does
								// nothing further.
								if (Utils.getIPMobile((Activity) context, "boolean_params_card") == 1) {//是否是IP电话用户
									MobileConstants.getInstance().callDial(context, Utils.getUsername((Activity) context), mList.get(position).mobile);
								} else {
									new AlertDialog(context).builder()
											.setTitle("[" + context.getResources().getString(R.string.activity_name) + "]")
											.setMsg("您还未购买装企通或您的装企通已过期，立即前往充值中心")
											.setCancelable(false)
											.setPositiveButton("确定", new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													context.startActivity(new Intent(context, CardPackageActivity.class));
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
								// The static targetId is set before the request so it is already
								// in place when the response for request code 732 reaches the
								// context.
								EmployeeActivity.targetId = mList.get(position).mobile;
								HttpCilentManager.getInstance().volleyRequest_GET(String.format("/mobileHandle/friends/newfriend.ashx?action=checkfriendexists&v=1.1&username=%s",
										mList.get(position).mobile), 732, (HttpManagerIn) context);
							}
						});
				// Items appear in the order they were added: direct call, IP call, then chat.
				actionSheetDialog.show();
				break;
			default:
				break;
		}

	}
}
