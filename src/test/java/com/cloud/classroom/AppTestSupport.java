package com.cloud.classroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.classroom.audiorecord.AudioService;
import com.cloud.classroom.server.ReplacementServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps all the parts' tests share: the replacement server, screens, texts, clicks, waiting for replies. */
public class AppTestSupport {

    public static ReplacementServer server;

    /** The screen opened last, whose texts a failed wait reports. */
    public static Activity lastScreen;

    /** Starts the replacement server on a free port and points the app at it (before the tests of a class that extends this). */
    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start(0);
        System.setProperty("classroom.server", server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("classroom.server");
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this one are done with
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        lastScreen = activity;
        idle();
        return activity;
    }

    /** Opens the screen the activity (or the application) started last, as the system would. */
    public static Activity openNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("a screen was opened", next != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(cls, next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Robolectric runs no bound service: hand binders of the app's audio service, as the system would. */
    public static void bindAudioService() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AudioService service = Robolectric.setupService(AudioService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, AudioService.class), service.onBind(new Intent()));
    }

    /** The texts of the shown views, one a line. */
    public static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collectTexts(view, sb);
        return sb.toString();
    }

    public static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    private static void collectTexts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), sb);
            }
        }
    }

    /** CommonUtils.isFastDoubleClick drops a click within 800 ms (wall clock) of the one before. */
    public static void forgetLastClick() {
        try {
            java.lang.reflect.Field field = com.cloud.classroom.utils.CommonUtils.class.getDeclaredField("lastClickTime");
            field.setAccessible(true);
            field.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A request straight to the replacement server (for data other parts' screens make), its reply. */
    public static String serverPost(String path, String... keyValues) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(java.net.URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.getUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.toString().getBytes("UTF-8"));
            return new String(c.getInputStream().readAllBytes(), "UTF-8");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** A finger drawn down (or up) the view from fromY to toY, in one move, as a pull. */
    public static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets screen time pass in steps of 100 ms, with 20 ms of wall clock for the server each step. */
    public static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets screen time pass (and the server answer) until the condition holds, at most 8 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 160; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(what + " -- last toast: " + ShadowToast.getTextOfLatestToast()
                + (lastScreen != null ? " -- screen shows:\n" + screenText(lastScreen) : ""), condition.getAsBoolean());
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected AppTestSupport() {
    }
}
