/*
 * Attendance punch-clock screen: loads the chosen day's attendance detail from the server (request
 * code 355), draws the configured check-in circles on an AMap map, and keeps the punch ring's
 * label and colour in step with the device's live location and connected Wi-Fi. A tap on the ring
 * goes through setSubmitData. It either posts a sign-in or sign-out at once, or opens a remark
 * dialog that needs photos; those are uploaded first (code 20840) and then submitted. Every server
 * reply comes back through onSuccess or onFailure, keyed by an integer request code. A broadcast
 * receiver handles Wi-Fi state changes, GPS notices and camera results. Exception rows in the sign
 * list open approval-flow screens, either directly or through an action sheet of workflow forms
 * fetched with code 357.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.bean.SignAddressEntity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.PunchTheClockStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockApprovalAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseFrontApprovalActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CalendarSelectorView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MapContainer;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ru.alexbykov.nopermission.PermissionHelper;

/**
 * One instance holds all punch state in its fields and serves as map location source, location
 * listener, info-window adapter, calendar callback, sign-list callback and approval-list click
 * listener at once, so most methods read and write the same shared flags.
 */
@SuppressLint("HandlerLeak")
public class FragmentPunchTheClock extends NoBarBaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, CalendarSelectorView.CalendarLinstens,
		PunchTheClockAdapter.SignOnclick, AdapterView.OnItemClickListener {
	private MapView mapView;
	private ScrollView mScrollView;// 滚动
	private ListViewScroll mApprovalList;//审批列表
	private PunchTheClockApprovalAdapter mApprovalAdapter;
	private ArrayList<SignRecord> mAppList = new ArrayList<SignRecord>();
	private ListViewScroll mSignList;//签到列表
	private ArrayList<SignRecord> mList = new ArrayList<SignRecord>();
	private PunchTheClockAdapter mAdapter;
	private View mIconSignView;// 图标
	private TextView mAddressTx;// 所在地址
	private TextView mAddressHintTx;// WiFi 提示
	private RelativeLayout mTheOuterRingRela;//外环布局
	private LinearLayout mTheInnerRingLinear;//内环布局
	private CalendarSelectorView mCalendarSelectView;//选时间
	private TextView mCardMonthTx;// 打卡月份
	private TextView mRemarkOnCardTx;// 打卡备注
	private TextView mCurrentTimeTx;// 时间
	private TextView mShiftTx;//班次
	/**
	 * Set from the detail reply: 1 puts the ring in sign-in mode and 2 in sign-out mode. With 3
	 * the ring is hidden and setSubmitData does nothing.
	 */
	private int attendanceState;
	/**
	 * Also set from the detail reply. 0 is a plain punch and 1 needs photos; with attendanceState
	 * 3, 2 shows the "no shift" placeholder and 3 adds a synthetic absent-day row.
	 */
	private int attendanceType;
	/**
	 * Sent with every punch. onLocationChanged assigns it first and signBtnChange then overwrites
	 * it with the distance to the matched, or last checked, sign address.
	 */
	private float distance;//两点间距离
	private double lng;//纬度，用于获取用户距离考勤组的距离
	private double lat;//经度，用于获取用户距离考勤组的距离

	/**
	 * True when the latest signBtnChange found the current fix inside at least one sign address
	 * radius. It keeps its previous value when the address list is empty.
	 */
	private boolean initSignRange;
	/**
	 * Becomes true after the first address list is parsed, so the map circles are drawn only once
	 * per fragment even though the detail is reloaded after every punch.
	 */
	private boolean initRange;
	private String mLoactionAddress = "";
	private String mWifiSsid = "";
	private String mWifiName = "";
	/**
	 * MAC strings from the server's wifiList; the connected BSSID is matched against them by
	 * prefix.
	 */
	private ArrayList<String> mWifiMacAddress = new ArrayList<String>();//考勤组WiFi Mac地址
	private String mMarkerRemark = "";
	/**
	 * 0 normally. It becomes 1 only after the user accepts the server's status 501 prompt, which
	 * adds isover=1 to the resubmission, and is reset to 0 on a successful punch.
	 */
	private int isover = 0;
	/**
	 * Coordinates of the last successful fix; both stay 0 until the first fix arrives.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Set once the receiver is registered, so onDestroy unregisters it only when regFilter
	 * actually ran.
	 */
	private boolean isRegrise;
	private TextView mNoContentTx;
	private ImageView mNoContentImg;
	private Activity mActivity;
	private ImageSelectView mSelectView;
	private AlertDialog alert;
	/**
	 * Row index from the last carsh call. The action-sheet item handlers read it later, when the
	 * user picks a form.
	 */
	private int position;
	private EditText mInputEdit;
	/**
	 * Created just before the camera opens. The Photo_callback branch writes the watermarked photo
	 * into it, and the File_callback branch deletes it.
	 */
	private File mTempImageFile;
	/**
	 * Scratch list that rebuilds the selected photo paths plus the newly taken one before handing
	 * them back to mSelectView.
	 */
	private ArrayList<String> mResults = new ArrayList<String>();
	/**
	 * Server flag: 1 lets the user punch as field staff outside every sign range.
	 */
	private int isInner;// 是否外勤
	/**
	 * Derived in signBtnChange (1 only for field staff outside range with no matching Wi-Fi) and
	 * posted with both sign-in and sign-out.
	 */
	private int isinnerSign;// 是否外勤
	private UiSettings mUiSettings;// 定义一个UiSettings对象
	private AMap aMap;
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Response of the photo upload. It is sent as imageurl and cleared after a successful punch, a
	 * rejected punch or a declined 501 prompt.
	 */
	private String imageUrl = "";//图片路径
	/**
	 * Record id from the detail reply, placed in the URL of a normal sign-out (upDownInt 2).
	 */
	private int signId;
	private ArrayList<InitiateApproval> applist = new ArrayList<InitiateApproval>();
	/**
	 * Built on the first code-357 reply; later carsh calls just show it again instead of
	 * refetching.
	 */
	private ActionSheetDialog mActionSheet = null;//选择审批表单

	private ArrayList<SignAddressEntity> addressList = new ArrayList<SignAddressEntity>();
	/**
	 * Tap gate: set when the ring is tapped and cleared by any reply, by cancelling the dialog or
	 * when no action applies. It stops a second submit while one is in flight.
	 */
	private boolean isClickSubimtBtn = false;//是否点击了提交按钮，避免重复点击提交
	/**
	 * True when no Wi-Fi is connected or the connected BSSID matched no configured MAC. False
	 * means Wi-Fi punching is allowed.
	 */
	private boolean isGoneWifiHint = true;
	private boolean isConnectWifi = true;
	/**
	 * Day sent as attendancetime, built as year-month-day with month and day unpadded. A calendar
	 * pick replaces it, and both reloads and punches use it.
	 */
	private String mChoiseTime;//选中的时间
	/**
	 * Bound to the looper of the thread that creates the fragment, so timer ticks can update the
	 * clock TextView on that thread.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	/**
	 * Sent as startSignTime to approval screens on non-holiday days (isHoliday 0).
	 */
	private String lastWorkSignOutDate;
	private int salaryRange;
	private int hasAttendanceGroup;//是否存在打卡规则
	private int isHoliday;//判断是否是法定节假日
	private PermissionHelper permissionHelper;//权限
	private PunchTheClockStatisticsActivity.TouchListener mTouchListener;
	/**
	 * Clock timer: replaced on each getTime() call and cancelled in onDestroyView.
	 */
	private Timer mTimer;//更新时间定时器
	/**
	 * 更新时间
	 */
	 private void getTime() {
		 // Cancelling first keeps repeated calls from stacking several timers that would all write
		 // the same label.
		 if (mTimer != null) {
			 mTimer.cancel();
		 }
		 mTimer = new Timer();
		 TimerTask timerTask = new TimerTask() {
			 @Override
			 public void run() {
				 SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
				 Date date = new Date();
				 final String times = format.format(date);
				 // The TimerTask runs on the Timer's own thread, so the formatted time is posted
				 // through handler rather than set on the view directly.
				 handler.post(new Runnable() {
					 @Override
					 public void run() {
						 mCurrentTimeTx.setText(times);
					 }
				 });
			 }
		 };
		 // Runs immediately and then every 1000 ms, so the label shows seconds from the moment the
		 // view appears.
		 mTimer.schedule(timerTask, 0, 1000);
	}

	/**
	 * mapView.onDestroy pairs with the mapView.onCreate call in onCreate. The receiver is
	 * unregistered only if regFilter registered it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (isRegrise) {
			getActivity().unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Registers mReceiver for Wi-Fi state, GPS, photo and file callbacks, then builds the reusable
	 * remark dialog: a memo EditText over a three-column photo picker. It reads mActivity, so it
	 * must run after onCreate assigns it.
	 */
	public void regFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction("GPSLocation");
		filter.addAction("Photo_callback");
		filter.addAction("File_callback");
		BRConstants.registerReceiverActivity(getActivity(), mReceiver, filter);
		isRegrise = true;

		LinearLayout linearLayout = new LinearLayout(mActivity);
		linearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.background_white));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		mInputEdit = ViewUtils.getEditText(mActivity, 54652, mActivity.getResources().getColor(R.color.wuse41), 13, 0, LinearLayout.LayoutParams.WRAP_CONTENT, "请输入备注", 5);
		mInputEdit.setPadding(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10));
		linearLayout.addView(mInputEdit);
		mSelectView = new ImageSelectView(mActivity);
		mSelectView.clearStyle(R.color.white);
		mSelectView.clearMargin();
		mSelectView.setGridNum(3);
		mSelectView.setChoiseType(1);
		mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
			@Override
			public void click() {
				// The picker is capped at three photos; a fourth camera tap only shows an alert.
				if (mSelectView.getResults().size() == 3) {
					DialogBox.alert(mActivity, "只能添加3张照片");
				} else {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {
						try {
							// If creating the temp file throws, the error is logged and the check
							// below shows "图片错误" instead of starting the camera.
							mTempImageFile = FileUtils.createTmpFile(mActivity);
						} catch (IOException e) {
							Log.e("mActivity", "launchCamera: ", e);
						}
						if (mTempImageFile != null && mTempImageFile.exists()) {
							// The camera writes to a fixed image.jpg in external storage, not to
							// the temp file. The Photo_callback branch reads image.jpg and writes
							// the watermarked result into mTempImageFile.
							cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
							startActivityForResult(cameraIntent, 695);
						} else {
							ToastUtils.showShortToast(mActivity, "图片错误！");
						}
					} else {
						ToastUtils.showShortToast(mActivity, "无法启动相机！");
					}
				}
			}
		});
		linearLayout.addView(mSelectView);
		alert = new AlertDialog(mActivity);
		alert.builder()
				.setTitle("打卡备注")
				.setBackGround()
				.setView(linearLayout, mActivity)
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm demands at least one photo. Without one it releases the tap gate
						// so the ring can be tapped again.
						if (mSelectView.getResults().size() == 0) {
							isClickSubimtBtn = false;
							ToastUtils.showShortCenterToast(mActivity, "当前为拍照打卡，请先拍照后在确定");
						} else {
							if (mSelectView.getResults().size() > 0) {
								setLoadingContent("上传图片中");
								// Marks the upload kind in preferences before uploading;
								// onDestroyView clears the same key.
								SharePreferencesUtils.setBasePreferencesStr(mActivity, "image_key_value", "qiandao");
							}
							setLoadingDiaLog(true);
							// Uploads the selected photos under request code 20840. onSuccess
							// stores the returned path in imageUrl and then calls submitParames
							// with the current attendanceState.
							_Volley().volleyUpload(mSelectView.getResults(), 20840, FragmentPunchTheClock.this);
						}
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only releases the tap gate; the memo and photos stay in the dialog for
				// the next attempt.
				isClickSubimtBtn = false;
			}
		});
	}

	/**
	 * Order matters: mapView.onCreate must run before init(), because init() calls
	 * mapView.getMap(). regFilter must run after mActivity is set, and the first detail request
	 * (code 355) goes out after the clock and receiver are started.
	 */
	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_punchtheclock_fragment, container, false);
		mActivity = getActivity();
		mScrollView = (ScrollView) view.findViewById(R.id.mScrollew);
		// 获取地图控件引用
		mapView = (MapView) view.findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		RelativeLayout.LayoutParams relapara = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
		// The map takes 30% of the screen height; a 2000 px tall screen gives a 600 px map.
		relapara.height = (int) ((float) DynamicView.dynamicHeight(getActivity()) * 0.30f);
		mapView.setLayoutParams(relapara);
		init();
		mScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		MapContainer map_container = (MapContainer) view.findViewById(R.id.map_ct);
		map_container.setScrollView(mScrollView);

		mIconSignView = view.findViewById(R.id.icon_sign_view);
		mAddressTx = (TextView) view.findViewById(R.id.address_tx);
		mAddressHintTx = (TextView) view.findViewById(R.id.address_hint_tx);
		mCardMonthTx = (TextView) view.findViewById(R.id.card_month_tx);
		mCalendarSelectView = (CalendarSelectorView) view.findViewById(R.id.calendarselect_view);
		mCalendarSelectView.setCalendarLinstens(this);
		mRemarkOnCardTx = (TextView) view.findViewById(R.id.remark_on_card_tx);
		mCurrentTimeTx = (TextView) view.findViewById(R.id.current_time_tx);
		mShiftTx = (TextView) view.findViewById(R.id.shift_tx);
		//审批协同列表
		mApprovalList = (ListViewScroll) view.findViewById(R.id.approval_list);
		mApprovalAdapter = new PunchTheClockApprovalAdapter(getActivity(), mAppList);
		mApprovalList.setAdapter(mApprovalAdapter);
		mApprovalList.setOnItemClickListener(this);
		//签到列表
		mSignList = (ListViewScroll) view.findViewById(R.id.sign_list);
		mAdapter = new PunchTheClockAdapter(getActivity(), mList);
		mAdapter.setSignOnClick(FragmentPunchTheClock.this);
		mSignList.setAdapter(mAdapter);

		mNoContentImg = (ImageView) view.findViewById(R.id.nocontent_img);
		mNoContentTx = (TextView) view.findViewById(R.id.nocontent_text);
		mNoContentImg.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.common_bg_notscheduling));
		mNoContentTx.setText("管理员今日未给你排班");
		DynamicView.dynamicSizeLinear(Utils.getUISize(getActivity(), 0.8), Utils.getUISize(getActivity(), 0.4), mNoContentImg);

		//签到
		mTheOuterRingRela = (RelativeLayout) view.findViewById(R.id.the_outer_ring_rela);
		mTheOuterRingRela.setOnClickListener(this);
		mTheInnerRingLinear = (LinearLayout) view.findViewById(R.id.the_inner_ring_linear);
		GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
		mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
		GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
		mInnerGrad.setColor(Color.parseColor("#14a4f4"));

		//获取日期
		Calendar c = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1 in both the month label and mChoiseTime.
		mCardMonthTx.setText((c.get(Calendar.MONTH) + 1) + "月");
		mChoiseTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
		getTime();
		regFilter();
		setLoadingDiaLog(true);
		Map<String, String> map = new HashMap<String, String>();
		map.put("attendancetime", mChoiseTime);
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail",
				355, map, this);

		// Forwards touch events that the host activity dispatches to the scroll view and the
		// calendar, and swallows any exception. The listener is registered on the host, which must
		// be a PunchTheClockStatisticsActivity or the cast throws.
		mTouchListener = new PunchTheClockStatisticsActivity.TouchListener() {
			@Override
			public void onTouchEvent(MotionEvent event) {
				try{
					mScrollView.onTouchEvent(event);
				}catch (Exception e){

				}

			}

			@Override
			public void onDispatchTouchEvent(MotionEvent event) {
				try{
					mCalendarSelectView.onTouchEvent(event);
				}catch (Exception e){

				}

			}
		};
		((PunchTheClockStatisticsActivity) getActivity()).registerMyTouchListener(mTouchListener);
		// Wrapped so that a failure while checking the location provider does not stop view
		// creation.
		try {
			initGPS();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Clears the upload-kind preference, stops the clock timer and detaches the touch listener.
	 * The receiver and the map stay until onDestroy.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		SharePreferencesUtils.setBasePreferencesStr(mActivity,"image_key_value","");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Same cast as on registration, so the host must still be a
		// PunchTheClockStatisticsActivity.
		if (mTouchListener != null) {
			((PunchTheClockStatisticsActivity) getActivity()).unRegisterMyTouchListener(mTouchListener);
		}
	}

	/**
	 * Single reply handler keyed by request code: 20872 is a punch, 732 a leave-reset sign-out,
	 * 355 the day detail, 357 the workflow forms and 20840 the photo upload. Each reply first
	 * releases the tap gate and the loading dialog.
	 */
	@Override
	public void onSuccess(String result, int code) {
		isClickSubimtBtn = false;
		setLoadingDiaLog(false);
		if (code == 20872 || code == 732) {//签到、签退
			setLoadingContent("数据加载中");
			JSONObject jsonObject = Utils.jsonIsTrue(result);
			// Status 200: the notify broadcast goes out, and the uploaded path and isover flag are
			// reset so the next punch starts fresh.
			if (jsonObject.getIntValue("status") == 200) {//成功
				BRConstants.sendBroadcastActivity(getActivity(), new String[]{"CloudCubic.notify"});
				imageUrl = "";
				isover = 0;
				if (code == 732) {
					ToastUtils.showShortCenterToast(getContext(), jsonObject.getString("msg"));
				} else {//打卡成功
					LinearLayout linearLayout = new LinearLayout(mActivity);
					linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					linearLayout.setOrientation(LinearLayout.VERTICAL);
					linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					ImageView imageView = new ImageView(mActivity);
					linearLayout.addView(imageView);
					DynamicView.dynamicSizeLinear(Utils.getUISize(mActivity, 0.5), Utils.getUISize(mActivity, 0.45), imageView);
					// The success image follows the mode the punch was made in: 1 shows the
					// punch-in art, any other value the punch-out art.
					if (attendanceState == 1) {
						imageView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchin));
					} else {
						imageView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchout));
					}
					new AlertDialog(mActivity)
							.builder()
							.setTitle(mCurrentTimeTx.getText().toString())
							.setMsg("打卡成功")
							.setBackGround(12, mActivity.getResources().getColor(R.color.wuse40))
							.setView(linearLayout, mActivity)
							.setCancelable(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {

								}
							}).show();
				}
				// Clears the memo and photos, then reloads the day detail (355). The reload can
				// switch the ring from sign-in to sign-out mode and refreshes the list.
				mInputEdit.setText("");
				mSelectView.setResults(new ArrayList<String>());
				setLoadingDiaLog(true);
				setLoadingContent("数据加载中");
				Map<String, String> map = new HashMap<String, String>();
				map.put("attendancetime", mChoiseTime);
				_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail",
						355, map, this);

				// Tells other screens listening for "signlist" that the record list changed.
				// Skipped if the fragment is already detached.
				if (getActivity() != null) {
					BRConstants.sendBroadcastActivity(getActivity(), new String[]{"signlist"});
				}
			} else if (jsonObject.getIntValue("status") == 501) {
				try {
					new AlertDialog(getActivity())
							.builder()
							.setTitle("[" + getActivity().getResources().getString(R.string.activity_name) + "]")
							.setMsg(jsonObject.getString("msg"))
							.setCancelable(false)
							.setNegativeButton(jsonObject.getString("leftBtnTxt"), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									imageUrl = "";
								}
							})
							.setPositiveButton(jsonObject.getString("rightBtnTxt"), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Resubmission reuses the memo, imageUrl and location still
									// held in the fields, adding only isover.
									isover = 1;
									submitParames(attendanceState);
								}
							}).show();
				} catch (Resources.NotFoundException e) {
					// Reached when the app-name resource is missing; shows the same dialog with a
					// fixed title.
					e.printStackTrace();
					new AlertDialog(getActivity())
							.builder()
							.setTitle("[签到打卡]")
							.setMsg(jsonObject.getString("msg"))
							.setCancelable(false)
							.setNegativeButton(jsonObject.getString("leftBtnTxt"), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									imageUrl = "";
								}
							})
							.setPositiveButton(jsonObject.getString("rightBtnTxt"), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									isover = 1;
									submitParames(attendanceState);
								}
							}).show();
				}
			} else {
				// Any other status clears the uploaded path and shows the server message.
				imageUrl = "";
				ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
			}
		} else if (code == 355) {//我的签到
			setContent(result);
		} else if (code == 357) {
			setApproval(result);
		} else if (code == 20840) {//图片上传成功
			// The raw upload response string is used directly as the image URL of the punch.
			imageUrl = result;
			submitParames(attendanceState);
		}
	}

	/**
	 * Releases the tap gate and loading for every code. Only a failed upload gets its own toast;
	 * everything else goes to Config.setRequestFailure.
	 */
	@Override
	public void onFailure(Object obj, int code) {
		isClickSubimtBtn = false;
		setLoadingDiaLog(false);
		if (code == 20840) {
			ToastUtils.showShortToast(getActivity(), "图片上传失败，请重试！");
		} else if (code == 20872) {
			setLoadingContent("数据加载中");
			Config.setRequestFailure(getActivity(), obj);
		} else {
			Config.setRequestFailure(getActivity(), obj);
		}
	}

	/**
	 * Only the outer ring is handled, and the tap gate drops taps until a reply or a cancel clears
	 * it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.the_outer_ring_rela:
				if (!isClickSubimtBtn) {
					isClickSubimtBtn = true;
					setSubmitData();
				}
				break;
		}
	}

	/***
	 * 判斷哪一種簽到方式打卡
	 */
	private void setSubmitData() {
		// Chooses how a ring tap punches, with modes 1 and 2 handled the same way. Inside a sign
		// range, or outside it with matching Wi-Fi, a photo type opens the remark dialog and a
		// plain type posts at once. Outside range with no Wi-Fi match, only field staff (isInner
		// 1) get the photo dialog; others just release the gate. With any other attendanceType
		// neither branch runs and isClickSubimtBtn stays true.
		if (attendanceState == 1) {
			if (initSignRange) {
				if (attendanceType == 1) {//1=拍照打卡
					alert.show();
				} else if (attendanceType == 0) {//0=普通打卡
					submitParames(1);
				}
			} else if (isGoneWifiHint) {
				if (isInner == 1) {//外勤人员
					alert.show();
				} else {
					isClickSubimtBtn = false;
				}
			} else {
				if (attendanceType == 1) {//1=拍照打卡
					alert.show();
				} else if (attendanceType == 0) {//0=普通打卡
					submitParames(1);
				}
			}
		} else if (attendanceState == 2) {
			if (initSignRange) {
				if (attendanceType == 1) {//1=拍照打卡
					alert.show();
				} else if (attendanceType == 0) {//0=普通打卡
					submitParames(2);
				}
			} else if (isGoneWifiHint) {
				if (isInner == 1) {//外勤人员
					alert.show();
				} else {
					isClickSubimtBtn = false;
				}
			} else {
				if (attendanceType == 1) {//1=拍照打卡
					alert.show();
				} else if (attendanceType == 0) {//0=普通打卡
					submitParames(2);
				}
			}
		}
	}

	/***
	 * 进行正常的签到签退
	 */
	private void submitParames(int upDownInt) {
		// Posts a punch. upDownInt 1 is a sign-in (code 20872); 2 is a sign-out against signId
		// (code 20872). A value above 2 is a record id from refresh and goes out as a sign-out for
		// that id with leavereset=1 (code 732). The memo and imageUrl come from the shared fields.
		setLoadingContent("数据提交中");
		setLoadingDiaLog(true);
		// 获取手机IESI和IMEI码
		String mIMEI = "";
		String mIESI = "";
		try {
			// Device and subscriber ids are read in a try block; if the service throws, for
			// example without phone permission, both stay empty strings.
			TelephonyManager mTm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			mIMEI = mTm.getDeviceId();
			mIESI = mTm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("MainActivity.this", "设备IMEI码" + mIMEI + "设备IESI码" + mIESI);
		String address = mAddressTx.getText() == null ? "" : mAddressTx.getText().toString();
		String memo = mInputEdit.getText() == null ? "" : mInputEdit.getText().toString();
		// An empty memo is sent as "签到".
		if (memo.equals("")) {
			memo = "签到";
		}
		String fromPhone = android.os.Build.BRAND.toString() + android.os.Build.MODEL.toString();
		Map<String, String> params = new HashMap<String, String>();
		params.put("memo", memo);
		params.put("imageurl", imageUrl);
		params.put("attendancetime", mChoiseTime);
		params.put("wifiname", TextUtils.isEmpty(mWifiName) ? "" : mWifiName);
		// isover is sent only after the user has accepted a 501 prompt.
		if (isover == 1) {
			params.put("isover", "" + isover);
		}
		if (upDownInt == 1) {//签到提交
			params.put("address", mLoactionAddress);
			// The access-point MAC is added only when the connected Wi-Fi matched a configured
			// MAC.
			if (!isGoneWifiHint) {
				params.put("signInMac", mWifiSsid);
			}
			params.put("fromPhone", fromPhone);//签到机型
			params.put("PhoneCode", mIMEI);//手机识别码
			params.put("distance", "" + distance);//距离
			params.put("latitude", latitude + "");//纬度
			params.put("longitude", longitude + "");//经度
			params.put("isinnerSign", isinnerSign + "");//是否外勤 1是外勤 0不是外勤
			_Volley().volleyStringRequest_POST(
					"/mobileHandle/myproject/mysinginnew.ashx?action=sign&type=add&phoneType=ios", 20872, params,
					FragmentPunchTheClock.this);
		} else {//签退提交
			params.put("signoutaddress", mLoactionAddress);
			if (!isGoneWifiHint) {
				params.put("signuutMac", mWifiSsid);
			}
			params.put("isinnerSign", isinnerSign + "");//是否外勤 1是外勤 0不是外勤
			params.put("signoutmac", mWifiSsid);//签退mac地址
			params.put("distance", "" + distance);//距离
			params.put("latitude", latitude + "");//纬度
			params.put("longitude", longitude + "");//经度
			params.put("isInnerSignOut", isinnerSign + "");//是否外勤 1是外勤 0不是外勤
			params.put("outfromPhone", android.os.Build.BRAND.toString() + android.os.Build.MODEL.toString());//签退机型
			params.put("outphonecode", mIMEI + "");//手机识别码
			// Values above 2 are record ids passed in through refresh, so this branch builds the
			// sign-out URL with that id instead of signId.
			if (upDownInt > 2) {
				params.put("leavereset", "1");
				_Volley().volleyStringRequest_POST(
						"/mobileHandle/myproject/mysinginnew.ashx?action=sign&phoneType=ios&signinId=" + upDownInt, 732,
						params, FragmentPunchTheClock.this);
			} else {
				_Volley().volleyStringRequest_POST(
						"/mobileHandle/myproject/mysinginnew.ashx?action=sign&phoneType=ios&signinId=" + signId, 20872,
						params, FragmentPunchTheClock.this);
			}
		}

	}

	/**
	 * Adapter callback. The id passed here becomes upDownInt, so ids above 2 take submitParames'
	 * leave-reset sign-out path.
	 */
	@Override
	public void refresh(int signId) {
		submitParames(signId);
	}

	/**
	 * Adapter callback for a record's exception action. If the record carries its own form
	 * (isToFlow 1), it opens a process chooser when more than one workflow exists, otherwise the
	 * front-approval screen when isFrontWork is positive, otherwise the approval form. If not, it
	 * shows the workflow-form sheet, fetching it once with code 357.
	 */
	@Override
	public void carsh(int position) {
		this.position = position;
		if (mList.get(position).exceptiontype == 1) {
			// Each of the three intents gets the same time window: start is lastWorkSignOutDate on
			// non-holidays or the first record's signDateStr on holidays. End is this record's
			// workSignDate when signState is 5 or less, and its signDateStr otherwise.
			if (mList.get(position).workFlowInfoCount > 1) {
				Intent intent = new Intent(mActivity, ChoiseProcessActivity.class);
				intent.putExtra("fromId", mList.get(position).fromId);
				intent.putExtra("id", mList.get(position).idd);
				intent.putExtra("title", mList.get(position).workFlowName);
				intent.putExtra("type", 1);
				intent.putExtra("isSign", 1);
				intent.putExtra("signCardBeginTime", mChoiseTime);
				intent.putExtra("signState", mList.get(position).signState);
				intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);//是否顺延
				if (mList.size() > 0) {
					if (isHoliday == 0) {
						intent.putExtra("startSignTime", lastWorkSignOutDate);
					} else {
						intent.putExtra("startSignTime", mList.get(0).signDateStr);
					}

					// Example: a record with signState 3 sends its workSignDate as endSignTime;
					// one with signState 7 sends its signDateStr.
					if (mList.get(position).signState <= 5) {
						intent.putExtra("endSignTime", mList.get(position).workSignDate);
					} else {
						intent.putExtra("endSignTime", mList.get(position).signDateStr);
					}
				}
				startActivity(intent);
			} else {
				if (mList.get(position).isFrontWork > 0) {
					Intent intent = new Intent(mActivity, ChoiseFrontApprovalActivity.class);
					intent.putExtra("fromId", mList.get(position).fromId);//form表单id
					intent.putExtra("id", mList.get(position).idd);//plt表单id
					intent.putExtra("frontId", mList.get(position).isFrontWork);
					intent.putExtra("title", mList.get(position).workFlowName);
					intent.putExtra("isSign", 1);
					intent.putExtra("signCardBeginTime", mChoiseTime);
					intent.putExtra("signState", mList.get(position).signState);
					intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);//是否顺延
					if (mList.size() > 0) {
						if (isHoliday == 0) {
							intent.putExtra("startSignTime", lastWorkSignOutDate);
						} else {
							intent.putExtra("startSignTime", mList.get(0).signDateStr);
						}

						if (mList.get(position).signState <= 5) {
							intent.putExtra("endSignTime", mList.get(position).workSignDate);
						} else {
							intent.putExtra("endSignTime", mList.get(position).signDateStr);
						}
					}
					startActivity(intent);
				} else {
					// This screen receives the record's idd under "fromId" and its fromId under
					// "id", the reverse of the other two intents, and it also gets signDateStr and
					// isHoliday.
					Intent intent = new Intent(mActivity, ApprovalProcessActivity.class);
					intent.putExtra("fromId", mList.get(position).idd);
					intent.putExtra("id", mList.get(position).fromId);
					intent.putExtra("title", mList.get(position).workFlowName);
					intent.putExtra("signDateStr", mList.get(position).signDateStr);
					intent.putExtra("signCardBeginTime", mChoiseTime);
					intent.putExtra("signState", mList.get(position).signState);
					intent.putExtra("signCardTomorrowTime", mList.get(position).signCardTomorrowTime);//是否顺延
					if (mList.size() > 0) {
						if (isHoliday == 0) {
							intent.putExtra("startSignTime", lastWorkSignOutDate);
						} else {
							intent.putExtra("startSignTime", mList.get(0).signDateStr);
						}

						if (mList.get(position).signState <= 5) {
							intent.putExtra("endSignTime", mList.get(position).workSignDate);
						} else {
							intent.putExtra("endSignTime", mList.get(position).signDateStr);
						}
					}
					intent.putExtra("isHoliday", isHoliday);
					startActivity(intent);
				}
			}
		} else {
			// The sheet is kept after the first fetch, so later taps just show it again and
			// setApproval normally runs once per fragment.
			if (mActionSheet != null) {
				mActionSheet.show(1);
			} else {
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getsysworkflowform", 357, this);
			}
		}
	}

	/**
	 * Read-only dialog with the record's memo, rendered through Utils.isContentHtml, and its
	 * images. The images are set after show(), on a local picker distinct from the remark dialog's
	 * mSelectView.
	 */
	@Override
	public void findDetails(int position) {
		LinearLayout linearLayout = new LinearLayout(mActivity);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.background_white));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		TextView mInputText = ViewUtils.getTextView(mActivity, 546223, mActivity.getResources().getColor(R.color.wuse41), 13, -1,
				LinearLayout.LayoutParams.WRAP_CONTENT, "");
		mInputText.setPadding(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10));
		mInputText.setText(Utils.isContentHtml(mList.get(position).memo));
		linearLayout.addView(mInputText);
		ImageSelectView mSelectView = new ImageSelectView(mActivity);
		mSelectView.clearStyle(R.color.white);
		mSelectView.clearMargin();
		mSelectView.setGridNum(3);
		mSelectView.setClientUrlStyle();
		linearLayout.addView(mSelectView);
		new AlertDialog(mActivity).builder().setTitle("打卡备注").setBackGround().setView(linearLayout, mActivity).setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				}).show();
		mSelectView.setResults(mList.get(position).mImageList);
	}

	/**
	 * Calendar callback that only relabels the month; it does not reload data.
	 */
	@Override
	public void getMonth(String month) {
		mCardMonthTx.setText(month);
	}

	/**
	 * A calendar day pick replaces mChoiseTime and reloads that day's detail. Later punches are
	 * posted for that day as well.
	 */
	@Override
	public void getTime(String time) {
		mChoiseTime = time;
		setLoadingDiaLog(true);
		setLoadingContent("数据加载中");
		Map<String, String> map = new HashMap<String, String>();
		map.put("attendancetime", mChoiseTime);
		_Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail",
				355, map, this);
	}

	/***
	 * 我的签到
	 */
	private void setContent(String result) {
		// Applies the day-detail reply. A non-200 status only shows a dialog. Otherwise, in order,
		// it fills the sign addresses and circles, the mode and type, the visibility, the Wi-Fi
		// list and match state, the approval list and the sign records. signBtnChange runs last so
		// the ring reflects the new data and the last known fix.
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") != 200) {
			DialogBox.alertFins(getActivity(), jsonObject.getString("msg"));
		} else {
			JSONObject data = JSON.parseObject(jsonObject.getString("data"));
			// A missing signId reads as 0 through getIntValue.
			signId = data.getIntValue("signId");
			JSONArray rows = JSON.parseArray(data.getString("addressList"));
			// If the reply has no addressList, the previous addresses are kept for range checks.
			if (rows != null) {
				addressList.clear();
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						SignAddressEntity entity = new SignAddressEntity();
						entity.ID = obj.getIntValue("ID");
						entity.name = obj.getString("name");
						entity.address = obj.getString("address");
						entity.distance = obj.getIntValue("distance");
						// A coordinate parse failure only shows a toast; the entity is still added
						// with whatever coordinates it holds.
						try {
							entity.lat = obj.getDoubleValue("lat");
							entity.lng = obj.getDoubleValue("lng");
						} catch (Exception e) {
							ToastUtils.showShortCenterToast(getActivity(), "签到位置设置有误，请联系客服");
						}

						if (!initRange) {
							// Addresses with a latitude of 0 or below get no circle but still take
							// part in the range checks in signBtnChange.
							if (entity.lat > 0) {
								LatLng latLng = new LatLng(entity.lat, entity.lng);
								aMap.addCircle(new CircleOptions().center(latLng)
										.radius(entity.distance)
										.fillColor(Color.argb(30, 0, 184, 169))
										.strokeColor(Color.argb(255, 0, 184, 169))
										.strokeWidth(2));
							}
						}
						addressList.add(entity);
					}
				}
				// Set after the first parse, so later reloads add no duplicate circles, even if
				// the server's list has changed.
				initRange = true;
			}
			mShiftTx.setText(data.getString("workStateStr"));
			attendanceState = data.getIntValue("attendanceState");
			attendanceType = data.getIntValue("attendanceType");
			try {
				// Broadcasts "Is_SetWifi" with the server's isAddMac value to any listener in the
				// app; a failure is only logged.
				Intent intent = new Intent();
				intent.setAction("Is_SetWifi");
				intent.putExtra("isAddMac", data.getIntValue("isAddMac"));
				getActivity().sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			isInner = data.getIntValue("isInner");//是否外勤 1是外勤 0不是外勤
			hasAttendanceGroup = data.getIntValue("hasAttendanceGroup");
			isHoliday = data.getIntValue("isHoliday");
			lastWorkSignOutDate = data.getString("lastWorkSignOutDate");
			mNoContentTx.setText(data.getString("attendanceTipStr"));
			// Modes 1 and 2 show the list and ring, hide the placeholder and set the ring text
			// from attendanceType. Mode 3 always hides the ring. Any other mode leaves visibility
			// as it was.
			if (attendanceState == 1) {
				//签到模式
				mSignList.setVisibility(View.VISIBLE);
				mTheOuterRingRela.setVisibility(View.VISIBLE);
				mNoContentImg.setVisibility(View.GONE);
				mNoContentTx.setVisibility(View.GONE);

				if (attendanceType == 1) {//1=拍照打卡
					mRemarkOnCardTx.setText("拍照上班");
				} else if (attendanceType == 0) {//0=普通打卡
					mRemarkOnCardTx.setText("上班打卡");
				}

				try {
					GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
					mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
					GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
					mInnerGrad.setColor(Color.parseColor("#14a4f4"));

				} catch (Exception e) {

				}
			} else if (attendanceState == 2) {//签退模式
				mSignList.setVisibility(View.VISIBLE);
				mTheOuterRingRela.setVisibility(View.VISIBLE);
				mNoContentImg.setVisibility(View.GONE);
				mNoContentTx.setVisibility(View.GONE);

				if (attendanceType == 1) {//1=拍照打卡
					mRemarkOnCardTx.setText("拍照下班");
				} else if (attendanceType == 0) {//0=普通打卡
					mRemarkOnCardTx.setText("下班打卡");
				}

				try {
					GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
					mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
					GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
					mInnerGrad.setColor(Color.parseColor("#14a4f4"));

				} catch (Exception e) {

				}
			} else if (attendanceState == 3) {
				// Only the "no work" type shows the placeholder image and text; the absent and
				// other mode-3 cases keep the list visible.
				if (attendanceType == 2) {//2=无需上班
					mSignList.setVisibility(View.GONE);
					mNoContentImg.setVisibility(View.VISIBLE);
					mNoContentTx.setVisibility(View.VISIBLE);
					mTheOuterRingRela.setVisibility(View.GONE);
				} else if (attendanceType == 3) {//3=旷工一天
					mSignList.setVisibility(View.VISIBLE);
					mNoContentImg.setVisibility(View.GONE);
					mNoContentTx.setVisibility(View.GONE);
					mTheOuterRingRela.setVisibility(View.GONE);
				} else {
					mSignList.setVisibility(View.VISIBLE);
					mNoContentImg.setVisibility(View.GONE);
					mNoContentTx.setVisibility(View.GONE);
					mTheOuterRingRela.setVisibility(View.GONE);
				}
			}

			// Replaces the configured MAC list only when the reply contains wifiList.
			JSONArray macRows = JSON.parseArray(data.getString("wifiList"));
			if (macRows != null) {
				mWifiMacAddress.clear();
				for (int i = 0; i < macRows.size(); i++) {
					JSONObject obj = JSON.parseObject(macRows.get(i).toString());
					if (obj != null) {
						mWifiMacAddress.add(obj.getString("mac"));
					}
				}
			}
			//wifi
			if (Utils.isWifi(getActivity())) {
				WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				mWifiSsid = wifiInfo.getBSSID();
				mWifiName = wifiInfo.getSSID();
				mAddressTx.setText(mWifiName.replace("\"", ""));
				mAddressHintTx.setVisibility(View.VISIBLE);
				mAddressHintTx.setText("当前WiFi未关联考勤组，只能定位签到");
				isGoneWifiHint = true;
				mIconSignView.setBackgroundResource(R.mipmap.icon_punch_wifi);
				for (int i = 0; i < mWifiMacAddress.size(); i++) {
					if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
						try {
							// Drops the last 6 characters of the BSSID and checks containment
							// case-insensitively. For "aa:bb:cc:dd:ee:ff" (17 chars) the prefix is
							// "aa:bb:cc:dd", so the last two octets may differ. A null or shorter
							// BSSID throws, and the catch ends the loop with the network still
							// unmatched.
							if (mWifiMacAddress.get(i).toLowerCase().contains(mWifiSsid.toLowerCase().substring(0, mWifiSsid.length() - 6))) {
								mAddressHintTx.setVisibility(View.VISIBLE);
								mAddressHintTx.setText("当前已进入Wifi打卡范围（可签到）");
								isGoneWifiHint = false;
								mIconSignView.setBackgroundResource(R.mipmap.icon_punch_wifi);
								break;
							}
						} catch (Exception e) {
							break;
						}
					}
				}

			} else {
				// When not on Wi-Fi only the hint is hidden; isGoneWifiHint keeps whatever value
				// it had before.
				mAddressHintTx.setVisibility(View.GONE);
				isConnectWifi = true;
			}
			//审批协同
			JSONArray appRows = JSON.parseArray(data.getString("sysFlowList"));
			if (appRows != null) {
				mAppList.clear();

				for (int i = 0; i < appRows.size(); i++) {
					JSONObject obj = JSON.parseObject(appRows.get(i).toString());
					SignRecord entity = new SignRecord();
					entity.id = obj.getIntValue("flowID");
					entity.signType = obj.getIntValue("flowType");

					entity.memoStr = obj.getString("flowTitle");
					entity.signStateRemark = obj.getString("flowDateStr") + obj.getString("flowWorkStr");
					mAppList.add(entity);
				}
			}
			mApprovalAdapter.notifyDataSetChanged();
			//签到列表
			JSONArray rows1 = JSON.parseArray(data.getString("signList"));
			if (rows1 != null) {
				mList.clear();
				for (int i = 0; i < rows1.size(); i++) {
					JSONObject obj = JSON.parseObject(rows1.get(i).toString());
					SignRecord entity = new SignRecord();
					entity.id = obj.getIntValue("signID");
					entity.signType = obj.getIntValue("signType");//签到状态
					entity.isShowLine = obj.getIntValue("isShowLine");//是否线性
					entity.exceptiontype = obj.getIntValue("isToFlow");//是否跳转流程表
					entity.exceptionIcon = obj.getString("exceptionIcon");
					entity.exceptionStr = obj.getString("exceptionStr");//本次打卡结果
					entity.exceptionFontColor = obj.getString("exceptionColor");//字体颜色
					entity.exceptionBackColor = obj.getString("exceptionColor");//背景颜色
					entity.signDateStr = obj.getString("signDateStr");
					entity.workSignDate = obj.getString("workSignDate");
					// Form fields (idd, fromId, workflow name and count, front-work flag,
					// deferral) are filled only when the record carries exceptionFormModel; carsh
					// reads them.
					JSONObject objFlow = JSON.parseObject(obj.getString("exceptionFormModel"));
					if (objFlow != null) {
						entity.idd = objFlow.getIntValue("id");
						entity.isFrontWork = objFlow.getIntValue("isFrontWork");
						entity.signCardTomorrowTime = objFlow.getIntValue("signCardTomorrowTime");
						entity.fromId = objFlow.getString("workFlowFromId");
						entity.workFlowName = objFlow.getString("workFlowName");
						entity.workFlowInfoCount = objFlow.getIntValue("workFlowInfoCount");
					}
					entity.memoStr = obj.getString("memoStr");
					entity.timeStr = obj.getString("timeStr");
					entity.isInnerSign = obj.getIntValue("isInnerSign");

					entity.memo = obj.getString("memo");
					entity.signState = obj.getIntValue("signState");//签到状态
					entity.signStateStr = obj.getString("signStateStr");//签到状态 字符串
					entity.signBlockStr = obj.getString("signBlockStr");
					entity.signBlockColor = obj.getString("signBlockColor");//背景颜色
					entity.signStateRemark = obj.getString("signStateRemark");
					entity.signDate = obj.getString("signDate");
					entity.signAddress = obj.getString("signAddress");//地点
					entity.signStateColor = obj.getString("signStateColorStr");
					entity.mImageList = new ArrayList<>();
					JSONArray imageList = JSON.parseArray(obj.getString("imageList"));
					if (imageList != null) {
						for (int j = 0; j < imageList.size(); j++) {
							JSONObject imgobj = JSON.parseObject(imageList.get(j).toString());
							if (imgobj != null) {
								// Image paths without "http" are treated as relative and prefixed
								// with the app host.
								if (imgobj.getString("path").contains("http")) {
									entity.mImageList.add(imgobj.getString("path"));
								} else {
									entity.mImageList.add(Utils.getHost() + imgobj.getString("path"));
								}
							}
						}
					}
					mList.add(entity);
				}
			}
			// A full-day absence gets a synthetic row flagged isnoSign=1 after the server records.
			if (attendanceState == 3 && attendanceType == 3) {
				SignRecord entity = new SignRecord();
				entity.isnoSign = 1;
				entity.signStateStr = "旷工一天";
				mList.add(entity);
			}
			mAdapter.notifyDataSetChanged();
			// Keeps the list scrolled to its newest rows as it changes.
			mSignList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			signBtnChange();
		}
	}

	/***
	 * 流程表审批
	 */
	private void setApproval(String result) {
		// Builds the workflow-form action sheet from the code-357 reply; a non-200 status only
		// shows a toast. The sheet is created once, and each row adds one item whose click opens
		// the same three kinds of screen as carsh, using the row's own JSON.
		JSONObject jsonObject = Utils.jsonIsTrue(result);
		if (jsonObject.getIntValue("status") != 200) {
			ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
		} else {
			JSONObject data = JSON.parseObject(jsonObject.getString("data"));
			if (mActionSheet == null) {
				mActionSheet = new ActionSheetDialog(mActivity);
				mActionSheet.builder();
				mActionSheet.setCancelable(true);
				mActionSheet.setCanceledOnTouchOutside(true);
			}
			JSONArray rows = JSON.parseArray(data.getString("rows"));
			if (rows != null) {
				applist.clear();
				for (int i = 0; i < rows.size(); i++) {
					final JSONObject jsonObj = JSON.parseObject(rows.get(i).toString());
					InitiateApproval entity = new InitiateApproval();
					entity.id = jsonObj.getIntValue("id");
					entity.name = jsonObj.getString("formName");
					entity.isFrontWork = jsonObj.getIntValue("isFrontWork");
					entity.fromId = jsonObj.getString("workFlowFromId");
					entity.workFlowName = jsonObj.getString("workFlowName");
					entity.workFlowInfoCount = jsonObj.getIntValue("workFlowInfoCount");
					entity.signCardTomorrowTime = jsonObj.getIntValue("signCardTomorrowTime");
					applist.add(entity);
					// Each listener captures its row's JSON. The record fields come from mList at
					// the position of the latest carsh call, read when the item is clicked.
					mActionSheet.addSheetItem(jsonObj.getString("workFlowName"), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							if (jsonObj.getIntValue("workFlowInfoCount") > 1) {
								Intent intent = new Intent(mActivity, ChoiseProcessActivity.class);
								intent.putExtra("fromId", jsonObj.getString("workFlowFromId"));
								intent.putExtra("id", jsonObj.getIntValue("id"));
								intent.putExtra("title", jsonObj.getString("workFlowName"));
								intent.putExtra("type", 1);
								intent.putExtra("isSign", 1);
								intent.putExtra("signCardBeginTime", mChoiseTime);
								intent.putExtra("signState", mList.get(position).signState);
								intent.putExtra("signCardTomorrowTime", jsonObj.getIntValue("signCardTomorrowTime"));//是否顺延
								if (mList.size() > 0) {
									if (isHoliday == 0) {
										intent.putExtra("startSignTime", lastWorkSignOutDate);
									} else {
										intent.putExtra("startSignTime", mList.get(0).signDateStr);
									}

									if (mList.get(position).signState <= 5) {
										intent.putExtra("endSignTime", mList.get(position).workSignDate);
									} else {
										// Unlike carsh, the end time for signState above 5 comes
										// from the last record in the list, not from the tapped
										// one.
										intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
									}
								}
								startActivity(intent);
							} else if (jsonObj.getIntValue("isFrontWork") > 0) {
								Intent intent = new Intent(mActivity, ChoiseFrontApprovalActivity.class);
								intent.putExtra("fromId", jsonObj.getString("workFlowFromId"));//form表单id
								intent.putExtra("id", jsonObj.getIntValue("id"));//plt表单id
								intent.putExtra("frontId", jsonObj.getIntValue("isFrontWork"));
								intent.putExtra("title", jsonObj.getString("workFlowName"));
								intent.putExtra("isSign", 1);
								intent.putExtra("signCardBeginTime", mChoiseTime);
								intent.putExtra("signState", mList.get(position).signState);
								intent.putExtra("signCardTomorrowTime", jsonObj.getIntValue("signCardTomorrowTime"));//是否顺延
								if (mList.size() > 0) {
									if (isHoliday == 0) {
										intent.putExtra("startSignTime", lastWorkSignOutDate);
									} else {
										intent.putExtra("startSignTime", mList.get(0).signDateStr);
									}

									if (mList.get(position).signState <= 5) {
										intent.putExtra("endSignTime", mList.get(position).workSignDate);
									} else {
										intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
									}
								}
								startActivity(intent);
							} else {
								Intent intent = new Intent(mActivity, ApprovalProcessActivity.class);
								intent.putExtra("fromId", jsonObj.getIntValue("id"));
								intent.putExtra("id", jsonObj.getString("workFlowFromId"));
								intent.putExtra("title", jsonObj.getString("workFlowName"));
								intent.putExtra("signCardBeginTime", mChoiseTime);
								intent.putExtra("signState", mList.get(position).signState);
								intent.putExtra("signCardTomorrowTime", jsonObj.getIntValue("signCardTomorrowTime"));//是否顺延
								if (mList.size() > 0) {
									if (isHoliday == 0) {
										intent.putExtra("startSignTime", lastWorkSignOutDate);
									} else {
										intent.putExtra("startSignTime", mList.get(0).signDateStr);
									}

									if (mList.get(position).signState <= 5) {
										intent.putExtra("endSignTime", mList.get(position).workSignDate);
									} else {
										intent.putExtra("endSignTime", mList.get(mList.size() - 1).signDateStr);
									}
								}
								startActivity(intent);
							}
						}
					});
				}
			}
			mActionSheet.show();
		}
	}

	/**
	 * Opens the approval detail for the tapped flow, using the flowID stored in the row's id.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		Intent intent = new Intent(getActivity(), ApprovalDetailsActivity.class);
		intent.putExtra("id", mAppList.get(i).id);
		getActivity().startActivity(intent);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		// Forwards the resume event to the MapView, as its lifecycle requires.
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		// Pauses the map and stops location updates; deactivate releases the location client.
		super.onPause();
		mapView.onPause();
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Lets the MapView save its state into the same bundle.
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * Moves the map logo to position 0 once the map exists.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (aMap != null) {
			mUiSettings.setLogoPosition(0);
		}
	}

	/**
	 * Error code 10 only shows a dialog. For a successful fix it updates the blue dot, stores the
	 * coordinates, recomputes range and ring state through signBtnChange and saves the address.
	 * Other errors are only logged.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation.getErrorCode() == 10) {
			DialogBox.alertFins(getActivity(), "定位启动失败，请重新打开尝试");
		} else {
			if (mListener != null && amapLocation != null) {
				if (amapLocation != null && amapLocation.getErrorCode() == 0) {
					mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
					latitude = amapLocation.getLatitude();//纬度
					longitude = amapLocation.getLongitude();//经度
					distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(lng, lat));
					// signBtnChange overwrites distance with the distance to the configured sign
					// addresses and refreshes the ring and the marker title.
					signBtnChange();

					String country = amapLocation.getCountry();//国家
					String province = amapLocation.getProvince();//省信息
					String city = amapLocation.getCity();//城市信息
					String district = amapLocation.getDistrict();//城区信息
					String street = amapLocation.getStreet();//街道信息
					String streetNo = amapLocation.getStreetNum();//街道门牌号信息
					String cityCode = amapLocation.getCityCode();//城市编码
					String adCode = amapLocation.getAdCode();//地区编码
					if (!isConnectWifi) {
						mAddressTx.setText(amapLocation.getAddress());
					}
					// Stored even while on Wi-Fi. It is sent with punches, drawn into the photo
					// watermark and shown again when Wi-Fi disconnects.
					mLoactionAddress = amapLocation.getAddress();//地址
				} else {
					String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
					if (errText.indexOf("12") != -1) {

					}
					Log.e("AmapErr", errText);
				}
			}
		}
	}

	/**
	 * AMap calls this as the LocationSource once the location layer is enabled in init. The client
	 * is built only when none exists; it polls every 3000 ms in high-accuracy mode with the cache
	 * off and addresses on.
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			mLocationOption.setInterval(3000);

			try {
				mLocationOption.setLocationCacheEnable(false); //关闭缓存
			} catch (Exception e) {
				Log.e("SignAMapLocation", "关闭缓存失败");
			}

			mlocationClient.setLocationListener(this);
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setNeedAddress(true);//是否需要地址信息
			mlocationClient.setLocationOption(mLocationOption);
			// 每隔固定时间发起一次定位请求，停止时调用stopLocation()，结束后调用onDestroy()
			mlocationClient.startLocation();
		}
	}

	/**
	 * Stops and destroys the client and nulls it, so the next activate builds a new one.
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * Builds the marker bubble from the title that signBtnChange sets: titles containing "未进入考勤范围"
	 * get the red hint background and red text, all others the blue hint.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		TextView view = new TextView(getActivity());
		if (marker.getTitle().contains("未进入考勤范围")) {
			view.setBackgroundResource(R.mipmap.icon_common_redhint);
			view.setTextColor(Color.parseColor("#f6564d"));
		} else {
			view.setBackgroundResource(R.mipmap.icon_common_bluehint);
			view.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
		}
		view.setGravity(Gravity.CENTER);//对齐方式
		view.setText(marker.getTitle());
		view.setTextSize(13);
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Params.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 30));
		view.setLayoutParams(Params);
		return view;
	}

	/**
	 * Returns the same styled TextView as getInfoWindow for the same title rules.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		TextView view = new TextView(getActivity());
		if (marker.getTitle().contains("未进入考勤范围")) {
			view.setBackgroundResource(R.mipmap.icon_common_redhint);
			view.setTextColor(Color.parseColor("#f6564d"));
		} else {
			view.setBackgroundResource(R.mipmap.icon_common_bluehint);
			view.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
		}
		view.setGravity(Gravity.CENTER);//对齐方式
		view.setText(marker.getTitle());
		view.setTextSize(13);
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Params.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 30));
		view.setLayoutParams(Params);
		return view;
	}

	/**
	 * Registered in regFilter and unregistered in onDestroy. It updates the Wi-Fi match state on
	 * network changes and GPS notices, watermarks camera photos and deletes the temp file on
	 * request.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context content, Intent intent) {
			// Disconnect clears the Wi-Fi values, shows the location address and marks Wi-Fi as
			// unmatched. The ring itself is only redrawn at the next successful location fix,
			// through signBtnChange.
			if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					System.out.println("wifi网络连接断开");
					mWifiSsid = "";
					mWifiName = "";
					mAddressTx.setText(mLoactionAddress);
					mAddressHintTx.setVisibility(View.GONE);
					mAddressHintTx.setText("当前WiFi未关联考勤组，只能定位签到");
					isGoneWifiHint = true;
					mIconSignView.setBackgroundResource(R.mipmap.icon_punch_address);
				} else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
					WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					System.out.println("连接到网络 " + wifiInfo.getSSID());
					// "<unknown ssid>" is what WifiManager reports when the SSID cannot be read;
					// returning early keeps the previous Wi-Fi state.
					if (wifiInfo.getSSID().equals("<unknown ssid>")) {
						return;
					}
					mWifiSsid = wifiInfo.getBSSID();
					mWifiName = wifiInfo.getSSID();
					mAddressTx.setText(mWifiName.replace("\"", ""));
					mAddressHintTx.setVisibility(View.VISIBLE);
					isGoneWifiHint = true;
					mAddressHintTx.setText("当前WiFi未关联考勤组，只能定位签到");
					for (int i = 0; i < mWifiMacAddress.size(); i++) {
						if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
							try {
								if (mWifiMacAddress.get(i).toLowerCase().contains(mWifiSsid.toLowerCase().substring(0, mWifiSsid.length() - 6))) {
									mAddressHintTx.setVisibility(View.VISIBLE);
									mAddressHintTx.setText("当前已进入Wifi打卡范围（可签到）");
									isGoneWifiHint = false;
									break;
								}
							} catch (Exception e) {
								break;
							}
						}
					}

					// Set after the loop whether or not a MAC matched, so a connected network
					// always shows the Wi-Fi icon.
					mIconSignView.setBackgroundResource(R.mipmap.icon_punch_wifi);
				}
			} else if (intent.getAction().equals("GPSLocation")) {
				// Repeats setContent's Wi-Fi check so a GPS notice refreshes the match state
				// against the current MAC list.
				if (Utils.isWifi(getActivity())) {
					WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
					WifiInfo wifiInfo = wifiManager.getConnectionInfo();
					mWifiSsid = wifiInfo.getBSSID();
					mWifiName = wifiInfo.getSSID();
					mAddressTx.setText(mWifiName.replace("\"", ""));
					mAddressHintTx.setVisibility(View.VISIBLE);
					mAddressHintTx.setText("当前WiFi未关联考勤组，只能定位签到");
					isGoneWifiHint = true;
					mIconSignView.setBackgroundResource(R.mipmap.icon_punch_wifi);
					for (int i = 0; i < mWifiMacAddress.size(); i++) {
						if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
							try {
								if (mWifiMacAddress.get(i).toLowerCase().contains(mWifiSsid.toLowerCase().substring(0, mWifiSsid.length() - 6))) {
									mAddressHintTx.setVisibility(View.VISIBLE);
									mAddressHintTx.setText("当前已进入Wifi打卡范围（可签到）");
									isGoneWifiHint = false;
									break;
								}
							} catch (Exception e) {
								break;
							}
						}
					}

				} else {
					mAddressHintTx.setVisibility(View.GONE);
					isConnectWifi = true;
				}
			} else if (intent.getAction().equals("Photo_callback")) {
				// Runs only while a temp file exists. It decodes image.jpg, corrects its rotation,
				// shrinks it, stamps icons, time, company, date and address onto it, writes the
				// JPEG into the temp file and adds that path to the picker.
				if (mTempImageFile != null) {
					Bitmap imgOriginal = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
					int degress = WaterMarkImagesSelectorActivity.readPictureDegree(Environment.getExternalStorageDirectory() + "/image.jpg");
					Bitmap imgRotated = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(imgOriginal, degress);
					Bitmap srcBitmap = null;
					try {
						// Scales each side to one fifth, so a 4000×3000 photo becomes 800×600. If
						// scaling throws, the photo is dropped and nothing is added to the picker.
						srcBitmap = WaterMarkUtils.zoomBitmap(imgRotated, imgRotated.getWidth() / 5, imgRotated.getHeight() / 5);
					} catch (Exception e) {
						return;
					}
					// Each intermediate bitmap is recycled once the next one exists, so no more
					// than a few full bitmaps are held at a time.
					imgOriginal.recycle();
					if (!imgRotated.isRecycled()) {
						imgRotated.recycle();
					}
					//获取当前时间
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					String time = sdf.format(new Date(System.currentTimeMillis()));
					// The formatted time is split on the space: index 0 is the date and index 1 is
					// HH:mm.
					String[] dataTime = time.split(" ");

					Bitmap oldBitmap = WaterMarkUtils.getReadBitMap(mActivity, R.drawable.icon_location_address);
					int bit_width = oldBitmap.getWidth();
					Bitmap waterBitmap = null;
					// Brands whose name contains "Le" get a smaller icon: a 100 px icon scales to
					// 27 px there and to 58 px otherwise.
					if (Build.BRAND.contains("Le")) {
						waterBitmap = Bitmap.createScaledBitmap(oldBitmap, (int) (bit_width / 3.7), (int) (bit_width / 3.7), true);
					} else {
						waterBitmap = Bitmap.createScaledBitmap(oldBitmap, (int) (bit_width / 1.7), (int) (bit_width / 1.7), true);
					}
					// 水印坐标
					int paddingLeft = 5;
					int paddingBottom = 38;
					Bitmap markedBitmap = WaterMarkUtils.createWaterMaskLeftBottom(mActivity, srcBitmap, waterBitmap, paddingLeft, paddingBottom);
					srcBitmap.recycle();
					srcBitmap = markedBitmap;
					oldBitmap.recycle();
					waterBitmap.recycle();
					oldBitmap = null;
					waterBitmap = null;

					//时间图标
					oldBitmap = WaterMarkUtils.getReadBitMap(mActivity, R.drawable.icon_location_time);
					bit_width = oldBitmap.getWidth();
					if (Build.BRAND.contains("Le")) {
						waterBitmap = Bitmap.createScaledBitmap(oldBitmap, (int) (bit_width / 3.8), (int) (bit_width / 3.8), true);
					} else {
						waterBitmap = Bitmap.createScaledBitmap(oldBitmap, (int) (bit_width / 1.8), (int) (bit_width / 1.8), true);
					}
					// 水印坐标
					paddingLeft = 5;
					paddingBottom = 80;
					markedBitmap = WaterMarkUtils.createWaterMaskLeftBottom(mActivity, srcBitmap, waterBitmap, paddingLeft, paddingBottom);
					srcBitmap.recycle();
					srcBitmap = markedBitmap;
					oldBitmap.recycle();
					oldBitmap = null;
					waterBitmap.recycle();
					waterBitmap = null;
					// 显示文字
					markedBitmap = WaterMarkUtils.drawTextToBottomCenter(mActivity, srcBitmap, dataTime[1], 45, Color.WHITE, 160);
					srcBitmap.recycle();
					srcBitmap = markedBitmap;
					srcBitmap = WaterMarkUtils.drawTextToLeftBottom(mActivity, srcBitmap, SharePreferencesUtils.getBasePreferencesStr(mActivity, "permission_params_companyname"), 20, Color.WHITE, 10, 123);
					srcBitmap = WaterMarkUtils.drawTextToLeftBottom(mActivity, srcBitmap, dataTime[0] + "  " + WaterMarkUtils.getWeek(), 20, Color.WHITE, 45, 85);
					srcBitmap = WaterMarkUtils.addWaterMark1(mActivity, srcBitmap, mLoactionAddress, 68);
					FileOutputStream fos = null;
					try {
						// Written at JPEG quality 100; write errors are only logged, and the
						// stream is closed in finally.
						fos = new FileOutputStream(mTempImageFile.getAbsolutePath());
						srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						srcBitmap.recycle();
						srcBitmap = null;
						fos.flush();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// Copies the current selection and appends the new path, so the picker
					// receives a new list of old plus new photos.
					mResults.clear();
					for (int i = 0; i < mSelectView.getResults().size(); i++) {
						mResults.add(mSelectView.getResults().get(i));
					}
					getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTempImageFile)));
					mResults.add(mTempImageFile.getAbsolutePath());
					mSelectView.setResults(mResults);
				}
			} else if (intent.getAction().equals("File_callback")) {
				// Keeps trying to delete until a delete succeeds, which also nulls the reference,
				// or the file no longer exists.
				while (mTempImageFile != null && mTempImageFile.exists()) {
					if (mTempImageFile.delete()) {
						mTempImageFile = null;
					}
				}
			}
		}
	};

	/**
	 * 设置一些amap的属性
	 */
	private void init() {
		// The map and UI settings are fetched, and setUpMap run, only on the first call. The
		// camera zoom, controls, location source and info-window adapter are applied on every
		// call.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		mUiSettings.setScaleControlsEnabled(true);//比例尺控件
		mUiSettings.setZoomControlsEnabled(true);//缩放控件
		mUiSettings.setCompassEnabled(false);//关闭指南针
		aMap.setLocationSource(this);// 设置定位监听
		mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		// With this class set as location source, enabling the layer makes AMap call activate,
		// which starts the location client.
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		mUiSettings.setScrollGesturesEnabled(true);//滚动手势
		mUiSettings.setZoomGesturesEnabled(true);//缩放手势
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// Styles the my-location marker with the app icon and makes the accuracy circle invisible:
		// transparent stroke, zero width and alpha-0 fill.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_myplace));
		myLocationStyle.strokeColor(android.graphics.Color.TRANSPARENT);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));// 设置圆形的填充颜色
		myLocationStyle.strokeWidth(0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);
	}

	//变换考勤图片按钮
	private void signBtnChange() {
		// Checks the sign addresses in order and stops at the first whose radius contains the fix,
		// so distance ends as the matched address's distance or the last one checked. Example:
		// radii 100 at 250 m and 80 m give true with distance 80. An empty list leaves
		// initSignRange and distance unchanged.
		for (int i = 0; i < addressList.size(); i++) {
			distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(addressList.get(i).lat, addressList.get(i).lng));
			if (distance <= addressList.get(i).distance) {//有其中一个范围考勤都是可以签到
				initSignRange = true;
				break;
			} else {
				initSignRange = false;
			}
		}
		// Three outcomes: inside a range gives normal labels and isinnerSign 0. Outside with no
		// Wi-Fi match gives field-staff labels and isinnerSign 1 for isInner 1, or "无法打卡"
		// otherwise. Outside with a Wi-Fi match gives "WiFi" labels with the SSID shown as the
		// address.
		if (initSignRange) {//已进入考勤范围
			isinnerSign = 0;
			if (attendanceState == 1) {
				//签到模式
				mSignList.setVisibility(View.VISIBLE);
				mTheOuterRingRela.setVisibility(View.VISIBLE);
				mNoContentImg.setVisibility(View.GONE);
				mNoContentTx.setVisibility(View.GONE);


				if (attendanceType == 1) {//1=拍照打卡
					mRemarkOnCardTx.setText("拍照上班");
				} else if (attendanceType == 0) {//0=普通打卡
					mRemarkOnCardTx.setText("上班打卡");
				}
				try {
					GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
					mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
					GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
					mInnerGrad.setColor(Color.parseColor("#14a4f4"));

				} catch (Exception e) {

				}
			} else if (attendanceState == 2) {//签退模式
				mSignList.setVisibility(View.VISIBLE);
				mTheOuterRingRela.setVisibility(View.VISIBLE);
				mNoContentImg.setVisibility(View.GONE);
				mNoContentTx.setVisibility(View.GONE);

				if (attendanceType == 1) {//1=拍照打卡
					mRemarkOnCardTx.setText("拍照下班");
				} else if (attendanceType == 0) {//0=普通打卡
					mRemarkOnCardTx.setText("下班打卡");
				}

				try {
					GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
					mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
					GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
					mInnerGrad.setColor(Color.parseColor("#14a4f4"));

				} catch (Exception e) {

				}
			}
			mMarkerRemark = "已进入考勤范围";
		} else {
			// No Wi-Fi match outside every range: the ring stays visible in modes 1 and 2, but
			// setSubmitData only acts for field staff.
			if (isGoneWifiHint) {//未匹配到wifi
				isinnerSign = 0;
				if (attendanceState == 1) {
					//签到模式
					mSignList.setVisibility(View.VISIBLE);
					mTheOuterRingRela.setVisibility(View.VISIBLE);
					mNoContentImg.setVisibility(View.GONE);
					mNoContentTx.setVisibility(View.GONE);

					// The field-staff colours here and the "无法打卡" colours below differ from the
					// normal ring colours, so the ring shows which punch will happen.
					if (isInner == 1) {//外勤
						isinnerSign = 1;
						mRemarkOnCardTx.setText("外勤上班");
						try {
							GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
							mOuterGrad.setColor(Color.parseColor("#1800b8a9"));
							GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
							mInnerGrad.setColor(Color.parseColor("#00b8a9"));

						} catch (Exception e) {

						}
					} else {//无法打卡
						mRemarkOnCardTx.setText("无法打卡");
						try {
							GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
							mOuterGrad.setColor(Color.parseColor("#181083c3"));
							GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
							mInnerGrad.setColor(Color.parseColor("#1083c3"));

						} catch (Exception e) {

						}
					}
				} else if (attendanceState == 2) {//签退模式
					mSignList.setVisibility(View.VISIBLE);
					mTheOuterRingRela.setVisibility(View.VISIBLE);
					mNoContentImg.setVisibility(View.GONE);
					mNoContentTx.setVisibility(View.GONE);
					if (isInner == 1) {//外勤
						isinnerSign = 1;
						mRemarkOnCardTx.setText("外勤下班");
						try {
							GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
							mOuterGrad.setColor(Color.parseColor("#1800b8a9"));
							GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
							mInnerGrad.setColor(Color.parseColor("#00b8a9"));
						} catch (Exception e) {

						}
					} else {//无法打卡
						mRemarkOnCardTx.setText("无法打卡");
						try {
							GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
							mOuterGrad.setColor(Color.parseColor("#181083c3"));
							GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
							mInnerGrad.setColor(Color.parseColor("#1083c3"));

						} catch (Exception e) {

						}
					}
				} else {
					// In any other mode, isinnerSign still follows isInner, but no views change.
					if (isInner == 1) {//外勤
						isinnerSign = 1;
					} else {
						isinnerSign = 0;
					}
				}
				// The truncated distance plus one is shown, so 152.7 m reads as 153 米.
				mMarkerRemark = "未进入考勤范围" + ((int) distance + 1) + "米";
				mAddressTx.setText(mLoactionAddress);
			} else {
				isinnerSign = 0;
				if (attendanceState == 1) {
					//签到模式
					if (attendanceType == 1) {//1=拍照打卡
						mRemarkOnCardTx.setText("WiFi\n拍照上班");
					} else if (attendanceType == 0) {//0=普通打卡
						mRemarkOnCardTx.setText("WiFi\n上班打卡");
					}
				} else if (attendanceState == 2) {//签退模式
					if (attendanceType == 1) {//1=拍照打卡
						mRemarkOnCardTx.setText("WiFi\n拍照下班");
					} else if (attendanceType == 0) {//0=普通打卡
						mRemarkOnCardTx.setText("WiFi\n下班打卡");
					}
				}
				try {
					GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
					mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
					GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
					mInnerGrad.setColor(Color.parseColor("#14a4f4"));

				} catch (Exception e) {

				}
				mMarkerRemark = "已进入考勤范围";
				mAddressTx.setText(mWifiName.replace("\"", ""));
			}
		}

		// Only the first marker on screen gets the status title and its bubble shown; any
		// exception here is swallowed.
		if (aMap.getMapScreenMarkers() != null && aMap.getMapScreenMarkers().size() > 0) {
			try {
				Marker marker = aMap.getMapScreenMarkers().get(0);
				if (marker != null) {
					marker.setAnchor(0.5f, 0.5f);
					marker.setTitle(mMarkerRemark);
				}
				marker.showInfoWindow();
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Returns the connected SSID without quotes, choosing the source by SDK level. Android O_MR1
	 * reads the active network's extra info. Levels above O other than O_MR1 and P return "unknown
	 * id". O and below, and P, ask WifiManager.
	 */
	public String getWIFISSID(Activity mContext) {
		String ssid = "unknown id";
		// Android O_MR1 is the only level inside this branch that reads a value. If the network is
		// not connected or has no extra info, it falls through to "unknown id".
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
				ConnectivityManager connManager = (ConnectivityManager) mContext.getApplicationContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				assert connManager != null;
				@SuppressLint("MissingPermission")
				NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
				if (networkInfo.isConnected()) {
					if (networkInfo.getExtraInfo() != null) {
						return networkInfo.getExtraInfo().replace("\"", "");
					}
				}
			}
		} else {
			WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

			assert mWifiManager != null;
			WifiInfo info = mWifiManager.getConnectionInfo();

			// Before KitKat the SSID is returned as reported; from KitKat on, quotes are stripped.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				return info.getSSID();
			} else {
				return info.getSSID().replace("\"", "");
			}
		}
		return ssid;
	}

	private void getWifiSSid() {
		// Asks permissionHelper to check, and if needed request, fine location before the SSID is
		// read.
		permissionHelper.check(android.Manifest.permission.ACCESS_FINE_LOCATION).run();
	}

	private void onSuccess() {

	}

	private void onDenied() {

	}

	private void onNeverAskAgain() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Forwards runtime permission results to permissionHelper so its check can complete.
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	//判断是否打开GPS
	public static final boolean isOPen(final Context context) {
		// True when either the GPS provider or the network provider is enabled.
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
		boolean gps = locationManager.isProviderEnabled("gps");
		// 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
		boolean network = locationManager.isProviderEnabled("network");

		if (gps || network) {
			return true;
		}

		return false;
	}

	//打开GPS
	public static final void openGPS(Context context) {
		// Sends a PendingIntent broadcast to the settings widget provider; a cancelled
		// PendingIntent is only logged.
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the "GPS is off" dialog only when the GPS provider is disabled and isLocationEnabled
	 * returns true. Confirm opens the system location settings with request code 0; cancel does
	 * nothing.
	 */
	private void initGPS() {
		LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (!gps) {
			if (isLocationEnabled()) {
				new AlertDialog(getActivity())
						.builder()
						.setTitle("[" + getResources().getString(R.string.activity_name) + "]")
						.setMsg("应用发现GPS定位未开启，请将其打开提高定位精度及获取WIFI信息")
						.setCancelable(false)
						.setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}).setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivityForResult(intent, 0);
					}
				}).show();
			}
		}
	}

	/**
	 * From KitKat on, returns true for any location mode other than high accuracy, including off,
	 * and false when the setting cannot be read. Earlier versions return true when the
	 * allowed-providers string is non-empty. Example: mode off gives true, so initGPS shows its
	 * dialog when GPS is also disabled.
	 */
	public boolean isLocationEnabled() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = Settings.Secure.LOCATION_MODE_OFF;
			try {
				locationMode = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();

				return false;
			}

			return locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
		} else {
			String locationProviders = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}

}
