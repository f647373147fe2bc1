/*
 * Shows the attendance statistics screen as swipeable pages under a row of tabs, both built from
 * the report-module list that the server returns. onCreate sends the request. onSuccess keeps only
 * entries whose id is 1 to 3 in toplist, then builds one child fragment and one tab per entry, in
 * the same order, so tab i always matches page i. While a page is dragged, onPageScrolled slides
 * the tab line image by changing its left margin. onPageSelected scrolls the tab strip so the
 * chosen tab is in view and recolours the tabs. The fields currentIndex, offset and screenWidth
 * carry state between these callbacks, and screenWidth is only set once the tabs are built.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.CurrencyEntity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤统计
 */
@SuppressLint("HandlerLeak")
public class FragmentStatistics extends SingleBaseFragment implements HttpManagerIn,
        View.OnClickListener, ViewPager.OnPageChangeListener {
    //tab标志
    @IdRes
    final int tvId = 100000003;
    //view容器
    private List<Fragment> mFragmentList;
    //当前屏幕宽度
    private int screenWidth;
    //滑条图片
    private ImageView mTabLineIv;
    //选项卡控件
    private ViewPager mPager;
    //适配器
    private AppFragmentAdapter mFragmentAdapter;
    //线性布局
    private LinearLayout horizonLinear;
    /**
     * Hidden when the server reports a non-200 status or when exactly one tab is built.
     */
    private HorizontalScrollView horizonScroll;
    //当前索引
    private int currentIndex;
    private Activity mContext;
    //tab数组
    private List<CurrencyEntity> toplist = new ArrayList<CurrencyEntity>();
    /**
     * Number of tabs that fit across the screen. Each tab and the tab line are screenWidth / index
     * wide, so on a 1080 px screen each is 360 px.
     */
    private int index = 3;//显示数量

    //初始化
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns this view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_fragmentstatistics_fragment, container, false);
        mContext = getActivity();
        // Paired with the unregister call in onDestroy. String events are delivered to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        horizonLinear = (LinearLayout) view.findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) view.findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) view.findViewById(R.id.approval_tabline);
        mPager = (ViewPager) view.findViewById(R.id.approval_tab_viewpage);
        // The loading dialog is closed again in onSuccess or onFailure. Tag 355 routes the reply
        // to the module-list branch of onSuccess.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getreportmodule", 355, this);

        return view;
    }

    @Override
    protected void executeLoad() {

    }

    public void onEventMainThread(String str) {
        if (str.equals("WorkReport")) {
        }
    }

    //初始化childfragment
    private void initFragement(int count) {
        // Fragments are added in toplist order, so ViewPager page i matches tab i. Ids 2 and 3
        // both use StatisticsCountFragment and differ only in their "class" argument.
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < count; i++) {
            if (toplist.get(i).id == 1) {
                StatisticsMineFragment minefragment = new StatisticsMineFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "我的");
                minefragment.setArguments(bundle);
                mFragmentList.add(minefragment);
            } else if (toplist.get(i).id == 2) {
                StatisticsCountFragment countfragment = new StatisticsCountFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "今日统计");
                countfragment.setArguments(bundle);
                mFragmentList.add(countfragment);
            } else if (toplist.get(i).id == 3) {
                StatisticsCountFragment countfragment = new StatisticsCountFragment();
                Bundle bundle = new Bundle();
                bundle.putString("class", "月统计");
                countfragment.setArguments(bundle);
                mFragmentList.add(countfragment);
            }
        }
        // The reply arrives asynchronously, so the adapter is only attached while the fragment
        // still has an activity.
        if (getActivity() != null) {
            mFragmentAdapter = new AppFragmentAdapter(getChildFragmentManager(), mFragmentList);
            mPager.setAdapter(mFragmentAdapter);
            // A limit equal to the page count keeps every child page alive when it is off screen.
            mPager.setOffscreenPageLimit(count);
            mPager.setOnPageChangeListener(this);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the child fragment list. Nothing reads it after destruction.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
    }

    /**
     * offset is the horizontal scroll position of the tab strip in pixels, as tracked by
     * onPageSelected. That method moves the strip only by adding to this value.
     */
    private int offset = 0;
    private int scrollViewWidth = 0;

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Any status other than 200 shows the server message and hides the tab strip, and no
            // pages are built.
            if (jsonObject.getIntValue("status") != 200) {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
                horizonScroll.setVisibility(View.GONE);
            } else {
                // "data" holds a JSON string that is parsed again to reach its "rows" array.
                JSONArray jsonArray = JSONArray.parseArray(JSONObject.parseObject(jsonObject.getString("data")).getString("rows"));
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject entityObj = JSONObject.parseObject(jsonArray.get(i).toString());
                        CurrencyEntity entity = new CurrencyEntity();
                        entity.id = entityObj.getIntValue("id");
                        // Only ids 1 to 3 have a matching page type, so other rows are dropped.
                        // Rows with ids [1, 4, 2] give toplist [1, 2] and two pages, which keeps
                        // the fragment count equal to toplist.size().
                        if (entity.id < 1 || entity.id > 3) {
                            continue;
                        }
                        entity.name = entityObj.getString("name");
                        toplist.add(entity);
                    }
                }

                // Pages are built before tabs. Both read toplist, and initTabLineWidth sets the
                // screenWidth that onPageScrolled needs.
                initFragement(toplist.size());
                initTabLineWidth(toplist.size());
                if (toplist.size() == 1) {
                    horizonScroll.setVisibility(View.GONE);
                } else {
                    horizonScroll.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Every tab shares the id tvId, so the tag (the tab index set in initTabLineWidth)
            // picks the page. Changing the item fires onPageSelected.
            case tvId:
                try {
                    Integer ii = (Integer) view.getTag();
                    mPager.setCurrentItem(ii);
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // leftMargin is computed from the current tab's slot plus the drag fraction. With
        // screenWidth 1080 and index 3, a drag from page 0 at offset 0.5 gives 0.5 * 360 + 0 =
        // 180. A drag back from page 1 (position 0) at offset 0.25 gives -(0.75) * 360 + 360 = 90.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // The loop only finds the child that matches currentIndex. It stops at the first match,
        // and the margin is left unchanged when no branch matches.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {// 向左滑动
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / index) + currentIndex
                        * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {// 向右滑动
                lp.leftMargin = (int) (-(1 - positionOffset)
                        * (screenWidth * 1.0 / index) + currentIndex
                        * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // If the tab's right edge is past the visible window, the strip scrolls right by the gap.
        // If its left edge is before offset, it scrolls left. With width 1080 and offset 0, a tab
        // at 1080–1440 scrolls by 360 and offset becomes 360. Selecting tab 0 afterwards scrolls
        // by -360 back to 0.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        // 显示最后一个
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset += (textView.getRight() - (scrollViewWidth + offset));
        }
        // 显示第一个
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset += (textView.getLeft() - offset);
        }
        // All tabs are reset to the normal colour before the selected one is highlighted.
        // currentIndex is updated last, so the next onPageScrolled measures from the new page.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }

    // 初始化滑动条
    private void initTabLineWidth(int count) {

        DisplayMetrics dpMetrics = new DisplayMetrics();
        // Width is the default display's width in pixels, which sizes the tabs and the line.
        mContext.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv
                .getLayoutParams();
        // The line is exactly one tab wide, so its margin steps match tab positions.
        lp.width = screenWidth / index;// 初始化滑条宽度
        mTabLineIv.setLayoutParams(lp);
        // 设置textview
        for (int i = 0; i < count; i++) {
            TextView textView = new TextView(mContext);
            // The shared id is what onClick's switch matches.
            textView.setId(tvId);
            textView.setPadding(0, ViewUtils.dip2px(mContext, 10), 0,
                    ViewUtils.dip2px(mContext, 10));
            // Tab 0 starts highlighted because the pager opens on page 0.
            if (i == 0) {
                textView.setTextColor(mContext.getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(mContext.getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i).name);
            textView.setTextSize(14);
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            // Width is one screen slot (screenWidth / index) and height is 40 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(mContext, 40));
            textView.setLayoutParams(params);
            // The tab index is stored as an Integer tag and read back in onClick.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }

    }

    // 选项卡样式改变
    private void resetTextView() {
        // Every child of horizonLinear is a TextView added by initTabLineWidth, so the cast holds.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }
}
