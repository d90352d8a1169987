package com.cloud.classroom.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.activity.notification.EditNotificationActivity;
import com.cloud.classroom.activity.notification.NotificationBoxControlActivity;
import com.cloud.classroom.activity.notification.NotificationSelectReceiverActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Notifications: a teacher writes one, chooses receivers and sends it; the sent list; a receiver reads and replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CircleNotificationTest extends AppTestSupport {

    /** From home: the mine tab's notification entry opens the notification box. */
    static NotificationBoxControlActivity openBox(String account) {
        HomeActivity home = homeAs(account);
        clickText(home, "我的");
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
        waitForToast("通知标题不能为空");
        ((EditText) edit.findViewById(R.id.message_title)).setText("运动会通知");
        ((EditText) edit.findViewById(R.id.message_content)).setText("周五举行运动会，请穿运动服。");
        clickText(edit, "发送");
        waitForToast("没有选择收件人");

        clickText(edit, "选择收件人");
        NotificationSelectReceiverActivity select = (NotificationSelectReceiverActivity) openNext(edit);
        clickText(select, "学生");
        waitForText(select, "张小明");
        clickText(select, "张小明");
        clickText(select, "完成");
        assertTrue(select.isFinishing());
        shadowOf(edit).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitForText(edit, "张小明");
        clickText(edit, "发送");
        waitFor("sent", edit::isFinishing);

        clickText(box, "发件箱");
        waitForText(box, "运动会通知");
        assertTrue(screenText(box).contains("秋游通知"));
        clickText(box, "秋游通知");
        Activity detail = openNext(box);
        waitForText(detail, "下周三秋游");
        clickText(detail, "显示详情");
        waitForText(detail, "隐藏详情");
        // Read receivers show blue, the others grey: 刘小红 has read the seeded notice.
        android.text.Spanned receivers = (android.text.Spanned) ((android.widget.TextView) detail.findViewById(R.id.message_receiever)).getText();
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
        waitForToast("请输入内容");
        input.setText("收到，谢谢老师");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForText(chat, "收到，谢谢老师");
    }
}
