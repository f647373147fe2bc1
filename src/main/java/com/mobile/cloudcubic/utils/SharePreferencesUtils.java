package com.mobile.cloudcubic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * 功能描述:基础数据存储
 */
public class SharePreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(Config.PERMISSION_BASEDATANAME, Context.MODE_PRIVATE);
    }

    public static void setBasePreferencesStr(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getBasePreferencesStr(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setBasePreferencesInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getBasePreferencesInteger(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setBasePreferencesStrGroup(Context context, String[] keys, String[] values) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        editor.commit();
    }

    public static HashMap<String, String> getBasePreferencesStrGroup(Context context, String[] keys) {
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences preferences = getPreferences(context);
        for (String key : keys) {
            map.put(key, preferences.getString(key, ""));
        }
        return map;
    }
}
