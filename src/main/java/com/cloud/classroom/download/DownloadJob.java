/*
 * Wraps one file bean and runs its download: add either fails at once on the SD card check,
 * reports success if the target file already exists, or starts an asynchronous HTTP download. The
 * handler's callbacks update the bean's state, the sizes, progress and speed, then pass the event
 * to every registered listener. Progress is derived from the last total and downloaded sizes, so
 * the total must be set before the downloaded size. startDownLoad and stopDownLoad toggle the
 * handler's interrupt flag, while the bean holds the state that other code reads back.
 */
package com.cloud.classroom.download;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.utils.FileUtils;
import com.cloud.classroom.utils.SDFileManager;

import java.util.ArrayList;

public class DownloadJob {
    private DownLoadFileBean mFileBean;
    /**
     * Percentage recomputed each time the downloaded size is set.
     */
    private int mProgress;
    private long mTotalSize;
    private long mDownloadedSize;
    /**
     * Reset to 0 on failure, pause and success; getDownSpeed formats it.
     */
    private long mDownSpeed;
    private AsyncHttpClient mAsyncHttpClient;
    private FileHttpResponseHandler fHandler;
    private static final String log = "logi";
    /**
     * Listeners are called in registration order; registering the same one twice makes it receive
     * every event twice.
     */
    private ArrayList<DownloadJobListener> mDownloadJobListeners = new ArrayList<DownloadJobListener>();
    //错误信息
    private String errorStr;


    /**
     * Reads the state from the bean, so anything holding the same bean sees the same value as the
     * job.
     */
    public int getDownLoadState() {
        return mFileBean.getDownLoadState();
    }

    public DownloadJob(DownLoadFileBean mFileBean) {
        super();
        this.mFileBean = mFileBean;
        this.mProgress = 0;

    }


    public String getDownLoadFileUrl() {
        return mFileBean.getDownloadURL();
    }

    public String getDownLoadFilesPath() {
        return mFileBean.getFilePath();
    }

    public String getDownLoadFilesName() {
        return mFileBean.getFileName();
    }


    public void setDownLoadStste(int mDownLoadStste) {
        mFileBean.setDownLoadState(mDownLoadStste);
    }

    public DownLoadFileBean getFileBean() {
        return mFileBean;
    }

