/*
 * Downloads a URL into the handler's part file on a shared worker pool, resuming from the part
 * file's length when it already has bytes. All events go through the handler's send methods: start
 * first, then throttled progress, then success (after the part file is renamed to the final file)
 * or failure, and finish last in every case. The handler's interrupt flag is polled between reads,
 * so an interrupt ends the loop without success or failure.
 */
package com.cloud.classroom.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files in the background and reports to a FileHttpResponseHandler.
 */
public class AsyncHttpClient {

	/**
	 * One pool of three threads shared by every client instance, so at most three downloads run at
	 * once and the rest wait in the pool's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	public void download(final String url, final FileHttpResponseHandler handler) {
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				runDownload(url, handler);
			}
		});
	}

	private void runDownload(String url, FileHttpResponseHandler handler) {
		handler.sendStart();
		File temp = handler.getTempFile();
		HttpURLConnection connection = null;
		try {
			temp.getParentFile().mkdirs();
			long done = temp.exists() ? temp.length() : 0;
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(40000);
			if (done > 0) {
				// Asks only for the missing tail: with 1000 bytes already on disk the header is
				// "bytes=1000-", and a 206 reply is then appended to the part file.
				connection.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new java.io.IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				done = 0; // the server sends the whole file again
			}
			long length = connection.getContentLength();
			// An unknown length (-1) leaves total at -1, and the progress calls then report done
			// as the total; a known length is added to the resumed bytes, so 1000 on disk plus
			// 4000 sent gives 5000.
			long total = length < 0 ? -1 : done + length;
			InputStream in = connection.getInputStream();
			FileOutputStream out = new FileOutputStream(temp, done > 0);
			try {
			byte[] buffer = new byte[8192];
			int read;
			long start = System.currentTimeMillis();
			long startDone = done;
			long lastReport = 0;
			while (!handler.isInterrupt() && (read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				long now = System.currentTimeMillis();
				if (now - lastReport > 200) {
					lastReport = now;
					// Bytes per second for this run only, without the resumed part: 50000 new
					// bytes after 500 ms gives 100000; Math.max keeps the divisor at least 1 when
					// no time has passed.
					long speed = (done - startDone) * 1000 / Math.max(1, now - start);
					handler.sendProgress(total < 0 ? done : total, done, speed);
				}
			}
			} finally {
				out.close();
				in.close();
			}
			if (!handler.isInterrupt()) {
				handler.sendProgress(total < 0 ? done : total, done, 0);
				File file = handler.getFile();
				file.delete();
				if (!temp.renameTo(file)) {
					throw new java.io.IOException("无法保存文件");
				}
				handler.sendSuccess();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendFailure(e, e.getMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			handler.sendFinish();
		}
	}
}
