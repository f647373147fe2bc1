/*
 * Static state shared across the camera module: the active account number and a network flag that
 * verifyNetwork refreshes.
 */
package com.mobile.cloudcubic.home.coordination.camera.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 摄像头模块的公共状态
 */
public class NpcCommon {

    /**
     * 当前登录的摄像头账号；"0517401" 表示尚未登录（非第三方用户）
     */
    public static String mThreeNum = "0517401";

    /**
     * 当前是否有可用网络
     */
    public static boolean isNetworkConnected;

    public static void verifyNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when the service is absent or no active network is connected.
        isNetworkConnected = info != null && info.isConnected();
    }
}
