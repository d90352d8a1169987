package com.cloud.classroom.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.activity.homework.HomeWorkNeedCorrectActivity;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The seeded written homework 口算练习一: a student submits it, the teacher checks the class,
 * picks from the students that need correcting and corrects one with a remark; the parent
 * looks at the child's homework, and at the topics of his objective homework 时分秒选择题.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkCheckTest extends HomeworkTestSupport {

    @Test
    public void studentSubmitsTeacherCorrectsAndCountsParentLooks() {
        // the student does it and submits (after confirming)
        HomeActivity home = homeworkTabAs("student1");
        waitFor("the student's list loads", () -> rows(list(home, R.id.tasklist)).toString().contains("口算练习一"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()); // the server publishes its seed today
        assertTrue(rows(list(home, R.id.tasklist)).toString().contains("口算练习一 王老师 发布于:" + today + " 书面作业  数学 截止时间:2099-12-31 待做"));
        // she marks it 重点 by its row's key mark; the title bar's word 重点 then lists her marked homework only
        clickInRow(home, "口算练习一", R.id.homework_list_emphases);
        waitFor("the mark is saved", () -> task(home, "口算练习一").getIsEmphases() == 1);
        clickText(home.findViewById(R.id.homeworkTitleBar), "重点");
        waitFor("only the marked homework is listed", () -> rows(list(home, R.id.tasklist)).size() == 1
                && task(home, "口算练习一") != null && task(home, "口算练习一").getIsEmphases() == 1);
        tapRow(list(home, R.id.tasklist), "口算练习一");
        Activity doing = openNext(home);
        waitForText(doing, "内容:完成课本第12页的口算题");
        type(doing, R.id.student_assignment_content, "12页口算做完了");
        clickText(doing.findViewById(R.id.titleBar), "提交");
        assertTrue(answerDialog(true).contains("是否交作业"));
        waitForToast("作业提交成功");
        assertTrue(doing.isFinishing());

        // the teacher checks the class: two to correct; 刘小红's work opens
        HomeActivity teacherHome = homeworkTabAs("teacher1");
        Activity check = openTask(teacherHome, "口算练习一");
        waitForText(check, "批改(2人)");
        clickText(check, "刘小红");
        Activity detail = openNext(check);
        waitForText(detail, "已完成口算题");

        // the need-correct list offers both; the teacher picks 张小明 and sees his answer
        clickText(detail, "下一位");
        Activity need = openNext(detail);
        assertTrue(need instanceof HomeWorkNeedCorrectActivity);
        assertEquals("[张小明, 刘小红]", rows((GridView) need.findViewById(R.id.homework_student_grid)).toString());
        clickText(need, "张小明");
        returnResult(need, detail);
        waitForText(detail, "12页口算做完了");

        // corrects it with a remark; the next one in the queue opens, and after her the screen closes
        type(detail, R.id.replay_content, "优");
        click(detail.findViewById(R.id.homework_teacher_pass));
        waitForText(detail, "已完成口算题");
        assertTrue(screenText(detail).contains("刘小红的作业"));
        type(detail, R.id.replay_content, "良");
        click(detail.findViewById(R.id.homework_teacher_pass));
        waitFor("the corrections are saved", detail::isFinishing);
        returnResult(detail, check);
        waitForText(check, "完成(2人)");
        assertTrue(screenText(check).contains("批改(0人)"));
        clickText(check, "返回"); // the list counts them as the check screen: none waits, no badge
        returnResult(check, teacherHome);
        waitFor("the list reloads", () -> rows(list(teacherHome, R.id.tasklist)).contains("口算练习一 王老师 发布于:" + today + " 书面作业  数学 截止时间:2099-12-31 待批0人 未做0人"));

        // the parent of 张小明 sees it submitted and opens it
        HomeActivity parentHome = homeworkTabAs("parent1");
        Activity look = openTask(parentHome, "口算练习一");
        waitForText(look, "张小明的书面作业");
        waitForText(look, "12页口算做完了");
    }

    /** The homework of this title in the homework tab's list, or null. */
    private static PublishTaskThreeTypeBean task(Activity home, String title) {
        android.widget.ListAdapter tasks = list(home, R.id.tasklist).getAdapter();
        for (int i = 0; i < tasks.getCount(); i++) {
            if (tasks.getItem(i) instanceof PublishTaskThreeTypeBean && title.equals(((PublishTaskThreeTypeBean) tasks.getItem(i)).getTitle())) {
                return (PublishTaskThreeTypeBean) tasks.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void parentOpensTheChildsAnsweredTopics() {
        // 张小明 hands 时分秒选择题 in with the second topic wrong
        serverPost("homework/record/savehwkTextThreeType", "userId", "2001", "taskId", "802",
                "items", "[{\"id\":\"e1\",\"selectionIds\":\"e1-A\"},{\"id\":\"e2\",\"selectionIds\":\"e2-A\"}]");
        HomeActivity home = homeworkTabAs("parent1");
        Activity look = openTask(home, "时分秒选择题");
        waitForText(look, "查看题目");
        clickText(look, "查看题目");
        Activity topics = openNext(look);
        waitForText(topics, "回答错误");
        assertTrue(screenText(topics).contains("查看错题"));
        assertFalse(screenText(topics).contains("完成"));
    }
}
