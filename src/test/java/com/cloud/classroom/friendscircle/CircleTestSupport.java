package com.cloud.classroom.friendscircle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.login.activity.LoginActivty;
import com.cloud.classroom.server.ReplacementServer;
import com.melvoza.phone.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Steps the circle tests share: the replacement server, logging in, screens, clicks, waiting for replies. */
final class CircleTestSupport {

    static ReplacementServer server;
    static Activity lastScreen;

    static void startServer() {
        server = ReplacementServer.start(0);
        System.setProperty("classroom.server", server.getUrl());
    }

    static void stopServer() {
        server.stop();
        System.clearProperty("classroom.server");
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this one are done with
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        lastScreen = activity;
        idle();
        return activity;
    }

    /** Opens the screen the activity (or the application) started last. */
    static Activity openNext(Activity from) {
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

    /** Logs in through the login screen, as after the app's start. */
    static void loginAs(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivty.class);
        intent.putExtra("hasBackButton", true);
        LoginActivty login = open(LoginActivty.class, intent);
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_passwrod)).setText("123456");
        click(login.findViewById(R.id.login_login));
        waitFor("logged in as " + account, login::isFinishing);
    }

    static String screenText(View view) {
        StringBuilder sb = new StringBuilder();
        collectTexts(view, sb);
        return sb.toString();
    }

    static String screenText(Activity activity) {
        return screenText(activity.getWindow().getDecorView());
    }

    private static void collectTexts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown text: the nearest view from it up that takes clicks, or its list row. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue("\"" + text + "\" is shown", view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                forgetLastClick();
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        click(view);
    }

    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the view of this id in the list row that shows the text. */
    static void clickInRow(Activity activity, String text, int id) {
        View view = findText(activity.getWindow().getDecorView(), text);
        assertTrue("\"" + text + "\" is shown", view != null);
        View target = null;
        while (target == null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            target = view.findViewById(id);
        }
        assertTrue("row of \"" + text + "\" has its view", target != null);
        click(target);
    }

    static void click(View view) {
        assertTrue("view shown", view != null && view.isShown());
        forgetLastClick();
        view.performClick();
        idle();
    }

    /** CommonUtils.isFastDoubleClick drops a click within 800 ms (wall clock) of the one before. */
    static void forgetLastClick() {
        try {
            java.lang.reflect.Field field = com.cloud.classroom.utils.CommonUtils.class.getDeclaredField("lastClickTime");
            field.setAccessible(true);
            field.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets screen time pass (and the server answer) until the condition holds, at most 8 s. */
    static void waitFor(String what, BooleanSupplier condition) {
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

    static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" is shown", () -> findText(activity.getWindow().getDecorView(), text) != null);
    }

    static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private CircleTestSupport() {
    }
}
