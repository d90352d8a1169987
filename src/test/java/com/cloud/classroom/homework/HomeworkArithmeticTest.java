package com.cloud.classroom.homework;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.activity.homework.HomeWorkDoObjectiveActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Arithmetic homework: the teacher builds it from the question bank's math topics and publishes it;
 * a student answers the seeded older one (两位数加法口算) on the arithmetic keyboard and the teacher
 * checks the answers from the class's list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkArithmeticTest extends HomeworkTestSupport {

    @Test
    public void teacherBuildsArithmeticHomeworkFromTheBank() {
        HomeActivity home = homeworkTabAs("teacher1");
        Activity post = newHomework(home, R.id.new_arithmetic_homework);
        assertTrue(screenText(post).contains("新建口算作业"));
        clickText(post, "全选");
        type(post, R.id.homework_title, "口算天天练");
        click(post.findViewById(R.id.teacher_homework_questions));
        clickText(post.findViewById(R.id.homework_objective_container).findViewById(R.id.titleBar), "添加");
        Activity bank = openNext(post);
        // the bank offers the math topics only, "?" shown as a box
        waitForText(bank, "1.25+17=□");
        assertTrue(screenText(bank).contains("第三单元 测量"));
        assertFalse(screenText(bank).contains("把物体和合适的长度单位连起来"));
        RecyclerView topics = (RecyclerView) bank.findViewById(R.id.database_recyclerview);
        click(topics.getChildAt(0).findViewById(R.id.objective_database_view)); // 全选
        clickText(bank.findViewById(R.id.titleBar), "完成");
        returnResult(bank, post);
        waitForText(post, "1. 25+17=□");

        click(post.findViewById(R.id.question_complete));
        publish(post, home, "口算天天练");
        assertTrue(rows(list(home, R.id.tasklist)).get(0).contains("口算作业"));

        // the list's date: a day picked in the date choice lists that day's homework and shows as a button, whose word opens the choice again
        View titleBar = home.findViewById(R.id.homeworkTitleBar);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        clickText(titleBar, "一周内");
        pickDay(yesterday);
        waitFor("yesterday lists no homework of today", () -> !rows(list(home, R.id.tasklist)).toString().contains("口算天天练"));
        clickText(titleBar, new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()));
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(choice.isShowing() && screenText(choice.getContentView()).contains("一周内\n一个月内\n三个月内\n选择日期"));
        pickDay(Calendar.getInstance());
        waitFor("today's homework is listed", () -> rows(list(home, R.id.tasklist)).toString().startsWith("[口算天天练"));
    }

    /** 选择日期 in the open date choice, the day set on the picker, OK. */
    private static void pickDay(Calendar day) {
        clickText(popup(), "选择日期");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void studentAnswersOnTheKeyboardTeacherChecks() {
        HomeActivity home = homeworkTabAs("student1");
        Activity doing = openTask(home, "两位数加法口算");
        assertTrue(doing instanceof HomeWorkDoObjectiveActivity);
        waitForText(doing, "1. 25+17=□");
        RecyclerView topics = (RecyclerView) doing.findViewById(R.id.objective_question_recyclerview);
        click(topics.getChildAt(0).findViewById(R.id.do_arithmetic_item_view)); // the row a tap opens the keyboard on
        View keyboard = topics.getChildAt(0).findViewById(R.id.arithmetic_keyboard_view);
        click(keyboard.findViewById(R.id.keyboard_button4));
        click(keyboard.findViewById(R.id.keyboard_button3));
        click(keyboard.findViewById(R.id.keyboard_button20)); // 删除
        click(keyboard.findViewById(R.id.keyboard_button2));
        assertTrue(screenText(topics.getChildAt(0)).contains("42"));
        clickText(doing.findViewById(R.id.titleBar), "完成");
        assertTrue(answerDialog(true).contains("是否交作业"));
        waitForToast("作业提交成功");

        HomeActivity teacherHome = homeworkTabAs("teacher1");
        Activity check = openTask(teacherHome, "两位数加法口算");
        waitForText(check, "完成(1人)\n姓名\n提交时间\n正确率\n张小明");
        click((View) findText(check.getWindow().getDecorView(), "张小明").getParent()); // the row of 完成
        Activity answers = openNext(check);
        // the student's name and score, his answer against the right one
        waitForText(answers, "张小明\n100\n1. 25+17=□\n42\n回答正确");
    }
}
