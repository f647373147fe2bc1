package com.mobile.cloudcubic.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述:位置上报服务（设置中开启后），定时定位并上报轨迹 locus.ashx?Action=add
 */
public class SendLocationService extends Service implements AMapLocationListener, HttpManagerIn {
    // 上报间隔
    private static final long INTERVAL = 5 * 60 * 1000;
    private AMapLocationClient mLocationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                option.setInterval(INTERVAL);
                mLocationClient.setLocationOption(option);
                mLocationClient.setLocationListener(this);
                mLocationClient.startLocation();
            } catch (Exception e) {
                Log.e("SendLocation", e.toString());
            }
        }
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("longitude", "" + aMapLocation.getLongitude());
            params.put("latitude", "" + aMapLocation.getLatitude());
            params.put("address", aMapLocation.getAddress());
            HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/locus.ashx?Action=add", 732, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
