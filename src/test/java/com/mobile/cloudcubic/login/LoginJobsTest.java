package com.mobile.cloudcubic.login;

import android.app.Activity;

import com.mobile.cloudcubic.JobTest;
import com.mobile.cloudcubic.AppHost;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.Test;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginJobsTest extends JobTest {
    @Override
    protected String data() {
        return "login";
    }

    /** Job 2: phone and password sign in stores the user and returns to the main screen it came from. */
    @Test
    public void signInWithPhoneAndPassword() throws Exception {
        Activity login = open(DecorateLoginActivity.class);
        type(login, R.id.et_phone_number, "13800000008");
        type(login, R.id.et_password, "secret");
        click(login, R.id.tv_next);
        StubServer.Request r = sent("/mobileHandle/users/UsersInfo.ashx", "login");
        assertEquals("13800000008", r.params.get("mobile"));
        assertEquals("secret", r.params.get("newpass"));
        assertTrue(r.host.startsWith("m8."));
        assertTrue(AppHost.waitUntil(login::isFinishing, 5000));
        assertTrue(Utils.isUser(login));
        assertEquals("https://m8.apphost.example", Utils.getHost());
    }
}
