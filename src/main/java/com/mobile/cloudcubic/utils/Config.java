/*
 * Holds shared constants (SharedPreferences file and key names, cookie store names, a page size
 * and request codes) and three helpers. setCameraProjectAddress saves an address under
 * CAMERAPROJECT_PAREMS in the CAMERAPROJECT_PREFERENCES file. setRequestFailure and
 * setRequestFailureResponse turn a Volley error into a toast for the user. Both classify the error
 * the same way: known Volley error subclasses first, then whether a network response exists. Only
 * the Response variant reads the server body, and it prefers the body's message field over the
 * status code.
 */
package com.mobile.cloudcubic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

public class Config {
    /**
     * SharedPreferences file names; each key constant below only has meaning inside the file it is
     * written to.
     */
    public final static String PERMISSION_PREFERENCES = "Cloudcubic_Permission";//存储名称
    //相册项目地址
    public final static String CAMERAPROJECT_PREFERENCES = "Cloudcubic_CameraProject";//存储名称
    public final static String IMAGE_UPLOAD_PAREMS = "Cloudcubic_image_upload";//存储名称

    public final static String PERMISSION_BASEDATANAME = "Cloudcubic_basedata";
    public final static String PERMISSION_IPMOBILENAME = "Cloudcubic_IPMobile";
    public final static String PERMISSION_SIGNNAME = "Cloudcubic_sign";
    public final static String PERMISSION_CUSTOMNAME = "Cloudcubic_CustomName";
    public final static String PERMISSION_PROCESS = "Cloudcubic_process";

    public final static String _ALIPAYAPPID = "AliPayAppId";
    public final static String _ALIPAYPID = "AliPayPId";
    public final static String _WXAPPID = "WxAppId";
    public final static String _QQAPPID = "QQAppId";
    public final static String _ALIPAYRSA2 = "AliRSA2";
    public final static String _WXAPPSECRE = "WxAppSecret";

    public final static String IMAGE_KEY_VALUE = "image_key_value";


