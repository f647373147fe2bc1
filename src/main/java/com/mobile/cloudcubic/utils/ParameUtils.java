/*
 * Holds shared constant keys and a request code, and builds a string map of the installed app's
 * version plus the phone's brand and model.
 */
package com.mobile.cloudcubic.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.mobile.cloudcubic.MyApp;

import java.util.HashMap;
import java.util.Map;

public class ParameUtils {

    public static final String Photo_callback = "Photo_callback";
    public static final String File_callback = "File_callback";
    public static final String GPS_Location = "GPSLocation";

    public static final int CAMERA_REQUEST_CODE = 695;

    /**
     * Returns a new map each call.
     */
    public static Map<String,String> getParame(){
        Map<String,String> parame = new HashMap<String, String>();
        PackageInfo pi = null;
        try {
            pi = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(),0);
            parame.put("versionCode",pi.versionCode+"");
            parame.put("versionName",MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(),0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // For brand X and model Y this gives "Android：System:X,Model:Y", with a full-width colon
        // after Android.
        parame.put("PhoneCilent","Android："+"System:"+ Build.BRAND+",Model:"+Build.MODEL);
        return parame;
    }
}
