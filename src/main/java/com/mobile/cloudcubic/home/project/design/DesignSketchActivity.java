/*
 * Shows a project's design renderings as a three-column image grid loaded from the server, with
 * pull-down to reload. onCreate reads the project id, sets up the grid, the placeholder image and
 * the pull-to-refresh view, and then sends the list request. getData starts a fresh result list
 * before each request. onSuccess checks the status and hands the raw response to Bind. Bind fills
 * the list, switches between grid and placeholder, and attaches a new adapter whose item taps open
 * every image path, starting at the tapped one.
 */
package com.mobile.cloudcubic.home.project.design;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RefreshRecyclerOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 设计效果图
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class DesignSketchActivity extends BaseActivity {
	// Read from the int "id" inside the Bundle extra "data"; it becomes the pId query parameter of
	// the list URL.
	private int ProjectId;// 项目ID

	private RecyclerView sketch_grid;// 效果图
	private ImageFetcher mImageFetcher;// 图片加载对象
	// Replaced by a new empty list on each getData call and filled by Bind; the item-click handler
	// reads it later to collect the image paths.
	private List<Sketch> setimage;

	private String url;
	private PullToRefreshScrollView mScrollView;
	private ImageView nocontentImg;// 空

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		ProjectId = getIntent().getBundleExtra("data").getInt("id");
		sketch_grid = (RecyclerView) findViewById(R.id.sketch_grid);
		nocontentImg = (ImageView) findViewById(R.id.nocontent_img);
		// The placeholder spans the full width; its height comes from Utils.getUISize with factor
		// 0.54.
		nocontentImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Utils.getUISize(this, 0.54)));

		GridLayoutManager manager = new GridLayoutManager(this, 3);// 三列网格
		sketch_grid.setLayoutManager(manager);
		SpacesItemDecoration decoration = new SpacesItemDecoration(10);
		sketch_grid.addItemDecoration(decoration);

		// The cast requires the grid's parent to be a LinearLayout. The width is 95.5% of
		// DynamicView.dynamicWidth, so a width of 1080 gives (int) 1031.4 = 1031.
		LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) sketch_grid.getLayoutParams();
		paran.width = (int) (DynamicView.dynamicWidth(this) * 0.955);
		paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		sketch_grid.setLayoutParams(paran);

		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.loadin);
		mImageFetcher.setExitTasksEarly(false);

		// Built once with no page parameter, so every pull-down reloads the whole list from the
		// same URL.
		url = "/mobileHandle/myproject/designschemeitem.ashx?action=list&pId=" + ProjectId;

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode BOTH enables both gestures. Pull-up only ends the refresh indicator because there
		// is no further page to fetch.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();// 结束刷新状态

			}

		});
		getData(url);
	}

	private void getData(String url) { // 获取数据
		// A new list rather than clear(), so a reload replaces the results. The adapter already
		// set keeps the previous list until Bind attaches a new one.
		setimage = new ArrayList<Sketch>();
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(url, 355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();// 结束刷新状态
		// 355 is the request code passed in getData, so only that response is handled.
		if (code == 355) {
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				// Bind parses the raw string again instead of reusing josnobj.
				Bind(result);
			} else {// status 如果是别的直接提示错信息
				DialogBox.alert(DesignSketchActivity.this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();// 结束刷新状态
		Config.setRequestFailure(this, obj);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_design_designsketch_main);
	}

	@Override
	protected String setTitleString() {
		return "效果图";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	public void Bind(String json) {
		JSONObject obj = JSON.parseObject(json);
		JSONObject dataobj = JSON.parseObject(obj.getString("data"));
		JSONArray array = JSON.parseArray(dataobj.getString("rows"));
		// A missing "rows" key gives a null array, which leaves the list empty and shows the
		// placeholder.
		if (array != null) {
			for (int i = 0; i < array.size(); i++) {
				JSONObject jsonObject = JSON.parseObject(array.get(i).toString());
				if (jsonObject != null) {
					Sketch entity = new Sketch();
					// getIntValue yields 0 when "id" is absent.
					entity.id = jsonObject.getIntValue("id");
					entity.path = jsonObject.getString("path");
					entity.title = jsonObject.getString("title");
					setimage.add(entity);

				}
			}
		}

		if (setimage.size() == 0) {
			nocontentImg.setVisibility(View.VISIBLE);
			sketch_grid.setVisibility(View.GONE);
		} else {
			nocontentImg.setVisibility(View.GONE);
			sketch_grid.setVisibility(View.VISIBLE);
		}
		// A new adapter is created on every Bind instead of notifying the old one, because getData
		// replaced the list instance.
		GeneralGalleryAdapter adapter = new GeneralGalleryAdapter(this, setimage);
		sketch_grid.setAdapter(adapter);
		adapter.setOnItemClickListener(new RefreshRecyclerOnItemListener() {

			@Override
			public void onItemClick(int position) {
				// Rebuilt from the whole list on each tap, in grid order, so the tapped position
				// points at the same image in the viewer list.
				ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
				for (int i = 0; i < setimage.size(); i++) {
					FileProjectDynamic entity = new FileProjectDynamic();
					entity.url = setimage.get(i).path;
					mList.add(entity);
				}
				FileLoaderUtil.getInstance(DesignSketchActivity.this).mFindFile(mList, position, "效果图存图");
			}
		});
	}

}
