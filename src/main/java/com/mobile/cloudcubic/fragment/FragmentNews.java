/*
 * Shows a paged list of information entries (diary, news, Q&A and photo sets) under a banner,
 * loaded from the server through _Volley with pull-to-refresh in both directions. onCreate builds
 * the banner, seeds the list with a header entry and requests page 1. Responses come back through
 * onSuccess or onFailure, routed by request code. List pages go through Bind, which appends to
 * both items and Inf, while a photo request goes to Bindpic, which opens the photo viewer.
 * page_index is shared by every list request and is rolled back when a later page fails, and
 * onScroll records item geometry so getScrollY can estimate the scroll offset.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.entity.Informationresult;
import com.mobile.cloudcubic.fragment.adapter.NewsMationAdapter;
import com.mobile.cloudcubic.information.DiaryActivity;
import com.mobile.cloudcubic.information.KnowLedgeActivity;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.LoadingDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.KITKAT)
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class FragmentNews extends BaseFragment implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private ListViewScroll coulddiarymainlist;
	private NewsMationAdapter infolistAdapter;
	// ----------下拉刷新
	private PullToRefreshScrollView mScrollView;
	public static String SER_KEY = "FragmentNews";
	private RelativeLayout banner_rela;
	private ImageView bannerImg;
	private ImageView bannerTextImg;
	// Holds the models in the same order as the type 1 rows in items, after the single header, so
	// list position p maps to Inf index p - 1.
	public ArrayList<InformationModel> Inf;
	// One-based page number used by every list request; pull-up raises it before sending, and a
	// failed or non-200 later page lowers it again.
	private int page_index = 1;
	// Request codes let onSuccess and onFailure tell a list page apart from a picture lookup.
	private final int LIST_CODE = 291;
	private final int GETPICS_CODE = 292;// 获取图片
	// Adapter data whose element 0 is always the type 0 header entry; list rows after it are type
	// 1.
	public ArrayList<DiaryItem> items;
	// Set just before the picture request so Bindpic can copy this entry's id, title, content and
	// time into each picture.
	private InformationModel newsInfo;// 当前选择的资讯
	private LoadingDialog mDialog;

	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 only when the shared flag is 1, then sets it to 2 so later resumes do not
		// fetch again; unlike the other requests, no loading dialog is shown here.
		if (Utils.MAIN_NEWS == 1) {
			Utils.MAIN_NEWS = 2;
			page_index = 1;
			_Volley().volleyStringRequest_GET_PAGE(
					"/mobileHandle/users/diaryhandler.ashx?action=getAllList",
					page_index, Config.pageSize, LIST_CODE, FragmentNews.this);
		}
	}

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_news_cloud, container, false);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));// 设置自定义的状态栏
		}
		mDialog = new LoadingDialog(getActivity(), R.style.LodingDialogStyle);
		/**
		 * 载入图片
		 */
		banner_rela = (RelativeLayout) view.findViewById(R.id.banner_rela);
		bannerImg = (ImageView) view.findViewById(R.id.banner_img);
		bannerImg.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.banner01));
		bannerTextImg = (ImageView) view.findViewById(R.id.banner_textimg);
		bannerTextImg.setImageBitmap(Utils.readBitMap(getActivity(), R.drawable.bannertext));
		// With pack type 2 the text overlay is hidden and only the banner image stays.
		if (ProjectDisUtils.getAppPackType() == 2) {
			bannerTextImg.setVisibility(View.GONE);
		}
		Inf = new ArrayList<>();
		items = new ArrayList<>();

		LinearLayout.LayoutParams reimmepara = (LinearLayout.LayoutParams) banner_rela.getLayoutParams();
		// The banner is half as tall as the width from DynamicView.dynamicWidth; a width of 1080
		// gives a height of 540.
		reimmepara.height = (int) (DynamicView.dynamicWidth(getActivity()) * 0.5f);
		banner_rela.setLayoutParams(reimmepara);
		coulddiarymainlist = (ListViewScroll) view.findViewById(R.id.could_diary_mainlist);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
		// Mode.BOTH turns on both pull-down (reload) and pull-up (next page).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 刷新操作
				page_index = 1;
				mDialog.show();
				// Resetting to page 1 makes onSuccess clear the list and rebuild the header before
				// new rows are bound.
				_Volley().volleyStringRequest_GET_PAGE(
						"/mobileHandle/users/diaryhandler.ashx?action=getAllList",
						page_index, Config.pageSize, LIST_CODE, FragmentNews.this);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 加载数据
				page_index++;
				mDialog.show();
				// The page is advanced before the response arrives; onSuccess or onFailure step it
				// back if that page does not load.
				_Volley().volleyStringRequest_GET_PAGE(
						"/mobileHandle/users/diaryhandler.ashx?action=getAllList",
						page_index, Config.pageSize, LIST_CODE, FragmentNews.this);
			}
		});
		/**
		 * ---------头部显示
		 */
		DiaryItem itemhead = new DiaryItem();
		// The header placeholder takes list position 0, which onItemClick skips and whose presence
		// gives the p - 1 offset into Inf.
		itemhead.setItemType(0);
		items.add(itemhead);

		infolistAdapter = new NewsMationAdapter(getActivity());
		infolistAdapter.setDataSource(items);
		coulddiarymainlist.setAdapter(infolistAdapter);

		// First load for page 1; its result arrives in onSuccess with LIST_CODE.
		mDialog.show();
		_Volley().volleyStringRequest_GET_PAGE(
				"/mobileHandle/users/diaryhandler.ashx?action=getAllList",
				page_index, Config.pageSize, LIST_CODE, FragmentNews.this);
		coulddiarymainlist.setOnItemClickListener(this);
		coulddiarymainlist.setOnScrollListener(this);
		return view;
	}

	@Override
	protected String setTitleString() {
		return "资讯";
	}

	@Override
	protected void onBackClick(View v) {

	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onSuccess(String result, int code) {
		// The dialog is dismissed for both request codes, including picture lookups that never
		// showed it.
		mDialog.dismiss();
		if (code == LIST_CODE) {
			// Ends the pull-to-refresh spinner whatever the server status is.
			mScrollView.onRefreshComplete();
			if (Utils.jsonIsTrue(result).getIntValue("status") == 200) {
				// Page 1 replaces the whole list: both collections are cleared and the header is
				// added again so Inf stays aligned with positions after it.
				if (page_index == 1) {
					items.clear();
					Inf.clear();
					DiaryItem itemhead = new DiaryItem();
					itemhead.setItemType(0);
					items.add(itemhead);
				}
				Informationresult inforesult = JSON.parseObject(result, Informationresult.class);
				// Any exception while binding the parsed rows is reported as a server connection
				// failure.
				try {
					Bind(inforesult);
				} catch (Exception e) {
					DialogBox.alert(getActivity(), "连接服务器失败！");
				}
			} else if (page_index > 1) {
				page_index--;
			}
		} else if (code == GETPICS_CODE) {
			Bindpic(result, newsInfo, getActivity());
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		mDialog.dismiss();
		if (code == LIST_CODE) {
			mScrollView.onRefreshComplete();
			// The same rollback as in onSuccess; a failure on page 1 leaves the counter at 1.
			if (page_index > 1) {
				page_index--;
			}
			VolleyError e = (VolleyError) obj;
			ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
		} else if (code == GETPICS_CODE) {
			ToastUtils.showShortToast(getActivity(), "获取图片失败");
		}
	}

	/*
	 * 绑定显示数据
	 */
	public void Bind(Informationresult inforesult) {
		// Copies each row into a fresh model, wraps it in a type 1 item and appends it to both Inf
		// and items, keeping the two aligned. Existing entries are kept, so any clearing for page
		// 1 must already have been done by the caller.
		ArrayList<InformationModel> Infor = new ArrayList<>();
		for (int i = 0; i < inforesult.data.rows.size(); i++) {
			InformationModel inforeult = new InformationModel();
			DiaryItem item = new DiaryItem();
			inforeult.id = inforesult.data.rows.get(i).id;
			inforeult.content = inforesult.data.rows.get(i).content;
			inforeult.count = inforesult.data.rows.get(i).count;
			inforeult.ImagePath = inforesult.data.rows.get(i).ImagePath;
			inforeult.timeStr = inforesult.data.rows.get(i).timeStr;
			inforeult.title = inforesult.data.rows.get(i).title;
			inforeult.typeStr = inforesult.data.rows.get(i).typeStr;
			inforeult.type = inforesult.data.rows.get(i).type;
			inforeult.userimages = inforesult.data.rows.get(i).userimages;
			inforeult.username = inforesult.data.rows.get(i).username;
			item.setItemType(1);
			Infor.add(inforeult);
			Inf.add(inforeult);
			item.setInformationModel(inforeult);
			items.add(item);
		}
		infolistAdapter.setDataSource(items);
		infolistAdapter.notifyDataSetChanged();
	}

	public void Bindpic(String json, InformationModel info, Context context) {
		// Builds one picture per element of the data array from its original_path and the selected
		// entry's details. It opens PhotoViewActivity at position 0 only when at least one picture
		// was found, so a missing or empty array does nothing and shows no message.
		JSONObject josnobj = Utils.jsonIsTrue(json);
		ArrayList<PicsItems> datas = new ArrayList<>();
		JSONObject obj;
		if (josnobj.getIntValue("status") == 200) {
			JSONArray rows = josnobj.getJSONArray("data");
			if (null != rows) {
				for (int i = 0; i < rows.size(); i++) {
					obj = JSON.parseObject(rows.get(i).toString());
					PicsItems pics = new PicsItems();
					pics.setImg_url(obj.getString("original_path"));

					pics.setId(info.id);
					pics.setTitle(info.title);
					pics.setZhaiyao(info.content);
					pics.setAdd_time(info.timeStr);
					datas.add(pics);
				}
			}
			if (datas.size() > 0) {
				Intent intent = new Intent();
				Bundle data = new Bundle();
				data.putInt("position", 0);
				data.putString("title", "套图");
				// id and iscollect are read from the top level of the response, not from the
				// selected entry.
				data.putInt("id", josnobj.getIntValue("id"));
				data.putInt("iscollect", josnobj.getIntValue("iscollect"));
				intent.putExtra("data", data);
				intent.putExtra("img_data", datas);
				intent.setClass(context, PhotoViewActivity.class);
				context.startActivity(intent);
			}
		} else {
			// On a non-200 status the server's msg text is shown instead.
			DialogBox.alert(getActivity(), josnobj.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Position 0 is the header and opens nothing.
		if (position != 0) {
			InformationModel info = Inf.get(position - 1);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(SER_KEY, info);

			Intent intent = new Intent();
			intent.putExtras(mBundle);

			// Types 0 to 2 open their own screen directly; type 3 first fetches its pictures; any
			// other type is ignored.
			switch (info.type) {
				case 0:
					intent.setClass(view.getContext(), DiaryActivity.class);
					view.getContext().startActivity(intent);
					break;
				case 1:
					intent.setClass(view.getContext(), NewsinfoActivity.class);
					view.getContext().startActivity(intent);
					break;
				case 2:
					intent.setClass(view.getContext(), KnowLedgeActivity.class);
					Bundle data = new Bundle();
					data.putString("title", "知识问答");
					// The Q&A screen gets the title and id in a separate data bundle, in addition
					// to the serialized model.
					data.putInt("id", info.getid());
					intent.putExtra("data", data);
					view.getContext().startActivity(intent);
					break;
				case 3:
					// The photo viewer is opened later, from Bindpic, when the GETPICS_CODE
					// response arrives.
					newsInfo = info;
					_Volley().volleyRequest_GET(
							"/mobileHandle/photo/photo.ashx?action=getphotolistbyid&id=" + info.id, GETPICS_CODE, FragmentNews.this);
					break;
			}
		}
	}

	public void addhead() {
		/**
		 * ---------头部显示
		 */
		DiaryItem itemhead = new DiaryItem();
		itemhead.setItemType(0);
		items.add(itemhead);
	}

	// Maps each list position to the height and top last recorded while it was the first visible
	// child.
	private SparseArray recordSp = new SparseArray(0);
	private int mCurrentfirstVisibleItem = 0;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for getScrollY, which only knows positions up to the current first visible one.
		mCurrentfirstVisibleItem = firstVisibleItem;
		View firstView = view.getChildAt(0);
		if (null != firstView) {
			ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
			if (null == itemRecord) {
				itemRecord = new ItemRecod();
			}
			itemRecord.height = firstView.getHeight();
			itemRecord.top = firstView.getTop();
			// append stores a new record or replaces the existing one for this position.
			recordSp.append(firstVisibleItem, itemRecord);
		}
		Log.i("MainActivity.this", "滚动距离为：" + getScrollY());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	// Adds up the recorded heights of all positions above the first visible one and subtracts that
	// item's top. With heights 300 and 200 for positions 0 and 1, and a top of -50 for position 2,
	// it returns 500 - (-50) = 550. If an earlier position was never recorded, the lookup yields
	// null, the exception is caught and 255 is returned.
	private int getScrollY() {
		int height = 0;
		try {
			for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
				ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
				height += itemRecod.height;
			}
			ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
			if (null == itemRecod) {
				itemRecod = new ItemRecod();
			}
			return height - itemRecod.top;
		} catch (Exception e) {
			return 255;
		}
	}

	// Geometry of one list position, filled in by onScroll and summed by getScrollY.
	class ItemRecod {
		int height = 0;// 每一项的高度
		int top = 0;
		// 每一项滑出的顶部距离，如果是第一个可见项，则可能是屏幕外的负数位置，如果是其他项，则是相对屏幕顶部最小值是0

	}
}
