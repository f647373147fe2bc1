/*
 * Startup screen that shows a splash image, restores the saved domain, host suffix and cookie, and
 * then works out where to go on a background thread after a one-second wait. On first run it opens
 * the guide. With a saved username and no cookie it sends a login request whose reply arrives in
 * onSuccess or onFailure and is handled by login. With a saved username and a cookie it connects
 * chat and opens the main screen directly. With no username, or on any exception, it posts message
 * 100 so the handler opens the main-init screen. Every path finishes this activity with no
 * transition animation.
 */
package com.mobile.cloudcubic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;
import com.mobile.cloudcubic.wxapi.JsonResult;

import io.rong.imkit.RongIM;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint({"HandlerLeak", "InlinedApi"})
public class WaitForActivity extends Activity implements HttpManagerIn {

    // Static flag set in onResume and cleared in onPause, so other code can check whether this
    // screen is showing.
    public static boolean isForeground = false;
    public static final String MESSAGE_RECEIVED_ACTION = "com.mobile.cloudcubic.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    private MessageReceiver mMessageReceiver;
    private ImageView mainWaitfor;

    private String cookie = "";//登录需要的cookie
    // Saved domain and the flag that says whether to use it. When the flag is set, the domain
    // overwrites Utils.host after each sethost call.
    private String diomain, rid;
    private boolean isdio;
    private Map<String, String> LoginMap;//登录参数
    // Request code given to Login_GET and checked in both result callbacks.
    private final int LOGIN_CODE = 291;//登录请求代码

