/*
 * Keeps two in-memory lists of download jobs, queued and completed, and finds, lists or removes
 * jobs by their download URL. Lookups scan the queued list before the completed one, so a URL
 * present in both resolves to the queued job. The lists are handed out directly, so callers that
 * add or move jobs change the manager's state; nothing here moves a job from one list to the
 * other.
 */
package com.cloud.classroom.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownLoadManager {
    /**
     * Jobs not yet finished; lookups and deletion search this list first.
     */
    private List<DownloadJob> mQueuedDownloads = new ArrayList<DownloadJob>();
    private List<DownloadJob> mCompletedDownloads = new ArrayList<DownloadJob>();

    private void serializationFile(Context mContext, String userId) {
        List<DownLoadFileBean> downList = new ArrayList<DownLoadFileBean>();
        for (DownloadJob downJob : mCompletedDownloads) {
            downList.add(downJob.getFileBean());
        }
        for (DownloadJob downJob : mQueuedDownloads) {
            downList.add(downJob.getFileBean());
        }

    }


    /**
     * Returns the queued job for the URL, or else the completed one, or null when neither list has
     * it.
     */
    public DownloadJob checkDownloadJobStack(String downLoadUrl) {
        DownloadJob downloadJob = null;
        downloadJob = checkQueuedDownloads(downLoadUrl);
        if (downloadJob == null) {
            downloadJob = checkCompletedDownloads(downLoadUrl);
        }
        return downloadJob;
    }

    /**
     * 检查下载列表是否存在该任务
     */
    public DownloadJob checkQueuedDownloads(String downLoadUrl) {
        // Matches by exact string equality on the job's URL and returns the first hit, or null
        // when the list is empty or nothing matches.
        DownloadJob downLoadJob = null;
        Iterator<DownloadJob> iterator = mQueuedDownloads.iterator();
        while (iterator.hasNext()) {
            DownloadJob job = iterator.next();
            if (job.getDownLoadFileUrl().equals(downLoadUrl)) {
                downLoadJob = job;
                break;
            }
        }
        return downLoadJob;

    }

    public DownloadJob checkCompletedDownloads(String downLoadUrl) {
        DownloadJob downLoadJob = null;
        Iterator<DownloadJob> iterator = mCompletedDownloads.iterator();
        while (iterator.hasNext()) {
            DownloadJob job = iterator.next();
            if (job.getDownLoadFileUrl().equals(downLoadUrl)) {
                downLoadJob = job;
                break;
            }
        }
        return downLoadJob;

    }

    public List<DownloadJob> getCompletedDownloads() {
        // Returns the live list, not a copy, so a caller's changes are seen by every later lookup.
        return mCompletedDownloads;
    }

    public List<DownloadJob> getQueuedDownloads() {
        return mQueuedDownloads;
    }


    /**
     * Collects the beans with completed jobs first, then queued ones; getALLDownloadJobs uses the
     * opposite order.
     */
    public ArrayList<DownLoadFileBean> getALLDownloads() {
        ArrayList<DownLoadFileBean> downList = new ArrayList<DownLoadFileBean>();
        for (DownloadJob downJob : mCompletedDownloads) {
            downList.add(downJob.getFileBean());
        }
        for (DownloadJob downJob : mQueuedDownloads) {
            downList.add(downJob.getFileBean());
        }
        return downList;

    }

    public void deleteJob(String downLoadUrl, String userId) {
        // position starts at -1 so that after each increment it equals the current index; a match
        // on the third job leaves 2. Only the first match is removed, and the completed list is
        // searched only when the queued list had none.
        int position = -1;
        boolean found = false;
        for (DownloadJob downJob : mQueuedDownloads) {
            position++;
            if (downJob.getDownLoadFileUrl().equals(downLoadUrl)) {
                found = true;
                break;
            }
        }
        if (found) {
            mQueuedDownloads.remove(position);
        } else {
            position = -1;
            for (DownloadJob downJob : mCompletedDownloads) {
                position++;
                if (downJob.getDownLoadFileUrl().equals(downLoadUrl)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                mCompletedDownloads.remove(position);
            }
        }


    }

    public List<DownloadJob> getALLDownloadJobs() {
        List<DownloadJob> alllist = new ArrayList<DownloadJob>();
        alllist.addAll(mQueuedDownloads);
        alllist.addAll(mCompletedDownloads);
        return alllist;
    }


}
