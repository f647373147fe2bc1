/*
 * A banner carousel in which a ViewPager fills the frame and a half-transparent title bar lies
 * over its bottom edge. setImagesUrl stores the address and title arrays and installs an adapter
 * that builds one center-cropped ImageView per address, loaded through ImagerLoaderUtil. It then
 * shows the first title and restarts the auto-advance runnable. That runnable turns to the next
 * page every four seconds on the main looper and wraps from the last page back to the first, and
 * each page change updates the title. removeCallbacksAndMessages stops the cycle.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 功能描述:轮播图：按地址加载图片，自动翻页，可附标题
 */
public class ViewPagerNer extends FrameLayout {
    /**
     * Milliseconds between automatic page turns; also the wait before the first turn after data is
     * set.
     */
    private static final long DELAY = 4000;
    private ViewPager mPager;
    private TextView mTitleTx;
    private String[] mUrls = new String[0];
    private String[] mTitles;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mAuto = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while there are at least two pages; with zero or one address the
            // chain ends and restarts only in setImagesUrl.
            if (mUrls.length > 1) {
                // The modulo wraps the index: on page 2 of 3, (2 + 1) % 3 = 0, so the pager
                // scrolls back to the first page.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.length, true);
                mHandler.postDelayed(this, DELAY);
            }
        }
    };

    public ViewPagerNer(Context context) {
        this(context, null);
    }

    public ViewPagerNer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleTx = new TextView(context);
        mTitleTx.setTextColor(Color.WHITE);
        mTitleTx.setBackgroundColor(Color.parseColor("#66000000"));
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        mTitleTx.setPadding(pad, pad, pad, pad);
        // Stays hidden until a page that has a non-null title is shown.
        mTitleTx.setVisibility(GONE);
        addView(mTitleTx, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
    }

    private void showTitle(int position) {
        // Titles are optional and may be fewer than the addresses; a position past the array or
        // with a null entry hides the bar rather than keeping the previous title.
        if (mTitles != null && position < mTitles.length && mTitles[position] != null) {
            mTitleTx.setText(mTitles[position]);
            mTitleTx.setVisibility(VISIBLE);
        } else {
            mTitleTx.setVisibility(GONE);
        }
    }

    // 设置图片地址与标题（标题可为 null）
    public void setImagesUrl(String[] urls, String[] titles) {
        // A null array is replaced by an empty one so getCount and the runnable's length check
        // never meet null.
        mUrls = urls == null ? new String[0] : urls;
        mTitles = titles;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The ImageView returned by instantiateItem is itself the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each address goes through Utils.getImageFileUrl before loading.
                ImagerLoaderUtil.getInstance(getContext()).displayMyImage(Utils.getImageFileUrl(mUrls[position]), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The title for the first page is set directly here, because the page listener only
        // reports later changes.
        showTitle(0);
        // Removing first keeps one pending runnable across repeated calls; two chains would turn
        // pages twice as often.
        mHandler.removeCallbacks(mAuto);
        mHandler.postDelayed(mAuto, DELAY);
    }

    // 停止自动翻页
    public void removeCallbacksAndMessages() {
        // Clears every pending callback on this handler, mAuto included; auto-advance resumes only
        // when setImagesUrl runs again.
        mHandler.removeCallbacksAndMessages(null);
    }
}
