package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.util.FileDownloader;
import com.alipay.sdk.util.IDownloadProgress;

/**
 * Hands a FileDownloader's progress (what PROGRESS, percent in obj), end (FINISH) and failure
 * (ERROR) to its listener on the main thread.
 */
public class DownloadHandler extends Handler {
	public static final int PROGRESS = 1;
	public static final int FINISH = 2;
	public static final int ERROR = 3;

	private final FileDownloader downloader;

	public DownloadHandler(Looper looper, FileDownloader downloader, Object unused) {
		super(looper);
		this.downloader = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		IDownloadProgress listener = FileDownloader.accessProgressListener(downloader);
		if (listener == null) {
			return;
		}
		switch (msg.what) {
		case PROGRESS:
			listener.onProgress((Float) msg.obj);
			break;
		case FINISH:
			listener.onFinish(FileDownloader.accessFilePath(downloader));
			break;
		case ERROR:
			listener.onError();
			break;
		default:
			break;
		}
	}
}
