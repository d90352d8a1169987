// A plain stand-in for the Tencent QQ open SDK (served by no registry): the handler of the main thread
// on which its calls run.
package com.tencent.open.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadManager {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
