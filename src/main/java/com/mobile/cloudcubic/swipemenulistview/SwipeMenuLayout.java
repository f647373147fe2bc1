package com.mobile.cloudcubic.swipemenulistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * 功能描述:一行的容器：内容在左，菜单藏在右侧，横向滑动时露出
 */
public class SwipeMenuLayout extends FrameLayout {
    private View mContentView;
    private SwipeMenuView mMenuView;
    private int mOffset;
    private int position;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView) {
        super(contentView.getContext());
        mContentView = contentView;
        mMenuView = menuView;
        mMenuView.setLayout(this);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mContentView.getLayoutParams() == null) {
            mContentView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(mContentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentView.getLayoutParams().height));
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public SwipeMenuView getMenuView() {
        return mMenuView;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        mMenuView.setPosition(position);
    }

    public boolean isOpen() {
        return mOffset > 0 && mOffset >= mMenuView.getMenuWidth();
    }

    public boolean hasMenu() {
        return mMenuView.getMenuWidth() > 0;
    }

    // 按手指移动距离拉出菜单（dx<0 向左）
    public void swipe(int offset) {
        int max = mMenuView.getMenuWidth();
        mOffset = Math.max(0, Math.min(offset, max));
        requestLayout();
    }

    public int getOffset() {
        return mOffset;
    }

    public void openMenu() {
        swipe(mMenuView.getMenuWidth());
    }

    public void closeMenu() {
        swipe(0);
    }

    // 松手时：拉出过半则展开，否则收起
    public void openOrClose() {
        if (mOffset > mMenuView.getMenuWidth() / 2) {
            openMenu();
        } else {
            closeMenu();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = mContentView.getMeasuredWidth();
        }
        int height = mContentView.getMeasuredHeight();
        mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuView.getMenuWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        mContentView.layout(-mOffset, 0, width - mOffset, mContentView.getMeasuredHeight());
        mMenuView.layout(width - mOffset, 0, width - mOffset + mMenuView.getMenuWidth(), mContentView.getMeasuredHeight());
    }
}
