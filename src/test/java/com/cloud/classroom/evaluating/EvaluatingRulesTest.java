/*
 * Two self-test rules. When the countdown runs out, the unanswered paper goes to a time-up dialog
 * and is scored with every topic wrong. A paper with nothing answered is not submitted when 完成 is
 * tapped; a toast shows instead.
 */
package com.cloud.classroom.evaluating;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rules the self test rests on when its time runs out and when nothing is answered. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatingRulesTest extends EvaluatingTestSupport {
    @Test
    public void whenTheTimeIsUpTheUnansweredPaperIsSubmittedAndScored() throws Exception {
        Activity test = startTest(chooseChapter("student1", "第一单元 时、分、秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121)); // the book's screen gives a minute a topic
        // Two topics at a minute each run out at 120 s, and the extra second lets the last tick
        // reach 00:00.
        assertEquals("00:00", ((TextView) test.findViewById(R.id.time_ticker)).getText().toString());
        assertEquals("时间到！请确认提交。", dialogMessage());
        answerDialog(true);
        idle(30);
        // Confirming the time-up dialog scores both unanswered topics as wrong.
        assertEquals("答对0题\n答错2题", dialogMessage());
    }

    @Test
    public void aPaperWithNothingAnsweredIsNotSubmittedByHand() throws Exception {
        Activity test = startTest(chooseChapter("student1", "第三单元 测量"));
        // The last-click record is cleared first, so the tap on 完成 below counts.
        forgetLastClick();
        clickText(test, "完成");
        idle(3);
        assertEquals("您还没有答题", ShadowToast.getTextOfLatestToast());
    }
}
