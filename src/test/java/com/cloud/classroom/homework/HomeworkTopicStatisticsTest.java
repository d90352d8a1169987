/*
 * Runs one objective homework from the student's answers to the teacher's per-topic statistics.
 * answer finds a topic by its title text and ticks the check mark beside one of its options, and
 * nextTopic moves between the two topics. The teacher's list, the check screen and the statistics
 * are each waited for, since they load after their screens open.
 */
package com.cloud.classroom.homework;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.activity.homework.HomeWorkTopicStatisticsActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The seeded objective homework 时分秒选择题: a student answers it, the teacher sees the class state and the statistics per topic. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTopicStatisticsTest extends HomeworkTestSupport {

    /** Ticks the option of the topic whose title is given. */
    private static void answer(Activity activity, String topic, String option) {
        // The title's parent is the topic view, so the option search stays inside that topic. The
        // option text's parent row holds its check mark.
        View topicView = (View) findText(activity.getWindow().getDecorView(), topic).getParent();
        click(((View) findText(topicView, option).getParent()).findViewById(R.id.do_objective_option_check_state));
    }

    @Test
    public void studentAnswersTeacherSeesTheStatisticsPerTopic() {
        HomeActivity home = homeworkTabAs("student1");
        Activity doing = openTask(home, "时分秒选择题");
        // The pager starts on the first of the two topics.
        waitForText(doing, "当前第1题,共2题");
        answer(doing, "1.1分=（ ）秒", "60");
        nextTopic(doing);
        answer(doing, "2.1时=（ ）分", "60");
        clickText(doing.findViewById(R.id.titleBar), "完成");
        assertTrue(answerDialog(true).contains("是否交作业"));
        waitForToast("作业提交成功");

        HomeActivity teacherHome = homeworkTabAs("teacher1");
        // Only the start and the end of the row are matched, leaving its middle free.
        waitFor("the list counts her as done", () -> rows(list(teacherHome, R.id.tasklist)).stream().anyMatch(r -> r.startsWith("时分秒选择题 ") && r.endsWith("完成1人 未做1人")));
        Activity check = openTask(teacherHome, "时分秒选择题");
        waitForText(check, "完成(1人)");
        assertTrue(screenText(check).contains("未做(1人)\n刘小红"));

        click(check.findViewById(R.id.job_statistics_btn));
        Activity statistics = openNext(check);
        // Two rows, one per topic, mean the counts have arrived.
        waitFor("the topics are counted", () -> rows(list(statistics, R.id.homework_statistical_results_list)).size() == 2);
        assertTrue(screenText(statistics).contains("三年级一班的作业统计,已完成1人"));
        // The first topic's row opens that topic's own statistics screen.
        tapRow(list(statistics, R.id.homework_statistical_results_list), "第1题");
        Activity topic = openNext(statistics);
        assertTrue(topic instanceof HomeWorkTopicStatisticsActivity);
        // both topics were answered rightly, so the student stands under 正确 and none under 错误
        waitForText(topic, "错误(0)\n正确(1)");
    }
}
