/*
 * Fills a ListView with DepartmentMember rows, each showing an avatar, name, post, score and a
 * call button. Rows reuse a ViewHolder kept in the view's tag. The call view is shown only when
 * the member's mobile is a non-empty string, and it stores the row position as its tag. onClick
 * reads that tag and dials the member's number through DialPhoneConstants. The letter group header
 * in the shared layout is always hidden here, while getLetterPosition still answers lookups from
 * the letterIndexes map.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

/**
 * 找项目经理 列表数据
 *
 */
public class  WorkerFindProjectManagerAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	/**
	 * Maps a letter to a list position; it is read only by getLetterPosition.
	 */
	private HashMap<String, Integer> letterIndexes;
	private List<DepartmentMember> mList;
	private LayoutInflater mInflater;

	public WorkerFindProjectManagerAdapter(Context context, List<DepartmentMember> mList, HashMap<String, Integer> letterIndexes) {
		this.context = context;
		this.mList = mList;
		this.letterIndexes = letterIndexes;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
	public int getItemViewType(int position) {
		// Row 0 reports view type 0 and every other row reports type 1.
		return position == 0 ? 0 : 1;
	}

	class ViewHolder{
		private TextView letter;
		private ImageActi headIv;
		private TextView nameTv;
		private TextView postTv;
		private TextView scoreTv;
		private View tellTv;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated and its views cached in a holder; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.free_staff_workermanager_item, parent, false);
			 holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
			holder.headIv = (ImageActi) convertView.findViewById(R.id.id_head);
			holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
			holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
			holder.scoreTv = (TextView) convertView.findViewById(R.id.id_score_tx);
			holder.tellTv = convertView.findViewById(R.id.id_tell);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PinyinUtils.getCopyLetter(mList.get(position).pinyin);
		if (position >= 1) {
			PinyinUtils.getCopyLetter(mList.get(position - 1).pinyin);
		}

		// 不显示字母分组标题
		holder.letter.setVisibility(View.GONE);

		// Shows userhead_portrait as the default while the avatar loads.
		ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).img, holder.headIv, R.drawable.userhead_portrait);
		holder.nameTv.setText(mList.get(position).name);
		holder.postTv.setText(mList.get(position).positionStr);
		holder.scoreTv.setText(mList.get(position).scoreStr);
		// For a member with a mobile number, the call view gets the row position as its tag, which onClick
		// reads to pick the number.
		if(mList.get(position).mobile!=null){
			// A null and an empty mobile both hide the call view, and hiding it explicitly matters
			// because a recycled row may still show it.
			if(!mList.get(position).mobile.equals("")){
				holder.tellTv.setVisibility(View.VISIBLE);
				holder.tellTv.setTag(position);
				holder.tellTv.setOnClickListener(this);
				holder.tellTv.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context, R.drawable.icon_call)));
			}else{
				holder.tellTv.setVisibility(View.GONE);
			}
		}else{
			holder.tellTv.setVisibility(View.GONE);
		}

		return convertView;
	}

	public int getLetterPosition(String letter) {
		// Returns -1 for a letter with no entry, for example one that no member's name starts
		// with.
		Integer integer = letterIndexes.get(letter);
		return integer == null ? -1 : integer;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_tell:
				// The position comes from the tag set in getView, so it indexes the same member
				// whose row was tapped.
				int p = (Integer) v.getTag();
				DialPhoneConstants.getInstance().setDial(context, mList.get(p).mobile);
				break;
			default:
				break;
		}
	}
}
