package com.cloud.classroom.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.melvoza.phone.R;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account tests: the replacement server, screens, typing, waiting for replies. */
class AccountTestSupport extends AppTestSupport {

    /** The next screen the activity (or the application) started, or null. */
    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in and opens the home screen's mine tab. */
    static HomeActivity mineTabAs(String account) {
        HomeActivity home = homeAs(account);
        clickText(home, "我的");
        return home;
    }

    /** Taps the mine tab's row of this text (课程表, 班级管理, 自测记录) and opens its screen. */
    static Activity mineRow(String account, String row) {
        return openText(mineTabAs(account), row);
    }

    /** Taps the user at the head of the mine tab and opens his own data (个人信息). */
    static Activity userInfo(String account) {
        HomeActivity home = mineTabAs(account);
        click(home, R.id.user_photo_layout);
        return openNext(home);
    }

    /** Taps the mine tab's settings button (设置) and opens the settings screen. */
    static Activity settings(String account) {
        HomeActivity home = mineTabAs(account);
        clickText(home, "设置");
        return openNext(home);
    }

    AccountTestSupport() {
    }
}
