/*
 * Lists information-release categories as a row of scrollable tabs over a ViewPager, with one
 * InformationFragment per category, and lets the user pick a category to publish to. onCreate
 * builds the views and sends the type request with tag 355. setMobileContent parses the categories
 * into entityList, then initTabLineWidth creates the tab TextViews and initFragement creates the
 * pages, both sized by the same count. Tab clicks move the pager, and the pager's scroll and
 * select callbacks slide the underline, scroll the tab strip and recolour the tabs. At most five
 * tabs share the screen width, fewer when there are fewer categories.
 */
package com.mobile.cloudcubic.free.information;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.mobile.cloudcubic.free.information.news.activity.AddAnnounceActivity;
import com.mobile.cloudcubic.free.information.news.fragment.InformationFragment;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *  公告通知发布
 */
@SuppressLint("HandlerLeak")
public class InformationDeliveryActivity extends BaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager mPager; // using ViewPager for Page
    private AppFragmentAdapter mFragmentAdapter; // Fragment Adapter
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private Button mNewsAddBtn;
    /**
     * Filled from the type response; its order gives both the tab order and the page order.
     */
    private List<EntityType> entityList = new ArrayList<>(); // 记录列表
    private List<Fragment> mFragmentList = new ArrayList<>(); // Tab pager List
    private ImageView mTabLineIv; // TabLine ImageView
    /**
     * index is how many tabs share the screen width: 5 by default, lowered to the category count
     * when that is smaller. currentIndex is the selected page, and isShow is a server flag
     * forwarded to AddAnnounceActivity.
     */
    private int index = 5, screenWidth, currentIndex, isShow;
    /**
     * offset is how far onPageSelected has scrolled the tab strip, in pixels; scrollViewWidth is
     * the strip's visible width, read again on each page change.
     */
    private int offset = 0, scrollViewWidth = 0;
    @IdRes
	int textId = 100000003;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // An optional title extra replaces the default title.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            setTitleContent(getIntent().getStringExtra("title")); // 设置标题
        }
        initView();
        setLoadingDiaLog(true);
        // The response with tag 355 builds the tabs and pages; until it arrives the pager has no
        // adapter.
        _Volley().volleyRequest_GET("/newmobilehandle/NewsInfos.ashx?action=type", 355, this);
    }

    private void initView() {
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        mNewsAddBtn = (Button) findViewById(R.id.news_add_btn);
        mNewsAddBtn.setOnClickListener(this);
    }

    /**
     * Called right after initTabLineWidth with the same count, so page i lines up with tab child
     * i, which onPageSelected relies on.
     */
    private void initFragement(int indexSize) {
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < indexSize; i++) {
            InformationFragment fragment = new InformationFragment();
            Bundle bundle = new Bundle();
            // Each page receives its category's id and title as arguments.
            bundle.putInt("id", entityList.get(i).id);
            bundle.putString("title", entityList.get(i).title);
            fragment.setArguments(bundle);
            mFragmentList.add(fragment);
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        mPager.setCurrentItem(0); // Show the first item
        // With the limit equal to the page count, no page is torn down while swiping, so each
        // fragment keeps its loaded state.
        mPager.setOffscreenPageLimit(indexSize); // Cache all pages
        mPager.setOnPageChangeListener(this); // Register listening events
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(String response, int tag) {
        setLoadingDiaLog(false);
        if (tag == 355) {
            setMobileContent(response);
        }
    }

    @Override
    public void onFailure(Object error, int tag) {
        setLoadingDiaLog(false);
        Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_decoration_activity);
    }

    @Override
    protected String setTitleString() {
        return "信息发布";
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
            case R.id.news_add_btn: {
                ActionSheetDialog action = new ActionSheetDialog(this);
                action.builder();
                action.setTitle("请选择信息发布的分类");
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                // One sheet item is added per category; each listener captures its own final
                // entity, so the chosen item opens AddAnnounceActivity with that category's title
                // and id.
                for (int i = 0; i < entityList.size(); i++) {
                    final EntityType entity = entityList.get(i);
                    action.addSheetItem("发布" + entity.title, ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(InformationDeliveryActivity.this, AddAnnounceActivity.class);
                                    intent.putExtra("title", entity.title);
                                    intent.putExtra("typeId", entity.id);
                                    intent.putExtra("isShow", isShow);
                                    intent.putExtra("addtype", 1);
                                    startActivity(intent);
                                }
                            });
                }
                action.show();
                break;
            }
            case 100000003: {
                // The tag set in initTabLineWidth is the tab's position, which is also its page
                // index.
                Integer ii = (Integer) v.getTag(); // 获取当前点击的位置
                mPager.setCurrentItem(ii); // 指到当前位置，页面变化时可以受控制
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        // Moves the underline with the finger. Each tab is screenWidth / index wide, so 1080 px
        // with index 5 gives 216. Swiping forward from currentIndex 2 (position 2) at offset 0.5
        // gives leftMargin 0.5*216 + 2*216 = 540. Swiping back (position 1) at offset 0.25 gives
        // -0.75*216 + 432 = 270.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Only the child at currentIndex can match; when position is neither the current page nor
        // the one before it, the margin is left unchanged.
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                lp.leftMargin = (int) (offset * ((1.0 * screenWidth) / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex == i && position == i - 1) {
                lp.leftMargin = (int) (-(1 - offset) * ((1.0 * screenWidth) / index)
                        + currentIndex * (screenWidth / index));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    @Override
    public void onPageSelected(int position) {
        // If the selected tab's right edge lies past the visible window, the strip scrolls right
        // by the overflow. For example, with width 1080, offset 0 and a right edge of 1296, it
        // scrolls 216 and offset becomes 216.
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        if (scrollViewWidth + offset < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset += (textView.getRight() - (scrollViewWidth + offset));
        }
        // If the tab's left edge is left of the scrolled position, the strip scrolls back until
        // that edge lines up with the window's start, and offset then equals getLeft.
        if (offset > textView.getLeft()) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset += textView.getLeft() - offset;
        }
        // Every tab is reset to the normal colour before the selected one is highlighted, so only
        // one tab shows the selected colour.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        // Stored last so that onPageScrolled measures the underline from the newly selected page.
        currentIndex = position;
    }

    /**
     * Sets screenWidth, which onPageScrolled also uses, then sizes the underline and each tab to
     * screenWidth / index with integer division. For example, 1080 with 3 categories gives 360-px
     * tabs that fill the screen.
     */
    private void initTabLineWidth(int indexSize) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics); // Get screen display parameters
        screenWidth = dpMetrics.widthPixels; // Screen width

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = (screenWidth / index);
        mTabLineIv.setLayoutParams(lp);

        for (int i = 0; i < indexSize; i++) {
        	TextView textView = new TextView(this);
            textView.setId(textId); // TextView's id
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // The first tab starts highlighted because the pager opens on page 0.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(entityList.get(i).title); // TextView content
            textView.setTextSize(14); // TextView size
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / index,
                    ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(params);
            textView.setTag(i); // 为了后续设置FragementView显示的位置
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * One category from the type response; setMobileContent fills id and title from each row's id
     * and name fields.
     */
    public class EntityType {
        public int id;
        public String title;
        public int sortId; // 排序id
    }

    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    private void setMobileContent(String response) {
        JSONObject jsonObject = Utils.jsonIsTrue(response);
        // A status other than 200 shows msg in a dialog and builds no tabs or pages.
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            isShow = data.getIntValue("isShow");
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            // A missing rows array leaves entityList empty, which leads to the empty-state dialog
            // below.
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    EntityType model = new EntityType();
                    model.id = obj.getIntValue("id");
                    model.title = obj.getString("name");
                    entityList.add(model);
                }
            }
            int indexSize = entityList.size();
            // 防止当分类小于5时
            if (indexSize < 5) {
                // With 3 categories, index becomes 3, so each tab takes a third of the screen.
                index = indexSize;
            }
            // index is 0 only when no category was parsed; alertFins then shows the notice instead
            // of building an empty pager.
            if (index == 0) {
                DialogBox.alertFins(this, "暂无信息发布");
            } else {
                initTabLineWidth(indexSize);
                initFragement(indexSize);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fragment list is released and the page listener removed, so the pager no longer
        // calls back into this activity.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        mPager.removeOnPageChangeListener(this); // 取消监听
    }
}
