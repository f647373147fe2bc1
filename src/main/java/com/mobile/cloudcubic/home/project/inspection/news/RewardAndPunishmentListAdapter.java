/*
 * Renders each reward or penalty record as a row with a type label, amount, status chip,
 * responsible party, remark, time and an optional image grid, reading the list the activity owns.
 * The adapter is also the item-click and scroll listener for each row's grid. The grid's tag holds
 * the row position, so tapping an image opens a preview of that row's images, and a fling pauses
 * the image loader.
 */
package com.mobile.cloudcubic.home.project.inspection.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.MyGridView;

import java.util.List;

//奖罚adapter
public class RewardAndPunishmentListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private List<RewardAndPunishment> lists;
	private int projectId;
	/**
	 * Stores the caller's list reference, so changes the activity makes appear after
	 * notifyDataSetChanged.
	 */
	public RewardAndPunishmentListAdapter(Context context,List<RewardAndPunishment> lists,int projectId) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.lists = lists;
		this.projectId=projectId;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return lists == null ? 0 : lists.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RewardAndPunishment bean = lists.get(position);
		ViewHolder holder;
		// Views are looked up only when a row is inflated; recycled rows get them back from the
		// holder stored as the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_inspection_news_rewardandpunishmentlist_item, null);
			holder = new ViewHolder();
			holder.typeTv=(TextView) convertView.findViewById(R.id.reward_type_tx);
			holder.moneyTv=(TextView) convertView.findViewById(R.id.reward_money_tx);
			holder.statusTv=(TextView) convertView.findViewById(R.id.status_tx);
			holder.nameTv=(TextView) convertView.findViewById(R.id.name_tx);
			holder.mGridView=(MyGridView) convertView.findViewById(R.id.gridview_comment_message);
			holder.remarkTv=(TextView) convertView.findViewById(R.id.remark_tx);
			holder.dateTv=(TextView) convertView.findViewById(R.id.time_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.typeTv.setText(bean.typeStr);
		holder.moneyTv.setText(bean.money);
		// Reward amounts (type 2) use one colour and all others use another, the same test the
		// activity uses for the label.
		if(bean.type==2){
			holder.moneyTv.setTextColor(context.getResources().getColor(R.color.wuse37));
		}else{
			holder.moneyTv.setTextColor(context.getResources().getColor(R.color.wuse388));
		}
		holder.statusTv.setText(bean.statusStr);
		holder.nameTv.setText(bean.name);
		holder.remarkTv.setText(bean.remark);
		holder.dateTv.setText(bean.time);

		// The chip is hidden when the status text is empty.
		if (!TextUtils.isEmpty(bean.statusStr)) {
			holder.statusTv.setVisibility(View.VISIBLE);
			holder.statusTv.setText(bean.statusStr);
			try {
				// mutate() gives this row its own drawable, so recolouring one chip doesn't
				// recolour others that share the background resource. Color.parseColor throws on
				// unset or malformed strings, and the catch lets the row still render.
				GradientDrawable myGrad = (GradientDrawable) holder.statusTv.getBackground().mutate();
				myGrad.setColor(Color.parseColor(bean.statusback));
				myGrad.setStroke(0, 0);
				holder.statusTv.setTextColor(Color.parseColor(bean.statusfont));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			holder.statusTv.setVisibility(View.GONE);
		}
		if (bean.imageRows != null && bean.imageRows.size() > 0) {
			holder.mGridView.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) holder.mGridView.getLayoutParams();
			// Grid width = (screen width − 30dp) / 3.8 × 3. Example: 1080px screen at density 3
			// gives (1080 − 90) / 3.8 × 3 ≈ 781.6, cast to 781px.
			paran.width = (int) ((DynamicView.dynamicWidth((Activity) context) - Utils.dp2px(context, 30)) / 3.8 * 3);
			holder.mGridView.setLayoutParams(paran);
			holder.mGridView.setAdapter(new RewardImgGridAdapter(context, bean.imageRows));
			// The row position stored here is read back in onItemClick to find whose images were
			// tapped.
			holder.mGridView.setTag(position);
			holder.mGridView.setOnItemClickListener(this);
			holder.mGridView.setOnScrollListener(this);
		} else {
			holder.mGridView.setVisibility(View.GONE);
		}
		// The listener captures the position from this getView call and opens the details screen
		// for that record.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context,RewardDetailsActivity.class).putExtra("projectId",projectId)
						.putExtra("id",lists.get(position).id));
			}
		});
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// parentPosition comes from the grid's tag. position is the tapped image's index within
		// that row's imageRows, and it is passed to the preview.
		int parentPosition = (Integer) parent.getTag();
		FileLoaderUtil.getInstance(context).mFindFile(lists.get(parentPosition).imageRows, position, "详情预览");
	}

	@Override
	public void onClick(View v) {
		// Forwards the clicked view's Integer tag as a position, and only when a listener has been
		// set.
		if (listens != null) {
			listens.onClickFollow((Integer) v.getTag());
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	/**
	 * 防止滑动时图片加载闪烁
	 * **/
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Flinging pauses the image loader queue; idle or touch scrolling resumes it.
		if (scrollState == SCROLL_STATE_FLING) {
			// 正在滚动
			ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
			System.gc();
		} else {
			ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
		}
	}

	class ViewHolder {
		private TextView typeTv,moneyTv,statusTv,nameTv,remarkTv,dateTv;
		private MyGridView mGridView;
	}

	/**
	 * Callback that receives the position tag from onClick.
	 */
	public interface FollowListens {
		public void onClickFollow(int position);
	}

	private FollowListens listens;

	public void setFollowListens(FollowListens lis) {
		this.listens = lis;
	}
}
