/*
 * Shows the detail screen for one dispatched work item as three swipeable pages under a row of tab
 * labels with a sliding underline. onCreate reads the project id from the intent and finds the
 * views. setMobileContent then builds the tab entries, creates one label per entry and one
 * fragment per page, and each fragment receives the project id. Tapping a label moves the
 * ViewPager, and the page callbacks slide the underline, scroll the strip so the chosen label is
 * visible, and recolor the labels. screenWidth is set once during tab setup; currentIndex and
 * offset are updated only by onPageSelected.
 */
package com.mobile.cloudcubic.home.project.workers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersContractInfoFragment;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersInternalControlFragment;
import com.mobile.cloudcubic.home.project.workers.fragment.WorkersReceivablesPlanFragment;
import com.mobile.cloudcubic.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：派工管理详情activity
 */
@SuppressLint("HandlerLeak")
public class WorkMangementDetailsActivity extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	/**
	 * Underline under the selected tab; its width and left margin are changed in code, so its
	 * layout params must be RelativeLayout params.
	 */
	private ImageView mTabLineIv;
	/**
	 * Display width in pixels, filled in by initTabLineWidth and used by both the label widths and
	 * the underline position.
	 */
	private int screenWidth = 0	; 			//条线宽度

	//标准动画背景位置
	private LinearLayout horizonLinear;
	/**
	 * The strip's visible width, together with offset, decides in onPageSelected whether the
	 * chosen label is out of view.
	 */
	private HorizontalScrollView horizonScroll;

	private ViewPager mPager;
	/**
	 * Tab definitions; their order sets both label order and page order, since both setup loops
	 * run over the same indices.
	 */
	private List<EntityType> entityList = new ArrayList<EntityType>();
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private AppFragmentAdapter mFragmentAdapter;

	/**
	 * Page whose label is highlighted; onPageScrolled measures the underline position from it.
	 */
	private int currentIndex;
	/**
	 * Number of tabs sharing the screen width: each label and the underline are screenWidth /
	 * index wide, e.g. 1080 / 3 = 360 px.
	 */
	private int index = 3;

	private int projectId;
	private String totalAmount;
	/**
	 * Scroll amount of the tab strip as tracked by onPageSelected, kept in step with each
	 * smoothScrollBy it issues rather than read back from the view.
	 */
	private int offset = 0;
	private int scrollViewWidth = 0;  //总标签滚动的宽度

	/**
	 * Id given to every tab label; onClick matches this same value and tells the labels apart by
	 * their Integer tag.
	 */
	@IdRes int textId = 100000003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Defaults to 0 when the extra is absent; the value is passed to every page fragment.
		projectId = getIntent().getIntExtra("projectId",0);
		totalAmount = getIntent().getStringExtra("totalAmount");
		initView();
		// Must run after initView, because it adds labels to the strip and sets the pager adapter.
		setMobileContent();
	}

	/**
	 *  初始化组件
	 */
	private void initView(){
		horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
		mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
	}

	/**
	 * 加载Fragment
	 */
	private void initFragement(int titleSize){
		// Builds a new list on each call, so the adapter gets exactly titleSize pages.
		mFragmentList = new ArrayList<Fragment>();

		// Position picks the page type: 0 gets WorkersContractInfoFragment, 1 gets
		// WorkersReceivablesPlanFragment with an empty second argument, and any higher index gets
		// WorkersInternalControlFragment.
		for(int i=0;i<titleSize;i++){
			if(i==0){
				WorkersContractInfoFragment contractinfo = new WorkersContractInfoFragment();
				contractinfo = WorkersContractInfoFragment.newInstance(projectId);
				mFragmentList.add(contractinfo);
			} else if(i==1){
				WorkersReceivablesPlanFragment eleted = new WorkersReceivablesPlanFragment();
				eleted = WorkersReceivablesPlanFragment.newInstance(projectId,"");
				mFragmentList.add(eleted);
			} else {
				WorkersInternalControlFragment eleted = new WorkersInternalControlFragment();
				eleted = WorkersInternalControlFragment.newInstance(projectId);
				mFragmentList.add(eleted);
			}
		}

		mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
		mPager.setAdapter(mFragmentAdapter);
		mPager.setCurrentItem(0);
		// A limit equal to the page count keeps every page attached while swiping, so none is torn
		// down when it leaves the screen.
		mPager.setOffscreenPageLimit(titleSize);
		// From here on, page scroll and selection events drive the tab strip and the underline.
		mPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(String result, int code) {
		// Only hides the loading dialog; the result is not parsed here.
		setLoadingDiaLog(false);
	}

	@Override
	public void onFailure(Object result, int code) {
		setLoadingDiaLog(false);
		Config.setRequestFailure(this, result);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_workers_contract_workcontractdetails_activity);
	}

	@Override
	protected String setTitleString() {
		return "派工详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

    /**
     * Tab entry; within this activity only title is read, as the label text.
     */
    public class EntityType
    {
        public int id;
        public String title;
        public int sortId;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// This is the same value as textId, so only tab labels reach this case; the tag set in
		// initTabLineWidth is the page position.
		case 100000003:
			Integer ii = (Integer) v.getTag();
			mPager.setCurrentItem(ii);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * 滑动直接设置最下面横条的长度
	 * @param position
	 * @param positionOffset
	 * @param positionOffsetPixels
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The margin changes only when the scroll involves currentIndex: position equal to
		// currentIndex means sliding toward the next tab, and position one less means sliding back
		// toward the previous one. Otherwise the margin keeps its old value.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			if (currentIndex == i && position == i) {
				// Example with screenWidth 1080: currentIndex 1, position 1 and offset 0.5 give
				// 0.5*360 + 360 = 540.
				lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex
						* (screenWidth/ index));
				break;
			} else if (currentIndex == i && position == i - 1) {
				// Example: currentIndex 1, position 0 and offset 0.25 give -(0.75)*360 + 360 = 90,
				// so the line moves left as the previous page comes into view.
				lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / index) + currentIndex
						* (screenWidth / index));
				break;
			}
		}
		mTabLineIv.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
		// Read on every selection, because a view reports width 0 until it has been laid out.
		scrollViewWidth = horizonScroll.getWidth();
		TextView textView = (TextView) horizonLinear.getChildAt(position);
		// If the label's right edge lies past the visible right edge, scroll right by the
		// overflow. For example, width 1080, offset 0 and right 1440 scroll by 360, and offset
		// becomes 360.
		if(scrollViewWidth+offset < textView.getRight()){
			horizonScroll.smoothScrollBy(textView.getRight()-(scrollViewWidth+offset), 0);
			offset += textView.getRight()-(scrollViewWidth+offset);
		}
		// If the label starts left of the visible area, scroll left by the difference, which
		// leaves offset equal to the label's left edge.
		if(offset > textView.getLeft()){
			horizonScroll.smoothScrollBy(textView.getLeft()-offset, 0);
			offset = offset + (textView.getLeft()-offset);
		}
		// All labels are reset to the normal color before the selected one is highlighted.
		resetTextView();
		((TextView)horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
		// Updated last, so later onPageScrolled calls measure the underline from the newly
		// selected tab.
		currentIndex = position;

	}

	/**
	 * 初始化标签栏目
	 * @param titleSize
	 */
	private void initTabLineWidth(int titleSize) {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		// The underline is exactly one label wide.
		lp.width = screenWidth / index;
		mTabLineIv.setLayoutParams(lp);
		for(int i=0;i<titleSize;i++){
			TextView textView = new TextView(this);
			textView.setId(textId);
			textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10)); 
			// The first label starts highlighted to match setCurrentItem(0) in initFragement.
			if(i==0){
				textView.setTextColor(getResources().getColor(R.color.wuse37));
			} else {
				textView.setTextColor(getResources().getColor(R.color.wuse40));
			}
			textView.setText(entityList.get(i).title);
			textView.setTextSize(14);
			textView.setBackgroundColor(getResources().getColor(R.color.white));
			textView.setGravity(Gravity.CENTER);
			// Each label has a fixed width of screenWidth / index and a height of 40 dp; with more
			// than index tabs, the strip grows wider than the screen and scrolls.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/index, ViewUtils.dip2px(this, 40));
			textView.setLayoutParams(params);
			// Position tag that onClick reads back to choose the page.
			textView.setTag(i);
			textView.setOnClickListener(WorkMangementDetailsActivity.this);
			horizonLinear.addView(textView);
		}
	}
	/**
	 *  重置选项标签
	 */
	private void resetTextView() {
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			TextView textView = (TextView) horizonLinear.getChildAt(i);
			textView.setTextColor(getResources().getColor(R.color.wuse40));
		}
	}


	/**
	 * 描述：设置详细的内容
	 */
	private void setMobileContent(){
		// initTabLineWidth reads titles from entityList, so the entries must be added before it
		// runs; their count sets how many labels and pages exist.
		EntityType entityTypeE = new EntityType();
		entityTypeE.id = 0;
		entityTypeE.title = "合同信息";
		entityList.add(entityTypeE);
		EntityType entityTypeE2 = new EntityType();
		entityTypeE2.id = 0;
		entityTypeE2.title = "付款计划";
		entityList.add(entityTypeE2);
		EntityType entityTypeE3 = new EntityType();
		entityTypeE3.id = 0;
		entityTypeE3.title = "内控设置";
		entityList.add(entityTypeE3);
		initTabLineWidth(entityList.size());
		initFragement(entityList.size());
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mFragmentList != null){
			mFragmentList.clear();
			mFragmentList = null;
		}
		// Detaches the page callbacks, which touch the tab views, so they stop reaching this
		// activity after destruction.
		mPager.removeOnPageChangeListener(this);
	}

}
