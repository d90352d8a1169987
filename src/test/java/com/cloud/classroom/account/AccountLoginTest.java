package com.cloud.classroom.account;

import static com.cloud.classroom.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.WelcomeActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.login.activity.LoginActivty;
import com.melvoza.phone.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in with account and password, and the login screen's own checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @BeforeClass
    public static void start() {
        startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer();
    }

    private LoginActivty openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivty.class);
        Bundle bundle = new Bundle();
        bundle.putString("fromClass", WelcomeActivity.class.getSimpleName());
        intent.putExtras(bundle);
        return open(LoginActivty.class, intent);
    }

    @Test
    public void loginWithAccountAndPasswordOpensHome() {
        LoginActivty login = openLogin();
        type(login, R.id.login_account, "teacher1");
        type(login, R.id.login_passwrod, "123456");
        click(login, R.id.login_login);
        waitFor("home opens", () -> login.isFinishing());
        Intent next = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", UserAccountManage.getUserModule(login).getUserId());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheMessages() {
        LoginActivty login = openLogin();
        click(login, R.id.login_login);
        waitForToast("账号不能为空");
        type(login, R.id.login_account, "teacher1");
        click(login, R.id.login_login);
        waitForToast("密码不能为空");
        type(login, R.id.login_passwrod, "wrong");
        click(login, R.id.login_login);
        waitForToast("账号或密码错误");
        assertEquals(false, login.isFinishing());
        assertEquals("", UserAccountManage.getUserModule(login).getUserId());
    }
}
