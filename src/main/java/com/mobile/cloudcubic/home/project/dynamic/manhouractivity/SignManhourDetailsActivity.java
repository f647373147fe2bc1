/*
 * Shows one sign-in record for a worker and lets them sign in or sign out from it. onCreate reads
 * the intent extras, builds the detail URL and starts the map, a one-second clock and the first
 * detail request (code 357). Each 357 response goes to Bind, which refills the record list, stores
 * the server's record id and the isSignIn state, and chooses whether the ring button shows and
 * what it does. A tap on the ring posts a sign or signout request (code 20872) using the latest
 * location fix. Any success that is not 357 reloads the detail, so the screen shows the new state.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter.SignManhourDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.SignDetailsEntity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 普通人员签到详情
 * */
@SuppressLint("HandlerLeak")
public class SignManhourDetailsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener,LocationSource, AMapLocationListener, PullToRefreshBase.OnRefreshListener2{

    private PullToRefreshScrollView mScrollView;
    private MapView mapView;
    private AMap aMap;
    private RelativeLayout mTheOuterRingRela;
    private LinearLayout mTheInnerRingLinear;
    private TextView mStayTx;
    private TextView mCurrentTimeTx;
    private ListViewScroll mSignList;

    private String cspId;
    /**
     * Starts as "" but onCreate overwrites it with the extra, which can be null and then appears
     * as "null" in mSignUrl.
     */
    private String exId ="";
    private String signId ="";
    private String mAddrStr ="";
    private double latitude;
    private double longitude;
    /**
     * Submit gate: true means a tap on the ring may send a request. onClick clears it, and
     * onFailure or a non-357 onSuccess sets it again, so a second tap while a request is in flight
     * does nothing.
     */
    private Boolean sumbittype =true;
    /**
     * Despite the name, this holds the access point's BSSID. It stays "" when the device is not on
     * Wi-Fi and is sent as signoutmac in both actions.
     */
    private String mWifiSsid ="";
    private String mSignUrl ="";

    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private UiSettings mUiSettings;
    private SignManhourDetailsAdapter mAdapter;
    private ArrayList<SignDetailsEntity> mList =new ArrayList<SignDetailsEntity>();
    private int mSignType;
    private TextView mRemarkOnCardTx;
    private TextView mThistimeSignnameTx;
    /**
     * When 1, leaving this screen also removes the plan/node details and sign list activities from
     * SysApplication.
     */
    private int scancodeIntent;
    /**
     * Created while the activity is constructed, so it posts to that thread's looper. getTime
     * relies on it to move timer ticks onto the UI thread.
     */
    private Handler handler = new Handler(Looper.myLooper());
    private String isWorker;
    /**
     * Set by Bind from the server: 1 means the ring signs in, 2 means view only, and any other
     * value makes the ring sign out.
     */
    private int isSignIn;
    private String postMobileStr;
    /**
     * Started in getTime and cancelled in onDestroy. Without the cancel, its thread would keep
     * ticking after the screen closes.
     */
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        cspId =getIntent().getStringExtra("cspId");
        scancodeIntent = getIntent().getIntExtra("scancodeIntent",0);
        exId = getIntent().getStringExtra("exId");
        signId =getIntent().getStringExtra("signId");
        isWorker =getIntent().getStringExtra("isWorker");
        postMobileStr=getIntent().getStringExtra("mobile");

