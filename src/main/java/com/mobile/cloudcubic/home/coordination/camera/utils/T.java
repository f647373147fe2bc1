/*
 * Shows short toasts from either a string resource id or literal text, creating a new Toast on
 * each call.
 */
package com.mobile.cloudcubic.home.coordination.camera.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public class T {

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
