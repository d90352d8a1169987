package com.cloud.classroom.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/**
 * The app's own login (entry UserLogin through BaseEntry and Volley) against the replacement
 * server: a seeded account logs in and becomes the app's user, a wrong password gets the
 * server's refusal. The app classes are loaded by name so that this compiles while they are still
 * out of the build; until then the test is skipped.
 */
@RunWith(ServerAppLoginTest.AppRunner.class)
public class ServerAppLoginTest {

	public static class AppRunner extends RobolectricTestRunner {
		public AppRunner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected void runChild(FrameworkMethod method, RunNotifier notifier) {
			try {
				Class.forName("com.cloud.classroom.entry.UserLogin");
				Class.forName("com.cloud.classroom.application.ClassRoomApplication");
			} catch (ClassNotFoundException e) {
				notifier.fireTestIgnored(describeChild(method));
				return;
			}
			super.runChild(method, notifier);
		}
	}

	private static ReplacementServer server;

	@BeforeClass
	public static void startServer() {
		server = ReplacementServer.start(0);
		System.setProperty("classroom.server", server.getUrl());
	}

	@AfterClass
	public static void stopServer() {
		System.clearProperty("classroom.server");
		server.stop();
	}

	/** Runs UserLogin.checkUserAuth and returns the listener method called and its arguments. */
	static Object[] login(Activity activity, String account, String password) throws Exception {
		Class<?> entry = Class.forName("com.cloud.classroom.entry.UserLogin");
		Class<?> listenerType = Class.forName("com.cloud.classroom.entry.UserLogin$UserLoginListener");
		Object[][] called = new Object[1][];
		Object listener = Proxy.newProxyInstance(listenerType.getClassLoader(), new Class<?>[] {listenerType}, (p, m, args) -> {
			called[0] = new Object[] {m.getName(), args[0], args[1]};
			return null;
		});
		Object login = entry.getConstructor(Activity.class, listenerType).newInstance(activity, listener);
		entry.getMethod("checkUserAuth", String.class, String.class, boolean.class).invoke(login, account, password, true);
		for (int i = 0; i < 500 && called[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return called[0];
	}

	@Test
	public void aSeededAccountLogsInAndAWrongPasswordIsRefused() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertEquals("onfault", login(activity, "teacher1", "wrong")[0]);
		assertEquals("账号或密码错误", login(activity, "teacher1", "wrong")[2]);
		assertEquals("onScuess", login(activity, "teacher1", "123456")[0]);
		Object app = Class.forName("com.cloud.classroom.application.ClassRoomApplication").getMethod("getInstance").invoke(null);
		Object user = app.getClass().getMethod("getUserModule").invoke(app);
		assertEquals("1001", user.getClass().getMethod("getUserId").invoke(user));
	}
}
