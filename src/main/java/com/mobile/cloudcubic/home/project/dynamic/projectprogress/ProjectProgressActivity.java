/*
 * Shows a project's construction progress as a strip of status tabs over a ViewPager of
 * ProjectProgressFragment pages, one page per status the server returns. The count request is sent
 * from onCreate and again after the settings screen returns. Its answer lands in onSuccess, which
 * rebuilds the labels and the grid in the drop-down overlay. Only the first answer creates tab
 * views and fragments; later ones relabel and remeasure them. The measured tab widths drive the
 * underline in onPageScrolled and the strip scrolling in onPageSelected, and the arrow view
 * toggles the overlay, whose grid items also switch pages.
 */
package com.mobile.cloudcubic.home.project.dynamic.projectprogress;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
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
import com.mobile.cloudcubic.home.customer.entity.ChangeScreen;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ProjectProgressActivity extends BaseFragmentActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

    private View mTopTabView;
    private ViewPager mPager;
    private ImageView mTabLineIv;
    private HorizontalScrollView horizonScroll;
    private AppFragmentAdapter mFragmentAdapter;
    private LinearLayout horizonLinear;
    private List<Fragment> mFragmentList;
    /**
     * The three lists are indexed by tab position: labels, status ids passed to each fragment, and
     * measured label widths in pixels; the underline and strip scrolling assume they match the tab
     * views one for one.
     */
    private List<String> toplist = new ArrayList<>();//横向listview集合
    private List<Integer> topIdlist = new ArrayList<>();//Id集合
    private List<Integer> toplistviewWidth = new ArrayList<>();//横向listview宽度集合

    private GridViewScroll mTypeChildList;//变化类型
    private View mViewList;//蒙版
    private RelativeLayout mListRela;
    private int mTopTabState;//0为收缩状态
    private int currentIndex;//viewpage 页面  ID 对应
    /**
     * Stays 1 until the first successful count response builds the tabs and fragments, then
     * becomes 2 so later responses only update labels.
     */
    private int pageIndex = 1;
    private String projectId = "";//项目ID
    private String begindate = "";//开始结束
    private String enddate = "";//时间
    private String labelid = "";//标签id
    private String dateflitertype = "-1"; //日期筛选类型，默认-1
    /**
     * Pixel distance this activity has scrolled the tab strip, kept from the smoothScrollBy deltas
     * issued in onPageSelected rather than read from the scroll view.
     */
    private int offset = 0;
    private int scrollViewWidth = 0;
    /**
     * Page that was open when the settings screen returned, restored once the refreshed counts
     * arrive.
     */
    private int mCurrentPosition;
    /**
     * Tab label ids are this value plus the tab index; onClick, initTabLineWidth and onSuccess use
     * the same number as a literal.
     */
    @IdRes
    final int resId = 100000003;//标签起始ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getStringExtra("projectId");
        setOperationImage(R.mipmap.icon_all_screen);
        initView();
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("projectids", TextUtils.isEmpty(projectId) ? "" : projectId);
        _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getconstructionscduleprojectstatusmodulecount",
                357, map, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_projectprogress_activity);
    }

    @Override
    protected String setTitleString() {
        return "项目进度";
    }

    @Override
    protected void onBackClick(View v) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Hands the current filters to the settings screen so it opens with them; the answer comes
        // back in onActivityResult under request code 5476.
        Intent intent = new Intent(ProjectProgressActivity.this, ProjectProgressSettingActivity.class);
        intent.putExtra("fliterdate", dateflitertype);
        intent.putExtra("starttime", begindate);
        intent.putExtra("endtime", enddate);
        intent.putExtra("labelid", labelid);
        intent.putExtra("projectId", projectId);
        startActivityForResult(intent, 5476);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 338 from the settings screen triggers a reload; any other result keeps
        // the current filters.
        if (requestCode == 5476 && resultCode == 338) {
            dateflitertype = data.getStringExtra("fliterdate");
            // Start time, end time and label are always overwritten; an empty start time clears
            // begindate.
            begindate = data.getStringExtra("starttime");
            enddate = data.getStringExtra("endtime");
            labelid = data.getStringExtra("labelid");
            // The current page is saved and the pager moved to page 0 before reloading; onSuccess
            // later jumps back to the saved page once labels are refreshed.
            mCurrentPosition = mPager.getCurrentItem();
            mPager.setCurrentItem(0);

            setLoadingDiaLog(true);
            Map<String, String> map = new HashMap<>();
            map.put("begindate", begindate);
            map.put("enddate", enddate);
            map.put("labelidstr", labelid);
            map.put("projectids", projectId);
            // The date filter type travels in the query string, while dates, label ids and project
            // ids go in the POST body; tag 357 routes the answer to the same branch of onSuccess
            // as the first load.
            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=getconstructionscduleprojectstatusmodulecount&dateflitertype=" + dateflitertype,
                    357, map, this);
        }
    }

    //头部viewPager
    private void initView() {
        mTopTabView = findViewById(R.id.top_tab_view);
        mTopTabView.setOnClickListener(this);
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);

        mListRela = (RelativeLayout) findViewById(R.id.list_rela);
        mTypeChildList = (GridViewScroll) findViewById(R.id.screen_grid_view);
        mViewList = findViewById(R.id.list_view);
        mViewList.setOnClickListener(this);
        mTypeChildList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid items are built in the same order as the tabs, so a grid position is a page index.
        mPager.setCurrentItem(position);
    }


    /**
     * viewpager
     *
     * @param Size 实例化Fragement
     */
    private void initFragement(int Size) {
        // Creates one fragment per label, each given the status id at the same index; the Size
        // argument only sets the offscreen limit, so passing the label count keeps every page
        // alive.
        mFragmentList = new ArrayList<Fragment>();
        for (int p = 0; p < toplist.size(); p++) {
            mFragmentList.add(new ProjectProgressFragment().newInstance(projectId, topIdlist.get(p)));
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0);
        mPager.setOffscreenPageLimit(Size);//预加载全部页面
        mPager.setOnPageChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        // Tab labels carry their index as tag and 100000003 plus that index as id, so a matching
        // view jumps straight to its page; other views fall through to the switch.
        if (v.getTag() != null) {
            int i = 100000003 + (Integer) v.getTag();
            if (v.getId() == i) {
                Integer ii = (Integer) v.getTag();
                mPager.setCurrentItem(ii);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.list_view://蒙版
                // Tapping the dimmed mask collapses the overlay and rotates the arrow from 180
                // back to 0 degrees; setFillAfter keeps the final angle after the 200 ms
                // animation.
                mTopTabState = 0;
                RotateAnimation ra = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                ra.setFillAfter(true);
                ra.setDuration(200);
                mTopTabView.startAnimation(ra);
                mListRela.setVisibility(View.GONE);
                break;
            case R.id.top_tab_view://滑动转状态
                // mTopTabState flips between 0 (collapsed) and 1 (expanded); each flip turns the
                // arrow half a turn the matching way and shows or hides the overlay.
                if (mTopTabState == 0) {
                    mTopTabState = 1;
                    RotateAnimation ran = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ran.setFillAfter(true);
                    ran.setDuration(200);
                    mTopTabView.startAnimation(ran);
                    mListRela.setVisibility(View.VISIBLE);
                } else {
                    mTopTabState = 0;
                    RotateAnimation ra2 = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                    ra2.setFillAfter(true);
                    ra2.setDuration(200);
                    mTopTabView.startAnimation(ra2);
                    mListRela.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int arg2) {
        // Moves the underline during a swipe using widths from initTabLineWidth. Example with
        // widths 100, 80, 120 and currentIndex 1: swiping on from page 1 at offset 0.5 gives
        // position 1 and leftMargin 100 + 0.5 * 80 = 140; swiping back toward page 0 gives
        // position 0 and leftMargin 100 - 0.5 * 100 = 50. If neither case matches, the margin
        // stays as it was.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();

        for (int i = 0; i < horizonLinear.getChildCount(); i++) {

            if (currentIndex == i && position == i) {

                int mRemaining = 0;//余下
                for (int k = 0; k < currentIndex; k++) {
                    mRemaining += toplistviewWidth.get(k);
                }
                // Here offset is the swipe fraction parameter, which hides the field of the same
                // name.
                lp.leftMargin = (int) (mRemaining + offset * (toplistviewWidth.get(i)));

                break;
            } else if (currentIndex == i && position == i - 1) {
                int mRemaining = 0;//余下
                for (int k = 0; k < currentIndex; k++) {
                    mRemaining += toplistviewWidth.get(k);
                }
                lp.leftMargin = (int) (mRemaining - (1 - offset) * (toplistviewWidth.get(i - 1)));
                break;
            }
        }
        // The width follows the page at the left of the swipe, position, with no interpolation, so
        // it changes in one step when position changes.
        lp.width = toplistviewWidth.get(position);
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {

        // Keeps the selected label inside the visible strip using the tracked offset. Example:
        // with a strip 300 px wide, offset 0 and a label right edge at 380, it scrolls by 80 and
        // sets offset to 80; a later label whose left edge is 50 then scrolls by -30 and sets
        // offset to 50.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
           /*滚动一排*/
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + (textView.getRight() - (scrollViewWidth + offset));
        }
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset = offset + (textView.getLeft() - offset);
        }
        // 设置Tab按钮位置及Tab按钮显示状态
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        // Recorded after recolouring so that onPageScrolled measures later swipes from this page;
        // resetTextView greys every label before the selected one is highlighted.
        currentIndex = position;
    }


    /**
     * dip转为PX
     */
    private int dip2px(int dip) {
        // Converts dp to pixels using the screen density, so 10 dp at density 2.0 gives 20 px; the
        // cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * 创建顶部标签并记录各标签宽度
     */
    private void initTabLineWidth(int i) {

        // Clearing first keeps the width list and the child views in step when tabs are rebuilt,
        // since a width's index must equal its child's index.
        toplistviewWidth.clear();
        horizonLinear.removeAllViews();
        for (int j = 0; j < i; j++) {
            TextView textView = new TextView(this);
            textView.setId(100000003 + j);
            textView.setPadding(dip2px(10), dip2px(10), dip2px(10), dip2px(10));
            textView.setText(toplist.get(j));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(40));
            textView.setLayoutParams(params);
            textView.setTag(j);
            textView.setOnClickListener(this);
            // Measuring with no size limit gives each label its natural width before layout, so
            // the width is known right away; tab 0 starts highlighted and sets the underline
            // width.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if (j == 0) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
                lp.width = textView.getMeasuredWidth();
                mTabLineIv.setLayoutParams(lp);
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            toplistviewWidth.add(textView.getMeasuredWidth());
            horizonLinear.addView(textView);
        }
    }

    /**
     * 重置颜色
     */
    private void resetTextView() {

        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    @Override
    public void onSuccess(String result, int tag) {
        setLoadingDiaLog(false);
        if (tag == 357) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                toplist.clear();
                topIdlist.clear();
                JSONArray jarray = JSON.parseArray(JSON.parseObject(jsonObj.getString("data")).getString("rows"));
                if (jarray != null) {
                    for (int i = 0; i < jarray.size(); i++) {
                        JSONObject obj = JSON.parseObject(jarray.get(i).toString());
                        if (obj != null) {
                            // A row with an empty totalCountStr is skipped entirely, so its id and
                            // its label are dropped together and the lists stay aligned.
                            if (!TextUtils.isEmpty(obj.getString("totalCountStr"))) {
                                topIdlist.add(obj.getIntValue("id"));
                                // A count of "0" shows the bare filter text; any other count is
                                // appended in full-width parentheses, such as （12）.
                                if (obj.getString("totalCountStr").equals("0")) {
                                    toplist.add(obj.getString("fliterStr"));
                                } else {
                                    toplist.add(obj.getString("fliterStr") + "（" + obj.getString("totalCountStr") + "）");
                                }
                            }
                        }
                    }
                }
                // The overlay grid gets a fresh adapter on every response, holding the same labels
                // as the tabs.
                List<ChangeScreen> mList = new ArrayList<ChangeScreen>();

                for (int i = 0; i < toplist.size(); i++) {
                    ChangeScreen entity = new ChangeScreen();
                    entity.name = toplist.get(i);
                    mList.add(entity);
                }

                ProjectProgressScreenTextAdapter mAdapter = new ProjectProgressScreenTextAdapter(ProjectProgressActivity.this, mList);
                mTypeChildList.setAdapter(mAdapter);


                // The first response builds tab views and fragments; later ones look up the
                // existing tab views by id and only reset text and width, so the fragments and
                // their status ids stay as first created.
                if (pageIndex == 1) {
                    pageIndex = 2;
                    initTabLineWidth(toplist.size());
                    initFragement(toplist.size());
                } else {
                    toplistviewWidth.clear();
                    for (int i = 0; i < toplist.size(); i++) {
                        TextView textView = (TextView) findViewById(100000003 + i);
                        textView.setText(toplist.get(i));
                        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        toplistviewWidth.add(textView.getMeasuredWidth());
                    }
                    mPager.setCurrentItem(mCurrentPosition);
                }
            } else {
                // A status other than 200 closes the screen and shows the server's msg text as a
                // toast.
                this.finish();
                ToastUtils.showShortCenterToast(this, jsonObj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the overlay and rotates the arrow back if the overlay is open, otherwise
        // finishes; the back key then returns false, and all other keys go to the superclass.
        boolean b = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mListRela.getVisibility() == View.VISIBLE) {
                mListRela.setVisibility(View.GONE);
                mTopTabState = 0;
                RotateAnimation ra = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                ra.setFillAfter(true);
                ra.setDuration(200);
                mTopTabView.startAnimation(ra);
            } else {
                finish();
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
