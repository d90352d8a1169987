/*
 * Drives the products tab's jobs through real screens, and in a few tests calls the download
 * adapter, the download broadcast receiver and the file-opening helper directly. Most tests log in
 * with homeAs, open a screen, and then let the main looper run with idle(n), n steps of 100 ms, or
 * with waitFor until the server's answers land. Downloads advance only when runStartedServices
 * runs DownLoadFileService, so the download tests loop it. The downloadedBook field is the one
 * state kept between a helper and the teardown: openDownloadedBook records the file it opened, and
 * forgetTheDownloadedBook deletes it after the test.
 */
package com.cloud.classroom.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.artifex.mupdf.MuPDFActivity;
import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.HomeActivity;
import com.cloud.classroom.LittleToolsActivity;
import com.cloud.classroom.PayOrderActivity;
import com.cloud.classroom.PlayAudioActivity;
import com.cloud.classroom.PlayVideoActivity;
import com.cloud.classroom.ReadTextActivity;
import com.cloud.classroom.ReadingBookActivity;
import com.cloud.classroom.activity.product.ProductApplicationDetailActivity;
import com.cloud.classroom.activity.product.ProductEBookDetailActivity;
import com.cloud.classroom.adapter.DownLoaderListAdapter;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.broadcast.DownLoadFileStateBroadcast;
import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.download.DownLoadFileService;
import com.cloud.classroom.download.DownloadJob;
import com.cloud.classroom.ui.ImageLoadingView;
import com.cloud.classroom.upload.UpLoadFileService;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.SDFileManager;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.melvoza.phone.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The products jobs, run as a user does them: a student logged in through the login screen against
 * the replacement server opens the home screen and works in the products tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest extends AppTestSupport {

    @Test
    public void productHomeShowsRecommendationsAndToolsThatOpenMoveAndGo() throws Exception {
        Activity home = homeAs("student1");
        String shown = screenText(home.findViewById(R.id.productfragment));
        assertTrue(shown, shown.contains("数学三年级上册电子书"));
        assertTrue(shown, shown.contains("时分秒微课"));
        assertTrue(shown, shown.contains("口算小助手"));

        AbsListView tools = (AbsListView) home.findViewById(R.id.home_tool_grid_view);
        // Hold times count 100 ms steps: 8 steps (800 ms) passes the 500 ms long press, and 0 is a
        // plain tap. Each drag ends on the centre of the target item.
        touch(tools, "口算小助手", 8, "成语词典"); // a long press takes it to the next place
        // After the long-press drag, 口算小助手 sits second and still shows its delete mark 删除, while
        // 更多 stays last.
        assertEquals("[成语词典, 口算小助手 删除, 更多]", rows(tools).toString());
        touch(tools, "成语词典", 8, "成语词典"); // a long press shows its delete mark
        // The delete mark is the tool_edit_state view in the tool's cell, which is the parent of
        // the tool's name.
        click(((View) findText(tools, "成语词典").getParent()).findViewById(R.id.tool_edit_state));
        assertEquals("[口算小助手, 更多]", rows(tools).toString());
        // A zero-step touch on a tool opens its detail; on 更多 it opens the full tool list.
        touch(tools, "口算小助手", 0, "口算小助手");
        assertEquals(ProductApplicationDetailActivity.class, openNext(home).getClass());
        touch(tools, "更多", 0, "更多");
        Activity little = openNext(home);
        assertEquals(LittleToolsActivity.class, little.getClass());
        waitForText(little, "成语词典"); // the tool gone from the home is one to add
        touch(little.getWindow().getDecorView(), "成语词典", 8, "成语词典"); // a long press shows its add mark
        clickText(little, "添加");
        clickText(little, "返回");
        // Handing the tools screen's result back refreshes the home grid, where the added tool
        // goes in before 更多.
        returnResult(little, home);
        assertEquals("[口算小助手, 成语词典, 更多]", rows(tools).toString());
    }

    @Test
    public void resourcesAreListedByClass() throws Exception {
        Activity home = homeAs("student1");
        // module_icon1 opens the product stack by class; 30 steps (3 s) give the list time to
        // load.
        click(home, R.id.module_icon1);
        idle(30);
        String listed = rows(((PullToRefreshAdapterViewBase<?>) home.findViewById(R.id.productStack)
                .findViewById(R.id.textbook_grid)).getRefreshableView()).toString();
        assertTrue(listed, listed.contains("小熊过河"));
        // The close button hides the whole stack, which is checked 500 ms later.
        click(home.findViewById(R.id.productStack).findViewById(R.id.home_product_close));
        idle(5);
        assertEquals(View.GONE, home.findViewById(R.id.productStack).getVisibility());
        click(home, R.id.module_icon5); // 应用: a tool has no grade, it is for every grade
        waitFor("the tools are listed", () -> screenText(home.findViewById(R.id.productStack)).contains("口算小助手"));
    }

    @Test
    public void searchOffersHotWordsAndKeepsTheHistory() throws Exception {
        Activity home = homeAs("student1");
        click(home, R.id.homepage_search_icon);
        Activity search = openNext(home);
        // The hot words load after the screen opens. The first one is tapped as a search and must
        // be remembered.
        idle(30);
        ViewGroup hotWords = (ViewGroup) search.findViewById(R.id.hotword_flowlayout);
        assertEquals("数学", ((TextView) hotWords.getChildAt(0)).getText().toString());
        click(hotWords.getChildAt(0));
        idle(30);
        assertTrue(screenText(search).contains("数学三年级上册电子书"));
        // A new search screen opened from the home must show the tapped word first in its history.
        click(home, R.id.homepage_search_icon);
        Activity again = openNext(home);
        idle(30);
        assertEquals("数学", ((TextView) ((ViewGroup) again.findViewById(R.id.history_flowlayout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        Activity home = homeAs("student1");
        click(home, R.id.homepage_search_icon);
        Activity search = openNext(home);
        type(search, R.id.search_view_edit, "恐龙");
        // Enter on the search box starts the search. No product matches, so the empty message is
        // awaited.
        search.findViewById(R.id.search_view_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForText(search, "没搜到符合条件的产品");
    }

    @Test
    public void aPictureBookIsReadPageByPageWithItsUnits() throws Exception {
        // Downloads need mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = openProduct(homeAs("student1"), "小熊过河");
        idle(30);
        // The first tap on the buy button starts the download. Ten rounds of running the download
        // service, each followed by 1 s, let it finish, and the second tap opens the book.
        click(detail, R.id.buy_product);
        for (int i = 0; i < 10; i++) {
            runStartedServices(DownLoadFileService.class);
            idle(10);
        }
        click(detail, R.id.buy_product);
        Activity book = openNext(detail);
        idle(30);
        assertEquals(ReadingBookActivity.class, book.getClass());
        // The title and tool bars slide away 3 s after the book shows; a tap on the page brings them back.
        idle(10);
        // By now 4 s have run (30 steps, then 10), so the bars have gone and this tap on the page
        // brings them back.
        click(book.findViewById(R.id.touch_view));
        idle(5);
        assertTrue(screenText(book).contains("小熊过河"));
        // The book's pager holds exactly two pages.
        assertEquals(2, ((android.support.v4.view.ViewPager) book.findViewById(R.id.page_view)).getAdapter().getCount());
        clickText(book, "目录");
        idle(10);
        // The catalog opened by 目录 lists the book's units.
        String units = rows((AdapterView<?>) book.findViewById(R.id.reading_book_catalog).findViewById(R.id.listView)).toString();
        assertTrue(units, units.contains("第一单元"));
    }

    @Test
    public void eachKindOfProductOpensItsDetail() throws Exception {
        Activity home = homeAs("student1");
        // assertDetail compares the screen's simple class name, so each product kind is checked by
        // which detail screen opened and by one text it shows.
        assertDetail(openProduct(home, "数学三年级上册电子书"), "ProductEBookDetailActivity", "免费");
        Activity sound = openProduct(home, "英语三年级上册同步听");
        assertDetail(sound, "ProductSoundBookDetailActivity", "静听");
        // The sound book's chapter list is built after the detail opens, so its view is looked up
        // until it exists.
        waitFor("the chapters are listed", () -> sound.findViewById(R.id.textbook_recyclerview) != null);
        String chapters = rows((RecyclerView) sound.findViewById(R.id.playlist_container).findViewById(R.id.textbook_recyclerview)).toString();
        assertTrue(chapters, chapters.contains("Module 1 Hello") && chapters.contains("Module 2 My family"));
        assertDetail(openProduct(home, "时分秒微课"), "ProductMicroVideoDetailActivity", "微课");
        assertDetail(openProduct(home, "小熊过河"), "ProductApplicationDetailActivity", "小熊过河的介绍");

        click(home, R.id.module_icon1);
        idle(30);
        // The collection is reached from the class stack rather than from the home
        // recommendations.
        clickText(home.findViewById(R.id.productStack), "绘本故事合集");
        Activity drama = openNext(home);
        assertDetail(drama, "ProductDramaDetailActivity", "小猫钓鱼");
    }

    @Test
    public void aLessonsAttachmentsPlayAsAudioAndVideo() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The SD card the app found when it first ran (Robolectric makes a new one for each test).
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(SDFileManager.SdCardPath));
        Activity detail = openProduct(homeAs("student1"), "时分秒微课");
        waitForText(detail, "认识钟表");
        Activity audio = openAttachment(detail, "钟表儿歌");
        assertEquals(PlayAudioActivity.class, audio.getClass());
        assertTrue(screenText(audio).contains("song.mp3"));
        // The device's decoder reads the downloaded song: it lasts a second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getIntent().getStringExtra("AudioPath")), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // MediaInfo(1000, 0) gives a 1000 ms duration with no load delay. After play, the loaded
        // toast comes first, then the finished toast, with the clock at 00:01.
        click(audio, R.id.audio_play);
        waitForToast("加载完成...");
        assertTrue(screenText(audio).contains("暂停"));
        waitForToast("播放完毕...");
        assertEquals("00:01", ((TextView) audio.findViewById(R.id.audio_current_time)).getText().toString());

        Activity video = openAttachment(detail, "练习讲解");
        assertEquals(PlayVideoActivity.class, video.getClass());
        assertTrue(screenText(video).contains("practice.mp4"));
        // The loading message stays until the video view's prepared listener is called by hand
        // below.
        waitForText(video, "正在努力为您加载视频...");
        // The device's decoder has the downloaded video ready: it plays.
        shadowOf((VideoView) video.findViewById(R.id.video)).getOnPreparedListener().onPrepared(null);
        idle();
        assertFalse(screenText(video).contains("正在努力为您加载视频..."));
        assertTrue(screenText(video).contains("暂停"));
    }

    @Test
    public void aCommentIsAddedAndTheScoreFollows() throws Exception {
        Activity detail = openProduct(homeAs("student1"), "数学三年级上册电子书");
        Activity dialog = openCommentDialog(detail);
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.comment)).setText("讲得很清楚");
        clickText(dialog, "发送");
        // Two seconds for the comment to be sent and the dialog to close.
        idle(20);
        assertTrue(dialog.isFinishing());
        // One rating of 4 giving 4.5 fits a single earlier rating of 5: (5 + 4) / 2.
        assertTrue(screenText(detail).contains("4.5分"));
        String comments = rows(((PullToRefreshAdapterViewBase<?>) detail
                .findViewById(R.id.productcommentslist)).getRefreshableView()).toString();
        assertTrue(comments, comments.contains("讲得很清楚"));

        for (int i = 0; i < 2; i++) { // two more of five stars: (5 + 4 + 5 + 5) / 4
            Activity more = openCommentDialog(detail);
            ((RatingBar) more.findViewById(R.id.ratingbar)).setRating(5);
            ((EditText) more.findViewById(R.id.comment)).setText("很好");
            clickText(more, "发送");
            idle(20);
        }
        assertTrue(screenText(detail).contains("4.75分"));
        assertEquals("4.75 rounds to 4.8: the fifth star is four fifths full", R.drawable.product_detail_ratingbar_4,
                shadowOf(((ImageView) detail.findViewById(R.id.product_ratingbar5)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        // A rating without text is refused with a toast, and the dialog stays open.
        Activity dialog = openCommentDialog(openProduct(homeAs("student1"), "数学三年级上册电子书"));
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(3);
        clickText(dialog, "发送");
        idle(5);
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void aProductIsCollectedAndUncollected() throws Exception {
        Activity home = homeAs("student1");
        Activity detail = openProduct(home, "数学三年级上册电子书");
        // Each opening of the detail reads the collect state again, so the icon must follow the
        // last click across three openings.
        waitFor("shown uncollected", () -> collectIcon(detail) == R.drawable.uncollection);
        click(detail, R.id.product_collect_state);
        waitFor("shown collected", () -> collectIcon(detail) == R.drawable.collection);
        Activity again = openProduct(home, "数学三年级上册电子书");
        waitFor("still collected when opened again", () -> collectIcon(again) == R.drawable.collection);
        click(again, R.id.product_collect_state);
        waitFor("shown uncollected", () -> collectIcon(again) == R.drawable.uncollection);
        Activity third = openProduct(home, "数学三年级上册电子书");
        idle(30);
        assertEquals(R.drawable.uncollection, collectIcon(third));
    }

    @Test
    public void aDetailTurnedShowsOneTab() throws Exception {
        Activity opened = openProduct(homeAs("student1"), "数学三年级上册电子书");
        // A second eBook detail is built from the opened one's intent, so that its controller can
        // recreate it as turning the phone would.
        ActivityController<ProductEBookDetailActivity> turning = Robolectric.buildActivity(ProductEBookDetailActivity.class, opened.getIntent()).setup();
        waitForText(turning.get(), "免费");
        Activity detail = lastScreen = turning.recreate().get(); // the phone is turned
        idle(30);
        ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.product_fragment);
        int shown = 0;
        // The visible children of the tab container are counted; the turned screen must show
        // exactly one.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            shown += tabs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void buyingMakesAnOrderThatStaysUnpaid() throws Exception {
        Activity home = homeAs("student1");
        Activity detail = openProduct(home, "时分秒微课");
        // The 购买 text shows once the detail has loaded.
        waitForText(detail, "购买");
        clickText(detail, "购买");
        Activity pay = openNext(detail);
        assertEquals(PayOrderActivity.class, pay.getClass());
        waitForToast("支付失败"); // the order was made: only a made order goes to payment
        Activity again = openProduct(home, "时分秒微课");
        idle(30);
        // An unpaid order leaves the product not bought, so a fresh detail still offers 购买 on its
        // download text.
        assertEquals("购买", ((TextView) again.findViewById(R.id.product_download_text)).getText().toString());
    }

    @Test
    public void aDownloadedBookIsListedOfflineAndReadWithBookmarksAndFontSize() throws Exception {
        // openDownloadedBook downloads the book, finds it in the offline files and opens the text
        // reader on its first page.
        Activity reader = openDownloadedBook();
        assertTrue(screenText(reader).contains("第1页"));
        // A tap in the middle of the page opens the reader's menu; marking the page closes it.
        click(reader.findViewById(R.id.txt_read_view));
        click(reader, R.id.book_mark);
        click(reader.findViewById(R.id.txt_read_view));
        // The menu opened again leads to the bookmark list, where the marked first page must be
        // listed.
        click(reader, R.id.open_menu);
        idle(5);
        click(reader, R.id.bookmark_button);
        String marks = rows((AdapterView<?>) reader.findViewById(R.id.bookmark_list)).toString();
        assertTrue(marks, marks.contains("第1页"));

        // The page count is read before and after switching to the large font; larger text makes
        // more pages, so the two texts differ.
        String pages = ((TextView) reader.findViewById(R.id.pageNumber)).getText().toString();
        click(reader, R.id.txt_font);
        clickText(popup(), "大");
        idle(20);
        String morePages = ((TextView) reader.findViewById(R.id.pageNumber)).getText().toString();
        assertFalse(pages.equals(morePages));
        // The font popup is reached again after a fresh tap on the page, and the typeface change
        // must keep the reader on its first page.
        click(reader.findViewById(R.id.txt_read_view));
        click(reader, R.id.txt_font);
        clickText(popup(), "兰亭"); // the typeface of the app's assets
        idle(20);
        assertTrue(screenText(reader).contains("第1页"));
    }

    @Test
    public void aPdfBookOpensInTheRendererStandIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = homeAs("student1");
        // module_icon4 opens the stack that lists the second-term book, which then takes the same
        // download loop as the picture book.
        click(home, R.id.module_icon4);
        idle(30);
        clickText(home.findViewById(R.id.productStack), "数学三年级下册电子书");
        Activity detail = openNext(home);
        idle(30);
        click(detail, R.id.buy_product);
        for (int i = 0; i < 10; i++) {
            runStartedServices(DownLoadFileService.class);
            idle(10);
        }
        click(detail, R.id.buy_product);
        Activity pdf = openNext(detail);
        idle(30);
        assertEquals(MuPDFActivity.class, pdf.getClass());
        assertTrue(screenText(pdf).contains("无法显示PDF"));
    }

    @Test
    public void aDownloadWithoutStorageFailsOnce() throws Exception {
        // With the storage removed, one run of the service and 1 s are enough for the error
        // broadcast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity detail = openProduct(homeAs("student1"), "数学三年级上册电子书");
        idle(30);
        click(detail, R.id.buy_product);
        runStartedServices(DownLoadFileService.class);
        idle(10);
        int errors = 0;
        // Every broadcast the application sent is scanned, and those with the download error
        // action are counted.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.xueduoduo.intelligence.school.download.action.error".equals(sent.getAction())) {
                errors++;
            }
        }
        assertEquals("the job fails once and is not restarted", 1, errors);
    }

    @Test
    public void aPauseBroadcastPausesTheDownload() {
        // A bean built by hand and never downloaded. The receiver gets add first, so the manager
        // has a job for the URL, and then pause.
        DownLoadFileBean book = new DownLoadFileBean("http://h/book.pdf", "/sd/book.pdf", "", "电子书", DownLoadFileBean.DownLoadFileType.EBooKResource);
        for (String state : new String[] { "add", "pause" }) {
            // A new receiver takes each intent, as the system would deliver them.
            new DownLoadFileStateBroadcast().onReceive(RuntimeEnvironment.getApplication(),
                    new Intent("com.xueduoduo.intelligence.school.download.action." + state)
                            .putExtra(DownLoadFileService.DOWNLOAD_URL, book.getDownloadURL())
                            .putExtra(DownLoadFileService.DOWNLOAD_FILEBEAN, book));
        }
        assertEquals(DownLoadFileBean.DownLoadState.pause,
                ClassRoomApplication.getInstance().getDownLoadManager().checkDownloadUrl(book.getDownloadURL()).getDownLoadState());
    }

    @Test
    public void aDownloadRowScrolledOntoAnotherJobShowsOnlyThatJob() {
        DownLoaderListAdapter adapter = new DownLoaderListAdapter(RuntimeEnvironment.getApplication());
        ArrayList<DownloadJob> jobs = downloadJobs("a", "b");
        adapter.setList(jobs);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The list scrolls: the first job's row is reused for the second job.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        // Job a reaches 40 of 100 and its URL is refreshed. The reused row now shows job b, so its
        // progress bar must stay at 0.
        jobs.get(0).setTotalSize(100);
        jobs.get(0).setDownloadedSize(40);
        adapter.renovationView(jobs.get(0).getDownLoadFileUrl());
        assertEquals(0, ((ProgressBar) row.findViewById(R.id.download_progress)).getProgress());
    }

    @Test
    public void everyJobOfANewDownloadListSelectedIsAllSelected() {
        DownLoaderListAdapter adapter = new DownLoaderListAdapter(RuntimeEnvironment.getApplication());
        adapter.setList(downloadJobs("a"));
        // The second list replaces the first, so selecting all covers b and c, and the selection
        // state must come back as 1.
        adapter.setList(downloadJobs("b", "c"));
        adapter.selectDownloadAllCheckState();
        assertEquals(1, adapter.getSelectDownLoadFileState());
    }

    @Test
    public void aSoundBookLeftNoLongerFollowsTheDownloads() throws Exception {
        Activity opened = openProduct(homeAs("student1"), "英语三年级上册同步听");
        ActivityController<? extends Activity> sound = Robolectric.buildActivity(opened.getClass(), opened.getIntent()).setup();
        waitFor("the chapters are listed", () -> sound.get().findViewById(R.id.textbook_recyclerview) != null);
        // The screen's fragments are narrowed to those registered as download listeners; at least
        // one must be registered while the screen shows.
        List<Fragment> parts = new ArrayList<Fragment>(((FragmentActivity) sound.get()).getSupportFragmentManager().getFragments());
        parts.retainAll(ClassRoomApplication.getInstance().getDownLoadFileListeners());
        assertFalse("the chapter list follows the downloads", parts.isEmpty());
        sound.pause().stop().destroy(); // the user left the screen
        // Narrowing again against the listeners after the destroy must leave none.
        parts.retainAll(ClassRoomApplication.getInstance().getDownLoadFileListeners());
        assertTrue(parts.isEmpty());
    }

    @Test
    public void aBookDetailLeftNoLongerFollowsTheDownloads() throws Exception {
        Activity opened = openProduct(homeAs("student1"), "数学三年级上册电子书");
        ActivityController<ProductEBookDetailActivity> book = Robolectric.buildActivity(ProductEBookDetailActivity.class, opened.getIntent()).setup();
        // The eBook detail registers itself as a listener and must remove itself when it is
        // destroyed.
        assertTrue(ClassRoomApplication.getInstance().getDownLoadFileListeners().contains(book.get()));
        book.pause().stop().destroy(); // the user left the screen
        assertFalse(ClassRoomApplication.getInstance().getDownLoadFileListeners().contains(book.get()));
    }

    /** Running download jobs of these names. */
    private static ArrayList<DownloadJob> downloadJobs(String... names) {
        ArrayList<DownloadJob> jobs = new ArrayList<DownloadJob>();
        for (String name : names) {
            // Each job gets its URL and path from the name, and is marked loading as a running
            // download would be.
            DownloadJob job = new DownloadJob(new DownLoadFileBean("http://h/" + name + ".pdf", "/sd/" + name + ".pdf", "", name, DownLoadFileBean.DownLoadFileType.EBooKResource));
            job.setDownLoadStste(DownLoadFileBean.DownLoadState.loading);
            jobs.add(job);
        }
        return jobs;
    }

    @Test
    public void aRecordingIsSentAsTheReplyToANotice() throws Exception {
        Activity chat = openNotice(homeAs("student1"), "秋游通知");
        AdapterView<?> replies = ((PullToRefreshAdapterViewBase<?>) chat.findViewById(R.id.notification_receieve_replay_list)).getRefreshableView();
        // The reply count before recording, so that exactly one new reply can be looked for.
        int count = replies.getAdapter().getCount();
        // The microphone permission is granted before the recorder opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(chat, R.id.sound_record_bt);
        Activity recorder = openNext(chat);
        clickText(recorder, "录音");
        // Once 录音 starts, the same button offers to finish the recording.
        assertEquals("点击按钮完成录音", ((TextView) recorder.findViewById(R.id.control_button)).getText().toString());
        clickText(recorder, "点击按钮完成录音");
        // The device's microphone leaves the recording at the path the screen gave it.
        Files.write(Paths.get(shadowOf(recorder).getResultIntent().getStringExtra("AudioPath")), new byte[] { 1, 2, 3 });
        returnResult(recorder, chat);
        // The recording reaches the server only once the upload service is run by hand.
        waitFor("the recording is uploaded", () -> runStartedServices(UpLoadFileService.class) > 0);
        waitFor("the reply is listed", () -> replies.getAdapter().getCount() == count + 1);
        // The new reply sits at the old count's position, and its first attachment must show the
        // mp3 picture.
        ViewGroup attachments = (ViewGroup) replies.getAdapter().getView(count, null, replies).findViewById(R.id.attach_layout);
        assertEquals(R.drawable.mp3, shadowOf(((ImageLoadingView) attachments.getChildAt(0)).getAttachmentImage().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aPartOfACollectionOpensFromItsButton() throws Exception {
        Activity home = homeAs("student1");
        click(home, R.id.module_icon1);
        idle(30);
        clickText(home.findViewById(R.id.productStack), "绘本故事合集");
        Activity drama = openNext(home);
        waitForText(drama, "小猫钓鱼");
        // The open button inside the part's row, rather than the row itself, opens the part's own
        // detail.
        clickInRow(drama, "小猫钓鱼", R.id.product_drama_open);
        assertDetail(openNext(drama), "ProductApplicationDetailActivity", "小猫钓鱼");
    }

    @Test
    public void aTextAttachmentThatNoAppOpensIsReportedAsSo() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true); // no app here views a text file
        // With activity checking on, Robolectric refuses an intent that no activity resolves, as a
        // device would.
        IntentBuilder.viewFile(app, SDFileManager.SdCardPath + "/note.txt", "note.txt", "", true);
        // The last broadcast sent is viewFile's report: OPEN_ACTION with the code -1.
        Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(IntentBuilder.OPEN_ACTION, sent.getAction());
        assertEquals("-1", sent.getStringExtra(IntentBuilder.OPEN_CODE));
    }

    // ---- The TXT reader: its page slider and its state when the user leaves it ----

    @Test
    public void theReadersSliderDraggedToItsStartShowsThePageOne() throws Exception {
        Activity reader = openDownloadedBook();
        // The tap shows the bars that hold the page slider.
        click(reader.findViewById(R.id.txt_read_view));
        View slider = reader.findViewById(R.id.pageSlider);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        View root = slider.getRootView();
        // A touch 1 pixel in from the slider's left edge at half its height, down and up 50 ms
        // apart, moves it to its start.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + slider.getHeight() / 2, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + slider.getHeight() / 2, 0));
        idle(5);
        assertEquals("第1页", ((TextView) reader.findViewById(R.id.currentpageNumber)).getText().toString());
    }

    @Test
    public void theReaderWithItsOutlineOpenIsKeptWhenTheUserLeavesIt() throws Exception {
        Activity reader = openDownloadedBook();
        click(reader.findViewById(R.id.txt_read_view));
        // The outline opened from the menu is part of the state saved below.
        click(reader, R.id.open_menu);
        idle(5);
        assertTrue(screenText(reader).contains("目录"));
        // The system keeps the state of a screen the user leaves out of the app's process.
        Bundle state = new Bundle();
        // The bundle is saved, then written to a parcel, as the system does for a screen the user
        // leaves. A value that cannot be parcelled would throw here, and a non-empty parcel shows
        // that state was saved.
        new Instrumentation().callActivityOnSaveInstanceState(reader, state);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() > 0);
        parcel.recycle();
    }

    /** The file of the e-book that a reader test downloaded, which later tests find not yet downloaded. */
    private File downloadedBook;

    @After
    public void forgetTheDownloadedBook() {
        // The field stays null in every test that did not open the reader.
        if (downloadedBook != null) {
            downloadedBook.delete();
        }
    }

    /** The e-book downloaded from its detail and opened from the mine tab's offline files. */
    private Activity openDownloadedBook() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = homeAs("student1");
        Activity detail = openProduct(home, "数学三年级上册电子书");
        idle(30);
        // The same download loop as the picture book; the buy button then reading 阅读 shows the
        // book is in.
        click(detail, R.id.buy_product);
        for (int i = 0; i < 10; i++) {
            runStartedServices(DownLoadFileService.class);
            idle(10);
        }
        assertEquals("阅读", ((TextView) detail.findViewById(R.id.buy_product)).getText().toString());
        // The mine tab (tag 5) holds the offline files entry.
        openTab(home, "5");
        clickText(home, home.getString(R.string.mine_offline_file));
        Activity offline = openNext(home);
        idle(30);
        RecyclerView offlineList = (RecyclerView) offline.findViewById(R.id.off_line_recyclerview);
        String listed = rows(offlineList).toString();
        assertTrue(listed, listed.contains("数学三年级上册电子书"));
        // Only the cover of the matching row is tapped, which opens the reader.
        for (int i = 0; i < offlineList.getChildCount(); i++) {
            if (screenText(offlineList.getChildAt(i)).contains("数学三年级上册电子书")) {
                click(offlineList.getChildAt(i).findViewById(R.id.product_image));
            }
        }
        Activity reader = openNext(offline);
        // The reader's file path is kept so that the teardown can delete it.
        downloadedBook = new File(reader.getIntent().getStringExtra(ReadTextActivity.FilePath));
        idle(30);
        assertEquals(ReadTextActivity.class, reader.getClass());
        return reader;
    }

    // ---- end of the TXT reader's block ----

    @Test
    public void aRecordingStopsAtItsMaximumTime() throws Exception {
        Activity chat = openNotice(homeAs("student1"), "秋游通知");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(chat, R.id.sound_record_bt);
        Activity recorder = openNext(chat);
        clickText(recorder, "录音");
        // A notice's reply records ten minutes at most (the timer counts them down): then the recorder hands the recording back.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(11));
        // Eleven minutes of looper time is one more than the limit, so the timer has run out and
        // the recorder has finished with its result.
        assertTrue("the recorder closed -- it shows:\n" + screenText(recorder), recorder.isFinishing());
        assertTrue(shadowOf(recorder).getResultIntent().getStringExtra("AudioPath").endsWith(".m4a"));
    }

    @Test
    public void aSoundBookChapterPlayedToItsEndShowsItsLength() throws Exception {
        // The device's decoder takes a second to load each chapter, which lasts two.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 1000));
        Activity sound = openProduct(homeAs("student1"), "英语三年级上册同步听");
        waitFor("the player shows", () -> sound.findViewById(R.id.audio_play) != null);
        click(sound, R.id.audio_play);
        TextView time = (TextView) sound.findViewById(R.id.audio_duration_time);
        // The chapter ends: the player shows its length while the next one loads.
        waitFor("the chapter played to its end shows its length", () -> "00:02/00:02".contentEquals(time.getText()));
    }

    /** The lesson's attachment list, the attachment of this name downloaded there and then opened. */
    private static Activity openAttachment(Activity detail, String name) {
        // The lesson row's attachment button opens a popup; each attachment's name sits two levels
        // below the row that holds its download button.
        clickInRow(detail, "认识钟表", R.id.product_attacth_list);
        Button button = (Button) ((View) findText(popup(), name).getParent().getParent()).findViewById(R.id.file_download);
        click(button);
        // The download service is run until one has been started, then the button turns to 阅读 once
        // the file is in; the second tap opens it.
        waitFor("the attachment is downloaded", () -> runStartedServices(DownLoadFileService.class) > 0);
        waitFor("the attachment can be opened", () -> "阅读".contentEquals(button.getText()));
        click(button);
        // After its own player the detail asks the system to view the file too, which no app here does.
        assertEquals(Intent.ACTION_VIEW, shadowOf(detail).getNextStartedActivity().getAction());
        return openNext(detail);
    }

    /** The mine tab's notification box, and the notice of this title opened in it. */
    private static Activity openNotice(HomeActivity home, String title) {
        // Tag 5 is the mine tab, which holds the notification box.
        openTab(home, "5");
        clickText(home, home.getString(R.string.mine_notification));
        Activity box = openNext(home);
        waitForText(box, title);
        clickText(box, title);
        Activity chat = openNext(box);
        // The notice's text in the chat shows that it has loaded.
        waitForText(chat, "下周三秋游");
        return chat;
    }

    /** A finger put on the item that shows the text, held for steps of 100 ms (a long press takes 500), moved onto the item showing the other text and lifted. */
    private static void touch(View grid, String from, int heldSteps, String onto) throws Exception {
        // Positions come from the item cells, the parents of the texts. Down, move and up go to
        // the root view at the cell centres, as a finger would reach them.
        View start = (View) findText(grid, from).getParent();
        View end = (View) findText(grid, onto).getParent();
        int[] startAt = new int[2], endAt = new int[2];
        start.getLocationInWindow(startAt);
        end.getLocationInWindow(endAt);
        View root = grid.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startAt[0] + start.getWidth() / 2, startAt[1] + start.getHeight() / 2, 0));
        idle(heldSteps);
        float x = endAt[0] + end.getWidth() / 2, y = endAt[1] + end.getHeight() / 2;
        // Move and up follow 1 and 2 ms after the down, so only heldSteps decides between a tap
        // and a long press.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The comments tab of a product's detail, its 评论 button and the comment screen it opens. */
    private static Activity openCommentDialog(Activity detail) throws Exception {
        // Three seconds for the detail to load, two for the comments tab, and three for the
        // comment screen.
        idle(30);
        click(detail, R.id.product_comments);
        idle(20);
        click(detail, R.id.add_product_comment);
        Activity dialog = openNext(detail);
        idle(30);
        return dialog;
    }

    /** The picture the detail's collect button shows. */
    private static int collectIcon(Activity detail) {
        // The drawable's source resource id, which is compared with collection and uncollection.
        return shadowOf(((ImageView) detail.findViewById(R.id.product_collect_state)).getDrawable()).getCreatedFromResId();
    }

    private static void assertDetail(Activity detail, String screen, String shows) {
        assertEquals(screen, detail.getClass().getSimpleName());
        waitForText(detail, shows);
    }

    @Test
    public void theAllTabKeepsItsProductsWhenTheMyTabIsLeftBeforeItAnswers() throws Exception {
        Activity home = homeAs("student1");
        click(home, R.id.module_icon1);
        idle(30);
        View classes = home.findViewById(R.id.productStack);
        synchronized (server) { // a slow network: the empty shelf's answer comes after the user went back to all
            clickText(classes, "我的资源课本点读");
            clickText(classes, "全部资源课本点读");
        }
        idle(30);
        // Both tab clicks happen inside the block. The shelf's late answer must neither show its
        // empty message nor replace the all list, which is checked 3 s later.
        assertFalse(screenText(classes).contains("您的书架中该类资源为空"));
        String listed = rows(((PullToRefreshAdapterViewBase<?>) classes.findViewById(R.id.textbook_grid)).getRefreshableView()).toString();
        assertTrue(listed, listed.contains("小熊过河"));
    }

    @Test
    public void theProductHomeShowsThatItIsLoadingUntilTheServerAnswers() throws Exception {
        Activity login = loginAs("student1");
        bindServices();
        Activity home;
        synchronized (server) { // a slow network
            // The home opens inside the block, so the loading text is checked before its first
            // request can be answered.
            home = openNext(login);
            assertTrue(screenText(home).contains("正在加载中，请稍后..."));
        }
        waitFor("the server's answer replaces it", () -> !screenText(home).contains("正在加载中，请稍后..."));
    }
}
