/*
 * Robolectric test of the question bank's match, fill-in and math topics in objective homework.
 * The teacher picks the 测量 chapter, adds all its topics and opens the match topic's answer
 * preview. The lines the preview draws are checked by reading the match view's private line list
 * through reflection. The homework is then published, and reposting it must start from the same
 * three topics.
 */
package com.cloud.classroom.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.activity.homework.DateBaseMatchPreviewActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The question bank's fill-in, match and math topics: the teacher previews the match answer and publishes them. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkBankMatchPreviewTest extends HomeworkTestSupport {

    /** The lines the match view draws. */
    @SuppressWarnings("unchecked")
    private static java.util.List<com.cloud.classroom.bean.LinkViewBean> lines(Activity activity) {
        // Reads the private field linkLineBeanList of the LinkView found in the given screen. Any
        // reflection failure is rethrown unchecked, so the test fails at that point.
        try {
            java.lang.reflect.Field field = com.cloud.classroom.ui.LinkView.class.getDeclaredField("linkLineBeanList");
            field.setAccessible(true);
            return (java.util.List<com.cloud.classroom.bean.LinkViewBean>) field.get(activity.findViewById(R.id.match_link_view));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void teacherPreviewsTheMatchAnswerAndPublishesTheNewTopicTypes() {
        HomeActivity home = homeworkTabAs("teacher1");
        Activity post = newHomework(home, R.id.new_objective_homework);
        clickText(post, "全选");
        type(post, R.id.homework_title, "测量练习");
        click(post.findViewById(R.id.teacher_homework_questions));
        clickText(post.findViewById(R.id.homework_objective_container).findViewById(R.id.titleBar), "添加");
        Activity bank = openNext(post);
        waitForText(bank, "1.1分=（ ）秒");

        // the chapter 第三单元 测量 from the bank's chapter popup
        click(bank.findViewById(R.id.teacher_homework_chapter));
        // The chapter list sits in the latest popup window shown by the application, not in the
        // bank screen's own views.
        ListView chapters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.discipline_list);
        tapRow(chapters, "第三单元 测量");
        waitForText(bank, "把物体和合适的长度单位连起来");
        RecyclerView topics = (RecyclerView) bank.findViewById(R.id.database_recyclerview);
        click(topics.getChildAt(0).findViewById(R.id.objective_database_view)); // 全选
        clickText(bank.findViewById(R.id.titleBar), "完成");
        returnResult(bank, post);
        waitForText(post, "1米=10分米，1千米=1000米");

        // the match topic's answer
        clickText(post, "正确答案：点击查看");
        Activity preview = openNext(post);
        assertTrue(preview instanceof DateBaseMatchPreviewActivity);
        // The preview's text lists the topic's left column (A to C) before its right column (1 to
        // 3).
        assertEquals("返回\n查看答案\n1.把物体和合适的长度单位连起来\n正确答案：\nA\n一支铅笔长18\nB\n一张床长2\nC\n一条公路长50\n1\n米\n2\n千米\n3\n厘米\n",
                screenText(preview));
        // the right answer drawn as lines from left row to right row (of three): A-厘米, B-米, C-千米
        int height = preview.findViewById(R.id.left_view).getHeight();
        java.util.List<String> drawn = new java.util.ArrayList<String>();
        for (com.cloud.classroom.bean.LinkViewBean line : lines(preview)) {
            // Turns each line's start and end heights into row numbers out of three equal rows, as
            // y × 3 / height. For example, with a height of 300, startY 50 gives row 0 and endY
            // 250 gives row 2, so the line reads 0-2, which is A to 厘米. Lines not marked correct
            // get a " wrong" suffix.
            drawn.add((int) (line.startY * 3 / height) + "-" + (int) (line.endY * 3 / height) + (line.isCorrect ? "" : " wrong"));
        }
        assertEquals("[0-2, 1-0, 2-1]", drawn.toString());

        click(post.findViewById(R.id.question_complete));
        // The count confirms that all three of the chapter's topics were taken over.
        waitForText(post, "继续编辑(已选择了3题)");
        publish(post, home, "测量练习");

        // published with its three topics: posting it again starts from them
        tapRow(list(home, R.id.tasklist), "测量练习");
        Activity check = openNext(home);
        // The check screen lists two students who have not yet done the new homework.
        waitForText(check, "未做(2人)");
        // 再次发布 opens a new post screen that starts from the published homework's topics.
        clickText(check.findViewById(R.id.titleBar), "再次发布");
        Activity again = openNext(check);
        waitForText(again, "继续编辑(已选择了3题)");
        click(again.findViewById(R.id.teacher_homework_questions));
        waitForText(again, "1米=10分米，1千米=1000米");
        assertTrue(screenText(again).contains("把物体和合适的长度单位连起来"));
    }
}
