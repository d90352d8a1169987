/*
 * Runs one resumable download for FileDownloader on a worker thread and reports through the
 * handler using DownloadHandler's message codes. It checks the remote length, reloads the saved
 * progress, and discards that progress if the size changed. It then skips the bytes already
 * written, writes the rest while saving progress after each buffer, and ends with FINISH or ERROR.
 */
package unnamed;

import android.os.Handler;

import com.alipay.sdk.util.FileDownloader;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * The download thread of FileDownloader: writes the file at its url to its path, going on from
 * the saved progress when the file's size is unchanged, and reports through the handler.
 */
public class DownloadTask implements Runnable {
	private final FileDownloader downloader;
	private final Handler handler;

	public DownloadTask(FileDownloader downloader, Handler handler) {
		this.downloader = downloader;
		this.handler = handler;
	}

	@Override
	public void run() {
		DownloadState state = FileDownloader.setProgressState(downloader, new DownloadState());
		long length = FileDownloader.accessContentLength(downloader);
		// A length of 0 or less ends with ERROR before any file is touched.
		if (length <= 0) {
			handler.obtainMessage(DownloadHandler.ERROR).sendToTarget();
			return;
		}
		FileDownloader.accessReadProgressFile(downloader);
		// Saved progress counts only for the same size. If 1000 bytes were saved toward 5000 and
		// the server now reports 6000, the files are deleted and counting restarts at 0 with size
		// 6000.
		if (state.getFileSize() != length) {
			FileDownloader.accessDeleteFiles(downloader);
			state.reset();
			state.setFileSize(length);
		}
		HttpEntity entity = FileDownloader.openEntity(FileDownloader.accessUrl(downloader), false);
		if (entity == null) {
			handler.obtainMessage(DownloadHandler.ERROR).sendToTarget();
			return;
		}
		File file = new File(FileDownloader.accessFilePath(downloader));
		try (InputStream in = entity.getContent(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			long skipped = 0;
			// skip may move fewer bytes than asked, so it loops. If it stalls, writing resumes at
			// the offset actually reached rather than at the saved one.
			while (skipped < state.getDownloadedSize()) {
				long n = in.skip(state.getDownloadedSize() - skipped);
				if (n <= 0) {
					break;
				}
				skipped += n;
			}
			out.seek(skipped);
			state.setDownloadedSize(skipped);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				state.setDownloadedSize(state.getDownloadedSize() + read);
				downloader.saveProgress();
				handler.obtainMessage(DownloadHandler.PROGRESS,
						state.getDownloadedSize() * 100f / state.getFileSize()).sendToTarget();
			}
		} catch (Exception e) {
			handler.obtainMessage(DownloadHandler.ERROR).sendToTarget();
			return;
		}
		// A stream that ends short of the full size is reported as ERROR. The ".tmp" progress file
		// is deleted only on a complete download.
		if (state.getDownloadedSize() >= state.getFileSize()) {
			new File(FileDownloader.accessFilePath(downloader) + ".tmp").delete();
			handler.obtainMessage(DownloadHandler.FINISH).sendToTarget();
		} else {
			handler.obtainMessage(DownloadHandler.ERROR).sendToTarget();
		}
	}
}
