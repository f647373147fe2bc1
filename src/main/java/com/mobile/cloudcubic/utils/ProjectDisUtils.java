/*
 * Picks per-package settings by reading the running app's package name and matching it against ten
 * package-name fields. getPackName reads the name from MyApp's context, and every other method
 * walks an if/else chain over those fields to choose a URL prefix, a scheme, a file tag, a
 * third-party key value, a numeric app type or an activity to start. getUpdateUrl chains two
 * lookups: package name to number through getAppPackType, then number to a versiontype parameter.
 * The only shared state is the static name fields, so no instance and no call order are needed.
 */
package com.mobile.cloudcubic.utils;

import android.content.Context;
import android.content.Intent;

import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Every method is static and reads the package name afresh on each condition it tests, so one
 * lookup may call getPackName up to ten times.
 */
public class ProjectDisUtils {

    /**
     * Each field below is compared by equals against the value from getPackName; a package that
     * matches none of them falls through to each method's default branch, so a new variant needs a
     * branch in every method.
     */
    private static String mCloudPackName = "com.mobile.cloudcubic";
    private static String mRenovationPackName = "com.mobile.cloudcubicee";
    private static String mEnterpriseManagementPackName = "com.mobile.cloudcubicS";
    private static String mFasoPackName = "com.mobile.faso";

    private static String mGreenPackName = "com.mobile.green";

    private static String mSancaiPackName = "com.mobile.scj";

    private static String mYurunPackName = "com.mobile.yurun";

    private static String mMeiJiaYiPackName = "com.mobile.mjy";

    private static String mYanSiPackName = "com.mobile.yansi";

    private static String mLingZhiHuiPackName = "com.mobile.lzh";

    /**
     * 获取包名，用于切换参数
     */
    public static String getPackName(){
        // Starts empty so that callers can call equals on the result without a null check, even
        // when reading the context fails.
        String mPackName = "";
        try{
            // getPackageName is called twice, once for the null test and once for the value; any
            // exception, such as a missing context object, is swallowed and leaves the empty
            // string.
            if(MyApp.getContextObject().getPackageName() == null){
                mPackName = "";
            }else{
                mPackName = MyApp.getContextObject().getPackageName();
            }
        }catch (Exception ee){
        }
        // Never null: the result is either the context's package name or "".
        return mPackName;
    }

    /**
     * 融云的URL地址
     */
    public static String getRongUrl(){
        // The value is the scheme from getRongScheme followed by "://", kept as a separate literal
        // in each branch, so the two methods must be edited together.
        String mRongUrl = "";
        if(getPackName().equals(mCloudPackName)){
            mRongUrl = "cloudcubic://";
        }else if(getPackName().equals(mRenovationPackName)){
            mRongUrl = "cloudcubicee://";
        }else if(getPackName().equals(mEnterpriseManagementPackName)){
            mRongUrl = "cloudcubics://";
        }else if(getPackName().equals(mFasoPackName)){
            mRongUrl = "faso://";
        }else if(getPackName().equals(mGreenPackName)){
            mRongUrl = "green://";
        }else if(getPackName().equals(mSancaiPackName)){
            mRongUrl = "scj://";
        }else if(getPackName().equals(mYurunPackName)){
            mRongUrl = "yurun://";
        }else if(getPackName().equals(mMeiJiaYiPackName)){
            mRongUrl = "mjy://";
        }else if(getPackName().equals(mYanSiPackName)){
            mRongUrl = "yansi://";
        }else if(getPackName().equals(mLingZhiHuiPackName)){
            mRongUrl = "lzh://";
        }else{
            // Unknown packages, including the empty name returned when the context lookup fails,
            // get the same prefix as the first package.
            mRongUrl = "cloudcubic://";
        }
        return mRongUrl;
    }

