package com.cloud.classroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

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
        loginAs("teacher1");
        bindAudioService();
        HomeActivity home = open(HomeActivity.class);
        LinearLayout menu = (LinearLayout) home.findViewById(R.id.main_menu_view);
        String tabs = screenText(home);
        for (String tab : new String[] {"课程", "作业", "测评", "圈子", "我的"}) {
            assertTrue(tab + " in " + tabs, tabs.contains(tab));
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_product_layout).getVisibility());
        int[] layouts = {R.id.home_homework_layout, R.id.home_evaluating_layout, R.id.home_friendscircle_layout};
        for (int tab = 2; tab <= 4; tab++) {
            menu.findViewWithTag(String.valueOf(tab)).performClick();
            idle();
            assertEquals(View.VISIBLE, home.findViewById(layouts[tab - 2]).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.home_product_layout).getVisibility());
        }
        menu.findViewWithTag("5").performClick();
        waitFor("mine tab shows the user", () -> screenText(home).contains("王老师"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_mine_layout).getVisibility());
        System.out.println(screenText(home));
    }

    @Test
    public void fromTheStartThroughLoginToHome() {
        // Robolectric installs the app unsigned; a device always has the signature WelcomeActivity checks
        android.content.pm.PackageInfo info = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new android.content.pm.Signature[] { new android.content.pm.Signature("30820122") };
        bindAudioService();
        com.cloud.classroom.WelcomeActivity welcome = open(com.cloud.classroom.WelcomeActivity.class);
        waitFor("the welcome delay ends", () -> welcome.isFinishing());
        android.content.Intent next = nextStarted(welcome);
        com.cloud.classroom.AdvertisingViewPagerActivity ads = open(com.cloud.classroom.AdvertisingViewPagerActivity.class, next);
        click(ads, R.id.skip_button);
        HomeActivity home = open(HomeActivity.class, nextStarted(ads));
        next = nextStarted(home);
        assertEquals(com.cloud.classroom.login.activity.LoginActivty.class.getName(), next.getComponent().getClassName());
        com.cloud.classroom.login.activity.LoginActivty login = open(com.cloud.classroom.login.activity.LoginActivty.class, next);
        type(login, R.id.login_account, "teacher1");
        type(login, R.id.login_passwrod, "123456");
        click(login, R.id.login_login);
        waitFor("login closes", () -> login.isFinishing());
        ((LinearLayout) home.findViewById(R.id.main_menu_view)).findViewWithTag("5").performClick();
        waitFor("home shows the user who logged in", () -> screenText(home).contains("王老师"));
    }
}
