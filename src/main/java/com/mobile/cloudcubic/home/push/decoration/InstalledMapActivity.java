/*
 * Shows project locations as markers on an AMap map and opens navigation to a chosen one in the
 * Amap or Baidu map apps. The map's location layer calls activate, which starts a location client.
 * The first successful fix requests projects near that point, and later camera stops request again
 * unless isChange blocks them. Bind parses each response into mDeco. addMarkersToMap then draws
 * one marker per row, titled with its index, and moves the rows into mCompany, where clicks and
 * info windows look them up. Rendering an info window records the destination that the navigation
 * buttons use.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnCameraChangeListener;
import com.amap.api.maps2d.AMap.OnInfoWindowClickListener;
import com.amap.api.maps2d.AMap.OnMapClickListener;
import com.amap.api.maps2d.AMap.OnMapLoadedListener;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.AMap.OnMarkerDragListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.project.IProjectActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图页面（项目标记）
 *
 */
@SuppressWarnings("deprecation")
@SuppressLint({ "SimpleDateFormat", "InflateParams", "HandlerLeak" })
public class InstalledMapActivity extends Activity implements OnMarkerClickListener,
		OnInfoWindowClickListener, OnMarkerDragListener, OnMapLoadedListener,
		OnClickListener, InfoWindowAdapter, LocationSource, OnMapClickListener, AMapLocationListener, OnCameraChangeListener, HttpManagerIn {
	////////////////////////能定位、能导航
	private MapView mapView;
	private AMap aMap;
	private UiSettings mUiSettings;//定义一个UiSettings对象
	
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private AMapLocation mLocation;
	// Holds the longitude of the last successful fix; mY holds the latitude, and both stay 0.0
	// until a fix arrives.
	private double mX;//当前位置端点x
	private double mY;//当前位置端点y
	// Destination coordinates, overwritten by render each time an info window is drawn, so
	// navigation targets the marker whose window was shown last.
	private double latitude;//目的位置纬度
	private double longitude;//目的位置经度
	
	private Button markerButton;//返回按钮
	private Button loint;//定位按钮
	// Rows parsed from the latest response wait here until addMarkersToMap draws them, copies them
	// into mCompany and empties this list.
	private ArrayList<Installed> mDeco;
	// Rows behind the markers now on the map; a marker's title is its index in this list.
	private ArrayList<Installed> mCompany;
	private LatLonPoint mPoint;
	// Marker now shown with the enlarged selected icon, so the next marker click or a map tap can
	// restore its normal icon.
	private Marker markerReset;//标志重置
	private ImageActi routeMinNavi,routeBaiNavi;
	private TextView navi_view;
	private RelativeLayout navi_rela;
	// Project name of the last rendered info window, used as the destination name in both
	// navigation URIs.
	private String companyAddress;
	private int intentType;
	private int projectId;
	// Base request path; each request appends x as longitude and y as latitude, from either a fix
	// or the camera center.
	private String url;
	// Gate for camera-driven reloads; the rules are described in onCameraChangeFinish.
	private boolean isChange;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this must
		// stay ahead of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		Window window = this.getWindow();  
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);  // 设置全屏

		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.home_push_decoration_marker_activity);
		
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive the activity's lifecycle calls; this onCreate is matched by
		// onResume, onPause, onSaveInstanceState and onDestroy below.
		mapView.onCreate(savedInstanceState);
		
		mDeco = new ArrayList<Installed>();
		mCompany = new ArrayList<Installed>();
		
		Intent intt = getIntent();
		intentType = intt.getIntExtra("intentType", 0);
		projectId = intt.getIntExtra("projectId", 0);
		// An intentType of 1 limits the list to projectId; any other value, including the default
		// 0 when the extra is missing, requests the full list.
		if (intentType == 1) {
			url = "/mobileHandle/myproject/projectMap.ashx?action=maplist&projectId="+projectId;
		} else {
			url = "/mobileHandle/myproject/projectMap.ashx?action=maplist";
		}
		// url is set before the map starts locating, because onLocationChanged appends the fix to
		// it.
		init();
		
		navi_rela = (RelativeLayout) findViewById(R.id.navi_rela);
		navi_view = (TextView) findViewById(R.id.navi_view);
		routeMinNavi = (ImageActi) findViewById(R.id.img_navi_item1);
		routeBaiNavi = (ImageActi) findViewById(R.id.img_navi_item2);
		routeMinNavi.setOnClickListener(this);
		routeBaiNavi.setOnClickListener(this);
		navi_view.setOnClickListener(this);
	}

	private void init() {
		markerButton = (Button) findViewById(R.id.marker_button);
		loint = (Button) findViewById(R.id.position_loc);
		loint.setOnClickListener(this);
		markerButton.setOnClickListener(this);

		// Guards against a second map setup; setUpMap also registers every listener and the
		// location source.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings=aMap.getUiSettings();//实例化UiSettings类对象
			setUpMap();
		}
	}
	
	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		mUiSettings.setMyLocationButtonEnabled(false);//隐藏默认的定位按钮  
		mUiSettings.setZoomControlsEnabled(false);//缩放按钮
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_locationaddress_nor)));// 设置小蓝点的图标
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//设置圆形的填充颜色 
		myLocationStyle.strokeColor(getResources().getColor(R.color.not_background));//设置圆形的边框颜色
		myLocationStyle.strokeWidth(0);//设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// Initial zoom only; onMapLoaded later refits the camera to fixed bounds.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13));// 设置地图默认的缩放级别

		// Registering this as the location source makes the map call activate and deactivate to
		// start and stop the location client.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnCameraChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	// One project row from the response. x holds longitude and y latitude, both as strings, since
	// addMarkersToMap and render pass y then x to LatLng; either may be null or empty.
	public class Installed {
		public int id;
		public String projectName;
		public String clientName;
		public int isdetail;
		public String x;
		public String y;
		public String mobile;
		
	}

	/**
	 * 往地图上添加项目标记
	 */
	private void addMarkersToMap() {
		// Marker titles are indexes into mCompany, so the list is rebuilt from scratch to match
		// the new markers.
		mCompany.clear();
		for (int i = 0; i < mDeco.size(); i++) {
			Installed md = mDeco.get(i);
			// The 0.5,0.5 anchor centers the icon on the point. A missing coordinate becomes 0
			// through isPosition; for example x "113.9" with y "" places the marker at latitude 0,
			// longitude 113.9. A non-numeric string makes Double.valueOf throw
			// NumberFormatException.
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.position(
							new LatLng(Double.valueOf(isPosition(md.y)), Double.valueOf(isPosition(md.x))))
					.title(i + "")
					.icon(BitmapDescriptorFactory
							.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)))
					.snippet(i + "").draggable(false));
		}
		// Bind cleared the map before this call, so the last fix is passed to the location
		// listener again to show the current position; any exception is swallowed.
		if (mLocation!= null && mListener!= null) {
			try {
				mListener.onLocationChanged(mLocation);// 显示当前位置
			} catch (Exception e) {
			}
		}
		// Copies rows in order, so each marker's title stays equal to its row's index.
		for (int i = 0; i < mDeco.size(); i++) {
			mCompany.add(mDeco.get(i));
		}
		mDeco.clear();
		// Re-enables camera-driven reloads now that the response has been drawn.
		isChange=false;
	}
	
	// Maps a null or empty coordinate string to "0" so Double.valueOf has something to parse; any
	// other string is returned unchanged.
	public static String isPosition(String pat) {
		
		if (pat == null || pat.equals("")) {
			return "0";
		}
		
		return pat;
	}

	// Decodes the resource at half size (inSampleSize 2), then crops and scales it to a square 10%
	// of DynamicView.dynamicWidth; a width of 1080 gives 108 by 108 pixels.
	private Bitmap convertResToBm(int id){
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inSampleSize = 2;
		myOptions.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id, myOptions);//图片压缩
		return ThumbnailUtils.extractThumbnail(bitmap, (int)((float) DynamicView.dynamicWidth(this) * 0.1f), (int)((float) DynamicView.dynamicWidth(this) * 0.1f));
	}
	
	// Same as convertResToBm but at 13.5% of the width for the selected marker; a width of 1080
	// gives (int) 145.8 = 145 pixels.
	private Bitmap convertResToBmMarke(int id){
		BitmapFactory.Options myOptions = new BitmapFactory.Options();
		myOptions.inSampleSize = 2;
		myOptions.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id, myOptions);//图片压缩
		return ThumbnailUtils.extractThumbnail(bitmap, (int)((float) DynamicView.dynamicWidth(this) * 0.135f), (int)((float) DynamicView.dynamicWidth(this) * 0.135f));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Blocks the reload that onCameraChangeFinish would otherwise send when the camera moves
		// after a marker click.
		isChange=true;
		if (marker.getTitle()!= null) {
			
			// 重置标记项
			if (markerReset != null) {
				markerReset.setIcon(BitmapDescriptorFactory
						.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
			}
			
			// 被点中标记项
			marker.setIcon(BitmapDescriptorFactory
					.fromBitmap(convertResToBmMarke(R.drawable.icon_companyaddress_sel)));
			markerReset = marker;
		}
		
		// Returning false keeps the map's own marker-click handling, which includes showing the
		// info window built by getInfoWindow.
		return false;
	}

	/**
	 * 对marker标注点进行动画操作
	 */
	public void jumpPoint(final Marker marker) {
		// Animates the marker with a bounce over 1500 ms, from 100 screen pixels above
		// AmapConstants.SHENZHEN9 down onto it. Each frame blends the two points linearly by t: at
		// t 0 the marker sits at the start, and at t 1 on the target.
		final Handler handler = new Handler();
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
		// A negative y offset moves the point up the screen, so the start lies 100 pixels above
		// the target.
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		final long duration = 1500;

		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				// Elapsed time is a fraction of the duration; for example 750 ms feeds 0.5 into
				// the bounce curve.
				float t = interpolator.getInterpolation((float) elapsed / duration);
				double lng = t * AmapConstants.SHENZHEN9.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * AmapConstants.SHENZHEN9.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));
				aMap.invalidate();
				if (t < 1.0) {
					// Reschedules itself every 16 ms until the interpolated value reaches 1.
					handler.postDelayed(this, 16);
				}
			}
		});
	}

	/**
	 * 对象信息详情额
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		// The title holds the marker's index in mCompany, as set by addMarkersToMap.
		String title = marker.getTitle();
		Installed pro = mCompany.get(Integer.valueOf(title));	
		
		Intent intt = new Intent(this, IProjectActivity.class);
		// IProjectActivity receives its arguments inside a single Bundle under the key data.
		Bundle data = new Bundle();
		data.putString("title", "项目详情");
		data.putInt("id", pro.id);
		data.putInt("num", 1);
		intt.putExtra("data", data);
		startActivity(intt);
	}

	@Override
	public void onMarkerDrag(Marker marker) {
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {
	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	/**
	 * 标志设置中心
	 */
	@Override
	public void onMapLoaded() {
		// Fits the camera to the four fixed points with 13 pixels of padding, replacing the zoom
		// set in setUpMap.
		LatLngBounds bounds = new LatLngBounds.Builder()
				.include(AmapConstants.SHENZHEN1) 
				.include(AmapConstants.SHENZHEN2)
				.include(AmapConstants.SHENZHEN3)
				.include(AmapConstants.SHENZHEN4).build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getInfoContents(Marker marker) {
		// Builds the same view as getInfoWindow, through the same layout and render.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.home_push_decoration_installed_markers_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 监听自定义infowindow窗口的infowindow事件回调
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getInfoWindow(Marker marker) {
		// A new view is inflated on every call, and render fills it from the marker's row.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.home_push_decoration_installed_markers_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}
	
	/**
	 * 自定义infowinfow窗口
	 */
	@SuppressWarnings("deprecation")
	public void render(Marker marker, View view) {
	    String title = marker.getTitle();
	    LinearLayout marwindowinfo_size = (LinearLayout) view.findViewById(R.id.routemarwindowinfo_size);
	    TextView company_name = (TextView) view.findViewById(R.id.routetitle_tx);
	    TextView company_commission = (TextView) view.findViewById(R.id.routesipnnt_tx);
	    Button access = (Button) view.findViewById(R.id.access_route);
		// Window width is 90% of DynamicView.dynamicWidth; height wraps the content.
		DynamicView.dynamicSizeLinear((int) ((float) DynamicView.dynamicWidth(this) * 0.9f), LayoutParams.WRAP_CONTENT, marwindowinfo_size);
		// Looks up the row by the index stored in the marker title; the title must parse as an
		// index within mCompany.
		Installed itd = mCompany.get(Integer.valueOf(title));

		company_name.setText(itd.projectName);
		company_commission.setText("姓名：" + itd.clientName + "  电话：" + itd.mobile);
		// Rendering also records this row as the navigation destination, which the access button
		// then offers through the panel.
		latitude = Double.valueOf(isPosition(itd.y));
		longitude = Double.valueOf(isPosition(itd.x));
		companyAddress = itd.projectName;
		// The access button shares onClick, where it opens the navigation choice panel.
		access.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.position_loc:// 定位按钮
			// The toast appears at once, before any new fix arrives.
			ToastUtils.showShortCenterToast(this, "定位成功");
			if (mlocationClient != null) {
				// Clearing isLocation makes the next successful fix send a new request for
				// projects around it.
				isLocation = false;
				mlocationClient.startLocation();
			}
			try {
				//当前位置
				LatLngBounds bounds = new LatLngBounds.Builder().include(AMapUtil.convertToLatLng(mPoint)).build();
				aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
			} catch (Exception e) {
				Log.e("InstalledMapActivity", e.toString());
			}
			break;
		case R.id.marker_button:// 返回按钮
			finish();
			break;			
		case R.id.access_route:
			navi_rela.setVisibility(View.VISIBLE);
			break;
		case R.id.navi_view:
			navi_rela.setVisibility(View.GONE);
			break;
		case R.id.img_navi_item1:
			navi_rela.setVisibility(View.GONE);
			// Each navigation choice hides the panel first and shows an alert instead when that
			// map app is not installed.
			if (isAvilible(this, "com.autonavi.minimap")) {//高德
				comMinimapRoute("2");
			} else {
				DialogBox.alert(this, "未安装高德地图");
			}
			break;
		case R.id.img_navi_item2:
			navi_rela.setVisibility(View.GONE);
			if (isAvilible(this, "com.baidu.BaiduMap")) {//百度
				comBaiduRoute("driving");
			} else {
				DialogBox.alert(this, "未安装百度地图");
			}
			break;
			
		default:
			break;
		}
	}
	
	private void comMinimapRoute(String mode){
		try {
			// Start coordinates are left empty; the destination comes from the last rendered info
			// window, and mode is passed as t.
			Intent intent = Intent
					.getIntent("amapuri://route/plan/?sid=BGVIS1&slat=&slon=&sname=我的位置&did=BGVIS2&dlat="
							+ latitude
							+ "&dlon="
							+ longitude
							+ "&dname="+companyAddress
							+"&dev=" +
							"1&t="+mode);
			startActivity(intent);

		} catch (URISyntaxException e) {
			Log.e("intent", e.getMessage());
		}
	}
	
	private void comBaiduRoute(String mode){
		try {
			// The origin is the last fix as latitude,longitude (mY,mX) and the destination is the
			// last rendered row; the intent URI names the Baidu package, and a parse failure is
			// only logged.
			Intent intent =Intent.getIntent("intent://map/direction?" +
					"origin=latlng:"+mY+","+mX+"|name:我的位置" +  
					"&destination=latlng:"+latitude+","+longitude+"|name:"+companyAddress+  
					"&mode="+mode+
					"&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			startActivity(intent);

		} catch (URISyntaxException e) {
			Log.e("intent", e.getMessage());
		}
	}
	
	// Collects every installed package name and checks for an exact match; a null package list
	// gives false.
	public static boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
	}

	@Override
	public void onMapClick(LatLng point) {
		// A tap on the map ends the selection, so camera stops may send reloads again.
		isChange=false;
		if (markerReset == null) {
			return;
		}
		// The last selected marker loses its info window and gets its normal icon back;
		// markerReset still refers to it afterwards.
		markerReset.hideInfoWindow();
		markerReset.setIcon(BitmapDescriptorFactory
				.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
	}
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		// The map calls this when its location layer starts. The client is created once and kept
		// until deactivate, so a repeated call only replaces the listener.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 开始定位
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Setting the client to null lets a later activate build a new one.
		mlocationClient = null;
	}

	// False until a successful fix has sent the first request; the locate button clears it to
	// request again.
	private boolean isLocation;
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes, including failed ones, are ignored while the map has no listener.
		if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {

            	mLocation = amapLocation;
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				mPoint = new LatLonPoint(amapLocation.getLatitude(),amapLocation.getLongitude());
				// mX takes the longitude and mY the latitude; comBaiduRoute puts them back in
				// latitude,longitude order.
				mX = amapLocation.getLongitude();
				mY = amapLocation.getLatitude();
				
				if (!isLocation) {
					isLocation=true;
					// Uses the same request code 357 as onCameraChangeFinish; onSuccess treats
					// every code alike.
					HttpCilentManager.getInstance().volleyRequest_GET(url+"&x="+amapLocation.getLongitude()+"&y="+amapLocation.getLatitude(), 357, InstalledMapActivity.this);
				}
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode()+ ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr",errText);
            }
        }
	}
	
	@Override
	public void onSuccess(String result, int what) {
		// Every response, whatever its request code, goes through Bind.
		Bind(result);
	}

	@Override
	public void onFailure(Object message, int what) {
		// Clearing the gate lets the next camera stop retry the request.
		isChange=false;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// isChange blocks a reload while one is pending, after a marker click moved the camera, or
		// while a marker is selected; it goes back to false when markers are redrawn, a request
		// fails or the map is tapped.
		if (!isChange) {
			isChange = true;
			// The camera center is sent the same way as a fix, with longitude as x and latitude as
			// y.
			HttpCilentManager.getInstance().volleyRequest_GET(url+"&x="+position.target.longitude+"&y="+position.target.latitude, 357, InstalledMapActivity.this);
		}
	}
	
	/**
	 * 填充数据
	 */
	public void Bind(String json)
	{
		JSONObject jsonobj = Utils.jsonIsTrue(json); //判断json是否符合规定
		// Only a status of 200 counts as success; any other status shows msg and re-enables
		// camera-driven reloads.
		if(jsonobj.getIntValue("status") != 200)
		{
			Config.setRequestFailure(this, jsonobj.getString("msg"));
			isChange=false;
		}
		else
		{
			JSONObject data = JSON.parseObject(jsonobj.getString("data"));
			// Rows are read from data.row; a missing or empty array adds nothing, yet the map is
			// still cleared below and mCompany ends up empty.
			JSONArray rows = JSON.parseArray(data.getString("row"));
			if (rows != null && rows.size() > 0) {
				for(int i = 0;i < rows.size(); i++)
				{
					
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if(obj != null)
					{
						Installed entity = new Installed();										
						entity.id = obj.getIntValue("id");
						entity.projectName = obj.getString("projectName");
						entity.clientName = obj.getString("clientName");
						entity.isdetail = obj.getIntValue("isdetail");
						entity.x = obj.getString("x");
						entity.y = obj.getString("y");
						// The phone number comes from the PT_mobile key.
						entity.mobile = obj.getString("PT_mobile");
						mDeco.add(entity);
					}
				}
			}
			
			// Removes all markers before addMarkersToMap draws the new set from mDeco.
			aMap.clear();
			addMarkersToMap();
		}
	}
}