    /**
     * 融云的Scheme
     */
    public static String getRongScheme(){
        String mRongUrl = "";
        if(getPackName().equals(mCloudPackName)){
            mRongUrl = "cloudcubic";
        }else if(getPackName().equals(mRenovationPackName)){
            mRongUrl = "cloudcubicee";
        }else if(getPackName().equals(mEnterpriseManagementPackName)){
            mRongUrl = "cloudcubics";
        }else if(getPackName().equals(mFasoPackName)){
            mRongUrl = "faso";
        }else if(getPackName().equals(mGreenPackName)){
            mRongUrl = "green";
        }else if(getPackName().equals(mSancaiPackName)){
            mRongUrl = "scj";
        }else if(getPackName().equals(mYurunPackName)){
            mRongUrl = "yurun";
        }else if(getPackName().equals(mMeiJiaYiPackName)){
            mRongUrl = "mjy";
        }else if(getPackName().equals(mYanSiPackName)){
            mRongUrl = "yansi";
        }else if(getPackName().equals(mLingZhiHuiPackName)){
            mRongUrl = "lzh";
        }else{
            // Same fallback as getRongUrl, so an unmatched package still yields a usable scheme.
            mRongUrl = "cloudcubic";
        }
        return mRongUrl;
    }

    /**
     * 用来区分app用的文件是否同一个
     */
    public static String getPackDifferenceUrl(){
        // Unlike the scheme methods, most branches return an upper-case tag that differs from the
        // scheme, e.g. the Renovation package gives "ZQXS" while its scheme is "cloudcubicee";
        // only the first package and the fallback share the text "cloudcubic".
        String mRongUrl = "";
        if(getPackName().equals(mCloudPackName)){
            mRongUrl = "cloudcubic";
        }else if(getPackName().equals(mRenovationPackName)){
            mRongUrl = "ZQXS";
        }else if(getPackName().equals(mEnterpriseManagementPackName)){
            mRongUrl = "ZQT";
        }else if(getPackName().equals(mFasoPackName)){
            mRongUrl = "FASO";
        }else if(getPackName().equals(mGreenPackName)){
            mRongUrl = "GREEN";
        }else if(getPackName().equals(mSancaiPackName)){
            mRongUrl = "SCJ";
        }else if(getPackName().equals(mYurunPackName)){
            mRongUrl = "YURUN";
        }else if(getPackName().equals(mMeiJiaYiPackName)){
            mRongUrl = "MEIJIAYI";
        }else if(getPackName().equals(mYanSiPackName)){
            mRongUrl = "YANSI";
        }else if(getPackName().equals(mLingZhiHuiPackName)){
            mRongUrl = "LINGZHIHUI";
        }else{
            // Unknown packages share the first package's tag, so they are treated as the same app
            // for this purpose.
            mRongUrl = "cloudcubic";
        }
        return mRongUrl;
    }

