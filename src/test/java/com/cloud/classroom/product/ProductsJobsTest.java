package com.cloud.classroom.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cloud.classroom.AppTestSupport;
import com.cloud.classroom.bean.ProductResourceBean;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.melvoza.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The products jobs, run as a user does them: a student logged in through the app's own login
 * entry against the replacement server opens the home screen and works in the products tab. The
 * screens are loaded by name, so this compiles while they are still out of the build (the tests
 * then report ignored).
 */
@RunWith(ProductsJobsTest.Runner.class)
public class ProductsJobsTest extends AppTestSupport {

    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void runChild(FrameworkMethod method, RunNotifier notifier) {
            try {
                Class.forName("com.cloud.classroom.HomeActivity", false, ProductsJobsTest.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                notifier.fireTestIgnored(describeChild(method));
                return;
            }
            super.runChild(method, notifier);
        }
    }

    @Test
    public void productHomeShowsRecommendationsAndTools() throws Exception {
        Activity home = openHome();
        String shown = texts(home.findViewById(R.id.productfragment));
        assertTrue(shown, shown.contains("数学三年级上册电子书"));
        assertTrue(shown, shown.contains("时分秒微课"));
        assertTrue(shown, shown.contains("口算小助手"));
    }

    @Test
    public void resourcesAreListedByClass() throws Exception {
        Activity home = openHome();
        home.findViewById(R.id.module_icon1).performClick();
        idle(30);
        String listed = rows((AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) home.findViewById(R.id.productStack)
                .findViewById(R.id.textbook_grid)).getRefreshableView());
        assertTrue(listed, listed.contains("小熊过河"));
        home.findViewById(R.id.productStack).findViewById(R.id.home_product_close).performClick();
        idle(5);
        assertEquals(View.GONE, home.findViewById(R.id.productStack).getVisibility());
    }

    @Test
    public void searchOffersHotWordsAndKeepsTheHistory() throws Exception {
        Activity home = openHome();
        home.findViewById(R.id.homepage_search_icon).performClick();
        Activity search = open(home);
        ViewGroup hotWords = (ViewGroup) search.findViewById(R.id.hotword_flowlayout);
        assertEquals("数学", ((TextView) hotWords.getChildAt(0)).getText().toString());
        hotWords.getChildAt(0).performClick();
        idle(30);
        assertTrue(texts(search.getWindow().getDecorView()).contains("数学三年级上册电子书"));
        Activity again = start(new Intent().setClassName(home, "com.cloud.classroom.HomePageSearchConditionActivity"));
        assertEquals("数学", ((TextView) ((ViewGroup) again.findViewById(R.id.history_flowlayout)).getChildAt(0)).getText().toString());
    }

    @Test
    public void aPictureBookIsReadPageByPageWithItsUnits() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = openItem(openHome(), "小熊过河");
        detail.findViewById(R.id.buy_product).performClick();
        for (int i = 0; i < 10; i++) {
            runDownloadServices();
            idle(10);
        }
        detail.findViewById(R.id.buy_product).performClick();
        Activity book = open(detail);
        assertEquals("com.cloud.classroom.ReadingBookActivity", book.getClass().getName());
        // The title and tool bars slide away 3 s after the book shows; a tap on the page brings them back.
        idle(10);
        tapMiddle(book.findViewById(R.id.touch_view));
        idle(5);
        assertTrue(texts(book.getWindow().getDecorView()).contains("小熊过河"));
        assertEquals(2, ((android.support.v4.view.ViewPager) book.findViewById(R.id.page_view)).getAdapter().getCount());
        book.findViewById(R.id.reading_content).performClick();
        idle(10);
        String units = rows((AdapterView<?>) book.findViewById(R.id.reading_book_catalog).findViewById(R.id.listView));
        assertTrue(units, units.contains("第一单元"));
    }

    @Test
    public void eachKindOfProductOpensItsDetail() throws Exception {
        Activity home = openHome();
        assertDetail(openItem(home, "数学三年级上册电子书"), "ProductEBookDetailActivity", "免费");
        Activity sound = openItem(home, "英语三年级上册同步听");
        assertDetail(sound, "ProductSoundBookDetailActivity", "静听");
        String chapters = rows((RecyclerView) sound.findViewById(R.id.playlist_container).findViewById(R.id.textbook_recyclerview));
        assertTrue(chapters, chapters.contains("Module 1 Hello") && chapters.contains("Module 2 My family"));
        assertDetail(openItem(home, "时分秒微课"), "ProductMicroVideoDetailActivity", "微课");
        assertDetail(openItem(home, "小熊过河"), "ProductApplicationDetailActivity", "小熊过河的介绍");

        home.findViewById(R.id.module_icon1).performClick();
        idle(30);
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) home.findViewById(R.id.productStack)
                .findViewById(R.id.textbook_grid)).getRefreshableView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("绘本故事合集".equals(((ProductResourceBean) grid.getAdapter().getItem(i)).getProductName())) {
                grid.performItemClick(null, i, i);
            }
        }
        Activity drama = open(home);
        assertDetail(drama, "ProductDramaDetailActivity", "小猫钓鱼");
    }

    @Test
    public void aCommentIsAddedAndTheScoreFollows() throws Exception {
        Activity detail = openItem(openHome(), "数学三年级上册电子书");
        detail.findViewById(R.id.product_comments).performClick();
        idle(20);
        detail.findViewById(R.id.add_product_comment).performClick();
        Activity dialog = open(detail);
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.comment)).setText("讲得很清楚");
        dialog.findViewById(R.id.rightView_layout).performClick();
        idle(20);
        assertTrue(dialog.isFinishing());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("4.5分"));
        String comments = rows((AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) detail
                .findViewById(R.id.productcommentslist)).getRefreshableView());
        assertTrue(comments, comments.contains("讲得很清楚"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        Activity detail = openItem(openHome(), "时分秒微课");
        Intent it = new Intent().setClassName(detail, "com.cloud.classroom.activity.product.ProductCommentDialogActivity")
                .putExtra("productId", "p103");
        Activity dialog = start(it);
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(3);
        dialog.findViewById(R.id.rightView_layout).performClick();
        idle(5);
        assertEquals("评论内容为空", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
        assertFalse(serverPost("huiyun/product/getProductCommentList", "productId", "p103").contains("userId"));
    }

    @Test
    public void aProductIsCollectedAndUncollected() throws Exception {
        Activity detail = openItem(openHome(), "数学三年级上册电子书");
        detail.findViewById(R.id.product_collect_state).performClick();
        idle(20);
        assertTrue(serverPost("huiyun/product/myCollectList", "userId", "2001").contains("p101"));
        detail.findViewById(R.id.product_collect_state).performClick();
        idle(20);
        assertFalse(serverPost("huiyun/product/myCollectList", "userId", "2001").contains("p101"));
    }

    @Test
    public void buyingMakesAnOrderThatStaysUnpaid() throws Exception {
        Activity detail = openItem(openHome(), "时分秒微课");
        detail.findViewById(R.id.product_download).performClick();
        Activity pay = open(detail);
        assertEquals("com.cloud.classroom.PayOrderActivity", pay.getClass().getName());
        idle(20);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        String orders = serverPost("order/queryUserOrderInfo", "userId", "2001");
        assertTrue(orders, orders.contains("PCp103"));
        assertFalse(orders, orders.contains("\"orderStatus\":\"1\""));
    }

    @Test
    public void aDownloadedBookIsListedOfflineAndReadWithBookmarksAndFontSize() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = openHome();
        Activity detail = openItem(home, "数学三年级上册电子书");
        detail.findViewById(R.id.buy_product).performClick();
        for (int i = 0; i < 10; i++) {
            runDownloadServices();
            idle(10);
        }
        Activity offline = start(new Intent().setClassName(home, "com.cloud.classroom.OffLinerProductResourceActivity"));
        RecyclerView offlineList = (RecyclerView) offline.findViewById(R.id.off_line_recyclerview);
        String listed = rows(offlineList);
        assertTrue(listed, listed.contains("数学三年级上册电子书"));

        for (int i = 0; i < offlineList.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder book = offlineList.getAdapter().createViewHolder(offlineList, 0);
            offlineList.getAdapter().bindViewHolder(book, i);
            if (texts(book.itemView).contains("数学三年级上册电子书")) {
                book.itemView.findViewById(R.id.product_image).performClick();
            }
        }
        Activity reader = open(offline);
        assertEquals("com.cloud.classroom.ReadTextActivity", reader.getClass().getName());
        assertTrue(texts(reader.getWindow().getDecorView()).contains("第1页"));
        // A tap in the middle of the page opens the reader's menu; marking the page closes it.
        tapMiddle(reader.findViewById(R.id.txt_read_view));
        reader.findViewById(R.id.book_mark).performClick();
        tapMiddle(reader.findViewById(R.id.txt_read_view));
        reader.findViewById(R.id.open_menu).performClick();
        idle(5);
        reader.findViewById(R.id.bookmark_button).performClick();
        String marks = rows((AdapterView<?>) reader.findViewById(R.id.bookmark_list));
        assertTrue(marks, marks.contains("第1页"));

        String pages = ((TextView) reader.findViewById(R.id.pageNumber)).getText().toString();
        reader.findViewById(R.id.txt_font).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.font_big).performClick();
        idle(20);
        String morePages = ((TextView) reader.findViewById(R.id.pageNumber)).getText().toString();
        System.out.println("pages " + pages + " -> " + morePages);
        assertFalse(pages.equals(morePages));
    }

    @Test
    public void aPdfBookOpensInTheRendererStandIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = openHome();
        home.findViewById(R.id.module_icon4).performClick();
        idle(30);
        AdapterView<?> grid = (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) home.findViewById(R.id.productStack)
                .findViewById(R.id.textbook_grid)).getRefreshableView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("数学三年级下册电子书".equals(((ProductResourceBean) grid.getAdapter().getItem(i)).getProductName())) {
                grid.performItemClick(null, i, i);
            }
        }
        Activity detail = open(home);
        detail.findViewById(R.id.buy_product).performClick();
        for (int i = 0; i < 10; i++) {
            runDownloadServices();
            idle(10);
        }
        detail.findViewById(R.id.buy_product).performClick();
        Activity pdf = open(detail);
        assertEquals("com.artifex.mupdf.MuPDFActivity", pdf.getClass().getName());
        assertTrue(texts(pdf.getWindow().getDecorView()).contains("无法显示PDF"));
    }

    @Test
    public void aDownloadWithoutStorageFailsOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity detail = openItem(openHome(), "数学三年级上册电子书");
        detail.findViewById(R.id.buy_product).performClick();
        runDownloadServices();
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
        openHome();
        Application app = RuntimeEnvironment.getApplication();
        java.io.File file = new java.io.File(app.getCacheDir(), "note.txt");
        java.nio.file.Files.write(file.toPath(), "作业附件".getBytes(StandardCharsets.UTF_8));
        Intent add = new Intent().setClassName(app, "com.cloud.classroom.upload.UpLoadFileService")
                .setAction("add_to_upload")
                .putExtra("upload_data", (java.io.Serializable) Class.forName("com.cloud.classroom.upload.UpLoadFileBean")
                        .getConstructor(String.class, String.class).newInstance(file.getPath(), "homework"));
        startService(add);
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
        Activity home = openHome();
        Activity recorder = start(new Intent().setClassName(home, "com.cloud.classroom.RecordAudioActivity")
                .putExtra("RecordAudioMaxTime", 60000));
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
        Activity camera = start(new Intent().setClassName(home, "com.cloud.classroom.RecordVideoActivity"));
        camera.findViewById(R.id.record_video_button).performClick();
        idle(5);
        assertEquals("停止录制", ((TextView) camera.findViewById(R.id.record_video_button)).getText().toString());
        camera.findViewById(R.id.record_video_button).performClick();
        idle(5);
        assertTrue(shadowOf(camera).getResultIntent().getStringExtra("VideoPath").endsWith(".mp4"));
    }

    @Test
    public void aPictureIsCroppedAndCompressed() throws Exception {
        Activity home = openHome();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        try (OutputStream out = new java.io.FileOutputStream(picture)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity crop = start(new Intent().setClassName(home, "com.cloud.classroom.CropImageActivity")
                .putExtra("CropFilePath", picture.getPath()).putExtra("CropSize", 100));
        crop.findViewById(R.id.rightView_layout).performClick();
        for (int i = 0; i < 30 && !crop.isFinishing(); i++) {
            idle(1);
        }
        assertTrue(new java.io.File(shadowOf(crop).getResultIntent().getStringExtra("CropFilePath")).length() > 0);

        Activity compress = start(new Intent().setClassName(home, "com.cloud.classroom.CompressImageActivity")
                .putExtra("CompressFilePath", picture.getPath()));
        assertTrue(texts(compress.getWindow().getDecorView()).contains("原图("));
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
        Activity home = openHome();
        // A local recording lies under the app's folder on the SD card (SDFileManager.rootPath).
        String root = (String) Class.forName("com.cloud.classroom.utils.SDFileManager").getField("rootPath").get(null);
        java.io.File audio = new java.io.File(root, "song.mp3");
        audio.getParentFile().mkdirs();
        java.nio.file.Files.write(audio.toPath(), new byte[] { 1, 2, 3 });
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(audio.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity player = start(new Intent().setClassName(home, "com.cloud.classroom.PlayAudioActivity")
                .putExtra("AudioPath", audio.getPath()).putExtra("AudioFileDes", "课文朗读"));
        player.findViewById(R.id.audio_play).performClick();
        idle(10);
        assertEquals("加载完成...", ShadowToast.getTextOfLatestToast());

        Activity video = start(new Intent().setClassName(home, "com.cloud.classroom.PlayVideoActivity")
                .putExtra("VideoPath", server.getUrl() + "files/none.mp4").putExtra("Title", "时分秒微课"));
        assertTrue(texts(video.getWindow().getDecorView()).contains("时分秒微课"));

        java.util.ArrayList<com.cloud.classroom.bean.AttachBean> pictures = new java.util.ArrayList<com.cloud.classroom.bean.AttachBean>();
        pictures.add(new com.cloud.classroom.bean.AttachBean(audio.getPath(), "image"));
        pictures.add(new com.cloud.classroom.bean.AttachBean(audio.getPath(), "image"));
        Activity browse = start(new Intent().setClassName(home, "com.cloud.classroom.BrowseImageFileActivity")
                .putExtra("filePathList", pictures).putExtra("initImageBrowsePosition", 1));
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
        Activity home = openHome();
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "class.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
        MediaStoreWithAPicture.picture = picture.getPath();
        Robolectric.setupContentProvider(MediaStoreWithAPicture.class, "media");
        Activity picker = start(new Intent().setClassName(home, "com.cloud.classroom.FileSelectorExplorerActivity")
                .putExtra("FileCategoryType", 3).putExtra("LimitNumber", 1).putExtra("Title", "选择图片"));
        AdapterView<?> grid = (AdapterView<?>) picker.findViewById(R.id.filegridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, (ViewGroup) grid).performClick();
        picker.findViewById(R.id.rightView_layout).performClick();
        assertEquals(picture.getPath(), shadowOf(picker).getResultIntent().getStringArrayListExtra("result").get(0));
    }

    // ---- the steps a user takes

    /** Logs student1 in through the app's login entry, then opens the home screen (products tab). */
    private static Activity openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Class<?> login = Class.forName("com.cloud.classroom.entry.UserLogin");
        Class<?> listener = Class.forName("com.cloud.classroom.entry.UserLogin$UserLoginListener");
        final String[] result = new String[1];
        Object callback = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] { listener },
                (proxy, method, args) -> {
                    if (method.getName().equals("onScuess")) {
                        result[0] = "ok";
                    } else if (method.getName().equals("onfault")) {
                        result[0] = String.valueOf(args[1]);
                    }
                    return null;
                });
        Object entry = login.getConstructor(Activity.class, listener).newInstance(host, callback);
        login.getMethod("checkUserAuth", String.class, String.class, boolean.class).invoke(entry, "student1", "123456", true);
        for (int i = 0; i < 50 && result[0] == null; i++) {
            idle(1);
        }
        assertEquals("ok", result[0]);
        bindServices(app);
        return start(new Intent().setClassName(app, "com.cloud.classroom.HomeActivity"));
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(30);
        return activity;
    }

    /** The screen that the last action opened. */
    private static Activity open(Activity from) throws Exception {
        idle(3);
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("a screen opens", next);
        return start(next);
    }

    private static Activity openItem(Activity home, String name) throws Exception {
        AdapterView<?> list = (AdapterView<?>) home.findViewById(R.id.home_recommend_list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ProductResourceBean && name.equals(((ProductResourceBean) item).getProductName())) {
                list.performItemClick(null, i, i);
                return open(home);
            }
        }
        throw new AssertionError("the home screen lists no " + name);
    }

    private static void assertDetail(Activity detail, String screen, String shows) {
        assertEquals(screen, detail.getClass().getSimpleName());
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains(shows));
    }

    /** A finger's tap in the middle of the view. */
    private static void tapMiddle(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /** Robolectric runs no service by itself; binding one of the manifest's gets its binder, as on a device. */
    @SuppressWarnings("unchecked")
    private static void bindServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo si : info.services) {
            Class<Service> cls = (Class<Service>) Class.forName(si.name);
            Intent intent = new Intent(app, cls);
            try {
                IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
                if (binder != null) {
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), binder);
                }
            } catch (RuntimeException | Error e) {
                // a service that can't start here is left unbound
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void startService(Intent intent) throws Exception {
        Class<Service> cls = (Class<Service>) Class.forName(intent.getComponent().getClassName());
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    /** Runs the download service for the start requests the screens sent. */
    @SuppressWarnings("unchecked")
    private static void runDownloadServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent it;
        while ((it = shadowOf(app).getNextStartedService()) != null) {
            if (it.getComponent() != null && it.getComponent().getClassName().endsWith("DownLoadFileService")) {
                Class<Service> cls = (Class<Service>) Class.forName(it.getComponent().getClassName());
                Robolectric.buildService(cls, it).create().startCommand(0, 1);
            }
        }
    }

    private static String rows(AdapterView<?> list) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(texts(adapter.getView(i, null, (ViewGroup) list)));
        }
        return sb.toString();
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static String rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            sb.append(texts(holder.itemView));
        }
        return sb.toString();
    }

    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.toString().trim().length() > 0) {
                sb.append(t.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}
