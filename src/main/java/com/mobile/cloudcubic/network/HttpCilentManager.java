package com.mobile.cloudcubic.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.utils.BitmapAndStringAndFileUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Normally reached through getInstance, but the constructor is public, and each extra instance
 * replaces the shared static queue with a new one.
 */
public class HttpCilentManager {
    /**
     * Static, so every instance adds to the queue made by the most recent constructor call; all
     * request methods and stopCancel use it.
     */
    private static RequestQueue sRequestQueue;
    private static HttpCilentManager mInstance;
    /**
     * Callback of the latest volleyUpload that took a compressed route; Async and mQiNiuAsync copy
     * it when they are constructed, so a later upload changes this field without affecting tasks
     * already created.
     */
    private HttpManagerIn call;
    /**
     * Code paired with call; each upload task copies it along with call and passes it back to that
     * callback.
     */
    private int codeWhat;
    /**
     * Bound to the looper of the thread that constructs the instance, so OkHttp and Qiniu results
     * posted through it reach HttpManagerIn on that thread rather than on a network thread.
     */
    private Handler uploadHandler = new Handler(Looper.myLooper());

    public HttpCilentManager() {
        // Volley.newRequestQueue starts its own cache and network dispatcher threads, so building
        // more than one instance means more than one set of them.
        sRequestQueue = Volley.newRequestQueue(MyApp.getContextObject());
    }

    /** The one request queue of the app, for screens that build their own requests. */
    public RequestQueue getRequestQueue() {
        return sRequestQueue;
    }

    // 取消请求
    public void stopCancel(int code) {
        // Every request method tags its request with the boxed int code, and Volley's
        // cancelAll(Object) matches tags with equals, so all pending requests created with the
        // same code are cancelled, whichever method built them.
        sRequestQueue.cancelAll(code);
    }

