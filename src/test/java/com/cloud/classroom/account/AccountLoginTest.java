/*
 * Opens the login screen directly with an intent naming the welcome screen as its source. Fields
 * are filled by view id, and results are checked through toasts, whether the screen is finishing,
 * the next started activity and the stored user module. Register, role choice and password reset
 * swap forms inside the same activity, so the tests wait for a form's views to exist before typing
 * into them.
 */
package com.cloud.classroom.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.WelcomeActivity;
import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.bean.UserBeanFactory;
import com.cloud.classroom.login.activity.LoginActivty;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Logging in with account and password, and the login screen's own checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends AccountTestSupport {

    /**
     * fromClass holds the welcome screen's simple name, as when the login screen is opened from
     * the welcome screen.
     */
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
        // A successful login finishes the login screen; the started intent must name HomeActivity,
        // and teacher1's stored user id is 1001.
        waitFor("home opens", () -> login.isFinishing());
        Intent next = nextStarted(login);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", UserAccountManage.getUserModule(login).getUserId());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsShowTheMessages() {
        LoginActivty login = openLogin();
        // The checks come in order: empty account, then empty password, then a wrong password,
        // each click giving one toast.
        click(login, R.id.login_login);
        waitForToast("账号不能为空");
        type(login, R.id.login_account, "teacher1");
        click(login, R.id.login_login);
        waitForToast("密码不能为空");
        type(login, R.id.login_passwrod, "wrong");
        click(login, R.id.login_login);
        waitForToast("账号或密码错误");
        // After a failed login the screen stays open and the stored user id stays empty.
        assertEquals(false, login.isFinishing());
        assertEquals("", UserAccountManage.getUserModule(login).getUserId());
    }

    @Test
    public void registerByPhoneThenChooseRoleOpensHome() {
        LoginActivty login = openLogin();
        click(login, R.id.login_registe);
        type(login, R.id.regist_username, "新同学");
        type(login, R.id.regist_phone, "13900000099");
        click(login, R.id.get_sms_code);
        waitForToast("短信发送成功，请注意查收");
        type(login, R.id.regist_sms_code, server.smsCodeSentTo("13900000099"));
        type(login, R.id.regist_password, "654321");
        click(login, R.id.regist_registration_protocol); // the agreement box starts ticked: unticked, 下一步 can't be pressed
        assertEquals(false, login.findViewById(R.id.next_step_bt).isEnabled());
        // Ticking the box again enables 下一步.
        click(login, R.id.regist_registration_protocol);
        click(login, R.id.next_step_bt);
        // The role choice opens inside the same activity, so the test waits for its view rather
        // than for a new screen.
        waitFor("role choice opens", () -> login.findViewById(R.id.chooserole_student) != null);
        click(login, R.id.chooserole_student);
        click(login, R.id.next_step);
        waitFor("home opens", () -> login.isFinishing());
        assertEquals(HomeActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(UserBeanFactory.Student, UserAccountManage.getUserModule(login).getUserType());
    }

    @Test
    public void resetPasswordByPhoneAndSmsCodeThenLogIn() {
        LoginActivty login = openLogin();
        click(login, R.id.getpwd);
        type(login, R.id.phone, "13800000002");
        click(login, R.id.commitAccessCode);
        waitForToast("短信验证码不可为空");
        click(login, R.id.getAccessCode);
        waitForToast("短信发送成功，请注意查收");
        // Types a code that must differ from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(login, R.id.accessCode, "000000".equals(server.smsCodeSentTo("13800000002")) ? "111111" : "000000");
        click(login, R.id.commitAccessCode);
        waitForToast("验证码不正确");
        type(login, R.id.accessCode, server.smsCodeSentTo("13800000002"));
        click(login, R.id.commitAccessCode);
        // With the right code the new-password form replaces the code form in the same activity.
        waitFor("new password form opens", () -> login.findViewById(R.id.login_new_passwrod) != null);
        type(login, R.id.login_new_passwrod, "abcdef");
        // The confirmation differs from the new password in its last letter, which gives the
        // mismatch toast; matching it saves the password.
        type(login, R.id.login_confirm_passwrod, "abcdeg");
        click(login, R.id.login_change_password);
        waitForToast("您输入两次输入的新密码不相符");
        type(login, R.id.login_confirm_passwrod, "abcdef");
        click(login, R.id.login_change_password);
        waitForToast("密码修改成功");
        waitFor("back on the login form", () -> login.findViewById(R.id.login_account) != null);
        // Logging in with the phone number and the new password shows that the reset was stored.
        type(login, R.id.login_account, "13800000002");
        type(login, R.id.login_passwrod, "abcdef");
        click(login, R.id.login_login);
        waitFor("home opens", () -> login.isFinishing());
    }

    @Test
    public void qqAndWeChatLoginStandInsRefuse() {
        LoginActivty login = openLogin();
        // The QQ button leaves the login screen open.
        click(login, R.id.qq_login);
        assertEquals(false, login.isFinishing());
        // The WeChat button starts WXEntryActivity. Opened with that intent, it must show the
        // errcode_cancel text and finish, while the login screen stays open and no user is stored.
        click(login, R.id.weixin_login);
        Intent next = nextStarted(login);
        assertEquals(com.melvoza.phone.wxapi.WXEntryActivity.class.getName(), next.getComponent().getClassName());
        com.melvoza.phone.wxapi.WXEntryActivity weixin = open(com.melvoza.phone.wxapi.WXEntryActivity.class, next);
        waitForToast(weixin.getString(R.string.errcode_cancel));
        assertEquals(true, weixin.isFinishing());
        assertEquals(false, login.isFinishing());
        assertEquals("", UserAccountManage.getUserModule(login).getUserId());
    }
}
