package com.cloud.classroom.evaluating;

import static com.cloud.classroom.evaluating.EvaluatingJobsTest.laidOut;
import static com.cloud.classroom.evaluating.EvaluatingJobsTest.login;
import static com.cloud.classroom.evaluating.EvaluatingJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A self test of fill-in, matching and math topics, done through their views with the timer running. */
@RunWith(RobolectricTestRunner.class)
public class EvaluatingSelfTopicsTest extends AppTestSupport {
    @Test
    public void aStudentFillsInMatchesAndCalculatesAndSeesTheResult() throws Exception {
        Activity home = login("student1");
        ((HomeActivity) home).switchHomeMenu(3, true);
        idle(30);
        home.findViewById(R.id.evaluating_choose_discipline).performClick();
        shadowOf((ListView) popup().findViewById(R.id.discipline_list)).performItemClick(1);
        idle(30);
        ((RecyclerView) laidOut(home.findViewById(R.id.booklist_recyclerview))).getChildAt(0).findViewById(R.id.book_view).performClick();
        Activity choose = EvaluatingJobsTest.open(home);
        RecyclerView catalog = laidOut((RecyclerView) choose.findViewById(R.id.evaluating_choose_subject_recyclerview));
        assertTrue(texts(catalog), texts(catalog.getChildAt(3)).contains("第三单元 测量 | 3题"));
        catalog.getChildAt(3).findViewById(R.id.catalog_item_view).performClick();
        idle(3);
        choose.findViewById(R.id.do_subject_button).performClick();
        idle(30);

        Activity test = EvaluatingJobsTest.open(choose);
        answer(test, "A3", "B1", "C2");
        assertTrue(texts(test.getWindow().getDecorView()).contains("当前第3题,共3题"));
        String left = ((TextView) test.findViewById(R.id.time_ticker)).getText().toString();
        assertTrue(left, left.matches("0[0-2]:[0-5]\\d") && !left.equals("00:00"));

        test.findViewById(R.id.rightView_layout).performClick();
        idle(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_ok1).performClick();
        idle(30);
        assertEquals("答对3题\n答错0题", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
    }

    /** Types 10 and 1000 into the fill-in topic's blanks, links the match as given ("A3": A to 3), enters 42 on the math keyboard. */
    static void answer(Activity screen, String... links) throws Exception {
        ViewPager pager = screen.findViewById(R.id.topic_viewpager);
        ViewGroup blanks = laidOut(page(pager, 0)).findViewById(R.id.fillblank_content_view);
        assertTrue(texts(blanks), texts(blanks).startsWith("1 | 米 | = | 分 | 米 | ，"));
        String[] typed = {"10", "1000"};
        for (int i = 0, b = 0; i < blanks.getChildCount(); i++) {
            if (blanks.getChildAt(i) instanceof EditText) ((EditText) blanks.getChildAt(i)).setText(typed[b++]);
        }
        screen.findViewById(R.id.topic_next).performClick();
        idle(3);
        // A point on the left, then its partner on the right.
        View match = laidOut(page(pager, 1)).findViewById(R.id.match_view);
        for (String link : links) {
            point(match.findViewById(R.id.left_view), link.substring(0, 1)).performClick();
            point(match.findViewById(R.id.right_view), link.substring(1)).performClick();
        }
        screen.findViewById(R.id.topic_next).performClick();
        idle(3);
        View math = laidOut(page(pager, 2)).findViewById(R.id.math_view);
        math.findViewById(R.id.keyboard_button4).performClick();
        math.findViewById(R.id.keyboard_button2).performClick();
        assertTrue(texts(math), texts(math).contains("2 | 5 | + | 1 | 7 | = | 42 | "));
        Thread.sleep(800); // the homework screen drops a second tap within 800 ms
    }

    /** The page of the pager that shows topic n. */
    static View page(ViewPager pager, int n) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            TextView[] titles = {v.findViewById(R.id.fillblank_title_text), v.findViewById(R.id.match_title_text), v.findViewById(R.id.math_title_text), v.findViewById(R.id.choice_title_text)};
            for (TextView t : titles) if (t.getText().toString().startsWith((n + 1) + ".")) return v;
        }
        throw new AssertionError("no page for topic " + (n + 1));
    }

    /** The link point of the option numbered id. */
    static View point(ViewGroup side, String id) {
        for (int i = 0; i < side.getChildCount(); i++) {
            View item = side.getChildAt(i);
            if (id.equals(((TextView) item.findViewById(R.id.adpater_number_text)).getText().toString())) return item.findViewById(R.id.adpater_link_gold);
        }
        throw new AssertionError("no option " + id);
    }
}
