package com.mobile.cloudcubic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 功能描述:签到、流程等权限标识
 */
public class PermissionUtils {

    public static void setSignPermission(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(Config.PERMISSION_SIGNNAME, Context.MODE_PRIVATE);
        preferences.edit().putInt(key, value).commit();
    }

    public static int getSignPermission(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(Config.PERMISSION_SIGNNAME, Context.MODE_PRIVATE);
        return preferences.getInt(key, 0);
    }
}
