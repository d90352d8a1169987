/*
 * Drives class management through the screens as logged-in accounts. A student applies to a class
 * by its active code, and teachers refuse, accept, remove, share and create classes. Each step
 * waits on screen text or a toast instead of a fixed delay, because lists and replies come back
 * from the server later. Some steps call the server directly with serverPost to set up state that
 * would otherwise need another login, such as a refused student applying again.
 */
package com.cloud.classroom.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.mine.activity.MineClassManagementActivity;
import com.cloud.classroom.phone.service.UpdateUserInfomationService;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Classes: a student asks to join by active code, the teacher audits, removes, shares and creates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // the lists show all their rows
public class AccountClassTest extends AccountTestSupport {

    /**
     * The test runs across two accounts in order: student3 applies with code 301301, then teacher1
     * handles the request. A refusal is followed by a direct reapplication, so the accept path is
     * checked on the same student.
     */
    @Test
    public void studentJoinsByActiveCodeAndTeacherAuditsAndRemoves() {
        Activity info = userInfo("student3");
        clickText(info, "班级");
        answerDialog(true); // 是否要更换班级
        // The class row first asks whether to change class; answerDialog(true) accepts, and
        // openNext follows the screen that the click started.
        Activity join = openNext(info);
        // Pressing next with the code field empty must give the empty-code toast and not send the
        // application.
        click(join, R.id.next_step);
        waitForToast("请先输入邀请码");
        type(join, R.id.enter_active_code, "301301");
        click(join, R.id.next_step);
        waitForToast("已提交申请，请等待通过审核");

        Activity manage = mineRow("teacher1", "班级管理");
        // The code row shows only once the class list has loaded, so the test polls before
        // clicking it.
        waitFor("the class's active code is listed", () -> findText(manage.getWindow().getDecorView(), "301301") != null);
        clickText(manage, "301301");
        waitFor("the student asking to join is listed", () -> screenText(manage).contains("陈小刚"));
        clickInRow(manage, "陈小刚", R.id.disagree_button); // refused, he is off the waiting list and may ask again
        waitFor("the refused request is gone", () -> screenText(manage).contains("刘小红") && !screenText(manage).contains("陈小刚"));
        // Posting activeCodeToClassInfo directly as user 2003 with the same code puts the student
        // back on the waiting list without logging in as him again.
        serverPost("users/user/activeCodeToClassInfo", "userId", "2003", "activeCode", "301301");
        // Going back and opening the code again reloads its list, so the renewed request shows.
        clickText(manage, "返回");
        waitFor("the class's active code is listed", () -> findText(manage.getWindow().getDecorView(), "301301") != null);
        clickText(manage, "301301");
        waitFor("he is waiting again", () -> screenText(manage).contains("陈小刚"));
        clickInRow(manage, "陈小刚", R.id.agree_button);
        waitForToast("提交成功");
        // The name is listed both while waiting and as a member, so membership is told by the
        // delete button in the name's parent row being shown.
        waitFor("the student is now a member", () -> {
            View row = findText(manage.getWindow().getDecorView(), "陈小刚");
            return row != null && ((View) row.getParent()).findViewById(R.id.delete_button).isShown();
        });
        // Deleting asks for confirmation; answering yes must give 删除成功 and drop the row.
        clickInRow(manage, "刘小红", R.id.delete_button);
        answerDialog(true);
        waitForToast("删除成功");
        waitFor("the removed student is gone", () -> !screenText(manage).contains("刘小红"));
    }

    /**
     * teacher2 already has the class with code 302302, so the list opens with it and creating a
     * class goes straight to the grades.
     */
    @Test
    public void teacherCreatesAClassAndSharesItsCode() {
        Activity manage = mineRow("teacher2", "班级管理");
        waitFor("the class's active code is listed", () -> findText(manage.getWindow().getDecorView(), "302302") != null);
        clickInRow(manage, "302302", R.id.share_image);
        // The share sheet is a popup. Its QQ row must lie below the sheet's middle and 取消 must end
        // at the sheet's bottom edge, leaving an empty area above the rows.
        View sheet = popup();
        int[] qq = new int[2];
        findText(sheet, "分享到QQ").getLocationInWindow(qq);
        assertTrue("the rows and 取消 sit at the bottom", qq[1] > sheet.getHeight() / 2 && findText(sheet, "取消").getBottom() == sheet.getHeight());
        click(sheet); // its centre, above the rows
        assertFalse("a tap above the rows closes the sheet", sheet.isShown());
        clickInRow(manage, "302302", R.id.share_image);
        // Choosing QQ must end in a toast starting with 分享错误.
        clickText(popup(), "分享到QQ");
        waitFor("the QQ stand-in refuses", () -> String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("分享错误"));

        clickText(manage, "添加");
        clickText(popup(), "新建班级");
        waitFor("the grades are listed", () -> findText(manage.getWindow().getDecorView(), "四年级") != null);
        // Confirming before any grade, class and subject is chosen must give 请先选择班级信息.
        clickText(manage, "确认");
        waitForToast("请先选择班级信息");
        // Grade, class and subject are chosen in this order; 四年级 and 2班 give a new class listed as
        // 4年级2班, with the grade written as a digit.
        clickText(manage, "四年级");
        clickText(manage, "2班");
        clickText(manage, "数学");
        clickText(manage, "确认");
        waitForToast("创建成功");
        waitFor("the new class's code is listed", () -> screenText(manage).contains("4年级2班"));
    }

