package com.cloud.classroom.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.activity.friendscircle.FriendsCircleDetailActivity;
import com.cloud.classroom.activity.friendscircle.FriendsCircleListActivity;
import com.cloud.classroom.activity.friendscircle.FriendsCirclePublishBlogActivity;
import com.cloud.classroom.activity.friendscircle.FriendsCircleUnReadMessageActivity;
import com.cloud.classroom.activity.friendscircle.FriendsCircleUserCenterActivity;
import com.cloud.classroom.activity.friendscircle.FriendsDescriptionDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cloud.classroom.bean.FriendsCircleBean.FriendsCircleBriefBean;
import com.google.gson.Gson;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The friends-circle screens (an older form of the circle tab that nothing in the app opens; run
 * here from their own intents): a circle's posts, publishing, a post's detail, a user's centre and
 * the unread replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CircleFriendsCircleTest extends CircleTestSupport {

    static FriendsCircleListActivity openCircle(String id, String title) {
        FriendsCircleBriefBean circle = new Gson().fromJson("{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"follow\":\"0\"}",
                FriendsCircleBriefBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsCircleListActivity.class);
        intent.putExtra("FriendsCircleBriefBean", circle);
        return open(FriendsCircleListActivity.class, intent);
    }

    @Test
    public void circlePostsAndPublishingEmptyRefused() {
        loginAs("student1");
        FriendsCircleListActivity list = openCircle("601", "三年级一班");
        waitForText(list, "今天学会了时分秒");
        assertTrue(screenText(list).contains("本周五下午开家长会"));
        waitForText(list, "发帖");
        clickText(list, "发帖");
        FriendsCirclePublishBlogActivity publish = (FriendsCirclePublishBlogActivity) openNext(list);
        click(publish.findViewById(R.id.publish_new_blog));
        waitForToast("请输入内容");
        ((EditText) publish.findViewById(R.id.content)).setText("分享一本好书");
        click(publish.findViewById(R.id.publish_new_blog));
        waitForToast("发表成功");
        shadowOf(list).receiveResult(publish.getIntent(), shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        waitForText(list, "分享一本好书");

        // Pulling down reloads from page 1: the same posts, none twice.
        ListView posts = ((PullToRefreshListView) list.findViewById(R.id.lv_fragment_friendscircle_list)).getRefreshableView();
        int rows = posts.getAdapter().getCount();
        pullDown((PullToRefreshListView) list.findViewById(R.id.lv_fragment_friendscircle_list));
        assertTrue(screenText(list).contains("正在载入..."));
        waitFor("reloaded", () -> !screenText(list).contains("正在载入..."));
        assertEquals(rows, posts.getAdapter().getCount());

        // The circle's header: follow it, and open its description.
        click(list.findViewById(R.id.addfriendCircle));
        waitForText(list, "取消关注");
        click(list.findViewById(R.id.friendCircleTopLayout));
        Activity description = openNext(list);
        assertEquals(FriendsDescriptionDetailActivity.class, description.getClass());
        assertTrue(screenText(description).contains("三年级一班"));
    }

    static void pullDown(View refreshView) {
        long t = android.os.SystemClock.uptimeMillis();
        refreshView.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        refreshView.onTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 10, 900, 0));
        refreshView.onTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 10, 900, 0));
    }

    @Test
    public void postDetailReplyPraiseCopyTopEssenceAndDeleteReply() {
        loginAs("teacher1");
        FriendsCircleListActivity list = openCircle("601", "三年级一班");
        waitForText(list, "今天学会了时分秒");
        clickText(list, "今天学会了时分秒");
        FriendsCircleDetailActivity detail = (FriendsCircleDetailActivity) openNext(list);
        waitForText(detail, "真棒，继续加油！");

        click(detail.findViewById(R.id.view_user_replay_num));
        View board = detail.findViewById(R.id.friend_circle_replay_layout);
        ((EditText) board.findViewById(R.id.replay_content)).setText("下次继续努力");
        click(board.findViewById(R.id.replay));
        waitForToast("回复成功");
        waitForText(detail, "下次继续努力");

        click(detail.findViewById(R.id.view_user_praise_num));
        waitFor("the praise is counted", () -> "1".equals(((TextView) detail.findViewById(R.id.user_praise_num)).getText().toString()));
        // The praise is broadcast: the circle's list, still open behind, counts it too.
        waitFor("the list counts the praise", () -> "1".equals(((TextView) rowOf(list, "今天学会了时分秒").findViewById(R.id.user_praise_num)).getText().toString()));

        // A long press on the post's text offers to copy it.
        View content = findText(detail.getWindow().getDecorView(), "今天学会了时分秒");
        detail.OnTextToClipboard(content, "今天学会了时分秒！");
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_list);
        items.performItemClick(items.getChildAt(0), 0, 0);
        idle();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今天学会了时分秒！", clipboard.getText().toString());
        assertEquals(1.0f, content.getAlpha(), 0f);

        click(detail.findViewById(R.id.view_user_top));
        waitFor("set top", () -> topFlag(detail));
        click(detail.findViewById(R.id.view_user_fine));
        waitFor("essence shown", () -> detail.findViewById(R.id.fine_mark_icon).isShown());

        clickText(detail, "下次继续努力");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor("the reply is deleted", () -> findText(detail.getWindow().getDecorView(), "下次继续努力") == null);
    }

    static View rowOf(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void unknownCircleShowsTheServersRefusal() {
        loginAs("student2");
        FriendsCircleListActivity list = openCircle("999", "不存在的圈子");
        waitForToast("圈子不存在");
        assertTrue(screenText(list).contains("圈子不存在"));
    }

    static boolean topFlag(FriendsCircleDetailActivity detail) {
        try {
            java.lang.reflect.Field f = FriendsCircleDetailActivity.class.getDeclaredField("blogBean");
            f.setAccessible(true);
            return "1".equals(((com.cloud.classroom.bean.FriendsCirclrBlogBean) f.get(detail)).getTopFlag());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void userCentreAndUnreadRepliesAnsweredFromTheList() {
        loginAs("student1");
        Intent centre = new Intent(RuntimeEnvironment.getApplication(), FriendsCircleUserCenterActivity.class).putExtra("UserID", "2001");
        Activity user = open(FriendsCircleUserCenterActivity.class, centre);
        waitForText(user, "今天学会了时分秒");
        System.out.println("== user centre\n" + screenText(user));

        Activity unread = open(FriendsCircleUnReadMessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FriendsCircleUnReadMessageActivity.class));
        waitForText(unread, "真棒，继续加油！");
        System.out.println("== unread\n" + screenText(unread));
        click(unread.findViewById(R.id.replay_view));
        View board = unread.findViewById(R.id.friend_circle_replay_layout);
        assertTrue(board.isShown());
        ((EditText) board.findViewById(R.id.replay_content)).setText("谢谢王老师");
        click(board.findViewById(R.id.replay));
        waitForToast("回复成功");
        assertEquals(View.GONE, board.getVisibility());
    }
}
