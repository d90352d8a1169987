/*
 * Submits a student's homework answer and reports the server's result together with the returned
 * record id. commitStudentHomeWrok remembers isDraft in a field, builds parameters through
 * GetWebData.commitStudentHomeWork, chooses the save endpoint from taskType and version, and POSTs
 * via requestStringRequest. The praseResoneString override parses resultCode, message and recordId
 * and passes back the stored isDraft, so the listener gets the value that was submitted.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.http.GetWebData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 提交学生的作业信息
 */
public class CommitStudentHomeWrok extends BaseEntry {

    private CommitStudentHomeWrokListener mCommitStudentHomeWrokListener;
    /**
     * Holds the isDraft value of the latest commit call because the parsed response is not read
     * for it; a second call before the first reply overwrites it.
     */
    private String isDraft;

    public CommitStudentHomeWrok(Activity activity, CommitStudentHomeWrokListener mCommitStudentHomeWrokListener) {
        super(activity);
        this.mCommitStudentHomeWrokListener = mCommitStudentHomeWrokListener;
    }

    public void commitStudentHomeWrok(String classId, String userId, String sourceId, String disciplineCode, String grade,
                                      String userName, String taskId, String textContent, String recordId, String sAttachUrl, String isDraft,
                                      String score, String items, String taskType, String version, String receipt) {
        this.isDraft = isDraft;
        // version is used only to choose the URL and is not among the arguments passed to
        // GetWebData.
        HashMap<String, String> params = GetWebData.commitStudentHomeWork(classId, userId, sourceId, disciplineCode,
                grade, userName, taskId, textContent, recordId, sAttachUrl, isDraft, score, items, taskType, receipt);
        String url = "";
        // taskType and version must be non-null because equals is called on them. Types oral and
        // written always use savehwkText; for any other type, version "0" selects savehwkText and
        // "1" selects savehwkTextThreeType, so taskType "reading" with version "1" posts to the
        // ThreeType endpoint.
        if (taskType.equals("oral") || taskType.equals("written")) {
            url = GetWebData.ApplicationHttpHostHeader + "homework/record/savehwkText";
        } else {
            if (version.equals("0")) {
                url = GetWebData.ApplicationHttpHostHeader + "homework/record/savehwkText";
            } else if (version.equals("1")) {
                url = GetWebData.ApplicationHttpHostHeader + "homework/record/savehwkTextThreeType";
            }
        }

        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode = "";
        String message = "";
        String recordIdResult = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            // recordIdResult stays empty when the key is missing or parsing fails.
            recordIdResult = jsonObject.optString("recordId");
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "\u65e0\u6cd5\u83b7\u53d6\u6570\u636e,\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
        }
        if (mCommitStudentHomeWrokListener != null) {
            mCommitStudentHomeWrokListener.onFinish(resultCode, message, isDraft, recordIdResult);
        }
    }

    public interface CommitStudentHomeWrokListener {
        void onFinish(String resultCode, String message, String isDraft, String recordId);
    }
}
