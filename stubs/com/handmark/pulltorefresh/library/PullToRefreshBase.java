// Stand-in for the pull-to-refresh library's PullToRefreshBase: a vertical layout holding the refreshable
// view between two small labels; a drag at the top or bottom edge (as the Mode allows) shows the labels
// and, once far enough, calls the refresh listener; onRefreshComplete hides them again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int NONE = 0, START = 1, END = 2;

    private final T mRefreshableView;
    private final TextView mHeaderLabel;
    private final TextView mFooterLabel;
    private final Labels mStartLabels = new Labels("下拉刷新", "松开刷新", "正在加载...");
    private final Labels mEndLabels = new Labels("上拉加载", "松开加载", "正在加载...");
    private final int mTouchSlop;
    private final float mTriggerDistance;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mInitialY;
    private int mPulling = NONE;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * getResources().getDisplayMetrics().density;
        mHeaderLabel = newLabel(context);
        mFooterLabel = newLabel(context);
        mRefreshableView = createRefreshableView(context);
        super.addView(mHeaderLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLabel, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    private static TextView newLabel(Context context) {
        TextView label = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        label.setPadding(pad, pad, pad, pad);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(13);
        label.setTextColor(Color.parseColor("#555555"));
        label.setBackgroundColor(Color.parseColor("#F2F2F2"));
        label.setVisibility(GONE);
        return label;
    }

    /** Children declared inside this view in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup && child != mRefreshableView
                && child != mHeaderLabel && child != mFooterLabel) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mStartLabels.pull = pullLabel;
                if (includeEnd) mEndLabels.pull = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mStartLabels.refreshing = refreshingLabel;
                if (includeEnd) mEndLabels.refreshing = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mStartLabels.release = releaseLabel;
                if (includeEnd) mEndLabels.release = releaseLabel;
            }
        };
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh: hides the labels and allows the next pull. */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mPulling = NONE;
        mHeaderLabel.setVisibility(GONE);
        mFooterLabel.setVisibility(GONE);
    }

    private boolean allowsStart() {
        return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
    }

    private boolean allowsEnd() {
        return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
    }

    /** Which edge a drag of dy starts a pull from, or NONE. */
    private int pullFor(float dy) {
        if (mRefreshing) {
            return NONE;
        }
        if (dy > mTouchSlop && allowsStart() && !mRefreshableView.canScrollVertically(-1)) {
            return START;
        }
        if (dy < -mTouchSlop && allowsEnd() && !mRefreshableView.canScrollVertically(1)) {
            return END;
        }
        return NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPulling = NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == NONE) {
                    mPulling = pullFor(ev.getY() - mInitialY);
                }
                return mPulling != NONE;
            default:
                return mPulling != NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mInitialY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mPulling = NONE;
                return mMode != Mode.DISABLED && !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                if (mPulling == NONE) {
                    mPulling = pullFor(dy);
                }
                if (mPulling != NONE) {
                    Labels labels = mPulling == START ? mStartLabels : mEndLabels;
                    TextView label = mPulling == START ? mHeaderLabel : mFooterLabel;
                    label.setText(Math.abs(dy) >= mTriggerDistance ? labels.release : labels.pull);
                    label.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPulling != NONE && Math.abs(dy) >= mTriggerDistance) {
                    startRefreshing(mPulling);
                } else if (!mRefreshing) {
                    onRefreshComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!mRefreshing) {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefreshing(int from) {
        mRefreshing = true;
        mPulling = NONE;
        TextView label = from == START ? mHeaderLabel : mFooterLabel;
        label.setText((from == START ? mStartLabels : mEndLabels).refreshing);
        label.setVisibility(VISIBLE);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (from == START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static final class Labels {
        CharSequence pull;
        CharSequence release;
        CharSequence refreshing;

        Labels(CharSequence pull, CharSequence release, CharSequence refreshing) {
            this.pull = pull;
            this.release = release;
            this.refreshing = refreshing;
        }
    }
}
