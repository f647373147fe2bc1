/*
 * Builds the single row of a home-screen list. The row holds an optional scrolling notice bar, a
 * thin divider, a two-image carousel with indicator dots and a grid of modules padded to full rows
 * of three. getView inflates resourceId once and keeps sub-views in a ViewHolder and in fields.
 * The carousel is built only on a pass where inzo is 0; after that a Handler loop advances it
 * every delay milliseconds while the pager is attached. A grid click checks login, then opens the
 * full application list, a call dialog, or the screen that AllHomeIntentEntityUtils picks for the
 * module.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.home.AllApplicationActivity;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.operatinginstructions.OperatingInstructionsActivity;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint("HandlerLeak") public class HomeAdapter extends BaseAdapter {

	/**
	 * Assigned only when a new row is inflated, so a reused row keeps the reference from the first
	 * inflation.
	 */
	private TextView mHomeNotifyTx;
	private Context mContext;
	private ArrayList<Home> home;
	private int resourceId;
	private LayoutInflater inflater;
	/**
	 * A value of 0 triggers the one-time carousel setup in getView, which then sets it to 1; a
	 * value of 1 hides topView.
	 */
	private int inzo;// 版别
	private int mScreenWidth;//屏幕宽
	private int clientStatus;
	private ArrayList<HomeModular> modulars;
	private ImageView[] mDots;
	private ViewPager mViewpager;
	private LinearLayout layoutDots;
	private HomeViewPagerAdapter mViewPagerAdp;
	/**
	 * Its length sets the number of dots, the number of views per copy in mImageViews and the
	 * starting pager index.
	 */
	private int[] mImageRes = {R.drawable.home_adverione, R.drawable.home_adveritwo};
	/**
	 * Two rows, each holding one ImageView per entry of mImageRes, handed together to
	 * HomeViewPagerAdapter.
	 */
	private ImageView[][] mImageViews;
	private int width;
	/**
	 * Dot size in pixels: 27 scaled by screen width over 1080, so a 720-pixel screen gives 27 ×
	 * 0.666667 = 18.
	 */
	private int newWidth;
	private String notifyContent,noticeUrl;

	public HomeAdapter(Context context, ArrayList<Home> home, int resourceId,
			ArrayList<HomeModular> modulars, int inzo,int mScreenWidth,int clientStatus) {// 版别(专业版（0)/免费版(1))
		mContext = context;
		this.home = home;
		this.resourceId = resourceId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inzo = inzo;
		this.mScreenWidth=mScreenWidth;
		this.clientStatus=clientStatus;
		this.modulars=modulars;
		width = mContext.getResources().getDisplayMetrics().widthPixels;
		newWidth = (int) (27 * divideWidth(width, 1080, 6));
	}
	
	/**
	 * Same as the first constructor, but also stores the notice text and link; with the first
	 * constructor notifyContent stays null and the notice bar is never set up.
	 */
	public HomeAdapter(Context context, ArrayList<Home> home, int resourceId,
			ArrayList<HomeModular> modulars, int inzo,int mScreenWidth,int clientStatus, String notifyContent, String noticeUrl) {// 版别(专业版（0)/免费版(1))
		mContext = context;
		this.home = home;
		this.resourceId = resourceId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inzo = inzo;
		this.mScreenWidth=mScreenWidth;
		this.clientStatus=clientStatus;
		this.modulars=modulars;
		this.notifyContent = notifyContent;
		this.noticeUrl = noticeUrl;
		width = mContext.getResources().getDisplayMetrics().widthPixels;
		newWidth = (int) (27 * divideWidth(width, 1080, 6));
	}

	@Override
	public int getCount() {
		// The whole home screen is one row, so getView is asked only for position 0.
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
		ViewHolder holder;
		View topView;
		GridViewScroll homeGrid;
		FrameLayout img_relaa;
		LinearLayout mHomeNotifyLinear;
		// The pager, dot layout and notice text are kept in fields rather than in the holder, so
		// they point at the views from the first inflation.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			topView = convertView.findViewById(R.id.top_view);
			homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
			img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
			mHomeNotifyLinear = (LinearLayout) convertView.findViewById(R.id.home_notify_linear);
			mHomeNotifyTx = (TextView) convertView.findViewById(R.id.home_notify_tx);
			mViewpager = (ViewPager) convertView.findViewById(R.id.viewpagerv);
			layoutDots = (LinearLayout) convertView.findViewById(R.id.dotLayout);
			holder = new ViewHolder(topView,mHomeNotifyLinear,img_relaa, homeGrid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			topView = holder.topView;
			homeGrid = holder.homeGrid;
			img_relaa = holder.img_relaa;
			mHomeNotifyLinear = holder.mHomeNotifyLinear;
		}
		if(posi == 0){
			// The bar is shown only for non-empty text; the marquee scrolls only when the text is
			// single-line and selected.
			if(!TextUtils.isEmpty(notifyContent)){
				if(mHomeNotifyTx != null){
					mHomeNotifyTx.setText(notifyContent);
					mHomeNotifyTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					mHomeNotifyTx.setSingleLine(true);
					mHomeNotifyTx.setSelected(true);
					mHomeNotifyTx.setFocusable(true);
					mHomeNotifyTx.setFocusableInTouchMode(true);
				}
				mHomeNotifyLinear.setVisibility(View.VISIBLE);
				mHomeNotifyLinear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no link the text is shown in a dialog; otherwise the link is opened
						// through ACTION_VIEW.
						if(TextUtils.isEmpty(noticeUrl)){
							DialogBox.alert(mContext, notifyContent);
						}else{
							Uri uri = Uri.parse(noticeUrl);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
							mContext.startActivity(intent);
						}
					}
				});
			}
			
			if (inzo == 1) {//是免费版
				topView.setVisibility(View.GONE);
			}else{
				topView.setVisibility(View.VISIBLE);//做单独处理
				topView.setVisibility(View.GONE);//做单独处理
				// The context must be an Activity for this cast. The divider is 1 pixel high, with
				// a top margin of 2.9% of the display width (1080 gives 31 pixels).
				WindowManager dm = ((Activity)mContext).getWindowManager();
				int m_dispWidth = dm.getDefaultDisplay().getWidth();
				LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
				Params.setMargins(0, (int) (m_dispWidth*0.029f), 0, 0);
				topView.setLayoutParams(Params);
				topView.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
			}
		}else{
			topView.setVisibility(View.GONE);
			mHomeNotifyLinear.setVisibility(View.GONE);
		}
		
		// inzo becomes 1 here, so rebinding the row never rebuilds the carousel, and later passes
		// take the inzo == 1 branch above.
		if(inzo == 0){
			// 轮播只初始化一次
			inzo = 1;
			// For pack type 6 the container keeps the visibility set in the layout.
			if(ProjectDisUtils.getAppPackType() != 6){
				img_relaa.setVisibility(View.VISIBLE);
			}
			//内容的尺寸
			DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT,(int) (mScreenWidth*0.23f),img_relaa);
			
			// 指示圆点
			mDots = new ImageView[mImageRes.length];
			for (int i = 0; i < mImageRes.length; i++) {
				ImageView iv = new ImageView(mContext);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(newWidth,newWidth);
				iv.setLayoutParams(lp);
				iv.setImageResource(R.drawable.selected);
				layoutDots.addView(iv);
				mDots[i] = iv;
			}
			// Dot 0 is marked first because the starting page below maps to image 0.
			mDots[0].setImageResource(R.drawable.normal);
			mImageViews = new ImageView[2][];
			mImageViews[0] = new ImageView[mImageRes.length];
			mImageViews[1] = new ImageView[mImageRes.length];
			// 轮播图片
			for (int i = 0; i < mImageViews.length; i++) {
				for (int j = 0; j < mImageViews[i].length; j++) {
					ImageView iv = new ImageView(mContext);
					iv.setImageResource(mImageRes[j]);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent mIntent = new Intent(mContext,OperatingInstructionsActivity.class);
							mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
							mContext.startActivity(mIntent);
						}
					});
					mImageViews[i][j] = iv;
				}
			}
			mViewPagerAdp = new HomeViewPagerAdapter(mImageViews,mImageRes);
			mViewpager.setAdapter(mViewPagerAdp);
			// Starts at 2 × 50 = 100, and 100 % 2 = 0, so the first image shows with many pages
			// available in both swipe directions.
			mViewpager.setCurrentItem(mImageRes.length * 50);
			// 定时器启动
			handler.sendEmptyMessageDelayed(AUTO, delay);
			mViewpager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// Pending messages are removed before posting, so attaching again does not
					// start a second advancing chain.
					handler.removeMessages(AUTO);
					handler.sendEmptyMessageDelayed(AUTO, delay);
				}
				@Override
				public void onViewDetachedFromWindow(View v) {
					handler.removeMessages(AUTO);
				}
			});
			// 各种监听事件
			mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The modulo maps the large pager index to a dot; index 101 gives dot 1.
					setCurrentDot(position % mImageRes.length);
				}
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}
		
		/*******单独处理主页GridView的点击跳转事件********/
		int number;
		// Rounds the cell count up to a multiple of three: 7 modules give 7 + (3 − 1) = 9 cells,
		// while 6 stay 6.
		if(modulars.size()%3==0){
			number=modulars.size();
		}else{
			number= modulars.size()+(3-modulars.size()%3);
		}
		SudoAdapter adapter = new SudoAdapter(mContext, R.layout.home_view_sudoku_item, modulars,number);
		homeGrid.setAdapter(adapter);
		
		//item点击的监听事件
		homeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {//监听Gridview的点击事件：
			@Override
			public void onItemClick(AdapterView<?> panert, View view, int position, long id) {
				// Positions at or beyond modulars.size() are the padding cells and do nothing when
				// tapped.
				if (position < modulars.size()) {//如果小于gridview的size
					if (!Utils.isUser((Activity) mContext)) {
						// loginError is set to 5 before the login screen opens.
						Utils.loginError = 5;
						mContext.startActivity(new Intent(mContext,DecorateLoginActivity.class));
					}else{
						final HomeModular entity=modulars.get(position);
						if(entity.name.equals("全部")){
							/*************弹出框的处理***********************/
							if (Utils.getPermission((Activity)mContext, "permission_params_main_role")) {//弹出免费版的提示框
								new AlertDialog(mContext)
								.builder()
								.setTitle(mContext.getResources().getString(R.string.activity_name))
								.setMsg("您还没有任何身份，添加更多模版，请致电官方客服电话：400-555-0100")
								.setPositiveButton("立即拨打",new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										DialPhoneConstants.getInstance().setDial(mContext, "4005550100");
									}
								})
								.setNegativeButton("暂不需要",new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								}).show();
								
							} else {//是所有的其他情况	
								// The static IsLongClick is set before the list activity starts,
								// and the current home data, modules and client status go along as
								// extras.
								AllApplicationActivity.IsLongClick="C";
								Intent intent=new Intent();
								intent.putExtra("client",clientStatus);
								intent.putExtra("modular_home",home);
								intent.putExtra("modular",modulars);
								intent.setClass(mContext, AllApplicationActivity.class);
								mContext.startActivity(intent);
							}
							
						}else{
							// Any module other than the "全部" entry goes to the screen chosen from
							// its menucode.
							AllHomeIntentEntityUtils.goToIntent(mContext, entity.menucode,entity.name,clientStatus,true);
						}
					}
				}
			}
		});
		
		return convertView;
	}
	
	/**
	 * 控制固定比例缩放
	 * 
	 * @param screenWidth
	 *            屏幕宽度
	 * @param picWidth
	 *            图片宽度
	 * @param retainValue
	 *            保留几位小数
	 * @return
	 */
	public double divideWidth(int screenWidth, int picWidth, int retainValue) {
		// Both widths pass through Double.toString, and the quotient is rounded half-up to
		// retainValue decimals: 720 / 1080 at 6 places gives 0.666667.
		BigDecimal screenBD = new BigDecimal(Double.toString(screenWidth));
		BigDecimal picBD = new BigDecimal(Double.toString(picWidth));
		return screenBD.divide(picBD, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	//容器类
	class ViewHolder {
		public ViewHolder(View topView, LinearLayout mHomeNotifyLinear,FrameLayout img_relaa, GridViewScroll homeGrid) {
			this.topView = topView;
			this.img_relaa = img_relaa;
			this.mHomeNotifyLinear = mHomeNotifyLinear;
			this.homeGrid = homeGrid;
		}

		View topView;
		FrameLayout img_relaa;
		LinearLayout mHomeNotifyLinear;
		GridViewScroll homeGrid;
	}

	//顶部自动播放的时间
	private final long delay = 3000;
	/**
	 * Message code for one carousel step.
	 */
	private final int AUTO = 0;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case AUTO:
				// Each step moves one page forward and posts the next step, so the loop runs until
				// removeMessages(AUTO) clears it.
				int index = mViewpager.getCurrentItem();
				mViewpager.setCurrentItem(index + 1);
				handler.sendEmptyMessageDelayed(AUTO, delay);
				break;

			default:
				break;

			}
		}

	};

	// 设置小白点显示。
	private void setCurrentDot(int currentPosition) {
		// Only the current dot gets the normal drawable; every other dot gets selected.
		for (int i = 0; i < mDots.length; i++) {
			if (i == currentPosition) {
				mDots[i].setImageResource(R.drawable.normal);
			} else {
				mDots[i].setImageResource(R.drawable.selected);
			}
		}
	}
}