    public void add(final String downloadUrl) {

        String sdCardState = SDFileManager.getSDCardState();
        // Any SD card state other than "0" ends the call here. That state string is passed to
        // listeners as the failure message, and the job fails (state 6), so the service does not
        // pick it again as a waiting job.
        if (!"0".equals(sdCardState)) {
            mDownSpeed = 0;
            setDownLoadStste(DownLoadFileBean.DownLoadState.error);
            for (int i = 0; i < mDownloadJobListeners.size(); i++) {
                mDownloadJobListeners.get(i).onFailure(this, sdCardState);
            }
            return;
        }

        String filePath = mFileBean.getFilePath();
        // An existing file at the target path counts as a finished download, and listeners get
        // onSuccess without any network request. Progress becomes 100 only if the stored sizes are
        // equal, which includes a fresh job where both are 0.
        if (FileUtils.isFileExist(filePath)) {
            showToast(mFileBean.getFileDes() + "下载成功");
            setDownLoadStste(DownLoadFileBean.DownLoadState.scuess);
            if (mTotalSize == mDownloadedSize) {
                setProgress(100);
                mDownSpeed = 0;
                setDownLoadStste(DownLoadFileBean.DownLoadState.scuess);
            }
            for (int i = 0; i < mDownloadJobListeners.size(); i++) {
                mDownloadJobListeners.get(i).onSuccess(this);
            }
            return;
        }
        // A new client and handler are built on every call, so after this point fHandler refers to
        // the latest attempt, which stop and start act on.
        mAsyncHttpClient = new AsyncHttpClient();
        fHandler = new FileHttpResponseHandler(mFileBean.getFileFolder(), mFileBean.getFileName()) {

            @Override
            public void onProgress(long totalSize, long currentSize,
                                   long speed) {
                super.onProgress(totalSize, currentSize, speed);
                Log.v(log, "DownloadJob onProgress" + totalSize + "---" + currentSize);
                // The total is set before the downloaded size, so the progress is computed against
                // the current total. For example, a first callback with total 1000 and current
                // 250 gives 25.
                setDownLoadStste(DownLoadFileBean.DownLoadState.loading);
                setTotalSize(totalSize);
                setDownloadedSize(currentSize);
                setDownSpeed(speed);
                for (int i = 0; i < mDownloadJobListeners.size(); i++) {
                    mDownloadJobListeners.get(i).onLoading(DownloadJob.this, totalSize, currentSize, speed);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                Log.v(log, "DownloadJob onStart");
                showToast("开始下载" + mFileBean.getFileDes());
                setDownLoadStste(DownLoadFileBean.DownLoadState.start);
                // Only the percentage is reset; the stored sizes keep their values from an earlier
                // attempt until the first onProgress.
                setProgress(0);
                for (int i = 0; i < mDownloadJobListeners.size(); i++) {
                    mDownloadJobListeners.get(i).onStart(DownloadJob.this);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                Log.v(log, "DownloadJob onFinish");
                Log.v(log, "DownloadJob onFinish" + mDownloadedSize);
                // Fewer bytes than the total is treated as a pause, e.g. total 1000 and downloaded
                // 400, but an earlier error state is kept. When both sizes are 0, as when no
                // progress arrived, the state is left as it was.
                if (mTotalSize > mDownloadedSize) {
                    showToast(DownloadJob.this.mFileBean.getFileDes() + "暂停下载");
                    mDownSpeed = 0;
                    if (mFileBean.getDownLoadState() != DownLoadFileBean.DownLoadState.error)
                        setDownLoadStste(DownLoadFileBean.DownLoadState.pause);

                }
                for (int i = 0; i < mDownloadJobListeners.size(); i++) {
                    mDownloadJobListeners.get(i).onFinish(DownloadJob.this);
                }

            }

            @Override
            public void onFailure(Throwable error, String strMsg) {
                super.onFailure(error);
                Log.v(log, "DownloadJob onFailure");
                // TextUtils.isEmpty treats null and empty alike, so either one gives the toast
                // without a reason.
                if (!TextUtils.isEmpty(strMsg)) {
                    showToast(DownloadJob.this.mFileBean.getFileDes() + "下载失败," + strMsg);
                } else {
                    showToast(DownloadJob.this.mFileBean.getFileDes() + "下载失败");
                }
                setDownLoadStste(DownLoadFileBean.DownLoadState.error);
                // Kept so getErrorStr can report the message after this callback returns.
                setErrorStr(strMsg);
                mDownSpeed = 0;
                for (int i = 0; i < mDownloadJobListeners.size(); i++) {
                    mDownloadJobListeners.get(i).onFailure(DownloadJob.this, strMsg);
                }
            }

            @Override
            public void onSuccess(byte[] binaryData) {
                super.onSuccess(binaryData);
                Log.v(log, "DownloadJob onSuccess");
                setDownLoadStste(DownLoadFileBean.DownLoadState.scuess);
                // The final sizes are filled in only when the last progress callback left the
                // sizes equal; otherwise the state is success but progress stays at its last
                // computed value.
                if (mTotalSize == mDownloadedSize) {
                    setProgress(100);
                    // getTotalSize() here is the handler's own total size
                    setDownloadedSize(getTotalSize());
                    mDownSpeed = 0;
                    setDownLoadStste(DownLoadFileBean.DownLoadState.scuess);
                }
                for (int i = 0; i < mDownloadJobListeners.size(); i++) {
                    mDownloadJobListeners.get(i).onSuccess(DownloadJob.this);
                }


            }


        };
        // Trimmed, so spaces around the URL in the bean do not reach the request.
        mAsyncHttpClient.download(mFileBean.getDownloadURL().trim(), fHandler);
    }

    /**
     * Clears the interrupt flag on the previous handler, if any, then calls add, which replaces
     * that handler with a new one.
     */
    public void startDownLoad() {
        if (fHandler != null) {
            fHandler.setInterrupt(false);
        }
        add(mFileBean.getDownloadURL());

    }

    /**
     * Only sets the handler's flag; before the first network attempt fHandler is null and nothing
     * happens.
     */
    public void stopDownLoad() {
        if (fHandler != null) {
            fHandler.setInterrupt(true);
        }
    }

    public void registerDownloadJobListener(DownloadJobListener downloadJobListener) {
        mDownloadJobListeners.add(downloadJobListener);
    }

    public void unregisterDownloadJobListener(DownloadJobListener downloadJobListener) {
        mDownloadJobListeners.remove(downloadJobListener);
    }


    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    /**
     * Formats the raw total through FileUtils.convertStorage.
     */
    public String getTotalSize() {
        return FileUtils.convertStorage(mTotalSize);
    }

    /**
     * Integer division truncates: total 3000 and downloaded 1999 give 66. A total of 0 gives 0
     * rather than dividing by zero.
     */
    public void setDownloadedSize(long downloadedSize) {
        mDownloadedSize = downloadedSize;
        if (mTotalSize == 0) {
            mProgress = 0;
        } else {
            mProgress = (int) ((mDownloadedSize * 100) / mTotalSize);
        }

    }

    public String getDownloadedSize() {
        return FileUtils.convertStorage(mDownloadedSize);
    }

    /**
     * Values above 1024 are divided by 1024 with integer division and labeled M/S, others are
     * labeled K/S as they are; 3000 gives 2M/S and 1024 gives 1024K/S.
     */
    public String getDownSpeed() {
        if (mDownSpeed > 1024) {
            return mDownSpeed / 1024 + "M/S";
        } else {
            return mDownSpeed + "K/S";
        }
    }

    public void setDownSpeed(long mDownSpeed) {
        this.mDownSpeed = mDownSpeed;
    }

    private void showToast(String message) {
        // Toasts only when the bean has notifications enabled, using the application context so no
        // activity is needed.
        if (mFileBean.isShowNotification()) Toast.makeText(ClassRoomApplication.getInstance().getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public String toString() {
        return mFileBean.getDownloadURL();
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the download URL, so jobs wrapping different beans with the
        // same URL compare equal.
        DownloadJob other = (DownloadJob) o;
        return other.getDownLoadFileUrl().equals(getDownLoadFileUrl());
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public String getErrorStr() {
        return errorStr;
    }

}
