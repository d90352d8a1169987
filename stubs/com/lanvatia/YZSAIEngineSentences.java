// A small working replacement for the result parser of the speech evaluation engine (served by
// no registry): reads a result {"lines":[{"score":..,"words":[{"text":..,"score":..}]}]} into
// lines of scored words, and colours the words of a sentence by their scores (60 and up
// standard, below that an error).
package com.lanvatia;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YZSAIEngineSentences {

    private static final double STANDARD_SCORE = 60;

    public static class WordResult {
        public String text;
        public double score;
    }

    public static class LineResult {
        public List<WordResult> words = new ArrayList<WordResult>();
        private double score;

        public double getScore() {
            return score;
        }
    }

    public List<LineResult> mLineResultList;

    public static YZSAIEngineSentences praseAIEngineResult(String result) {
        YZSAIEngineSentences sentences = new YZSAIEngineSentences();
        try {
            JSONArray lines = new JSONObject(result).optJSONArray("lines");
            if (lines == null) {
                return sentences;
            }
            sentences.mLineResultList = new ArrayList<LineResult>();
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                LineResult lineResult = new LineResult();
                lineResult.score = line.optDouble("score", 0);
                JSONArray words = line.optJSONArray("words");
                for (int w = 0; words != null && w < words.length(); w++) {
                    JSONObject word = words.getJSONObject(w);
                    WordResult wordResult = new WordResult();
                    wordResult.text = word.optString("text");
                    wordResult.score = word.optDouble("score", 0);
                    lineResult.words.add(wordResult);
                }
                sentences.mLineResultList.add(lineResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sentences;
    }

    public static SpannableStringBuilder getWrodSpannableString(String original, List<WordResult> words) {
        return getWrodSpannableString(original, words, Color.parseColor("#33b1ab"), Color.parseColor("#ee6262"));
    }

    /** Finds each scored word in turn in the sentence and colours it; words not found stay plain. */
    public static SpannableStringBuilder getWrodSpannableString(String original, List<WordResult> words,
            int soundStandardColor, int soundErrorColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder(original);
        String lower = original.toLowerCase(Locale.ROOT);
        int from = 0;
        for (WordResult word : words) {
            if (word.text == null || word.text.isEmpty()) {
                continue;
            }
            int start = lower.indexOf(word.text.toLowerCase(Locale.ROOT), from);
            if (start < 0) {
                continue;
            }
            int end = start + word.text.length();
            int color = word.score >= STANDARD_SCORE ? soundStandardColor : soundErrorColor;
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        return builder;
    }
}
