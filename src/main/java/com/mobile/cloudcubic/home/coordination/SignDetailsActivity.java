/*
 * Shows one sign-in record and lets the user sign out from it. onCreate reads the project id,
 * record id, site coordinates and photo paths from the "data" bundle, fills the photo grid, sets
 * up a 2D AMap with a location layer and sends a GET with request code 357, whose reply onSuccess
 * passes to Bind to fill the text views. Each location fix from the AMapLocationClient built in
 * activate updates the current coordinates, the distance to the site and AddrStr. The submit click
 * posts these with device details under code 20872, and sumbittype blocks a second post until a
 * reply or an error comes back.
 */
package com.mobile.cloudcubic.home.coordination;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 *签到详情
 */
@SuppressLint("HandlerLeak")
public class SignDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, LocationSource, AMapLocationListener {
    /**
     * Raw photo paths from the intent; the grid adapter shows these, while datas holds full URLs
     * built from them.
     */
    private String[] imagepath;

    /**
     * Obtained from the MapView only once, in init, together with mUiSettings.
     */
    private AMap aMap;
    private MapView mapView;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    /**
     * Address of the latest successful fix; it stays empty until the first one, and the submit
     * click refuses to post while it is empty.
     */
    private String AddrStr = "";
    private GridViewScroll pingsum_grid;
    private ArrayList<PicsItems> datas;

    private LinearLayout signliImei_linear;
    private TextView signren_tx, signtime_tx, signaddress_tx,
            signlitime_tx, signliaddress_tx, signliphoneImei_tx, staytime_tx, signtype_tx, update_tijiao;
    /**
     * leavedate starts as "" so the "未签" checks in onLocationChanged and onClick do not throw
     * before Bind has filled it from the "levedate" key.
     */
    private String singinlongitude, signinlatitude, leavelongitude, leavelatitude, leavedate = "";
    private float distance;// 当前所在位置与工地的距离
    /**
     * Submission guard: set to false while a sign-out post is in flight and back to true on any
     * reply, on failure or when the address is still empty.
     */
    private Boolean sumbittype = true;
    private String url;
    /**
     * Coordinates of the latest successful fix; they stay 0 until the first one arrives.
     */
    private double latitude, longitude;
    private LinearLayout pics_img_linear;
    private String signid, mWifiSsid = "", signindate, title;
    private int id, num;
    /**
     * Site coordinates from the intent, used as the fixed end of the distance calculation.
     */
    private double lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        title = data.getString("title");
        id = data.getInt("id");
        signid = data.getString("signid");
        num = data.getInt("num");
        lat = data.getDouble("latitude");
        lng = data.getDouble("longitude");
        imagepath = data.getStringArray("imagepath");
        update_tijiao = (TextView) findViewById(R.id.update_tijiao);
        // The "version" extra defaults to 1; only version 2 together with project id 0 hides the
        // submit button, and Bind repeats this check after it makes the button visible again.
        if (getIntent().getIntExtra("version", 1) == 2) {
            if (id == 0) {
                update_tijiao.setVisibility(View.GONE);
            }
        }
        signtype_tx = (TextView) findViewById(R.id.signtype_tx);
        signren_tx = (TextView) findViewById(R.id.signren_tx);
        signtime_tx = (TextView) findViewById(R.id.signtime_tx);
        signaddress_tx = (TextView) findViewById(R.id.signaddress_tx);
        signlitime_tx = (TextView) findViewById(R.id.signlitime_tx);
        signliaddress_tx = (TextView) findViewById(R.id.signliaddress_tx);
        signliphoneImei_tx = (TextView) findViewById(R.id.signliphoneImei_tx);
        staytime_tx = (TextView) findViewById(R.id.staytime_tx);
        pingsum_grid = (GridViewScroll) findViewById(R.id.pingsum_grid);
        pics_img_linear = (LinearLayout) findViewById(R.id.pics_img_linear);

        signliImei_linear = (LinearLayout) findViewById(R.id.signliImei_linear);

        setTitleContent(title);
        datas = new ArrayList<>();

