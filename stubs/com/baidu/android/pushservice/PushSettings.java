// A plain stand-in for the Baidu push SDK (served by no registry): settings of the push service,
// which does not run here.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {

    public static void enableDebugMode(Context context, boolean debugEnabled) {
    }
}
