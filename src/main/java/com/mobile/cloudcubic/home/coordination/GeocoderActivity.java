/*
 * Shows a sign-in location or a supplied location on an AMap map by reverse-geocoding a
 * latitude/longitude pair. The intent bundle stored under "data" chooses the source: num 3 fetches
 * the sign-in detail by id from the server, and that reply supplies the coordinates, while any
 * other num reads longitude and latitude straight from the bundle. Both paths end in getAddress,
 * whose asynchronous result arrives in onRegeocodeSearched, which closes the loading dialog and
 * places the red marker on the stored latLonPoint. The activity forwards its own lifecycle calls
 * to the MapView.
 */
package com.mobile.cloudcubic.home.coordination;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.utils.assist.DialogBox;

/**
 * 在地图上显示位置信息，使用逆地理编码和地理编码搜索。
 */
@SuppressLint("HandlerLeak") 
public class GeocoderActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,View.OnClickListener {
	
	private String longitude;//经度
	private String latitude;//纬度
	private String signId;//签到id
	private int num;//来源类型，3表示按签到id查询
	private String addressId;//地址id
	
	private AMap aMap;
	private MapView mapView;
	private Marker regeoMarker;
	private Marker geoMarker;
	private GeocodeSearch geocoderSearch;
	/**
	 * The last point sent for reverse geocoding; onRegeocodeSearched positions the map from this
	 * field, not from the address that comes back.
	 */
	private LatLonPoint latLonPoint;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The bundle must be present under "data"; num and addressId are read from it whichever
		// source is used.
		Bundle bundle = this.getIntent().getBundleExtra("data");
		num = bundle.getInt("num");
		addressId = bundle.getString("addressId");
		// The MapView must receive onCreate with the saved state before init calls getMap.
		mapView = (MapView)findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		
		init();
		
		setLoadingDiaLog(true);
		setLoadingContent("获取地址中");
		if(num==3){//签到查询接口
			signId = bundle.getString("signid");
			_Volley().volleyRequest_GET("/mobileHandle/myproject/mysignindetail.ashx?projectId=&singinId="+signId, 357, GeocoderActivity.this);
		}else{
			longitude = bundle.getString("longitude");//获取传过来的经度值
			latitude = bundle.getString("latitude");//获取传过来的纬度值
			if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
				// LatLonPoint takes latitude first, so longitude "113.3" and latitude "23.1"
				// become the point (23.1, 113.3). Both strings must parse as decimals. If either
				// value is missing, the loading dialog is hidden and the map is not placed.
				latLonPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
				getAddress(latLonPoint);
			}else{
				dismissDialog();
			}
		}
	}
		
	private void init() {
		// The markers are added only once, blue for forward geocoding and red for reverse
		// geocoding; the search object is recreated on every call.
		if (aMap == null) {
			aMap = mapView.getMap();
			geoMarker = aMap.addMarker(new MarkerOptions().
					anchor(0.5f, 0.5f).
					icon(BitmapDescriptorFactory.
					defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
			regeoMarker = aMap.addMarker(new MarkerOptions().
					anchor(0.5f, 0.5f).
					icon(BitmapDescriptorFactory.
					defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		}
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
	}

	@Override
	public void onSuccess(String result, int code) {
		// The only request this activity sends is the sign-in detail (code 357), so the code is
		// not checked here. The field names singinlongitude and signinlatitude are read exactly as
		// spelled.
		JSONObject jsonobj=JSON.parseObject(result);
		if(jsonobj.getIntValue("status")==200){
			JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
			longitude = jsondata.getString("singinlongitude");
			latitude = jsondata.getString("signinlatitude");
			if(!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)){
				latLonPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
				getAddress(latLonPoint);
			}
		}else{
			DialogBox.alert(this, jsonobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_coordination_geocoder_activity);
	}

	@Override
	protected String setTitleString() {
		return "位置信息";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		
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
	 * 隐藏进度条
	 */
	public void dismissDialog() {
		setLoadingDiaLog(false);
	}

	/**
	 * 显示进度条
	 */
	public void showDialog() {
		setLoadingDiaLog(true);
	}

	/**
	 * 根据地址描述获取经纬度。
	 */
	public void getLatlon(String name) {
		// Forward geocoding with an empty city argument; the result goes to onGeocodeSearched and
		// moves the blue marker.
		showDialog();
		GeocodeQuery query = new GeocodeQuery(name, "");// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 根据经纬度获取地址
	 */
	public void getAddress( LatLonPoint latLonPoint) {
		showDialog();
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二个参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 地理编码查询回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		dismissDialog();
		// Only rCode 1000 counts as success; any other code is appended to the error text in the
		// toast.
		if (rCode == 1000) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// The first geocode match is used, and the camera zooms to level 15 on it.
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				aMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
				geoMarker.setPosition(AMapUtil.convertToLatLng(address.getLatLonPoint()));
				geoMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(AMapUtil.convertResToBmMarke(this, R.drawable.icon_companyaddress_sel)));
				geoMarker.setDraggable(false);
			} else {
				Toast.makeText(GeocoderActivity.this, R.string.no_result,  Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(GeocoderActivity.this, "地理位置有误" + rCode, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		dismissDialog();
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				// Zooms to level 16 on the stored point; the formatted address is only checked to
				// be present and is not displayed.
				aMap.animateCamera(CameraUpdateFactory
						.newLatLngZoom(AMapUtil.convertToLatLng(latLonPoint), 16));
				regeoMarker.setPosition(AMapUtil.convertToLatLng(latLonPoint));
				regeoMarker.setIcon(BitmapDescriptorFactory
						.fromBitmap(AMapUtil.convertResToBmMarke(this, R.drawable.icon_companyaddress_sel)));
				regeoMarker.setDraggable(false);
			} else {
				Toast.makeText(GeocoderActivity.this, R.string.no_result,  Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(GeocoderActivity.this, "地理位置有误" + rCode, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mback_btn:
			finish();
			break;
		}
	}
	
}
