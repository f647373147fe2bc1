/*
 * Exposes one public static Context slot that any code in the process may assign and read.
 */
package com.mobile.cloudcubic;

import android.content.Context;

/**
 * 功能描述:当前显示的页面
 */
public class ExitthEApplication {
    public static Context mContext;
}
