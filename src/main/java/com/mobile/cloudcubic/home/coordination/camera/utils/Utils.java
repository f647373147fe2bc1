/*
 * Digit-only test for strings.
 */
package com.mobile.cloudcubic.home.coordination.camera.utils;

/**
 * 摄像头模块的工具方法
 */
public class Utils {

    /**
     * 是否全为数字（空串为 false）
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            // isDigit accepts any Unicode digit, but signs and dots fail: "-1" and "12.5" both
            // give false.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
