// A plain stand-in for the Tencent XG push SDK (served by no registry): there is no push server here, so
// registering does nothing and no launch ever comes from a tapped notification.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class XGPushManager {

    private static final String TAG = "XGPushManager";

    public static void registerPush(Context context) {
        Log.v(TAG, "registerPush: no push service in this build");
    }

    public static void registerPush(Context context, String account) {
        Log.v(TAG, "registerPush " + account + ": no push service in this build");
    }

    /** Returns null: the activity was not opened from a push notification. */
    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }

    public static void onActivityStoped(Activity activity) {
    }
}
