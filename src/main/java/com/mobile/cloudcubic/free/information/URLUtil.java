/*
 * Splits a URL's query string into a map from name to value using Android's Uri; a null URL gives
 * an empty map.
 */
package com.mobile.cloudcubic.free.information;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

//网址工具
public class URLUtil {

    /**
     * 网址里 ? 后各参数的名与值（已解码）；没有参数时为空表
     */
    public static Map<String, String> getRequestParamMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // A name that appears twice keeps only its first value, because getQueryParameter
            // returns the first match.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
