package com.cloud.classroom.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.WelcomeActivity;
import com.cloud.classroom.login.activity.LoginActivty;
import com.cloud.classroom.utils.CommonUtils;
import com.melvoza.phone.R;

import org.robolectric.RuntimeEnvironment;

/** Steps of the homework tests: the replacement server, logging in, screens, waiting for replies. */
class HomeworkTestSupport extends AppTestSupport {

    /** Logs in through the login screen and opens the home screen on its homework tab. */
    static HomeActivity homeworkTabAs(String account) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivty.class);
        intent.putExtra("fromClass", WelcomeActivity.class.getSimpleName());
        LoginActivty login = open(LoginActivty.class, intent);
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_passwrod)).setText("123456");
        click(login.findViewById(R.id.login_login));
        waitFor("logged in as " + account, login::isFinishing);
        bindAudioService();
        HomeActivity home = (HomeActivity) openNext(login);
        click(((ViewGroup) home.findViewById(R.id.main_menu_view)).findViewWithTag("2"));
        return home;
    }

    /** Opens the post screen of the homework type chosen in the "布置作业" popup. */
    static Activity newHomework(HomeActivity home, int typeId) {
        waitFor("the published list loads", () -> rows(list(home, R.id.tasklist)).size() > 0);
        titleRight(home.findViewById(R.id.homeworkTitleBar));
        android.widget.PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(types.getContentView().findViewById(typeId));
        Activity post = openNext(home);
        assertTrue(post instanceof com.cloud.classroom.activity.homework.TeacherPostHomeWorkActivity);
        waitForText(post, "张小明");
        return post;
    }

    static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" shown", () -> screenText(activity).contains(text));
    }

    /** A person's clicks are further apart than CommonUtils.isFastDoubleClick's 800 ms. */
    static void click(View view) {
        assertTrue("view shown", view != null);
        forgetLastClick();
        view.performClick();
        idle();
    }

    /** The shown view whose text is exactly this, or null. */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void clickText(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        assertTrue("\"" + text + "\" shown -- screen shows:\n" + screenText(activity), view != null);
        click(view);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts of each row of the list (built by its adapter), one row an entry. */
    static java.util.List<String> rows(android.widget.AbsListView list) {
        java.util.List<String> rows = new java.util.ArrayList<String>();
        android.widget.ListAdapter adapter = (android.widget.ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) != android.widget.AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER) {
                rows.add(screenText(adapter.getView(i, null, list)).replace('\n', ' ').trim());
            }
        }
        return rows;
    }

    /** Taps the row of the list whose texts contain the given text, as a person's tap would. */
    static void tapRow(android.widget.AbsListView list, String text) {
        android.widget.ListAdapter adapter = (android.widget.ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (screenText(row).contains(text)) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows(list));
    }

    /** The list inside the pull-to-refresh frame with this id. */
    static android.widget.ListView list(Activity activity, int id) {
        return ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    /** Hands the finished screen's result to the screen that started it, as the system would. */
    static void returnResult(Activity finished, Activity starter) {
        assertTrue("the screen finished", finished.isFinishing());
        shadowOf(starter).receiveResult(new Intent(starter, finished.getClass()),
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Taps the right end of the screen's title bar (publish, submit, done). */
    static void titleRight(View titleBar) {
        click(titleBar.findViewById(R.id.rightView_layout));
    }

    /** The message of the dialog shown last, then presses its OK button. */
    static String confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        String message = screenText(dialog.getWindow().getDecorView());
        View ok = dialog.findViewById(R.id.alert_view_ok1);
        if (ok == null || !ok.isShown()) {
            ok = dialog.findViewById(R.id.alert_view_ok2);
        }
        click(ok);
        return message;
    }

    HomeworkTestSupport() {
    }
}
