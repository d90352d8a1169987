/*
 * Handles the broadcast for opening a downloaded file. When the action matches OPENFIlE_ACTION, it
 * reads the DownLoadFileBean from the intent extras if one is present.
 */
package com.cloud.classroom.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cloud.classroom.download.DownLoadFileBean;

/**
 * 打开下载文件的广播接收器
 */
public class OpenDownLoadFileBroadcast extends BroadcastReceiver {

    /**
     * Senders must use this exact string, since onReceive compares actions with equals.
     */
    public static final String OPENFIlE_ACTION = "com.xueduoduo.intelligence.school.open.download.file";// 打开下载文件的动作

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(OPENFIlE_ACTION)) {
            DownLoadFileBean downLoadFileBean = null;
            Bundle mBundle = intent.getExtras();
            // The bean stays null when extras are missing or lack the key.
            if (mBundle != null && mBundle.containsKey("com.xueduoduo.intelligence.school.download.filebean")) {
                downLoadFileBean = (DownLoadFileBean) mBundle
                        .getSerializable("com.xueduoduo.intelligence.school.download.filebean");
            }
        }
    }


}
