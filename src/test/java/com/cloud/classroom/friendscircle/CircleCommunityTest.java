/*
 * Robolectric tests of the circle tab, run on a 1600dp-tall screen and driven through the
 * AppTestSupport helpers with seeded accounts and seeded ties. Every test reaches its circle
 * through openCircle, which logs in, waits for the tab to finish loading and opens one circle's
 * tie list. From that list the tests publish a tie with a compressed photo, open a tie to reply,
 * praise and delete it, share a product into the circle, and open an author's own list. Several
 * tests log in again later, as the same or another account, to read back what the server stored.
 */
package com.cloud.classroom.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import com.cloud.classroom.friendscircle.fragments.PublishBlogFragment;
import com.cloud.classroom.upload.UpLoadFileService;
import android.support.v7.widget.RecyclerView;
import android.view.View;


import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.ShareInnerActivity;
import com.cloud.classroom.activity.product.ProductEBookDetailActivity;
import com.cloud.classroom.activity.friendscircle.CommunityListActivity;
import com.cloud.classroom.activity.friendscircle.CommunityPublishTieActivity;
import com.cloud.classroom.activity.friendscircle.CommunityTieDetailActivity;
import com.cloud.classroom.activity.friendscircle.CommunityUserListActivity;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The circle tab: circles, a circle's ties, publishing a tie, a tie's detail with replies. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CircleCommunityTest extends AppTestSupport {

    /** From home: the circle tab lists the circles; a circle opens its ties. */
    static Activity openCircle(String account, String circle) {
        HomeActivity home = homeAs(account);
        clickText(home, "圈子");
        // All three conditions must hold before the tap: the circle's name is on screen, the cover
        // flow of top posts has an adapter, and the reload prompt is absent. Tapping earlier could
        // land on a screen that is still loading or covered by the error prompt.
        waitFor("the circles and the top posts are in, no error over them", () -> findText(home.getWindow().getDecorView(), circle) != null
                && ((android.widget.AdapterView<?>) home.findViewById(R.id.home_friendscircle_layout).findViewById(R.id.fancyCoverFlow)).getAdapter() != null && !screenText(home).contains("点击屏幕重新加载"));
        clickText(home, circle);
        Activity list = openNext(home);
        // Checks that the tap opened the circle's tie list and not some other screen; every caller
        // relies on getting this list back.
        assertEquals(CommunityListActivity.class, list.getClass());
        return list;
    }

    @Test
    public void circleTabListsCirclesAndACircleItsTies() {
        Activity list = openCircle("teacher1", "三年级一班");
        waitForText(list, "本周五下午开家长会");
        // The list's title bar carries the name of the circle that was tapped.
        assertEquals("三年级一班", ((TextView) list.findViewById(R.id.community_title_name)).getText().toString());
        // student3 (三年级二班) sees no class circle's top post: the open 读书兴趣圈's fills his banner, with no error over the circles
        waitForText(openCircle("student3", "读书兴趣圈"), "推荐《小王子》");
    }

    /** A large photo picked for a tie goes through the compress screen; the circle shows the tie with it, and the photo opens in the browser. */
    @Test
    public void publishATieWithTextAndPhotosEmptyRefused() throws Exception {
        Activity list = openCircle("student1", "三年级一班");
        waitForText(list, "本周五下午开家长会");
        clickText(list, "发帖");
        CommunityPublishTieActivity publish = (CommunityPublishTieActivity) openNext(list);
        // 发表 is tapped with nothing typed, so the empty tie must be refused with a toast before
        // any content exists.
        clickText(publish, "发表");
        waitForToast("请输入内容");

        type(publish, R.id.content, "我们班的秋游照片");
        click(((ViewGroup) publish.findViewById(R.id.tool_arc_menu)).getChildAt(1)); // the fan opens
        // The 图片 entry is tapped only after the arc menu's child at index 1 has been clicked.
        clickText(publish, "图片");
        // A 2400×1800 picture is large enough that picking it leads on to the compress screen
        // opened next.
        pickPicture(publish, picture(2400, 1800));
        Activity compress = openNext(publish);
        clickText(compress, "完成");
        waitFor("compressed", compress::isFinishing);
        // The compress screen has finished, and its result is handed back to the publish screen by
        // the helper. The notification test does the same step by hand with receiveResult.
        returnResult(compress, publish);
        PublishBlogFragment fragment = (PublishBlogFragment) publish.getSupportFragmentManager().findFragmentById(R.id.fragment_blog);
        // The stored file for the 2400-wide picture decodes at 1200 wide, so the compress step
        // halved its width.
        assertEquals(1200, BitmapFactory.decodeFile(fragment.getFileList().get(0).getSdCardFileSDPath()).getWidth());
        // 发表 is tapped only after at least one started UpLoadFileService has run, so the photo has
        // gone to the server first.
        waitFor("the photo is uploaded", () -> runStartedServices(UpLoadFileService.class) > 0);
        clickText(publish, "发表");
        waitForToast("发表成功");
        returnResult(publish, list);
        waitForText(list, "我们班的秋游照片");

        // The circle read again shows the tie with its photo, as the server stored it.
        Activity again = openCircle("student1", "三年级一班");
        waitForText(again, "我们班的秋游照片");
        // Starts from the text view holding the tie's content and walks up its ancestors until one
        // contains the attachment list. That ancestor is the tie's row, so the photo list found
        // belongs to this tie.
        View row = findText(again.getWindow().getDecorView(), "我们班的秋游照片");
        RecyclerView photos = null;
        while (photos == null && row.getParent() instanceof View) {
            row = (View) row.getParent();
            photos = (RecyclerView) row.findViewById(R.id.attachment_recyclerview);
        }
        assertEquals(1, photos.getAdapter().getItemCount());
        click(photos.getChildAt(0).findViewById(R.id.attachment_image));
        Activity browse = openNext(again);
        // The photo browser's indicator reads 1/1: the first of the tie's one photo.
        assertEquals("1/1", ((TextView) browse.findViewById(R.id.indication)).getText().toString());
    }

    @Test
    public void openATieReplyPraiseAndDelete() {
        Activity list = openCircle("student1", "三年级一班");
        waitForText(list, "今天学会了时分秒");
        clickText(list, "今天学会了时分秒");
        CommunityTieDetailActivity detail = (CommunityTieDetailActivity) openNext(list);
        waitForText(detail, "真棒，继续加油！");

        // Tapping the reply count shows the bottom reply board, whose input and send button are
        // used below.
        click(detail.findViewById(R.id.user_replay_num_view));
        View board = detail.findViewById(R.id.friendscircle_replay_bottom);
        click(board.findViewById(R.id.replay));
        // A reply sent empty is refused with this toast before any text is set.
        waitForToast("请输入回复内容");
        ((EditText) board.findViewById(R.id.replay_content)).setText("谢谢老师");
        click(board.findViewById(R.id.replay));
        waitForToast("回复成功");
        waitForText(detail, "谢谢老师");

        TextView praise = (TextView) detail.findViewById(R.id.user_praise_num_text);
        // The praise text is captured before the tap, and the wait below passes once it differs.
        // It checks only that the count changed, not in which direction.
        String before = praise.getText().toString();
        click(detail.findViewById(R.id.user_praise_num_view));
        waitFor("the praise is counted", () -> !before.equals(((TextView) detail.findViewById(R.id.user_praise_num_text)).getText().toString()));

        click(detail.findViewById(R.id.more_options));
        // the full-screen popup's 删除 row lies over the title: it has its own white background
        assertEquals(Color.WHITE, ((ColorDrawable) popup().findViewById(R.id.delete_view).getBackground()).getColor());
        clickText(popup(), "删除");
        // The confirmation dialog also labels its button 删除, so the text is looked up inside the
        // latest alert dialog's window.
        clickText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), "删除");
        waitForToast("删除成功");
        // A deleted tie closes its detail screen.
        assertTrue(detail.isFinishing());
    }

    /** A reply begun to someone's reply, then turned into a comment on the tie, answers the tie. */
    @Test
    public void aCommentAfterAnUnsentReplyToAReplyAnswersTheTie() {
        Activity list = openCircle("teacher2", "三年级一班");
        waitForText(list, "今天学会了时分秒");
        clickText(list, "今天学会了时分秒");
        CommunityTieDetailActivity detail = (CommunityTieDetailActivity) openNext(list);
        waitForText(detail, "真棒，继续加油！");
        // Tapping a reply starts a reply to that reply. The tap on the reply count that follows
        // switches the board to a comment on the tie before anything is sent.
        clickText(detail, "真棒，继续加油！");
        click(detail.findViewById(R.id.user_replay_num_view));
        View board = detail.findViewById(R.id.friendscircle_replay_bottom);
        ((EditText) board.findViewById(R.id.replay_content)).setText("说得对");
        click(board.findViewById(R.id.replay));
        waitForToast("回复成功");
        // The expected line is the form the detail shows for the sent text addressed to 张小明.
        waitForText(detail, "回复张小明:说得对");
    }

    /** A product shared from its detail to the class circle: the new tie shows it in its share card, which opens it. */
    @Test
    public void shareAProductToTheClassCircle() {
        Activity detail = openProduct(homeAs("student1"), "数学三年级上册电子书");
        waitForText(detail, "数学三年级上册电子书的介绍");
        clickText(detail, "分享");
        Activity share = openNext(detail);
        assertEquals(ShareInnerActivity.class, share.getClass());
        waitForText(share, "三年级一班");
        clickText(share, "三年级一班");
        type(share, R.id.content, "这本电子书很好看");
        clickText(share, "分享");
        waitForToast("分享成功");

        Activity list = openCircle("student1", "三年级一班");
        waitForText(list, "这本电子书很好看");
        // screenText joins the screen's texts with newlines in order. The share card must
        // therefore show the comment, the 分享了一个电子书 label, the book's title and its introduction in
        // that order.
        assertTrue(screenText(list).contains("这本电子书很好看\n分享了一个电子书\n数学三年级上册电子书\n数学三年级上册电子书的介绍\n"));
        clickText(list, "数学三年级上册电子书");
        // Tapping the card's title opens the e-book's own detail screen.
        assertEquals(ProductEBookDetailActivity.class, openNext(list).getClass());
    }

    @Test
    public void authorPhotoOpensTheCommunityUserList() {
        Activity list = openCircle("teacher2", "三年级一班");
        waitForText(list, "本周五下午开家长会");
        clickText(list, "本周五下午开家长会");
        CommunityTieDetailActivity detail = (CommunityTieDetailActivity) openNext(list);
        waitForText(detail, "本周五下午开家长会");
        click(detail.findViewById(R.id.user_photo));
        Activity user = openNext(detail);
        assertEquals(CommunityUserListActivity.class, user.getClass());
        waitForText(user, "本周五下午开家长会");
        // The other seeded tie must be absent from the author's list, so it holds this author's
        // ties only.
        assertTrue(!screenText(user).contains("今天学会了时分秒"));
    }
}
