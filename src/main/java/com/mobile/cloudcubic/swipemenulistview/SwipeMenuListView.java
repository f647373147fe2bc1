package com.mobile.cloudcubic.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 功能描述:可左滑露出菜单的ListView
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private SwipeMenuLayout mTouchView;
    private float mDownX;
    private float mDownY;
    private int mDownOffset;
    private boolean mSwiping;
    private int mTouchSlop;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(getContext(), adapter, this));
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    void createMenu(SwipeMenu menu) {
        if (mMenuCreator != null) {
            mMenuCreator.create(menu);
        }
    }

    void onMenuItemClick(int position, SwipeMenu menu, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
        }
        if (!keepOpen && mTouchView != null) {
            mTouchView.closeMenu();
        }
    }

    // 关闭已展开的菜单
    public void closeMenu() {
        if (mTouchView != null) {
            mTouchView.closeMenu();
        }
    }

    public void smoothOpenMenu(int position) {
        View view = getChildAt(position - getFirstVisiblePosition());
        if (view instanceof SwipeMenuLayout) {
            if (mTouchView != null && mTouchView != view) {
                mTouchView.closeMenu();
            }
            mTouchView = (SwipeMenuLayout) view;
            mTouchView.openMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            handleDown(ev);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void handleDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        View view = getChildAt(position - getFirstVisiblePosition());
        SwipeMenuLayout touched = view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
        if (mTouchView != null && mTouchView != touched && mTouchView.getOffset() > 0) {
            mTouchView.closeMenu();
        }
        mTouchView = touched;
        mDownOffset = mTouchView == null ? 0 : mTouchView.getOffset();
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        if (mTouchView == null || !mTouchView.hasMenu()) {
            return false;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        if (!mSwiping && dx > mTouchSlop && dx > dy) {
            mSwiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalSwipe(ev)) {
                    mTouchView.swipe(mDownOffset + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    mTouchView.openOrClose();
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
