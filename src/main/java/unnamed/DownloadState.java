package unnamed;

/**
 * How far a FileDownloader download has come: bytes written and the file's full size, saved in
 * the ".tmp" progress file so a download can go on where it stopped.
 */
public class DownloadState {
	private long downloadedSize;
	private long fileSize;

	public void reset() {
		downloadedSize = 0;
		fileSize = 0;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(long downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
