package com.cloud.classroom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.http.VolleySingleton;
import com.cloud.classroom.login.activity.LoginActivty;
import com.cloud.classroom.server.ReplacementServer;
import com.melvoza.phone.MyPushMessageReceiver;
import com.melvoza.phone.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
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

    /**
     * Robolectric clears the main looper when a test ends, and with it any Volley reply not yet handed
     * over; Volley holds every later request to that URL until the one before is handed over, so the
     * class's later tests would wait on that URL for ever. Each test gets its own queue, as a process does.
     */
    @After
    public void dropVolleyQueue() throws ReflectiveOperationException {
        java.lang.reflect.Field instance = VolleySingleton.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            VolleySingleton.getVolleySingleton().getRequestQueue().stop();
            instance.set(null, null);
        }
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        forgetLastClick();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens started before this one are done with
        }
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        lastScreen = activity;
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Opens the screen the activity (or the application) started, once it has started one, as the system would. */
    public static Activity openNext(Activity from) {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("a screen is opened", () -> shadowOf(from).peekNextStartedActivity() != null || shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return open(cls, next);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Opens the app's first screen as the launcher or a notification does; a device gives the package the signature WelcomeActivity checks. */
    public static Activity launch(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("30820122") };
        bindServices();
        return open(WelcomeActivity.class, intent);
    }

    /** The push service hands the message to the app's receiver; returns the notification that it shows. */
    public static Notification push(String json) {
        Application app = RuntimeEnvironment.getApplication();
        new MyPushMessageReceiver().onReceive(app, new Intent(MyPushMessageReceiver.ACTION_MESSAGE).putExtra(MyPushMessageReceiver.EXTRA_MESSAGE, json));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return shown.get(shown.size() - 1);
    }

    /** Pushes the message, taps its notification and follows the screens the app opens (welcome, home) to the one the message opens. */
    public static Activity openPush(String json) {
        Activity screen = launch(shadowOf(push(json).contentIntent).getSavedIntent());
        while (screen instanceof WelcomeActivity || screen instanceof AdvertisingViewPagerActivity || screen instanceof HomeActivity) {
            screen = openNext(screen);
        }
        return screen;
    }

    /** Hands the finished screen's result to the screen that started it, as the system would. */
    public static void returnResult(Activity finished, Activity starter) {
        assertTrue("the screen finished", finished.isFinishing());
        shadowOf(starter).receiveResult(new Intent(starter, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Logs in through the login screen, as after the app's start; the screen finishes and opens the home screen. */
    public static LoginActivty loginAs(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivty.class);
        intent.putExtra("fromClass", WelcomeActivity.class.getSimpleName());
        LoginActivty login = open(LoginActivty.class, intent);
        type(login, R.id.login_account, account);
        type(login, R.id.login_passwrod, "123456");
        click(login, R.id.login_login);
        waitFor("logged in as " + account, login::isFinishing);
        return login;
    }

    /** Logs in and opens the home screen that the login opens, once its products tab has loaded. */
    public static HomeActivity homeAs(String account) {
        LoginActivty login = loginAs(account);
        bindServices();
        HomeActivity home = (HomeActivity) openNext(login);
        AdapterView<?> products = (AdapterView<?>) home.findViewById(R.id.home_recommend_list_view);
        waitFor("the home screen lists the products", () -> products.getAdapter() != null && products.getAdapter().getCount() > 0);
        return home;
    }

    /** Taps the home screen's tab of this tag ("1" products ... "5" mine). */
    public static void openTab(Activity home, String tag) {
        click(((ViewGroup) home.findViewById(R.id.main_menu_view)).findViewWithTag(tag));
    }

    /** Taps the product of this name in the home screen's list and opens the screen it starts. */
    public static Activity openProduct(Activity home, String name) {
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.home_recommend_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ProductResourceBean && name.equals(((ProductResourceBean) item).getProductName())) {
                list.performItemClick(null, i, i);
                return openNext(home);
            }
        }
        throw new AssertionError("the home screen lists no " + name);
    }

    /** Robolectric runs no bound service: binding one of the manifest's services gets its binder, as on a device. */
    @SuppressWarnings("unchecked")
    public static void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
                Class<Service> cls = (Class<Service>) Class.forName(info.name);
                Intent intent = new Intent(app, cls);
                IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Robolectric runs no started service: runs the requests the screens sent to this service, as the
     * system would (an IntentService's on this thread), and drops the other services' requests. Returns
     * how many ran.
     */
    public static int runStartedServices(Class<? extends Service> cls) {
        int ran = 0;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName())) {
                continue;
            }
            Service service = Robolectric.buildService(cls, intent).create().get();
            if (service instanceof IntentService) {
                try {
                    java.lang.reflect.Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
                    handle.setAccessible(true);
                    handle.invoke(service, intent);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            } else {
                service.onStartCommand(intent, 0, 1);
            }
            ran++;
        }
        idle();
        return ran;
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

    /** The texts of each row that the list's adapter makes, one row an entry (headers and footers left out). */
    public static List<String> rows(AdapterView<?> list) {
        List<String> rows = new ArrayList<String>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                rows.add(screenText(adapter.getView(i, null, list)).replace('\n', ' ').trim());
            }
        }
        return rows;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<String>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(screenText(holder.itemView).replace('\n', ' ').trim());
        }
        return rows;
    }

    /** The shown view whose text is this one or, where none is, the first whose text holds it; null if none. */
    public static View findText(View root, String text) {
        View view = findText(root, text, true);
        return view != null ? view : findText(root, text, false);
    }

    private static View findText(View view, String text, boolean whole) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = String.valueOf(((TextView) view).getText());
            if (whole ? shown.equals(text) : shown.contains(text)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the shown text with a finger (a popup item, a button's word), or clicks its row through its list. */
    public static void clickText(View root, String text) {
        View found = findText(root, text);
        assertTrue("\"" + text + "\" is shown -- screen shows:\n" + screenText(root), found != null);
        for (View view = found; !view.hasOnClickListeners() && view.getParent() instanceof View; view = (View) view.getParent()) {
            if (view.getParent() instanceof AdapterView) {
                forgetLastClick();
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
        }
        click(found);
    }

    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the shown text and opens the screen that the click starts. */
    public static Activity openText(Activity from, String text) {
        clickText(from, text);
        return openNext(from);
    }

    /** Clicks the view of this id in the list row that shows the text. */
    public static void clickInRow(Activity activity, String text, int id) {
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

    /**
     * Presses a view that shows and has a size as a finger does: scrolled into sight, a touch down and up
     * at its centre through the root of the window that shows it, so whatever view takes the touch there
     * gets it; a person's presses are further apart than CommonUtils.isFastDoubleClick's 800 ms.
     */
    public static void click(View view) {
        assertTrue("view shown", view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        forgetLastClick();
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        assertTrue("the view's centre is in its window", x >= 0 && y >= 0 && x < root.getWidth() && y < root.getHeight());
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    /** Presses OK (or Cancel) on the dialog shown last; returns the texts it showed. */
    public static String answerDialog(boolean ok) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        String shown = screenText(dialog.getWindow().getDecorView());
        View button = dialog.findViewById(ok ? R.id.alert_view_ok1 : R.id.alert_view_cancel);
        if (ok && (button == null || !button.isShown())) {
            button = dialog.findViewById(R.id.alert_view_ok2);
        }
        click(button);
        return shown;
    }

    /** The message of the dialog shown last, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(R.id.message);
        return message instanceof TextView ? String.valueOf(((TextView) message).getText()) : null;
    }

    /** The pager's page that shows topic n (its title begins "n."). */
    public static View topicPage(ViewPager pager, int n) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            for (int id : new int[] { R.id.fillblank_title_text, R.id.match_title_text, R.id.math_title_text, R.id.choice_title_text }) {
                TextView title = (TextView) page.findViewById(id);
                if (title != null && title.getText().toString().startsWith(n + ".")) {
                    return page;
                }
            }
        }
        throw new AssertionError("no page for topic " + n);
    }

    /**
     * Presses 下一题 and lets the pager slide the next topic in: its slide moves as the screen draws
     * its frames, which Robolectric does not do, so they are drawn here as a display would.
     */
    public static void nextTopic(Activity doing) {
        clickText(doing, "下一题");
        ViewPager pager = (ViewPager) doing.findViewById(R.id.topic_viewpager);
        View screen = doing.getWindow().getDecorView();
        Canvas display = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor("the next topic slides in", () -> {
            screen.draw(display);
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        });
    }

    /** The link point of the matching option numbered id, on one side of a match topic. */
    public static View linkPoint(View side, String id) {
        ViewGroup group = (ViewGroup) side;
        for (int i = 0; i < group.getChildCount(); i++) {
            View item = group.getChildAt(i);
            if (id.equals(((TextView) item.findViewById(R.id.adpater_number_text)).getText().toString())) {
                return item.findViewById(R.id.adpater_link_gold);
            }
        }
        throw new AssertionError("no option " + id);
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

    /** A photo of this size, of noise (which JPEG keeps large). */
    public static String picture(int width, int height) throws java.io.IOException {
        File file = File.createTempFile("photo", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getPath();
    }

    /** The picker the screen opened, on a device whose media store holds the picture: taps it, then 确认, and hands it back. */
    public static void pickPicture(Activity from, String picture) {
        MediaStoreWithAPicture.picture = picture;
        Robolectric.setupContentProvider(MediaStoreWithAPicture.class, "media");
        Activity picker = openNext(from);
        assertTrue(picker instanceof FileSelectorExplorerActivity);
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.filegridview);
        waitFor("the picture is listed", () -> grid.getChildCount() == 1);
        click(grid.getChildAt(0));
        clickText(picker, "确认(1/");
        returnResult(picker, from);
    }

    /** The device's media store, holding one picture. */
    public static class MediaStoreWithAPicture extends android.content.ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[] { new File(picture).length(), picture, 0 });
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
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

    public static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" shown", () -> screenText(activity).contains(text));
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected AppTestSupport() {
    }
}