        // Normalised to "" so that isWorker.equals("0") in Bind cannot throw when the extra is
        // absent.
        if (TextUtils.isEmpty(isWorker)){
            isWorker="";
        }
        mSignType =  getIntent().getIntExtra("signType",0);//判断 0 签到 1是签到详情
        if (mSignType == 1){
            setTitleContent("签到详情");
        }
        // signId here is the value from the intent. Bind later replaces the field, but this URL
        // keeps the original id for every reload.
        mSignUrl ="/newmobilehandle/workerSign.ashx?action=detail&id="+signId+"&exid="+exId+"&cspid="+cspId;
        mScrollView = findViewById(R.id.pullScrollview);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
        mScrollView.setOnRefreshListener(this);
        mStayTx = findViewById(R.id.stay_tx);
        mRemarkOnCardTx = findViewById(R.id.remark_on_card_tx);
        mCurrentTimeTx = findViewById(R.id.current_time_tx);
        mThistimeSignnameTx = findViewById(R.id.thistime_signnametx);
        // The "signed by" line is shown only when a mobile number was passed in. Bind still sets
        // its text on every load.
        if (!TextUtils.isEmpty(postMobileStr)){
            mThistimeSignnameTx.setVisibility(View.VISIBLE);
        }
        mTheOuterRingRela = findViewById(R.id.the_outer_ring_rela);
        mTheOuterRingRela.setOnClickListener(this);
        mTheInnerRingLinear = findViewById(R.id.the_inner_ring_linear);
        mSignList = findViewById(R.id.sign_list);
        mAdapter =new SignManhourDetailsAdapter(SignManhourDetailsActivity.this,mList);
        mSignList.setAdapter(mAdapter);

        // The cast requires the layout backgrounds to be GradientDrawable shapes. The outer ring
        // gets a mostly transparent version of the inner ring's colour.
        GradientDrawable mOuterGrad = (GradientDrawable)mTheOuterRingRela.getBackground();
        mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
        GradientDrawable mInnerGrad = (GradientDrawable)mTheInnerRingLinear.getBackground();
        mInnerGrad.setColor(Color.parseColor("#14a4f4"));

        mapView = findViewById(R.id.amap);
        // Must run before init(), because init reads mapView.getMap().
        mapView.onCreate(savedInstanceState);
        init();
        getTime();

