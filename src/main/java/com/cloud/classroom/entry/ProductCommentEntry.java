/*
 * Adds a product comment and fetches a page of a product's comments, sending each result to its
 * own listener. addProductComment and queryCommentListByProductId build parameters with GetWebData
 * and post them to their paths. Both replies come back to the single praseResoneString, which uses
 * the path stored under "requestUrlKey" to decide what to parse and which listener to call. Each
 * listener has its own setter and must be set before the matching reply arrives, or that reply is
 * dropped.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ProductComment;
import com.cloud.classroom.http.GetWebData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 *
 * <ul>
 * <li/>功能介绍：产品评论Entry
 * </ul>
 *
 */
public class ProductCommentEntry extends BaseEntry {

    /**
     * Receives getProductCommentList replies only.
     */
    private OnProductCommentListListener mOnProductCommentListListener;
    /**
     * Receives addComment replies only; while null, those replies are parsed and dropped.
     */
    private AddProductCommentListener mAddProductCommentListener;


    public ProductCommentEntry(Activity activity) {
        super(activity);
    }

    /**
     *  添加评论
     * */
    public void addProductComment(String userId,String productId,String starLevel,String comments){
        HashMap<String, String> params = GetWebData.addProductComment(userId, productId, starLevel, comments);
        String url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/addComment";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }

    /**
     * 根据产品id,查询产品评论列表
     * */
    public void queryCommentListByProductId(String productId,String startPage){
        HashMap<String, String> params = GetWebData.queryCommentListByProductId(productId, startPage);
        String url = GetWebData.ApplicationHttpHostHeader + "huiyun/product/getProductCommentList";
        requestStringRequest(url, com.android.volley.Request.Method.POST, params);
    }


    public void setAddProductCommentListener(AddProductCommentListener mAddProductCommentListener) {
        this.mAddProductCommentListener = mAddProductCommentListener;
    }

    public void setProductCommentListListener(
            OnProductCommentListListener listener) {
        mOnProductCommentListListener = listener;
    }

    @Override
    public void praseResoneString(String response,
                                  HashMap<String, String> requestParams) {
        super.praseResoneString(response, requestParams);
        String resultCode = "-1";
        String message = "";
        List<ProductComment> productCommentList = new ArrayList<ProductComment>();
        // Sent to the add-comment listener; stays 0 unless an addComment reply has resultCode "0".
        double starNum=0;


        // Must equal one of the two relative paths exactly; with any other value only code and
        // message are read and neither listener is called.
        String requestUrl = requestParams.get("requestUrlKey");
        try {
            JSONObject jsonObject = new JSONObject(response);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                if(requestUrl.equals("huiyun/product/getProductCommentList")){
                    Gson gson = new Gson();
                    String commentList = jsonObject.optString("commentList");
                    Type type = new TypeToken<List<ProductComment>>() {
                    }.getType();
                    productCommentList = gson.fromJson(commentList, type);
                }else if (requestUrl.equals("huiyun/product/addComment")) {
                    // optDouble returns NaN when "starNum" is missing or not a number, so the
                    // listener can receive NaN.
                    starNum = jsonObject.optDouble("starNum");

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            message = "无法获取数据,网络连接超时";
        }

        // Dispatch checks the path again instead of using flags set in the try block, so a failed
        // or unparsable reply still reaches the listener of the request that was made, with
        // resultCode "-1" after an exception.
        if (mAddProductCommentListener != null
                && requestUrl.equals("huiyun/product/addComment")) {
            mAddProductCommentListener.addProductCommentFinish(resultCode,
                    message, starNum);
        }else if(mOnProductCommentListListener != null
                && requestUrl.equals("huiyun/product/getProductCommentList")){
            mOnProductCommentListListener.onProductCommentListFinish(resultCode, message, productCommentList);
        }
    }

    public interface OnProductCommentListListener {
        public void onProductCommentListFinish(String resultCode,
                                               String message, List<ProductComment> productCommentList);
    }

    public interface AddProductCommentListener {
        public void addProductCommentFinish(String resultCode,
                                            String message, double starNum);
    }

}
