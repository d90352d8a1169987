package com.cloud.classroom.homework;

import static com.cloud.classroom.homework.HomeworkTestSupport.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Objective homework with fill-in, matching and math topics: a student does it and the teacher
 * opens it; and the teacher's remark panel on the seeded oral homework 说说解题思路.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTopicsRemarkTest {

    @BeforeClass
    public static void start() {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Test
    public void teacherSendsWorkBackWithARemarkTheStudentReads() {
        HomeActivity teacherHome = homeworkTabAs("teacher1");
        waitFor("the published list loads", () -> rows(list(teacherHome, R.id.tasklist)).toString().contains("说说解题思路"));
        tapRow(list(teacherHome, R.id.tasklist), "说说解题思路");
        Activity check = openNext(teacherHome);
        waitForText(check, "已读(1人)");
        clickText(check, "刘小红");
        Activity detail = openNext(check);
        waitForText(detail, "先算乘法再算加法");

        // the remark, the mark on the panel, and 打回 (send back)
        type(detail, R.id.teacher_assignment_content, "第3题再算一遍");
        type(detail, R.id.replay_content, "需订正");
        click(detail.findViewById(R.id.homework_teacher_ding));
        waitFor("the work is sent back", detail::isFinishing);

        HomeActivity home = homeworkTabAs("student2");
        waitFor("the student's list loads", () -> rows(list(home, R.id.tasklist)).toString().contains("说说解题思路"));
        assertTrue(rows(list(home, R.id.tasklist)).get(0).contains("需订正 评分:需订正"));
        tapRow(list(home, R.id.tasklist), "说说解题思路");
        Activity doing = openNext(home);
        waitForText(doing, "第3题再算一遍");
    }
}
