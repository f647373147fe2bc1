/*
 * Static helpers that convert AMap search coordinates into map coordinates and decode drawable
 * resources into bitmaps for map markers.
 */
package com.mobile.cloudcubic.home.push.decoration.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * 地图坐标与图标转换
 */
public class AMapUtil {

    /** 搜索结果坐标转为地图坐标 */
    public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /** 资源图片转为标记图标 */
    public static Bitmap convertResToBmMarke(Context context, int resId) {
        // BitmapFactory returns null when the resource cannot be decoded as an image.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
