package com.cloud.classroom.evaluating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A self test of fill-in, matching and math topics, done through their views with the timer running; a wrong link makes the match wrong. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a typed answer's line height and the blank's 9-patch padding are measured as a device draws them
public class EvaluatingSelfTopicsTest extends EvaluatingTestSupport {
    @Test
    public void aStudentFillsInMatchesAndCalculatesAndSeesTheResult() throws Exception {
        Activity test = startTest(chooseChapter("student1", "第三单元 测量"));
        answer(test, "A3", "B2", "C1"); // B and C linked wrongly
        assertTrue(screenText(test.getWindow().getDecorView()).contains("当前第3题,共3题"));
        String left = ((TextView) test.findViewById(R.id.time_ticker)).getText().toString();
        assertTrue(left, left.matches("0[0-2]:[0-5]\\d") && !left.equals("00:00"));

        clickText(test, "完成");
        idle(3);
        answerDialog(true);
        idle(30);
        assertEquals("答对2题\n答错1题", dialogMessage());
    }

    /** Types 10 and 1000 into the fill-in topic's blanks, links the match as given ("A3": A to 3), enters 42 on the math keyboard. */
    private static void answer(Activity screen, String... links) throws Exception {
        ViewPager pager = screen.findViewById(R.id.topic_viewpager);
        ViewGroup blanks = topicPage(pager, 1).findViewById(R.id.fillblank_content_view);
        assertTrue(screenText(blanks), screenText(blanks).startsWith("1\n米\n=\n分\n米\n，"));
        String[] typed = {"10", "1000"};
        for (int i = 0, b = 0; i < blanks.getChildCount(); i++) {
            if (!(blanks.getChildAt(i) instanceof EditText)) continue;
            EditText blank = (EditText) blanks.getChildAt(i);
            blank.setText(typed[b++]);
            int inside = blank.getHeight() - blank.getPaddingTop() - blank.getPaddingBottom();
            assertTrue("the typed answer (a line of " + blank.getLineHeight() + " px) fits its box (" + inside + " px inside)", inside >= blank.getLineHeight());
        }
        nextTopic(screen);
        // A point on the left, then its partner on the right.
        View match = topicPage(pager, 2).findViewById(R.id.match_view);
        for (String link : links) {
            click(linkPoint(match.findViewById(R.id.left_view), link.substring(0, 1)));
            click(linkPoint(match.findViewById(R.id.right_view), link.substring(1)));
        }
        nextTopic(screen);
        View math = topicPage(pager, 3).findViewById(R.id.math_view);
        clickText(math.findViewById(R.id.arithmetic_keyboard_view), "4");
        clickText(math.findViewById(R.id.arithmetic_keyboard_view), "2");
        assertTrue(screenText(math), screenText(math).contains("2\n5\n+\n1\n7\n=\n42\n"));
        Thread.sleep(800); // the screen drops a second tap within 800 ms
    }
}
