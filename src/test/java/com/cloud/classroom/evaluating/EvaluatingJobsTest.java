/*
 * Robolectric tests of evaluating flows against the replacement server, each starting from a
 * student's home screen. One flow is a self test chosen by chapter, answered once and scored.
 * Another is an oral reading product whose record button, share button and rank-list praise are
 * exercised. The last opens the same reading screen after the server is stopped. Calls to idle
 * with a count let queued replies arrive before the checks on screen text, toasts and dialogs. The
 * offline test restarts the server in a finally block so later tests can reach it again.
 */
package com.cloud.classroom.evaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.HomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The evaluating jobs, run from the home screen of a student logged in on the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatingJobsTest extends EvaluatingTestSupport {
    @Test
    public void aStudentChoosesABookDoesASelfTestAndSeesTheResult() throws Exception {
        // Selecting all chapters lists each chapter with its topic count and gives a total of 6
        // topics.
        Activity choose = chooseChapter("student1", "全选");
        assertTrue(screenText(choose), screenText(choose).contains("第一单元 时、分、秒\n2题"));
        assertEquals("共6题，做", ((TextView) choose.findViewById(R.id.total_number_text)).getText().toString());
        Activity test = startTest(choose);
        // The server draws the paper's topics in random order: answer the first one rightly.
        String first = ((TextView) test.findViewById(R.id.choice_title_text)).getText().toString();
        // The first topic is one of two known questions. The right option text is 600 for the
        // addition and 60 otherwise.
        String right = first.contains("356+244") ? "600" : "60";
        assertTrue(screenText(test.getWindow().getDecorView()).contains("当前第1题,共6题"));
        ListView options = (ListView) test.findViewById(R.id.choice_option_listview);
        // The option rows are scanned by their text, and only the matching row's check box is
        // tapped.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (right.equals(((TextView) options.getChildAt(i).findViewById(R.id.do_objective_option_text)).getText().toString())) {
                click(options.getChildAt(i).findViewById(R.id.do_objective_option_check_state));
            }
        }
        clickText(test, "完成");
        // After 完成 the confirm dialog is accepted. With one right answer out of six, the result
        // reads 1 right and 5 wrong.
        idle(3);
        answerDialog(true);
        idle(30);
        assertEquals("答对1题\n答错5题", dialogMessage());
    }

    @Test
    public void aStudentReadsAChapterAloudAndPraisesAReadingOnTheRankList() throws Exception {
        HomeActivity home = homeAs("student1");
        Activity oral = openProduct(home, "英语口语评测 三年级");
        idle(30);
        // The grid is a pull-to-refresh wrapper, and its inner adapter view holds the product
        // rows.
        AdapterView<?> oralList = (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) oral.findViewById(R.id.textbook_grid)).getRefreshableView();
        assertEquals("英语口语评测 三年级\n评测\n课内\n", screenText(oralList));
        clickText(oralList, "英语口语评测 三年级");
        Activity chapters = openNext(oral);
        idle(30);
        ListView chapterList = (ListView) chapters.findViewById(R.id.aiengine_iflytek_list);
        assertEquals("Module 1 Hello\nModule 2 My family\n", screenText(chapterList));
        clickText(chapterList, "Module 1 Hello");

        Activity speech = openNext(chapters);
        idle(30);
        String sentences = screenText(speech);
        assertTrue(sentences, sentences.contains("Hello, I'm Sam.\n你好，我是萨姆。\nGood morning, Ms Smart.\n早上好，斯玛特女士。"));
        // No recording file exists, so recording reports that no sound was caught. Sharing is then
        // refused because some sentences are still unscored.
        clickText(speech, "录音");
        idle(3);
        assertEquals("没有录到声音", ShadowToast.getTextOfLatestToast());
        clickText(speech, "分享");
        assertEquals("还有没有评测的语句", ShadowToast.getTextOfLatestToast());

        clickText(speech, "排行");
        Activity rank = openNext(speech);
        idle(30);
        ListView ranks = ((PullToRefreshListView) rank.findViewById(R.id.speechevaluation_rank_list)).getRefreshableView();
        assertEquals("刘小红\n东城实验小学\n86\n播放\n赞\n1\n", screenText(ranks));
        // Praising the only rank row raises its count from 1 to 2 once the reply arrives.
        clickInRow(rank, "刘小红", R.id.speech_praise);
        idle(30);
        assertEquals("刘小红\n东城实验小学\n86\n播放\n赞\n2\n", screenText(ranks));
    }

    @Test
    public void aStudentOfflineTapsTheReadingButtonsOfAChapterThatDidNotLoad() throws Exception {
        Activity oral = openProduct(homeAs("student1"), "英语口语评测 三年级");
        idle(30);
        clickText(oral, "英语口语评测 三年级");
        Activity chapters = openNext(oral);
        idle(30);
        server.stop(); // the phone goes offline
        try {
            clickText(chapters, "Module 1 Hello");
            Activity speech = openNext(chapters);
            idle(30);
            clickText(speech, "原音");
            clickText(speech, "录音");
            // The sentence list never loaded, so the reload prompt shows. The 原音 and 录音 buttons
            // stay on screen after being tapped.
            assertTrue(screenText(speech), screenText(speech).contains("无网络连接\n点击屏幕重新加载\n原音\n录音"));
        } finally {
            // The server is restarted in finally, so a failed assertion does not leave later tests
            // without it.
            startServer();
        }
    }
}
