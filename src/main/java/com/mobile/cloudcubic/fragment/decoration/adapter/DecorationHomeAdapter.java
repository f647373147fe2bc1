/*
 * Builds the home page as a single list row: a divider line, a banner carousel shown once, and a
 * three-column grid of modules. A tap on a module opens the login screen, a role dialog, the full
 * application list or the module's own screen. The field inzo is shared state between calls: 1
 * hides the divider, and 0 makes the first getView build the banner and then set inzo to 2 so the
 * banner is not built again. The banner turns itself every delay milliseconds through handler,
 * which reposts its own message after each turn. A listener on the ViewPager stops that loop when
 * the pager is detached and restarts it when the pager is attached again.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeViewPagerAdapter;
import com.mobile.cloudcubic.fragment.decoration.DecorationAllApplicationActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 首页平台适配器
 *
 */
@SuppressLint("HandlerLeak")
public class DecorationHomeAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<Home> home;
    private int resourceId;
    private LayoutInflater inflater;
    /**
     * 1 hides the top divider; 0 asks getView to build the banner once, after which getView sets
     * it to 2.
     */
    private int inzo;
    /**
     * Width that sets the banner height, which is 23% of this value.
     */
    private int mScreenWidth;
    /**
     * Passed on unchanged to every screen a module tap opens.
     */
    private int clientStatus;
    /**
     * Modules shown in the grid, in order; grid positions index into this list.
     */
    private ArrayList<HomeModular> modulars;
    /***********************定义变量************************/
    private ViewPager mViewpager;
    private LinearLayout layoutDots;
    /**
     * Its length sets the dot count, the views per copy, and the modulus that maps a page to a
     * dot.
     */
    private int[] mImageRes = {
            R.drawable.home_adverione,
            R.drawable.home_adveritwo,
            R.drawable.home_adverithree
    };
    private ImageView[] mDots;
    /**
     * Two rows of ImageViews, each row holding one view per banner image; both rows go to
     * HomeViewPagerAdapter.
     */
    private ImageView[][] mImageViews;

    /**
     * Milliseconds between automatic page turns, and before the first turn.
     */
    private final long delay = 3000;//自动播放图片时间
    private HomeViewPagerAdapter mViewPagerAdp;

    /**
     * Keeps both lists by reference and works out the dot size once: newWidth = 27 × (screen width
     * / 1080, rounded to six places). A 720 px wide screen gives 27 × 0.666667 = 18.000009, which
     * becomes 18 px; a 1080 px screen gives 27.
     */
    public DecorationHomeAdapter(Context mContext, ArrayList<Home> home, int resourceId, ArrayList<HomeModular> modulars, int inzo, int mScreenWidth, int status) {
        super();
        this.mContext = mContext;
        this.home = home;
        this.resourceId = resourceId;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inzo = inzo;
        this.mScreenWidth = mScreenWidth;
        this.clientStatus = status;
        this.modulars = modulars;

        width = mContext.getResources().getDisplayMetrics().widthPixels;
        newWidth = (int) (27 * (divideWidth(width, 1080, 6)));
    }

    @Override
    public int getCount() {
        // Always one row, so the whole home page is built by a single getView call for position 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        View topView;
        GridViewScroll homeGrid;
        FrameLayout img_relaa;
        RecyclerView mRecyclerGird;

        // On a fresh inflate the views are looked up and cached in a ViewHolder. mViewpager and
        // layoutDots are set only on this path.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            topView = convertView.findViewById(R.id.top_view);
            homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
            img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            mViewpager = (ViewPager) convertView.findViewById(R.id.viewpagerv);
            layoutDots = (LinearLayout) convertView.findViewById(R.id.dotLayout);

            mRecyclerGird = (RecyclerView) convertView.findViewById(R.id.decoration_framework_list);
            convertView.setTag(new ViewHolder(topView, img_relaa, homeGrid, mRecyclerGird));
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            topView = holder.topView;
            homeGrid = holder.homeGrid;
            mRecyclerGird = holder.mRecyclerGird;
            img_relaa = holder.img_relaa;
        }
        // posi is always 0 here because getCount returns 1.
        if (posi == 0) {
            if (inzo == 1) {
                topView.setVisibility(View.GONE);
            } else {
                topView.setVisibility(View.VISIBLE);
                // Casting mContext requires the adapter to be built with an Activity; any other
                // Context throws ClassCastException.
                WindowManager dm = ((Activity) mContext).getWindowManager();
                int m_dispWidth = dm.getDefaultDisplay().getWidth();
                LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // Makes a 1 px high line whose top margin is 2.9% of the display width. On a 1080
                // px display this is (int) 31.32, so 31 px.
                Params.setMargins(0, (int) (m_dispWidth * 0.029f), 0, 0);// 左上右下
                topView.setLayoutParams(Params);
                topView.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
            }
        } else {
            topView.setVisibility(View.GONE);
        }

        // Switching inzo to 2 right away keeps later getView calls from adding another set of dots
        // to layoutDots or posting another timer message.
        if (inzo == 0) {
            inzo = 2;
            img_relaa.setVisibility(View.VISIBLE);
            // Banner height is 23% of mScreenWidth, so 1080 gives (int) 248.4, which is 248 px.
            DynamicView.dynamicSizeLinear(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mScreenWidth * 0.23f), img_relaa);

            /********************轮播图小圆点开始**********************/
            mDots = new ImageView[mImageRes.length];
            // Every dot starts with the "selected" drawable. In this adapter "normal" marks the
            // current page and "selected" marks the others.
            for (int i = 0; i < mImageRes.length; i++) {
                ImageView iv = new ImageView(mContext);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(newWidth, newWidth);

                iv.setLayoutParams(lp);
                iv.setImageResource(R.drawable.selected);
                layoutDots.addView(iv);

                mDots[i] = iv;
            }
            // Highlights dot 0, which matches the starting page set below.
            mDots[0].setImageResource(R.drawable.normal);//默认第一个高亮
            //初始化ImageView
            mImageViews = new ImageView[2][];
            mImageViews[0] = new ImageView[mImageRes.length];
            mImageViews[1] = new ImageView[mImageRes.length];
            for (int i = 0; i < mImageViews.length; i++) {
                for (int j = 0; j < mImageViews[i].length; j++) {
                    final ImageView iv = new ImageView(mContext);
                    iv.setImageResource(mImageRes[j]);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Every banner image opens the same OperatingInstructionsActivity, whichever
                    // image is tapped.
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, OperatingInstructionsActivity.class));
                        }
                    });
                    mImageViews[i][j] = iv;
                }
            }
            mViewPagerAdp = new HomeViewPagerAdapter(mImageViews, mImageRes);//设置适配器
            mViewpager.setAdapter(mViewPagerAdp);
            // Starts at page 150 (3 × 50). 150 % 3 = 0, so this is image 0 and matches the dot
            // highlighted above, with many pages before it to swipe back into.
            mViewpager.setCurrentItem(mImageRes.length * 50);//中间值

            // Schedules the first automatic turn.
            handler.sendEmptyMessageDelayed(0, delay);
            mViewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removing pending messages before posting keeps at most one turn scheduled
                    // when the pager is attached again.
                    handler.removeMessages(AUTO);
                    handler.sendEmptyMessageDelayed(AUTO, delay);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the loop while the pager is off screen; handler would otherwise keep
                    // turning a detached pager.
                    handler.removeMessages(AUTO);
                }
            });

            mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the large page index back to a dot: page 151 gives 151 % 3 = 1, so the
                    // second dot is lit.
                    setCurrentDot(position % mImageRes.length);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            /********************轮播图小圆点结束**********************/
        }


        // Rounds the module count up to a multiple of 3 so the last grid row is full. 7 modules
        // give 7 + (3 − 1) = 9 cells, 6 give 6, and 0 give 0.
        int number;
        if (modulars.size() % 3 == 0) {
            number = modulars.size();
        } else {
            number = modulars.size() + (3 - modulars.size() % 3);
        }

        mRecyclerGird.setVisibility(View.VISIBLE);
        homeGrid.setVisibility(View.GONE);
        // Three columns. Vertical scrolling is turned off so the grid lays out inside the outer
        // list rather than scrolling on its own.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        //设置Item之间的间隔样式
        mRecyclerGird.addItemDecoration(new FrameWorkItemDecoration());
        // number may exceed modulars.size(). Positions past the real modules are the padding
        // cells, and itemClick ignores them.
        final DecorationIconAdapter mGridAdapter = new DecorationIconAdapter(mContext, R.layout.home_view_icon_item, modulars, number);
        mRecyclerGird.setAdapter(mGridAdapter);
        mGridAdapter.setDecorationIcon(new DecorationIconAdapter.DecorationIcon() {
            @Override
            public void itemClick(int position) {
                if (position < modulars.size()) {
                    // Users who fail Utils.isUser are sent to the login screen, with
                    // Utils.loginError set to 5 before the screen starts.
                    if (!Utils.isUser((Activity) mContext)) {//未提交信息，跳转到登录页面
                        Utils.loginError = 5;
                        mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                    } else {
                        final HomeModular entity = (HomeModular) modulars.get(position);
                        // A module whose ids is -1 does not open a module screen. It either shows
                        // the role dialog or opens the full application list.
                        if (entity.ids == -1) {
                            // When the "permission_params_main_role" check passes, a dialog offers
                            // to dial the customer service number; "暂不需要" just closes it.
                            if (Utils.getPermission((Activity) mContext, "permission_params_main_role")) {
                                new AlertDialog(mContext).builder().setTitle(mContext.getResources().getString(R.string.activity_name))
                                        .setMsg("您还没有任何身份，添加更多模版，请致电官方客服电话：400-123-4567")
                                        .setPositiveButton("立即拨打", new View.OnClickListener() {
                                            @Override   //拨打联系客服方法
                                            public void onClick(View v) {
                                                DialPhoneConstants.getInstance().setDial(mContext, "4001234567");
                                            }
                                        }).setNegativeButton("暂不需要", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                            } else {
                                // Sets the static IsLongClick mode to "C" before the list screen
                                // starts. The client status, the home sections and the module list
                                // go along as extras.
                                DecorationAllApplicationActivity.IsLongClick = "C";
                                Intent intent = new Intent();
                                intent.putExtra("client", clientStatus);
                                intent.putExtra("modular_home", home);
                                intent.putExtra("modular", modulars);
                                intent.setClass(mContext, DecorationAllApplicationActivity.class);
                                mContext.startActivity(intent);
                            }
                        } else {
                            // Any other module is routed by its menucode and name. The last
                            // argument is true here, while DecorationHomeModularAdapter passes
                            // false.
                            AllHomeIntentEntityUtils.goToIntent(mContext, entity.menucode, entity.name, clientStatus, true);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the four views getView reads on reuse; the pager and dot layout are kept in fields
     * instead.
     */
    class ViewHolder {
        View topView;
        FrameLayout img_relaa;
        GridViewScroll homeGrid;
        RecyclerView mRecyclerGird;

        public ViewHolder(View topView, FrameLayout img_relaa, GridViewScroll homeGrid, RecyclerView mRecyclerGird) {
            this.topView = topView;
            this.img_relaa = img_relaa;
            this.homeGrid = homeGrid;
            this.mRecyclerGird = mRecyclerGird;
        }
    }

    class FrameWorkItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /**
     * width is the screen width in pixels; newWidth is the side length of each indicator dot.
     */
    private int width;
    private int newWidth;

    // 相除并保留指定位数（四舍五入）
    public double divideWidth(int screenWidth, int picWidth, int retainValue) {
        // Building BigDecimals from Double.toString and dividing with HALF_UP keeps exactly
        // retainValue decimals: 720 / 1080 with 6 gives 0.666667.
        BigDecimal screenBD = new BigDecimal(Double.toString(screenWidth));
        BigDecimal picBD = new BigDecimal(Double.toString(picWidth));
        return screenBD.divide(picBD, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    //设置圆点
    private void setCurrentDot(int currentPosition) {
        // Lights only the dot at currentPosition and resets every other dot; currentPosition must
        // be below mDots.length.
        for (int i = 0; i < mDots.length; i++) {
            if (i == currentPosition) {
                mDots[i].setImageResource(R.drawable.normal);
            } else {
                mDots[i].setImageResource(R.drawable.selected);
            }
        }
    }


    /**
     * Message code for an automatic turn; it equals the case 0 handled below.
     */
    private final int AUTO = 0;

    @SuppressWarnings("deprecation")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int index = mViewpager.getCurrentItem();
                    mViewpager.setCurrentItem(index + 1);
                    handler.sendEmptyMessageDelayed(AUTO, delay);
                    break;
            }
        }
    };
}