    // Created during field setup, so it runs messages on the main thread; the background thread
    // uses it for the no-user and exception paths.
    private Handler lcoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Clears the host, then puts back the saved domain if one is enabled, before
                // opening the main-init screen.
                case 100:
                    Utils.sethost("");
                    Utils.Toupdate = true;
                    if (isdio) {
                        Utils.host = diomain;//重置域名
                    }
                    ProjectDisUtils.startIntentMainInit(WaitForActivity.this);
                    WaitForActivity.this.overridePendingTransition(0, 0);
                    WaitForActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * 描述:核心初始化函数，加载用户数据等逻辑处理
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.mAppState = 1;
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // When this activity is not the root of its task, it finishes at once and skips all
        // startup work.
        if (!isTaskRoot()) {
            finish();
        } else {
            setContentView(R.layout.main_waitfor);
            mainWaitfor = (ImageView) findViewById(R.id.main_waitfor);
            mainWaitfor.setImageBitmap(Utils.readBitMap(this, R.mipmap.home_page));//加载默认图片
            SharedPreferences sharepage = getSharedPreferences("cloudiomain", Context.MODE_PRIVATE);
            diomain = sharepage.getString("diomain", "");
            isdio = sharepage.getBoolean("isdio", false);
            String hostSuffix = SharePreferencesUtils.getBasePreferencesStr(this, "hostSuffix");
            if (!TextUtils.isEmpty(hostSuffix)) {
                Utils.hostSuffix = hostSuffix;
            }
            // A non-empty stored cookie lets the background thread skip the login request and go
            // straight to the main screen.
            cookie = HttpCilentManager.getInstance().getSettingNote("cookies");

            LoginMap = new HashMap<String, String>();
            String pkName = getPackageName();
            String versionName = "";
            try {
                versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // PhoneVersion is sent with the login as
            // "Android:<versionName>,System:<brand>,Model:<model>"; versionName stays empty if the
            // package lookup fails.
            String fromModel = "System:" + android.os.Build.BRAND + ",Model:" + android.os.Build.MODEL;
            LoginMap.put("PhoneVersion", "Android:" + versionName + "," + fromModel);
            //设置版本号
            try {
                Utils.versionname = this.getPackageManager().getPackageInfo(ProjectDisUtils.getPackName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            init();
            // The one-second sleep keeps the splash on screen before any navigation. Any exception
            // thrown in this block sends message 100.
            new Thread() {//子线程处理登录逻辑
                public void run() {
                    try {
                        sleep(1000);
                        SharedPreferences guideActivity = getSharedPreferences("cloudguide", Context.MODE_PRIVATE);
                        String guide = guideActivity.getString("guide", "");
                        // App pack type 6 always counts as a repeat launch, so it never sees the
                        // guide.
                        if (ProjectDisUtils.getAppPackType() == 6) {
                            guide = "Not_for_the_first_time";
                        }
                        // True only when no guide flag has been stored, meaning a first launch.
                        if (guide.equals("") && !guide.equals("Not_for_the_first_time")) {
                            if (isdio) {
                                Utils.host = diomain;//重置域名
                            } else {
                                Utils.sethost("");
                            }
                            Intent intent = new Intent(WaitForActivity.this, GuideActivity.class);
                            startActivity(intent);
                            WaitForActivity.this.overridePendingTransition(0, 0);
                            WaitForActivity.this.finish();
                        } else {
                            String nameStr = "";
                            String userpwdStr = "";
                            String tokenacc = "";
                            SharedPreferences perferences = getSharedPreferences("cloudcubic", Context.MODE_PRIVATE);
                            nameStr = perferences.getString("username", "");
                            userpwdStr = perferences.getString("userpwd", "");
                            tokenacc = perferences.getString("token", "");
                            // If decryption throws, both strings keep the values read from
                            // preferences.
                            try {
                                nameStr = AESEncryptor.decrypt("56465465", nameStr);
                                userpwdStr = AESEncryptor.decrypt("56465461", userpwdStr);
                            } catch (Exception e) {
                            }
                            // An empty username means there is no saved login.
                            if (!nameStr.equals("")) {
                                Utils.sethost(nameStr);
                                if (isdio) {
                                    Utils.host = diomain;//重置域名
                                }
                                // The login GET carries the URL-encoded mobile number and the
                                // current time in milliseconds; the saved password goes in the
                                // parameter map as "newpass".
                                if (cookie.equals("")) {
                                    String postUrlString = Utils.host + "/mobileHandle/users/UsersInfo.ashx?action=login&mobile=" + URLEncoder.encode(nameStr, "UTF-8") + "&date=" + new Date().getTime();
                                    LoginMap.put("newpass", userpwdStr);
                                    HttpCilentManager.getInstance().Login_GET(postUrlString, LOGIN_CODE, LoginMap, WaitForActivity.this);
                                } else {
                                    //此地址下不连接融云
                                    if (!Utils.getHost().equals("http://192.168.1.254")) {
                                        // The chat connection uses the stored token and is skipped
                                        // for the one host string checked just above.
                                        RongIM.connect(tokenacc, null);
                                    }
                                    Utils.Toupdate = true;
                                    ProjectDisUtils.startIntentMain(WaitForActivity.this);
                                    WaitForActivity.this.overridePendingTransition(0, 0);
                                    WaitForActivity.this.finish();
                                }
                            } else {
                                // No saved user, so the main-init path runs on the main thread
                                // through the handler.
                                lcoHandler.sendEmptyMessage(100);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        lcoHandler.sendEmptyMessage(100);
                    }
                }
            }.start();
        }
    }

    private void init() {
    }

    /**
     * 描述:请求返回数据标志
     *
     * @param result 返回结果
     * @param code   返回请求Code
     */
    @Override
    public void onSuccess(String result, int code) {
        // Only the login reply is handled here; other codes are ignored.
        if (code == LOGIN_CODE) {
            login(result);
        }
    }

    /**
     * 描述:请求返回错误信息处理
     *
     * @param obj  错误信息
     * @param code 返回请求Code
     */
    @Override
    public void onFailure(Object obj, int code) {
        // A failed login request sets loginError to 4 and sends the user to the login screen.
        if (code == LOGIN_CODE) {
            Utils.loginError = 4;
            Utils.New_Im = true;
            ProjectDisUtils.startIntentLogin(this);// 跳转到登录页面
            this.overridePendingTransition(0, 0);
            this.finish();
        }
    }

    /**
     * 描述:绑定登录数据
     *
     * @param json 字符串json
     */
    private void login(String json) {
        // A reply that cannot be parsed still leads to the main screen, not to the login screen.
        JsonResult loginResult = null;
        try {
            loginResult = JSON.parseObject(json, JsonResult.class);
        } catch (Exception e) {
            Utils.Toupdate = true;
            ProjectDisUtils.startIntentMain(this);// 跳转到主页面
            this.overridePendingTransition(0, 0);
            this.finish();
            return;
        }
        // Status 200 connects chat with the token from the reply; any other status sets loginError
        // to 3 and opens the login screen.
        if (loginResult.status == 200) {
            RongIM.connect(loginResult.token, null);
            Utils.Toupdate = true;
            ProjectDisUtils.startIntentMain(this);// 跳转到主页面
            this.overridePendingTransition(0, 0);
            this.finish();
        } else {
            Utils.loginError = 3;
            Utils.New_Im = true;
            ProjectDisUtils.startIntentLogin(this);// 跳转到登录页面
            this.overridePendingTransition(0, 0);
            this.finish();

        }
    }

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }


    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    //回收工作
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the splash image through Utils.ImageViewRecycle when the activity is destroyed.
        Utils.ImageViewRecycle(new ImageView[]{mainWaitfor});
    }

    // Registers MessageReceiver for MESSAGE_RECEIVED_ACTION at system-high priority through
    // BRConstants.
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        BRConstants.registerReceiverActivity(this, mMessageReceiver, filter);
    }

    // Accepts only MESSAGE_RECEIVED_ACTION intents, reads the message and extras, and builds the
    // message text into a local builder.
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
            }
        }
    }

}
