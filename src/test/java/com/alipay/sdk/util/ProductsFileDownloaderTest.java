package com.alipay.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cloud.classroom.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** FileDownloader fetches a file to its path and reports the end; a missing file is an error. */
@RunWith(RobolectricTestRunner.class)
public class ProductsFileDownloaderTest {

    @Test
    public void downloadsAFileAndReportsTheEndOrTheError() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        try {
            File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "math3.txt");
            final String[] result = new String[2];
            IDownloadProgress listener = new IDownloadProgress() {
                public void onProgress(float percent) {
                }

                public void onFinish(String filePath) {
                    result[0] = filePath;
                }

                public void onError() {
                    result[1] = "error";
                }
            };
            FileDownloader downloader = new FileDownloader(true);
            downloader.setProgressListener(listener);
            downloader.setUrl(server.getUrl() + "files/products/p101/math3.txt");
            downloader.setFilePath(target.getPath());
            downloader.startDownload();
            FileDownloader missing = new FileDownloader(true);
            missing.setProgressListener(listener);
            missing.setUrl(server.getUrl() + "files/none.txt");
            missing.setFilePath(new File(target.getParentFile(), "none.txt").getPath());
            missing.startDownload();
            for (int i = 0; i < 100 && (result[0] == null || result[1] == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertEquals(target.getPath(), result[0]);
            assertTrue(new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8).startsWith("第1单元"));
            assertEquals("error", result[1]);
        } finally {
            server.stop();
        }
    }
}
