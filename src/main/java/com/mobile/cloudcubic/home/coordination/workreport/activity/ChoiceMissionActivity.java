/*
 * Lets the user pick missions across three swipeable tabs and sends the picks back through
 * EventBus. onCreate fills the tab titles, then builds one ChoiseMissionFragment per title for the
 * ViewPager and one clickable TextView per title in the scrolling header. Each check or uncheck
 * arrives as a MissionItem event, which updates the running selection list and both counters. The
 * confirm button drops entries flagged as duplicates, posts the list and closes. The page
 * callbacks keep the sliding underline, the header scroll position and the highlighted title in
 * step with the pager.
 */
package com.mobile.cloudcubic.home.coordination.workreport.activity;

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
import com.mobile.cloudcubic.home.coordination.workreport.bean.MissionItem;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.ChoiseMissionFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选择任务
 */
public class ChoiceMissionActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {


    /**
     * Tab titles, in header order; the text of each title decides which fragment index its page
     * gets.
     */
    private List<String> toplist=new ArrayList<>();
    /**
     * Divisor for the tab and underline widths, set apart from toplist's size; with the three
     * titles added in onCreate, each tab gets a third of the screen width.
     */
    private int index=3;//顶部菜单选项卡的数量
    /**
     * Selections in arrival order; the same id can appear twice, and the later copy has isBox set
     * to 1.
     */
    private ArrayList<MissionItem> list=new ArrayList<>();//选择到的任务

    // 顶部导航栏
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private ImageView mTabLineIv;//滑动线条
    private ViewPager mPager;//滑动页面
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    private TextView isSelectTv;
    private TextView checkTv;

    /**
     * 用来识别是哪个界面显示哪个数据
     */
    private int currentIndex;
    /**
     * 屏幕分辨率的宽度
     */
    private int screenWidth;

    /**
     * Horizontal scroll position of the header in pixels, as onPageSelected tracks it; it is only
     * updated there and is never read back from the scroll view.
     */
    private int offset = 0;

    private int scrollViewWidth = 0;//水平滑动控件的宽度

    /**
     * Every header tab gets this same id so onClick can route them all to one case; the tag set in
     * initTabLineWidth tells them apart.
     */
    @IdRes
    final int tvId = 100000003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registered here and unregistered in onDestroy; while registered, onEventMainThread
        // receives the selections made in the fragments.
        EventBus.getDefault().register(this);

        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        isSelectTv = (TextView) findViewById(R.id.tv_is_select);
        checkTv = (TextView) findViewById(R.id.tv_check);

        isSelectTv.setOnClickListener(this);
        checkTv.setOnClickListener(this);

        toplist.add("我的任务");
        toplist.add("全部任务");
        toplist.add("已结束");

