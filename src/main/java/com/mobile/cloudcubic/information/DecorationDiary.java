/*
 * Loads a paged list of decoration diaries, or of collected diaries, from the server and shows
 * them in a list inside a pull-to-refresh scroll view. The launching intent decides which: with a
 * "data" bundle it loads collected diaries, without one it loads the diary list. initData sets
 * page_index, issues a GET tagged 355 and gets the reply in onSuccess or onFailure. Bind appends
 * the parsed rows to itemEntities and attaches a fresh DecoraItemAdapter each time. Pull down
 * reloads page 1, pull up fetches the next page, and opening a diary or the title-bar action needs
 * a logged-in user.
 */
package com.mobile.cloudcubic.information;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.information.adapter.NoScrollGridAdapter;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**
 * 装修日记
 */
@SuppressLint("HandlerLeak")
public class DecorationDiary extends BaseActivity {
	private ListViewScroll mPullRefreshListView;
	/**
	 * Holds the rows of every page loaded so far; DecoraItemAdapter and the item click listener
	 * read this same list by reference, and initData replaces it on a first load or refresh.
	 */
	private ArrayList<ItemEntity> itemEntities;
	private PullToRefreshScrollView mScrollView;
	/**
	 * One-based page number sent with each request; it is incremented before a load-more and
	 * rolled back when that request fails.
	 */
	private int page_index = 1;
	/**
	 * Endpoint path chosen once in onCreate and reused for every page request.
	 */
	private String pagparam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(DecorationDiary.this);

		// The presence of the "data" bundle selects the collected-diary endpoint; onIntentClick
		// tests the same bundle, so the title-bar action does nothing in that mode.
		if (getIntent().getBundleExtra("data") != null) {
			// 收藏
			pagparam = "/mobileHandle/users/collect.ashx?action=diaryList";
			setTitleContent("收藏日记");
		} else {//装修日记
			pagparam = "/mobileHandle/users/diaryhandler.ashx?action=getdiarylist";
			setTitleContent("装修日记");
			setOperationImage(R.mipmap.icon_all_xm);
		}