    /**
     * Double-checked creation: the unsynchronized check skips the lock once an instance exists,
     * and the second check inside the lock stops two racing threads from each building one.
     */
    public static HttpCilentManager getInstance() {
        if (null == mInstance) {
            synchronized (HttpCilentManager.class) {
                if (null == mInstance) {
                    mInstance = new HttpCilentManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Get请求
     *
     * @param url      请求url地址
     */
    public void volleyRequest_GET(String url, final int code, final HttpManagerIn callback) {
        // The url is relative: the host is prepended here. Unlike most GETs, this one both sends
        // Utils.cookies and parses Set-Cookie itself.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                // Sends the stored cookie string followed by the in-memory Utils.cookies. For
                // example, stored "A=1;B=2;" and Utils.cookies "S=9" give "A=1;B=2;;S=9".
                localHashMap.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return localHashMap;
            }


            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // A new Set-Cookie replaces the in-memory value and is also saved as
                    // cookies_incidental, so getSettingNote adds it to the header of every later
                    // request, even after restart.
                    String result = response.headers.get("Set-Cookie");
                    if (result != null) {
                        Utils.cookies = result;
                        saveIncidentalSettingNote("cookies_incidental", result);
                    }
                    // The body is always decoded as UTF-8, whatever charset the response declares;
                    // the checked exception can only come from the charset name.
                    parsed = new String(response.data, "UTF-8");
                    Log.i("px", parsed);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                // Cache headers are still parsed so Volley can apply its normal caching to the
                // decoded string.
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // 30 second timeout, 0 retries, multiplier 1.0: a timed-out request fails once instead of
        // being sent again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
        // The tag is what stopCancel matches on.
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * Get请求
     *
     * @param url      请求url地址
     */
    public void volleyStringRequest_GET(final String url, final int code, final HttpManagerIn callback) {
        // The url goes through Utils.getVersionName but gets no host prefix, so callers pass a
        // full address; mQiNiuAsync uses this method to fetch its upload token with code 0.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                // Stored cookies only; Utils.cookies is not added here.
                String aa = getSettingNote("cookies");
                localHashMap.put("Cookie", aa);
                return localHashMap;
            }

        };
        // 10 second timeout with no retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 发送Get请求
     *
     * @param url      请求地址
     */
    public void volleyWxChat_GET(final String url, final int code, final HttpManagerIn callback) {
        // Same as volleyStringRequest_GET, including the full-address url and the 10 second
        // no-retry policy, but built on CharsetStringRequest instead of StringRequest.
        CharsetStringRequest stringRequest = new CharsetStringRequest(com.android.volley.Request.Method.GET, Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 加载分页数据
     *
     * @param url      请求的url
     * @param pageIndex 当前是请求第几页数据
     * @param pageSize  1页的数据个数Size
     */
    public void volleyStringRequest_GET_PAGE(final String url, final int pageIndex, final int pageSize, final int code, final HttpManagerIn callback) {
        // Paging values are added with '&' after the result of Utils.getVersionName(url), so that
        // result must already hold a query string. For example, "list?type=1" with pageIndex 2 and
        // pageSize 10 ends in "list?type=1&pageIndex=2&pageSize=10".
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        // No retry policy is set, so Volley's default timeout and retry count apply.
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 加载分页数据
     *
     * @param url      请求的url
     * @param pageIndex 当前是请求第几页数据
     * @param pageSize  1页的数据个数Size
     */
    public void volleyRequest_GET_PAGE(final String url, final int pageIndex, final int pageSize, final int code, final HttpManagerIn callback) {
        // Same URL, headers and default retry policy as volleyStringRequest_GET_PAGE; the two
        // methods differ only in name.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 加载分页数据
     *
     * @param url      请求的url
     * @param pageIndex 当前是请求第几页数据
     * @param pageSize  1页的数据个数Size
     */
    public void volleyStringRequest_POST_PAGE(final String url, final int pageIndex, final int pageSize, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // POST with paging values in the query string, as in the GET variant, and the form fields
        // from map in the body.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getHost() + Utils.getVersionName(url) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            //重写它的getParams方法可用说是核心的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the body; a null or empty map sends no body.
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 加载分页数据
     *
     * @param url      请求的url
     * @param pageIndex 当前是请求第几页数据
     * @param pageSize  1页的数据个数Size
     */
    public void volleyRequest_POST_PAGE(final String url, final int pageIndex, final int pageSize, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Unlike volleyStringRequest_POST_PAGE, the host is not prepended, so the paged url must
        // be a full address.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getVersionName(url) + "&pageIndex=" + pageIndex + "&pageSize=" + pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            //重写它的getParams方法可用说是核心的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 发送Post请求
     *
     * @param url      请求地址
     * @param map      post请求传递的参数Map
     */
    public void volleyStringRequest_POST(final String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Relative url with the host prepended, form body from map, stored cookies only.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getHost() + Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "POST_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        // 20 second timeout with no retry, so a slow POST is not submitted twice.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1.0f));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 发送Post请求
     *
     * @param url      请求地址
     * @param map      post请求传递的参数Map
     */
    public void volleyRequest_POST(final String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Same as volleyStringRequest_POST, including the 20 second policy, except that the url is
        // not given the host prefix.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "POST_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 1.0f));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 发送Post请求
     *
     * @param url      请求地址
     * @param map      post请求传递的参数Map
     */
    public void mRequest_POST(final String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Full-address POST like volleyRequest_POST, but with no retry policy set, so Volley's
        // default timeout and retry count apply.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "POST_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 获取json
     *
     * @param url      Url地址
     */
    public void volleyJsonObjectRequest_GET(final String url, final int code, final HttpManagerIn callback) {
        // Null body, so this is a plain GET whose reply Volley parses as a JSONObject; a body that
        // is not a JSON object arrives at onFailure as a parse error instead of onSuccess.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("### onResponse", "GET_JsonObjectRequest:" + response.toString());
                // The parsed object is turned back into a string so callers get the same String
                // result as every other method.
                callback.onSuccess(response.toString(), code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_JsonObjectRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        jsonObjectRequest.setTag(code);
        sRequestQueue.add(jsonObjectRequest);
    }

    /**
     * 登录
     */
    public void Login_GET(final String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Sends a POST despite the name, with the login fields from map as the form body.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getHost() + Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                // Includes Utils.cookies, which GETCODE_GET may have set from an earlier response.
                localHashMap.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return localHashMap;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    String result = response.headers.get("Set-Cookie");
                    if (result != null) {
                        Utils.cookies = result;
                        // Unlike the other Set-Cookie handlers, the value is saved under the main
                        // "cookies" key, replacing what was stored there; getSettingNote then
                        // sends it on every request.
                        saveSettingNote("cookies", result);
                    }
                    parsed = new String(response.data, "UTF-8");
                    Log.i("px", parsed);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 保存登录缓存信息
     */
    public void saveSettingNote(final String key, String value) {
        // Null and empty values are skipped, so a missing header never wipes a stored cookie.
        if (!TextUtils.isEmpty(value)) {
            SharedPreferences perferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            edit.putString(key, value);
            // commit writes synchronously, so a getSettingNote that runs right after this sees the
            // new value.
            edit.commit();
        }

    }

    /**
     * 保存登录的附加缓存信息
     */
    public void saveIncidentalSettingNote(final String key, String value) {
        // Same empty-value rule as saveSettingNote, but writes to a separate preference file that
        // getSettingNote reads only under two fixed keys.
        if (!TextUtils.isEmpty(value)) {
            SharedPreferences perferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = perferences.edit();
            edit.putString(key, value);
            edit.commit();
        }

    }

    /**
     * The key chooses only the main entry; the two incidental entries are always read by fixed
     * names. Missing entries read as "", so the result always contains two ';' separators.
     */
    public String getSettingNote(final String key) {
        SharedPreferences perferences = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic", Context.MODE_PRIVATE);
        String cookies = perferences.getString(key, "");


        SharedPreferences perferencesIncidental = MyApp.getContextObject().getSharedPreferences("cookie_cloudcubic_incidental", Context.MODE_PRIVATE);
        String cookies_incidental = perferencesIncidental.getString("cookies_incidental", "");
        String cookies_incidental1 = perferencesIncidental.getString("cookies_incidental1", "");
        // Example: main "A=1", cookies_incidental "B=2", cookies_incidental1 missing give
        // "A=1;B=2;".
        return cookies + ";" + cookies_incidental + ";" + cookies_incidental1;
    }

    /**
     * 输入验证码
     */
    public void GETCODE_GET(final String url, final int code, final HttpManagerIn callback) {
        // GET with the host prepended; the Set-Cookie from its reply is kept only in memory.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    String result = response.headers.get("Set-Cookie");
                    if (result != null) {
                        // Only Utils.cookies is updated, nothing is saved; SUBMITCODE_GET and
                        // SUBMITGETCODE_POST, among others, send this value back, so it is lost if
                        // the process ends first.
                        Utils.cookies = result;
                    }
                    parsed = new String(response.data, "UTF-8");
                    Log.i("px", parsed);
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }


    /**
     * 更新客户端公司id
     */
    public void volleySetCompany_GET(final String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Sends a POST despite the name, with the form fields from map, then merges the returned
        // cookie into the stored ones.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getHost() + Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            //重写它的getParams方法可用说是核心的参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    String result = response.headers.get("Set-Cookie");
                    if (result != null) {
                        // 用返回的分公司和公司编码替换已保存cookie中的对应项
                        String s[] = getSettingNote("cookies").split(";");
                        String cookie_result;
                        for (int x = 0; x < s.length; x++) {
                            if (s[x].contains("BRANCHOFFICEINFO")) {
                                String abc[] = result.split(";");
                                // The first piece of the new header replaces any stored piece that
                                // contains BRANCHOFFICEINFO, but only if more than two characters
                                // remain after removing that name. "BRANCHOFFICEINFO=12" leaves
                                // "=12" (3 characters) and replaces it; "BRANCHOFFICEINFO=" leaves
                                // "=" and does not.
                                if (abc.length > 0 && abc[0].replace("BRANCHOFFICEINFO", "").length() > 2) {
                                    s[x] = abc[0];
                                }
                            }
                            if (s[x].contains("COMPANYCODE")) {
                                String abc[] = result.split(";");
                                // The same length rule applied to the second piece of the new
                                // header, which replaces any stored piece containing COMPANYCODE;
                                // a header with only one piece changes nothing here.
                                if (abc.length > 1 && abc[1].replace("COMPANYCODE", "").length() > 2) {
                                    s[x] = abc[1];
                                }
                            }
                        }
                        cookie_result = "";
                        for (int x = 0; x < s.length; x++) {
                            // Each piece, empty ones included, is followed by ';'. For example,
                            // pieces "A=1", "COMPANYCODE=77", "" become "A=1;COMPANYCODE=77;;".
                            cookie_result += s[x] + ";";
                        }
                        saveSettingNote("cookies", cookie_result);
                        // The whole new header is also kept as cookies_incidental1, which
                        // getSettingNote always adds to the end of the Cookie header.
                        saveIncidentalSettingNote("cookies_incidental1", result);
                    }
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 验证验证码
     *
     * @param url      请求地址
     * @param map      post请求传递的参数Map
     */
    public void SUBMITGETCODE_POST(final String url, final int code, final Map<String, String> map, final HttpManagerIn callback) {
        // Form POST with the host prepended that sends both stored cookies and Utils.cookies,
        // which GETCODE_GET may have set.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Utils.getHost() + Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "POST_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "POST_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return localHashMap;
            }
        };
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 提交验证码
     */
    public void SUBMITCODE_GET(final String url, final int code, final HttpManagerIn callback) {
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.GET, Utils.getHost() + Utils.getVersionName(url), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                callback.onSuccess(response, code);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + error.toString());
                callback.onFailure(error, code);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                // Utils.cookies is added, as in SUBMITGETCODE_POST, so a value GETCODE_GET kept in
                // memory goes back to the server.
                localHashMap.put("Cookie", getSettingNote("cookies") + ";" + Utils.cookies);
                return localHashMap;
            }

        };
        // 10 second timeout and no retry, so the request is sent only once.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 1.0f));
        stringRequest.setTag(code);
        sRequestQueue.add(stringRequest);
    }

    /**
     * 多图压缩上传方式(优化)
     */
    public void volleyUpload(final List<String> voList, final int test, final HttpManagerIn updata) {
        // An empty list succeeds at once with "" and starts no network work.
        if (voList.size() == 0) {
            updata.onSuccess("", test);
        } else {
            List<String> tempPics = new ArrayList<String>();
            tempPics.addAll(voList);
            // Works on a copy so the caller's list is left untouched; entries that
            // Utils.isImageFileUrl accepts are dropped and not uploaded.
            Iterator<String> iterator = tempPics.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                if (Utils.isImageFileUrl(item)) {
                    iterator.remove();
                }
            }
            // If every entry was dropped, the caller gets the same "" success as for an empty
            // list.
            if (tempPics.size() == 0) {
                updata.onSuccess("", test);
            } else {
                // When noCompressUpload is 1, the files are sent as they are through
                // volleyUploadFile, and image_key_value is neither read nor cleared.
                if (MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).getInt("noCompressUpload", 0) == 1) {
                    volleyUploadFile(tempPics, test, updata);
                } else {
                    // These fields must be set before new Async() or new mQiNiuAsync() below,
                    // because the task's field initializers copy them at construction.
                    call = updata;
                    codeWhat = test;
                    String requestUp = "";
                    try {
                        if (MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).getInt("noCompressUpload", 0) != 1) {
                            SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
                            // image_key_value works as a one-shot flag: it is read and reset to ""
                            // here, so it affects only this upload.
                            requestUp = sharePre.getString("image_key_value", "");
                            SharedPreferences.Editor edit = sharePre.edit();
                            edit.putString("image_key_value", "");
                            edit.commit();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The values "shenpi" and "qiandao" send the images through the Qiniu route;
                    // any other value, including "", uses the single-form-field OkHttp route.
                    if(requestUp.equals("shenpi") || requestUp.equals("qiandao")){//审批和签到进行七牛上传
                        new mQiNiuAsync().execute(tempPics);
                    }else {
                        new Async().execute(tempPics);
                    }

                }
            }
        }
    }

    class Async extends AsyncTask<List<String>, Integer, String> {
        /**
         * Copies of the outer call and codeWhat taken when the task is created, so a later
         * volleyUpload that overwrites the outer fields still leaves this task reporting to its
         * own callback.
         */
        private final HttpManagerIn call = HttpCilentManager.this.call;
        private final int codeWhat = HttpCilentManager.this.codeWhat;
        @Override
        protected String doInBackground(List<String>... params) {
            String fileData = "";
            // Runs on AsyncTask's background thread, so compressing the images does not block the
            // thread that called volleyUpload.
            for (int i = 0; i < params[0].size(); i++) {
                String data = BitmapAndStringAndFileUtils.compressPics(params[0].get(i));
                if (fileData != "") {
                    if (!data.equals("")) {
                        // After the first image, each non-empty result is added behind a fixed
                        // separator string, and every '+' is written as "%2B". For example, "a+b",
                        // then "c" give "a%2Bb", the separator, then "c".
                        fileData += "---------------------------7da2137580612" + data.replace("+", "%2B");
                    }
                } else {
                    fileData = data.replace("+", "%2B");
                }
            }
            return fileData;
        }

        @Override
        protected void onPostExecute(String fileData) {
            super.onPostExecute(fileData);
            // Reads image_key_value again and resets it; volleyUpload already cleared it before
            // starting this task, so it holds a value here only if something set it in between.
            String requestM = "";
            try {
                if (MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).getInt("noCompressUpload", 0) == 1) {
                    requestM = "shenpi";
                } else {
                    SharedPreferences sharePre = MyApp.getContextObject().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE);
                    requestM = sharePre.getString("image_key_value", "");
                    SharedPreferences.Editor edit = sharePre.edit();
                    edit.putString("image_key_value", "");
                    edit.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The whole joined string goes into one "file" part with no filename and type
            // image/jpg, next to an "m" field holding requestM.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", null, RequestBody.create(MediaType.parse("image/jpg"), fileData))
                    .addFormDataPart("m", requestM)
                    .build();
            Request request = new Request.Builder()
                    .url(Utils.getHost().replace("m", "f") + "/mobileHandle/common/UploadHandler.ashx")
                    .post(requestBody)
                    .build();
            // A new client is built for each upload, with a 60 second connect timeout and an 80
            // second read timeout.
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(80, TimeUnit.SECONDS)
                    .build();
            Call mHttpCall = mOkHttpClient.newCall(request);
            // enqueue returns at once, and OkHttp calls both callback methods on its own worker
            // threads.
            mHttpCall.enqueue(new Callback() {
                @Override
                public void onResponse(Call mHttpCall, okhttp3.Response response) throws IOException {
                    try {
                        final String result = response.body().string();
                        // Only status 200 counts as success; the body is read before the check so
                        // both branches can use it.
                        if (response.code() == 200) {
                            // Posting through uploadHandler moves the callback onto the looper
                            // captured at construction rather than the OkHttp thread.
                            uploadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    call.onSuccess(result, codeWhat);
                                }
                            });
                        } else {
                            uploadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Bad status codes and body read errors both reach the caller
                                    // as the string "500", not as an exception.
                                    call.onFailure(new String("500"), codeWhat);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                call.onFailure(new String("500"), codeWhat);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call mHttpCall, final IOException e) {
                    // Connection failures pass the IOException itself, so callers see either a
                    // String or an IOException as the failure object.
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            call.onFailure(e, codeWhat);
                        }
                    });
                }
            });
        }
    }

    /**
     * 压缩
     */
    class mQiNiuAsync extends AsyncTask<List<String>, Integer, List<byte[]>> {
        /**
         * Same snapshot of the outer call and codeWhat as in Async, taken at construction.
         */
        private final HttpManagerIn call = HttpCilentManager.this.call;
        private final int codeWhat = HttpCilentManager.this.codeWhat;
        @Override
        protected List<byte[]> doInBackground(List<String>... params) {
            // Each path is compressed to a byte array in list order, one per image, on the
            // background thread.
            List<byte[]> fileData = new ArrayList<>();
            for (int i = 0; i < params[0].size(); i++) {
                byte[] data = BitmapAndStringAndFileUtils.qiNiuCompressPics(params[0].get(i));
                fileData.add(data);
            }
            return fileData;
        }

        @Override
        protected void onPostExecute(final List<byte[]> bytes) {
            super.onPostExecute(bytes);
            // Takes the result of the token request made at the end of onPostExecute and only then
            // starts the uploads.
            HttpManagerIn httpIn = new HttpManagerIn() {
                @Override
                public void onSuccess(String result, int code) {
                    final com.alibaba.fastjson.JSONObject jsonObject = Utils.jsonIsTrue(result);
                    // A status of 500 in the token reply fails the whole batch before any image is
                    // sent.
                    if (jsonObject.getIntValue("status") == 500) {
                        uploadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                call.onFailure(new String("500"), codeWhat);
                            }
                        });
                    } else {
                        // Arrays are used so the completion callbacks can change them: loadpath[0]
                        // collects the addresses, loadpath[1] becomes "fail" after any failed
                        // upload, and done counts finished uploads.
                        final String[] loadpath = {"", ""};
                        final int total = bytes.size();
                        final int[] done = {0};
                        for (int i = 0; i < bytes.size(); i++) {
                            // Each image gets a random key, so names do not clash within a batch
                            // or between batches.
                            String key = "ad" + UUID.randomUUID().toString() + ".jpg";
                            // The address is added when the upload starts, not when it succeeds,
                            // so the list follows input order whatever order the uploads finish
                            // in.
                            loadpath[0] += "https://f.upload-files.example/" + key + ",";
                            // The upload configuration is built once and kept in MyApp.config: 512
                            // KB chunks, chunked uploads from 1 MB, a fixed zone and HTTPS.
                            if (MyApp.config == null) {
                                MyApp.config = new Configuration.Builder()
                                        .chunkSize(512 * 1024)  // 分片上传时，每片的大小
                                        .putThreshhold(1024 * 1024)  // 启用分片上传阀值
                                        .connectTimeout(10) // 链接超时
                                        .useHttps(true)     // 是否使用https上传域名
                                        .responseTimeout(60) // 服务器响应超时
                                        .zone(FixedZone.zone0)
                                        .build();
                            }
                            // A new UploadManager is created for each image, all sharing the one
                            // configuration.
                            UploadManager uploadManager = new UploadManager(MyApp.config);
                            // Every image uses the same uptoken from the token reply; the last
                            // argument passes no extra upload options.
                            uploadManager.put(bytes.get(i), key, jsonObject.getString("uptoken"), new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    if (info.isOK()) {
                                        Log.i("qiniu", "Upload Success");
                                    } else {
                                        if (loadpath.length == 2) {
                                            // Once set, "fail" is never cleared, so a single
                                            // failed image makes the whole batch fail even if the
                                            // rest succeed.
                                            loadpath[1] = "fail";
                                        }
                                        Log.i("qiniu", "Upload Fail");
                                    }
                                    Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                                    // The counter is changed under a lock so that only the
                                    // completion that brings done to total, the last one, goes on
                                    // to report; all earlier ones return here.
                                    synchronized (done) {
                                        if (++done[0] < total) {
                                            return;
                                        }
                                    }
                                    try {
                                        // Exactly one result is posted per batch: failure "500" if
                                        // any upload failed, otherwise the address list.
                                        if(loadpath[1].equals("fail")){
                                            uploadHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    call.onFailure(new String("500"), codeWhat);
                                                }
                                            });
                                        }else {
                                            uploadHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Strips the trailing comma. Two images give
                                                    // "<base>adX.jpg,<base>adY.jpg," before the cut and
                                                    // "<base>adX.jpg,<base>adY.jpg" after it.
                                                    call.onSuccess(loadpath[0].substring(0, loadpath[0].length() - 1), codeWhat);
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        uploadHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                call.onSuccess(loadpath[0].substring(0, loadpath[0].length() - 1), codeWhat);
                                            }
                                        });
                                    }
                                }
                            }, null);
                        }
                        // Runs as soon as the uploads are started; each put call already holds its
                        // own array, so emptying the list only removes the list's references.
                        bytes.clear();
                    }
                }

                @Override
                public void onFailure(Object obj, int code) {
                    // A failed token request reaches the caller with the task's codeWhat rather
                    // than the 0 used for the token request.
                    call.onFailure(obj, codeWhat);
                }
            };
            // Fetches the upload token from a full address with code 0, using
            // volleyStringRequest_GET and so its stored cookies and 10 second no-retry policy.
            volleyStringRequest_GET("https://z1.upload-files.example/getuploadtoken", 0, httpIn);
        }
    }

    /**
     * 多图上传方式(HTTP 通过 multipart/form-data 多文件上传)(未做压缩)
     */
    public void volleyUploadFile(List<String> voList, final int test, final HttpManagerIn call) {
        // Paths are wrapped as File objects without checking that they exist; the files are sent
        // uncompressed.
        List<File> fileList = new ArrayList<>();
        for (int i = 0; i < voList.size(); i++) {
            fileList.add(new File(voList.get(i)));
        }
        // Sent to the same address as the Async route, with every file under the "file" field
        // name.
        MultipartRequest filerequest = new MultipartRequest(Utils.getHost().replace("m", "f") + "/mobileHandle/common/UploadHandler.ashx", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("### onResponse", "GET_StringRequest:" + response);
                call.onSuccess(response, test);
                // Asks the VM to collect garbage after the callback has run.
                System.gc();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e("### onErrorResponse", "GET_StringRequest:" + volleyError.toString());
                call.onFailure(volleyError, test);
            }
        }, "file", fileList) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> localHashMap = new HashMap<>();
                localHashMap.put("Cookie", getSettingNote("cookies"));
                return localHashMap;
            }
        };
        fileList.clear();
        // 60 second timeout and no retry, so a large upload is not sent twice.
        filerequest.setRetryPolicy(new DefaultRetryPolicy(60 * 1000, 0, 1.0f));
        filerequest.setTag(test);
        sRequestQueue.add(filerequest);
    }

}