    /**
     * The same creation as above, but the screen is built through a controller so it can be
     * recreated in the middle of choosing.
     */
    @Test
    public void aClassIsCreatedThoughTheScreenTurnsOnTheGrades() {
        HomeActivity home = mineTabAs("teacher2");
        clickText(home, "班级管理");
        // nextStarted(home) is the intent the home screen started; setup() runs the activity
        // through create, start and resume, so recreate() can be called on it later.
        ActivityController<MineClassManagementActivity> turning = Robolectric.buildActivity(MineClassManagementActivity.class, nextStarted(home)).setup();
        waitFor("the class's active code is listed", () -> findText(turning.get().getWindow().getDecorView(), "302302") != null);
        clickText(turning.get(), "添加");
        clickText(popup(), "新建班级");
        waitFor("the grades are listed", () -> findText(turning.get().getWindow().getDecorView(), "四年级") != null);
        // After recreate the old instance is gone, so later clicks go to the new one, which is
        // also stored in lastScreen.
        Activity manage = lastScreen = turning.recreate().get(); // the phone is turned
        // Idling lets the recreated screen finish loading before a grade is clicked.
        idle();
        clickText(manage, "四年级");
        clickText(manage, "2班");
        clickText(manage, "数学");
        clickText(manage, "确认");
        waitForToast("创建成功");
        waitFor("the new class's code is listed", () -> screenText(manage).contains("4年级2班"));
    }

    /**
     * A teacher registered by phone has no school, so his first class needs a city, a district and
     * a school before the grades.
     */
    @Test
    public void newTeacherChoosesRegionAndSchoolForHisClass() throws Exception {
        // a teacher who registered by phone (see AccountLoginTest) and has no school yet
        serverPost("api/sms/getCode", "phone", "13900000077", "optType", "register");
        String userId = new org.json.JSONObject(serverPost("users/auth/mobileRegister", "mobile", "13900000077", "pwd", "123456",
                "userName", "周老师", "classcode", server.smsCodeSentTo("13900000077"))).getString("userId");
        // chooseRole makes the new user a teacher; his phone number then serves as the account
        // given to mineRow.
        serverPost("users/auth/chooseRole", "userId", userId, "userType", "teacher");
        Activity manage = mineRow("13900000077", "班级管理");
        clickText(manage, "添加");
        clickText(popup(), "新建班级");
        waitFor("the cities are listed", () -> findText(manage.getWindow().getDecorView(), "北京市") != null);
        // Typing sz filters the cities by pinyin initials, leaving 深圳市 and dropping 北京市; emptying
        // the field brings back the full list.
        type(manage, R.id.search_region_edit, "sz");
        waitFor("search by pinyin", () -> screenText(manage).contains("深圳市") && !screenText(manage).contains("北京市"));
        type(manage, R.id.search_region_edit, "");
        waitFor("all cities again", () -> findText(manage.getWindow().getDecorView(), "北京市") != null);
        clickText(manage, "北京市");
        waitFor("its districts are listed", () -> findText(manage.getWindow().getDecorView(), "东城区") != null);
        // 海淀区 has no schools and shows the empty message; 返回 goes back to the districts.
        clickText(manage, "海淀区");
        waitFor("a district with no schools says so", () -> screenText(manage).contains("没有学校信息"));
        clickText(manage, "返回");
        clickText(manage, "东城区");
        waitFor("its schools are listed", () -> findText(manage.getWindow().getDecorView(), "东城实验小学") != null);
        clickText(manage, "东城实验小学");
        waitFor("the grades are listed", () -> findText(manage.getWindow().getDecorView(), "一年级") != null);
        clickText(manage, "一年级");
        clickText(manage, "1班");
        clickText(manage, "语文");
        clickText(manage, "确认");
        waitForToast("创建成功");
        waitFor("the new class's code is listed", () -> screenText(manage).contains("1年级1班"));

        // the app refreshes the account in the background: the next class is of his school, no city asked
        runStartedServices(UpdateUserInfomationService.class);
        // After the refresh the account has a school, so this second creation opens the grades
        // without asking for a city.
        clickText(manage, "添加");
        clickText(popup(), "新建班级");
        waitFor("the grades of his school are listed", () -> findText(manage.getWindow().getDecorView(), "一年级") != null);
    }
}
