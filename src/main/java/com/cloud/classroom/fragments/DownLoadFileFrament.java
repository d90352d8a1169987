/*
 * Lists download jobs and shows SD card size and free space. Jobs come from the application's
 * queued list, then its completed list. One listener is registered on every job that exists when
 * the view is built. Its callbacks post delayed messages to a handler owned by this fragment: code
 * 1 rebuilds the whole list, and code 2 redraws one row by its URL. Tapping a job opens its file
 * if it exists on disk, and a long press asks for confirmation before calling deleteDownLoadJob.
 * releaseResources must run to unregister the listener from the jobs.
 */
package com.cloud.classroom.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.classroom.adapter.DownLoaderListAdapter;
import com.cloud.classroom.application.BaseFragment;
import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.download.DownloadJob;
import com.cloud.classroom.download.DownloadJobListener;
import com.cloud.classroom.ui.CommonDialog;
import com.cloud.classroom.ui.LoadingCommonView;
import com.cloud.classroom.util.fileutil.IntentBuilder;
import com.cloud.classroom.utils.CommonUtils;
import com.cloud.classroom.utils.SDFileManager;
import com.melvoza.phone.R;

import java.io.File;
import java.util.ArrayList;

public class DownLoadFileFrament extends BaseFragment implements Handler.Callback{

	private DownLoaderListAdapter mDownLoadAdapter ;
	//SD卡容量
	private TextView sdCardCapacity;
	//sd卡可用的容量
	private TextView sdCardAvailable;
	//sd卡状态
	private LinearLayout sdcardState;
	private LoadingCommonView mLoadingCommonView;
	/**
	 * A Handler built with only a Callback uses the Looper of the thread that constructs the
	 * fragment. handleMessage runs on that thread, whichever thread the download callbacks come
	 * from.
	 */
	private Handler handler = new Handler(this);
	private ListView downLoadList ;
	/**
	 * This is the progress throttle gate. While it is false, a progress message is already
	 * pending, so further onLoading calls are dropped.
	 */
	private boolean isRefushDownloadProgress = true;

