/*
 * Fixed map coordinates; SHENZHEN1 to SHENZHEN4 form a rectangle spanning latitude 22.450 to
 * 22.720 and longitude 113.870 to 114.280.
 */
package com.mobile.cloudcubic.home.push.decoration.utils;

import com.amap.api.maps2d.model.LatLng;

/**
 * 地图默认坐标（深圳）：1-4 为初始显示范围的四角，9 为标记动画的起点
 */
public class AmapConstants {
    public static final LatLng SHENZHEN1 = new LatLng(22.720, 113.870);
    public static final LatLng SHENZHEN2 = new LatLng(22.720, 114.280);
    public static final LatLng SHENZHEN3 = new LatLng(22.450, 114.280);
    public static final LatLng SHENZHEN4 = new LatLng(22.450, 113.870);
    public static final LatLng SHENZHEN9 = new LatLng(22.543, 114.058);
}
