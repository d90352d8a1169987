/*
 * Fetches the topics of a published task from "homework/task/getTaskResult" and merges them into a
 * PublishTaskThreeTypeBean supplied by the caller. getPublishTaskResult keeps a reference to that
 * bean and sends the request. praseResoneString parses the reply as a PublishTaskBean and converts
 * each returned TopicBean into a DataBaseTopicBean appended to the caller's bean. The listener
 * then receives that same mutated bean, not a new copy.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.DataBaseTopicBean;
import com.cloud.classroom.bean.PublishTaskBean;
import com.cloud.classroom.bean.PublishTaskThreeTypeBean;
import com.cloud.classroom.bean.TopicBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取题目列表
 */
public class GetHomeWorkTopicListEntry extends BaseEntry{
    private GetHomeWorkTopicListListener mGetHomeWorkTopicListListener;
    /**
     * The caller's bean, shared by reference: topics are added to it in place. It is replaced on
     * each getPublishTaskResult call.
     */
    private PublishTaskThreeTypeBean mPublishTaskBean;

    public GetHomeWorkTopicListEntry(Activity activity, GetHomeWorkTopicListListener getHomeWorkTopicListListener) {
        super(activity);
        this.mGetHomeWorkTopicListListener = getHomeWorkTopicListListener;
    }

    // 获取任务结果，题目追加到传入的任务中
    public void getPublishTaskResult(PublishTaskThreeTypeBean publishTaskBean, String taskId, String userId, String classId) {
        // Must be set before the reply is handled, because praseResoneString only merges topics
        // when this is non-null.
        mPublishTaskBean = publishTaskBean;
        HashMap<String, String> params = GetWebData
                .getTaskResult(taskId, userId, classId);
        String actionUrl = GetWebData.ApplicationHttpHostHeader
                + "homework/task/getTaskResult";
        requestStringRequest(actionUrl, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String result, HashMap<String, String> requestParams) {
        super.praseResoneString(result, requestParams);
        String resultCode;
        String message;
        // Local parse target only. The listener never receives this object.
        PublishTaskBean taskResultBean = new PublishTaskBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                String taskInfo = jsonObject.optString("taskInfo");
                Gson gson = new Gson();
                taskResultBean = gson.fromJson(taskInfo, PublishTaskBean.class);

                // If the caller passed null, the reply is still parsed but nothing is merged, and
                // the listener gets null.
                if(mPublishTaskBean != null && taskResultBean != null){
                    ArrayList<TopicBean> optionList = taskResultBean.getOptionList();
                    // Topics are appended without clearing the existing list. Calling
                    // getPublishTaskResult twice with the same bean adds every topic twice; for
                    // example, 5 returned topics make 10 entries.
                    for (int i = 0; i < taskResultBean.getOptionList().size(); i++) {
                        // Each topic is copied into a DataBaseTopicBean keyed by its itemId,
                        // taking its content, statNum and title.
                        DataBaseTopicBean dataBaseTopicBean = new DataBaseTopicBean(optionList.get(i).getItemId());
                        dataBaseTopicBean.setTopic(optionList.get(i).getContent());
                        dataBaseTopicBean.setStatNum(optionList.get(i).getStatNum());
                        dataBaseTopicBean.setTitle(optionList.get(i).getTitle());
                        mPublishTaskBean.getOptionList().add(dataBaseTopicBean);
                        // The total is copied inside the loop, so it is updated only when at least
                        // one topic is returned.
                        mPublishTaskBean.setTotalNum(taskResultBean.getTotalNum());
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        if(mGetHomeWorkTopicListListener != null){
            if(mPublishTaskBean != null){
                // The bean passed here already holds the merged topics when resultCode is "0".
                mGetHomeWorkTopicListListener.onFinish(resultCode, message, mPublishTaskBean);
            }else{
                mGetHomeWorkTopicListListener.onFinish(resultCode, message, mPublishTaskBean);
            }
        }
    }

    public interface GetHomeWorkTopicListListener {
        void onFinish(String resultCode, String msg, PublishTaskThreeTypeBean publishTaskBean);
    }
}
