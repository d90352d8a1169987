package com.cloud.classroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cloud.classroom.ClassScheduleGridActivity;
import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.LittleToolsActivity;
import com.cloud.classroom.SwitchingAccountActivity;
import com.cloud.classroom.WebViewActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.PushMessageBean;
import com.cloud.classroom.mine.activity.MinePayExpenseActivity;
import com.cloud.classroom.mine.activity.MineSelfTestRecordsActivity;
import com.cloud.classroom.mine.activity.MineWrongSubjectCollectionActivity;
import com.melvoza.phone.PushMessageConfig;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Switching account, the timetable, records, little tools, member pay and a push message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp") // the lists show all their rows
public class AccountMoreTest extends AccountTestSupport {

    @Test
    public void parentSwitchesToTheLinkedChild() {
        loginAs("parent1");
        SwitchingAccountActivity switching = open(SwitchingAccountActivity.class);
        clickText(switching, "张小明");
        waitFor("switched", () -> switching.isFinishing());
        assertEquals("2001", UserAccountManage.getUserModule(switching).getUserId());
    }

    @Test
    public void timetableIsEditedAndSaved() {
        loginAs("teacher1");
        ClassScheduleGridActivity schedule = open(ClassScheduleGridActivity.class);
        waitFor("timetable loaded", () -> schedule.findViewById(R.id.class_shedule_grid).isShown());
        click(schedule, R.id.rightView_layout);
        ((EditText) schedule.getWindow().getDecorView().findViewWithTag("123")).setText("科学");
        click(schedule, R.id.rightView_layout);
        waitForToast("课表修改成功");
        waitFor("the saved course shows", () -> "科学".equals(String.valueOf(((TextView) schedule.getWindow().getDecorView().findViewWithTag("23")).getText())));
        View cell = (View) schedule.getWindow().getDecorView().findViewWithTag("23").getParent();
        assertEquals("in period 2's row", findText(cell.getRootView(), "2").getParent(), cell.getParent());
        assertEquals("under 周三", findText(cell.getRootView(), "周三").getLeft(), cell.getLeft());
    }

    @Test
    public void theWrongSubjectTabsShowSelfTestAndHomeworkMistakesApart() {
        HomeActivity home = homeAs("student3");
        clickText(home, "我的");
        clickText(home, "错题集");
        Activity wrong = openNext(home);
        // student3's one wrong answer is in a self test
        waitForText(wrong, "1分=（ ）秒");
        clickText(wrong, "作业错题");
        waitForText(wrong, "暂无错题");
        assertFalse(screenText(wrong).contains("1分=（ ）秒"));
    }

    @Test
    public void selfTestRecordsAndWrongSubjects() throws Exception {
        HomeActivity home = homeAs("student2");
        clickText(home, "我的");
        clickText(home, "错题集");
        Activity wrong = openNext(home);
        assertTrue(wrong instanceof MineWrongSubjectCollectionActivity);
        waitFor("no wrong subjects yet", () -> screenText(wrong).contains("暂无错题"));
        MineSelfTestRecordsActivity empty = open(MineSelfTestRecordsActivity.class);
        waitFor("no self test yet", () -> screenText(empty).contains("暂无自测信息"));

        // a self test done on the evaluating screens
        String id = new org.json.JSONObject(serverPost("selftest/self/addSelfExamin", "userId", "2002", "bookId", "c311", "title", "时分秒自测"))
                .getJSONObject("result").getString("id");
        serverPost("selftest/self/studentSubmit", "userId", "2002", "selfId", id, "items", "[]");
        MineSelfTestRecordsActivity records = open(MineSelfTestRecordsActivity.class);
        waitFor("the self test is listed", () -> screenText(records).contains("时分秒自测"));
    }

    @Test
    public void littleToolsAndMemberPay() {
        loginAs("parent2");
        LittleToolsActivity tools = open(LittleToolsActivity.class);
        waitFor("little tools listed", () -> screenText(tools).contains("口算小助手"));

        MinePayExpenseActivity pay = open(MinePayExpenseActivity.class);
        waitFor("member items listed", () -> pay.findViewById(R.id.purchase_button) != null && pay.findViewById(R.id.purchase_button).isShown());
        click(pay, R.id.purchase_button);
        waitForToast("支付失败");
    }

    @Test
    public void pushMessageOpensItsPage() {
        loginAs("teacher1");
        bindServices();
        PushMessageBean push = new PushMessageBean(PushMessageConfig.urlJsonstr);
        assertTrue(push.prasePushMessageJson(RuntimeEnvironment.getApplication()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra(PushMessageBean.className, push);
        HomeActivity home = open(HomeActivity.class, intent);
        Intent next = nextStarted(home);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = open(WebViewActivity.class, next);
        assertTrue(screenText(web).contains("新的URL"));
    }
}
