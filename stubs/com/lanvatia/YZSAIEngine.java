// A plain stand-in for the speech evaluation engine (a native device engine, served by no
// registry): it takes the calls, but there is no engine here to record and score speech, so a
// start answers the listener with an error (no sentence given, or no engine), and stop and
// release have nothing to end.
package com.lanvatia;

import android.content.Context;
import android.text.TextUtils;

public class YZSAIEngine {

    public interface OnYZSAIEngineListener {
        void onYZSAIEngineStart();

        void onYZSAIEngineStop();

        void onYZSAIEngineSpeechResult(String english, String result, String uniqueId);

        void onYZSAIEngineError(String message);

        void onYZSAIEngineValume(int value);
    }

    private final OnYZSAIEngineListener mListener;

    public YZSAIEngine(Context context, OnYZSAIEngineListener listener) {
        mListener = listener;
    }

    public void startYZSAIEngine(String english, String voicePath, String uniqueId) {
        if (mListener == null) {
            return;
        }
        if (TextUtils.isEmpty(english)) {
            mListener.onYZSAIEngineError("没有可评测的句子");
        } else {
            mListener.onYZSAIEngineError("语音评测引擎不可用");
        }
    }

    public void stopYZSAIEngine() {
    }

    public void relaseYZSAIEngine() {
    }
}
