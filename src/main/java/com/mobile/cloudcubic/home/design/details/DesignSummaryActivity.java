/*
 * Shows a design-phase project screen with a header and a swipeable set of tabbed pages. onCreate
 * reads the project id and a jump mode, and initView asks the server which tabs to show. BindList
 * turns that answer into header texts and the ordered title list toplist. initFragement then
 * builds one page per title and initTabLineWidth builds one tab view per title, so the index of a
 * tab, its page and its title stay aligned. The ViewPager callbacks keep the underline, the tab
 * colours and the strip scroll in step with the page. The static pager, header layouts, context,
 * height and animation flag are shared with static setVisibility, which slides the header in or
 * out; onResume repoints them and onDestroy clears them.
 */
package com.mobile.cloudcubic.home.design.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.design.details.fragment.BudgetFragment;
import com.mobile.cloudcubic.home.design.details.fragment.ContractFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignDelayFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignDynamicFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignProgressFragment;
import com.mobile.cloudcubic.home.design.details.fragment.MeasureListFragment;
import com.mobile.cloudcubic.home.design.details.fragment.ToPayForListFragment;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDetailsActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *         项目详情
 */
@SuppressLint("HandlerLeak")
public class DesignSummaryActivity extends BaseFragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	private Context context = this;
	/**
	 * Tab titles in display order, filled only by BindList; index i is the tab view at child i of
	 * horizonLinear and page i of the pager. It is appended to without clearing, so it assumes one
	 * successful tab request per instance.
	 */
	private List<String> toplist = new ArrayList<>();
	private LinearLayout horizonLinear;
	private TextView ownerNameTv, ownerPhoneTv, projectNameTv;
	/**
	 * Static, so setVisibility and other code reach the pager of whichever instance was created or
	 * resumed last; onDestroy nulls it only when this instance still owns mContext.
	 */
	public static ViewPager mPager;
	private ImageView mTabLineIv;
	/**
	 * index is how many tabs fit across the screen: each tab and the underline are screenWidth / 5
	 * wide, so seven tabs overflow and the strip scrolls. isContractIntent picks the start page: 1
	 * is page 6, 2 is the "交定" tab, 3 is the "测量" tab, anything else page 0.
	 */
	private int currentIndex, screenWidth, index = 5, projectId,
			isContractIntent;
	private List<Fragment> mFragmentList;
	private AppFragmentAdapter mFragmentAdapter;
	private HorizontalScrollView horizonScroll;
	private RelativeLayout detailsView;
	private static LinearLayout dynamicProjectLinear,
			dynamicProjectTitleContentLinear;
	/**
	 * isVisi is true while a header slide runs and makes setVisibility ignore further calls until
	 * it ends; isHeight is the header's measured height, the distance each slide travels.
	 */
	private static boolean isVisi = false;
	private static Context mContext;
	private static int isHeight;
	private String projectName, clientMobile;
	private boolean isCreateGroup = false;
	/**
	 * offset is the strip's horizontal scroll as counted by onPageSelected from the scrolls it
	 * requests, not read back from the view.
	 */
	private int offset = 0, scrollViewWidth = 0;
	/**
	 * Shared id given to every tab view, so onClick matches all tabs with one case and reads the
	 * page index from the tag.
	 */
	@IdRes
	final int tvId = 100000003;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// A missing projectId becomes 0 and still goes into every request and page argument.
		projectId = getIntent().getIntExtra("projectId", 0);
		isContractIntent = getIntent().getIntExtra("isContractIntent", 0);
		initView();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_design_designsummary_activity);
	}

	private void initView() {
		// Without a user session the activity finishes and the whole process exits.
		if (!Utils.isUser(DesignSummaryActivity.this)) {
			finish();
			System.exit(0);
			return;
		}
		mContext = this;

		// 集成进程管理
		int pid = android.os.Process.myPid();
		// Reports this process id under the module name with request 5513; onSuccess has no branch
		// for 5513, so its reply only closes the loading dialog.
		Map<String, String> map = new HashMap<String, String>();
		map.put("module", "DesignSummary");
		map.put("process", "" + pid);
		_Volley().volleyStringRequest_POST(
				"/newmobilehandle/androidProcessTemp.ashx?action=add", 5513,
				map, this);

		horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
		horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
		mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
		mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
		detailsView = (RelativeLayout) findViewById(R.id.details_rela);
		dynamicProjectLinear = (LinearLayout) findViewById(R.id.dynamic_project_linear);
		dynamicProjectTitleContentLinear = (LinearLayout) findViewById(R.id.dynamic_project_title_content_linear);
		ViewTreeObserver vto = dynamicProjectTitleContentLinear
				.getViewTreeObserver();
		// Re-measures the header before every draw and is never removed, so setVisibility always
		// slides by the current height.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				isHeight = dynamicProjectTitleContentLinear.getMeasuredHeight();
				return true;
			}
		});
		projectNameTv = (TextView) findViewById(R.id.project_name);
		ownerNameTv = (TextView) findViewById(R.id.owner_name);
		ownerPhoneTv = (TextView) findViewById(R.id.owner_telphone);
		setOperationImage(R.mipmap.icon_project_communication_nor);
		setLoadingDiaLog(true);
		// Tab configuration request 357: success goes to BindList, failure closes the screen.
		_Volley().volleyRequest_GET(
				"/mobileHandle/designphase/designSchemeHandle.ashx?action=designtabshow&projectid="
						+ projectId,
				357, this);
		detailsView.setOnClickListener(this);
		ownerPhoneTv.setOnClickListener(this);
	}

	/**
	 * Builds one page per title in toplist order. Page i matches tab i only while every title is
	 * one of the seven handled here; an unknown title adds no page.
	 */
	private void initFragement(int size) {
		mFragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < size; i++) {
			if (toplist.get(i).equals("动态")) {
				// 动态
				DesignDynamicFragment dynamcFragment = new DesignDynamicFragment();
				Bundle arguments = new Bundle();
				arguments.putInt("projectId", projectId);
				dynamcFragment.setArguments(arguments);
				mFragmentList.add(dynamcFragment);
			} else if (toplist.get(i).equals("进度")) {
				DesignProgressFragment progressFragment = new DesignProgressFragment();
				Bundle arguments = new Bundle();
				arguments.putInt("projectId", projectId);
				progressFragment.setArguments(arguments);
				mFragmentList.add(progressFragment);
			} else if (toplist.get(i).equals("延期")) {
				DesignDelayFragment progressFragment = DesignDelayFragment
						.newInstance(projectId);
				mFragmentList.add(progressFragment);
			} else if (toplist.get(i).equals("预算")) {
				BudgetFragment budgetFragment = BudgetFragment
						.newInstance(projectId);
				mFragmentList.add(budgetFragment);
			}
			else if (toplist.get(i).equals("测量")) {
				MeasureListFragment measureListFragment = new MeasureListFragment();
				Bundle arguments = new Bundle();
				arguments.putInt("projectId", projectId);
				measureListFragment.setArguments(arguments);
				mFragmentList.add(measureListFragment);
			}

			else if (toplist.get(i).equals("交定")) {
				ToPayForListFragment toPayForListFragment = new ToPayForListFragment();
				Bundle arguments = new Bundle();
				arguments.putInt("projectId", projectId);
				toPayForListFragment.setArguments(arguments);
				mFragmentList.add(toPayForListFragment);

			} else if (toplist.get(i).equals("合同")) {
				ContractFragment contractFragment = ContractFragment
						.newInstance(projectId);
				mFragmentList.add(contractFragment);
			}
		}
		mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		// mPager can be null when another instance's onDestroy cleared the static; the screen then
		// closes with a toast.
		if (mPager == null) {
			ToastUtils.showShortCenterToast(DesignSummaryActivity.this,
					"设计阶段程序异常，请重试");
			finish();
		} else {
			try {
				mPager.setAdapter(mFragmentAdapter);
				// The limit equals the page count, so every page stays alive and switching tabs
				// never recreates one; with seven tabs the limit is 7.
				mPager.setOffscreenPageLimit(size);
				mPager.setOnPageChangeListener(this);
			} catch (Exception e) {
				ToastUtils.showShortCenterToast(DesignSummaryActivity.this,
						"设计阶段程序异常，请重新打开");
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			String FRAGMENTS_TAG = "android:support:fragments";
			// Drops the saved fragment state so a restore does not bring back old pages; onCreate
			// always rebuilds them from a new tab request.
			outState.remove(FRAGMENTS_TAG);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mContext = this;
		// Another instance may have overwritten the statics since this one was created, so the
		// resumed screen takes them back.
		mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
		dynamicProjectLinear = (LinearLayout) findViewById(R.id.dynamic_project_linear);
		dynamicProjectTitleContentLinear = (LinearLayout) findViewById(R.id.dynamic_project_title_content_linear);
	}

	@Override
	protected void onDestroy() {
		// Clears the static references while they still point at this activity, so they do not
		// keep its view tree after it is destroyed; onResume points them at the resumed screen.
		super.onDestroy();
		if (mContext == this) {
			mContext = null;
			mPager = null;
			dynamicProjectLinear = null;
			dynamicProjectTitleContentLinear = null;
		}
		if (mFragmentList != null) {
			mFragmentList.clear();
			mFragmentList = null;
		}
		System.gc();
	}

	@Override
	protected String setTitleString() {
		return "项目";
	}

	@Override
	protected void onBackClick(View view) {
		DesignSummaryActivity.this.finish();
	}

	@Override
	protected void onIntentClick(View view) {
		// The flag blocks a second group request while one is pending; onSuccess for 338 or any
		// failure resets it.
		if (!isCreateGroup) {
			isCreateGroup = true;
			setLoadingDiaLog(true);
			_Volley().volleyRequest_GET(
					"/mobileHandle/friends/newgroup.ashx?action=creategroup&&projectid="
							+ projectId, 338, this);
		}
	}

	@Override
	public void onSuccess(String result, int requestCode) {
		setLoadingDiaLog(false);
		if (requestCode == 357) {
			BindList(result);
		} else if (requestCode == 338) {
			// 创建项目群组
			isCreateGroup = false;
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			if (jsonObject.getIntValue("status") == 200) {
				Intent intent = new Intent();
				// The group broadcast carries projectId as a string and the project name from
				// BindList.
				intent.putExtra("projectId", projectId + "");
				intent.putExtra("projectName", projectName);
				intent.setAction("RongCloud.GroupIm");
				sendBroadcast(intent);
			} else {
				ToastUtils.showShortCenterToast(DesignSummaryActivity.this,
						jsonObject.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object result, int requestCode) {
		// Any failure resets the group flag. Only a failed tab request closes the screen, because
		// without it there are no tabs or pages.
		isCreateGroup = false;
		setLoadingDiaLog(false);
		Config.setRequestFailure(DesignSummaryActivity.this, result);
		if (requestCode == 357) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case tvId:
			try {
				// The tag is the page index set in initTabLineWidth; a bad tag is ignored.
				Integer ii = (Integer) v.getTag();
				mPager.setCurrentItem(ii);
			} catch (Exception e) {

			}
			break;
		case R.id.details_rela:
			Intent intent = new Intent(DesignSummaryActivity.this,
					ProjectDetailsActivity.class);
			intent.putExtra("projectId", projectId);
			// CLEAR_TOP means that if ProjectDetailsActivity is already in the task, the
			// activities above it are closed instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		// 打电话
		case R.id.owner_telphone:
            DialPhoneConstants.getInstance().setDial(DesignSummaryActivity.this, clientMobile);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		/** 随着手势移动和切换页面移动的动画 **/
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			if (currentIndex == i && position == i) {
				lp.leftMargin = (int) ((offset * (screenWidth * 1.0 / index) + currentIndex
						* (screenWidth / index)));
				break;
			}
			if (currentIndex == i && position == i - 1) {
				lp.leftMargin = (int) (-(1 - offset)
						* (screenWidth * 1.0 / index) + currentIndex
						* (screenWidth / index));
				break;
			}
		}
		mTabLineIv.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
		// Scrolls the strip so the selected tab is fully visible. With width 1080 and offset 0, a
		// tab whose right edge is 1296 scrolls by 216 and offset becomes 216. Later selecting tab
		// 0, whose left edge is 0 and so below 216, scrolls by -216 back to 0.
		scrollViewWidth = horizonScroll.getWidth();
		TextView textView = (TextView) horizonLinear.getChildAt(position);
		if (scrollViewWidth + offset < textView.getRight()) {
			horizonScroll.smoothScrollBy(
					textView.getRight() - (scrollViewWidth + offset), 0);
			offset += textView.getRight() - (scrollViewWidth + offset);
		}
		if (offset > textView.getLeft()) {
			horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
			offset += textView.getLeft() - offset;
		}
		resetTextView();
		((TextView) horizonLinear.getChildAt(position))
				.setTextColor(getResources().getColor(R.color.wuse37));
		currentIndex = position;
		// Sets the help task id for the selected tab; "延期" gets an empty id.
		if (toplist.get(position).equals("动态")) {
			setHelpView("project", "SJDT");
		} else if (toplist.get(position).equals("进度")) {
			setHelpView("project", "SJJD01");
		} else if (toplist.get(position).equals("延期")) {
			setHelpView("project", "");
		} else if (toplist.get(position).equals("预算")) {
			setHelpView("project", "XMYS01");
		} else if (toplist.get(position).equals("测量")) {
			setHelpView("project", "XMCL");//设计阶段如果点击【测量】页面时将帮助任务ID替换成“XMCL”
		} else if (toplist.get(position).equals("交定")) {
			setHelpView("project", "YXJD");
		} else if (toplist.get(position).equals("合同")) {
			setHelpView("project", "XMHT");
		}
	}

	/**
	 * 根据列表初始化tablayout
	 *
	 * @param count
	 */
	private void initTabLineWidth(int count) {
		// Underline and tab widths both come from the full screen width divided by index, not from
		// the strip's width.
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
		lp.width = screenWidth / index;
		mTabLineIv.setLayoutParams(lp);
		for (int i = 0; i < count; i++) {
			TextView textView = new TextView(this);
			// Every tab gets the same id, tvId, so one onClick case handles them all.
			textView.setId(100000003);
			textView.setPadding(0, ViewUtils.dip2px(this, 10), 0,
					ViewUtils.dip2px(this, 10));
			// Tab 0 starts highlighted because onPageSelected is not called for the pager's
			// initial page.
			if (i == 0) {
				textView.setTextColor(getResources().getColor(R.color.wuse37));// 第一个tab默认文字颜色
			} else {
				textView.setTextColor(getResources().getColor(R.color.wuse40));// 其他tab默认文字颜色
			}
			textView.setText(toplist.get(i));
			textView.setTextSize(14);
			textView.setBackgroundColor(getResources().getColor(
					R.color.mTabBg));
			textView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth / index, ViewUtils.dip2px(this, 40));
			textView.setLayoutParams(params);
			textView.setTag(i);
			textView.setOnClickListener(this);
			horizonLinear.addView(textView);
		}
	}

	/**
	 * Greys every tab so onPageSelected can then highlight just one.
	 */
	private void resetTextView() {
		for (int i = 0; i < horizonLinear.getChildCount(); i++) {
			((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
		}
	}

	/**
	 * 设置动态logo动画
	 *
	 * @param value
	 */
	public static void setVisibility(int value) {
		// Any value other than VISIBLE hides the header. It uses the statics, so it must run only
		// while an instance is alive, since onDestroy nulls them. Each direction is skipped while
		// a slide is running or when the header is already in the target state.
		if (value != View.VISIBLE) {
			if (!isVisi && dynamicProjectTitleContentLinear.getVisibility() != View.GONE) {
				// 向上顶
				TranslateAnimation moveAnimation = new TranslateAnimation(0, 0,
						0, -isHeight);
				moveAnimation.setDuration(300);
				moveAnimation.scaleCurrentDuration(1);
				AnimationSet moveAnimationSet = new AnimationSet(true);
				// With fillAfter false the view jumps back when the animation ends, so the real
				// move comes from hiding the header and resetting margins in onAnimationEnd.
				moveAnimationSet.setFillAfter(false);
				moveAnimationSet.addAnimation(moveAnimation);
				dynamicProjectLinear.startAnimation(moveAnimationSet);
				moveAnimationSet
						.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								isVisi = true;
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								dynamicProjectTitleContentLinear
										.setVisibility(View.GONE);
								dynamicProjectLinear.clearAnimation();
								// Top margin becomes the status bar height value converted from
								// dp, and the bottom margin 51 dp.
								DynamicView
										.dynamicMarginRela(
												0,
												ViewUtils.dip2px(
														mContext,
														Utils.getStatusBarHeight4_4(mContext)),
												0,
												ViewUtils.dip2px(mContext, 51),
												dynamicProjectLinear);
								isVisi = false;
							}
						});
			}
		} else {
			if (!isVisi && dynamicProjectTitleContentLinear.getVisibility() != View.VISIBLE) {
				// 向下顶
				DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, 50), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
				dynamicProjectTitleContentLinear.setVisibility(View.VISIBLE);
				TranslateAnimation moveAnimation = new TranslateAnimation(0, 0, -isHeight, 0);
				moveAnimation.setDuration(300);
				moveAnimation.scaleCurrentDuration(1);
				AnimationSet moveAnimationSet = new AnimationSet(true);
				moveAnimationSet.setFillAfter(false);
				moveAnimationSet.addAnimation(moveAnimation);
				dynamicProjectLinear.startAnimation(moveAnimationSet);
				moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						isVisi = true;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						dynamicProjectLinear.clearAnimation();
						isVisi = false;
					}
				});
			}
		}
	}

	/**
	 * 绑定列表
	 *
	 * @param result
	 */
	private void BindList(String result) {
		// Each isShow flag equal to 0 adds a tab, in the fixed order 动态, 测量, 进度, 延期, 交定, 预算, 合同; a
		// missing flag reads as 0 and also adds its tab.
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") == 200) {
			JSONObject jsonData = jsonObject.getJSONObject("data");
			// Stores the company name in shared preferences under a fixed key.
			SharePreferencesUtils.setBasePreferencesStr(this, "permission_params_ex_companyname", jsonData.getString("companyName"));
			projectName = jsonData.getString("projectName");
			String clientName = jsonData.getString("clientName");
			clientMobile = jsonData.getString("clientMobile");
			int isShowDynamic = jsonData.getIntValue("isShowDynamic");
			int isShowScheme = jsonData.getIntValue("isShowScheme");
			int isShowDelay = jsonData.getIntValue("isShowDelay");
			int isShowProposedBookInfo = jsonData.getIntValue("isShowProposedBookInfo");
			int isShowMeasurement = jsonData.getIntValue("isShowMeasurement");
			int isShowLetterInfo = jsonData.getIntValue("isShowLetterInfo");
			int isShowCC = jsonData.getIntValue("isShowCC");

			Config.setCameraProjectAddress(this, projectName);
			projectNameTv.setText(projectName);
			ownerNameTv.setText("业主：" + clientName);
			ownerPhoneTv.setText(clientMobile);
			if(isShowDynamic == 0)
				toplist.add("动态");

			if(isShowMeasurement == 0)
				toplist.add("测量");

			if(isShowScheme == 0)
				toplist.add("进度");

			if(isShowDelay == 0)
			toplist.add("延期");

			if(isShowLetterInfo == 0)
				toplist.add("交定");

			if(isShowProposedBookInfo == 0)
				toplist.add("预算");

				if(isShowCC == 0)
					toplist.add("合同");

			// Pages are built before tabs, and both before any setCurrentItem, because
			// onPageSelected reads tab views at the selected index.
			initFragement(toplist.size());
			initTabLineWidth(toplist.size());
			// Page 6 is 合同 only when all seven tabs show. ViewPager clamps a larger index to the
			// last page, so with five tabs mode 1 opens page 4.
			if (isContractIntent == 1) {
				if (mPager == null) {
					// Looks the pager up again when the static was cleared, then jumps.
					mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
					mPager.setCurrentItem(6);
				} else {
					mPager.setCurrentItem(6);
				}
			} else if (isContractIntent == 2) {
				// Stays 0, the first page, when no "交定" tab exists.
				int intentPage = 0;
				for (int i = 0; i < toplist.size(); i++) {
					if (toplist.get(i).equals("交定")) {
						intentPage = i;
						break;
					}
				}
				if (mPager == null) {
					mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
					mPager.setCurrentItem(intentPage);
				} else {
					mPager.setCurrentItem(intentPage);
				}
			} else if (isContractIntent == 3) {
				// Stays 0 when no "测量" tab exists.
				int intentPage = 0;
				for (int i = 0; i < toplist.size(); i++) {
					if (toplist.get(i).equals("测量")) {
						intentPage = i;
						break;
					}
				}
				if (mPager == null) {
					mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
					mPager.setCurrentItem(intentPage);
				} else {
					mPager.setCurrentItem(intentPage);
				}
			}
		} else {
			// A status other than 200 shows the server message in a dialog.
			DialogBox.alertFins(DesignSummaryActivity.this, jsonObject.getString("msg"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the page of the currently selected tab.
		if (mFragmentAdapter != null && currentIndex < mFragmentAdapter.getCount()) {
			mFragmentAdapter.getItem(currentIndex).onActivityResult(requestCode, resultCode, data);
		}
	}

}
