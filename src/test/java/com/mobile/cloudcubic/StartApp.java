package com.mobile.cloudcubic;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the backend stand-in on stubs/server/data, launches the app from its
 * launcher intent, follows the screens it opens while it runs its first requests, and prints what the last
 * one shows and where its screenshot is. Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        server.StubServer stub = AppHost.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mobile.cloudcubic");
        Activity screen = AppHost.start(launch);
        for (Activity next; (next = AppHost.next(3000)) != null; ) {
            screen = next;
        }
        AppHost.waitUntil(() -> false, 3000);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Shows: " + AppHost.texts(screen.getWindow().getDecorView()));
        System.out.println("Screenshot: " + AppHost.screenshot(screen, new File("target/screen.png")).getAbsolutePath());
        System.out.println("Requests sent (also in target/stub-server/requests.log):");
        for (server.StubServer.Request r : stub.requests()) System.out.println("  " + r);
    }
}
