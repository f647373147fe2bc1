/*
 * Shows contacts grouped by eCode as checkable rows, with section headers like the address-book
 * list. Selected rows are tracked as positions in selects, and the whole list goes to
 * IselectPosition after each change. Items already marked isSelect are added when their row is
 * first bound, so the listener learns of them only as rows are displayed. Tapping a row toggles
 * its checkbox and writes the new state back to the item. getCount rebuilds the code index that
 * contain uses, and getScrollPosition returns the row contain stored.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;

public class SelectMemberAdapter extends BaseAdapter {

	class ViewHolder {
		TextView nametv, titleTv;
		ImageActi headIv;
		View lineView, allView;
		CheckBox cb;
	}

	private class Sign {
		String code;// 索引字母
		int position;

		public Sign(String code, int position) {
			this.code = code;
			this.position = position;
		}
	}

	private ArrayList<LinkManInfo> list;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * One entry per run of equal consecutive eCodes, rebuilt on each getCount call.
	 */
	private ArrayList<Sign> signs = new ArrayList<Sign>();

	/**
	 * 当前页面显示的首个位置
	 */
	private int position;

	/**
	 * Row positions of selected items; the same list object is handed to the listener each time.
	 */
	private ArrayList<Integer> selects = new ArrayList<Integer>();

	IselectPosition iselectPosition;

	public SelectMemberAdapter(Context ctx, ArrayList<LinkManInfo> userlist) {
		context = ctx;
		list = userlist;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.im_new_chat_select_member_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headIv = (ImageActi) view.findViewById(R.id.iv_head);
			viewHolder.nametv = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.titleTv = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.lineView = view.findViewById(R.id.line_view);
			viewHolder.allView = view.findViewById(R.id.all_view);
			viewHolder.cb = (CheckBox) view.findViewById(R.id.cb);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		final LinkManInfo info = list.get(position);
		// The checkbox mirrors the item's isSelect, so recycled rows never show another item's
		// state.
		viewHolder.cb.setChecked(info.isSelect);
		// The contains check keeps a row that is rebound from being recorded twice; e.g. row 3
		// preselected, bound twice, leaves selects [3].
		if (info.isSelect && !selects.contains(position)) {
			selects.add(position);
			if (iselectPosition != null)
				iselectPosition.select(selects);
		}

		ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, viewHolder.headIv, R.drawable.defaultportrait);
		viewHolder.nametv.setText(info.name);

		// A header appears where the code differs from the previous row; codes A,A,B give header
		// A, divider, header B.
		String code = list.get(position).eCode;
		if (position > 0) {
			String preCode = list.get(position - 1).eCode;
			if (!code.equals(preCode)) {
				viewHolder.titleTv.setVisibility(View.VISIBLE);
				viewHolder.titleTv.setText(code);
				viewHolder.lineView.setVisibility(View.GONE);
			} else {
				viewHolder.titleTv.setVisibility(View.GONE);
				viewHolder.lineView.setVisibility(View.VISIBLE);
			}
		} else {
			viewHolder.lineView.setVisibility(View.GONE);
			viewHolder.titleTv.setVisibility(View.VISIBLE);
			viewHolder.titleTv.setText(code);
		}
		// A new listener is set on every bind, capturing this row's final position and info, so a
		// recycled view acts on its current item.
		viewHolder.allView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click flips the checkbox and updates selects and info.isSelect.
				boolean b = !viewHolder.cb.isChecked();
				viewHolder.cb.setChecked(b);
				info.isSelect = b;
				// Removal wraps the position in Integer.valueOf so ArrayList.remove(Object) drops
				// that value and not the element at that index; with selects [5,2], deselecting
				// row 2 leaves [5], while remove(2) would throw.
				if (b)
					selects.add(position);
				else
					selects.remove(Integer.valueOf(position));
				if (iselectPosition != null)
					iselectPosition.select(selects);
			}
		});
		return view;
	}

	public int getScrollPosition() {
		return this.position;
	}

	/**
	 * Takes the first matching code from the latest index and stores its row for
	 * getScrollPosition.
	 */
	public boolean contain(String eCode) {
		for (int i = 0; i < signs.size(); i++) {
			Sign sign = signs.get(i);
			if (sign.code.equals(eCode)) {
				this.position = sign.position;
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		// Recomputes the index on each count query; codes A,B,B,C give (A,0),(B,1),(C,3).
		signs.clear();
		for (int i = 0; i < list.size(); i++) {
			String code = list.get(i).eCode;
			if (i > 0) {
				String preCode = list.get(i - 1).eCode;
				if (!code.equals(preCode)) {
					signs.add(new Sign(code, i));
				}
			} else {
				signs.add(new Sign(code, i));
			}
		}
		return list == null ? 0 : list.size();
	}

	public void setIselectPosition(IselectPosition iselectPosition) {
		this.iselectPosition = iselectPosition;
	}

	public interface IselectPosition {
		public void select(ArrayList<Integer> selects);
	}
}
