package com.cloud.classroom.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cloud.classroom.AppTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account tests: the replacement server, screens, typing, waiting for replies. */
class AccountTestSupport extends AppTestSupport {

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        forgetLastClick();
        return AppTestSupport.open(cls, intent);
    }

    static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Logs in through the login screen, as the app's start does, and returns the screen. */
    static com.cloud.classroom.login.activity.LoginActivty loginAs(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.cloud.classroom.login.activity.LoginActivty.class);
        intent.putExtra("fromClass", com.cloud.classroom.WelcomeActivity.class.getSimpleName());
        com.cloud.classroom.login.activity.LoginActivty login = open(com.cloud.classroom.login.activity.LoginActivty.class, intent);
        type(login, com.melvoza.phone.R.id.login_account, account);
        type(login, com.melvoza.phone.R.id.login_passwrod, "123456");
        click(login, com.melvoza.phone.R.id.login_login);
        waitFor("logged in as " + account, () -> login.isFinishing());
        return login;
    }

    /** Presses OK (or Cancel) on the dialog shown last. */
    static void answerDialog(boolean ok) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        View button = dialog.findViewById(ok ? com.melvoza.phone.R.id.alert_view_ok1 : com.melvoza.phone.R.id.alert_view_cancel);
        if (ok && (button == null || !button.isShown())) {
            button = dialog.findViewById(com.melvoza.phone.R.id.alert_view_ok2);
        }
        forgetLastClick();
        button.performClick();
        idle();
    }

    static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(com.melvoza.phone.R.id.message);
        return message instanceof android.widget.TextView ? String.valueOf(((android.widget.TextView) message).getText()) : null;
    }

    /** Robolectric runs no started service: run the app's started IntentServices, as the system would. */
    @SuppressWarnings("unchecked")
    static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                if (!android.app.IntentService.class.isAssignableFrom(cls)) {
                    continue;
                }
                android.app.IntentService service = Robolectric.buildService((Class<android.app.IntentService>) cls, intent).create().get();
                java.lang.reflect.Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, intent);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        idle();
    }

    /** Clicks the shown text (a list row, a popup item): the nearest view from it up that takes clicks. */
    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertTrue("\"" + text + "\" is shown", view != null);
        forgetLastClick();
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    static View findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) view).getText()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
        assertTrue("row of \"" + text + "\" has its button", target != null && target.isShown());
        forgetLastClick();
        target.performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // what a person presses shows and has a size
        assertTrue("view shown", view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        // a person's clicks are further apart than the 800 ms (wall clock) of isFastDoubleClick
        forgetLastClick();
        view.performClick();
        idle();
    }

    /** The next screen the activity (or the application) started, or null. */
    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    AccountTestSupport() {
    }
}
