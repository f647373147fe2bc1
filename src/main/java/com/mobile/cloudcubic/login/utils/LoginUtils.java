/*
 * Shared login helpers build the device description sent with login, store credentials in
 * SharedPreferences, and run the success path after a login response. loginSuccess checks the JSON
 * status and may save phone and token through setLoginInfoSava, which also connects RongIM. It
 * then broadcasts two refresh actions and hands off to loginSuccessMain. loginSuccessMain resets
 * the static Utils flags and decides from the app pack type and Utils.New_Im whether to open the
 * main screen. Every branch ends with finishLoginActivity. The class keeps no fields of its own;
 * its state lives in Utils statics and SharedPreferences.
 */
package com.mobile.cloudcubic.login.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.login.activity.InputCodeActivity;
import com.mobile.cloudcubic.login.activity.InputCompanyInfoActivity;
import com.mobile.cloudcubic.login.activity.InputNewsPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputUserNameActivity;
import com.mobile.cloudcubic.login.activity.SelectUseAreaActivity;
import com.mobile.cloudcubic.login.activity.SelectUseIdentityActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.wxapi.JsonResult;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public class LoginUtils {

    /**
     * 获取登录手机信息
     *
     * @param mContext
     * @return
     */
    public static Map<String, String> getLoginFromModel(Context mContext) {
        // Returns a map with a single PhoneVersion entry. For version name 1.0, brand b and model
        // m the value is Android:1.0,System:b,Model:m. If the package lookup fails, the version
        // part is empty: Android:,System:b,Model:m.
        Map<String, String> LoginMap = new HashMap<String, String>();
        String pkName = mContext.getPackageName();
        String versionName = "";
        try {
            versionName = mContext.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String model = "System:" + android.os.Build.BRAND
                + "," +
                "Model:" + android.os.Build.MODEL;
        LoginMap.put("PhoneVersion", "Android:" + versionName + "," + model);
        return LoginMap;
    }

    // ------------------------------------用户凭证保存-------------------------------------------------------

    /**
     * Puts the password encrypted as WaitForActivity reads it back; left out if it can't be encrypted.
     */
    public static SharedPreferences.Editor putPassword(SharedPreferences.Editor edit, String password) {
        try {
            // A failed encryption is swallowed and the editor comes back without this key; the
            // caller still has to commit or apply it.
            edit.putString("userpwd", AESEncryptor.encrypt("56465461", password));
        } catch (Exception e) {
        }
        return edit;
    }

    /**
     * @param mContext
     * @param username
     * @param token
     */
    public static void setLoginInfoSava(Context mContext, String username,String token){
        try {
            username = AESEncryptor.encrypt("56465465", username);
        } catch (Exception e) {
            Log.d("LoginUtils_UserInfo",e.toString());
        }
        SharedPreferences perferences = null;
        // Tries the given context first. If that throws, it falls back to the application context
        // and a differently named preferences file. If both fail, it returns without saving or
        // connecting.
        try {
            perferences = mContext.getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
        } catch (Exception e) {
            try {
                perferences = MyApp.getContextObject().getSharedPreferences("Cloudcubic_IPMobile",Context.MODE_PRIVATE);
            } catch (Exception e1) {
                return;
            }
        }
        if (perferences != null) {
            SharedPreferences.Editor edit = perferences.edit();
            edit.putString("username", username);
            edit.putString("token", token);
            // host records Utils.host as it is at login time, alongside the token saved with it.
            edit.putString("host", Utils.host);

            // commit writes synchronously, so the credentials are stored before the RongIM
            // connection below starts.
            edit.commit();

            // The RongIM connection is skipped when the current host equals the fixed literal
            // compared here; the preferences are saved either way.
            if (!Utils.getHost().equals("http://192.168.1.254")) {
                RongIM.connect(token, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onTokenIncorrect() {
                        // Token and connection errors are only logged; the saved credentials stay
                        // in place.
                        Log.d("LoginIn", "token");
                    }
                    @Override
                    public void onSuccess(String s) {
                        // Once connected, three informational notification messages go to three
                        // fixed private conversation targets. Any exception from sending is
                        // swallowed, so a send failure does not interrupt the login flow.
                        Log.d("LoginIn", s);
                        try {

                            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10031", new InformationNotificationMessage("实时推送设计阶段项目所有动态"), "", "", null);
                            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10020", new InformationNotificationMessage("实时推送工程阶段项目所有动态"), "", "", null);
                            RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10032", new InformationNotificationMessage("快速查看每日进度计划"), "", "", null);
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Log.d("LoginIn", "" + errorCode);

                    }
                });
            }
        }
    }

    /**
     * 进入首页
     * @param activity
     */
    public static void loginSuccessMain(Activity activity){
        // Resets the static main-screen flags to 1 and clears loginError and the three login
        // strings before navigating, so the next screen starts from a reset state.
        Utils.MAIN_HOME = 1;
        Utils.MAIN_NEWS = 1;
        Utils.MAIN_HION = 1;
        Utils.MAIN_IM = 1;
        Utils.MAIN_USER = 1;
        Utils.MAIN_DIARY = 1;
        Utils.loginError = 0;
        Utils.open_id = "";
        Utils.access_token = "";
        Utils.nick_name = "";
        // Pack type 1, or any type above 4, always opens the main screen. Other types open it only
        // when Utils.New_Im is set; otherwise they just finish the current activity, returning to
        // whatever is below it.
        if (ProjectDisUtils.getAppPackType()==1 || ProjectDisUtils.getAppPackType() > 4) {
            ProjectDisUtils.startIntentMain(activity);
            // Passing 0, 0 suppresses the transition animation between the finishing activity and
            // the new one.
            activity.overridePendingTransition(0, 0);
            activity.finish();
            //销毁部分没有必要的页面
            finishLoginActivity();
        } else {
            if (Utils.New_Im) {
                // New_Im is consumed here, and any registered MainActivity is removed before
                // startIntentMain runs.
                Utils.New_Im = false;
                SysApplication.getInstance().removeActivity(MainActivity.class);
                ProjectDisUtils.startIntentMain(activity);
                activity.overridePendingTransition(0, 0);
                activity.finish();
                //销毁部分没有必要的页面
                finishLoginActivity();
            } else {
                activity.finish();
                activity.overridePendingTransition(0, 0);
                //销毁部分没有必要的页面
                finishLoginActivity();
            }
        }
    }

    /**
     * 登录成功执行方法
     * @param activity
     * @param json
     * @param isSavaInfo
     * @param phoneStr
     */
    public static void loginSuccess(Activity activity,String json, int isSavaInfo, String phoneStr){
        // The status is checked twice: first on the generic JSONObject to show msg on failure,
        // then on the JsonResult parsed from the same string.
        JSONObject josnobj = Utils.jsonIsTrue(json);
        if (josnobj.getIntValue("status") != 200) {
            ToastUtils.showShortToast(activity, josnobj.getString("msg"));
        } else {
            JsonResult rj = JSON.parseObject(json, JsonResult.class);
            if (rj.status == 200) {
                // Only isSavaInfo equal to 2 saves credentials, with phoneStr as the username; any
                // other value logs in without saving.
                if (isSavaInfo==2) {
                    setLoginInfoSava(activity, phoneStr, rj.token);
                }
                // The two broadcast actions go out before navigation, while the activity is still
                // alive to send them.
                BRConstants.sendBroadcastActivity(activity,new String[]{"RongCloud.get","Organization"});
                loginSuccessMain(activity);
            } else {
                ToastUtils.showShortToast(activity, rj.msg);
            }
        }
    }

    /**
     * 初始数据
     */
    public static void loginInit(){
        Utils.MAIN_HOME = 1;
        Utils.MAIN_NEWS = 1;
        Utils.MAIN_HION = 1;
        Utils.MAIN_IM = 1;
        Utils.MAIN_USER = 1;
        // Besides resetting five main-screen flags, this also resets the host through
        // Utils.sethost.
        Utils.sethost("");
    }

    /**
     * 销毁部分界面
     */
    public static void finishLoginActivity(){
        // Covers the ten login and sign-up screen classes, handed to the SysApplication registry
        // by type. SelectUseAreaActivity registers itself there with addActivity in onCreate.
        SysApplication.getInstance().removeActivity(DecorateHomeViewActivity.class);
        SysApplication.getInstance().removeActivity(DecorateLoginActivity.class);
        SysApplication.getInstance().removeActivity(DecorateRegisterActivity.class);
        SysApplication.getInstance().removeActivity(InputCodeActivity.class);
        SysApplication.getInstance().removeActivity(InputCompanyInfoActivity.class);
        SysApplication.getInstance().removeActivity(InputNewsPassWordActivity.class);
        SysApplication.getInstance().removeActivity(InputPassWordActivity.class);
        SysApplication.getInstance().removeActivity(InputUserNameActivity.class);
        SysApplication.getInstance().removeActivity(SelectUseAreaActivity.class);
        SysApplication.getInstance().removeActivity(SelectUseIdentityActivity.class);
    }


}
