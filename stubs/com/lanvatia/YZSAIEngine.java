// A plain stand-in for the speech evaluation engine (a native device engine, served by no
// registry): there is no engine here to recognise speech, so it takes the recording that the
// device left at voicePath (a 16-bit PCM WAV file) and scores it by loudness alone: the
// recording is cut into as many equal parts as the sentence has words, and each word scores by
// how loud its part is (-60 dBFS or quieter 0, -20 dBFS or louder 100); the sentence scores the
// mean. It answers start, volume, stop and the result {"lines":[{"score":..,"words":[{"text":..,
// "score":..}]}]} on the caller's thread, or an error when no sentence is given or there is no
// recording at voicePath; stop and release have nothing to end.
package com.lanvatia;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
            return;
        }
        short[] samples = readWav(voicePath);
        if (samples == null || samples.length == 0) {
            mListener.onYZSAIEngineError("没有录到声音");
            return;
        }
        List<String> words = new ArrayList<String>();
        for (String word : english.split("\\s+")) {
            word = word.replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        mListener.onYZSAIEngineStart();
        try {
            JSONArray wordResults = new JSONArray();
            double sum = 0;
            for (int w = 0; w < words.size(); w++) {
                double level = levelDb(samples, samples.length * w / words.size(), samples.length * (w + 1) / words.size());
                mListener.onYZSAIEngineValume((int) Math.max(0, level + 60));
                long score = Math.round(Math.max(0, Math.min(100, (level + 60) * 100 / 40)));
                sum += score;
                wordResults.put(new JSONObject().put("text", words.get(w)).put("score", score));
            }
            mListener.onYZSAIEngineStop();
            JSONObject line = new JSONObject().put("score", words.isEmpty() ? 0 : Math.round(sum / words.size()))
                    .put("words", wordResults);
            mListener.onYZSAIEngineSpeechResult(english, new JSONObject().put("lines", new JSONArray().put(line)).toString(), uniqueId);
        } catch (JSONException e) {
            mListener.onYZSAIEngineError(e.getMessage());
        }
    }

    /** The loudness of samples[from, to) in dBFS (-96 for silence or no samples). */
    private static double levelDb(short[] samples, int from, int to) {
        double squares = 0;
        for (int i = from; i < to; i++) {
            squares += (double) samples[i] * samples[i];
        }
        double rms = to > from ? Math.sqrt(squares / (to - from)) : 0;
        return rms < 1 ? -96 : 20 * Math.log10(rms / 32768);
    }

    /** The 16-bit samples of a WAV file's data chunk, or null when the file is missing or no such WAV. */
    private static short[] readWav(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] id = new byte[4];
            file.readFully(id);
            if (!"RIFF".equals(new String(id, "US-ASCII"))) {
                return null;
            }
            file.seek(12);
            while (file.getFilePointer() + 8 <= file.length()) {
                file.readFully(id);
                int size = Integer.reverseBytes(file.readInt());
                if (size < 0) {
                    break;
                }
                if ("data".equals(new String(id, "US-ASCII"))) {
                    byte[] data = new byte[(int) Math.min(size, file.length() - file.getFilePointer()) & ~1];
                    file.readFully(data);
                    short[] samples = new short[data.length / 2];
                    for (int i = 0; i < samples.length; i++) {
                        samples[i] = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
                    }
                    return samples;
                }
                file.seek(file.getFilePointer() + size + (size & 1));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void stopYZSAIEngine() {
    }

    public void relaseYZSAIEngine() {
    }
}
