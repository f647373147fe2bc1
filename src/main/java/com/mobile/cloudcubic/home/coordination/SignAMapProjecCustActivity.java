/*
 * Lets a user check in for a project on an AMap map, or pick a location to send, depending on the
 * mode number in the launching intent's data bundle. onCreate reads the company point, radius and
 * mode, then builds the map through init and setUpMap. For mode 2 it also registers a WiFi
 * receiver and may fetch sign settings with request 357. The map calls activate, which starts a
 * location client; each fix arrives in onLocationChanged and updates the coordinates, distance,
 * time and address. Camera shots are watermarked in onActivityResult and added to the image grid,
 * and submitting uploads the images (20840) and then posts the sign record (20872), both answered
 * in onSuccess or onFailure.
 */
package com.mobile.cloudcubic.home.coordination;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.push.decoration.utils.AMapUtil;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.MapContainer;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import io.rong.message.LocationMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 高德地图签到
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak"})
public class SignAMapProjecCustActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, LocationSource, AMapLocationListener, AMap.InfoWindowAdapter {
    private MapView mapView;
    private AMap aMap;
    // Straight-line distance in metres from the latest fix to the company point (lat, lng); it is
    // compared with salaryRange for the hint text and posted with the record.
    private float distance;
    // Latest successful fix from onLocationChanged; posted with the record and used for the mode 3
    // static map and location message.
    private double latitude;//纬度
    private double longitude;//经度
    // Project id read from the bundle; it is appended as projectId to the submit URL and passed on
    // to the sign list.
    private int id;
    private Button update_tijiao;
    private TextView txt_location, txt_signtime, im_location, mAddressTx, mAddressHintTx, mSignExplainTx;
    private EditText identbeizhu_ed;
    private LinearLayout l_main, mSignLinear;
    // Guard against double submission: it is set false when the upload starts and set true again
    // only in onFailure and in the non-mode-4 branch of the 20872 result.
    private Boolean sumbitcontrol = true;
    private ScrollView mScrollView;
    // Address of the latest fix, built from city, district, street and number when the fix has
    // none; empty means mode 3 reports failure instead of a location.
    private String getAddress = "";
    // Mode from the bundle: 2 enables WiFi and office/field handling, 3 turns the screen into a
    // send-location picker, 4 shows the server message instead of reopening the sign list, and 1
    // adds the project name to photo watermarks.
    private int num = 1;
    // Intent extra, -1 when absent; 0 hides the office option and forces a field sign, and the
    // value is passed on to the sign list.
    private int isInner;
    // True until the first successful fix, so only that fix writes the address into the two text
    // views; later fixes still refresh getAddress.
    private boolean isAddress = true;
    private Button mCompanyAddressBtn;
    // Company point from the bundle or the 357 response; lng greater than 0 is the test the code
    // uses before drawing the circle.
    private double lng;
    private double lat;
    private RadioGroup radio_group;
    // Sent as isinnerSign in mode 2 only: 0 for the office button, 1 for the field button, or
    // fixed at 1 when isInner is 0.
    private int isinnerSign = 0;
    private RadioButton raButtonOffice, raButtonField;
    // Radius in metres of the allowed circle, and the threshold for the distance hint in
    // onLocationChanged.
    private int salaryRange;
    private String mCompanyName;
    // When 0, the title bar gets the settings icon, and in mode 2 its click opens
    // AddWifiSignInActivity.
    private int isAddMac;
    private ImageSelectView mSelectView;
    // Registered WiFi MAC strings matched by prefix against the connected BSSID; never null after
    // onCreate, and the 357 response appends to it.
    private ArrayList<String> mWifiMacAddress;
    private RelativeLayout mAddressRela;

    // Scratch list used to rebuild the grid's paths with the new photo appended.
    private ArrayList<String> mResults = new ArrayList<String>();

