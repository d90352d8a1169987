package com.cloud.classroom.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.bean.ClassBean;
import com.cloud.classroom.bean.FriendsCirclePowerBean;
import com.cloud.classroom.bean.FriendsCirclrBlogBean;
import com.cloud.classroom.bean.FriendsCirclrBlogReplayBean;
import com.cloud.classroom.bean.UserModule;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Entries parse the replacement server's answers into the beans the screens read. */
@RunWith(RobolectricTestRunner.class)
public class BeansEntryParseTest extends AppTestSupport {
	/** Lets Volley's answer reach the main thread (up to 5 s). */
	private static void waitFor(Object[] result) throws InterruptedException {
		for (int i = 0; i < 100 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertNotNull("the entry answered", result[0]);
	}

	@Test
	public void loginStoresTheUserModuleWithTheTeachersClassesAndGrades() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Object[] result = new Object[1];
		new UserLogin(activity, new UserLogin.UserLoginListener() {
			public void onScuess(String resultCode, String message, String userType) {
				result[0] = userType;
			}

			public void onfault(String resultCode, String message) {
				result[0] = "fault " + message;
			}
		}).checkUserAuth("teacher1", "123456", true);
		waitFor(result);

		assertEquals("teacher", result[0]);
		UserModule user = ClassRoomApplication.getInstance().getUserModule();
		assertEquals("1001", user.getUserId());
		assertEquals("王老师", user.getUserName());
		assertEquals(2, user.getTeacherClassInfo().size());
		List<ClassBean> classes = user.getTeacherClassList();
		assertEquals(2, classes.size());
		assertEquals("301", classes.get(0).getClassId());
		assertEquals("三年级二班", classes.get(1).getClassName());
		// Both classes are in the third grade: it is listed once.
		assertEquals(1, user.getTeacherGradeList().size());
		assertEquals("三年级", user.getTeacherGradeList().get(0).getGradeName());
	}

	@Test
	public void aPostComesWithItsRepliesAndPage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final Object[] result = new Object[2];
		new GetFriendsCircleData(activity, new GetFriendsCircleData.GetFriendsCircleReplayDataListener() {
			public void onFinish(String resultCode, String message, FriendsCirclrBlogBean blog,
					List<FriendsCirclrBlogReplayBean> replies, FriendsCirclePowerBean powerBean) {
				result[1] = replies;
				result[0] = blog;
			}
		}).getFriendSendInfoListById("702", "1");
		waitFor(result);

		FriendsCirclrBlogBean blog = (FriendsCirclrBlogBean) result[0];
		assertEquals("今天学会了时分秒！", blog.getContent());
		assertEquals("2001", blog.getUserId());
		@SuppressWarnings("unchecked")
		List<FriendsCirclrBlogReplayBean> replies = (List<FriendsCirclrBlogReplayBean>) result[1];
		assertEquals(1, replies.size());
		assertEquals("真棒，继续加油！", replies.get(0).getContent());
		assertEquals("王老师", replies.get(0).getUserName());
		assertEquals(1, replies.get(0).getPageNumber());
	}
}
