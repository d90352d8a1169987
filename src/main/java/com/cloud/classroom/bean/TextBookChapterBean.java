/*
 * Describes one textbook passage: English and Chinese text, a word field, an audio URL and
 * download display state. getPlayAudioPath prefers a cached copy of the audio, located under
 * "listen" by CommonUtils.getLocalCacheFilePath from the URL. When no such file exists it falls
 * back to the URL itself. getType reports the audio's file extension.
 */
package com.cloud.classroom.bean;

import android.text.TextUtils;

import com.cloud.classroom.utils.CommonUtils;

import java.io.File;
import java.io.Serializable;

public class TextBookChapterBean implements Serializable {
    private static final long serialVersionUID = -6286877419053657930L;
    private String id = "";
    private String pid = "";
    private String texten = "";
    private String textch = "";
    private String word = "";
    private boolean isLocal = false;
    private String mpUrl = "";
    private String pname = "";
    private String isEval = "";
    private int downLoadState = 0;
    private boolean isAudioExist = false;

    /**
     * isEval, downLoadState and isAudioExist are not taken here and keep their defaults until
     * their setters are called.
     */
    public TextBookChapterBean(String id, String pid, String texten, String textch, String word, boolean isLocal, String mpUrl, String pname) {
        super();
        this.id = id;
        this.pid = pid;
        this.texten = texten;
        this.textch = textch;
        this.word = word;
        this.isLocal = isLocal;
        this.mpUrl = mpUrl;
        this.pname = pname;
    }

    public boolean isAudioExist() {
        return isAudioExist;
    }

    public void setAudioExist(boolean isAudioExist) {
        this.isAudioExist = isAudioExist;
    }

    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public String getType() {
        return getFileSuffix(mpUrl);
    }

    private static String getFileSuffix(String path) {
        int dot = path.lastIndexOf('.');
        if (dot == -1) {
            return "*/*";
        } else
            return path.substring(dot + 1, path.length()).toLowerCase();
    }

    public String getIsEval() {
        return isEval;
    }

    public void setIsEval(String isEval) {
        this.isEval = isEval;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * The three text getters pass the field through CommonUtils.nullToString, while getMp and
     * getName return the raw field.
     */
    public String getTexten() {
        return CommonUtils.nullToString(texten);
    }

    public void setTexten(String texten) {
        this.texten = texten;
    }

    public String getTextch() {
        return CommonUtils.nullToString(textch);
    }

    public void setTextch(String textch) {
        this.textch = textch;
    }

    public String getWord() {
        return CommonUtils.nullToString(word);
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMp() {
        return mpUrl;
    }

    /**
     * The cache is checked on every call, so a file downloaded after this bean was built is picked
     * up without any change to the bean.
     */
    public String getPlayAudioPath() {
        String audioPath;
        audioPath = getResourceFilePath();

        if (TextUtils.isEmpty(audioPath)) {
            audioPath = mpUrl;
        }

        return audioPath;
    }

    private String getResourceFilePath() {
        String filePath = "";
        filePath = CommonUtils.getLocalCacheFilePath(mpUrl, "listen");
        File saveFile = new File(filePath);
        // Only existence is checked, not size, unlike the recording check in SpeechValuationBean.
        if (saveFile != null && saveFile.exists()) {
            return filePath;
        }
        return "";
    }

    public void setMp(String mp) {
        this.mpUrl = mp;
    }

    public String getName() {
        return pname;
    }

    public void setName(String name) {
        this.pname = name;
    }
}
