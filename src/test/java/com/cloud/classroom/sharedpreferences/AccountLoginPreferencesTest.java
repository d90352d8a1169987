package com.cloud.classroom.sharedpreferences;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountLoginPreferencesTest {

    @Test
    public void thirdAccountKeepsThePasswordLogin() {
        Context context = RuntimeEnvironment.getApplication();
        AccountLoginPreferences.catchAccount(context, "t001", "123456");
        AccountLoginPreferences.catchThirdAccount(context, "QQ", "token", "openid");
        SharedPreferences preferences = context.getSharedPreferences(AccountLoginPreferences.preferencesName, Context.MODE_PRIVATE);
        assertEquals("t001", preferences.getString(AccountLoginPreferences.Account, ""));
        assertEquals("123456", preferences.getString(AccountLoginPreferences.PASSWORD, ""));
        assertEquals("openid", preferences.getString(AccountLoginPreferences.OpenId, ""));
    }
}
