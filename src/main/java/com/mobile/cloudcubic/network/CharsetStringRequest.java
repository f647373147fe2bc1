/*
 * A Volley StringRequest whose body is always decoded as UTF-8, ignoring any charset the response
 * headers declare.
 */
package com.mobile.cloudcubic.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

/**
 * 功能描述:按 UTF-8 解析返回内容的字符串请求（响应头未声明编码时也不乱码）
 */
public class CharsetStringRequest extends StringRequest {

    public CharsetStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The platform-charset fallback is reached only if UTF-8 is unsupported, which Java
            // requires every platform to support; cache headers are still parsed so Volley can
            // cache the reply.
            parsed = new String(response.data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
