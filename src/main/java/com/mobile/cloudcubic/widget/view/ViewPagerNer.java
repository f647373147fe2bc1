package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

/**
 * 图片轮播控件：ViewPager + 圆点指示，每隔3秒自动切换下一张
 */
public class ViewPagerNer extends FrameLayout implements ViewPager.OnPageChangeListener {

    private static final long DELAY = 3000;

    private ViewPager mPager;
    private LinearLayout mDotLinear;
    private TextView mTitleTx;
    private String[] mImages = new String[0];
    private String[] mTitles;
    private Handler mHandler = new Handler();
    private Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (mImages.length > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mImages.length);
                mHandler.postDelayed(this, DELAY);
            }
        }
    };

    public ViewPagerNer(Context context) {
        super(context);
        init(context);
    }

    public ViewPagerNer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(6);
        bottom.setPadding(pad, pad, pad, pad);
        mTitleTx = new TextView(context);
        mTitleTx.setTextColor(Color.WHITE);
        mTitleTx.setShadowLayer(2, 1, 1, Color.BLACK);
        mTitleTx.setVisibility(GONE);
        bottom.addView(mTitleTx);
        mDotLinear = new LinearLayout(context);
        mDotLinear.setOrientation(LinearLayout.HORIZONTAL);
        bottom.addView(mDotLinear);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        mPager.addOnPageChangeListener(this);
    }

    /**
     * 设置轮播图片地址（相对地址按图片域名补全），titles可为null
     */
    public void setImagesUrl(String[] imagesUrl, String[] titles) {
        mHandler.removeCallbacks(mTurnTask);
        mImages = imagesUrl == null ? new String[0] : imagesUrl;
        mTitles = titles;
        mDotLinear.removeAllViews();
        for (int i = 0; i < mImages.length; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
            lp.setMargins(dp(3), 0, dp(3), 0);
            mDotLinear.addView(dot, lp);
        }
        mPager.setAdapter(new ImageAdapter());
        onPageSelected(0);
        mHandler.postDelayed(mTurnTask, DELAY);
    }

    /**
     * 停止自动轮播（页面销毁时调用）
     */
    public void removeCallbacksAndMessages() {
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度未给定时按宽度的一半显示
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mDotLinear.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            mDotLinear.getChildAt(i).setBackgroundDrawable(shape);
        }
        if (mTitles != null && position < mTitles.length) {
            mTitleTx.setVisibility(VISIBLE);
            mTitleTx.setText(mTitles[position]);
        } else {
            mTitleTx.setVisibility(GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImagerLoaderUtil.getInstance(getContext()).displayMyImage(Utils.getImageFileUrl(mImages[position]), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
