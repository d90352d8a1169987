/*
 * Receives the life-cycle callbacks of each download job and fans them out for the service. Every
 * event is broadcast with the job's url and an action. Start also caches the job record and may
 * post a notification, and success caches the product record and may open the file. Stop, finish,
 * success and failure all end in jobEnded, which frees the notification and the download slot.
 */
package unnamed;

import com.cloud.classroom.download.DownLoadFileBean;
import com.cloud.classroom.download.DownLoadService;
import com.cloud.classroom.download.DownloadJob;
import com.cloud.classroom.download.DownloadJobListener;
import com.cloud.classroom.utils.CommonUtils;

/**
 * The job listener of DownLoadService: each change of a job is broadcast to the screens and shown
 * in the notification; a finished job is recorded and, when wanted, opened; a free slot starts
 * the next waiting job.
 */
public class DownLoadServiceJobListener implements DownloadJobListener {
	private final DownLoadService service;

	public DownLoadServiceJobListener(DownLoadService service) {
		this.service = service;
	}

	@Override
	public void onStart(DownloadJob downloadJob) {
		service.sendBroadcast(downloadJob.getDownLoadFileUrl(), DownLoadService.DOWNLOAD_START_ACTION, downloadJob.getFileBean());
		service.cacheDownLoadJobRecord(downloadJob);
		if (downloadJob.getFileBean().isShowNotification()) {
			DownLoadService.postNotification(service, downloadJob.getFileBean(), false, "正在下载");
		}
	}

	@Override
	public void onLoading(DownloadJob downloadJob, long count, long current, long speed) {
		// Percent done as a whole number: 512 of 2048 bytes gives 25. A count of 0 or less,
		// meaning the size is unknown, reports 0 instead of dividing by zero.
		int progress = count > 0 ? (int) (current * 100.0F / count) : 0;
		service.sendBroadcast(downloadJob.getDownLoadFileUrl(), DownLoadService.DOWNLOAD_LOADING_ACTION, progress, count,
				current, speed);
	}

	@Override
	public void onStop(DownloadJob downloadJob) {
		service.sendBroadcast(downloadJob.getDownLoadFileUrl(), DownLoadService.DOWNLOAD_STOP_ACTION, downloadJob.getFileBean());
		jobEnded(downloadJob);
	}

	@Override
	public void onFinish(DownloadJob downloadJob) {
		service.sendBroadcast(downloadJob.getDownLoadFileUrl(), DownLoadService.DOWNLOAD_FINISH_ACTION, downloadJob.getFileBean());
		jobEnded(downloadJob);
	}

	@Override
	public void onSuccess(DownloadJob downloadJob) {
		service.cacheProductRecord(downloadJob);
		service.sendBroadcast(downloadJob.getDownLoadFileUrl(), DownLoadService.DOWNLOAD_SCUESS_ACTION, downloadJob.getFileBean());
		jobEnded(downloadJob);
		DownLoadFileBean fileBean = downloadJob.getFileBean();
		// The file is opened only after jobEnded has run. The type handed to openFile comes from
		// the extension of the saved path.
		if (fileBean.isDirectlyOpen()) {
			String path = downloadJob.getDownLoadFilesPath();
			DownLoadService.openFile(service, path, CommonUtils.getExtFromFilename(path), fileBean.getFileDes());
		}
	}

	@Override
	public void onFailure(DownloadJob downloadJob, String errormsg) {
		service.sendBroadcast(downloadJob.getDownLoadFileUrl(), DownLoadService.DOWNLOAD_ERROR_ACTION, downloadJob.getFileBean());
		jobEnded(downloadJob);
	}

	private void jobEnded(DownloadJob downloadJob) {
		// The notification is cleared only once no job is still downloading.
		if (service.getDownLoadingJobCount() == 0) {
			DownLoadService.clearNotification(service);
		}
		// Asks for another job only while the running count is below MaxDownLoadStackSize. For
		// example, with a limit of 3 and 2 jobs still running after this one ends, another job is
		// started.
		if (service.getDownLoadingJobCount() < DownLoadService.MaxDownLoadStackSize) {
			service.startNewJobLoading();
		}
	}
}
