/*
 * Provides the home screen list whose first row is a header holding a large image, with a search
 * bar and, depending on the app pack type, a slogan bar stacked over it. Dragging down while the
 * header is fully shown stretches it, and releasing springs it back. onTouchEvent grows the header
 * height from finger movement and keeps mLastScale and mScale up to date. finishPull then decides
 * whether to call the refresh listener before pullBackAnimation shrinks the height to its base
 * value. InternalScrollerListener, installed on the superclass, shifts the image for a parallax
 * effect as the header scrolls away, then forwards callbacks to the listener given through
 * setOnScrollListener; callers feed the search bar through the setters and receive refresh and
 * re-locate requests through OnRefreshListener.
 */
package com.mobile.cloudcubic.home;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;

/**
 * 首页的ListView
 */
public class PullToZoomListView extends ListView {

    /**
     * Quintic ease-out: t is shifted to t-1 and (t-1)^5+1 is returned, so 0 maps to 0 and 1 maps
     * to 1 with the motion front-loaded; t=0.5 gives 1-0.03125=0.96875, so the spring-back covers
     * most of its distance early.
     */
    private static final Interpolator sInterpolator = new Interpolator() {
        public float getInterpolation(float t) {//定时器接口实现
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };
    /**
     * 触摸滑动阈值
     */
    private int mTouchSlop;
    /**
     * 最大的缩放比例
     */
    private final float mMaxScale = 2;
    /**
     * 刷新比例
     */
    private final float REFRESH_SCALE = 1.2f;
    /**
     * 最短回弹时长
     */
    private static final int MIN_SETTLE_DURATION = 200;

    /**
     * 手指触摸的顶部View
     */
    private FrameLayout mHeaderContainer;
    /**
     * 顶部View的高度
     */
    private int mHeaderHeight;
    /**
     * 放置大图
     */
    private ImageView mHeaderImg;
    /**
     * 监听ListView 滑动事件
     */
    private OnScrollListener mScrollListener;
    /**
     * 刷新事件
     */
    private OnRefreshListener mRefreshListener;
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 屏幕高度
     */
    private int mScreenHeight;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth;
    /**
     * 记录上一次触摸的点
     */
    private float mLastMotionY;
    /**
     * Recorded on ACTION_DOWN alongside mLastMotionY; the drag logic reads only the Y value.
     */
    private float mLastMotionX;

    /**
     * Header height over base height as of the last drag step; each move derives the next stretch
     * from it, and ACTION_DOWN reseeds it from the header bottom.
     */
    private float mLastScale;
    /**
     * mLastScale clamped to 1..2; it drives the actual header height, the refresh threshold in
     * finishPull, and the start value and duration of the spring-back.
     */
    private float mScale;
    /**
     * 标记需要取消父类（listview）的事件
     */
    private boolean isNeedCancelParent;

    /**
     * Id of the pointer driving the pull, or INVALID_POINTER after finishPull; it is set on DOWN
     * and again on every MOVE.
     */
    protected int mActivePointerId = INVALID_POINTER;

    private static final int INVALID_POINTER = -1;
    /**
     * 首页顶部容器
     */
    private View inflaView;

    /**
     * 首页最顶部搜索框
     */
    private View homeView;

    /**
     * Stored city read from preferences in init; when non-empty it takes precedence over a plain
     * address in setAddressText.
     */
    private String cityarea;

    private String city;//首页地址
    private double latitude;
    private double longitude;
    private int cloudStatus;//标识电商等其他问题跳转程序

    /**
     * Progress view inflated in init and hidden; the drag handler shows it while stretching, and
     * UP or CANCEL hide it again.
     */
    private View view;

    private RelativeLayout home_color_rela;
    private RelativeLayout head_search_rela;
    private RelativeLayout message_rela;
    private TextView home_address_tx;
    private TextView searchtoser_tx;
    private TextView samllarch_tx;
    private TextView code_tx;
    private TextView sweep_tx;
    private TextView sign_tx;
    private TextView messagenum_tx;
    private TextView news_tx;

    /**
     * Each constructor runs init, which casts the context to Activity, so the view must be created
     * with an Activity context.
     */
    public PullToZoomListView(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        // The located city is read once at construction, so later changes to this preference are
        // not seen by setAddressText.
        SharedPreferences preferences = mContext.getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
        cityarea = preferences.getString("citys", "");//定位城市

        ViewConfiguration configuration = ViewConfiguration.get(context);

        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        //顶部图片的容器
        mHeaderContainer = new FrameLayout(context);
        // The screen size comes from the Activity's display, and the cast below throws if the
        // context is not an Activity.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenHeight = dm.heightPixels;
        mScreenWidth = dm.widthPixels;
        // The base header height keeps a 350:180 width-to-height ratio; on a 1080 px wide screen
        // it is (int)(180/350.0*1080) = 555 px, and all scales below are relative to it.
        mHeaderHeight = (int) (180 / 350.0 * mScreenWidth);
        //将图片容器放入到ListView中
        AbsListView.LayoutParams absLayoutParams = new AbsListView.LayoutParams(mScreenWidth, mHeaderHeight
        );
        // AbsListView.LayoutParams is required here because pullBackAnimation later casts the
        // container's params to that type.
        mHeaderContainer.setLayoutParams(absLayoutParams);

        //创建图片
        mHeaderImg = new ImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // CENTER_CROP lets the image fill the taller container when the header is stretched,
        // cropping it instead of distorting it.
        mHeaderImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeaderImg.setLayoutParams(params);


        view = LayoutInflater.from(context).inflate(R.layout.home_view_progressbar_main, null);
        view.setVisibility(View.GONE);


        inflaView = LayoutInflater.from(context).inflate(R.layout.home_view_slogan_main, null);

        homeView = LayoutInflater.from(context).inflate(R.layout.home_view_head_search, null);


        // Binds and sizes the search bar views; this must run after mScreenWidth is set, since
        // every size is derived from it.
        Adaptation(homeView);

        //将图片放入容器
        mHeaderContainer.addView(mHeaderImg);

        //打包类型为6的版本多了一个顶部栏，不再添加标语栏
        if (ProjectDisUtils.getAppPackType() != 6) {
            mHeaderContainer.addView(inflaView);
        }

        // Added last so the search bar is drawn on top of the image and the slogan in the
        // FrameLayout.
        mHeaderContainer.addView(homeView);


        //将容器加入到ListView 中
        addHeaderView(mHeaderContainer);
        // The internal listener is registered with the superclass directly, because the overridden
        // setOnScrollListener only stores the caller's listener for forwarding.
        super.setOnScrollListener(new InternalScrollerListener());
    }

    /**
     * 首页顶部搜索框经行适配
     */
    private void Adaptation(View view) {
        home_color_rela = (RelativeLayout) view.findViewById(R.id.home_color_rela);
        head_search_rela = (RelativeLayout) view.findViewById(R.id.head_search_rela);
        message_rela = (RelativeLayout) view.findViewById(R.id.message_rela);
        home_address_tx = (TextView) view.findViewById(R.id.home_address_tx);
        searchtoser_tx = (TextView) view.findViewById(R.id.searchtoser_tx);
        samllarch_tx = (TextView) view.findViewById(R.id.samllarch_tx);
        code_tx = (TextView) view.findViewById(R.id.code_tx);
        sweep_tx = (TextView) view.findViewById(R.id.sweep_tx);
        sign_tx = (TextView) view.findViewById(R.id.sign_tx);
        messagenum_tx = (TextView) view.findViewById(R.id.messagenum_tx);
        // Sizes are fractions of the screen width so the bar scales across devices; on a 1080 px
        // screen the bar is (int)(1080*0.095) = 102 px tall and the badge is 43 px square.
        DynamicView.dynamicMarginRela(0, 0, (int) (mScreenWidth * 0.07f), 0, messagenum_tx);
        //顶部搜索框的距离
        DynamicView.dynamicSizeRela(LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.095f), head_search_rela);
        DynamicView.dynamicPadding((int) (mScreenWidth * 0.07f), (int) (mScreenWidth * 0.018f), (int) (mScreenWidth * 0.09f), (int) (mScreenWidth * 0.018f), head_search_rela);
        //消息顶部距离
        DynamicView.dynamicPadding(0, (int) (mScreenWidth * 0.008f), 0, 0, message_rela);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.04f), (int) (mScreenWidth * 0.04f), messagenum_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), LayoutParams.MATCH_PARENT, samllarch_tx);
        //首页推广二维码
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), LayoutParams.MATCH_PARENT, code_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.062f), LayoutParams.MATCH_PARENT, sweep_tx);
        DynamicView.dynamicSizeRela((int) (mScreenWidth * 0.061f), LayoutParams.MATCH_PARENT, sign_tx);

        //重新定位
        home_address_tx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnRefreshListener must be called before the
                // address can be tapped.
                mRefreshListener.onCity();
            }
        });

        //首页搜索框，跳转搜索
        samllarch_tx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each shortcut first checks the login state; without a user it sets
                // Utils.loginError to 5 and opens the login screen instead of the target.
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent searc = new Intent(mContext, HomeNewSearchActivity.class);
                    mContext.startActivity(searc);
                }

            }
        });
        code_tx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent inte = new Intent(mContext, ShowCodeActivity.class);
                    Bundle data = new Bundle();
                    // The code screen gets 2 under "num" inside a nested "data" bundle; the
                    // scanner below gets 1 under the same keys.
                    data.putInt("num", 2);
                    inte.putExtra("data", data);
                    mContext.startActivity(inte);
                }
            }
        });
        sweep_tx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent inte = new Intent(mContext, CaptuActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("num", 1);
                    inte.putExtra("data", data);
                    mContext.startActivity(inte);
                }
            }
        });
        sign_tx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!Utils.isUser((Activity) mContext)) {
                    Utils.loginError = 5;
                    mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
                } else {
                    Intent intentt = new Intent(v.getContext(), SignActivity.class);
                    mContext.startActivity(intentt);
                }
            }
        });
    }

    /**
     * 首页地址
     */
    public void setAddressText(String address) {

        // address must be non-null, since contains is called on it. A "company" or "city" marker
        // is removed and the rest is shown without updating city, so "Xcity" displays "X".
        // Otherwise the stored city wins if present, else the address is shown as is; in both of
        // those cases city records the text shown.
        if (address.contains("company")) {//当前的地址
            home_address_tx.setText(address.replace("company", ""));
        } else if (address.contains("city")) {

            home_address_tx.setText(address.replace("city", ""));
        } else if (!cityarea.equals("")) {
            city = cityarea;
            home_address_tx.setText(cityarea);
        } else {
            city = address;
            home_address_tx.setText(address);
        }
    }

    /**
     * 定位经纬度
     */
    public void setCoordinate(double letite, double longite) {
        latitude = letite;
        longitude = longite;
    }

    /**
     * 消息条数
     */
    public void setMessageText(int count, int cloudStatu) {//消息数量
        cloudStatus = cloudStatu;
        // A count of 0 hides the badge, 1 to 9 show the number, and above 9 shows "9+"; a negative
        // count reaches the last branch and is shown as is.
        if (count == 0) {
            message_rela.setVisibility(View.GONE);
        } else if (count > 9) {
            message_rela.setVisibility(View.VISIBLE);
            messagenum_tx.setText("9+");//显示消息数量
        } else {
            message_rela.setVisibility(View.VISIBLE);
            messagenum_tx.setText(count + "");//显示消息数量
        }
    }

    @Override
    public void setScrollY(int v) {//滚动条颜色
        // Overrides View.setScrollY without calling super: v becomes the alpha of the search bar
        // background instead of scrolling the view. Values above 255 are held at fully opaque, and
        // 128 gives a half-transparent dark gray.
        if (v > 255) {
            home_color_rela.setBackgroundColor(Color.argb(255, 57, 58, 62));
        } else {
            home_color_rela.setBackgroundColor(Color.argb(v, 57, 58, 62));
        }
    }

    @Override
    /***
     * 重写父类ListView 的触摸事件
     */
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float x;
        float y;
        int pointerId;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starts tracking: the touch point and pointer are remembered, and mLastScale is
                // seeded from where the header bottom sits relative to its base height.
                final int index = MotionEventCompat.getActionIndex(ev);//获取多点触摸时，当前手指索引
                x = MotionEventCompat.getX(ev, index);
                y = MotionEventCompat.getY(ev, index);
                mActivePointerId = MotionEventCompat.getPointerId(ev, index);
                if (mActivePointerId == INVALID_POINTER) {
                    break;
                }
                mLastMotionX = x;
                mLastMotionY = y;
                abortAnimation();
                // Both operands are ints, so the ratio is a whole number; a bottom of 600 over a
                // base of 555 gives 1.
                mLastScale = mHeaderContainer.getBottom() / mHeaderHeight;
                // Marks that no stretching move has happened yet; the first such move clears it,
                // and finishPull only refreshes once it is cleared.
                isNeedCancelParent = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // For a move event the action index is 0, so this follows the first pointer in the
                // event.
                int pointerIndex = MotionEventCompat.getActionIndex(ev);
                mActivePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                //当放手粗别的时候，很有可能mActivePointerId是-1，因此需要特殊处理
                if (mActivePointerId == INVALID_POINTER) {
                    finishPull();
                    isNeedCancelParent = true;
                    break;
                }
                // Stretching applies only while the header is fully on screen, with its bottom at
                // least the base height; otherwise the move is left to ListView.
                if (mHeaderContainer.getBottom() >= mHeaderHeight) {
                    ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
                    y = MotionEventCompat.getY(ev, pointerIndex);
                    float dy = y - mLastMotionY;
                    // targetScale halves the change the finger implies; it is used only to detect
                    // an upward push at rest and for the log.
                    float targetScale = mLastScale + ((y - this.mLastMotionY + this.mHeaderContainer.getBottom()) / this.mHeaderHeight - this.mLastScale) / 2.0F;
                    // With the header at rest and the finger moving up, the height is pinned to
                    // the base and ListView scrolls normally.
                    if ((this.mLastScale <= 1.0D) && (targetScale <= this.mLastScale)) {
                        params.height = this.mHeaderHeight;
                        this.mHeaderContainer.setLayoutParams(params);
                        break;
                    }
                    // Resistance: half the finger motion, further scaled by base over current
                    // height. With a base of 500, a 40 px move at height 500 adds 20 px (scale
                    // 1.04); at height 750 it adds 13.3 px (scale about 1.53).
                    dy = 0.5F * dy * (1.0F * this.mHeaderHeight / params.height);
                    this.mLastScale = (1.0F * (params.height + dy) / this.mHeaderHeight);
                    // The clamp keeps the header between its base height and twice that; a raw
                    // 1100 px on a base of 500 becomes 1000 px.
                    this.mScale = clamp(this.mLastScale, 1.0F, 2.0F);
                    Log.v("pullzoom", "=======mScale=====" + mLastScale + ",f = " + targetScale);
                    view.setVisibility(View.VISIBLE);
                    // The header height follows the clamped scale. The progress view stays visible
                    // until ACTION_UP or ACTION_CANCEL hides it.
                    params.height = ((int) (this.mHeaderHeight * this.mScale));
                    this.mHeaderContainer.setLayoutParams(params);
                    this.mLastMotionY = y;
                    // On the first stretching move, a cancelled copy of the event goes to ListView
                    // so it drops its own drag tracking; returning true keeps the real move from
                    // reaching it.
                    if (isNeedCancelParent) {
                        this.isNeedCancelParent = false;
                        MotionEvent mEvent = MotionEvent.obtain(ev);
                        mEvent.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(mEvent);
                    }
                    return true;
                }
                // When not stretching, the reference point is kept current so that a later stretch
                // starts from here instead of jumping.
                mLastMotionY = MotionEventCompat.getY(ev, pointerIndex);
                break;
                //多点触碰，我们要判断多点触碰抬起时mActivePointerId 是否改变，如果改变了，只能不管 然后再将刷新停止
            case MotionEvent.ACTION_POINTER_UP:
                int pointUpIndex = MotionEventCompat.getActionIndex(ev);
                pointerId = MotionEventCompat.getPointerId(ev, pointUpIndex);
                // Only lifting the pointer that drives the pull ends it; lifting another finger is
                // ignored.
                if (pointerId == mActivePointerId) {
                    finishPull();
                }
                break;
            case MotionEvent.ACTION_UP:
                finishPull();
                view.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_CANCEL:
                finishPull();
                view.setVisibility(View.GONE);
                break;
        }

        // Every path except a stretching move still hands the event on to ListView.
        return super.onTouchEvent(ev);
    }

    /**
     * 防止ListView 的事件和PUll ListView 设置滚动事件发生冲突，在系统调用OnScollListener 前调用我自己内部的的Listener
     * 1:在滚动事件里面处理我们的图片，是为了让ListView 滚动时动画自然而然的执行完
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The listener is only stored; the superclass keeps the internal listener set in init,
        // which forwards to this one.
        mScrollListener = l;
    }

    private void abortAnimation() {
    }

    /**
     * 描述：完成拖动
     */
    private void finishPull() {

        // Reached from UP, CANCEL, lifting the active pointer, or an invalid pointer during a
        // move; it clears the pointer id and acts further only when the header is taller than its
        // base.
        mActivePointerId = INVALID_POINTER;
        //图片的bottom大于图片的高度
        if (mHeaderContainer.getBottom() > mHeaderHeight) {
            Log.v("pullzoom", "===super====onTouchEvent========");
            //刷新
            if (mScale > REFRESH_SCALE && !isNeedCancelParent && mRefreshListener != null) {
                mRefreshListener.onRefresh();
            }
            pullBackAnimation();
        }
    }

    /**
     * 图片恢复原样动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void pullBackAnimation() {
        // Animates mScale from its current value down to 1 and resizes the header on each frame,
        // so mScale ends at 1 for the next pull.
        ValueAnimator pullBack = ValueAnimator.ofFloat(this.mScale, 1.0F);
        pullBack.setInterpolator(sInterpolator);
        pullBack.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = ((Float) animation.getAnimatedValue()).floatValue();
                PullToZoomListView.this.mScale = f;
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) PullToZoomListView.this.mHeaderContainer.getLayoutParams();
                params.height = ((int) (PullToZoomListView.this.mHeaderHeight * f));
                PullToZoomListView.this.mHeaderContainer.setLayoutParams(params);
            }

        });
        // Duration grows with the stretch at 200 ms per unit of scale: 1.5 gives 300 ms, and the
        // full 2.0 gives 400 ms.
        pullBack.setDuration((long) (200.0F * this.mScale));
        pullBack.start();
    }

    /**
     * Returns the index of pointer id in the event, or -1 when it is absent, in which case the
     * active pointer is also reset to INVALID_POINTER.
     */
    private int getPointerIndex(MotionEvent event, int id) {
        int activePointerIndex = MotionEventCompat.findPointerIndex(event, id);
        if (activePointerIndex == -1)
            mActivePointerId = INVALID_POINTER;
        return activePointerIndex;
    }

    /**
     * 内部滚动监听，处理顶部图片后再转发给外部监听
     */
    private class InternalScrollerListener implements OnScrollListener {

        /**
         * 滚动的状态发生改变时调用
         */
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Scroll state changes need no header work and are forwarded directly when an outer
            // listener exists.
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        /***
         * 滚动的 时回调
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // scrollDis is how much of the header has scrolled off the top. Between 0 and the full
            // height, the image is shifted down by 30% of it so it moves slower than the list; 200
            // px off gives scrollTo(0, -60).
            float scrollDis = mHeaderHeight - mHeaderContainer.getBottom();
            if (scrollDis > 0 && scrollDis < mHeaderHeight) {//在滑行的距离小于可滑行高度的时候
                int imgScroll = (int) (scrollDis * 0.3);
                mHeaderImg.scrollTo(0, -imgScroll);//实现图片的滚动效果
            } else if (mHeaderImg.getScrollY() != 0) {
                mHeaderImg.scrollTo(0, 0);
            }
            // Forwarded after the parallax step, so the outer listener sees the image already
            // moved.
            if (mScrollListener != null) {
                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

    }

    /**
     * 设置拉动监听
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Must be set before the address text is tapped, since onCity is called without a null
        // check; onRefresh is simply skipped when no listener is set.
        this.mRefreshListener = listener;
    }

    /**
     * 获取拉伸的HeaderImageView
     */
    public ImageView getHeaderImageView() {
        // Callers load the header picture into this view; it fills the container and is cropped as
        // the header stretches.
        return mHeaderImg;
    }

    /**
     * 下拉刷新及重新定位的回调
     */
    public interface OnRefreshListener {

        /**
         * Called from finishPull when a pull is released past the refresh scale.
         */
        public void onRefresh();

        /**
         * Called when the address text in the search bar is tapped.
         */
        public void onCity();
    }

    private float clamp(float value, float min, float max) {
        // Bounds value to the range [min, max]; with 1..2, an input of 2.4 gives 2 and 0.8 gives
        // 1.
        return Math.min(Math.max(value, min), max);
    }

    public void computeRefresh() {
        if (this.mActivePointerId != -1) {
        }
    }
}
