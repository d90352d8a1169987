// A plain stand-in for the Baidu push SDK (served by no registry): there is no push server here, so
// starting the service does nothing.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

    public static void enableLbs(Context context) {
    }

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.v("PushManager", "startWork: no push service in this build");
    }
}