        // Fragments are built before the header tabs, and both read toplist, so the titles must be
        // added first.
        initFragement(toplist.size());
        initTabLineWidth(toplist.size());
    }


    /**
     * even通知
     *
     * @param entity
     */
    public void onEventMainThread(MissionItem entity) {
        if (entity != null) {
            // A checked item is always appended; if its id is already listed, it is first flagged
            // with isBox = 1. Example: the list holds id 7 and another id 7 arrives checked, so it
            // is stored with isBox 1, the list size becomes 2, and confirm later drops it.
            if (entity.isCheck == 1) {//说明勾选了
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).id == entity.id) {
                        entity.isBox = 1;
                        break;
                    }
                }

                list.add(entity);
            } else {//说明取消勾选
                // Unchecking removes only the last entry with a matching id.
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (list.get(i).id == entity.id) {
                        list.remove(i);
                        break;
                    }
                }
            }

            // Both counters show the raw list size, so duplicate entries are counted until confirm
            // filters them out.
            isSelectTv.setText("已选择：" + list.size() + "个任务");
            checkTv.setText("确定(" + list.size() + ")");
        }
    }


    private void initFragement(int size) {
        mFragmentList = new ArrayList<Fragment>();
        // Titles map to fragment index 0, 1 and 2; a title that matches none of the three gets no
        // page.
        for (int i = 0; i < size; i++) {
            if(toplist.get(i).equals("我的任务")){
                ChoiseMissionFragment mFragment = new ChoiseMissionFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("index",0);
                mFragment.setArguments(bundle);
                mFragmentList.add(mFragment);
            }else if(toplist.get(i).equals("全部任务")){
                ChoiseMissionFragment mFragment = new ChoiseMissionFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("index",1);
                mFragment.setArguments(bundle);
                mFragmentList.add(mFragment);
            }else if(toplist.get(i).equals("已结束")){
                ChoiseMissionFragment mFragment = new ChoiseMissionFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("index",2);
                mFragment.setArguments(bundle);
                mFragmentList.add(mFragment);
            }
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        try {
            mPager.setAdapter(mFragmentAdapter);
            // With a limit equal to the page count, all pages stay alive off screen, so switching
            // tabs does not recreate fragments.
            mPager.setOffscreenPageLimit(size);
            mPager.setOnPageChangeListener(this);
        }catch (Exception e){
            // If the pager setup throws, the user is told and the screen closes rather than
            // showing an empty pager.
            ToastUtils.showShortCenterToast(ChoiceMissionActivity.this, "选择任务程序异常，请重新打开");
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case tvId:         //头部可滑动选项卡
                try {
                    // The tag is the tab position set in initTabLineWidth; any failure while
                    // casting or paging is ignored.
                    Integer ii = (Integer) v.getTag();
                    mPager.setCurrentItem(ii);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_check://确定
                try {
                    // The iterator and the counter advance together: i counts the kept entries, so
                    // the i-- after a removal keeps the loop running once per element. Example:
                    // for [a, b(isBox 1), c], i=0 keeps a, i=1 removes b and falls back to 0, then
                    // i=1 < size 2 reads c.
                    Iterator<MissionItem> it = list.iterator();
                    for (int i = 0; i < list.size(); i++) {
                        if (it.next().isBox == 1) {
                            it.remove();
                            i--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Posts the whole ArrayList as the event object and then closes the screen.
                EventBus.getDefault().post(list);//发送选择到的数据
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreateView(Bundle arg0) {
        setContentView(R.layout.home_workreport_choisemission_activity);
    }

    @Override
    protected String setTitleString() {
        return "选择任务";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, obj);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        //当页面发生滑动的时候，滑动线跟着移动
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();

        // Inside this method, offset is the page-fraction parameter, which hides the scroll offset
        // field. The loop only acts on the tab equal to currentIndex: position equals that tab
        // while the pager moves toward the next page, and is one less while it moves back toward
        // the previous one.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                // Example with screenWidth 1080 and index 3 (tabs 360 px wide): currentIndex 0,
                // position 0 and offset 0.5 give 0.5 * 360 + 0 = 180.
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                // Example: currentIndex 1, position 0 and offset 0.25 give -(0.75) * 360 + 360 =
                // 90, so the line slides left toward tab 0.
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 页面选中时，滚动选项卡使其可见并高亮
     */
    @Override
    public void onPageSelected(int position) {
        // Scrolls the header just far enough to bring the selected tab into view, then records the
        // new position in the offset field.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        // Example: the view is 1080 wide, offset is 0 and the tab's right edge is at 1440, so the
        // header scrolls by 360 and offset becomes 360.
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (textView.getRight() - (scrollViewWidth + offset));
        }
        // If the tab starts left of the visible area, the header scrolls back so the tab's left
        // edge sits at the view's left, and offset becomes textView.getLeft().
        if (this.offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset = offset + (textView.getLeft() - offset);
        }
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));//选中选项卡字体颜色
        // Remembered so that onPageScrolled knows which tab the underline starts from.
        currentIndex = position;
    }

    /**
     * 重置颜色
     */
    @SuppressWarnings("deprecation")
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));//选项卡字体颜色
        }
    }


    private void initTabLineWidth(int size) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Screen width in pixels; the tabs and the underline each take screenWidth / index, for
        // example 1080 / 3 = 360.
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / index;
        mTabLineIv.setLayoutParams(lp);
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            textView.setId(tvId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // Only the first tab starts highlighted, matching the pager's initial page 0.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / index, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(params);
            // The tab position, read back in onClick to switch pages.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }


}
