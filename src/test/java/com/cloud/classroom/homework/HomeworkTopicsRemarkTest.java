package com.cloud.classroom.homework;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Objective homework with fill-in, matching and math topics: a student does it and the teacher
 * opens it; the teacher's remark panel on the seeded oral homework 说说解题思路; and a recording
 * handed in with the written homework 口算练习一, which has no remark panel.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTopicsRemarkTest extends HomeworkTestSupport {

    @Test
    public void teacherSendsWorkBackWithARemarkTheStudentReads() {
        HomeActivity teacherHome = homeworkTabAs("teacher1");
        // its end date has passed: the row shows the ended mark in place of the counts
        android.widget.ListView tasks = list(teacherHome, R.id.tasklist);
        waitFor("the list loads", () -> rows(tasks).toString().contains("说说解题思路"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        int at = tasks.getHeaderViewsCount() + rows(tasks).indexOf("说说解题思路 王老师 发布于:" + today + " 口头作业  数学 截止时间:2026-12-10");
        assertTrue(tasks.getAdapter().getView(at, null, tasks).findViewById(R.id.taskStateImage).getVisibility() == View.VISIBLE);
        // scrolled to it, the ended row shows none of the counts of the open row whose view it reuses
        tasks.scrollListBy(tasks.getHeight() * 3);
        idle();
        String ended = "";
        for (int i = 0; i < tasks.getChildCount(); i++) {
            ended = screenText(tasks.getChildAt(i)).contains("说说解题思路") ? screenText(tasks.getChildAt(i)) : ended;
        }
        assertTrue(ended, ended.contains("说说解题思路") && !ended.contains("未做"));
        Activity check = openTask(teacherHome, "说说解题思路");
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
        assertTrue(rows(list(home, R.id.tasklist)).toString().contains("口头作业  数学 截止时间:2026-12-10 需订正 评分:需订正"));
        tapRow(list(home, R.id.tasklist), "说说解题思路");
        Activity doing = openNext(home);
        waitForText(doing, "第3题再算一遍");
    }

    @Test
    public void teacherPlaysTheRecordingOfWrittenHomework() {
        serverPost("homework/record/savehwkTextThreeType", "userId", "2001", "taskId", "801",
                "attachUrl", "[{\"url\":\"" + server.getUrl() + "files/products/p102/m1.mp3\",\"discription\":\"朗读.mp3\"}]");
        Activity check = openTask(homeworkTabAs("teacher1"), "口算练习一");
        waitForText(check, "张小明");
        clickText(check, "张小明");
        Activity detail = openNext(check);
        waitForText(detail, "朗读.mp3");
        View board = detail.findViewById(R.id.playAudio_bottom_board);
        click(((RecyclerView) detail.findViewById(R.id.student_homework_attachment_recyclerview)).getChildAt(0).findViewById(R.id.attachment_image));
        waitFor("the player opens", board::isShown);
        click(detail, R.id.homework_audio_close);
        waitFor("the player closes", () -> !board.isShown());
    }

    @Test
    public void studentDoesFillInMatchingAndMathTopicsTeacherOpensThem() {
        HomeActivity home = homeworkTabAs("student1");
        Activity doing = openTask(home, "测量综合练习");
        waitForText(doing, "当前第1题,共3题");
        // fill-in: one box a blank, the second one wrong
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) doing.findViewById(R.id.topic_viewpager);
        ViewGroup blanks = (ViewGroup) topicPage(pager, 1).findViewById(R.id.fillblank_content_view);
        String[] typed = {"10", "100"};
        for (int i = 0, b = 0; i < blanks.getChildCount(); i++) {
            if (blanks.getChildAt(i) instanceof EditText) {
                ((EditText) blanks.getChildAt(i)).setText(typed[b++]);
            }
        }
        // matching: a point on the left, then its partner on the right
        nextTopic(doing);
        View match = topicPage(pager, 2).findViewById(R.id.match_view);
        for (String[] link : new String[][] {{"A", "3"}, {"B", "1"}, {"C", "2"}}) {
            click(linkPoint(match.findViewById(R.id.left_view), link[0]));
            click(linkPoint(match.findViewById(R.id.right_view), link[1]));
        }
        // math: 25+17 on the keyboard
        nextTopic(doing);
        View math = topicPage(pager, 3).findViewById(R.id.math_view);
        click(math.findViewById(R.id.keyboard_button4));
        click(math.findViewById(R.id.keyboard_button2));
        clickText(doing.findViewById(R.id.titleBar), "完成");
        assertTrue(answerDialog(true).contains("是否交作业"));
        waitForToast("作业提交成功");

        // the teacher opens his work from the class's list: two of three right
        HomeActivity teacherHome = homeworkTabAs("teacher1");
        Activity check = openTask(teacherHome, "测量综合练习");
        waitForText(check, "完成(1人)");
        click((View) findText(check.getWindow().getDecorView(), "张小明").getParent());
        Activity answers = openNext(check);
        waitForText(answers, "张小明\n67");
        waitForText(answers, "回答错误\n\n正确答案：\n10\n1000");
    }
}
