package com.cloud.classroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A device makes a new manifest receiver for each broadcast. Robolectric keeps one and hands it an
 * ordered broadcast's result as the broadcast is sent, so of the ordered broadcasts sent before the
 * first is received (DownLoadFileService's add, start, progress, success and finish) each receives
 * the last one's result: the first to be received finishes it, and the others are received with it
 * already finished (robolectric.properties names this shadow).
 */
@Implements(BroadcastReceiver.class)
public class ShadowReceiverPerBroadcast extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver receiver;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        BroadcastReceiver.PendingResult result = receiver.getPendingResult();
        if (result != null && ((ShadowBroadcastPendingResult) Shadow.extract(result)).getFuture().isDone()) {
            receiver.onReceive(context, intent);
        } else {
            super.onReceive(context, intent, abort);
        }
    }
}
