/*
 * Robolectric UI tests for account screens reached after logging in: switching from a parent to a
 * linked child account, editing and saving a timetable cell, the two tabs of the wrong-answer
 * collection, self-test records, a refused member payment, and push messages that open a web page.
 * Each test uses helper steps inherited through AccountTestSupport to log in as a named account
 * and walk to a screen. It then checks visible text, toasts and the activities started next. The
 * last two tests recreate the home activity to check that a page or a tab's content is not added a
 * second time.
 */
package com.cloud.classroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.WebViewActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.login.activity.LoginActivty;
import com.melvoza.phone.PushMessageConfig;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Switching account, the timetable, records, member pay and a push message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // the lists show all their rows
public class AccountMoreTest extends AccountTestSupport {

    @Test
    public void parentSwitchesToTheLinkedChild() {
        // The switch screen is reached from parent1's settings, and the row tapped next is the
        // child linked to that account.
        Activity switching = openText(settings("parent1"), "切换账号");
        clickText(switching, "张小明");
        // The switch screen finishing marks the switch as done, so the stored user id is read only
        // after that; it must then be 2001.
        waitFor("switched", () -> switching.isFinishing());
        assertEquals("2001", UserAccountManage.getUserModule(switching).getUserId());
    }

    @Test
    public void timetableIsEditedAndSaved() {
        Activity schedule = mineRow("teacher1", "课程表");
        // The grid fills from a server reply, so editing starts only once the grid is visible.
        waitFor("timetable loaded", () -> schedule.findViewById(R.id.class_shedule_grid).isShown());
        clickText(schedule, "编辑");
        ((EditText) schedule.getWindow().getDecorView().findViewWithTag("123")).setText("科学");
        clickText(schedule, "提交");
        waitForToast("课表修改成功");
        // After the save, the view tagged 23 must show the new course text.
        waitFor("the saved course shows", () -> "科学".equals(String.valueOf(((TextView) schedule.getWindow().getDecorView().findViewWithTag("23")).getText())));
        // The saved cell's parent is compared with the row that holds period label 2. Its left
        // edge is compared with the column header 周三. Together these check that the cell sits in
        // that row and lines up under that day.
        View cell = (View) schedule.getWindow().getDecorView().findViewWithTag("23").getParent();
        assertEquals("in period 2's row", findText(cell.getRootView(), "2").getParent(), cell.getParent());
        assertEquals("under 周三", findText(cell.getRootView(), "周三").getLeft(), cell.getLeft());
    }

    @Test
    public void theWrongSubjectTabsShowSelfTestAndHomeworkMistakesApart() {
        Activity wrong = mineRow("student3", "错题集");
        // student3's one wrong answer is in a self test
        waitForText(wrong, "1分=（ ）秒");
        // The homework tab must show the empty message and must not show the self-test question,
        // so each tab lists only its own source.
        clickText(wrong, "作业错题");
        waitForText(wrong, "暂无错题");
        assertFalse(screenText(wrong).contains("1分=（ ）秒"));
    }

    @Test
    public void selfTestRecordsListTheStudentsTests() {
        Activity records = mineRow("student3", "自测记录");
        waitForText(records, "第一单元 时、分、秒");
    }

    @Test
    public void memberPayIsRefusedByTheBillingStandIn() {
        // The membership screen opens from the validity row of the user's own info. The 30元 option
        // must load before it can be tapped, and the payment ends with a failure toast.
        Activity pay = openText(userInfo("parent2"), "有效期");
        waitForText(pay, "30元");
        clickText(pay, "30元");
        waitForToast("支付失败");
    }

    @Test
    public void pushMessageOpensItsPage() {
        loginAs("teacher1");
        // The push payload from PushMessageConfig must lead straight to a WebViewActivity that
        // shows the pushed page's text.
        Activity web = openPush(PushMessageConfig.urlJsonstr);
        assertEquals(WebViewActivity.class, web.getClass());
        assertTrue(screenText(web).contains("新的URL"));
    }

    @Test
    public void pushedPageOpensOnceThoughHomeTurns() {
        loginAs("teacher1");
        // The notification's content intent is launched as a saved intent. Each started screen is
        // followed until the home screen appears, and the home screen then opens the web page.
        Activity screen = launch(shadowOf(push(PushMessageConfig.urlJsonstr).contentIntent).getSavedIntent());
        while (!(screen instanceof HomeActivity)) {
            screen = openNext(screen);
        }
        assertEquals(WebViewActivity.class, openNext(screen).getClass());
        screen.recreate(); // the phone is turned
        idle();
        // After recreation no screen is started, so the pushed page is not opened twice.
        assertNull("no screen opens again", nextStarted(screen));
    }

    @Test
    public void eachTabShowsItsPageOnceThoughHomeTurns() {
        LoginActivty login = loginAs("teacher1");
        // Services are bound before home starts. Home is built from the intent that login started,
        // through a controller, so that it can be recreated later.
        bindServices();
        ActivityController<HomeActivity> turning = Robolectric.buildActivity(HomeActivity.class, nextStarted(login)).setup();
        // The tabs are opened in the same order, ending at tab 1, both before and after
        // recreation.
        String[] tabs = { "2", "3", "4", "5", "1" };
        for (String tab : tabs) {
            openTab(turning.get(), tab);
        }
        HomeActivity home = turning.recreate().get(); // the phone is turned
        idle();
        for (String tab : tabs) {
            openTab(home, tab);
        }
        // After the second round each tab container must hold exactly one child; a count of two
        // would mean its fragment was added again on recreation. The resource entry name labels
        // which container failed.
        for (int id : new int[] { R.id.productfragment, R.id.homeworkfragment, R.id.evaluating_fragment_container, R.id.friendscirclefragment, R.id.mine_fragment_container }) {
            assertEquals(home.getResources().getResourceEntryName(id), 1, ((ViewGroup) home.findViewById(id)).getChildCount());
        }
    }
}
