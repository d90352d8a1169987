/*
 * Logs in as teacher1 and checks that all five tab labels are on the home screen, then switches
 * tabs to check which content layout is visible each time. The mine tab must show the user's name
 * once loaded, and again at once when it is chosen a second time.
 */
package com.cloud.classroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's five tabs, and the mine tab showing the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest extends AccountTestSupport {

    @Test
    public void homeTabsOpenAndMineShowsTheUser() {
        HomeActivity home = homeAs("teacher1");
        String tabs = screenText(home);
        for (String tab : new String[] {"课程", "作业", "测评", "圈子", "我的"}) {
            assertTrue(tab + " in " + tabs, tabs.contains(tab));
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_product_layout).getVisibility());
        int[] layouts = {R.id.home_homework_layout, R.id.home_evaluating_layout, R.id.home_friendscircle_layout};
        String[] names = {"作业", "测评", "圈子"};
        // tab runs from 2 to 4, so tab - 2 indexes names and layouts from 0 to 2; each of those
        // tabs must hide the product layout.
        for (int tab = 2; tab <= 4; tab++) {
            clickText(home, names[tab - 2]);
            assertEquals(View.VISIBLE, home.findViewById(layouts[tab - 2]).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.home_product_layout).getVisibility());
        }
        clickText(home, "我的");
        waitFor("mine tab shows the user", () -> screenText(home).contains("王老师"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_mine_layout).getVisibility());
        // Leaving the mine tab and coming back checks that the name is there at once, without
        // waiting.
        clickText(home, "课程");
        clickText(home, "我的");
        assertTrue("the mine tab shows the user again", screenText(home).contains("王老师"));
    }
}
