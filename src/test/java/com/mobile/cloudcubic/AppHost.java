package com.mobile.cloudcubic;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: the backend stand-in, starting screens from intents, waiting, and reading what a screen shows. */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** The backend stand-in, started once, answering from the folders first, then from stubs/server/data; its record starts empty. */
    public static synchronized StubServer server(File... folders) throws Exception {
        File[] all = new File[folders.length + 1];
        System.arraycopy(folders, 0, all, 0, folders.length);
        all[folders.length] = new File("stubs/server/data");
        if (server == null) {
            encodeUrlsAsAndroid();
            File log = new File("target/stub-server/requests.log");
            log.getParentFile().mkdirs();
            log.delete();
            server = StubServer.start(log, all);
        }
        server.use(all);
        return server;
    }

    /**
     * Makes the app's URL connections send what Android's do: the URL with non-ASCII characters and spaces
     * percent-encoded as UTF-8, everything else as it is (the JDK's own stack sends the raw bytes). Set once a
     * JVM; the connections themselves are the JDK's, opened through its own handlers.
     */
    private static void encodeUrlsAsAndroid() throws IOException {
        if (System.getProperty("apphost.urls") != null) return;
        System.setProperty("apphost.urls", "android");
        Map<String, URL> jdk = Map.of("http", new URL("http://localhost/"), "https", new URL("https://localhost/"));
        URL.setURLStreamHandlerFactory(protocol -> !jdk.containsKey(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return new URL(jdk.get(protocol), encoded(u.toString())).openConnection();
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                return new URL(jdk.get(protocol), encoded(u.toString())).openConnection(p);
            }

            @Override
            protected int getDefaultPort() {
                return jdk.get(protocol).getDefaultPort();
            }
        });
    }

    private static String encoded(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') out.append(String.format("%%%02X", b & 0xff));
            else out.append((char) b);
        }
        return out.toString();
    }

    /** Runs the main looper (and the app's timers) until the condition holds or the time is up; true if it held. */
    public static boolean waitUntil(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Starts the screen the intent names, through its whole start (create, start, resume, visible). As a
     * device does, the activity manager then reports it as the top of the app's running task.
     */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = intent.getComponent();
        task.baseActivity = intent.getComponent();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the next screen the app starts and starts it; null if none comes in time. */
    public static Activity next(long millis) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, millis);
        return next[0] == null ? null : start(next[0]);
    }

    /**
     * Hands the next screen the app starts to the open screen below, as Android does: a screen the manifest makes
     * single-task gets the intent in onNewIntent (those above it close); any other is started anew. Returns the
     * screen that got it.
     */
    public static Activity handBack(Activity open) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next[0].getComponent(), 0);
        if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK || !info.name.equals(open.getClass().getName())) return start(next[0]);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(open, next[0]);
        return open;
    }

    /** The texts a person sees on the screen: every shown TextView (buttons and fields too) that holds text. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The shown view whose text is exactly the given one, under root, or null. */
    public static View withText(View root, String text) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Draws the screen into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

}