	public static DownLoadFileFrament newInstance() {
		DownLoadFileFrament f = new DownLoadFileFrament();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Override
	public void fragmentVisiable() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mRootView = inflater.inflate(R.layout.fragment_download, container, false);
		sdCardCapacity = (TextView) mRootView.findViewById(R.id.sd_card_capacity);
		sdCardAvailable = (TextView) mRootView.findViewById(R.id.sd_card_available);
		sdcardState = (LinearLayout) mRootView.findViewById(R.id.sdcard_state);
		sdcardState.setVisibility(View.VISIBLE);
		mLoadingCommonView = (LoadingCommonView) mRootView.findViewById(R.id.loadingcommon);
		downLoadList = (ListView) mRootView.findViewById(R.id.download_list);
		mDownLoadAdapter = new DownLoaderListAdapter(getActivity());
		downLoadList.setAdapter(mDownLoadAdapter);
		// The adapter is attached before updateListView fills it. The listener is registered only
		// after the initial list is built.
		refreshCategoryInfo();
		updateListView();
		addDownLoadJobListener();
		downLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The file is opened only if it exists at the job's path. Tapping an unfinished or
				// removed download does nothing.
				DownloadJob job= mDownLoadAdapter.getItem(position);
				String filePath = job.getDownLoadFilesPath();
				String fileDes = job.getFileBean().getFileDes();
				String fileId = job.getFileBean().getSourceId();
				File file = new File(filePath);
				if (file.exists()) {
					IntentBuilder.viewFile(getActivity(),
							filePath, fileDes, fileId, true);
				}
			}
		});
		downLoadList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			 public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				DownloadJob job= mDownLoadAdapter.getItem(position);
				showDeleteDownLoadJobDialog(job);
				// Returning true consumes the long press, so the normal click handler does not
				// also open the file.
				return true;
			}
		});
		return mRootView;
	}
	
	private void showDeleteDownLoadJobDialog(final DownloadJob downloadJob){
		CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setTitle("提示");
		dialog.setMsg("是否删除该条记录?");
		dialog.setShowOkButtonText("确定");
		dialog.setCancle_text("取消");
		dialog.setListener(new CommonDialog.OnCommonDialog() {
			public void OnClick(boolean isOk, CommonDialog dialog) {
				// The dialog closes for both buttons. Only a confirmed choice reaches the delete
				// call.
				dialog.dismiss();
				if (isOk) {
					deleteDownLoadJob(downloadJob);
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	public void deleteDownLoadJob(DownloadJob downloadJob){
	}
	
	public void deleteLocalFile(final String needDeleteFilePath){
		
		// Deletion runs on a new thread, so this method returns before the file is gone.
		new Thread(new Runnable() {
			public void run() {
				CommonUtils.deleteFile(needDeleteFilePath);
			}
		}).start();
		
		
	}

	@Override
	public void fragmentInVisiable() {}

	/**
	 * 刷新分类信息
	 */
	public void refreshCategoryInfo() {
		// When no card info is available, both labels keep their layout text.
		SDFileManager.SDCardInfo sdCardInfo = SDFileManager.getSDCardInfo();
		if (sdCardInfo != null) {
			sdCardCapacity.setText(getString(R.string.sd_card_size)
					+ CommonUtils.convertStorage(sdCardInfo.total));
			sdCardAvailable.setText(getString(R.string.sd_card_available)
					+ CommonUtils.convertStorage(sdCardInfo.free));
		}
	}
	
	private void updateListView() {
		// A fresh list is built each time, with queued jobs first and completed jobs after them.
		ArrayList<DownloadJob> jobs = new ArrayList<DownloadJob>();
		jobs.addAll(ClassRoomApplication.getInstance().getQueuedDownloads());
		jobs.addAll(ClassRoomApplication.getInstance().getCompletedDownloads());
		// An empty list hides the ListView and shows the loading view in its no-data state, with
		// the text "download list is empty".
		if (jobs.size() == 0) {
			mDownLoadAdapter.setList(jobs);
			downLoadList.setVisibility(View.GONE);
			mLoadingCommonView.setVisibility(View.VISIBLE);
			mLoadingCommonView.setNodataState(-1, "下载列表为空");
		}else {
			downLoadList.setVisibility(View.VISIBLE);
			mLoadingCommonView.setVisibility(View.GONE);
			mDownLoadAdapter.setList(jobs);
		}
	}
	
	@Override
	public void onReceiver(Intent intent) {}

	@Override
	public void releaseResources() {
		removeDownLoadJobListener();
		// Unregistering stops jobs from calling back into this fragment. Removing code 1 drops any
		// list rebuild still pending.
		handler.removeMessages(1);
	}

	@Override
	public boolean handleMessage(Message mMsg) {
		// Code 1 rebuilds the full list. Code 2 carries a job URL in obj and refreshes only the
		// matching row.
		switch (mMsg.what) {
		case 1:
			updateListView();
			break;
		case 2:
			String downLoadFileUrl = (String) mMsg.obj;
			mDownLoadAdapter.renovationView(downLoadFileUrl);
			// Reopening the gate lets the next onLoading callback schedule another row refresh.
			// This gives at most one refresh per second.
			isRefushDownloadProgress = true;
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
	
	private DownloadJobListener mDownloadJobListener = new DownloadJobListener() {

		@Override
		public void onSuccess(DownloadJob downloadJob) {
			// Any pending rebuild is removed before a new one is posted. For example, a start and
			// a finish 300 ms apart produce a single rebuild about one second after the finish.
			handler.removeMessages(1);
			Message mMsg = new Message();
			mMsg.what = 1;
			handler.sendMessageDelayed(mMsg,1*1000);
		}

		@Override
		public void onStop(DownloadJob downloadJob) {
			handler.removeMessages(1);
			Message mMsg = new Message();
			mMsg.what = 1;
			handler.sendMessageDelayed(mMsg,1*1000);
		}

		@Override
		public void onStart(DownloadJob downloadJob) {
			handler.removeMessages(1);
			Message mMsg = new Message();
			mMsg.what = 1;
			handler.sendMessageDelayed(mMsg,1*1000);
		}

		@Override
		public void onLoading(DownloadJob downloadJob, long bytesWritten,long totalSize, long pauseAndRestartNum) {
			// Only the first progress callback while the gate is open posts a message. Callbacks
			// arriving in the following second are ignored until code 2 is handled.
			if (isRefushDownloadProgress) {
				isRefushDownloadProgress = false;
				Message mMsg = new Message();
				mMsg.what = 2;
				mMsg.obj = downloadJob.getDownLoadFileUrl();
				handler.sendMessageDelayed(mMsg,1*1000);
			}
		}

		@Override
		public void onFinish(DownloadJob downloadJob) {
			handler.removeMessages(1);
			Message mMsg = new Message();
			mMsg.what = 1;
			handler.sendMessageDelayed(mMsg,1*1000);
		}

		@Override
		public void onFailure(DownloadJob downloadJob, String strMsg) {
			handler.removeMessages(1);
			Message mMsg = new Message();
			mMsg.what = 1;
			handler.sendMessageDelayed(mMsg,1*1000);
		}
	};

	private void addDownLoadJobListener() {
		// Jobs added to the application lists after this call get no listener, so they do not
		// refresh this screen.
		ArrayList<DownloadJob> mCompletedDownloads = ClassRoomApplication.getInstance()	.getCompletedDownloads();
		ArrayList<DownloadJob> mQueuedDownloads = ClassRoomApplication.getInstance().getQueuedDownloads();
		for (DownloadJob mQueuedDownload : mQueuedDownloads) {
			mQueuedDownload.registerDownloadJobListener(mDownloadJobListener);
		}
		for (DownloadJob mCompletedDownload : mCompletedDownloads) {
			mCompletedDownload.registerDownloadJobListener(mDownloadJobListener);
		}
	}

	/**
	 * Unregistering walks the application's current lists. A job that has left both lists keeps
	 * its registration.
	 */
	private void removeDownLoadJobListener() {
		ArrayList<DownloadJob> mCompletedDownloads = ClassRoomApplication.getInstance().getCompletedDownloads();
		ArrayList<DownloadJob> mQueuedDownloads = ClassRoomApplication.getInstance().getQueuedDownloads();
		for (DownloadJob mQueuedDownload : mQueuedDownloads) {
			mQueuedDownload.unregisterDownloadJobListener(mDownloadJobListener);
		}
		for (DownloadJob mCompletedDownload : mCompletedDownloads) {
			mCompletedDownload.unregisterDownloadJobListener(mDownloadJobListener);
		}
	}

}
