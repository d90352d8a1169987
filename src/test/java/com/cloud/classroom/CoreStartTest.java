package com.cloud.classroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README "Start the app"): starts the replacement server, lets Robolectric create
 * ClassRoomApplication, launches the launcher activity WelcomeActivity, runs its delay and follows
 * each screen that opens, printing the activity and the texts its views show. The app classes are
 * loaded by name so that this test compiles while they are still out of the build.
 */
@RunWith(CoreStartTest.StartRunner.class)
public class CoreStartTest extends AppTestSupport {

    /** Runs the start only once ClassRoomApplication is in the build (Robolectric creates it first). */
    public static class StartRunner extends RobolectricTestRunner {
        public StartRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void runChild(FrameworkMethod method, RunNotifier notifier) {
            if (appClass("com.cloud.classroom.application.ClassRoomApplication") == null) {
                notifier.fireTestIgnored(describeChild(method));
                return;
            }
            super.runChild(method, notifier);
        }
    }

    @Test
    public void welcomeScreenShowsThenTheNextScreenOpens() throws Exception {
        Class<? extends Activity> welcome = appClass("com.cloud.classroom.WelcomeActivity");
        assumeTrue("WelcomeActivity is not in the build yet", welcome != null);
        assertEquals("com.cloud.classroom.application.ClassRoomApplication",
                RuntimeEnvironment.getApplication().getClass().getName());

        // Robolectric installs the app unsigned; a device always has the signature that
        // WelcomeActivity checks, so give the package one.
        PackageInfo packageInfo = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        packageInfo.signatures = new Signature[] { new Signature("30820122") };

        bindAppServices(RuntimeEnvironment.getApplication());

        List<String> screens = new ArrayList<String>();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), welcome);
        for (int i = 0; i < 4 && next != null; i++) {
            Class<? extends Activity> cls = appClass(next.getComponent().getClassName());
            Activity activity;
            try {
                activity = Robolectric.buildActivity(cls, next).setup().get();
            } catch (RuntimeException | Error e) {
                // The start is the welcome screen and the one it opens; later screens belong to
                // their parts and are only shown here.
                if (i < 2) {
                    throw e;
                }
                System.out.println("(" + cls.getName() + " failed to open: " + e + ")");
                break;
            }
            // Screen time passes in steps (the welcome delay, replies from the server) until the
            // screen opens another one or 6 s have passed.
            next = null;
            for (int step = 0; step < 60 && next == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                if (step == 0) {
                    screens.add(describe(activity));
                    System.out.println(screens.get(screens.size() - 1));
                }
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
            if (next == null || next.getComponent() == null) {
                System.out.println("(no further screen opens)");
                break;
            }
            System.out.println("opens " + next.getComponent().getClassName());
        }
        assertTrue(screens.get(0).startsWith("== com.cloud.classroom.WelcomeActivity"));
        assertTrue("WelcomeActivity opens the next screen after its delay", screens.size() > 1);
    }

    @Test
    public void pushMessageBecomesANotificationThatOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName("com.melvoza.phone.MyPushMessageReceiver")
                .getDeclaredConstructor().newInstance();
        String json = "{\"title\":\"新作业\",\"description\":\"打开链接\",\"custom_content\":"
                + "{\"push_xueduoduo\":{\"model\":\"push_url\",\"paramName\":\"链接\",\"url\":\"http://127.0.0.1/a\"}}}";
        receiver.onReceive(app, new Intent("com.melvoza.phone.push.MESSAGE").putExtra("message", json));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新作业", shadowOf(shown.get(0)).getContentTitle().toString());
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals("com.cloud.classroom.WelcomeActivity", open.getComponent().getClassName());

        receiver.getClass().getMethod("clearAllNotification", Context.class).invoke(null, app);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /**
     * Robolectric runs none of the app's services; as on a device, a screen that binds one of the
     * manifest's services gets that service's binder.
     */
    @SuppressWarnings("unchecked")
    private static void bindAppServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo serviceInfo : info.services == null ? new ServiceInfo[0] : info.services) {
            Class<?> cls = appClass(serviceInfo.name);
            if (cls == null) {
                continue;
            }
            Intent intent = new Intent(app, cls);
            try {
                Service service = Robolectric.buildService((Class<Service>) cls, intent).create().get();
                IBinder binder = service.onBind(intent);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                            new ComponentName(app, cls), binder);
                }
            } catch (RuntimeException | Error e) {
                System.out.println("(service " + serviceInfo.name + " not started: " + e + ")");
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> appClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name, false, CoreStartTest.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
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
