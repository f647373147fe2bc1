/*
 * Shows design updates as six swipeable fragment pages under a horizontally scrolling row of tab
 * labels, with an indicator line that follows the swipe. onCreate fills the label list, builds one
 * fragment per label and one tab TextView per label, then asks the server for the module's
 * notification setting. The title bar action posts a toggle of that setting and, on success,
 * fetches it again. Page callbacks move the indicator, scroll the tab row so the chosen label
 * stays visible and recolor the labels, sharing currentIndex, offset, screenWidth and isNotice
 * between them.
 */
package com.mobile.cloudcubic.home.design.details;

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
import com.mobile.cloudcubic.home.design.details.fragment.IMDesignDynamicFragment;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计动态
 */
@SuppressLint("HandlerLeak")
public class DesignDynamicActivity extends BaseFragmentActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
    private LinearLayout horizonLinear;
    private HorizontalScrollView horizonScroll;
    private List<String> toplist;
    /**
     * Number of tabs that fit across the screen; each tab and the indicator are screenWidth/index
     * wide, so six tabs overflow the row by one tab width.
     */
    private int index=5;
    /**
     * Selected page, written in onPageSelected and read by onPageScrolled to place the indicator.
     */
    private int currentIndex;
    private int screenWidth;
    /**
     * Scroll distance this class has asked horizonScroll for, summed in onPageSelected rather than
     * read back from the view.
     */
    private int offset=0;//偏移量
    private int scrollViewWidth=0;
    private ViewPager mPager;
    private List<Fragment> mFragmentList;
    private AppFragmentAdapter mFragmentAdapter;
    private ImageView mTabLineIv;//标签指示线
    /**
     * Value posted as isopenorclose; always set to the opposite of the server's isopen, so posting
     * it flips the setting.
     */
    private int isNotice;
    //标签TextView的id
    @IdRes
    final int resId = 100000003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SysApplication.getInstance().addActivity(this);
        // Views must be bound here before initFragement and initTabLineWidth use them.
        initView();
        toplist=new ArrayList<>();
        toplist.add("全部");
        toplist.add("@我的");
        toplist.add("我负责的");
        toplist.add("我参与的");
        toplist.add("我收藏的");
        toplist.add("我发表的");
        // toplist must be filled first; initFragement loops over toplist.size() and ignores its
        // argument for the count.
        initFragement(toplist.size());
        initTabLineWidth(toplist.size());
        setLoadingDiaLog(true);
        // Request code 0x165 sends the reply to the notification-setting branch of onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10031&pageIndex=1&pageSize=" + Config.pageSize, 0x165, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_activity);
    }

    @Override
    protected String setTitleString() {
        return "设计动态";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        setLoadingDiaLog(true);
        Map<String, String> params = new HashMap<>();
        params.put("moduleId", "10031");
        // Example: the server reported isopen 0, so isNotice is 1 and this post asks to turn
        // notifications on.
        params.put("isopenorclose", isNotice + "");
        _Volley().volleyStringRequest_POST("/mobileHandle/users/mymessage.ashx?action=add_openorclose", 0x2dc, params, this);
    }

    private void initView() {
        horizonLinear=(LinearLayout)findViewById(R.id.home_toptab_linear);
        horizonScroll=(HorizontalScrollView)findViewById(R.id.home_toptab_scroll);
        mTabLineIv= (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
    }

    private void initFragement(int size){
        mFragmentList = new ArrayList<>();
        for (int h = 0; h < toplist.size(); h++) {
            mFragmentList.add(new IMDesignDynamicFragment().newInstance(h));
        }
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        /**预加载*/
        mPager.setCurrentItem(0);
        // A limit equal to the page count keeps all six fragments alive after their first load.
        mPager.setOffscreenPageLimit(size);
        mPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case resId:
                // The tag is the tab position set in initTabLineWidth; every tab shares resId, so
                // only the tag tells them apart.
                Integer position = (Integer) v.getTag();
                mPager.setCurrentItem(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 偏移量
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        //根据偏移量所对应TextView移动
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // Only two cases move the line: swiping forward from the current page (position equals
        // currentIndex) or back toward the previous one (position one less). Example with
        // screenWidth 1080: tab width 216; currentIndex 2, position 2, offset 0.5 gives 108 + 432
        // = 540; currentIndex 2, position 1, offset 0.75 gives -54 + 432 = 378.
        for (int h = 0; h < horizonLinear.getChildCount(); h++) {
            if (currentIndex==h&&position==h) {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / index) + currentIndex * (screenWidth / index));
                break;
            } else if (currentIndex==h&&position==h-1) {
                lp.leftMargin=(int) (-(1-offset)*(screenWidth*1.0/index)+currentIndex*(screenWidth/index));
                break;
            }
       }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * 滚动标签栏并高亮选中的标签
     */
    @Override
    public void onPageSelected(int position) {
        // Read here rather than in onCreate because the view has been laid out by the time a page
        // is selected.
        scrollViewWidth=horizonScroll.getWidth();
        TextView textView=(TextView) horizonLinear.getChildAt(position);
        // When the label's right edge lies past the visible right edge, scroll by the overshoot.
        // Example: width 1080, offset 0, sixth tab right 1296, so scroll 216 and offset becomes
        // 216.
        if(scrollViewWidth+offset<textView.getRight()){
            horizonScroll.smoothScrollBy(textView.getRight()-(scrollViewWidth+offset), 0);
            offset+=textView.getRight()-(scrollViewWidth+offset);
        }
        // When the label starts left of the visible area, scroll back so offset equals the label's
        // left edge.
        if(offset>textView.getLeft()){
            horizonScroll.smoothScrollBy(textView.getLeft()-offset, 0);
            offset+=textView.getLeft()-offset;
        }
        // Clear every label's highlight before coloring the selected one.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        // Updated last so later onPageScrolled calls measure from the new page.
        currentIndex=position;
    }

    private int dip2px(int dip) {
        // Converts density-independent pixels to real pixels with the display's metrics.
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }
    /**
     * 初始化指示器宽度和标签
     */
    private void initTabLineWidth(int mFragmentNums) {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Pixel width of the screen, the base for every tab and indicator width.
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = (screenWidth / index);
        /** 设置指示器的宽度和ViewPager标签的宽度 **/
        mTabLineIv.setLayoutParams(lp);
        for(int j=0;j<mFragmentNums;j++){
            TextView textView = new TextView(this);
            textView.setId(resId);
            textView.setPadding(0, dip2px(10), 0, dip2px(10));
            // Only the first label starts highlighted, matching setCurrentItem(0).
            if(j==0){
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            }else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(j));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth/index,
                    dip2px(40));
            textView.setLayoutParams(params);
            textView.setTag(j);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }

    }
    /**
     * 重置颜色
     */
    private void resetTextView() {
        for (int j = 0; j < horizonLinear.getChildCount(); j++) {
            TextView tv = (TextView) horizonLinear.getChildAt(j);
            tv.setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    @Override
    public void onSuccess(String result, int resultCode) {
        // The loading dialog is hidden before either branch runs.
        setLoadingDiaLog(false);
        if (resultCode == 0x2dc) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                // After a successful toggle the setting is fetched again so the icon and isNotice
                // match the server.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/users/message.ashx?action=list&id=10031&pageIndex=1&pageSize=" + Config.pageSize, 0x165, this);
                ToastUtils.showShortCenterToast(this, jsonObj.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObj.getString("msg"));
            }

        } else if (resultCode == 0x165) {
            JSONObject jsonObj = Utils.jsonIsTrue(result);
            if (jsonObj.getIntValue("status") == 200) {
                JSONObject jsonData = JSON.parseObject(jsonObj.getString("data"));
                // Setting closed (isopen 0): show the open icon and prepare isNotice 1 for the
                // next tap; any other value does the reverse.
                if (jsonData.getIntValue("isopen") == 0) {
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
    public void onFailure(Object error, int resultCode) {
        setLoadingDiaLog(false);
        // Failure handling for both request codes is left to Config.
        Config.setRequestFailure(this, error);
    }
}