        // Read once at creation. Changing networks later does not update the value that is sent.
        if(Utils.isWifi(SignManhourDetailsActivity.this)){
            WifiManager wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            mWifiSsid = info.getBSSID();
        }
        setLoadingDiaLog(true);
        Map<String,String> params =new HashMap<String,String>();
        // ""+postMobileStr turns a missing extra into the text "null" rather than leaving the
        // parameter out.
        params.put("mobile",""+postMobileStr);
        _Volley().volleyStringRequest_POST(mSignUrl, 357, params,this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        Map<String,String> params =new HashMap<String,String>();
        params.put("mobile",""+postMobileStr);
        _Volley().volleyStringRequest_POST(mSignUrl, 357, params,this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Nothing is paged here, so pulling up only closes the refresh header.
        mScrollView.onRefreshComplete();
    }

    /**
     * Ticks on a background Timer thread with no initial delay and a 1000 ms period. Each tick
     * formats the time as HH:mm:ss, for example 14:05:09, and posts it through handler, because
     * views may only be changed on the UI thread.
     */
    private void getTime(){
        timer =new Timer();
        TimerTask timerTask =new TimerTask() {
            @Override
            public void run() {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                final String times =format.format(new Date());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentTimeTx.setText(times);
                    }
                });
            }
        };
        timer.schedule(timerTask,0,1000);
    }
    /**
     * 初始化AMap对象
     */
    private void init() {
        // Only the first call fetches the map and applies setUpMap, so later calls do not rebuild
        // the location style.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // Zoom level 17 is applied on every call, not only the first.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        //设置比例尺是否可用
        mUiSettings.setScaleControlsEnabled(true);
        //设置缩放按钮是否可用
        mUiSettings.setZoomControlsEnabled(true);
        mUiSettings.setCompassEnabled(false);
        aMap.setLocationSource(this);// 设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        // Enabling the location layer makes the map call activate(), which starts the location
        // client that fills mAddrStr.
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mUiSettings.setScrollGesturesEnabled(true);//设置地图是否可以手势滑动
        mUiSettings.setZoomGesturesEnabled(true);//设置地图是否可以手势缩放大小
    }

    private void setUpMap(){

        // Replaces the default location marker with R.drawable.location_marker and draws the
        // accuracy circle with a black 1px border and a semi-transparent blue fill.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    @Override
    public void onSuccess(String result, int code) {
        // Runs for both request codes, so the pull header and the loading dialog close whatever
        // request finished.
        mScrollView.onRefreshComplete();
        setLoadingDiaLog(false);
       if(code == 357){
           Bind(result);
       }else{
           // Reaching this branch means a sign or signout request succeeded at the transport
           // level. The gate reopens, the server message is shown, and the detail is reloaded so
           // Bind can update isSignIn and the button.
           sumbittype =true;
           ToastUtils.showShortCenterToast(this,Utils.jsonIsTrue(result).getString("msg"));
           setLoadingDiaLog(true);
           Map<String,String> params =new HashMap<String,String>();
           params.put("mobile",""+postMobileStr);
           _Volley().volleyStringRequest_POST(mSignUrl, 357, params,this);
       }
    }

    @Override
    public void onFailure(Object obj, int code) {
        mScrollView.onRefreshComplete();
        // Reopens the submit gate so the user can tap again after a failed sign request.
        sumbittype =true;
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this,Config.RequestFailure);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_project_dynamic_manhouractivity_signmanhourdetails_activity);
    }

    @Override
    protected String setTitleString() {
        return "签到";
    }

    @Override
    protected void onIntentClick(View view) {

    }

    @Override
    protected void onBackClick(View view) {
        // Same cleanup as the hardware back key in onKeyDown, so both exits behave alike.
        if (scancodeIntent == 1){
            SysApplication.getInstance().removeActivity(SinglePlanOrNodeDetailsActivity.class);
            SysApplication.getInstance().removeActivity(SignManhourListActivity.class);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // The back key finishes directly and returns false. Every other key is left to the
            // base class.
            boolean istrue = true;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (scancodeIntent == 1){
                    SysApplication.getInstance().removeActivity(SinglePlanOrNodeDetailsActivity.class);
                    SysApplication.getInstance().removeActivity(SignManhourListActivity.class);
                }
                finish();
                istrue =false;
            }else{
                istrue = super.onKeyDown(keyCode, event);
            }
            return istrue;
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
        // Stops and destroys the location client and clears the listener. Updates therefore stop
        // while the screen is hidden, and a later activate() builds a new client.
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
        // Cancels the clock, then drops any posts still queued. Together these stop setText calls
        // on views after destroy.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (aMap != null) {
            // Position 0 is passed straight to the map's logo placement.
            mUiSettings.setLogoPosition(0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.the_outer_ring_rela://签到或者签退
                // Guards against duplicate submissions: the flag is cleared before anything is
                // checked or sent.
                if (sumbittype) {
                    sumbittype =false;
                    TelephonyManager mTm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    String mIMEI = null;
                    // Reading the device ID can throw without the phone-state permission. mIMEI
                    // then stays null and is sent as "null".
                    try {
                        mIMEI = mTm.getDeviceId();
                    } catch (SecurityException e) {
                    }
                    Map<String,String> params =new HashMap<String,String>();
                    params.put("signoutmac",mWifiSsid);
                    params.put("outfromPhone",Build.BRAND+Build.MODEL);
                    params.put("phonecode",""+mIMEI);
                    // mAddrStr is empty until the first successful fix in onLocationChanged. The
                    // gate reopens so the user can tap again once located.
                    if (mAddrStr.equals("")){
                        DialogBox.alert(this,"正在定位地址，请稍后再提交");
                        sumbittype =true;
                        break;
                    }

                    setLoadingDiaLog(true);
                    if (isSignIn ==1){
                        // Coordinates are sent as longitude then latitude; for example, longitude
                        // 116.4 and latitude 39.9 give "116.4,39.9".
                        params.put("signinxy",longitude+","+latitude);
                        params.put("signinaddress",""+mAddrStr);
                        params.put("mobile",""+postMobileStr);
                        _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=sign&cspid="+cspId, 20872, params,this);
                    }else{
                        params.put("signoutxy",longitude+","+latitude);
                        params.put("signoutaddress",""+mAddrStr);
                        params.put("mobile",""+postMobileStr);
                        // Uses signId as last set by Bind, so sign-out targets the record the
                        // server returned rather than only the intent's id.
                        _Volley().volleyStringRequest_POST("/newmobilehandle/workerSign.ashx?action=signout&id="+signId, 20872, params,this);
                    }
                }
                break;
        }
    }


    public void Bind(String json){
        // A status other than 200 leaves the list and button as they were and only shows the
        // message.
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") == 200) {
            JSONObject jsonData =JSON.parseObject(jsonobj.getString("data"));
            // Cleared before the rows are parsed, so a reload replaces the list. A null rows value
            // leaves it empty.
            mList.clear();
            isSignIn = jsonData.getIntValue("isSignIn");
            signId = jsonData.getString("id");
            mThistimeSignnameTx.setText("本次签到人："+jsonData.getString("personnelName"));

            // The ring is hidden when the record is finished (isSignIn 2) or the caller passed
            // isWorker "0". Otherwise its caption follows isSignIn.
            if (isSignIn ==2 || isWorker.equals("0")){//只能查看
                mTheOuterRingRela.setVisibility(View.GONE);
            }else{
                if (isSignIn ==1){
                    mRemarkOnCardTx.setText("上班签到");
                }else{
                    mRemarkOnCardTx.setText("下班签离");
                }
                mTheOuterRingRela.setVisibility(View.VISIBLE);
            }
            mStayTx.setText("逗留："+jsonData.getString("stayTime"));

            JSONArray rows = JSON.parseArray(jsonData.getString("rows"));
            if (rows !=null){
                for (int i=0; i< rows.size(); i++){
                    JSONObject rowsObj =rows.getJSONObject(i);
                    SignDetailsEntity entity =new SignDetailsEntity();
                    entity.id = rowsObj.getIntValue("id");
                    entity.signStage = rowsObj.getString("str");
                    if (!TextUtils.isEmpty(entity.signStage)){
                        // Only the exact stage "上" is labelled as a sign-in time. Any other
                        // non-empty stage is labelled as a sign-out time, and an empty stage
                        // leaves the label unset.
                        if (entity.signStage.equals("上")){
                            entity.signIsUpDown = "上班签到时间";
                        }else{
                            entity.signIsUpDown = "下班签离时间";
                        }
                    }
                    entity.signTime = rowsObj.getString("signTime");
                    entity.signAddress = rowsObj.getString("signAddress");
                    mList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        }else{
            DialogBox.alert(this,jsonobj.getString("msg"));
        }
    }
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // Called by the map once the location layer is enabled. The listener is stored so
        // onLocationChanged can pass fixes back to draw the location dot.
        mListener = onLocationChangedListener;
        // The client is built only when none exists. deactivate() nulls it, so a later activate()
        // starts a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(SignManhourDetailsActivity.this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位间隔,单位毫秒,默认为2000ms
            mLocationOption.setInterval(30000);
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Clearing the listener makes onLocationChanged ignore any fix that arrives after
        // deactivation.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation locationentity) {
        if (mListener != null && locationentity != null) {
            // Error code 0 is a good fix. It is forwarded to the map and replaces the stored
            // coordinates and address that onClick submits.
            if (locationentity != null && locationentity.getErrorCode() == 0) {
                mListener.onLocationChanged(locationentity);// 显示系统小蓝点
                  latitude = locationentity.getLatitude(); // 获取纬度
                  longitude = locationentity.getLongitude(); // 获取经度
                 mAddrStr = locationentity.getAddress();
                // When the fix has no formatted address, one is put together from city, district,
                // street and number, so mAddrStr is normally no longer empty after a good fix.
                if (TextUtils.isEmpty(mAddrStr)){
                    mAddrStr = locationentity.getCity()+locationentity.getDistrict()+locationentity.getStreet()+locationentity.getStreetNum();
                }
            } else {
                // Any failure shows a dialog that, by its name, finishes the screen, and logs the
                // code and info.
                String errText = "定位失败," + locationentity.getErrorCode()+ ": " + locationentity.getErrorInfo();
                DialogBox.alertFins(SignManhourDetailsActivity.this,"定位启动失败，请重新打开尝试");
                Log.e("AmapErr",errText);
                // The permission hint is added whenever the error text contains "12". For example,
                // code 12 produces "定位失败,12: …", which matches.
                if (errText.indexOf("12") !=-1 ){
                    DialogBox.alert(this, "缺少定位权限，请进入设置→应用管理→"+getResources().getString(R.string.activity_name)+"→权限管理→点击定位允许访问");
                }
            }
        }
    }
}
