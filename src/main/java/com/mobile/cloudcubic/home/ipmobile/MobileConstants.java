/*
 * Talks to a dial-back calling service in two ways. It posts click-to-call requests to the app's
 * own host through HttpCilentManager. It also builds RC4-encrypted, MD5-signed JSON bodies for
 * register, login, card recharge, dial-back and balance calls, which main or mainDial post over a
 * plain URLConnection. Replies are RC4-decrypted with the same platform key, and when isLogin is
 * set a status of 0 stores the returned token and uid in the "cloudcubic" preferences. Only
 * callDial and mainDial set the shared Handler and static Context that onSuccess and onFailure
 * post through, so one of them must run before either callback.
 */
package com.mobile.cloudcubic.home.ipmobile;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.VsRc4;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Acts as its own HttpManagerIn, so the code-732 reply from callDial comes back to onSuccess here,
 * while the other call overloads hand their replies to the caller's listener.
 */
public class MobileConstants implements HttpManagerIn {
    /**
     * Sent as app_id in every body and in every sign string.
     */
    private String app_id = "YOUR_APP_ID";
    /**
     * RC4 key applied to the user's password alone, before the password enters both the sign
     * string and the body.
     */
    private String passwordKey = "YOUR_PASSWORD_KEY";
    /**
     * RC4 key for the whole request body and for decrypting every reply; it also appears as key=
     * in each sign string but never in the body.
     */
    private String platformKey = "YOUR_PLATFORM_KEY";
    /**
     * Version sent as v when the package lookup fails; each *Parame method overwrites it with the
     * installed versionName, so the last successful lookup stays in effect.
     */
    private String vCode = "3.8.5";
    private String pwd = "YOUR_PASSWORD";
    /**
     * Sent as card_pwd by rechargeCardParame, in both the body and the sign string.
     */
    private String cardpwd = "YOUR_CARD_PASSWORD";//充值卡号
    /**
     * Handler and mContext are shared by callDial, mainDial and both callbacks; the latest dial
     * call replaces them for every later reply.
     */
    private Handler handler;
    private static Context mContext;
    public static MobileConstants mInstance;

