package com.cloud.classroom.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.artifex.mupdf.MuPDFActivity;
import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.BrowseImageFileActivity;
import com.cloud.classroom.CompressImageActivity;
import com.cloud.classroom.CropImageActivity;
import com.cloud.classroom.FileSelectorExplorerActivity;
import com.cloud.classroom.HomePageSearchConditionActivity;
import com.cloud.classroom.LittleToolsActivity;
import com.cloud.classroom.OffLinerProductResourceActivity;
import com.cloud.classroom.PayOrderActivity;
import com.cloud.classroom.PlayAudioActivity;
import com.cloud.classroom.PlayVideoActivity;
import com.cloud.classroom.ReadTextActivity;
import com.cloud.classroom.ReadingBookActivity;
import com.cloud.classroom.RecordAudioActivity;
import com.cloud.classroom.RecordVideoActivity;
import com.cloud.classroom.activity.product.ProductApplicationDetailActivity;
import com.cloud.classroom.activity.product.ProductCommentDialogActivity;
import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.download.DownLoadFileService;
import com.cloud.classroom.upload.UpLoadFileBean;
import com.cloud.classroom.upload.UpLoadFileService;
import com.cloud.classroom.utils.SDFileManager;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        touch(tools, "口算小助手", 8, "成语词典"); // a long press takes it to the next place
        assertEquals("[成语词典, 口算小助手 删除, 更多]", rows(tools).toString());
        touch(tools, "成语词典", 8, "成语词典"); // a long press shows its delete mark
        click(((View) findText(tools, "成语词典").getParent()).findViewById(R.id.tool_edit_state));
        assertEquals("[口算小助手, 更多]", rows(tools).toString());
        touch(tools, "口算小助手", 0, "口算小助手");
        assertEquals(ProductApplicationDetailActivity.class, openNext(home).getClass());
        touch(tools, "更多", 0, "更多");
        assertEquals(LittleToolsActivity.class, openNext(home).getClass());
    }

    @Test
    public void resourcesAreListedByClass() throws Exception {
        Activity home = homeAs("student1");
        home.findViewById(R.id.module_icon1).performClick();
        idle(30);
        String listed = rows(((PullToRefreshAdapterViewBase<?>) home.findViewById(R.id.productStack)
                .findViewById(R.id.textbook_grid)).getRefreshableView()).toString();
        assertTrue(listed, listed.contains("小熊过河"));
        home.findViewById(R.id.productStack).findViewById(R.id.home_product_close).performClick();
        idle(5);
        assertEquals(View.GONE, home.findViewById(R.id.productStack).getVisibility());
        home.findViewById(R.id.module_icon5).performClick(); // 应用: a tool has no grade, it is for every grade
        waitFor("the tools are listed", () -> screenText(home.findViewById(R.id.productStack)).contains("口算小助手"));
    }

    @Test
    public void searchOffersHotWordsAndKeepsTheHistory() throws Exception {
        Activity home = homeAs("student1");
        home.findViewById(R.id.homepage_search_icon).performClick();
        Activity search = openNext(home);
        idle(30);
        ViewGroup hotWords = (ViewGroup) search.findViewById(R.id.hotword_flowlayout);
        assertEquals("数学", ((TextView) hotWords.getChildAt(0)).getText().toString());
        hotWords.getChildAt(0).performClick();
        idle(30);
        assertTrue(screenText(search).contains("数学三年级上册电子书"));
        Activity again = open(HomePageSearchConditionActivity.class, new Intent(home, HomePageSearchConditionActivity.class));
        idle(30);
        assertEquals("数学", ((TextView) ((ViewGroup) again.findViewById(R.id.history_flowlayout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        Activity home = homeAs("student1");
        home.findViewById(R.id.homepage_search_icon).performClick();
        Activity search = openNext(home);
        type(search, R.id.search_view_edit, "恐龙");
        search.findViewById(R.id.search_view_edit).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForText(search, "没搜到符合条件的产品");
    }

    @Test
    public void aPictureBookIsReadPageByPageWithItsUnits() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = openProduct(homeAs("student1"), "小熊过河");
        idle(30);
        detail.findViewById(R.id.buy_product).performClick();
        for (int i = 0; i < 10; i++) {
            runStartedServices(DownLoadFileService.class);
            idle(10);
        }
        detail.findViewById(R.id.buy_product).performClick();
        Activity book = openNext(detail);
        idle(30);
        assertEquals(ReadingBookActivity.class, book.getClass());
        // The title and tool bars slide away 3 s after the book shows; a tap on the page brings them back.
        idle(10);
        tapMiddle(book.findViewById(R.id.touch_view));
        idle(5);
        assertTrue(screenText(book).contains("小熊过河"));
        assertEquals(2, ((android.support.v4.view.ViewPager) book.findViewById(R.id.page_view)).getAdapter().getCount());
        click(book, R.id.reading_content);
        idle(10);
        String units = rows((AdapterView<?>) book.findViewById(R.id.reading_book_catalog).findViewById(R.id.listView)).toString();
        assertTrue(units, units.contains("第一单元"));
    }

    @Test
    public void eachKindOfProductOpensItsDetail() throws Exception {
        Activity home = homeAs("student1");
        assertDetail(openProduct(home, "数学三年级上册电子书"), "ProductEBookDetailActivity", "免费");
        Activity sound = openProduct(home, "英语三年级上册同步听");
        assertDetail(sound, "ProductSoundBookDetailActivity", "静听");
        waitFor("the chapters are listed", () -> sound.findViewById(R.id.textbook_recyclerview) != null);
        String chapters = rows((RecyclerView) sound.findViewById(R.id.playlist_container).findViewById(R.id.textbook_recyclerview)).toString();
        assertTrue(chapters, chapters.contains("Module 1 Hello") && chapters.contains("Module 2 My family"));
        assertDetail(openProduct(home, "时分秒微课"), "ProductMicroVideoDetailActivity", "微课");
        assertDetail(openProduct(home, "小熊过河"), "ProductApplicationDetailActivity", "小熊过河的介绍");

        home.findViewById(R.id.module_icon1).performClick();
        idle(30);
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) home.findViewById(R.id.productStack)
                .findViewById(R.id.textbook_grid)).getRefreshableView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("绘本故事合集".equals(((ProductResourceBean) grid.getAdapter().getItem(i)).getProductName())) {
                grid.performItemClick(null, i, i);
            }
        }
        Activity drama = openNext(home);
        assertDetail(drama, "ProductDramaDetailActivity", "小猫钓鱼");
    }

    @Test
    public void aCommentIsAddedAndTheScoreFollows() throws Exception {
        Activity detail = openProduct(homeAs("student1"), "数学三年级上册电子书");
        idle(30);
        detail.findViewById(R.id.product_comments).performClick();
        idle(20);
        detail.findViewById(R.id.add_product_comment).performClick();
        Activity dialog = openNext(detail);
        idle(30);
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.comment)).setText("讲得很清楚");
        dialog.findViewById(R.id.rightView_layout).performClick();
        idle(20);
        assertTrue(dialog.isFinishing());
        assertTrue(screenText(detail).contains("4.5分"));
        String comments = rows(((PullToRefreshAdapterViewBase<?>) detail
                .findViewById(R.id.productcommentslist)).getRefreshableView()).toString();
        assertTrue(comments, comments.contains("讲得很清楚"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        Activity detail = openProduct(homeAs("student1"), "时分秒微课");
        idle(30);
        Activity dialog = open(ProductCommentDialogActivity.class, new Intent(detail, ProductCommentDialogActivity.class)
                .putExtra("productId", "p103"));
        idle(30);
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(3);
        dialog.findViewById(R.id.rightView_layout).performClick();
        idle(5);
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        assertFalse(serverPost("huiyun/product/getProductCommentList", "productId", "p103").contains("userId"));
    }

    @Test
    public void aProductIsCollectedAndUncollected() throws Exception {
        Activity detail = openProduct(homeAs("student1"), "数学三年级上册电子书");
        idle(30);
        detail.findViewById(R.id.product_collect_state).performClick();
        idle(20);
        assertTrue(serverPost("huiyun/product/myCollectList", "userId", "2001").contains("p101"));
        detail.findViewById(R.id.product_collect_state).performClick();
        idle(20);
        assertFalse(serverPost("huiyun/product/myCollectList", "userId", "2001").contains("p101"));
    }

    @Test
    public void buyingMakesAnOrderThatStaysUnpaid() throws Exception {
        Activity detail = openProduct(homeAs("student1"), "时分秒微课");
        idle(30);
        detail.findViewById(R.id.product_download).performClick();
        Activity pay = openNext(detail);
        idle(30);
        assertEquals(PayOrderActivity.class, pay.getClass());
        idle(20);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        String orders = serverPost("order/queryUserOrderInfo", "userId", "2001");
        assertTrue(orders, orders.contains("PCp103"));
        assertFalse(orders, orders.contains("\"orderStatus\":\"1\""));
    }

    @Test
    public void aDownloadedBookIsListedOfflineAndReadWithBookmarksAndFontSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = homeAs("student1");
        Activity detail = openProduct(home, "数学三年级上册电子书");
        idle(30);
        detail.findViewById(R.id.buy_product).performClick();
        for (int i = 0; i < 10; i++) {
            runStartedServices(DownLoadFileService.class);
            idle(10);
        }
        assertEquals("阅读", ((TextView) detail.findViewById(R.id.buy_product)).getText().toString());
        Activity offline = open(OffLinerProductResourceActivity.class, new Intent(home, OffLinerProductResourceActivity.class));
        idle(30);
        RecyclerView offlineList = (RecyclerView) offline.findViewById(R.id.off_line_recyclerview);
        String listed = rows(offlineList).toString();
        assertTrue(listed, listed.contains("数学三年级上册电子书"));

        for (int i = 0; i < offlineList.getChildCount(); i++) {
            View book = offlineList.getChildAt(i);
            if (screenText(book).contains("数学三年级上册电子书")) {
                click(book.findViewById(R.id.product_image));
            }
        }
        Activity reader = openNext(offline);
        idle(30);
        assertEquals(ReadTextActivity.class, reader.getClass());
        assertTrue(screenText(reader).contains("第1页"));
        // A tap in the middle of the page opens the reader's menu; marking the page closes it.
        tapMiddle(reader.findViewById(R.id.txt_read_view));
        click(reader, R.id.book_mark);
        tapMiddle(reader.findViewById(R.id.txt_read_view));
        click(reader, R.id.open_menu);
        idle(5);
        reader.findViewById(R.id.bookmark_button).performClick();
        String marks = rows((AdapterView<?>) reader.findViewById(R.id.bookmark_list)).toString();
        assertTrue(marks, marks.contains("第1页"));

        String pages = ((TextView) reader.findViewById(R.id.pageNumber)).getText().toString();
        click(reader, R.id.txt_font);
        click(popup().findViewById(R.id.font_big));
        idle(20);
        String morePages = ((TextView) reader.findViewById(R.id.pageNumber)).getText().toString();
        assertFalse(pages.equals(morePages));
        tapMiddle(reader.findViewById(R.id.txt_read_view));
        click(reader, R.id.txt_font);
        clickText(popup(), "兰亭"); // the typeface of the app's assets
        idle(20);
        assertTrue(screenText(reader).contains("第1页"));
    }

    @Test
    public void aPdfBookOpensInTheRendererStandIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = homeAs("student1");
        home.findViewById(R.id.module_icon4).performClick();
        idle(30);
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) home.findViewById(R.id.productStack)
                .findViewById(R.id.textbook_grid)).getRefreshableView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("数学三年级下册电子书".equals(((ProductResourceBean) grid.getAdapter().getItem(i)).getProductName())) {
                grid.performItemClick(null, i, i);
            }
        }
        Activity detail = openNext(home);
        idle(30);
        detail.findViewById(R.id.buy_product).performClick();
        for (int i = 0; i < 10; i++) {
            runStartedServices(DownLoadFileService.class);
            idle(10);
        }
        detail.findViewById(R.id.buy_product).performClick();
        Activity pdf = openNext(detail);
        idle(30);
        assertEquals(MuPDFActivity.class, pdf.getClass());
        assertTrue(screenText(pdf).contains("无法显示PDF"));
    }

    @Test
    public void aDownloadWithoutStorageFailsOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity detail = openProduct(homeAs("student1"), "数学三年级上册电子书");
        idle(30);
        detail.findViewById(R.id.buy_product).performClick();
        runStartedServices(DownLoadFileService.class);
        idle(10);
        int errors = 0;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.xueduoduo.intelligence.school.download.action.error".equals(sent.getAction())) {
                errors++;
            }
        }
        assertEquals("the job fails once and is not restarted", 1, errors);
    }

    @Test
    public void anAttachmentIsUploadedToTheServer() throws Exception {
        homeAs("student1");
        Application app = RuntimeEnvironment.getApplication();
        java.io.File file = new java.io.File(app.getCacheDir(), "note.txt");
        java.nio.file.Files.write(file.toPath(), "作业附件".getBytes(StandardCharsets.UTF_8));
        app.startService(new Intent(app, UpLoadFileService.class).setAction("add_to_upload")
                .putExtra("upload_data", new UpLoadFileBean(file.getPath(), "homework")));
        runStartedServices(UpLoadFileService.class);
        String webUrl = null;
        for (int i = 0; i < 50 && webUrl == null; i++) {
            idle(1);
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("upload_finish_action".equals(sent.getAction())) {
                    webUrl = sent.getStringExtra("upload_file_webUrl");
                }
            }
        }
        assertNotNull("the upload finishes", webUrl);
        try (InputStream in = new URL(webUrl).openStream()) {
            assertEquals("作业附件", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void audioAndVideoAttachmentsAreRecorded() throws Exception {
        Activity home = homeAs("student1");
        Activity recorder = open(RecordAudioActivity.class, new Intent(home, RecordAudioActivity.class)
                .putExtra("RecordAudioMaxTime", 60000));
        idle(30);
        recorder.findViewById(R.id.control_button).performClick();
        idle(20);
        assertEquals("点击按钮完成录音", ((TextView) recorder.findViewById(R.id.control_button)).getText().toString());
        recorder.findViewById(R.id.control_button).performClick();
        assertTrue(recorder.isFinishing());
        assertTrue(shadowOf(recorder).getResultIntent().getStringExtra("AudioPath").endsWith(".m4a"));

        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        org.robolectric.shadows.ShadowCamcorderProfile.addProfile(0, android.media.CamcorderProfile.QUALITY_LOW,
                org.robolectric.shadows.ShadowCamcorderProfile.createProfile(1, 2, 3, 4, 176, 144, 15, 6, 7, 8, 9, 10));
        Activity camera = open(RecordVideoActivity.class, new Intent(home, RecordVideoActivity.class));
        idle(30);
        camera.findViewById(R.id.record_video_button).performClick();
        idle(5);
        assertEquals("停止录制", ((TextView) camera.findViewById(R.id.record_video_button)).getText().toString());
        camera.findViewById(R.id.record_video_button).performClick();
        idle(5);
        assertTrue(shadowOf(camera).getResultIntent().getStringExtra("VideoPath").endsWith(".mp4"));
    }

    @Test
    public void aPictureIsCroppedAndCompressed() throws Exception {
        Activity home = homeAs("student1");
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        try (OutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity crop = open(CropImageActivity.class, new Intent(home, CropImageActivity.class)
                .putExtra("CropFilePath", picture.getPath()).putExtra("CropSize", 100));
        idle(30);
        crop.findViewById(R.id.rightView_layout).performClick();
        for (int i = 0; i < 30 && !crop.isFinishing(); i++) {
            idle(1);
        }
        assertTrue(new java.io.File(shadowOf(crop).getResultIntent().getStringExtra("CropFilePath")).length() > 0);

        Activity compress = open(CompressImageActivity.class, new Intent(home, CompressImageActivity.class)
                .putExtra("CompressFilePath", picture.getPath()));
        idle(30);
        assertTrue(screenText(compress).contains("原图("));
        compress.findViewById(R.id.rightView_layout).performClick();
        for (int i = 0; i < 30 && !compress.isFinishing(); i++) {
            idle(1);
        }
        String compressed = shadowOf(compress).getResultIntent().getStringExtra("CompressFilePath");
        assertFalse(picture.getPath().equals(compressed));
        assertTrue(new java.io.File(compressed).length() > 0);
    }

    @Test
    public void audioAndVideoPlayAndImagesAreBrowsed() throws Exception {
        Activity home = homeAs("student1");
        // A local recording lies under the app's folder on the SD card (SDFileManager.rootPath).
        java.io.File audio = new java.io.File(SDFileManager.rootPath, "song.mp3");
        audio.getParentFile().mkdirs();
        java.nio.file.Files.write(audio.toPath(), new byte[] { 1, 2, 3 });
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(audio.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity player = open(PlayAudioActivity.class, new Intent(home, PlayAudioActivity.class)
                .putExtra("AudioPath", audio.getPath()).putExtra("AudioFileDes", "课文朗读"));
        idle(30);
        click(player, R.id.audio_play);
        idle(10);
        assertEquals("加载完成...", ShadowToast.getTextOfLatestToast());

        Activity video = open(PlayVideoActivity.class, new Intent(home, PlayVideoActivity.class)
                .putExtra("VideoPath", server.getUrl() + "files/none.mp4").putExtra("Title", "时分秒微课"));
        idle(30);
        assertTrue(screenText(video).contains("时分秒微课"));

        java.util.ArrayList<com.cloud.classroom.bean.AttachBean> pictures = new java.util.ArrayList<com.cloud.classroom.bean.AttachBean>();
        pictures.add(new com.cloud.classroom.bean.AttachBean(audio.getPath(), "image"));
        pictures.add(new com.cloud.classroom.bean.AttachBean(audio.getPath(), "image"));
        Activity browse = open(BrowseImageFileActivity.class, new Intent(home, BrowseImageFileActivity.class)
                .putExtra("filePathList", pictures).putExtra("initImageBrowsePosition", 1));
        idle(30);
        assertEquals("2/2", ((TextView) browse.findViewById(R.id.indication)).getText().toString());
    }

    /** The device's media store, holding one picture. */
    public static class MediaStoreWithAPicture extends android.content.ContentProvider {
        static String picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            cursor.addRow(new Object[] { new java.io.File(picture).length(), picture, 0 });
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPictureIsPickedFromTheDevice() throws Exception {
        Activity home = homeAs("student1");
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "class.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
        MediaStoreWithAPicture.picture = picture.getPath();
        Robolectric.setupContentProvider(MediaStoreWithAPicture.class, "media");
        Activity picker = open(FileSelectorExplorerActivity.class, new Intent(home, FileSelectorExplorerActivity.class)
                .putExtra("FileCategoryType", 3).putExtra("LimitNumber", 1).putExtra("Title", "选择图片"));
        idle(30);
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.filegridview);
        assertEquals(1, grid.getAdapter().getCount());
        click(grid.getChildAt(0));
        picker.findViewById(R.id.rightView_layout).performClick();
        assertEquals(picture.getPath(), shadowOf(picker).getResultIntent().getStringArrayListExtra("result").get(0));
    }

    /** A finger put on the grid's item that shows the text, held for steps of 100 ms (a long press takes 500), moved onto the item showing the other text and lifted. */
    private static void touch(AbsListView grid, String from, int heldSteps, String onto) throws Exception {
        View start = (View) findText(grid, from).getParent();
        View end = (View) findText(grid, onto).getParent();
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start.getX() + start.getWidth() / 2, start.getY() + start.getHeight() / 2, 0));
        idle(heldSteps);
        float x = end.getX() + end.getWidth() / 2, y = end.getY() + end.getHeight() / 2;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_MOVE, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 2, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** A finger's tap in the middle of the view. */
    private static void tapMiddle(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        idle();
    }

    private static void assertDetail(Activity detail, String screen, String shows) {
        assertEquals(screen, detail.getClass().getSimpleName());
        waitForText(detail, shows);
    }
}