		mPullRefreshListView = (ListViewScroll) findViewById(R.id.gencenter_list);
		// No adapter has been set yet at this point, so the method returns at its null-adapter
		// check unless the view already holds one.
		setListViewHeightBasedOnChildren(mPullRefreshListView);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setListViewEmpty(mPullRefreshListView, this);
		// BOTH enables pulling in both directions; the listener maps pull down to initData(2) and
		// pull up to initData(3).
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		initData(1);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// 刷新数据
				initData(2);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData(3);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//刷新标记为1时重新加载界面数据
		if (Utils.MAIN_DIARY==1){
			Utils.MAIN_DIARY=2;
			initData(1);
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.mation_decorationdiary_main);
	}

	@Override
	protected String setTitleString() {
		return null;
	}

	@Override
	protected void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onIntentClick(View view) {
		if (getIntent().getBundleExtra("data") == null) {//装修日记
			if (!Utils.isUser(this)) {
				// Sets the shared Utils.loginError to 5 before opening the login screen.
				Utils.loginError = 5;
				startActivity(new Intent(this, DecorateLoginActivity.class));
			} else {
				//我的日记
				Intent intent=new Intent(this,MyDiaryActivity.class);
				this.startActivity(intent);
			}
		}
	}
	
	@Override
	public void onSuccess(String result, int action) {
		// The loading dialog and the refresh animation are closed whatever the status, so the pull
		// gesture can be used again.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject jsonObject = JSON.parseObject(result);
		// Only status 200 reaches Bind, which parses the same raw string a second time.
		if (jsonObject.getIntValue("status") == 200) {
			Bind(result);
		} else {
			// Undoes the load-more increment so the next pull-up asks for the same page again; for
			// example, a failed request for page 3 drops the counter back to 2, and the next
			// pull-up requests 3 again.
			if (page_index > 1) {
				page_index--;
			}
			DialogBox.alert(this, jsonObject.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int action) {
		// 355 is the action code initData sends, so only this screen's page requests roll the
		// counter back; page 1 is never decremented.
		if (action == 355 && page_index > 1) {
			page_index--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	
	private void initData(int datatype) {
		// Datatype 3 means load more and keeps the accumulated list; 1 (first load) and 2
		// (pull-down refresh) restart at page 1 with an empty list, so refreshed rows are not
		// duplicated.
		if (datatype == 3) {//加载更多
			page_index++;
		} else {//第一次加载和刷新数据
			page_index = 1;
			itemEntities = new ArrayList<ItemEntity>();
		}
		setLoadingDiaLog(true);
		// Requests page_index with Config.pageSize rows; the reply comes back to onSuccess or
		// onFailure with action 355.
		_Volley().volleyStringRequest_GET_PAGE(pagparam, page_index, Config.pageSize, 355, this);
	}

	private void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONArray rows = jsonobj.getJSONArray("diary");
			// A missing or empty "diary" array skips the loop, but the adapter is still rebuilt
			// below from the rows already held.
			if (rows != null && rows.size() > 0) {
				ArrayList<String> urls;
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						int id = obj.getIntValue("id");
						int count = obj.getIntValue("count");
						int commentcount = obj.getIntValue("commentcount");
						String diarytitle = obj.getString("diarytitle");
						String diarycontent = obj.getString("diarycontent");
						String decoratetype = obj.getString("decoratetype");
						String diarytype = obj.getString("diarytype");
						String area = obj.getString("area");
						String projectName = obj.getString("projectName");
						String readCount = obj.getString("readCount");
						String projectid = obj.getString("projectid");
						String userimages = obj.getString("userimages");
						String realname = obj.getString("realname");
						String isMyDiary = obj.getString("isMyDiary");
						String style = obj.getString("style");
						String addtime = obj.getString("addtime");

						// At most the first three image paths are kept; with five images, indices
						// 0 to 2 are added and 3 and 4 are skipped.
						JSONArray imageList = obj.getJSONArray("imageList");
						urls = new ArrayList<String>();
						if (imageList != null) {
							for (int j = 0; j < imageList.size(); j++) {
								if (j < 3) {
								JSONObject imageObj = JSON.parseObject(imageList
										.get(j).toString());
								urls.add(imageObj.getString("imagepath"));
								}
							}
						} else {
							// A missing imageList gives null, and an empty one gives an empty
							// list; the adapter hides the image grid in both cases.
							urls = null;
						}
						// The fourth argument joins area, style and decoratetype with no
						// separator, and Java string concatenation turns any null part into
						// "null".
						ItemEntity ItemEntity = new ItemEntity(id,
								userimages, diarytitle, area + style
										+ decoratetype, count, realname,
								addtime, readCount, commentcount, diarycontent,
								urls);
						itemEntities.add(ItemEntity);

					}
				}
			}
			mScrollView.onRefreshComplete();
			// A new adapter is built over the whole accumulated list on every page, so all earlier
			// pages stay visible after a load-more.
			mPullRefreshListView.setAdapter(new DecoraItemAdapter(this, itemEntities));
			
			// The click position indexes itemEntities directly, which holds because the adapter
			// shows that same list in the same order.
			mPullRefreshListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                    if (!Utils.isUser(DecorationDiary.this)) {
                        Utils.loginError = 5;
                        startActivity(new Intent(DecorationDiary.this, DecorateLoginActivity.class));
                    } else {
                        //日记详情
                        Intent intent = new Intent(DecorationDiary.this, DiaryActivity.class);
                        Bundle data = new Bundle();
                        // The diary id goes to DiaryActivity under the key "rjid" inside the
                        // "data" bundle.
                        data.putInt("rjid", itemEntities.get(position).getid());
                        intent.putExtra("data", data);
                        startActivity(intent);
                    }
				}
			});
		}
	}
	
    /**
     * 代码来重新对listview的高度进行设置
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListViewScroll listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Adds up the natural height of every row plus one divider between each pair of rows;
        // three rows of 100px with a 2px divider give 300 + 2 × 2 = 304px.
        int totalHeight = 0;
        //listAdapter.getCount()返回数据项的数目
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getView用来获取每一个列表项的布局
            View listItem = listAdapter.getView(i, null, listView);
            //计算子项View 的宽高
            listItem.measure(0, 0);
            //统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();

        }

        //listView.getDividerHeight()获取子项间分隔符的高度
        //params.height设置ListView完全显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight()*(listAdapter.getCount() -1));
        listView.setLayoutParams(params);
    }

	/**
	 * Binds ItemEntity rows to the mation_decora_item layout and caches the row's view lookups in
	 * a ViewHolder stored as the view's tag.
	 */
	public class DecoraItemAdapter extends BaseAdapter {
		class ViewHolder {
			private ImageActi iv_avatar;
			private TextView tv_title;
			private TextView tv_content;
			private TextView tv_pian;
			private TextView tv_zhaiyao;
			private TextView tv_author;
			private TextView tv_see;
			private TextView tv_huifu;
			private TextView tv_riqiqian;
			private GridViewScroll gridview;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null convertView means a new row must be inflated and its views looked up once; a
			// recycled row reuses the holder from its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.mation_decora_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_avatar = (ImageActi) convertView.findViewById(R.id.iv_avatar);//头像
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);//标题
				viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);//装修类型
				viewHolder.tv_pian = (TextView) convertView.findViewById(R.id.tv_pian);//篇数
				viewHolder.tv_zhaiyao = (TextView) convertView.findViewById(R.id.tv_zhaiyao);//摘要
				viewHolder.tv_author = (TextView) convertView.findViewById(R.id.tv_author);//作者
				viewHolder.tv_see = (TextView) convertView.findViewById(R.id.tv_see);//查看次数
				viewHolder.tv_huifu = (TextView) convertView.findViewById(R.id.tv_huifu);//评论次数
				viewHolder.tv_riqiqian = (TextView) convertView.findViewById(R.id.tv_riqiqian);//添加时间
				viewHolder.gridview = (GridViewScroll) convertView.findViewById(R.id.gridview);//图片
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ItemEntity itemEntity = items.get(position);
			viewHolder.tv_title.setText(itemEntity.getTitle());
			viewHolder.tv_content.setText(itemEntity.gethuxing());
			viewHolder.tv_pian.setText(itemEntity.getcount() + "篇");
			viewHolder.tv_zhaiyao.setText(Utils.isContentHtml(itemEntity.getContent()));
			viewHolder.tv_author.setText(itemEntity.getrealname());
			// readCount is a String, so "" + null would show "null", while commentcount is an int.
			viewHolder.tv_see.setText("" + itemEntity.getreadCount());
			viewHolder.tv_huifu.setText("" + itemEntity.getcommentcount());
			viewHolder.tv_riqiqian.setText(itemEntity.getaddtime());
			// The avatar path is expanded into a full URL, and the userhead_portrait drawable is
			// passed as the placeholder.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(Utils.getImageFileUrl(itemEntity.getAvatar()), viewHolder.iv_avatar, R.drawable.userhead_portrait);

			viewHolder.gridview.setClickable(false);
			viewHolder.gridview.setPressed(false);
			viewHolder.gridview.setEnabled(false);
			// Visibility is set in both branches because a recycled row may come from an entry
			// that showed images.
			if (itemEntity.getImageUrls() != null && itemEntity.getImageUrls().size() > 0) {
				viewHolder.gridview.setVisibility(View.VISIBLE);
				// 处理图片数据格式
				ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
				for (int i = 0; i < itemEntity.getImageUrls().size(); i++) {
					PicsItems ps = new PicsItems();
					ps.setImg_url(Utils.getImageFileUrl(itemEntity.getImageUrls().get(i)));
					datas.add(ps);
				}
				// A new grid adapter is built on every bind from URLs expanded by
				// Utils.getImageFileUrl.
				viewHolder.gridview.setAdapter(new NoScrollGridAdapter(mContext, datas, 1));
			} else {
				viewHolder.gridview.setVisibility(View.GONE);
			}
			return convertView;
		}

		private Context mContext;
		private ArrayList<ItemEntity> items;
		public DecoraItemAdapter(Context context, ArrayList<ItemEntity> items) {
			mContext = context;
			this.items = items;
		}
		@Override
		public int getCount() {
			return items.size();
		}
		@Override
		public Object getItem(int position) {
			return items.get(position);
		}
		@Override
		public long getItemId(int position) {
			// No stable ids are given; the click handling relies on position, not on this id.
			return 0;
		}

	}

	/**
	 * Display values for one diary row; huxing holds the combined area, style and type text built
	 * in Bind.
	 */
	public class ItemEntity {
		private String avatar;
		private String title;
		private String content;
		private int count;// 篇数
		private int id;
		private String huxing;
		private String realname;
		private String addtime;
		private String readCount;
		private int commentcount;
		private ArrayList<String> imageUrls;
		public int getid() {return id;}
		public int getcount() {return count;}
		public String getreadCount() {return readCount;}

		public int getcommentcount() {return commentcount;}

		public String getaddtime() {return addtime;}

		public String getrealname() {return realname;}

		public String gethuxing() {return huxing;}

		public String getAvatar() {return avatar;}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public ArrayList<String> getImageUrls() {
			return imageUrls;
		}

		public void setImageUrls(ArrayList<String> imageUrls) {
			this.imageUrls = imageUrls;
		}

		/**
		 * The argument order differs from the field order (the combined text is fourth and content
		 * is tenth), and Bind passes its values in this same order.
		 */
		public ItemEntity(int id, String avatar, String title,
				String HuXing, int count, String realname, String addtime,
				String readCount, int commentcount, String content,
				ArrayList<String> imageUrls) {
			super();
			this.avatar = avatar;
			this.title = title;
			this.content = content;
			this.imageUrls = imageUrls;
			this.huxing = HuXing;
			this.count = count;
			this.realname = realname;
			this.addtime = addtime;
			this.readCount = readCount;
			this.commentcount = commentcount;
			this.id = id;
		}

		@Override
		public String toString() {
			return "ItemEntity [avatar=" + avatar + ", title=" + title
					+ ", content=" + content + ", imageUrls=" + imageUrls
					+ "]";
		}
	}
}
