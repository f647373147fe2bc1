/*
 * Fills a ListView with DepartmentMember rows grouped under letter headers, each row showing an
 * avatar, name, post, score and a call button. Rows reuse a ViewHolder kept in the view's tag. A
 * header is shown when a row's letter from PinyinUtils differs from the letter of the row above.
 * The call view appears only for a non-empty mobile and stores the row position, which onClick
 * uses to dial that member through DialPhoneConstants. getLetterPosition answers letter lookups
 * from the letterIndexes map, returning -1 for a letter with no entry.
 */
package com.mobile.cloudcubic.free.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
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
 * 数据列表适配器
 *
 */
public class WorkerManagerAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	/**
	 * Maps a letter to a list position; it is read only by getLetterPosition.
	 */
	private HashMap<String, Integer> letterIndexes;
	private List<DepartmentMember> mList;
	private LayoutInflater mInflater;

	public WorkerManagerAdapter(Context context, List<DepartmentMember> mList, HashMap<String, Integer> letterIndexes) {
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
		return position == 0 ? 0 : 1;
	}

	class ViewHolder{
		private TextView letter;
		private ImageActi headIv;
		private TextView nameTv;
		private TextView postTv;
		private TextView scoreTv;
		private View tellTv;//拨打电话
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views cached in a holder; a recycled row gets its holder
		// back from the tag.
		if ( convertView == null) {
			convertView = mInflater.inflate(R.layout.free_staff_workermanager_item, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
			holder.headIv = (ImageActi) convertView.findViewById(R.id.id_head);
			holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
			holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
			holder.scoreTv = (TextView) convertView.findViewById(R.id.id_score_tx);
			holder.tellTv = convertView.findViewById(R.id.id_tell);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		String currLetter = PinyinUtils.getCopyLetter(mList.get(position).pinyin);
		// Row 0 compares against this empty string, so it shows a header whenever its own letter
		// is not empty.
		String lastLetter = "";
		if (position >= 1) {
			lastLetter = PinyinUtils.getCopyLetter(mList.get(position - 1).pinyin);
		}

		// For letters A, A, B on rows 0 to 2, headers show on rows 0 and 2 and row 1 hides its
		// header.
		if (!TextUtils.equals(currLetter, lastLetter)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(currLetter);
		} else {
			holder.letter.setVisibility(View.GONE);
		}

		ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).img, holder.headIv, R.drawable.userhead_portrait);
		holder.nameTv.setText(mList.get(position).name);
		holder.postTv.setText(mList.get(position).positionStr);
		holder.scoreTv.setText(mList.get(position).scoreStr);
		if(mList.get(position)!=null){
			// TextUtils.isEmpty treats null and "" alike, so either one hides the call view.
			if(!TextUtils.isEmpty(mList.get(position).mobile)){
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
		// Returns -1 for a letter with no entry, so callers can tell that there is no position to
		// jump to.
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
				//联系人拨打电话
				DialPhoneConstants.getInstance().setDial(context, mList.get(p).mobile);
				break;
			default:
				break;
		}
	}
}
