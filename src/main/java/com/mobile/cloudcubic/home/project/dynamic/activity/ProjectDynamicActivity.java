/*
 * Shows a project-activity screen as eight swipeable filtered lists under a scrolling row of tabs,
 * and lets the user switch this module's notifications on or off. onCreate binds the views and
 * fills toplist. It then builds one ProjectDynamicFragment and one tab TextView per title, and
 * requests the current notification state. Tab taps only call setCurrentItem; the pager callbacks
 * then slide the indicator, scroll the tab row and recolor the titles. The notification toggle
 * posts isNotice, and on success it reloads the state.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProjectDynamicFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 工程协调 -- 项目动态
 ***/
@SuppressLint("HandlerLeak")
public class ProjectDynamicActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private HorizontalScrollView horizonScroll;
    private LinearLayout horizonLinear;
    private ViewPager mPager; //页卡内容容器
    private ImageView mTabLineIv; //动画图片
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Read by both initFragement and initTabLineWidth, so it must be filled before either runs;
     * its order fixes both page order and tab order.
     */
    private List<String> toplist; //顶部标签标题
    private  List<Fragment> mFragmentList; //Fragment集合的容器
    private ProjectDynamicFragment fragment;

    /**
     * Last selected page, set in onPageSelected and compared in onPageScrolled to tell which way
     * the pager is being dragged.
     */
    private int currentIndex; //初始化页卡标识
    /**
     * Divides screenWidth to give every tab and the indicator the same width, e.g. 1080 px / 5 =
     * 216 px, so the 8 tabs overflow the scroll view by three tabs.
     */
    private int index = 5; //一屏内可见的标签数
    /**
     * Tracked scroll position of horizonScroll in pixels, updated alongside each smoothScrollBy in
     * onPageSelected rather than read back from the view.
     */
    private int offset = 0; //偏移量
    private int scrollViewWidth = 0; //scrolliview 的 长度
    private int screenWidth; //屏幕宽度

    /**
     * Shared by every tab TextView so one case in onClick catches them all, with the tag telling
     * them apart; being a final int with a constant initializer lets it serve as a case label.
     */
    @IdRes
    final int resId = 100000003; //为所有顶部标签分配的id

    /**
     * Value to send as isopenorclose on the next toggle, always the opposite of the server's
     * isopen flag.
     */
    private int isNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);

        // Views must be bound before initFragement and initTabLineWidth use mPager, mTabLineIv and
        // horizonLinear.
        initView();
        toplist = new ArrayList<String>();
        toplist.add("全部");
        toplist.add("@我的");
        toplist.add("我负责的");
        toplist.add("我参与的");
        toplist.add("我收藏的");
        toplist.add("我发表的");
        toplist.add("已完工");
        toplist.add("浏览记录");
        initFragement(toplist.size());
        // Also sets screenWidth, which onPageScrolled needs.
        initTabLineWidth(toplist.size());

        setLoadingDiaLog(true);
        // Request 357 loads this module's notification state; onSuccess turns it into isNotice and
        // the toolbar icon.
        _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10020&pageIndex=1&pageSize="
                + Config.pageSize, 357, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目动态";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("moduleId", "10020");
        // Sends the value prepared by the last 357 reply; the answer comes back under code 732.
        params.put("isopenorclose", isNotice + "");
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose", 732, params, this);
    }

    /**
     * func : 初始化UI
     */
    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView)findViewById(R.id.approval_tabline);
        mPager = (ViewPager)findViewById(R.id.approval_tab_viewpage);
    }

    /***
     *  func : 初始化Fragment
     */
    private void initFragement(int size) {
        // 添加Fragment对象到集合中
        mFragmentList = new ArrayList<Fragment>();
        for (int i = 0; i < toplist.size(); i++) {
            fragment = new ProjectDynamicFragment().newInstance(i);
            mFragmentList.add(fragment);
        }

        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        // A limit equal to the tab count keeps every page alive, so switching tabs does not
        // rebuild fragments.
        mPager.setOffscreenPageLimit(size);
        mPager.setOnPageChangeListener(this);
    }

    /**
     *  func : 按钮监听事件
     **/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case resId:
                // The tag holds the tab index set in initTabLineWidth; changing the page fires
                // onPageSelected, which recolors and scrolls the tabs.
                Integer ii = (Integer) v.getTag();
                mPager.setCurrentItem(ii);
                break;
        }
    }

    /***
     * func : ViewPage 动画
     ***/
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * Here offset is the pager's fraction parameter, which hides the field of the same name. When
     * position equals currentIndex the drag goes right, e.g. currentIndex 2, fraction 0.5, tab
     * width 216 gives 0.5*216 + 2*216 = 540; when position is one less it goes left, e.g. fraction
     * 0.25 gives -(0.75)*216 + 432 = 270.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex ==  i && position == i) {
                lp.leftMargin = (int) ((offset * (screenWidth * 1.0 / index)) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                // 页卡1 -> 页卡2 偏移量
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        // Scrolls right just enough to reveal the selected tab's right edge: with a 1080 px view
        // at offset 0 and tab 6 ending at 1512, it scrolls 432 and offset becomes 432.
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(( textView.getRight() - (scrollViewWidth + offset)), 0);
            offset += (textView.getRight() - (scrollViewWidth + offset));
        }
        // Scrolls left when the tab starts before the visible area; going back to tab 0 (left 0)
        // from offset 432 scrolls by -432 to 0.
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy((textView.getLeft() - offset), 0);
            offset += (textView.getLeft() - offset);
        }
        // All titles are grayed first so only the new page's title keeps the highlight color.
        resetTextView();
        TextView textView2 = (TextView) horizonLinear.getChildAt(position);
        textView2.setTextColor(getResources().getColor(R.color.wuse37));
        currentIndex = position;
    }

    /***
     * 单位转换
     * @param dip 传入Dip 将其转换为 px值
     * @return 返回px
     */
    private int dip2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, getResources().getDisplayMetrics());
    }

    /**
     * func : 动态设置初始的偏移量
     * @param size
     */
    @SuppressWarnings("deprecation")
    private void initTabLineWidth(int size) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);

        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            textView.setId(resId);
            textView.setPadding(0, dip2px(10), 0, dip2px(10));
            // Only the first tab starts highlighted, matching the pager's initial item 0.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            }else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            android.widget.LinearLayout.LayoutParams parms = new android.widget.LinearLayout.LayoutParams(screenWidth/index, dip2px(40));
            textView.setLayoutParams(parms);
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /***
     * func : 重置顶部颜色
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            TextView textView = (TextView) horizonLinear.getChildAt(i);
            textView.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 732) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            // A successful toggle reloads the state with request 357, so isNotice and the icon
            // follow the server rather than a local flip.
            if (jsonObj.getIntValue("status") == 200) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10020&pageIndex=1&pageSize="
                        + Config.pageSize, 357, this);
                ToastUtils.showShortCenterToast(this, jsonObj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                JSONObject jsonObject = JSON.parseObject(jsonObj.getString("data"));
                // isopen 0 shows the open-notice icon and arms the next toggle with 1; any other
                // value shows the close icon and arms 0.
                if (jsonObject.getIntValue("isopen") == 0) {
                    isNotice = 1;
                    setOperationImage(R.mipmap.icon_all_open_notice);
                } else {
                    isNotice = 0;
                    setOperationImage(R.mipmap.icon_all_close_notice);
                }
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Both requests share this handler; the loading dialog is closed before the failure is
        // reported.
        Config.setRequestFailure(this, obj);
    }
}