    public final static String PERMISSION_PARAMS_DESIGN = "custom_params_designStr";
    public final static String PERMISSION_PARAMS_EX = "custom_params_exStr";
    public final static String PERMISSION_PARAMS_GC = "custom_params_gcStr";
    public final static String PERMISSION_PARAMS_PROCESS_DYNAMIC_ID = "int_params_process_dynamic_id";
    public final static String PERMISSION_PARAMS_PROCESS_DYNAMIC_NAME = "string_params_process_dynamic_name";
    public final static String PERMISSION_PARAMS_SIGN = "boolean_params_sign";
    public final static String PERMISSION_PARAMS_CARD = "boolean_params_card";
    public final static String PERMISSION_PARAMS_JL = "custom_params_jlStr";
    public final static String PERMISSION_PARAMS_SERVICE = "custom_params_serviceStr";
    public final static String PERMISSION_PARAMS_CLERK = "custom_params_clerkStr";
    public final static String PERMISSION_PARAMS_WLSTATE = "permission_params_iswl";
    public final static String PERMISSION_PARAMS_ISCLIENTSTATUS = "permission_params_isClientStatus";
    public final static String PERMISSION_PARAMS_CLIENT = "permission_params_isClient";
    public final static String PERMISSION_PARAMS_MAIN_ISFLOW = "permission_params_main_isflow";//判断是否显示流程
    public final static String PERMISSION_PARAMS_MAIN_ROLE = "permission_params_main_role";//判断权限
    public final static String PERMISSION_PARAMS_MAIN_BRANCHOFFICEINFO = "permission_params_main_branchOfficeInfo";//分公司信息
    public final static String PERMISSION_PARAMS_ISSHOWMINEWORKORDER = "permission_params_isShowmineworkorder";//只显示我的工单
    public final static String PERMISSION_PARAMS_ISSHOWSINGLEPLANORNODE = "permission_params_isShowsingleplanornodedetails";//显示计划或节点详情
    //修改主体配置
    public final static String PERMISSION_PARAMS_COMPANYID = "permission_params_companyid";
    public final static String PERMISSION_PARAMS_COMPANYNAME = "permission_params_companyname";
    public final static String PERMISSION_PARAMS_COMPANYCODE = "permission_params_companycode";
    public final static String PERMISSION_PARAMS_COMPANYGROUPID = "permission_params_companygroupid";
    public final static String PERMISSION_PARAMS_SMS_KEYNAME = "permission_params_sms_keyname";//短信keyname
    public final static String PERMISSION_PARAMS_COMPANYISFREE = "permission_params_companyisfree";//是否免费、试用版
    public final static String PERMISSION_PARAMS_PROJECMANAGER = "permission_params_isProjectManager";//项目经理
    public final static String PERMISSION_PARAMS_NB = "permission_params_nb";//拟办
    public final static String PERMISSION_PARAMS_EX_COMPANYNAME = "permission_params_ex_companyname";
    public final static String PERMISSION_PARAMS_LOCATIONADDRESS = "permission_params_locationaddress";//定位地址
    public final static String PERMISSION_PARAMS_ISSIGNEDITWIFI = "permission_params_isSignEditWifi";//是否允许编辑WIFI签到
    public final static String PERMISSION_PARAMS_ISSHOWAPPLYUSERLIST = "permission_params_isShowApplyUserList";//是否显示所有人的申请单
    public final static String PERMISSION_PARAMS_INSPECTION_ROLE = "permission_params_inspection_role";//巡检权限
    public final static String PERMISSION_PARAMS_MINE_IS_GESTURECIPHER = "permission_params_mine_is_gesture_cipher";//手势密码是否开启
    public final static String PERMISSION_PARAMS_MINE_GESTURECIPHER = "permission_params_mine_gesture_cipher";//手势密码
    public final static String LOCATION_PREFERENCES = "Cloudcubic_Location";//存储名称
    public final static String LOCATION_PAREMS = "location_state";//定位状态
    public final static String CAMERAPROJECT_PAREMS = "Camera_project";//相册项目地址

    /**
     * Not final: both failure helpers use this text as the prefix of the status-code toast, so
     * changing it at runtime changes both.
     */
    public static String RequestFailure = "服务器连接失败，请重试~！";

    /**
     * Cookie stores come as file-name/key pairs; the incidental store has two keys, so more than
     * one cookie value can be kept.
     */
    public static final String mShareToCookieName = "cookie_cloudcubic";
    public static final String mShareToCookieKey = "cookies";
    public static final String mShareToIncidentalCookieName = "cookie_cloudcubic_incidental";
    public static final String mShareToIncidentalCookieKey = "cookies_incidental";
    public static final String mShareToIncidentalCookieKey1 = "cookies_incidental1";//多个cookie
    /**
     * Not final, so any caller can change the page size used by later requests.
     */
    public static int pageSize = 20;//分页

    /**
     * Fixed integer codes, all five different from one another, so a code alone identifies which
     * of them a result belongs to.
     */
    public static final int REQUEST_CODE = 732;
    public static final int LIST_CODE = 355;
    public static final int GETDATA_CODE = 357;
    public static final int UPIMG_CODE = 20840;
    public static final int SUBMIT_CODE = 20872;

