package com.cloud.classroom.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.entry.UserLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's own login (entry UserLogin through BaseEntry and Volley) against the replacement
 * server: a wrong password gets the server's refusal, a seeded account becomes the app's user.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerAppLoginTest extends AppTestSupport {
	/** Runs UserLogin.checkUserAuth and returns the listener method called and its message. */
	static String[] login(Activity activity, String account, String password) throws Exception {
		String[] called = new String[2];
		new UserLogin(activity, new UserLogin.UserLoginListener() {
			public void onScuess(String resultCode, String message, String userType) {
				called[0] = "onScuess";
				called[1] = message;
			}

			public void onfault(String resultCode, String message) {
				called[0] = "onfault";
				called[1] = message;
			}
		}).checkUserAuth(account, password, true);
		for (int i = 0; i < 500 && called[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return called;
	}

	@Test
	public void aSeededAccountLogsInAndAWrongPasswordIsRefused() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] refused = login(activity, "teacher1", "wrong");
		assertEquals("onfault", refused[0]);
		assertEquals("账号或密码错误", refused[1]);
		assertEquals("onScuess", login(activity, "teacher1", "123456")[0]);
		assertEquals("1001", ClassRoomApplication.getInstance().getUserModule().getUserId());
		assertEquals("teacher", ClassRoomApplication.getInstance().getUserModule().getUserType());
	}
}
