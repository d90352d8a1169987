/*
 * Robolectric tests of notifications, each starting from openBox, which logs in and opens the
 * notification box from the mine tab. A teacher writes a notice, and the edit screen's checks are
 * met one by one: the title first, then the receivers. The receivers are chosen on a select screen
 * whose result is passed back by hand. Replies are sent with the keyboard's send action, and each
 * step is judged done by a toast, by the emptied input or by the text appearing. The last test
 * stops the shared test server to make an upload fail, then starts a new server on the same port.
 */
package com.cloud.classroom.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.activity.notification.EditNotificationActivity;
import com.cloud.classroom.activity.notification.NotificationBoxControlActivity;
import com.cloud.classroom.activity.notification.NotificationSelectReceiverActivity;
import com.cloud.classroom.server.ReplacementServer;
import com.cloud.classroom.upload.UpLoadFileService;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Notifications: a teacher writes one, chooses receivers and sends it; the sent list; a receiver reads and replies, and the sender reads the reply in her 收件箱 and answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CircleNotificationTest extends AppTestSupport {

    /** From home: the mine tab's notification entry opens the notification box. */
    static NotificationBoxControlActivity openBox(String account) {
        HomeActivity home = homeAs(account);
        clickText(home, "我的");
        // The entry's label is read from the string resource, so the tap follows the text the app
        // actually shows.
        String entry = home.getString(R.string.mine_notification);
        waitForText(home, entry);
        clickText(home, entry);
        return (NotificationBoxControlActivity) openNext(home);
    }

    @Test
    public void teacherWritesChoosesReceiversSendsAndSeesReadStates() {
        NotificationBoxControlActivity box = openBox("teacher1");
        clickText(box, "新建");
        EditNotificationActivity edit = (EditNotificationActivity) openNext(box);
        clickText(edit, "发送");
        // With both fields empty, the missing title is reported first.
        waitForToast("通知标题不能为空");
        ((EditText) edit.findViewById(R.id.message_title)).setText("运动会通知");
        ((EditText) edit.findViewById(R.id.message_content)).setText("周五举行运动会，请穿运动服。");
        clickText(edit, "发送");
        // With the title and content filled in, the next refusal is for the missing receivers.
        waitForToast("没有选择收件人");

        clickText(edit, "选择收件人");
        NotificationSelectReceiverActivity select = (NotificationSelectReceiverActivity) openNext(edit);
        clickText(select, "学生");
        waitForText(select, "张小明");
        clickText(select, "张小明");
        clickText(select, "完成");
        assertTrue(select.isFinishing());
        // Robolectric does not deliver the finished select screen's result by itself. The result
        // code and intent are passed to the edit screen here, so the chosen 张小明 appears in it.
        shadowOf(edit).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitForText(edit, "张小明");
        clickText(edit, "发送");
        // The edit screen finishing is the sign that the notice was sent.
        waitFor("sent", edit::isFinishing);

        clickText(box, "发件箱");
        waitForText(box, "运动会通知");
        // Besides the new notice, the sent list holds the seeded 秋游通知, whose detail is opened
        // next.
        assertTrue(screenText(box).contains("秋游通知"));
        clickText(box, "秋游通知");
        Activity detail = openNext(box);
        waitForText(detail, "下周三秋游");
        clickText(detail, "显示详情");
        waitForText(detail, "隐藏详情");
        // Read receivers show blue, the others grey: 刘小红 has read the seeded notice.
        android.text.Spanned receivers = (android.text.Spanned) ((android.widget.TextView) detail.findViewById(R.id.message_receiever)).getText();
        // Takes the first character of 刘小红 in the spanned receiver text and reads the color spans
        // covering it. The first span must be opaque blue (0xff0000ff), the color for a receiver
        // who has read the notice.
        int at = receivers.toString().indexOf("刘小红");
        android.text.style.ForegroundColorSpan[] spans = receivers.getSpans(at, at + 1, android.text.style.ForegroundColorSpan.class);
        assertEquals(0xff0000ff, spans[0].getForegroundColor());
    }

    @Test
    public void receiverReadsTheNoticeAndReplies() {
        NotificationBoxControlActivity box = openBox("student1");
        waitForText(box, "秋游通知");
        clickText(box, "秋游通知");
        Activity chat = openNext(box);
        waitForText(chat, "下周三秋游");
        EditText input = (EditText) chat.findViewById(R.id.input_edittext);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The send action on an empty input is refused with this toast.
        waitForToast("请输入内容");
        input.setText("收到，谢谢老师");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForText(chat, "收到，谢谢老师");

        // The sender's 收件箱 lists her notice with the reply unread; she reads it and answers, it reads 0 after, and the student sees the answer.
        NotificationBoxControlActivity teacher = openBox("teacher1");
        waitForText(teacher, "秋游通知");
        // Looks up the unread mark afresh on each call, from the row holding 秋游通知, two parents
        // above its text. The check after the list reloads therefore reads the current row, not an
        // old view.
        java.util.function.Supplier<View> unread = () -> ((View) findText(teacher.getWindow().getDecorView(), "秋游通知").getParent().getParent()).findViewById(R.id.nofitication_read_state);
        assertTrue(unread.get().isShown());
        clickText(teacher, "秋游通知");
        chat = openNext(teacher);
        waitForText(chat, "收到，谢谢老师");
        EditText answer = (EditText) chat.findViewById(R.id.input_edittext);
        answer.setText("好的，路上注意安全");
        answer.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // An emptied input shows that the answer went out; the text appearing in the chat is
        // awaited after that.
        waitFor("answered (the input is emptied)", () -> answer.length() == 0);
        waitForText(chat, "好的，路上注意安全");
        clickText(chat, "收件箱");
        returnResult(chat, teacher);
        // The wait passes only when the reloaded box lists the notice again and its unread mark is
        // no longer shown.
        waitFor("the reply is read", () -> screenText(teacher).contains("秋游通知") && !unread.get().isShown());
        box = openBox("student1");
        waitForText(box, "秋游通知");
        clickText(box, "秋游通知");
        waitForText(openNext(box), "好的，路上注意安全");
    }

    /** A photo for a reply that fails to upload (the network drops) is given up: the text replied after it goes out. */
    @Test
    public void aTextReplyGoesOutAfterAPhotoFailedToUpload() throws Exception {
        NotificationBoxControlActivity box = openBox("student1");
        waitForText(box, "秋游通知");
        clickText(box, "秋游通知");
        Activity chat = openNext(box);
        waitForText(chat, "下周三秋游");
        click(chat, R.id.choose_photo_bt);
        pickPicture(chat, picture(40, 30));
        // The shared server's port is kept before it is stopped, so the replacement can be started
        // at the same address the app already uses.
        int port = java.net.URI.create(server.getUrl()).getPort();
        server.stop();
        // The upload service runs while no server listens, which produces the failure toast below.
        runStartedServices(UpLoadFileService.class);
        waitForToast("文件上传失败");
        server = ReplacementServer.start(port);
        EditText input = (EditText) chat.findViewById(R.id.input_edittext);
        input.setText("照片发不上去，先回文字");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The text reply still goes out after the failed photo; the emptied input shows it was
        // sent.
        waitFor("the reply is sent (the input is emptied)", () -> input.length() == 0);
        waitForText(chat, "照片发不上去，先回文字");
    }
}
