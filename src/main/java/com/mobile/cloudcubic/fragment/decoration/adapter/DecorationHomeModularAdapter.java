/*
 * Lists the home modules grouped into sections, one row per Home entry, each row holding a title,
 * a description and a nested grid of that section's modules. The mode string Isname ("C" for
 * normal, "A" for editing) is shared by every row and handed to each nested
 * DecorationModularAdapter. A long press inside any grid switches Isname, redraws all rows and
 * reports the new mode through IsClickAdd. Add requests from a grid also go out through
 * IsClickAdd, together with the section index and the tapped cell view.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * 首页所有模块
 *
 */
public class DecorationHomeModularAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<Home> home;
	private int resourceId;
	private LayoutInflater inflater;
	private int clientStatus;
	/**
	 * Mode handed to every nested grid adapter; it starts as "C".
	 */
	private String Isname = "C";

	public DecorationHomeModularAdapter(Context mContext, ArrayList<Home> home, int resourceId, int status) {
		super();
		this.mContext = mContext;
		this.home = home;
		this.resourceId = resourceId;
		this.clientStatus = status;
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	/**
	 * Only stores the mode; the rows take it on the next notifyDataSetChanged or rebind.
	 */
	public void setLong(String name) {
		this.Isname = name;
	}

	@Override
	public int getCount() {
		// One row per section in home.
		return home.size();
	}

	@Override
	public Object getItem(int position) {
		return home.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int posi, View convertView, ViewGroup parent) {
		TextView mineTitle;
		TextView mineContent;
		GridViewScroll homeGrid;

		final Home entity = (Home) getItem(posi);
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			ViewHolder holder = new ViewHolder();
			holder.mineTitle = (TextView) convertView.findViewById(R.id.mine_title);
			holder.mineContent = (TextView) convertView.findViewById(R.id.mine_content);
			holder.homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
			holder.img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
			convertView.setTag(holder);
			mineTitle = holder.mineTitle;
			mineContent = holder.mineContent;
			homeGrid = holder.homeGrid;
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			mineTitle = holder.mineTitle;
			mineContent = holder.mineContent;
			homeGrid = holder.homeGrid;
		}

		mineTitle.setText(entity.getMineTitle());
		mineContent.setText(entity.getMimeContent());

		// A new grid adapter is built on each bind from the section's parallel arrays and the
		// current Isname, so a mode change takes effect when rows are rebound.
		DecorationModularAdapter fragmentHomeAdapter = new DecorationModularAdapter(mContext, R.layout.home_all_modular_item, entity.getIdList(), entity.getDataIdList(), entity.getMenuCode(),
				entity.getIconList(), entity.getMinePicName(), entity.isSelect, entity.getMineCount(), Isname);
		homeGrid.setAdapter(fragmentHomeAdapter);

		// Final copy so the listener below can find the tapped cell within this row's grid.
		final GridViewScroll home = homeGrid;
		fragmentHomeAdapter.setOnClick(new DecorationModularAdapter.IsClick() {
			@Override
			public void click(int position) {
				// Ignores positions outside the section's id list.
				if (position < entity.getIdList().length) {
					if (!Utils.isUser((Activity) mContext)) {//未提交信息，跳转到登录页面
						Utils.loginError = 5;
						mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
					} else {
						// Logged-in users go to the module's screen via its menucode and name; the
						// last argument is false here.
						AllHomeIntentEntityUtils.goToIntent(mContext, entity.getMenuCode()[position], entity.getMinePicName()[position], clientStatus, false);
					}
				}
			}

			@Override
			public void IsClickc(String name) {
				Isname = name;
				notifyDataSetChanged();
				onClickListener.IsLong(name);
			}


			@Override
			public void AddClick(int ids, int dataIds, String menucode, String name, String pics, int position) {
				// position − getFirstVisiblePosition() turns the adapter position into a visible
				// child index: position 5 with first visible 2 gives child 3. getChildAt returns
				// null when that cell is not on screen.
				onClickListener.click(ids, dataIds, menucode, name, pics, position, posi, home.getChildAt(position - home.getFirstVisiblePosition()));
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView mineTitle;
		TextView mineContent;
		GridViewScroll homeGrid;
		FrameLayout img_relaa;
	}

	private IsClickAdd onClickListener;

	public void setOnClick(IsClickAdd listener) {
		onClickListener = listener;
	}

	/**
	 * Receives mode changes and add requests from the section grids; posi in click is the
	 * section's row index.
	 */
	public interface IsClickAdd {
		void IsLong(String name);

		void click(int ids, int dataIds, String menucode, String name, String pics, int position, int posi, View gridview);
	}
}