        signaddress_tx.setOnClickListener(this);
        signliaddress_tx.setOnClickListener(this);
        update_tijiao.setOnClickListener(this);
        // With no photo paths the photo section is hidden; the grid still gets an adapter over the
        // empty array.
        if (imagepath.length <= 0) {
            pics_img_linear.setVisibility(View.GONE);
        }
        // Built once and shared by pageData and the GET request below.
        url = "/mobileHandle/myproject/mysignindetail.ashx?projectId=" + id
                + "&singinId=" + signid;
        pageData(url);
        if (num == 1) {
            signtype_tx.setText("项目签到");

        } else if (num == 2) {
            signtype_tx.setText("日常签到");
        }
        // Builds full image URLs for the photo viewer, one per raw path, in the same order as the
        // grid, so a grid position indexes the same photo in datas.
        for (int k = 0; k < imagepath.length; k++) {
            PicsItems pics = new PicsItems();
            pics.setImg_url(Utils.getImageFileUrl(imagepath[k]));
            datas.add(pics);
        }
        pingsum_grid.setAdapter(new PingFenAdapter(this, imagepath,
                R.layout.home_coordination_picssign_item));
        pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String title = "签到详情";
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putInt("position", position);
                data.putString("title", title);
                intent.putExtra("data", data);

