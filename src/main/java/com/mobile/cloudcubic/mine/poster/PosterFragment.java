/*
 * Shows one tab of posters in a three-column grid, fetched page by page from the poster.ashx list
 * action for the isself value passed in the arguments. Pull-down reloads page 1 and pull-up
 * appends the next page. Tapping a poster either opens an exchange dialog (isself 2) that can send
 * a buyposter request, or hands the poster id and path to MyPosterActivity. onSuccess routes
 * replies by request code: 355 is the list and any other code is the purchase reply, which swaps
 * the exchange dialog for a success dialog. Closing or using the success dialog posts "posterList"
 * on EventBus, and each registered fragment then reloads page 1.
 */
package com.mobile.cloudcubic.mine.poster;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.mine.adapter.SelectPosterRecyclerAdapter;
import com.mobile.cloudcubic.mine.entity.PosterDataEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PosterFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener, SelectPosterRecyclerAdapter.PosterOnClick
{
	private PullToRefreshScrollView mScrollView;
	private RecyclerView posterRecyv;
	private SelectPosterRecyclerAdapter adapter;
	/**
	 * onSuccess fills this list and then calls notifyDataSetChanged on the adapter it was given
	 * to; click and the success dialog index into it by grid position.
	 */
	private List<PosterDataEntity> list = new ArrayList<PosterDataEntity>();
	/**
	 * One-based page number. It is raised before a pull-up request and lowered again when that
	 * request fails, so a failed page is asked for again on the next pull-up.
	 */
	private int page_index = 1;
	private View contentV;
	/**
	 * SelectPosterActivity passes 1 or 2 (tab index + 1); 2 selects the exchange dialog in click.
	 */
	private int isself;
	/**
	 * Holds the exchange dialog last built by builder so that a successful buy reply can dismiss
	 * it.
	 */
	private Dialog dialog;
	private LinearLayout diabg;
	private int posterId;
	/**
	 * isVisible and dataisLoad together make the first load happen once, whether the visibility
	 * hint arrives before or after the view is built.
	 */
	private boolean isVisible;
	private boolean dataisLoad;
	private int isSwicth;
	/**
	 * The last tapped grid index, read later by the success dialog's button.
	 */
	private int position;

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		try
		{
			// Without arguments, getArguments() returns null and the call throws; the fragment
			// then supplies no view.
			isself = getArguments().getInt("isself");
			isSwicth = getArguments().getInt("isSwicth");
		}catch (Exception e)
		{
			return null;
		}
		//减少重加载
		if (contentV != null)
		{
			ViewGroup parent = (ViewGroup) contentV.getParent();
			if (parent != null)
			{
				parent.removeView(contentV);
			}
		} else
		{
			contentV = inflater.inflate(R.layout.mine_poster_poster_fragment, null);
			initView(contentV);
			EventBus.getDefault().register(this);
		}
		return contentV;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(String str)
	{
		// Reloads page 1 without the loading dialog that getData shows.
		if(str.equals("posterList"))
		{
			page_index = 1;
			_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself=" + isself, page_index, Config.pageSize, 355, this);
		}
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisible && contentV != null && !dataisLoad)
		{
			getData();
			dataisLoad = true;
		}
	}
	private void initView(View v)
	{
		mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
		posterRecyv = (RecyclerView) v.findViewById(R.id.recyv_color);
		// Vertical scrolling of the grid is turned off so the surrounding pull-to-refresh scroll
		// view does all scrolling and paging.
		posterRecyv.setLayoutManager(new GridLayoutManager(getContext(), 3)
		{
			@Override
			public boolean canScrollVertically()
			{
				return false;
			}
		});
		adapter = new SelectPosterRecyclerAdapter(getContext(), list, isself);
		adapter.setOnClick(this);
		posterRecyv.setAdapter(adapter);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true); //初始化滑动控件
		mScrollView.setOnRefreshListener(this);
		posterRecyv.setRecyclerListener(new RecyclerView.RecyclerListener()
		{
			@Override
			public void onViewRecycled(RecyclerView.ViewHolder holder)
			{
				try
				{
					SelectPosterRecyclerAdapter.ViewHolder mHolder = (SelectPosterRecyclerAdapter.ViewHolder) holder;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		// Covers the case where the fragment was already visible before its view existed.
		if (isVisible && !dataisLoad)
		{
			getData();
			dataisLoad = true;
		}
	}

	private void getData()
	{
		setLoadingDiaLog(true);
		_Volley().volleyStringRequest_GET_PAGE("/newmobilehandle/poster.ashx?action=list&isself=" + isself, page_index, Config.pageSize, 355, this);
	}

	@Override
	public void onSuccess(String result, int code)
	{
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (code == 355)
		{
			// A page-1 reply replaces the list; later pages append to it.
			if (page_index == 1)
			{
				list.clear();
			}
			if (jsonObject.getIntValue("status") == 200)
			{
				JSONObject data = JSON.parseObject(jsonObject.getString("data"));
				JSONArray designCaseRows = JSON.parseArray(data.getString("rows"));
				if (designCaseRows != null)
				{
					for (int i = 0; i < designCaseRows.size(); i++)
					{
						JSONObject obj = JSON.parseObject(designCaseRows.get(i).toString());
						if (obj != null)
						{
							PosterDataEntity entity = new PosterDataEntity();
							entity.id = obj.getIntValue("id");
							entity.name = obj.getString("name");
							entity.zoomPath = obj.getString("umbpath");
							entity.path = obj.getString("path");
							entity.integral = obj.getString("jifen");
							// The user's point total comes from the data object, not the row, so
							// every entity on the page gets the same value.
							entity.myexchange = data.getString("userJiFen");
							list.add(entity);
						}
					}
				}
				adapter.notifyDataSetChanged();
			} else
			{
				// For example, a pull-up that raised page_index to 3 gets an error status, so the
				// value goes back to 2 and the next pull-up asks for 3 again.
				if (page_index > 1)
				{
					page_index--;
				}
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
			}
		}else
		{
			// Any code other than 355 reaching here is the buyposter reply sent from onClick.
			if(jsonObject.getIntValue("status") == 200)
			{
				dialog.dismiss();
				mSuccessBuilder();
			}else
			{
				DialogBox.alert(getActivity(), jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code)
	{
		// Only list requests move the page number back; a failed purchase leaves it alone.
		if (code == 355 && page_index > 1)
		{
			page_index--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		Config.setRequestFailure(getActivity(), obj);
	}

	@Override
	protected void executeLoad()
	{

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		page_index = 1;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		page_index++;
		getData();
	}

	@Override
	public void click(int position)
	{
		this.position = position;
		if(isself == 2)
		{
			posterId = list.get(position).id;
			builder(list.get(position).integral, list.get(position).zoomPath, list.get(position).name, list.get(position).myexchange);
		}else
		{
			// With isSwicth 1 the choice goes back to the calling activity as result 291 and this
			// screen closes; otherwise MyPosterActivity is opened on top.
			if(isSwicth == 1)
			{
				Intent inte = new Intent(getContext(), MyPosterActivity.class);
				inte.putExtra("posterId", list.get(position).id);
				inte.putExtra("path", list.get(position).path);
				getActivity().setResult(291, inte);
				getActivity().finish();
			}else
			{
				Intent inte = new Intent(getContext(), MyPosterActivity.class);
				inte.putExtra("posterId", list.get(position).id);
				inte.putExtra("path", list.get(position).path);
				startActivity(inte);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.immediately_topay_linear:
				setLoadingDiaLog(true);
				// This listener is attached in builder only when the user has enough points, so a
				// buy request is sent only for an affordable poster.
				_Volley().volleyRequest_GET("/newmobilehandle/poster.ashx?action=buyposter&posterid=" + posterId, 20872, this);
				break;
			default:
				break;
		}
	}
	/**
	 * 功能描述：弹出框
	 */
	private void builder(String exchange, String path, String title, String myExchange) {
		View view = null;
		try {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_poster_exchange_activity, null);
			if (view == null) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		//背景
		diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
		//外除
		View mDimssView = view.findViewById(R.id.topay_dimss_view);
		//金额类型
		TextView mTopayPriceTx = (TextView) view.findViewById(R.id.topay_price_tx);
		mTopayPriceTx.setText(exchange);
		//图片
		ImageView img = (ImageView) view.findViewById(R.id.poster_img);
		ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(path, img, R.drawable.ic_launcher);
		//名字
		TextView titleTx = (TextView)view.findViewById(R.id.title_tx);
		titleTx.setText(title);
		//立即兑换
		LinearLayout mImmediatelyTopayLinear = (LinearLayout) view.findViewById(R.id.immediately_topay_linear);
		TextView mImmediatelyTopayBtn = (TextView) view.findViewById(R.id.immediately_topay_btn);
		TextView myExchangeTx = (TextView) view.findViewById(R.id.myexchange_tx);
		try
		{
			// Both strings are parsed as integers: a point total of "120" against a price of "100"
			// gives 20 ≥ 0 and enables the button. A non-numeric value throws, and the catch
			// leaves the button as the layout defines it, with no click listener.
			if(Integer.valueOf(myExchange) - Integer.valueOf(exchange) >= 0)
			{
				mImmediatelyTopayBtn.setText("立即兑换");
				mImmediatelyTopayLinear.setOnClickListener(this);
				mImmediatelyTopayLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse37));
			}else
			{
				mImmediatelyTopayBtn.setText("积分不足");
				mImmediatelyTopayLinear.setBackgroundColor(getActivity().getResources().getColor(R.color.wuse40));
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		myExchangeTx.setText("我的积分:"+myExchange);
		//外除
		mDimssView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
		this.dialog = dialog;
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// The box is 0.88 of the dynamic width wide and one full width tall; a width of 1080 gives
		// 950 × 1080.
		diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.88), DynamicView.dynamicWidth(getActivity())));
		dialog.show();
	}

	/**
	 * 功能描述：成功付款
	 */
	private void mSuccessBuilder() {
		View view = null;
		try {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_topay_success_activity, null);
			if (view == null) {
				return;
			}
		} catch (Exception e) {
			return;
		}
		LinearLayout diabg = (LinearLayout) view.findViewById(R.id.lLayout_topay_diabg);
		View mDimssView = view.findViewById(R.id.topay_success_dimss_view);
		TextView mTitleName = (TextView) view.findViewById(R.id.title_name_tx);
		mTitleName.setText("兑换成功");
		ImageView mTopaySuccessImg = (ImageView) view.findViewById(R.id.topay_success_img);
		mTopaySuccessImg.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.card_package_bg_buysuccess));
		DynamicView.dynamicSizeLinear(Utils.getUISize(getActivity(), 0.75), Utils.getUISize(getActivity(), 0.5), mTopaySuccessImg);
		//查看详情
		Button mImmediatelyTopayBtn = (Button) view.findViewById(R.id.immediately_topay_success_btn);
		Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		// Same width rule with a height of 0.9 × width; 1080 gives 950 × 972.
		diabg.setLayoutParams(new FrameLayout.LayoutParams((int) (DynamicView.dynamicWidth(getActivity()) * 0.88), (int) (DynamicView.dynamicWidth(getActivity()) * 0.9)));
		mDimssView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing after a successful exchange reloads page 1 in every registered
				// fragment, so shown point totals refresh.
				EventBus.getDefault().post("posterList");
				dialog.dismiss();
			}
		});
		//点击
		mImmediatelyTopayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the position saved by click and repeats click's two routes, each also
				// posting the reload event.
				if(isSwicth == 1)
				{
					Intent inte = new Intent(getContext(), MyPosterActivity.class);
					inte.putExtra("posterId", list.get(position).id);
					inte.putExtra("path", list.get(position).path);
					getActivity().setResult(291, inte);
					dialog.dismiss();
					getActivity().finish();
					EventBus.getDefault().post("posterList");
				}else
				{
					Intent inte = new Intent(getContext(), MyPosterActivity.class);
					inte.putExtra("posterId", list.get(position).id);
					inte.putExtra("path", list.get(position).path);
					startActivity(inte);
					dialog.dismiss();
					EventBus.getDefault().post("posterList");
				}
			}
		});
		dialog.show();
	}
}
