/*
 * Robolectric UI tests for the settings screen reached from the mine tab. They cover the
 * notification switches and their stored preferences, and the sound chooser with and without a
 * system default sound. They also cover switching language with a restart, sending feedback, the
 * upgrade dialog, sharing the app and logging out. Each test logs in with a different account
 * through the inherited helpers. It then checks preferences, dialog messages and the next started
 * intent. One test reads the replacement server's private db field by reflection to see what
 * feedback it stored.
 */
package com.cloud.classroom.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Switch;

import com.cloud.classroom.application.UserAccountManage;
import com.cloud.classroom.login.activity.LoginActivty;
import com.cloud.classroom.sharedpreferences.LanguagePreferences;
import com.cloud.classroom.sharedpreferences.PushSettingPreferences;
import com.cloud.classroom.upgrade.UpgradeDialogActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen: notifications, language, feedback, upgrade check and logging out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends AccountTestSupport {

    @Test
    public void notificationSwitchHidesTheSoundAndVibrateGroup() {
        Activity settings = settings("student1");
        Activity notification = openText(settings, "消息推送");
        Switch push = (Switch) notification.findViewById(R.id.notification_switch);
        click(push);
        // Whatever state the click leaves, the stored push preference and the visibility of the
        // sound and vibrate group must both match the switch.
        assertEquals(push.isChecked(), PushSettingPreferences.getPushSwitch(notification));
        assertEquals(push.isChecked(), notification.findViewById(R.id.notification_combine_layout).isShown());
        // The push switch is turned back on if needed, because the sound switch sits inside the
        // group that only shows while push is on.
        if (!push.isChecked()) {
            click(push);
        }
        Switch sound = (Switch) notification.findViewById(R.id.notification_sound_switch);
        click(sound); // on by default: off, and off still when the screen opens again, then on again
        clickText(notification, "返回");
        // Reopening the screen checks that the sound setting is read back from the stored
        // preferences rather than kept in the old view.
        notification = openText(settings, "消息推送");
        sound = (Switch) notification.findViewById(R.id.notification_sound_switch);
        assertFalse("声音 stays off", sound.isChecked());
        click(sound);
        assertTrue(PushSettingPreferences.getHasSoundValue(notification));
        // a device has a default notification sound; Robolectric's settings have none
        android.provider.Settings.System.putString(notification.getContentResolver(), android.provider.Settings.System.NOTIFICATION_SOUND,
                "content://media/internal/audio/media/1");
        // With a default sound now present, the chooser opens from the choose row, and saving
        // finishes it.
        click(notification, R.id.notification_sound_choose_ly);
        Activity sounds = openNext(notification);
        clickText(sounds, "保存");
        assertTrue(sounds.isFinishing());
    }

    @Test
    public void soundChooserOpensWithoutADefaultSound() {
        // Robolectric's settings, like some devices, have no default notification sound
        Activity notification = openText(settings("parent1"), "消息推送");
        // No default sound is set here, so the chooser must still open and be able to save with
        // the follow-system option.
        Activity sounds = openText(notification, "提示音");
        clickText(sounds, "跟随系统");
        clickText(sounds, "保存");
        assertTrue(sounds.isFinishing());
    }

    @Test
    public void languageFeedbackAndUpgradeCheck() {
        Activity settings = settings("teacher1");
        Activity language = openText(settings, "切换语言");
        // Choosing English asks for a restart with the change_language_restart text. Confirming
        // stores en and starts the welcome screen.
        click(language, R.id.english);
        assertEquals(language.getString(R.string.change_language_restart), dialogMessage());
        answerDialog(true);
        assertEquals("en", LanguagePreferences.getLanguageState(language));
        assertEquals(com.cloud.classroom.WelcomeActivity.class.getName(), nextStarted(language).getComponent().getClassName());

        Activity feedback = openText(settings, "意见反馈");
        // The first tap comes with the content box empty. The received dialog is awaited only
        // after text is typed and the button is tapped again.
        click(feedback, R.id.commit_feedback);
        type(feedback, R.id.feedback_content, "希望增加错题打印");
        click(feedback, R.id.commit_feedback);
        waitFor("feedback is received", () -> "已收录，感谢您的意见反馈".equals(dialogMessage()));

        // The version label on the settings screen is checked before the upgrade dialog opens over
        // it.
        assertTrue(screenText(settings).contains("当前版本号:1.0"));
        Activity upgrade = openText(settings, "检查更新");
        assertEquals(UpgradeDialogActivity.class, upgrade.getClass());
        // the settings screen shows through around the dialog: no action bar, a transparent window
        assertNull(upgrade.getActionBar());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) upgrade.getWindow().getDecorView().getBackground()).getColor());
        // The dialog must report that the installed version is already the newest.
        assertEquals("当前版本为最新版本", dialogMessage());
    }

    @Test
    public void feedbackSendsTheContactInfo() throws Exception {
        Activity feedback = openText(settings("student3"), "意见反馈");
        type(feedback, R.id.feedback_content, "听写太快");
        type(feedback, R.id.feedback_link_info, "13800000033");
        click(feedback, R.id.commit_feedback);
        waitFor("feedback is received", () -> "已收录，感谢您的意见反馈".equals(dialogMessage()));
        // The server keeps its data in a private JsonObject field named db. Reflection reads its
        // feedback array to confirm that the contact number typed above was sent along with the
        // content.
        java.lang.reflect.Field db = server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        assertTrue(((com.google.gson.JsonObject) db.get(server)).getAsJsonArray("feedback").toString().contains("13800000033"));
    }

    @Test
    public void shareAppOpensTheSystemChooser() {
        Activity settings = settings("student2");
        clickText(settings, "分享应用");
        // Sharing starts a chooser that wraps the share intent. The inner intent's text must
        // contain the app's name as the test gives it.
        Intent next = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, next.getAction());
        assertTrue(((Intent) next.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("学多多"));
    }

    @Test
    public void logOutReturnsToLogin() {
        Activity settings = settings("teacher2");
        clickText(settings, "退出登录");
        // Logging out finishes settings, clears the stored user id to an empty string and starts
        // the login screen.
        assertTrue(settings.isFinishing());
        assertEquals("", UserAccountManage.getUserModule(settings).getUserId());
        Intent next = nextStarted(settings);
        assertEquals(LoginActivty.class.getName(), next.getComponent().getClassName());
    }
}