    // Reads the bundle before init runs, because init uses lat, lng, salaryRange, mCompanyName,
    // num and mWifiMacAddress to draw the circle and set up WiFi. A missing data bundle would
    // throw at the first get.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isInner = getIntent().getIntExtra("isInner", -1);
        Bundle data = getIntent().getBundleExtra("data");
        id = data.getInt("id");
        num = data.getInt("num");
        lat = data.getDouble("latitude");
        lng = data.getDouble("longitude");
        salaryRange = data.getInt("salaryRange");
        mCompanyName = data.getString("companyName");
        mWifiMacAddress = getIntent().getStringArrayListExtra("wifiMac");
        if (mWifiMacAddress == null)
            mWifiMacAddress = new ArrayList<>();
        mScrollView = findViewById(R.id.mScrollew);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before init calls getMap on it.
        mapView.onCreate(savedInstanceState);
        WindowManager dm = getWindowManager();
        int m_dispHeight = dm.getDefaultDisplay().getHeight(); // 获取屏幕高
        RelativeLayout.LayoutParams relapara
                = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        // The map takes 30% of the screen height, e.g. a 1920 px screen gives a 576 px map.
        relapara.height = (int) (m_dispHeight * 0.3f);
        mapView.setLayoutParams(relapara);
        mAddressTx = (TextView) findViewById(R.id.address_tx);
        mAddressHintTx = findViewById(R.id.address_hint_tx);
        mAddressRela = (RelativeLayout) findViewById(R.id.address_rela);
        // Runs after the address views are found, because init writes the current WiFi name and
        // hint into them.
        init();
        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        MapContainer map_container = (MapContainer) findViewById(R.id.map_ct);
        map_container.setScrollView(mScrollView);
        mCompanyAddressBtn = (Button) findViewById(R.id.company_address_btn);
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mCompanyAddressBtn.getLayoutParams();
        Params.setMargins(0, Utils.getUISize(this, 0.155), Utils.dip2px(this, 9), 0);
        mCompanyAddressBtn.setLayoutParams(Params);
        update_tijiao = (Button) findViewById(R.id.update_tijiao);
        txt_signtime = (TextView) findViewById(R.id.txt_signtime);
        txt_location = (TextView) findViewById(R.id.txt_location);
        im_location = (TextView) findViewById(R.id.im_location);
        mSignExplainTx = findViewById(R.id.sign_explain_tx);
        identbeizhu_ed = (EditText) findViewById(R.id.identbeizhu_ed);
        l_main = (LinearLayout) findViewById(R.id.l_main);
        mSignLinear = findViewById(R.id.sign_office_field);
        radio_group = (RadioGroup) findViewById(R.id.radio_office_field);
        raButtonOffice = (RadioButton) findViewById(R.id.sign_office);
        raButtonField = (RadioButton) findViewById(R.id.sign_field);
        //外勤签到
        if (isInner == 0) {
            // With isInner 0 only a field sign is possible, so the flag is fixed at 1 and the
            // office button is hidden.
            isinnerSign = 1;
            //去掉RadioButton左图标
            raButtonOffice.setVisibility(View.GONE);
            raButtonField.setButtonDrawable(0);
        }
        radio_group.setOnCheckedChangeListener(this);
        mSelectView = findViewById(R.id.imgage_select_view);
        mSelectView.setGridNum(3);
        mSelectView.setChoiseType(1);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // Caps the photos at 3, matching the grid's setGridNum(3).
                if (mSelectView.getResults().size() == 3) {
                    DialogBox.alert(SignAMapProjecCustActivity.this, "只能添加3张照片");
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        try {
                            // The temp file is created first, and the camera starts only if it
                            // exists; onActivityResult later writes the watermarked JPEG into it.
                            mTempImageFile = FileUtils.createTmpFile(SignAMapProjecCustActivity.this);
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            Log.e(TAG, "launchCamera: ", ex);
                        }
                        if (mTempImageFile != null && mTempImageFile.exists()) {
                            // The camera writes to image.jpg in the external storage root, which
                            // onActivityResult decodes; mTempImageFile only receives the processed
                            // copy.
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                        } else {
                            ToastUtils.showShortToast(SignAMapProjecCustActivity.this, "图片错误！");
                        }
                    } else {
                        ToastUtils.showShortToast(SignAMapProjecCustActivity.this, "无法启动相机！");
                    }
                }
            }
        });
        update_tijiao.setOnClickListener(this);
        mCompanyAddressBtn.setOnClickListener(this);
        // In mode 2, package types 1 or above 4 load the company point, radius and MACs from the
        // server with request 357; other types take them from the bundle and show the WiFi
        // controls right away.
        if (num == 2) {
            if (ProjectDisUtils.getAppPackType() == 1 || ProjectDisUtils.getAppPackType() > 4) {
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/newmobilehandle/wifiMac.ashx?action=signsettingdata", 357, this);
            } else {
                mCompanyAddressBtn.setVisibility(View.VISIBLE);
                mSignExplainTx.setVisibility(View.VISIBLE);
                mSignLinear.setVisibility(View.VISIBLE);
                isAddMac = data.getInt("isAddMac");
                if (isAddMac == 0)
                    setOperationImage(R.mipmap.icon_all_attendance_set);
            }
        } else {
            mCompanyAddressBtn.setVisibility(View.GONE);
            mSignExplainTx.setVisibility(View.GONE);
        }
        // Mode 3 shows the location panel, hides the submit button and labels the title action 完成,
        // whose num 3 branch in onIntentClick returns the location.
        if (num != 3) {
            setTitleContent("新增签到");
        } else if (num == 3) {
            l_main.setVisibility(View.VISIBLE);
            update_tijiao.setVisibility(View.GONE);
            setOperationContent("完成");
            setTitleContent("发送位置");
            LinearLayout mapsign_liner = (LinearLayout) findViewById(R.id.mapsign_liner);
            mapsign_liner.setVisibility(View.GONE);
        }
    }

    // Creates the map and its settings only once; zoom, controls and the location source are
    // applied on every call. setLocationSource together with setMyLocationEnabled(true) lets the
    // map call activate, which starts the fixes.
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));// 设置地图缩放级别

        mUiSettings.setScaleControlsEnabled(true); // 设置地图是否显示比例尺
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false);// 设置指南针
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mUiSettings.setScrollGesturesEnabled(true); // 设置地图是否可以手动滑动
        mUiSettings.setZoomGesturesEnabled(true);// 设置地图是否可以触屏缩放
        aMap.setInfoWindowAdapter(this);
        // Draws the allowed circle (radius salaryRange metres, translucent fill) and, when a
        // company name exists, a fixed marker whose info window comes from getInfoWindow and is
        // opened at once.
        if (lng > 0) {
            //显示公司位置
            LatLng latLng = new LatLng(lat, lng);
            aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(salaryRange)
                    .fillColor(Color.argb(30, 0, 184, 169))
                    .strokeColor(Color.argb(255, 0, 184, 169))
                    .strokeWidth(2));
            if (!TextUtils.isEmpty(mCompanyName)) {
                Marker mMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                        .position(new LatLng(lat, lng))
                        .title(mCompanyName)
                        .icon(BitmapDescriptorFactory.fromBitmap(convertResToBmMarke(R.mipmap.icon_map_company)))
                        .snippet(mCompanyName).draggable(false));
                mMarker.showInfoWindow();
            }
        }
        //wifi签到注册广播
        if (num == 2) {
            // Registration happens only for num 2, which the unregister in onDestroy mirrors; the
            // receiver keeps the WiFi fields current after this first read.
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            registerReceiver(mReceiver, filter);
            //当wifi已连接上时赋值
            if (Utils.isWifi(this)) {
                WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                // The BSSID goes into mWifiSsid and the SSID into mWifiName; the SSID arrives
                // wrapped in quotes, which are stripped for display.
                mWifiSsid = info.getBSSID();
                mWifiName = info.getSSID();
                mAddressTx.setText(mWifiName.replace("\"", ""));
                mAddressHintTx.setVisibility(View.GONE);
                // The hint shows when any stored MAC contains the BSSID minus its last 6
                // characters, e.g. aa:bb:cc:dd:ee:ff matches on aa:bb:cc:dd. A BSSID shorter than
                // 6 characters or null throws and ends the loop with the hint hidden. The hint's
                // visibility later decides whether signInMac is posted.
                for (int i = 0; i < mWifiMacAddress.size(); i++) {
                    if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                        try {
                            if (mWifiMacAddress.get(i).contains(mWifiSsid.substring(0, mWifiSsid.length() - 6))) {
                                mAddressHintTx.setVisibility(View.VISIBLE);
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
                mAddressRela.setVisibility(View.VISIBLE);
            }
        } else {
            mAddressHintTx.setVisibility(View.GONE);
            mAddressRela.setVisibility(View.GONE);
        }
    }

    // Builds the whole info window as a centred title on the bubble background with a 30 dp bottom
    // margin.
    @Override
    public View getInfoWindow(Marker marker) {
        TextView view = new TextView(this);
        view.setBackgroundResource(R.mipmap.icon_common_bluehint);
        view.setTextColor(getResources().getColor(R.color.wuse37));
        view.setGravity(Gravity.CENTER);
        view.setText(marker.getTitle());
        view.setTextSize(13f);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.setMargins(0, 0, 0, Utils.dip2px(this, 30));
        view.setLayoutParams(Params);
        return view;
    }

    // Returns the same bubble view as getInfoWindow, built from the marker title.
    @Override
    public View getInfoContents(Marker marker) {
        TextView view = new TextView(this);
        view.setBackgroundResource(R.mipmap.icon_common_bluehint);
        view.setTextColor(getResources().getColor(R.color.wuse37));
        view.setGravity(Gravity.CENTER);
        view.setText(marker.getTitle());
        view.setTextSize(13f);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.setMargins(0, 0, 0, Utils.dip2px(this, 30));
        view.setLayoutParams(Params);
        return view;
    }

    // Decodes the resource at half its width and height (inSampleSize 2), then crops and scales it
    // to a square 8.5% of the dynamic screen width, e.g. 1080 px gives 91 px.
    private Bitmap convertResToBmMarke(int id) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 2;  //图片宽高都为原来的二分之一，即图片为原来的四分之一
        option.inJustDecodeBounds = false;

        Bitmap bm = BitmapFactory.decodeResource(getResources(), id, option);
        return ThumbnailUtils.extractThumbnail(bm, (int) (DynamicView.dynamicWidth(this) * 0.085f),
                (int) (DynamicView.dynamicWidth(this) * 0.085f));
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Uses the custom location icon with zero stroke and a fully transparent fill, so only the
        // icon marks the user; the source and location-enabled settings are applied again in init.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));
        myLocationStyle.strokeWidth(0);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);
    }

    // Dispatches by request code: 20840 is the image upload result, which leads to posting the
    // record; 20872 is the record result; 357 is the sign settings load.
    @Override
    public void onSuccess(String result, int code) {
        if (code == 20840) {
            if (mSelectView.getResults().size() > 0) {
                setLoadingContent("数据提交中");
            }
            // 手机设备号码（国际移动设备身份码）国际移动用户识别码
            TelephonyManager mTm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            // Both IDs stay empty when permission is missing, because the SecurityException is
            // swallowed.
            String mIMEI = "";
            String mIESI = "";
            try {
                mIMEI = mTm.getDeviceId();
                mIESI = mTm.getSubscriberId();
            } catch (SecurityException e) {
            }
            Log.i("MainActivity.this", "设备IMEI码" + mIMEI + "设备IESI码" + mIESI);
            // The posted address is the text view set only by the first fix, while coordinates and
            // distance come from the latest fix.
            String address = txt_location.getText() == null ? "" : txt_location.getText().toString();
            String s = identbeizhu_ed.getText() == null ? "" : identbeizhu_ed.getText().toString();
            // An empty memo is sent as 签到.
            if (s.equals("")) {
                s = "签到";
            }
            String fromPhone = android.os.Build.BRAND + android.os.Build.MODEL;
            // The upload response is passed on unchanged as imageurl.
            String imageurl = result;
            Map<String, String> params = new HashMap<String, String>();
            params.put("memo", s);
            params.put("address", address);
            // The BSSID is sent only when the hint is visible, that is when it matched a stored
            // MAC in init or the receiver.
            if (mAddressHintTx.getVisibility() == View.VISIBLE)
                params.put("signInMac", mWifiSsid);
            params.put("imageurl", imageurl);
            params.put("fromPhone", fromPhone);
            params.put("PhoneCode", mIMEI);
            params.put("distance", distance + "");
            params.put("latitude", latitude + "");
            params.put("longitude", longitude + "");
            // The office/field flag is sent only in mode 2.
            if (num == 2) {
                params.put("isinnerSign", isinnerSign + "");
            }
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysigninadd.ashx?type=add&phoneType=ios&projectId="
                    + id, 20872, params, this);
        } else if (code == 20872) {
            setLoadingDiaLog(false);
            JSONObject josnobj = Utils.jsonIsTrue(result);
            // Mode 4 shows the server message; other modes close any open SignListActivity and
            // reopen it through the dialog with the same id, mode and isInner.
            if (num == 4) {
                DialogBox.alertFins(this, josnobj.getString("msg"));
            } else {
                SysApplication.getInstance().removeActivity(SignListActivity.class);
                Intent intt = new Intent(this, SignListActivity.class);
                Bundle data = new Bundle();
                data.putString("title", "签到列表");
                intt.putExtra("isInner", isInner);
                data.putInt("id", id);
                data.putInt("num", num);
                intt.putExtra("data", data);
                intt.putExtra("signoldnew", 1);
                sumbitcontrol = true;
                DialogBox.alertIntent(this, josnobj.getString("msg"), intt);
            }
        } else if (code == 357) {
            setLoadingDiaLog(false);
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            // Status 200 loads the settings; any other status finishes the screen and shows the
            // server message.
            if (jsonIsTrue.getIntValue("status") == 200) {
                JSONObject jsondata = JSON.parseObject(jsonIsTrue.getString("data"));
                isAddMac = jsondata.getIntValue("isAddMac");
                if (isAddMac == 0)
                    setOperationImage(R.mipmap.icon_all_attendance_set);
                // A failed read of the coordinates shows an alert and returns before the radius,
                // name and MACs are read.
                try {
                    lat = jsondata.getDoubleValue("lat");//纬度
                    lng = jsondata.getDoubleValue("lng");//经度
                } catch (Exception e) {
                    DialogBox.alertFins(this, "签到位置设置有误，请联系客服");
                    return;
                }
                salaryRange = jsondata.getIntValue("salaryRange");
                mCompanyName = jsondata.getString("companyName");
                // Only the circle is drawn here, with no company marker, unlike in init.
                if (lng > 0) {
                    aMap.addCircle(new CircleOptions().center(new LatLng(lat, lng))
                            .radius(salaryRange)
                            .fillColor(Color.argb(30, 0, 184, 169))
                            .strokeColor(Color.argb(255, 0, 184, 169))
                            .strokeWidth(2));
                }
                // Each row's macAddress is appended; a null value is added too and skipped later
                // by the isEmpty check.
                JSONArray macRows = JSON.parseArray(jsondata.getString("macRows"));
                if (macRows != null) {
                    for (int i = 0; i < macRows.size(); i++) {
                        JSONObject obj = JSON.parseObject(macRows.get(i).toString());
                        if (obj != null) {
                            mWifiMacAddress.add(obj.getString("macAddress"));
                        }
                    }
                }
            } else {
                finish();
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
            }
        }
    }

    // For any failed request, submission is re-enabled and loading hidden; upload failures get a
    // retry toast, others go to Config.
    @Override
    public void onFailure(Object error, int code) {
        sumbitcontrol = true;
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(this, "图片上传失败，请重试！");
        } else
            Config.setRequestFailure(this, error);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_sign_amapcust_activity);
    }

    @Override
    protected String setTitleString() {
        return null;
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    // Title action: mode 3 returns the latest fix through the shared callback and closes; mode 2
    // with isAddMac 0 opens WiFi setup.
    @Override
    protected void onIntentClick(View v) {
        if (num == 3) {
            // The static map URL puts longitude before latitude, e.g. 120.1,30.2, and asks for a
            // 240*150 image at zoom 16 with marker A at the fix.
            Uri uri = Uri.parse("http://restapi.amap.com/v3/staticmap?").buildUpon()
                    .appendQueryParameter("size", "240*150")
                    .appendQueryParameter("key", "YOUR_AMAP_KEY")
                    .appendQueryParameter("zoom", "16")
                    .appendQueryParameter("markers", "mid,,A:" + longitude + "," + latitude)
                    .appendQueryParameter("location", longitude + "," + latitude)
                    .build();
            LocationMessage locationMessage = LocationMessage.obtain(latitude, longitude, getAddress, uri);
            // An empty address means no usable fix, so the callback gets a failure instead of the
            // message.
            if (Utils.isempty(getAddress)) {
                Utils.mLastLocationCallback.onFailure("定位失败!");
            } else {
                Utils.mLastLocationCallback.onSuccess(locationMessage);
            }
            finish();
        } else if (num == 2) {
            if (isAddMac == 0)
                startActivity(new Intent(this, AddWifiSignInActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    // deactivate stops the location client and clears it, so a later activate builds a fresh one.
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    // Clears the image flag set on submit; the receiver is unregistered under the same num 2
    // condition as its registration in init, since unregistering a receiver that was never
    // registered would throw.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "");
        if (mSelectView.getResults().size() > 0) {
            System.gc();
        }
        if (num == 2) {
            unregisterReceiver(mReceiver);
        }
    }

    private UiSettings mUiSettings;

    // Only the office/field group sets isinnerSign; any other group just moves the map logo.
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radio_office_field) {
            if (raButtonOffice.getId() == checkedId) {
                isinnerSign = 0;
            }
            if (raButtonField.getId() == checkedId) {
                isinnerSign = 1;
            }
        } else {
            if (aMap != null) {
                mUiSettings.setLogoPosition(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_address_btn:
                try {
                    // The bounds hold only the company point and use 15 px padding; any exception
                    // is logged and the camera stays where it is.
                    LatLngBounds bounds = new LatLngBounds.Builder()
                            .include(AMapUtil.convertToLatLng(new LatLonPoint(lat, lng)))
                            .build();
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 15));
                } catch (Exception e) {
                    Log.e("SignActivity", e.toString());
                }
                break;
            case R.id.update_tijiao://提交
                // Blocks repeat taps until a failure or the 20872 result sets the guard back.
                if (sumbitcontrol) {
                    sumbitcontrol = false;
                    // The image_key_value flag is set only when photos exist; onDestroy clears it.
                    if (mSelectView.getResults().size() > 0) {
                        SharePreferencesUtils.setBasePreferencesStr(this, "image_key_value", "qiandao");
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    // The upload runs even with no photos, and its 20840 response is what leads
                    // onSuccess to post the record.
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
                }
                break;
        }
    }

    // Error 10 ends in an alert; otherwise a fix is used only while the map listener is set, so
    // fixes after deactivate are ignored.
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation.getErrorCode() == 10) {
            DialogBox.alertFins(this, "定位启动失败，请重新打开尝试");
        } else {
            if (mListener != null && amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    // Metres between the fix and the company point; e.g. with radius 300 and
                    // distance 350.5 the hint shows a gap of 50.5 m, while 250 reports it as in
                    // range.
                    distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(lat, lng));
                    if (distance < salaryRange) {
                        mSignExplainTx.setText("注:非WiFi签到定位点必须置于圆圈范围内才能内勤签到,非WiFi距离范围(可签到)");
                    } else {
                        mSignExplainTx.setText("注:非WiFi签到定位点必须置于圆圈范围内才能内勤签到,非WiFi距离圆圈范围差("
                                + (distance - salaryRange) + "米)");
                    }
                    // The time shown is the fix time from the location, not the device clock.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                    Date date = new Date(amapLocation.getTime());
                    txt_signtime.setText(df.format(date));
                    getAddress = amapLocation.getAddress();
                    amapLocation.getCountry();// 国家信息
                    amapLocation.getProvince();// 省信息
                    amapLocation.getCity();// 城市信息
                    amapLocation.getDistrict();// 城区信息
                    amapLocation.getStreet();// 街道信息
                    amapLocation.getStreetNum();// 街道门牌号信息
                    amapLocation.getCityCode();// 城市编码
                    amapLocation.getAdCode();// 地区编码
                    // When the fix carries no address, a fallback is made by joining city,
                    // district, street and number.
                    if (getAddress == null || getAddress.equals("")) {
                        getAddress = amapLocation.getCity() + amapLocation.getDistrict() + amapLocation.getStreet() + amapLocation.getStreetNum();
                    }
                    if (isAddress) {
                        isAddress = false;
                        txt_location.setText(getAddress);
                        im_location.setText(getAddress);
                    }
                } else {
                    // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                    String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                    // This matches 12 anywhere in the text, so code 12 or any message containing
                    // 12 leads to the permission dialog; mode 2 uses alert and points to WiFi
                    // sign, other modes use alertFins.
                    if (errText.indexOf("12") != -1) {
                        if (num == 2) {
                            DialogBox.alert(this, "缺少定位权限，请进入设置→应用管理→" + getResources().getString(R.string.activity_name) + "→权限管理→点击定位允许访问或使用无定位WiFi签到");
                        } else {
                            DialogBox.alertFins(this, "缺少定位权限，请进入设置→应用管理→" + getResources().getString(R.string.activity_name) + "→权限管理→点击定位允许访问");
                        }
                    } else {
                        DialogBox.alert(this, "定位启动失败，请重新打开尝试或使用无定位WiFi签到");
                    }
                    Log.e("AmapErr", errText);
                }
            }
        }
    }

    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    // The map calls this with its listener; a client is built once per activate/deactivate cycle
    // and polls every 3000 ms in high accuracy mode with address lookup.
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setInterval(3000);
            try {
                // Wrapped so a failure to turn off the cache only logs and location still starts.
                mLocationOption.setLocationCacheEnable(false);
            } catch (Exception e) {
                Log.e("SignAMapLocation", "关闭缓存失败");
            }
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    // Clearing mListener first makes any fix that is still in flight be ignored in
    // onLocationChanged.
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    private File mTempImageFile;
    private static final String TAG = "ImageSelector";
    private static final int CAMERA_REQUEST_CODE = 0x000002b7;

    // Processes a camera shot: it loads image.jpg, rotates it by the angle readPictureDegree
    // returns, shrinks it, stacks three icons and several text lines as watermarks, saves the JPEG
    // into mTempImageFile and appends its path to the grid.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (mTempImageFile != null) {
                    Bitmap bitmap1 = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                    int degree = WaterMarkImagesSelectorActivity.readPictureDegree(Environment.getExternalStorageDirectory() + "/image.jpg");
                    Bitmap bitmap = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(bitmap1, degree);
                    Bitmap newBitmap;
                    try {
                        // Passes a fifth of each side, e.g. 4000x3000 gives 800x600; a failure
                        // here returns before anything is saved.
                        newBitmap = WaterMarkUtils.zoomBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5);
                    } catch (Exception e) {
                        return;
                    }
                    // Each intermediate bitmap is recycled right after the next one is made from
                    // it, so only a few full images are held at once.
                    bitmap1.recycle();
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String time = sdf.format(new Date(System.currentTimeMillis()));
                    // Splits the yyyy-MM-dd HH:mm text into date and time for the caption.
                    String[] dataTime = time.split(" ");
                    //地址icon
                    Bitmap resBitmap = WaterMarkUtils.getReadBitMap(this, R.drawable.icon_location_address);
                    int bit_width = resBitmap.getWidth();
                    //根据手机品牌区分比例
                    Bitmap newBmp;
                    // Icon size depends on the brand string: a brand containing the checked text
                    // uses width/3.7, others width/2, e.g. 60 px gives 16 or 30 px.
                    if (android.os.Build.BRAND.contains("Le")) {
                        newBmp = Bitmap.createScaledBitmap(resBitmap, (int) (bit_width / 3.7), (int) (bit_width / 3.7), true);
                    } else {
                        newBmp = Bitmap.createScaledBitmap(resBitmap, bit_width / 2, bit_width / 2, true);
                    }
                    // The numbers are the left and bottom offsets: address icon at bottom 68,
                    // company icon at 110, time icon at 148, all at left 5.
                    Bitmap watermarkBitmap = WaterMarkUtils.createWaterMaskLeftBottom(this, newBitmap, newBmp, 5, 68);//地址距离左 距离下
                    newBitmap.recycle();
                    resBitmap.recycle();
                    newBmp.recycle();
                    //公司
                    Bitmap resBitmap2 = WaterMarkUtils.getReadBitMap(this, R.drawable.icon_pho_company);
                    int bit_width2 = resBitmap2.getWidth();
                    //根据手机品牌区分比例
                    Bitmap newBmp2;
                    if (android.os.Build.BRAND.contains("Le")) {
                        newBmp2 = Bitmap.createScaledBitmap(resBitmap2, (int) (bit_width2 / 3.8), (int) (bit_width2 / 3.8), true);
                    } else {
                        newBmp2 = Bitmap.createScaledBitmap(resBitmap2, (int) (bit_width2 / 2.1), (int) (bit_width2 / 2.1), true);
                    }
                    Bitmap watermarkBitmap2 = WaterMarkUtils.createWaterMaskLeftBottom(this, watermarkBitmap, newBmp2, 5, 110);//公司距离左 距离下
                    watermarkBitmap.recycle();
                    resBitmap2.recycle();
                    newBmp2.recycle();
                    //时间
                    Bitmap resBitmap1 = WaterMarkUtils.getReadBitMap(this, R.drawable.icon_location_time);
                    int bit_width1 = resBitmap1.getWidth();
                    //根据手机品牌区分比例
                    Bitmap newBmp1;
                    if (android.os.Build.BRAND.contains("Le")) {
                        newBmp1 = Bitmap.createScaledBitmap(resBitmap1, (int) (bit_width1 / 3.8), (int) (bit_width1 / 3.8), true);
                    } else {
                        newBmp1 = Bitmap.createScaledBitmap(resBitmap1, (int) (bit_width1 / 2.1), (int) (bit_width1 / 2.1), true);
                    }
                    Bitmap watermarkBitmap1 = WaterMarkUtils.createWaterMaskLeftBottom(this, watermarkBitmap2, newBmp1, 5, 148);//时间距离左 距离下
                    watermarkBitmap2.recycle();
                    resBitmap1.recycle();
                    newBmp1.recycle();
                    //水印时间
                    Bitmap textBitmap = WaterMarkUtils.drawTextToLeftBottom(this, watermarkBitmap1, dataTime[0]
                            + "  " + WaterMarkUtils.getWeek() + "  " + dataTime[1], 20, 0xFFFFFFFF, 45, 153);
                    watermarkBitmap1.recycle();
                    //公司名称
                    textBitmap = WaterMarkUtils.drawTextToLeftBottom(this, textBitmap, SharePreferencesUtils.getBasePreferencesStr(this, "permission_params_companyname"), 20, 0xFFFFFFFF, 45, 115);
                    // Mode 1 adds the project name at 98 and the address at 68; other modes put
                    // only the address at 98.
                    if (num == 1) {
                        //项目
                        SharedPreferences sharepage = getSharedPreferences("Cloudcubic_CameraProject", MODE_PRIVATE);
                        textBitmap = WaterMarkUtils.addWaterMark1(this, textBitmap, sharepage.getString("Camera_project", ""), 98);
                        //地址
                        textBitmap = WaterMarkUtils.addWaterMark1(this, textBitmap, getAddress, 68);
                    } else {
                        textBitmap = WaterMarkUtils.addWaterMark1(this, textBitmap, getAddress, 98);
                    }
                    FileOutputStream fos = null;
                    try {
                        // Writes a quality 100 JPEG over the temp file; a failure shows a toast
                        // and returns before the grid changes.
                        fos = new FileOutputStream(mTempImageFile.getAbsolutePath());
                        textBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        textBitmap.recycle();
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showShortToast(SignAMapProjecCustActivity.this, "图片错误！");
                        return;
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Copies the existing paths first and then adds the new file, so setResults
                    // gets the full list.
                    mResults.clear();
                    for (int i = 0; i < mSelectView.getResults().size(); i++) {
                        mResults.add(mSelectView.getResults().get(i));
                    }
                    // The media scanner broadcast makes the saved photo visible to gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTempImageFile)));
                    mResults.add(mTempImageFile.getAbsolutePath());
                    mSelectView.setResults(mResults);
                }
            } else {
                // On a cancelled shot the temp file is deleted; the loop repeats until delete
                // succeeds or the file is gone.
                while (mTempImageFile != null && mTempImageFile.exists()) {
                    boolean success = mTempImageFile.delete();
                    if (success) {
                        mTempImageFile = null;
                    }
                }
            }
        }
    }

    // Holds the BSSID, not the network name; it is posted as signInMac when the hint is visible.
    private String mWifiSsid = "";
    // SSID as reported, with quotes, shown without them.
    private String mWifiName = "";
    // Registered in init for num 2: a disconnect clears the WiFi fields and hides the panel; a
    // connect reads the network again and repeats init's prefix match.
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent
                        .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    System.out.println("wifi网络连接断开");
                    mWifiSsid = "";
                    mWifiName = "";
                    mAddressTx.setText(mWifiName);
                    mAddressHintTx.setVisibility(View.GONE);
                    mAddressRela.setVisibility(View.GONE);
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    System.out.println("连接到网络 " + wifiInfo.getSSID());
                    //ssid为<unknown ssid>时无法获取WIFI信息
                    if (!wifiInfo.getSSID().equals("<unknown ssid>")) {
                        // Same prefix test as in init, e.g. aa:bb:cc:dd:ee:ff is matched on
                        // aa:bb:cc:dd; the hint starts hidden and shows only on a match.
                        mWifiSsid = wifiInfo.getBSSID();
                        mWifiName = wifiInfo.getSSID();
                        mAddressTx.setText(mWifiName.replace("\"", ""));
                        mAddressHintTx.setVisibility(View.GONE);
                        for (int i = 0; i < mWifiMacAddress.size(); i++) {
                            if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                                try {
                                    if (mWifiMacAddress.get(i).contains(mWifiSsid.substring(0, mWifiSsid.length() - 6))) {
                                        mAddressHintTx.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                        mAddressRela.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };
}
