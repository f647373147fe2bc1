/*
 * Classifies the device's vendor system by lowercasing Build.MANUFACTURER and checking substrings
 * in a fixed order. It returns one of four string constants.
 */
package com.mobile.cloudcubic.utils.assist;

import android.os.Build;

import java.util.Locale;

/**
 * 功能描述:判断手机系统（MIUI、EMUI、Flyme 或其他）
 */
public class ObtainIphoneModel {
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_OTHER = "sys_other";

    public static String getSystem() {
        // A null manufacturer becomes an empty string, which matches no check and falls through to
        // SYS_OTHER.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.getDefault());
        if (manufacturer.contains("xiaomi")) {
            return SYS_MIUI;
        } else if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            return SYS_EMUI;
        } else if (manufacturer.contains("meizu")) {
            return SYS_FLYME;
        }
        return SYS_OTHER;
    }
}
