/*
 * Fetches the book screening conditions for a book type and reports them as one DynamicBookBean.
 * getTextBookCategory POSTs GetWebData.getTextBookCategoryList params to the
 * getScreeningConditions path. praseResoneString decodes the "dynamicBook" object when resultCode
 * is "0" and calls the listener given at construction.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.DynamicBookBean;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @description: 获取教材分类
 */
public class GetTextBookCategory extends BaseEntry
{
    private GetTextBookCategoryListListener mGetTextBookCategoryListListener;

    public GetTextBookCategory(Activity activity, GetTextBookCategoryListListener listener)
    {
        super(activity);
        this.mGetTextBookCategoryListListener = listener;
    }

    public void getTextBookCategory(String bookType)
    {
        HashMap<String, String> params = GetWebData.getTextBookCategoryList(bookType);
        String url = GetWebData.ApplicationHttpHostHeader + "book/getScreeningConditions";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    @Override
    public void praseResoneString(String response, HashMap<String, String> requestParams)
    {
        super.praseResoneString(response, requestParams);
        // Null unless resultCode is "0" and "dynamicBook" is present, since Gson returns null for
        // the empty string that optString yields.
        DynamicBookBean mDynamicBookBean= null;
        String resultCode;
        String message;
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0"))
            {
                Gson gson=new Gson();
                String dynamicBook = jsonObject.optString("dynamicBook");
                mDynamicBookBean = gson.fromJson(dynamicBook, DynamicBookBean.class);

            }
        }
        catch (Exception e)
        {
            // Any exception, such as an unparsable response, reports "-1" with a fixed failure
            // message and a null bean.
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }
        // The callback fires once per reply when a listener was given; a null listener silently
        // drops the result.
        if (mGetTextBookCategoryListListener != null)
        {
            mGetTextBookCategoryListListener.onTextBookCategoryFinish( resultCode,  message,  mDynamicBookBean);
        }
    }

    public interface GetTextBookCategoryListListener
    {
        void onTextBookCategoryFinish(String resultCode, String message, DynamicBookBean dynamicBookBean);
    }
}
