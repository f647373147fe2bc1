/*
 * Shows a grid of 45 form icons named icon01 to icon45 and returns the tapped name to the caller
 * with result 1848 under "iconStr". onCreate builds the name list once and hands it to
 * FormIconAdapter, which turns each name into a drawable resource when the cell is bound.
 * onItemClick reads the same list by position, so the returned name always matches the tapped
 * cell.
 */
package com.mobile.cloudcubic.free.process;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**********************************************************
 * 类名：CheckFormIconActivity
 * 功能：选择表单图标选择
 **********************************************************/
public class CheckFormIconActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ArrayList<String> mIconList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		GridView mIconGrid = (GridView) findViewById(R.id.formicon_list);
		if (mIconList == null) {
			mIconList = new ArrayList<>();
		}
		// Zero-pads single digits: i 0 to 8 gives icon01 to icon09, and i 9 to 44 gives icon10 to
		// icon45.
		for (int i = 0; i < 45; i++) {
			if (i < 9) {
				mIconList.add("icon0" + (i + 1));
			} else {
				mIconList.add("icon" + (i + 1));
			}

		}
		mIconGrid.setAdapter(new FormIconAdapter(this, mIconList));
		mIconGrid.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is released with the screen, so nothing may read mIconList after onDestroy.
		mIconList.clear();
		mIconList = null;
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.free_process_checkformicon_activity);
	}

	@Override
	protected String setTitleString() {
		return "表单图标";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intt = new Intent();
		// The grid position indexes the same list the adapter displays.
		intt.putExtra("iconStr", mIconList.get(position));
		setResult(1848, intt);
		finish();
	}

	/**
	 * Read-only adapter over the icon name list; each name must match a drawable resource in the
	 * app package.
	 */
	private class FormIconAdapter extends BaseAdapter {
		private Activity mContext;
		private List<String> general;

		public FormIconAdapter(Activity context, List<String> general) {
			this.mContext = context;
			this.general = general;
		}

		public int getCount() {
			return general.size();
		}

		public Object getItem(int position) {
			return general.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_process_checkformicon_item, null);
				ViewHolder holder = new ViewHolder();
				holder.iconRela = (RelativeLayout) view.findViewById(R.id.icon_rela);
				holder.icon = (ImageView) view.findViewById(R.id.form_icon_img);

				// Sizing runs only when a cell is first inflated, because recycled views keep the
				// size already applied. The cell uses factor 0.2 and the image factor 0.15 of
				// Utils.getUISize.
				DynamicView.dynamicSizeLinear(Utils.getUISize(mContext, 0.2), Utils.getUISize(mContext, 0.2), holder.iconRela);
				DynamicView.dynamicSizeRela(Utils.getUISize(mContext, 0.15), Utils.getUISize(mContext, 0.15), holder.icon);
				view.setTag(holder);
			}
			// A recycled view already carries its holder, so only the image needs rebinding.
			ViewHolder holder = (ViewHolder) view.getTag();
			// Fall back to the launcher icon when the named drawable is missing
			int resId;
			Drawable drawable;
			try {
				// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
				// Resources.NotFoundException, which is what routes to the fallback.
				resId = mContext.getResources().getIdentifier(general.get(position), "drawable", ProjectDisUtils.getPackName());
				drawable = mContext.getResources().getDrawable(resId);
			} catch (Exception e) {
				resId = mContext.getResources().getIdentifier("ic_launcher", "drawable", ProjectDisUtils.getPackName());
				drawable = mContext.getResources().getDrawable(resId);
			}
			holder.icon.setImageDrawable(drawable);

			return view;
		}

		class ViewHolder {
			public RelativeLayout iconRela;
			public ImageView icon;
		}
	}
}
