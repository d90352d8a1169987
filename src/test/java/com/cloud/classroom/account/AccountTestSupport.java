package com.cloud.classroom.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cloud.classroom.AppTestSupport;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the account tests: the replacement server, screens, typing, waiting for replies. */
class AccountTestSupport extends AppTestSupport {

    /** The next screen the activity (or the application) started, or null. */
    static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    AccountTestSupport() {
    }
}
