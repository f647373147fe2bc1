/*
 * Shows a list of contacts (LinkManInfo) grouped by eCode. Each row has an avatar, a name, a
 * section header or a divider, and an add control whose look depends on requestStatus. Each
 * getCount call rebuilds an index of the first row of every code run. contain(eCode) looks a code
 * up in that index and stores the row, and getScrollPosition returns it, so contain must run
 * first. Taps on either add control send the row position to the registered LocalBookOperation.
 */
package com.mobile.cloudcubic.im.newchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.newchat.bean.LinkManInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.List;

public class LocalAddressBookAdatper extends BaseAdapter implements View.OnClickListener {

	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView nametv, titleTv;
		ImageActi headIv;
		View lineView;
		Button addBtn;
		TextView addTv;
	}

	/**
	 * One index entry: an eCode and the position of the first row of its run.
	 */
	private class Sign {
		String code;// 索引字母
		int position;

		public Sign(String code, int position) {
			this.code = code;
			this.position = position;
		}
	}

	private ArrayList<LinkManInfo> list;
	private LocalBookOperation operation = null;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * 索引
	 */
	private List<Sign> signs = new ArrayList<>();

	/**
	 * 当前页面显示的首个位置
	 */
	private int position;

	public LocalAddressBookAdatper(Context ctx, ArrayList<LinkManInfo> userlist) {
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.im_new_chat_local_address_book_item, null);
			viewHolder = new ViewHolder();
			viewHolder.headIv = (ImageActi) view.findViewById(R.id.iv_head);
			viewHolder.nametv = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.titleTv = (TextView) view.findViewById(R.id.tv_title);
			viewHolder.lineView = view.findViewById(R.id.line_view);
			viewHolder.addTv = (TextView) view.findViewById(R.id.tv_add);
			viewHolder.addBtn = (Button) view.findViewById(R.id.btn_add);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		LinkManInfo info = list.get(position);
		// Falls back to the default portrait drawable while the head image loads or when it is
		// missing.
		ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, viewHolder.headIv, R.drawable.default_portrait);
		viewHolder.nametv.setText(info.name);

		// Both controls share this adapter as listener and carry the row position as tag; the tag
		// is set on every bind because recycled views move between rows.
		viewHolder.addBtn.setOnClickListener(this);
		viewHolder.addBtn.setTag(Integer.valueOf(position));
		viewHolder.addTv.setOnClickListener(this);
		viewHolder.addTv.setTag(Integer.valueOf(position));

		// Status 0 enables the add text on the dark drawable; 1 disables the button and shows the
		// sent text on the light drawable; 2 hides the text and shows the added label on the
		// disabled button. Any other value leaves the recycled row's earlier state.
		switch (info.requestStatus) {
		case 0://添加
			viewHolder.addBtn.setText("");
			viewHolder.addTv.setText("添加");
			viewHolder.addBtn.setEnabled(true);
			viewHolder.addTv.setVisibility(View.VISIBLE);
			viewHolder.addTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifameblue));
			break;
		case 1://已发送
			viewHolder.addBtn.setText("");
			viewHolder.addBtn.setEnabled(false);
			viewHolder.addTv.setVisibility(View.VISIBLE);
			viewHolder.addTv.setText("已发送");
			viewHolder.addTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.munifameblue_light));
			break;
		case 2://已添加
			viewHolder.addBtn.setEnabled(false);
			viewHolder.addTv.setVisibility(View.GONE);
			viewHolder.addBtn.setText("已添加");
			break;
		}

		// A header appears only where the code differs from the previous row; codes A,A,B give
		// header A, divider, header B. Row 0 always gets a header.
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
		return view;
	}

	@Override
	public void onClick(View v) {
		if (operation != null) {
			// The cast relies on the Integer tag set in getView; without a registered operation
			// the tap does nothing.
			operation.add((Integer) v.getTag());
		}
	}

	public void setLocalBookOperation(LocalBookOperation operation) {
		this.operation = operation;
	}

	public interface LocalBookOperation {
		void add(int position);
	}

	public int getScrollPosition() {
		return this.position;
	}

	/**
	 * Linear scan that takes the first match; with signs (A,0),(B,2), contain("B") stores 2 and
	 * returns true. It uses the index from the most recent getCount.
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
		// The index is rebuilt on every count query, so it follows any change to the list; codes
		// A,A,B,C give signs (A,0),(B,2),(C,3).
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
}