    /**
     * Lazily creates the single instance with a second null check inside the lock, so only the
     * first caller to reach it constructs one.
     */
    public static MobileConstants getInstance() {
        if (mInstance == null) {
            synchronized (MobileConstants.class) {
                if (mInstance == null) {
                    mInstance = new MobileConstants();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asks the app's own server to connect strExten with strToTel. The reply goes to context under
     * request code 5481, so context must implement HttpManagerIn or the cast throws.
     */
    public void call(Context context, String strExten, String strToTel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("strToTela", strExten);
        params.put("strToTelb", strToTel);
        HttpCilentManager.getInstance().volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall",
                5481, params, (HttpManagerIn) context);
    }

    /**
     * Same request with projectId added as a decimal string, so 42 is sent as "42".
     */
    public void call(Context context, String strExten, String strToTel, int projectId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("strToTela", strExten);
        params.put("strToTelb", strToTel);
        params.put("projectId", projectId + "");
        HttpCilentManager.getInstance().volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall", 5481, params, (HttpManagerIn) context);
    }

    /**
     * Same call, but this instance handles the reply as code 732; context and a Handler on its
     * main looper are recorded first because onSuccess and onFailure need both.
     */
    public void callDial(Context context, String strExten, String strToTel) {
        mContext = context;
        handler = new Handler(mContext.getMainLooper());
        HashMap<String, String> params = new HashMap<>();
        params.put("strToTela", strExten);
        params.put("strToTelb", strToTel);
        HttpCilentManager.getInstance().volleyRequest_POST(Utils.getHost() + "/mobileHandle/myproject/mobileflowup.ashx?action=onclickcall",
                732, params, this);
    }

    /**
     * 使用URLConnection访问http request入口函数
     *
     * @param requestUrl
     * @param bodyParame
     * @param isLogin
     * @param code
     * @param callback
     */
    public void main(final String requestUrl, final String bodyParame, final boolean isLogin, final int code, final HttpManagerIn callback) {
        // Runs the request on the calling thread, so it must not be called on the UI thread; the
        // outcome reaches the caller only through callback.
        try {
            URL url = new URL(requestUrl);
            URLConnection urlConnection = url.openConnection();
            // Enabling output gives the request a body, which makes URLConnection send it as a
            // POST.
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            // The finally closes the writer even when write fails, and that failure still reaches
            // the outer catch.
            try {
                out.write(bodyParame);
                out.flush();
            } finally {
                out.close();
            }
            final String body = readBody(urlConnection);
            System.out.println(body);
            // The decrypted reply goes to callback on a new plain thread, not the UI thread. It
            // runs alongside the preference write below, so the callback cannot count on the token
            // being stored yet.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(VsRc4.decry_RC4(body, platformKey), code);
                }
            }).start();
            // Only login replies carry a token; every other request stops after the callback.
            if (!isLogin) {
                return;
            }
            JSONObject jsonobj = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
            // Only status 0 with a non-null data object saves anything; commit writes
            // synchronously, and any error while saving is dropped.
            if (jsonobj.getIntValue("status") == 0) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                if (data == null) {
                    return;
                }
                try {
                    SharedPreferences perferences = MyApp.getContextObject().getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = perferences.edit();
                    edit.putString("ipmobiletoken", data.getString("token"));
                    edit.putString("uid", data.getString("uid"));
                    edit.commit();
                } catch (Exception e) {

                }
            }
        } catch (final Exception e) {
            // Any failure, from URL parsing through reading the reply, reaches callback as
            // onFailure with the same code, again on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e, code);
                }
            }).start();
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole answer and closes its stream.
     */
    private static String readBody(URLConnection urlConnection) throws Exception {
        // Decoding of the bytes into text is left to fastjson's IOUtils.toString.
        InputStream inputStream = urlConnection.getInputStream();
        try {
            urlConnection.getContentEncoding();
            return IOUtils.toString(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * MD5加密
     *
     * @param sSecret
     * @return
     */
    public static String getMd5Value(String sSecret) {
        // Returns the digest as 32 lowercase hex digits. On NoSuchAlgorithmException it returns an
        // empty string, and a null input throws.
        try {
            MessageDigest bmd5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            bmd5.update(sSecret.getBytes());
            int i;
            StringBuffer buf = new StringBuffer();
            byte[] b = bmd5.digest();// 加密
            for (int offset = 0; offset < b.length; offset++) {
                // For example, byte -1 becomes 255 and appends "ff", while byte 10 gets a leading
                // 0 and appends "0a", so every byte yields exactly two digits.
                i = b[offset];
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return "";
    }

    public String getTime() {
        // Whole seconds since the epoch, e.g. 1234567 ms gives "1234".
        long time = System.currentTimeMillis() / 1000;
        String str = String.valueOf(time);
        return str;
    }

    /**
     * Builds the encrypted registration body for main to post.
     */
    public String regParame(String userMobile, String password) {
        try {
            // Refreshes v from the installed package; if the lookup fails, the previous value
            // remains.
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // One timestamp feeds both the signed string and ts, so the two always match.
        String time = getTime();
        // The sign string lists every body field plus key, ordered alphabetically by name, with
        // empty fields written as name=; its MD5 goes into sign. The password is RC4-encrypted
        // with passwordKey before it is used in either place.
        String md5Prmas = "agent_id=&app_id=" + app_id + "&device_id=&device_type=&ext_info=&invited_by=&key=" + platformKey + "&net_mode=&password=" + VsRc4.encry_RC4_string(password, passwordKey) + "&phone=" + userMobile + "&pv=android&src=mobile&ts=" + time + "&v=" + vCode + "&way=mobile";
        Log.d("TestActivity", "sign:" + getMd5Value(md5Prmas));
        // ts is written as a bare JSON number, while every other value is quoted.
        String requestBody = "{\"app_id\":\"" + app_id + "\",\"phone\":\"" + userMobile + "\",\"password\":\"" + VsRc4.encry_RC4_string(password, passwordKey) + "\",\"invited_by\":\"\",\"device_type\":\"\",\"device_id\":\"\",\"net_mode\":\"\",\"src\":\"mobile\",\"way\":\"mobile\",\"ext_info\":\"\",\"pv\":\"android\",\"v\":\"" + vCode + "\",\"agent_id\":\"\",\"ts\":" + time + ",\"sign\":\"" + getMd5Value(md5Prmas) + "\"}";
        // The finished JSON is RC4-encrypted with platformKey, which is the form that main and
        // mainDial post.
        return VsRc4.encry_RC4_string(requestBody, platformKey);
    }

    /**
     * Login body built the same way as regParame, with the phone number sent as account and
     * without the registration-only fields.
     */
    public String loginParame(String userMobile, String password) {
        try {
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String time = getTime();
        String md5Prmas = "account=" + userMobile + "&agent_id=&app_id=" + app_id + "&device_id=&device_type=&key=" + platformKey + "&net_mode=&password=" + VsRc4.encry_RC4_string(password, passwordKey) + "&pv=android&ts=" + time + "&v=" + vCode;
        Log.d("TestActivity", "sign:" + getMd5Value(md5Prmas));
        String requestBody = "{\"app_id\":\"" + app_id + "\",\"account\":\"" + userMobile + "\",\"password\":\"" + VsRc4.encry_RC4_string(password, passwordKey) + "\",\"device_type\":\"\",\"device_id\":\"\",\"net_mode\":\"\",\"pv\":\"android\",\"v\":\"" + vCode + "\",\"agent_id\":\"\",\"ts\":" + time + ",\"sign\":\"" + getMd5Value(md5Prmas) + "\"}";
        return VsRc4.encry_RC4_string(requestBody, platformKey);
    }

    /**
     * Card-recharge body: token and uid come from an earlier login, the stored card password goes
     * out as card_pwd, and phone is sent empty.
     */
    private String rechargeCardParame(String userMobile, String token, String uid) {
        try {
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String time = getTime();
        String md5Prmas = "account=" + userMobile + "&agent_id=&app_id=" + app_id + "&card_pwd=" + cardpwd + "&key=" + platformKey + "&phone=&pv=android&token=" + token + "&ts=" + time + "&uid=" + uid + "&v=" + vCode;
        Log.d("TestActivity", "sign:" + getMd5Value(md5Prmas));
        String requestBody = "{\"app_id\":\"" + app_id + "\",\"uid\":\"" + uid + "\",\"phone\":\"\",\"account\":\"" + userMobile + "\",\"card_pwd\":\"" + cardpwd + "\",\"token\":\"" + token + "\",\"pv\":\"android\",\"v\":\"" + vCode + "\",\"agent_id\":\"\",\"ts\":" + time + ",\"sign\":\"" + getMd5Value(md5Prmas) + "\"}";
        return VsRc4.encry_RC4_string(requestBody, platformKey);
    }

    /**
     * Dial-back body for callee, carrying the token and uid from login in both the sign string and
     * the body.
     */
    public String dialbackParame(String callee, String token, String uid) {
        try {
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String time = getTime();
        String md5Prmas = "agent_id=&app_id=" + app_id + "&callee=" + callee + "&key=" + platformKey + "&pv=android&token=" + token + "&ts=" + time + "&uid=" + uid + "&v=" + vCode;
        Log.d("TestActivity", "sign:" + getMd5Value(md5Prmas));
        String requestBody = "{\"app_id\":\"" + app_id + "\",\"uid\":\"" + uid + "\",\"callee\":\"" + callee + "\",\"token\":\"" + token + "\",\"pv\":\"android\",\"v\":\"" + vCode + "\",\"agent_id\":\"\",\"ts\":" + time + ",\"sign\":\"" + getMd5Value(md5Prmas) + "\"}";
        return VsRc4.encry_RC4_string(requestBody, platformKey);
    }

    /**
     * Balance body carrying only the common fields plus token and uid.
     */
    private String billBalanceParame(String token, String uid) {
        try {
            vCode = MyApp.getContextObject().getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String time = getTime();
        String md5Prmas = "agent_id=&app_id=" + app_id + "&key=" + platformKey + "&pv=android&token=" + token + "&ts=" + time + "&uid=" + uid + "&v=" + vCode;
        Log.d("TestActivity", "sign:" + getMd5Value(md5Prmas));
        String requestBody = "{\"app_id\":\"" + app_id + "\",\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"pv\":\"android\",\"v\":\"" + vCode + "\",\"agent_id\":\"\",\"ts\":" + time + ",\"sign\":\"" + getMd5Value(md5Prmas) + "\"}";
        return VsRc4.encry_RC4_string(requestBody, platformKey);
    }

    /**
     * Like main, but the outcome is shown as toasts posted to the main looper of context.
     */
    public void mainDial(final Context context, final String requestUrl, final String bodyParame, final boolean isLogin, final int code, final HttpManagerIn callback) {
        // Records context and handler first, because the toasts here and the later callbacks post
        // through them.
        mContext = context;
        handler = new Handler(mContext.getMainLooper());
        try {
            URL url = new URL(requestUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
            out.write(bodyParame);
            out.flush();
            out.close();
            final String body = readBody(urlConnection);
            System.out.println(body);
            // This reply counts as successful when code is 0, and the word "success" in msg is
            // replaced with a localized dial-back success text.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonIsTrue = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
                    if (jsonIsTrue.getIntValue("code") == 0) {
                        ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg").replace("success", "回拨成功"));
                    } else {
                        ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
                    }
                }
            });
            if (!isLogin) {
                return;
            }
            // Login handling mirrors main: status 0 with a non-null data object stores token and
            // uid.
            JSONObject jsonobj = Utils.jsonIsTrue(VsRc4.decry_RC4(body, platformKey));
            if (jsonobj.getIntValue("status") == 0) {
                JSONObject data = JSON.parseObject(jsonobj.getString("data"));
                if (data == null) {
                    return;
                }
                try {
                    SharedPreferences perferences = MyApp.getContextObject().getSharedPreferences("cloudcubic", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = perferences.edit();
                    edit.putString("ipmobiletoken", data.getString("token"));
                    edit.putString("uid", data.getString("uid"));
                    edit.commit();
                } catch (Exception e) {

                }
            }
        } catch (final Exception e) {
            // Any failure shows Config.RequestFailure on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortToast(mContext, Config.RequestFailure);
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(final String result, final int code) {
        // Only code 732, which callDial uses, is handled; any other code is ignored.
        switch (code) {
            case 732:
                // mContext must be an Activity, since the overlay is attached to its window.
                Activity activity = (Activity) mContext;
                View decorView = activity.getWindow().getDecorView();//获取当前活动最底层的一个View，只有这个View才能加到窗口上面去。
                LayoutInflater mInflater = LayoutInflater.from(mContext);
                // Inflates the overlay into the decor view only when it is not already there, so
                // repeated dials reuse one view.
                if (decorView.findViewById(R.id.all_ipmobile_drawview) == null) {
                    mInflater.inflate(R.layout.all_ipmobile_loading_view, (ViewGroup) decorView);
                }
                final SimpleDraweeView mDrawee = (SimpleDraweeView) decorView.findViewById(R.id.all_ipmobile_drawview);
                assert mDrawee != null;
                // Tapping the animation hides it early.
                mDrawee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDrawee.setVisibility(View.GONE);
                    }
                });
                // Fresco auto-plays an animated resource addressed by the package name and a
                // numeric resource id.
                DraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setUri(Uri.parse("res://" + ProjectDisUtils.getPackName() + "/2130903459"))
                        .build();
                mDrawee.setController(mDraweeController);
                // The reply is checked on the main thread; here status 200 counts as success,
                // unlike the 0 tested in main and mainDial.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                        if (jsonIsTrue.getIntValue("status") == 200) {
                            ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg").replace("success", "回拨成功"));
                            mDrawee.setVisibility(View.VISIBLE);
                            // After 10000 ms the animation is hidden, if it is still showing.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mDrawee.getVisibility() == View.VISIBLE) {
                                        mDrawee.setVisibility(View.GONE);
                                    }
                                }
                            }, 10000);
                        } else {
                            ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Shows the generic failure toast on the main thread, through the handler that callDial
        // set before sending the request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShortToast(mContext, Config.RequestFailure);
            }
        });
    }
}
