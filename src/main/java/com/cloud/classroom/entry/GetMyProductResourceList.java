/*
 * Requests one page of the user's own collected resources from "huiyun/product/myCollectList",
 * sizing the page to fill four rows of the collection grid on the current screen.
 * getMyProductResourceList computes the page size and posts the request. praseResoneString parses
 * the "myCollectList" array into ProductResourceBean objects and stamps each one with the current
 * page and total page count. The listener is set through setProductResourceListener, not the
 * constructor.
 */
package com.cloud.classroom.entry;

import android.app.Activity;

import com.cloud.classroom.bean.ProductResourceBean;
import com.cloud.classroom.http.GetWebData;
import com.cloud.classroom.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvoza.phone.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取我自己收藏的资源列表
 */
public class GetMyProductResourceList extends BaseEntry{
    /**
     * Null until setProductResourceListener is called. A reply that arrives before then is parsed
     * and discarded.
     */
    private GetMyProductResourceListListener mGetMyProductResourceListListener;

    public GetMyProductResourceList(Activity activity) {
        super(activity);
    }

    public void getMyProductResourceList(String userId,
                                         String productType, String pageNumber) {

        // 每页条数为一行可放的列数乘以4
        int screenWidth = CommonUtils.getDisplayMetricsWidth(activity);
        // One grid cell is the column width resource plus 10 dip of spacing, converted to pixels.
        int mItemWidth = activity.getResources().getDimensionPixelOffset(R.dimen.collection_column_width)
                + CommonUtils.dip2px(activity, 10.0F);
        // Integer division drops the remainder. For example, a 1080-pixel screen with 230-pixel
        // cells gives 4 columns, and a screen narrower than one cell gives 0.
        int columnNum = screenWidth / mItemWidth;
        // With 4 columns the request asks for 16 items per page.
        int numOfPage = columnNum * 4;

        // pageNumber is passed through unchanged as a string, and the page size is turned into a
        // string by concatenation.
        HashMap<String, String> uriParams = GetWebData
                .getMyProductResourceList(userId, productType, pageNumber,
                        "" + numOfPage);
        String actionUrl = GetWebData.ApplicationHttpHostHeader
                + "huiyun/product/myCollectList";
        requestStringRequest(actionUrl, com.android.volley.Request.Method.POST, uriParams);
    }

    public void setProductResourceListener(GetMyProductResourceListListener listener) {
        this.mGetMyProductResourceListListener = listener;
    }

    @Override
    public void praseResoneString(String result, HashMap<String, String> requestParams) {
        super.praseResoneString(result, requestParams);
        String resultCode;
        String message;
        List<ProductResourceBean> mProductResourceBeanList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            resultCode = jsonObject.optString("resultCode");
            message = jsonObject.optString("message");
            if (resultCode.equals("0")) {
                // optInt gives 0 when a field is missing, so beans would then report page 0 of 0.
                int pageNumber = jsonObject.optInt("pageNumber");
                int totalPage = jsonObject.optInt("totalPage");
                Gson gson = new Gson();
                String myCollectListJson = jsonObject
                        .optString("myCollectList");
                mProductResourceBeanList = gson.fromJson(myCollectListJson,
                        new TypeToken<List<ProductResourceBean>>() {
                        }.getType());

                // The paging values are copied onto every item, so an adapter can read the paging
                // state from any element of the list.
                for (ProductResourceBean productResourceBean : mProductResourceBeanList) {
                    productResourceBean.setPageNums(totalPage);
                    productResourceBean.setCurrentPage(pageNumber);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultCode = "-1";
            // A parse failure, including a null list from fromJson reaching the loop, is reported
            // as "-1" with the timeout message.
            message = "无法获取数据,网络连接超时";
        }

        if(mGetMyProductResourceListListener != null){
            mGetMyProductResourceListListener.onTextBookListFinish(resultCode, message, mProductResourceBeanList);
        }
    }

    public interface GetMyProductResourceListListener {
        void onTextBookListFinish(String resultCode, String msg, List<ProductResourceBean> productResourceList);
    }
}
