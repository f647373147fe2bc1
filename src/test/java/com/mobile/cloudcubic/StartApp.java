package com.mobile.cloudcubic;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the backend stand-in on stubs/server/data, launches the app from its
 * launcher intent, follows the screens it opens (paging through the first-run guide and pressing its button,
 * as a person would), and prints each screen's texts, a screenshot of the last one, and the requests sent.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        server.StubServer stub = AppHost.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.mobile.cloudcubic");
        Activity screen = AppHost.start(launch);
        boolean guided = false;
        for (int step = 0; step < 5; step++) {
            Activity next = AppHost.next(3000);
            if (next == null && !guided) {
                guided = true;
                Button go = pageThrough(screen.getWindow().getDecorView(), new boolean[1]);
                if (go == null) break;
                System.out.println("Screen: " + screen.getClass().getName() + "\n  shows: " + AppHost.texts(screen.getWindow().getDecorView()) + "\n  pressing: " + go.getText());
                go.performClick();
                next = AppHost.next(3000);
                if (next == null) break;
            }
            if (next == null) break;
            screen = next;
        }
        AppHost.waitUntil(() -> false, 3000);
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("  shows: " + AppHost.texts(screen.getWindow().getDecorView()));
        System.out.println("Screenshot: " + AppHost.screenshot(screen, new File("target/screen.png")).getAbsolutePath());
        System.out.println("Requests sent (also in target/stub-server/requests.log):");
        for (server.StubServer.Request r : stub.requests()) System.out.println("  " + r);
    }

    /** On a guide (a screen made of a pager): moves the pager to its last page and returns the button then shown. */
    private static Button pageThrough(View v, boolean[] paged) {
        if (v instanceof ViewPager && ((ViewPager) v).getAdapter() != null) {
            ((ViewPager) v).setCurrentItem(((ViewPager) v).getAdapter().getCount() - 1);
            AppHost.waitUntil(() -> false, 300);
            paged[0] = true;
        }
        if (v instanceof Button && v.isShown() && paged[0]) return (Button) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = pageThrough(((ViewGroup) v).getChildAt(i), paged);
                if (b != null) return b;
            }
        }
        return null;
    }
}
