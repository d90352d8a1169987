/*
 * Configures the Baidu statistics service for the current app build. It reads the package name and
 * channel, picks the statistics key by package, then sets channel, session timeout, send strategy
 * and debug output on StatService in sequence.
 */
package com.baidu.mobstat;

import android.app.Activity;

import com.cloud.classroom.application.ApplicationConfig;
import com.cloud.classroom.bean.UserModule;
import com.cloud.classroom.utils.CommonUtils;

/**
 * 百度统计服务类
 *
 */
public class BaiduStatistics {

    public static void startStatisticsService(Activity activity, UserModule user) {

        String packageName = CommonUtils.getPackageName(activity);
        // The channel is also what gets shown in the toast below.
        String channel = CommonUtils.getChannel(activity);

        // Only the user whose id is "2" sees the channel as a toast; every other user gets no
        // visible output.
        if (user.getUserId().equals("2")) {
            CommonUtils.showShortToast(activity, channel);
        }
        // 百度统计
        StatService.setAppKey(ApplicationConfig.getBaiduStatisticsKey(packageName));
        // 参数为所在的Context, 渠道名称, 是否自动激活 (此处设为true)
        StatService.setAppChannel(activity, channel, true);
        // 每次间隔时间  单位 秒
        StatService.setSessionTimeOut(30);
        // The mode value 1 is passed through to StatService unchanged.
        StatService.setOn(activity, 1);
        StatService.setLogSenderDelayed(0);
        // Logs are sent when the app starts, with no interval and no wifi-only restriction.
        StatService.setSendLogStrategy(activity, SendStrategyEnum.APP_START, 0, true);
        StatService.setDebugOn(true);
    }
}
