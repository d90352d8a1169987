/*
 * Holds one read-aloud sentence for speech scoring. Gson fills the English and Chinese text and
 * the server audio URL from JSON keys given by @SerializedName. The bean also keeps the learner's
 * recording path, two playback states and the score result. canPlayLocalVoice checks the recording
 * on disk before playback, and resetSpeechValuation puts every per-attempt field back to its
 * starting value so the sentence can be recorded and scored again.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

public class SpeechValuationBean implements Serializable{
    private static final long serialVersionUID = -1878201568092785864L;
    private String id = "";//主键
    private String pid = "";//书本主键
    @SerializedName("texten")
    private String english = "";//英文内容
    @SerializedName("textch")
    private String chinese = "";//中文内容
    private String ptitle = "";//课程id
    @SerializedName("mp3Url")
    private String webVoicePath = "";//从服务器获取的原声地址
    /**
     * Path of the learner's recording; empty means nothing is recorded yet, which
     * canPlayLocalVoice treats as not playable.
     */
    private String loaclVoicePath = "";//录入的跟读声音地址

    //个人声音播放的状态 0，初始状态 1，播放中 2 播放完成
    private int playUserVoiceState = 0;

    //题目播放原声音的状态 0，初始状态 1，播放中 2 播放完成
    private int playOriginalVoiceState = 0;

    // 跟读的得分评价内容
    private String speechEvaluationResult = "";

    // 跟读得分
    private double speechEvaluationScore = -1;

    /**
     * Only the English text and both audio paths are set here; id, pid and ptitle have no setters,
     * so objects built this way keep them empty.
     */
    public SpeechValuationBean(String english, String webVoicePath, String loaclVoicePath) {
        super();
        this.english = english;
        this.loaclVoicePath = loaclVoicePath;
        this.webVoicePath = webVoicePath;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getPtitle() {
        return ptitle;
    }

    public String getSpeechEvaluationResult() {
        return speechEvaluationResult;
    }

    public void setSpeechEvaluationResult(String speechEvaluationResult) {
        this.speechEvaluationResult = speechEvaluationResult;
    }

    /**
     * -1 means not yet scored; it is the initial value and the value resetSpeechValuation
     * restores.
     */
    public double getSpeechEvaluationScore() {
        return speechEvaluationScore;
    }

    public void setSpeechEvaluationScore(double speechEvaluationScore) {
        this.speechEvaluationScore = speechEvaluationScore;
    }

    public String getLoaclVoicePath() {
        return loaclVoicePath;
    }

    public void setLoaclVoicePath(String loaclVoicePath) {
        this.loaclVoicePath = loaclVoicePath;
    }

    public int getPlayOriginalVoiceState() {
        return playOriginalVoiceState;
    }

    public void setPlayOriginalVoiceState(int playOriginalVoiceState) {
        this.playOriginalVoiceState = playOriginalVoiceState;
    }

    public int getPlayUserVoiceState() {
        return playUserVoiceState;
    }

    public void setPlayUserVoiceState(int playUserVoiceState) {
        this.playUserVoiceState = playUserVoiceState;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getWebVoicePath() {
        return webVoicePath;
    }

    public void setWebVoicePath(String webVoicePath) {
        this.webVoicePath = webVoicePath;
    }

    /**
     * @Title: canPlayLocalVoice
     * @Description: 是否可播放录入的声音（文件存在并且文件大小大于0）
     */
    public boolean canPlayLocalVoice() {
        // A null or empty path is rejected before any File is built from it.
        if (TextUtils.isEmpty(loaclVoicePath)) {
            return false;
        }
        File file = new File(loaclVoicePath);
        // A zero-length file is rejected as well as a missing one, so playback is only offered for
        // a recording that holds data.
        if (file.exists() && file.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * @Title: resetSpeechValuation
     * @Description: 重置录入状态（界面点击重新评分）
     */
    public void resetSpeechValuation() {
        // Clearing the path makes canPlayLocalVoice return false until a new recording path is
        // set; the sentence text and webVoicePath are left as they are.
        loaclVoicePath = "";
        playUserVoiceState = 0;
        playOriginalVoiceState = 0;
        speechEvaluationResult = "";
        speechEvaluationScore = -1;
    }
}