                // The whole URL list goes to the viewer together with the tapped position.
                intent.putExtra("img_data", datas);
                intent.setClass(SignDetailsActivity.this,
                        PhotoViewActivity.class);
                startActivity(intent);
            }
        });
        mapView = (MapView) findViewById(R.id.amap);
        // MapView needs its lifecycle calls forwarded, starting with onCreate and the saved state,
        // before init asks it for the map; onResume, onPause, onSaveInstanceState and onDestroy
        // below forward the rest.
        mapView.onCreate(savedInstanceState);
        init();
        // Only on Wi-Fi is the connected access point's BSSID read; otherwise mWifiSsid stays ""
        // and is posted as an empty signoutmac.
        if (Utils.isWifi(this)) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            mWifiSsid = info.getBSSID();
        }
        // The loading dialog is closed again in onSuccess or onFailure.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET(url, 357, this);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check makes init reuse the existing map and settings if called again; the
        // camera and UI settings below are applied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // Zoom level 17 is set before any fix arrives, so the first location shows at that scale.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mUiSettings.setScaleControlsEnabled(true);
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mUiSettings.setScrollGesturesEnabled(true); // 设置地图可滑动
        mUiSettings.setZoomGesturesEnabled(true); // 设置地图可缩放
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        // The accuracy circle fill has alpha 100 out of 255 and blue 180.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source and enabling the layer leads AMap to
        // call activate.
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // 357 is the detail request; any other code is treated as the reply to the sign-out post,
        // which onClick sends as 20872.
        if (code == 357) {
            Bind(result);
        } else {
            // Re-enables submission once the post has answered.
            sumbittype = true;
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Sets the shared static flag on Utils to 1 before showing the server message.
            Utils.SIGN_QIANLI = 1;
            DialogBox.alertFins(SignDetailsActivity.this, josnobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure of either request re-enables submission.
        sumbittype = true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(SignDetailsActivity.this, Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_signdetails_main);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onIntentClick(View v) {

    }

    @Override
    protected void onBackClick(View v) {
        finish();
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
        // Stopping location here destroys the client and nulls it, so the next activate builds a
        // new one.
        deactivate();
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (aMap != null) {
            // Only moves the map logo; the map must already exist because mUiSettings is set
            // together with aMap.
            mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_tijiao:// 提交
                Time t = new Time();
                t.setToNow(); // 取得系统时间。
                int year = t.year;
                int month = t.month + 1;
                int day = t.monthDay;
                String dateString = "";
                if (month < 10) {
                    if (day < 10) {
                        dateString += year + "0" + month + "0" + day;
                    } else {
                        dateString += year + "0" + month + day;
                    }
                } else {
                    if (day < 10) {
                        dateString += year + "" + month + "0" + day;
                    } else {
                        dateString += year + "" + month + day;
                    }
                }
                // A second tap while a post is pending does nothing until sumbittype is reset.
                if (sumbittype) {
                    sumbittype = false;
                    TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String mIMEI = null;
                    try {
                        // getDeviceId throws SecurityException without the phone permission; mIMEI
                        // then stays null and the concatenation below sends the text "null".
                        mIMEI = mTm.getDeviceId();
                    } catch (SecurityException e) {
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("signoutaddress", AddrStr);// 签出地址名称
                    params.put("signoutmac", mWifiSsid);// 签出的mack地址
                    // distance is a float and is sent in Java's default float text form, for
                    // example 123.45.
                    params.put("distance", "" + distance);// 偏差距离
                    params.put("latitude", "" + latitude);// 定位纬度
                    params.put("longitude", "" + longitude);// 定位经度
                    // Brand and model are joined with no separator.
                    params.put("outfromPhone", Build.BRAND + Build.MODEL);// 用户手机型号
                    params.put("outphonecode", "" + mIMEI);// 签出唯一标识
                    // The check comes after the flag was cleared, so it sets the flag back before
                    // break skips the post.
                    if (AddrStr.equals("")) {
                        DialogBox.alert(SignDetailsActivity.this, "正在定位地址，请稍后再提交");
                        sumbittype = true;
                        break;
                    }
                    // The reply comes back through onSuccess with code 20872 and takes its non-357
                    // branch.
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysigninadd.ashx?phoneType=ios&projectId=" + id + "&signinId=" + signid, 20872, params, this);
                }
                break;
            case R.id.signaddress_tx:// 签到地址
                Intent intt = new Intent(SignDetailsActivity.this, GeocoderActivity.class);
                Bundle data = new Bundle();
                // Coordinates are the sign-in values saved by Bind; before Bind replies they are
                // null.
                data.putInt("num", 1);
                data.putString("addressId", signaddress_tx.getText().toString());
                data.putString("longitude", singinlongitude);
                data.putString("latitude", signinlatitude);
                intt.putExtra("data", data);
                startActivity(intt);
                break;
            case R.id.signliaddress_tx:// 签离地址
                Intent intta = new Intent(SignDetailsActivity.this, GeocoderActivity.class);
                Bundle dataa = new Bundle();
                dataa.putInt("num", 1);
                dataa.putString("addressId", signliaddress_tx.getText().toString());
                // While the record is not signed out, the current fix stands in for the missing
                // leave coordinates, for example 0 and 0 before the first fix.
                if (leavedate.equals("未签")) {
                    dataa.putString("longitude", String.valueOf(longitude));
                    dataa.putString("latitude", String.valueOf(latitude));
                } else {
                    dataa.putString("longitude", leavelongitude);
                    dataa.putString("latitude", leavelatitude);
                }
                intta.putExtra("data", dataa);
                startActivity(intta);
                break;

            default:
                break;
        }
    }

    private void pageData(String url) {

    }

    public void Bind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        // Only status 200 is read; the "data" field is parsed a second time as its own JSON
        // object.
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
            signindate = jsondata.getString("signindate");
            leavedate = jsondata.getString("levedate");
            String stayTime = jsondata.getString("stayTime");
            String status = jsondata.getString("status");
            String address = jsondata.getString("address");
            String leaveaddress = jsondata.getString("leaveaddress");
            String userName = jsondata.getString("userName");
            String projectId = jsondata.getString("projectId");
            String propertyName = jsondata.getString("propertyName");
            String floorCode = jsondata.getString("floorCode");
            String roomCode = jsondata.getString("roomCode");
            String companyName = jsondata.getString("companyName");
            String companyAddress = jsondata.getString("companyAddress");
            singinlongitude = jsondata.getString("singinlongitude");
            signinlatitude = jsondata.getString("signinlatitude");
            leavelongitude = jsondata.getString("leavelongitude");
            leavelatitude = jsondata.getString("leavelatitude");
            String fromPhone = jsondata.getString("fromPhone");
            String phonecode = jsondata.getString("phonecode");
            String outfromPhone = jsondata.getString("outfromPhone");
            String outphonecode = jsondata.getString("outphonecode");
            String role = jsondata.getString("role");

            signren_tx.setText("" + userName);
            signtime_tx.setText("" + signindate);
            signaddress_tx.setText("" + address);
            signlitime_tx.setText("" + leavedate);
            signliaddress_tx.setText("" + leaveaddress);
            staytime_tx.setText("" + stayTime);
            // The sign-out device row shows only when a sign-out code exists and differs from the
            // sign-in code; for outfromPhone "BrandX" and outphonecode "ABCD1234" it reads
            // "BrandX(1234)".
            if (!phonecode.equals(outphonecode) && !outphonecode.equals("")) {
                signliImei_linear.setVisibility(View.VISIBLE);
                signliphoneImei_tx.setText("" + outfromPhone + "("
                        + outphonecode.substring(outphonecode.length() - 4,
                        outphonecode.length()) + ")");
            } else {
                signliImei_linear.setVisibility(View.GONE);
            }
            // For a record not yet signed out, the submit button appears and the leave address
            // shows the current AddrStr, which onLocationChanged keeps updating.
            if (leavedate.equals("未签")) {
                update_tijiao.setVisibility(View.VISIBLE);
                if (getIntent().getIntExtra("version", 1) == 2) {
                    if (id == 0) {
                        update_tijiao.setVisibility(View.GONE);
                    }
                }
                signliaddress_tx.setText(AddrStr);
            }
        } else {
            // Any other status shows the server message and leaves the fields as they were.
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    /**
     * Grid adapter over the raw photo paths; items and ids are simply positions.
     */
    private class PingFenAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context mContext;
        private String[] path;
        private int resourceId;

        public PingFenAdapter(Context mContext, String[] startImgPath,
                              int imgItem) {
            this.mContext = mContext;
            this.path = startImgPath;
            resourceId = imgItem;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return path.length;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView coherent_img;
            // A new row is inflated only when no recycled view is passed in; its ImageView is kept
            // in a ViewHolder tag so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(resourceId, null);
                coherent_img = (ImageView) convertView
                        .findViewById(R.id.addresstu_img);
                convertView.setTag(new ViewHolder(coherent_img));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                coherent_img = holder.coherent_img;
            }
            // Each row loads its own path, with defaultproject shown in its place until the image
            // is loaded.
            ImagerLoaderUtil
                    .getInstance(mContext)
                    .displayMyImage(path[position], coherent_img,
                            R.drawable.defaultproject);
            return convertView;
        }

        class ViewHolder {
            ImageView coherent_img;

            public ViewHolder(ImageView coherent_img) {
                this.coherent_img = coherent_img;
            }
        }
    }

    private UiSettings mUiSettings;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged forwards fixes only while it is
     * set.
     */
    private LocationSource.OnLocationChangedListener mListener;

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is created and started only when
        // none exists.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // Requests a fix every 30 seconds (30 * 1000 ms) in high-accuracy mode.
            mLocationOption.setInterval(30 * 1000);
            mlocationClient.setLocationListener(this);
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Clearing the listener first makes any late fix that still arrives get ignored by
        // onLocationChanged.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are handled only while the map's listener is attached.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                // Forwarding the fix moves the map's location marker; the same fix then drives the
                // values posted on submit.
                mListener.onLocationChanged(amapLocation);
                latitude = amapLocation.getLatitude();
                longitude = amapLocation.getLongitude();
                // Straight-line distance from the current fix to the site coordinates lat and lng
                // passed in the intent.
                distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
                        new LatLng(lat, lng));
                AddrStr = amapLocation.getAddress();
                if (AddrStr == null || AddrStr.equals("")) {
                    // When the fix has no formatted address, city, district, street and street
                    // number are joined with no separators.
                    AddrStr = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
                }
                // Keeps the leave address live while the record is not signed out.
                if (leavedate.equals("未签")) {
                    signliaddress_tx.setText(AddrStr);
                }
            } else {
                // Error code 0 means success; any other code goes here with its code and
                // description joined for the log.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                DialogBox.alertFins(SignDetailsActivity.this, "签离定位启动失败，请重新打开尝试");
                Log.e("AmapErr", errText);
                // The search covers the whole text, including the error description; when it
                // contains "12" a second dialog gives the steps to allow location access for this
                // app.
                if (errText.indexOf("12") != -1) {
                    DialogBox.alert(SignDetailsActivity.this, "缺少定位权限，请进入设置→应用管理→"
                            + getResources().getString(R.string.activity_name) + "→权限管理→点击定位允许访问");
                }
            }
        }
    }

}
