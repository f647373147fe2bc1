/*
 * Shows a two-page contract screen: a strip of equal-width tab labels above a ViewPager holding a
 * contract info page and a receivables plan page. onCreate reads projectId, id, type and
 * totalAmount from the intent. setMobileContent then builds the tab entries, initTabLineWidth
 * creates one label per entry and sizes the indicator, and initFragement builds one fragment per
 * entry. Tapping a label switches the pager. Paging moves the indicator in onPageScrolled, and
 * onPageSelected recolours the labels and scrolls the strip; these callbacks share currentIndex,
 * screenWidth and index.
 */
package com.mobile.cloudcubic.home.design.details.contract;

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
import com.mobile.cloudcubic.home.design.details.contract.fragment.ContractInfoFragment;
import com.mobile.cloudcubic.home.design.details.contract.fragment.ReceivablesPlanFragment;
import com.mobile.cloudcubic.utils.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同详情
 */
@SuppressLint("HandlerLeak")
public class DesignContractDetailsActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private HorizontalScrollView horizonScroll;//顶部滚动条
    private LinearLayout horizonLinear;//顶部栏容器
    /**
     * Indicator line under the tabs; it is one tab wide, and its left margin moves while paging.
     */
    private ImageView mTabLineIv;
    private ViewPager mPager;//页卡内容
    /**
     * Display width in pixels, set in initTabLineWidth before the pager adapter exists, so page
     * callbacks always see it set.
     */
    private int screenWidth;
    /**
     * Page last selected; onPageScrolled compares it with the scroll position to decide which way
     * the indicator slides.
     */
    private int currentIndex;//当前页卡位置
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();//fragment的集合
    /**
     * Tab entries; only the title is read, to label each tab, and list order gives page order.
     */
    private List<EntityType> entityList = new ArrayList<EntityType>();

    private int projectId;
    private int id;
    private int type;
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Number of tabs sharing the screen width; each label and the indicator are screenWidth /
     * index pixels wide.
     */
    private int index = 2;
    private String totalAmount;//合同总金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Missing extras fall back to 0, or null for totalAmount, and are passed on unchanged to
        // the fragments.
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        totalAmount = getIntent().getStringExtra("totalAmount");
        // Views must be looked up before setMobileContent adds labels to horizonLinear and sets
        // the pager adapter.
        initView();
        setMobileContent();
    }

    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
    }

    /**
     * Page 0 is always the contract info fragment and every later page a receivables plan
     * fragment, so this order must match the titles in entityList.
     */
    private void initFragement(int size) {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                ContractInfoFragment fragment = new ContractInfoFragment();
                fragment = ContractInfoFragment.newInstance(projectId, id, this.type);
                mFragmentList.add(fragment);
            } else {
                ReceivablesPlanFragment fragment = new ReceivablesPlanFragment();
                fragment = ReceivablesPlanFragment.newInstance(projectId, id, this.type, totalAmount);
                mFragmentList.add(fragment);
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // A limit equal to the page count keeps every fragment alive, so switching tabs does not
        // recreate them.
        mPager.setOffscreenPageLimit(size);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String data, int method) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object arg0, int purpose) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, arg0);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_contract_designcontractdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "合同详情";
    }


    @Override
    protected void onBackClick(View backIv) {
        finish();
    }

    @Override
    protected void onIntentClick(View intentIv) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every tab label gets this id from textId, so the label's tag, which holds its
            // position, tells which page to show.
            case 100000003://顶部页卡标题
                Integer ii = (Integer) v.getTag();
                mPager.setCurrentItem(ii);
                break;
            default:
                break;
        }
    }

    public class EntityType {
        public String title;
        public int id;
        public int sortId;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float f, int five) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                // Dragging toward the next page: with screenWidth 1080 and index 2, each tab is
                // 540 px, so position 0, currentIndex 0 and f 0.5 give a margin of 0.5 * 540 + 0 =
                // 270.
                lp.leftMargin = (int) (f * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                // Dragging back toward the page on the left: currentIndex 1, position 0 and f 0.25
                // give -(0.75) * 540 + 1 * 540 = 135.
                lp.leftMargin = (int) (-(1 - f) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Distance the strip has been scrolled by onPageSelected; both checks below compare the label
     * edges against it.
     */
    private int offset = 0;
    private int scrollViewWidth = 0;//顶部滚动条的宽度
    @Override
    public void onPageSelected(int arg0) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(arg0);

        // Scrolls right when the selected label ends past the visible area: with width 1080,
        // offset 0 and a right edge of 1620, the strip moves 540 and offset becomes 540.
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset += textView.getRight() - (scrollViewWidth + offset);
        }
        // Scrolls left when the label starts before the visible area, so the strip lands exactly
        // on its left edge.
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset += textView.getLeft() - offset;
        }
        // Every label is greyed first, so only the selected one keeps the highlight colour.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(arg0)).setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = arg0;
    }

    /**
     * Shared id for all tab labels; onClick matches on the same number.
     */
    @IdRes
    int textId = 100000003;

    /**
     * 设置指示条的宽度和初始化页卡的标题
     */
    private void initTabLineWidth(int size) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(DesignContractDetailsActivity.this);
            textView.setId(textId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));//设置文字和边框的距离
            if (i == 0) {
                // The first label starts highlighted because the pager opens on page 0.
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(entityList.get(i).title);
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(params);
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    /**
     * 自定义选项
     */
    private void setMobileContent() {
        EntityType model = new EntityType();
        model.id = 0;
        model.title = "合同信息";
        entityList.add(model);
        model = new EntityType();
        model.id = 0;
        model.title = "收款计划";
        entityList.add(model);
        // initTabLineWidth sets screenWidth, which the pager callbacks need once initFragement
        // sets the adapter.
        initTabLineWidth(entityList.size());
        initFragement(entityList.size());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        // Detaches this activity from the pager so no page callbacks reach it after destruction.
        mPager.removeOnPageChangeListener(this);
    }

}
