/*
 * Walks one evaluation homework through four accounts in turn. The teacher builds and publishes
 * it, the first student reads it and submits, the teacher checks the score, the student and the
 * parent see it, and the second student starts it from a push. Each account gets a fresh home
 * screen from homeworkTabAs. The task bean read off the teacher's list carries the ids that the
 * push payload reuses. readAndFinish supplies the spoken input: it writes one recording file per
 * sentence before each record tap, so the scores follow from the loudness rows passed in.
 */
package com.cloud.classroom.homework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.IflytekSpeechActivity;
import com.cloud.classroom.activity.homework.StudentDoHomeWorkActivity;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.evaluating.EvaluatingSpeechResultTest;
import com.cloud.classroom.upload.UpLoadFileService;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Speech-evaluation homework: the English teacher posts a chapter of the English book, the student
 * reads its sentences to the engine and finishes, the teacher's check, the student and the parent
 * see his score.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkSpeechTest extends HomeworkTestSupport {

    @Test
    public void teacherPostsAChapterStudentReadsItTeacherSeesTheScore() throws Exception {
        HomeActivity home = homeworkTabAs("teacher2"); // 李老师 teaches English, nothing published yet
        clickText(home.findViewById(R.id.homeworkTitleBar), "布置作业");
        // The 布置作业 button opens a popup of homework kinds; the application's latest popup window
        // is that one, and the evaluation entry is picked from it.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.new_evaluating_homework));
        Activity post = openNext(home);
        waitForText(post, "三年级二班");
        // 三年级二班 showing means the class list has loaded. Picking 三年级一班 then loads its students,
        // and 张小明 is waited for before 全选 ticks them all.
        RecyclerView classes = (RecyclerView) post.findViewById(R.id.class_recyclerview);
        clickText(classes, "三年级一班");
        waitForText(post, "张小明");
        clickText(post, "全选");
        click(post.findViewById(R.id.teacher_homework_book));
        // The discipline_list view held here serves both pickers: after the chapter button it is
        // refilled with chapters, which is why the chapter wait reads this same reference.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.discipline_list);
        waitFor("the books load", () -> rows(choices).toString().contains("英语 三年级上册"));
        tapRow(choices, "英语 三年级上册");
        click(post.findViewById(R.id.teacher_homework_chapter));
        waitFor("the chapters load", () -> rows(choices).toString().contains("Module 1 Hello"));
        tapRow(choices, "Module 1 Hello");
        click(post.findViewById(R.id.speech_goto_chapter)); // the teacher hears the chapter first
        // Only the chapter's first sentence is waited for; the post screen stays open underneath
        // for the title and publishing steps below.
        waitForText(openNext(post), "Good morning, Ms Smart.");
        type(post, R.id.homework_title, "Module 1 跟读");
        publish(post, home, "Module 1 跟读");
        assertTrue(rows(list(home, R.id.tasklist)).get(0).contains("评测作业"));
        // Adapter position 1, past the list's header view, is read as the new task that heads the
        // rows; its id, receipt and discipline code are sent in the push at the end.
        PublishTaskThreeTypeBean task = (PublishTaskThreeTypeBean) list(home, R.id.tasklist).getAdapter().getItem(1);

        HomeActivity studentHome = homeworkTabAs("student1");
        Activity speech = openTask(studentHome, "Module 1 跟读");
        assertTrue(speech instanceof IflytekSpeechActivity);
        Activity result = readAndFinish(speech, new double[][] { { 0.3, 0.3, 0.002 }, { 0.3, 0.3, 0.3, 0.3 } });
        // Each sentence shows its text, translation and score: 69 for the sentence with the quiet
        // word, 100 for the one read evenly.
        assertTrue(screenText(speech).contains("Hello, I'm Sam.\n你好，我是萨姆。\n69\nGood morning, Ms Smart.\n早上好，斯玛特女士。\n100"));
        assertTrue(screenText(result).contains("84分")); // the last word of the first sentence was too quiet
        // The result screen's answer goes back to the speech screen, and only then is the 提交成功
        // toast awaited.
        returnResult(result, speech);
        waitForToast("提交成功");

        HomeActivity checkHome = homeworkTabAs("teacher2");
        Activity check = openTask(checkHome, "Module 1 跟读");
        // The check screen lists finished students with submit time and score, then those not
        // done; 刘小红 has not read yet at this point.
        waitForText(check, "完成(1人)\n姓名\n提交时间\n评分\n张小明");
        assertTrue(screenText(check).contains("84\n未做(1人)\n刘小红"));
        click((View) findText(check.getWindow().getDecorView(), "张小明").getParent());
        Activity work = openNext(check);
        waitForText(work, "张小明的作业\n分享\n评分:84");

        HomeActivity studentAgain = homeworkTabAs("student1");
        waitFor("the student's list loads", () -> rows(list(studentAgain, R.id.tasklist)).toString().contains("Module 1 跟读"));
        // The list loads after the tab opens, so it is awaited first; the task's row then ends
        // with the done mark, the score and 重点.
        assertTrue(rows(list(studentAgain, R.id.tasklist)).get(0).endsWith("已完成 评分:84 重点"));
        tapRow(list(studentAgain, R.id.tasklist), "Module 1 跟读");
        Activity look = openNext(studentAgain);
        waitForText(look, "查看题目");
        // The done task's attachment button opens the chapter again, for viewing only.
        click(look.findViewById(R.id.goto_homework_attach));
        waitForText(openNext(look), "Good morning, Ms Smart.");
        HomeActivity parent = homeworkTabAs("parent1");
        waitFor("the parent's list loads", () -> rows(list(parent, R.id.tasklist)).toString().contains("Module 1 跟读"));
        assertTrue(rows(list(parent, R.id.tasklist)).get(0).endsWith("张小明 评分:84"));

        // 刘小红 taps the push of the new homework, which opens the homework screen, and starts the evaluation there
        loginAs("student2");
        // The push names the task by the bean's id, receipt and discipline code, with taskType
        // evaluation. It must open the homework screen, not the speech screen that the list
        // opened.
        Activity doing = openPush("{\"title\":\"新作业\",\"description\":\"Module 1 跟读\",\"custom_content\":{\"push_xueduoduo\":{\"model\":\"push_task\","
                + "\"taskId\":\"" + task.getTaskId() + "\",\"receipt\":\"" + task.getReceipt() + "\",\"taskType\":\"evaluation\",\"disciplineCode\":\"" + task.getDisciplineCode() + "\"}}}");
        assertTrue(doing instanceof StudentDoHomeWorkActivity);
        waitForText(doing, "开始评测");
        click(doing.findViewById(R.id.goto_homework_attach));
        Activity reading = openNext(doing);
        // Every word is even this time. The result goes back to the reading screen first, then the
        // reading screen's result goes to the homework screen.
        returnResult(readAndFinish(reading, new double[][] { { 0.3, 0.3, 0.3 }, { 0.3, 0.3, 0.3, 0.3 } }), reading);
        returnResult(reading, doing);
        waitForText(doing, "答题完毕"); // the reading came back to the homework screen as its attachment
    }

    /** Reads each sentence to the engine (the device's recording, a word's loudness each), taps 完成; the result screen uploads. */
    private static Activity readAndFinish(Activity speech, double[][] loudness) throws Exception {
        // The second sentence's text shows once the sentence list is filled, so the row views
        // exist for the clicks below.
        waitForText(speech, "Good morning, Ms Smart.");
        RecyclerView rows = (RecyclerView) speech.findViewById(R.id.speechevaluation_recyclerview);
        for (int i = 0; i < loudness.length; i++) {
            // Selects sentence i, writes its recording file, then taps record, so the file exists
            // before the tap. Row i reads file number i + 1: the first row pairs with c321_s1.wav.
            click(rows.getChildAt(i).findViewById(R.id.speechevaluation_view));
            EvaluatingSpeechResultTest.writeRecording(new File(ClassRoomApplication.getInstance().getSdFileManager()
                    .getAiEngineAudioPath(), "_c321/c321_s" + (i + 1) + ".wav"), loudness[i]);
            click(speech.findViewById(R.id.speech_evaluation_record));
        }
        click(speech.findViewById(R.id.speech_finish));
        Activity result = openNext(speech);
        // Robolectric does not run started services by itself; runStartedServices runs the upload
        // service, and the wait lasts until at least one has run.
        waitFor("the system runs the upload service that the result screen starts", () -> runStartedServices(UpLoadFileService.class) > 0);
        // The result screen finishes once the upload is done, so its finishing marks the end of
        // the upload.
        waitFor("the reading is uploaded", result::isFinishing);
        return result;
    }
}