    /**
     * 三方 appId, appSecret切换
     */
    public static String getSDKAppId(String key){
        // Returns "" whenever the package matches none of the ten fields or the key matches none
        // of the names in that package's branch.
        String mSDK = "";
        // The first package is one of three branches that answer all eight keys; the Alipay keys
        // "AliPayAppId", "AliPayPId" and "AliRSA2" are answered only here and in the next two
        // branches.
        if(getPackName().equals(mCloudPackName)){
            // key is dereferenced only after a package matches, so a null key throws
            // NullPointerException for any of the ten packages but returns "" for an unmatched
            // one.
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_A";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_A";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_A";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }else if(key.equals("AliPayAppId")){  //支付宝
                mSDK = "YOUR_ALIPAY_APP_ID";
            }else if(key.equals("AliPayPId")){ //支付宝
                mSDK = "YOUR_ALIPAY_PID";
            }else if(key.equals("AliRSA2")){ //支付宝
                mSDK = "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
            }
        }else if(getPackName().equals(mRenovationPackName)){
            // Keys are matched case-sensitively by equals, so "qqappid" or a key with spaces gets
            // "".
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_B";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_B";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_B";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }else if(key.equals("AliPayAppId")){  //支付宝
                mSDK = "YOUR_ALIPAY_APP_ID";
            }else if(key.equals("AliPayPId")){ //支付宝
                mSDK = "YOUR_ALIPAY_PID";
            }else if(key.equals("AliRSA2")){ //支付宝
                mSDK = "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
            }
        }else if(getPackName().equals(mEnterpriseManagementPackName)){
            // Returns the same value as the Renovation branch for each of the eight keys.
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_B";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_B";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_B";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }else if(key.equals("AliPayAppId")){  //支付宝
                mSDK = "YOUR_ALIPAY_APP_ID";
            }else if(key.equals("AliPayPId")){ //支付宝
                mSDK = "YOUR_ALIPAY_PID";
            }else if(key.equals("AliRSA2")){ //支付宝
                mSDK = "YOUR_ALIPAY_RSA2_PRIVATE_KEY";
            }
        }else if(getPackName().equals(mFasoPackName)){
            // From here on, branches answer only five keys ("QQAppId", "WxAppId", "WxAppSecret",
            // "MCH_ID", "API_KEY"); asking them for an Alipay key gives "".
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_A";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_C";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_C";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }
        }else if(getPackName().equals(mGreenPackName)){
            // Same five values as the branch above.
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_A";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_C";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_C";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }
        }else if(getPackName().equals(mSancaiPackName)){
            // This branch and the four after it return identical values for all five keys.
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_A";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_D";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_D";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }
        }else if(getPackName().equals(mYurunPackName)){
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_A";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_D";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_D";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }
        }else if(getPackName().equals(mMeiJiaYiPackName)){
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_A";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_D";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_D";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }
        }else if(getPackName().equals(mYanSiPackName)){
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_A";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_D";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_D";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }
        }else if(getPackName().equals(mLingZhiHuiPackName)){
            if(key.equals("QQAppId")){  //qq
                mSDK = "YOUR_QQ_APP_ID_A";
            }else if(key.equals("WxAppId")){ //微信
                mSDK = "YOUR_WX_APP_ID_D";
            }else if(key.equals("WxAppSecret")){ //微信
                mSDK = "YOUR_WX_APP_SECRET_D";
            }else if(key.equals("MCH_ID")){ //微信商家id
                mSDK = "YOUR_MCH_ID";
            }else if(key.equals("API_KEY")){ //微信商家API密钥
                mSDK = "YOUR_API_KEY";
            }
        }
        // The values for "MCH_ID" and "API_KEY" are the same literal in every branch that defines
        // them.
        return mSDK;
    }

    /**
     * 获取app类型参数值
     */
    public static int getAppPackType(){
        // The numbers do not follow the field order: the EnterpriseManagement package gets 8, not
        // 2, so callers must rely on these exact codes rather than on position.
        int AppPackType = 0;
        if(getPackName().equals(mCloudPackName)){
            // Writing 0 here is redundant with the initial value but keeps the mapping explicit.
            AppPackType = 0;
        }else if(getPackName().equals(mRenovationPackName)){
            AppPackType = 1;
        }else if(getPackName().equals(mFasoPackName)){
            AppPackType = 2;
        }else if(getPackName().equals(mGreenPackName)){
            AppPackType = 3;
        }else if(getPackName().equals(mSancaiPackName)){
            AppPackType = 4;
        }else if(getPackName().equals(mYurunPackName)){
            AppPackType = 5;
        }else if(getPackName().equals(mMeiJiaYiPackName)){
            AppPackType = 6;
        }else if(getPackName().equals(mYanSiPackName)){
            AppPackType = 7;
        }else if(getPackName().equals(mEnterpriseManagementPackName)){
            // Codes 8 and 9 are tested after 7 but the chain order does not matter, since each
            // package name matches at most one branch.
            AppPackType = 8;
        }else if(getPackName().equals(mLingZhiHuiPackName)){
            AppPackType = 9;
        }
        // An unmatched package returns 0, the same code as the first package, so the two cannot be
        // told apart by this value.
        return AppPackType;
    }

    /**
     * 获取更新接口参数
     */
    public static Map<String,String> getUpdateUrl(){
        // A new map is built on every call, so callers may change it freely.
        Map<String,String> params = new HashMap<>();
        // getAppPackType only returns 0 through 9 and each has a branch, so the map always holds
        // exactly one "versiontype" entry; an unknown package maps to 0 and so gets "ERP".
        if(getAppPackType() == 0){
            params.put("versiontype","ERP");
        }else if(getAppPackType() == 1){
            params.put("versiontype","CCEE");
        }else if(getAppPackType() == 2){
            params.put("versiontype","FSZS");
        }else if(getAppPackType() == 3){
            params.put("versiontype","GREEN");
        }else if(getAppPackType() == 4){
            params.put("versiontype","SCJ");
        }else if(getAppPackType() == 5){
            params.put("versiontype","YURUN");
        }else if(getAppPackType() == 6){
            params.put("versiontype","MEIJIAYI");
        }else if(getAppPackType() == 7){
            params.put("versiontype","YANSI");
        }else if(getAppPackType() == 8){
            params.put("versiontype","CCS");
        }else if(getAppPackType() == 9){
            params.put("versiontype","LINGZHIHUI");
        }
        // The map is ready to send as request parameters; for example the Yurun package gives type
        // 5 and the single pair versiontype=YURUN.
        return params;
    }

    /**
     * 程序入口跳转 - flash
     */
    public static void startIntentMain(Context mContext) {
      // The Intent carries no flags or extras, so the new screen starts in the context's own task;
      // the current screen stays unless the caller finishes it.
      if(getPackName().equals(mCloudPackName)){
          mContext.startActivity(new Intent(mContext, MainActivity.class));
      }else if(getPackName().equals(mRenovationPackName)){
          // The Renovation, EnterpriseManagement, Yurun and YanSi packages open
          // DecorationMainActivity, and the other six open MainActivity.
          mContext.startActivity(new Intent(mContext, DecorationMainActivity.class));
      }else if(getPackName().equals(mEnterpriseManagementPackName)){
          mContext.startActivity(new Intent(mContext, DecorationMainActivity.class));
      }else if(getPackName().equals(mFasoPackName)){
          mContext.startActivity(new Intent(mContext, MainActivity.class));
      }else if(getPackName().equals(mGreenPackName)){
          mContext.startActivity(new Intent(mContext, MainActivity.class));
      }else if(getPackName().equals(mSancaiPackName)){
          mContext.startActivity(new Intent(mContext, MainActivity.class));
      }else if(getPackName().equals(mYurunPackName)){
          mContext.startActivity(new Intent(mContext, DecorationMainActivity.class));
      }else if(getPackName().equals(mMeiJiaYiPackName)){
          mContext.startActivity(new Intent(mContext, MainActivity.class));
      }else if(getPackName().equals(mYanSiPackName)){
          mContext.startActivity(new Intent(mContext, DecorationMainActivity.class));
      }else if(getPackName().equals(mLingZhiHuiPackName)){
          // An unmatched package starts no activity at all, so the caller is left on its current
          // screen.
          mContext.startActivity(new Intent(mContext, MainActivity.class));
      }
    }

    /**
     * 程序入口跳转
     */
    public static void startIntentMainInit(Context mContext) {
        // Follows the same two-way grouping as startIntentMain, but the four decoration packages
        // land on DecorateHomeViewActivity instead of DecorationMainActivity.
        if(getPackName().equals(mCloudPackName)){
            mContext.startActivity(new Intent(mContext, MainActivity.class));
        }else if(getPackName().equals(mRenovationPackName)){
            // The Renovation and EnterpriseManagement packages share this target, as they share
            // their other settings.
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mEnterpriseManagementPackName)){
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mFasoPackName)){
            mContext.startActivity(new Intent(mContext, MainActivity.class));
        }else if(getPackName().equals(mGreenPackName)){
            mContext.startActivity(new Intent(mContext, MainActivity.class));
        }else if(getPackName().equals(mSancaiPackName)){
            mContext.startActivity(new Intent(mContext, MainActivity.class));
        }else if(getPackName().equals(mYurunPackName)){
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mMeiJiaYiPackName)){
            mContext.startActivity(new Intent(mContext, MainActivity.class));
        }else if(getPackName().equals(mYanSiPackName)){
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mLingZhiHuiPackName)){
            // As in startIntentMain, no Intent is sent for an unmatched package.
            mContext.startActivity(new Intent(mContext, MainActivity.class));
        }
    }

    /**
     * 登录入口跳转
     */
    public static void startIntentLogin(Context mContext) {
        // For the login path, the six MainActivity packages open DecorateLoginActivity, while the
        // four decoration packages open DecorateHomeViewActivity, the same screen
        // startIntentMainInit gives them.
        if(getPackName().equals(mCloudPackName)){
            mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
        }else if(getPackName().equals(mRenovationPackName)){
            // For these four packages, startIntentLogin and startIntentMainInit start the same
            // activity.
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mEnterpriseManagementPackName)){
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mFasoPackName)){
            mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
        }else if(getPackName().equals(mGreenPackName)){
            mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
        }else if(getPackName().equals(mSancaiPackName)){
            mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
        }else if(getPackName().equals(mYurunPackName)){
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mMeiJiaYiPackName)){
            mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
        }else if(getPackName().equals(mYanSiPackName)){
            mContext.startActivity(new Intent(mContext, DecorateHomeViewActivity.class));
        }else if(getPackName().equals(mLingZhiHuiPackName)){
            // The last branch ends the chain with no else, so an unknown package starts nothing
            // here either.
            mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
        }
    }
}
