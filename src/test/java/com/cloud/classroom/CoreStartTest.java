package com.cloud.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.login.activity.LoginActivty;
import com.melvoza.phone.MyPushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README "Start the app"): starts the replacement server, lets Robolectric create
 * ClassRoomApplication, launches the launcher activity WelcomeActivity, lets each screen's time pass
 * and follows each screen that opens, printing the activity and the texts its views show: the
 * welcome screen, the advertising pager, the home screen with the server's products, and the login
 * screen it opens while no one is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStartTest extends AppTestSupport {

    @Test
    public void welcomeScreenShowsThenTheNextScreensOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(ClassRoomApplication.class, app.getClass());

        List<String> screens = new ArrayList<String>();
        Activity screen = launch(new Intent(app, WelcomeActivity.class));
        Activity home = null;
        while (screen != null) {
            if (screen instanceof HomeActivity) {
                home = screen;
            }
            // Screen time passes in steps (the welcome delay, replies from the server) until the
            // screen opens another one or 6 s have passed.
            boolean opens = false;
            for (int step = 0; step < 60 && !opens; step++) {
                idle(1);
                opens = shadowOf(screen).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null;
            }
            screens.add(describe(screen));
            System.out.println(screens.get(screens.size() - 1));
            screen = opens ? openNext(screen) : null;
        }
        System.out.println("(no further screen opens)");
        assertEquals(4, screens.size());
        assertTrue(screens.get(0), screens.get(0).startsWith("== " + WelcomeActivity.class.getName()));
        assertTrue(screens.get(1), screens.get(1).startsWith("== " + AdvertisingViewPagerActivity.class.getName()));
        assertTrue(screens.get(2), screens.get(2).startsWith("== " + HomeActivity.class.getName()));
        for (String shown : new String[] { "数学三年级上册电子书", "时分秒微课", "口算小助手", "课程", "作业", "测评", "圈子", "我的" }) {
            waitForText(home, shown); // the server's products may come after the login screen opened
        }
        assertTrue(screens.get(3), screens.get(3).startsWith("== " + LoginActivty.class.getName()));
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Notification shown = push("{\"title\":\"新作业\",\"description\":\"打开链接\",\"custom_content\":"
                + "{\"push_xueduoduo\":{\"model\":\"push_url\",\"paramName\":\"链接\",\"url\":\"http://127.0.0.1/a\"}}}");
        assertEquals("新作业", shadowOf(shown).getContentTitle().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        MyPushMessageReceiver.clearAllNotification(app);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** "== ActivityClass" followed by the texts of the visible views, one a line. */
    static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getName());
        collectTexts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collectTexts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.toString().trim().length() > 0) {
                sb.append("\n  ").append(text.toString().trim().replace('\n', ' '));
            } else if (hint != null && hint.toString().trim().length() > 0) {
                sb.append("\n  (").append(hint.toString().trim()).append(")");
            }
        } else if (view.getContentDescription() != null) {
            sb.append("\n  [").append(view.getContentDescription()).append("]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), sb);
            }
        }
    }
}
