/*
 * Shows decoration companies near the user on an AMap map and opens a company's details when its
 * info window is tapped. The first successful location fix, and later each finished camera move,
 * sends a GET request with the point as x=longitude and y=latitude. Bind parses the response into
 * mDeco, clears the map, and addMarkersToMap draws one marker per row. That method moves the rows
 * into mCompany, so a marker's title is its index there, and render and onInfoWindowClick look the
 * company up by that index. The isChange flag stops new requests while one is pending or a marker
 * is selected.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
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
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.home.push.decoration.utils.AmapConstants;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;

/**
 * Each listener interface implemented here is registered with the map in setUpMap, or with the
 * location client in activate, so these callbacks all run against this activity's shared fields.
 */
@SuppressLint({ "SimpleDateFormat", "InflateParams", "HandlerLeak" })
public class MarkerActivity extends Activity implements AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMap.OnMarkerDragListener, AMap.OnMapLoadedListener,
		View.OnClickListener, AMap.InfoWindowAdapter, LocationSource, AMap.OnMapClickListener,
		AMapLocationListener, AMap.OnCameraChangeListener,HttpManagerIn {

	// The activity forwards its lifecycle calls to this view in onCreate, onResume, onPause,
	// onSaveInstanceState and onDestroy.
	private MapView mapView;
	private AMap aMap;
	/** 地图控制 **/
	private UiSettings mUiSettings; 
	/** 定位监听 **/
	private LocationSource.OnLocationChangedListener mListener;
	/** 定位客户端 **/
	private AMapLocationClient mlocationClient;
	/** 定位参数 **/
	private AMapLocationClientOption mLocationOption; 
	/** 当前定位坐标 **/
	private LatLonPoint mPoint;
	/** 装饰公司标记 **/
	private ArrayList<mDecoCom> mDeco;
	/** 查看更多信息 **/
	private ArrayList<mDecoCom> mCompany;
	/** 请求地址 **/
	private String url;
	/** 定位按钮 **/
	private Button loint;
	/**返回按钮**/
	private Button markerButton;
	/**重置Marker**/
	private Marker markerReset;
	/**判断是否定位成功**/
	private boolean isLocation;
	/**判断是否需要访问服务器**/
	private boolean isChange;
	/**获取定位对象**/
	private AMapLocation mLocation;
	// Bind makes a new five-element array for each company row, so each mDecoCom gets its own
	// array rather than a shared one.
	private int[] ratingBar = null;
	/**保存中间变量**/
	private float isRathingSum,isRathing;
	// These are scratch values that Bind overwrites for every row it parses; no other method reads
	// them.
	private int  isRathingIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		// The lists are created before init(), because init enables the location source, whose
		// first fix can send the request whose response fills mDeco.
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these two calls stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去除标题栏和电量栏
		SysApplication.getInstance().addActivity(this);// 保存Activity
		setContentView(R.layout.home_push_decoration_marker_activity);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before init() calls getMap on it.
		mapView.onCreate(savedInstanceState);
		// Only the base query is stored here; onLocationChanged and onCameraChangeFinish append
		// "&x=" and "&y=" for each request.
		url ="/mobileHandle/company/company.ashx?action=companyCoordinate";
		mDeco = new ArrayList<mDecoCom>();
		mCompany = new ArrayList<mDecoCom>();
		init();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 初始化Amap对象
	 */
	private void init() {
		markerButton=(Button) findViewById(R.id.marker_button);
		loint = (Button) findViewById(R.id.position_loc);
		loint.setOnClickListener(this);
		markerButton.setOnClickListener(this);
		// The null check means getMap and setUpMap run only once for this activity.
		if (aMap == null) {
			aMap = mapView.getMap();
			mUiSettings = aMap.getUiSettings();
			setUpMap();
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// 关闭mapAp自身定位按钮
		mUiSettings.setMyLocationButtonEnabled(false);
		// 关闭mapAp自身缩放按钮
		mUiSettings.setZoomControlsEnabled(false); 
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromBitmap(convertResToBm(R.drawable.icon_locationaddress_nor)));
		// The fill is fully transparent and the stroke is zero width, so only the custom location
		// icon is drawn, with no accuracy circle.
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
		myLocationStyle.strokeColor(getResources().getColor(R.color.not_background));
		myLocationStyle.strokeWidth(0);
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);
		// This zoom is only a starting point; onMapLoaded later moves the camera to fit the
		// AmapConstants bounds.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
		// With this class as the location source, enabling the location layer leads the map to
		// call activate(), which creates and starts the location client.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMapClickListener(this);
		aMap.setOnMarkerDragListener(this);// 设置Marker拖动事件监听器
		aMap.setOnMapLoadedListener(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
		aMap.setOnCameraChangeListener(this);//监控地图的移动事件
	}

	// 添加标记
	private void addMarkersToMap() {
		// mCompany is rebuilt on each call, so marker titles (0, 1, 2, …) always index the rows
		// from the latest response only.
		mCompany.clear();//清除上次的数据
		// 循环添加标记
		for (int i = 0; i < mDeco.size(); i++) {
			mDecoCom md = mDeco.get(i);
			// Latitude comes from getY and longitude from getX, each passed through
			// InstalledMapActivity.isPosition and then Double.valueOf, which throws
			// NumberFormatException on a non-numeric string.
			aMap.addMarker(new MarkerOptions()
				    .anchor(0.5f, 0.5f)
				    .position(new LatLng(Double.valueOf(InstalledMapActivity.isPosition(md.getY())), Double.valueOf(InstalledMapActivity.isPosition(md.getX()))))
					.title(i + "")
					.icon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)))
					.snippet(i+"")
					.draggable(false));
		}
		// Bind has just called aMap.clear(), so the last stored fix is passed to the listener
		// again to redraw the location indicator.
		if (mLocation != null && mListener != null) {
			mListener.onLocationChanged(mLocation);// 显示系统小蓝点
		}
		//保存当前标记对应的公司数据
		for (int i = 0; i < mDeco.size(); i++) {
			mCompany.add(mDeco.get(i));
		}
		//清空集合
		mDeco.clear();
		isChange=false;
	}

	/**
	 * 降低图片的像素,装饰公司
	 */
	private Bitmap convertResToBm(int id) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		// inSampleSize 2 decodes the resource at half its width and height before it is scaled
		// down.
		option.inSampleSize = 2;
		option.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeResource(getResources(), id, option);
		// The icon is cropped and scaled to a square 10% of DynamicView.dynamicWidth; for example,
		// a width of 1080 gives 108×108 px.
		return ThumbnailUtils.extractThumbnail(bm, (int)(DynamicView.dynamicWidth(this)*0.1f), (int)(DynamicView.dynamicWidth(this)*0.1f));
	} 

	/**
	 * 降低图片的像素,选中的装饰公司
	 */
	private Bitmap convertResToBmMarke(int id) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inSampleSize = 2;
		option.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeResource(getResources(), id, option);
		// The selected icon is 13.5% of the width; for example, 1080 × 0.135 = 145.8, which
		// truncates to 145 px, so a selected marker is drawn larger than the 108 px normal one.
		return ThumbnailUtils.extractThumbnail(bm, (int)(DynamicView.dynamicWidth(this)*0.135f), (int)(DynamicView.dynamicWidth(this)*0.135f));
	}
	
	/**
	 * 对marker标注点点击响应事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Setting isChange makes onCameraChangeFinish skip requests while a marker is selected,
		// until onMapClick clears the flag.
		isChange=true;
		if (marker.getTitle() != null) {
			// Only one marker is shown as selected at a time; the previous one gets its normal
			// icon back before the new one is enlarged.
			if (markerReset != null) {
				markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
			}
			marker.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBmMarke(R.drawable.icon_companyaddress_sel)));
			markerReset=marker;
		}

		// Returning false leaves the click to the map's default handling as well.
		return false;
	}

	/**
	 * marke跳跃
	 */
	public void jumpPoint(final Marker marker) {
		// 定义好Marker在屏幕上的起始点和目标点，
		final Handler handler = new Handler();
		// The animation drops the marker from 100 screen pixels above AmapConstants.SHENZHEN9 onto
		// that point over 1500 ms, easing with BounceInterpolator.
		final long start = SystemClock.uptimeMillis();
		Projection proj = aMap.getProjection();
		// 高度一定要跳跃的屏幕坐标--100--值可改动
		Point startPoint = proj.toScreenLocation(AmapConstants.SHENZHEN9);
		// Screen y grows downward, so a y offset of -100 places the start point above the target.
		startPoint.offset(0, -100);
		final LatLng startLatLng = proj.fromScreenLocation(startPoint);
		// 弹跳插值器
		final Interpolator interpolator = new BounceInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - start;
				float t = interpolator.getInterpolation((float) elapsed / 1500);// 1500ms跳跃时长
				// 计算坐标的移动值
				double lng = t * AmapConstants.SHENZHEN9.longitude + (1 - t) * startLatLng.longitude;
				double lat = t * AmapConstants.SHENZHEN9.latitude + (1 - t) * startLatLng.latitude;
				marker.setPosition(new LatLng(lat, lng));// 重新设置Marker当前坐标
				aMap.invalidate();// 刷新地图
				// The runnable posts itself again every 16 ms for as long as the interpolated t is
				// below 1.
				if (t < 1.0) {
					handler.postDelayed(this, 16); // 16ms后继续刷新
				}
			}
		});
	}

	/**
	 * infomawindow响应点击事件
	 */
	@Override
	public void onInfoWindowClick(Marker marker) {
		String title = marker.getTitle();
		// The title is the marker's index into mCompany, set in addMarkersToMap.
		mDecoCom md = mCompany.get(Integer.valueOf(title));
		Intent innt = new Intent();
		Bundle data = new Bundle(); 
		innt.setClass(this, CompanyDetailsActivity.class);
			data.putInt("id", md.getId());
			data.putString("x",md.getX());
			data.putString("y",md.getY());
			// The id and both coordinate strings travel in one Bundle stored under the "data"
			// extra.
			innt.putExtra("data", data);
		this.startActivity(innt);
	}

	/**
	 * 监听marker点拖动事件 拖动marker
	 */
	@Override
	public void onMarkerDrag(Marker marker) {

	}

	/**
	 * 监听marker点拖动事件 结束拖动marker
	 */
	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	/**
	 * 监听marker点拖动事件 开始拖动marker
	 */
	@Override
	public void onMarkerDragStart(Marker marker) {

	}

	/**
	 * 地图加载完成后移动到指定范围
	 */
	@Override
	public void onMapLoaded() {
		LatLngBounds bounds  = new LatLngBounds.Builder()
				.include(AmapConstants.SHENZHEN1)
				.include(AmapConstants.SHENZHEN2)
				.include(AmapConstants.SHENZHEN3)
				.include(AmapConstants.SHENZHEN4).build();
		// The bounds are built from four AmapConstants points; the 13 is padding in pixels around
		// those bounds.
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 13));
	}
	
	/**
	 * 监听自定义infowindow样窗口
	 */
	@Override
	public View getInfoContents(Marker marker) {
		// This method and getInfoWindow inflate the same layout and fill it through render.
		View infoWindow = getLayoutInflater().inflate(
				R.layout.home_push_decoration_markers_window, null);
		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 监听自定义infowindow窗口的infocontents事件回调
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		View infoWindow = getLayoutInflater().inflate(
				R.layout.home_push_decoration_markers_window, null);

		render(marker, infoWindow);
		return infoWindow;
	}

	/**
	 * 自定义infowinfow窗口
	 */
	public void render(Marker marker, View view) {
		String title = marker.getTitle();
		LinearLayout marwindowinfo=(LinearLayout) view.findViewById(R.id.marwindowinfo_size);//标记信息view
		TextView companyname = (TextView) view.findViewById(R.id.companyname_tx);//公司名称
		TextView commission = (TextView) view.findViewById(R.id.commission_interval_tx);//提成区间
		TextView evaluate = (TextView) view.findViewById(R.id.evaluate_tx);//已评论数
		GridView imecompany = (GridView) view.findViewById(R.id.imecompany_rat);//星级评分
		View memberUi=view.findViewById(R.id.member_view);//品牌金银铜钻石
		View bondUi=view.findViewById(R.id.bond_view);//品牌保证金
		View pcendUi=view.findViewById(R.id.pcend_view);//pc端
		//动态计算view大小
		DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(MarkerActivity.this)*0.9f), ViewGroup.LayoutParams.WRAP_CONTENT, marwindowinfo);
		// The index stored in the marker title is parsed to find the company, as in
		// onInfoWindowClick.
		mDecoCom md = mCompany.get(Integer.valueOf(title));
		//公司名称
		companyname.setText(md.getCompanyName());
		//提成区间
		if (md.getIsopencloudserver()==0) {
			if (md.getTc().equals("")) {
				commission.setText("提成区间：暂未设定");
			}else{
				commission.setText("提成区间："+md.getTc());
			}
		}else {
			commission.setText("提成区间：暂未设定");
		}
		imecompany.setAdapter(new RathingAdapter(MarkerActivity.this, md.getIsavg(),R.layout.all_rathing_item));
		//评论数
		evaluate.setText(md.getCommentCount()+"人评价");
		//公司等级
		switch (md.getUser_level()) {
		case 0:
			memberUi.setVisibility(View.GONE);
			bondUi.setVisibility(View.GONE);
			pcendUi.setVisibility(View.GONE);
			break;
		case 1:
			memberUi.setVisibility(View.VISIBLE);
			memberUi.setBackgroundResource(R.drawable.icon_software_nor);//软件版
			bondUi.setVisibility(View.GONE);
			pcendUi.setVisibility(View.GONE);
			break;
		case 2:
			memberUi.setVisibility(View.VISIBLE);
			bondUi.setVisibility(View.VISIBLE);
			memberUi.setBackgroundResource(R.drawable.icon_bronzemedal_nor);//铜牌
			bondUi.setBackgroundResource(R.drawable.icon_bond_nor);//保证金
			pcendUi.setVisibility(View.GONE);
			break;
		case 3:
			memberUi.setVisibility(View.VISIBLE);
			bondUi.setVisibility(View.VISIBLE);
			memberUi.setBackgroundResource(R.drawable.icon_goldmedal_nor);//金牌
			bondUi.setBackgroundResource(R.drawable.icon_bond_nor);//保证金
			pcendUi.setVisibility(View.GONE);
			break;
		case 4:
			memberUi.setVisibility(View.VISIBLE);
			bondUi.setVisibility(View.VISIBLE);
			pcendUi.setVisibility(View.VISIBLE);
			memberUi.setBackgroundResource(R.drawable.icon_silvemedal_nor);//银牌
			bondUi.setBackgroundResource(R.drawable.icon_bond_nor);//保证金
			pcendUi.setBackgroundResource(R.drawable.icon_software_nor);//pc
			break;
		case 5:
			memberUi.setVisibility(View.VISIBLE);
			bondUi.setVisibility(View.VISIBLE);
			pcendUi.setVisibility(View.VISIBLE);
			memberUi.setBackgroundResource(R.drawable.icon_diamonds_nor);//钻石
			bondUi.setBackgroundResource(R.drawable.icon_bond_nor);//保证金
			pcendUi.setBackgroundResource(R.drawable.icon_software_nor);//pc
			break;
		}
		
	}

	@Override
	public void onClick(View view) {
		Toast toast;
		switch (view.getId()) {
		// The toast appears before any new fix arrives, because location results come back later
		// through onLocationChanged.
		case R.id.position_loc:
			toast = Toast.makeText(getApplicationContext(), "定位成功", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			if (mlocationClient != null) {
				// Resetting isLocation makes the next successful fix send a fresh nearby-company
				// request.
				isLocation=false;
				mlocationClient.startLocation();// 主动定位
			}

			// The camera moves to mPoint, the last stored fix, not the one just requested, using a
			// single-point bounds with 15 px padding.
			LatLngBounds bounds  = new LatLngBounds.Builder().include(AMapUtil.convertToLatLng(mPoint)).build();
			aMap.moveCamera(CameraUpdateFactory
					.newLatLngBounds(bounds, 15));
			break;
		case R.id.marker_button:
			  finish(); 
			break;
		}
	}

	/**
	 * 对点击事件的响应
	 */
	@Override
	public void onMapClick(LatLng point) {
		// Clearing isChange lets the next finished camera move send a request again. markerReset
		// keeps its reference, so a later marker click still resets that marker's icon.
		isChange=false;
		if (markerReset != null) {
			markerReset.hideInfoWindow();
			markerReset.setIcon(BitmapDescriptorFactory.fromBitmap(convertResToBm(R.drawable.icon_companyaddress_nor)));
		}

	}

	//激活定位
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// The client is created only when none exists; deactivate destroys it and sets it to null,
		// so the next activate builds a new one.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);// 设置定位监听
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
			mlocationClient.setLocationOption(mLocationOption);// 设置定位参数
			mlocationClient.startLocation();// 启动定位

		}
	}

	//停止定位
	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	// 定位成功后回调函数
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes are handled only while the map's listener is active; an error code of 0 is treated
		// as success.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null&& amapLocation.getErrorCode() == 0) {
				mLocation = amapLocation;
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				mPoint =new LatLonPoint(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				//第一次定位成功后访问服务器
				if (!isLocation) {
					isLocation=true;
					//请求周边公司标记点
					HttpCilentManager.getInstance().volleyRequest_GET(url+"&x="
						 +amapLocation.getLongitude()+"&y="+amapLocation.getLatitude(), 357, this);
				}
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": "+ amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	@Override
	public void onSuccess(String result ,int code) {
		 // The request code is ignored; every request in this class uses 357.
		 Bind(result);
	}

	@Override
	public void onFailure(Object result,int code) {
		// A failed request reopens the gate so the next camera move can request again; the
		// existing markers stay on the map.
		isChange=false;
	}

	@Override
	public void onCameraChange(CameraPosition point) {
	}

	// aMap地图移动后回调函数
	@Override
	public void onCameraChangeFinish(CameraPosition point) {
		// isChange acts as a gate: only one request is sent per camera move, and further moves
		// send nothing until addMarkersToMap, onFailure or a non-200 response resets it.
		if (!isChange) {
			isChange=true;
			// 请求周边公司标记点
			HttpCilentManager.getInstance().volleyRequest_GET(url + "&x="+ point.target.longitude
					+ "&y=" + point.target.latitude, 357, this);
		}
	}
	/**
	 * 解析json
	 */
	public void Bind(String json){
		JSONObject jsonobj =Utils.jsonIsTrue(json);
		// With a non-200 status, the server's msg is shown, the gate reopens, and the map keeps
		// its current markers.
		if (jsonobj.getIntValue("status")!=200) {
			Config.setRequestFailure(this, jsonobj.getString("msg"));  //显示错误信息
			isChange=false;
        }
		else{
			JSONObject jsondata =JSON.parseObject(jsonobj.getString("data"));
			JSONArray data=JSON.parseArray(jsondata.getString("rows"));
			// Empty or missing rows still reach aMap.clear() and addMarkersToMap, which removes
			// all company markers and empties mCompany.
			if (data!=null&&data.size()>0) {
				for (int i = 0; i < data.size(); i++) {
					JSONObject obj=JSON.parseObject(data.get(i).toString());
					if (obj!=null) {
						int id=obj.getIntValue("id");
						String  companyName=obj.getString("companyName");
						String  logo =obj.getString("logo");
						int  user_level =obj.getIntValue("user_level");
						int   isopencloudserver=obj.getIntValue("isopencloudserver");
						String  x =obj.getString("x");
						String  y =obj.getString("y");
						String  distance =obj.getString("distance");
						String  complaintmobile =obj.getString("complaintmobile");
						String  tc =obj.getString("tc");
						isRathingSum=obj.getIntValue("avgscore");
						// avgscore is read as an integer, so the half is either whole or .5. For
						// example, 7 gives index 3 and fraction 0.5, which is three full stars,
						// one half star and one empty star; 10 gives five full stars.
						isRathingIndex =(int)isRathingSum/2;// 整数部分
						isRathing=isRathingSum/2-isRathingIndex;// 小数部分
						//判断具体加载哪种样式
						ratingBar=new int[5];
						for (int k = 0; k < 5; k++) {
							if (k < isRathingIndex) {
								ratingBar[k] = R.drawable.icon_comment_sel;
							} else {
								// The fraction is zeroed after its first use, so at most one
								// partial star is drawn.
								if (isRathing!= 0){
									isRathing = 0;
									ratingBar[k] = R.drawable.icon_comment_sel2;
								}else{
									ratingBar[k] = R.drawable.icon_comment_nor;
								}
							}
						}
						int  commentCount =obj.getIntValue("commentCount");
						mDecoCom  entity =new mDecoCom(id, companyName, logo, user_level, isopencloudserver, 
								x, y, distance, complaintmobile, tc, isRathingIndex, commentCount, ratingBar);
						mDeco.add(entity);
					}
				}
			}
			// Clearing removes every marker, including the selected one, before addMarkersToMap
			// draws the new set.
			aMap.clear();
			addMarkersToMap();
		}
	}
	}
