package com.mobile.cloudcubic;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.login.utils.LoginUtils;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Base of the job tests: each test class answers from its own data folder src/test/resources/data/NAME
 * (then stubs/server/data), drives the app's screens as a user would, and checks what they show and send.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected Application app;
    protected StubServer server;

    /** The name of this class's data folder under src/test/resources/data. */
    protected abstract String data();

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.server(new File("src/test/resources/data/" + data()));
    }

    /** Lets answers still on their way reach this test's screens rather than the next test's. */
    @After
    public void settle() {
        AppHost.waitUntil(() -> false, 500);
    }

    /** Stores a signed-in user the way the login screens do, so screens see the user and its host. */
    protected void signIn(String phone) {
        Utils.sethost(phone);
        LoginUtils.setLoginInfoSava(app, phone, "stub-im-token");
    }

    protected Activity open(Class<? extends Activity> screen) throws Exception {
        return open(new Intent(app, screen));
    }

    protected Activity open(Intent intent) throws Exception {
        if (intent.getComponent() == null) intent.setClass(app, Activity.class);
        return AppHost.start(intent);
    }

    /** The next screen the app starts, started; fails if none comes within 5 s. */
    protected Activity next() throws Exception {
        Activity a = AppHost.next(5000);
        if (a == null) fail("no screen was started");
        return a;
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("no view " + a.getResources().getResourceEntryName(id), v != null);
        v.performClick();
        AppHost.waitUntil(() -> true, 0);
    }

    /** A finger down and up at a point of the window: the touch goes to whatever the screen holds there. */
    protected static void touchAt(Activity a, float x, float y) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger down and up on the middle of the view. */
    protected static void touch(Activity a, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        touchAt(a, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** A finger drawn up the middle of the view, as for loading the next page (a pull list is scrolled to its end first). */
    protected static void pullUp(Activity a, View v) {
        if (v instanceof PullToRefreshScrollView) {
            ScrollView s = ((PullToRefreshScrollView) v).getRefreshableView();
            s.scrollTo(0, s.getChildAt(0).getHeight());
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        drag(a, x, y, -60);
        AppHost.waitUntil(() -> true, 0);
    }

    /** A finger put down at (x, y) and drawn straight up or down in ten moves of step pixels, then lifted. */
    protected static void drag(Activity a, float x, float y, float step) {
        long t = SystemClock.uptimeMillis();
        View window = a.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
    }

    /** A finger drawn down the pull list from its top, as for a reload; waits until the reload has answered. */
    protected static void pullDown(Activity a) {
        com.handmark.pulltorefresh.library.PullToRefreshBase<?> v = a.findViewById(R.id.pullScrollview);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + 5;
        drag(a, x, y, 40);
        assertTrue("no reload", v.isRefreshing());
        assertTrue(AppHost.waitUntil(() -> !v.isRefreshing(), 5000));
    }

    /** Row i of a form list, once laid out, scrolled onto the screen as a person scrolls to it. */
    protected static View formRow(Activity a, int listId, int i) {
        ViewGroup list = a.findViewById(listId);
        assertTrue("form row " + i + " never laid out: " + list.getChildCount() + " rows", AppHost.waitUntil(() -> list.getChildCount() > i, 5000));
        View row = list.getChildAt(i);
        row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
        AppHost.waitUntil(() -> true, 0);
        assertTrue("form row " + i + " not on screen", row.isShown() && row.getGlobalVisibleRect(new Rect()));
        return row;
    }

    protected static void typeRow(Activity a, int listId, int i, String text) {
        ((EditText) formRow(a, listId, i).findViewById(R.id.input_edit)).setText(text);
    }

    /** The letter bar stands fully on screen at the list's right, as tall as the list. */
    protected static void assertBarBesideList(Activity a, int listId) {
        View bar = a.findViewById(R.id.side_letter_bar);
        Rect l = new Rect(), b = new Rect();
        assertTrue("list or letter bar off screen", AppHost.waitUntil(() -> a.findViewById(listId).getGlobalVisibleRect(l) && bar.getGlobalVisibleRect(b), 5000));
        assertTrue("letter bar " + b + " not beside list " + l, b.left >= l.right && b.top == l.top && b.bottom == l.bottom && b.height() == bar.getHeight());
    }

    protected void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits until the screen shows a text containing the given one. */
    protected void assertShows(Activity a, String text) {
        boolean ok = AppHost.waitUntil(() -> {
            for (String t : AppHost.texts(a.getWindow().getDecorView())) if (t.contains(text)) return true;
            return false;
        }, 5000);
        assertTrue("screen " + a.getClass().getSimpleName() + " does not show \"" + text + "\": " + AppHost.texts(a.getWindow().getDecorView()), ok);
    }

    /** Waits until the app has sent a request to the path (with that action, if not null); returns the last one. */
    protected StubServer.Request sent(String pathEnd, String action) {
        StubServer.Request[] last = new StubServer.Request[1];
        boolean ok = AppHost.waitUntil(() -> {
            List<StubServer.Request> found = server.requests(pathEnd, action);
            if (found.isEmpty()) return false;
            last[0] = found.get(found.size() - 1);
            return true;
        }, 5000);
        assertTrue("no request to " + pathEnd + " action=" + action + "; sent: " + server.requests(), ok);
        return last[0];
    }
}
