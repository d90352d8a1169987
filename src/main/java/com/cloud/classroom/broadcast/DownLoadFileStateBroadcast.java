/*
 * Receives download state broadcasts and forwards each one to the application's download manager.
 * onReceive splits on the intent action. The get-all action carries a serialized list that resets
 * the manager's download list. Every other action needs both a file bean and a URL in the extras
 * and goes to dealDownLoadFile. That method maps the action to one manager call per state (start,
 * finish, stop, success, loading, error, pause or add) and ignores any other action. The receiver
 * keeps no state of its own; the manager obtained from ClassRoomApplication holds it.
 */
package com.cloud.classroom.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.cloud.classroom.application.ClassRoomApplication;
import com.cloud.classroom.download.DownLoadFileBean;

import java.util.ArrayList;

/**
 * 下载文件，各种状态的广播接收器(包含下载成功，下载失败，正在下载，下载暂停，添加任务等)
 */
public class DownLoadFileStateBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Extras may be absent, hence the null checks on bundle in both branches.
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        if (action.equals("com.xueduoduo.intelligence.school.download.action.getALL")) {
            Log.v("DowntateBroadcast", "获取所有下载列表");
            if (bundle != null && bundle.containsKey("com.xueduoduo.intelligence.school.download.filebean.list")) {
                // Unchecked cast: the sender must have stored an ArrayList of DownLoadFileBean
                // under this key.
                ArrayList<DownLoadFileBean> downLoadFileBeanList = (ArrayList<DownLoadFileBean>) bundle
                        .getSerializable("com.xueduoduo.intelligence.school.download.filebean.list");
                ClassRoomApplication.getInstance().getDownLoadManager().resetDownLoad(downLoadFileBeanList);
            }
        } else {
            // Both keys are checked here and again in dealDownLoadFile. An intent missing either
            // is dropped without logging.
            if (bundle != null && bundle.containsKey("com.xueduoduo.intelligence.school.download.url")
                    && bundle.containsKey("com.xueduoduo.intelligence.school.download.filebean")) {
                dealDownLoadFile(action, bundle);
            }
        }


    }

    /**
     * 将下载操作通知 下载文件管理
     */
    private void dealDownLoadFile(String action, Bundle bundle) {

        // With these defaults, the guard below stops all dispatch when the bean is missing or
        // null, or when the URL is null or empty.
        DownLoadFileBean mFileBean = null;
        String url = "";
        if (bundle.containsKey("com.xueduoduo.intelligence.school.download.filebean")) {
            mFileBean = (DownLoadFileBean) bundle.getSerializable("com.xueduoduo.intelligence.school.download.filebean");
        }
        if (bundle.containsKey("com.xueduoduo.intelligence.school.download.url")) {
            url = bundle.getString("com.xueduoduo.intelligence.school.download.url");
        }

        if (mFileBean != null && !TextUtils.isEmpty(url)) {
            // Each action string selects exactly one manager method. finish and scuess are
            // separate actions that reach separate methods.
            if (action.equals("com.xueduoduo.intelligence.school.download.action.start")) {
                Log.v("DowntateBroadcast", url + "下载开始");
                ClassRoomApplication.getInstance().getDownLoadManager().setDownLoadFileStart(mFileBean, url);
            } else if (action.equals("com.xueduoduo.intelligence.school.download.action.finish")) {
                Log.v("DowntateBroadcast", url + "下载完成");
                ClassRoomApplication.getInstance().getDownLoadManager().setDownLoadFileFinish(mFileBean, url);

            } else if (action.equals("com.xueduoduo.intelligence.school.download.action.stop")) {
                Log.v("DowntateBroadcast", url + "下载停止");
                ClassRoomApplication.getInstance().getDownLoadManager().setDownLoadFileStop(mFileBean, url);

            } else if (action.equals("com.xueduoduo.intelligence.school.download.action.scuess")) {
                Log.v("DowntateBroadcast", url + "下载成功");
                ClassRoomApplication.getInstance().getDownLoadManager().setDownLoadFileScuess(mFileBean, url);

            } else if (action.equals("com.xueduoduo.intelligence.school.download.action.loading")) {
                // Sizes default to 0 and are forwarded only when all three keys are present. If
                // any key is missing, the update is only logged and the manager is not told.
                long fileSize = 0;
                long fileCurrentSize = 0;
                long speed = 0;
                if (bundle != null && bundle.containsKey("com.xueduoduo.intelligence.school.download.filesize")
                        && bundle.containsKey("com.xueduoduo.intelligence.school.download.filecurrentsize")
                        && bundle.containsKey("com.xueduoduo.intelligence.school.download.filespeed")) {

                    fileSize = bundle.getLong("com.xueduoduo.intelligence.school.download.filesize");
                    fileCurrentSize = bundle.getLong("com.xueduoduo.intelligence.school.download.filecurrentsize");
                    speed = bundle.getLong("com.xueduoduo.intelligence.school.download.filespeed");
                    ClassRoomApplication.getInstance().getDownLoadManager().setDownLoadFileLoading(mFileBean, url,
                            fileSize, fileCurrentSize, speed);

                    // The percentage is for the log only; for example, 512 of 2048 gives 0.25 *
                    // 100 = 25.0%.
                    Log.v("DowntateBroadcast", url + "下载中,进度，"
                            + ((double) fileCurrentSize / (double) fileSize) * 100 + "%");
                } else {
                    Log.v("DowntateBroadcast", url + "下载中");
                }

            } else if (action.equals("com.xueduoduo.intelligence.school.download.action.error")) {
                Log.v("DowntateBroadcast", url + "下载失败");
                ClassRoomApplication.getInstance().getDownLoadManager().setDownLoadFileError(mFileBean, url);

            } else if (action.equals("com.xueduoduo.intelligence.school.download.action.pause")) {
                Log.v("DowntateBroadcast", url + "下载暂停");
                ClassRoomApplication.getInstance().getDownLoadManager().setDownLoadFilePause(mFileBean, url);

            } else if (action.equals("com.xueduoduo.intelligence.school.download.action.add")) {
                // Adding a task goes through the same bean and URL guard as the state changes.
                Log.v("DowntateBroadcast", url + "新增下载");
                ClassRoomApplication.getInstance().getDownLoadManager().addDownLoadFile(mFileBean, url);

            }
        }
    }


}
