package com.cloud.classroom.account;

import static com.cloud.classroom.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's five tabs, and the mine tab showing the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class AccountHomeTest {

    @BeforeClass
    public static void start() {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    @Test
    public void homeTabsOpenAndMineShowsTheUser() {
        loginAs("teacher1");
        bindAudioService();
        HomeActivity home = open(HomeActivity.class);
        LinearLayout menu = (LinearLayout) home.findViewById(R.id.main_menu_view);
        String tabs = screenText(home);
        for (String tab : new String[] {"课程", "作业", "测评", "圈子", "我的"}) {
            assertTrue(tab + " in " + tabs, tabs.contains(tab));
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_product_layout).getVisibility());
        menu.findViewWithTag("5").performClick();
        waitFor("mine tab shows the user", () -> screenText(home).contains("王老师"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_mine_layout).getVisibility());
        System.out.println(screenText(home));
    }
}
