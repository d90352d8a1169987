/*
 * Loads digital textbook lists and their chapter lists through one entry that holds a separate
 * listener for each. getTextBookList and getTextBookChapterList POST their GetWebData params to
 * book/bookList and book/chapterList. praseResoneString reads "requestUrlKey" from requestParams
 * to decide which JSON field to decode and which listener to call. Both listeners are optional and
 * have their own setters, so either can be left unset. Each reply reaches at most one listener.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.TextBookBean;
import com.cloud.classroom.bean.TextBookChapterBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @description: 获取数字教材资源
 */
public class GetTextBookResource extends BaseEntry
{
    private GetTextBookListListener mGetTextBookListListener;
    private GetTextBookChapterListListener mGetTextBookChapterListListener;

    public GetTextBookResource(Activity activity)
    {
        super(activity);
    }

    public void getTextBookList(String name, String type1, String type2, String lastRecordId, String bookType, String userId,
                                String grade, String disciplineCode, String textBook)
    {
        HashMap<String, String> params = GetWebData.getTextBookList(name, type1, type2, lastRecordId, bookType, userId,
                grade, disciplineCode, textBook);
        String url = GetWebData.ApplicationHttpHostHeader + "book/bookList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    public void getTextBookChapterList(String id, String pid, String lastRecordId, String userId)
    {
        HashMap<String, String> params = GetWebData.getTextBookChapterList(id, pid, lastRecordId, userId);
        String url = GetWebData.ApplicationHttpHostHeader + "book/chapterList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    public void setTextBookChapterListAppListener(GetTextBookChapterListListener mGetTextBookChapterListListener)
    {
        this.mGetTextBookChapterListListener = mGetTextBookChapterListListener;
    }

    public void setTextBookListAppListener(GetTextBookListListener mGetTextBookListListener)
    {
        this.mGetTextBookListListener = mGetTextBookListListener;
    }
    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams)
    {
        super.praseResoneString(response, requestParams);
        String resultCode;
        String message;
        // Both lists start null and stay null on failure, so listeners receive null rather than an
        // empty list whenever resultCode is not "0" or parsing throws.
        List<TextBookBean> mTextBookBeanList = null;
        List<TextBookChapterBean> mTextBookChapterBeanList = null;
        String requestUrl = requestParams.get("requestUrlKey");
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0"))
            {
                Gson gson = new Gson();
                // The two path checks are separate ifs, but a path can match only one of them, so
                // only the matching list is filled. For example, a "book/chapterList" reply fills
                // mTextBookChapterBeanList from "chapters" and leaves mTextBookBeanList null.
                if (requestUrl.equals("book/chapterList"))
                {
                    String resultInfo = jsonObject.optString("chapters");
                    mTextBookChapterBeanList = gson.fromJson(resultInfo, new TypeToken<List<TextBookChapterBean>>()
                    {
                    }.getType());
                }
                if (requestUrl.equals("book/bookList"))
                {
                    String resultInfo = jsonObject.optString("books");
                    mTextBookBeanList = gson.fromJson(resultInfo, new TypeToken<List<TextBookBean>>()
                    {
                    }.getType());
                }
            }
        }
        catch (Exception e)
        {
            // Any exception yields "-1" and a fixed failure message, and the list for that path
            // stays null.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // Dispatch checks the path again, so a book-list reply never reaches the chapter listener
        // even when both listeners are set.
        if (mGetTextBookListListener != null && requestUrl.equals("book/bookList"))
        {
            mGetTextBookListListener.onTextBookListFinish(resultCode, message, mTextBookBeanList);
        }
        if (mGetTextBookChapterListListener != null && requestUrl.equals("book/chapterList"))
        {
            mGetTextBookChapterListListener.onTextBookChapterListFinish(resultCode, message, mTextBookChapterBeanList);
        }
    }

    public interface GetTextBookListListener
    {
        void onTextBookListFinish(String resultCode, String message, List<TextBookBean> textBookBeanList);
    }

    public interface GetTextBookChapterListListener
    {
        void onTextBookChapterListFinish(String resultCode, String message, List<TextBookChapterBean> textBookChapterBeanList);
    }
}
