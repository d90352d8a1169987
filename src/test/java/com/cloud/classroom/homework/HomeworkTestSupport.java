package com.cloud.classroom.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

import org.robolectric.RuntimeEnvironment;

/** Steps of the homework tests: the replacement server, logging in, screens, waiting for replies. */
class HomeworkTestSupport extends AppTestSupport {

    /** Logs in through the login screen and opens the home screen on its homework tab. */
    static HomeActivity homeworkTabAs(String account) {
        HomeActivity home = homeAs(account);
        click(((ViewGroup) home.findViewById(R.id.main_menu_view)).findViewWithTag("2"));
        return home;
    }

    /** Opens the post screen of the homework type chosen in the "布置作业" popup. */
    static Activity newHomework(HomeActivity home, int typeId) {
        waitFor("the published list loads", () -> rows(list(home, R.id.tasklist)).size() > 0);
        clickText(home.findViewById(R.id.homeworkTitleBar), "布置作业");
        android.widget.PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(types.getContentView().findViewById(typeId));
        Activity post = openNext(home);
        assertTrue(post instanceof com.cloud.classroom.activity.homework.TeacherPostHomeWorkActivity);
        waitForText(post, "张小明");
        return post;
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

    /** Waits for the list of the homework tab to show the task of this title, taps it and opens the screen it starts. */
    static Activity openTask(Activity home, String title) {
        waitFor("the list shows " + title, () -> rows(list(home, R.id.tasklist)).toString().contains(title));
        tapRow(list(home, R.id.tasklist), title);
        return openNext(home);
    }

    /** Publishes the post screen's homework and waits for it to head the teacher's list. */
    static void publish(Activity post, Activity home, String title) {
        clickText(post.findViewById(R.id.titleBar), "发布");
        waitForToast("发布成功");
        returnResult(post, home);
        waitFor("the new homework is listed", () -> rows(list(home, R.id.tasklist)).toString().startsWith("[" + title));
    }

    HomeworkTestSupport() {
    }
}
