/*
 * Tests three teacher1 flows on the homework tab: posting written homework, posting objective
 * homework built from the question bank, and the tab's page hiding and showing as tabs change.
 * Each flow goes through the shared steps. newHomework opens the chosen post screen with its
 * students loaded, publish submits and waits for the new task to head the list, and then the rows
 * are checked.
 */
package com.cloud.classroom.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A teacher posts homework from the homework tab: written, and built from the question bank. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTeacherPostTest extends HomeworkTestSupport {

    @Test
    public void teacherPostsWrittenHomeworkAndSeesItInThePublishedList() {
        HomeActivity home = homeworkTabAs("teacher1");
        Activity post = newHomework(home, R.id.new_written_homework);
        assertTrue(screenText(post).contains("新建书面作业"));

        // refused: no student chosen, then no title
        clickText(post.findViewById(R.id.titleBar), "发布");
        // With nothing chosen, the student check refuses first. Ticking 全选 moves the refusal on to
        // the missing title, and the screen stays open throughout.
        assertEquals("您还没有选择学生", ShadowToast.getTextOfLatestToast());
        clickText(post, "全选");
        clickText(post.findViewById(R.id.titleBar), "发布");
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());

        type(post, R.id.homework_title, "背诵古诗");
        type(post, R.id.homework_content, "背诵静夜思");
        publish(post, home, "背诵古诗");
        assertTrue(rows(list(home, R.id.tasklist)).get(0).contains("书面作业"));
        assertTrue(rows(list(home, R.id.tasklist)).get(0).endsWith("待批0人 未做2人")); // open until its end date
    }

    @Test
    public void teacherBuildsObjectiveHomeworkFromTheQuestionBankAndPublishesIt() {
        HomeActivity home = homeworkTabAs("teacher1");
        Activity post = newHomework(home, R.id.new_objective_homework);
        clickText(post, "全选");
        type(post, R.id.homework_title, "时分秒练习");
        clickText(post.findViewById(R.id.titleBar), "发布");
        // Students and title are set, so the refusal now names the missing questions.
        assertEquals("请添加题目", ShadowToast.getTextOfLatestToast());

        click(post.findViewById(R.id.teacher_homework_questions));
        clickText(post.findViewById(R.id.homework_objective_container).findViewById(R.id.titleBar), "添加");
        Activity bank = openNext(post);
        waitForText(bank, "1.1分=（ ）秒");
        assertTrue(screenText(bank).contains("第一单元 时、分、秒"));
        RecyclerView topics = (RecyclerView) bank.findViewById(R.id.database_recyclerview);
        click(topics.getChildAt(0).findViewById(R.id.objective_database_view)); // 全选
        clickText(bank.findViewById(R.id.titleBar), "完成");
        returnResult(bank, post);
        // The bank's picks come back with its result; the second question's text showing means
        // both arrived.
        waitForText(post, "2.1时=（ ）分");

        click(post.findViewById(R.id.question_complete));
        // Completing the question editing leaves a button that counts the two questions chosen in
        // the bank.
        waitForText(post, "继续编辑(已选择了2题)");
        publish(post, home, "时分秒练习");
        assertTrue(rows(list(home, R.id.tasklist)).get(0).contains("客观题作业"));
    }

    @Test
    public void teacherLeavesTheHomeworkTabAndItsListIsHiddenUntilHeComesBack() {
        HomeActivity home = homeworkTabAs("teacher1");
        waitFor("the published list loads", () -> rows(list(home, R.id.tasklist)).size() > 0);
        // The page view is kept before leaving. The same view is then checked as GONE on the mine
        // tab (tag 5) and VISIBLE back on the homework tab (tag 2).
        android.view.View page = ((android.view.ViewGroup) home.findViewById(R.id.homeworkfragment)).getChildAt(0);
        openTab(home, "5");
        assertEquals(android.view.View.GONE, page.getVisibility());
        openTab(home, "2");
        assertEquals(android.view.View.VISIBLE, page.getVisibility());
        assertTrue(list(home, R.id.tasklist).isShown());
    }
}