    /**
     * If anything throws while using the given Activity (a null Activity, for example), the same
     * write is retried on MyApp's application context; a second failure is ignored and nothing is
     * saved.
     */
    public static void setCameraProjectAddress(Activity mContext, String address) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(CAMERAPROJECT_PAREMS, address);
            // commit() writes synchronously before returning, so a read right after this call sees
            // the new address.
            editor.commit();
        } catch (Exception e) {
            try {
                SharedPreferences preferences = MyApp.getContextObject().getSharedPreferences(CAMERAPROJECT_PREFERENCES, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(CAMERAPROJECT_PAREMS, address);
                editor.commit();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * setRequestFailure(作为公共方法的作用，统一维护返回错误代码)
     *
     * @param mContext 实例参数
     */
    public static void setRequestFailure(Context mContext, Object object) {
        // Any exception here, including a ClassCastException when object is not a VolleyError,
        // ends in the generic contact-support toast from the catch block.
        try {
            VolleyError error = (VolleyError) object;
            if (error != null) {
                // Each of these subclasses shows its own toast and returns, so the response-based
                // fallback below only sees other VolleyError types.
                if (error instanceof TimeoutError) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，网络较慢连接超时");
                    return;
                } else if (error instanceof ServerError) {
                    // The toast includes the HTTP status taken from the error's network response.
                    ToastUtils.showShortToast(mContext, "服务器异常，请尝试重新连接错误码：" + error.networkResponse.statusCode);
                    return;
                } else if (error instanceof NetworkError) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请检查手机网络设置后重新尝试");
                    return;
                } else if (error instanceof ParseError) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，数据格式错误");
                    return;
                }
            }
            // With no response, the elapsed network time tells a timeout from a connectivity
            // problem: 6000 ms gives the timeout toast, 3000 ms the check-network toast.
            if (error.networkResponse == null) {
                if (error.getNetworkTimeMs() > 5000) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请求超时");
                } else {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请检查手机网络设置后重新尝试");
                }
            } else {
                // With a response, the toast is RequestFailure followed by the status, e.g. the
                // text ending in 错误码：404.
                ToastUtils.showShortToast(mContext, RequestFailure + "错误码：" + error.networkResponse.statusCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortCenterToast(mContext, "连接失败，请联系客服!");
        }
    }

    /**
     * setRequestFailureResponse(作为公共方法的作用，统一维护返回错误代码，优先显示服务器返回的message)
     *
     * @param mContext 实例参数
     */
    public static void setRequestFailureResponse(Context mContext, Object object) {
        try {
            // Same cast and same subclass checks as setRequestFailure; the two methods differ only
            // once a network response is present.
            VolleyError error = (VolleyError) object;
            if (error != null) {
                if (error instanceof TimeoutError) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，网络较慢连接超时");
                    return;
                } else if (error instanceof ServerError) {
                    ToastUtils.showShortToast(mContext, "服务器异常，请尝试重新连接错误码：" + error.networkResponse.statusCode);
                    return;
                } else if (error instanceof NetworkError) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请检查手机网络设置后重新尝试");
                    return;
                } else if (error instanceof ParseError) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，数据格式错误");
                    return;
                }
            }
            if (error.networkResponse == null) {
                if (error.getNetworkTimeMs() > 5000) {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请求超时");
                } else {
                    ToastUtils.showShortToast(mContext, "无法连接到服务器，请检查手机网络设置后重新尝试");
                }
            } else {
                // The body bytes are decoded with the platform default charset, and a JSON object
                // is expected.
                byte[] htmlBodyBytes = error.networkResponse.data;
                String htmlBodyString = new String(htmlBodyBytes);
                if (!TextUtils.isEmpty(htmlBodyString)) {
                    // A body that isn't JSON, such as an HTML error page, makes parseObject throw
                    // and falls into the contact-support toast; getString returns null when there
                    // is no message key.
                    String message = JSON.parseObject(htmlBodyString).getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        // The server's own message is preferred and shown as a centered toast.
                        ToastUtils.showShortCenterToast(mContext, message);
                    } else {
                        // A JSON body without a usable message falls back to RequestFailure plus
                        // the HTTP status.
                        ToastUtils.showShortToast(mContext, RequestFailure + "错误码：" + error.networkResponse.statusCode);
                    }
                } else {
                    // An empty body, or a JSON object without a message, falls back to the status-code message.
                    ToastUtils.showShortToast(mContext, RequestFailure + "错误码：" + error.networkResponse.statusCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Shown for a parse or cast failure, or any other exception raised while building the
            // toast.
            ToastUtils.showShortCenterToast(mContext, "连接失败，请联系客服!");
        }
    }

}
