/*
 * Robolectric tests run the sign-in, auto sign-in, guest start, registration, password reset, SMS
 * and WeChat/QQ sign-in flows against a stub server that answers from the "login" data set. They
 * check the parameters each request sends and that a password travels only in the parameters,
 * never in the query string. They also check the host a request goes to, whether Utils reports a
 * signed-in user, and the stored password, decrypted with AESEncryptor under the fixed key. Some
 * tests point the server at a refusing directory first through AppHost.server and switch back
 * later. find, withText and clickText search the activity's window view tree for a view by class
 * or by visible text.
 */
package com.mobile.cloudcubic.login;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.GuideActivity;
import com.mobile.cloudcubic.MainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.login.activity.DecorateRegisterActivity;
import com.mobile.cloudcubic.login.activity.InputCodeActivity;
import com.mobile.cloudcubic.login.activity.InputCompanyInfoActivity;
import com.mobile.cloudcubic.login.activity.InputNewsPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputPassWordActivity;
import com.mobile.cloudcubic.login.activity.InputUserNameActivity;
import com.mobile.cloudcubic.login.activity.SelectUseAreaActivity;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.AESEncryptor;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginJobsTest extends JobTest {
    @Override
    protected String data() {
        return "login";
    }

    /** Phone and password sign in stores the user and returns to the main screen it came from. */
    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        Activity login = open(DecorateLoginActivity.class);
        type(login, R.id.et_phone_number, "13800000008");
        type(login, R.id.et_password, "secret");
        click(login, R.id.tv_next);
        StubServer.Request r = sent("/mobileHandle/users/UsersInfo.ashx", "login");
        assertEquals("13800000008", r.params.get("mobile"));
        assertEquals("secret", r.params.get("newpass"));
        // The password must not appear in the URL query, only among the sent parameters.
        assertFalse(r.query.contains("newpass"));
        // The host prefix shows the request went to the host the data set names for this user.
        assertTrue(r.host.startsWith("m8."));
        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        assertTrue(Utils.isUser(login));
        // Signing in also sets the app-wide host that later requests use.
        assertEquals("https://m8.apphost.example", Utils.getHost());
        // The password is stored encrypted under userpwd in the cloudcubic preferences; decrypting
        // with the same key must give back the typed password.
        assertEquals("secret", AESEncryptor.decrypt("56465461", app.getSharedPreferences("cloudcubic", 0).getString("userpwd", "")));
    }

    /** With a stored user the splash opens the main screen, which loads that user from its host. */
    @Test
    public void autoSignIn() throws Exception {
        signIn("13800000008");
        app.getSharedPreferences("cloudguide", 0).edit().putString("guide", "Not_for_the_first_time").commit();
        // Clearing the host makes the check below prove that the start set it again from the
        // stored user.
        Utils.sethost("");
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        assertEquals("https://m8.apphost.example", Utils.getHost());
        StubServer.Request r = sent("/mobileHandle/users/UsersInfo.ashx", "getuserinfo");
        assertTrue(r.host.startsWith("m8."));
    }

    /** First start with nothing stored: the guide, then the main screen as a guest with the public modules. */
    @Test
    public void guestStartShowsGuideThenHome() throws Exception {
        // Nothing is stored, so the launcher intent leads to the guide screen.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Activity guide = next();
        assertTrue(guide instanceof GuideActivity);
        ViewPager pager = find(guide.getWindow().getDecorView(), ViewPager.class);
        // Moves to the pager's last page, where the start button is shown.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        clickText(guide, "立即体验");
        Activity main = next();
        assertTrue(main instanceof MainActivity);
        assertFalse(Utils.isUser(main));
        // As a guest the main screen loads the default modules, whose names are then shown.
        sent("/mobileHandle/ccuser/newusrmain.ashx", "defaultmodule");
        assertShows(main, "客户档案");
        assertShows(main, "短信平台");
    }

    /** Register: phone checked, code sent, password set, a new user picks partner (name) or company (name and company), then signed in. */
    @Test
    public void register() throws Exception {
        // Clearing the host makes the register flow pick its host from the server's replies.
        Utils.sethost("");
        Activity login = open(DecorateLoginActivity.class);
        clickText(login, "注册");
        Activity reg = next();
        assertTrue(reg instanceof DecorateRegisterActivity);
        type(reg, R.id.et_phone, "13800000008");
        // Typing the phone alone sends the mobile check; no button is pressed.
        assertEquals("13800000008", sent("/mobileHandle/users/UsersInfo.ashx", "checkmobile").params.get("mobile"));
        // The next button is enabled once the check reply says the number is free; this wait is
        // not asserted, and the click below depends on it.
        AppHost.waitUntil(() -> reg.findViewById(R.id.tv_next).isEnabled(), 5000);
        click(reg, R.id.tv_next);
        Activity code = next();
        assertTrue(code instanceof InputCodeActivity);
        assertShows(code, "验证码已发送至 13800000008");
        type(code, R.id.et_code, "123456");
        click(code, R.id.tv_next);
        Activity pwd = next();
        assertTrue(pwd instanceof InputPassWordActivity);
        type(pwd, R.id.et_password, "abc123");
        click(pwd, R.id.tv_next);
        StubServer.Request r = sent("/mobileHandle/users/UsersInfo.ashx", "reg");
        assertEquals("123456", r.params.get("mobilecode"));
        assertEquals("abc123", r.params.get("newpass"));
        assertFalse(r.query.contains("newpass"));
        // After registering, the app asks a judgequery question before the area screen opens.
        sent("/mobileHandle/users/UsersInfo.ashx", "judgequery");
        Activity area = next();
        assertTrue(area instanceof SelectUseAreaActivity);
        click(area, R.id.tv_next);
        Activity name = next();
        assertTrue(name instanceof InputUserNameActivity);
        type(name, R.id.et_real_name, "张三");
        click(name, R.id.tv_next);
        // A new user is signed in right after registering, with the password just set.
        assertEquals("abc123", sent("/mobileHandle/users/UsersInfo.ashx", "login").params.get("newpass"));
        assertFalse(sent("/mobileHandle/users/UsersInfo.ashx", "login").query.contains("newpass"));
        assertEquals("张三", sent("/mobileHandle/users/UsersInfo.ashx", "updateuserinfo").params.get("realname"));
        assertTrue(AppHost.waitUntil(name::isFinishing, 5000));
        assertTrue(Utils.isUser(name));
        assertEquals("abc123", AESEncryptor.decrypt("56465461", app.getSharedPreferences("cloudcubic", 0).getString("userpwd", "")));

        // Clearing the preferences and resetting the server data lets the company path start
        // signed out, from the area screen alone.
        app.getSharedPreferences("cloudcubic", 0).edit().clear().commit();
        AppHost.server(new File("src/test/resources/data/login"));
        // The area screen gets the phone and password as extras, which is how the flow above
        // passes them on.
        Activity area2 = open(new Intent(app, SelectUseAreaActivity.class).putExtra("phoneStr", "13800000008").putExtra("password", "abc123"));
        // Choosing the company line leads to the company form instead of the name form.
        click(area2, R.id.line_company);
        click(area2, R.id.tv_next);
        Activity company = next();
        assertTrue(company instanceof InputCompanyInfoActivity);
        type(company, R.id.et_real_name, "李四");
        type(company, R.id.et_company_name, "好家装饰");
        type(company, R.id.et_company_address, "人民路1号");
        click(company, R.id.tv_next);
        assertEquals("李四", sent("/mobileHandle/users/UsersInfo.ashx", "updateuserinfo").params.get("realname"));
        // The company path also sends the company's name and address to the company endpoint.
        StubServer.Request add = sent("/mobileHandle/company/company.ashx", "add");
        assertEquals("好家装饰", add.params.get("companyname"));
        assertEquals("人民路1号", add.params.get("address"));
        assertTrue(AppHost.waitUntil(company::isFinishing, 5000));
        assertTrue(Utils.isUser(company));
        assertEquals("abc123", AESEncryptor.decrypt("56465461", app.getSharedPreferences("cloudcubic", 0).getString("userpwd", "")));
    }

    /** A number already registered: the register screen marks it and keeps "next" off. */
    @Test
    public void registerWithTakenNumberIsRefused() throws Exception {
        // The login-taken directory comes first, so the mobile check answers that the number
        // exists.
        AppHost.server(new File("src/test/resources/data/login-taken"), new File("src/test/resources/data/login"));
        Activity reg = open(new Intent(app, DecorateRegisterActivity.class).putExtra("mActivityType", 0));
        type(reg, R.id.et_phone, "13800000008");
        sent("/mobileHandle/users/UsersInfo.ashx", "checkmobile");
        // The warning appears only after the check reply; the assert below fails if it never does.
        AppHost.waitUntil(() -> reg.findViewById(R.id.tv_account_exist).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.tv_account_exist).getVisibility());
        assertFalse(reg.findViewById(R.id.tv_next).isEnabled());
    }

    /** Forgotten password: code, new password, then signed in with it. */
    @Test
    public void resetPassword() throws Exception {
        Activity login = open(DecorateLoginActivity.class);
        click(login, R.id.forgot_password_tx);
        Activity reg = next();
        // The forgot-password link opens the register screen with mActivityType 1.
        assertEquals(1, reg.getIntent().getIntExtra("mActivityType", 0));
        type(reg, R.id.et_phone, "13800000008");
        click(reg, R.id.tv_next);
        assertEquals("13800000008", sent("/mobileHandle/users/UsersInfo.ashx", "sendsms").params.get("mobile"));
        Activity code = next();
        type(code, R.id.et_code, "654321");
        click(code, R.id.tv_next);
        Activity pwd = next();
        assertTrue(pwd instanceof InputNewsPassWordActivity);
        assertShows(pwd, "保存新密码");
        type(pwd, R.id.et_password, "newpw1");
        click(pwd, R.id.tv_next);
        StubServer.Request r = sent("/mobileHandle/users/UsersInfo.ashx", "updatepass");
        // updateType find marks this password change as a reset by code, not a change with the old
        // password.
        assertEquals("find", r.params.get("updateType"));
        assertEquals("654321", r.params.get("mobilecode"));
        assertEquals("newpw1", r.params.get("newpass"));
        assertFalse(r.query.contains("newpass"));
        // After the reset the app signs in with the new password.
        assertEquals("newpw1", sent("/mobileHandle/users/UsersInfo.ashx", "login").params.get("newpass"));
        assertFalse(sent("/mobileHandle/users/UsersInfo.ashx", "login").query.contains("newpass"));
        assertTrue(AppHost.waitUntil(() -> Utils.isUser(pwd), 5000));
        assertEquals("newpw1", AESEncryptor.decrypt("56465461", app.getSharedPreferences("cloudcubic", 0).getString("userpwd", "")));
    }

    /** Quick sign-in with an SMS code alone. */
    @Test
    public void quickSmsLogin() throws Exception {
        Activity login = open(DecorateLoginActivity.class);
        click(login, R.id.quick_btn);
        Activity reg = next();
        type(reg, R.id.et_phone, "13800000008");
        click(reg, R.id.tv_next);
        Activity code = next();
        type(code, R.id.et_code, "111222");
        click(code, R.id.tv_next);
        StubServer.Request r = sent("/mobileHandle/users/UsersInfo.ashx", "quickLogin");
        assertEquals("111222", r.params.get("mobilecode"));
        // The host prefix shows the code sign-in went to the host the data set names.
        assertTrue(r.host.startsWith("m8."));
        assertTrue(AppHost.waitUntil(() -> Utils.isUser(code), 5000));
    }

    /** Sign-in that asks for an SMS code: a refused code stores no password; an accepted one stores it as auto sign-in reads it. */
    @Test
    public void codeSignInStoresPasswordOnlyOnceSignedIn() throws Exception {
        // The login-refused directory comes first, so the first sign-in is answered with a
        // wrong-code refusal.
        AppHost.server(new File("src/test/resources/data/login-refused"), new File("src/test/resources/data/login"));
        // mActivityType 5 makes the code screen sign in with the phone, password and code instead
        // of registering.
        Activity code = open(new Intent(app, InputCodeActivity.class).putExtra("phoneStr", "13800000008").putExtra("password", "secret").putExtra("mActivityType", 5));
        type(code, R.id.et_code, "000000");
        click(code, R.id.tv_next);
        assertEquals("secret", sent("/mobileHandle/users/UsersInfo.ashx", "login").params.get("newpass"));
        assertTrue(AppHost.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the refusal no userpwd key exists at all, not even an empty one.
        assertFalse(app.getSharedPreferences("cloudcubic", 0).contains("userpwd"));
        // With the normal data restored, the same screen accepts the next code and stores the
        // password.
        AppHost.server(new File("src/test/resources/data/login"));
        type(code, R.id.et_code, "123456");
        click(code, R.id.tv_next);
        assertTrue(AppHost.waitUntil(code::isFinishing, 5000));
        assertEquals("secret", AESEncryptor.decrypt("56465461", app.getSharedPreferences("cloudcubic", 0).getString("userpwd", "")));
    }

    /** A WeChat account not yet bound: phone, code and password bind it and sign in. */
    @Test
    public void signInWithWeChatBindsAccount() throws Exception {
        // The open id is read from this static field when the bind request is built, so it is set
        // before the screen opens.
        Utils.open_id = "wx-open-1";
        Activity bind = open(new Intent(app, DecorateRegisterActivity.class).putExtra("mActivityType", 3));
        assertShows(bind, "绑定微信登录");
        type(bind, R.id.et_phone, "13800000008");
        click(bind, R.id.tv_next);
        Activity code = next();
        type(code, R.id.et_code, "333444");
        click(code, R.id.tv_next);
        Activity pwd = next();
        assertShows(pwd, "绑定微信登录");
        type(pwd, R.id.et_password, "wxpass1");
        click(pwd, R.id.tv_next);
        StubServer.Request r = sent("/mobileHandle/users/UsersInfo.ashx", "binduser");
        // The bind request carries type 2 together with the WeChat open id.
        assertEquals("2", r.params.get("type"));
        assertEquals("wx-open-1", r.params.get("openid"));
        assertEquals("333444", r.params.get("mobilecode"));
        assertEquals("wxpass1", r.params.get("newpass"));
        assertFalse(r.query.contains("newpass"));
        assertTrue(AppHost.waitUntil(() -> Utils.isUser(pwd), 5000));
    }

    /** QQ is unavailable (stand-in): nothing is sent; a WeChat code whose token exchange fails is reported. */
    @Test
    public void qqUnavailableAndWeChatTokenFailure() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under the QQ package name makes the app treat QQ as installed.
        shadowOf(app.getPackageManager()).installPackage(qq);
        Activity login = open(DecorateLoginActivity.class);
        click(login, R.id.line_qq_login);
        // The opening toast appears at once, before any reply.
        assertEquals("正在打开，请稍后", ShadowToast.getTextOfLatestToast());
        // A condition that never holds makes this a plain 500 ms wait, giving any request time to
        // be sent before the check.
        AppHost.waitUntil(() -> false, 500);
        assertTrue(server.requests("/mobileHandle/users/UsersInfo.ashx", "checkopenid").isEmpty());

        // The broadcast action is built from the app's package name, and its code extra is what a
        // WeChat sign-in returns.
        app.sendBroadcast(new Intent("WxLogin.url.success." + ProjectDisUtils.getPackName()).putExtra("code", "wx-code"));
        // The token exchange fails, and the failure is reported by toast within 8000 ms.
        assertTrue(AppHost.waitUntil(() -> "微信登录拉起失败，请重试".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // After the failure, no open-id check reaches the server.
        assertTrue(server.requests("/mobileHandle/users/UsersInfo.ashx", "checkopenid").isEmpty());
    }

    /**
     * Depth-first search that checks the view itself before its children, so it returns the first
     * match in pre-order, or null if none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Matches only a TextView that is shown and whose text equals the given text exactly;
     * contentEquals compares the characters of any CharSequence, styled text included.
     */
    private static TextView withText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void clickText(Activity a, String text) {
        // Waits up to 2000 ms for the text to appear; the result is not asserted here but by the
        // search repeated below.
        AppHost.waitUntil(() -> withText(a.getWindow().getDecorView(), text) != null, 2000);
        TextView t = withText(a.getWindow().getDecorView(), text);
        // On failure the message names the screen and lists all the texts it shows.
        assertTrue("no \"" + text + "\" on " + a.getClass().getSimpleName() + ": " + AppHost.texts(a.getWindow().getDecorView()), t != null);
        t.performClick();
        AppHost.waitUntil(() -> true, 0);
    }
}
