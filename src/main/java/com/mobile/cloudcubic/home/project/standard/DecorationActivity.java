/*
 * Builds a tabbed screen of decoration-standard categories: onCreate requests the category list
 * with code 355, and setMobileContent parses it into entityList. If at least one category comes
 * back, initTabLineWidth adds one clickable TextView tab per category to a horizontal strip and
 * sizes the indicator line, then initFragement puts one FragmentHydropower per category id into
 * the ViewPager. The pager callbacks keep tabs and pages in step: onPageScrolled slides the
 * indicator, onPageSelected scrolls the strip and recolours the tabs, and a tab click switches the
 * page. index, screenWidth, offset and currentIndex are the state these callbacks share, and the
 * tabs and screenWidth are set up before the pager gets its adapter.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 装修规范
 * 
 */
@SuppressLint("HandlerLeak")
public class DecorationActivity extends BaseFragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private HorizontalScrollView horizonScroll;
	private LinearLayout horizonLinear;
	private ImageView mTabLineIv;
	/**
	 * Filled by setMobileContent; entry i matches tab i and page i.
	 */
	private List<EntityType> entityList;
	// 页卡内容
	private ViewPager mPager;

	// 存放Fragment
	private List<Fragment> mFragmentList;
	// Fragment适配
	private AppFragmentAdapter mFragmentAdapter;
	// 一屏显示的tab数量
	private int index = 5;
	// tab滚动偏移量 和 滚动视图宽度
	private int offset = 0, scrollViewWidth = 0;
	// 当前索引
	private int currentIndex;
	// 屏幕宽度
	private int screenWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			setTitleContent(getIntent().getStringExtra("title"));
		}
		entityList = new ArrayList<EntityType>();
		initView();
		setLoadingDiaLog(true);
		// Request code 355 is the only code onSuccess passes on to setMobileContent.
		_Volley().volleyRequest_GET("/mobileHandle/news/technology.ashx?action=category", 355, DecorationActivity.this);
	}

	private void initView() {
		horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
		mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
	}

	/** 初始化Fragment页面 **/
	private void initFragement(int lengeTxt) {
		// Each page gets a fragment built from its category's id, in the same order as the tabs.
		mFragmentList = new ArrayList<Fragment>();
		// 每个页面的fragment
		for (int i = 0; i < lengeTxt; i++) {
			new FragmentHydropower();
			FragmentHydropower fragementIndex = FragmentHydropower.newInstance(entityList.get(i).id);
			mFragmentList.add(fragementIndex);
		}
		mFragmentAdapter = new AppFragmentAdapter(DecorationActivity.this.getSupportFragmentManager(), mFragmentList);
		mPager.setAdapter(mFragmentAdapter);
		mPager.setCurrentItem(0);
		// A limit equal to the page count keeps every category page in memory while the user
		// switches pages.
		mPager.setOffscreenPageLimit(lengeTxt);
		mPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(String t, int no) {
		setLoadingDiaLog(false);
		if (no == 355) {
			setMobileContent(t);
		}
	}

	@Override
	public void onFailure(Object t, int no) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(DecorationActivity.this, t);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_decoration_activity);
	}

	@Override
	protected String setTitleString() {
		return "装修规范";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 100000003 is the id given to every tab in initTabLineWidth, and each tab's tag holds its
		// position, so this single case sends any tab click to the matching page.
		case 100000003:
			Integer index = (Integer) v.getTag();
			mPager.setCurrentItem(index);
			break;
		}
	}

	/**
	 * 当滑动状态改变时调用
	 *
	 * @param index
	 */
	@Override
	public void onPageScrollStateChanged(int index) {

	}

	/**
	 * 当前的页面滑动至“手指离开屏幕，页面还处于非静态的状态”之间时调用
	 *
	 * @param position
	 *            页面
	 * @param positionOffset
	 *            偏移百分比
	 * @param positionOffsetPixels
	 *            偏移的像素值
	 */
	@Override
	@SuppressLint("NewApi")
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// With tab width w = screenWidth / index: when dragging forward from the current page, the
		// margin is currentIndex*w + positionOffset*w, e.g. 1080 px, 5 tabs (w 216), page 1,
		// offset 0.5 gives 216 + 108 = 324. When dragging back (position one less than
		// currentIndex), the margin is currentIndex*w - (1 - positionOffset)*w, e.g. page 2,
		// offset 0.25 gives 432 - 162 = 270.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			// 当前页面索引与滑动到页面索引相同
			if (currentIndex == i && position == i) {
				lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
				break;
			} else if (currentIndex == i && position == i - 1) // 当前页面索引减1等于页面索引
			{
				lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
				break;
			}
		}
		mTabLineIv.setLayoutParams(lp);
	}

	/**
	 * 当一个新的页面被调用时
	 *
	 * @param position
	 */
	@Override
	public void onPageSelected(int position) {
		/* 每次选中页面时，计算是否到边界，然后滚动列表 */
		scrollViewWidth = horizonScroll.getWidth();
		TextView textView = (TextView) horizonLinear.getChildAt(position);
		// offset records how far this method has scrolled the strip. If the chosen tab's right
		// edge lies past the visible end, scroll right by the gap: width 1080, offset 0, right
		// edge 1296 scrolls 216 and sets offset to 216.
		if (scrollViewWidth + offset < textView.getRight()) {
			horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
			offset += (textView.getRight() - (scrollViewWidth + offset));
		}

		// If the tab's left edge lies before the visible start, the amount is negative and the
		// strip scrolls left until that edge is at the start.
		if (offset > textView.getLeft()) {
			horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
			offset += (textView.getLeft() - offset);
		}

		/* 设置选中的颜色 */
		resetTextView();
		((TextView) (horizonLinear.getChildAt(position))).setTextColor(getResources().getColor(R.color.wuse37));
		// Updated last, after the recolour, because onPageScrolled uses it as the page the drag
		// starts from.
		currentIndex = position;
	}

	@SuppressWarnings("deprecation")
	private void initTabLineWidth(int length) {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// The indicator is exactly one tab wide, so its left margin from onPageScrolled lines up
		// with the tab edges.
		lp.width = screenWidth / index; //设置tab的宽度，根据指定一屏的数量
		mTabLineIv.setLayoutParams(lp);
		// 每个页面的Title
		for (int i = 0; i < length; i++) {
			TextView textView = new TextView(this);
			// Every tab shares this id; the position set with setTag is what tells onClick which
			// page to open.
			textView.setId(100000003);
			textView.setPadding(0, ViewUtils.dip2px(DecorationActivity.this, 10), 0, ViewUtils.dip2px(DecorationActivity.this, 10));
			// The first tab starts in the selected colour because initFragement opens the pager at
			// page 0.
			if (i == 0)
				textView.setTextColor(getResources().getColor(R.color.wuse37));
			else
				textView.setTextColor(getResources().getColor(R.color.wuse40));
			textView.setText(entityList.get(i).title);
			textView.setTextSize(14);
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setGravity(Gravity.CENTER); // 设置居中
			LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(DecorationActivity.this, 40));
			textView.setLayoutParams(lps);
			textView.setTag(i);
			textView.setOnClickListener(this);

			horizonLinear.addView(textView);
		}
	}

	// 初始化tab颜色
	private void resetTextView() {
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			TextView tv = (TextView) horizonLinear.getChildAt(i);
			tv.setTextColor(getResources().getColor(R.color.wuse40));
		}
	}

	private void setMobileContent(String t) {
		JSONObject josnobj = Utils.jsonIsTrue(t);
		if (josnobj.getIntValue("status") == 200) {
			JSONObject jsondata = JSON.parseObject(josnobj.getString("data"));
			// The category array is read from the key "row" under "data".
			JSONArray jsonchil = JSON.parseArray(jsondata.getString("row"));
			if (jsonchil != null) {
				for (int i = 0; i < jsonchil.size(); i++) {
					JSONObject obj = JSON.parseObject(jsonchil.get(i).toString());
					EntityType entity = new EntityType();
					entity.id = obj.getIntValue("id");
					entity.sortId = obj.getIntValue("sortId");
					entity.title = obj.getString("title");
					entityList.add(entity);
				}
			}
			int lengeTxt = entityList.size();
			// With fewer than 5 categories, tabs per screen drops to the count so the tabs fill
			// the width, e.g. 3 categories makes each tab screenWidth/3. With 0, index becomes 0
			// and the empty-list alert runs instead of the width division in initTabLineWidth.
			if (lengeTxt < 5) {
				index = lengeTxt;
			}
			if (index == 0) {
				DialogBox.alertFins(DecorationActivity.this, "暂无装修规范");
			} else {
				initTabLineWidth(lengeTxt);
				initFragement(lengeTxt);
			}
		} else {
			DialogBox.alert(DecorationActivity.this, josnobj.getString("msg"));
		}
	}

	/**
	 * One category from the response: its id is passed to its page's fragment and its title shown
	 * on its tab.
	 */
	public class EntityType {
		public int id;
		public int sortId;
		public String title;
	}
}
